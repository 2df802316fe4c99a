/*
 * Tests the Bluetooth device picker against Robolectric's shadow adapter. Each test sets the
 * adapter's bonded devices, builds DeviceListActivity with an address-filter extra and runs it
 * through setup, then checks its two lists, its scan button and the result it hands back. The
 * paired list is filled from the bonded set during setup, so that set must be in place before the
 * activity is built. The new-devices list fills only from ACTION_FOUND broadcasts sent after a
 * scan has started.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.lanrino.androidscriptfree.R;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class DeviceListActivityTest extends AppRun
{
	private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

	/**
	 * Builds a shadow device with a given name, address and bond state, so the activity sees
	 * paired and unpaired devices only through the bond state.
	 */
	private static BluetoothDevice device(String name, String address, int bond)
	{
		BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(bond);
		return d;
	}

	/**
	 * Set.of throws on a repeated device and gives an empty set when no device is passed, which is
	 * how the no-paired case is built.
	 */
	private ActivityController<DeviceListActivity> open(String filter, BluetoothDevice... paired)
	{
		shadowOf(bt).setBondedDevices(Set.of(paired));
		return Robolectric.buildActivity(DeviceListActivity.class, new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_FILTER, filter)).setup();
	}

	private static ListAdapter list(Activity a, int id)
	{
		return ((ListView)a.findViewById(id)).getAdapter();
	}

	@Test
	public void listsPairedDevicesMatchingTheFilter()
	{
		// The filter "00:11" is matched against the start of each address, so only Board stays,
		// shown as its name and address on two lines.
		Activity a = open("00:11", device("Board", "00:11:22:33:44:55", 12), device("Phone", "AA:11:22:33:44:55", 12)).get();
		assertEquals(1, list(a, R.id.paired_devices).getCount());
		assertEquals("Board\n00:11:22:33:44:55", list(a, R.id.paired_devices).getItem(0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_paired_devices).getVisibility());
		a = open("00:11").get();
		// With no bonded device the list still holds one row, the none-paired text.
		assertEquals(a.getString(R.string.none_paired), list(a, R.id.paired_devices).getItem(0));
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// When the adapter reports no Bluetooth support, the activity is expected to finish during
		// setup.
		assertTrue(open("").get().isFinishing());
	}

	@Test
	public void scanFindsNewDevicesAndReturnsTheTouchedOne()
	{
		DeviceListActivity a = open("00").get();
		View scan = a.findViewById(R.id.button_scan);
		scan.performClick();
		assertTrue(bt.isDiscovering());
		assertEquals(a.getString(R.string.scanning), a.getTitle().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_new_devices).getVisibility());
		assertEquals(View.GONE, scan.getVisibility());

		// Found: one new and matching, one not matching, one paired
		for (BluetoothDevice d : new BluetoothDevice[] { device("Bot", "00:AA:BB:CC:DD:EE", 10),
			device("Far", "11:AA:BB:CC:DD:EE", 10), device("Mine", "00:FF:BB:CC:DD:EE", 12) })
			a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		// "Far" fails the "00" prefix and "Mine" is already paired, so only "Bot" should reach the
		// new-devices list once discovery finishes and the looper has been drained.
		a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertEquals(1, list(a, R.id.new_devices).getCount());

		ListView found = a.findViewById(R.id.new_devices);
		TextView row = new TextView(a);
		row.setText((String)found.getAdapter().getItem(0));
		// The click listener is given a row whose text is the list item's "name\naddress" text;
		// the click must cancel discovery and return both parts as extras with RESULT_OK.
		found.getOnItemClickListener().onItemClick(found, row, 0, 0);
		assertFalse(bt.isDiscovering());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("00:AA:BB:CC:DD:EE", shadowOf(a).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		assertEquals("Bot", shadowOf(a).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_NAME));
	}

	@Test
	public void leavingCancelsDiscoveryAndUnregisters()
	{
		ActivityController<DeviceListActivity> c = open("");
		bt.startDiscovery();
		// The count is taken after setup, so the drop of two checked below shows that both
		// receivers the activity registered are gone after destroy.
		int receivers = shadowOf(c.get().getApplication()).getRegisteredReceivers().size();
		c.pause().stop().destroy();
		assertFalse(bt.isDiscovering());
		assertEquals(receivers - 2, shadowOf(c.get().getApplication()).getRegisteredReceivers().size());
	}
}
