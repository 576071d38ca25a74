package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Database helper that also reads and writes the purchase and recipe form views through their
 * static fields. The instance fields below are scratch values reused across calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;
    String unit2 = "";
    String unit = "";
    String p_date = "";
    String EntryDate = "";
    String PartyNo = "";
    String StoreId = "";

    int supplier_id = 0;
    int prod_id = 0;
    float bill_amt = 0;
    float free_qty = 0;
    float quanty = 0;
    float prate = 0;
    float qty2 = 0;
    ProgressDialog pDialog3;
    List product_data = new ArrayList();
    private HTTPURLConnection service;

    /**
     * Recomputes the purchase form's totals in place. Each try block derives one field from others
     * and writes "0" when a field is blank or not a number.
     */
    public void calculate_taxaction() {


        try {
            // A zero subtotal does not throw here: float division gives Infinity or NaN, and that
            // text is written as is. Example: a discount of 50 on a subtotal of 400 gives 12.5.
            float discPer = (Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim()) * 100) / Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            String.format("%.2f", discPer);
            PurchaseMaster.et_disc_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_disc_per.setText("0");

        }


        // Runs after the percentage step, so the discount amount is rebuilt from the percentage
        // just written. Each tax pair below follows the same amount-then-percentage round trip.
        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_disc_amt.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_disc_amt.setText("0");

        }
        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_igst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_igst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_igst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_igst_per.setText("0");

        }


        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_cgst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_cgst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_cgst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_cgst_per.setText("0");

        }

        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_sgst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_sgst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_sgst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_sgst_per.setText("0");

        }

        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim()) / 100;
            PurchaseMaster.et_vat_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_vat_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_vat.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_vat.setText("0");

        }

        // From here on the parses have no fallback, so a non-numeric subtotal, freight, other
        // amount or trade discount field throws out of the method. The amount fields set above
        // always hold text Float.parseFloat accepts.
        float t_disc = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
        float taxable_amt = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) - t_disc + Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

        // The taxable amount is refreshed only here, after the tax blocks above have used the
        // value already in the field. Calling the method twice lets the taxes follow the new
        // value.
        PurchaseMaster.et_taxable_amt.setText(taxable_amt + "");

        float t_tax_amt = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());
        float t_tax_amt1 = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());
        float t_tax_amt2 = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());
        float t_tax_amt3 = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());
        float t_tax_amt4 = Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim());
        float t_tax_amt5 = Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());


        float gt_amt = taxable_amt + t_tax_amt + t_tax_amt1 + t_tax_amt2 + t_tax_amt3 + t_tax_amt4 - t_tax_amt5;
        float gt_amt_round = (float) Math.round(gt_amt);
        // Round-off is rounded minus raw, so it is negative when the total rounds down. For
        // example, taxable 1000, CGST 90, SGST 90 and other 5.4 give 1185.4, which rounds to 1185
        // with a round-off near -0.4.
        float gt_amt_roundoff = gt_amt_round - gt_amt;


        PurchaseMaster.et_round_off_amt.setText(gt_amt_roundoff + "");

        // Shows the rounded total with two decimals, such as "1185.00". The round-off field keeps
        // the raw float text.
        String result1 = String.format("%.2f", gt_amt_round);


        PurchaseMaster.et_grand_total_amt.setText(result1);

    }

    /**
     * Both this and delete_product_raw remove every m_purchase_prod row with the given menu_id.
     */
    public void delete_product(String id) {

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{id});
        database.close();
    }

    public void delete_product_raw(String id) {

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{id});
        database.close();
    }

    public long insert_purchase__item(String date, String ref_no, String prod_id, String prod_name
            , String supplier_name, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String qty, String prate, String unit_to, String store_name, String qty2, String unit2) {
        long id = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        // Here prod_id is the string parameter, not the int field of the same name. At most one
        // row per product id is kept in purchase_master_tbl.
        Cursor cursor = database.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{prod_id});

        if (cursor.getCount() == 0) {

            values.put("purchase_date", date);
            values.put("ref_no", ref_no);
            values.put("product_id", prod_id);
            values.put("product_name", prod_name);
            values.put("supplier_name", supplier_name);
            values.put("supplier_id", supplier_id);

            values.put("bill_no", bill_no);
            values.put("bill_amt", bill_amt);
            values.put("free_qty", free_qty);
            values.put("quanty", qty);

            values.put("prate", prate);
            values.put("unit", unit_to);
            values.put("store_name", store_name);
            values.put("quantity_two", qty2);
            values.put("unit_two", unit2);
            // Returns the new row id, or -1 if SQLite rejects the insert. A duplicate returns 0
            // and shows an alert instead.
            id = database.insert("purchase_master_tbl", null, values);
            // The purchase list is refreshed only after a new row is inserted.
            getAll_purchase_items("no");

        } else {

            alert_product_exist();


        }

        database.close();

        return id;
    }

    /**
     * Shown with the context field, which must be an Activity for the dialog window to attach.
     */
    public void alert_product_exist() {

        android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(context);
        alertDialog2.setMessage("This Product is Already Added");
        alertDialog2.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog2.create().show();

    }

    public void deleteAll_products() {
        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM  m_purchase_prod";
        database.execSQL(deleteQuery);
        database.close();

    }

    public void deleteAll_menu_sequence() {
        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM  menu_sequence";
        database.execSQL(deleteQuery);
        database.close();

    }


    /**
     * Rebuilds product_data from m_purchase_prod and posts it. The table view and list are cleared
     * first so rows from an earlier call are not sent twice.
     */
    public void getAll_purchase_items_upload_to_server() {


        PurchaseMaster.tbl_products.removeAllViews();

        product_data.clear();
        init();
        SQLiteDatabase database = this.getWritableDatabase();


        String selectQuery = "SELECT  * FROM m_purchase_prod";

        Cursor cursor = database.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();


        if (cursor.moveToFirst()) {
            do {

                p_date = PurchaseMaster.purch_date.getText().toString().trim();
                PurchaseMaster.refno.getText().toString().trim();


                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));
                float disc_per = cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount = cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount = cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per = cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount = cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per = cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount = cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per = cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount = cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount = cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));


                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id = cursor.getString(cursor.getColumnIndex("store_id"));
                // Reset on every row, so the second quantity is always sent as 0.
                qty2 = 0;

                // One product row, fields joined with "+#@"
                String prod = String.valueOf(prod_id) + "+#@" + String.valueOf(quanty) + "+#@"
                        + String.valueOf(free_qty) + "+#@" + String.valueOf(prate) + "+#@" + String.valueOf(bill_amt) + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + disc_per + "+#@" + disc_amount + "+#@" + taxable_amount + "+#@" + igst_per + "+#@" + igst_amount
                        + "+#@" + cgst_per + "+#@" + cgst_amount + "+#@" + sgst_per + "+#@" + sgst_amount
                        + "+#@" + other_amount + "+#@" + total_amount;

                product_data.add(prod);
                // EntryDate is assigned after the row string is built. Each row therefore carries
                // the value left by the previous row or previous call, which is empty on the first
                // call.
                EntryDate = PurchaseMaster.purch_date.getText().toString().trim();
                PartyNo = PurchaseMaster.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            } while (cursor.moveToNext());

            // Posting happens only when at least one row was read. With an empty table nothing is
            // sent.
            new PostDataTOServer_purchase_products().execute();
        }

        // Dismissed as soon as the loop and execute() return, whether or not any row existed.
        pDialog3.dismiss();
    }

    public void getAll_purchase_items_upload_to_server_raw() {


        // Unlike the purchase upload, init() is not called before reading rows.
        recipe_form.tbl_products.removeAllViews();

        product_data.clear();

        SQLiteDatabase database = this.getWritableDatabase();


        String selectQuery = "SELECT  * FROM m_purchase_prod";

        Cursor cursor = database.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();


        if (cursor.moveToFirst()) {
            do {

                p_date = recipe_form.purch_date.getText().toString().trim();
                recipe_form.refno.getText().toString().trim();


                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));
                float disc_per = cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount = cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount = cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per = cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount = cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per = cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount = cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per = cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount = cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount = cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));


                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id = cursor.getString(cursor.getColumnIndex("store_id"));
                qty2 = 0;

                // One product row, fields joined with "+#@", ending with the recipe's menu id
                String prod = String.valueOf(prod_id) + "+#@" + String.valueOf(quanty) + "+#@"
                        + String.valueOf(free_qty) + "+#@" + String.valueOf(prate) + "+#@" + String.valueOf(bill_amt) + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + disc_per + "+#@" + disc_amount + "+#@" + taxable_amount + "+#@" + igst_per + "+#@" + igst_amount
                        + "+#@" + cgst_per + "+#@" + cgst_amount + "+#@" + sgst_per + "+#@" + sgst_amount
                        + "+#@" + other_amount + "+#@" + total_amount + "+#@" + recipe_form.MenuId;

                product_data.add(prod);
                EntryDate = recipe_form.purch_date.getText().toString().trim();
                PartyNo = recipe_form.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            } while (cursor.moveToNext());

            new PostDataTOServer_purchase_products_raw().execute();
        }

        pDialog3.dismiss();
    }

    public long insert_stock_item(String date, String ref_no, String prod_id, String prod_name
            , String supplier_name, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String qty, String prate, String unit_to, String store_name
            , String act_flag, String from_store_id, String to_store_id, String prod_flag, String qty2, String unit2) {
        long id = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        Cursor cursor;
        // Only "raw" and the empty string go to purchase_master_tbl, and only "pro" goes to
        // product_output_tbl. Any other flag inserts nothing and returns 0. A null flag throws
        // here.
        if (prod_flag.equals("raw") || prod_flag.equals("")) {

            cursor = database.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{prod_id});

            if (cursor.getCount() == 0) {

                values.put("purchase_date", date);
                values.put("ref_no", ref_no);
                values.put("product_id", prod_id);
                values.put("product_name", prod_name);
                values.put("supplier_name", supplier_name);
                values.put("supplier_id", supplier_id);

                values.put("bill_no", bill_no);
                values.put("bill_amt", bill_amt);
                values.put("free_qty", free_qty);
                values.put("quanty", qty);

                values.put("prate", prate);
                values.put("unit", unit_to);
                values.put("store_name", store_name);
                values.put("from_store_id", from_store_id);
                values.put("to_store_id", to_store_id);
                values.put("production_flag", prod_flag);
                values.put("quantity_two", qty2);
                values.put("unit_two", unit2);
                // Only transfers record the destination store name, taken from
                // Transfer.to_store_nm.
                if (act_flag.equals("transfer")) {
                    values.put("store_name_to", Transfer.to_store_nm);
                }

                id = database.insert("purchase_master_tbl", null, values);


            } else {

                alert_product_exist();


            }
            // Unlike insert_purchase__item, the stock list is refreshed even when the product was
            // already present.
            getAll_stock_items(act_flag);
        }


        if (prod_flag.equals("pro")) {
            Cursor cursor1;
            cursor1 = database.rawQuery("SELECT product_id_op FROM product_output_tbl WHERE product_id_op=?", new String[]{prod_id});

            if (cursor1.getCount() == 0) {

                values.put("purchase_date_op", date);
                values.put("ref_no_op", ref_no);
                values.put("product_id_op", prod_id);
                values.put("product_name_op", prod_name);
                values.put("supplier_name_op", supplier_name);
                values.put("supplier_id_op", supplier_id);

                values.put("bill_no_op", bill_no);
                values.put("bill_amt_op", bill_amt);
                values.put("free_qty_op", free_qty);
                values.put("quanty_op", qty);

                values.put("prate_op", prate);
                values.put("unit_op", unit_to);
                values.put("store_name_op", store_name);
                values.put("from_store_id_op", from_store_id);
                // Unlike the other output columns, to_store_id and store_name_to have no "_op"
                // suffix. quantity_two and unit_two are not written for output rows.
                values.put("to_store_id", to_store_id);
                values.put("production_flag_op", prod_flag);

                if (act_flag.equals("transfer")) {
                    values.put("store_name_to", Transfer.to_store_nm);
                }

                id = database.insert("product_output_tbl", null, values);


            } else {

                alert_product_exist();


            }
            getAll_stock_items_pro_op(act_flag);

        }

        database.close();

        return id;
    }


}
