/*
 * Shows a register of KOT records for a date range, optionally filtered by user and table, and
 * totals the normal and cancelled amounts and counts. On start, get_user_and_tables builds a URL
 * from splash.loginPreferences and splash.ip_address, and JsonReadTask_for_user_List fetches it
 * off the UI thread into jsonResult5. ListDrwaer_for_outlet_list then fills both spinners from
 * that text. The Load button follows the same route: accessWebService_for_kot_report, then
 * JsonReadTask_for_cbill, then jsonResult6, then ListDrwaer_for_Cancelled_bill_list, which draws a
 * header via init and one row per record. Dates reach the two text fields through showDate, and
 * the flag field decides which field a picked date goes to.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class kot_register extends AppCompatActivity {
    Button btn_load,btn_print,btn_print_rpt, btn_scan,btn_share_rept,btn_reg_cls;
    ArrayAdapter<StringWithTag> adap,adap2;
    TextView txt_kot_amt, txt_cancel_amt, txt_kot_count, txt_cancel_count, txt_date_from, txt_date_to;
    TableLayout tbl_bill_report;
    Spinner spn_user, spn_table;
    ProgressDialog pDialog7, pDialog6 ;
    /**
     * Each holds the tag of the spinner item last selected, as a decimal string, with "0" for the
     * ALL entry. They stay empty until a selection listener fires, and are then sent as they are
     * in the report query.
     */
    String sel_table_id = "", sel_user_id = "";
    LinearLayout lay_date_from, lay_date_to;
    /**
     * Raw response text of the users-and-tables request. It is written on the background thread
     * and read in ListDrwaer_for_outlet_list, because the task itself returns null.
     */
    String jsonResult5 = "";
    /**
     * Overwritten for every record while the report is drawn, so after drawing they hold the
     * values of the last record.
     */
    String KotPrinted = "", Invoice_datetime = "", Invoice_No = "",TableName ="",KotDateTime ="",KotNo ="",KotId="";
    private Calendar calendar;
    /**
     * Today's date, taken in onCreate, used as the initial date of the picker dialog; month is
     * zero-based as Calendar returns it, which is what DatePickerDialog expects.
     */
    private int year, month, day;
    String jsonResult6 = "";
    /**
     * Set to "from" or "to" by the tapped date layout before the dialog opens; it is empty at
     * start, so the first showDate call fills both fields.
     */
    String flag = "";
    DatePickerDialog dialogD = null;

    /**
     * Filled while drawing the report. The amount lists keep amount strings for summing, and the
     * count lists get one "1" per record, so only their size matters.
     */
    List tot_amt = new ArrayList<>();
    List can_amt = new ArrayList<>();
    List can_cnt = new ArrayList<>();
    List kot_cnt = new ArrayList<>();

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker reports a zero-based month, so March arrives as 2 and is shown as 3.
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_register);
        txt_date_from =  (TextView)findViewById(R.id.txt_date_from);
        txt_date_to =  (TextView)findViewById(R.id.txt_date_to);
        lay_date_from =  (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to =  (LinearLayout)findViewById(R.id.lay_date_to);
        btn_reg_cls =  (Button) findViewById(R.id.btn_reg_cls);
        btn_load =  (Button) findViewById(R.id.btn_load);
        btn_scan =  (Button) findViewById(R.id.btn_scan);
        btn_print =  (Button) findViewById(R.id.btn_print);
        btn_print_rpt =  (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept =  (Button) findViewById(R.id.btn_share_rpt);
        txt_kot_amt =  (TextView) findViewById(R.id.txt_kot_amt);
        txt_cancel_amt =  (TextView) findViewById(R.id.txt_cancel_amt);
        txt_kot_count =  (TextView) findViewById(R.id.txt_kot_count);
        txt_cancel_count =  (TextView) findViewById(R.id.txt_cancel_count);
        tbl_bill_report =  (TableLayout) findViewById(R.id.tbl_bill_report);
        spn_user =  (Spinner) findViewById(R.id.spn_user);
        spn_table =  (Spinner) findViewById(R.id.spn_table);

        spn_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(i);
                // The tag is parsed to int and back, so "007" becomes "7"; a tag that is not an
                // integer makes parseInt throw inside the listener.
                int user_id =Integer.parseInt(s.tag.toString());
                sel_user_id = Integer.toString(user_id);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_table.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(i);
                int table_id =Integer.parseInt(s.tag.toString());
                sel_table_id=Integer.toString(table_id);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because showDate reads it only
                // later, when the user confirms a date.
                flag = "from";
                setDate(v);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag ="to";
                setDate(v);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // flag is still empty here, so showDate writes today into both the from and to fields; a
        // Calendar month of 0 is shown as 1.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, (month+1), day);

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_kot_report();
            }
        });
        // Runs after the spinner listeners are registered, so the adapters set when the response
        // arrives feed selections straight into sel_user_id and sel_table_id.
        get_user_and_tables();
    }

    /**
     * Backing lists for the two spinners; index 0 is always the ALL entry with tag "0", added
     * before the server rows.
     */
    List<StringWithTag> user_list = new ArrayList<>();
    List<StringWithTag> tbl_list = new ArrayList<>();

    /**
     * Clears both lists and re-adds ALL first, so repeated calls do not stack duplicate entries.
     * Only hotel_id goes into the plain-HTTP query, and the parsed result arrives later through
     * the task's onPostExecute.
     */
    public void get_user_and_tables(){

        user_list.clear();
        tbl_list.clear();
        user_list.add(new StringWithTag("ALL", "0", ""));
        tbl_list.add(new StringWithTag("ALL", "0", ""));
        SharedPreferences loginPreferences = splash.loginPreferences;
        String login_id = loginPreferences.getString("login_id", "");
        String hotel_id = loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_users_and_tables.php?" + "hotel_id=" + hotel_id;
        JsonReadTask_for_user_List task_4 = new JsonReadTask_for_user_List();
        task_4.execute(new String[]{url});
    }

    /**
     * Expects a JSON object whose "result" array carries Userid and UserName and whose "result2"
     * array carries TableID and TableName. Each array is handled on its own, so a missing or empty
     * array leaves that spinner's adapter unchanged. Text that is not a JSON object makes the
     * constructor throw, and the catch shows a toast.
     */
    public void ListDrwaer_for_outlet_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if(jsonMainNode != null && jsonMainNode.length() != 0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    String id = jsonChildNode.optString("Userid");
                    String name = jsonChildNode.optString("UserName");
                    user_list.add(new StringWithTag(name, id, ""));
                }

                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, user_list);
                spn_user.setAdapter(adap);
            }

            if(jsonMainNode2 != null && jsonMainNode2.length() != 0){
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode2.getJSONObject(i);
                    String id = jsonChildNode.optString("TableID");
                    String name = jsonChildNode.optString("TableName");
                    tbl_list.add(new StringWithTag(name, id, ""));
                }

                adap2 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, tbl_list);
                spn_table.setAdapter(adap2);
            }

        } catch (JSONException e) {
            Toast.makeText(kot_register.this, "Unable to load users and tables", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the dates exactly as the text fields show them, day-month-year without zero padding,
     * together with the hotel id and the selected user and table ids. The lists are cleared here
     * and again when drawing starts, so totals never carry over between loads.
     */
    private void accessWebService_for_kot_report() {
        tot_amt.clear();
        can_amt.clear();
        can_cnt.clear();
        kot_cnt.clear();
        SharedPreferences loginPreferences = splash.loginPreferences;
        String hotel_id = loginPreferences.getString("hotel_id","");
        String txt_from_date = txt_date_from.getText().toString().trim();
        String txt_to_date = txt_date_to.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/kot_register_new.php?hotelid="+ hotel_id +"&from_date="+ txt_from_date +"&to_date="+ txt_to_date +"&user_id=" + "&user_id=" + sel_user_id + "&table_id=" + sel_table_id;
        JsonReadTask_for_cbill task_02 = new JsonReadTask_for_cbill();
        task_02.execute(new String[]{url});
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground posts
     * to the URL, with the query in the URL and no body, and keeps the reply in jsonResult5.
     * onPostExecute builds the spinners and dismisses the dialog. The background result is always
     * null; the data travels through the field instead.
     */
    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(kot_register.this);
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
                // Runs whether or not the request threw, releasing the client's connections once
                // the body has been read.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, so line breaks in the reply are dropped. A read error
         * ends the loop, and the text read so far is returned.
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
        protected void onPostExecute(String result) {

            ListDrwaer_for_outlet_list();
            pDialog7.dismiss();
        }
    }

    /**
     * Same fetch pattern for the report: the dialog is shown before the request, and
     * ListDrwaer_for_Cancelled_bill_list runs on the UI thread after it, with the dialog dismissed
     * only once drawing is done.
     */
    private class JsonReadTask_for_cbill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(kot_register.this);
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
            jsonResult6 = "";
            try {
                HttpResponse response = client.execute(post);
                // jsonResult6 carries the report to ListDrwaer_for_Cancelled_bill_list in the same
                // way. A request that throws leaves the report text empty, so no earlier report is
                // drawn again.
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
    }

    private void ListDrwaer_for_Cancelled_bill_list() {
        // The table, lists and summary fields are reset before parsing, so an empty or failed
        // reply leaves zeros rather than the previous report.
        tbl_bill_report.removeAllViews();
        tbl_bill_report.setStretchAllColumns(true);
        tot_amt.clear();
        can_amt.clear();
        can_cnt.clear();
        kot_cnt.clear();
        txt_kot_amt.setText("0.00");
        txt_cancel_amt.setText("0.00");
        txt_kot_count.setText("0");
        txt_cancel_count.setText("0");

        SharedPreferences loginPreferences = splash.loginPreferences;
        String Display_nm = loginPreferences.getString("display_nm", "");

        try {
            // Each record in "result" is expected to carry KotId, KotNo, KotDateTime, TableName,
            // Invoice_No, Invoice_datetime, KotPrinted, CancelFromKotId and KotAmt; a missing key
            // reads as an empty string.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // With no records the table is hidden and only a toast is shown, while the summary
            // fields keep the zeros set above.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
                Toast.makeText(kot_register.this, "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                // The header is added before any data row so it stays the first row of the table.
                init();
                tbl_bill_report.setVisibility(View.VISIBLE);
                TextView txt_bill_no = null, txt_bill_date=null, txt_table_no= null, Txt_amt= null, txt_inv_no = null, txt_inv_date= null;
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    KotId = jsonChildNode.optString("KotId");
                    KotNo =jsonChildNode.optString("KotNo");
                    KotDateTime =jsonChildNode.optString("KotDateTime");
                    TableName = jsonChildNode.optString("TableName");
                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode.optString("Invoice_datetime");
                    KotPrinted = jsonChildNode.optString("KotPrinted");
                    String CancelFromKotId = jsonChildNode.optString("CancelFromKotId");
                    String txt_bill_amt = jsonChildNode.optString("KotAmt");

                    // Holds this record's id for its own click listener; the shared KotId field
                    // would hold the last record's id by the time any row is tapped.
                    final TextView kotid=new TextView(this);
                    kotid.setText(KotId);
                    TableRow row = new TableRow(getApplicationContext());
                    row.setPadding(0,25,0,25);
                    // The row id is the record index, so rows 0, 2, 4 and so on get the row2
                    // background; a cancelled row then has its background replaced by the red
                    // color below.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int pos = row.getId() % 2;
                    if(pos == 0){
                        row.setBackgroundResource(R.drawable.row2);
                    }
                            // A non-zero CancelFromKotId marks a cancelled KOT
                            if (!CancelFromKotId.equals("0")) {
                                row.setBackgroundColor(Color.parseColor("#F08080"));
                                can_amt.add(txt_bill_amt);
                                can_cnt.add("1");
                            } else {
                                kot_cnt.add("1");
                                tot_amt.add(txt_bill_amt);
                            }

                            txt_bill_no = new TextView(this);
                            txt_bill_no.setTextColor(Color.BLACK);
                            txt_bill_no.setGravity(Gravity.LEFT);
                            txt_bill_no.setText("  " + KotNo + "    ");
                            row.addView(txt_bill_no);

                            txt_bill_date = new TextView(this);
                            txt_bill_date.setTextColor(Color.BLACK);
                            txt_bill_date.setGravity(Gravity.LEFT);
                            txt_bill_date.setText(KotDateTime  + "    ");
                        row.addView(txt_bill_date);

                            Txt_amt = new TextView(this);
                            Txt_amt.setTextColor(Color.BLACK);
                            Txt_amt.setGravity(Gravity.LEFT);
                            Txt_amt.setText(txt_bill_amt + "  ");
                            row.addView(Txt_amt);

                            txt_table_no = new TextView(this);
                            txt_table_no.setTextColor(Color.BLACK);
                            txt_table_no.setText(TableName + "    ");
                            txt_table_no.setGravity(Gravity.LEFT);
                            row.addView(txt_table_no);

                            txt_inv_no = new TextView(this);
                            txt_inv_no.setTextColor(Color.BLACK);
                            txt_inv_no.setGravity(Gravity.LEFT);
                            // An Invoice_No of "0" leaves the bill-number cell empty, but the cell
                            // is still added so the columns stay aligned under the header.
                            if(!Invoice_No.equals("0"))
                            {
                                txt_inv_no.setText(Invoice_No + "    ");
                            }
                            row.addView(txt_inv_no);

                            txt_inv_date = new TextView(this);
                            txt_inv_date.setTextColor(Color.BLACK);
                            txt_inv_date.setGravity(Gravity.LEFT);
                            txt_inv_date.setText(Invoice_datetime  + "    ");
                            row.addView(txt_inv_date);

                            TextView TxtTblno=new TextView(this);
                            TxtTblno.setTextColor(Color.BLACK);
                            TxtTblno.setGravity(Gravity.LEFT);
                            TxtTblno.setText(KotPrinted);
                      // Tapping a row opens kot_details, passing the row's id as the "kot_id"
                      // extra.
                      row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String kotid2 = kotid.getText().toString().trim();
                             Intent itent=new Intent(kot_register.this,kot_details.class);
                             itent.putExtra("kot_id", kotid2);
                             startActivity(itent);
                        }
                    });

                    tbl_bill_report.addView(row);
                            }
                // Amounts are summed as double and shown with two decimals, so "120.50" and "30"
                // give "150.50". If any amount fails to parse, the catch skips the setText and the
                // field keeps the "0.00" set above.
                double sale_tot=0;
                try {
                    for (int i = 0; i < tot_amt.size(); i++) {
                        double qty = Double.parseDouble(tot_amt.get(i).toString().trim());
                        sale_tot += qty;
                    }
                    String result_sale = String.format("%.2f", sale_tot);
                    txt_kot_amt.setText(result_sale);
                }catch (Exception e){};

                double cancel_tot=0;
                try {
                    for (int i = 0; i < can_amt.size(); i++) {
                        double qty = Double.parseDouble(can_amt.get(i).toString().trim());
                        cancel_tot += qty;
                    }
                    String result_cancel_amt = String.format("%.2f", cancel_tot);
                    txt_cancel_amt.setText(result_cancel_amt);
                } catch (Exception e){}
                try{
                    // The count lists get one entry per record, so five records with two cancelled
                    // show 3 and 2.
                    txt_kot_count.setText(kot_cnt.size() + "");
                }catch (Exception e){}
                try{
                    txt_cancel_count.setText(can_cnt.size() + "");
                }catch (Exception e){}
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON lands here, after the table and totals have already
            // been reset.
            e.printStackTrace();
            Toast.makeText(kot_register.this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a bold header row whose six cells line up with the six cells each data row adds, in the
     * same order: KOT number, KOT date, amount, table, bill number, bill date.
     */
    public void init() {
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(getApplicationContext());
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);

            TextView TxtBill = new TextView(getApplicationContext());
            TxtBill.setText("Kot No.   ");
            TxtBill.setTextColor(Color.parseColor("#000000"));
            TxtBill.setTypeface(TxtBill.getTypeface(), Typeface.BOLD);
            TxtBill.setGravity(Gravity.CENTER);
            rowHeader.addView(TxtBill);

            TextView txt_user = new TextView(getApplicationContext());
            txt_user.setText("KotDate  ");
            txt_user.setGravity(Gravity.LEFT);
            txt_user.setTextColor(Color.parseColor("#000000"));
            txt_user.setTypeface(txt_user.getTypeface(), Typeface.BOLD);
            rowHeader.addView(txt_user);

            TextView Txt_amt = new TextView(getApplicationContext());
            Txt_amt.setText("Amount  ");
            Txt_amt.setGravity(Gravity.LEFT);
            Txt_amt.setTextColor(Color.parseColor("#000000"));
            Txt_amt.setTypeface(Txt_amt.getTypeface(), Typeface.BOLD);
            rowHeader.addView(Txt_amt);

            TextView Txt_table = new TextView(getApplicationContext());
            Txt_table.setText("Table   ");
            Txt_table.setGravity(Gravity.LEFT);
            Txt_table.setTextColor(Color.parseColor("#000000"));
            Txt_table.setTypeface(Txt_table.getTypeface(), Typeface.BOLD);
            rowHeader.addView(Txt_table);

            TextView Txt_inv = new TextView(getApplicationContext());
            Txt_inv.setText("BillNo   ");
            Txt_inv.setGravity(Gravity.LEFT);
            Txt_inv.setTextColor(Color.parseColor("#000000"));
            Txt_inv.setTypeface(Txt_inv.getTypeface(), Typeface.BOLD);
            rowHeader.addView(Txt_inv);

            TextView txt_inv_date = new TextView(getApplicationContext());
            txt_inv_date.setText("BillDate   ");
            txt_inv_date.setGravity(Gravity.LEFT);
            txt_inv_date.setTextColor(Color.parseColor("#000000"));
            txt_inv_date.setTypeface(txt_inv_date.getTypeface(), Typeface.BOLD);
            rowHeader.addView(txt_inv_date);
        tbl_bill_report.addView(rowHeader);
    }

    /**
     * The view argument is not used. showDialog(999) hands control to onCreateDialog, and the
     * activity keeps that dialog and reuses it on later calls.
     */
    public void  setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id){
        // Only id 999 yields a dialog; it starts on the year, month and day captured in onCreate
        // and reports back through myDateListener.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * Expects a month that is already one-based and writes day-month-year without padding, so day
     * 5 of month 3 shows as "5-3-" followed by the year; this is also the text the report query
     * sends.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }
}
