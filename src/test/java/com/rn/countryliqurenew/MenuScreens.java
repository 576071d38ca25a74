package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Support for the menu-master tests: the drawer, the fragment shown, dialogs and table rows. */
final class MenuScreens {

    private MenuScreens() {
    }

    /** Clicks a drawer item of home (the drawer's header view holds them) and answers the fragment shown. */
    static Fragment openDrawerItem(home screen, int id) throws Exception {
        View header = screen.lay_item;
        while (header.getParent() instanceof View && !(header.getParent() instanceof ListView)) {
            header = (View) header.getParent();
        }
        header.findViewById(id).performClick();
        return fragment(screen);
    }

    static Fragment fragment(home screen) throws Exception {
        JobTestBase.waitFor("the fragment", () -> screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of a table's shown rows that hold any text, one string per row, cells joined by "|". */
    static List<String> rows(ViewGroup table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && !text(row).isEmpty()) {
                rows.add(text(row));
            }
        }
        return rows;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (!t.isEmpty()) {
                    b.append(b.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return b.toString();
    }

    /** Waits until a table shows a row with this text and answers that row. */
    static ViewGroup rowWith(TableLayout table, String cell) throws Exception {
        JobTestBase.waitFor("a row " + cell, () -> find(table, cell) != null);
        return find(table, cell);
    }

    private static ViewGroup find(TableLayout table, String cell) {
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (row instanceof ViewGroup && ("|" + text(row) + "|").contains("|" + cell + "|")) {
                return (ViewGroup) row;
            }
        }
        return null;
    }

    /** The latest shown dialog that holds a view with this id. */
    static Dialog dialogWith(int id) throws Exception {
        JobTestBase.waitFor("a dialog", () -> find(id) != null);
        return find(id);
    }

    private static Dialog find(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Answers "Yes" in the latest confirmation (the app puts "Yes" on the negative button). */
    static void confirm() {
        Dialog latest = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) latest).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    static void waitForToast(String text) throws Exception {
        JobTestBase.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start the given screen (skipping other intents) and answers that intent. */
    static Intent started(Activity activity, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        JobTestBase.waitFor("the start of " + screen.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
