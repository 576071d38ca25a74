/*
 * Covers the master-data screens reached from home's drawer against the seeded backend: tables,
 * sections, taxes, extra charges, complimentary reasons, sales counters and pay modes. open() logs
 * in, waits for the running-tables board, clicks a drawer item and returns the fragment it shows.
 * After a save, modify, delete or restore the test waits for its toast, then for the fresh
 * fragment of the same type that home then shows; shown(type, old) tells it apart from the old
 * one. rows() flattens a list table to text, so a whole list is checked in one assertion. Tests
 * that break splash.ip_address check the failure toasts, and tests that replace the fragment
 * mid-request check answers that arrive late.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class MastersTest extends JobTestBase {

    /** Opens home, clicks the drawer item and answers the fragment it puts in the content frame. */
    home home;

    <T extends Fragment> T open(java.util.function.Function<home, View> item, Class<T> type) throws Exception {
        // Keeps the opened activity in the home field, which shown() reads. open must therefore
        // run before shown() is used.
        home = openHome("no");
        // openHome("no") leaves home on frg_running_tables. Waiting for rows in its unsettled
        // table means the start-up loads are done before the drawer click.
        frg_running_tables board = (frg_running_tables) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("the tables board", () -> board.tbl_unsettled.getChildCount() > 0);
        item.apply(home).performClick();
        // With null as the old fragment, any fragment of the type with a view matches.
        return shown(type, null);
    }

    /** Waits for a fragment of the type other than the given one in home's content frame. */
    <T extends Fragment> T shown(Class<T> type, Fragment old) throws Exception {
        waitFor(type.getSimpleName(), () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // After a save, home shows a new instance of the same fragment type. Comparing by
            // identity with old keeps the wait from returning the previous list at once, and
            // requiring a view ensures its tables exist.
            return type.isInstance(f) && f != old && f.getView() != null;
        });
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    static Dialog dialogWith(int id) throws Exception {
        // The latest dialog must contain the given view. A confirmation or other dialog shown
        // earlier can still be the latest one for a moment.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void toast(String text) throws Exception {
        // Toasts follow a background answer, so this polls until the latest toast has exactly this
        // text.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of a list table's rows below its header, cells joined by "|". */
    static String rows(TableLayout table) {
        // Starts at child 1 to skip the header row. Only TextView cells are added, so icon cells
        // are left out. For example, cells "1", "G1", "Garden" and an icon give "1|G1|Garden|\n".
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof TextView) {
                    s.append(((TextView) row.getChildAt(c)).getText()).append('|');
                }
            }
            s.append('\n');
        }
        return s.toString();
    }

    @Test
    public void tablesAreAddedToASectionAndListed() throws Exception {
        // Garden is added next to the seeded Restaurant, so the section spinner has two entries.
        Backend.exec("INSERT INTO outlet (hotel_id, OutletName, DisplayIndex) VALUES (1, 'Garden', 2)");
        frg_table screen = open(h -> h.lay_table, frg_table.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_table.performClick();
        Dialog add = dialogWith(R.id.et_table_nm);
        Spinner sections = add.findViewById(R.id.spn_outlet);
        waitFor("the sections", () -> sections.getCount() == 2);
        // Position 1 is Garden, as the listed row confirms.
        sections.setSelection(1);
        ((TextView) add.findViewById(R.id.et_table_nm)).setText("G1");
        add.findViewById(R.id.btn_m_grp_save).performClick();
        toast("Table Saved Successfully");
        frg_table list = shown(frg_table.class, screen);
        // Two children are the header plus one table row.
        waitFor("the new list", () -> list.tbl_tables.getChildCount() == 2);
        assertEquals("1|G1|Garden|\n", rows(list.tbl_tables));
    }

    /** The new-table dialog, filled in as table T1 of the Restaurant. */
    static Dialog newTableT1(frg_table screen) throws Exception {
        screen.btn_new_table.performClick();
        Dialog add = dialogWith(R.id.et_table_nm);
        pick(add.findViewById(R.id.spn_outlet), "Restaurant");
        ((TextView) add.findViewById(R.id.et_table_nm)).setText("T1");
        // Lets any load the dialog started finish before the caller saves.
        settle();
        return add;
    }

    static void pick(Spinner spinner, String text) throws Exception {
        // Items load in the background, so each poll scans again and selects the first entry whose
        // text matches exactly.
        waitFor("'" + text + "' in a spinner", () -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(text)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
    }

    static String picked(Activity screen, int spinner) {
        // String.valueOf yields "null" rather than throwing when nothing is selected.
        return String.valueOf(((Spinner) screen.findViewById(spinner)).getSelectedItem());
    }

    @Test
    public void sectionsAreAddedAndTheirSettingsModified() throws Exception {
        // Two pay modes are seeded so the direct pay mode spinner can offer Card.
        Backend.exec("INSERT INTO paymode (hotel_id, PayName) VALUES (1, 'Cash'), (1, 'Card')");
        frg_home screen = open(h -> h.lay_section_master, frg_home.class);
        // Two children are the header plus the seeded Restaurant.
        waitFor("the sections", () -> screen.tbl_outlets.getChildCount() == 2);
        screen.btn_new_outlet.performClick();
        Dialog add = dialogWith(R.id.et_outlet_nm);
        ((TextView) add.findViewById(R.id.et_outlet_nm)).setText("Bar");
        add.findViewById(R.id.btn_outlet_save).performClick();
        toast("Outlet Saved Successfully");
        frg_home list = shown(frg_home.class, screen);
        waitFor("the new list", () -> list.tbl_outlets.getChildCount() == 3);
        assertEquals("1|Restaurant|\n2|Bar|\n", rows(list.tbl_outlets));

        ((TableRow) list.tbl_outlets.getChildAt(2)).getChildAt(2).performClick();
        // The modify icon makes home start modify_outlet, and the activity is built from that
        // intent.
        modify_outlet form = Robolectric.buildActivity(modify_outlet.class, nextStarted(home)).setup().get();
        waitFor("the section's settings", () -> form.et_outlet_nm.getText().toString().equals("Bar"));
        pick(form.spn_printing_mode, "Bill With KOT");
        pick(form.spn_StettlementSetting, "Settle On Billing");
        pick(form.spn_direct_paymode, "Card");
        form.chk_table_time.setChecked(false);
        form.btn_choose_color.performClick();
        android.app.AlertDialog colours = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> rgb = new ArrayList<>();
        // Collects the colour dialog's SeekBars in tree order, taken here as red, green, blue.
        seekBars(colours.getWindow().getDecorView(), rgb);
        rgb.get(0).setProgress(255);
        rgb.get(2).setProgress(128);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Red 255 is FF, green is left at 00 and blue 128 is 80, giving "#FF0080".
        waitFor("the colour", () -> form.txt_color_code.getText().toString().equals("#FF0080"));
        click(form, R.id.btn_outlet_save);
        toast("Modified Successfully");
        Intent back = nextStarted(form);
        // The save sends home back with the "outlet" flag, which opens the section list.
        assertEquals("outlet", back.getStringExtra("frg_flag"));

        // Bar is the second section after the seeded Restaurant and is reopened by id "2", to
        // check every setting was stored.
        modify_outlet again = Robolectric.buildActivity(modify_outlet.class, new Intent().putExtra("outlet_id", "2")).setup().get();
        waitFor("the saved settings", () -> again.et_outlet_nm.getText().toString().equals("Bar"));
        assertEquals("Bill With KOT", picked(again, R.id.spn_printing_mode));
        assertEquals("Settle On Billing", picked(again, R.id.spn_StettlementSetting));
        assertEquals("Card", picked(again, R.id.spn_direct_paymode));
        assertEquals(false, again.chk_table_time.isChecked());
        assertEquals("#FF0080", again.txt_color_code.getText().toString());
    }

    /**
     * Walks the view tree depth first, adding SeekBars in the order they occur.
     */
    static void seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aSectionOpensBeforeAnyPayModeExistsAndItsNameStaysUnique() throws Exception {
        Backend.exec("INSERT INTO outlet (hotel_id, OutletName) VALUES (1, 'Bar')");
        // modify_outlet is opened directly below, without home, so the login step is done on its
        // own first.
        logIn();
        modify_outlet form = Robolectric.buildActivity(modify_outlet.class, new Intent().putExtra("outlet_id", "1")).setup().get();
        // No pay mode is seeded, so this checks the form still loads the seeded Restaurant's
        // settings.
        waitFor("the section's settings", () -> form.et_outlet_nm.getText().toString().equals("Restaurant"));
        assertEquals("Table Billing", picked(form, R.id.spn_outlet));
        form.et_outlet_nm.setText("bar");
        click(form, R.id.btn_outlet_save);
        // "bar" differs from the existing "Bar" only in case, and the save is refused, so the name
        // check ignores case.
        toast("This OUTLET is Already Exist");
    }

    @Test
    public void taxesAreAddedAndListedAsHomeLoadsThem() throws Exception {
        frg_tax screen = open(h -> h.expandableButton_tax, frg_tax.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_tax.performClick();
        Dialog add = dialogWith(R.id.et_tax_nm);
        ((TextView) add.findViewById(R.id.et_tax_nm)).setText("CGST");
        ((TextView) add.findViewById(R.id.et_tax_per)).setText("2.5");
        add.findViewById(R.id.btn_tax_save).performClick();
        toast("Tax Saved Successfully");
        frg_tax list = shown(frg_tax.class, screen);
        waitFor("the new list", () -> list.tbl_taxes.getChildCount() == 2);
        // The 2.5 entered is listed with two decimals as "2.50".
        assertEquals("1|CGST|2.50|\n", rows(list.tbl_taxes));
    }

    @Test
    public void extraChargesAreAddedAsFixedOrPercentAndListed() throws Exception {
        frg_extra_charge screen = open(h -> h.expandableButton_extra, frg_extra_charge.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_charge.performClick();
        Dialog add = dialogWith(R.id.et_charge_nm);
        ((TextView) add.findViewById(R.id.et_charge_nm)).setText("Service charge");
        ((TextView) add.findViewById(R.id.et_charge_val)).setText("5");
        add.findViewById(R.id.chk_percentage).performClick();
        add.findViewById(R.id.btn_charge_save).performClick();
        toast("Extra Charge Saved Successfully");
        frg_extra_charge list = shown(frg_extra_charge.class, screen);
        waitFor("the new list", () -> list.tbl_charges.getChildCount() == 2);
        assertEquals("1|Service charge|5.00 %|\n", rows(list.tbl_charges));
        // The percentage box stores Type "2" and lists the value as "5.00 %".
        assertEquals("2", Backend.value("SELECT Type FROM extra_charge WHERE Charge_Name = 'Service charge'"));
    }

    @Test
    public void aChargeWhoseDeleteFailsIsNotShownAsDeleted() throws Exception {
        Backend.exec("INSERT INTO extra_charge (hotel_id, Charge_Name, Value, Type) VALUES (1, 'Service charge', 5, '2')");
        frg_extra_charge screen = open(h -> h.expandableButton_extra, frg_extra_charge.class);
        waitFor("the list", () -> screen.tbl_charges.getChildCount() == 2);
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the delete fails
        // Row 1, cell 4 is the charge's delete icon.
        confirmFromRow(screen.tbl_charges, 1, 4);
        settle();
        splash.ip_address = address;
        assertEquals("Unable to delete, please try again", ShadowToast.getTextOfLatestToast());
        // The same fragment instance is still shown, so a failed delete does not refresh the list
        // as if it had worked.
        assertEquals(screen, home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void aChargeSavedAsTheListIsLeftIsSavedWithoutACrash() throws Exception {
        frg_extra_charge screen = open(h -> h.expandableButton_extra, frg_extra_charge.class);
        screen.btn_new_charge.performClick();
        Dialog add = dialogWith(R.id.et_charge_nm);
        ((TextView) add.findViewById(R.id.et_charge_nm)).setText("Packing");
        ((TextView) add.findViewById(R.id.et_charge_val)).setText("20");
        add.findViewById(R.id.btn_charge_save).performClick();
        // The list is replaced by an empty fragment before the save's answer arrives. settle then
        // delivers the answer, and the stored row proves the save went through.
        screen.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new androidx.fragment.app.Fragment()).commitNow();
        settle();
        assertEquals("Packing", Backend.value("SELECT Charge_Name FROM extra_charge"));
    }

    @Test
    public void complimentaryReasonsAreAddedAndListedAsTheBillsOfferThem() throws Exception {
        frg_complementary screen = open(h -> h.expandableButton_complementry, frg_complementary.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_reason.performClick();
        Dialog add = dialogWith(R.id.et_reason_nm);
        ((TextView) add.findViewById(R.id.et_reason_nm)).setText("Owner's guest");
        // Lets the dialog's own loads finish before saving, so none of them answers after the save
        // has started.
        settle();
        add.findViewById(R.id.btn_reason_save).performClick();
        toast("Reason Saved Successfully");
        frg_complementary list = shown(frg_complementary.class, screen);
        waitFor("the new list", () -> list.tbl_reasons.getChildCount() == 2);
        assertEquals("1|Owner's guest|\n", rows(list.tbl_reasons));
    }

    @Test
    public void salesCountersAreAddedAndListed() throws Exception {
        frg_sales_counter screen = open(h -> h.expandableButton_sales_counter, frg_sales_counter.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_counter.performClick();
        Dialog add = dialogWith(R.id.et_counter_nm);
        ((TextView) add.findViewById(R.id.et_counter_nm)).setText("Bar counter");
        settle();
        add.findViewById(R.id.btn_counter_save).performClick();
        toast("Counter Saved Successfully");
        frg_sales_counter list = shown(frg_sales_counter.class, screen);
        waitFor("the new list", () -> list.tbl_counters.getChildCount() == 2);
        assertEquals("1|Bar counter|\n", rows(list.tbl_counters));
    }

    @Test
    public void payModesAreAddedWithTheirAccountAndListed() throws Exception {
        // Accounts 1 and 2 are seeded so the pay mode dialog's account spinner has HDFC Bank to
        // pick.
        Backend.exec("INSERT INTO account (AccountId, hotel_id, AccountName) VALUES (1, 1, 'Cash in hand'), (2, 1, 'HDFC Bank')");
        frg_paymode screen = open(h -> h.expandableButton_paymode, frg_paymode.class);
        waitFor("the empty list", () -> shown(screen.txt_notfound));
        screen.btn_new_paymode.performClick();
        Dialog add = dialogWith(R.id.et_paymode_nm);
        ((TextView) add.findViewById(R.id.et_paymode_nm)).setText("UPI");
        add.findViewById(R.id.chk_cash_settlment).performClick();
        pick(add.findViewById(R.id.spn_account), "HDFC Bank");
        add.findViewById(R.id.btn_paymode_save).performClick();
        toast("Paymode Saved Successfully");
        frg_paymode list = shown(frg_paymode.class, screen);
        waitFor("the new list", () -> list.tbl_paymodes.getChildCount() == 2);
        assertEquals("1|UPI|\n", rows(list.tbl_paymodes));

        ((TableRow) list.tbl_paymodes.getChildAt(1)).getChildAt(2).performClick();
        // The modify dialog is recognised by txt_cr_name, a view the add dialog lacks.
        Dialog modify = dialogWith(R.id.txt_cr_name);
        Spinner account = modify.findViewById(R.id.spn_account);
        // The account selection arrives with the loaded details, so the test polls until HDFC Bank
        // is selected.
        waitFor("the pay mode's account", () -> "HDFC Bank".equals(String.valueOf(account.getSelectedItem())));
        assertEquals(true, ((android.widget.CheckBox) modify.findViewById(R.id.chk_cash_settlment)).isChecked());
    }

    @Test
    public void aPayModeWhoseDetailsFailToLoadIsNotFilledWithThoseOpenedBefore() throws Exception {
        Backend.exec("INSERT INTO paymode (hotel_id, PayName) VALUES (1, 'Card'), (1, 'UPI')");
        frg_paymode screen = open(h -> h.expandableButton_paymode, frg_paymode.class);
        waitFor("the list", () -> screen.tbl_paymodes.getChildCount() == 3);
        ((TableRow) screen.tbl_paymodes.getChildAt(1)).getChildAt(2).performClick();
        Dialog first = dialogWith(R.id.txt_cr_name);
        waitFor("Card's details", () -> ((TextView) first.findViewById(R.id.et_paymode_nm)).getText().toString().equals("Card"));
        first.findViewById(R.id.btn_reg_cls).performClick();

        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: UPI's details fail to load
        ((TableRow) screen.tbl_paymodes.getChildAt(2)).getChildAt(2).performClick();
        // The dialog is fetched right after the click, while UPI's details are still on their way.
        Dialog second = ShadowDialog.getLatestDialog();
        settle();
        splash.ip_address = address;
        // An empty name field shows the dialog was not filled with Card's details from the earlier
        // one.
        assertEquals("", ((TextView) second.findViewById(R.id.et_paymode_nm)).getText().toString());
    }

    /** Clicks the icon in a list row's cell and answers "Yes" to the confirmation it asks. */
    static void confirmFromRow(TableLayout table, int row, int cell) throws Exception {
        ((TableRow) table.getChildAt(row)).getChildAt(cell).performClick();
        // The confirmation's negative button carries the "Yes" answer in these dialogs.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void aTableNameIsUniqueInItsSectionAndATableIsModifiedDeletedAndActivated() throws Exception {
        Backend.exec("INSERT INTO outlet (hotel_id, OutletName, DisplayIndex) VALUES (1, 'Garden', 2)");
        Backend.exec("INSERT INTO dining_table (hotel_id, outlet_id, TableName) VALUES (1, 1, 'T1')");
        frg_table screen = open(h -> h.lay_table, frg_table.class);
        waitFor("the list", () -> screen.tbl_tables.getChildCount() == 2);
        screen.btn_new_table.performClick();
        Dialog add = dialogWith(R.id.et_table_nm);
        Spinner sections = add.findViewById(R.id.spn_outlet);
        // T1 already exists in Restaurant, so the first save should be refused.
        pick(sections, "Restaurant");
        ((TextView) add.findViewById(R.id.et_table_nm)).setText("T1");
        add.findViewById(R.id.btn_m_grp_save).performClick();
        toast("This Table is Already Added");
        // The same dialog is saved again with Garden as the section, and this time it succeeds:
        // table names are unique only within a section.
        pick(sections, "Garden");
        add.findViewById(R.id.btn_m_grp_save).performClick();
        toast("Table Saved Successfully");

        frg_table list = shown(frg_table.class, screen);
        waitFor("two tables", () -> list.tbl_tables.getChildCount() == 3);
        ((TableRow) list.tbl_tables.getChildAt(2)).getChildAt(3).performClick();
        Dialog modify = dialogWith(R.id.txt_cr_name);
        TextView name = modify.findViewById(R.id.et_table_nm);
        waitFor("the table's details", () -> name.getText().toString().equals("T1")
                && ((TextView) modify.findViewById(R.id.txt_cr_name)).getText().toString().equals("Administrator"));
        assertEquals("Garden", String.valueOf(((Spinner) modify.findViewById(R.id.spn_outlet)).getSelectedItem()));
        name.setText("G1");
        modify.findViewById(R.id.btn_m_grp_save).performClick();
        toast("Table Modified Successfully");

        frg_table modified = shown(frg_table.class, list);
        waitFor("the modified list", () -> modified.tbl_tables.getChildCount() == 3);
        assertEquals("1|T1|Restaurant|\n2|G1|Garden|\n", rows(modified.tbl_tables));
        // Row 1, cell 4 is T1's delete icon. Row 2 is Garden's G1.
        confirmFromRow(modified.tbl_tables, 1, 4);
        toast("TABLE Deleted Successfully");
        frg_table remaining = shown(frg_table.class, modified);
        waitFor("one table", () -> remaining.tbl_tables.getChildCount() == 2);
        // The deleted list is loaded into the same fragment, so no new fragment is waited for
        // here.
        remaining.btn_view_deleted.performClick();
        waitFor("the deleted list", () -> remaining.tbl_table_deleted.getChildCount() == 2);
        assertEquals("1|T1|\n", rows(remaining.tbl_table_deleted));
        // On the deleted list, cell 2 is the restore icon.
        confirmFromRow(remaining.tbl_table_deleted, 1, 2);
        toast("TABLE Activated Successfully");
        frg_table again = shown(frg_table.class, remaining);
        waitFor("both tables", () -> again.tbl_tables.getChildCount() == 3);
    }

    @Test
    public void aTableDeleteThatFailsIsNotReportedAsDone() throws Exception {
        Backend.exec("INSERT INTO dining_table (hotel_id, outlet_id, TableName) VALUES (1, 1, 'T1')");
        frg_table screen = open(h -> h.lay_table, frg_table.class);
        waitFor("the list", () -> screen.tbl_tables.getChildCount() == 2);
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the delete fails
        confirmFromRow(screen.tbl_tables, 1, 4);
        toast("Unable to delete, please try again");
        splash.ip_address = address;
        assertFalse(ShadowToast.showedToast("TABLE Deleted Successfully"));
    }

    @Test
    public void aTableSaveThatFailsSaysSoAndKeepsTheDialog() throws Exception {
        frg_table screen = open(h -> h.lay_table, frg_table.class);
        Dialog add = newTableT1(screen);
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the save fails
        add.findViewById(R.id.btn_m_grp_save).performClick();
        toast("Unable to save table, please try again");
        splash.ip_address = address;
        // The add dialog stays open after the failed save, so the user can retry without typing
        // again.
        assertTrue(add.isShowing());
    }

    @Test
    public void aTableSavedAsTheListIsLeftIsSavedWithoutACrash() throws Exception {
        frg_table screen = open(h -> h.lay_table, frg_table.class);
        Dialog add = newTableT1(screen);
        add.findViewById(R.id.btn_m_grp_save).performClick();
        // The list is replaced before the save's answer arrives. The stored T1 proves the save
        // completed anyway.
        screen.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new androidx.fragment.app.Fragment()).commitNow();
        settle();
        assertEquals("T1", Backend.value("SELECT TableName FROM dining_table"));
    }

    @Test
    public void aTaxNameIsUniqueAndATaxIsModifiedAndDeleted() throws Exception {
        Backend.exec("INSERT INTO tax_group (hotel_id, TaxGroupName, Percentage) VALUES (1, 'CGST', 2.5), (1, 'SGST', 2.5)");
        frg_tax screen = open(h -> h.expandableButton_tax, frg_tax.class);
        waitFor("the list", () -> screen.tbl_taxes.getChildCount() == 3);
        ((TableRow) screen.tbl_taxes.getChildAt(2)).getChildAt(3).performClick();
        Dialog modify = dialogWith(R.id.et_tax_nm);
        assertEquals("2.50", ((TextView) modify.findViewById(R.id.et_tax_per)).getText().toString());
        ((TextView) modify.findViewById(R.id.et_tax_nm)).setText("cgst");
        modify.findViewById(R.id.btn_tax_save).performClick();
        // Renaming SGST to "cgst" is refused because CGST already exists, regardless of case.
        toast("This Tax is Already Added");
        ((TextView) modify.findViewById(R.id.et_tax_nm)).setText("IGST");
        ((TextView) modify.findViewById(R.id.et_tax_per)).setText("5");
        modify.findViewById(R.id.btn_tax_save).performClick();
        toast("Tax Modified Successfully");

        frg_tax list = shown(frg_tax.class, screen);
        waitFor("the modified list", () -> list.tbl_taxes.getChildCount() == 3);
        // The modified tax keeps row 2, showing the new name and the rate with two decimals.
        assertEquals("1|CGST|2.50|\n2|IGST|5.00|\n", rows(list.tbl_taxes));
        confirmFromRow(list.tbl_taxes, 1, 4);
        toast("TAX Deleted Successfully");
        frg_tax remaining = shown(frg_tax.class, list);
        waitFor("one tax", () -> remaining.tbl_taxes.getChildCount() == 2);
        assertEquals("1|IGST|5.00|\n", rows(remaining.tbl_taxes));
    }

    @Test
    public void aCashPayModeNeedsAnAccountAndAPayModeIsModifiedDeletedAndActivated() throws Exception {
        // The seeded pay mode has credit transfer set, which the modify dialog must show checked.
        Backend.exec("INSERT INTO paymode (hotel_id, PayName, Modetype_id, CreditTransfer) VALUES (1, 'Credit', '0', '1')");
        frg_paymode screen = open(h -> h.expandableButton_paymode, frg_paymode.class);
        waitFor("the list", () -> screen.tbl_paymodes.getChildCount() == 2);
        screen.btn_new_paymode.performClick();
        Dialog add = dialogWith(R.id.et_paymode_nm);
        ((TextView) add.findViewById(R.id.et_paymode_nm)).setText("Cash");
        add.findViewById(R.id.chk_cash_settlment).performClick();
        add.findViewById(R.id.btn_paymode_save).performClick();
        // Ticking cash settlement without choosing an account is refused before anything is sent.
        toast("Please Select Account");
        add.findViewById(R.id.btn_reg_cls).performClick();

        ((TableRow) screen.tbl_paymodes.getChildAt(1)).getChildAt(2).performClick();
        Dialog modify = dialogWith(R.id.txt_cr_name);
        TextView name = modify.findViewById(R.id.et_paymode_nm);
        waitFor("the pay mode's details", () -> name.getText().toString().equals("Credit"));
        assertEquals(true, ((android.widget.CheckBox) modify.findViewById(R.id.chk_credit_transfer)).isChecked());
        name.setText("Credit card");
        modify.findViewById(R.id.btn_paymode_save).performClick();
        toast("Paymode Modified Successfully");

        frg_paymode list = shown(frg_paymode.class, screen);
        waitFor("the modified list", () -> list.tbl_paymodes.getChildCount() == 2);
        assertEquals("1|Credit card|\n", rows(list.tbl_paymodes));
        // Pay mode rows have fewer cells, so their delete icon is cell 3 rather than 4.
        confirmFromRow(list.tbl_paymodes, 1, 3);
        toast("PAYMODE Deleted Successfully");
        frg_paymode remaining = shown(frg_paymode.class, list);
        // With the only pay mode deleted, the list shows its not-found text.
        waitFor("no pay mode", () -> shown(remaining.txt_notfound));
        remaining.btn_view_deleted.performClick();
        waitFor("the deleted list", () -> remaining.tbl_paymode_deleted.getChildCount() == 2);
        confirmFromRow(remaining.tbl_paymode_deleted, 1, 2);
        toast("PAYMODE Activated Successfully");
        frg_paymode again = shown(frg_paymode.class, remaining);
        waitFor("the pay mode again", () -> again.tbl_paymodes.getChildCount() == 2);
    }
}
