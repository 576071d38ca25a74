/*
 * Lets the user edit one existing account, chosen by the account_id intent extra: its name,
 * display index, counter, opening balance and date, and its pay modes. On start it runs three
 * network reads in a fixed order, pay modes, then counters, then the account's details. Each parse
 * method starts the next read, so the counter spinner already has its adapter when the details try
 * to select the account's counter. The account's pay modes are kept in a local SQLite table that
 * is emptied at startup, and the on-screen table is rebuilt from it after every load, add or
 * delete. Saving checks the form, posts every field to the server and reads back an integer ans
 * code that decides the message shown and whether the screen closes.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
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
 * State is held in fields shared between the UI thread and the AsyncTasks. Each task's
 * doInBackground writes its raw response into its own String field, and its onPostExecute parses
 * that field on the UI thread.
 */
public class modify_account extends AppCompatActivity {

    ProgressDialog pDialog2, pDialog3, pDialog6;
    /**
     * The first values hold what the server returned for the account. The str_ fields are copies
     * of the form, taken when Save passes validation.
     */
    String OpeningDate = "", OpeningBalance = "", str_opening_bal_date = "", str_opening_bal = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";

    private Calendar calendar;
    private int year, month, day;

    Button btn_add, btn_save, btn_reg_cls;

    Spinner spn_paymode, spn_counter;

    /**
     * Raw body of the latest account-name suggestion response; a failed request leaves the
     * previous body in place.
     */
    String jsonResultmed = "";
    AutoCompleteTextView et_ac_name;
    String account_id = "";

    String str_PayName = "", PayModeId = "";

    String DisplayIndex = "", AccountName = "", jsonResult4 = "";

    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    String str_disp_index = "", str_ac_name = "", hotel_id = "", login_id = "";

    DatabaseHelper db;
    TableLayout tbl_paymodes;

    EditText et_display_indx, et_opening_bal;
    String disp_index = "", Paymodeid = "", pay_name = "";
    ArrayAdapter<StringWithTag> adap_sup;

    String jsonResult5 = "";
    /**
     * Backs the pay mode spinner. It is cleared before each fetch so a repeated fetch does not
     * duplicate entries.
     */
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    /**
     * Static, so one list is shared by every instance of this activity. btn_save clears it, calls
     * get_paymode_grod and then tests the list's size.
     */
    static List paymodes_grid = new ArrayList();
    String Modeid = "", PayName = "";
    LinearLayout lay_opening_date;
    TextView txt_date_opening;
    private HTTPURLConnection service;

