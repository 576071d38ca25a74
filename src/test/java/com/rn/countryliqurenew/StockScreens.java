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
}
