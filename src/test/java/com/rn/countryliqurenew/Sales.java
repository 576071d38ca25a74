package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Support for the sales report tests: bills in the shape table service writes them, and reading a report. */
final class Sales {

    private Sales() {
    }

    /** Pay modes Cash (1) and Card (2, a credit pay mode) and the customer ledger Ravi Traders (5). */
    static void payModesAndCustomer() throws Exception {
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName, CreditTransfer)"
                + " VALUES (1, 1, 'Cash', '0'), (2, 1, 'Card', '1')");
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (5, 1, 2, 'Ravi Traders')");
    }

    /**
     * A bill of outlet 1 at a time ("yyyy-MM-dd HH:mm", or null for now) with its lines {menu id, qty, rate}:
     * status 1 a sale, 0 cancelled, 3 complimentary; settled in full by the pay mode (0: not settled) for the
     * customer ledger (0: none). Answers its id.
     */
    static int bill(int no, String when, int table, int status, int payMode, int customer, int[]... lines) throws Exception {
        int amount = 0;
        for (int[] l : lines) {
            amount += l[1] * l[2];
        }
        int id = Integer.parseInt(Backend.value("SELECT COALESCE(MAX(Invoice_id), 0) + 1 FROM bill"));
        Backend.exec("INSERT INTO bill (Invoice_id, hotel_id, Invoice_No, outlet_id, table_id, user_id, Invoice_datetime,"
                + " Sub_total, Taxable_Amount, Bill_Amount, Bal_Amount, status) VALUES (?, 1, ?, 1, ?, 1,"
                + " COALESCE(CAST(? AS TIMESTAMP), CURRENT_TIMESTAMP), ?, ?, ?, ?, ?)",
                id, no, table, when, amount, amount, amount, payMode > 0 || status == 3 ? 0 : amount, status);
        for (int[] l : lines) {
            Backend.exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate) VALUES (?, ?, ?, ?)", id, l[0], l[1], l[2]);
        }
        if (payMode > 0) {
            Backend.exec("INSERT INTO settlement (Invoice_id, Paymodeid, ReceivedAmount, cust_id, user_id) VALUES (?, ?, ?, ?, 1)",
                    id, payMode, amount, customer);
        }
        return id;
    }

    /** Opens home, clicks the drawer item and starts the report it opens. */
    static <T extends Activity> T open(Function<home, View> item) throws Exception {
        home screen = JobTestBase.openHome("no");
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents
        }
        item.apply(screen).performClick();
        return TableServiceBase.start(JobTestBase.nextStarted(screen));
    }

    /** The lines of a report as shown: each shown row's texts joined by "|", a lone text as it is. */
    static List<String> shown(ViewGroup table) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof TextView) {
                lines.add(((TextView) child).getText().toString().trim());
                continue;
            }
            StringBuilder line = new StringBuilder();
            ViewGroup row = (ViewGroup) child;
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView && row.getChildAt(c).getVisibility() == View.VISIBLE) {
                    line.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText().toString().trim());
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Storage laid out as on a device, where the public Downloads folder lies in external storage (Robolectric
     * keeps them apart), and no file-provider roots kept from an earlier test's storage.
     */
    static void deviceStorage() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Taps a date field and picks the day in its date picker. */
    static void pickDate(Activity screen, int field, int year, int month, int day) throws Exception {
        JobTestBase.click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }
}
