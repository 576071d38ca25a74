/*
 * Drives home's ledger screens end to end against the seeded backend. Each test seeds rows through
 * Backend, opens home on a fragment flag, creates or modifies a supplier, customer, employee or
 * other ledger through its form, and checks both the list home shows afterwards and the stored
 * row. saveAndList joins each form's save to the home screen it returns to: it checks the flag
 * that comes back and waits for the named row. Other tests point splash.ip_address at a port with
 * no listener, or use emptyAnswers(), to cover failed deletes, answers without rows and answers
 * that arrive after the list has been replaced.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.next;
import static com.rn.countryliqurenew.Finance.rows;
import static com.rn.countryliqurenew.Finance.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;

public class LedgersTest extends JobTestBase {

    /** Saves a ledger form and answers the ledger list that home then shows. */
    private static TableLayout saveAndList(Activity form, String flag, String name) throws Exception {
        // click settles first, so any loads still running on the form finish before the save is
        // sent.
        click(form, R.id.btn_save);
        // The intent the form starts after saving carries the flag home uses to pick its list
        // fragment. A wrong flag would open home on another list, so the flag is asserted before
        // home is built.
        Intent back = Finance.started(form);
        assertEquals(flag, back.getStringExtra("frg_flag"));
        // Robolectric does not start the new activity by itself, so home is built from the
        // returned intent and this new instance is the list that gets checked.
        home list = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout table = Finance.shown(list).getView().findViewById(R.id.tbl_supplier);
        // The name is looked for as part of the table's rows text. Passing "1|Fresh Farms|" rather
        // than the bare name also checks the cell that comes before it.
        waitFor(name + " listed", () -> rows(table).contains(name));
        return table;
    }

    @Test
    public void aSupplierIsCreatedListedAndModified() throws Exception {
        // Seeds the category and sub-category pair that pickCategory chooses on the form below.
        Finance.category(1, "Purchases", "Vegetables");
        home screen = openHome("supplier_exp");
        // btn_new_supplier is the new-entry button on every ledger list in these tests, whatever
        // the ledger type.
        Finance.shown(screen).getView().findViewById(R.id.btn_new_supplier).performClick();
        SupplierMaster_exp form = next(screen, SupplierMaster_exp.class);
        type(form, R.id.et_ledger_name, "Fresh Farms");
        type(form, R.id.et_banknm, "State Bank");
        Finance.pickCategory(form, "Purchases", "Vegetables");
        TableLayout suppliers = saveAndList(form, "supplier_exp", "1|Fresh Farms|");
        // Reads the stored column straight from the database, so the bank name is proved to be
        // saved and not only listed.
        assertEquals("State Bank", Backend.value("SELECT Bank_Name FROM ledger WHERE LedgerName = 'Fresh Farms'"));

        // Image index 0 in a row opens its modify screen. The delete tests use index 1, which asks
        // for a confirmation instead.
        Finance.tapImage(suppliers, "Fresh Farms", 0);
        // The table's context is the home activity built in saveAndList, and the modify screen is
        // started from that activity.
        modify_supplier_exp modify = next((Activity) suppliers.getContext(), modify_supplier_exp.class);
        // The modify screen fills its fields from a background load, so nothing is read until the
        // name field shows the saved name.
        waitFor("the supplier's details", () -> text(modify, R.id.et_ledger_name).equals("Fresh Farms"));
        // The category is shown as "category : sub-category", built from the pair picked on
        // creation.
        assertEquals("Purchases : Vegetables", text(modify, R.id.txt_cat_sub_cat));
        type(modify, R.id.et_ledger_name, "Fresh Farms Co");
        // Expecting row 1 to carry the new name shows the modify screen updates the ledger rather
        // than adding a second one.
        saveAndList(modify, "supplier_exp", "1|Fresh Farms Co|");
    }

    @Test
    public void aCustomerIsCreatedWithItsCounterAndModified() throws Exception {
        Finance.category(1, "Debtors", "Regular");
        Backend.exec("INSERT INTO counter (CounterId, hotel_id, CounterName) VALUES (1, 1, 'Bar counter')");
        home screen = openHome("cust_exp");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_supplier).performClick();
        CustomerMaster_exp form = next(screen, CustomerMaster_exp.class);
        // The counter spinner gets its adapter only once the counters have loaded. Filling the
        // form before that would race the load.
        waitFor("the counters", () -> ((Spinner) form.findViewById(R.id.spn_counter)).getAdapter() != null);
        type(form, R.id.et_ledger_name, "Anita Rao");
        type(form, R.id.et_mobile, "9822011111");
        Finance.pickCategory(form, "Debtors", "Regular");
        TableLayout customers = saveAndList(form, "cust_exp", "1|Anita Rao|");

        Finance.tapImage(customers, "Anita Rao", 0);
        modify_customer_exp modify = next((Activity) customers.getContext(), modify_customer_exp.class);
        waitFor("the customer's details", () -> text(modify, R.id.et_mobile).equals("9822011111"));
        // The modify screen selects the counter saved with the customer, here the only seeded one.
        assertEquals("Bar counter", ((Spinner) modify.findViewById(R.id.spn_counter)).getSelectedItem().toString());
        type(modify, R.id.et_ledger_name, "Anita S Rao");
        type(modify, R.id.et_banknm, "New Bank");
        saveAndList(modify, "cust_exp", "1|Anita S Rao|");
        // The bank name was typed only on the modify screen, so this checks the modify save
        // reaches storage.
        assertEquals("New Bank", Backend.value("SELECT Bank_Name FROM ledger WHERE LedgerName = 'Anita S Rao'"));
    }

    @Test
    public void anEmployeeIsCreatedAndTheEmployeeMasterKeepsItsHrDetails() throws Exception {
        Finance.category(1, "Salaries", "Kitchen");
        home screen = openHome("emp_exp");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_supplier).performClick();
        EmployeeMaster_exp form = next(screen, EmployeeMaster_exp.class);
        type(form, R.id.et_ledger_name, "Sunil Pawar");
        Finance.pickCategory(form, "Salaries", "Kitchen");
        // The table returned by saveAndList belongs to the new home activity, so its context is
        // cast to reach that activity's drawer button.
        home master = (home) saveAndList(form, "emp_exp", "1|Sunil Pawar|").getContext();
        master.expandableButton_employee_master.performClick();
        // Lets the fragment switch run before the shown fragment is looked up, so the employee
        // master's table is read rather than the expense list's.
        Finance.idle();
        TableLayout employees = Finance.shown(master).getView().findViewById(R.id.tbl_supplier);
        waitFor("the employees", () -> rows(employees).contains("Sunil Pawar"));
        Finance.tapImage(employees, "Sunil Pawar", 0);
        // The employee master opens modify_employee, an HR form separate from the _exp ledger
        // forms.
        modify_employee hr = next(master, modify_employee.class);
        waitFor("the employee's details", () -> text(hr, R.id.et_ledger_name).equals("Sunil Pawar"));
        // These fields only need some text. The check afterwards looks only at PAN and email.
        for (int id : new int[] {R.id.et_mobile, R.id.et_country, R.id.et_state, R.id.et_addressline1,
                R.id.et_address_line2, R.id.et_adhar_no}) {
            type(hr, id, "1");
        }
        type(hr, R.id.et_email, "sunil@mail.in");
        type(hr, R.id.et_panno, "ABCDE1234F");
        click(hr, R.id.btn_save);
        Intent back = Finance.started(hr);
        assertEquals("Modified Successfully", ShadowToast.getTextOfLatestToast());
        home after = Robolectric.buildActivity(home.class, back).setup().get();
        // After the HR save, home opened with the returned intent shows the employee master, not
        // the ledger list.
        assertTrue(Finance.shown(after) instanceof frg_employee);
        // Both columns are read in one query, as "PAN email", so a single comparison covers the
        // two fields.
        assertEquals("ABCDE1234F sunil@mail.in", Backend.value("SELECT CONCAT(PAN_No, ' ', EmailId) FROM ledger WHERE LedgerName = 'Sunil Pawar'"));
    }

    @Test
    public void anOtherLedgerIsCreatedAndListed() throws Exception {
        home screen = openHome("ledger");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_supplier).performClick();
        add_ledger form = next(screen, add_ledger.class);
        Spinner types = form.findViewById(R.id.spn_type);
        // Waits until the type spinner holds exactly four entries. Setting position 3, the last
        // one, any earlier would pick from a half-loaded list.
        waitFor("the ledger types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.setSelection(3);
        Finance.idle();
        type(form, R.id.et_ledger_name, "Bank loan");
        saveAndList(form, "ledger", "1|Bank loan|");
    }

    @Test
    public void aDeletedLedgerLeavesTheListAndIsRestoredFromTheDeletedOnes() throws Exception {
        Finance.party(7, 1, "Old Supplier", 0);
        home screen = openHome("supplier_exp");
        View list = Finance.shown(screen).getView();
        TableLayout suppliers = list.findViewById(R.id.tbl_supplier);
        waitFor("the supplier", () -> rows(suppliers).contains("Old Supplier"));
        // Image index 1 is the row's delete icon. The dialog's android.R.id.button2 is its
        // negative button, which carries the confirming answer in these dialogs.
        Finance.tapImage(suppliers, "Old Supplier", 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the deletion", () -> "Supplier Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Finance.idle();
        // The shown fragment is looked up again after the deletion, so the checks read the list
        // home shows now and not the view captured before.
        View fresh = Finance.shown(screen).getView();
        waitFor("the empty list", () -> shown(fresh.findViewById(R.id.txt_notfound)));
        assertFalse(rows(fresh.findViewById(R.id.tbl_supplier)).contains("Old Supplier"));

        // The deleted list is loaded into the same fragment view, in its own table.
        fresh.findViewById(R.id.btn_view_deleted).performClick();
        TableLayout deleted = fresh.findViewById(R.id.tbl_supplier_deleted);
        waitFor("the deleted supplier", () -> rows(deleted).contains("Old Supplier"));
        Finance.tapImage(deleted, "Old Supplier", 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the restore", () -> "Supplier Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Finance.idle();
        TableLayout restored = Finance.shown(screen).getView().findViewById(R.id.tbl_supplier);
        // The restored supplier is back in the main list as row 1.
        waitFor("the restored supplier", () -> rows(restored).contains("1|Old Supplier|"));
    }

    @Test
    public void aCustomerDeleteThatFailsIsNotReportedAsDone() throws Exception {
        Finance.party(7, 2, "Anita Rao", 0);
        home screen = openHome("cust_exp");
        TableLayout customers = Finance.shown(screen).getView().findViewById(R.id.tbl_supplier);
        waitFor("the customer", () -> rows(customers).contains("Anita Rao"));
        Finance.tapImage(customers, "Anita Rao", 1);
        // The working address is kept so it can be put back. Later steps and the settle run after
        // each test then reach the backend again.
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the delete fails
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the failure", () -> "Unable to delete, please try again".equals(ShadowToast.getTextOfLatestToast()));
        splash.ip_address = address;
        // showedToast looks at every toast shown, not just the latest, so a success toast shown
        // before the failure one would still fail the test.
        assertFalse(ShadowToast.showedToast("Customer Deleted Successfully"));
    }

    @Test
    public void aCustomerDeleteAnsweredAfterTheListIsLeftDoesNotCrash() throws Exception {
        Finance.party(7, 2, "Anita Rao", 0);
        home screen = openHome("cust_exp");
        TableLayout customers = Finance.shown(screen).getView().findViewById(R.id.tbl_supplier);
        waitFor("the customer", () -> rows(customers).contains("Anita Rao"));
        Finance.tapImage(customers, "Anita Rao", 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // Replaces the list before the delete's answer arrives. settle then delivers that answer
        // to a fragment that is no longer shown, and the test passes if nothing throws and the new
        // fragment stays.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frg_emp_exp()).commitNow();
        settle();
        assertTrue(Finance.shown(screen) instanceof frg_emp_exp);
    }

    @Test
    public void employeeListsAnsweredWithoutTheirRowsSayNoneAreFound() throws Exception {
        home screen = openHome("emp_exp");
        View employees = Finance.shown(screen).getView();
        // From here every request is answered "{}", with no result array, so both lists below load
        // without rows.
        HttpServer server = emptyAnswers();
        employees.findViewById(R.id.btn_view_deleted).performClick();
        settle();
        assertTrue(shown(employees.findViewById(R.id.txt_notfound_deleted)));
        // A fresh frg_emp_exp requests its main list from the same server.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frg_emp_exp()).commitNow();
        settle();
        // The server is stopped only after settle, so the new fragment's request has already been
        // answered.
        server.stop(0);
        assertTrue(shown(Finance.shown(screen).getView().findViewById(R.id.txt_notfound)));
    }

    @Test
    public void aSecondCustomerWithTheSameMobileIsRefused() throws Exception {
        Finance.category(1, "Debtors", "Regular");
        // The existing customer is inserted straight into the table with the mobile number the
        // form will reuse.
        Backend.exec("INSERT INTO ledger (hotel_id, ledger_type, LedgerName, MobileNo) VALUES (1, 2, 'Anita Rao', '9822011111')");
        home screen = openHome("cust_exp");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_supplier).performClick();
        CustomerMaster_exp form = next(screen, CustomerMaster_exp.class);
        type(form, R.id.et_ledger_name, "Anil Rao");
        type(form, R.id.et_mobile, "9822011111");
        Finance.pickCategory(form, "Debtors", "Regular");
        click(form, R.id.btn_save);
        waitFor("the refusal", () -> "This Mobile Number is Already Exist".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at the one seeded customer, so the refused save stored nothing.
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM ledger WHERE ledger_type = 2"));
    }
}
