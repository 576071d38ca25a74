/*
 * Lets the user edit an existing closing-stock entry, chosen by the "inv_id" intent extra, and
 * post the changes to the server. On start it fetches the employee and customer lists into two
 * spinners. Only after that succeeds does it fetch the invoice lines and build one table row per
 * item, seeding a local stock record for each. Typing a closing stock recomputes sale quantity
 * (opening minus closing) and amount (sale times rate), rewrites that item's local record and
 * re-totals the bill. Save reads every local record into a string and posts it with the date, bill
 * number, employee, customer, store and total. Background tasks leave raw response text in shared
 * String fields, and the UI-thread parser for each task reads that field only after the task has
 * finished.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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
 * Activity state lives in fields shared by the click listeners, the spinner listeners and the
 * AsyncTask callbacks, so a value set in one place (a selected id, a response body) is read later
 * by another.
 */
public class modify_closeing_stock extends AppCompatActivity {
    Button btn_reg_cls, btn_save, add_emp;
    /**
     * Static fields, so these views are reachable through the class itself. purch_date holds the
     * date shown to the user and also supplies the date posted on save.
     */
    static TextView purch_date,  txt_from_store_id, txt_from_name, txt_to_store_id;
    LinearLayout lay_purch_date, lay_from_store;
    /**
     * The jsonResult fields hold raw response bodies written in doInBackground and parsed later in
     * onPostExecute. They start as "", so a failed request makes the parser fail with a
     * JSONException instead of a NullPointerException.
     */
    String  inv_id="", jsonResult4 = "", flag = "", sel_outlet_id = "", sel_emp_id = "", Rate = "",
            sub_cat_name = "", unit = "", opening_stock = "", menu_name = "", str_purch_date = "", from_store_name = "",
            sel_supp_id = "", jsonResult99 = "", LedgerId = "", LedgerName = "", jsonResult6 = "", menu_id = "", sel_cust_id = "",
            user_id = "", Hotelid = "", jsonResult7 = "", OutletID = "", OutletName = "";
    /**
     * Today's date, captured in onCreate, and the initial date of the picker. month stays
     * zero-based as Calendar returns it.
     */
    private int year, month, day;
    private JSONObject json;
    DatePickerDialog datepick = null;
    private Calendar calendar;

    /**
     * Backing lists for the employee and customer spinners; they are cleared before each load so
     * entries are not duplicated.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    List<StringWithTag2> cust_list_supp = new ArrayList<StringWithTag2>();

    /**
     * Category header views, one per built row; new headers are compared against this list to hide
     * repeated categories.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<TextView> alltext_views_without_gst = new ArrayList<TextView>();
    /**
     * allEds and menu_ids grow together, one entry per built row, so index k in each refers to the
     * same row.
     */
    List<EditText> allEds = new ArrayList<EditText>();
    List<StringWithTag> cat_list = new ArrayList<>();
    List menu_ids = new ArrayList();
    String closing_stock;
    /**
     * Scratch values that are overwritten for every row while a table is built.
     */
    float closing_stk = 0, fl_opening_stk = 0, fl_sale_qty = 0, fl_closing_stk = 0;
    /**
     * Set from the "success" field of the save response; only the value 1 counts as saved, and it
     * keeps its previous value if the response cannot be parsed.
     */
    int success = 0;
    private HTTPURLConnection service;
    ArrayAdapter<StringWithTag> adap_sup;
    ArrayAdapter<StringWithTag2> adap_cust;
    /**
     * Built when the activity object is constructed, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path10 = "http://"+splash.ip_address+"/modify_closing_stock.php";

    Spinner spn_supp, spn_cust;
    ProgressDialog pDialog2, pDialog6, pDialog7;
    ProgressDialog pDialog3;
    TableLayout tbl_menu_reg;
    /**
     * sel_store_id and sel_store_nm come from the selected customer entry; str_bill_amt is copied
     * from the total view at save time.
     */
    String sel_store_id = "", sel_store_nm = "", str_bill_amt = "";
    TextView txt_bill_amt, txt_store_id,txt_store_nm;
    private DatabaseHelper db;
    String Customer = "", Employee = "", Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", Discount_percentage = "",
            Discount_amount = "", Extra_Charges_amount = "", Sub_total = "", ItemAmount = "", ItemRate = "", ItemQty = "", MenuName = "",
            TableName = "", str_Invoice_No = "", Invoice_datetime = "", Invoice_time = "";

