/*
 * Runs an Android form screen that records an employee: name, contact, address, bank details,
 * opening balance, salary, designation and two category/subcategory pairs, one for salary and one
 * for advance. It posts them to a server script and routes the user on the reply. Every list and
 * lookup call follows one pattern: a builder method puts together a URL from splash.ip_address and
 * the stored hotel_id, and an AsyncTask posts it on a worker thread into its own jsonResult-style
 * field. Its onPostExecute then calls a ListDrwaer method that parses the "result" array on the UI
 * thread. Picking a category is two steps: a category tap fills the category text and id, then
 * opens a subcategory list whose tap appends the subcategory name and sets its id. str_sal_flg
 * decides which of the two pairs is filled. Save checks the name, category and subcategory, copies
 * the widgets into fields, and PostDataToServer_save_customer sends them and acts on the returned
 * success code.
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
 * Most fields are the hand-off between steps rather than view state. The save handler copies
 * widget text into the String fields before the post task reads them, and each fetch task stores
 * its raw response in a field of its own for the matching ListDrwaer method. Two tasks sharing one
 * field would overwrite each other's response.
 */
public class EmployeeMaster_exp extends AppCompatActivity {
    Button btn_more, btn_less, btn_save, btn_reg_cls;
    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1, et_address_line2, et_email, et_bankacno, et_bankIFSC, et_banknm, et_ledger_name_supply, et_mobile_contact, et_contactperson_designation;
    AutoCompleteTextView et_table_nm, et_table_nm_sub;
    EditText et_opening_bal, et_salary;
    Spinner spnPrefix, spncc, cprefix, spn_crdr, spn_Bank_AccountType, spn_cr_dr, spn_designation;
    /**
     * Save outcome read by the post task's onPostExecute: 1 means saved, -1 means the request or
     * parse failed, and any other number is reported as a duplicate name. doInBackground resets it
     * to -1 before parsing, so a failed parse never keeps an earlier 1.
     */
    int success = 0;
    LinearLayout lay_more, lay_account_info, lay_date_opening;
    /**
     * jsonResult5 holds the raw subcategory list response. SubCategoryId and SubCategoryName are
     * overwritten for each parsed row, so after a parse they hold the last row's values.
     */
    String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "";
    Spinner spnccs;
    TextView txt_date_birth, txt_date_anniversary, txt_date_opening;
    LinearLayout lay_cats, lay_sub_cats, lay_cat_sub_cat, lay_opening_date, lay_cat_sub_cat_adv;
    AlertDialog cat_dailog, subcat_dailog;
    /**
     * jsonResult6 holds the raw category list response for the selection popup. hotel_id, user_id
     * and the address and contact fields are filled from the form and preferences only when Save
     * passes its checks.
     */
    String sel_cdrd_id = "", cemail = "", jsonResult6 = "", hotel_id = "", ledger_name = "", country = "", state = "", contact_num = "", city = "", addressline1 = "", addressline2 = "", user_id = "";
    String bank_accountno = "";
    /**
     * Intent extra that picks where the screen goes after a successful save: "search",
     * "closing_stock", or anything else for the home screen. It is compared with equals, so the
     * extra has to be present.
     */
    String from_flg = "";
    /**
     * Filled from the same opening-balance box as OPening_bal, so two post parameters carry the
     * same text. The Cr/Dr choice travels separately, in crdr and str_cr_dr.
     */
    String opening_credit_debit = "";
    String opening_bal_date = "";
    String AccountGroup = "";
    String bankname = "";
    String IFSCno = "";
    String jsonResultmed = "";
    String birthdate = "";
    String anniversar_date = "";
    String customer_grp = "";
    String jsonResult = "";
    String GSTno = "";
    String OPening_bal = "";
    String prefix = "";
    String CountryCode = "";
    String crdr = "";
    String CustGroup = "";
    String account_type = "";
    String contactpref = "";
    String contacname = "";
    String contactpnum = "";
    String contactpdesgn = "";
    Matcher matcher;
    /**
     * Matches five uppercase letters, four digits, then one uppercase letter, for example
     * "ABCDE1234F". Lowercase letters or any other length fail the match.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * Keeps the picker that onCreateDialog builds for dialog id 999.
     */
    DatePickerDialog datepick = null;
    String jsonResultsv_sub = "";
    ProgressDialog pDialog8;
    String category_name = "", category_id = "", jsonResult7 = "";
    AlertDialog m_grp_dailog, m_grp_dailog_sub;
    String table_name_sub = "", jsonResultmed_sub = "";
    ProgressDialog pDialog7;
    /**
     * Set by the save handler to "1" when the Cr/Dr spinner shows exactly "Cr", and to "0" for any
     * other choice.
     */
    String str_cr_dr = "";
    //********* Get current Date
    private Calendar calendar;
    private int year, month, day;
    private JSONObject json;
    /**
     * Created fresh in the save handler just before the post task starts. doInBackground sends the
     * form through it.
     */
    private HTTPURLConnection service;

