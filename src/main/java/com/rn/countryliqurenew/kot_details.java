/*
 * Shows the line items of one kitchen order as a table, fetched from a web service by the id
 * passed in the launching intent. onCreate binds the views and starts an AsyncTask that posts to
 * get_kot_items.php on the host in splash.ip_address while a blocking progress dialog is shown.
 * The raw response text goes into the field jsonResult6, not the task's return value. On the UI
 * thread, ListDrwaer_for_Cancelled_bill_list parses that text. It builds a header row, one row per
 * item with quantity net of cancellations and a line amount, and a bold total row, and fills the
 * order header text views.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the items of one kitchen order, with a close button that finishes the
 * activity.
 */
public class kot_details extends AppCompatActivity {

 Button btn_reg_cls;
    ProgressDialog pDialog6;

    TableLayout tbl_items;
    TextView txt_kot_no, txt_section, txt_table, txt_waiter, txt_datetime, txt_bill_no;

    /**
     * Holds the response body written by doInBackground and read later by the list builder on the
     * UI thread; it stays unchanged if the request fails.
     */
    String jsonResult6 = "";
    String kot_id="";
    String ItemAmount = "";
    String ItemRate = "";
    String ItemQty = "";
    String MenuName = "";
    String Waiter = "";
    String OutletName = "";
    String Invoice_datetime = "";
    String Invoice_No = "";
    String TableName = "";
    String KotDateTime = "";
    String KotNo = "";
    String KotId = "";
    String flag = "";

