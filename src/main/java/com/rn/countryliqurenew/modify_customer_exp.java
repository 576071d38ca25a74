/*
 * Loads one ledger record (name, contact, address, bank, opening balance, category, counter) from
 * the PHP backend at splash.ip_address, shows it in an editable form, and posts the edited values
 * back. Startup is chained: the counter list is fetched first, and only after its spinner is
 * filled are the record details fetched and copied into the views, so the stored counter name can
 * be matched against spinner items. Category and sub-category are chosen through two chained
 * dialogs, and new ones can be created in popup forms that offer live autocomplete. Each request
 * runs in its own AsyncTask that writes the raw reply into an activity field, which a matching
 * ListDrwaer/ListDrawer method then parses on the main thread. Saving copies every view into
 * fields, posts them as a map and branches on the server's success code.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state sits in package-private fields shared by the UI callbacks and the AsyncTask
 * inner classes. Each request kind has its own reply buffer field, so replies of different kinds
 * never overwrite each other, while two requests of the same kind write to the same buffer.
 */
public class modify_customer_exp extends AppCompatActivity {


    /**
     * Result code of the last save, written in the background and read in onPostExecute: 1 saved,
     * 2 mobile number already used, -1 reply could not be URL-decoded or parsed, and any other
     * value is reported as a duplicate name.
     */
    int success = 0;
    /**
     * Reply buffer for the sub-category list shown in the sub-category selection dialog.
     */
    String jsonResult5 = "";
    String sel_cc_id = "";
    String sel_cgrrp_id = "";
    String sel_cdrd_id = "";
    String cemail = "";
    /**
     * Key of the record being edited, taken from the launching intent; it goes into the details
     * URL and is posted back as supplierid.
     */
    String supplier_id = "";
    String hotel_id = "";
    String ledger_name = "";
    String country = "";
    String state = "";
    String contact_num = "";
    String city = "";
    String addressline1 = "";
    String addressline2 = "";
    String adharno = "";
    String user_id = "";
    String bank_accountno = "";
    String opening_bal_amt = "";
    String opening_credit_debit = "";
    String opening_bal_date = "";

    String AccountGroup = "";
    String bankname = "";
    String IFSCno = "";
    String account_sub_group = "";
    /**
     * Reply buffer for the category list of the category selection dialog.
     */
    String jsonResult6 = "";
    /**
     * Reply buffer for the record details request.
     */
    String jsonResult = "";
    String GSTno = "";
    String OPening_bal = "";
    String prefix = "";
    String CountryCode = "";
    String crdr = "";
    String account_type = "";
    String contactpref = "";
    String contacname = "";
    String contactpnum = "";
    String contactpdesgn = "";
    /**
     * Reply buffer for ledger name suggestions.
     */
    String jsonResultmed = "";
    /**
     * Matches five uppercase letters, then four digits, then one uppercase letter, anywhere in the
     * text given to it.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Matcher matcher;
    private Calendar calendar;
    /**
     * Today's date captured in onCreate; month is zero-based as Calendar returns it, and these
     * three seed the date picker when it is first built.
     */
    private int year, month, day;
    /**
     * Holds the picker built by onCreateDialog.
     */
    DatePickerDialog datepick = null;
    /**
     * Set to "openingdate" just before the picker opens; showDate branches on it.
     */
    String flag = "";
    /**
     * Replaced with a new instance on every save press, then used by the save task in the
     * background.
     */
    private HTTPURLConnection service;
    /**
     * Built when the activity object is constructed, so it uses whatever splash.ip_address held at
     * that moment, not a value set later.
     */
    private String path = "http://"+splash.ip_address+"/modify_cust_exp_master2.php";
    private JSONObject json;

    EditText et_opening_bal;
    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1,
            et_address_line2, et_email, et_bankacno, et_banknm, et_bankIFSC,
            et_ledger_name_supply, et_mobile_contact, et_contactperson_designation;
    Spinner spnPrefix, spncc, spn_crdr, spn_Bank_AccountType, spnccs, spn_cr_dr,spn_designation,cprefix,spn_cgroup;
    Button btn_more, btn_save, btn_reg_cls, btn_less;
    LinearLayout lay_more, lay_date_opening;
    LinearLayout lay_account_info;
    TextView txt_date_birth, txt_date_anniversary, txt_date_opening,txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat;

