package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Builds the purchase item table and its summary fields on the PurchaseMaster screen from
 * purchase_master_tbl, and recomputes the linked amounts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;
    /**
     * Rebuilds every row and then recomputes totals. str_auto_calculate_field names the field the
     * user just edited, and only its counterpart is derived from it. Any other value skips that
     * step, but the subtotal, taxable amount and grand total are still recomputed.
     */
    public void getAll_purchase_items(String str_auto_calculate_field) {
        // Clearing first and then letting init add the header keeps the header as the first row on
        // every rebuild.
        PurchaseMaster.tbl_products.removeAllViews();
        init();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        Cursor c = db.rawQuery(selectQuery, null);
        float subtot=0;
        // one table row per purchase item
        if (c.moveToFirst()) {
            do {
                String str_purchase_date=c.getString(c.getColumnIndex("purchase_date"));
                int ref_no=c.getInt(c.getColumnIndex("ref_no"));
                final int prod_id=c.getInt(c.getColumnIndex("product_id"));
                String prod_name=c.getString(c.getColumnIndex("product_name"));
                String supplier_name=c.getString(c.getColumnIndex("supplier_name"));
                int supplier_id=c.getInt(c.getColumnIndex("supplier_id"));
                int bill_no=c.getInt(c.getColumnIndex("bill_no"));
                float price=c.getFloat(c.getColumnIndex("bill_amt"));
                float prod_free_qty=c.getFloat(c.getColumnIndex("free_qty"));
                float quantity=c.getFloat(c.getColumnIndex("quanty"));
                float rate=c.getFloat(c.getColumnIndex("prate"));
                String str_unit=c.getString(c.getColumnIndex("unit"));
                String str_asst_store=c.getString(c.getColumnIndex("store_name"));
                float quantity_two=c.getFloat(c.getColumnIndex("quantity_two"));
                String unit_two=c.getString(c.getColumnIndex("unit_two"));


                //******************************************** Fetching records *******************************************//
                TableRow tr = new TableRow(context);
                tr.setPadding(0,15,0,15);
                tr.setBackgroundResource(R.drawable.row_border);
                // The row id is the 0-based cursor position, so it matches the row's place in this
                // query and not the product.
                tr.setId(c.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);


                TextView id = new TextView(context);
                // This view is never added to the row. It only carries the product id for the X
                // click handler below.
                id.setText(prod_id+"");
                TextView close = new TextView(context);
                close.setText("  X");
                close.setPadding(20,5,20,5);
                close.setTypeface(close.getTypeface(), Typeface.BOLD);
                close.setGravity(Gravity.CENTER);
                close.setTextColor(Color.parseColor("#0f70b7"));
                close.setGravity(Gravity.CENTER);

                // Data cells must be added in the same order as the header cells in init: X, No.,
                // Product, Qty, Unit, Free Qty, Rate, Amount, Store, then the optional Qty 2 and
                // Unit 2.
                tr.addView(close);

                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        alert_delete_product(id.getText().toString().trim());
                    }
                });

                TextView tv0 = new TextView(context);
                // Serial numbers shown to the user are 1-based. For example, the first row reads
                // 1.
                tv0.setText((c.getPosition()+1)+"");
                tv0.setTextColor(Color.BLACK);
                tv0.setGravity(Gravity.CENTER);
                tr.addView(tv0);

                TextView tv1 = new TextView(context);
                tv1.setText(prod_name+"   ");
                tv1.setTextColor(Color.BLACK);
                tv1.setGravity(Gravity.LEFT);
                tr.addView(tv1);

                TextView tv2 = new TextView(context);
                tv2.setText(""+quantity);
                tv2.setTextColor(Color.BLACK);
                tv2.setGravity(Gravity.LEFT);
                tr.addView(tv2);

                TextView tv3 = new TextView(context);
                tv3.setText(str_unit);
                tv3.setTextColor(Color.BLACK);
                tv3.setGravity(Gravity.LEFT);
                tr.addView(tv3);


                TextView tv4 = new TextView(context);
                tv4.setText(""+prod_free_qty);
                tv4.setTextColor(Color.BLACK);
                tv4.setGravity(Gravity.LEFT);
                tr.addView(tv4);

                // Rate is added before Amount to match the header order, even though tv6 is
                // numbered after tv5.
                TextView tv6 = new TextView(context);
                tv6.setText(""+rate);
                tv6.setTextColor(Color.BLACK);
                tv6.setGravity(Gravity.LEFT);
                tr.addView(tv6);

                TextView tv5= new TextView(context);
                tv5.setText(""+price);
                tv5.setTextColor(Color.BLACK);
                tv5.setGravity(Gravity.LEFT);
                tr.addView(tv5);
                // The subtotal is the sum of bill_amt over all rows, read back from the text just
                // set. Float text round-trips exactly, so this equals adding price directly.
                subtot=subtot+Float.parseFloat(tv5.getText().toString().trim());


                TextView tv7 = new TextView(context);
                tv7.setText(str_asst_store+"  ");
                tv7.setTextColor(Color.BLACK);
                tv7.setGravity(Gravity.LEFT);
                tr.addView(tv7);

                // The secondary quantity columns appear only when the flag is exactly "1". The
                // same test in init must agree, or the header and data columns shift.
                if(PurchaseMaster.str_secondary_unit_applicable.equals("1"))
                {
                    TextView tv8= new TextView(context);
                    tv8.setText(""+quantity_two);
                    tv8.setTextColor(Color.BLACK);
                    tv8.setGravity(Gravity.LEFT);
                    tr.addView(tv8);

                    TextView tv9 = new TextView(context);
                    tv9.setText(""+unit_two);
                    tv9.setTextColor(Color.BLACK);
                    tv9.setGravity(Gravity.LEFT);
                    tr.addView(tv9);

                }
                PurchaseMaster.tbl_products.addView(tr);

            } while (c.moveToNext());


            // The subtotal is written before the blank-field defaults and the auto-calculation
            // below, because they both read it from the field.
            PurchaseMaster.et_sub_tot.setText(subtot+"");
            //******************************** Setting values *************************************//
            if((PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_disc_amt.setText("0");
            }
            if((PurchaseMaster.et_sub_tot.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sub_tot.setText("0");
            }
            if((PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_disc_amt.setText("0");
            }
            if((PurchaseMaster.et_freight.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_freight.setText("0");
            }
            if((PurchaseMaster.et_trade_discount_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_trade_discount_amt.setText("0");
            }
            if((PurchaseMaster.et_other_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_other_amt.setText("0");
            }
            if((PurchaseMaster.et_igst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_igst_per.setText("0");
            }
            if((PurchaseMaster.et_igst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_igst_amt.setText("0");
            }
            if((PurchaseMaster.et_sgst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sgst_per.setText("0");
            }
            if((PurchaseMaster.et_sgst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sgst_amt.setText("0");
            }
            if((PurchaseMaster.et_cgst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_cgst_per.setText("0");
            }
            if((PurchaseMaster.et_cgst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_cgst_amt.setText("0");
            }
            if((PurchaseMaster.et_vat_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_vat_amt.setText("0");
            }
            if((PurchaseMaster.et_vat.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_vat.setText("0");
            }

            // The discount percent is derived from the amount. For example, a discount of 50 on a
            // subtotal of 1000 gives 5.0. The catch handles text that doesn't parse; float
            // division by zero does not throw.
            if(str_auto_calculate_field.equals("disc_amt"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim())*100/Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
                    String str_value=String.format("%.2f",value);
                    PurchaseMaster.et_disc_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_disc_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("disc_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim())/100;
                    PurchaseMaster.et_disc_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_disc_amt.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("igst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_igst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_igst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("igst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_igst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_igst_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("cgst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_cgst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_cgst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("cgst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_cgst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_cgst_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("sgst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_sgst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_sgst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("sgst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_sgst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_sgst_per.setText("0");
                }

            }
            else if(str_auto_calculate_field.equals("vat_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim())/100;
                    PurchaseMaster.et_vat_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_vat_amt.setText("0");
                }

            }
            else if(str_auto_calculate_field.equals("vat_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_vat.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_vat.setText("0");
                }
            }


            // The discount is read after the chain so that a value just derived from disc_per is
            // included.
            float disc_amt=Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            // Taxable amount = subtotal - discount + freight. For example, 1000 - 50 + 20 = 970.
            float taxable_amt=(Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim())-disc_amt)+Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

            PurchaseMaster.et_taxable_amt.setText(""+taxable_amt);

            // Grand total = taxable + IGST + CGST + SGST + VAT + other charges - trade discount.
            // Each field was defaulted above, so blanks parse as 0.
            float grand_tot=taxable_amt+Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim())-Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());
            // Math.round rounds half up to a whole number. round_off is positive when rounding up:
            // a total of 1144.6 becomes 1145 with a round-off of about 0.4.
            float round_tot=Math.round(grand_tot);
            float round_off=round_tot-grand_tot;
            PurchaseMaster.et_round_off_amt.setText(""+round_off);
            // The grand total is always shown with two decimals, for example "1145.00".
            String round_value=String.format("%.2f",round_tot);
            PurchaseMaster.et_grand_total_amt.setText(round_value);
            calculate_taxaction();

        }
        else
        {
            // When there are no items, every summary field is reset to "0", and
            // calculate_taxaction is not run.
            PurchaseMaster.et_sub_tot.setText("0");
            PurchaseMaster.et_disc_amt.setText("0");
            PurchaseMaster.et_disc_per.setText("0");
            PurchaseMaster.et_freight.setText("0");
            PurchaseMaster.et_taxable_amt.setText("0");
            PurchaseMaster.et_igst_amt.setText("0");
            PurchaseMaster.et_igst_per.setText("0");
            PurchaseMaster.et_cgst_amt.setText("0");
            PurchaseMaster.et_cgst_per.setText("0");
            PurchaseMaster.et_sgst_amt.setText("0");
            PurchaseMaster.et_sgst_per.setText("0");
            PurchaseMaster.et_vat_amt.setText("0");
            PurchaseMaster.et_vat.setText("0");
            PurchaseMaster.et_other_amt.setText("0");
            PurchaseMaster.et_trade_discount_amt.setText("0");
            PurchaseMaster.et_round_off_amt.setText("0");
            PurchaseMaster.et_grand_total_amt.setText("0");

        }
        db.close();
    }
    /**
     * Builds the bold header row. Its cell order defines the column order that each data row in
     * getAll_purchase_items must follow.
     */
    private void init() {
        PurchaseMaster.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView close = new TextView(context);
        close.setText("  X");
        close.setTextColor(Color.parseColor("#0f70b7"));
        close.setTypeface(close.getTypeface(), Typeface.BOLD);
        close.setGravity(Gravity.CENTER);
        tr.addView(close);

        TextView tv0 = new TextView(context);
        tv0.setText("No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tr.addView(tv0);

        TextView product = new TextView(context);

        product.setText("Product ");
        product.setGravity(Gravity.LEFT);
        product.setTextColor(Color.parseColor("#000000"));
        product.setTypeface(product.getTypeface(), Typeface.BOLD);

        tr.addView(product);

        TextView qty_pr = new TextView(context);
        qty_pr.setText("Qty ");
        qty_pr.setGravity(Gravity.LEFT);
        qty_pr.setTextColor(Color.parseColor("#000000"));
        qty_pr.setTypeface(qty_pr.getTypeface(), Typeface.BOLD);
        tr.addView(qty_pr);

        TextView qty_unit = new TextView(context);
        qty_unit.setText("Unit ");
        qty_unit.setGravity(Gravity.LEFT);
        qty_unit.setTextColor(Color.parseColor("#000000"));
        qty_unit.setTypeface(qty_unit.getTypeface(), Typeface.BOLD);
        tr.addView(qty_unit);

        TextView rate = new TextView(context);

        // The rate view is created earlier but added after this one. Column order comes from the
        // addView calls, not from creation order.
        TextView free_qty = new TextView(context);
        free_qty.setText("Free Qty ");
        free_qty.setGravity(Gravity.LEFT);
        free_qty.setTextColor(Color.parseColor("#000000"));
        free_qty.setTypeface(free_qty.getTypeface(), Typeface.BOLD);
        tr.addView(free_qty);

        rate.setText("Rate ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);
        tr.addView(rate);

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
        // This must match the secondary-unit test in getAll_purchase_items so that the header and
        // the data rows have the same number of columns.
        if(PurchaseMaster.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_pr2 = new TextView(context);
            qty_pr2.setText("Qty 2 ");
            qty_pr2.setGravity(Gravity.LEFT);
            qty_pr2.setTextColor(Color.parseColor("#000000"));
            qty_pr2.setTypeface(qty_pr2.getTypeface(), Typeface.BOLD);
            tr.addView(qty_pr2);

            TextView qty_unit2 = new TextView(context);
            qty_unit2.setText("Unit 2 ");
            qty_unit2.setGravity(Gravity.LEFT);
            qty_unit2.setTextColor(Color.parseColor("#000000"));
            qty_unit2.setTypeface(qty_unit2.getTypeface(), Typeface.BOLD);
            tr.addView(qty_unit2);
        }
        PurchaseMaster.tbl_products.addView(tr);

    }

    /**
     * Asks for confirmation before deleting the product with the given id.
     */
    public void alert_delete_product(final String str_prod_it)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage("Are you sure to Delete this Product ?");


        // The positive slot is labelled NO and only dismisses. The delete is attached to the
        // negative slot, labelled YES, so swapping the listeners would invert the user's choice.
        dialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_product(str_prod_it);
            }
        });
        final AlertDialog alert = dialog.create();

        alert.show();

    }
}
