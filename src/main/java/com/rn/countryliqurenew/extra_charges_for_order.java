package com.rn.countryliqurenew;

import android.content.Intent;

// extra_charges for a customer-app order: the charges go to the order's own table and the screen
// returns to order_details with the order's extras.
public class extra_charges_for_order extends extra_charges {

    @Override
    public void save_charge(String charge_id, String charge_nm, String charge_val, String charge_typ) {
        db.save_extra_charges_ord(charge_id, charge_nm, charge_val, charge_typ);
    }

    @Override
    public void go_back() {
        Intent i = new Intent(getApplicationContext(), order_details.class);
        for (String extra : new String[]{"order_id", "order_no", "table_no", "section_nm", "section_id", "table_id"}) {
            i.putExtra(extra, getIntent().getStringExtra(extra));
        }
        startActivity(i);
        finish();
    }
}
