/*
 * Lists the hotel's unsettled bills from get_all_unsettled_bills.php and lets the user settle or
 * view each one. onCreate starts the fetch. The AsyncTask shows a modal progress dialog and reads
 * the whole response into jsonResult6 on the background thread. onPostExecute then builds the
 * table from that field and dismisses the dialog. Each row passes its invoice id and amounts to
 * the settle or view_bill screen, and both actions close this list. A missing, empty or unparsable
 * "result" array shows the not-found text instead of the table.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unsettled_bills extends AppCompatActivity {
    TableLayout tbl_unsettled;
    TextView txt_notfound;
    ProgressDialog pDialog6;
    /**
     * Written by the background read and parsed on the UI thread. It stays "" if the request
     * fails, and parsing "" throws, which leads to the not-found text.
     */
    String jsonResult6 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsettled_bills);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tbl_unsettled = (TableLayout) findViewById(R.id.tbl_unsettled);
        txt_notfound = (TextView) findViewById(R.id.txt_notfound);

        accessWebService_for_unsettled_List();
    }

    public void accessWebService_for_unsettled_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id comes from the stored login; a missing one is still sent, as an empty
        // parameter.
        String url = "http://" + splash.ip_address + "/get_all_unsettled_bills.php?hotelid=" + hotel_id;
        new JsonReadTask_for_unsetted_List().execute(new String[]{url});
    }

    private class JsonReadTask_for_unsetted_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set not cancelable, so back cannot dismiss the dialog while the list loads; only
            // onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(Unsettled_bills.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Lines are joined without separators, which JSON parsing does not need.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, success or exception, so the connection manager is always
                // shut down.
                httpclient.getConnectionManager().shutdown();
            }
            // The response travels through jsonResult6 rather than the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                // A read error mid-stream discards the partial text, so a cut-off body ends up as
                // "" rather than broken JSON.
                answer.setLength(0);
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is built before the dialog goes away, so it is already filled when the
            // screen becomes usable.
            ListDrwaer_for_unsettld_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_unsettld_list() {
        // Clears earlier rows so a repeated draw doesn't stack a second header and row set.
        tbl_unsettled.removeAllViews();
        tbl_unsettled.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // optJSONArray gives null when "result" is absent or not an array, and that case shows
            // the not-found text just like an empty array.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_unsettled.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_unsettled.setVisibility(View.VISIBLE);
                TableRow header = new TableRow(this);
                header.setPadding(0, 10, 0, 10);
                header.setBackgroundResource(R.drawable.row_border);
                // Six header cells line up with the six cells each row adds: four data columns,
                // then the untitled PAY and VIEW actions.
                for (String title : new String[]{"Bill No. ", "Section ", "Table ", "Bill Amount ", "", ""}) {
                    TextView cell = new TextView(this);
                    cell.setText(title);
                    cell.setTextColor(Color.BLACK);
                    cell.setTypeface(cell.getTypeface(), Typeface.BOLD);
                    header.addView(cell);
                }
                tbl_unsettled.addView(header);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Declared final so this row's click listeners capture its own values.
                    // optString yields "" for a missing key.
                    final String Invoice_id = jsonChildNode.optString("Invoice_id");
                    final String Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    final String Bal_Amount = jsonChildNode.optString("Bal_Amount");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // The row id is the loop index, so even indexes get row2 over the border
                    // background. For example, i = 0 and i = 2 are row2, and i = 1 keeps
                    // row_border.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    for (String value : new String[]{jsonChildNode.optString("Invoice_No"), jsonChildNode.optString("outlet_nm"),
                            jsonChildNode.optString("TableName"), "Bill- " + Bill_Amount + "\nBal- " + Bal_Amount}) {
                        TextView cell = new TextView(this);
                        cell.setText(value);
                        cell.setTextColor(Color.BLACK);
                        row.addView(cell);
                    }

                    TextView settled = new TextView(this);
                    settled.setText("PAY");
                    settled.setTypeface(null, Typeface.BOLD);
                    settled.setTextColor(Color.parseColor("#0f70b7"));
                    settled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The amounts are passed on as the server's strings, not parsed
                            // numbers.
                            Intent in = new Intent(Unsettled_bills.this, settle.class);
                            in.putExtra("bill_amount", Bill_Amount);
                            in.putExtra("bal_amount", Bal_Amount);
                            in.putExtra("bill_id", Invoice_id);
                            in.putExtra("back_flag", "home");
                            startActivity(in);
                            // Finishing removes this list from the back stack, so returning to it
                            // means opening it again, which fetches a fresh list.
                            finish();
                        }
                    });
                    row.addView(settled);

                    TextView view_bill = new TextView(this);
                    view_bill.setText("VIEW");
                    view_bill.setTypeface(null, Typeface.BOLD);
                    view_bill.setTextColor(Color.parseColor("#0f70b7"));
                    view_bill.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(Unsettled_bills.this, view_bill.class);
                            in.putExtra("get_local_data", "no");
                            in.putExtra("bill_id", Invoice_id);
                            in.putExtra("bal_amount", Bal_Amount);
                            // The bill id goes both as an extra and into the login preferences. It
                            // is committed before view_bill starts.
                            splash.loginPrefsEditor.putString("bill_id", Invoice_id);
                            splash.loginPrefsEditor.commit();
                            startActivity(in);
                            finish();
                        }
                    });
                    row.addView(view_bill);

                    tbl_unsettled.addView(row);
                }
            }
        } catch (JSONException e) {
            // A malformed response is shown the same way as an empty one.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_unsettled.setVisibility(View.GONE);
        }
    }
}
