package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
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

    /** A store, a raw material with its unit and an employee: the data the stock vouchers use. */
    static void seedStock() throws Exception {
        backend.Backend.exec("INSERT INTO store (StorId, hotel_id, StoreName) VALUES (1, 1, 'Main Store'), (2, 1, 'Bar Store')");
        backend.Backend.exec("INSERT INTO unit (UnitId, hotel_id, UnitName) VALUES (1, 1, 'Kg')");
        backend.Backend.exec("INSERT INTO menu (MenuID, hotel_id, item_kind, MenuName, PurchaseUnit, UnitId, PurchaseRate,"
                + " StockManagement) VALUES (21, 1, 'raw', 'Sugar', 1, 1, 40, '1'), (22, 1, 'raw', 'Flour', 1, 1, 30, '1')");
        backend.Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (5, 1, 3, 'Ravi')");
    }
}
