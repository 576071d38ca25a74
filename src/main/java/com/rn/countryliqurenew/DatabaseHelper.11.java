package com.rn.countryliqurenew;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * This helper owns the local SQLite tables and also writes header rows straight into static tables
 * of other screens. context must be set before any method here runs, and the dialogs need it to be
 * an Activity.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;
    ProgressDialog pDialog3,pDialog4;
    private HTTPURLConnection service;

    /**
     * These fields are shared by both read loops and overwritten on each row. After a load they
     * describe the last row read.
     */
    String p_date="",EntryDate="",PartyNo="",StoreId="";
    int ref_no=0, prod_id=0, supplier_id=0, bill_no=0;
    float bill_amt=0,free_qty=0,quanty=0,prate=0,qty2=0;
    String prod_name="",supplier_name="",storenm="",unit="",str_globle_flag="",unit2="";

    /**
     * Each entry is one "+#@"-joined record string, rebuilt on every upload call.
     */
    List product_data = new ArrayList();
    List product_data_op = new ArrayList();

    /**
     * Builds the header row of the Wastage table with a leading blue "X" cell. "Qty 2" and "Unit
     * 2" are added only when str_secondary_unit_applicable equals "1". A null flag throws.
     */
    private void init4()
    {
        Wastage.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);
        tr.addView(quant);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView store = new TextView(context);
        store.setText("Store ");
        store.setGravity(Gravity.LEFT);
        store.setTextColor(Color.parseColor("#000000"));
        store.setTypeface(store.getTypeface(), Typeface.BOLD);
        tr.addView(store);

        // The comparison is exact: "1" adds the secondary columns, and any other value gives the
        // eight-cell header.
        if(Wastage.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_two = new TextView(context);
            qty_two.setText("Qty 2 ");
            qty_two.setGravity(Gravity.LEFT);
            qty_two.setTextColor(Color.parseColor("#000000"));
            qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);
            tr.addView(qty_two);

            TextView unit_two = new TextView(context);
            unit_two.setText("Unit 2 ");
            unit_two.setGravity(Gravity.LEFT);
            unit_two.setTextColor(Color.parseColor("#000000"));
            unit_two.setTypeface(unit_two.getTypeface(), Typeface.BOLD);
            tr.addView(unit_two);
        }

        Wastage.tbl_products.addView(tr);
    }

    /**
     * Builds the header row of the Transfer table. Its secondary unit columns depend on Transfer's
     * own flag, not Wastage's.
     */
    private void init5()
    {
        Transfer.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);
        tr.addView(quant);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView from_store = new TextView(context);
        from_store.setText("From Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);

        TextView to_store = new TextView(context);
        to_store.setText("To Store ");
        to_store.setGravity(Gravity.LEFT);
        to_store.setTextColor(Color.parseColor("#000000"));
        to_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);

        if(Transfer.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_two = new TextView(context);
            qty_two.setText("Qty 2 ");
            qty_two.setGravity(Gravity.LEFT);
            qty_two.setTextColor(Color.parseColor("#000000"));
            qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);
            tr.addView(qty_two);

            TextView unit_two = new TextView(context);
            unit_two.setText("Unit 2 ");
            unit_two.setGravity(Gravity.LEFT);
            unit_two.setTextColor(Color.parseColor("#000000"));
            unit_two.setTypeface(unit_two.getTypeface(), Typeface.BOLD);
            tr.addView(unit_two);
        }

        Transfer.tbl_products.addView(tr);
    }

    /**
     * Builds a header row for Production's raw product table.
     */
    private void init6()
    {
        Production.tbl_products_raw.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView qty_two = new TextView(context);
        qty_two.setText("Qty 2 ");
        qty_two.setGravity(Gravity.LEFT);
        qty_two.setTextColor(Color.parseColor("#000000"));
        qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);

        TextView from_store = new TextView(context);
        from_store.setText("Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);
        tr.addView(from_store);

        Production.tbl_products_raw.addView(tr);
    }

    /**
     * Builds a header row for Production's output product table.
     */
    private void init7()
    {
        Production.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);

        TextView from_store = new TextView(context);
        from_store.setText("Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);
        tr.addView(from_store);

        Production.tbl_products.addView(tr);
    }

    public void alert_delete_stock_product(final String prod_id, final String actflag)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("Are you sure to Delete this Product ?");
        // The positive button is labelled "NO" and only dismisses. Deletion runs from the negative
        // button labelled "YES", so swapping labels or listeners changes which tap deletes.
        alert.setPositiveButton("NO", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();

            }});
        alert.setNegativeButton("YES", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1) {

                // The dialog is dismissed before the delete, so it is already gone while the table
                // is rebuilt.
                dialog.dismiss();
                delete_stock_product(prod_id,actflag);
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void delete_stock_product(String prod_id,String actflag)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every purchase_master_tbl row with this product_id, so duplicate rows of
        // one product go together. The id is bound as a parameter.
        db.execSQL("DELETE FROM purchase_master_tbl WHERE product_id=?", new Object[]{prod_id});
        // The list is rebuilt with the same actflag before this handle is closed.
        getAll_stock_items(actflag);
        db.close();
    }

    public void getAll_purchase_items_upload_to_server_stock(String st_flag)
    {
        // st_flag picks which screen's table is emptied and given a fresh header. A flag matching
        // none of these leaves every table as it is, but the rows are still read and uploaded. A
        // null flag throws here.
        if (st_flag.equals("stock"))
        {
            OpeningStock.tbl_products.removeAllViews();
            init2();
        }
        else if (st_flag.equals("consumption"))
        {
            Consumption.tbl_products.removeAllViews();
            init3();
        }
        else if (st_flag.equals("wastage"))
        {
            Wastage.tbl_products.removeAllViews();
            init4();
        }
        else if (st_flag.equals("transfer"))
        {
            Transfer.tbl_products.removeAllViews();
            init5();
        }
        else if (st_flag.equals("production"))
        {
            Production.tbl_products.removeAllViews();
            init6();

            Production.tbl_products_raw.removeAllViews();
            init7();
        }

        // The list is cleared first so a repeated call does not resend records gathered by an
        // earlier one.
        product_data.clear();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The dialog cannot be cancelled, so it stays until the dismiss below.
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();

        // moveToFirst is false on an empty table, so the loop is skipped and product_data stays
        // empty.
        if (cursor.moveToFirst()) {
            do {

                // getColumnIndex returns -1 for a missing column and the getter then throws. Every
                // column named here must exist in purchase_master_tbl.
                p_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                prod_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                prod_name = cursor.getString(cursor.getColumnIndex("product_name"));
                supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                quanty = cursor.getFloat(cursor.getColumnIndex("quanty"));
                prate = cursor.getFloat(cursor.getColumnIndex("prate"));
                unit = cursor.getString(cursor.getColumnIndex("unit"));
                storenm = cursor.getString(cursor.getColumnIndex("store_name"));
                // Store ids are kept as text so that transfer can join them into one StoreId
                // value.
                String str_from_store_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("from_store_id")));
                String str_to_store_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("to_store_id")));
                qty2 = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                unit2 = cursor.getString(cursor.getColumnIndex("unit_two"));

                // The flags are tested one by one, not as an else-chain. Exactly one matches a
                // known flag. Any other flag leaves EntryDate as it was.
                if (st_flag.equals("stock"))
                {
                    EntryDate = OpeningStock.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("consumption"))
                {
                    EntryDate = Consumption.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("wastage"))
                {
                    EntryDate = Wastage.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("transfer"))
                {
                    EntryDate = Transfer.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("production"))
                {
                    EntryDate = Production.purch_date.getText().toString().trim();
                }

                // One record per product, fields joined by "+#@" for the upload task
                String PRO_REC = prod_id + "+#@" + quanty + "+#@" + free_qty + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate + "+#@" + supplier_id + "+#@" + OpeningStock.sel_store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2;
                // Java prints floats with a trailing ".0". Product 12 with quantity 2, free 0,
                // rate 50 and amount 100 starts "12+#@2.0+#@0.0+#@50.0+#@100.0+#@". A null unit or
                // unit2 is written as the text "null".
                product_data.add(PRO_REC);

                // These three fields are reassigned on every row but get the same screen values
                // each time. Only the values left after the last row remain for the upload.
                if (st_flag.equals("stock"))
                {
                    EntryDate = OpeningStock.purch_date.getText().toString().trim();
                    PartyNo = OpeningStock.txt_supplier_id.getText().toString().trim();
                    StoreId = OpeningStock.sel_store_id;
                }
                if (st_flag.equals("consumption"))
                {
                    EntryDate = Consumption.purch_date.getText().toString().trim();
                    PartyNo = Consumption.txt_supplier_id.getText().toString().trim();
                    StoreId = Consumption.sel_store_id;
                }
                if (st_flag.equals("wastage"))
                {
                    EntryDate = Wastage.purch_date.getText().toString().trim();
                    PartyNo = Wastage.txt_supplier_id.getText().toString().trim();
                    StoreId = Wastage.sel_store_id;
                }
                if (st_flag.equals("transfer"))
                {
                    EntryDate = Transfer.purch_date.getText().toString().trim();
                    PartyNo = Transfer.txt_supplier_id.getText().toString().trim();
                    // For transfer, StoreId joins the from and to store ids of the last row read
                    // with "@#=". Ids 3 and 7 give "3@#=7".
                    StoreId = str_from_store_id + "@#=" + str_to_store_id;
                }
                if (st_flag.equals("production"))
                {
                    EntryDate = Production.purch_date.getText().toString().trim();
                    PartyNo = Production.txt_supplier_id.getText().toString().trim();
                    StoreId = Production.sel_store_id;
                }

            } while (cursor.moveToNext());

            // This is set only when the table has at least one row. An empty table leaves the flag
            // from the previous call.
            str_globle_flag = st_flag;
        }

        pDialog3.dismiss();

        // Production also reads product_output_tbl. Those records are kept apart in
        // product_data_op, cleared on each call like product_data.
        if (st_flag.equals("production")) {

            product_data_op.clear();
            String selectQuery_op = "SELECT  * FROM product_output_tbl";
            SQLiteDatabase db_op = this.getWritableDatabase();
            Cursor cursor_op = db_op.rawQuery(selectQuery_op, null);

            // A second non-cancellable dialog covers the read of the output table and is dismissed
            // after it.
            pDialog4 = new ProgressDialog(context);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
            service = new HTTPURLConnection();

            // An empty output table skips the loop, and product_data_op stays empty.
            if (cursor_op.moveToFirst()) {
                do {

                    p_date = cursor_op.getString(cursor_op.getColumnIndex("purchase_date_op"));
                    ref_no = cursor_op.getInt(cursor_op.getColumnIndex("ref_no_op"));
                    prod_id = cursor_op.getInt(cursor_op.getColumnIndex("product_id_op"));
                    prod_name = cursor_op.getString(cursor_op.getColumnIndex("product_name_op"));
                    supplier_name = cursor_op.getString(cursor_op.getColumnIndex("supplier_name_op"));
                    supplier_id = cursor_op.getInt(cursor_op.getColumnIndex("supplier_id_op"));
                    bill_no = cursor_op.getInt(cursor_op.getColumnIndex("bill_no_op"));
                    bill_amt = cursor_op.getFloat(cursor_op.getColumnIndex("bill_amt_op"));
                    free_qty = cursor_op.getFloat(cursor_op.getColumnIndex("free_qty_op"));
                    quanty = cursor_op.getFloat(cursor_op.getColumnIndex("quanty_op"));
                    prate = cursor_op.getFloat(cursor_op.getColumnIndex("prate_op"));
                    unit = cursor_op.getString(cursor_op.getColumnIndex("unit_op"));
                    storenm = cursor_op.getString(cursor_op.getColumnIndex("store_name_op"));
                    String str_from_store_id = String.valueOf(cursor_op.getInt(cursor_op.getColumnIndex("from_store_id_op")));
                    String str_to_store_id = String.valueOf(cursor_op.getInt(cursor_op.getColumnIndex("to_store_id")));
                    qty2 = cursor_op.getFloat(cursor_op.getColumnIndex("quantity_two_op"));
                    unit2 = cursor_op.getString(cursor_op.getColumnIndex("unit_two_op"));

                    if (st_flag.equals("stock"))
                    {
                        EntryDate = OpeningStock.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("consumption"))
                    {
                        EntryDate = Consumption.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("wastage"))
                    {
                        EntryDate = Wastage.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("transfer"))
                    {
                        EntryDate = Transfer.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("production"))
                    {
                        EntryDate = Production.purch_date.getText().toString().trim();
                    }

                    String PRO_REC = prod_id + "+#@" + quanty + "+#@" + free_qty + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate + "+#@" + supplier_id + "+#@" + OpeningStock.sel_store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2;
                    product_data_op.add(PRO_REC);

                    EntryDate = Production.purch_date.getText().toString().trim();
                    PartyNo = Production.txt_supplier_id.getText().toString().trim();
                    // This overwrites the StoreId left by the first pass. A production upload
                    // therefore carries the screen's from and to store ids joined by "@#=", e.g.
                    // "3@#=7".
                    StoreId = Production.sel_store_id + "@#=" + Production.sel_to_store_id;

                } while (cursor_op.moveToNext());

                str_globle_flag = st_flag;
            }
            pDialog4.dismiss();
        }

        // The upload is started even when both lists are empty. It starts only after the lists and
        // the shared fields are filled.
        new DatabaseHelper.PostDataTOServer_purchase_products().execute();
    }

    public void deleteAll_products_op()
    {
        SQLiteDatabase db_op = this.getWritableDatabase();
        db_op.execSQL("DELETE FROM product_output_tbl");
        db_op.close();
    }
}
