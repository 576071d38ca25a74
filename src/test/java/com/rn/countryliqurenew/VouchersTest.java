package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.next;
import static com.rn.countryliqurenew.Finance.rows;
import static com.rn.countryliqurenew.Finance.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class VouchersTest extends JobTestBase {

    @Test
    public void aReceiptFromACustomerIsSavedListedAndLowersWhatTheCustomerOwes() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.party(5, 2, "Ravi Traders", 500);
        home screen = openHome("inward");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_paymode).performClick();
        inward form = next(screen, inward.class);
        waitFor("the account's balance", () -> text(form, R.id.txt_curr_bal).equals("1000.00"));

        click(form, R.id.lay_add_supp);
        search_cust_exp picker = next(form, search_cust_exp.class);
        TableLayout customers = picker.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> rows(customers).contains("Ravi Traders"));
        Finance.tapRow(customers, "Ravi Traders");
        waitFor("the customer's outstanding", () -> text(form, R.id.txt_outstading).equals("500.00"));

        type(form, R.id.et_amount, "200");
        type(form, R.id.et_discount, "10");
        click(form, R.id.btn_save);
        Intent back = Finance.started(form);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("inward", back.getStringExtra("frg_flag"));

        home list = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout vouchers = Finance.shown(list).getView().findViewById(R.id.tbl_paymodes);
        Finance.shown(list).getView().findViewById(R.id.btn_load).performClick();
        waitFor("the receipt listed", () -> rows(vouchers).contains("Ravi Traders"));
        assertTrue(rows(vouchers), rows(vouchers).contains("1|Ravi Traders|Cash|200.00|Cash mode|"));
        assertEquals("290.00", Backend.value("SELECT 500 + SUM(Dr - Cr) FROM account_entry WHERE Head = 'ledger'"));
        assertEquals("1200.00", Backend.value("SELECT 1000 + SUM(Dr - Cr) FROM account_entry WHERE Head = 'account'"));
    }
}
