package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class PrintSettingsTest extends JobTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a print settings screen from its drawer item once its printer types are listed. */
    private static <T extends android.app.Activity> T open(home screen, int item, Class<T> type, int spinner) throws Exception {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's storage permission request
        }
        screen.findViewById(item).performClick();
        T settings = Robolectric.buildActivity(type, nextStarted(screen)).setup().get();
        waitFor("the printer types", () -> ((Spinner) settings.findViewById(spinner)).getCount() == 5);
        return settings;
    }

    private static void saved(android.app.Activity screen) throws Exception {
        assertEquals(home.class.getName(), nextStarted(screen).getComponent().getClassName());
        waitFor("the toast", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNetworkBillPrinterSavedIsWhatHomeGivesThePrintJobs() throws Exception {
        try (NetworkPrinter printer = new NetworkPrinter()) {
            home screen = openHome("no");
            bill_print_settings bill = open(screen, R.id.lay_bill_print_settings, bill_print_settings.class, R.id.spn_bill_print_type);
            ((Spinner) bill.findViewById(R.id.spn_bill_print_type)).setSelection(3);
            waitFor("the address fields", () -> shown(bill.findViewById(R.id.lay_ip_port)));
            type(bill, R.id.et_ip_addr, "127.0.0.1");
            type(bill, R.id.et_port, String.valueOf(printer.port()));
            type(bill, R.id.et_bill_print_qty, "2");
            click(bill, R.id.btn_submit);
            saved(bill);

            home again = openHome("no");
            assertEquals("4", home.Printer_typeid);
            assertEquals("127.0.0.1", home.IPAddress);
            assertEquals(String.valueOf(printer.port()), home.Port);
            today_summery summary = Robolectric.buildActivity(today_summery.class).setup().get();
            click(summary, R.id.btn_print_summry);
            waitFor("the printer", () -> printer.text().startsWith("\u001B!\u0008"));
            bill_print_settings reopened = open(again, R.id.lay_bill_print_settings, bill_print_settings.class, R.id.spn_bill_print_type);
            waitFor("the saved settings", () -> text(reopened, R.id.et_port).equals(String.valueOf(printer.port())));
            assertEquals("2", text(reopened, R.id.et_bill_print_qty));
            assertEquals("Network", ((Spinner) reopened.findViewById(R.id.spn_bill_print_type)).getSelectedItem().toString());
        }
    }

    @Test
    public void aBluetoothBillPrinterIsPickedFromPairedOrFoundDevices() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("Counter printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        home screen = openHome("no");
        bill_print_settings bill = open(screen, R.id.lay_bill_print_settings, bill_print_settings.class, R.id.spn_bill_print_type);

        click(bill, R.id.btn_sel_dev);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView pairedList = dialog.findViewById(R.id.listView1);
        assertEquals("Counter printer\n00:11:22:33:44:55", pairedList.getAdapter().getItem(0));
        pairedList.performItemClick(null, 0, 0);
        assertEquals("00:11:22:33:44:55", text(bill, R.id.txt_printer_address));

        click(bill, R.id.btn_sel_dev);
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("Bar printer");
        bill.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        ListView foundList = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        waitFor("the found printer", () -> foundList.getAdapter().getCount() == 1);
        foundList.performItemClick(null, 0, 0);
        assertEquals("66:77:88:99:AA:BB", text(bill, R.id.txt_printer_address));
        assertEquals("66:77:88:99:AA:BB", splash.loginPreferences.getString("printer_addr", ""));
        click(bill, R.id.btn_submit);
        saved(bill);
    }

    @Test
    public void theBillAndKotDeviceListsKeepOneReceiverAndLeaveNoneBehind() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        for (Class<? extends android.app.Activity> type : Arrays.asList(bill_print_settings.class, kot_print_settings.class)) {
            ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(type).setup();
            click(screen.get(), R.id.btn_sel_dev);
            ShadowDialog.getLatestDialog().dismiss();
            click(screen.get(), R.id.btn_sel_dev);
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(found).size());
            screen.destroy();
            assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(found).size());
        }
    }

    @Test
    public void theKotScreenShowsAndSavesTheKotPrinterOnly() throws Exception {
        Backend.exec("UPDATE print_settings SET print_qty = CASE kind WHEN 'bill' THEN 3 WHEN 'kot' THEN 2 ELSE 5 END");
        home screen = openHome("no");
        kot_print_settings kot = open(screen, R.id.lay_kot_print_settings, kot_print_settings.class, R.id.spn_kot_print_type);
        waitFor("the KOT settings", () -> text(kot, R.id.et_kot_print_qty).equals("2"));
        ((Spinner) kot.findViewById(R.id.spn_kot_print_type)).setSelection(4);
        ((Spinner) kot.findViewById(R.id.spn_font_size)).setSelection(1);
        type(kot, R.id.et_ip_addr, "192.168.1.50");
        type(kot, R.id.et_port, "9100");
        ((CheckBox) kot.findViewById(R.id.chk_waiter_nm_print)).setChecked(true);
        click(kot, R.id.btn_submit);
        saved(kot);

        kot_print_settings reopened = open(openHome("no"), R.id.lay_kot_print_settings, kot_print_settings.class, R.id.spn_kot_print_type);
        waitFor("the KOT settings", () -> text(reopened, R.id.et_port).equals("9100"));
        assertEquals("Network Wi-Fi", ((Spinner) reopened.findViewById(R.id.spn_kot_print_type)).getSelectedItem().toString());
        assertEquals("Large", ((Spinner) reopened.findViewById(R.id.spn_font_size)).getSelectedItem().toString());
        assertTrue(((CheckBox) reopened.findViewById(R.id.chk_waiter_nm_print)).isChecked());
        assertEquals("3", Backend.value("SELECT print_qty FROM print_settings WHERE kind = 'bill'"));
    }

    @Test
    public void theKotScreenOpensWhenThePrinterTypesAnswerHasNoLists() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, 2); ex.getResponseBody().write("{}".getBytes()); ex.close(); });
        server.start();
        splash.ip_address = "127.0.0.1:" + server.getAddress().getPort();
        kot_print_settings kot = Robolectric.buildActivity(kot_print_settings.class).setup().get();
        settle();
        server.stop(0);
        assertEquals(0, ((Spinner) kot.findViewById(R.id.spn_kot_print_type)).getCount());
    }

    @Test
    public void theCombinedScreenRefusesZeroBillCopiesOnSubmit() throws Exception {
        home screen = openHome("no");
        frg_print_settings_selection print = Screens.open(screen, screen.lay_print_settings, frg_print_settings_selection.class);
        Spinner billType = print.getView().findViewById(R.id.spn_bill_print_type);
        waitFor("the print settings", () -> billType.getCount() == 5);
        ((EditText) print.getView().findViewById(R.id.et_bill_print_qty)).setText("0");
        print.getView().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("1", Backend.value("SELECT print_qty FROM print_settings WHERE kind = 'bill'"));
    }

    @Test
    public void theCombinedScreenSwitchesTheWaiterKotPrinterOnWithItsTypeAndCopies() throws Exception {
        home screen = openHome("no");
        frg_print_settings_selection print = Screens.open(screen, screen.lay_print_settings, frg_print_settings_selection.class);
        TableLayout table = print.getView().findViewById(R.id.tbl_settings);
        Spinner waiterType = print.getView().findViewById(R.id.spn_waiter_kot_type);
        waitFor("the print settings", () -> Screens.row(table, "Waiter KOT Print") != null && waiterType.getCount() == 5);
        assertEquals(null, Screens.row(table, "Discount"));
        assertFalse(waiterType.isEnabled());

        Screens.box(table, "Waiter KOT Print").performClick();
        assertTrue(waiterType.isEnabled());
        waiterType.setSelection(3);
        ((EditText) print.getView().findViewById(R.id.et_waiter_print_qty)).setText("3");
        print.getView().findViewById(R.id.btn_submit).performClick();
        nextStarted(screen);
        waitFor("the toast", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        waiter_kot_print_settings waiter = open(openHome("no"), R.id.lay_waiter_kot_print_settings,
                waiter_kot_print_settings.class, R.id.spn_kot_print_type);
        waitFor("the waiter KOT settings", () -> text(waiter, R.id.et_kot_print_qty).equals("3"));
        assertTrue(((CheckBox) waiter.findViewById(R.id.chk_kot_print)).isChecked());
        assertEquals("Network", ((Spinner) waiter.findViewById(R.id.spn_kot_print_type)).getSelectedItem().toString());
        ((CheckBox) waiter.findViewById(R.id.chk_kot_print)).setChecked(false);
        click(waiter, R.id.btn_submit);
        saved(waiter);
        assertEquals("", Backend.value("SELECT Value FROM hotel_settings WHERE Settingid = 16"));
    }
}
