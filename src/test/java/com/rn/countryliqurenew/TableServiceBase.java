/*
 * Gives the table-service tests their shared fixtures and navigation. SQL seeds, run through
 * Backend, set up the menu, tables, a cash pay mode and running KOTs, and printer settings are
 * pointed at a NetworkPrinter's port. Other helpers find a tile, grid row or nested TextView by
 * its text and click it. Intents the app starts are read from Robolectric's shadow activity and
 * made into real activities with start, so a test moves screen to screen by alternating a tap with
 * next and start. BluetoothPrinter fakes a bonded device and copies everything the app writes to
 * its socket into a buffer on a daemon thread, read back with text.
 */
package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** Support for the table-service jobs: a menu, tables, printers, and moving from screen to screen. */
public abstract class TableServiceBase extends JobTestBase {

    /** One sub-category "Starters" with two dishes, and tables T1 and T2 of the outlet. */
    static void menuAndTables() throws Exception {
        // Both dishes belong to sub-category 7; their rates are set per outlet in menu_rate.
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (7, 1, 'Starters')");
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuCode, MenuSubCategoryID) VALUES"
                + " (11, 1, 'Paneer Tikka', 'P1', 7), (12, 1, 'Veg Soup', 'S1', 7)");
        // For outlet 1, dish 11 costs 180 and dish 12 costs 90.
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (11, 1, 180), (12, 1, 90)");
        // Both tables belong to outlet 1, the outlet the rates above are set for.
        Backend.exec("INSERT INTO dining_table (TableID, hotel_id, outlet_id, TableName) VALUES (1, 1, 1, 'T1'), (2, 1, 1, 'T2')");
    }

    /** Points the printer settings of a kind (kot or bill) at the network printer. */
    static void networkPrinter(String kind, NetworkPrinter printer) throws Exception {
        // The port is bound as a string alongside kind, filling the two placeholders in order.
        Backend.exec("UPDATE print_settings SET printer_typid = 4, IPAddress = '127.0.0.1', Port = ? WHERE kind = ?",
                String.valueOf(printer.port()), kind);
    }

    /** A cash pay mode settling into a cash account. */
    static void cashPayMode() throws Exception {
        Backend.exec("INSERT INTO account (AccountId, hotel_id, AccountName) VALUES (1, 1, 'Cash Counter')");
        // The pay mode's AccountId 1 ties it to the cash account inserted just above.
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName, Modetype_id, AccountId) VALUES (1, 1, 'Cash', '1', 1)");
    }

    /** A running KOT on a table: its lines are {menu id, qty, rate}. */
    static void runningKot(int kotId, int table, int[]... lines) throws Exception {
        // kotId fills both KotId and KotNo, so the KOT number shown equals its id.
        Backend.exec("INSERT INTO kot (KotId, hotel_id, KotNo, outlet_id, table_id, user_id) VALUES (?, 1, ?, 1, ?, 1)",
                kotId, kotId, table);
        // Each line must hold at least three values, in the order menu id, qty, rate.
        for (int[] l : lines) {
            Backend.exec("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", kotId, l[0], l[1], l[2]);
        }
    }

    /** Opens home, waits for the menu sync and the table tiles, and taps the table's tile. */
    static Intent tapTable(String name) throws Exception {
        home screen = openHome("no");
        // The board is only used once the menu sync has set save_data to "YES" in the splash
        // preferences.
        waitFor("the menu sync", () -> splash.loginPreferences.getString("save_data", "").equals("YES"));
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView tiles = board.getView().findViewById(R.id.RecyclerView_table);
        // The tiles load asynchronously, so the search waits until the adapter has at least one.
        waitFor("the table tiles", () -> tiles.getAdapter().getItemCount() > 0);
        return tapTile(screen, tiles, name);
    }

    /** Lays out a grid of outlet or table tiles and taps the one of that name; answers the intent it starts. */
    static Intent tapTile(Activity screen, RecyclerView tiles, String name) throws Exception {
        // Intents already queued are drained first, so the intent returned afterwards is the one
        // the tap started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents are dropped
        }
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind its tiles as
        // children. Only those children are searched, so a tile outside that area would not be
        // found.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            // Outlet and table tiles both show their name in outlet_name; the match is exact.
            if (((android.widget.TextView) tile.findViewById(R.id.outlet_name)).getText().toString().equals(name)) {
                tile.performClick();
                return nextStarted(screen);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Starts the activity an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so an intent without an explicit
        // component fails here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the dish of that name in menu_card's grid. */
    static void tapDish(menu_card menu, String name) {
        AdapterView<?> grid = menu.findViewById(R.id.grid_dishes);
        // Each row is built from the adapter rather than taken from the grid's children, so no
        // layout pass is needed to find it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((android.widget.TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                // The click goes to lay_list_item inside the row, not to the row view itself.
                row.findViewById(R.id.lay_list_item).performClick();
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /** Whether a TextView under the view shows the text. */
    static boolean shows(View view, String text) {
        // The match uses contains, and the search goes depth-first through every child group.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Intent next(Activity activity) throws Exception {
        return nextStarted(activity);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so a later next still gets it; with
     * nothing started this returns false.
     */
    static boolean started(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /** Runs the Bluetooth printer picker the activity started and hands its answer back to the activity. */
    static void pickPrinter(Activity activity, int position) throws Exception {
        // A one-element array lets the waiting lambda hand out the intent it found.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("the printer picker", () -> {
            // Each call takes one request off the queue, so requests for other screens are dropped
            // until the picker's arrives.
            request[0] = shadowOf(activity).getNextStartedActivityForResult();
            return request[0] != null && request[0].intent.getComponent() != null
                    && request[0].intent.getComponent().getClassName().equals(DeviceListActivity.class.getName());
        });
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, request[0].intent).setup().get();
        android.widget.ListView paired = picker.findViewById(R.id.listView1);
        // The clicked position also serves as the item id.
        paired.performItemClick(null, position, position);
        // The picker's result code and intent are delivered back to the activity as the answer to
        // its own request.
        shadowOf(activity).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A paired Bluetooth printer: collects what the app writes to its socket. */
    static final class BluetoothPrinter {
        /**
         * The fixed address is how the fake device is looked up from the adapter.
         */
        static final String ADDRESS = "00:11:22:33:44:55";
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        /**
         * The connect and scan permissions are granted before the adapter is touched, so the app's
         * Bluetooth calls are not refused.
         */
        BluetoothPrinter() throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
            shadowOf(device).setName("Kitchen Printer");
            // This device is the only bonded one, so the picker lists just it at position 0.
            shadowOf(adapter).setBondedDevices(Collections.singleton(device));
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                    UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // Bytes the app writes to this socket's output can be read from this sink.
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            // Reads go on forever: a failed read waits 20 ms and tries again, and only an
            // interrupt ends the thread.
            Thread reader = new Thread(() -> {
                byte[] buf = new byte[4096];
                while (true) {
                    try {
                        int n = sink.read(buf);
                        if (n > 0) {
                            // Writes and text() both lock received, so a read never sees a
                            // half-copied chunk.
                            synchronized (received) {
                                received.write(buf, 0, n);
                            }
                        }
                    } catch (Exception writerGone) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            // As a daemon, the reader does not keep the JVM alive after the tests finish.
            reader.setDaemon(true);
            reader.start();
        }

        String text() {
            synchronized (received) {
                // ISO_8859_1 turns each byte into one char, so printer control bytes survive
                // unchanged next to the printed text.
                return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }
    }
}
