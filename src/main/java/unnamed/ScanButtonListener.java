/*
 * Click listener that starts discovery through the device list activity it holds, then sets the
 * clicked view to GONE so it leaves the layout.
 */
package unnamed;

import android.view.View;

import com.lanrino.ioioscript.DeviceListActivity;

/** Scan button: starts discovery and hides itself */
public class ScanButtonListener implements View.OnClickListener
{
	private DeviceListActivity activity;

	public ScanButtonListener(DeviceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		DeviceListActivity.triggerDiscovery(activity);
		v.setVisibility(View.GONE);
	}
}