    /**
     * str_cat_id and str_sub_cat_id are copied from the id text views at save time. CategoryName
     * and CategoryId are overwritten for each parsed category row.
     */
    String str_sub_cat_id = "", str_cat_id = "", CategoryName = "", CategoryId = "";

    /**
     * Text views that hold the chosen salary category label and the ids as plain text. Save treats
     * empty id text as "not chosen", so these views are the only record of the selection.
     */
    TextView txt_cat_sub_cat, txt_sub_cat_id, txt_cat_id;
    /**
     * Set to "openingdate" before the picker opens. showDate branches on it.
     */
    String flag = "";
    /**
     * Built once when the activity object is created, so it uses whatever splash.ip_address holds
     * at that moment. The save post goes here.
     */
    private String path = "http://" + splash.ip_address + "/save_emp_master.php";
    ImageView img_add_new, img_add_new_adv;
    /**
     * Rows for the category spinner in the create-subcategory dialog. get_cat_List_spn clears it
     * before each fetch, so reopening the dialog does not duplicate rows.
     */
    List<StringWithTag> category_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap, adap_d;
    Spinner spn_cat;
    /**
     * table_name is the category name typed in the create-category dialog; it is URL-encoded in
     * place before sending. sel_cat_id is the category chosen in the create-subcategory spinner.
     */
    String table_name = "", sel_cat_id = "", jsonResultmed2 = "", jsonResultsv = "";
    TextView txt_cat_sub_cat_adv, txt_sub_cat_id_adv, txt_cat_id_adv;
    String str_sub_cat_id_adv = "", str_cat_id_adv = "";
    /**
     * str_sal_flg is "sal" or "adv" and tells the category and subcategory pickers which display
     * pair and id views to fill. str_salary is the salary box text at save time.
     */
    String str_sal_flg = "", str_salary = "";
    Spinner spn_cgroup;
    /**
     * sel_designation_id is the tag of the designation spinner's current row, sent as
     * str_designation_id. It stays "" until the spinner reports a selection.
     */
    String DesignationName = "", DesignationId = "", jsonResult9 = "", sel_designation_id = "";
    /**
     * Rows for the designation spinner. get_desig clears it before the fetch.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_master_exp);
        Intent intentOne_i = getIntent();
        // Read once here and kept for the post task's routing after save.
        from_flg = intentOne_i.getStringExtra("from_flg");
        txt_cat_id = findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = findViewById(R.id.lay_opening_date);

        lay_cat_sub_cat_adv = findViewById(R.id.lay_cat_sub_cat_adv);
        txt_cat_sub_cat_adv = findViewById(R.id.txt_cat_sub_cat_adv);
        txt_cat_id_adv = findViewById(R.id.txt_cat_id_adv);
        txt_sub_cat_id_adv = findViewById(R.id.txt_sub_cat_id_adv);
        img_add_new_adv = findViewById(R.id.img_add_new_adv);

        et_ledger_name = findViewById(R.id.et_ledger_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_country = findViewById(R.id.et_country);
        et_state = findViewById(R.id.et_state);
        et_city = findViewById(R.id.et_city);
        et_addressline1 = findViewById(R.id.et_addressline1);
        et_address_line2 = findViewById(R.id.et_address_line2);
        et_email = findViewById(R.id.et_email);

        et_opening_bal = findViewById(R.id.et_opening_bal);
        et_salary = findViewById(R.id.et_salary);

        et_bankacno = findViewById(R.id.et_bankacno);
        et_banknm = findViewById(R.id.et_banknm);
        et_bankIFSC = findViewById(R.id.et_bankIFSC);

        et_ledger_name_supply = findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = findViewById(R.id.et_contactperson_designation);

        spnPrefix = findViewById(R.id.spnPrefix);
        spn_cr_dr = findViewById(R.id.spn_cr_dr);
        spncc = findViewById(R.id.spncc);
        spn_crdr = findViewById(R.id.spn_crdr);
        spn_designation = findViewById(R.id.spn_designation);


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

        img_add_new = findViewById(R.id.img_add_new);

        lay_account_info = findViewById(R.id.lay_account_info);
        lay_date_opening = findViewById(R.id.lay_date_opening);
        lay_more = findViewById(R.id.lay_more);

        // Today's date seeds the picker. showDate gets month + 1 because Calendar months start at
        // 0, so a Calendar month of 2 is shown as 3. flag is still "" here, so the opening-date
        // text starts as today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);
        // Marks the salary pair as the target before the category popup opens, so both the
        // category tap and the later subcategory tap write to txt_cat_sub_cat, txt_cat_id and
        // txt_sub_cat_id.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_sal_flg = "sal";
                alert_cat();
            }
        });
        // Same popup as the salary pair, but "adv" sends both taps to the advance views instead.
        lay_cat_sub_cat_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_sal_flg = "adv";
                alert_cat();
            }
        });

        et_ledger_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke in the name box starts one autocomplete request. The text is
                // trimmed and URL-encoded first so spaces and ampersands cannot break the query
                // string; URLEncoder turns "Ram Kumar" into "Ram+Kumar".
                String city = et_ledger_name.getText().toString().trim();
                try {
                    // UTF-8 is always supported, so the catch only keeps the raw text in theory.
                    city = URLEncoder.encode(city, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(city);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        spn_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The row's tag is parsed as an int and turned back into text, so a tag "07" is
                // stored as "7". A tag that is not a number throws NumberFormatException here.
                StringWithTag s1 = (StringWithTag) parent.getItemAtPosition(position);
                int payid = Integer.parseInt(s1.tag.toString());
                sel_designation_id = Integer.toString(payid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without saving anything.
                finish();
            }
        });
        // The extra-details section starts hidden. btn_more shows it and btn_less hides it again,
        // and each button hides itself when pressed.
        lay_more.setVisibility(View.GONE);


        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both opening-date areas set the same flag and open the same picker.
                flag = "openingdate";
                setDate(view);


            }
        });


        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behavior as the other opening-date area, so a tap on either one updates
                // txt_date_opening.
                flag = "openingdate";
                setDate(view);


            }
        });


        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }
        });
        btn_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order: name, category id, then subcategory id. The first
                // failure shows a toast and nothing is sent. Only the name check moves the focus.
                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(EmployeeMaster_exp.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                } else if (txt_cat_id.getText().toString().trim().equals("")) {

                    Toast.makeText(EmployeeMaster_exp.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                }
                else if (txt_sub_cat_id.getText().toString().trim().equals("")) {

                    Toast.makeText(EmployeeMaster_exp.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Both values come from splash's stored login preferences and default to ""
                    // when missing.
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
                    // getSelectedItem is read straight off each spinner, so every one of these
                    // spinners must hold at least one item when Save is pressed.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    // Same source as OPening_bal, so Opning_Credit_Debit is the balance amount,
                    // not a Cr/Dr flag.
                    opening_credit_debit = et_opening_bal.getText().toString().trim();
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                    // The advance pair is not checked, so it can be sent empty.
                    str_cat_id_adv = txt_cat_id_adv.getText().toString().trim();
                    str_sub_cat_id_adv = txt_sub_cat_id_adv.getText().toString().trim();

                    String cr_dr = spn_cr_dr.getSelectedItem().toString();
                    str_salary = et_salary.getText().toString().trim();

                    // Only the exact text "Cr" maps to "1". "Dr", or any other label the spinner
                    // holds, maps to "0".
                    if (cr_dr.equals("Cr")) {
                        str_cr_dr = "1";
                    } else {
                        str_cr_dr = "0";
                    }
                    // A new connection helper is made for each save. The task then runs the post
                    // off the UI thread and reports back through success.
                    service = new HTTPURLConnection();
                    new PostDataToServer_save_customer().execute();
                }
            }
        });
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both add icons open the same chooser, which can create either a category or a
                // subcategory.
                alert_select();
            }
        });

        img_add_new_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });

        // The designation list is fetched once, when the screen is created. It is not refreshed
        // after a new category is added.
        get_desig();
    }

    public void get_desig() {
        // Cleared before the request so the rows added by ListDrwaer_for_pay_list replace, rather
        // than extend, an earlier list.
        pay_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // hotel_id is put into the query string as it stands, without URL encoding.
        String str = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id;
        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            // A new client per task; the request is a POST whose parameters all sit in the URL
            // query, with no body.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // If the request throws, jsonResult9 keeps its previous content and the parse
                // afterwards works on that.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is not used; the response is passed on through jsonResult9 instead.
            return null;
        }

        /**
         * Joins the response lines with no separators, so line breaks are dropped. That is
         * harmless for JSON. A read error stops the loop and returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, which is why the spinner is only touched from
            // here.
            ListDrwaer_for_pay_list();
        }

    }

    public void ListDrwaer_for_pay_list() {
        try {

            // An unparseable response is swallowed by the catch below, and the spinner keeps
            // whatever adapter it had.
            JSONObject jsonResponse1 = new JSONObject(jsonResult9);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            // An empty "result" array still installs an adapter, but an empty one, so the spinner
            // shows no designations and sel_designation_id keeps its old value.
            if (jsonMainNode1.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            } else {

                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");
                    // Each row keeps the display name and the id as its tag. The selection
                    // listener reads the tag back.
                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
                }
                adap_d = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }

        } catch (JSONException e) {

        }

    }

    public void alert_select() {
        // A chooser with two links, one for a new category and one for a new subcategory.
        final View dialogView = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = dialogView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = dialogView.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EmployeeMaster_exp.this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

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
        // Kept in cat_dailog so that a successful save in either create dialog can close this
        // chooser too. alert_cat also assigns cat_dailog, so whichever was opened last is the one
        // that gets dismissed.
        cat_dailog = dialogBuilder.create();
        cat_dailog.show();

    }

    public void alert_table_sub() {

        View layout = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);

        Button btn_reg_cls = layout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = layout.findViewById(R.id.btn_m_grp_save);
        // The field is reassigned each time the dialog opens, so later autocomplete results attach
        // to the newest input box.
        et_table_nm_sub = (AutoCompleteTextView) layout.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) layout.findViewById(R.id.spn_cat);
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // A Spinner reports its first row as selected once an adapter is set, so
                // sel_cat_id normally holds the first category's id until the user picks another.
                // The field is not cleared between dialogs.
                StringWithTag s1 = (StringWithTag) parent.getItemAtPosition(position);
                int payid = Integer.parseInt(s1.tag.toString());
                sel_cat_id = Integer.toString(payid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Posted to the view's queue so the focus and keyboard request run after the dialog view
        // is attached.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke sends a subcategory lookup with the encoded text, the same way
                // the name box does.
                String city = et_table_nm_sub.getText().toString().trim();
                try {
                    city = URLEncoder.encode(city, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto_sub(city);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alertDialogBuilder.setView(layout);
        // Back and outside taps do not close it; only the close button or a successful save
        // dismisses it.
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog_sub = alertDialogBuilder.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard state to undo the showSoftInput from opening, then closes
                // the dialog.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();

            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The subcategory name is checked first, then the category. Either failure shows a
                // centered toast and keeps the dialog open.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();

                    accessWebService_table_sub("0");
                }
            }
        });
        // The category fetch starts before the dialog is shown, and the spinner fills in when the
        // response arrives.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();

    }

    public void get_cat_List_spn() {
        // Cleared so that each opening of the dialog starts from an empty category list.
        category_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_sub_list();
        }

    }

    public void ListDrwaer_spn_sub_list() {
        try {

            // Parsing errors are swallowed, which leaves the spinner without an adapter.
            JSONObject jsonResponse1 = new JSONObject(jsonResult7);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            // An empty result installs no adapter, so no selection event fires and sel_cat_id
            // keeps its earlier value.
            if (jsonMainNode1.length() != 0) {

                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    category_id = jsonChildNode.optString("CategoryId");
                    category_name = jsonChildNode.optString("CategoryName");
                    // The category name is shown and its id is kept as the tag that the selection
                    // listener parses.
                    category_list.add(new StringWithTag(category_name, category_id, ""));
                }
                adap = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this, R.layout.spinner_item, category_list);
                spn_cat.setAdapter(adap);
            }

        } catch (JSONException e) {

        }

    }

    public void accessWebService_table_sub(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes the field in place, so after this call table_name_sub holds the encoded
            // form, for example "Bonus Pay" becomes "Bonus+Pay".
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");

        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sends the typed name, the hotel and user ids and the chosen category id as query
        // parameters.
        String str = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id=" + sel_cat_id;

        // Cleared before each request, so a failed request parses "" and lands in the catch, which
        // shows the failure toast.
        jsonResultsv_sub = "";
        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(new String[]{str});
    }


    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable progress dialog covers the screen until onPostExecute dismisses it.
            pDialog8 = new ProgressDialog(EmployeeMaster_exp.this);
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultsv_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the spinner goes away even when parsing fails.
            pDialog8.dismiss();

            ListDrwaer_for_save_menu_sub();
        }

    }

    public void ListDrwaer_for_save_menu_sub() {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            for (int i = 0; i < jsonMainNode1.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                // The server's "response" value decides the outcome. "X" means a duplicate, and
                // any other value is treated as saved.
                String response = jsonChildNode.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();


                } else {

                    // On success both the create dialog and the chooser held in cat_dailog are
                    // closed.
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Keeps the keyboard hidden for the activity window once the dialogs are gone.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }


            }

        } catch (JSONException e) {
            // Any parse failure, including the empty string from a failed request, ends here with
            // a retry message.
            Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save Sub Category, please try again");
            toast.show();
        }

    }

    public void accessWebService_for_menu_table_Auto_sub(String city) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // city arrives already URL-encoded from the text watcher.
        String str = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" +
                city + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // Stored for ListDrwaer_for_med_nameAuto_sub. When requests overlap, the last one
                // to finish wins, not the last one sent.
                jsonResultmed_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto_sub();
        }

    }

    public void ListDrwaer_for_med_nameAuto_sub() {
        try {

            // Builds the suggestion list from the "Name" of each row. A JSON error is swallowed
            // and leaves the old suggestions in place.
            JSONObject jsonResponse1 = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            String Name;
            String[] listContent = new String[jsonMainNode1.length()];
            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                Name = jsonChildNode.optString("Name");
                listContent[i] = Name;
                list.add(listContent[i]);
            }
            // The LinkedHashSet removes duplicate names, then the sort uses String order, where
            // uppercase comes before lowercase. ["beta","Alpha","beta"] becomes ["Alpha","beta"].
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
            Collections.sort(menu_list);
            // Overrides getView only to force black text on each suggestion row.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(EmployeeMaster_exp.this, android.R.layout.simple_spinner_item, menu_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1 the dropdown can show after a single typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String selected_name = parent.getItemAtPosition(position).toString().trim();
                    // Writing the picked name back triggers the text watcher again, which sends
                    // one more lookup for the full name.
                    et_table_nm_sub.setText(selected_name);
                }
            });

        } catch (JSONException e) {
        }

    }

    public void alert_table() {
        // Same shape as alert_table_sub, but for a new category name with no parent spinner.
        View layout = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);

        Button btn_reg_cls = layout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = layout.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) layout.findViewById(R.id.et_table_nm);
        // Posted so that focus and the keyboard are requested after the dialog view is attached.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke sends a category lookup with the trimmed, URL-encoded text.
                String city = et_table_nm.getText().toString().trim();
                try {
                    city = URLEncoder.encode(city, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(city);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog = alertDialogBuilder.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // Toggles the keyboard state to undo the opening request, then closes the dialog.
                m_grp_dailog.dismiss();

            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the name is checked; an empty name shows a centered toast and keeps the
                // dialog open.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    table_name = et_table_nm.getText().toString().trim();

                    // "0" is sent as table_id, which is the only value this screen passes.
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }

    public void accessWebService_table(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes the field in place, so table_name holds the encoded text after this call.
            table_name = URLEncoder.encode(table_name, "UTF-8");

        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String str = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&table_id=" + id;

        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{str});
    }


    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks the screen until the save response arrives.
            pDialog7 = new ProgressDialog(EmployeeMaster_exp.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the spinner goes away even if parsing fails.
            pDialog7.dismiss();

            ListDrwaer_for_save_menu();
        }

    }

    public void ListDrwaer_for_save_menu() {
        try {

            // A parse failure is swallowed here, so no toast appears and the create dialog stays
            // open.
            JSONObject jsonResponse1 = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            for (int i = 0; i < jsonMainNode1.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                // "X" reports a duplicate category. Any other response is treated as a save and
                // closes both dialogs.
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();


                } else {

                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(EmployeeMaster_exp.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    // Keeps the keyboard hidden for the activity window after the dialogs close.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }


            }

        } catch (JSONException e) {

        }

    }

    public void accessWebService_for_menu_table_Auto2(String city) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // city arrives already URL-encoded from the category text watcher.
        String str = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" +
                city + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultmed2 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }

    }

    public void ListDrwaer_for_med_nameAuto2() {
        try {

            // Suggestions come from each row's "Name". On a JSON error the old adapter stays.
            JSONObject jsonResponse1 = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            String Name;
            String[] listContent = new String[jsonMainNode1.length()];
            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                Name = jsonChildNode.optString("Name");
                listContent[i] = Name;
                list.add(listContent[i]);
            }
            // Duplicates are removed and the names sorted in String order before they are shown.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(EmployeeMaster_exp.this, android.R.layout.simple_spinner_item, menu_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions can appear after a single character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String selected_name = parent.getItemAtPosition(position).toString().trim();
                    // Setting the picked name fires the text watcher, which starts one more
                    // lookup.
                    et_table_nm.setText(selected_name);
                }
            });

        } catch (JSONException e) {
        }

    }

    public void accessWebService_for_menu_table_Auto(String city) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // The typed text is sent as LedgerName, scoped to the hotel, to suggest existing names.
        String str = "http://" + splash.ip_address + "/emp_exp_name_auto.php?LedgerName=" +
                city + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This lookup task is the only one that shuts down its client's connection manager
                // in finally, which releases its connections whether or not the request worked.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }

    }

    public void ListDrwaer_for_med_nameAuto() {
        try {

            // Suggestions are taken from each row's "LedgerName". A parse error keeps the old
            // suggestions.
            JSONObject jsonResponse1 = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            String LedgerName;
            String[] listContent = new String[jsonMainNode1.length()];
            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                LedgerName = jsonChildNode.optString("LedgerName");
                listContent[i] = LedgerName;
                list.add(listContent[i]);
            }
            // Duplicate names are dropped and the rest sorted, so each name shows once in String
            // order.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(EmployeeMaster_exp.this, android.R.layout.simple_spinner_item, menu_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String selected_name = parent.getItemAtPosition(position).toString().trim();
                    // Writing the chosen name triggers the name box's text watcher, which sends
                    // one more lookup.
                    et_ledger_name.setText(selected_name);
                }
            });

        } catch (JSONException e) {
        }

    }

    public void alert_cat() {
        // A fresh popup each time; lay_cats is rebound to this popup's container, so the rows
        // built later go into the popup that is showing.
        View layout = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
        lay_cats = layout.findViewById(R.id.lay_cats);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(true);
        // Replaces whatever cat_dailog held, so the category row's tap handler dismisses this
        // popup.
        cat_dailog = alertDialogBuilder.create();

        // The fetch starts before show, and rows appear in the open popup when the response is
        // parsed.
        get_cat_List();

        cat_dailog.show();
    }

    public void alert_sub_cat() {
        View layout = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);


        // Rebound on each opening so the subcategory rows land in the newest popup.
        lay_sub_cats = layout.findViewById(R.id.lay_sub_cats);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(true);
        subcat_dailog = alertDialogBuilder.create();

        // Started after create and before show, so subcategory_dialog already exists when a row's
        // tap handler dismisses it.
        get_sub_cat_List();

        subcat_dailog.show();
    }

    public void get_sub_cat_List() {
//***** Remove All Previous View
        lay_sub_cats.removeAllViews();
        String cat_id = "";
        // The category tap writes the id before it opens this popup, so this reads the category
        // just chosen for the salary or advance pair.
        if (str_sal_flg.equals("sal")) {
            cat_id = txt_cat_id.getText().toString().trim();
        } else {
            cat_id = txt_cat_id_adv.getText().toString().trim();
        }


        // The query filters by category id only; hotel_id is not sent.
        String str = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The raw subcategory response is stored for ListDrwaer_for_outlet_list.
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
        }

    }

    public void ListDrwaer_for_outlet_list() {
        try {

            // An empty or unparseable response adds no rows, so the popup opens empty.
            JSONObject jsonResponse1 = new JSONObject(jsonResult5);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            if (jsonMainNode1.length() != 0) {

                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");


                    // One row view per subcategory. txt_id keeps the id next to the name so the
                    // tap handler can read it back.
                    final View dialogView = getLayoutInflater().inflate(R.layout.item_view, null);

                    final TextView txt_name = (TextView) dialogView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) dialogView.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(dialogView);
                    // The captured final views belong to this iteration, so each tap reports its
                    // own row rather than the last parsed one.
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (str_sal_flg.equals("sal")) {
                                // Appends to the category label the category tap wrote, so
                                // "Salary" with "Basic" becomes "Salary : Basic". Each category
                                // tap resets the label to the plain name first.
                                String name = txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                                txt_cat_sub_cat.setText(name);
                                txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            } else {
                                String name = txt_cat_sub_cat_adv.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                                txt_cat_sub_cat_adv.setText(name);
                                txt_sub_cat_id_adv.setText(txt_id.getText().toString().trim());
                            }
                            // Closes the subcategory popup; the chosen ids stay in the text views
                            // until Save reads them.
                            subcat_dailog.dismiss();
                        }

                    });


                }
            }

        } catch (JSONException e) {

        }

    }

    public void get_cat_List() {

//***** Remove All Previous View
        lay_cats.removeAllViews();
        // Categories are fetched for the logged-in hotel, read from splash's preferences.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(new String[]{str});
    }

    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The raw category response is stored for ListDrwaer_spn_outlet_list.
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = null;
            response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_outlet_list();
        }

    }

    public void ListDrwaer_spn_outlet_list() {
        try {

            // An empty or unparseable response adds no rows, and the popup stays empty.
            JSONObject jsonResponse1 = new JSONObject(jsonResult6);
            JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");

            if (jsonMainNode1.length() != 0) {

                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");
                    // One row per category; the hidden-by-use txt_id keeps the id so the tap
                    // handler can read it.
                    final View dialogView = getLayoutInflater().inflate(R.layout.item_view, null);

                    final TextView txt_name = (TextView) dialogView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) dialogView.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(dialogView);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writes the plain category name and id into the pair chosen by
                            // str_sal_flg. This replaces any earlier "category : subcategory"
                            // label.
                            if (str_sal_flg.equals("sal")) {
                                txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                                txt_cat_id.setText(txt_id.getText().toString().trim());
                            } else {
                                txt_cat_sub_cat_adv.setText(txt_name.getText().toString().trim());
                                txt_cat_id_adv.setText(txt_id.getText().toString().trim());
                            }


                            // The category popup closes, then the subcategory popup opens. It
                            // reads the id just written above, so these three steps must stay in
                            // this order.
                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }

                    });
                }
            }

        } catch (JSONException e) {

        }

    }

    private void setDate(View view) {
        // The activity builds the dialog for id 999 once, through onCreateDialog, and shows the
        // same instance on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id that setDate asks for; any other id gets no dialog.
        if (id == 999) {
            // Opens on the date captured in onCreate, passing the zero-based month straight
            // through as the picker expects.
            return datepick = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * Chosen dates go only to the text view; year, month and day are not updated from the picker.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // the picker's month is zero-based
                    showDate(selectedYear, selectedMonth + 1, selectedDay);
                }
            };

    /**
     * Formats as day-month-year with no zero padding, so day 5 of month 3 gives "5-3-" followed by
     * the year. Both branches write the same text into txt_date_opening.
     */
    private void showDate(int year, int month, int day) {

        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }

