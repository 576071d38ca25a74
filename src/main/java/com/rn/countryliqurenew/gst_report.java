/*
 * Shows tax totals from the parent daily-sales report screen: one row per tax group and rate with
 * its bill count, taxable amount and tax, then a bold total of the tax column.
 */
package com.rn.countryliqurenew;

import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The GST report: the taxes charged on the sale bills of a date range, per tax and rate, with the bills and the
// taxable amount they were charged on, and the total tax (daywise_sale_rpt's screen).
public class gst_report extends daywise_sale_rpt {
    {
        // These initialiser values are set during construction, so they are in place before any
        // lifecycle method runs.
        report = "gst_report";
        title = "GST Report";
        pdf_name = "GST_report.pdf";
    }

    @Override
    public void ListDrwaer_for_daywise_list() {
        tbl_daywise_sale.removeAllViews();
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult6).optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                tbl_daywise_sale.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
                return;
            }
            tbl_daywise_sale.setVisibility(View.VISIBLE);
            tbl_daywise_sale.setStretchAllColumns(true);
            // Header and total rows are built with row(true, …) and data rows with row(false, …);
            // the header is added only after a non-empty result.
            tbl_daywise_sale.addView(row(true, " Tax ", "Rate % ", "Bills ", "Taxable ", "Tax Amount  "));
            double tot_tax = 0;
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject c = jsonMainNode.getJSONObject(i);
                String TaxAmount = c.optString("TaxAmount");
                // Tax amounts are summed as doubles; for example, 10 and 2.5 give 12.5, which the
                // total row prints as "12.50".
                tot_tax = tot_tax + Double.parseDouble(TaxAmount);
                TableRow tr = row(false, " " + c.optString("TaxGroupName"), c.optString("Tax_percentage"), c.optString("Bills"),
                        c.optString("TaxableAmount"), TaxAmount + "  ");
                // Even indexes get the row2 shading, starting with the first data row.
                tr.setId(i);
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }
                tbl_daywise_sale.addView(tr);
            }
            tbl_daywise_sale.addView(row(true, " TOTAL - ", "", "", "", String.format("%.2f", tot_tax) + "  "));
        } catch (JSONException e) {
            // A response that is not JSON (such as an empty one) ends here with a connection
            // message and an empty table.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
}
