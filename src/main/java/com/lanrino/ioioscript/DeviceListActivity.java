package com.lanrino.ioioscript;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lanrino.androidscriptfree.R;

import java.util.Set;

import unnamed.ScanButtonListener;
import unnamed.DeviceClickListener;
import unnamed.DiscoveryReceiver;

/**
 * Lists paired and newly discovered Bluetooth devices, optionally limited to addresses starting
 * with a filter. The result stays canceled unless a device is picked.
 */
public class DeviceListActivity extends Activity {
    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";
    public static String EXTRA_DEVICE_FILTER = "device_filter";
    
    // Member fields
    private BluetoothAdapter bluetoothAdapter;

    // Newly discovered devices
    private ArrayAdapter newDevicesAdapter;
    
    // Paired Devices
    private ArrayAdapter pairedAdapter;
    
    // Address filter    
    private String addressFilter;
    
    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);

	private void doDiscovery() {
        Log.d("DeviceListActivity", "doDiscovery()");

        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        
        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            // Discovery cannot restart while running, so it is cancelled first and a fresh scan
            // begins.
            bluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();		
	}	
    
    
    /**
     * Static accessors let the listener and receiver classes reach this activity's private state.
     */
    public static void triggerDiscovery(DeviceListActivity activity) {
        activity.doDiscovery();
	}
	
    
    public static BluetoothAdapter getBluetoothAdapter(DeviceListActivity activity) {
    	return activity.bluetoothAdapter;
    }
    
    public static String getAddressFilter(DeviceListActivity activity) {
    	return activity.addressFilter;
    }
    
    public static ArrayAdapter getNewDevicesAdapter(DeviceListActivity activity) {
    	return activity.newDevicesAdapter;
    }
    
    
    // The BroadcastReceiver that listens for discovered devices.
    private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);
        
        // Get device filter
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a filter string. An empty string lists every
        // device.
        addressFilter = extras.getString(EXTRA_DEVICE_FILTER);

        // Initialize the button to perform device discovery
        Button scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new ScanButtonListener(this));

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        pairedAdapter = new ArrayAdapter(this, R.layout.device_name);
        newDevicesAdapter = new ArrayAdapter(this, R.layout.device_name);

        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(itemClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver handles both found and finished broadcasts; onDestroy unregisters it once.
        this.registerReceiver(discoveryReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the activity closes with the canceled result. The receiver
        // registered above is still unregistered in onDestroy.
        if (bluetoothAdapter == null) { finish(); return; }

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // If there are paired devices, add each one to the ArrayAdapter
        boolean found = false;
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
            	// Case-sensitive prefix match: filter "00:12" keeps "00:12:6F:AA:BB:CC" and skips
            	// "00:13:...".
            	if(addressFilter.length() != 0 && !device.getAddress().startsWith(addressFilter))
            		continue;
                // Each row is the device name and address on two lines.
                pairedAdapter.add(device.getName() + "\n" + device.getAddress());
            	found = true;
            }
        }
        // The placeholder row also appears when paired devices exist but none pass the filter.
        if(!found) {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            pairedAdapter.add(noDevices);        
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            // Discovery runs at adapter level and would keep scanning after this activity is gone.
            bluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(discoveryReceiver);
    }

}
