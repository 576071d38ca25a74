/*
 * Supplies common_stk_webview with the material-transfer report. It gives the URL built from
 * hotel_id and the from_date and to_date intent extras, a title, a subtitle showing that range,
 * and the HTML table for the returned rows. The table numbers rows from 1 and ends with a TOTAL
 * row that sums SubTotal to two decimals.
 */
package com.rn.countryliqurenew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The material transfers of frg_transfer's date range as a printable page, loaded from get_transfer_list.php,
 * the list that frg_transfer shows.
 */
public class mt_tran_webview extends common_stk_webview {

    @Override
    String report_url() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        return "http://" + splash.ip_address + "/get_transfer_list.php?hotelid=" + hotel_id
                + "&fromdate=" + getIntent().getStringExtra("from_date") + "&todate=" + getIntent().getStringExtra("to_date");
    }

    @Override
    String report_title() {
        return "Material Transfer Report";
    }

    @Override
    String report_subtitle() {
        return "From : " + getIntent().getStringExtra("from_date") + "  To : " + getIntent().getStringExtra("to_date");
    }

    @Override
    String report_table(JSONArray rows) throws JSONException {
        String html = "<tr><th>No.</th><th>Ref. No.</th><th>Entered By</th><th>Date</th><th>From Store</th><th>To Store</th><th>Amount</th></tr>";
        double total = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            html = html + "<tr><td>" + (i + 1) + "</td><td>" + row.optString("Refference_No") + "</td><td>" + row.optString("enterby")
                    + "</td><td>" + row.optString("Date") + "</td><td>" + row.optString("from_store") + "</td><td>"
                    + row.optString("to_store") + "</td><td>" + row.optString("SubTotal") + "</td></tr>";
            // A SubTotal that is not a number still shows in its row but adds nothing to the
            // total. Rows of 100.5 and "null" give TOTAL 100.50.
            try {
                total = total + Double.parseDouble(row.optString("SubTotal"));
            } catch (NumberFormatException e) {
                total = total + 0;
            }
        }
        return html + "<tr><th></th><th></th><th></th><th></th><th></th><th>TOTAL:</th><th>" + String.format("%.2f", total) + "</th></tr>";
    }
}
