package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/** Support for the settings and users tests: the fragment home shows, rows of the check-box tables, logging in as any user. */
final class Screens {

    private Screens() {
    }

    /** Clicks a drawer item of home and answers the fragment it shows, once its view is made (home's own
     * start-up intents, its storage permission request, are dropped first). */
    static <T extends Fragment> T open(home screen, View item, Class<T> type) throws Exception {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // dropped
        }
        item.performClick();
        JobTestBase.waitFor(type.getSimpleName(), () -> type.isInstance(shown(screen)) && shown(screen).getView() != null);
        return type.cast(shown(screen));
    }

    static Fragment shown(home screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row of a table that shows the text, or null. */
    static ViewGroup row(TableLayout table, String text) {
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView && !(row.getChildAt(c) instanceof CheckBox)
                        && ((TextView) row.getChildAt(c)).getText().toString().trim().equals(text)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The first check box of the row that shows the text. */
    static CheckBox box(TableLayout table, String text) {
        ViewGroup row = row(table, text);
        for (int c = 0; c < row.getChildCount(); c++) {
            if (row.getChildAt(c) instanceof CheckBox) {
                return (CheckBox) row.getChildAt(c);
            }
        }
        throw new AssertionError("no check box in the row " + text);
    }

    /** Logs in through the login screen and answers the intent it starts. */
    static Intent logInAs(String user, String password) throws Exception {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        JobTestBase.type(screen, R.id.et_user_name, user);
        JobTestBase.type(screen, R.id.et_password, password);
        JobTestBase.click(screen, R.id.btn_login);
        Intent next = JobTestBase.nextStarted(screen);
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
