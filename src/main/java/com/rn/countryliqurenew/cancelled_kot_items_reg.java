/*
 * Shows a report of cancelled KOT items for a date range, optionally filtered by user and table,
 * fetched as JSON from the server whose address is held in splash. On start it fills both filter
 * spinners from one request, each list beginning with an "ALL" entry tagged "0". Pressing load
 * sends the dates and selected ids, then rebuilds the table as a header, one row per item and a
 * closing total row. Each request runs in an AsyncTask that only stores the raw response in a
 * field; the matching parser runs in onPostExecute on the UI thread and reads that field, so the
 * fetch must finish before parsing.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the filter controls, the two background fetches and the table they rebuild;
 * parsed values live in fields shared between the tasks and the UI methods.
 */
public class cancelled_kot_items_reg extends AppCompatActivity {
    /**
     * The four summary views are reset to zero before each rebuild of the report.
     */
    TextView txt_date_from,txt_date_to, txt_kot_amt, txt_kot_count,
            txt_cancel_count, txt_cancel_amt;
    LinearLayout lay_date_from, lay_date_to;
    Button btn_reg_cls, btn_load, btn_scan, btn_print, btn_print_rpt, btn_share_rept;
    /**
     * adap feeds the user spinner and adap2 the table spinner; each is recreated whenever its list
     * comes back non-empty.
     */
    ArrayAdapter<StringWithTag> adap, adap2;
    Spinner spn_user, spn_table;
    TableLayout tbl_bill_report;
    /**
     * Ids from the current spinner selections, stored as strings of parsed ints and sent as query
     * values. They stay empty until a spinner reports a selection.
     */
    String sel_table_id = "", sel_user_id="";
    private Calendar calendar;
    /**
     * Today's date taken in onCreate, month zero-based as Calendar gives it; it seeds the date
     * picker dialog.
     */
    private int year, month, day;
    ProgressDialog pDialog6, pDialog7;
    /**
     * Per-row values from the report JSON; after a rebuild they hold the values of the last row.
     */
    String  KotPrinted = "", Invoice_datetime = "", Invoice_No = "", TableName = "",
            KotDateTime = "", KotNo = "", KotId = "";
    /**
     * jsonResult6 holds the raw report response and flag records which date field the picker fills
     * ("from", "to", or "" for both).
     */
    String jsonResult6 = "", flag="";
    DatePickerDialog dialogD = null;
    /**
     * Amount strings of the report rows in response order, summed for the total row; it is cleared
     * before each request and again before each rebuild.
     */
    List tot_amt = new ArrayList();
    List can_amt = new ArrayList();
    List can_cnt = new ArrayList();
    List kot_cnt = new ArrayList();
    /**
     * Backing lists of the two spinners; index 0 of each is the "ALL" entry added in
     * get_user_and_tables.
     */
    List<StringWithTag> user_list = new ArrayList<StringWithTag>();
    List<StringWithTag> tbl_list = new ArrayList<StringWithTag>();
    /**
     * Raw response of the users-and-tables request, parsed by ListDrwaer_for_outlet_list.
     */
    String jsonResult5 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_kot_items_reg);

        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept = (Button) findViewById(R.id.btn_share_rpt);
        txt_kot_amt = (TextView) findViewById(R.id.txt_kot_amt);
        txt_cancel_amt = (TextView) findViewById(R.id.txt_cancel_amt);
        txt_kot_count = (TextView) findViewById(R.id.txt_kot_count);
        txt_cancel_count = (TextView) findViewById(R.id.txt_cancel_count);
        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);
        spn_user = (Spinner) findViewById(R.id.spn_user);
        spn_table = (Spinner) findViewById(R.id.spn_table);

        // Turns the chosen entry's tag into the user id. The tag goes through Integer.parseInt, so
        // "007" is stored as "7", and the "ALL" entry stores "0".
        spn_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag s1 = (StringWithTag) adapterView.getItemAtPosition(i);
                int itemNo = Integer.parseInt(s1.tag.toString());
                sel_user_id = Integer.toString(itemNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same conversion as the user spinner, for the table id; "ALL" gives "0".
        spn_table.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag s1 = (StringWithTag) adapterView.getItemAtPosition(i);
                int itemNo = Integer.parseInt(s1.tag.toString());
                sel_table_id = Integer.toString(itemNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both date layouts open the same picker; flag records which text view the chosen date
        // goes to.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "from";
                setDate(view);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // flag is still "" here, so showDate writes today's date into both the from and to fields.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        // The report is fetched only on request, using whatever dates and ids are set at the
        // moment of the click.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_kot_report();
            }
        });


        // Spinner contents arrive asynchronously, so the selections can change after the first
        // layout.
        get_user_and_tables();
    }
    /**
     * Resets both spinner lists to their single "ALL" entry before the fetch appends server rows,
     * so reloading does not duplicate entries. Only hotel_id goes into the query.
     */
    public void get_user_and_tables() {
        user_list.clear();
        tbl_list.clear();
        user_list.add(new StringWithTag("ALL", "0",""));
        tbl_list.add(new StringWithTag("ALL", "0",""));
        String login_id, hotel_id;
        login_id = splash.loginPreferences.getString("login_id", "");
        hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_users_and_tables.php?" +
                "hotel_id=" + hotel_id;
        cancelled_kot_items_reg.JsonReadTask_for_user_List task = new cancelled_kot_items_reg.JsonReadTask_for_user_List();
        task.execute(new String[]{url});
    }
    /**
     * Fetches users and tables behind a progress dialog that cannot be cancelled. On a network
     * error jsonResult5 keeps its earlier contents, and the parser still runs.
     */
    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(cancelled_kot_items_reg.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins the response lines with no separators, so line breaks are dropped. A read error
         * stops the loop and returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog7.dismiss();
        }
    }
    /**
     * Reads "result" (Userid, UserName) and "result2" (TableID, TableName) and appends each pair
     * after the "ALL" entry. For example, one user {"Userid":"3","UserName":"A"} gives the list
     * ALL(tag 0), A(tag 3). A spinner gets a new adapter only when its array has rows, and a
     * JSONException leaves both spinners as they were.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            String user_id = "", strName = "";
            String tbl_id;
            /******* Process each JSON Node ************/

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChldNode = jsonMainNode.getJSONObject(i);
                    user_id = jsonChldNode.optString("Userid");
                    strName = jsonChldNode.optString("UserName");

                    user_list.add(new StringWithTag(strName, user_id, ""));
                }
                adap = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, user_list);
                spn_user.setAdapter(adap);
            }
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChldNode2 = jsonMainNode2.getJSONObject(i);
                    tbl_id = jsonChldNode2.optString("TableID");
                    strName = jsonChldNode2.optString("TableName");

                    tbl_list.add(new StringWithTag(strName, tbl_id, ""));
                }
                adap2 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, tbl_list);
                spn_table.setAdapter(adap2);
            }

        } catch (JSONException e) {
            /******** Empty Json Response ********/
        }
    }
    /**
     * Clears the running lists and builds the report query from the displayed date texts, which
     * are in the day-month-year form written by showDate. The query carries user_id twice, first
     * empty and then the selected id, followed by table_id.
     */
    private void accessWebService_for_kot_report() {
        tot_amt.clear(); can_amt.clear();can_cnt.clear();kot_cnt.clear();
        String hotel_id;
        hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String date_from = txt_date_from.getText().toString().trim();
        String date_to = txt_date_to.getText().toString().trim();

        String url = "http://" +splash.ip_address+ "/cancel_kot_item_reg.php?" +
                "hotelid=" + hotel_id +
                "&from_date=" + date_from+
                "&to_date=" + date_to+
                "&user_id=" + ""+
                "&user_id=" + sel_user_id+
                "&table_id=" + sel_table_id;

        cancelled_kot_items_reg.JsonReadTask_for_cbill task = new cancelled_kot_items_reg.JsonReadTask_for_cbill();
        task.execute(new String[]{url});
    }
    /**
     * Fetches the report behind a progress dialog that cannot be cancelled. On a network error it
     * sets jsonResult6 to "", which the parser rejects with a JSONException and reports as "Unable
     * to Connect".
     */
    private class JsonReadTask_for_cbill extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(cancelled_kot_items_reg.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ListDrwaer_for_Cancelled_bill_list();
            pDialog6.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line-joining reader as the user task: line breaks are dropped and a read error
         * returns the partial text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
    }

    /**
     * Rebuilds the report table from jsonResult6. The old rows and summary values are cleared
     * first, so a failed or empty response never leaves stale rows shown.
     */
    private void ListDrwaer_for_Cancelled_bill_list() {
        tbl_bill_report.removeAllViews();
        tbl_bill_report.setStretchAllColumns(true);

        tot_amt.clear(); can_amt.clear();can_cnt.clear();kot_cnt.clear();
        txt_kot_amt.setText("0.00"); txt_cancel_amt.setText("0.00");
        txt_kot_count.setText("0");txt_cancel_count.setText("0");

        String tab_id;
        String strName = "", item_qty = "", item_amount = "";

        tab_id = splash.loginPreferences.getString("display_nm", "");
        try {
            // getJSONArray throws when "result" is missing, so a response without that key ends in
            // the "Unable to Connect" toast rather than "Data Not Found".
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            // An empty array hides the table entirely, so no header or total row is shown.
            if(lengthJsonArr == 0){
                tbl_bill_report.setVisibility(View.GONE);
                Toast.makeText(cancelled_kot_items_reg.this, "Data Not Found", Toast.LENGTH_SHORT).show();
            }else{
                // The header is added first, so it becomes the table's first row; its eight
                // columns match the eight cells added to each data row.
                init();
                tbl_bill_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChldNode = jsonMainNode.getJSONObject(i);
                    KotId = jsonChldNode.optString("KotId");
                    KotNo = jsonChldNode.optString("KotNo");
                    strName = jsonChldNode.optString("MenuName");
                    item_qty = jsonChldNode.optString("ItemQty");
                    item_amount = jsonChldNode.optString("ItemAmount");
                    // Each amount is kept as its raw string and parsed later, when the total is
                    // computed.
                    tot_amt.add(item_amount);
                    KotDateTime = jsonChldNode.optString("KotDateTime");
                    TableName = jsonChldNode.optString("TableName");
                    Invoice_No = jsonChldNode.optString("Invoice_No");
                    Invoice_datetime = jsonChldNode.optString("Invoice_datetime");
                    KotPrinted = jsonChldNode.optString("KotPrinted");
                    jsonChldNode.optString("CancelFromKotId");

                    TextView txt_kot_id = new TextView(cancelled_kot_items_reg.this);
                    txt_kot_id.setText(KotId);
                    // optString returns the text "null" for a JSON null, so this blanks the
                    // bill-date cell of KOTs that have no bill yet.
                    if(Invoice_datetime.equals("null"))
                        Invoice_datetime = "";
                    TableRow row = new TableRow(getApplicationContext());
                    row.setPadding(0, 25, 0, 25);
                    // The row id is the loop index, so rows 0, 2, 4 and so on get the row2
                    // background and rows alternate in shade.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0)
                        row.setBackgroundResource(R.drawable.row2);

                    TextView txt_order_no = new TextView(cancelled_kot_items_reg.this);
                    txt_order_no.setTextColor(Color.BLACK);
                    txt_order_no.setGravity(Gravity.LEFT);
                    txt_order_no.setText("  " + KotNo + "    ");
                    row.addView(txt_order_no);

                    TextView table_name = new TextView(cancelled_kot_items_reg.this);
                    table_name.setTextColor(Color.BLACK);
                    table_name.setText(TableName + "    ");
                    table_name.setGravity(Gravity.LEFT);
                    row.addView(table_name);

                    TextView txt_item_name_new = new TextView(cancelled_kot_items_reg.this);
                    txt_item_name_new.setTextColor(Color.BLACK);
                    txt_item_name_new.setGravity(Gravity.LEFT);
                    txt_item_name_new.setText(strName + "    ");
                    row.addView(txt_item_name_new);

                    TextView txt_item_qty_new = new TextView(cancelled_kot_items_reg.this);
                    txt_item_qty_new.setTextColor(Color.BLACK);
                    txt_item_qty_new.setGravity(Gravity.LEFT);
                    txt_item_qty_new.setText(item_qty + "    ");
                    row.addView(txt_item_qty_new);

                    TextView txt_item_amount_new = new TextView(cancelled_kot_items_reg.this);
                    txt_item_amount_new.setTextColor(Color.BLACK);
                    txt_item_amount_new.setGravity(Gravity.LEFT);
                    txt_item_amount_new.setText(item_amount + "    ");
                    row.addView(txt_item_amount_new);

                    TextView txt_kot_date_time = new TextView(cancelled_kot_items_reg.this);
                    txt_kot_date_time.setTextColor(Color.BLACK);
                    txt_kot_date_time.setGravity(Gravity.LEFT);
                    txt_kot_date_time.setText(KotDateTime + "  ");
                    row.addView(txt_kot_date_time);

                    TextView txt_bill_no = new TextView(cancelled_kot_items_reg.this);
                    txt_bill_no.setTextColor(Color.BLACK);
                    txt_bill_no.setGravity(Gravity.LEFT);
                    // An invoice number of "0" leaves the cell empty, but the view is still added
                    // so later columns stay aligned.
                    if(!Invoice_No.equals("0"))
                        txt_bill_no.setText(Invoice_No  + "    ");
                    row.addView(txt_bill_no);

                    TextView txt_cancelled = new TextView(cancelled_kot_items_reg.this);
                    txt_cancelled.setTextColor(Color.BLACK);
                    txt_cancelled.setGravity(Gravity.LEFT);
                    txt_cancelled.setText(Invoice_datetime + "    ");
                    row.addView(txt_cancelled);

                    tbl_bill_report.addView(row);
                }

                // Total row with eight cells: three blanks, "TOTAL:" under Quantity, the sum under
                // Amount, and three more blanks.
                TableRow row2 = new TableRow(getApplicationContext());
                row2.setPadding(0, 25, 0, 25);
                TextView txt_kot_id2 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_id2.setTextColor(Color.BLACK);
                txt_kot_id2.setGravity(Gravity.LEFT);
                txt_kot_id2.setText("  ");
                row2.addView(txt_kot_id2);

                TextView txt_kot_no2 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_no2.setTextColor(Color.BLACK);
                txt_kot_no2.setText("    ");
                txt_kot_no2.setGravity(Gravity.LEFT);
                row2.addView(txt_kot_no2);

                TextView txt_kot_no2_2 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_no2_2.setTextColor(Color.BLACK);
                txt_kot_no2_2.setGravity(Gravity.LEFT);
                txt_kot_no2_2.setText("    ");
                row2.addView(txt_kot_no2_2);

                TextView txt_item_total = new TextView(cancelled_kot_items_reg.this);
                txt_item_total.setTextColor(Color.BLACK);
                txt_item_total.setGravity(Gravity.LEFT);
                txt_item_total.setText("TOTAL:  ");
                txt_item_total.setTypeface(txt_item_total.getTypeface(), Typeface.BOLD);
                row2.addView(txt_item_total);

                // The amounts are added as doubles and shown with two decimals, so "12.50" and
                // "7.25" give "19.75". If any amount does not parse, "" included, the exception is
                // caught and the sum cell stays blank. The row is still added.
                double amt=0;
                TextView txt_tot_qty_new = new TextView(cancelled_kot_items_reg.this);
                try{
                    for(int i=0; i<tot_amt.size(); i++){
                        Object value = tot_amt.get(i);
                        String val = value.toString().trim();
                        amt = amt + Double.parseDouble(val);
                    }
                    txt_tot_qty_new.setText(String.format("%.2f",amt));
                }catch (Exception e){}
                txt_tot_qty_new.setTypeface(txt_tot_qty_new.getTypeface(), Typeface.BOLD);
                txt_tot_qty_new.setTextColor(Color.BLACK);
                txt_tot_qty_new.setGravity(Gravity.LEFT);
                row2.addView(txt_tot_qty_new);

                TextView txt_kot_no3 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_no3.setTextColor(Color.BLACK);
                txt_kot_no3.setGravity(Gravity.LEFT);
                txt_kot_no3.setText("    ");
                row2.addView(txt_kot_no3);

                TextView txt_kot_no4 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_no4.setTextColor(Color.BLACK);
                txt_kot_no4.setGravity(Gravity.LEFT);
                txt_kot_no4.setText("    ");
                row2.addView(txt_kot_no4);

                TextView txt_kot_no5 = new TextView(cancelled_kot_items_reg.this);
                txt_kot_no5.setTextColor(Color.BLACK);
                txt_kot_no5.setGravity(Gravity.LEFT);
                txt_kot_no5.setText("    ");
                row2.addView(txt_kot_no5);
                tbl_bill_report.addView(row2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(cancelled_kot_items_reg.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the bold header row with the eight column titles in the order the data rows fill
     * them, and sets the table background to white. It is called once per non-empty rebuild, after
     * removeAllViews.
     */
    public void init() {
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(this.getApplicationContext());
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);

        TextView txtheader0 = new TextView(this.getApplicationContext());
        txtheader0.setText("Kot No.   ");
        txtheader0.setTextColor(Color.parseColor("#000000"));
        txtheader0.setTypeface(txtheader0.getTypeface(), Typeface.BOLD);
        txtheader0.setGravity(Gravity.CENTER);
        rowHeader.addView(txtheader0);

        TextView txtheader1 = new TextView(this.getApplicationContext());
        txtheader1.setText("Table   ");
        txtheader1.setGravity(Gravity.LEFT);
        txtheader1.setTextColor(Color.parseColor("#000000"));
        txtheader1.setTypeface(txtheader1.getTypeface(), Typeface.BOLD);
        rowHeader.addView(txtheader1);

        TextView txt_hdr_item = new TextView(this);
        txt_hdr_item.setTextColor(Color.BLACK);
        txt_hdr_item.setGravity(Gravity.LEFT);
        txt_hdr_item.setText("Item    ");
        rowHeader.addView(txt_hdr_item);

        TextView txt_hdr_qty = new TextView(this);
        txt_hdr_qty.setTextColor(Color.BLACK);
        txt_hdr_qty.setGravity(Gravity.LEFT);
        txt_hdr_qty.setText("Quantity    ");
        rowHeader.addView(txt_hdr_qty);

        TextView txt_hdr_amt = new TextView(this);
        txt_hdr_amt.setTextColor(Color.BLACK);
        txt_hdr_amt.setGravity(Gravity.LEFT);
        txt_hdr_amt.setText("Amount    ");
        rowHeader.addView(txt_hdr_amt);

        TextView txtheader2 = new TextView(this.getApplicationContext());
        txtheader2.setText("KotDate  ");
        txtheader2.setGravity(Gravity.LEFT);
        txtheader2.setTextColor(Color.parseColor("#000000"));
        txtheader2.setTypeface(txtheader2.getTypeface(), Typeface.BOLD);
        rowHeader.addView(txtheader2);

        TextView txtheader3 = new TextView(this.getApplicationContext());
        txtheader3.setText("BillNo   ");
        txtheader3.setGravity(Gravity.LEFT);
        txtheader3.setTextColor(Color.parseColor("#000000"));
        txtheader3.setTypeface(txtheader3.getTypeface(), Typeface.BOLD);
        rowHeader.addView(txtheader3);

        TextView txtheader4 = new TextView(this.getApplicationContext());
        txtheader4.setText("BillDate   ");
        txtheader4.setGravity(Gravity.LEFT);
        txtheader4.setTextColor(Color.parseColor("#000000"));
        txtheader4.setTypeface(txtheader4.getTypeface(), Typeface.BOLD);
        rowHeader.addView(txtheader4);
        tbl_bill_report.addView(rowHeader);
    }
    /**
     * Opens the managed date dialog with id 999; the view argument is not used.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }
    /**
     * The picker reports a zero-based month, so one is added before display: day 5 with month 2
     * becomes "5-3-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Writes the date as day-month-year with no zero padding, so day 5 of month 3 shows as 5-3
     * followed by the year. It fills the field that flag names, or both fields when flag is
     * neither "from" nor "to", as at start-up.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from"))
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        else if(flag.equals("to"))
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        else{
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }
}