    private JSONObject json2;
    /**
     * Built once, when the activity object is created, so it uses splash.ip_address as it is at
     * that moment.
     */
    private String path11 = "http://" + splash.ip_address + "/modify_account_master.php";
    /**
     * Result code of the save request: 1 means success, -1 means the response could not be decoded
     * or parsed, and any other value comes from the server's ans field.
     */
    int success2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);
        account_id = getIntent().getStringExtra("account_id");

        db = new DatabaseHelper(modify_account.this);
        // Empties the local pay mode table so rows from an earlier screen do not show up, and so
        // the account's own pay modes, loaded later, start from an empty table.
        db.delete_all_paymode();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        // Calendar months count from 0, hence the +1, so the opening date label first shows today
        // until the account's details replace it.
        showDate(year, month + 1, day);
        txt_cr_name = (TextView) findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) findViewById(R.id.txt_md_date);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_save = (Button) findViewById(R.id.btn_save);
        spn_counter = (Spinner) findViewById(R.id.spn_counter);
        tbl_paymodes = (TableLayout) findViewById(R.id.tbl_paymodes);
        spn_paymode = (Spinner) findViewById(R.id.spn_paymode);
        et_ac_name = (AutoCompleteTextView) findViewById(R.id.et_ac_name);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);
        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
        spn_counter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                // The tag must be integer text. Parsing it and formatting it again normalises it,
                // so "07" becomes "7". A non-numeric tag throws NumberFormatException.
                int personId = Integer.parseInt(swt.tag.toString());
                sel_counter_id = Integer.toString(personId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_ac_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String store_name = et_ac_name.getText().toString().trim();
                // Runs on every change to the field, including the setText calls made when a
                // suggestion is picked and when the loaded account name is filled in, so each
                // change starts a new suggestion request.
                accessWebService_for_menu_Auto(store_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymode_values pr_names_sw = (paymode_values) parent.getItemAtPosition(position);
                Object itemId = pr_names_sw.tag;
                pay_name = pr_names_sw.string;
                int catId = Integer.parseInt(itemId.toString());
                Paymodeid = Integer.toString(catId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 0 is treated as a pay mode already in the local table. Any other
                // value redraws the table from that table.
                long st_exists = db.insert_paymode(Paymodeid, pay_name);
                if (st_exists == 0) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This paymode is already added");
                    toast.show();

                } else {
                    get_all_local_paymodes();
                }
            }
        });

        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(modify_account.this);
                paymodes_grid.clear();
                // The size check below relies on paymodes_grid as it stands after this call.
                db.get_paymode_grod();

                if (et_ac_name.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter account name");
                    toast.show();
                    et_ac_name.requestFocus();

                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter display index");
                    toast.show();
                    et_display_indx.requestFocus();

                } else if (sel_counter_id.trim().equals("0") || sel_counter_id.trim().equals("")) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select counter");
                    toast.show();

                } else if (paymodes_grid.size() == 0) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please add at least one paymode");
                    toast.show();

                } else {
                    // The form is copied into fields here because the background task reads these
                    // fields, not the views.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    login_id = splash.loginPreferences.getString("login_id", "");
                    str_ac_name = et_ac_name.getText().toString().trim();
                    str_disp_index = et_display_indx.getText().toString().trim();
                    str_opening_bal = et_opening_bal.getText().toString().trim();
                    str_opening_bal_date = txt_date_opening.getText().toString().trim();
                    // Must be set before the task runs, because doInBackground calls
                    // service.ServerData.
                    service = new HTTPURLConnection();

                    new PostDataTOServer_acc_master().execute();
                }
            }
        });
        // Starts the startup chain: pay modes, then counters, then account details.
        accessWebService_for_paymode_List();

    }

    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        // The id 999 must match the one onCreateDialog checks, or no dialog is built.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // year, month and day were set from the current date in onCreate, so the picker first
            // opens on today.
            return datepick = new DatePickerDialog(this, myDateListener, year, month,
                    day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // The picker reports a 0-based month, so 1 is added before formatting.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    DatePickerDialog datepick = null;

    private void showDate(int year, int month, int day) {
        // No zero padding is applied, so day 5 with month 3 gives text starting "5-3-". This text
        // is sent on save as str_opening_bal_date.
        txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

    }

    public void accessWebService_for_menu_Auto(String store_name) {
        String login_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // If encoding fails, the name is put into the URL unencoded.
            store_name = URLEncoder.encode(store_name, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/account_name_auto.php?ac_name=" + store_name + "" + "&hotel_id=" + login_hotel_id + "";
        JsonReadTask_for_med_GroupNameAuto task9 = new JsonReadTask_for_med_GroupNameAuto();
        task9.execute(url);
    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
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
                // If the request fails, jsonResultmed keeps its earlier value. onPostExecute then
                // parses that old body again, and an empty body throws a JSONException that is
                // swallowed.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is passed through the shared field, not through the return value.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    // readLine drops line breaks, so the body is joined into one line. That does
                    // not change the meaning of JSON.
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_GroupNameAuto();

        }
    }

    public void ListDrwaer_for_med_GroupNameAuto() {

        try {
            // Expects an object whose "result" array holds items with an AccountName.
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] str_menuname = new String[jsonMainNode.length()];

            String menu_name = "";

            // build hash set for list view
            List<String> list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                menu_name = jsonChildNode.optString("AccountName");

                str_menuname[i] = menu_name;
                list.add(menu_name);
            }
            // The LinkedHashSet drops duplicates and keeps the first occurrence, and the sort then
            // orders the names. For example, [B, A, B] becomes [B, A] and then [A, B].
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));

            Collections.sort(menu_list);
            int lay = android.R.layout.simple_spinner_item;
            // getView is overridden only to force black text on each suggestion.
            ArrayAdapter<String> aa = new ArrayAdapter<String>(this, lay, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, suggestions show after a single typed character.
            et_ac_name.setThreshold(1);
            et_ac_name.setAdapter(aa);
            aa.notifyDataSetChanged();
            et_ac_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    String s = parent.getItemAtPosition(position).toString().trim();
                    // Setting the text fires the TextWatcher again, which starts one more
                    // suggestion request.
                    et_ac_name.setText(s);
                }
            });

        } catch (JSONException e) {
        }


    }

    public void get_all_local_paymodes() {
        // Clears everything before init adds the header again, so repeated calls do not stack
        // headers or rows.
        tbl_paymodes.removeAllViews();
        init();
        final DatabaseHelper dbo = new DatabaseHelper(this);
        SQLiteDatabase mDb = dbo.getWritableDatabase();
        // Reads the pay_id and name columns of the local m_paymode table, in the table's own row
        // order.
        Cursor mCursor = mDb.rawQuery("SELECT  * FROM " + "m_paymode", null);
        if (mCursor.moveToFirst()) {
            do {
                final int storeid = mCursor.getInt(mCursor.getColumnIndex("pay_id"));
                final String str_name = mCursor.getString(mCursor.getColumnIndex("name"));
                TableRow row = new TableRow(this);
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                // The row id is the cursor position. Even positions (0, 2, 4, …) switch to the
                // row2 background and odd ones keep row_border, which stripes the table.
                row.setId(mCursor.getPosition());
                row.setGravity(Gravity.CENTER_VERTICAL);
                if (row.getId() % 2 == 0)
                    row.setBackgroundResource(R.drawable.row2);
                // holds the paymode id for the delete action
                final TextView stoerid = new TextView(this);
                // This view is never added to the row. It only carries the pay mode id, as text,
                // to the delete handler.
                stoerid.setText("" + storeid);
                final TextView del = new TextView(this);
                del.setText("    X    ");
                del.setTextColor(Color.parseColor("#303F9F"));
                del.setTypeface(del.getTypeface(), Typeface.BOLD);
                del.setGravity(Gravity.CENTER);

                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strid = stoerid.getText().toString().trim();
                        dbo.delete_paymode(strid);
                        // After a delete the whole table is rebuilt, so the serial numbers close
                        // up. Deleting the second of three rows, for example, leaves rows numbered
                        // 1 and 2.
                        get_all_local_paymodes();
                    }
                });
                row.addView(del);

                TextView ri = new TextView(this);
                // Serial numbers start at 1, unlike the 0-based cursor position.
                ri.setText("" + (mCursor.getPosition() + 1));
                ri.setTextColor(Color.BLACK);
                ri.setGravity(Gravity.CENTER);
                row.addView(ri);
                TextView name = new TextView(this);
                name.setText(str_name);
                name.setTextColor(Color.BLACK);
                name.setGravity(Gravity.LEFT);
                row.addView(name);
                tbl_paymodes.addView(row);

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        mDb.close();
    }

    /**
     * Builds the header row. Its three columns (X, No, Name) follow the same order as the cells
     * each data row adds.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow header = new TableRow(this);
        header.setPadding(0, 10, 0, 10);
        header.setBackgroundResource(R.drawable.row_border);
        TextView w2 = new TextView(this);
        w2.setText(" X ");
        w2.setTextColor(Color.parseColor("#303F9F"));

        w2.setTypeface(w2.getTypeface(), Typeface.BOLD);
        w2.setGravity(Gravity.CENTER);
        header.addView(w2);

        TextView slno = new TextView(this);
        slno.setText(" No    ");
        slno.setTextColor(Color.parseColor("#000000"));
        slno.setTypeface(slno.getTypeface(), Typeface.BOLD);
        slno.setGravity(Gravity.CENTER);
        header.addView(slno);

        TextView item = new TextView(this);
        item.setText(" Name ");
        item.setGravity(Gravity.LEFT);
        item.setTextColor(Color.parseColor("#000000"));
        item.setTypeface(item.getTypeface(), Typeface.BOLD);
        header.addView(item);

        tbl_paymodes.addView(header);
    }

    public void accessWebService_for_paymode_List() {

        String url = null;
        String login_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        pay_modlist.clear();

        url = "http://" + splash.ip_address + "/get_paymodes_for_ac_master.php?hotel_id=" + login_hotel_id + "";
        JsonReadTask_for_paymode_List task_paymode_List = new JsonReadTask_for_paymode_List();
        task_paymode_List.execute(url);
    }

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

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
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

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
            ListDrwaer_for_outlet_list();
        }
    }

    public void ListDrwaer_for_outlet_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result leaves the spinner without an adapter, so Paymodeid stays "" and Add
            // inserts that empty id.
            if (jsonMainNode.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    disp_index = jsonChildNode.optString("disp_index");


                    // PayName is the text shown and Modeid is the tag that the spinner listener
                    // parses as an integer.
                    pay_modlist.add(new paymode_values(PayName, Modeid, "0", "0", "0", "0", "0", "0"));

                }
                // disp_index is overwritten on each pass, so this shows the last item's value. The
                // account's own DisplayIndex replaces it once the details load.
                et_display_indx.setText(disp_index);

                ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, pay_modlist);
                spn_paymode.setAdapter(dataAdapter);

            }
            // The chain goes on both after a parse and after a JSON failure, so counters and
            // account details still load.
            accessWebService_for_counters();//Counters List
        } catch (JSONException e) {
            accessWebService_for_counters();//Counters List
        }
    }

    List<StringWithTag> list_cust = new ArrayList<StringWithTag>();
    String jsonResult99 = "";
    /**
     * Counter id of the current spinner selection. The save check rejects "" or "0".
     */
    String sel_counter_id = "";

    public void accessWebService_for_counters() {
        String url = null;
        String login_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        url = "http://" + splash.ip_address + "/get_all_counters.php?hotel_id=" + login_hotel_id + "";
        list_cust.clear();

        JsonReadTask_for_counters_List task_counters_List = new JsonReadTask_for_counters_List();
        task_counters_List.execute(url);
    }

    private class JsonReadTask_for_counters_List extends AsyncTask<String, Void, String> {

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
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();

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
            ListDrwaer_for_counters_list();
        }
    }

    public void ListDrwaer_for_counters_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String CounterId = jsonChildNode.optString("CounterId");
                    String CounterName = jsonChildNode.optString("CounterName");
                    // CounterName is the text shown and CounterId is the tag that the spinner
                    // listener parses as an integer.
                    list_cust.add(new StringWithTag(CounterName, CounterId, ""));
                }
