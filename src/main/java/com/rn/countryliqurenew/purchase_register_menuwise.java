/*
 * Builds an item-wise purchase report for a date range on the purchase_register screen it extends.
 * list_url builds the request from the stored hotel id and the two date fields.
 * ListDrwaer_for_purchase_list turns the JSON held in jsonResult5 into rows of tbl_purchase. Item
 * rows sit under a grey category heading and a column header row from init(). Rows whose category
 * or item name comes back as "null" become total lines.
 */
package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item-wise purchase register: the quantity and amount of each item bought in the date range, grouped by
 * category with "Total -" and "Grand Total -" rows as Common_stock_rpt2 shows stock.
 */
public class purchase_register_menuwise extends purchase_register {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_form_cap.setText("Item-wise Purchase Register");
    }

    @Override
    String list_url() {
        // The dates go out exactly as typed in txt_date_from and txt_date_to, only trimmed. The
        // hotel id falls back to an empty string when none is stored.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        return "http://" + splash.ip_address + "/purchase_rpt_itemwise.php?hotelid=" + hotel_id + "&from_date="
                + txt_date_from.getText().toString().trim() + "&to_date=" + txt_date_to.getText().toString().trim();
    }

    /**
     * A one-button notice shown when the report has no rows; OK only closes the dialog.
     */
    public void alert_no_data() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Data Not Found");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /** A "null" sub_cat_name is the grand total row, a "null" menu_name the total of its category. */
    @Override
    public void ListDrwaer_for_purchase_list() {
        // The table is rebuilt from scratch on each call, so rows from an earlier range do not
        // stay behind.
        tbl_purchase.removeAllViews();
        tbl_purchase.setStretchAllColumns(true);
        try {
            // A reply that is not a JSON object throws here and ends in the toast in the catch
            // below.
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");
            // An empty result hides the table and shows the notice instead of drawing a header
            // with no rows under it.
            if (jsonMainNode.length() == 0) {
                tbl_purchase.setVisibility(View.GONE);
                alert_no_data();
                return;
            }
            tbl_purchase.setVisibility(View.VISIBLE);
            // category holds the last heading drawn. A heading is added only when an item row's
            // category differs from the previous item row's, so the server's row order decides the
            // grouping.
            String category = "";
            // no counts item rows across the whole report and is not reset per category. For
            // example, three items under one category are 1 to 3, and the next category starts at
            // 4.
            int no = 0;
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // For a JSON null, Android's optString returns the text "null", which is why the
                // checks below compare with "null".
                String sub_cat_name = jsonChildNode.optString("sub_cat_name");
                String menu_name = jsonChildNode.optString("menu_name");
                // Item rows show the quantity with its unit; the total rows below show the bare
                // Qty.
                String qty = jsonChildNode.optString("Qty") + "  " + jsonChildNode.optString("Unit");
                TableRow tbl_row = new TableRow(this);
                tbl_row.setPadding(15, 15, 0, 15);
                // The category is tested first, so a row with both names "null" is the grand
                // total. Worked case: Beer/Lager, then Beer/"null", then "null"/"null" gives a
                // Beer heading, a header row, row 1 Lager, a "Total -" row and a "Grand Total -"
                // row.
                if (sub_cat_name.equals("null") || menu_name.equals("null")) {
                    tbl_row.setBackgroundResource(R.drawable.row_border);
                    tbl_row.addView(cell("", true));
                    tbl_row.addView(cell(sub_cat_name.equals("null") ? "Grand Total -" : "Total -", true));
                    tbl_row.addView(cell(jsonChildNode.optString("Qty"), true));
                    tbl_row.addView(cell(jsonChildNode.optString("Amount"), true));
                } else {
                    if (!sub_cat_name.equals(category)) {
                        category = sub_cat_name;
                        TextView tv0 = new TextView(this);
                        tv0.setText(sub_cat_name);
                        tv0.setBackgroundColor(Color.parseColor("#DDDDDD"));
                        tv0.setTextColor(Color.BLACK);
                        tv0.setGravity(Gravity.CENTER);
                        tbl_purchase.addView(tv0);
                        // Each new category gets its own column header directly under its heading.
                        init();
                    }
                    no++;
                    tbl_row.addView(cell(no + "", false));
                    tbl_row.addView(cell(menu_name, false));
                    tbl_row.addView(cell(qty, false));
                    tbl_row.addView(cell(jsonChildNode.optString("Amount"), false));
                }
                tbl_purchase.addView(tbl_row);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init() {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(this);
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);
        String[] headings = {" No.", "Menu", "Qty", "Amount"};
        for (String heading : headings) {
            rowHeader.addView(cell(heading, true));
        }
        tbl_purchase.addView(rowHeader);
    }
}
