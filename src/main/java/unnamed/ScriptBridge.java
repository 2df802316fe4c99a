package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrino.droidscript.ScriptService;
import com.lanrino.ioioscript.AbsoluteLayoutIF;
import com.lanrino.ioioscript.ButtonIF;
import com.lanrino.ioioscript.CamView;
import com.lanrino.ioioscript.CheckBoxIF;
import com.lanrino.ioioscript.ChromeActivity;
import com.lanrino.ioioscript.EditTextIF;
import com.lanrino.ioioscript.FrameLayoutIF;
import com.lanrino.ioioscript.GLViewIF;
import com.lanrino.ioioscript.IEvent;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ImageBtnIF;
import com.lanrino.ioioscript.ImageGridIF;
import com.lanrino.ioioscript.ImageViewIF;
import com.lanrino.ioioscript.LinearLayoutIF;
import com.lanrino.ioioscript.ListIF;
import com.lanrino.ioioscript.NewActivity;
import com.lanrino.ioioscript.PluginIF;
import com.lanrino.ioioscript.ScrollViewIF;
import com.lanrino.ioioscript.SeekBarIF;
import com.lanrino.ioioscript.SpinnerIF;
import com.lanrino.ioioscript.TabHostIF;
import com.lanrino.ioioscript.TextViewIF;
import com.lanrino.ioioscript.ToggleButtonIF;
import com.lanrino.ioioscript.UserActivity;
import com.lanrino.ioioscript.VideoViewIF;
import com.lanrino.ioioscript.WebGLViewIF;
import com.lanrino.ioioscript.WebViewIF;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java functions exposed in the scripting language
 *
 */
public final class ScriptBridge implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, IEvent
{
	/** Activity context object */
	public Context context;
	/** Current web page object */
	public ScriptPage page = null;
	/** The script activity (null when running as a service) */
	public IOIOScript script = null;
	/** The service object when running as a service */
	private Service service = null;
	/** Tag object used for debugging */
	public static String TAG = "Nxt";
	/** Text to speech object */
	private TextToSpeech tts;
	/** Time of the last toast, used to suppress rapid toasts */
	private long lastToastTime = 0;
	/** Debug flag. */
	public boolean debugEnabled = false;
	/** Verbose flag. */
	public boolean verbose = false;
	/** Toast object */
	private Toast toast;
	/** Cached handler object */
	private Handler handler = new Handler();
	/** JavaScript prefix used to execute script code. */
	public String runPrefix = "javascript:_Run(\"";
	/** JavaScript suffix used to execute script code. */
	public String runSuffix = "\")";

	/** Text to speech text */
	private String ttsText = "";
	/** Text to speech callback */
	private String ttsCallback = null;
	/** Text to speech stream */
	private String ttsStream = "";

	/** Extra helper object */
	public ExtraHelper extraHelper;
	/** Wake lock object */
	public PowerManager.WakeLock wakeLock;
	/** Wifi lock object */
	public WifiManager.WifiLock wifiLock;

	/** Creates a new scripting object */
	ScriptBridge(Context c, IOIOScript a, Service s, ScriptPage w)
	{
		// The handler field is created with the object, so it posts to the Looper of the
		// constructing thread, and that thread must have a Looper.
		context = c;
		script = a; 
		service = s;
		page = w;
	}

	/** Fires a named event with no parameters */
	private void fireEvent(String evtName, boolean sync)
	{
		//Send event to this activity.
		if( script != null )
		{
			// With an activity the event goes to it. Otherwise the script runs as a service and
			// the event is sent to the page's web view here.
			script.fireEvent( evtName , sync );
		}
		else //Running in service
		{
			try
			{
				Log.d(TAG, "Firing service event: " + evtName);
				if(sync)
				{
					// Sync events are queued on the handler and run later on the constructing
					// thread, not inside this call.
					handler.post(new EventRunnable(this, evtName ));				
				}
				else
				{
					// If the page is not ready yet, the event is dropped rather than queued.
					if( page.ready )
						page.webView.loadUrl( runPrefix + evtName + runSuffix);
				}
			}
			catch(Exception ex) { Log.e(TAG, "FireEvent failed!", ex); }
		}		
	}
    	
	/** Sleep for x seconds */
	public static void sleepSeconds(float seconds) 
	{
		// Seconds become whole milliseconds, truncated: 0.1 gives 100 ms and 0.0004 gives 0. An
		// interrupt is logged and swallowed.
		try { Thread.sleep( (int)(1000 * seconds) ); }
    	catch (Exception e) { Log.e(TAG,"Wait failed!",e); }
	}

	/** Writes text to file */
	public static void writeFileContent(String filePath, String fileName, String content, String charsetName)
	{ 
		Utils.writeText( filePath, fileName, content, charsetName, IOIOScript.storagePath );		
	}

	/** Is bluetooth enabled? */
	public static boolean isBluetoothEnabled()
	{
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled
		// here.
		return ba != null && ba.isEnabled();
	}
    	
	/** Calls a named user-defined script function */
	private void callScriptFunction(String fnName, String fnNo, String sParams)
	{
	    // The name, number and parameter text are spliced in unquoted. sParams must already be a
	    // valid script argument list. For example, "OnTouch", "3" and "1,2" give
	    // _Call('OnTouch',3,[1,2]).
	    fireEvent("_Call('" + fnName + "'," + fnNo +",[" + sParams + "])" );
	}
	    	
	/** Start script service by name */
	public static void startScriptService(String name)
	{
		ScriptService.startScript(name);
	}
	    	
	/** Writes text to file */
	public static void saveFile(String fileName, String content) 
	{ 
		Utils.saveText( fileName, content, IOIOScript.storagePath );		
	}
    	
