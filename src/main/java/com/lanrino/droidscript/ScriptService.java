package com.lanrino.droidscript;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ScriptEng;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.IncomingHandler;
import unnamed.Client;
import unnamed.Utils;

/**
 * Bound service that runs a background script and relays messages between that script and the
 * clients bound through the messenger.
 */
public class ScriptService extends Service {

	// This keeps a reference to the service running for easy access	
	private static ScriptService sInstance = null;
	
	// Engine to run script
	private ScriptEng engine;
	
	// Used for messaging
	private Messenger messenger = new Messenger(new IncomingHandler(this));
	public String clientTag = "";
	public String serviceTag = "";
	public String currentApp = "";
	public HashMap<Integer, Client> clients = new HashMap<Integer, Client>();
	
	// Send bundle to all and remove dead clients
	private void sendToAll(Bundle b)
	{
		// Iterate over a copy, since dead clients are removed while sending
		for(Client cl : new ArrayList<Client>(clients.values()))
			sendTo(cl.messenger, b);
	}
	
	//Send a message bundle to a single client
	private void sendTo(Messenger dest, Bundle b) {
		try 
		{ 
			Log.d("Nxt", "Sending message to client");
			Message msg = Message.obtain(null, 0, 0, 0);
			msg.setData(b);
			dest.send(msg);
		} catch (RemoteException ex) { 
			// Remove dead client
			Log.d("Nxt", "Removing dead client");
			// Clients must be keyed by their messenger's hash code, or a dead client is never
			// removed from the map.
			clients.remove(dest.hashCode());
		}
	}
	
	// Send a message to connected clients
	public static void sendMessage(String command)  {
		// Until onCreate has set sInstance, messages are dropped.
		if(sInstance != null) {
			// Create bundle
			Bundle b = new Bundle(); 
			b.putString("cmd", "msg"); 
			b.putString("msg", command); 
			// Send to clients
			sInstance.sendToAll(b);
		}
	}
	
	// Decode and run the command
    public final void dispatchToScript(Message msg) {
    	Bundle data = msg.getData();
    	// The message must carry a "cmd" string; without one getBytes throws.
    	String theCommand = data.getString("cmd");		
		// Base64 keeps quotes and backslashes from breaking the JavaScript string literal. The
		// script side reverses it with atob, then escape plus decodeURIComponent turn the UTF-8
		// bytes back into characters. For example, "é" is bytes C3 A9, sent as "w6k=".
		String encodedCmd = Base64.encodeToString(theCommand.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		engine.runtime.scriptHost.fireEvent("if(typeof OnMessage=='function') OnMessage(decodeURIComponent(escape(atob(\\\"" +encodedCmd +"\\\"))))");    			
    }
	
	// Save the app for onCreate to read, and start the service
	public static void startScript(String name) {
		Context c = IOIOScript.appContext;
		// commit() writes synchronously, so the name is stored before onCreate reads it back
		// through loadPref.
		c.getSharedPreferences("spremote", Context.MODE_PRIVATE).edit().putString("_CurApp", name).commit();
		c.startService(new Intent(c, ScriptService.class));
	}
	
	/** Called when a client is binding to the service */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("Nxt", "Service: Binding");
		return messenger.getBinder();
	}
	
	/** Called when there is a configuration change */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("Nxt", "Service: Configuration changed");
		super.onConfigurationChanged(newConfig);
		IOIOScript.updateScreenMetrics(this);
	}	
	
	@Override
	public void onCreate() {
		// Create a new script engine
		Log.d("Nxt", "Service: Creating");
		// Set first so sendMessage calls made while the script loads reach clients.
		sInstance = this;	
		IOIOScript.updateScreenMetrics(this);
		engine = new ScriptEng(this, "");
		// Read name of our app package
		String appName = Utils.getAppName(this);
		Log.d("Nxt", "App Name = " +appName);
		// Only the DroidScript app itself picks the script by the saved _CurApp name. Other apps
		// always run their bundled Service.js.
		if(appName.equals("DroidScript")) {
			String curApp = Utils.loadPref(this, "_CurApp", "", "spremote");
			Log.d("Nxt", "Current App = " +curApp);
			engine.loadScript("/sdcard/DroidScript/" +curApp +"/Service.js");
			engine.runtime.sendCommand("SetData", "_PID_Svc," +android.os.Process.myPid());
		} else {
			engine.loadScript("/assets/user/Service.js");
		}
	}
	
	/** Called when we are shutting down */
	@Override
	public void onDestroy() {
		Log.d("Nxt", "Service: Destroying");
		engine.shutdown(true);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    Log.d("Nxt", "Starting service");
	    // The system restarts a sticky service after killing it, possibly with a null intent,
	    // which is not read here.
	    return START_STICKY;
	}

}
