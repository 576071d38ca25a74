/*
 * Walks the account master flow from home. One case creates an account with a pay mode, sees it
 * listed, then opens it for modification and renames it. The other has a save refused because the
 * name is already taken. Pay modes and counters are inserted straight into the backend. Each form
 * hands back to home through an intent, and home is rebuilt from that intent.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.next;
import static com.rn.countryliqurenew.Finance.rows;
import static com.rn.countryliqurenew.Finance.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AccountsTest extends JobTestBase {

    @Test
    public void anAccountIsCreatedWithItsPayModeListedAndModified() throws Exception {
        // Cash is the first pay mode, and btn_add adds it without any pick, so it is the row
        // expected in the pay mode table.
        Backend.exec("INSERT INTO paymode (Modeid, hotel_id, PayName) VALUES (1, 1, 'Cash'), (2, 1, 'Card')");
        Backend.exec("INSERT INTO counter (CounterId, hotel_id, CounterName) VALUES (1, 1, 'Main counter')");
        home screen = openHome("account");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_paymode).performClick();
        account_master form = next(screen, account_master.class);
        waitFor("the counters", () -> ((Spinner) form.findViewById(R.id.spn_counter)).getAdapter() != null);
        // With no accounts yet, the display index starts at 1.
        assertEquals("1", text(form, R.id.et_display_indx));
        type(form, R.id.et_ac_name, "Cash Box");
        type(form, R.id.et_opening_bal, "500");
        click(form, R.id.btn_add);
        assertTrue(rows(form.findViewById(R.id.tbl_paymodes)).contains("1|Cash|"));
        click(form, R.id.btn_save);
        // Finance.started returns the intent the save launched, so this is the home the save would
        // open.
        home list = Robolectric.buildActivity(home.class, Finance.started(form)).setup().get();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        TableLayout accounts = Finance.shown(list).getView().findViewById(R.id.tbl_paymodes);
        waitFor("the account listed", () -> rows(accounts).contains("1|Cash Box|"));

        Finance.tapImage(accounts, "Cash Box", 0);
        modify_account modify = next(list, modify_account.class);
        waitFor("the account's details", () -> text(modify, R.id.et_ac_name).equals("Cash Box"));
        // The opening of 500 comes back formatted to two decimals.
        assertEquals("500.00", text(modify, R.id.et_opening_bal));
        assertEquals("Main counter", ((Spinner) modify.findViewById(R.id.spn_counter)).getSelectedItem().toString());
        assertTrue(rows(modify.findViewById(R.id.tbl_paymodes)).contains("1|Cash|"));
        type(modify, R.id.et_ac_name, "Main Cash");
        click(modify, R.id.btn_save);
        Intent back = Finance.started(modify);
        assertEquals("Modified Successfully", ShadowToast.getTextOfLatestToast());
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout after = Finance.shown(again).getView().findViewById(R.id.tbl_paymodes);
        waitFor("the renamed account", () -> rows(after).contains("1|Main Cash|"));
    }

    @Test
    public void anAccountNameAlreadyTakenIsRefused() throws Exception {
        Finance.account(1, "Cash Box", 0);
        home screen = openHome("account");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_paymode).performClick();
        account_master form = next(screen, account_master.class);
        waitFor("the counters", () -> ((Spinner) form.findViewById(R.id.spn_counter)).getAdapter() != null);
        type(form, R.id.et_ac_name, "Cash Box");
        click(form, R.id.btn_save);
        // The pay mode check comes before the name check. With no pay mode the save stops at this
        // toast, so the duplicate name is reached only after btn_add.
        assertEquals("Please add at least one paymode", ShadowToast.getTextOfLatestToast());
        click(form, R.id.btn_add);
        click(form, R.id.btn_save);
        waitFor("the refusal", () -> "This Account is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        // Still one row, because the refused account was not inserted.
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM account"));
    }
}