    float bill_amount = 0;
    /**
     * Amount cells of the invoice rows; the closing-stock watcher sums their text into the bill
     * total.
     */
    List<TextView> alltext_views_amt = new ArrayList<TextView>();
    String[] rates;
    EditText et_bill_nm;
    /**
     * Text form of DatabaseHelper.list_stock, taken on the UI thread when Save is pressed and
     * posted as one parameter.
     */
    String stock_data;
    /**
     * Binds the views, clears the local stock table, registers the listeners and starts the load
     * chain (spinner lists first, then invoice details).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_closeing_stock);

        // getStringExtra returns null when the extra is missing; string concatenation in the URLs
        // would then insert the text "null".
        inv_id = getIntent().getStringExtra("inv_id");

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        txt_store_id = (TextView) findViewById(R.id.txt_store_id);
        txt_store_nm = (TextView) findViewById(R.id.txt_store_nm);
        add_emp = (Button) findViewById(R.id.add_emp);
        lay_purch_date = (LinearLayout) findViewById(R.id.lay_purch_date);
        lay_from_store = (LinearLayout) findViewById(R.id.lay_from_store);
        purch_date = (TextView) findViewById(R.id.purch_date);
        txt_from_name = (TextView) findViewById(R.id.txt_from_name);
        txt_from_store_id = (TextView) findViewById(R.id.txt_from_store_id);
        txt_bill_amt = (TextView) findViewById(R.id.txt_bill_amt);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        spn_cust = (Spinner) findViewById(R.id.spn_cust);
        tbl_menu_reg = (TableLayout) findViewById(R.id.tbl_menu_reg);
        btn_save = (Button) findViewById(R.id.btn_save);

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);

        // from_store_name still holds its initial "" here, so this clears the label.
        txt_from_name.setText(from_store_name);

        service = new HTTPURLConnection();
        db = new DatabaseHelper(getApplicationContext());
        // Runs before any insert_stock_data call in this screen, so nothing it removes can mix
        // with the rows inserted for this invoice.
        db.delete_All_stock();
        // get current date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // str_purch_date is never assigned before this point, so the first branch runs and today's
        // date is shown. The +1 converts Calendar's zero-based month: March is 2 and is displayed
        // as 3.
        if (str_purch_date.equals("")) {
            showDate(year, month + 1, day);
        } else {
            purch_date.setText(str_purch_date);
        }
        // Both the date text and its surrounding layout open the picker. flag is set first because
        // showDate checks it.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "purchase";
                setDate(view);
            }
        });
        lay_purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "purchase";
                setDate(view);
            }
        });

        // Closes the screen without saving; local stock records written so far stay until the next
        // onCreate clears them.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the employee master with from_flg set so that screen can tell who called it.
        add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(modify_closeing_stock.this, EmployeeMaster_exp.class);
                it.putExtra("from_flg", "closing_stock");
                startActivity(it);
            }
        });

        // Opens the store search with flag "from".
        lay_from_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(modify_closeing_stock.this, search_store_for_closingstock.class);
                it.putExtra("flag", "from");
                startActivity(it);
            }
        });

        // The tag is parsed to int and back, so a tag like "007" becomes "7" and a non-numeric tag
        // throws NumberFormatException. The same id goes into both sel_supp_id and sel_emp_id;
        // save posts sel_emp_id.
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lnt) {
                StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(i);
                int q1 = Integer.parseInt(s.tag.toString());
                sel_supp_id = Integer.toString(q1);

                sel_emp_id = Integer.toString(q1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Picking a customer also picks its store: the id and name carried by the entry replace
        // the store labels and sel_store_id, which save posts as store_id.
        spn_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lnt) {
                StringWithTag2 s = (StringWithTag2) adapterView.getItemAtPosition(i);
                int q1 = Integer.parseInt(s.tag.toString());
                sel_cust_id = Integer.toString(q1);

                sel_store_nm = s.store_nm;
                sel_store_id = s.store_id;

                txt_store_nm.setText(sel_store_nm);
                txt_store_id.setText(sel_store_id);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Order matters: getAll_stock_data must run before list_stock is read, or stock_data would
        // hold an older list. The hotel and login ids are read at click time, and a fresh
        // connection helper is made for each save.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Hotelid = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");
                db.getAll_stock_data();

                stock_data = DatabaseHelper.list_stock.toString();

                service = new HTTPURLConnection();

                // The posted bill amount is whatever the total view shows, i.e. the last sum
                // computed by the row watchers.
                str_bill_amt = txt_bill_amt.getText().toString().trim();

                new PostDataTOServer_save_menu().execute();
            }
        });

        // Starts the chain that fills both spinners and then loads the invoice being modified.
        accessWebService_for_supp();
    }

    // Loads the employee and customer lists for the spinners, then the bill details
    public void accessWebService_for_supp() {
        // Both lists are cleared so a repeated call rebuilds the spinners instead of appending to
        // them.
        acc_list_supp.clear();
        cust_list_supp.clear();
        // This local shadows the user_id field and holds the hotel id, which is what the query
        // needs.
        String user_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id rides in the query string even though the task sends a POST.
        String serverURL = "http://" + splash.ip_address + "/get_emp_spn.php?hotel_id=" + user_id;
        new modify_closeing_stock.JsonReadTask_for_acc_List().execute(serverURL);
    }

    /**
     * Posts to the URL on a background thread and leaves the body in jsonResult99. It returns
     * null, so onPostExecute ignores its argument and reads the field.
     */
    private class JsonReadTask_for_acc_List extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // pDialog7 stays up through the next request too; it is dismissed only after the bill
            // details are drawn, or in the parser's error path.
            pDialog7 = new ProgressDialog(modify_closeing_stock.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client per request; shutting down its connection manager in finally releases
            // the connection whether the call succeeded or threw.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // On any exception the field keeps its earlier value ("" on the first call), which
                // the parser then rejects.
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
         * readLine drops line breaks, so a multi-line body is joined into one line, which is
         * harmless for JSON. An IOException mid-read returns the text read so far. The reader uses
         * the platform default charset.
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

        /**
         * Runs on the UI thread, so the parser can touch views directly.
         */
        @Override
        protected void onPostExecute(String result) {
            // the dialog is dismissed once the bill details have loaded
            ListDrwaer_for_acc_list();

        }
    }

