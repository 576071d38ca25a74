/*
 * Shows a store's stock report as an HTML page in a WebView and prints it. onCreate reads the
 * store id, group type and store name from the intent, wires the print button and the page
 * listener, then starts JsonReadTask_for_report on report_url(). The task stores the server's text
 * in jsonResult6, and its onPostExecute calls setView, which parses that text, builds the table
 * with report_table and loads the page. onPageFinished then sets printable, and only after that
 * does the print button hand the WebView to createWebPrintJob.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * The stock report of Common_stock_rpt as a printable page: the same store and group, loaded from
 * stock_report_new.php, drawn as HTML in a WebView and handed to the print service, as PrintOrder does.
 */
public class common_stk_webview extends AppCompatActivity {
    WebView printView;
    Context context;
    // false until the page has loaded, so an early print click is ignored
    boolean printable = false;
    Button btn_print;
    ProgressDialog pDialog6;
    /**
     * Raw response text, written by the background task and parsed by setView; it stays "" if the
     * request fails.
     */
    String jsonResult6 = "";
    String str_store_id = "", str_group_type = "", str_store_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        printView = findViewById(R.id.print_view);
        btn_print = (Button) findViewById(R.id.btn_print);
        context = this;
        Intent intent = getIntent();
        str_store_id = intent.getStringExtra("store_id");
        str_group_type = intent.getStringExtra("group_type");
        str_store_name = intent.getStringExtra("store_name");

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printable) {
                    createWebPrintJob(printView);
                }
            }
        });
        printView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                printView = webView;
                // Never reset, so once a page has loaded the button stays active.
                printable = true;
            }
        });
        new JsonReadTask_for_report().execute(report_url());
    }

    String report_url() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The parameters travel in the query string although the task sends a POST with no body; a
        // missing hotel_id preference sends an empty value.
        return "http://" + splash.ip_address + "/stock_report_new.php?hotelid=" + hotel_id + "&store_id=" + str_store_id + "&group_type=" + str_group_type;
    }

    /**
     * Used as the page title and heading, and as the print job and document name.
     */
    String report_title() {
        return "Stock Report";
    }

    String report_subtitle() {
        return "Store : " + str_store_name;
    }

    /** The table of the page: a category heading before its items, then "Total -" and "Grand Total -" rows. */
    String report_table(JSONArray rows) throws JSONException {
        String html = "<tr><th>No.</th><th>Menu</th><th>Stock</th><th>Rate</th><th>Amount</th></tr>";
        String category = "";
        int no = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String sub_cat_name = row.optString("sub_cat_name");
            String menu_name = row.optString("menu_name");
            // optString turns a JSON null into the text "null", while a missing key gives "". So
            // only an explicit null sub-category marks the grand total row, and only an explicit
            // null menu marks a category total.
            if (sub_cat_name.equals("null")) {
                html = html + "<tr><th></th><th>Grand Total -</th><th></th><th></th><th>" + row.optString("Amount") + "</th></tr>";
            } else if (menu_name.equals("null")) {
                html = html + "<tr><td></td><td><b>Total -</b></td><td></td><td></td><td><b>" + row.optString("Amount") + "</b></td></tr>";
            } else {
                // A heading is written when the sub-category differs from the last item's, so rows
                // must arrive grouped by sub-category. For items in A, A, then a total, then B,
                // the page shows heading A, items 1 and 2, Total, heading B, item 3.
                if (!sub_cat_name.equals(category)) {
                    category = sub_cat_name;
                    html = html + "<tr><th colspan=\"5\">" + sub_cat_name + "</th></tr>";
                }
                // The serial number runs across the whole report and is not restarted for each
                // category.
                no++;
                html = html + "<tr><td>" + no + "</td><td>" + menu_name + "</td><td>" + row.optString("Stock") + " " + row.optString("Unit")
                        + "</td><td>" + row.optString("Rate") + "</td><td>" + row.optString("Amount") + "</td></tr>";
            }
        }
        return html;
    }

    public void setView() {
        String body;
        try {
            JSONArray rows = new JSONObject(jsonResult6).optJSONArray("result");
            // A result with no rows still gets a full page, with a message where the table would
            // be.
            if (rows.length() == 0) {
                body = "<p>Data Not Found</p>";
            } else {
                body = "<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">" + report_table(rows) + "</table>";
            }
        } catch (JSONException e) {
            // Also reached after a failed request, since "" cannot be parsed; nothing is loaded,
            // so printing stays off.
            Toast.makeText(common_stk_webview.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
            return;
        }
        String html = "<html><head><title>" + report_title() + "</title></head><body><h3>"
                + splash.loginPreferences.getString("hotel_name", "") + "</h3><h4>" + report_title() + "</h4><p>"
                + report_subtitle() + "</p>" + body + "</body></html>";
        // No base URL is given; the end of this load fires onPageFinished.
        printView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The adapter prints whatever page the WebView holds, with default print attributes.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(report_title());
        printManager.print(report_title(), printAdapter, new PrintAttributes.Builder().build());
    }

    private class JsonReadTask_for_report extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(common_stk_webview.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The text goes to the shared field, not the return value, which is null; setView
                // reads the field later.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined directly; a read error keeps
                    // what was read so far.
                    answer.append(rLine);
                }
            } catch (IOException e) {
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
            // setView runs on the UI thread before the dialog is dismissed; the dismiss also runs
            // when setView returns early.
            setView();
            pDialog6.dismiss();
        }
    }
}
