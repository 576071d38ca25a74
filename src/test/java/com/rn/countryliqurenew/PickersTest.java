/*
 * Robolectric tests for the party pickers that the expense form and the search screens open. Each
 * create-and-pick round goes from the form's ledger dialog to a picker, then to its "+" create
 * screen, and back to the form. Each round checks that a party saved there shows up in the
 * picker's table and that tapping it fills the form's name field. The search tests type into the
 * picker's name box and check what its table shows when a search matches nothing or fails.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.next;
import static com.rn.countryliqurenew.Finance.rows;
import static com.rn.countryliqurenew.Finance.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PickersTest extends JobTestBase {

    /** From the expense form's ledger dialog, opens a picker, creates a party through its "+" and picks it. */
    private static void addAndPick(add_expense form, int item, Class<? extends Activity> pickerClass,
                                   Class<? extends Activity> createClass, String name) throws Exception {
        click(form, R.id.lay_add_supp);
        Finance.idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Activity picker = next(form, pickerClass);
        picker.findViewById(R.id.fab_add_new).performClick();
        Activity create = next(picker, createClass);
        // A ledger create screen needs a ledger type chosen, while the other create screens need a
        // category, so the step branches on the screen's class.
        if (create instanceof add_ledger) {
            Spinner types = create.findViewById(R.id.spn_type);
            // Index 3 only exists once the adapter holds its four types, so the selection waits
            // for the adapter to fill.
            waitFor("the ledger types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
            types.setSelection(3);
            Finance.idle();
        } else {
            Finance.pickCategory(create, "General", "Misc");
        }
        type(create, R.id.et_ledger_name, name);
        click(create, R.id.btn_save);
        // The create screen finishing is the sign that the save went through, and only then can
        // the picker's table be expected to list the name.
        waitFor(name + " saved", () -> create.isFinishing());
        TableLayout parties = picker.findViewById(R.id.tbl_cust);
        waitFor(name + " in the picker", () -> rows(parties).contains(name));
        Finance.tapRow(parties, name);
        // All four party kinds land in the same txt_supp_name field, so this one check fits every
        // kind.
        assertEquals(name, text(form, R.id.txt_supp_name));
    }

    @Test
    public void eachPickersPlusCreatesAPartyThatIsThenPickedIntoTheForm() throws Exception {
        // This category is the "General"/"Misc" pair that pickCategory selects on the supplier,
        // employee and customer create screens.
        Finance.category(1, "General", "Misc");
        home screen = openHome("expense");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_voucher).performClick();
        add_expense form = next(screen, add_expense.class);
        // The four rounds share one form, so each pick replaces the name left by the one before.
        addAndPick(form, R.id.txt_add_supp, search_supplier.class, SupplierMaster_exp.class, "Fresh Farms");
        addAndPick(form, R.id.txt_add_ledger, search_ledger.class, add_ledger.class, "Bank loan");
        addAndPick(form, R.id.txt_add_emp, search_emp_exp.class, EmployeeMaster_exp.class, "Sunil Pawar");
        addAndPick(form, R.id.txt_add_cust, search_cust_exp.class, CustomerMaster_exp.class, "Anita Rao");
    }

    @Test
    public void aNameThatMatchesNoCustomerEmptiesTheList() throws Exception {
        Finance.party(5, 2, "Ravi Traders", 0);
        // The picker is built here without the home screen, so the hotel id is written to the
        // prefs before setup.
        splash.loginPrefsEditor.putString("hotel_id", "1").commit();
        search_cust_exp picker = Robolectric.buildActivity(search_cust_exp.class).setup().get();
        TableLayout customers = picker.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> rows(customers).contains("Ravi Traders"));
        type(picker, R.id.et_cust_name, "Zzz");
        settle();
        // An empty string from rows means the table has no rows left.
        assertEquals("", rows(customers));
    }

    @Test
    public void anEmployeeSearchThatFindsNothingOrFailsShowsNoEarlierList() throws Exception {
        Finance.party(9, 3, "Sunil Pawar", 0);
        splash.loginPrefsEditor.putString("hotel_id", "1").commit();
        search_emp_exp picker = Robolectric.buildActivity(search_emp_exp.class).setup().get();
        TableLayout employees = picker.findViewById(R.id.tbl_cust);
        waitFor("the employees", () -> rows(employees).contains("Sunil Pawar"));
        type(picker, R.id.et_cust_name, "Zzz");
        settle();
        assertEquals("", rows(employees));
        type(picker, R.id.et_cust_name, "Sunil");
        waitFor("the employee found", () -> rows(employees).contains("Sunil Pawar"));
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the search fails
        type(picker, R.id.et_cust_name, "Suni");
        settle();
        // After a failed search the table must be empty rather than still showing the earlier
        // "Sunil Pawar" result.
        assertEquals("", rows(employees));
    }
}
