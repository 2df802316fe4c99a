package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrino.ioioscript.DeviceListActivity;

/** A touched device ends the list with its address and name */
public class DeviceClickListener implements AdapterView.OnItemClickListener
{
	private DeviceListActivity activity;

	public DeviceClickListener(DeviceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Discovery is costly, and we're about to connect
		DeviceListActivity.getBluetoothAdapter(activity).cancelDiscovery();

		// The item is "name\naddress", the address being its last 17 chars
		String info = ((TextView)v).getText().toString();
		String address = info.substring(info.length() - 17);
		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_NAME, info.substring(0, info.length() - 17).trim());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