    String StoreName = "";
    String OpeningBalanceCrDr = "";
    /**
     * Reply buffer for the save-sub-category request.
     */
    String jsonResultsv_sub = "";
    String category_name = "";
    String category_id = "";
    /**
     * Reply buffer for the category list used by the spinner inside the new-sub-category popup.
     */
    String jsonResult7 = "";
    AlertDialog subcat_dailog;
    Spinner spn_counter;
    /**
     * Backing list for the counter spinner; cleared before each counter fetch so entries are not
     * appended twice.
     */
    List<StringWithTag> list_cust = new ArrayList<StringWithTag>();
    ProgressDialog pDialog6;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Reply buffer for the counter list.
     */
    String jsonResult99 = "";
    String sel_counter_id = "";
    String DesignationName = "";
    String DesignationId = "";
    /**
     * Reply buffer for the designation list.
     */
    String jsonResult9 = "";
    ArrayAdapter<StringWithTag> adap_d;
    String sel_designation_id = "";
    /**
     * Backing list for the designation spinner; cleared before each designation fetch.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    Spinner spn_cat;
    AutoCompleteTextView et_table_nm_sub;
    LinearLayout lay_sub_cats, lay_cat_sub_cat;
    String table_name_sub = "";
    /**
     * Reply buffer for sub-category name suggestions.
     */
    String jsonResultmed_sub = "";
    AlertDialog m_grp_dailog_sub;
    String sel_cat_id = "";
    ProgressDialog pDialog8;
    /**
     * Reply buffer for the save-category request.
     */
    String jsonResultsv = "";
    ImageView img_add_new;
    AutoCompleteTextView et_table_nm;
    AlertDialog m_grp_dailog;
    LinearLayout lay_cats, lay_opening_date;
    String table_name = "";
    /**
     * Reply buffer for category name suggestions.
     */
    String jsonResultmed2 = "";
    ProgressDialog pDialog7;
    AlertDialog cat_dailog;
    String str_cr_dr = "";
    String SubCategoryName = "";
    String SubCategoryId = "";
    String sub_cat_name = "";
    String cat_name = "";
    String sub_cat_id = "";
    String cat_id = "";
    String str_sub_cat_id = "";
    String str_cat_id = "";
    String CategoryName = "";
    String CategoryId = "";