	/** Gets storage directory by type */
	public static String getStorageDirectory(String category)
	{
		String path = "";
		// Matching ignores case. An unknown category returns an empty string, and a null category
		// throws.
		if (category.toLowerCase().equals("pictures"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		else if (category.toLowerCase().equals("downloads"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
		else if (category.toLowerCase().equals("movies"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
		else if (category.toLowerCase().equals("alarms"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).toString();
		else if (category.toLowerCase().equals("dcim"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
		else if (category.toLowerCase().equals("music"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
		else if (category.toLowerCase().equals("notifications"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).toString();
		else if (category.toLowerCase().equals("podcasts"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).toString();
		else if (category.toLowerCase().equals("ringtones"))
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).toString();
		return path;
	}
	
	/** Gets the value of an environment variable. */
	public static String getEnvironmentVariable(String variableName)
	{
		// Returns null when the variable is not set.
		return System.getenv(variableName);
	}
	
	/** Removes a file from the storage directories. */
	public static void removeFile(String path)
	{
		Utils.deleteFile(path, IOIOScript.storagePath);
	}
	
	/** Gets the path to secondary storage. */
	public static String getSecondaryStoragePath()
	{
		String path;
		// Candidates are tried in this order: EXTERNAL_STORAGE2, SECONDARY_STORAGE,
		// EXTERNAL_SDCARD_STORAGE. An empty value counts as unset. The result can still be null or
		// empty when the last variable is unset or empty.
		path = System.getenv("EXTERNAL_STORAGE2");
		if( path == null || path.length() == 0)
		{
			path = System.getenv("SECONDARY_STORAGE");
			if( path == null || path.length() == 0)
				path = System.getenv("EXTERNAL_SDCARD_STORAGE");
		}
		return path;
	}
	
	/** Gets the path to primary storage. */
	public static String getPrimaryStoragePath()
	{
		// Returns null when EXTERNAL_STORAGE is not set.
		return System.getenv("EXTERNAL_STORAGE");
	}
	
	/** Removes a file from the storage directories. */
	public static void deleteFile(String path)
	{
		Utils.deleteFile(path, IOIOScript.storagePath);
	}
    	
	/** Creates an HTTP helper object. */
	public final Object createHttpHelper()
	{
		return new HttpHelper(this.context, this);
	}

	/** Creates an empty HTTP object */
	public final Object createHttpHelper(String options)
	{
		return new BasicHttpHelper(this);
	}
    	
	/** Creates a sound helper object. */
	public final Object createSoundHelper()
	{
		return new SoundHelper(this.context, this);
	}
    	
	/** Creates a sound view object. */
	public final Object createSoundView(String options)
	{
		return new SoundView(this.context, this, script, options);
	}
    	
	/** Creates a device view object. */
	public final Object createDeviceView(String options)
	{
		// Only an exact, case-insensitive "sony" selects the Sony view. Any other value needs an
		// activity, because the script object and its device parameters are read.
		if (options.compareToIgnoreCase("sony") == 0)
		{
			return new SonyDeviceView(this.context, this);
		}
		else
		{
			// Null options throw before this point.
			return new DeviceView(this.context, script, script.deviceParams);
		}
	}
	
	/** Creates a Bluetooth object. */
	public final Object createBluetoothView(String options)
	{
		return new BluetoothView(this, options);
	}

	/** Creates a camera view object. */
	public final Object createCameraView(String options)
	{
		//Create the cam view.
		return new CameraView(this.context, this, options);
	}
    	
	/** Creates a web view object. */
	public final Object createWebView(String options)
	{
		String id = "";

		//Create the html view.
		return new HtmlView(this.context, this, options, id);
	}
	
	/** Creates a web page helper object. */
	public final Object createWebPageView(int width, String options)
	{
		return new WebPageHelper(this, width, options);
	}

	/** IEvent callback: fires the event. */
	@Override
	public final void OnEvent(String evtName)
	{
		fireEvent(evtName);
	}

	/** IEvent callback, not used */
	@Override
	public final void OnEventFast(String evtName)
	{
	}

	/** IEvent callback: fires the event. */
	@Override
	public final void OnEvent(String evtName, boolean sync)
	{
		fireEvent(evtName, sync);
	}

	/** IEvent callback, not used */
	@Override
	public final void OnError(String evtName)
	{
	}

	/** IEvent callback, not used */
	@Override
	public final void OnDebug(String evtName)
	{
	}

	/** IEvent callback: calls a script function. */
	@Override
	public final void OnEvent(String fnName, String fnNo, String sParams) 
	{
		callScriptFunction( fnName, fnNo, sParams);
	}    
	    
	/** Gets a control value from the current page. */
	public final float getFloatAt(int id, String name) 
	{
		// id is a position in the sparse array, not a key. keyAt maps the position to its key. A
		// position at or past the end gives 0.
		if( id < script.dataItems.size() ) 
		{
			DataItem item = script.dataItems.get( script.dataItems.keyAt(id) );
			return item.getFloat(name);
		}
		return 0;
	}
    	
	/** Creates a seek bar object. */
	public final Object createSeekBarView(float width, float height, String options)
	{
		String id="";
		//Create the seek bar view.
		SeekBarIF sb = new SeekBarIF(context, options);
		IOIOScript.sizeView(sb, width, height, id);
		return sb;
	}
	
	/** Creates a sized web view object. */
	public final Object createWebViewSized(float width, float height, String options, int zoom)
	{
		WebViewIF html = new WebViewIF(context, options, zoom);
		// Sizes are fractions of the usable window. With windowWidth 720, a width of 0.5 gives 360
		// px. Both values must be above -1, or the view keeps its default layout.
		if( width > -1 && height > -1 )
		{
			//Note windowWidth is window USABLE area.
			int w = (int)(width * IOIOScript.windowWidth);
			int h = (int)(height * IOIOScript.windowHeight);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			html.setLayoutParams( lp );
		}
		return html;
	}

	/** Creates an image gallery object. */
	public final Object createGalleryView( int width, int height, int cols, int padj, String options ) throws IOException
	{
		//Create the gallery view.
		return new GalleryView(this.context, this, width, height, cols, padj, options);
	}

	/** Creates an image grid object */
	public final Object createImageGridView(String file, float width, float height, int cols, int rows, int color, String options) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		//Note: layout params need to be applied before creating view 
		//so that setX funcs work.
		if (options.indexOf("px") == -1)
		{
			// Without "px" the values are fractions and are scaled to pixels. A negative value
			// stays negative after scaling, so a -1 meaning "unset" is still skipped below. The
			// "px" check is case-sensitive here because options are not lowercased.
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		// An unset width fills the parent and an unset height wraps the content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if( width > -1 ) lp.width  = (int)width;
		if( height > -1 ) lp.height = (int)height;
		// The grid receives the already scaled pixel sizes, not the fractions.
		ImageGridIF iv = new ImageGridIF(context, file, width, height, cols, rows, color, options); 
		iv.setLayoutParams(lp);
		return iv;
	}

	/** Creates a text view object. */
	public final Object createTextView(String text, float width, float height, String options)
	{
		//Create text view object.
		TextViewIF tv = new TextViewIF(context, text, options);
		//Set size.
		if (options.indexOf("px") == -1)
		{
			// Same rule as the other views. With no "px" the sizes are fractions of the window,
			// and an unset -1 stays below -1 after scaling.
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		if(width > -1) tv.setWidth((int)width);
		if(height > -1) tv.setHeight((int)height);
		return tv;
	}

	/** Creates an image view object. */
	public final Object createImageView(String imageName, float width,
			float height, String options, int sizeMode, int waitMode)
			throws Exception {
		//Create image view object.
		return new ImageViewIF(context,
			script,
			imageName,
			width,
			height,
			options,
			sizeMode, waitMode);
	}
    	
	/** Gets a list of files of a given type for a given folder. */
	public final String listFiles(String folder, String type, int iType, String sort)
	{
		// Both flags are case-insensitive substring matches, so "alphasort,fullpath" sets both. A
		// null sort throws.
		boolean bSort = sort.toLowerCase(Locale.ENGLISH).indexOf("alphasort") >= 0;
		boolean bFull = sort.toLowerCase(Locale.ENGLISH).indexOf("fullpath") >= 0;
		// The names are comma-joined and wrapped in brackets so the script side can read the
		// result as an array literal.
		return "[" + Utils.listFolder(context.getAssets(), folder, type, ",", true, iType, IOIOScript.storagePath, bSort, bFull) + "]";
    }
    	
	/** Hide virtual keyboard. */
	public final void hideKeyboard()
	{
		Log.d(TAG,"Hiding keyboard");
		InputMethodManager imm = (InputMethodManager)script.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the activity. When running as a service, script is null.
		imm.hideSoftInputFromWindow(script.getWindowToken(),0);  
	}
    	
	/** Set screen brightness */
	public final void setScreenBrightness( float brightness)
	{
		WindowManager.LayoutParams lp = script.getWindow().getAttributes();
		// Brightness is a window override from 0 to 1. A negative value returns control to the
		// system setting.
		lp.screenBrightness=brightness;
		script.getWindow().setAttributes(lp);
	}    	
    	
	/** Kills a process by its PID and waits until it is gone. */
	public final void killProcess(int pid)
	{
		try
		{
			// A pid of 0 skips the kill, and the wait below ends at once because no running
			// process has pid 0.
			if( pid != 0 )
			{
				Log.d(TAG,"Killing process: " + pid);
				android.os.Process.killProcess(pid);
			}
			ActivityManager am = (ActivityManager)script.getSystemService(Context.ACTIVITY_SERVICE);
			boolean bWait = true;
			// Polls every millisecond with no timeout. The call returns only after the pid is
			// missing from a non-null process list.
			while( bWait )
			{
				Thread.sleep(1);
				List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
				// A null list tells nothing about the process, so the loop keeps waiting.
				if( procInfos != null )
				{
					bWait = false;
					for( int is=0; is < procInfos.size(); is++ )
						if( procInfos.get(is).pid == pid )
							bWait = true;
				}
			}
		}
		catch(Exception e) { Log.d(TAG,"Failed to kill process"); }
	}

	/** Add a layout to main activity. */
	public final void attachViewGroup( ViewGroup lt)
	{
		IOIOScript.addLayout( script.mainLayout, lt, -1 );
	}
	
	/** Add a layout to main activity. */
	public final void attachViewGroup( ViewGroup lt, String options)
	{
		IOIOScript.addLayout( script.mainLayout, lt, -1 );
	}

	/** Fires a named event with no parameters */
	public final void fireEvent(String evtName)
	{
		fireEvent(evtName, false);
	}

	/** Shows a progress dialog. */
	public final void showProgressSpinner( String msg, float max)
	{
		//Cancel existing spinner (if any)
		if( script.progressBar != null)
			script.progressBar.dismiss();
		//Create progress spinner
        script.progressBar = new ProgressDialog(script);
        // Any earlier bar was dismissed above, so only one is ever tracked. It stays indeterminate
        // until setProgress switches it to a 0–100 scale.
        script.progressBar.setIndeterminate(true);
        script.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        script.progressBar.setMessage(msg);
        script.progressBar.setCancelable(false);
        script.progressBar.setOwnerActivity(script);
        script.progressBar.show();
        script.progressBar.setProgress((int)max);				
	}    		

	/** Speaks a string using the TextToSpeech class. */
	public final void speakText(String text, float pitch, float rate, String func, String stream )
	{
		//Use TTS to speak it.
		if (tts == null) 
		{
			//Ask for text to speech data.
			Log.d(TAG,"Checking for Text-To-Speech engine..."); 
			Intent checkTTSIntent = new Intent();
			checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            
			//Create text-to-speech engine.
			this.ttsText = text;
			// The engine starts asynchronously. Text, callback and stream are stored so onInit can
			// speak once the engine is ready.
			ttsCallback = func;
			ttsStream = stream;
			Log.d(TAG,"Creating Text-To-Speech engine");
			tts = new TextToSpeech(context, this);
			tts.setPitch(pitch);
			tts.setSpeechRate(rate);
		    tts.setOnUtteranceCompletedListener(this);
		}
		else
		{
			//Speak it.
			Log.d(TAG, "Doing Text-To-Speech...");
			ttsCallback = func;
			tts.setPitch(pitch);
			tts.setSpeechRate(rate);
		    tts.setOnUtteranceCompletedListener(this);
		    HashMap<String, String> map = new HashMap<String, String>();
		    // A stream that is not numeric falls back to STREAM_SYSTEM. On later calls the stream
		    // comes from the argument, not from ttsStream.
		    map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(Utils.parseIntOr(stream, AudioManager.STREAM_SYSTEM)));
		    // An utterance id is needed for onUtteranceCompleted to be called. Every utterance
		    // uses the same id, "done".
		    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
		    // QUEUE_FLUSH drops any speech still playing, and its completion callback has already
		    // been replaced above.
		    tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
		}        
	}    		

	/** Sets an alarm */
	public final void setAlarm(String type, int id, String message, long triggerTime, long delay)
	{
        //Create alarm to run alarm activity.
		type = type.toLowerCase();
        // The calendar value is only logged. Scheduling uses triggerTime, which is wall-clock
        // milliseconds since the epoch.
        Calendar cal = Calendar.getInstance();
        Log.d(TAG,"cal.getTimeInMillis => " +  cal.getTimeInMillis() );
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.lanrino.ioioscript.AlarmReceiver");
        intent.putExtra(NewActivity.EXTRA_APP_ALARM,message);
        intent.putExtra(NewActivity.EXTRA_APP_ALARM_ID,id);
		if( script != null )
		{
			// Only user apps pass their file and options to the alarm receiver.
			if( script.userApp )
			{
				intent.putExtra( NewActivity.EXTRA_APP_FILE, script.appFile );
				intent.putExtra( NewActivity.EXTRA_APP_OPTIONS, script.appOptions );
			}
		}
		else
		{
			// Without an activity, the file comes from the "_CurFile" preference in "spremote",
			// with empty as the default.
			String curFile = Utils.loadPref(context, "_CurFile", "", "spremote");
	        intent.putExtra(NewActivity.EXTRA_APP_FILE, curFile);
		}
		
        Log.d(TAG,"Setting alarm for " + triggerTime + " ms UTC");
		// id is the request code. With FLAG_UPDATE_CURRENT, reusing an id replaces the extras of
		// the pending alarm. A cancel must use the same id to match it.
		PendingIntent sender = PendingIntent.getBroadcast(context, id, 
		        intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// type is a lowercase substring match checked in order: set, repeat, cancel. Any other
		// type does nothing. For repeat, delay is the interval in milliseconds.
		if(type.indexOf("set") >= 0)
			am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
		else if(type.indexOf("repeat") >= 0)
			am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, delay, sender);
		else if(type.indexOf("cancel") >= 0)
			am.cancel(sender);
	}    		

	/** Puts some data into a property list */
	public final void putData(String name, String value)
	{
		//Store data.
		script.dataMap.put(name, value);
	}    		

	/** Save bitmap */
	public final void saveBitmap(String path, String name, String quality) throws Exception
	{
		//Save bitmap to file.
		Utils.saveBitmap(script.getApplicationContext(), path, script.getImage(name).getBitmap(), quality);        	
	}

	/** Sends an email */
    public final void sendEmail(String addr, String subject, String msg, String atch) 
    {
    	Intent i;      
        i = new Intent(Intent.ACTION_SEND); 
        i.setType("message/rfc822");
        // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{addr});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, msg);
        if( atch != null)
        	i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + atch));
        try 
        {
            script.startActivity(Intent.createChooser(i, "Send mail..."));
        } 
        catch (ActivityNotFoundException e) 
        {
        	Toast.makeText(script, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

	/** Uses Http Client library to send Http requests */
	public final void sendHttpRequest(String method, String protocol, String url, String param, String callback, String auth) throws Exception
	{        	            
		//Create client and add params.
        AndroidHttpClient api = new AndroidHttpClient(protocol); 
        ParameterMap pm = api.newParams();
        
		//Add any parameters.
    	if (param != null && param.length() > 0)
    	{
    		// split takes a regular expression, so the bar is escaped. An unescaped "|" would
    		// split between every character. The format is "a=1|b=2".
    		String[] pairs = param.split("\\|");
    		for(int i=0; i<pairs.length; i++)
    		{
    			// The limit of 2 keeps later '=' signs in the value, so "k=a=b" gives key k and
    			// value "a=b". A pair with no '=' gets an empty value.
    			String [] pair = pairs[i].split("=", 2);
    			pm.add(pair[0], pair.length > 1 ? pair[1] : "");
    		}
    	}
    	
    	//Add any headers.
    	if (auth != null && auth.length() > 0)
    	{
    		// Headers use the same "name=value|name=value" format as the parameters.
    		String[] pairs = auth.split("\\|");
    		for(int i=0; i<pairs.length; i++)
    		{
    			String [] pair = pairs[i].split("=", 2);
				api.addHeader(pair[0], pair.length > 1 ? pair[1] : "");
    		}
    	}
    	
		// A failed request is retried up to three times before the callback hears of it.
		api.setMaxRetries(3);

		//Create request object and make async request.
		HttpCallback rc = new HttpCallback(this, callback);
    	method = method.toLowerCase();
		// The method name ignores case. The callback object is created before this check, so an
		// unknown method throws after it exists. PUT sends the parameters as a form-encoded body.
		if( method.equals("get") )
			api.get(url, pm, rc);
		else if( method.equals("post") )
			api.post(url, pm, rc);
		else if( method.equals("put") )
            api.put(url, "application/x-www-form-urlencoded;charset=UTF-8", pm.urlEncodedBytes(), rc);
		else if( method.equals("delete") )
			api.delete(url, pm, rc);
		else if( method.equals("head") )
           	api.head(url, pm, rc);
		else 
    		throw new Exception("Unknown HTTP request type");
	}
       
	/** Starts an activity with a specific Intent. */
	public final void startActivityWithIntent(String package_name, String class_name, String action, String category, String uri, String mimetype, String extras, String flags) throws JSONException {
	        Intent i = new Intent();
	        // Package plus class gives an explicit component. A package alone only restricts which
	        // app may handle the intent.
	        if( package_name != null && class_name != null)
	        	i.setComponent( new ComponentName(package_name, class_name) );
	        else if( package_name != null )
	        	i.setPackage(package_name);
	        if( uri != null )
	        	i.setData( Uri.parse(uri));
	        // setDataAndType is used because setType on its own would clear the URI set just
	        // above.
	        if( mimetype != null )
	        	i.setDataAndType(i.getData(), mimetype);
	        if( action != null ) 
	        	i.setAction(action);
			if( category != null ) 
				i.addCategory(category);
	        				
	        if( extras != null ) {
	        	// extras is a JSON array of {name, type, value} objects. A missing field throws
	        	// JSONException, and an unknown type adds nothing.
	        	JSONArray jsonArray = new JSONArray(extras);

	        	for(int j=0; j < jsonArray.length(); j++ ) {
	        		JSONObject param = jsonArray.getJSONObject(j); 
		        	String paramName = param.getString("name");
		        	String paramType = param.getString("type");
		        	String paramValue = param.getString("value");

		            Log.d(TAG, "Adding extra: " + paramName + " " + paramType + " " + paramValue);
		        	if( paramType.equals("string") )
		        		i.putExtra(paramName, paramValue );
		        	else if( paramType.equals("float") )
		        		i.putExtra(paramName, Utils.parseFloat(paramValue) );
		        	else if( paramType.equals("int") )
		        		i.putExtra(paramName, Utils.parseInt(paramValue) );
		        	else if( paramType.equals("list") )
		        		i.putExtra(paramName, paramValue.split(",") );
		        	else if( paramType.equals("file") )
		        		i.putExtra(paramName, Uri.parse( "file://" + paramValue ));
		        }
	        }

	        if(flags != null )
	        	flags = flags.toLowerCase(Locale.ENGLISH);
	        else
	        	flags = "";
	        	
	        // Flags are case-insensitive substrings, and a null flags value means none.
	        if( flags.indexOf("newtask") >= 0 )
	        	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // "result" needs the activity and uses request code 66. Otherwise the context starts
	        // the activity.
	        if( flags.indexOf("result") >= 0 )
	        	script.startActivityForResult(i, 66);
	        else
	        	context.startActivity(i);
	}
       
	/** Copies an asset file to storage. */
	public final void copyAssetFile(String fileName, String folder, boolean overwrite) throws IOException
	{
		String assetPath;
		// There are three sources. Packaged apps read from assets under "user/". Non-user apps
		// read from the asset root. User apps copy from their folder on the SD card and skip the
		// asset copy.
		if( ScriptPage.packaged )
			assetPath = "user/" + fileName;
		else if( !script.userApp )
			assetPath = fileName;
		else
		{
			Utils.copyFile( "/sdcard/" + IOIOScript.appFolder + "/" + script.appName + "/" + fileName, folder, overwrite, null, "");
			return;
		}
		Utils.copyAsset( context.getAssets(), assetPath, folder, overwrite, false, "");
	}
    	
	/** Show/hide all views. */
	public final void setChildrenVisible(boolean visible)
	{
		//Set all existing views visible.
		if( script.appLayout != null )
			IOIOScript.showViews( script.appLayout, visible ? "show" : "hide" );
	} 
	
	/** Log a simple message */
	public final void logScriptCall(String args[], boolean bDebug)
	{
		logScriptCallFull(args, bDebug, false, 0, false);
	}

	/** Log a message for the runtime console. */
	public final void logScriptCallBrief(String args[], boolean bDebug, boolean bDontClear)
	{
		logScriptCallFull(args, false, true, 0, false);
	}
	
	/** Log a function for the runtime console. */
	public final void logScriptCallFull(String args[], boolean bDebug, boolean bDontClear, int start, boolean bRemote)
	{
		int i;
		// Nothing is built unless verbose, debug or remote logging is on.
		if( verbose || debugEnabled || bRemote)
		{
			String msg="";
			if( !bDebug )
			{
				// The first argument is the call name and the rest are its parameters. "undefined"
				// is stripped from each one.
				for(i=start; i< args.length; i++)
				{
					// No comma goes before the first parameter, because it follows the "( " added
					// to the name. For example, "App.Foo(", "a", "b" gives "App.Foo( a, b )".
					if(i>start+1) msg += ", ";
					String arg = args[i].replace("undefined", "");
					if( i==start )
					{
						arg = arg.replace("(", "( ");
						// Names are cut at 96 characters and parameters at 32, each marked with
						// "...".
						if( arg.length() > 96 )
							msg += (arg.substring(0, 96) + "...");
						else
							msg += arg;
					}
					else
					{
						if( arg.length() > 32 )
							msg += (arg.substring(0, 32) + "...");
						else
							msg += arg;
					}
				}
				// bDontClear leaves the call open, without the closing bracket.
				if( !bDontClear )
					msg += " )";
			}
			else
				msg = args[0];
			
			//Log what's going on.
			if( debugEnabled || bRemote )
				page.sendMessage("Debug", msg, false);
			if( script != null )
			{
		        //Update console object.
				if( script.appLayout != null )
				{
					// The console is a view, so it is updated through the UI handler. That happens
					// only with an activity whose app layout exists.
					script.uiHandler.post(new ConsoleUpdater(this, bDebug, msg));
				}
			}
		}    			
	}
    	
	/** Shows the virtual keyboard for a given view. */
	public final boolean showKeyboard(View v)
	{
		InputMethodManager imm = (InputMethodManager)script.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
		return true;
	}
	
	/** Creates a scroll view. */
	public final Object createScrollView(float width, float height, String options)
	{
		//Create scroll view.
		ScrollViewIF sc;
		sc = new ScrollViewIF(context, options);
		
		//Note: layout params need to be applied before creating view 
		//so that setX funcs work.
		if( width > -1 && height > -1 )
		{
			//Note windowWidth is window USABLE area.
			int w = (int)(width * IOIOScript.windowWidth);
			int h = (int)(height * IOIOScript.windowHeight);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			sc.setLayoutParams( lp );
		}
		return sc;
	}
    	
	/** Creates an edit text object  */
	public final Object createEditTextView(String hint, float width, float height, String options)
	{
		//Create text view object.
		EditTextIF et;
		et = new EditTextIF(context, options);
		et.setHintText(hint);
		//Set size.
		IOIOScript.sizeView(et, width, height, "");
		return et;
	}

	/** Gets clipboard text */
	public final String getClipboardText()
	{
	    //Get clipboard text
		ClipboardManager clipboard = (ClipboardManager)script.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.hasText() ? clipboard.getText().toString() : "";
    }    		

	/** Gets data by index. */
	public final String getDataKeyAt( int id )
	{
		if( id < script.dataItems.size() ) 
		{
			DataItem item = script.dataItems.get( script.dataItems.keyAt(id) );
			return item.getKey();
		}
		return "";
	}

	/** Add a layout to main activity. */
	public final void addViewGroup( ViewGroup alt)
	{
		script.setLayoutAttached( script.mainLayout, alt, true );
	}
    	
	/** Removes ViewGroup from main activity. */
	public final void removeViewGroup( ViewGroup alt)
	{
	    	script.setLayoutAttached( script.mainLayout, alt, false );
	} 

	/** Executes some script statement from an alarm. */
	public final void executeStatement( String statement) 
	{
	    Log.d(TAG, "Executing statement...");
	    script.mainHandler.post( new EventRunnable(this, statement));
	}
    	
	/** Sets the orientation and callback. */
	public final void setOrientationAndCallback(String orientation, String callback)
	{
	    // Any other value stays -1, which lets the system choose.
	    int orient = -1;
	    if( orientation.compareToIgnoreCase("landscape") == 0 )
	    	orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	    else if( orientation.compareToIgnoreCase("portrait") == 0 )
	    	orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	    script.setRequestedOrientation(orient);
		if( callback != null )
			script.fireEvent( callback  + "()" , true );
	}
	
	/** Launches another application. */
	public final void startActivityByPath(String path, String type, String value)
	{
		//Get file path if needed.
		if (!path.startsWith("/"))
			path = IOIOScript.storagePath + path;
		
	    //Start required activity.
		Intent intent;
	    type = type.toLowerCase(Locale.ENGLISH);
		if( IOIOScript.useChrome )
		{
			//Start chrome viewer activity.
			intent = new Intent(script, ChromeActivity.class);
		}
		else if( !ScriptPage.packaged && ( script == null || !script.userApp ) )
		{
			//Start Rhino http activity.
			intent = new Intent(context, NewActivity.class);
		}
	    else
		{
			//Start Rhino user activity.
			intent = new Intent(context, UserActivity.class);
		}
		//Ensure script service can launch activity.
		if( script == null )
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//Pass file and type to new activity.
		intent.putExtra( NewActivity.EXTRA_APP_FILE , path );
		intent.putExtra( NewActivity.EXTRA_APP_OPTIONS, type );
		intent.putExtra( NewActivity.EXTRA_APP_INTENT, value );
		context.startActivity(intent);
	}
    	
	/** Starts an async task */
	public final boolean startAsyncTask(boolean parallel)
	{
		//Show progress dialog.
		showProgressDialog("");
		// The dialog is shown before the thread starts, so it is up before the runner does any
		// work.
		new Thread( new AsyncRunner(this, parallel) ).start();
        return true;
	}

	/** Creates a Camera view object. */
	public final Object createCamView(float width, float height, String options)
	{
		//Create the cam view.
		options = options.toLowerCase(Locale.ENGLISH);
		CamView cv = new CamView(context, script, script, options);
		//Set size.
		if( width > -1 && height > -1 )
		{
			// Options were lowercased above, so "PX" also marks pixel sizes here.
			if (options.indexOf("px") == -1)
			{
				width *= IOIOScript.windowWidth;
				height *= IOIOScript.windowHeight;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
			cv.setLayoutParams(lp);
		}
		return cv;
	}

	/** Creates a button object. */
	public final Object createButtonView(String text, float width, float height, String options)
	{
		//Create a button.
		ButtonIF btn = new ButtonIF(this.context, text, options);
		//Set size.
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		if(width > -1) btn.setWidth((int)width);
		if(height > -1) btn.setHeight((int)height);	
		return btn;
	}

	/** Creates a Map viewer object. */
	public final Object createGeoView(String longitude, String latitude, String zoom, String options)
	{
		//Create the geo view.
		return new GeoView(this.context, this, longitude, latitude, zoom, options);
	}
    	
	/** Gets data by name  */
	public final String getDataValue( String name ) 
	{
		// Returns null when the name was never stored.
		String value = script.dataMap.get(name);
		Log.d(TAG,"GetData: " + name + "->" + value);
		return value;
    }    		

	/** Sets progress of progress spinner. */
	public final void setProgress( float val)
	{
        if( script.progressBar != null)
        {
        	// The maximum is fixed at 100, so val is a percentage. 49.9 truncates to 49. If no bar
        	// is shown, nothing happens.
        	script.progressBar.setIndeterminate(false);
        	script.progressBar.setMax(100);
        	script.progressBar.setProgress((int)val);
        }
	}

	/** Sets tab contents */
	public final void setTabContents( String title, String value )
	{
		//Store tab info.
		script.tabSpec = title;
		script.tabOptions = value;
		
		//Add tabs.
		script.tabNames.clear();
		script.tabParams.clear();
		// "Home:icon,Settings" gives the names [Home, Settings] and the params [icon, ""].
		String[] arr = title.split(",");
		for(int i=0; i<arr.length; i++)
		{
			// Text after a second colon is ignored. A name without a colon gets an empty param, so
			// the two lists stay the same length.
			String[] pm = arr[i].split(":");
			script.tabNames.add(pm[0].trim());
			if( pm.length > 1) {
				script.tabParams.add(pm[1].trim());
			} else { 
				script.tabParams.add("");
			}
		}
	}
	
	/** Sends a file to another application */
	public final void sendFile(String file, String type, String packName)
	{				
			//Get file path if needed.
			if( !file.startsWith("/") )
				file = IOIOScript.storagePath + file;
			
			//Send file to given application.
			Utils.sendFile(script, new File(file), type, packName );
	}
    	
    /** Finish or kill activity or service */
	public final void finishOrKill( boolean killProcess )
	{
	    // An activity is finished. A service first releases its page and then stops itself.
	    if( script != null )
	    	script.finish();
	    else
	    {
			page.release();
			//Stop service.
	    service.stopSelf();
		
		}
	    // Killing the current process ends execution at once, so nothing after this call runs.
	    if( killProcess ) 
	    {
			Log.d(TAG,"Killing process");
			// Finalizers are run before the kill, because the process gives them no later chance.
			System.runFinalization();
			android.os.Process.killProcess( android.os.Process.myPid() );
	    }
	}

	/** Gets the screen height of the device. */
	public final int getScreenHeight()
	{
		return IOIOScript.screenHeight;
	}

	/** Creates a Video view object. */
	public final Object createVideoView(float width, float height, String options)
	{
		//Create the video view.
	options = options.toLowerCase(Locale.ENGLISH);
		VideoViewIF vv = new VideoViewIF(context, script, options);
		//Set size.
	if( width > -1 && height > -1 )
	{
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
		vv.setLayoutParams(lp);
	}
	return vv;
	}

	/** Creates a spinner object. */
	public final Object createSpinnerView(String options, float width, float height, String id)
	{
		SpinnerIF spin;
		spin = new SpinnerIF(context, options, id);
		//Set size.
		IOIOScript.sizeView(spin, width, height, "");
		return spin;
	}

	/** Sets clipboard text */
	public final void setClipboardText( String text )
	{
		//Put text into clipboard.
		ClipboardManager clipboard = (ClipboardManager)script.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);  			
	}    		
    	
	/** Start a service on another package */
	public final void startService(String package_name, String class_name)
	{
		script.serviceIntent = new Intent();
		script.serviceIntent.setClassName(package_name, class_name);
		script.startService(script.serviceIntent);
	}

	/** Sends a file with subject and text via a chooser */
    public final void sendMultipart(String file, String msg, String text) 
    {
	     Intent i = new Intent(Intent.ACTION_SEND);
	     i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
	     i.putExtra(Intent.EXTRA_SUBJECT, msg);
	     i.putExtra(Intent.EXTRA_TEXT, text);
	     i.setType("multipart/*");
	     context.startActivity(Intent.createChooser(i, text));        	
    }

	/** Sets the cache flag */
	public final void setCacheFlag( boolean flag)
	{
		script.cacheFlag = flag;
	}
   		
	/** Gets the screen width of the device. */
	public final int getScreenWidth()
	{
		return IOIOScript.screenWidth;
	}

	/** Creates an OpenGl view object. */
	public final Object createGLView(float width, float height, String options)
	{
		//Create the GL view.
	options = options.toLowerCase(Locale.ENGLISH);
		GLViewIF gv = new GLViewIF(context, script, options);
		//Set size.
	if( width > -1 && height > -1 )
	{
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
		gv.setLayoutParams(lp);
	}
        return gv;   		
	}

	/** Creates a check box object  */
	public final Object createCheckBoxView(String label, float width, float height, String options)
	{
		//Create check box object.
		CheckBoxIF cb = new CheckBoxIF(context, options);
		cb.setText(label);
		//Set size.
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		if(width > -1) cb.setWidth((int)width);
		if(height > -1) cb.setHeight((int)height);	
		return cb;
	}

	/** Creates an intent helper object. */
	public final Object createIntentHelper(String package_name, String class_name, String options)
	{
		IntentHelper helper = new IntentHelper(this.context, options);
		helper.init(package_name, class_name);
		return helper;
	}

	/** Dial a given number */
	public final void dialNumber(String number)
	{
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+number));
	    script.startActivity(callIntent);                    	
	}    		

	/** Passes the two values on to the page. */
	public final void callPhoneWithTag(String number, String tag)
	{
		page.sendCommand(number, tag);
	}

	/** Gets the usable window width. */
	public final int getDisplayHeight()
	{
		return IOIOScript.windowWidth;
	}

	/** Gets the usable window height. */
	public final int getWindowHeight()
	{
		return IOIOScript.windowHeight;
	}

	/** Creates an WebGl view object. */
	public final Object createWebGLView(float width, float height, String options)
	{
		//Create the GL view.
		options = options.toLowerCase(Locale.ENGLISH);
		WebGLViewIF gv = new WebGLViewIF(script, script, options);
		//Set size.
		if( width > -1 && height > -1 )
		{
			if (options.indexOf("px") == -1)
			{
				width *= IOIOScript.windowWidth;
				height *= IOIOScript.windowHeight;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
			gv.setLayoutParams(lp);
		}
        return gv;   		
	}

	/** Creates a Toggle button object  */
	public final Object createToggleButtonView(String label, float width, float height, String options)
	{
		//Create toggle button object.
		ToggleButtonIF tb = new ToggleButtonIF(context, label, options);
		//Set size.
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		if(width > -1) tb.setWidth((int)width);
		if(height > -1) tb.setHeight((int)height);	
		return tb;
	}

	/** Creates a data helper object */
	public final Object createDataHelper(String options, String package_name, String value)
	{
		return new DataHelper(context, options, package_name, value);
	}

	/** Gets a wake lock to keep app running */
	public final void acquireWakeLock(String options)
	{
		options = options.toLowerCase();
		// Any held lock is released first, so at most one wake lock is held.
		if( wakeLock != null ) wakeLock.release();
		wakeLock = null;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);        
		// Options are checked in order. "full" or "true" gives a full lock. "partial" gives a
		// partial lock. "none" or "false" leaves no lock. Anything else defaults to a full lock.
		if( options.indexOf("full") >= 0 || options.indexOf("true") >= 0)
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "NoScrnLock");
		else if( options.indexOf("partial") >= 0)
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NoScrnLock");
		else if( options.indexOf("none") >= 0 || options.indexOf("false") >= 0)
			return;
		else
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "NoScrnLock");
		wakeLock.acquire();
		Log.d(TAG,"Aquired wakelock");
	}

	/** Sets an animation on the script activity */
	public final void setAnimation(String anim, String target)
	{
		script.setAnimation(anim, target);
	}

	/** Creates a image button object  */
	public final Object createImageButtonView(String imageName, float width, float height, String options)
	{
		//Create image button object.
		ImageBtnIF ib;
		ib = new ImageBtnIF(context, imageName, options);
		//Note: layout params need to be applied before creating view 
		//so that setX funcs work.
		if( width > -1 && height > -1 )
		{
			//Note windowWidth is window USABLE area.
			int w = (int)(width * IOIOScript.windowWidth) ;
			int h = (int)(height * IOIOScript.windowHeight) ;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
			ib.setLayoutParams( lp );
		}
        return ib;   		
	}

	/** Reads a text file from the assets or storage directory. */
	public final String readAssetText(String filePath, String charsetName) throws IOException
	{
		return Utils.readText( context.getAssets(), filePath, charsetName, IOIOScript.storagePath);
	}

	/** Opens a URI using the default application assigned for that navigation.     */
	public final void openUri(String uri)
	{
		//Navigate to given uri.
	    Uri newUrl = Uri.parse(uri);
	    Intent i = new Intent(Intent.ACTION_VIEW, newUrl );
	    script.startActivity(i);	
	}
	
	/** Gets the size of the Y offset below the top of this window.  */
	public final float getTopOffset()
	{
		//Get top bound of the windows display area.
		View v = script.getWindow().findViewById(android.R.id.content);
		// The top of the content view is returned as a fraction of the window height. A top of 75
		// with a height of 1200 gives 0.0625.
		float yy =  v.getTop();
		yy /= IOIOScript.windowHeight;
		return yy;
	}

	/** Creates a list box object */
	public final Object createListView(String list, float width, float height, String options)
	{
		ListIF lv;
		lv = new ListIF(context, list, options);
		//Note: layout params need to be applied before creating view 
		//so that setX funcs work.
		if (options.indexOf("px") == -1)
		{
			width *= IOIOScript.windowWidth;
			height *= IOIOScript.windowHeight;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if( width > -1 ) lp.width  = (int)width;
		if( height > -1 ) lp.height = (int)height;
		lv.setLayoutParams( lp );
		return lv;
	}     		
	
	/** Gets the orientation of the device (Landscape or Portrait). */
	public final String getOrientationName()
	{
		Display display = script.getWindowManager().getDefaultDisplay();  
		int orientation = display.getOrientation();  
		String orient;    
		// This uses display rotation from the natural orientation: 90 or 270 degrees count as
		// landscape. The configuration-based method below reads the configured orientation
		// instead.
		if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
		{
			orient = "Landscape";
		}
		else             
			orient = "Portrait";
		return orient;
		
	}
	
	/** Posts a function or script string to be run on the ui thread */
	public final void postRunnable(String js)
	{
		script.uiHandler.post(new EventRunnable(this, js));
	}

	/** Shows a toast */
	public final void showToast(String msg, String options)
	{
		options = options.toLowerCase(Locale.ENGLISH);
		// Toasts less than 10 ms after the previous one are dropped. Any toast still showing is
		// cancelled, so only the newest is visible.
		if( (System.currentTimeMillis()-lastToastTime) > 10 ) 
		{
			lastToastTime = System.currentTimeMillis();
			if( toast != null ) toast.cancel();
			int len=Toast.LENGTH_LONG;
			if( options.indexOf("short") >= 0) len = Toast.LENGTH_SHORT;
			toast = Toast.makeText(context, msg, len);
			// Activity toasts go to the top unless "bottom" is given. The offset is a quarter of
			// the screen width, so 1080 gives 270 px.
			if( script != null && options.indexOf("bottom") == -1 )
				toast.setGravity(Gravity.TOP, 0, IOIOScript.screenWidth/4);
			toast.show();
		}
	}

    /** Creates a layout object. */
	public final Object createLayout( String type, String options )
	{
		ViewGroup lt = null;
		//Create the layout.
		options = options.toLowerCase(Locale.ENGLISH);
		// Type matching ignores case. Linear layouts are vertical unless "horizontal" is given.
		if( type.compareToIgnoreCase("absolute") == 0 )
			lt = new AbsoluteLayoutIF(context, options);
		else if( type.compareToIgnoreCase("frame") == 0 )
			lt = new FrameLayoutIF(context, options);
		else if( type.compareToIgnoreCase("linear") == 0 )
		{
			LinearLayoutIF ll = new LinearLayoutIF(context, options);
			if( options.indexOf("horizontal") >= 0)
			{
				ll.setOrientation(LinearLayout.HORIZONTAL);
				lt = ll;
			}
			else
			{
				ll.setOrientation(LinearLayout.VERTICAL);
				lt = ll;
			}
		}
		//Save view list for smart-watch support.
		if( options.indexOf("smartwatch") >= 0  )
			script.watchLayout = lt;
        // An unknown type returns null. The smartwatch option stores the result even when it is
        // null.
        return lt;
	}

	/** Gets the screen orientation (eg Landscape) from the device. */
	public final String getConfigOrientationName()
	{
		//Get orientation name.
		Configuration config = script.getResources().getConfiguration();
		String orient;
     	// Any value except landscape, including undefined, reports "Portrait".
     	if (config.orientation ==  Configuration.ORIENTATION_LANDSCAPE)
		{
			orient = "Landscape";
		}
		else             
			orient = "Portrait";
		return orient;
	}
	
	/** Vibrate pattern */
	public final void vibrate2( String pattern)
	{
		String[] pArr;
		// "0,200,100,200" means wait 0 ms, vibrate 200 ms, pause 100 ms, then vibrate 200 ms.
		// Entries are not trimmed, so "0, 200" throws NumberFormatException.
		pArr = pattern.split(",");		
		long[] pattArr = new long[pArr.length];
		for(int i=0; i< pArr.length; i++)
			pattArr[i] = Long.parseLong(pArr[i]);
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of -1 plays the pattern once.
		v.vibrate(pattArr, -1);
	}
	
	/** Creates a tab host */
	public final Object createTabHost(String options, String id)
	{
		TabHostIF tv = new TabHostIF(context, id);
		// options is a comma-separated list of tab names, added in order.
		String[] arr = options.split(",");
		for(int i=0; i<arr.length; i++)
			tv.addTab(arr[i]);
		return tv;
	}
	
	/** Gets a wifi lock to keep radio running */
	public final void acquireWifiLock()
	{
		// The old lock is released before the new one is taken, so at most one is held.
		if( wifiLock != null ) wifiLock.release();
		wifiLock = null;
		WifiManager wm = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);        
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLock");
		wifiLock.acquire();
		Log.d(TAG,"Aquired wifi lock");
	}
	    	
	/** Creates a broadcast helper object */
	public final Object createBroadcastHelper(String options, String id)
	{
		return new BroadcastHelper(this.context, this, options, id);
	}

	/** Is screen on? */
	public final boolean isScreenOn2()
	{
	    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    return pm.isScreenOn();
	}

	/** Creates a plugin view object */
	public final Object createPluginView(String options, String id) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		return new PluginIF(this.context, this, options, ScriptPage.packaged, id);
	}
		
	/** Forces the screen to go to sleep */
	public final void sleepScreen()
	{
	    	//Turn screen off.
		PowerManager pw = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// PowerManager.goToSleep requires the DEVICE_POWER permission.
		pw.goToSleep(SystemClock.uptimeMillis());
	}

	/** Creates a service helper object */
	public final Object createServiceHelper(String options, String id)
	{
		return new ServiceHelper(this.context, this, options, id);
	}

	/** Gets the private application directory with the given name */
	public final String getDirectory(String type)
	{
		return context.getDir(type, Context.MODE_PRIVATE).getAbsolutePath();
	}

	/** Finishes the activity started with request code 42 */
	public final void bringToFront() 
	{
		// Only an activity started with request code 42 is finished.
		script.finishActivity(42);
	}

	/** Creates a file helper object. */
	public final Object createFileHelper(String id, String dirs)
	{
		return new FileHelper(this.context, this, id, dirs);
	}
	
	/** Called after back key is down.. */
	public final void onBackPressed()
	{
		//Log usage.
		IOIOScript.tracker.trackEvent("Action","Back");

		// Waits 100 ms before reading the child process entries.
		ScriptBridge.sleepSeconds(0.1f);

		//Kill any child processes.
		String cp =  script.dataMap.get("PID");
		if( cp != null )
		{
			Log.d(TAG,"Killing child process " + cp);
			android.os.Process.killProcess(Utils.parseInt(cp) );
		}
		cp =  script.dataMap.get("_PID_Svc");
		if( cp != null )
		{
			Log.d(TAG,"Stopping child service " + cp);
	        Intent intent = new Intent();
	         intent.setClassName("com.lanrino.androidscriptfree",
	                        "com.lanrino.droidscript.ScriptService");
			context.stopService(intent);
		}
	}
	
	/** Deletes a database file */
	public final void deleteDatabase(String name)
	{
		// A name containing '/' is a path under storage. A bare name refers to the app's own
		// databases directory.
		if(name.indexOf("/") >= 0)
		{
			//Delete database file from storage directory.
			Utils.deleteFile(name, IOIOScript.storagePath);
			// The "-journal" file is removed too, so no stale journal is left beside a later
			// database of the same name.
			Utils.deleteFile(name + "-journal", IOIOScript.storagePath);
		}
		else
		{
			//Delete database from application directory.
			File db = script.appContext.getDatabasePath(name);
			Utils.deleteFile(db.getAbsolutePath(), IOIOScript.storagePath);
			Utils.deleteFile(db.getAbsolutePath() + "-journal", IOIOScript.storagePath);
		}
	}
	
	/** Implemented interface function (text-to-speech) */
	@Override
	public final void onInit(int status) 
	{
		// Speaking happens only on success. On failure the stored text is never spoken.
		if( status == TextToSpeech.SUCCESS ) 
		{
			Locale locale = Locale.getDefault();
		    switch( tts.isLanguageAvailable(locale) )
		    {
		    	case TextToSpeech.LANG_AVAILABLE:
		    	case TextToSpeech.LANG_COUNTRY_AVAILABLE:
		    	case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
		    		Log.d(TAG,"SUPPORTED");
		    		tts.setLanguage(locale);
		    		break;
		    	// After launching the data installer, the code still falls through to the speak
		    	// call below.
		    	case TextToSpeech.LANG_MISSING_DATA:
		    		Log.d(TAG,"MISSING TTS DATA");
		    		//Ask user to install data.
		    		Log.d(TAG,"Asking user for TTS data.");
		    		Intent installIntent = new Intent();
		    		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		    		context.startActivity(installIntent);
		    		break;
		    	case TextToSpeech.LANG_NOT_SUPPORTED:
		    		Log.d(TAG,"TTS LANGUAGE NOT SUPPORTED");
		    		break;
		    }
		    
		    //Speak it.
		    HashMap<String, String> map = new HashMap<String, String>();
		    // Uses the stream stored on the first call, with the same STREAM_SYSTEM fallback.
		    map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(Utils.parseIntOr(ttsStream, AudioManager.STREAM_SYSTEM)));
		    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
		    Log.d(TAG, "Doing Text-To-Speech...");
		    tts.speak(ttsText, TextToSpeech.QUEUE_FLUSH, map); 
		}
		else 
		{
			Log.d(TAG,"Error initializing Text-To-Speech engine");
		}
	}

	/** Implemented interface function (text-to-speech) */
	@Override
	public final void onUtteranceCompleted(String uid) 
	{
		//Tell script we're done.
		Log.d(TAG, "TTS: " + uid);
		// There is only one callback slot, so only the most recent speakText callback fires. It is
		// invoked as "name()".
		if( ttsCallback != null )
			fireEvent(ttsCallback + "()");
	}
    	
	/** Creates a database helper object. */
	public final Object createDatabaseHelper(String name, String version)
	{
		return new DatabaseHelper(this.context, this, name, version);
	}

	/** Stops the current service */
	public final void stopService()
	{
		script.stopService(script.serviceIntent);
	}

	/** Is the file both in the assets and in the applications storage directory. */
	public final boolean isFileInAssets(String fileName)
	{
		boolean bInAssets = Utils.assetExists( context.getAssets(),  fileName, IOIOScript.storagePath);
		boolean bInStorage = Utils.fileExists(fileName, IOIOScript.storagePath);
		// True only when the file exists in both places.
		return bInAssets && bInStorage;
	}
	
	/** Is the file in the assets folder but not in storage. */
	public final boolean isFileNotInStorage(String fileName)
	{
		boolean bInAssets = Utils.assetExists( context.getAssets(),  fileName, IOIOScript.storagePath);
		boolean bInStorage = Utils.fileExists(fileName, IOIOScript.storagePath);
		return bInAssets && !bInStorage;
	}
	
	/** Reads a text file into a string. */
	public final String readFileText(String fileName)
	{
		// Returns null when the file cannot be read.
		String text = null;
		try
		{
			text = Utils.readText(context.getAssets(), fileName, null, IOIOScript.storagePath );
		}
		catch(Exception e)
		{
			Log.e(TAG, "Could not read file " + e.getMessage() );
		}
		return text;
	}   

	/** Gets the databases directory */
	public final String getDatabaseDirectory() 
	{
		// The database path of "x" has the dummy name stripped to leave its folder. For example,
		// ".../databases/x" becomes ".../databases".
		return context.getDatabasePath("x").getAbsolutePath().replace("/x", "");
	}
	
	/** Dismisses progress dialogs. */
	public final void dismissDialogs()
	{
		if( script.spinnerDialog != null )
			script.spinnerDialog.dismiss();	    		
		if( script.progressDialog != null )
			script.progressDialog.dismiss();	    		
	}

	/** Shows/updates a progress dialog. */
	public final void showProgressDialog( String msg)
	{
		//Save message in case orientation changes.
		script.progressMessage = msg;
		// Both dialogs are dismissed first so only one shows. An empty message gives a spinner and
		// any other message gives a progress dialog.
		if( script.spinnerDialog != null )
			script.spinnerDialog.dismiss();	    		
		if( script.progressDialog != null )
			script.progressDialog.dismiss();	    		
		//Show spinner if nothing in message otherwise progress dialog.
		if( msg.length()==0 )
			script.spinnerDialog = SpinnerDialog.show(script, "", msg, true );
		else
			script.progressDialog = ProgressDialog.show(script, "", msg, true);
	}
	
	/** Creates a dialog object. */
	public final Object createDialogView( String msg )
	{
		//Create dialog box object.
		DialogView dv;
		dv = new DialogView( context);
		dv.setMessage(msg);
		return dv;
	}

	/** Dismiss progress spinner. */
	public final void dismissProgress()
	{
		if( script.progressBar != null )
			script.progressBar.dismiss();	    		
	}
	
	/** Creates a list helper object. */
	public final Object createListView() 
	{
		return new ListHelper(context, this);
	}	

	/** Creates a socket view object. */
	public final Object createSocketView(String oValue) throws IOException {
		return new SocketView(this.context, this, oValue);
	}

	/** Creates a text input object. */
	public final Object createTextInputView() {
		return new TextInputView(context, this);
	}

	/** Creates a key press helper. */
	public final Object createKeyHelper(String name) {
		return new KeyHelper(context, this, name);
	}

	/** Creates an SDK aware helper (SDK 5 and later only). */
	public final Object createSdkAwareView() {
		// Build.VERSION.SDK is a string and is parsed here. Below ECLAIR (5) the result is null.
		int value = Integer.parseInt(Build.VERSION.SDK);
		if (value >= Build.VERSION_CODES.ECLAIR) {
			return new SdkAwareView(this.context,this);
		}
		return null;
	}

	/** Creates a SDK aware helper (SDK 5 and later only). */
	public final Object createSdkView(String sParam) {
		String sk = "";
		if (sParam != null)
			sk = sParam;
		int value = Integer.parseInt(Build.VERSION.SDK);
		if (value >= Build.VERSION_CODES.ECLAIR) {
			return new SdkView(context, sk);
		}
		return null;
	}

	/** Creates a slider object. */
	public final Object createSliderView() 
	{
		return new SliderView(this.context, this);
	}

	/** Creates a socket helper object. */
	public final Object createSocketHelper(String cName) {
		return new SocketHelper(context, this, cName);
	}

	/** Creates a tab view object. */
	public final Object createTabView() 
	{
	    return new TabView(this.context, this);
	}
	
	/** Creates a script helper object. */
	public final Object createScriptHelper(String options) 
	{
		//Create script engine helper object.
		return new ScriptHelper(this.context, this, options);
	}

}
