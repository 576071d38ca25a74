/*
 * Lets the user pick a Bluetooth device and returns its MAC address to the calling activity as the
 * DeviceAddress extra. Paired devices fill the first list at start. The scan button starts
 * discovery, and DeviceReceiver fills the second list through the deviceList_found and adapter2 it
 * shares with this activity. Picking a row in either list cancels any running discovery and
 * finishes with RESULT_OK; leaving any other way keeps RESULT_CANCELED. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.rn.countryliqurenew;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class DeviceListActivity extends AppCompatActivity {
    ListView lv1, lv2;
    Button btn_scan;
    LinearLayout LLlayout;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Both lists hold "name\naddress" strings and back adapter1 and adapter2, so a clicked row's
     * position is directly its index here.
     */
    ArrayList<String> deviceList_bonded = new ArrayList<String>();
    ArrayList<String> deviceList_found = new ArrayList<String>();
    ArrayAdapter<String> adapter1, adapter2;
    DeviceReceiver myDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_list);
        // Set first so that Back, or any other exit without a pick, reports a cancel to the
        // caller.
        setResult(RESULT_CANCELED);

        // This is null on a device without Bluetooth. Every use below checks for that, so the
        // lists just stay empty.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        lv1 = (ListView) findViewById(R.id.listView1);
        lv2 = (ListView) findViewById(R.id.listView2);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        LLlayout = (LinearLayout) findViewById(R.id.ll1);
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceList_bonded);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceList_found);
        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);

        // The receiver gets the same list and adapter that lv2 shows, so found devices appear
        // there with no more code in this class.
        myDevice = new DeviceReceiver(deviceList_found, adapter2, lv2);
        // One receiver serves two filters: a device found, and discovery finished.
        registerReceiver(myDevice, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registerReceiver(myDevice, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the section holding the found-devices list.
                LLlayout.setVisibility(View.VISIBLE);
                // Skipped while a scan is already running, so repeated taps don't restart it.
                if (bluetoothAdapter != null && !bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.startDiscovery();
                }
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                return_device(deviceList_bonded.get(position));
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                return_device(deviceList_found.get(position));
            }
        });

        findAvalibleDevice();
    }

    private void findAvalibleDevice() {
        // Cleared first so that a second call doesn't list the paired devices twice.
        deviceList_bonded.clear();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> device = bluetoothAdapter.getBondedDevices();
            for (Iterator<BluetoothDevice> it = device.iterator(); it.hasNext(); ) {
                BluetoothDevice btd = it.next();
                deviceList_bonded.add(btd.getName() + '\n' + btd.getAddress());
            }
        }
        adapter1.notifyDataSetChanged();
    }

    // Each item reads "name\naddress"; its last 17 characters are the MAC address.
    private void return_device(String temp) {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        Intent intent = new Intent();
        // For the item "Printer\n00:11:22:33:44:55" this yields "00:11:22:33:44:55", whatever the
        // name's length.
        intent.putExtra("DeviceAddress", temp.substring(temp.length() - 17));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(myDevice);
    }
}
