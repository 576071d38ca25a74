/*
 * Sends one request in onCreate for every account balance of the logged-in hotel and keeps the raw
 * reply in jsonResult111. Once the reply arrives, the table is redrawn with a bold header, one
 * numbered row per account, and a total row with the sum shown to two decimal places. The share
 * button passes this activity, the file name and the title to ledger_stat_rpt's static createPDF.
 * An empty result shows a toast and leaves only the header row.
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

/**
 * The balance of every cash/bank account (get_all_account.php), with their total and the PDF share, in the
 * style of account_statement_rpt.
 */
public class account_balance_rpt extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog pDialog9;
    TableLayout tbl_report;
    Button btn_share;
    /**
     * Written on the background thread and read on the UI thread in onPostExecute; it stays "" if
     * the request fails.
     */
    String jsonResult111 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance_rpt);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Account Balance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tbl_report = findViewById(R.id.tbl_report);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ledger_stat_rpt.createPDF(account_balance_rpt.this, "account_balance_report.pdf", "Account Balance");
            }
        });
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_exp_List().execute("http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id);
    }

    /**
     * Builds one left-aligned black cell. Two trailing spaces pad every value so neighbouring
     * columns don't touch.
     */
    TextView cell(String text, boolean bold) {
        TextView tv = new TextView(this);
        tv.setText(text + "  ");
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT);
        if (bold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return tv;
    }

    public void ListDrwaer_for_exp_list() {
        // Clears any earlier draw so the header and rows are not duplicated.
        tbl_report.removeAllViews();
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(this);
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);
        rowHeader.addView(cell(" No.", true));
        rowHeader.addView(cell("Account", true));
        rowHeader.addView(cell("Balance", true));
        tbl_report.addView(rowHeader);
        tbl_report.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult111).optJSONArray("result");
            // With no accounts the method returns after the header, so no total row is added.
            if (jsonMainNode.length() == 0) {
                Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                return;
            }
            double total = 0;
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String Balance = jsonChildNode.optString("Balance");
                TableRow tr = new TableRow(this);
                tr.setPadding(0, 15, 0, 15);
                // Even indexes get row2 and odd ones row_border, so the first, third and later
                // rows share one shade.
                tr.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
                tr.setGravity(Gravity.CENTER_VERTICAL);
                // i + 1 is added before the string join, so numbering starts at 1: i = 0 shows
                // "1", not "01".
                tr.addView(cell(i + 1 + "", false));
                tr.addView(cell(jsonChildNode.optString("AccountName"), false));
                tr.addView(cell(Balance, false));
                tbl_report.addView(tr);
                // The running sum uses the same text shown in the row. For example, balances
                // "120.5" and "79.5" give 200.0, which the total row prints as "200.00".
                total = total + Double.parseDouble(Balance);
            }
            TableRow tr1 = new TableRow(this);
            tr1.setPadding(0, 15, 0, 15);
            tr1.setBackgroundResource(R.drawable.row2);
            tr1.addView(cell("", true));
            tr1.addView(cell("TOTAL:", true));
            tr1.addView(cell(String.format("%.2f", total), true));
            tbl_report.addView(tr1);
        } catch (JSONException e) {
            // An unparsable reply leaves just the header row and shows this toast.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(account_balance_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is joined into one string without line breaks.
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();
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
                // A read error discards what was read, so the table build parses "" and ends in
                // the load-failure toast.
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Rows are drawn before the dialog is dismissed.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }
}
