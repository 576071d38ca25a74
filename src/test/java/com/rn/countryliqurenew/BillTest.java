package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import net.posprinter.service.PosprinterService;

public class BillTest extends TableServiceBase {

    @Test
    public void aRunningTablesBillIsGeneratedForItsCustomerPrintedAndSentBySms() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        Backend.exec("INSERT INTO tax_group (TaxGroupID, hotel_id, TaxGroupName, Percentage) VALUES (1, 1, 'GST', 5)");
        Backend.exec("UPDATE outlet SET EBillSms = '1'");
        Backend.exec("INSERT INTO sms_para (hotel_id, Authkey, route, country_code, SenderId, TemplateId, TemplateMsg)"
                + " VALUES (1, 'KEY1', '4', '91', 'GVREST', 'T1', 'Your bill of #amount# #link#')");
        Backend.exec("INSERT INTO pos_customer (hotel_id, cust_name, Mobile) VALUES (1, 'Ravi', '9876500001')");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("bill", printer);
            previous_kot table = start(tapTable("T1"));
            waitFor("the table's bill", () -> "378.00".equals(previous_kot.txt_bill_amount.getText().toString()));
            EditText mobile = table.findViewById(R.id.et_cust_mob_new);
            mobile.setText("9876500001");
            mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
            waitFor("the customer", () -> "Ravi".equals(((EditText) table.findViewById(R.id.et_cust_name_new)).getText().toString()));
            table.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the bill on the printer", () -> printer.text().contains("Paneer Tikka"));
            assertTrue(printer.text(), printer.text().contains("378"));
        }
        assertEquals("Bill Saved Successfully", toast());
        assertEquals("378.00,1,1", Backend.value("SELECT CONCAT(Bill_Amount, ',', cust_id, ',', table_id) FROM bill"));
        assertEquals("0", Backend.value("SELECT COUNT(*) FROM kot WHERE bill_id = 0"));
        waitFor("the e-bill SMS", () -> !Backend.value("SELECT message FROM sms_log").isEmpty());
        String sms = Backend.value("SELECT CONCAT(authkey, ' ', mobiles, ' ', message) FROM sms_log");
        assertTrue(sms, sms.startsWith("KEY1 9876500001 Your bill of 378.00 http://"));
        assertTrue(sms, sms.endsWith("bill_print_preview.php?invoice_id=1"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowPdfDocument.class)
    public void aBillSetToPreviewIsShownAndPrintedThroughThePrinterService() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        Backend.exec("UPDATE print_settings SET PrintType = '1' WHERE kind = 'bill'");
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        splash.loginPrefsEditor.putString("printer_addr", BluetoothPrinter.ADDRESS).commit();
        PosprinterService service = Robolectric.setupService(PosprinterService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PosprinterService.class), service.onBind(null));
        previous_kot table = start(tapTable("T1"));
        waitFor("the table's bill", () -> "360.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        table.findViewById(R.id.btn_place_order_new).performClick();
        Intent previewIntent = next(table);
        assertEquals(bill_preview.class.getName(), previewIntent.getComponent().getClassName());
        bill_preview preview = start(previewIntent);
        android.widget.TableLayout items = preview.findViewById(R.id.tbl_items);
        waitFor("the bill's lines", () -> shows(items, "Paneer Tikka"));
        assertEquals("360.00", ((android.widget.TextView) preview.findViewById(R.id.txt_bill_amount)).getText().toString());
        View root = preview.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);

        preview.findViewById(R.id.btn_print_bill).performClick();
        waitFor("the bill image on the Bluetooth printer", () -> bluetooth.text().contains("\u001dv0"));
        assertTrue(bluetooth.text().startsWith("\u001da\u001f"));

        Sales.deviceStorage();
        preview.findViewById(R.id.btn_share_bill).performClick();
        Intent share = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        android.net.Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rn.countryliqurenew.provider", pdf.getAuthority());
        java.io.File written = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "XpressHotel/" + pdf.getLastPathSegment());
        assertTrue(written + " written", written.getName().endsWith(".pdf") && written.length() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowPdfDocument.class)
    public void aPreviewedBillIsSentToAWhatsAppNumberAsALinkWhatsAppMayRead() throws Exception {
        unsettledBill(1, 360);
        logIn();
        previous_kot.Printer_typeid = "";
        bill_preview preview = start(new Intent(RuntimeEnvironment.getApplication(), bill_preview.class)
                .putExtra("invoice_id", "1").putExtra("share", "0"));
        waitFor("the bill's lines", () -> shows(preview.findViewById(R.id.tbl_items), "Paneer Tikka"));
        View root = preview.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        Sales.deviceStorage();
        ((EditText) preview.findViewById(R.id.et_mob_no)).setText("9876500001");
        preview.findViewById(R.id.btn_share_whatsapp).performClick();
        Intent sent = next(preview);
        assertEquals("com.whatsapp", sent.getPackage());
        android.net.Uri pdf = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.rn.countryliqurenew.provider", pdf.getScheme() + "://" + pdf.getAuthority());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anOrderIsBilledAndSettledInCashFromTheCartWithChange() throws Exception {
        menuAndTables();
        cashPayMode();
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        menu_card menu = start(tapTable("T1"));
        tapDish(menu, "Paneer Tikka");
        tapDish(menu, "Paneer Tikka");
        menu.findViewById(R.id.lay_cart).performClick();
        cart order = start(next(menu));
        waitFor("the cart settings", () -> !cart.Printer_id.isEmpty());
        order.findViewById(R.id.btn_settle).performClick();
        settle pay = start(next(order));
        android.widget.Spinner modes = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && !settle.str_print_flag.isEmpty());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("500");
        assertEquals("140.00", ((android.widget.TextView) pay.findViewById(R.id.txt_return_amount)).getText().toString());
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        pickPrinter(pay, 0);
        waitFor("the bill on the Bluetooth printer", () -> bluetooth.text().contains("Paneer Tikka"));
        assertEquals("360.00,0.00", Backend.value("SELECT CONCAT(Bill_Amount, ',', Bal_Amount) FROM bill"));
        assertEquals("360.00,140.00", Backend.value("SELECT CONCAT(ReceivedAmount, ',', ReturnAmount) FROM settlement"));
        assertEquals("2", Backend.value("SELECT ItemQty FROM bill_item"));
        assertEquals("360.00", Backend.value("SELECT Dr FROM account_entry WHERE Head = 'account' AND AccountId = 1"));
    }

    @Test
    public void anUnsettledBillIsPaidPartlyByCardAndTheRestOnCustomerCredit() throws Exception {
        unsettledBill(1, 360);
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName, Modetype_id) VALUES (2, 1, 'Card', '2')");
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName, Modetype_id, CreditTransfer) VALUES (3, 1, 'Credit', '2', '1')");
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (8, 1, 2, 'Sharma Traders')");
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        android.widget.TableLayout unsettled = board.getView().findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> unsettled.getChildCount() == 2);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents are dropped
        }
        android.view.ViewGroup row = (android.view.ViewGroup) unsettled.getChildAt(1);
        row.getChildAt(4).performClick();
        settle pay = start(next(screen));
        android.widget.Spinner modes = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && modes.getAdapter().getCount() == 2);
        modes.setSelection(0);
        modes.getOnItemSelectedListener().onItemSelected(modes, null, 0, 0);
        assertTrue(shown(pay.findViewById(R.id.lay_reference_no)));
        ((EditText) pay.findViewById(R.id.et_amount)).setText("100");
        ((EditText) pay.findViewById(R.id.et_reference_no)).setText("TXN42");
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the part payment", () -> "Settlement Saved Successfully".equals(toast()));
        assertEquals("260.00", Backend.value("SELECT Bal_Amount FROM bill"));

        pay = start(new Intent(RuntimeEnvironment.getApplication(), settle.class).putExtra("bill_amount", "360.00")
                .putExtra("bal_amount", "260.00").putExtra("bill_id", "1").putExtra("back_flag", "home"));
        android.widget.Spinner modes2 = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes2.getAdapter() != null && modes2.getAdapter().getCount() == 2);
        modes2.setSelection(1);
        modes2.getOnItemSelectedListener().onItemSelected(modes2, null, 1, 1);
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the customer message", () -> "Please Select Customer".equals(toast()));
        pay.findViewById(R.id.lay_add_cust).performClick();
        search_cust_exp customers = start(next(pay));
        android.widget.TableLayout list = customers.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> Screens.row(list, "Sharma Traders") != null);
        Screens.row(list, "Sharma Traders").performClick();
        assertEquals("8", settle.txt_cust_id.getText().toString());
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the bill settled", () -> "Bill Saved Successfully".equals(toast()));
        assertEquals("0.00", Backend.value("SELECT Bal_Amount FROM bill"));
        assertEquals("TXN42", Backend.value("SELECT reference_id FROM settlement WHERE Paymodeid = 2"));
        assertEquals("260.00", Backend.value("SELECT Dr FROM account_entry WHERE Head = 'ledger' AND LedgerId = 8"));
    }

    @Test
    public void aClearedOrLonePointAmountIsTakenAsNothingReceived() throws Exception {
        unsettledBill(1, 360);
        cashPayMode();
        logIn();
        settle pay = start(new Intent(RuntimeEnvironment.getApplication(), settle.class).putExtra("bill_amount", "360.00")
                .putExtra("bal_amount", "360.00").putExtra("bill_id", "1").putExtra("back_flag", "home"));
        android.widget.Spinner modes = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null);
        ((EditText) pay.findViewById(R.id.et_amount)).setText(".");
        assertEquals("360.00", ((android.widget.TextView) pay.findViewById(R.id.txt_balance_amount)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("");
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("home", () -> started(pay, home.class));
        assertEquals("360.00", Backend.value("SELECT Bal_Amount FROM bill"));
    }

    @Test
    public void aModifiedBillOfAHotelWithTwoSpacesInItsNameIsPrintedOnTheBluetoothPrinter() throws Exception {
        unsettledBill(1, 360);
        Backend.exec("UPDATE hotel SET hotel_name = 'Green  Valley'");
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        openHome("no");
        splash.loginPrefsEditor.putString("bill_id", "1").commit();
        view_bill bill = start(new Intent(RuntimeEnvironment.getApplication(), view_bill.class)
                .putExtra("get_local_data", "no").putExtra("bill_id", "1").putExtra("bal_amount", "360.00"));
        waitFor("the bill", () -> "360.00".equals(view_bill.txt_total.getText().toString()));
        bill.findViewById(R.id.btn_modify_bill).performClick();
        pickPrinter(bill, 0);
        waitFor("the bill on the Bluetooth printer", () -> bluetooth.text().contains("TOTAL"));
        assertTrue(bluetooth.text(), bluetooth.text().contains("Paneer Tikka"));
    }

    @Test
    public void aCartBillOfAHotelWithTwoSpacesInItsNameIsSettledAndPrintedWithNoEmptyCancelledSection() throws Exception {
        menuAndTables();
        cashPayMode();
        Backend.exec("UPDATE hotel SET hotel_name = 'Green  Valley'");
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        menu_card menu = start(tapTable("T1"));
        tapDish(menu, "Paneer Tikka");
        menu.findViewById(R.id.lay_cart).performClick();
        cart order = start(next(menu));
        waitFor("the cart settings", () -> !cart.Printer_id.isEmpty());
        order.findViewById(R.id.btn_settle).performClick();
        settle pay = start(next(order));
        android.widget.Spinner modes = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes", () -> modes.getAdapter() != null && !settle.str_print_flag.isEmpty());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("180");
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        pickPrinter(pay, 0);
        waitFor("the whole print on the Bluetooth printer", () -> bluetooth.text().endsWith("\u001dw\u0002"));
        assertTrue(bluetooth.text(), bluetooth.text().contains("Paneer Tikka"));
        assertFalse(bluetooth.text(), bluetooth.text().contains("-\n\n\n\n\u001dV1"));
    }

    @Test
    public void aBillIsTransferredToAnOccupiedRoomsGuest() throws Exception {
        unsettledBill(1, 180);
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName, Modetype_id, RoomTransfer) VALUES (4, 1, 'Room', '2', '1')");
        Backend.exec("INSERT INTO room_checkin (VoucherId, hotel_id, RoomId, RoomNo, CustomerId, CustomerName, CustomerMobile)"
                + " VALUES (5, 1, 3, '101', 77, 'Mr Rao', '9876500009')");
        logIn();
        settle pay = start(new Intent(RuntimeEnvironment.getApplication(), settle.class).putExtra("bill_amount", "180.00")
                .putExtra("bal_amount", "180.00").putExtra("bill_id", "1").putExtra("back_flag", "home"));
        android.widget.Spinner modes = pay.findViewById(R.id.spn_payment_mode);
        waitFor("the pay modes and rooms", () -> modes.getAdapter() != null
                && ((android.widget.Spinner) pay.findViewById(R.id.spn_room_no)).getAdapter() != null);
        modes.getOnItemSelectedListener().onItemSelected(modes, null, 0, 0);
        assertTrue(shown(pay.findViewById(R.id.lay_room_transfer)) && !pay.findViewById(R.id.et_amount).isEnabled());
        android.widget.Spinner rooms = pay.findViewById(R.id.spn_room_no);
        rooms.getOnItemSelectedListener().onItemSelected(rooms, null, 0, 0);
        waitFor("the room's guest", () -> "Mr Rao".equals(((EditText) pay.findViewById(R.id.et_cust_name_room_trans)).getText().toString()));
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the bill settled", () -> "Bill Saved Successfully".equals(toast()));
        assertEquals("4,101,180.00", Backend.value("SELECT CONCAT(Paymodeid, ',', room_no, ',', ReceivedAmount) FROM settlement"));
    }

    /** An unsettled bill of table T1 for one dish. */
    @Test
    public void aChargeDeletedFromABillIsTakenOffItsAmount() throws Exception {
        unsettledBill(1, 360);
        Backend.exec("INSERT INTO extra_charge (Charge_id, hotel_id, Charge_Name, Value, Type) VALUES"
                + " (1, 1, 'Service', 50, '1'), (2, 1, 'Packing', 20, '1')");
        openHome("no");
        splash.loginPrefsEditor.putString("bill_id", "1").commit();
        view_bill bill = start(new Intent(RuntimeEnvironment.getApplication(), view_bill.class)
                .putExtra("get_local_data", "no").putExtra("bill_id", "1").putExtra("bal_amount", "360.00"));
        waitFor("the bill", () -> "360.00".equals(view_bill.txt_total.getText().toString()));
        bill.findViewById(R.id.btn_more).performClick();
        waitFor("the more options", () -> bill.getWindow().getDecorView().findViewById(R.id.lay_extra_charges) != null);
        bill.getWindow().getDecorView().findViewById(R.id.lay_extra_charges).performClick();
        extra_charges charges = start(next(bill));
        android.widget.TableLayout list = charges.findViewById(R.id.tbl_charges);
        waitFor("the extra charges", () -> list.getChildCount() == 2);
        for (int row = 0; row < 2; row++) {
            ((android.widget.CheckBox) ((android.view.ViewGroup) list.getChildAt(row)).getChildAt(0)).setChecked(true);
        }
        charges.findViewById(R.id.btn_save).performClick();
        view_bill charged = start(next(charges));
        assertEquals("430.00", view_bill.txt_bill_amount.getText().toString());
        android.widget.ListView shown = view_bill.list_extra_ch;
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.img_txt_del).performClick();
        start(next(charged));
        assertEquals("1 380.00", view_bill.list_extra_ch.getAdapter().getCount() + " " + view_bill.txt_bill_amount.getText());
    }

    static void unsettledBill(int id, int amount) throws Exception {
        menuAndTables();
        Backend.exec("INSERT INTO bill (Invoice_id, hotel_id, Invoice_No, outlet_id, table_id, user_id, Sub_total, Taxable_Amount,"
                + " Bill_Amount, Bal_Amount) VALUES (?, 1, ?, 1, 1, 1, ?, ?, ?, ?)", id, id, amount, amount, amount, amount);
        Backend.exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate) VALUES (?, 11, ?, 180)", id, amount / 180);
    }

    @Test
    public void unsettledBillsOpenForPaymentOrViewing() throws Exception {
        unsettledBill(1, 360);
        Backend.exec("UPDATE hotel_settings SET Value = NULL WHERE code = 'Value_load_unsettled_bills'");
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View open = board.getView().findViewById(R.id.lay_unsettled_bills_open);
        waitFor("the unsettled-bills button", () -> shown(open) && board.outlet_list.size() == 1);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents are dropped
        }
        open.performClick();
        Unsettled_bills bills = start(next(screen));
        android.widget.TableLayout list = bills.findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> list.getChildCount() == 2);
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(1);
        assertTrue(shows(row, "Bal- 360.00"));
        row.getChildAt(4).performClick();
        Intent pay = next(bills);
        assertEquals(settle.class.getName(), pay.getComponent().getClassName());
        assertEquals("1,360.00", pay.getStringExtra("bill_id") + "," + pay.getStringExtra("bal_amount"));
        row.getChildAt(5).performClick();
        Intent view = next(bills);
        assertEquals(view_bill.class.getName(), view.getComponent().getClassName());
        assertEquals("1", splash.loginPreferences.getString("bill_id", ""));
    }

    @Test
    public void aBillIsModifiedWithAnAddedDishAChargeAndOneDishLessThenReprinted() throws Exception {
        unsettledBill(1, 360);
        Backend.exec("INSERT INTO extra_charge (Charge_id, hotel_id, Charge_Name, Value, Type) VALUES (1, 1, 'Service', 50, '1')");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("bill", printer);
            openHome("no");
            waitFor("the menu sync", () -> splash.loginPreferences.getString("save_data", "").equals("YES"));
            splash.loginPrefsEditor.putString("bill_id", "1").commit();
            view_bill bill = start(new Intent(RuntimeEnvironment.getApplication(), view_bill.class)
                    .putExtra("get_local_data", "no").putExtra("bill_id", "1").putExtra("bal_amount", "360.00"));
            waitFor("the bill", () -> "360.00".equals(view_bill.txt_total.getText().toString()));

            bill.findViewById(R.id.txt_add_item).performClick();
            menu_card menu = start(next(bill));
            tapDish(menu, "Veg Soup");
            menu.findViewById(R.id.lay_cart).performClick();
            bill = start(next(menu));
            assertEquals("450.00", view_bill.txt_total.getText().toString());

            bill.findViewById(R.id.btn_more).performClick();
            view_bill shown = bill;
            waitFor("the more options", () -> shown.getWindow().getDecorView().findViewById(R.id.lay_extra_charges) != null);
            shown.getWindow().getDecorView().findViewById(R.id.lay_extra_charges).performClick();
            extra_charges charges = start(next(bill));
            android.widget.TableLayout list = charges.findViewById(R.id.tbl_charges);
            waitFor("the extra charges", () -> list.getChildCount() == 1);
            ((android.widget.CheckBox) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).setChecked(true);
            charges.findViewById(R.id.btn_save).performClick();
            bill = start(next(charges));
            assertEquals("500.00", view_bill.txt_bill_amount.getText().toString());

            view_bill.lay_items.getChildAt(0).findViewById(R.id.decrease).performClick();
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("one dish less", () -> "320.00".equals(view_bill.txt_bill_amount.getText().toString()));
            bill.findViewById(R.id.btn_modify_bill).performClick();
            waitFor("the modified bill on the printer", () -> printer.text().contains("Veg Soup"));
            assertFalse(printer.text(), printer.text().contains("cusNA"));
        }
        assertEquals("320.00,1", Backend.value("SELECT CONCAT(Bill_Amount, ',', modified) FROM bill"));
        assertEquals("11:1:0,12:1:0,11:1:1", Backend.value("SELECT GROUP_CONCAT(CONCAT(MenuId, ':', ItemQty, ':', Cancelled)"
                + " ORDER BY BillItemId) FROM bill_item"));
        assertEquals("Service:50.00", Backend.value("SELECT CONCAT(Charge_Name, ':', Value) FROM bill_extra_charge"));
    }

    @Test
    public void todaysBillsAreListedReprintedAndCancelledWithAReason() throws Exception {
        settledBill();
        Backend.exec("INSERT INTO bill (Invoice_id, hotel_id, Invoice_No, status, c_reason) VALUES (9, 1, 9, 0, 'Duplicate bill')");
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        frg_bill bills = todaysBills();
        android.widget.TableLayout list = bills.getView().findViewById(R.id.tbl_bill_report);
        assertTrue(shows(list, "Cash"));
        billOptions(list);
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        options.findViewById(R.id.lay_print).performClick();
        pickPrinter(bills.getActivity(), 0);
        waitFor("the reprint on the Bluetooth printer", () -> bluetooth.text().contains("Paneer Tikka"));

        options.findViewById(R.id.lay_cancelbill).performClick();
        android.app.Dialog cancel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.AutoCompleteTextView reason = cancel.findViewById(R.id.resonx);
        reason.setText("Dupl");
        waitFor("the reasons used before", () -> reason.getAdapter() != null && reason.getAdapter().getCount() == 1);
        assertEquals("Duplicate bill", reason.getAdapter().getItem(0));
        reason.setText("Wrong table");
        cancel.findViewById(R.id.btnok).performClick();
        waitFor("the cancel answer", () -> "Deleted successfully".equals(toast()));
        assertEquals("0,Wrong table", Backend.value("SELECT CONCAT(status, ',', c_reason) FROM bill WHERE Invoice_id = 1"));
        assertEquals("0", Backend.value("SELECT SUM(active) FROM account_entry"));
    }

    @Test
    public void aBillsSettlementIsListedAndDeleted() throws Exception {
        settledBill();
        frg_bill bills = todaysBills();
        billOptions(bills.getView().findViewById(R.id.tbl_bill_report));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lay_save).performClick();
        Intent lines = next(bills.getActivity());
        assertEquals("1", lines.getStringExtra("bill_id"));
        settlment_cancel settlements = start(lines);
        android.widget.TableLayout list = settlements.findViewById(R.id.tbl_settlment_cancellations);
        waitFor("the settlements", () -> shows(list, "Cash"));
        clickText(list, "X");
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the delete answer", () -> "Settlement Deleted Successfully".equals(toast()));
        assertEquals("360.00", Backend.value("SELECT Bal_Amount FROM bill"));
        assertEquals("0", Backend.value("SELECT COUNT(*) FROM settlement"));
    }

    @Test
    public void aSettlementWhoseDeleteFailsIsNotReportedDeleted() throws Exception {
        settledBill();
        settlment_cancel settlements = start(new Intent(RuntimeEnvironment.getApplication(), settlment_cancel.class)
                .putExtra("bill_id", "1").putExtra("bill_no", "1"));
        android.widget.TableLayout list = settlements.findViewById(R.id.tbl_settlment_cancellations);
        waitFor("the settlements", () -> shows(list, "Cash"));
        splash.ip_address = "127.0.0.1:1";
        clickText(list, "X");
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the delete answer", () -> String.valueOf(toast()).toLowerCase().contains("settlement"));
        assertEquals("Unable to delete settlement", toast());
        assertFalse(started(settlements, home.class));
    }

    @Test
    public void runningTablesAreMergedAndTransferredFromTheDashboardSummary() throws Exception {
        menuAndTables();
        Backend.exec("INSERT INTO dining_table (TableID, hotel_id, outlet_id, TableName) VALUES (3, 1, 1, 'T3')");
        runningKot(1, 1, new int[]{11, 1, 180});
        runningKot(2, 2, new int[]{12, 1, 90});
        home screen = openHome("no");
        screen.lay_dashboard.performClick();
        dashboard board = start(next(screen));
        board.findViewById(R.id.txt_tab_summary).performClick();
        board.findViewById(R.id.lay_table_merge).performClick();
        merge_transfer merge = start(next(board));
        android.widget.Spinner base = merge.findViewById(R.id.spn_base_table);
        android.widget.Spinner other = merge.findViewById(R.id.spn_table_tobe_merge);
        waitFor("the running tables", () -> other.getAdapter() != null && other.getAdapter().getCount() == 1);
        assertEquals("T1", base.getSelectedItem().toString());
        assertEquals("T2", other.getSelectedItem().toString());
        merge.findViewById(R.id.btn_merge).performClick();
        waitFor("the merge", () -> "Saved Successfully".equals(toast()));
        assertEquals("1,1", Backend.value("SELECT GROUP_CONCAT(table_id ORDER BY KotId) FROM kot"));

        board.findViewById(R.id.lay_table_transfer).performClick();
        table_transfer transfer = start(next(board));
        android.widget.Spinner from = transfer.findViewById(R.id.spn_from_table);
        android.widget.Spinner to = transfer.findViewById(R.id.spn_to_table);
        waitFor("the tables", () -> to.getAdapter() != null && to.getAdapter().getCount() == 2);
        assertEquals(1, from.getAdapter().getCount());
        to.setSelection(1);
        to.getOnItemSelectedListener().onItemSelected(to, null, 1, 1);
        assertEquals("T3", to.getSelectedItem().toString());
        transfer.findViewById(R.id.btn_transfer).performClick();
        waitFor("the transfer", () -> "3,3".equals(Backend.value("SELECT GROUP_CONCAT(table_id) FROM kot")));
    }

    @Test
    public void aCustomerAppOrderIsAcceptedWithAChargeAndBilledOrRejected() throws Exception {
        menuAndTables();
        cashPayMode();
        Backend.exec("UPDATE hotel_settings SET Value = 1 WHERE code = 'Value_cust_ordering'");
        Backend.exec("INSERT INTO extra_charge (Charge_id, hotel_id, Charge_Name, Value, Type) VALUES (1, 1, 'Delivery', 30, '1')");
        Backend.exec("INSERT INTO customer_order (order_id, hotel_id, outlet_id, table_id, Mobileno) VALUES"
                + " (1, 1, 1, 2, '9876500005'), (2, 1, 1, 1, '9876500006')");
        Backend.exec("INSERT INTO customer_order_item (order_id, MenuId, ItemQty, ItemRate) VALUES (1, 11, 1, 180), (2, 12, 1, 90)");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("bill", printer);
            home screen = openHome("no");
            frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            View orders = board.getView().findViewById(R.id.lay_order_confirmation);
            waitFor("the customer orders button", () -> shown(orders) && board.outlet_list.size() == 1);
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // home's own start-up intents are dropped
            }
            orders.performClick();
            order_confirmation pending = start(next(screen));
            android.widget.TableLayout list = pending.findViewById(R.id.tbl_orders);
            waitFor("the pending orders", () -> list.getChildCount() == 2);
            list.getChildAt(0).performClick();
            Intent open = next(pending);
            assertEquals("1,T2,Restaurant", open.getStringExtra("order_id") + "," + open.getStringExtra("table_no") + ","
                    + open.getStringExtra("section_nm"));
            order_details order = start(open);
            waitFor("the order", () -> order_details.lay_items.getChildCount() == 1);
            order.findViewById(R.id.btn_more).performClick();
            waitFor("the order options", () -> order.getWindow().getDecorView().findViewById(R.id.lay_extra_charges) != null);
            order.getWindow().getDecorView().findViewById(R.id.lay_extra_charges).performClick();
            extra_charges_for_order charges = start(next(order));
            android.widget.TableLayout chargeList = charges.findViewById(R.id.tbl_charges);
            waitFor("the extra charges", () -> chargeList.getChildCount() == 1);
            ((android.widget.CheckBox) ((android.view.ViewGroup) chargeList.getChildAt(0)).getChildAt(0)).setChecked(true);
            charges.findViewById(R.id.btn_save).performClick();
            Intent back = next(charges);
            assertEquals("1", back.getStringExtra("order_id"));
            order_details charged = start(back);
            android.widget.Spinner modes = charged.findViewById(R.id.spn_payment_mode);
            waitFor("the order with its charge", () -> "210.00".equals(order_details.txt_bill_amount.getText().toString())
                    && modes.getAdapter() != null);
            charged.findViewById(R.id.btn_gen_bill).performClick();
            waitFor("the bill on the printer", () -> printer.text().contains("Paneer Tikka"));
            assertEquals("210.00,0.00,1,2", Backend.value("SELECT CONCAT(Bill_Amount, ',', Bal_Amount, ',', order_id, ',',"
                    + " table_id) FROM bill"));
            assertEquals("Delivery", Backend.value("SELECT Charge_Name FROM bill_extra_charge"));

            waitFor("the orders left", () -> list.getChildCount() == 1);
            list.getChildAt(0).performClick();
            order_details other = start(next(pending));
            waitFor("the other order", () -> order_details.lay_items.getChildCount() == 1);
            other.findViewById(R.id.btn_reject).performClick();
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("the rejection", () -> "Order Rejected Successfully".equals(toast()));
        }
        assertEquals("accepted,rejected", Backend.value("SELECT GROUP_CONCAT(status ORDER BY order_id) FROM customer_order"));
    }

    @Test
    public void aCustomerAppOrdersDiscountIsBilledWithItsPercentAndPrintedOnTheBluetoothPrinter() throws Exception {
        menuAndTables();
        cashPayMode();
        BluetoothPrinter bluetooth = new BluetoothPrinter();
        splash.loginPrefsEditor.putString("printer_addr", BluetoothPrinter.ADDRESS).commit();
        order_details order = customerAppOrder();
        order.findViewById(R.id.btn_more).performClick();
        waitFor("the order options", () -> order.getWindow().getDecorView().findViewById(R.id.lay_discount) != null);
        order.getWindow().getDecorView().findViewById(R.id.lay_discount).performClick();
        android.app.Dialog discount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.et_discount)).setText("18");
        discount.findViewById(R.id.btn_add_discount).performClick();
        waitFor("the discounted order", () -> "162.00".equals(order_details.txt_bill_amount.getText().toString()));
        order.findViewById(R.id.btn_gen_bill).performClick();
        waitFor("the bill on the Bluetooth printer", () -> bluetooth.text().contains("TOTAL"));
        assertTrue(bluetooth.text(), bluetooth.text().contains("Discount(10.00%)"));
        assertEquals("18.00,10.00", Backend.value("SELECT CONCAT(Discount_amount, ',', Discount_percentage) FROM bill"));
    }

    @Test
    public void aCustomerAppOrderIsBilledWithNoBluetoothPrinterPickedAndKotPrintOff() throws Exception {
        menuAndTables();
        cashPayMode();
        Backend.exec("UPDATE print_settings SET print_on = 0 WHERE kind = 'kot'");
        order_details order = customerAppOrder();
        order.findViewById(R.id.btn_gen_bill).performClick();
        waitFor("the missing printer", () -> "Printer Not Selected".equals(toast()));
        assertEquals("180.00", Backend.value("SELECT Bill_Amount FROM bill"));
    }

    /** A customer-app order of one Paneer Tikka at 180 on T2, opened from home as its order screen. */
    private order_details customerAppOrder() throws Exception {
        Backend.exec("INSERT INTO customer_order (order_id, hotel_id, outlet_id, table_id, Mobileno) VALUES (1, 1, 1, 2, '9876500005')");
        Backend.exec("INSERT INTO customer_order_item (order_id, MenuId, ItemQty, ItemRate) VALUES (1, 11, 1, 180)");
        openHome("no");
        order_details order = start(new Intent(RuntimeEnvironment.getApplication(), order_details.class)
                .putExtra("order_id", "1").putExtra("section_id", "1").putExtra("table_id", "2"));
        android.widget.Spinner modes = order.findViewById(R.id.spn_payment_mode);
        waitFor("the order", () -> order_details.lay_items.getChildCount() == 1 && modes.getAdapter() != null);
        return order;
    }

    @Test
    public void theDashboardShowsTheTabsTheRightsAllowWithTodaysBills() throws Exception {
        settledBill();
        Backend.exec("UPDATE hotel_settings SET Value = NULL WHERE code = 'Value_menuwise_tab'");
        home screen = openHome("no");
        screen.lay_dashboard.performClick();
        dashboard board = start(next(screen));
        assertTrue(!shown(board.findViewById(R.id.txt_tab_menuwise)));
        assertEquals("", splash.loginPreferences.getString("table_id", "x"));
        board.findViewById(R.id.lay_unsettled_bills_open).performClick();
        assertEquals(Unsettled_bills.class.getName(), next(board).getComponent().getClassName());
        board.findViewById(R.id.txt_tab_bills).performClick();
        frg_bill bills = (frg_bill) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("today's bills", () -> shows(bills.getView().findViewById(R.id.tbl_bill_report), "360.00"));
    }

    @Test
    public void theDigitalMenuIsShownAndItsLinkShared() throws Exception {
        menuAndTables();
        Backend.exec("UPDATE hotel_settings SET Value = 1 WHERE code = 'Value_share_digital_menu'");
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View share = board.getView().findViewById(R.id.lay_share_digital_menu);
        waitFor("the digital menu button", () -> shown(share) && board.outlet_list.size() == 1);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents are dropped
        }
        share.performClick();
        qr_menu_card menu = start(next(screen));
        android.widget.TableLayout dishes = menu.findViewById(R.id.tbl_menu);
        waitFor("the digital menu", () -> shows(dishes, "Veg Soup"));
        assertTrue(shows(dishes, "Starters") && shows(dishes, "180.00"));
        String link = ((android.widget.TextView) menu.findViewById(R.id.txt_menu_link)).getText().toString();
        assertEquals("http://" + splash.ip_address + "/digital_menu.php?hotel_id=1&outlet_id=1", link);
        menu.findViewById(R.id.btn_share).performClick();
        Intent sent = next(menu).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void aComplimentaryBillOwesNothingAndATableBilledElsewhereIsNotBilledTwice() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 1, 180});
        runningKot(2, 2, new int[]{12, 1, 90});
        Backend.exec("UPDATE print_settings SET print_on = 0 WHERE kind = 'bill'");
        Backend.exec("INSERT INTO complimentary_reason (hotel_id, reason_name) VALUES (1, 'Birthday guest')");
        previous_kot table = start(tapTable("T1"));
        waitFor("the table's bill", () -> "180.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        table.findViewById(R.id.btn_more).performClick();
        waitFor("the more options", () -> table.getWindow().getDecorView().findViewById(R.id.lay_complimentary) != null);
        table.getWindow().getDecorView().findViewById(R.id.lay_complimentary).performClick();
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.AutoCompleteTextView compli = reason.findViewById(R.id.et_compli);
        compli.setText("Birth");
        waitFor("the reasons used before", () -> compli.getAdapter() != null && compli.getAdapter().getCount() == 1);
        compli.setText(compli.getAdapter().getItem(0).toString());
        reason.findViewById(R.id.btnok).performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(toast()));
        assertEquals("3,0.00,Birthday guest", Backend.value("SELECT CONCAT(status, ',', Bal_Amount, ',', complementary_reason) FROM bill"));

        splash.loginPrefsEditor.putString("table_id", "2").putString("table_name", "T2").commit();
        previous_kot other = start(new Intent(RuntimeEnvironment.getApplication(), previous_kot.class));
        waitFor("the other table's bill", () -> "90.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        Backend.exec("UPDATE kot SET bill_id = 99 WHERE table_id = 2");
        other.findViewById(R.id.btn_place_order_new).performClick();
        waitFor("the refusal", () -> "Bill Already Generated".equals(toast()));
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM bill"));
    }

    @Test
    public void aDiscountRemovedFromATableIsNotBilledWithItsPercent() throws Exception {
        previous_kot discounted = start(next(discountedT1()));
        waitFor("the discounted bill", () -> "324.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        discounted.findViewById(R.id.txt_remove_discount).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        previous_kot plain = start(next(discounted));
        waitFor("the bill without discount", () -> "360.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        assertEquals("0.00,0.00", billsDiscount(plain));
    }

    @Test
    public void aDiscountLeftUnbilledOnATableIsNotBilledWithItsPercentOnTheNext() throws Exception {
        discountedT1();
        runningKot(2, 2, new int[]{12, 2, 90});
        previous_kot other = start(tapTable("T2"));
        waitFor("the other table's bill", () -> "180.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        assertEquals("0.00,0.00", billsDiscount(other));
    }

    @Test
    public void aBillTheServerFailsToSaveIsNotReportedSaved() throws Exception {
        previous_kot table = t1Bill();
        Backend.exec("DROP TABLE bill");
        table.findViewById(R.id.btn_place_order_new).performClick();
        waitFor("the failure", () -> "Unable to Connect".equals(toast()));
        assertFalse(started(table, home.class));
    }

    /** T1 running two dishes of 180 with bill printing off; its screen once the bill of 360.00 shows. */
    private previous_kot t1Bill() throws Exception {
        menuAndTables();
        runningKot(1, 1, new int[]{11, 2, 180});
        Backend.exec("UPDATE print_settings SET print_on = 0 WHERE kind = 'bill'");
        previous_kot table = start(tapTable("T1"));
        waitFor("the table's bill", () -> "360.00".equals(previous_kot.txt_bill_amount.getText().toString()));
        return table;
    }

    /** Bills the screen's table and gives the saved bill's discount amount and percent. */
    private static String billsDiscount(previous_kot screen) throws Exception {
        screen.findViewById(R.id.btn_place_order_new).performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(toast()));
        return Backend.value("SELECT CONCAT(Discount_amount, ',', Discount_percentage) FROM bill");
    }

    /** T1's bill of 360.00 given a discount of 36 from its more options; the table's screen. */
    private previous_kot discountedT1() throws Exception {
        previous_kot table = t1Bill();
        table.findViewById(R.id.btn_more).performClick();
        waitFor("the more options", () -> table.getWindow().getDecorView().findViewById(R.id.lay_discount) != null);
        table.getWindow().getDecorView().findViewById(R.id.lay_discount).performClick();
        android.app.Dialog discount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.et_discount)).setText("36");
        discount.findViewById(R.id.btn_add_discount).performClick();
        return table;
    }

    /** Bill 1 of table T1 for two dishes, settled in cash today. */
    static void settledBill() throws Exception {
        unsettledBill(1, 360);
        cashPayMode();
        Backend.exec("UPDATE bill SET Bal_Amount = 0");
        Backend.exec("INSERT INTO settlement (Settlementid, Invoice_id, Paymodeid, ReceivedAmount, user_id) VALUES (1, 1, 1, 360, 1)");
        Backend.exec("INSERT INTO account_entry (hotel_id, VoucherType, VoucherId, Head, AccountId, Dr, Note)"
                + " VALUES (1, 'settlement', 1, 'account', 1, 360, 'Settlement 1')");
    }

    /** Opens today's bills from the tables board's tile. */
    static frg_bill todaysBills() throws Exception {
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents are dropped
        }
        board.getView().findViewById(R.id.lay_bills).performClick();
        today_bills host = start(next(screen));
        frg_bill bills = (frg_bill) host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        android.widget.TableLayout list = bills.getView().findViewById(R.id.tbl_bill_report);
        waitFor("today's bills", () -> shows(list, "360.00"));
        return bills;
    }

    /** Taps the options cell ("M") of the first bill. */
    static void billOptions(android.widget.TableLayout list) {
        clickText(list, "M");
    }

    static void clickText(View view, String text) {
        if (!tap(view, text)) {
            throw new AssertionError("nothing shows " + text);
        }
    }

    private static boolean tap(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().equals(text)) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
