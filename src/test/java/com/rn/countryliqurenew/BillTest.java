package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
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
    }
}
