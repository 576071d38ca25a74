/*
 * Records a closing-stock count for one store on one date and posts it to the server. On create it
 * fetches employees and customers into two spinners; selecting a customer sets the store and
 * fetches that store's stock grid for the shown date. Each grid row lets the user type a closing
 * quantity, which recomputes sale quantity, amount and the bill total and rewrites that product's
 * entry in the local stock table held by DatabaseHelper. Save reads that table back as text and
 * posts it with the header fields. Each background task hands its response to a UI-thread parser
 * through a field, and the local table is cleared on create and on every grid load, so only the
 * current grid's rows are sent.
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
import java.util.Date;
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

public class activity_closing_stock extends AppCompatActivity {

    LinearLayout lay_purch_date, lay_from_store;
    Button btn_reg_cls, btn_save, add_emp;
    /**
     * Static, so these views are reachable through the class name as well as through this
     * instance; onCreate rebinds them each time the screen is created.
     */
    static TextView purch_date, txt_from_name, txt_from_store_id, txt_to_store_id;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * flag is set to "purchase" by both date click handlers; showDate formats the date the same
     * way whatever its value.
     */
    String flag = "", sel_outlet_id = "", sel_emp_id = "";
    Spinner spn_supp, spn_cust;
    /**
     * Scratch fields overwritten for each JSON row in ListDrwaer_for_bill_list; after a grid load
     * they hold the last row's values. str_purch_date is not assigned anywhere in this class, so
     * it stays empty.
     */
    String Rate = "", sub_cat_name = "", unit = "", opening_stock = "", menu_name = "", menu_id = "", str_purch_date = "",
            from_store_name = "";
    TextView txt_store_id, txt_store_nm;
    ArrayAdapter<StringWithTag2> adap_cust;
    String sel_supp_id = "";
    ArrayAdapter<StringWithTag> adap_sup;
    ProgressDialog pDialog2, pDialog3;
    private DatabaseHelper db;
    /**
     * jsonResult99 carries the employee/customer response from JsonReadTask_for_acc_List to
     * ListDrwaer_for_acc_list; LedgerId and LedgerName end up holding the last employee parsed.
     */
    String jsonResult99 = "", LedgerId = "", LedgerName = "";
    ProgressDialog pDialog6;
    String jsonResult6 = "";
    String closing_stock;
    ProgressDialog pDialog7;
    String sel_store_id = "", sel_store_nm = "", str_bill_amt = "";
    TextView txt_bill_amt;
    String sel_cust_id = "";
    EditText et_bill_nm;
    String stock_data;
    private HTTPURLConnection service;
    private JSONObject json;
    String user_id = "", Hotelid = "";
    /**
     * jsonResult7 carries the outlet response from JsonReadTask_for_outlet_list to
     * ListDrwaer_for_settlment_list.
     */
    String jsonResult7 = "", OutletID = "", OutletName = "";
    DatePickerDialog datepick = null;
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    List<StringWithTag2> cust_list_supp = new ArrayList<StringWithTag2>();
    /**
     * alltext_views holds every sub-category header built so far and is used to hide repeated
     * headers; alltext_views_amt holds each row's amount view and is summed into the bill total;
     * allEds holds each row's closing-stock field.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<TextView> alltext_views_amt = new ArrayList<TextView>();
    List<EditText> allEds = new ArrayList<EditText>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    List menu_ids = new ArrayList();
    String[] rates;
    /**
     * Filled while a grid is built; fl_sale_qty is opening minus closing as sent by the server,
     * with non-numeric values taken as 0.
     */
    float closing_stk = 0, fl_opening_stk = 0, fl_sale_qty = 0, fl_closing_stk = 0;
    TableLayout tbl_menu_reg;
    /**
     * Written by the save task in the background and read in its onPostExecute; it starts at 0 and
     * keeps its previous value if the response cannot be parsed.
     */
    int success = 0;
    /**
     * Built once when the activity is constructed, from the address held in splash.ip_address at
     * that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_closing_stock.php";
    float bill_amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closing_stock);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        add_emp = (Button) findViewById(R.id.add_emp);
        lay_purch_date = (LinearLayout) findViewById(R.id.lay_purch_date);
        lay_from_store = (LinearLayout) findViewById(R.id.lay_from_store);
        txt_store_id = (TextView) findViewById(R.id.txt_store_id);
        txt_store_nm = (TextView) findViewById(R.id.txt_store_nm);
        purch_date = (TextView) findViewById(R.id.purch_date);
        txt_from_name = (TextView) findViewById(R.id.txt_from_name);
        txt_from_store_id = (TextView) findViewById(R.id.txt_from_store_id);
        txt_bill_amt = (TextView) findViewById(R.id.txt_bill_amt);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        spn_cust = (Spinner) findViewById(R.id.spn_cust);
        tbl_menu_reg = (TableLayout) findViewById(R.id.tbl_menu_reg);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);

        // from_store_name is still empty at this point, so the label starts blank.
        txt_from_name.setText(from_store_name);

        service = new HTTPURLConnection();
        db = new DatabaseHelper(activity_closing_stock.this);
        // Clears the local stock table so a save cannot send rows left over from an earlier visit
        // to this screen.
        db.delete_All_stock();

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Because str_purch_date is always empty here, today's date is shown. Calendar.MONTH is
        // zero-based, so March reads as 2 and is passed as 3.
        if (str_purch_date.equals("")) {
            showDate(year, month + 1, day);
        } else
            purch_date.setText(str_purch_date);

        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "purchase";
                setDate(v);
            }
        });

        lay_purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "purchase";
                setDate(v);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity_closing_stock.this, EmployeeMaster_exp.class);
                i.putExtra("from_flg", "closing_stock");
                startActivity(i);
            }
        });

        lay_from_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity_closing_stock.this, search_store_for_closingstock.class).putExtra("flag", "from"));
            }
        });

        // Tags must be integer text, or Integer.parseInt throws; the round trip normalizes the id,
        // so a tag of "007" is stored as "7".
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                StringWithTag s = (StringWithTag) arg0.getItemAtPosition(arg2);
                int Id = Integer.parseInt(s.tag.toString());
                sel_emp_id = Integer.toString(Id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Selecting a customer copies its store id and name into the labels and then refetches the
        // grid. Android also fires this listener for the first item once the adapter is set, so
        // the grid loads as soon as the customer list arrives.
        spn_cust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                StringWithTag2 s = (StringWithTag2) arg0.getItemAtPosition(arg2);
                int Id = Integer.parseInt(s.tag.toString());
                sel_cust_id = Integer.toString(Id);
                sel_store_nm = s.store_nm;
                sel_store_id = s.store_id;
                txt_store_nm.setText(sel_store_nm);
                txt_store_id.setText(sel_store_id);
                // Must run after txt_store_id is set, because the request reads the store id back
                // from that label.
                accessWebService_for_menu_card_report();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Reads the login ids from the shared preferences, turns the local stock table into text
        // and starts the post. getAll_stock_data has to run first, because stock_data is taken
        // from the static DatabaseHelper.list_stock that call fills.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences loginPreferences;
                loginPreferences = splash.loginPreferences;
                Hotelid = loginPreferences.getString("hotel_id", "");
                user_id = loginPreferences.getString("login_id", "");
                db.getAll_stock_data();
                stock_data = DatabaseHelper.list_stock.toString();
                service = new HTTPURLConnection();
                // The total is taken from the label that the row watchers keep up to date, not
                // recomputed here.
                str_bill_amt = txt_bill_amt.getText().toString().trim();
                new PostDataTOServer_save_menu().execute();
            }
        });

        // Starts the chain: spinner lists, then the customer selection, then the grid.
        accessWebService_for_supp();
    }

    /**
     * Empties both spinner lists before the request so that calling this again does not add
     * duplicate entries.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        cust_list_supp.clear();
        SharedPreferences loginPreferences;
        loginPreferences = splash.loginPreferences;
        String Hotelid = loginPreferences.getString("hotel_id", "");
        String path1 = "http://" + splash.ip_address + "/get_emp_spn2.php?hotel_id=" + Hotelid;
        new JsonReadTask_for_acc_List().execute(path1);
    }

    /**
     * Runs the request off the UI thread. doInBackground returns null, and the body reaches
     * ListDrwaer_for_acc_list through jsonResult99. On a network failure the field keeps its
     * earlier value, which is empty on first use, so parsing throws JSONException and the user
     * sees a toast.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(activity_closing_stock.this);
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
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
         * Joins the lines without separators; a read error ends the loop and keeps whatever was
         * read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the spinners can be filled here; the progress dialog is
            // dismissed after parsing.
            ListDrwaer_for_acc_list();
            pDialog7.dismiss();

        }
    }

    /**
     * Expects "result" rows with LedgerId and LedgerName for the employee spinner, and "result2"
     * rows that also carry store_id and store_nm for the customer spinner. An empty array leaves
     * that spinner's adapter unchanged.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject json_data;
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    json_data = jsonMainNode.getJSONObject(i);

                    LedgerId = json_data.optString("LedgerId");
                    LedgerName = json_data.optString("LedgerName");

                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }
                adap_sup = new ArrayAdapter<StringWithTag>(activity_closing_stock.this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    json_data = jsonMainNode2.getJSONObject(i);

                    String LedgerId2 = json_data.optString("LedgerId");
                    String LedgerName2 = json_data.optString("LedgerName");
                    String store_nm = json_data.optString("store_nm");
                    String store_id = json_data.optString("store_id");
                    cust_list_supp.add(new StringWithTag2(LedgerName2, LedgerId2, store_id, store_nm));
                }
                adap_cust = new ArrayAdapter<StringWithTag2>(activity_closing_stock.this, R.layout.spinner_item, cust_list_supp);
                spn_cust.setAdapter(adap_cust);
            }

        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the id and edit-field lists before the request. The store id and date are read back
     * from the labels, and the date keeps the day-month-year text that showDate writes.
     */
    public void accessWebService_for_menu_card_report() {
        menu_ids.clear();
        allEds.clear();
        SharedPreferences loginPreferences;
        loginPreferences = splash.loginPreferences;
        String Hotelid = loginPreferences.getString("hotel_id", "");
        String store_id = txt_store_id.getText().toString().trim();
        String date = purch_date.getText().toString().trim();
        String path1 = "http://" + splash.ip_address + "/closing_stock_grid.php?hotel_id=" + Hotelid + "&entry_date=" + date + "&store_id="
                + store_id;
        new JsonReadTask_for_menu().execute(path1);
    }

    /**
     * Same pattern as the employee task, but it resets jsonResult6 first, so a failed request
     * yields an empty string and a toast rather than the previous grid.
     */
    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(activity_closing_stock.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            jsonResult6 = "";
            try {
                HttpResponse response = client.execute(post);
                // The result is passed through the field and read in onPostExecute. If the request
                // fails, the field is left empty.
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            String rLine;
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
            // Rebuilds the grid from jsonResult6 before the dialog is dismissed.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Clears the table, the header and amount lists, the local stock table and the total before
     * parsing, so a reload never mixes rows from two stores or dates.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menu_reg.removeAllViews();
        alltext_views.clear();
        alltext_views_amt.clear();
        db.delete_All_stock();
        txt_bill_amt.setText("0");
        tbl_menu_reg.setStretchAllColumns(true);

        try {
            JSONObject json_data;
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            // An empty "result" hides the table and leaves the local stock table empty, so a save
            // then sends no product rows.
            if (lengthJsonArr == 0) {
                tbl_menu_reg.setVisibility(View.GONE);
                alltext_views_amt.clear();
            } else {
                alltext_views_amt.clear();
                tbl_menu_reg.setVisibility(View.VISIBLE);
                // The column header row is added once, before the first product row.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    json_data = jsonMainNode.getJSONObject(i);

                    menu_id = json_data.optString("menu_id");
                    menu_name = json_data.optString("menu_name");
                    sub_cat_name = json_data.optString("sub_cat_name");
                    unit = json_data.optString("unit");
                    opening_stock = json_data.optString("opening_stock");
                    closing_stock = json_data.optString("closing_stock");
                    Rate = json_data.optString("rate");
                    // Seeds the local table with the server's opening and closing values and zero
                    // sale quantity and amount. The row's watcher replaces this entry whenever the
                    // closing field changes.
                    db.insert_stock_data(menu_id, opening_stock, closing_stock, "0", Rate, "0");

                    final TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    final int k = i;
                    // The row id is the row's index, so rows 0, 2, 4 and so on get the alternate
                    // background, which gives striped rows.
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    // Never added to the row; it only holds the menu id for the watcher to read
                    // when it rewrites this product's local entry.
                    final TextView t61v = new TextView(this);
                    t61v.setText(menu_id);

                    TextView txt_sub_cat = new TextView(this);
                    txt_sub_cat.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_sub_cat.setText(sub_cat_name);
                    txt_sub_cat.setTextColor(Color.WHITE);
                    txt_sub_cat.setGravity(Gravity.CENTER);

                    // Empty row added under the sub-category header as a spacer; it is hidden
                    // together with the header.
                    final TableRow row2 = new TableRow(this);
                    row2.setBackgroundResource(R.drawable.row_border);

                    TextView t = new TextView(this);
                    t.setText(" Name ");
                    t.setTextColor(Color.parseColor("#000000"));
                    t.setTypeface(t.getTypeface(), Typeface.BOLD);
                    t.setGravity(Gravity.CENTER);
                    tbl_menu_reg.addView(txt_sub_cat);
                    tbl_menu_reg.addView(row2);

                    // Hide the sub-category header when it matches an earlier one
                    for (int m = 0; m < alltext_views.size(); m++) {
                        if (alltext_views.get(m).getText().toString().equals(sub_cat_name)) {
                            txt_sub_cat.setVisibility(View.GONE);
                            row2.setVisibility(View.GONE);
                        } else {
                            txt_sub_cat.setVisibility(View.VISIBLE);
                            row2.setVisibility(View.VISIBLE);
                        }
                    }
                    alltext_views.add(txt_sub_cat);

                    TextView txt_srno = new TextView(this);
                    txt_srno.setText("" + (i + 1));
                    txt_srno.setTextColor(Color.BLACK);
                    txt_srno.setGravity(Gravity.CENTER);

                    TextView txt_menu_nm = new TextView(this);
                    txt_menu_nm.setText(" " + menu_name);
                    txt_menu_nm.setTextColor(Color.BLACK);
                    txt_menu_nm.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_nm);

                    // Opening stock is shown with a leading space; the watcher trims it before
                    // parsing.
                    final TextView t5v = new TextView(this);
                    t5v.setText(" " + opening_stock);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    row.addView(t5v);
                    // Declared before the watcher because the watcher captures them and writes the
                    // sale quantity and amount into them.
                    final TextView sale_qty = new TextView(this);

                    final TextView rate = new TextView(this);
                    final TextView amt = new TextView(this);


                    // Despite its name, this field holds the closing quantity typed by the user;
                    // it accepts decimals, and the whole value is selected on focus so typing
                    // replaces it.
                    final EditText et_menu_rate = new EditText(this);
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    // Recalculate sale quantity, amount and bill total when the closing stock changes
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // This local bill_amount shadows the field of the same name, so the
                            // running total never touches the field.
                            float menu_rate = 0, open = 0, sale_amt = 0, sale_qty_flt = 0, bill_amount = 0;

                            String str_grd_closing = et_menu_rate.getText().toString().trim();
                            try {
                                menu_rate = Float.parseFloat(str_grd_closing);
                            } catch (Exception e) {
                                menu_rate = 0;
                            }

                            String str_opng = t5v.getText().toString().trim();
                            try {
                                open = Float.parseFloat(str_opng);
                            } catch (Exception e) {
                                open = 0;
                            }
                            // A closing value above opening, such as 12 against 10, is rejected:
                            // the field is cleared, which runs this watcher again with an empty
                            // value. That inner pass treats closing as 0, so the sale quantity
                            // then shows the full opening figure.
                            if ((open - menu_rate) < 0) {
                                Toast.makeText(activity_closing_stock.this, "Closing stock cannot be greater than opening stock", Toast.LENGTH_SHORT).show();
                                et_menu_rate.setText("");
                                amt.setText("");
                            } else {
                                sale_qty_flt = (open - menu_rate);
                                sale_qty.setText("   " + sale_qty_flt);

                                // The rate comes from the server's "rate" value; if it is not
                                // numeric the amount becomes 0.
                                String str_rate = rate.getText().toString();
                                try {
                                    sale_amt = (sale_qty_flt * Float.parseFloat(str_rate));
                                } catch (Exception e) {
                                    sale_amt = 0;
                                }
                                amt.setText(" " + (sale_amt));
                            }
                            // An empty closing field blanks the amount, so this row adds 0 to the
                            // total.
                            if (et_menu_rate.getText().toString().trim().equals("")) {
                                amt.setText("");
                            }
                            // Delete followed by insert rewrites this product's local entry with
                            // the current values shown; these trimmed strings are exactly what
                            // save sends.
                            String menu_id = t61v.getText().toString().trim();
                            db.delete_stock_product(menu_id);
                            String opening = t5v.getText().toString().trim();
                            String closing = et_menu_rate.getText().toString().trim();
                            String sale_qty2 = sale_qty.getText().toString().trim();
                            String rate2 = rate.getText().toString().trim();
                            String amt2 = amt.getText().toString().trim();
                            db.insert_stock_data(menu_id, opening, closing, sale_qty2, rate2, amt2);

                            sale_amt = 0;
                            // Adds up every amount view built so far, counting blank or
                            // non-numeric text as 0. For example, 300.0, blank and 120.5 give
                            // 420.5. The label is written on each pass, so it ends at the full
                            // sum.
                            for (int m = 0; m < alltext_views_amt.size(); m++) {
                                try {
                                    bill_amount = Float.parseFloat(alltext_views_amt.get(m).getText().toString().trim());

                                } catch (Exception e) {
                                    bill_amount = 0;
                                }
                                sale_amt += bill_amount;
                                txt_bill_amt.setText("" + sale_amt);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    menu_ids.add(menu_id);
                    row.addView(et_menu_rate);

                    // The unit sits under the blank fourth header column.
                    TextView txt_unit = new TextView(this);
                    txt_unit.setText(" " + unit);
                    txt_unit.setTextColor(Color.BLACK);
                    txt_unit.setGravity(Gravity.LEFT);
                    row.addView(txt_unit);

                    allEds.add(et_menu_rate);

                    // A non-numeric value from the server counts as 0 here, as it does in the
                    // watcher.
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
                    sale_qty.setTextColor(Color.BLACK);
                    sale_qty.setGravity(Gravity.LEFT);
                    row.addView(sale_qty);
                    // Spacer cells keep each row at the same nine columns as the header row built
                    // by init.
                    TextView txt_rate2 = new TextView(this);
                    txt_rate2.setText(" ");
                    txt_rate2.setTextColor(Color.BLACK);
                    txt_rate2.setGravity(Gravity.LEFT);
                    row.addView(txt_rate2);


                    rate.setText(Rate);
                    rate.setTextColor(Color.BLACK);
                    rate.setGravity(Gravity.LEFT);
                    row.addView(rate);


                    TextView txt_amt2 = new TextView(this);
                    txt_amt2.setText("  ");
                    txt_amt2.setTextColor(Color.BLACK);
                    txt_amt2.setGravity(Gravity.LEFT);
                    row.addView(txt_amt2);


                    amt.setTextColor(Color.BLACK);
                    amt.setGravity(Gravity.CENTER);
                    amt.setPadding(10, 5, 20, 10);
                    // The amount view joins the total list before the closing value is set below.
                    // The watcher then fires, so the total counts this row and the earlier ones,
                    // and it reaches the full sum on the last row that has a server closing value.
                    alltext_views_amt.add(amt);
                    row.addView(amt);
                    // An empty server closing value leaves the field blank, so that row's local
                    // entry keeps the seeded zero sale quantity and amount.
                    if (!closing_stock.equals("")) {
                        et_menu_rate.setText(closing_stock);
                    }

                    tbl_menu_reg.addView(row);

                }


            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the bold header row. Its nine columns, with blanks over unit and the two spacers,
     * must stay in the same order as the cells each product row adds.
     */
    public void init() {
        tbl_menu_reg.setBackgroundColor(Color.WHITE);
        final TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView t = new TextView(this);
        t.setText(" No. ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);

        t = new TextView(this);
        t.setText("Product Name ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("Opening Stock   ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("Closing Stock   ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("   ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("Sale Quantity   ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("    ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("Rate  ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("     ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        t = new TextView(this);
        t.setText("Amount  ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        row.addView(t);

        tbl_menu_reg.addView(row);
    }


    /**
     * showDialog creates the dialog through onCreateDialog only on first use and reuses it
     * afterwards, so the picker opens at the date it last showed.
     */
    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        showDialog(999);
    }

    /**
     * Writes day-month-year without zero padding; month must already be one-based. Changing the
     * date does not refetch the grid until a customer is selected again.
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
        // The maximum date is set to now, so future dates cannot be picked.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            datepick.getDatePicker().setMaxDate(new Date().getTime());
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // DatePicker months are zero-based, so one is added before formatting.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Requests the outlet list with menu_id fixed at 0 and clears cat_list first so the rows are
     * not added twice.
     */
    public void get_outlet_List() {
        cat_list.clear();
        SharedPreferences loginPreferences;
        loginPreferences = splash.loginPreferences;
        String Hotelid = loginPreferences.getString("hotel_id", "");
        String path1 = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + Hotelid + "&menu_id=" + 0;
        new JsonReadTask_for_outlet_list().execute(path1);
    }

    /**
     * The response goes through jsonResult7 to ListDrwaer_for_settlment_list on the UI thread.
     */
    private class JsonReadTask_for_outlet_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(activity_closing_stock.this);
            pDialog2.setMessage("Please Wait..");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();
            pDialog2.dismiss();

        }
    }

    /**
     * Adds each outlet from "result" to cat_list with its OutletID as the tag; a JSONException is
     * swallowed with no message to the user.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject json_data;
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    json_data = jsonMainNode.getJSONObject(i);

                    OutletID = json_data.optString("OutletID");
                    OutletName = json_data.optString("OutletName");
                    cat_list.add(new StringWithTag(OutletName, OutletID, ""));
                }
                ArrayAdapter adap = new ArrayAdapter<StringWithTag>(activity_closing_stock.this, R.layout.spinner_item, cat_list);
                adap.notifyDataSetChanged();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Posts the header fields and the stock table text, then reads the numeric "success" flag from
     * the reply.
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(activity_closing_stock.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The ids and bill amount were captured on the UI thread by the save click handler;
            // the date and bill number are read from their views here.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("hotel_id", Hotelid);
            postDataParams.put("closing_stk_date", purch_date.getText().toString().trim());
            postDataParams.put("Bill_no", et_bill_nm.getText().toString().trim());
            postDataParams.put("Emp_id", sel_emp_id);
            postDataParams.put("stock_data", stock_data);
            postDataParams.put("cust_id", sel_cust_id);
            postDataParams.put("bill_amount", str_bill_amt);
            postDataParams.put("store_id", sel_store_id);
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 and then parsed. A parse failure only prints a
                // stack trace, so success keeps its earlier value.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog3.isShowing())
                pDialog3.dismiss();

            // Only a success value of 1 closes the screen; any other value shows a toast and keeps
            // the entered data so the user can try again.
            if (success == 1) {
                Toast.makeText(activity_closing_stock.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                finish();

                try {
                    // Triggers the click handler of main_closing_stock's static btn_load; any
                    // exception it throws is caught so that the save still counts as done.
                    main_closing_stock.btn_load.performClick();
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(activity_closing_stock.this, "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