    /**
     * Raw list of two-decimal amount strings, one per item row, summed into the total row; cleared
     * before each fetch and each rebuild.
     */
    List tot_amt = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_details);

        // Read before the fetch below because it is appended to the request URL; a missing extra
        // yields null, which becomes the text "null" in the URL.
        kot_id=getIntent().getStringExtra("kot_id");
        btn_reg_cls =  findViewById(R.id.btn_reg_cls);

        txt_kot_no =  findViewById(R.id.txt_kot_no);
        txt_section = findViewById(R.id.txt_section);
        txt_table =  findViewById(R.id.txt_table);
        txt_waiter = findViewById(R.id.txt_waiter);
        txt_datetime = findViewById(R.id.txt_datetime);
        txt_bill_no =  findViewById(R.id.txt_bill_no);

        tbl_items =  findViewById(R.id.tbl_items);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loading starts at once on creation; there is no refresh path other than recreating the
        // activity.
        accessWebService_for_kot_details();

    }
    private void accessWebService_for_kot_details() {
        tot_amt.clear();

        // The order id goes in the query string even though the request is sent as a POST.
        String url8 = "http://" + splash.ip_address + "/get_kot_items.php?kot_id=" + kot_id;
        JsonReadTask_for_cbill task8 = new JsonReadTask_for_cbill();
        task8.execute(new String[]{url8});
    }
    /**
     * Runs the HTTP call off the UI thread and hands control back to the table builder when it
     * finishes.
     */
    private class JsonReadTask_for_cbill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(kot_details.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The result argument is always null here, so the builder reads jsonResult6 instead;
            // it runs before the dialog is dismissed.
            ListDrwaer_for_Cancelled_bill_list();
            pDialog6.dismiss();   //Dismis progressbar
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is created per request, and its connection manager is shut down in the
            // finally block.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a protocol or IO error, this assignment is skipped and jsonResult6 keeps its
                // earlier content, so parsing later sees that text instead.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines of the body with the line breaks removed; a read error ends the loop
         * quietly and returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
    }

    /**
     * Rebuilds the table from jsonResult6: it expects an object with a "result" array of item
     * records, each also carrying the order's header fields.
     */
    private void ListDrwaer_for_Cancelled_bill_list() {
        // Clearing first keeps rows from an earlier build from stacking up.
        tbl_items.removeAllViews();
        tbl_items.setStretchAllColumns(true);
        tot_amt.clear();

        splash.loginPreferences.getString("display_nm", "");
        try {
            // A body that is not a JSON object throws here, and the catch at the end shows the
            // error toast.
            JSONObject jsonResponse_to_user_detail = new JSONObject(jsonResult6);
            JSONArray jsonMainNode_to_user_detail = jsonResponse_to_user_detail.optJSONArray("result");
            // A missing or empty array leaves the table cleared and the header views unchanged,
            // with no message.
            if (jsonMainNode_to_user_detail == null || jsonMainNode_to_user_detail.length() == 0) {

            } else {
                // The header row is added only when there is at least one item, so it always
                // precedes the data rows.
                init();
                tbl_items.setVisibility(View.VISIBLE);
                int lengthJsonArr = jsonMainNode_to_user_detail.length();
                for (int i = 0; i < lengthJsonArr; i++) {

                    JSONObject jsonChildNode_to_user_detail = jsonMainNode_to_user_detail.getJSONObject(i);
                    KotNo = jsonChildNode_to_user_detail.optString("KotNo");
                    OutletName = jsonChildNode_to_user_detail.optString("OutletName");
                    KotDateTime = jsonChildNode_to_user_detail.optString("KotDateTime");
                    TableName = jsonChildNode_to_user_detail.optString("TableName");
                    Invoice_No = jsonChildNode_to_user_detail.optString("Invoice_No");
                    Waiter = jsonChildNode_to_user_detail.optString("Waiter");
                    MenuName = jsonChildNode_to_user_detail.optString("MenuName");
                    ItemQty = jsonChildNode_to_user_detail.optString("ItemQty");
                    ItemRate = jsonChildNode_to_user_detail.optString("ItemRate");
                    ItemAmount =jsonChildNode_to_user_detail.optString("ItemAmount");
                    String CancelQty =jsonChildNode_to_user_detail.optString("CancelQty");

                    TableRow row = new TableRow(getApplicationContext());
                    row.setPadding(0, 25, 0, 25);
                    // The row id is the array index, used just below to shade alternate rows.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // Indexes 0, 2, 4… get the row2 background, so the first item row is shaded.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                     // Non-numeric or missing quantities become 0 instead of aborting the whole
                     // table.
                     int qty = 0;
                    try {
                        qty = Integer.parseInt(ItemQty);
                    } catch (Exception ex) {
                    }

                    int cancel = 0;
                    try {
                        cancel = Integer.parseInt(CancelQty);
                    } catch (Exception ex) {
                    }

                    // Example: ItemQty "5" and CancelQty "2" give 3. This net quantity drives the
                    // amount column, while the quantity column shows "5-2=3".
                    int final_qty = qty - cancel;

                    TextView txt_itm_nam = new TextView(this);
                    txt_itm_nam.setTextColor(Color.BLACK);
                    txt_itm_nam.setGravity(Gravity.LEFT);
                    txt_itm_nam.setText("  " + MenuName + "    ");
                    // Caps the name column at 70 pixels, so long dish names wrap onto more lines.
                    txt_itm_nam.setMaxWidth(70);
                    txt_itm_nam.setPadding(10, 0, 0, 0);
                    row.addView(txt_itm_nam);

                    TextView txt_qnty = new TextView(this);
                    txt_qnty.setTextColor(Color.BLACK);
                    txt_qnty.setGravity(Gravity.LEFT);

                    // cancelled items are shown as "ordered-cancelled=remaining"
                    if(cancel==0)
                    {
                        txt_qnty.setText(ItemQty + "      ");
                    }else
                    {
                        txt_qnty.setText(ItemQty + "-" + CancelQty +"="+final_qty+ "      ");

                    }

                    row.addView(txt_qnty);

                    TextView txt_rate =new TextView(this);
                    txt_rate.setTextColor(Color.BLACK);
                    txt_rate.setText(ItemRate + "    ");
                    txt_rate.setGravity(Gravity.LEFT);
                    row.addView(txt_rate);

                    TextView txt_amt =new TextView(this);
                    txt_amt.setTextColor(Color.BLACK);
                    txt_amt.setGravity(Gravity.LEFT);

                    // A rate that does not parse as a float counts as 0, giving a line amount of
                    // 0.00.
                    float rl_amt = 0;
                    try {
                        rl_amt = Float.parseFloat(ItemRate);
                    } catch (Exception ex) {
                    }
                    // Example: rate "120.5" times net quantity 3 gives 361.5, formatted below as
                    // "361.50".
                    rl_amt=rl_amt*final_qty;
                    // Locale.US forces a dot decimal separator so Double.parseDouble can read the
                    // string back when the total is summed.
                    String myFormattedString = String.format(Locale.US, "%.2f", rl_amt);
                    tot_amt.add(myFormattedString);
                    txt_amt.setText(myFormattedString + "    ");
                    row.addView(txt_amt);

                    tbl_items.addView(row);

                    // Header views are overwritten on every iteration, so they end up showing the
                    // values of the last item record.
                    txt_kot_no.setText(KotNo);
                    txt_section.setText(OutletName);
                    txt_table.setText(TableName);
                    txt_datetime.setText(KotDateTime);
                    txt_waiter.setText(Waiter);

                    // An invoice number of "0" leaves the bill number view as set by the layout.
                    if(!Invoice_No.equals("0"))
                    {
                        txt_bill_no.setText(Invoice_No);
                    }


                }
                // Total row: two blank cells, then a "Total:" label under the rate column and the
                // sum under the amount column.
                TableRow last_row = new TableRow(getApplicationContext());
                last_row.setPadding(0, 10, 0, 10);
                last_row.setBackgroundResource(R.drawable.row_border);

                TextView last_item = new TextView(getApplicationContext());
                last_item.setText("");
                last_item.setTextColor(Color.parseColor("#000000"));
                last_item.setTypeface(last_item.getTypeface(), Typeface.BOLD);
                last_item.setGravity(Gravity.LEFT);
                last_row.addView(last_item);

                TextView last_qty = new TextView(getApplicationContext());
                last_qty.setText("");
                last_qty.setGravity(Gravity.LEFT);
                last_qty.setTextColor(Color.parseColor("#000000"));
                last_qty.setTypeface(last_qty.getTypeface(), Typeface.BOLD);
                last_row.addView(last_qty);

                TextView last_amt_lbl = new TextView(getApplicationContext());
                last_amt_lbl.setText("Total:");
                last_amt_lbl.setGravity(Gravity.LEFT);
                last_amt_lbl.setTextColor(Color.parseColor("#000000"));
                last_amt_lbl.setTypeface(last_amt_lbl.getTypeface(), Typeface.BOLD);
                last_row.addView(last_amt_lbl);

                TextView last_amt = new TextView(getApplicationContext());
                double total = 0;


                try {

                    // The total adds the already rounded two-decimal strings. For example,
                    // "361.50" plus "40.00" gives "401.50", matching the shown line amounts rather
                    // than the unrounded products.
                    for (int i = 0; i < tot_amt.size(); i++) {
                        double temp = Double.parseDouble(tot_amt.get(i).toString().trim());
                        total = total + temp;
                    }
                    last_amt.setText(String.format(Locale.US, "%.2f", total));
                } catch (Exception ex) {
                }

                last_amt.setGravity(Gravity.LEFT);
                last_amt.setTextColor(Color.parseColor("#000000"));
                last_amt.setTypeface(last_amt.getTypeface(), Typeface.BOLD);
                last_row.addView(last_amt);

                tbl_items.addView(last_row);

            }
        } catch (JSONException e) {
            // The toast is the only visible sign of a bad response; the table stays empty.
            e.printStackTrace();
            Toast.makeText(this, "Unable to load KOT details", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the bold column header row; call it after removeAllViews and before any item rows so it
     * stays first.
     */
    public void init() {
        tbl_items.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getApplicationContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);


        TextView item = new TextView(getApplicationContext());
        item.setText("  DishName   ");
        item.setTextColor(Color.parseColor("#000000"));
        item.setTypeface(item.getTypeface(), Typeface.BOLD);
        item.setGravity(Gravity.LEFT);
        row.addView(item);

        TextView qty = new TextView(getApplicationContext());
        qty.setText("Qty  ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        row.addView(qty);

        TextView rate = new TextView(getApplicationContext());
        rate.setText("Rate   ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);
        row.addView(rate);

        TextView amt = new TextView(getApplicationContext());
        amt.setText("Amount   ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        row.addView(amt);

        tbl_items.addView(row);
    }
}
