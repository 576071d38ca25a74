package com.rn.countryliqurenew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cart, extra charge, stock and removed item tables into static lists and into views on
 * cart_direct_bill and view_bill. Each method opens the database, reads it and closes it before
 * returning.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static List list_extra_charges;
    static List getList_extra_charges_ids;
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    private static OutputStream outputStream;
    static float stat_sub_tot;
    float sum = 0;
    Context context;

    /**
     * Builds one cart_item row per cart_tbl row and keeps a running bill.
     * cart_direct_bill.txt_total works as the accumulator: each row reads it, adds price * qty and
     * writes it back. It must be empty or hold the total of the rows already shown before this
     * runs.
     */
    public void getAll_local_dishes_for_direct_cart() {
        dish_list_in_view = new ArrayList<dishes>();
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.rawQuery("SELECT  * FROM cart_tbl" , null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int sr_no = c.getInt((c.getColumnIndex("id")));
                String dish_id = Integer.toString(c.getInt((c.getColumnIndex("dish_id"))));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                String dish_kitchen_screen = c.getString(c.getColumnIndex("dish_kitchen_screen"));
                String dish_print = c.getString(c.getColumnIndex("dish_print"));

                LayoutInflater inflater;
                inflater = LayoutInflater.from(context);
                final View sub_item1 = inflater.inflate(R.layout.cart_item, null);

                final TextView txt_sr_no = (TextView) sub_item1.findViewById(R.id.txt_sr_no);
                final TextView txt_dish_id = (TextView) sub_item1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) sub_item1.findViewById(R.id.name);
                final TextView txt_item_print = (TextView) sub_item1.findViewById(R.id.txt_item_print);
                final TextView txt_serving_id = (TextView) sub_item1.findViewById(R.id.txt_serving_id);
                final TextView txt_serving_nm = (TextView) sub_item1.findViewById(R.id.txt_serving_nm);
                final TextView txt_kitchen_print = (TextView) sub_item1.findViewById(R.id.txt_kitchen_print);
                final TextView txt_name_and_rate = (TextView) sub_item1.findViewById(R.id.txt_name_and_rate);
                final TextView txt_dish_code = (TextView) sub_item1.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) sub_item1.findViewById(R.id.txt_price);
                Button btnDown = (Button) sub_item1.findViewById(R.id.decrease);
                Button btnUp = (Button) sub_item1.findViewById(R.id.increase);
                final EditText et_qty = (EditText) sub_item1.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);

                final RelativeLayout lay_list_item = (RelativeLayout) sub_item1.findViewById(R.id.lay_list_item);

                Button btn_cal = (Button) sub_item1.findViewById(R.id.btn_cal);

                txt_sr_no.setText("" + sr_no);
                txt_dish_id.setText(dish_id);
                name.setText(dish_name);

                txt_kitchen_print.setText(dish_kitchen_screen);


                txt_item_print.setText(dish_print);


                txt_name_and_rate.setText(dish_name + "(\u20B9 " + dish_price +")");

                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                String str_price = txt_price.getText().toString().trim();
                String str_et_qty = et_qty.getText().toString().trim();

                String str_total = cart_direct_bill.txt_total.getText().toString().trim();
                String str_discount = cart_direct_bill.txt_discount.getText().toString().trim();

                // An empty total counts as zero, so the first row starts the sum from 0.
                if(str_total.equals("")){
                    str_total = "0";
                }

                String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString();
                str_extra_charges = str_extra_charges.trim();
                if(str_extra_charges.equals("")){
                    str_extra_charges = "0.0";
                }

                // Example: price "120.50", qty "2" gives 241.0. With txt_total at "100.00",
                // sub_tot is 341.0 and is shown as "341.00".
                float dish_sub_tot = Float.parseFloat(str_price) * Float.parseFloat(str_et_qty);
                float sub_tot = Float.parseFloat(str_total) + dish_sub_tot;
                String str_sub_tot = String.format("%.2f",sub_tot);
                stat_sub_tot = sub_tot;

                cart_direct_bill.txt_taxable_amount.setText(str_sub_tot);

                // Parses back the text written just above, so the value is already rounded to two
                // decimals. String.format uses the default locale while parseFloat expects a dot
                // as the decimal separator.
                float fl_txt_taxable_amount = Float.parseFloat(cart_direct_bill.txt_taxable_amount.getText().toString().trim());
                float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                // On this first pass the discount comes from the "discount" preference, which
                // defaults to 0, and not from txt_discount.
                float fl_txt_discount = splash.loginPreferences.getFloat("discount",0.0f);

                // Example: taxable 341.00 plus extra 20.0 minus discount 10.0 gives 351.00.
                float txt_grand_total = fl_txt_ext_ch + fl_txt_taxable_amount - fl_txt_discount;

                String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                // txt_taxable_amount now holds the total after extra charges and discount,
                // replacing the item subtotal written above.
                cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                cart_direct_bill.txt_total.setText(str_sub_tot);

                // All rates in home.tax_per are added into one percentage. Each entry's toString()
                // must parse as a float. Example: 2.5 and 2.5 give 5.0.
                float sum_tax = 0;
                for (int i = 0; i< home.tax_per.size(); i++){
                    sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                }
                // Example: 5.0 * 351.00 / 100 gives 17.55.
                float tax_amount_1 = (sum_tax * txt_grand_total)/100;

                float before_round = txt_grand_total + tax_amount_1;
                // The unrounded float is shown through string concatenation, so it has no fixed
                // number of decimals.
                cart_direct_bill.txt_before_round.setText(""+before_round);

                String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                cart_direct_bill.txt_tax.setText(str_tax_amount_1);

                // Math.round on a float returns the nearest int, with halves rounded up. Example:
                // 351.00 + 17.55 = 368.55 becomes 369, shown as "369.00".
                float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                String str_txt_bill_amount = String.format("%.2f",bill_amount);
                cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);

                // Final aliases for the click listeners. Here txt_total is the dish name view, not
                // the bill total view.
                final TextView txt_total = name;
                final TextView txt_dish_code_1 = txt_dish_code;
                final TextView txt_price_1 = txt_price;
                final TextView txt_dish_code_2 = txt_kitchen_print;

                //increase item quantity here
                btnUp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Raises the quantity by one, writes the row through insertNote, then adds
                        // one unit price to the bill and recomputes it. et_qty must hold an
                        // integer, or parseInt throws NumberFormatException.
                        int plus = 0;

                        et_qty.getText().toString().trim().equals("");
                        plus = Integer.parseInt(et_qty.getText().toString().trim()) + 1;

                        et_qty.setText("" + plus);

                        //fetch the item by its id
                        String sr_no = txt_sr_no.getText().toString().trim();
                        String dish_id = txt_dish_id.getText().toString().trim();
                        String dish_name = txt_total.getText().toString().trim();
                        String dish_code = txt_dish_code_1.getText().toString().trim();
                        String dish_price = txt_price.getText().toString().trim();
                        String qty = et_qty.getText().toString().trim();
                        String dish_kitchen = txt_dish_code_2.getText().toString().trim();
                        String itemPrintText = txt_item_print.getText().toString().trim();
                        String text_serving_id = txt_serving_id.getText().toString().trim();
                        String text_serving_nm = txt_serving_nm.getText().toString().trim();
                        insertNote(dish_id, dish_name, dish_code, dish_price, qty,"",dish_kitchen,itemPrintText,text_serving_id,text_serving_nm,sr_no);

                        get_item_count();

                        String string_price = txt_price_1.getText().toString().trim();

                        // Only one unit price is added, because the quantity rose by exactly one.
                        // Example: 341.00 + 120.50 gives 461.50.
                        float dish_sub_tot1 = Float.parseFloat(string_price);
                        float sub_tot1 = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim()) + dish_sub_tot1;
                        String str_sub_tot1 = String.format("%.2f",sub_tot1);
                        cart_direct_bill.txt_total.setText(str_sub_tot1);
                        stat_sub_tot = sub_tot1;

                        String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString().trim();
                        if(str_extra_charges.equals("")){
                            str_extra_charges = "0.0";
                        }

                        float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                        float fl_txt_total = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim());
                        // Unlike the first pass, the discount here is read from txt_discount,
                        // which must hold a number. An empty value is not replaced by a default,
                        // so parseFloat throws.
                        float fl_txt_discount = Float.parseFloat(cart_direct_bill.txt_discount.getText().toString().trim());

                        float txt_grand_total = fl_txt_total + fl_txt_ext_ch - fl_txt_discount;

                        String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                        cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                        cart_direct_bill.txt_total.setText("" + str_sub_tot1);
                        float sum_tax = 0;
                        for (int i = 0; i< home.tax_per.size(); i++){
                            sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                        }
                        // Here the tax base is sub_tot1, the item total before extra charges and
                        // discount. Example: 5% of 461.50 gives 23.075, shown as "23.08".
                        float tax_amount_1 = (sum_tax * sub_tot1)/100;
                        float before_round = txt_grand_total + tax_amount_1;
                        cart_direct_bill.txt_before_round.setText(""+before_round);
                        String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                        cart_direct_bill.txt_tax.setText(str_tax_amount_1);
                        float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                        String str_txt_bill_amount = String.format("%.2f",bill_amount);
                        cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);
                    }
                });

                //decrease item quantity here
                btnDown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Lowers the quantity by one, never below 0. At 0 the cart row is deleted
                        // and its view removed; otherwise the row is updated. One unit price is
                        // then taken off the bill.
                        int minus = 0;
                        et_qty.getText().toString().trim().equals("");
                        minus = Integer.parseInt(et_qty.getText().toString().trim()) - 1;
                        if (minus < 0) {
                            minus = 0;
                        }
                        et_qty.setText("" + (minus));

                        //fetch the item by its id
                        String sr_no = txt_sr_no.getText().toString().trim();
                        String dish_id = txt_dish_id.getText().toString().trim();
                        String dish_name = txt_total.getText().toString().trim();
                        String dish_code = txt_dish_code_1.getText().toString().trim();
                        String dish_price = txt_price.getText().toString().trim();
                        String qty = et_qty.getText().toString().trim();

                        // sr_no, the cart_tbl id, is the key for the delete. lay_list_item is
                        // removed from lay_items only on this path.
                        if (et_qty.getText().toString().trim().equals("0")) {
                            deleteNote(sr_no);

                            cart_direct_bill.lay_items.removeView(lay_list_item);
                        }

                        else {
                            //update item in cart table accordingly
                            updateDish(dish_id,dish_name, dish_code, dish_price, qty,sr_no);
                        }

                        //sub total calculation with tax
                        String string_price = txt_price_1.getText().toString().trim();

                        float dish_sub_tot1 = Float.parseFloat(string_price);
                        // Example: 461.50 - 120.50 gives 341.00.
                        float sub_tot1 = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim()) - dish_sub_tot1;
                        String str_sub_tot1 = String.format("%.2f",sub_tot1);
                        cart_direct_bill.txt_total.setText(str_sub_tot1);
                        stat_sub_tot = sub_tot1;

                        String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString().trim();
                        if(str_extra_charges.equals("")){
                            str_extra_charges = "0.0";
                        }

                        float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                        float fl_txt_total = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim());
                        float fl_txt_discount = Float.parseFloat(cart_direct_bill.txt_discount.getText().toString().trim());

                        float txt_grand_total = fl_txt_total + fl_txt_ext_ch - fl_txt_discount;
                        String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                        cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                        cart_direct_bill.txt_total.setText("" + str_sub_tot1);
                        float sum_tax = 0;
                        for (int i = 0; i< home.tax_per.size(); i++){
                            sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                        }
                        float tax_amount_1 = (sum_tax * sub_tot1)/100;
                        float before_round = txt_grand_total + tax_amount_1;
                        cart_direct_bill.txt_before_round.setText(""+before_round);
                        String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                        cart_direct_bill.txt_tax.setText(str_tax_amount_1);
                        float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                        String str_txt_bill_amount = String.format("%.2f",bill_amount);
                        cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);
                        get_item_count();

                    }
                });
                cart_direct_bill.lay_items.addView(sub_item1);

                // The last four dishes fields are left as empty strings for every cart row.
                dishes dsh = new dishes(dish_name,dish_id,dish_code,dish_price,dish_qty,"","","","");
                dish_list_in_view.add(dsh);

            } while (c.moveToNext());
        }
        db.close();
    }


    /**
     * Rebuilds four static lists from extra_charges_tbl. Index j in the id, amount and name lists
     * refers to the same row. Each charge_val is kept as a string with two decimals.
     */
    public void getAll_extra_charges_for_print() {
        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        list_extra_charges_names.clear();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM extra_charges_tbl",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int charge_id = c.getInt((c.getColumnIndex("charge_id")));
                String charge_nm = c.getString((c.getColumnIndex("charge_nm")));
                float f1 = c.getFloat((c.getColumnIndex("charge_val")));
                String charge_val = String.format("%.2f",f1);
                String charge_type = c.getString((c.getColumnIndex("charge_typ")));


                if(charge_type.equals("1")) {

                    float tot = 0 + f1;
                    String str_total = String.format("%.2f",tot + f1);

                }
                else {
                    float tot = 0 + (NotesAdapter.stat_sub_tot * f1)/100;
                    String str_total = String.format("%.2f",tot + f1);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_val);
                list_extra_charges_names.add(charge_nm);

                extra_char ec = new extra_char(charge_id,charge_nm,charge_val,charge_type);
                list_extra_charges.add(ec);
            } while (c.moveToNext());
        }

        // Amounts are added whatever their charge_typ. sum is a field and is not reset here, so it
        // accumulates across calls on the same instance. Example: "5.00" and "20.00" add 25.0.
        for (int j = 0; j < getList_extra_charges_amounts.size(); j++){
            sum = sum + Float.parseFloat(getList_extra_charges_amounts.get(j).toString());
        }

        int n1 = list_extra_charges_names.size();

        extra_ch_adapter_view db_list_extra_charges = new extra_ch_adapter_view(list_extra_charges,context);

        int n2 = list_extra_charges.size();
        db.close();
    }
    static List list_stock = new ArrayList();
    // Each entry joins the row's columns with "=@#=", empty values stored as "0"
    public void getAll_stock_data() {
        // opening_stk, closing_stk, sale_qty, rate and amount must not be NULL; only empty strings
        // are replaced with "0".
        list_stock = new ArrayList();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM stock_tbl",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int product_id = c.getInt((c.getColumnIndex("product_id")));
                String opening_stk = c.getString((c.getColumnIndex("opening_stk")));
                String closing_stk = c.getString((c.getColumnIndex("closing_stk")));
                String sale_qty = c.getString((c.getColumnIndex("sale_qty")));
                String rate = c.getString((c.getColumnIndex("rate")));
                String amount = c.getString((c.getColumnIndex("amount")));

                if(opening_stk.equals(""))
                {
                    opening_stk = "0";
                }
                if(closing_stk.equals(""))
                {
                    closing_stk = "0";
                }
                if(sale_qty.equals(""))
                {
                    sale_qty = "0";
                }
                if(rate.equals(""))
                {
                    rate = "0";
                }
                if(amount.equals(""))
                {
                    amount = "0";
                }

                // Example: product 7 with 10, 4, 6, 50, 300 gives
                // "7=@#=10=@#=4=@#=6=@#=50=@#=300". Readers split on "=@#=" and expect these six
                // fields in this order.
                list_stock.add(product_id+"=@#="+opening_stk+"=@#="+closing_stk+"=@#="+sale_qty+"=@#="+rate+"=@#="+amount);

            } while (c.moveToNext());
        }

        db.close();
    }


    /**
     * Same as getAll_extra_charges_for_print, but reads extra_charges_tbl_ord. Both fill the same
     * static lists, so whichever runs last decides their contents.
     */
    public void getAll_extra_charges_for_print_ord() {
        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        list_extra_charges_names.clear();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM extra_charges_tbl_ord",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int charge_id = c.getInt((c.getColumnIndex("charge_id")));
                String charge_nm = c.getString((c.getColumnIndex("charge_nm")));
                float f1 = c.getFloat((c.getColumnIndex("charge_val")));
                String charge_val = String.format("%.2f",f1);
                String charge_type = c.getString((c.getColumnIndex("charge_typ")));


                if(charge_type.equals("1")) {

                    float tot = 0 + f1;
                    String str_total = String.format("%.2f",tot + f1);

                }
                else {
                    float tot = 0 + (NotesAdapter.stat_sub_tot * f1)/100;
                    String str_total = String.format("%.2f",tot + f1);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_val);
                list_extra_charges_names.add(charge_nm);

                extra_char ec = new extra_char(charge_id,charge_nm,charge_val,charge_type);
                list_extra_charges.add(ec);
            } while (c.moveToNext());
        }

        for (int j = 0; j < getList_extra_charges_amounts.size(); j++){
            sum = sum + Float.parseFloat(getList_extra_charges_amounts.get(j).toString());
        }

        int n1 = list_extra_charges_names.size();

        extra_ch_adapter_view db_list_extra_charges = new extra_ch_adapter_view(list_extra_charges,context);

        int n2 = list_extra_charges.size();

        db.close();
    }

    static List dish_list_in_view;
    /**
     * Fills dish_list_in_view from cart_tbl without creating any views.
     */
    public void getAll_local_dishes_for_print() {
        dish_list_in_view = new ArrayList<dishes>();
        String discount_amt = splash.loginPreferences.getString("discount_amt","");
        String Tax_Amount = splash.loginPreferences.getString("Tax_Amount","");
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM cart_tbl", null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                String dish_id = Integer.toString(c.getInt((c.getColumnIndex("dish_id"))));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                dishes dsh = new dishes(dish_name, dish_id, dish_code, dish_price, dish_qty, "","", "", "");
                dish_list_in_view.add(dsh);

            } while (c.moveToNext());
        }

        db.close();
    }

    /**
     * Adds or replaces the row for dish_id in cart_item_removed_tbl. An existing row's quantity is
     * overwritten, not added to. Returns 0 after an update, or the result of
     * SQLiteDatabase.insert, which is -1 on failure. Either way the removed item views are
     * rebuilt.
     */
    public long insert_removed_Note(String dish_id, String dish_name, String dish_code, String dish_price, String dish_qty) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_name);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        //check that item is already added or not
        Cursor cursorForCheck = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?", new String[]{String.valueOf(dish_id)});

        if (cursorForCheck.moveToFirst()) {
            //update query
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_name, dish_code, dish_price, dish_qty, dish_id});
            getAll_removed_items();
            id = 0;
        }
        else {
            // insert row
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items();
        }

        db.close();
        return id;
    }


    public void getAll_removed_items(){

        // Clears the container first, so that repeated refreshes do not stack duplicate rows. This
        // touches views, so it must run on the UI thread.
        view_bill.lay_removed_items.removeAllViews();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int dish_id = c.getInt((c.getColumnIndex("dish_id")));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                LayoutInflater inflater;
                inflater = LayoutInflater.from(context);
                final View sub_item1 = inflater.inflate(R.layout.removed_cart_item, null);

                final TextView txt_dish_id = (TextView) sub_item1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) sub_item1.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) sub_item1.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) sub_item1.findViewById(R.id.txt_price);
                Button btnDown = (Button) sub_item1.findViewById(R.id.decrease);
                Button btnUp = (Button) sub_item1.findViewById(R.id.increase);
                final EditText et_qty = (EditText) sub_item1.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);

                final RelativeLayout lay_list_item = (RelativeLayout) sub_item1.findViewById(R.id.lay_list_item);

                Button btn_cal = (Button) sub_item1.findViewById(R.id.btn_cal);

                txt_dish_id.setText(""+dish_id);
                name.setText(dish_name);

                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                view_bill.lay_removed_items.addView(sub_item1);

            } while (c.moveToNext());
        }

        db.close();
    }

    // Writes raw bytes to the output stream; write errors are only logged
    private void printText(byte[] bs) {
        try {
            // outputStream is static and must be assigned before any call. A null stream is not
            // caught here.
            outputStream.write(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
