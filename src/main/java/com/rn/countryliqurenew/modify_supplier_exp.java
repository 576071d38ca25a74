/*
 * Loads one existing supplier record, lets the user edit it, and posts the changes back to the
 * server. onCreate wires the form and calls get_supplier_details, whose task stores the reply for
 * ListDrawer_for_supplier_details to copy into the views. Every JsonReadTask_* class writes its
 * raw reply into its own String field, and its onPostExecute calls the matching ListDrwaer method,
 * which parses that field as a JSON object with a "result" array. Category and sub category are
 * chosen through two chained popups that write the chosen ids into txt_cat_id and txt_sub_cat_id;
 * other popups add new categories or sub categories. Saving copies the form into String fields and
 * hands them to PostDataToServer_update_supplier, whose "success" code decides whether the screen
 * closes.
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
import android.view.LayoutInflater;
import android.view.View;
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

public class modify_supplier_exp extends AppCompatActivity {

    /**
     * Result code of the last update: it is set in the update task's doInBackground and read in
     * its onPostExecute. 1 means saved, -1 means the reply could not be decoded or parsed, and any
     * other value is reported as a duplicate name.
     */
    int success = 0;
    /**
     * jsonResult5 holds the raw sub category list reply from JsonReadTask_for_paymode_List until
     * ListDrwaer_for_outlet_list parses it. A failed request leaves the previous reply in place,
     * so a later parse reads old data.
     */
    String jsonResult5 = "", sel_cc_id = "", sel_cgrrp_id = "", sel_cdrd_id = "", cemail = "";
    String supplier_id = "";
    TextView txt_date_birth, txt_date_anniversary, txt_date_opening;
    /**
     * DatePicker reports months counted from zero, so one is added before display. For example,
     * picking the third month arrives as arg2 = 2 and is shown as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

            showDate(arg1, arg2 + 1, arg3);

        }
    };
    /**
     * These fields serve both the loaded record and the values sent on save. The save click
     * overwrites most of them from the form first. GSTno has no form field here, so the value
     * posted is the one loaded from the server, or empty if the load failed.
     */
    String hotel_id = "", ledger_name = "", country = "", state = "", contact_num = "", city = "",
            addressline1 = "", addressline2 = "", adharno = "", user_id = "", bank_accountno = "",
            opening_bal_amt = "", opening_credit_debit = "", opening_bal_date = "",
            AccountGroup = "", bankname = "", IFSCno = "", account_sub_group = "", jsonResult6 = "", jsonResult = "",
            GSTno = "", OPening_bal = "", prefix = "", CountryCode = "",
            crdr = "", account_type = "", contactpref = "", contacname = "", contactpnum = "", contactpdesgn = "";
    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1, et_address_line2, et_email,
            et_bankacno, et_banknm, et_bankIFSC, et_ledger_name_supply, et_mobile_contact, et_contactperson_designation;
    String jsonResultmed = "";
    EditText et_opening_bal;
    Spinner spnPrefix, spncc, spnccs, cprefix, spn_cr_dr, spn_crdr, spn_Bank_AccountType;

    Button btn_more, btn_save, btn_reg_cls, btn_less;
    LinearLayout lay_more, lay_date_opening, lay_account_info, lay_opening_date;
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Matcher matcher;
    /**
     * year, month and day are set once in onCreate from the current date. onCreateDialog uses them
     * as the picker's starting date, with month still counted from zero.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog datepick = null;
    /**
     * flag is set to "openingdate" just before the date picker opens, and showDate checks it.
     */
    String flag = "";
    /**
     * The update endpoint is built when the activity instance is created, so it uses whatever
     * splash.ip_address holds at that moment.
     */
    private String path = "http://" + splash.ip_address + "/modify_supplier_master.php";
    String OpeningBalanceCrDr = "";
    LinearLayout lay_cats, lay_sub_cats, lay_cat_sub_cat;
    String jsonResultsv_sub = "", category_name = "", category_id = "", jsonResult7 = "", table_name_sub = "", jsonResultmed_sub = "";
    AutoCompleteTextView et_table_nm_sub;
    Spinner spn_cat;
    /**
     * adap backs the category spinner in the add sub category popup; adap_d backs the designation
     * spinner.
     */
    ArrayAdapter<StringWithTag> adap, adap_d;
    /**
     * Shared list behind adap. get_cat_List_spn clears it before each fetch, so reopening the
     * popup does not duplicate entries.
     */
    List<StringWithTag> category_list = new ArrayList<StringWithTag>();
    Spinner spn_cgroup;
    /**
     * cat_dailog is assigned by both alert_select and alert_cat. The save result handlers dismiss
     * whichever of those two dialogs was created last.
     */
    AlertDialog m_grp_dailog_sub, m_grp_dailog, cat_dailog, subcat_dailog;
    /**
     * sel_cat_id is the category id chosen in the sub category popup's spinner. It must be
     * non-empty before a sub category can be saved.
     */
    String sel_cat_id = "", jsonResultsv = "", table_name = "", jsonResult9 = "";
    AutoCompleteTextView et_table_nm;
    String jsonResultmed2 = "", str_cr_dr = "", SubCategoryName = "", SubCategoryId = "", sub_cat_name = "", cat_name = "", sub_cat_id = "", cat_id = "";
    /**
     * txt_cat_id and txt_sub_cat_id carry the ids of the chosen category and sub category. Save
     * refuses to run while either is empty and posts them as str_cat_id and str_sub_cat_id.
     */
    TextView txt_cat_id, txt_sub_cat_id, txt_cat_sub_cat;
    String str_sub_cat_id = "", str_cat_id = "", CategoryName = "", CategoryId = "";
    ImageView img_add_new;
    private JSONObject json;
    /**
     * service is created fresh on each save click, just before the update task starts, and
     * doInBackground reads it.
     */
    private HTTPURLConnection service;
    /**
     * Non-cancelable progress dialogs, shown while a new category (pDialog7) or sub category
     * (pDialog8) is being saved.
     */
    ProgressDialog pDialog7, pDialog8;
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    Spinner spn_designation;
    String Designation = "", DesignationName = "", DesignationId = "";
    /**
     * The value sent under the key str_designation_id in the update request.
     */
    String sel_designation_id = "";


    /**
     * Order matters here. Views are looked up first, then listeners are attached, and only then is
     * the supplier record requested, so the reply can fill fields that already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_supplier_exp);
        // The supplier id from the launching intent. It is used both in the details URL and as the
        // "supplierid" field of the update.
        supplier_id = getIntent().getStringExtra("supplier_id");

        txt_cat_id = findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = findViewById(R.id.txt_sub_cat_id);

        txt_cat_sub_cat = findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = findViewById(R.id.lay_opening_date);

        img_add_new = findViewById(R.id.img_add_new);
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

        spnPrefix = findViewById(R.id.spnPrefix);
        spncc = findViewById(R.id.spncc);
        spn_crdr = findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = findViewById(R.id.spn_Bank_AccountType);
        spnccs = findViewById(R.id.spnccs);
        cprefix = findViewById(R.id.cprefix);
        btn_more = findViewById(R.id.btn_more);
        btn_save = findViewById(R.id.btn_save);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        btn_less = findViewById(R.id.btn_less);

        txt_date_birth = findViewById(R.id.txt_date_birth);
        txt_date_anniversary = findViewById(R.id.txt_date_anniversary);
        txt_date_opening = findViewById(R.id.txt_date_opening);
        spn_cr_dr = findViewById(R.id.spn_cr_dr);
        lay_account_info = findViewById(R.id.lay_account_info);
        lay_date_opening = findViewById(R.id.lay_date_opening);
        lay_more = findViewById(R.id.lay_more);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Shows today's date in the opening date field until the loaded record replaces it. One is
        // added because Calendar.MONTH is counted from zero.
        showDate(year, month + 1, day);
        spn_designation = findViewById(R.id.spn_designation);

        // Opens the chooser for adding a new category or sub category.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The More and Less buttons swap visibility, so only one of them is visible while the
        // extra section is open or closed.
        btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }

        });

        btn_less.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });


        // Tapping the category row starts the two-step picker: first a category, then its sub
        // categories.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_cat();
            }
        });

        // Each text change, including changes made by setText when the record loads or a
        // suggestion is picked, sends one suggestion request. Replies may come back in any order,
        // and each one overwrites jsonResultmed before the dropdown is rebuilt.
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String tname = et_ledger_name.getText().toString().trim();
                try {
                    // Encoding keeps spaces and symbols from breaking the query string. For
                    // example, "A & B" becomes "A+%26+B".
                    tname = URLEncoder.encode(tname, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(tname);
            }

        });

        // Both opening date rows set the flag and open the same managed date picker.
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });


        // Checks run in order: name, then category, then sub category. The first that fails shows
        // a toast and stops, so nothing is sent.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                    return;

                } else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                    return;
                } else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // hotel_id and user_id come from the login preferences at save time, replacing
                    // the hotel_id copied from the loaded record.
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
                    // getSelectedItem is called on each spinner, so these spinners must hold
                    // entries from their layout; an empty spinner returns null here.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();

                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = et_opening_bal.getText().toString().trim();
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();

                    // "Cr" maps to "1" and anything else to "0". This matches the loader, which
                    // selects position 0 for "1", so position 0 of spn_cr_dr is expected to read
                    // "Cr".
                    if (spn_cr_dr.getSelectedItem().toString().equals("Cr")) {
                        str_cr_dr = "1";
                    } else {
                        str_cr_dr = "0";
                    }

                    // The update task reads the fields filled above on its background thread, so
                    // they must all be set before execute is called.
                    service = new HTTPURLConnection();
                    new PostDataToServer_update_supplier().execute();
                }
            }
        });

        // The record loads asynchronously. Anything typed before the reply arrives is overwritten
        // when ListDrawer_for_supplier_details fills the form.
        get_supplier_details();
    }

    /**
     * Clears pay_list and requests the hotel's designations; ListDrwaer_for_pay_list fills the
     * spinner from the reply.
     */
    public void get_desig() {
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_pay_List().execute(url);
    }

    /**
     * Parses jsonResult9. An empty array sets an empty adapter. Otherwise each entry is appended
     * with DesignationId as its tag, and the adapter is set again on every pass, so the last one
     * holds all entries. An empty or unparsable reply is silently ignored.
     */
    public void ListDrwaer_for_pay_list() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult9);
            JSONArray jsonArray = json.optJSONArray("result");

            if (jsonArray.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            } else {
                for (int i = 0; i < jsonArray.length(); i += 1) {
                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    DesignationId = explrObject.optString("DesignationId");
                    DesignationName = explrObject.optString("Name");

                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
                    adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                    spn_designation.setAdapter(adap_d);

                }
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Chooser popup with two links. Each link opens its add popup on top while the chooser stays
     * open, and a successful save closes both.
     */
    public void alert_select() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.select_cat_sub_cat, null);

        TextView txt_add_cat = promptsView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = promptsView.findViewById(R.id.txt_add_subcat);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);


        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table();
            }
        });


        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table_sub();
            }
        });


        cat_dailog = alertDialogBuilder.create();
        cat_dailog.show();
    }


    /**
     * Builds the add sub category popup. A spinner picks the parent category, a text watcher feeds
     * name suggestions, and the category list is requested before the dialog is shown.
     */
    public void alert_table_sub() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.sub_cat_pop, null);

        Button btn_cls = promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_group_save = promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = promptsView.findViewById(R.id.et_table_nm);
        spn_cat = promptsView.findViewById(R.id.spn_cat);

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag is parsed as an int and turned back into a string, so a tag must be
                // numeric or NumberFormatException is thrown. For example, "012" is stored as
                // "12".
                int cat_id = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());
                sel_cat_id = Integer.toString(cat_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Posting the request defers focus and the keyboard until the view is attached to the
        // dialog window.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String tname = et_table_nm_sub.getText().toString().trim();
                try {
                    tname = URLEncoder.encode(tname, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto_sub(tname);
            }

        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        m_grp_dailog_sub = alertDialogBuilder.create();


        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, closing the keyboard that was opened
                // when the popup appeared.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });


        btn_group_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is checked first, then the parent category. Only when both are present
                // is the name copied to table_name_sub and sent.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }

        });
        // The fetch is asynchronous, so the dialog opens first and the spinner fills when the
        // reply arrives.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    /**
     * category_list is cleared before the request so entries from an earlier popup are not kept.
     */
    public void get_cat_List_spn() {


        category_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;

        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(new String[]{url});
    }

    // fills the category spinner of the sub category popup
    public void ListDrwaer_spn_sub_list() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult7);
            JSONArray jsonArray = json.optJSONArray("result");
            // Each entry becomes a StringWithTag with the category name as label and CategoryId as
            // tag; the spinner listener reads that tag back. An empty or unparsable reply leaves
            // the spinner empty, and saving then stops at "Please Select Category" while
            // sel_cat_id is empty.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i += 1) {

                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    category_id = explrObject.optString("CategoryId");
                    category_name = explrObject.optString("CategoryName");

                    category_list.add(new StringWithTag(category_name, category_id, ""));
                    adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, category_list);
                    spn_cat.setAdapter(adap);
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * table_name_sub is encoded in place, so afterwards the field holds the encoded form. The save
     * button copies fresh text into it before every call, so it is never encoded twice.
     */
    public void accessWebService_table_sub(String tbl_id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String Uname = splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_subcat_exp.php?"
                + "table_name=" + table_name_sub + "&hotel_id=" + hotel_id
                + "&user_id=" + Uname + "&cat_id=" + sel_cat_id;
        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(new String[]{url});
    }


    /**
     * A response of "X" means the sub category already exists, and the popup stays open. Any other
     * response closes both the add popup and the chooser and hides the keyboard. An empty or
     * unparsable reply does nothing.
     */
    public void ListDrwaer_for_save_menu_sub() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResultsv_sub);
            JSONArray jsonArray = json.optJSONArray("result");


            for (int i = 0; i < jsonArray.length(); i += 1) {
                JSONObject explrObject = jsonArray.getJSONObject(i);

                if (explrObject.optString("response").equals("X")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();

                }
            }
        } catch (JSONException e) {

        }
    }


    /**
     * str_name must already be URL encoded, as the sub category watcher does before calling here.
     */
    public void accessWebService_for_menu_table_Auto_sub(String str_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + str_name + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(new String[]{url});
    }

    /**
     * Builds the sub category suggestions from "Name". The list is sorted as it grows, so it ends
     * sorted, and LinkedHashSet then drops duplicates while keeping that order. For example,
     * ["b","a","b"] becomes ["a","b"].
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResultmed_sub);
            JSONArray jsonArray = json.optJSONArray("result");
            String[] StCompName = new String[jsonArray.length()];
            List li = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i += 1) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                StCompName[i] = explrObject.optString("Name");
                li.add(StCompName[i]);
                Collections.sort(li);
            }
            List menu_list = new ArrayList(new LinkedHashSet(li));

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    menu_list) {
                // getView forces black text on each suggestion row built from the platform layout.
                public View getView(int position, View convertView, android.view.ViewGroup parent) {

                    android.view.View view = super.getView(position, convertView, parent);

                    android.widget.TextView tv =
                            (android.widget.TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }
            };
            adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A threshold of 1 shows suggestions once a single character is typed.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Picking a suggestion writes it into the field, which fires the text watcher and
            // sends one more suggestion request.
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view,
                                        int position, long id) {
                    String itemValue = parent.getItemAtPosition(position).toString().trim();
                    et_table_nm_sub.setText(itemValue);


                }
            });

        } catch (JSONException e) {
        }
    }


    /**
     * Builds the add category popup. It has no parent spinner, but otherwise follows the sub
     * category popup: focus and keyboard on open, suggestions while typing, and a save that checks
     * for an empty name.
     */
    public void alert_table() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.cat_exp_pop, null);

        Button btn_cls = promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_group_save = promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = promptsView.findViewById(R.id.et_table_nm);

        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String tname = et_table_nm.getText().toString().trim();
                try {
                    tname = URLEncoder.encode(tname, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(tname);
            }

        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        m_grp_dailog = alertDialogBuilder.create();


        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });


        btn_group_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }

        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }


    /**
     * table_name is encoded in place, like table_name_sub. tbl_id is sent as table_id, and the
     * save button passes "0".
     */
    public void accessWebService_table(String tbl_id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String Uname = splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_cat_exp.php?"
                + "table_name=" + table_name + "&hotel_id=" + hotel_id
                + "&user_id=" + Uname + "&table_id=" + tbl_id;

        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{url});
    }


    /**
     * "X" means the category already exists and keeps the popup open. Any other response closes
     * the add popup and the chooser, hides the keyboard and confirms. An unparsable reply does
     * nothing.
     */
    public void ListDrwaer_for_save_menu() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResultsv);
            JSONArray jsonArray = json.optJSONArray("result");


            for (int i = 0; i < jsonArray.length(); i += 1) {
                JSONObject explrObject = jsonArray.getJSONObject(i);

                if (explrObject.optString("response").equals("X")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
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
     * function to get server data for category name auto
     */
    public void accessWebService_for_menu_table_Auto2(String str_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // str_name arrives already URL encoded from the category popup's text watcher.
        String url = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + str_name + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(new String[]{url});
    }

    /**
     * async task to get server data for category name auto
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The whole request, query included, is in the URL; the POST has no body. The reply is
            // stored in jsonResultmed2 on the background thread and read on the UI thread in
            // onPostExecute. A failed request leaves the old reply, so the previous suggestions
            // are rebuilt.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // readLine drops line breaks, so a multi-line reply is joined into one string, which
            // is still valid JSON. The reader uses the platform default charset.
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
     * Same steps as the sub category suggestions, reading "Name" from jsonResultmed2 and attaching
     * the sorted, de-duplicated list to et_table_nm.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResultmed2);
            JSONArray jsonArray = json.optJSONArray("result");
            String[] StCompName = new String[jsonArray.length()];
            List li = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i += 1) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                StCompName[i] = explrObject.optString("Name");
                li.add(StCompName[i]);
                Collections.sort(li);
            }
            List menu_list = new ArrayList(new LinkedHashSet(li));

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    menu_list) {
                public View getView(int position, View convertView, android.view.ViewGroup parent) {

                    android.view.View view = super.getView(position, convertView, parent);

                    android.widget.TextView tv =
                            (android.widget.TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }
            };
            adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view,
                                        int position, long id) {
                    String itemValue = parent.getItemAtPosition(position).toString().trim();
                    et_table_nm.setText(itemValue);


                }
            });

        } catch (JSONException e) {
        }
    }

    // category selection popup
    public void alert_cat() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.cat_sel_pop, null);

        // lay_cats is the container that ListDrwaer_spn_outlet_list fills with one row per
        // category once the reply arrives.
        lay_cats = promptsView.findViewById(R.id.lay_cats);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);

        cat_dailog = alertDialogBuilder.create();

        // The request starts before the dialog is shown. cat_dailog is reassigned here, so the row
        // handlers and the save handlers close this popup.
        get_cat_List();

        cat_dailog.show();
    }


    /**
     * Opened from a category row after txt_cat_id has been set, because get_sub_cat_List reads the
     * id from that view.
     */
    public void alert_sub_cat() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.sub_cat_sel_pop, null);

        lay_sub_cats = promptsView.findViewById(R.id.lay_sub_cats);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);

        subcat_dailog = alertDialogBuilder.create();

        get_sub_cat_List();

        subcat_dailog.show();
    }

    /**
     * Old rows are removed before the request. The URL takes the category id from txt_cat_id at
     * call time and has no hotel id.
     */
    public void get_sub_cat_List() {

        lay_sub_cats.removeAllViews();

        String cat_id;
        cat_id = txt_cat_id.getText().toString().trim();


        String url = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;

        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[]{url});
    }

    // lists the sub categories of the selected category
    public void ListDrwaer_for_outlet_list() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult5);
            JSONArray jsonArray = json.optJSONArray("result");
            // SubCategoryId and SubCategoryName are overwritten on each pass, so each click
            // handler reads its own row's final TextViews instead of those fields. An empty array
            // adds no rows, and an unparsable reply is ignored.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i += 1) {

                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    SubCategoryId = explrObject.optString("SubCategoryId");
                    SubCategoryName = explrObject.optString("SubCategoryName");

                    LayoutInflater li = getLayoutInflater();
                    View promptsView = li.inflate(R.layout.item_view, null);

                    final TextView txt_name = promptsView.findViewById(R.id.txt_name);
                    final TextView txt_id = promptsView.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(promptsView);


                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            String txt;
                            // The sub category name is appended to the category name already
                            // shown. For example, "Food" plus a click on "Veg" gives "Food : Veg".
                            txt = txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(txt);

                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());

                            // Only the sub category popup is closed here; the category popup was
                            // closed before this one opened.
                            subcat_dailog.dismiss();

                        }
                    });
                }
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Clears earlier rows, then requests the hotel's categories; ListDrwaer_spn_outlet_list builds
     * the clickable rows.
     */
    public void get_cat_List() {

        lay_cats.removeAllViews();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;

        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(new String[]{url});
    }

    // lists the categories for selection
    public void ListDrwaer_spn_outlet_list() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult6);
            JSONArray jsonArray = json.optJSONArray("result");
            // Each row keeps its id in its own txt_id view, because CategoryId and CategoryName
            // are overwritten on every pass of the loop.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i += 1) {

                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    CategoryId = explrObject.optString("CategoryId");
                    CategoryName = explrObject.optString("CategoryName");

                    LayoutInflater li = getLayoutInflater();
                    View promptsView = li.inflate(R.layout.item_view, null);

                    final TextView txt_name = promptsView.findViewById(R.id.txt_name);
                    final TextView txt_id = promptsView.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(promptsView);


                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Selecting a category replaces the whole label with the category name
                            // alone; the sub category picked next appends to it.
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            cat_dailog.dismiss();
                            alert_sub_cat();


                        }
                    });
                }
            }
        } catch (JSONException e) {
            // An empty or malformed reply, such as after a failed request, lands here and is
            // reported as a connection problem.
            Toast.makeText(modify_supplier_exp.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * tname is already URL encoded by the ledger name watcher. Suggestions come from supplier
     * names in the same hotel.
     */
    public void accessWebService_for_menu_table_Auto(String tname) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/supplier_name_auto.php?LedgerName=" + tname + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});
    }

    /**
     * Reads "LedgerName" from jsonResultmed, sorts the names, drops duplicates and attaches them
     * to et_ledger_name. A picked name is written back into the field, which sends another
     * suggestion request.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResultmed);
            JSONArray jsonArray = json.optJSONArray("result");
            String[] StCompName = new String[jsonArray.length()];
            List li = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i += 1) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                StCompName[i] = explrObject.optString("LedgerName");
                li.add(StCompName[i]);
                Collections.sort(li);
            }
            List menu_list = new ArrayList(new LinkedHashSet(li));

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_item,
                    menu_list) {
                public View getView(int position, View convertView, android.view.ViewGroup parent) {

                    android.view.View view = super.getView(position, convertView, parent);

                    android.widget.TextView tv =
                            (android.widget.TextView) view.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return view;
                }
            };
            adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view
                        , int position, long id) {
                    String itemValue = parent.getItemAtPosition(position).toString().trim();
                    et_ledger_name.setText(itemValue);
                }
            });

        } catch (JSONException e) {
        }
    }


    private void get_supplier_details() {
        // supplier_id from the intent is the only parameter; the reply is handled by
        // ListDrawer_for_supplier_details.
        String url = "http://" + splash.ip_address + "/get_supplier_details.php?supplier_id=" + supplier_id;
        JsonReadTask_for_supplier_details task1 = new JsonReadTask_for_supplier_details();
        task1.execute(new String[]{url});
    }

    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        // showDialog uses Activity-managed dialogs, so onCreateDialog runs only on the first call.
        // Later calls reuse the same picker, which opens on the date last picked rather than the
        // one shown in the field.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 builds the picker seeded with the date captured in onCreate; any other id returns
        // null.
        switch (id) {
            case 999:
                datepick = new DatePickerDialog(this, myDateListener, year, month, day);
                return datepick;
        }
        return null;
    }

    /**
     * Writes the date as day-month-year without zero padding. For example, day 5 and month 3 give
     * "5-3-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }



    // download JSON
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply is stored in jsonResult9 for ListDrwaer_for_pay_list. A failed request
            // leaves the previous value.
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
     * async task to get server data for the category spinner
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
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
                // The reply is stored in jsonResult7 and parsed on the UI thread by
                // ListDrwaer_spn_sub_list.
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


    /**
     * async task to save a sub category
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, which keeps the popup from being used while
            // the save request runs.
            pDialog8 = new ProgressDialog(modify_supplier_exp.this);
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
                // The reply is stored in jsonResultsv_sub. A failed request leaves the previous
                // reply, which ListDrwaer_for_save_menu_sub then parses again.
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
            // The progress dialog is dismissed before the result is parsed, so it closes even when
            // parsing fails.
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }
    }

    /**
     * async task to get server data for sub category name auto
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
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
                // The reply is stored in jsonResultmed_sub for the sub category suggestion list.
                jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto_sub();
        }
    }


    /**
     * async task to save a category
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same non-cancelable wait dialog as the sub category save, kept in pDialog7.
            pDialog7 = new ProgressDialog(modify_supplier_exp.this);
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
                // The reply is stored in jsonResultsv and parsed by ListDrwaer_for_save_menu after
                // pDialog7 is dismissed.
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
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }


    /**
     * async task to get server data for subcategory
     */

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
                // The reply is stored in jsonResult5; ListDrwaer_for_outlet_list turns it into
                // clickable sub category rows.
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
     * async task to get server data for category
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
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
                // The reply is stored in jsonResult6; ListDrwaer_spn_outlet_list turns it into
                // clickable category rows.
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
     * async task to get server data for supplier name auto
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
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
                // The reply is stored in jsonResultmed for the ledger name suggestions. The
                // connection manager is shut down in finally.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }


    // download JSON
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Unlike the other tasks, onPostExecute is declared before doInBackground here; it
            // still runs on the UI thread after the request.
            ListDrawer_for_supplier_details();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply is stored in jsonResult. If the request fails, it stays empty and the
                // parse in ListDrawer_for_supplier_details throws.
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


    private void ListDrawer_for_supplier_details() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult);
            JSONArray jsonArray = json.optJSONArray("result");

            // Every entry is copied into the fields and views. If the array has more than one
            // entry, the last one decides what the form shows.
            if (jsonArray.length() != 0) {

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

                    // "Mr" selects position 0 and "Mrs" position 1; any other value, including an
                    // empty string, selects position 2.
                    if (prefix.equals("Mr")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }


                    // The contact person prefix uses the same mapping: "Mr" to 0, "Mrs" to 1,
                    // anything else to 2.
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
                    // The label is built the same way as the picker builds it. For example,
                    // category "Food" and sub category "Veg" give "Food : Veg".
                    txt_cat_sub_cat.setText(cat_name + " : " + sub_cat_name);

                    // "1" selects position 0, which the save handler turns back into "1" when that
                    // item reads "Cr"; any other value selects position 1.
                    if (OpeningBalanceCrDr.equals("1")) {
                        spn_cr_dr.setSelection(0);
                    } else {
                        spn_cr_dr.setSelection(1);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty reply after a failed request, or malformed JSON, ends up here and is shown
            // as a connection problem.
            Toast.makeText(modify_supplier_exp.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the edited supplier. doInBackground turns the fields filled by the save click into a
     * parameter map, and onPostExecute acts on the success code.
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
            // 1 returns to the home screen, -1 reports a connection problem, and any other code,
            // such as 0, is shown as a duplicate name with focus moved to the name field.
            if (success == 1) {
                Toast.makeText(modify_supplier_exp.this, "Modified Successfully", Toast.LENGTH_SHORT).show();
                // The home screen is opened with frg_flag "supplier_exp", and finish removes this
                // screen so Back does not return to the edited form.
                Intent intent = new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "supplier_exp");
                startActivity(intent);
                finish();
            } else if (success == -1) {
                Toast.makeText(modify_supplier_exp.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(modify_supplier_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Keys are the names the server expects, so several differ from the field names. For
            // example, bank_accountno is sent as "Bank_AccountNo".
            postDataParams = new HashMap<>();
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

            // path and the map are handed to service, and its returned string is the reply that
            // gets decoded below.
            response = service.ServerData(path, postDataParams);
            try {
                // The reply is URL-decoded before parsing. A missing "success" key or non-JSON
                // text throws JSONException, which sets -1. getInt also accepts a numeric string
                // such as "1".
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
}