    /**
     * Parses "result" into employee entries and "result2" into customer entries with their store.
     * It requests the bill details only when both parse, so that the saved employee and customer
     * names can be matched against filled adapters.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            // An empty array skips this block, leaving the spinner without an adapter; the later
            // name match then fails inside its try and is skipped.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");

                    // Later, Employee is matched against the adapter item's toString, so the label
                    // built from LedgerName must equal the saved employee text.
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));

                }

                // Attaching an adapter normally makes the spinner select position 0 and fire the
                // listener, so sel_emp_id holds the first employee's id until a match is selected.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);

                spn_supp.setAdapter(adap_sup);

            }
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    // These locals shadow the LedgerId and LedgerName fields, so the customer loop
                    // leaves the fields holding the last employee.
                    String LedgerId = jsonChildNode.optString("LedgerId");
                    String LedgerName = jsonChildNode.optString("LedgerName");
                    String store_nm = jsonChildNode.optString("store_nm");
                    String store_id = jsonChildNode.optString("store_id");
                    cust_list_supp.add(new StringWithTag2(LedgerName, LedgerId, store_id, store_nm));
                }
                adap_cust = new ArrayAdapter<StringWithTag2>(this, R.layout.spinner_item, cust_list_supp);
                spn_cust.setAdapter(adap_cust);
            }
            // Called only on the success path; on a JSONException the chain stops here.
            get_bill_details();

        } catch (JSONException e) {
            // Because get_bill_details never runs on this path, its task cannot dismiss pDialog7,
            // so it is dismissed here.
            if (pDialog7 != null && pDialog7.isShowing()) {
                pDialog7.dismiss();
            }
            Toast.makeText(modify_closeing_stock.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }

    }


    // Loads the details of the invoice being modified
    public void get_bill_details() {
        splash.loginPreferences.getString("hotel_id", "");
        // The invoice id chosen by the caller selects which lines the server returns.
        String serverURL = "http://" + splash.ip_address + "/bill_print_preview.php?invoice_id=" + inv_id;
        new modify_closeing_stock.JsonReadTask_for_bill_details().execute(serverURL);
    }

    /**
     * Shows no dialog of its own; the pDialog7 opened by the list task is still visible while this
     * runs.
     */
    private class JsonReadTask_for_bill_details extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body lands in jsonResult4 for ListDrwaer_for_bill_details.
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        /**
         * Draws the rows, then closes the dialog opened by the employee-list task, ending the
         * whole load.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_bill_details();
            pDialog7.dismiss();

        }
    }


    /**
     * Builds the header and one row per invoice line. Each line seeds a local record (item id, "0"
     * opening, "0" closing, quantity, rate, "0" amount), which the row's watcher replaces as soon
     * as the closing stock is set into the field.
     */
    public void ListDrwaer_for_bill_details() {
        alltext_views_amt.clear();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result leaves the table as it is, with no header.
            if (jsonMainNode.length() == 0) {
                alltext_views_amt.clear();

            } else {
                alltext_views_amt.clear();
                // The header row goes in before any item row so its columns line up with them.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These header-level fields are overwritten on every line, so after the loop
                    // Employee, Customer and the bill fields hold the last line's values.
                    str_Invoice_No = jsonChildNode.optString("BillNo");
                    Invoice_datetime = jsonChildNode.optString("BillDate");
                    Invoice_time = jsonChildNode.optString("Billtime");
                    TableName = jsonChildNode.optString("TableName");
                    MenuName = jsonChildNode.optString("MenuName");
                    ItemQty = jsonChildNode.optString("ItemQty");
                    ItemRate = jsonChildNode.optString("ItemRate");
                    ItemAmount = jsonChildNode.optString("ItemAmount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    String Bill_no = jsonChildNode.optString("Bill_no");

                    String Item_id = jsonChildNode.optString("Item_id");
                    opening_stock = jsonChildNode.optString("opening_stock");
                    closing_stock = jsonChildNode.optString("closing_stock");
                    Employee = jsonChildNode.optString("Employee");
                    Customer = jsonChildNode.optString("Customer");
                    String StoreId = jsonChildNode.optString("StoreId");
                    String StoreName = jsonChildNode.optString("StoreName");


                  // Date, bill number and store are written for each line; the last line's values
                  // remain on screen.
                  purch_date.setText(Invoice_datetime);
                  et_bill_nm.setText(Bill_no);
                    txt_store_id.setText(StoreId);
                    txt_store_nm.setText(StoreName);

                    // Seeds the record for this item so save has it even if the watcher cannot
                    // run; the watcher deletes and re-inserts it by item id.
                    db.insert_stock_data(Item_id, "0", "0", ItemQty, ItemRate, "0");
                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    final TextView idView = new TextView(this);
                    idView.setText(Item_id);

                    final TextView txt_drpdwn= new TextView(this);
                    txt_drpdwn.setBackgroundColor(Color.parseColor("#0f70b7"));
                    // sub_cat_name is the field filled by the grid parser; on this path it still
                    // holds its last value, "" if the grid was never loaded.
                    txt_drpdwn.setText(sub_cat_name);
                    txt_drpdwn.setTextColor(Color.WHITE);
                    txt_drpdwn.setGravity(Gravity.CENTER);

                    final TableRow row_head = new TableRow(this);
                    row_head.setBackgroundResource(R.drawable.row_border);

                    final TextView txt_h1 = new TextView(this);
                    txt_h1.setText( " Name "  );
                    txt_h1.setTextColor(Color.parseColor("#000000"));
                    txt_h1.setTypeface(txt_h1.getTypeface(),Typeface.BOLD);
                    txt_h1.setGravity(Gravity.CENTER);

                    // A header and an empty header row are added for every item; repeats are
                    // hidden below rather than left out.
                    tbl_menu_reg.addView(txt_drpdwn);
                    tbl_menu_reg.addView(row_head);

                    // hide the category header when this category was already shown
                    for (int e = 0; e < alltext_views.size(); e++) {
                        if(alltext_views.get(e).getText().toString().equals(sub_cat_name)){
                            txt_drpdwn.setVisibility(View.GONE);
                            row_head.setVisibility(View.GONE);
                        }
                        else{
                            txt_drpdwn.setVisibility(View.VISIBLE);
                            row_head.setVisibility(View.VISIBLE);
                        }

                    }

                    // Added after the comparison loop so a header is never compared with itself.
                    alltext_views.add(txt_drpdwn);
                    final TextView txt_sno = new TextView(this);
                    txt_sno.setText(i + 1 + "");
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);

                    final TextView txt_menu_name = new TextView(this);
                    txt_menu_name.setText( " " + MenuName);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_name);

                    // The leading space is removed by trim() in the watcher before parsing.
                    final TextView et_opening = new TextView(this);
                    et_opening.setText( " "  +opening_stock);
                    et_opening.setTextColor(Color.BLACK);
                    et_opening.setGravity(Gravity.LEFT);
                    row.addView(et_opening);

                    final TextView txt_sale_qty = new TextView(this);
                    final TextView txt_menu_rate = new TextView(this);
                    final TextView txt_menu_amt = new TextView(this);

                    // This field takes the closing stock, matching the "Closing Stock" header
                    // column.
                    final EditText et_menu_rate = new EditText(this);
                    // Accepts unsigned decimals; with no signed flag a minus cannot be typed.
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // Selecting all on focus lets the first keystroke replace the old value.
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    // menu_ids and allEds are appended in step, so their indices stay paired.
                    menu_ids.add(Item_id);
                    row.addView(et_menu_rate);

                    final TextView txt_unit= new TextView(this);
                    txt_unit.setText( " " + unit);
                    txt_unit.setTextColor(Color.BLACK);
                    txt_unit.setGravity(Gravity.LEFT);
                    row.addView(txt_unit);

                    allEds.add(et_menu_rate);

                    // Any unparsable text, including "", counts as 0.
                    try {
                        fl_opening_stk = Float.parseFloat(opening_stock);
                    } catch (Exception e) {
                        fl_opening_stk = 0;
                    }
                    try {
                        fl_closing_stk = Float.parseFloat(closing_stock);
                    } catch (Exception e) {
                        fl_closing_stk = 0;
                    }
                    fl_sale_qty = fl_opening_stk - fl_closing_stk;

                    // Shows the stored quantity until the watcher, fired by the setText below,
                    // replaces it with opening minus closing.
                    txt_sale_qty.setText(ItemQty);
                    txt_sale_qty.setTextColor(Color.BLACK);
                    txt_sale_qty.setGravity(Gravity.LEFT);
                    row.addView(txt_sale_qty);

                    // The watcher parses this rate with Float.parseFloat outside any try, so it
                    // must be numeric text.
                    txt_menu_rate.setText(ItemRate);
                    txt_menu_rate.setTextColor(Color.BLACK);
                    txt_menu_rate.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_rate);

