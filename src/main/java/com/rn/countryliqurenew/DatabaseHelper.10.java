package com.rn.countryliqurenew;

import android.content.Context;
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
 * Besides opening the database, this class builds TableRows straight into the static tables and
 * subtotal fields of the screen classes. Those screens must be created before any fill method
 * runs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every row and label in this class is built with this context.
     */
    Context context;

    // Fills the table of the screen named by act_flag with the rows of purchase_master_tbl
    public void getAll_stock_items(final String act_flag) {
        float subtotal = 0.0f;
        // act_flag must not be null. Only "stock", "consumption", "wastage", "transfer" and
        // "production" clear a table and add a header. Any other value builds rows that are
        // attached to no table, and no subtotal field is written.
        if (act_flag.equals("stock")) {
            // Clearing before rebuilding keeps repeated calls from stacking old rows under a
            // second header. The init method then adds the header as the first child, and data
            // rows follow it.
            OpeningStock.tbl_products.removeAllViews();
            init2();
        } else if (act_flag.equals("consumption")) {
            Consumption.tbl_products.removeAllViews();
            init3();
        } else if (act_flag.equals("wastage")) {
            Wastage.tbl_products.removeAllViews();
            init4();
        } else if (act_flag.equals("transfer")) {
            Transfer.tbl_products.removeAllViews();
            init5();
        } else if (act_flag.equals("production")) {
            Production.tbl_products_raw.removeAllViews();
            init6();
        }
        SQLiteDatabase db = getWritableDatabase();
        // Every row of purchase_master_tbl is listed, in the order the query returns them, with no
        // filter by flag.
        Cursor cursor = db.rawQuery("SELECT  * FROM purchase_master_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                // Column names must match the table exactly, including "quanty" and "prate". A
                // name that is not in the table makes getColumnIndex return -1.
                String stock_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                final int p_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                float quantity = cursor.getFloat(cursor.getColumnIndex("quanty"));
                float rate = cursor.getFloat(cursor.getColumnIndex("prate"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
                String store_name_to = cursor.getString(cursor.getColumnIndex("store_name_to"));
                String str_production_flag = cursor.getString(cursor.getColumnIndex("production_flag"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));
                // Every view is created from this.context, so it must hold a live Context before
                // either fill method runs.
                TableRow row = new TableRow(this.context);
                row.setPadding(0,15,0,15);
                row.setBackgroundResource(R.drawable.row_border);
                // The row id is the zero-based cursor position, so the first data row gets id 0.
                // Ids restart at 0 on every call.
                row.setId(cursor.getPosition());
                row.setGravity(Gravity.CENTER_VERTICAL);
                final int bgColorValue = row.getId() % 2;

                // holds the product id for the delete handler, not added to the row
                final TextView p_id_tv = new TextView(this.context);
                p_id_tv.setText(p_id+"");

                TextView tv_del = new TextView(this.context);
                tv_del.setText("  X");
                tv_del.setPadding(20,5,20,5);
                tv_del.setTypeface(tv_del.getTypeface(), Typeface.BOLD);
                tv_del.setGravity(Gravity.CENTER);
                tv_del.setTextColor(Color.parseColor("#0f70b7"));
                tv_del.setGravity(Gravity.CENTER);
                row.addView(tv_del);
                tv_del.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The product id reaches the delete dialog as the decimal text of the int.
                        // For example, id 42 is passed as "42", together with the same act_flag,
                        // so the dialog knows which screen to refresh.
                        alert_delete_stock_product(p_id_tv.getText().toString().trim(), act_flag);
                    }
                });
                TextView srno = new TextView(this.context);
                // The serial number is the position plus one, so the first row shows "1" and the
                // tenth shows "10".
                srno.setText(""+(cursor.getPosition()+1));
                srno.setTextColor(Color.BLACK);
                srno.setGravity(Gravity.CENTER);
                row.addView(srno);
                TextView tv_product_name = new TextView(this.context);
                // The trailing spaces keep the name from running into the quantity column. The
                // header labels carry trailing spaces for the same reason.
                tv_product_name.setText(product_name+"   ");
                tv_product_name.setTextColor(Color.BLACK);
                tv_product_name.setGravity(Gravity.LEFT);
                row.addView(tv_product_name);
                TextView tv_qty = new TextView(this.context);
                tv_qty.setText(quantity+"");
                tv_qty.setTextColor(Color.BLACK);
                tv_qty.setGravity(Gravity.LEFT);
                row.addView(tv_qty);
                TextView tv_unit = new TextView(this.context);
                tv_unit.setText(unit);
                tv_unit.setTextColor(Color.BLACK);
                tv_unit.setGravity(Gravity.LEFT);
                row.addView(tv_unit);

                // Purchase and production rows get no Rate or Amount columns and add nothing to
                // the subtotal. Every other flag gets both columns, in the order the header rows
                // list them.
                if (act_flag.equals("purchase") || act_flag.equals("production")) {

                } else {
                    TextView tv_rate = new TextView(this.context);
                    tv_rate.setText(rate+"");
                    tv_rate.setTextColor(Color.BLACK);
                    tv_rate.setGravity(Gravity.LEFT);
                    row.addView(tv_rate);
                    TextView tv_amount = new TextView(this.context);
                    tv_amount.setText(bill_amt+"");
                    tv_amount.setTextColor(Color.BLACK);
                    tv_amount.setGravity(Gravity.LEFT);
                    row.addView(tv_amount);
                    // The amount is parsed back from its own text, so the sum matches what the
                    // Amount column shows. For example, rows of 12.5 and 7.25 give a subtotal of
                    // 19.75. Only flags that add the amount column reach this line.
                    subtotal += Float.parseFloat(tv_amount.getText().toString().trim());
                }

                TextView tv_store = new TextView(this.context);
                tv_store.setText(store_name);
                tv_store.setTextColor(Color.BLACK);
                tv_store.setGravity(Gravity.LEFT);
                // Transfer rows get no store column. Every other flag places the store after the
                // amount.
                if (act_flag.equals("transfer")) {

                } else {
                    row.addView(tv_store);
                }
                if (act_flag.equals("stock")) {
                    // The static flag must be set before this runs. Any value other than "1"
                    // leaves out both secondary columns. init2 tests the same flag for its header,
                    // so change the two together or the columns will no longer line up with their
                    // labels.
                    if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    // Each flag appends the row to its own screen's table. Production rows from
                    // this table go to the raw-material table, tbl_products_raw.
                    OpeningStock.tbl_products.addView(row);
                } else if (act_flag.equals("consumption")) {
                    if (Consumption.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Consumption.tbl_products.addView(row);
                } else if (act_flag.equals("wastage")) {
                    if (Wastage.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Wastage.tbl_products.addView(row);
                } else if (act_flag.equals("transfer")) {
                    if (Transfer.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Transfer.tbl_products.addView(row);
                } else if (act_flag.equals("production")) {
                    Production.tbl_products_raw.addView(row);
                }
            } while (cursor.moveToNext());
            // The subtotal is written once, after the last row. When rows exist, the production
            // screen's subtotal field is left as it was.
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("production")) {

            }
        } else {
            // With an empty table, only the header remains, and every screen, production included,
            // shows a subtotal of "0".
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0");
            } else if (act_flag.equals("production")) {
                Production.et_sub_tot.setText("0");
            }
        }
        // The database is closed only after all rows have been read, because the cursor depends on
        // the open connection.
        db.close();
        return;
    }

    // Fills the table of the screen named by act_flag with the rows of product_output_tbl
    public void getAll_stock_items_pro_op(final String act_flag) {
        if (act_flag.equals("stock")) {
            OpeningStock.tbl_products.removeAllViews();
            init2();
        } else if (act_flag.equals("consumption")) {
            Consumption.tbl_products.removeAllViews();
            init3();
        } else if (act_flag.equals("wastage")) {
            Wastage.tbl_products.removeAllViews();
            init4();
        } else if (act_flag.equals("transfer")) {
            Transfer.tbl_products.removeAllViews();
            init5();
        } else if (act_flag.equals("production")) {
            // Here production uses tbl_products with init7, while purchase_master_tbl rows use
            // tbl_products_raw with init6. The two tables are kept apart.
            Production.tbl_products.removeAllViews();
            init7();
        }
        SQLiteDatabase db = getWritableDatabase();
        // Every row of product_output_tbl is listed. Its columns carry an "_op" suffix, unlike
        // purchase_master_tbl.
        Cursor cursor = db.rawQuery("SELECT  * FROM product_output_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                String stock_date = cursor.getString(cursor.getColumnIndex("purchase_date_op"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no_op"));
                final int p_id = cursor.getInt(cursor.getColumnIndex("product_id_op"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name_op"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name_op"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id_op"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no_op"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt_op"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty_op"));
                float quantity = cursor.getFloat(cursor.getColumnIndex("quanty_op"));
                float rate = cursor.getFloat(cursor.getColumnIndex("prate_op"));
                String unit = cursor.getString(cursor.getColumnIndex("unit_op"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name_op"));
                String str_production_flag = cursor.getString(cursor.getColumnIndex("production_flag_op"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two_op"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two_op"));
                TableRow row = new TableRow(this.context);
                row.setPadding(0,15,0,15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setId(cursor.getPosition());
                row.setGravity(Gravity.CENTER_VERTICAL);
                final int bgColorValue = row.getId() % 2;

                // holds the product id for the delete handler, not added to the row
                final TextView p_id_tv = new TextView(this.context);
                p_id_tv.setText(p_id+"");

                TextView tv_del = new TextView(this.context);
                tv_del.setText("  X");
                tv_del.setPadding(20,5,20,5);
                tv_del.setTypeface(tv_del.getTypeface(), Typeface.BOLD);
                tv_del.setGravity(Gravity.CENTER);
                tv_del.setTextColor(Color.parseColor("#0f70b7"));
                tv_del.setGravity(Gravity.CENTER);
                row.addView(tv_del);
                tv_del.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alert_delete_stock_product(p_id_tv.getText().toString().trim(), act_flag);
                    }
                });
                TextView srno = new TextView(this.context);
                srno.setText(""+(cursor.getPosition()+1));
                srno.setTextColor(Color.BLACK);
                srno.setGravity(Gravity.CENTER);
                row.addView(srno);
                TextView tv_product_name = new TextView(this.context);
                tv_product_name.setText(product_name+"   ");
                tv_product_name.setTextColor(Color.BLACK);
                tv_product_name.setGravity(Gravity.LEFT);
                row.addView(tv_product_name);
                TextView tv_qty = new TextView(this.context);
                tv_qty.setText(quantity+"");
                tv_qty.setTextColor(Color.BLACK);
                tv_qty.setGravity(Gravity.LEFT);
                row.addView(tv_qty);
                TextView tv_unit = new TextView(this.context);
                tv_unit.setText(unit);
                tv_unit.setTextColor(Color.BLACK);
                tv_unit.setGravity(Gravity.LEFT);
                row.addView(tv_unit);

                // rate and amount are built but not added to the row
                TextView tv_rate = new TextView(this.context);
                tv_rate.setText(rate+"");
                tv_rate.setTextColor(Color.BLACK);
                tv_rate.setGravity(Gravity.LEFT);
                TextView tv_amount = new TextView(this.context);
                tv_amount.setText(bill_amt+"");
                tv_amount.setTextColor(Color.BLACK);
                tv_amount.setGravity(Gravity.LEFT);

                TextView tv_store = new TextView(this.context);
                tv_store.setText(store_name);
                tv_store.setTextColor(Color.BLACK);
                tv_store.setGravity(Gravity.LEFT);
                // Here the store column is added for every flag, transfer included.
                row.addView(tv_store);

                // The secondary unit columns follow the same rule as in getAll_stock_items. They
                // are added only when the screen's flag equals "1", after the store column.
                if (act_flag.equals("stock")) {
                    if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    OpeningStock.tbl_products.addView(row);
                } else if (act_flag.equals("consumption")) {
                    if (Consumption.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Consumption.tbl_products.addView(row);
                } else if (act_flag.equals("wastage")) {
                    if (Wastage.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Wastage.tbl_products.addView(row);
                } else if (act_flag.equals("transfer")) {
                    if (Transfer.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Transfer.tbl_products.addView(row);
                } else if (act_flag.equals("production")) {
                    tv_rate.setVisibility(View.GONE);
                    tv_amount.setVisibility(View.GONE);
                    Production.tbl_products.addView(row);
                }
            } while (cursor.moveToNext());
            // Output rows add nothing to a subtotal. The field shows "0.0" when rows exist and "0"
            // when the table is empty.
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("production")) {

            }
        } else {
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0");
            } else if (act_flag.equals("production")) {
                Production.et_sub_tot.setText("0");
            }
        }
        db.close();
        return;
    }

    // Header row of the opening stock table
    private void init2() {
        // The header is the first row added after clearing, so it stays above the data rows. The
        // white background shows behind them.
        OpeningStock.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this.context);
        tr_head.setPadding(0,10,0,10);
        // The header uses the same border drawable as the data rows, so it lines up with them
        // visually.
        tr_head.setBackgroundResource(R.drawable.row_border);

        // The header columns run X, No., Product, Qty, Unit, Rate, Amount, Store, then optionally
        // Qty 2 and Unit 2. Data rows for this screen must be added in the same order.
        TextView label_del = new TextView(this.context);
        label_del.setText("  X");
        label_del.setTextColor(Color.parseColor("#0f70b7"));
        label_del.setTypeface(label_del.getTypeface(), Typeface.BOLD);
        label_del.setGravity(Gravity.CENTER);
        tr_head.addView(label_del);

        TextView label_sno = new TextView(this.context);
        label_sno.setText("No. ");
        label_sno.setTextColor(Color.parseColor("#000000"));
        label_sno.setTypeface(label_sno.getTypeface(), Typeface.BOLD);
        label_sno.setGravity(Gravity.CENTER);
        tr_head.addView(label_sno);

        TextView label_p_name = new TextView(this.context);
        label_p_name.setText("Product ");
        label_p_name.setGravity(Gravity.LEFT);
        label_p_name.setTextColor(Color.parseColor("#000000"));
        label_p_name.setTypeface(label_p_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_p_name);

        TextView label_qty = new TextView(this.context);
        label_qty.setText("Qty ");
        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_qty);

        TextView label_unit = new TextView(this.context);
        label_unit.setText("Unit ");
        label_unit.setGravity(Gravity.LEFT);
        label_unit.setTextColor(Color.parseColor("#000000"));
        label_unit.setTypeface(label_unit.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_unit);

        TextView label_rate = new TextView(this.context);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_rate);

        TextView label_amount = new TextView(this.context);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_amount);

        TextView label_store = new TextView(this.context);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_store);

        // The secondary unit labels appear only when the same flag the data rows test equals "1".
        if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
            TextView label_qty_two = new TextView(this.context);
            label_qty_two.setText("Qty 2 ");
            label_qty_two.setGravity(Gravity.LEFT);
            label_qty_two.setTextColor(Color.parseColor("#000000"));
            label_qty_two.setTypeface(label_qty_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_qty_two);

            TextView label_unit_two = new TextView(this.context);
            label_unit_two.setText("Unit 2 ");
            label_unit_two.setGravity(Gravity.LEFT);
            label_unit_two.setTextColor(Color.parseColor("#000000"));
            label_unit_two.setTypeface(label_unit_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_unit_two);
        }
        OpeningStock.tbl_products.addView(tr_head);
    }

    // Header row of the consumption table
    private void init3() {
        // This mirrors init2 for the consumption table. Its column order has to match the rows
        // getAll_stock_items builds for "consumption".
        Consumption.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this.context);
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView label_del = new TextView(this.context);
        label_del.setText("  X");
        label_del.setTextColor(Color.parseColor("#0f70b7"));
        label_del.setTypeface(label_del.getTypeface(), Typeface.BOLD);
        label_del.setGravity(Gravity.CENTER);
        tr_head.addView(label_del);

        TextView label_sno = new TextView(this.context);
        label_sno.setText("No. ");
        label_sno.setTextColor(Color.parseColor("#000000"));
        label_sno.setTypeface(label_sno.getTypeface(), Typeface.BOLD);
        label_sno.setGravity(Gravity.CENTER);
        tr_head.addView(label_sno);

        TextView label_p_name = new TextView(this.context);
        label_p_name.setText("Product ");
        label_p_name.setGravity(Gravity.LEFT);
        label_p_name.setTextColor(Color.parseColor("#000000"));
        label_p_name.setTypeface(label_p_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_p_name);

        TextView label_qty = new TextView(this.context);
        label_qty.setText("Qty ");
        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_qty);

        TextView label_unit = new TextView(this.context);
        label_unit.setText("Unit ");
        label_unit.setGravity(Gravity.LEFT);
        label_unit.setTextColor(Color.parseColor("#000000"));
        label_unit.setTypeface(label_unit.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_unit);

        TextView label_rate = new TextView(this.context);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_rate);

        TextView label_amount = new TextView(this.context);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_amount);

        TextView label_store = new TextView(this.context);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_store);

        // This tests Consumption's own flag, which is the same one the consumption rows check, so
        // headers and cells stay paired.
        if (Consumption.str_secondary_unit_applicable.equals("1")) {
            TextView label_qty_two = new TextView(this.context);
            label_qty_two.setText("Qty 2 ");
            label_qty_two.setGravity(Gravity.LEFT);
            label_qty_two.setTextColor(Color.parseColor("#000000"));
            label_qty_two.setTypeface(label_qty_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_qty_two);

            TextView label_unit_two = new TextView(this.context);
            label_unit_two.setText("Unit 2 ");
            label_unit_two.setGravity(Gravity.LEFT);
            label_unit_two.setTextColor(Color.parseColor("#000000"));
            label_unit_two.setTypeface(label_unit_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_unit_two);
        }
        Consumption.tbl_products.addView(tr_head);
    }
}