// Counters
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list_cust);
                // adap_sup is assigned only here. ListDrwaer_for_unsett_list depends on it to
                // select the account's counter.
                spn_counter.setAdapter(adap_sup);

            }
            // Reached whether or not the counters parsed, so the account's details always load.
            get_acc_details();
        } catch (JSONException e) {
            get_acc_details();
        }
    }

    public void get_acc_details() {
        // account_id is put into the URL as given, without encoding.
        String path_URL = "http://" + splash.ip_address + "/get_account_details.php?account_id=" + account_id;
        JsonReadTask_for_unset_List taks_unset_List = new JsonReadTask_for_unset_List();
        taks_unset_List.execute(path_URL);
    }

    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cannot be cancelled, so the screen stays blocked until the account's details arrive.
            pDialog2 = new ProgressDialog(modify_account.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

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
            // Dismissed before parsing, so a parse failure does not leave the dialog on screen.
            pDialog2.dismiss();
            ListDrwaer_for_unsett_list();
        }
    }

    public void ListDrwaer_for_unsett_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // "result" holds the account's own fields and "result2" holds its pay modes.
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AccountName = jsonChildNode.optString("AccountName");
                    DisplayIndex = jsonChildNode.optString("DisplayIndex");

                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    OpeningBalance = jsonChildNode.optString("OpeningBalance");
                    OpeningDate = jsonChildNode.optString("OpeningDate");
                    String CounterName = jsonChildNode.optString("CounterName");

                    // Filling the name fires the TextWatcher, which also starts a suggestion
                    // request for this name.
                    et_ac_name.setText(AccountName);
                    et_display_indx.setText(DisplayIndex);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                    et_opening_bal.setText(OpeningBalance);
                    // Replaces today's date, which showDate put in the label at startup.
                    txt_date_opening.setText(OpeningDate);

                    // select the account's counter in the spinner
                    try {
                        // Matches CounterName against each adapter item's text. If the counter
                        // list came back empty, adap_sup is null, the exception is swallowed and
                        // no counter is selected. If no item matches, the selection stays as it
                        // was.
                        for (int j = 0; j < adap_sup.getCount(); j++) {
                            String v = adap_sup.getItem(j).toString().trim();
                            String v1 = CounterName.trim();
                            if (v1.equals(v)) {
                                // The selection fires spn_counter's listener, which sets
                                // sel_counter_id to this counter's id.
                                spn_counter.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }
            if (jsonMainNode2.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                    PayModeId = jsonChildNode.optString("PayModeId");
                    str_PayName = jsonChildNode.optString("PayName");
                    // Fills the local table that onCreate emptied. A duplicate insert's 0 return
                    // is not checked here.
                    db.insert_paymode(PayModeId, str_PayName);
                }
                // Drawn once, after all the inserts, rather than once per row.
                get_all_local_paymodes();
            }
        } catch (JSONException e) {

        }
    }

    public class PostDataTOServer_acc_master extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_account.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_ac_name", str_ac_name);
            postDataParams.put("str_disp_index", str_disp_index);
            // Sent as the list's toString, which is the bracketed, comma-separated form of its
            // elements' toString values.
            postDataParams.put("paymodes", paymodes_grid.toString());
            postDataParams.put("account_id", account_id);
            postDataParams.put("str_opening_bal", str_opening_bal);
            postDataParams.put("str_opening_bal_date", str_opening_bal_date);
            postDataParams.put("counter_id", sel_counter_id);
            response = service.ServerData(path11, postDataParams);

            Log.d("query_res", response);
            try {


                // The response is URL-decoded before parsing and must be an object with an integer
                // "ans".
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");


            } catch (JSONException e1) {

                e1.printStackTrace();
                // Either parse failure sets -1, which onPostExecute shows as "Unable to Connect".
                success2 = -1;
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
                success2 = -1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // 1 opens home and closes this screen. -1 shows a connection message, and any other
            // code, such as 0, shows the "already added" message.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Modified Successfully");
                toast.show();
                Intent intent = new Intent(modify_account.this, home.class);
                // The frg_flag extra tells home which section to show, and finish removes this
                // screen from the back stack.
                intent.putExtra("frg_flag", "account");
                startActivity(intent);
                finish();

            } else if (success2 == -1) {
                Toast.makeText(modify_account.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(modify_account.this, "This Site is Already Added", Toast.LENGTH_LONG).show();
            }
        }
    }
}
