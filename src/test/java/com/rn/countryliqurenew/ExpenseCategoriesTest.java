/*
 * Exercises the expense category and sub-category screens hosted in home's content frame, adding,
 * renaming and listing entries through their dialogs and reading the table rows with Finance.rows.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ExpenseCategoriesTest extends JobTestBase {

    /**
     * Adding Salaries twice is refused with a toast and leaves the dialog open, so it is dismissed
     * by hand before the row's first image opens the rename dialog.
     */
    @Test
    public void categoriesAndSubCategoriesAreAddedRenamedAndListed() throws Exception {
        home screen = openHome("no");
        screen.expandableButton_cat.performClick();
        Finance.idle();
        View cats = Finance.shown(screen).getView();
        TableLayout catTable = cats.findViewById(R.id.tbl_cat);
        waitFor("the empty list", () -> shown(cats.findViewById(R.id.txt_notfound)));

        cats.findViewById(R.id.btn_new_cat).performClick();
        save(ShadowDialog.getLatestDialog(), "Salaries");
        waitFor("the new category", () -> rows(catTable).contains("1|Salaries|"));
        cats.findViewById(R.id.btn_new_cat).performClick();
        save(ShadowDialog.getLatestDialog(), "Salaries");
        waitFor("the refusal", () -> "This Category is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().dismiss();
        Finance.tapImage(catTable, "Salaries", 0);
        save(ShadowDialog.getLatestDialog(), "Staff salaries");
        waitFor("the renamed category", () -> rows(catTable).contains("1|Staff salaries|"));

        screen.expandableButton_sub_cat.performClick();
        Finance.idle();
        View subs = Finance.shown(screen).getView();
        Spinner spinner = subs.findViewById(R.id.spn_cat);
        // The spinner must hold the one category before a sub-category is added. The join below
        // confirms the sub-category landed under the renamed category.
        waitFor("the categories", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        subs.findViewById(R.id.btn_new_sub_cat).performClick();
        save(ShadowDialog.getLatestDialog(), "Kitchen staff");
        TableLayout subTable = subs.findViewById(R.id.tbl_sub_cat);
        waitFor("the new sub-category", () -> rows(subTable).contains("1|Kitchen staff|"));
        assertEquals("Staff salaries", Backend.value("SELECT c.CategoryName FROM expense_sub_category s"
                + " JOIN expense_category c ON c.CategoryId = s.CategoryId"));
    }

    /**
     * Both taps happen while the Backend class lock is held, so the sub-category screen is swapped
     * for the category screen before its load can finish.
     */
    @Test
    public void leavingTheSubCategoriesBeforeTheirCategoriesArriveIsNoCrash() throws Exception {
        home screen = openHome("no");
        synchronized (Backend.class) { // the backend answers nothing until the screen is left
            screen.expandableButton_sub_cat.performClick();
            Finance.idle();
            assertTrue(Finance.shown(screen) instanceof frg_sub_cat_exp);
            screen.expandableButton_cat.performClick();
            Finance.idle();
        }
        // Once the lock is released, settle lets the delayed answer reach the fragment that was
        // left. The test passes only if that causes no crash and the category screen is still
        // shown.
        settle();
        assertTrue(Finance.shown(screen) instanceof frg_cat_exp);
    }

    /**
     * Idles the main looper first so the just-opened dialog is ready, then fills its name field
     * and taps save. The caller waits for the outcome.
     */
    private static void save(Dialog dialog, String name) {
        Finance.idle();
        ((EditText) dialog.findViewById(R.id.et_table_nm)).setText(name);
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
    }
}