                    txt_menu_amt.setTextColor(Color.BLACK);
                    txt_menu_amt.setGravity(Gravity.CENTER);
                    row.addView(txt_menu_amt);

                    // recompute sale quantity, amount and bill total whenever the closing stock changes
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        // Example: opening 10, closing 4 gives sale 6.0; at rate 50 the amount is
                        // 300.0, shown as "   6.0" and " 300.0".
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            float fl_closing = 0.0f;
                            try {
                                // An empty or partial entry such as "" or "." parses as 0, so
                                // clearing the field counts as a closing stock of 0.
                                fl_closing = Float.parseFloat(et_menu_rate.getText().toString().trim());
                            } catch (Exception e) {
                                fl_closing = 0.0f;
                            }

                            float fl_opening = 0.0f;
                            try {
                                fl_opening = Float.parseFloat(et_opening.getText().toString().trim());
                            } catch (Exception e) {
                                fl_opening = 0.0f;
                            }
                            float fl_sale =  fl_opening - fl_closing;
                            // A closing above the opening (for example 12 against 10) is rejected.
                            // Clearing the field re-fires this method with "", which records
                            // closing "" and sale 10.0 before this outer call continues.
                            if(fl_sale<0){
                                Toast.makeText(modify_closeing_stock.this, "Closing stock cannot be greater than opening stock", Toast.LENGTH_SHORT).show();
                                et_menu_rate.setText("");

                            }
                            else{
                                txt_sale_qty.setText( "   " + fl_sale);
                                // Amount is sale times rate; the leading space is trimmed before
                                // the value is stored or summed.
                                float fl_amt = fl_sale * Float.parseFloat(txt_menu_rate.getText().toString());
                                txt_menu_amt.setText(" " + fl_amt);
                            }




