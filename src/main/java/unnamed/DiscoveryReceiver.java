/*
 * Receives Bluetooth discovery broadcasts for the device list activity. Each found device that
 * isn't already paired, and whose address starts with the activity's filter, is added to the new
 * devices list as "name\naddress", the format the click listener splits by its last 17 chars. When
 * discovery finishes, the title progress spinner is hidden.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrino.ioioscript.DeviceListActivity;

/** Adds found devices to the new devices list */
public class DiscoveryReceiver extends BroadcastReceiver
{
	private DeviceListActivity activity;

	public DiscoveryReceiver(DeviceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// An empty filter lets every address through; eg. "00:11" keeps only addresses
			// starting with those chars.
			String filter = DeviceListActivity.getAddressFilter(activity);
			// Paired devices are listed already
			if (device.getBondState() != BluetoothDevice.BOND_BONDED
				&& (filter.length() == 0 || device.getAddress().startsWith(filter)))
				DeviceListActivity.getNewDevicesAdapter(activity).add(device.getName() + "\n" + device.getAddress());
		}
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
		{
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}
}
