/*
 * Handles the Bluetooth broadcasts that DeviceListActivity registers it for, and fills that
 * activity's found-devices list. A found device is appended once, matched by its exact
 * "name\naddress" string, and the adapter is told of the change. When discovery ends, the list
 * view is enabled and refreshed.
 */
package com.rn.countryliqurenew;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Bluetooth discovery: each device found is added to the list as "name\naddress" (the callers cut
 * the last 17 characters as the MAC address).
 */
public class DeviceReceiver extends BroadcastReceiver {
    /**
     * This is the same list object the activity's adapter shows, so adding to it is what makes
     * rows appear.
     */
    private ArrayList<String> deviceList_found;
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public DeviceReceiver(ArrayList<String> deviceList_found, ArrayAdapter<String> adapter, ListView listView) {
        this.deviceList_found = deviceList_found;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                String item = device.getName() + '\n' + device.getAddress();
                // A device can be reported more than once during one scan; comparing the full
                // string keeps one row per name and address pair.
                if (!deviceList_found.contains(item)) {
                    deviceList_found.add(item);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            listView.setEnabled(true);
            adapter.notifyDataSetChanged();
        }
    }
}