                            // Deleting then inserting by item id keeps one record per item however
                            // many keystrokes arrive. After a rejected entry the outer call
                            // re-reads the views and writes the same values the inner call wrote.
                            String temp = idView.getText().toString().trim();
                            db.delete_stock_product(temp);

                            // The values are read back from the views, trimmed, so the stored
                            // strings match what the row shows minus padding.
                            String opening_stock = et_opening.getText().toString().trim();
                            String closing_stock = et_menu_rate.getText().toString().trim();
                            String sale_qty = txt_sale_qty.getText().toString().trim();
                            String sale_rate = txt_menu_rate.getText().toString().trim();
                            String sale_amt = txt_menu_amt.getText().toString().trim();
                            db.insert_stock_data(temp, opening_stock, closing_stock, sale_qty, sale_rate, sale_amt);

                            // Sums every amount cell, counting unparsable or empty cells as 0:
                            // 300.0 and 125.5 give "425.5". The total is written on each pass, so
                            // the view ends with the full sum.
                            float tot = 0;
                            for (int k = 0; k < alltext_views_amt.size(); k++) {
                                float ty = 0.0f;
                                try {
                                    ty = Float.parseFloat(alltext_views_amt.get(k).getText().toString().trim());
                                } catch (Exception e) {
                                    ty = 0.0f;
                                }
                                tot = tot + ty;

                                txt_bill_amt.setText(tot + "");

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // Registered before the setText below, so the first watcher run already
                    // includes this row in the total.
                    alltext_views_amt.add(txt_menu_amt);
                    // Setting the server's closing stock fires the watcher at once, filling sale
                    // quantity, amount, the local record and the running bill total for this row.
                    et_menu_rate.setText(closing_stock);
                    tbl_menu_reg.addView(row);


                }


                // Selects the employee whose label equals the saved name. An exception, such as a
                // missing adapter when the list was empty, is swallowed and the selection stays as
                // it was.
                try {
                    for (int j = 0; j < adap_sup.getCount(); j++) {
                        if (Employee.trim().equals(adap_sup.getItem(j).toString())) {
                            spn_supp.setSelection(j);
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
                // Selecting the customer fires its listener, so the store labels switch to that
                // customer's store, replacing the values set from the invoice lines.
                try {
                    for (int j = 0; j < adap_cust.getCount(); j++) {
                        if (Customer.trim().equals(adap_cust.getItem(j).toString())) {
                            spn_cust.setSelection(j);
                            break;
                        }
                    }
                } catch (Exception ex) {

                }

            }

        } catch (JSONException e) {

        }

    }


    /**
     * Clears the paired row lists before a grid load. The date is sent exactly as displayed, in
     * day-month-year form without zero padding.
     */
    public void accessWebService_for_menu_card_report() {
        menu_ids.clear();
        allEds.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String serverURL = "http://" + splash.ip_address + "/closing_stock_grid.php?hotel_id="+hotel_id+ "&entry_date="+purch_date.getText().toString();
        new JsonReadTask_for_menu().execute(serverURL);
    }

