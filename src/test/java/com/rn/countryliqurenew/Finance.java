package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import backend.Backend;

/** Test data and screen steps shared by the finance tests. */
final class Finance {

    private Finance() {
    }

    /** A pay mode, a counter and a money account holding that pay mode, with its opening balance. */
    static void account(int id, String name, double opening) throws Exception {
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName) VALUES (?, 1, ?)", id, name + " mode");
        Backend.exec("INSERT INTO counter (CounterId, hotel_id, CounterName, AccountId) VALUES (?, 1, ?, ?)", id, name + " counter", id);
        Backend.exec("INSERT INTO account (AccountId, hotel_id, AccountName, DisplayIndex, OpeningBalance, counter_id)"
                + " VALUES (?, 1, ?, ?, ?, ?)", id, name, id, opening, id);
        Backend.exec("INSERT INTO account_paymode (AccountId, PayModeId) VALUES (?, ?)", id, id);
    }

    /** A party of the ledger type (1 supplier, 2 customer, 3 employee, 4 other) with a debit opening. */
    static void party(int id, int type, String name, double opening) throws Exception {
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, Opning_Balance_Amount,"
                + " Opning_Credit_Debit) VALUES (?, 1, ?, ?, ?, '0')", id, type, name, opening);
    }

    static Fragment shown(home screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The next screen intent started, past requests without a component (home's permission request). */
    static Intent started(Activity from) throws Exception {
        JobTestBase.waitFor("a screen started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds the activity that the given one (or its fragment) started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = started(from);
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of a table's rows, one line per row, cells joined by "|" and trimmed. */
    static String rows(TableLayout table) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            out.append(rowText(table.getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    static String rowText(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString().trim();
        }
        StringBuilder out = new StringBuilder();
        ViewGroup cells = (ViewGroup) row;
        for (int c = 0; c < cells.getChildCount(); c++) {
            if (cells.getChildAt(c) instanceof TextView) {
                out.append(((TextView) cells.getChildAt(c)).getText().toString().trim()).append('|');
            }
        }
        return out.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the table's row whose text holds the given text. */
    static void tapRow(TableLayout table, String text) {
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof ViewGroup && rowText(table.getChildAt(i)).contains(text)) {
                table.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(table));
    }

    /** Taps the n-th image (0 first) of the table's row whose text holds the given text. */
    static void tapImage(TableLayout table, String text, int n) {
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (row instanceof ViewGroup && rowText(row).contains(text)) {
                ViewGroup cells = (ViewGroup) row;
                for (int c = 0; c < cells.getChildCount(); c++) {
                    if (cells.getChildAt(c) instanceof android.widget.ImageView && n-- == 0) {
                        cells.getChildAt(c).performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no such image in a row with " + text + " in\n" + rows(table));
    }

    /** Waits for a shown dialog to hold a text view with exactly this text, and taps it. */
    static void tapInDialog(String text) throws Exception {
        View[] found = new View[1];
        JobTestBase.waitFor("\"" + text + "\" in a dialog", () -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && (found[0] = find(dialog.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        found[0].performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** An expense category with one sub-category. */
    static void category(int id, String name, String sub) throws Exception {
        Backend.exec("INSERT INTO expense_category (CategoryId, hotel_id, CategoryName) VALUES (?, 1, ?)", id, name);
        Backend.exec("INSERT INTO expense_sub_category (SubCategoryId, hotel_id, CategoryId, SubCategoryName)"
                + " VALUES (?, 1, ?, ?)", id, id, sub);
    }

    /** Picks the category and sub-category through a ledger form's category dialogs. */
    static void pickCategory(Activity form, String cat, String sub) throws Exception {
        form.findViewById(R.id.lay_cat_sub_cat).performClick();
        tapInDialog(cat);
        tapInDialog(sub);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
