package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Reading the store screens as a user sees them: the fragment home shows, table rows, the open dialog. */
final class StockScreens {

    private StockScreens() {
    }

    /** Lets the main looper's clock run on so that frames (layout, a spinner's first selection) happen. */
    static boolean frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return true;
    }

    /** The fragment in home's content frame, once pending transactions have run. */
    static Fragment content(home screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The rows of a table after its header, each as its shown cell texts joined by "|". */
    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            rows.add(texts((ViewGroup) table.getChildAt(i)));
        }
        return rows;
    }

    static String texts(ViewGroup row) {
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            View cell = row.getChildAt(c);
            if (cell instanceof TextView) {
                text.append(text.length() == 0 ? "" : "|").append(((TextView) cell).getText().toString().trim());
            }
        }
        return text.toString();
    }

    /** The dialog shown last that is still open. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no open dialog");
        }
        return dialog;
    }

    /** Picks suggestion i of an autocomplete field as a tap on it does, once the suggestions have come. */
    static void pick(android.widget.AutoCompleteTextView field, int i) throws Exception {
        JobTestBase.waitFor("suggestions for " + field.getText(), () -> field.getAdapter() != null && field.getAdapter().getCount() > i);
        field.getOnItemClickListener().onItemClick(null, null, i, 0);
    }

    /** Types the text into a picker's search field with the server at the address; answers the rows listed then. */
    static List<String> search(AutoCompleteTextView field, TableLayout table, String text, String server) throws Exception {
        String ours = splash.ip_address;
        splash.ip_address = server;
        field.setText(text);
        JobTestBase.settle();
        splash.ip_address = ours;
        return rows(table);
    }

    /** A picker that lists the row for the text keeps none of it for a text that matches nothing, nor when a search fails. */
    static void listsNoOldRows(AutoCompleteTextView field, TableLayout table, String text, String row) throws Exception {
        String up = splash.ip_address;
        assertEquals(Arrays.asList(row), search(field, table, text, up));
        assertEquals(Arrays.asList(), search(field, table, text + "x", up));
        search(field, table, text, up);
        assertEquals(Arrays.asList(), search(field, table, text.substring(1), "127.0.0.1:1"));
    }

    /** A store, a raw material with its unit and an employee: the data the stock vouchers use. */
    static void seedStock() throws Exception {
        backend.Backend.exec("INSERT INTO store (StorId, hotel_id, StoreName) VALUES (1, 1, 'Main Store'), (2, 1, 'Bar Store')");
        backend.Backend.exec("INSERT INTO unit (UnitId, hotel_id, UnitName) VALUES (1, 1, 'Kg')");
        backend.Backend.exec("INSERT INTO menu (MenuID, hotel_id, item_kind, MenuName, PurchaseUnit, UnitId, PurchaseRate,"
                + " StockManagement) VALUES (21, 1, 'raw', 'Sugar', 1, 1, 40, '1'), (22, 1, 'raw', 'Flour', 1, 1, 30, '1')");
        backend.Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (5, 1, 3, 'Ravi')");
    }

    /** An opening-stock voucher putting qty of an item into a store, as test data. */
    static void seedOpening(int store, int product, int qty) throws Exception {
        long voucher = 100 + product * 10 + store;
        backend.Backend.exec("INSERT INTO stock_voucher (VoucherId, hotel_id, kind, Refference_No, VoucherDate, from_store)"
                + " VALUES (?, 1, 'stock', 'S1', CURRENT_DATE, ?)", voucher, store);
        backend.Backend.exec("INSERT INTO stock_ledger (hotel_id, voucher_id, kind, EntryDate, store_id, product_id, io, qty, rate)"
                + " VALUES (1, ?, 'stock', CURRENT_DATE, ?, ?, 1, ?, 40)", voucher, store, product, qty);
        backend.Backend.exec("UPDATE stock_ledger SET amount = qty * rate WHERE voucher_id = ?", voucher);
    }

    /** The stock of an item in a store, from the ledger. */
    static String stock(int store, int product) throws Exception {
        return backend.Backend.value("SELECT CAST(SUM(l.io * (l.qty + l.free_qty)) AS INT) FROM stock_ledger l JOIN stock_voucher v"
                + " ON v.VoucherId = l.voucher_id AND v.active = 1 WHERE l.store_id = ? AND l.product_id = ?", store, product);
    }

    /** Waits for an activity of the class to be started (by any screen: they share one queue) and answers its intent. */
    static android.content.Intent started(Class<?> cls) throws Exception {
        android.content.Intent[] found = new android.content.Intent[1];
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        JobTestBase.waitFor("a started " + cls.getSimpleName(), () -> {
            android.content.Intent next;
            while (found[0] == null && (next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