    private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
        /**
         * Built fresh in each doInBackground from the fields the save handler filled.
         */
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // success was set on the worker thread in doInBackground and is read here on the UI
            // thread.
            if (success == 1) {
                Toast.makeText(EmployeeMaster_exp.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // "search" clears the name box that search_emp_exp holds as a static field, then
                // closes this screen; "closing_stock" just closes it.
                if (from_flg.equals("search")) {
                    search_emp_exp.et_cust_name.setText("");
                    finish();
                } else if (from_flg.equals("closing_stock")) {
                    finish();
                } else {
                    // Any other caller value opens home with frg_flag "emp_exp", then closes this
                    // screen.
                    Intent i = new Intent(EmployeeMaster_exp.this, home.class);
                    i.putExtra("frg_flag", "emp_exp");
                    startActivity(i);
                    finish();
                }
            } else if (success == -1) {
                Toast.makeText(EmployeeMaster_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                // Any code other than 1 or -1, such as 0, is reported as a duplicate name, and
                // focus returns to the name box.
                Toast.makeText(EmployeeMaster_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each key is the field name sent to path, so renaming a key changes what the server
            // receives.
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
            postDataParams.put("BirthDate", birthdate);
            postDataParams.put("AnniversaryDate", anniversar_date);
            postDataParams.put("Bank_AccountType", account_type);
            postDataParams.put("ContactPerson_Prefix", contactpref);

            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile", contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("str_cr_dr", str_cr_dr);
            // The designation id comes from the spinner's selection listener, not from the save
            // handler.
            postDataParams.put("str_designation_id", sel_designation_id);
            postDataParams.put("str_salary", str_salary);
            // The advance pair is sent even when empty, since Save does not check it.
            postDataParams.put("str_cat_id_adv", str_cat_id_adv);
            postDataParams.put("str_sub_cat_id_adv", str_sub_cat_id_adv);

            // Sends the form through the helper created just before this task was started.
            response = service.ServerData(path, postDataParams);
            // Set to -1 before parsing, so any exception below leaves the failure code in place.
            success = -1;
            try {
                // The reply is URL-decoded before parsing, so "+" becomes a space and "%xx"
                // escapes are turned back into characters. A missing "success" key throws
                // JSONException, which leaves success at -1.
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

    }

}
