/*
 * Lists the pending orders from get_pending_orders.php for the current hotel as tappable rows and
 * opens order_details for the order tapped. The list is fetched on create and again on each
 * lay_refresh click. JsonReadTask_for_order_List stores the body in jsonResult6 on a background
 * thread. ListDrwaer_for_order_list then rebuilds the table from it on the main thread.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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

// The orders customers placed through the customer app that wait for acceptance.
public class order_confirmation extends AppCompatActivity {
    /**
     * Static, so the reference lives beyond this instance until onDestroy clears it.
     */
    static LinearLayout lay_refresh;
    TableLayout tbl_orders;
    TextView txt_notfound;
    ProgressDialog pDialog6;
    String jsonResult6 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);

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
        lay_refresh = (LinearLayout) findViewById(R.id.lay_refresh);
        tbl_orders = (TableLayout) findViewById(R.id.tbl_orders);
        txt_notfound = (TextView) findViewById(R.id.txt_notfound);

        lay_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_order_List();
            }
        });
        accessWebService_for_order_List();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this activity's own view. A newer instance has
        // already stored its view in onCreate, and an older instance being destroyed must not wipe
        // it.
        if (lay_refresh == findViewById(R.id.lay_refresh)) {
            lay_refresh = null;
        }
    }

    public void accessWebService_for_order_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_pending_orders.php?hotelid=" + hotel_id;
        new JsonReadTask_for_order_List().execute(new String[]{url});
    }

    private class JsonReadTask_for_order_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(order_confirmation.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before each request so a failed call leaves "" and the catch below shows the
            // not-found state, not the previous list.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is rebuilt before the progress dialog goes away, so the user never sees
            // the stale list without the dialog.
            ListDrwaer_for_order_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_order_list() {
        tbl_orders.removeAllViews();
        tbl_orders.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array shows the not-found text instead of an empty
            // table.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_orders.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_orders.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    final JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the index. Even rows (0, 2, …) swap the border background for
                    // row2 and odd rows keep the border, so the first order is row2 and the second
                    // is bordered.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    // Five cells in order: "Order <no>", "<section> - <table>", mobile number,
                    // order time and amount. A sixth cell, "VIEW", follows.
                    for (String value : new String[]{"Order " + jsonChildNode.optString("order_no"),
                            jsonChildNode.optString("section_nm") + " - " + jsonChildNode.optString("table_no"),
                            jsonChildNode.optString("Mobileno"), jsonChildNode.optString("order_time"),
                            jsonChildNode.optString("order_amount")}) {
                        TextView cell = new TextView(this);
                        cell.setText(value);
                        cell.setTextColor(Color.BLACK);
                        row.addView(cell);
                    }
                    TextView open = new TextView(this);
                    open.setText("VIEW");
                    open.setTypeface(null, Typeface.BOLD);
                    open.setTextColor(Color.parseColor("#0f70b7"));
                    row.addView(open);
                    // jsonChildNode is final and captured per row, so each row's click sends that
                    // order's own fields.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(order_confirmation.this, order_details.class);
                            // Copies the six keys under the same extra names. optString gives ""
                            // for a key the order lacks.
                            for (String extra : new String[]{"order_id", "order_no", "table_no", "section_nm",
                                    "section_id", "table_id"}) {
                                in.putExtra(extra, jsonChildNode.optString(extra));
                            }
                            startActivity(in);
                        }
                    });
                    tbl_orders.addView(row);
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON, including the "" left by a failed request, shows the
            // not-found state plus a toast.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_orders.setVisibility(View.GONE);
            Toast.makeText(this, "Could not load orders", Toast.LENGTH_SHORT).show();
        }
    }
}
