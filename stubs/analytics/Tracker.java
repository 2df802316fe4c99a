/*
 * Stand-in for the usage tracker (an analytics service, not rebuilt here): it only logs each event.
 */
package analytics;

import android.util.Log;

public class Tracker
{
	public void trackEvent(String category, String action)
	{
		Log.d("Tracker", category + ": " + action);
	}
}