    // Fetches the closing stock grid for the selected date
    private class JsonReadTask_for_menu extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // pDialog6 covers this request and is dismissed after the grid is drawn.
            pDialog6 = new ProgressDialog(modify_closeing_stock.this);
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
                // The body lands in jsonResult6 for ListDrwaer_for_bill_list.
                jsonResult6 = inputStreamToString_fn_menu(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString_fn_menu(InputStream is) {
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


            // Parse first, then dismiss, so the dialog covers the table rebuild too.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the table from the stock grid: each item shows its name, opening stock, an editable
     * closing stock, unit, sale quantity, rate and amount. These rows are not added to
     * alltext_views_amt, and their watcher does not update the bill total.
     */
    public void ListDrwaer_for_bill_list() {
        // Clears old rows and headers so a reload does not stack a second table under the first.
        tbl_menu_reg.removeAllViews();
        alltext_views.clear();
        alltext_views_without_gst.clear();

        // Stretching all columns lets the seven header cells and the row cells share the table
        // width.
        tbl_menu_reg.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            // An empty grid hides the table entirely instead of showing a header with no rows.
            if (jsonMainNode.length() == 0) {
                tbl_menu_reg.setVisibility(View.GONE);
            } else {
                tbl_menu_reg.setVisibility(View.VISIBLE);
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    menu_id = jsonChildNode.optString("menu_id");
                    menu_name = jsonChildNode.optString("menu_name");
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    unit = jsonChildNode.optString("unit");
                    opening_stock = jsonChildNode.optString("opening_stock");
                    closing_stock = jsonChildNode.optString("closing_stock");
                    Rate = jsonChildNode.optString("rate");
                    // Seeds the record with the grid's opening and closing stock and zero sale and
                    // amount; the closing field starts empty, so this record stays until the user
                    // types.
                    db.insert_stock_data(menu_id, opening_stock, closing_stock, "0", Rate, "0");
                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    final TextView idView = new TextView(this);
                    idView.setText(menu_id);

                    final TextView txt_drpdwn= new TextView(this);
                    txt_drpdwn.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_drpdwn.setText(sub_cat_name);
                    txt_drpdwn.setTextColor(Color.WHITE);
                    txt_drpdwn.setGravity(Gravity.CENTER);

                    final TableRow row_head = new TableRow(this);
                    row_head.setBackgroundResource(R.drawable.row_border);

                    final TextView txt_h1 = new TextView(this);
                    txt_h1.setText( " Name "  );
                    txt_h1.setTextColor(Color.parseColor("#000000"));
                    txt_h1.setTypeface(txt_h1.getTypeface(),Typeface.BOLD);
                    txt_h1.setGravity(Gravity.CENTER);

                    tbl_menu_reg.addView(txt_drpdwn);
                    tbl_menu_reg.addView(row_head);

                    // hide the category header when this category was already shown
                    for (int e = 0; e < alltext_views.size(); e++) {
                        if(alltext_views.get(e).getText().toString().equals(sub_cat_name)){
                            txt_drpdwn.setVisibility(View.GONE);
                            row_head.setVisibility(View.GONE);
                        }
                        else{
                            txt_drpdwn.setVisibility(View.VISIBLE);
                            row_head.setVisibility(View.VISIBLE);
                        }

                    }

                    alltext_views.add(txt_drpdwn);
                    final TextView txt_sno = new TextView(this);
                    txt_sno.setText(i + 1 + "");
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);

                    final TextView txt_menu_name = new TextView(this);
                    txt_menu_name.setText( " " + menu_name);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_name);

                    final TextView et_opening = new TextView(this);
                    et_opening.setText( " "  +opening_stock);
                    et_opening.setTextColor(Color.BLACK);
                    et_opening.setGravity(Gravity.LEFT);
                    row.addView(et_opening);

                    final TextView txt_sale_qty = new TextView(this);
                    final TextView txt_menu_rate = new TextView(this);
                    final TextView txt_menu_amt = new TextView(this);

                    final EditText et_menu_rate = new EditText(this);
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    // recompute sale quantity and amount whenever the closing stock changes
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        // Same calculation as the invoice rows: opening minus closing, rejected
                        // when negative, and amount equals sale times rate. The record is replaced
                        // by item id, but no bill total is recomputed.
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            float fl_closing = 0.0f;
                            try {
                                fl_closing = Float.parseFloat(et_menu_rate.getText().toString().trim());
                            } catch (Exception e) {
                                fl_closing = 0.0f;
                            }

                            float fl_opening = 0.0f;
                            try {
                                fl_opening = Float.parseFloat(et_opening.getText().toString().trim());
                            } catch (Exception e) {
                                fl_opening = 0.0f;
                            }
                            float fl_sale =  fl_opening - fl_closing;
                            if(fl_sale<0){
                                Toast.makeText(modify_closeing_stock.this, "Closing stock cannot be greater than opening stock", Toast.LENGTH_SHORT).show();
                                et_menu_rate.setText("");

                            }
                            else{
                                txt_sale_qty.setText( "   " + fl_sale);
                                // The rate is read from txt_menu_rate, which is filled further
                                // below before any typing can happen.
                                float fl_amt = fl_sale * Float.parseFloat(txt_menu_rate.getText().toString());
                                txt_menu_amt.setText(" " + fl_amt);
                            }
                            String temp = idView.getText().toString().trim();
                            db.delete_stock_product(temp);

                            String opening_stock = et_opening.getText().toString().trim();
                            String closing_stock = et_menu_rate.getText().toString().trim();
                            String sale_qty = txt_sale_qty.getText().toString().trim();
                            String sale_rate = txt_menu_rate.getText().toString().trim();
                            String sale_amt = txt_menu_amt.getText().toString().trim();
                            db.insert_stock_data(temp, opening_stock, closing_stock, sale_qty, sale_rate, sale_amt);

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // Keeps menu_ids paired with allEds by row index.
                    menu_ids.add(menu_id);
                    row.addView(et_menu_rate);

                    final TextView txt_unit= new TextView(this);
                    txt_unit.setText( " " + unit);
                    txt_unit.setTextColor(Color.BLACK);
                    txt_unit.setGravity(Gravity.LEFT);
                    row.addView(txt_unit);

                    allEds.add(et_menu_rate);

                    try {
                        fl_opening_stk = Float.parseFloat(opening_stock);
                    } catch (Exception e) {
                        fl_opening_stk = 0;
                    }
                    try {
                        fl_closing_stk = Float.parseFloat(closing_stock);
                    } catch (Exception e) {
                        fl_closing_stk = 0;
                    }
                    fl_sale_qty = fl_opening_stk - fl_closing_stk;

                    txt_sale_qty.setTextColor(Color.BLACK);
                    txt_sale_qty.setGravity(Gravity.LEFT);
                    row.addView(txt_sale_qty);

                    // The grid's rate feeds the watcher's amount calculation.
                    txt_menu_rate.setText(Rate);
                    txt_menu_rate.setTextColor(Color.BLACK);
                    txt_menu_rate.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_rate);

                    txt_menu_amt.setTextColor(Color.BLACK);
                    txt_menu_amt.setGravity(Gravity.CENTER);
                    row.addView(txt_menu_amt);
                    tbl_menu_reg.addView(row);

                }
            }
        } catch (JSONException e) {
            // On bad JSON only a toast appears; the caller still dismisses pDialog6.
            Toast.makeText(modify_closeing_stock.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the bold header row. Its seven cells line up with the item row's seven cells: name,
     * opening, closing field, unit (under the blank cell), sale quantity, rate and amount.
     */
    public void init() {
        tbl_menu_reg.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        final TextView txt_sno = new TextView(this);
        txt_sno.setText(" No. ");
        txt_sno.setGravity(Gravity.LEFT);
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(),Typeface.BOLD);

        final TextView txt_pname = new TextView(this);
        txt_pname.setText("Product Name ");
        txt_pname.setGravity(Gravity.LEFT);
        txt_pname.setTextColor(Color.parseColor("#000000"));
        txt_pname.setTypeface(txt_pname.getTypeface(),Typeface.BOLD);
        row.addView(txt_pname);

        final TextView txt_opening = new TextView(this);
        txt_opening.setText("Opening Stock   ");
        txt_opening.setGravity(Gravity.LEFT);
        txt_opening.setTextColor(Color.parseColor("#000000"));
        txt_opening.setTypeface(txt_opening.getTypeface(),Typeface.BOLD);
        row.addView(txt_opening);

        final TextView txt_closing = new TextView(this);
        txt_closing.setText("Closing Stock   ");
        txt_closing.setGravity(Gravity.LEFT);
        txt_closing.setTextColor(Color.parseColor("#000000"));
        txt_closing.setTypeface(txt_closing.getTypeface(),Typeface.BOLD);
        row.addView(txt_closing);


        final TextView txt_empty = new TextView(this);
        txt_empty.setText("   ");
        txt_empty.setGravity(Gravity.LEFT);
        txt_empty.setTextColor(Color.parseColor("#000000"));
        txt_empty.setTypeface(txt_empty.getTypeface(),Typeface.BOLD);
        row.addView(txt_empty);

        final TextView txt_sale_qty = new TextView(this);
        txt_sale_qty.setText("Sale Quantity   ");
        txt_sale_qty.setGravity(Gravity.LEFT);
        txt_sale_qty.setTextColor(Color.parseColor("#000000"));
        txt_sale_qty.setTypeface(txt_sale_qty.getTypeface(),Typeface.BOLD);
        row.addView(txt_sale_qty);

        final TextView txt_rate = new TextView(this);
        txt_rate.setText("Rate  ");
        txt_rate.setGravity(Gravity.LEFT);
        txt_rate.setTextColor(Color.parseColor("#000000"));
        txt_rate.setTypeface(txt_rate.getTypeface(),Typeface.BOLD);
        row.addView(txt_rate);

        final TextView txt_amt = new TextView(this);
        txt_amt.setText("Amount  ");
        txt_amt.setGravity(Gravity.LEFT);
        txt_amt.setTextColor(Color.parseColor("#000000"));
        txt_amt.setTypeface(txt_rate.getTypeface(),Typeface.BOLD);
        row.addView(txt_amt);
        tbl_menu_reg.addView(row);

    }

    /**
     * showDialog(999) makes the activity build the picker once through onCreateDialog and reuse it
     * for later taps.
     */
    private void setDate(View view) {

        showDialog(999);
    }

    /**
     * Both branches write day-month-year with no zero padding: day 5 and month 3 become "5-3-"
     * followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        } else {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 produces a dialog; any other id gets null.
        switch (id) {
            case 999:
                datepick = new DatePickerDialog(this, myDateListener, year, month,
                        day);
                // Capping at the current time keeps future dates out of the picker.
                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datepick;
        }
        return null;

    }

    /**
     * Writes the picked date into purch_date only; nothing here reloads the table or the invoice.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // the picker's month is zero-based
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Clears cat_list first so a reload does not duplicate outlets; menu_id is sent as 0.
     */
    public void get_outlet_List() {
        cat_list.clear();
        String user_id = splash.loginPreferences.getString("hotel_id", "");
        String serverURL = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + user_id+"&menu_id="+0;
        new modify_closeing_stock.JsonReadTask_for_outlet_list().execute(serverURL);
    }

    /**
     * Posts to the outlet URL and leaves the body in jsonResult7 for
     * ListDrwaer_for_settlment_list, under pDialog2.
     */
    private class JsonReadTask_for_outlet_list extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(modify_closeing_stock.this);
            pDialog2.setMessage("Please Wait..");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString_fn_settlment(
                        response.getEntity().getContent()).toString();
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
         * Same line-joining reader as the other tasks: line breaks are dropped and a read error
         * returns the partial text.
         */
        private StringBuilder inputStreamToString_fn_settlment(InputStream is) {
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
            // Parse first, then dismiss pDialog2.
            ListDrwaer_for_settlment_list();
            pDialog2.dismiss();
        }
    }


    /**
     * Fills cat_list with one entry per outlet (name and id) and builds an adapter over it; an
     * empty array leaves the list empty.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    OutletID = jsonChildNode.optString("OutletID");
                    OutletName = jsonChildNode.optString("OutletName");


                    cat_list.add(new StringWithTag(OutletName, OutletID, ""));
                }

                ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, cat_list);
                adap.notifyDataSetChanged();


            }

        } catch (JSONException e) {

        }

    }

    /**
     * Posts the edited entry on a background thread through the connection helper and records the
     * server's success flag for onPostExecute.
     */
    public class PostDataTOServer_save_menu extends
            AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_closeing_stock.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Form parameter names the server script reads; each value was captured earlier by the
            // click handler or the spinner listeners.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("hotel_id", Hotelid);

            // The date is sent exactly as displayed by showDate.
            postDataParams.put("closing_stk_date", purch_date.getText().toString().trim());

            postDataParams.put("Bill_no", et_bill_nm.getText().toString().trim());
            postDataParams.put("Emp_id", sel_emp_id);
            // stock_data is the local records' text as of the click, after every row watcher has
            // written its latest values.
            postDataParams.put("stock_data", stock_data);
            postDataParams.put("invoice_id", inv_id);
            postDataParams.put("cust_id", sel_cust_id);
            postDataParams.put("bill_amount", str_bill_amt);
            postDataParams.put("store_id", sel_store_id);

            response = service.ServerData(path10, postDataParams);

            try {
                // The response is URL-decoded as UTF-8 before parsing, so %xx escapes and '+' are
                // turned back into characters; if parsing fails, success keeps its previous value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before any toast or finish.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // On success the screen closes and clicks the load button held in a static field of
            // main_closing_stock so that list reloads; any exception from that click is ignored.
            if (success == 1) {
                Toast.makeText(getApplicationContext(),
                        "Modified Successfully", Toast.LENGTH_SHORT).show();
                finish();
               try {main_closing_stock.btn_load.performClick();}
               catch (Exception e){}

            } else {
                // Any other value, including a failed parse on a first save, leaves the user on
                // this screen to retry.
                Toast.makeText(getApplicationContext(),
                        "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
