package com.rn.countryliqurenew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper that also builds the cart screen: one row view per cart_tbl record, and the totals
 * fields of the static cart views are recomputed as each row is added or its quantity changes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static float stat_sub_tot = 0f;
    Context context;
    static List dish_list_in_view;
    String item_id = "";
    String str_close_flag = "";

    /**
     * Rebuilds dish_list_in_view and appends one row per cart_tbl record to cart.lay_items. Each
     * row adds its own price * qty to whatever cart.txt_total already holds, so the total field
     * has to be empty or zero before this runs, or rows get counted twice. It inflates and adds
     * views, so it must run on the UI thread with context set.
     */
    public void getAll_local_dishes_for_cart() {
        // A new list on every call, so it only ever holds the rows from this pass.
        dish_list_in_view = new ArrayList<dishes>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM cart_tbl";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int sr_no = c.getInt(c.getColumnIndex("id"));
                // dish_id is read as an int and turned into text, so the row's id field always
                // shows a plain integer.
                String dish_id = Integer.toString(c.getInt(c.getColumnIndex("dish_id")));
                String dish_nm = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));
                String dish_kitchen_screen = c.getString(c.getColumnIndex("dish_kitchen_screen"));
                String dish_print = c.getString(c.getColumnIndex("dish_print"));
                String dish_servingid = c.getString(c.getColumnIndex("dish_servingid"));
                String dish_servingname = c.getString(c.getColumnIndex("dish_servingname"));

                get_topping_comma_sep_from_serno(sr_no+"");
                // An empty topping string hides the edit control further down, so only rows with
                // toppings can open the servings dialog.
                String item_topping_name_in_comma_sep = get_topping_names_comma_sep_from_serno(sr_no+"");

                LayoutInflater li = LayoutInflater.from(context);
                View view2 = li.inflate(R.layout.cart_item, null);
                TextView txt_sr_no = view2.findViewById(R.id.txt_sr_no);
                TextView txt_dish_id = view2.findViewById(R.id.txt_dish_id);
                TextView txt_toppings = view2.findViewById(R.id.txt_toppings);
                LinearLayout lay_edit = (LinearLayout) view2.findViewById(R.id.lay_edit);
                TextView name = view2.findViewById(R.id.name);
                TextView txt_item_print = view2.findViewById(R.id.txt_item_print);
                TextView txt_serving_id = view2.findViewById(R.id.txt_serving_id);
                TextView txt_serving_nm = view2.findViewById(R.id.txt_serving_nm);
                TextView txt_kitchen_print = view2.findViewById(R.id.txt_kitchen_print);
                TextView txt_name_and_rate = view2.findViewById(R.id.txt_name_and_rate);
                TextView txt_dish_code = view2.findViewById(R.id.txt_dish_code);
                TextView txt_price = view2.findViewById(R.id.txt_price);
                Button btn_decrease = (Button) view2.findViewById(R.id.decrease);
                Button btn_increase = (Button) view2.findViewById(R.id.increase);
                final EditText et_qty = (EditText) view2.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);
                RelativeLayout lay_list_item = view2.findViewById(R.id.lay_list_item);
                Button btn_cal = view2.findViewById(R.id.btn_cal);

                txt_sr_no.setText(sr_no+"");
                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_kitchen_print.setText(dish_kitchen_screen);
                txt_item_print.setText(dish_print);
                txt_serving_id.setText(dish_servingid);
                txt_serving_nm.setText(dish_servingname);
                txt_name_and_rate.setText(dish_nm + "(₹ " + dish_price + ")");
                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                // The listeners read all values from this row's own views rather than from the
                // cursor, which is closed once the loop ends.
                lay_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String str_sr_no = txt_sr_no.getText().toString().trim();
                        String str_short_nm = name.getText().toString().trim();
                        item_id = txt_dish_id.getText().toString().trim();
                        String str_item_id = txt_dish_id.getText().toString().trim();
                        String str_rn_no = "";
                        name.getText().toString().trim();
                        String str_item_code = txt_dish_code.getText().toString().trim();
                        String str_item_price = txt_price.getText().toString().trim();
                        String str_item_qty = et_qty.getText().toString().trim();
                        String str_item_kitchen = txt_kitchen_print.getText().toString().trim();
                        String str_item_print = txt_item_print.getText().toString().trim();
                        // str_close_flag is reset and item_id is set on the helper before
                        // open_servings runs.
                        str_close_flag = "";
                        open_servings(str_item_id, str_short_nm,
                                str_item_code, str_item_price, str_item_qty, str_rn_no, str_item_kitchen,
                                str_item_print, lay_list_item, et_qty, txt_price, str_sr_no);
                    }
                });

                if (item_topping_name_in_comma_sep.trim().equals("")) {
                    txt_serving_nm.setVisibility(View.GONE);
                    txt_serving_nm.setVisibility(View.GONE);
                    lay_edit.setVisibility(View.GONE);
                } else {
                    txt_serving_nm.setVisibility(View.VISIBLE);
                    txt_serving_nm.setVisibility(View.VISIBLE);
                    lay_edit.setVisibility(View.VISIBLE);
                    txt_toppings.setText(item_topping_name_in_comma_sep);
                }

                String prices = txt_price.getText().toString().trim();
                String qtys = et_qty.getText().toString().trim();

                String tot_price = cart.txt_total.getText().toString().trim();
                cart.txt_discount.getText().toString().trim();

                // An empty total counts as zero, so the first row starts the running sum. For
                // example, price 120 and qty 2 on an empty total give 240.00. A second row at 50 x
                // 1 then gives 290.00.
                tot_price = (tot_price.equals("")) ? "0" : tot_price;

                String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                // running subtotal: this row's price * qty added to the cart total so far
                float new_total = Float.parseFloat(prices) * Float.parseFloat(qtys) +
                        Float.parseFloat(tot_price);
                String new_totals = String.format("%.2f", new_total);

                stat_sub_tot = new_total;

                cart.txt_taxable_amount.setText(new_totals);
                float cal_taxable_amt = Float.parseFloat(cart.txt_taxable_amount.getText().
                        toString().trim());
                // The discount comes from the login preferences, defaulting to 0, and not from
                // cart.txt_discount.
                float disc_amt = splash.loginPreferences.getFloat("discount", 0f);

                float taxable_amt = cal_taxable_amt + Float.parseFloat(extra_charges) - disc_amt;
                String taxable_amt_new = String.format("%.2f", taxable_amt);

                cart.txt_taxable_amount.setText(taxable_amt_new);
                cart.txt_total.setText(new_totals);

                float tax_per_new = 0f;
                // All rates in home.tax_per are added up. Rates 2.5 and 2.5 give 5%. A taxable
                // 290.00 then gives tax 14.50 and 304.50 before rounding.
                for (int a = 0; a < home.tax_per.size(); a++) {
                    tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                }

                float tax_amt = (taxable_amt * tax_per_new) / 100;
                float before_round = taxable_amt + tax_amt;
                cart.txt_before_round.setText("" + before_round);

                String tax_amt_new = String.format("%.2f", tax_amt);
                cart.txt_tax.setText(tax_amt_new);

                // Math.round goes to the nearest whole amount, with halves rounding up, so 304.50
                // is billed as 305.00 and 304.49 as 304.00.
                int uprounded_bill_amt = Math.round(before_round);
                String aa = String.format("%.2f", (float) uprounded_bill_amt);
                cart.txt_bill_amount.setText(aa);

                // Each tap adds one unit price to the cart total rather than summing the rows
                // again, so the total stays right only if every change goes through these
                // handlers.
                btn_increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        et_qty.getText().toString().trim().equals("");
                        int new_qty = Integer.parseInt(et_qty.getText().toString().trim());

                        new_qty = new_qty + 1;
                        et_qty.setText(new_qty + "");

                        String serno = txt_sr_no.getText().toString().trim();
                        String ditem_id = txt_dish_id.getText().toString().trim();
                        String dit_nm = name.getText().toString().trim();
                        String ditm_cd = txt_dish_code.getText().toString().trim();
                        String ditm_price = txt_price.getText().toString().trim();
                        String ditm_qty = et_qty.getText().toString().trim();
                        String ditm_ktch = txt_kitchen_print.getText().toString().trim();
                        String ditm_prt = txt_item_print.getText().toString().trim();
                        String dservingid = txt_serving_id.getText().toString().trim();
                        String dsvingnm = txt_serving_nm.getText().toString().trim();

                        // The row is written back with its serial number and the new quantity. The
                        // topping field is passed as empty.
                        insertNote(ditem_id, dit_nm, ditm_cd, ditm_price, ditm_qty, "",
                                ditm_ktch, ditm_prt, dservingid, dsvingnm, serno);

                        get_item_count();

                        String prices = txt_price.getText().toString().trim();

                        String tot_price = cart.txt_total.getText().toString().trim();

                        float new_total = Float.parseFloat(tot_price) + Float.parseFloat(prices);
                        String new_totals = String.format("%.2f", new_total);
                        cart.txt_total.setText(new_totals);

                        stat_sub_tot = new_total;

                        String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                        extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                        float taxable_amt = Float.parseFloat(cart.txt_total.getText().
                                toString().trim()) +
                                Float.parseFloat(extra_charges) -
                                Float.parseFloat(cart.txt_discount.getText().toString().trim());

                        String taxable_amt_new = String.format("%.2f", taxable_amt);
                        cart.txt_taxable_amount.setText(taxable_amt_new);

                        cart.txt_total.setText(new_totals + "");

                        float tax_per_new = 0f;
                        for (int a = 0; a < home.tax_per.size(); a++) {
                            tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                        }

                        // In this handler tax is taken on the subtotal new_total, while the
                        // loading pass takes it on the taxable amount.
                        float tax_new_taxable_amt = (new_total * tax_per_new) / 100;

                        float before_round = taxable_amt + tax_new_taxable_amt;
                        cart.txt_before_round.setText("" + before_round);

                        String tax_amt_new = String.format("%.2f", tax_new_taxable_amt);
                        cart.txt_tax.setText(tax_amt_new);

                        int uprounded_bill_amt = Math.round(before_round);
                        String aa = String.format("%.2f", (float) uprounded_bill_amt);
                        cart.txt_bill_amount.setText(aa);

                    }
                });

                btn_decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        et_qty.getText().toString().trim().equals("");
                        int new_qty = Integer.parseInt(et_qty.getText().toString().trim());

                        int new_qty_less = new_qty - 1;
                        // The quantity never goes below zero.
                        int new_qty_less_final = (Math.max(0, new_qty_less));
                        et_qty.setText(new_qty_less_final + "");

                        String serno = txt_sr_no.getText().toString().trim();
                        String ditem_id = txt_dish_id.getText().toString().trim();
                        String dit_nm = name.getText().toString().trim();
                        String ditm_cd = txt_dish_code.getText().toString().trim();
                        String ditm_price = txt_price.getText().toString().trim();
                        String ditm_qty = et_qty.getText().toString().trim();

                        // At zero the cart_tbl record with this serial number is deleted and the
                        // row view is removed. Any other quantity updates the record in place.
                        if (et_qty.getText().toString().trim().equals("0")) {
                            deleteNote(serno);
                            cart.lay_items.removeView(lay_list_item);
                        } else {
                            updateDish(ditem_id, dit_nm, ditm_cd, ditm_price, ditm_qty, serno);
                        }

                        String prices = txt_price.getText().toString().trim();

                        String tot_price = cart.txt_total.getText().toString().trim();

                        // One unit price is taken off the cart total for each tap.
                        float new_total = Float.parseFloat(tot_price) - Float.parseFloat(prices);
                        String new_totals = String.format("%.2f", new_total);
                        cart.txt_total.setText(new_totals);

                        stat_sub_tot = new_total;

                        String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                        extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                        float taxable_amt = Float.parseFloat(cart.txt_total.getText().
                                toString().trim()) +
                                Float.parseFloat(extra_charges) -
                                Float.parseFloat(cart.txt_discount.getText().toString().trim());

                        String taxable_amt_new = String.format("%.2f", taxable_amt);
                        cart.txt_taxable_amount.setText(taxable_amt_new);

                        cart.txt_total.setText(new_totals + "");

                        float tax_per_new = 0f;
                        for (int a = 0; a < home.tax_per.size(); a++) {
                            tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                        }

                        // As with increase, tax here is computed on the subtotal alone.
                        float tax_new_taxable_amt = (new_total * tax_per_new) / 100;

                        float before_round = taxable_amt + tax_new_taxable_amt;
                        cart.txt_before_round.setText("" + before_round);

                        String tax_amt_new = String.format("%.2f", tax_new_taxable_amt);
                        cart.txt_tax.setText(tax_amt_new);

                        int uprounded_bill_amt = Math.round(before_round);
                        String aa = String.format("%.2f", (float) uprounded_bill_amt);
                        cart.txt_bill_amount.setText(aa);

                        // The item count is refreshed after the record is deleted or updated, so
                        // it reflects the new quantity.
                        get_item_count();
                    }

                });

                cart.lay_items.addView(view2);

                // Only name, id, code, price and qty are carried into the list entry. The
                // remaining fields are set to "".
                dishes dishImages = new dishes(dish_nm, dish_id, dish_code, dish_price, dish_qty, "",
                        "", "", "");
                dish_list_in_view.add(dishImages);

            } while (c.moveToNext());
        }
        // The database is closed only after the cursor has been fully read.
        db.close();
    }

}// end of the class