    ArrayAdapter<StringWithTag> adap;
    /**
     * Backing list for the category spinner in the new-sub-category popup; cleared before each
     * fetch.
     */
    List<StringWithTag> category_list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_customer_exp);

        // Read before any request starts, because the chained details fetch at the end of startup
        // puts it in its URL.
        supplier_id = getIntent().getStringExtra("supplier_id");
        txt_cat_id =findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = findViewById(R.id.lay_cat_sub_cat);

        lay_opening_date = findViewById(R.id.lay_opening_date);
        img_add_new = findViewById(R.id.img_add_new);

        spn_counter = findViewById(R.id.spn_counter);


        et_ledger_name = findViewById(R.id.et_ledger_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_country = findViewById(R.id.et_country);
        et_state = findViewById(R.id.et_state);
        et_city = findViewById(R.id.et_city);
        et_addressline1 = findViewById(R.id.et_addressline1);
        et_address_line2 = findViewById(R.id.et_address_line2);
        et_email = findViewById(R.id.et_email);
        et_opening_bal = findViewById(R.id.et_opening_bal);

        et_bankacno = findViewById(R.id.et_bankacno);
        et_banknm = findViewById(R.id.et_banknm);
        et_bankIFSC = findViewById(R.id.et_bankIFSC);
        et_ledger_name_supply = findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = findViewById(R.id.et_contactperson_designation);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
        spnccs = (Spinner) findViewById(R.id.spnccs);
        cprefix = findViewById(R.id.cprefix);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = findViewById(R.id.btn_less);

        txt_date_birth = findViewById(R.id.txt_date_birth);
        txt_date_anniversary = findViewById(R.id.txt_date_anniversary);
        txt_date_opening = findViewById(R.id.txt_date_opening);

        spn_cr_dr = findViewById(R.id.spn_cr_dr);


        lay_account_info = findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = findViewById(R.id.lay_more);

        // Seeds the opening-date label with today's date; flag is still empty here, so showDate
        // takes its else branch, which writes the same day-month-year text.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);


        spn_designation = findViewById(R.id.spn_designation);



        // Opens the chooser between creating a new category and a new sub-category.
        img_add_new.setOnClickListener(v -> alert_select());

        btn_reg_cls.setOnClickListener(v -> finish());


        // Records the tag of the chosen counter; this fires after the adapter is set and again
        // when the details loader calls setSelection.
        spn_counter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(i);
                // Parsing and reformatting normalises the tag, for example "007" becomes 7 and
                // then "7"; a tag that is not a whole number throws NumberFormatException here.
                int d = Integer.parseInt(swt.tag.toString());
                sel_counter_id = Integer.toString(d);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // More and Less swap visibility so exactly one of the two buttons shows, together with the
        // optional section when expanded.
        btn_more.setOnClickListener(v -> {
            lay_more.setVisibility(View.VISIBLE);
            btn_less.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        });
        btn_less.setOnClickListener(v -> {
            lay_more.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
            btn_less.setVisibility(View.GONE);
        });


        // Starts the two-step category then sub-category selection.
        lay_cat_sub_cat.setOnClickListener(v -> alert_cat());

        // Every text change, including programmatic setText calls such as the one made while
        // loading the record, starts a name lookup; whichever reply is parsed last decides the
        // suggestions.
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_ledger_name.getText().toString().trim();
                String med_name1 = name;
                try {
                    // Encoded because the name goes straight into a query string; for example "Tea
                    // Stall" becomes "Tea+Stall". The catch cannot normally fire, since UTF-8 is
                    // always supported.
                    med_name1 = URLEncoder.encode(med_name1, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(med_name1);
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Two different layouts both open the same date picker, so either can be tapped.
        lay_opening_date.setOnClickListener(v -> {

            flag = "openingdate";
            setDate(v);

        });

        lay_date_opening.setOnClickListener(v -> {
            flag = "openingdate";
            setDate(v);
        });
        btn_save.setOnClickListener(v -> {

            // Only the name is checked before sending; all other fields may be empty.
            if(et_ledger_name.getText().toString().trim().equals(""))
            {
                Toast.makeText(modify_customer_exp.this,"Please Enter name",Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }

            else {
                // Preferences override the hotel_id that the details loader copied from the server
                // record.
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");

                ledger_name = et_ledger_name.getText().toString().trim();
                contact_num = et_mobile.getText().toString().trim();
                country = et_country.getText().toString().trim();
                state = et_state.getText().toString().trim();
                city = et_city.getText().toString().trim();
                addressline1 = et_addressline1.getText().toString().trim();
                addressline2 = et_address_line2.getText().toString().trim();
                cemail = et_email.getText().toString().trim();
                OPening_bal = et_opening_bal.getText().toString().trim();

                // Spinners contribute the text of their chosen item, not a position or tag.
                prefix = spnPrefix.getSelectedItem().toString().trim();
                CountryCode = spncc.getSelectedItem().toString().trim();

                IFSCno = et_bankIFSC.getText().toString().trim();
                bankname = et_banknm.getText().toString().trim();

                crdr = spn_crdr.getSelectedItem().toString().trim();
                bank_accountno = et_bankacno.getText().toString().trim();
                opening_credit_debit = et_opening_bal.getText().toString().trim();
                // Sent exactly as displayed: either the day-month-year text from the picker or the
                // string the server returned for this record.
                opening_bal_date = txt_date_opening.getText().toString().trim();


                account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();

                contactpref = cprefix.getSelectedItem().toString().trim();


                contacname = et_ledger_name_supply.getText().toString().trim();

                contactpnum = et_mobile_contact.getText().toString().trim();

                contactpdesgn = et_contactperson_designation.getText().toString().trim();

                str_cat_id = txt_cat_id.getText().toString().trim();

                str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();


                // The displayed choice is turned into a flag: the item text "Cr" sends "1",
                // anything else sends "0", the reverse of the mapping used when loading.
                if (spn_cr_dr.getSelectedItem().toString().equals("Cr")) {
                    str_cr_dr = "1";
                } else {
                    str_cr_dr = "0";
                }

                service = new HTTPURLConnection();

                // The task reads the fields filled above, so they must all be assigned before
                // execute is called.
                new PostDataToServer_update_supplier().execute();


            }


        });


        // First link of the startup chain: counters, then record details.
        accessWebService_for_store();

    }

    /**
     * Clears the list first so that a repeat call rebuilds it instead of appending to it; the
     * reply is handled by ListDrwaer_for_acc_list.
     */
    public void accessWebService_for_store() {

        list_cust.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_counters.php?hotel_id=" + hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(url);

    }

    /**
     * Parses jsonResult99 into counter entries and binds a new adapter, then always continues to
     * the details fetch, whether parsing succeeded or threw JSONException, so the form still loads
     * when the counter list is empty or unreadable.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult99);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            // With an empty array no adapter is bound, so adap_sup stays as it was, null on the
            // first load.
            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Retriew the each JSON objects from JSONArray
                    String CounterId = jsonObject.optString("CounterId");
                    String CounterName = jsonObject.optString("CounterName");

                    // Display text is the counter name and the tag is its id; the spinner listener
                    // reads the tag back.
                    list_cust.add(new StringWithTag(CounterName, CounterId, ""));

                }
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list_cust);
                spn_counter.setAdapter(adap_sup);

            }
            // Called only here, after adap_sup is set, because the details loader looks up the
            // record's counter name in adap_sup.
            get_supplier_details();
        } catch (JSONException e) {
            get_supplier_details();
        }
    }

    /**
     * Clears pay_list and fetches designations for the current hotel; ListDrwaer_for_pay_list
     * handles the reply.
     */
    public void get_desig() {

        pay_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id;
        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(url);

    }

    /**
     * Unlike the counter list, an empty reply binds an empty adapter, wiping earlier entries from
     * the spinner. DesignationId and DesignationName keep the values of the last row.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Retriew the each JSON objects from JSONArray
                    DesignationId = jsonObject.optString("DesignationId");
                    DesignationName = jsonObject.optString("Name");


                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));

                }
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds a small chooser and stores it in cat_dailog, the same field alert_cat uses; the save
     * handlers for a new category or sub-category dismiss whichever dialog that field last held.
     */
    public void alert_select() {
        View row = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat, txt_add_subcat;

        txt_add_cat = (TextView) row.findViewById(R.id.txt_add_cat);
        txt_add_subcat = (TextView) row.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(row);
        alert.setCancelable(true);

        txt_add_cat.setOnClickListener(v -> {

            alert_table();

        });

        txt_add_subcat.setOnClickListener(v -> {

            alert_table_sub();

        });

        cat_dailog = alert.create();
        cat_dailog.show();
    }

    /**
     * Popup for creating a sub-category: a name field with suggestions and a spinner of parent
     * categories filled by get_cat_List_spn. The dialog cannot be cancelled by back or outside
     * touches, only by its close button or by a successful save.
     */
    public void alert_table_sub() {
        View row = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);
        Button btn_m_grp_save, btn_reg_cls;

        btn_reg_cls = (Button) row.findViewById(R.id.btn_reg_cls);
        btn_m_grp_save = (Button) row.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) row.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) row.findViewById(R.id.spn_cat);


        // Keeps sel_cat_id in step with the parent category chosen; binding the adapter selects
        // the first item and fires this.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(i);
                int d = Integer.parseInt(swt.tag.toString());
                sel_cat_id = Integer.toString(d);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Posted so that focus and the keyboard request run only after the view is attached to the
        // shown dialog.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imgr = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                imgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Same keystroke-driven lookup as the ledger name field, against the sub-category
        // suggestion service.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_table_nm_sub.getText().toString().trim();
                String med_name1 = name;
                try {
                    med_name1 = URLEncoder.encode(med_name1, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto_sub(med_name1);


            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(row);
        alert.setCancelable(false);
        m_grp_dailog_sub = alert.create();


        // Toggling flips the keyboard state, hiding it when the focus request above had shown it,
        // before the popup closes.
        btn_reg_cls.setOnClickListener(v -> {

            InputMethodManager m = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            m_grp_dailog_sub.dismiss();

        });

        btn_m_grp_save.setOnClickListener(v -> {


            // Name is checked before category. sel_cat_id is an activity field, so it can still
            // hold a category from an earlier popup until the spinner fires.
            if (et_table_nm_sub.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Please Enter Sub Category");
                toast.show();

            } else if (sel_cat_id.trim().equals("")) {
                Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Please Select Category");
                toast.show();
            } else {

                // Read again from the field on each press, because accessWebService_table_sub
                // replaces table_name_sub with its encoded form.
                table_name_sub = et_table_nm_sub.getText().toString().trim();
                accessWebService_table_sub("0");
            }


        });

        // Fetch starts before show; the reply arrives after the popup is visible and fills
        // spn_cat, the spinner of this popup.
        get_cat_List_spn();

        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();

    }

    /**
     * Clears category_list and fetches the hotel's categories; ListDrwaer_spn_sub_list binds them
     * to the spinner of the most recent popup.
     */
    public void get_cat_List_spn() {

        category_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(url);

    }

    /**
     * Parses jsonResult7 and binds a fresh adapter to spn_cat; an empty array leaves the spinner
     * without an adapter, so sel_cat_id is not updated.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Retriew the each JSON objects from JSONArray
                    category_id = jsonObject.optString("CategoryId");
                    category_name = jsonObject.optString("CategoryName");

                    // Display text is the category name and the tag its id, which the spinner
                    // listener parses into sel_cat_id.
                    category_list.add(new StringWithTag(category_name, category_id, ""));

                }
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, category_list);
                spn_cat.setAdapter(adap);


            }
        } catch (JSONException e) {
        }
    }

    /**
     * Encodes table_name_sub in place, then sends it with hotel, user and parent category ids as
     * query parameters. For example "Cold Drinks" is sent as "Cold+Drinks".
     */
    public void accessWebService_table_sub(String tableid) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub +
                "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&cat_id=" + sel_cat_id;


        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(url);
    }

    /**
     * Reads the "response" of each result entry: "X" means the name already exists and the popup
     * stays open; any other value counts as saved. An empty array shows nothing and leaves both
     * dialogs open.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv_sub);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //Retriew the each JSON objects from JSONArray

                String message = jsonObject.optString("response");

                if (message.equals("X")) {
                    Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    // Closes the popup and the chooser stored in cat_dailog together.
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Keeps the keyboard hidden once the popups are gone.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Suggestion lookup for sub-category names; the name arrives already URL-encoded from the text
     * watcher.
     */
    public void accessWebService_for_menu_table_Auto_sub(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + med_name + "&hotel_id=" + hotel_id;

        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(url);
    }

    /**
     * Builds the suggestion list for the new-sub-category name field from jsonResultmed_sub; a
     * reply that is not valid JSON leaves the old suggestions in place.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_sub);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] items = new String[jsonArray.length()];

            ArrayList<String> al = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //Retriew the each JSON objects from JSONArray
                items[i] = jsonObject.optString("Name");
                al.add(items[i]);
            }
            // Duplicates are removed keeping first occurrences, so ["Tea", "Milk", "Tea"] becomes
            // ["Tea", "Milk"] before sorting.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(al));

            // Natural String order is case-sensitive: capitals sort first, so "Zinc" comes before
            // "apple".
            Collections.sort(menu_list);
            // Overrides getView only to force black text in the suggestion rows.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A threshold of 1 lets suggestions appear after a single typed character.
            et_table_nm_sub.setThreshold(1);//will start working from first character
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Setting the chosen text fires the text watcher again, which starts one more lookup
            // for the chosen name.
            et_table_nm_sub.setOnItemClickListener((parent, view, position, id) -> {

                String selection = parent.getItemAtPosition(position).toString().trim();
                et_table_nm_sub.setText(selection);

            });

        } catch (JSONException e) {
        }
    }


    /**
     * Popup for creating a category; same pattern as alert_table_sub but with no parent spinner,
     * so only the name is checked.
     */
    public void alert_table() {

        View row = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);
        Button btn_m_grp_save, btn_reg_cls;

        btn_reg_cls = (Button) row.findViewById(R.id.btn_reg_cls);
        btn_m_grp_save = (Button) row.findViewById(R.id.btn_m_grp_save);
        et_table_nm = row.findViewById(R.id.et_table_nm);

        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imgr = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                imgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_table_nm.getText().toString().trim();
                String med_name1 = name;
                try {
                    med_name1 = URLEncoder.encode(med_name1, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(med_name1);


            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(row);
        alert.setCancelable(false);
        m_grp_dailog = alert.create();


        btn_reg_cls.setOnClickListener(v -> {

            InputMethodManager m = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            m_grp_dailog.dismiss();

        });

        btn_m_grp_save.setOnClickListener(v -> {


            if (et_table_nm.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Please Enter Category");
                toast.show();

            } else {

                table_name = et_table_nm.getText().toString().trim();
                // "0" is sent as table_id on every save from this popup.
                accessWebService_table("0");

            }


        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }

    /**
     * Encodes table_name in place and sends it with hotel, user and table ids to the save-category
     * service.
     */
    public void accessWebService_table(String tableid) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name +
                "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + tableid;


        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(url);
    }

    /**
     * Same handling as ListDrwaer_for_save_menu_sub: "X" reports a duplicate, anything else closes
     * the popup and chooser and shows a success toast.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //Retriew the each JSON objects from JSONArray

                String message = jsonObject.optString("response");

                if (message.equals("X")) {
                    Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Suggestion lookup for category names, with the same query shape as the sub-category lookup.
     */
    public void accessWebService_for_menu_table_Auto2(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + med_name + "&hotel_id=" + hotel_id;

        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(url);
    }

    /**
     * Builds category suggestions from jsonResultmed2 with the same dedupe, case-sensitive sort
     * and black-text adapter as the other name fields.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed2);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] items = new String[jsonArray.length()];

            ArrayList<String> al = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //Retriew the each JSON objects from JSONArray
                items[i] = jsonObject.optString("Name");
                al.add(items[i]);
            }
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(al));

            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);//will start working from first character
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm.setOnItemClickListener((parent, view, position, id) -> {

                String selection = parent.getItemAtPosition(position).toString().trim();
                et_table_nm.setText(selection);

            });

        } catch (JSONException e) {
        }
    }

    /**
     * lay_cats is captured before the fetch so that ListDrwaer_spn_outlet_list, run when the reply
     * arrives, fills this dialog's list.
     */
    public void alert_cat() {
        View row = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
        lay_cats = row.findViewById(R.id.lay_cats);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(row);
        alert.setCancelable(true);
        cat_dailog = alert.create();

        get_cat_List();

        cat_dailog.show();
    }

    /**
     * Second step of selection, opened by a category click; lay_sub_cats is captured for the same
     * reason as lay_cats.
     */
    public void alert_sub_cat() {

        View row = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = row.findViewById(R.id.lay_sub_cats);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(row);
        alert.setCancelable(true);
        subcat_dailog = alert.create();

        get_sub_cat_List();

        subcat_dailog.show();

    }

    /**
     * Uses the id that the category click has just written into txt_cat_id, so the list depends on
     * that step running first. Old rows are removed before fetching.
     */
    public void get_sub_cat_List() {

        lay_sub_cats.removeAllViews();
        String cat_id = txt_cat_id.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(url);

    }

    /**
     * Parses jsonResult5 and inflates one row per sub-category, storing the id in a row TextView
     * so the click handler can read it back.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Retriew the each JSON objects from JSONArray

                    SubCategoryId = jsonObject.optString("SubCategoryId");
                    SubCategoryName = jsonObject.optString("SubCategoryName");


                    View row = getLayoutInflater().inflate(R.layout.item_view, null);
                    TextView txt_name, txt_id;
                    txt_name = row.findViewById(R.id.txt_name);
                    txt_id = row.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(row);

                    // Appends to the text the category click left behind, so "Food" plus
                    // sub-category "Snacks" becomes "Food : Snacks". Only one tap should be made,
                    // since the dialog closes afterwards.
                    txt_name.setOnClickListener(v -> {

                        String s = txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                        txt_cat_sub_cat.setText(s);
                        txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                        subcat_dailog.dismiss();

                    });
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the previous rows and fetches the hotel's categories into lay_cats.
     */
    public void get_cat_List() {

        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(url);

    }

    /**
     * Parses jsonResult6 into clickable rows, like the sub-category list; an empty array leaves
     * the dialog blank.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult6);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Retriew the each JSON objects from JSONArray

                    CategoryId = jsonObject.optString("CategoryId");
                    CategoryName = jsonObject.optString("CategoryName");


                    View row = getLayoutInflater().inflate(R.layout.item_view, null);
                    TextView txt_name, txt_id;
                    txt_name = row.findViewById(R.id.txt_name);
                    txt_id = row.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(row);

                    // Writes only the category name and id, dismisses this dialog and opens the
                    // sub-category step, which completes the label and sets the sub-category id.
                    txt_name.setOnClickListener(v -> {


                        txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                        txt_cat_id.setText(txt_id.getText().toString().trim());
                        cat_dailog.dismiss();
                        alert_sub_cat();

                    });
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Suggestion lookup for ledger names, keyed by the LedgerName query parameter.
     */
    public void accessWebService_for_menu_table_Auto(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cust_exp_name_auto.php?LedgerName=" + med_name + "&hotel_id=" + hotel_id;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(url);
    }

    /**
     * Builds ledger name suggestions from jsonResultmed using the LedgerName key, with the same
     * dedupe and sort as the category lists.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] items = new String[jsonArray.length()];

            ArrayList<String> al = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //Retriew the each JSON objects from JSONArray
                items[i] = jsonObject.optString("LedgerName");
                al.add(items[i]);
            }
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(al));

            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {

                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_ledger_name.setThreshold(1);//will start working from first character
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_ledger_name.setOnItemClickListener((parent, view, position, id) -> {

                String selection = parent.getItemAtPosition(position).toString().trim();
                et_ledger_name.setText(selection);

            });

        } catch (JSONException e) {
        }
    }

    /**
     * Second link of the startup chain, called only from ListDrwaer_for_acc_list; the supplier_id
     * is put into the URL as received.
     */
    private void get_supplier_details() {
        String url = "http://" + splash.ip_address + "/get_cust_exp_details2.php?supplier_id=" + supplier_id;
        JsonReadTask_for_supplier_details task = new JsonReadTask_for_supplier_details();
        task.execute(url);

    }

    /**
     * The passed view is not used; showDialog with id 999 brings up the managed date picker.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    /**
     * The activity calls this only the first time id 999 is shown; later calls reuse the same
     * picker, which reopens on the date it last held rather than today.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return datepick = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * Kept as a field so onCreateDialog can hand it to the picker; it turns the zero-based month
     * into a one-based one.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
            // the picker's month is zero-based
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };


    /**
     * Writes day-month-year with no zero padding, so day 5 of month 3 begins "5-3-". Both branches
     * currently produce the same text.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }


    /**
     * Shown for success code 2; focus moves back to the mobile field so it can be corrected or
     * cleared.
     */
    private void alert_mob() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage("This mobile number is already exist, please enter another mobile number or leave this field empty");
        dialog.setNegativeButton("Ok", (dialog1, which) -> dialog1.dismiss());
        AlertDialog alert11 = dialog.create();
        alert11.show();
        et_mobile.requestFocus();
    }

    /**
     * Copies each result row into fields and views; if several rows arrive the last one wins, and
     * an empty array leaves the form as laid out.
     */
    private void ListDrawer_for_supplier_details() {
        try {

            JSONObject jsonRootObject1 = new JSONObject(jsonResult);
            JSONArray jsonArray = jsonRootObject1.optJSONArray("result");

            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    prefix = jsonObject.optString("LedgerPrefix");
                    ledger_name = jsonObject.optString("LedgerName");
                    country = jsonObject.optString("Country");
                    state = jsonObject.optString("State");
                    city = jsonObject.optString("City");
                    addressline1 = jsonObject.optString("Address_line1");
                    addressline2 = jsonObject.optString("Address_line2");
                    CountryCode = jsonObject.optString("CountryCode");
                    contact_num = jsonObject.optString("MobileNo");
                    // This hotel id is replaced by the preference value when saving.
                    hotel_id = jsonObject.optString("HotelID");
                    cemail = jsonObject.optString("EmailId");
                    GSTno = jsonObject.optString("GSTNo");
                    bank_accountno = jsonObject.optString("Bank_AccountNo");
                    bankname = jsonObject.optString("Bank_Name");
                    IFSCno = jsonObject.optString("IFSC_Code");
                    opening_bal_amt = jsonObject.optString("Opning_Balance_Amount");

                    opening_credit_debit = jsonObject.optString("Opning_Credit_Debit");
                    opening_bal_date = jsonObject.optString("Opning_Balance_Date");
                    AccountGroup = jsonObject.optString("AccountGroup");
                    account_sub_group = jsonObject.optString("AccountSubGroup");
                    contactpref = jsonObject.optString("ContactPerson_Prefix");
                    contacname = jsonObject.optString("ContactPerson_Name");
                    contactpnum = jsonObject.optString("ContactPerson_Mobile");
                    contactpdesgn = jsonObject.optString("ContactPerson_Designation");
                    cat_id = jsonObject.optString("SupplierCategoryId");
                    sub_cat_id = jsonObject.optString("SupplierSubCategoryId");
                    cat_name = jsonObject.optString("SupplierCategoryName");
                    sub_cat_name = jsonObject.optString("SupplierSubCategoryName");
                    OpeningBalanceCrDr = jsonObject.optString("OpeningBalanceCrDr");
                    String CounterName = jsonObject.optString("CounterName");


                    // Setting the name text fires its watcher, which starts one name lookup right
                    // after loading.
                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    et_bankacno.setText(bank_accountno);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);
                    txt_date_opening.setText(opening_bal_date);


                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);

                    // "Mr" selects position 0, "Mrs" position 1, and any other value, including an
                    // empty one, position 2.
                    if (prefix.equals("Mr")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }

                    if (contactpref.equals("Mr")) {
                        cprefix.setSelection(0);
                    } else if (contactpref.equals("Mrs")) {
                        cprefix.setSelection(1);
                    } else {
                        cprefix.setSelection(2);
                    }

                    et_opening_bal.setText(opening_bal_amt);

                    txt_cat_id.setText(cat_id);
                    txt_sub_cat_id.setText(sub_cat_id);
                    // Rebuilds the same "category : sub-category" text that the selection dialogs
                    // produce.
                    txt_cat_sub_cat.setText(cat_name + " : " + sub_cat_name);


                    // Stored flag "1" selects position 0, anything else position 1; saving turns
                    // the text "Cr" back into "1".
                    if (OpeningBalanceCrDr.equals("1")) {
                        spn_cr_dr.setSelection(0);
                    } else {
                        spn_cr_dr.setSelection(1);
                    }

                    // Selects the first counter whose trimmed name equals the record's; with no
                    // match the spinner keeps its default. When no counter adapter was ever bound,
                    // adap_sup is null, the call throws, and the catch leaves the counter
                    // unselected.
                    try {

                        for (int j=0;j<adap_sup.getCount();j++)
                        {
                            String cmp = CounterName.trim();
                            if (cmp.equals(adap_sup.getItem(j).toString().trim()))
                            {
                                spn_counter.setSelection(j);
                                break;
                            }

                        }

                    } catch (Exception e) {

                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Counter fetch; it is the only startup request that shows a blocking progress dialog.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


            pDialog6 = new ProgressDialog(modify_customer_exp.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();


        }

        @Override
        protected String doInBackground(String... params) {
            // Sends a POST whose parameters are all in the URL query, with an empty body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply goes into the shared buffer; on a network failure the buffer keeps its
                // earlier content, initially "", which the parser then rejects with JSONException.
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the buffer field instead.
            return null;
        }

        /**
         * readLine drops line breaks, so a two-line reply such as "{" and "}" becomes "{}". A read
         * error returns whatever was read before it.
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

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses before dismissing; the parser itself starts the details fetch.
            ListDrwaer_for_acc_list();

            pDialog6.dismiss();
        }
    }

    /**
     * Designation fetch, with the same read-into-field pattern and no progress dialog.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_pay_list();
        }
    }

    /**
     * Sends the edited record. All values come from activity fields filled by the save handler;
     * the outcome is passed through the success field.
     */
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {

        String response = "";
        HashMap<String, String> postDataParams;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // success 1 returns to home on the cust_exp fragment and closes this screen; the other
            // codes keep the form open for correction.
            if (success == 1) {
                Toast toast = Toast.makeText(modify_customer_exp.this, "Modified Successfully", Toast.LENGTH_SHORT);
                toast.show();
                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "cust_exp");
                startActivity(i);
                finish();

            } else if (success == 2) {

                alert_mob();

            } else if (success == -1) {

                Toast.makeText(modify_customer_exp.this, "Unable to Connect", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(modify_customer_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();


            }


        }

        @Override
        protected Void doInBackground(Void... params) {

            // Map keys are the server's parameter names; several differ from the local field
            // names, for example bank_accountno is sent as Bank_AccountNo.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
            postDataParams.put("addressline1", addressline1);
            postDataParams.put("addressline2", addressline2);
            postDataParams.put("cemail", cemail);
            postDataParams.put("GSTno", GSTno);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("prefix", prefix);
            postDataParams.put("CountryCode", CountryCode);
            postDataParams.put("crdr", crdr);
            postDataParams.put("Bank_AccountNo", bank_accountno);
            postDataParams.put("Bank_Name", bankname);
            postDataParams.put("IFSC_Code", IFSCno);
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            postDataParams.put("Opning_Credit_Debit", opening_credit_debit);
            postDataParams.put("Bank_AccountType", account_type);
            postDataParams.put("ContactPerson_Prefix", contactpref);
            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile", contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("supplierid", supplier_id);
            postDataParams.put("str_cr_dr", str_cr_dr);
            postDataParams.put("str_designation_id", sel_designation_id);
            postDataParams.put("counter_id", sel_counter_id);


            // Posts the map to path via the HTTPURLConnection created at save time and keeps the
            // returned string.
            response = service.ServerData(path, postDataParams);

            try {
                // The reply is URL-decoded before parsing, so "+" becomes a space and %-escapes
                // become characters. Any parse failure, including a missing success key, sets -1.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
                success = -1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                success = -1;
            }


            return null;
        }
    }

    /**
     * Details fetch, run without a progress dialog; onPostExecute fills the form from jsonResult.
     */
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_supplier_details();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
    }

    /**
     * Ledger name lookup task, one started per keystroke.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Fetches the sub-category list for the selection dialog into jsonResult5.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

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

    /**
     * Fetches the category list for the selection dialog into jsonResult6.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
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
            ListDrwaer_spn_outlet_list();
        }
    }

    /**
     * Category name lookup task for the new-category popup.
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_nameAuto2();
        }
    }

    /**
     * Save-category task; the progress dialog stops further taps until the reply is handled.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


            pDialog7 = new ProgressDialog(modify_customer_exp.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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

            // Dismissed before parsing so the outcome toast appears over the form.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }

    /**
     * Sub-category name lookup task for the new-sub-category popup.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_nameAuto_sub();
        }
    }

    /**
     * Save-sub-category task; like the category save, it blocks input with a progress dialog.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


            pDialog8 = new ProgressDialog(modify_customer_exp.this);
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
            pDialog8.dismiss();

            ListDrwaer_for_save_menu_sub();

        }
    }

    /**
     * Fetches parent categories for the spinner in the new-sub-category popup into jsonResult7.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_spn_sub_list();
        }
    }
}
