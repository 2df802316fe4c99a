package com.lanrino.ioioscript;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import analytics.Tracker;
import unnamed.DataItem;
import unnamed.LayoutDef;
import unnamed.SpinnerDialog;
import unnamed.Utils;

/** The activity every script app runs in. */
public class IOIOScript extends Activity
{
	protected static String logTag = "Nxt";

	// Screen and window (usable area) sizes in pixels
	public static int screenWidth, screenHeight, windowWidth, windowHeight;
	public static float defaultTextSize = 14;
	// Folder of the running app, for its images and fonts
	public static String appPath = "";
	// External storage, ending in "/"
	public static String storagePath = "/sdcard/";
	// Storage folder holding the apps
	public static String appFolder = "";
	public static boolean useChrome = false;
	public static Context appContext;
	public static Tracker tracker = new Tracker();

	// App started by this activity
	public String appFile, appOptions, appIntent, appAlarm;
	public int appAlarmId;
	public String appName = "";
	public boolean userApp = false;
	protected boolean chromeMode = false;
	public ScriptEng engine;

	// Views
	public ViewGroup mainLayout, appLayout, watchLayout;
	public TextView console;
	public ProgressDialog progressBar, progressDialog;
	public SpinnerDialog spinnerDialog;
	public String progressMessage;

	public Handler uiHandler = new Handler();
	public Handler mainHandler = new Handler();

	// Script data
	public HashMap<String, String> dataMap = new HashMap<String, String>();
	public SparseArray<DataItem> dataItems = new SparseArray<DataItem>();
	public String deviceParams = "";
	public String tabSpec, tabOptions;
	public ArrayList<String> tabNames = new ArrayList<String>();
	public ArrayList<String> tabParams = new ArrayList<String>();
	public Intent serviceIntent;
	public boolean cacheFlag;
	public String lastClickedId, lastCheckedId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		updateScreenMetrics(this);
		storagePath = Environment.getExternalStorageDirectory().getPath() + "/";
		appFolder = Utils.getAppName(this);

