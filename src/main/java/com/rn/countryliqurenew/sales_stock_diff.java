/*
 * Shows one customer's sales amount, received amount and their difference over a date range,
 * fetched as JSON from the server at splash.ip_address. onCreate starts a background task that
 * stores the customer JSON in jsonResult99, and its onPostExecute fills the spinner, whose
 * selection sets sel_cust_id. Tapping either date row sets flag and opens one shared date picker,
 * and flag decides which text view takes the chosen date. The load button builds a request from
 * hotel id, customer id and both date texts. A second task stores the reply in jsonResult111 and
 * then rebuilds the table on the UI thread, each task holding a non-cancelable progress dialog
 * until its result is drawn.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sales_stock_diff extends AppCompatActivity {

    Button btn_reg_cls,btn_load;
    Spinner spn_cust;
    ProgressDialog pDialog9,pDialog6;
    /**
     * Both raw JSON strings are written on a background thread and read only in the matching
     * onPostExecute on the UI thread; sel_cust_id stays empty until a spinner item is selected.
     */
    String jsonResult111 = "",sel_cust_id="",jsonResult99="";
    ArrayAdapter<StringWithTag> adap_sup;
    TableLayout tbl_diff;
    TextView txt_date_from,txt_date_to;
    LinearLayout lay_date_from,lay_date_to;
    DatePickerDialog dialogD=null;
    private Calendar calendar;
    /**
     * Captured once in onCreate with a zero-based month, and used as the picker's starting date.
     */
    private int year, month, day;

    /**
     * Empty at start, then "from" or "to" once a date row is tapped; showDate writes into the
     * field it names.
     */
    String flag= "";
    List<StringWithTag> list_cust = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_stock_diff);
        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        spn_cust = (Spinner)findViewById(R.id.spn_cust);
        tbl_diff = (TableLayout)findViewById(R.id.tbl_diff);
        btn_load = (Button)findViewById(R.id.btn_load);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spn_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner reports the first item once an adapter is set, so sel_cust_id is filled
                // without user action; a non-numeric tag throws NumberFormatException, and the int
                // round trip turns a tag like "007" into "7".
                StringWithTag tet = (StringWithTag) parent.getItemAtPosition(position);
                int tag_int = Integer.parseInt(tet.tag.toString());
                sel_cust_id = Integer.toString(tag_int); }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txt_date_from = (TextView)findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)findViewById(R.id.txt_date_to);
        lay_date_from = (LinearLayout)findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)findViewById(R.id.lay_date_to);
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the picker so the shared date listener knows which field to
                // update.
                flag="from";
                setDate(v);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="to";
                setDate(v);
            }
        });
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so both fields get today's date; the +1 turns Calendar's
        // zero-based month into a calendar month, e.g. day 5 with MONTH 2 shows "5-3-" followed by
        // the year.
        showDate(year, month+1, day);
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_diff();
            }
        });

        // The customer request is started last, after every view and listener is bound, because
        // its result fills spn_cust.
        accessWebService_for_cust();
    }

    public void accessWebService_for_cust() {
        // Cleared so a repeated load does not append the same customers twice.
        list_cust.clear();
        String hotelid=splash.loginPreferences.getString("hotel_id","");
        String urlString="http://"+splash.ip_address+"/get_cust_spn.php?hotel_id="+hotelid;
        JsonReadTask_for_acc_List task=new JsonReadTask_for_acc_List();
        task.execute(new String[]{urlString});
    }

    // fills the customer spinner from the loaded JSON
    public void ListDrwaer_for_acc_list() {
        try {
            // If no reply has ever arrived, jsonResult99 is still "", which fails to parse and
            // leads to the toast.
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array leaves the spinner as it was, with no message.
            if (jsonMainNode != null && jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String t_id = jsonChildNode.optString("LedgerId");
                    String t_val = jsonChildNode.optString("LedgerName");
                    list_cust.add(new StringWithTag(t_val, t_id,""));
                }
                // A new adapter is built over list_cust on every successful load.
                adap_sup = new ArrayAdapter<StringWithTag>(sales_stock_diff.this, R.layout.spinner_item, list_cust);
                spn_cust.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
            Toast.makeText(sales_stock_diff.this, "Unable to load customers", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(View view) {
        // The first call creates the dialog through onCreateDialog, and the activity keeps it for
        // later calls, so it opens on the last date picked rather than on today.
        showDialog(999);
    }

    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Starts at the date captured in onCreate.
            dialogD=new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
                    // The picker's month is zero-based, so +1 matches the format written by
                    // onCreate.
                    showDate(selYear, selMonth+1, selDay);
                }
            };

    private void showDate(int year, int month, int day) {
        // Day-month-year without zero padding, e.g. "7-4-" and the year; this text is later sent
        // verbatim as from_date or to_date.
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    public void accessWebService_diff() {
        String hotelid=splash.loginPreferences.getString("hotel_id","");
        String date_to = txt_date_to.getText().toString().trim();
        String date_from = txt_date_from.getText().toString().trim();
        // Both dates are read from the text views, so they always hold whatever showDate last
        // wrote.
        String urlString="http://"+splash.ip_address+"/sale_stock_diff.php?hotel_id="+hotelid+"&cust_id="+sel_cust_id+"&from_date="+date_from+"&to_date="+date_to;
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{urlString});
    }

    // fills the sales/received difference table from the loaded JSON
    public void ListDrwaer_for_exp_list() {
        // Clearing before init keeps the header as the first row and drops rows from an earlier
        // load.
        tbl_diff.removeAllViews();
        init();
        tbl_diff.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // With no results only the header remains, and the table's visibility is left as it
            // was.
            if (jsonMainNode != null && jsonMainNode.length()!=0) {
                tbl_diff.setVisibility(View.VISIBLE);
                List<String> listdata = new ArrayList<String>();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString gives "" for a missing key, so such a cell shows empty instead of
                    // failing.
                    String sale = jsonChildNode.optString("SaleAmount");
                    String rec = jsonChildNode.optString("RecAmount");
                    String diff = jsonChildNode.optString("Difference");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row index doubles as its id; even indices take the row2 background
                    // instead of row_border, so i=0 and i=2 are shaded while i=1 keeps the border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tmid = new TextView(sales_stock_diff.this);
                    tmid.setText((i + 1) + "");
                    tmid.setTextColor(Color.BLACK);
                    tmid.setGravity(Gravity.CENTER);

                    TextView add1 = new TextView(sales_stock_diff.this);
                    add1.setText(sale);
                    add1.setTextSize(17);
                    add1.setTextColor(Color.BLACK);
                    add1.setGravity(Gravity.CENTER);
                    row.addView(add1);

                    TextView add2 = new TextView(sales_stock_diff.this);
                    add2.setText(rec);
                    add2.setTextColor(Color.BLACK);
                    add2.setTextSize(17);
                    add2.setGravity(Gravity.CENTER);
                    row.addView(add2);

                    TextView add3 = new TextView(sales_stock_diff.this);
                    add3.setText(diff);
                    add3.setTextColor(Color.BLACK);
                    add3.setTextSize(17);
                    add3.setGravity(Gravity.CENTER);
                    row.addView(add3);

                    tbl_diff.addView(row);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(sales_stock_diff.this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    // adds the header row to the difference table
    public void init() {
        // Builds a bold three-column header whose order matches the sale, received and difference
        // cells of each data row.
        tbl_diff.setBackgroundColor(Color.WHITE);
        final TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView th1 = new TextView(this);
        th1.setText(" Sales Amount    ");
        th1.setTextColor(Color.parseColor("#000000"));
        th1.setTypeface(th1.getTypeface(), Typeface.BOLD);
        th1.setGravity(Gravity.CENTER);
        row.addView(th1);

        TextView th2 = new TextView(this);
        th2.setText("Received Amount     ");
        th2.setGravity(Gravity.CENTER);
        th2.setTextColor(Color.parseColor("#000000"));
        th2.setTypeface(th2.getTypeface(), Typeface.BOLD);
        row.addView(th2);

        TextView th3 = new TextView(this);
        th3.setText("Difference   ");
        th3.setGravity(Gravity.CENTER);
        th3.setTextColor(Color.parseColor("#000000"));
        th3.setTypeface(th2.getTypeface(), Typeface.BOLD);
        row.addView(th3);
        tbl_diff.addView(row);
    }

    // loads the customer list
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable so the user cannot act before the spinner is filled; onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(sales_stock_diff.this);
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The reply goes into a field rather than being returned; if the request fails,
                // the field keeps its earlier content.
                jsonResult99 = (inputStreamToString(is)).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // readLine drops line breaks, so the lines are joined directly; an error partway
                // through returns the text read so far.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String rErr) {
            // Runs on the UI thread, so the spinner can be touched; the list is drawn before the
            // dialog closes.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();

        }
    }

    // loads the sales/received difference list
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same non-cancelable wait as the customer load, dismissed after the table is rebuilt.
            pDialog9 = new ProgressDialog(sales_stock_diff .this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset first, so a failed request parses "" and shows the toast instead of redrawing
            // the previous report.
            jsonResult111 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult111 = (inputStreamToString(is)).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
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
        protected void onPostExecute(String rErr) {
            // Rebuilds the whole table from jsonResult111 whatever the request's outcome, then
            // closes the dialog.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }
}
