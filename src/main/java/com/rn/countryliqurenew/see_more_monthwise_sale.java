/*
 * Shows one month's total, passed in by the caller, and loads a day-by-day breakdown for the same
 * month. onCreate works out the month's first and last day and builds the report URL. It then
 * starts JsonReadTask_for_daywise, which blocks the screen with a progress dialog while the body
 * is fetched into jsonResult6. onPostExecute draws the table and then dismisses the dialog.
 * ListDrwaer_for_day_list writes one row per day and adds a computed total row at the end.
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
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The days of one month of the monthly sale report: the month ("MM-yyyy") and its sale come from monthly_sale_rpt.
public class see_more_monthwise_sale extends AppCompatActivity {
    TextView txt_month, txt_sale;
    Button btn_reg_cls;
    TableLayout tbl_daywise_sale;
    /**
     * Date, Bills and Sale are overwritten by each parsed row and hold the last day's values after
     * drawing.
     */
    String jsonResult6 = "", Date = "", Bills = "", Sale = "";
    ProgressDialog pDialog6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_monthwise_sale);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        txt_month = (TextView) findViewById(R.id.txt_month);
        txt_sale = (TextView) findViewById(R.id.txt_sale);
        tbl_daywise_sale = (TableLayout) findViewById(R.id.tbl_daywise_sale);

        String month_year = getIntent().getStringExtra("date");
        txt_month.setText(month_year);
        txt_sale.setText(getIntent().getStringExtra("sale"));

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The month must come before the year. For "04-yyyy", parts[0] is "04" and parts[1] is the
        // year.
        String[] parts = month_year.split("-");
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so "04" becomes 3. The day is set to 1 so that the date is
        // valid in any month before its length is asked for.
        calendar.set(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]) - 1, 1);
        // This gives the month's real length for that year, for example 30 for month "04", or 29
        // for "02" in a leap year.
        int last_day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        // The day is not zero-padded. For a 30-day month the range is from_date=1-MM-yyyy to
        // to_date=30-MM-yyyy.
        String web_link = "http://" + splash.ip_address + "/daywise_sale_report.php?hotelid=" + hotelid + "&from_date=1-" + month_year
                + "&to_date=" + last_day + "-" + month_year;
        JsonReadTask_for_daywise task = new JsonReadTask_for_daywise();
        task.execute(web_link);
    }

    // table of the month's days with a total row
    public void ListDrwaer_for_day_list() {
        tbl_daywise_sale.removeAllViews();
        // The table is cleared and the header re-added, so a redraw starts from a fresh table.
        init();
        tbl_daywise_sale.setStretchAllColumns(true);
        try {
            JSONArray res = new JSONObject(jsonResult6).optJSONArray("result");
            int total_bills = 0;
            double total_sale = 0;
            for (int i = 0; i < res.length(); i++) {
                JSONObject c = res.getJSONObject(i);
                Date = c.optString("Date");
                Bills = c.optString("Bills");
                Sale = c.optString("Sale");
                // Totals build up row by row. For example, Bills "12" and "8" give 20, and Sale
                // "1500.50" and "499.5" give 2000.0.
                total_bills = total_bills + Integer.parseInt(Bills);
                total_sale = total_sale + Double.parseDouble(Sale);

                TableRow tr = new TableRow(getApplicationContext());
                tr.setPadding(0, 15, 0, 15);
                tr.setId(i);
                tr.setGravity(Gravity.CENTER_VERTICAL);
                // Even row ids get the row2 shading, which alternates the background.
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }
                tr.addView(cell("   " + Date, Typeface.NORMAL));
                tr.addView(cell(Bills, Typeface.NORMAL));
                tr.addView(cell(Sale, Typeface.NORMAL));
                tbl_daywise_sale.addView(tr);
            }

            TableRow tr = new TableRow(getApplicationContext());
            tr.setPadding(0, 10, 0, 10);
            tr.setBackgroundResource(R.drawable.row_border);
            tr.addView(cell("TOTAL- ", Typeface.BOLD));
            tr.addView(cell(total_bills + "", Typeface.BOLD));
            // The total is shown with two decimals using the default locale, so 2000.0 appears as
            // "2000.00".
            tr.addView(cell(String.format("%.2f", total_sale), Typeface.BOLD));
            tbl_daywise_sale.addView(tr);
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a black, left-aligned cell with 20 px of left padding in the given style, and is
     * shared by the header, day and total rows.
     */
    private TextView cell(String text, int style) {
        TextView t = new TextView(getApplicationContext());
        t.setText(text);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), style);
        t.setPadding(20, 0, 0, 0);
        t.setGravity(Gravity.LEFT);
        return t;
    }

    // Header row of the days table
    public void init() {
        tbl_daywise_sale.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getApplicationContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        tr.addView(cell("  Date    ", Typeface.BOLD));
        tr.addView(cell("Bills ", Typeface.BOLD));
        tr.addView(cell("Sale ", Typeface.BOLD));
        tbl_daywise_sale.addView(tr);
    }

    // Loads the day-wise sale of the month
    private class JsonReadTask_for_daywise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(see_more_monthwise_sale.this);
            pDialog6.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body replaces jsonResult6. On either exception the field keeps its
                // earlier value, initially "", which fails to parse later.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On a read error the lines read so far are kept and returned.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String Result) {
            // The table is drawn before the dialog is dismissed.
            ListDrwaer_for_day_list();
            pDialog6.dismiss();
        }
    }
}