		// Get parameters
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			appFile = extras.getString(NewActivity.EXTRA_APP_FILE);
			appOptions = extras.getString(NewActivity.EXTRA_APP_OPTIONS);
			appIntent = extras.getString(NewActivity.EXTRA_APP_INTENT);
			appAlarm = extras.getString(NewActivity.EXTRA_APP_ALARM);
			appAlarmId = extras.getInt(NewActivity.EXTRA_APP_ALARM_ID);
		}
		if (appOptions == null) appOptions = "";
		Log.d(logTag, "Starting app " + appFile);
		int slash = appFile.lastIndexOf('/');
		appPath = appFile.substring(0, slash);
		appName = appFile.substring(slash + 1).replace(".js", "");

		// Main layout holds the app's layouts, the console above them
		FrameLayout root = new FrameLayout(this);
		mainLayout = new FrameLayout(this);
		appLayout = mainLayout;
		root.addView(mainLayout, -1, -1);
		console = new TextView(this);
		console.setVisibility(View.GONE);
		root.addView(console, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// Create the engine and load the app
		engine = new ScriptEng(this, appOptions);
		if (chromeMode)
			root.addView(engine.runtime.webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		engine.loadScript(appFile);
		getSharedPreferences("spremote", MODE_PRIVATE).edit().putString("_CurFile", appFile).commit();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		engine.shutdown(false);
	}

	/** Reads the screen and usable window sizes. */
	public static void updateScreenMetrics(Context c)
	{
		Display d = ((WindowManager)c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point p = new Point();
		d.getRealSize(p);
		screenWidth = p.x;
		screenHeight = p.y;
		d.getSize(p);
		windowWidth = p.x;
		windowHeight = p.y;
	}

	// Gravity of the alignment words in options
	private static int getGravity(String options)
	{
		int g = 0;
		if (options.contains("left")) g |= Gravity.LEFT;
		if (options.contains("right")) g |= Gravity.RIGHT;
		if (options.contains("top")) g |= Gravity.TOP;
		if (options.contains("bottom")) g |= Gravity.BOTTOM;
		if (options.contains("vcenter")) g |= Gravity.CENTER_VERTICAL;
		else if (options.contains("hcenter")) g |= Gravity.CENTER_HORIZONTAL;
		else if (options.contains("center")) g |= Gravity.CENTER;
		return g;
	}

	// Layout params of the size words in options
	private static LinearLayout.LayoutParams getSizeParams(String options, int defaultSize)
	{
		int w = defaultSize, h = defaultSize;
		if (options.contains("fillxy")) w = h = -1;
		else if (options.contains("fillx")) w = -1;
		else if (options.contains("filly")) h = -1;
		return new LinearLayout.LayoutParams(w, h);
	}

	/** Applies the size and alignment words of options to a layout. */
	public static void applyLayoutOptions(ViewGroup lt, String options, String defaultSize)
	{
		options = options.toLowerCase();
		lt.setLayoutParams(getSizeParams(options, defaultSize.equalsIgnoreCase("fill") ? -1 : -2));
		int g = getGravity(options);
		if (g != 0 && lt instanceof LinearLayout) ((LinearLayout)lt).setGravity(g);
		if (lt instanceof FrameLayoutIF) ((FrameLayoutIF)lt).gravity = g;
	}

	/** Applies the size and alignment words of options to a view. */
	public static void applyViewOptions(View v, String options)
	{
		options = options.toLowerCase();
		v.setLayoutParams(getSizeParams(options, -2));
		int g = getGravity(options);
		if (g != 0 && v instanceof TextView) ((TextView)v).setGravity(g);
	}

	public static void setViewText(TextView v, String text)
	{
		v.setText(text);
	}

	/** Sizes a view in fractions of the window, or pixels with "px" */
	public static void sizeView(View v, float width, float height, String options)
	{
		if (options.indexOf("px") == -1)
		{
			width *= windowWidth;
			height *= windowHeight;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (width > -1) lp.width = (int)width;
		if (height > -1) lp.height = (int)height;
		v.setLayoutParams(lp);
	}

	/** Adds a layout to a parent at index (-1 for last). */
	public static void addLayout(ViewGroup parent, ViewGroup layout, int index)
	{
		if (layout.getParent() != null) ((ViewGroup)layout.getParent()).removeView(layout);
		parent.addView(layout, index);
	}

	/** Shows or hides all the views of a layout. */
	public static void showViews(ViewGroup layout, String mode)
	{
		int vis = mode.equals("show") ? View.VISIBLE : View.GONE;
		for (int i = 0; i < layout.getChildCount(); i++)
			layout.getChildAt(i).setVisibility(vis);
	}

	/** Binds a layout definition to a layout. */
	public static void bindLayout(ViewGroup layout, LayoutDef def, LayoutDef src, int layoutNum)
	{
		layout.setTag(def);
	}

	/** Runs script code in the page, on the UI thread. */
	public void fireEvent(final String js, boolean sync)
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				engine.runtime.webView.loadUrl(engine.runtime.scriptHost.runPrefix + js + engine.runtime.scriptHost.runSuffix);
			}
		};
		if (sync) uiHandler.post(r);
		else runOnUiThread(r);
	}

	/** Calls a script handler of a control. */
	public void callHandler(String id, String handler, String value)
	{
		fireEvent(handler + "(" + value + ")", false);
	}

	/** Handles a command from the page. */
	public void sendCommand(String cmd, String value)
	{
		if (cmd.equals("SetData"))
		{
			int i = value.indexOf(',');
			dataMap.put(value.substring(0, i), value.substring(i + 1));
		}
	}

	/** Adds a view to a layout and records it in the data items */
	public void addChildView(ViewGroup parent, View view, boolean touchable)
	{
		parent.addView(view);
		if (touchable) view.setClickable(true);
		dataItems.put(dataItems.size(), new DataItem(this, view));
	}

	/** Attaches or detaches a layout. */
	public void setLayoutAttached(ViewGroup parent, ViewGroup layout, boolean attach)
	{
		if (attach) addLayout(parent, layout, -1);
		else parent.removeView(layout);
	}

	/** Sets a float property of a view by name, eg. "alpha". */
	public void setViewProperty(View v, float value, String name)
	{
		try
		{
			View.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), float.class).invoke(v, value);
		}
		catch (Exception e) { Log.e(logTag, "No view property " + name); }
	}

	/** Gets a float property of a view by name. */
	public float getViewProperty(View v, String name)
	{
		try
		{
			return (Float)View.class.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(v);
		}
		catch (Exception e) { Log.e(logTag, "No view property " + name); }
		return 0;
	}

	/** Loads an image file of the app (null if it can't be read). */
	public BitmapDrawable getImage(String name)
	{
		String path = name.startsWith("/") ? name : appPath + "/" + name;
		try
		{
			InputStream in = path.startsWith("/assets/") ? getAssets().open(path.substring(8)) : new FileInputStream(path);
			try { return new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)); }
			finally { in.close(); }
		}
		catch (Exception e) { Log.e(logTag, "Can't load image " + path); }
		return null;
	}

	public IBinder getWindowToken()
	{
		return mainLayout.getWindowToken();
	}

	/** Sets the transition animation of the activity. */
	public void setAnimation(String anim, String target)
	{
		if (anim.equalsIgnoreCase("fade"))
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		else if (anim.equalsIgnoreCase("slide"))
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
