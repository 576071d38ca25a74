/*
 * Edits an existing employee expense ledger record on a remote server: the record named by the
 * supplier_id intent extra is fetched, shown in the form, and posted back when the user saves.
 * Loading is chained: onCreate requests designations, and the record request runs only after that
 * list is bound, so the record's designation can be matched against the spinner adapter. Each
 * server call runs on an AsyncTask that stores the raw JSON in its own String field and then calls
 * a matching parser on the UI thread. Salary and salary-advance category pickers share the same
 * dialogs, and str_sal_flg decides which pair of TextViews a pick fills.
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
 * The fields act as the shared state. Click handlers and parsers write them on the UI thread. The
 * update task reads them in doInBackground, after the save click has filled them.
 */
public class modify_emp_exp  extends AppCompatActivity {

    /**
     * pDialog7 blocks input while a new category is saved, and pDialog8 does the same while a new
     * sub-category is saved. Each is created in its task's onPreExecute and dismissed before the
     * response is parsed.
     */
    ProgressDialog pDialog7,pDialog8;
    Spinner spnPrefix,spncc,spnccs,cprefix,spn_Bank_AccountType;
    Button btn_save,btn_more,btn_reg_cls,btn_less;
    /**
     * These are the main form inputs. Only et_ledger_name gets a suggestion adapter in this class;
     * the others are read as plain text when saving.
     */
    AutoCompleteTextView et_city,et_ledger_name,et_mobile,et_country,et_state,et_addressline1,et_address_line2,et_email;
    AutoCompleteTextView et_bankacno,et_banknm,et_bankIFSC,et_ledger_name_supply,et_mobile_contact,et_contactperson_designation;
    /**
     * Name inputs of the add-category and add-sub-category popups. They are reassigned each time a
     * popup is inflated, so the suggestion parsers always fill the popup opened most recently.
     */
    AutoCompleteTextView et_table_nm,et_table_nm_sub;
    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    EditText et_opening_bal,et_salary;

    /**
     * Written by the update task from the server's "success" value. 1 means modified, -1 means the
     * response could not be decoded or parsed, and any other number is reported as a duplicate
     * name.
     */
    int success = 0;
    /**
     * Holds the parsed body of the last update response.
     */
    private JSONObject json;
    /**
     * A new instance is created on every save click, just before the update task starts.
     */
    private HTTPURLConnection service;
    private Calendar calendar;
    /**
     * Today's date, taken in onCreate. month is zero-based as Calendar returns it, and these
     * values seed the date picker.
     */
    private int year,month,day;
    /**
     * Kept as fields so response parsers and row clicks can dismiss them. cat_dailog is assigned
     * by both alert_select and alert_cat, so a dismiss acts on whichever of the two was created
     * last.
     */
    AlertDialog m_grp_dailog,cat_dailog,subcat_dailog,m_grp_dailog_sub;
    /**
     * Each jsonResultN field receives the raw body of one request type and is read by the parser
     * called from that task's onPostExecute.
     */
    String jsonResult5 = "";
    Spinner spn_cr_dr;
    LinearLayout lay_more,lay_account_info,lay_date_opening;
    /**
     * These mirror the form values. They are filled once from the fetched record and again from
     * the widgets when the user saves.
     */
    String sel_cc_id= "", sel_cgrrp_id= "",sel_cdrd_id= "",cemail= "",supplier_id= "",hotel_id= "",ledger_name= "",country= "",state= "",contact_num= "";
    String city= "",addressline1= "",addressline2= "",GSTno= "";
    String user_id= "",bank_accountno="",opening_bal_amt= "",opening_credit_debit= "",opening_bal_date= "",AccountGroup= "";
    String bankname= "",IFSCno= "",account_sub_group= "";
    /**
     * jsonResult receives the record details and jsonResult6 the category list for the picker. The
     * other strings in this line are form values copied on save.
     */
    String jsonResult6 = "",jsonResult = "",OPening_bal= "",prefix= "",CountryCode= "",crdr= "",account_type= "",contactpref= "";
    String contacname= "",contactpnum= "",contactpdesgn= "",jsonResultmed = "";
    /**
     * Describes five capital letters, then four digits, then one capital letter.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Matcher matcher;
    /**
     * Set by onCreateDialog when the picker for id 999 is built.
     */
    DatePickerDialog datepick = null;
    Spinner spn_designation,spn_crdr,spn_cat,spn_cgroup;
    /**
     * flag is set to "openingdate" by both opening-date rows before the picker opens.
     * sel_designation_id holds the tag of the chosen designation and is posted as
     * str_designation_id.
     */
    String flag = "",sel_designation_id = "";
    /**
     * The update endpoint. It is built from splash.ip_address when the activity object is
     * constructed, so that value must already be set at that point.
     */
    private String path = "http://"+splash.ip_address+"/modify_emp_master.php";
    ImageView img_add_new,img_add_new_adv;
    LinearLayout lay_cat_sub_cat,lay_opening_date,lay_cat_sub_cat_adv;
    LinearLayout lay_sub_cats,lay_cats;
    TextView txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat,txt_cat_id_adv,txt_sub_cat_id_adv,txt_cat_sub_cat_adv;
    /**
     * adap backs the category spinner in the sub-category popup. adap_d backs the designation
     * spinner, and the record loader searches it to preselect the saved designation.
     */
    ArrayAdapter<StringWithTag> adap,adap_d;
    /**
     * "sal" routes category and sub-category picks to the salary TextViews. Any other value, such
     * as "adv", routes them to the salary-advance TextViews.
     */
    String str_sub_cat_id_adv = "",str_cat_id_adv = "",str_sal_flg = "",OpeningBalanceCrDr = "";
    //------- sub cat Data ---------
    String jsonResultsv_sub = "",category_name = "",category_id = "",jsonResult7 ="",table_name_sub= "";
    /**
     * sel_cat_id is the category chosen in the sub-category popup spinner. It keeps its value
     * across popups, so a later popup can pass validation before any new selection is made.
     */
    String jsonResultmed_sub = "",sel_cat_id = "",jsonResultsv = "",table_name= "",jsonResultmed2 = "";
    /**
     * "1" when the Cr/Dr spinner shows "Cr", otherwise "0". This matches the loader, which selects
     * position 0 for "1".
     */
    String str_cr_dr = "";
    /**
     * cat_id and the names come from the fetched record. str_cat_id and str_sub_cat_id are read
     * back from the id TextViews on save.
     */
    String SubCategoryName = "",SubCategoryId = "",sub_cat_name= "",cat_name= "",sub_cat_id= "",cat_id= "",str_sub_cat_id= "",str_cat_id= "";
    String CategoryName = "",CategoryId = "";

    /**
     * Backing list of the popup category spinner. It is cleared before each fetch so entries are
     * not duplicated.
     */
    List<StringWithTag> category_list = new ArrayList<StringWithTag>();
    /**
     * Salary-advance category values from the fetched record. They are shown in the advance
     * TextViews.
     */
    String SalaryAdvanceSubCatName = "",SalaryAdvanceCatName = "",SalaryAdvanceSubCatId= "",SalaryAdvanceCatId= "";
    String Salary= "",str_salary= "",Designation= "",DesignationName= "",DesignationId= "",jsonResult9 = "";

    /**
     * Backing list of the designation spinner. get_desig clears it before each fetch.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    /**
     * Binds the views, puts today's date on the opening-date label, wires every listener, and then
     * calls get_desig. That call starts the load chain that ends with the record being shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_emp_exp);
        // The record id sent to both the details request and the update post. It is appended to
        // the details URL without encoding.
        supplier_id = getIntent().getStringExtra("supplier_id");

        // The id TextViews hold the chosen category and sub-category ids for salary and for salary
        // advance. The save handler refuses to save while any of them is empty.
        txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = (LinearLayout) findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        lay_cat_sub_cat_adv = (LinearLayout) findViewById(R.id.lay_cat_sub_cat_adv);
        txt_cat_sub_cat_adv = (TextView) findViewById(R.id.txt_cat_sub_cat_adv);
        txt_cat_id_adv = (TextView) findViewById(R.id.txt_cat_id_adv);
        txt_sub_cat_id_adv = (TextView) findViewById(R.id.txt_sub_cat_id_adv);
        img_add_new_adv = (ImageView) findViewById(R.id.img_add_new_adv);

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
        et_salary = findViewById(R.id.et_salary);

        // Spinner entries come from the layout. On save they are read via
        // getSelectedItem().toString(), and the record loader selects prefix items by position 0,
        // 1 or 2.
        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
        spnccs = (Spinner) findViewById(R.id.spnccs);
        cprefix = (Spinner) findViewById(R.id.cprefix);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button) findViewById(R.id.btn_less);
        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);

        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);
        // Captures today's date once. The picker opens on it, because onDateSet's parameters
        // shadow these fields and leave them unchanged.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so one is added for display. For example, month index 2 is
        // shown as 3, giving a label such as "5-3-" followed by the year.
        showDate(year, month+1, day);


        spn_designation = (Spinner) findViewById(R.id.spn_designation);

        // Both add icons open the same menu, so a category or sub-category can be created from the
        // salary section or the advance section.
        img_add_new.setOnClickListener(new View.OnClickListener() {
                                           public void onClick(View v) {
            alert_select();
           }
       });

        img_add_new_adv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert_select();
            }
        });



        // Leaves the screen without posting anything.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
                                               public void onClick(View v) {

                                                   finish();
            }
        });

        // btn_more and btn_less swap visibility so exactly one of them shows while lay_more is
        // toggled.
        btn_more.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
            lay_more.setVisibility(View.VISIBLE);
            btn_less.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
           }
       });

        btn_less.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
            lay_more.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
            btn_less.setVisibility(View.GONE);
           }
       });


        // The flag must be set before alert_cat runs, because the category and sub-category row
        // clicks read it to decide which labels and ids to fill.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                str_sal_flg = "sal";
                alert_cat();
            }
        });

        lay_cat_sub_cat_adv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                str_sal_flg = "adv";
                alert_cat();
            }
        });

        // Every text change fires a suggestion request with the trimmed, URL-encoded name. For
        // example, "ram k" is sent as "ram+k". The loader's setText also triggers this watcher.
        et_ledger_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = et_ledger_name.getText().toString().trim();
                try {
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Each call starts a separate task. The adapter is replaced by whichever response
                // is parsed last.
                accessWebService_for_menu_table_Auto(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });



        // Both opening-date rows set the same flag and open the same picker dialog.
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
                                                   public void onClick(View v) {
            flag = "openingdate";
            setDate(v);
           }
       });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
            flag = "openingdate";
            setDate(v);
           }
       });

        // When an adapter is set, the spinner reports its first item as selected. As a result,
        // sel_designation_id gets that item's id even if the user never touches the spinner.
        spn_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed as an int and turned back into text, so "07" becomes "7". A
                // tag that is not numeric throws NumberFormatException.
                Integer swap_id = Integer.parseInt(s.tag.toString());
                sel_designation_id = Integer.toString(swap_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });



        // Checks run in order and stop at the first failure: name, then salary category, salary
        // sub-category, advance category and advance sub-category. Only when all pass are values
        // copied and the post started.
        btn_save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Only the name check moves focus. The id checks show a message only, since those
                // values are picked through dialogs.
                if(et_ledger_name.getText().toString().trim().equals("")){
                    Toast.makeText(modify_emp_exp.this,"Please Enter name",Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }

                else if(txt_cat_id.getText().toString().trim().equals("")){
                    Toast.makeText(modify_emp_exp.this,"Please Select Category",Toast.LENGTH_SHORT).show();
                }
                else if(txt_sub_cat_id.getText().toString().trim().equals("")){
                    Toast.makeText(modify_emp_exp.this,"Please Select Sub Category",Toast.LENGTH_SHORT).show();
                }
                else if(txt_cat_id_adv.getText().toString().trim().equals("")){
                    Toast.makeText(modify_emp_exp.this,"Please Select Salary Advance Category",Toast.LENGTH_SHORT).show();
                }
                else if(txt_sub_cat_id_adv.getText().toString().trim().equals("")){
                    Toast.makeText(modify_emp_exp.this,"Please Select Salary Advance Sub Category",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Hotel and login ids come from the shared login preferences at save time.
                    // They replace the hotel_id value the record loader set.
                    hotel_id = splash.loginPreferences.getString("hotel_id","");
                    user_id = splash.loginPreferences.getString("login_id","");
                    ledger_name = et_ledger_name.getText().toString().trim();
                    contact_num = et_mobile.getText().toString().trim();
                    country = et_country.getText().toString().trim();
                    state = et_state.getText().toString().trim();
                    city = et_city.getText().toString().trim();
                    addressline1 = et_addressline1.getText().toString().trim();
                    addressline2 = et_address_line2.getText().toString().trim();
                    cemail = et_email.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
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
                    // The ids are read from the hidden TextViews rather than from fields, because
                    // picker row clicks write only to these views.
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                    str_cat_id_adv = txt_cat_id_adv.getText().toString().trim();
                    str_sub_cat_id_adv = txt_sub_cat_id_adv.getText().toString().trim();

                    // Only the exact text "Cr" maps to "1". Any other selection, such as "Dr",
                    // maps to "0".
                    String str_spn_cr_dr = spn_cr_dr.getSelectedItem().toString();
                    str_salary = et_salary.getText().toString().trim();


                    if(str_spn_cr_dr.equals("Cr")){
                        str_cr_dr = "1";
                    }else{
                        str_cr_dr = "0";
                    }

                    // GSTno is not read from any widget here. It is posted with whatever value the
                    // fetched record gave it, or "" if no record was parsed.
                    service = new HTTPURLConnection();
                    new PostDataToServer_update_supplier().execute();
                }
            }
        });

        // Starts the chain: designations load first, then ListDrwaer_for_pay_list requests the
        // record details.
        get_desig();



    }//onCreate End..

    public void get_desig(){
        // Clearing first keeps a repeated call from appending a second copy of the designations.
        pay_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        // hotel_id is appended to the query without URL encoding.
        String url = "http://"+splash.ip_address+"/get_all_desig_spn.php?hotel_id="+hotel_id;

        new JsonReadTask_for_pay_List().execute(url);
    }

    /**
     * Parses jsonResult9 into StringWithTag items, using the display name and the id as tag, and
     * binds a new adapter to spn_designation. get_supplier_details is then called on the success
     * path and also on JSONException. This means the record still loads when the designation
     * response is empty or not valid JSON.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result still gets an adapter, so adap_d is not null when the record loader
            // searches it.
            if(jsonMainNode.length() == 0){
                pay_list.clear();

                adap_d = new ArrayAdapter<StringWithTag>(modify_emp_exp.this,R.layout.spinner_item,pay_list);
                spn_designation.setAdapter(adap_d);
            }
            else{
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");

                    // The second argument becomes the tag that the spinner listener parses into
                    // sel_designation_id.
                    pay_list.add(new StringWithTag(DesignationName, DesignationId,""));

                }

                adap_d = new ArrayAdapter<StringWithTag>(modify_emp_exp.this,R.layout.spinner_item,pay_list);
                spn_designation.setAdapter(adap_d);
            }
            // Runs after setAdapter so the record loader can match the saved designation against
            // adap_d.
            get_supplier_details();
        }
        catch (JSONException e) {
            get_supplier_details();
        }

    }

    /**
     * Shows a cancelable menu with two entries that open the add-category or add-sub-category
     * popup. It is stored in cat_dailog, so a successful save can close this menu together with
     * the popup.
     */
    public void alert_select() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);

        final TextView txt_add_cat = (TextView)view.findViewById(R.id.txt_add_cat);
        final TextView txt_add_subcat = (TextView)view.findViewById(R.id.txt_add_subcat);

        builder.setView(view);
        builder.setCancelable(true);
        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert_table();
            }
        });
        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert_table_sub();
            }
        });
        cat_dailog = builder.create();
        cat_dailog.show();
    }

    //---------------- Sub Category Pop up ----------------

    public void alert_table_sub() {

        // Builds the non-cancelable add-sub-category popup. It has a name box with suggestions, a
        // category spinner filled from the server, and save and close buttons.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);

        final Button close = (Button) view.findViewById(R.id.btn_reg_cls);
        final Button save = (Button) view.findViewById(R.id.btn_m_grp_save);

        et_table_nm_sub = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);
        // spn_cat is replaced on every open. ListDrwaer_spn_sub_list binds its adapter to
        // whichever spinner is current when the response arrives.
        spn_cat = (Spinner) view.findViewById(R.id.spn_cat);

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                Integer swap_id = Integer.parseInt(s.tag.toString());
                // Same int round trip as the designation spinner: "012" becomes "12", and a
                // non-numeric tag throws NumberFormatException.
                sel_cat_id = Integer.toString(swap_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Posting defers focus and keyboard until the view is attached. Requested immediately, the
        // keyboard request could be ignored.
        et_table_nm_sub.post(new Runnable(){

            public void run() {

                et_table_nm_sub.requestFocus();
                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                mgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);

            }});

        // Each text change requests sub-category name suggestions for the encoded text.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_table_nm_sub.getText().toString().trim();
                try {
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto_sub(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(view);
        // The popup ignores Back and outside touches, so it closes only through its close button
        // or a successful save.
        builder.setCancelable(false);
        m_grp_dailog_sub = builder.create();

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, which here hides the keyboard opened
                // when the popup appeared.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sub-category name is checked first and the category second. A category left
                // from an earlier popup counts as selected.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    // The name is copied into table_name_sub, which accessWebService_table_sub
                    // encodes in place before building the URL.
                    accessWebService_table_sub(String.valueOf("0"));
                }
            }
        });

        // The category fetch starts after the spinner listener is set, so binding the adapter
        // updates sel_cat_id with the first category.
        get_cat_List_spn();

        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    public void get_cat_List_spn() {

        // Clearing prevents duplicates when the popup is opened again.
        category_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_spn_cat_list().execute(url);
    }

    /**
     * Fills category_list from jsonResult7 and binds it to the current spn_cat. With an empty
     * result no adapter is set, and parse errors are ignored, leaving the spinner as it was.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    category_id = jsonChildNode.optString("CategoryId");
                    category_name = jsonChildNode.optString("CategoryName");

                    category_list.add(new StringWithTag(category_name, category_id,""));

                }

                adap = new ArrayAdapter<StringWithTag>(modify_emp_exp.this,R.layout.spinner_item,category_list);
                spn_cat.setAdapter(adap);


            }
        }
        catch (JSONException e) {
        }

    }

    /**
     * Encodes table_name_sub in place and sends it with hotel, user and category ids as query
     * parameters. For example, "Petty cash" is sent as "Petty+cash". The ids are appended without
     * encoding.
     */
    public void accessWebService_table_sub(String id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub+"&hotel_id="+hotel_id+"&user_id="+user_id+"&cat_id="+sel_cat_id;

        new JsonReadTask_for_save_menu_sub().execute(url);
    }

    /**
     * Reads each "response" value. "X" means the sub-category already exists and the popup stays
     * open. Any other value counts as saved and closes the popup and the menu. A message is shown
     * for each array element.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String nodeName = jsonChildNode.optString("response");

                if (nodeName.equals("X")) {
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Forces the keyboard hidden after the dialogs close, since the popup had
                    // shown it.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The id argument is the already encoded text from the watcher and is placed into the name
     * parameter.
     */
    public void accessWebService_for_menu_table_Auto_sub(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+"/subcat_exp_auto.php?name="+id+"&hotel_id="+hotel_id;

        new JsonReadTask_for_med_nameAuto_sub().execute(url);
    }

    /**
     * Builds the sub-category suggestion list from the "Name" values of jsonResultmed_sub.
     * Duplicates are removed while keeping first-seen order, then the list is sorted; for example,
     * Tea, Rent, Tea becomes Rent, Tea. A new adapter replaces the old one on every response.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] product_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                product_name[i] = jsonChildNode.optString("Name");
                menu_list.add(product_name[i]);

            }

            List<String> unique_list = new ArrayList(new LinkedHashSet(menu_list));

            Collections.sort(unique_list);

            // getView forces black text on each shown row and leaves the framework's default look
            // otherwise.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unique_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView v = (TextView) view.findViewById(android.R.id.text1);
                    v.setTextColor(Color.BLACK);
                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, suggestions show once a single character is typed.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = parent.getItemAtPosition(position).toString().trim();
                    // Setting the chosen text fires the watcher again, so one more suggestion
                    // request follows each pick.
                    et_table_nm_sub.setText(selected);
                }
            });
        } catch (JSONException e) {
        }
    }


    //--------------- END ----------------------



    public void alert_table() {

        // Builds the non-cancelable add-category popup. It has a name box with suggestions and
        // save and close buttons, and works like the sub-category popup without the category
        // spinner.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);


        final Button close = (Button) view.findViewById(R.id.btn_reg_cls);
        final Button save = (Button) view.findViewById(R.id.btn_m_grp_save);

        et_table_nm = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);

        // Focus and keyboard are requested after the view is attached, as in the sub-category
        // popup.
        et_table_nm.post(new Runnable(){

            public void run() {

                et_table_nm.requestFocus();
                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                mgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);

            }});

        // Each text change requests category name suggestions for the encoded text.
        et_table_nm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_table_nm.getText().toString().trim();
                try {
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        m_grp_dailog = builder.create();

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggling hides the keyboard that the popup opened on show.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty or blank name is rejected. Otherwise the trimmed name is saved with
                // table id "0".
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table(String.valueOf("0"));
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Encodes table_name in place and posts name, hotel, user and table_id as query parameters.
     * From the save button, table_id is always "0".
     */
    public void accessWebService_table(String id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name+"&hotel_id="+hotel_id+"&user_id="+user_id+"&table_id="+id;

        new JsonReadTask_for_save_menu().execute(url);
    }

    /**
     * Mirrors the sub-category save result. "X" reports an existing category and keeps the popup.
     * Any other value closes the popup and the menu and reports success, once per array element.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String nodeName = jsonChildNode.optString("response");

                if (nodeName.equals("X")) {
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_emp_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    // Keeps the keyboard hidden once the dialogs are gone.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the encoded text as the name parameter for category suggestions.
     */
    public void accessWebService_for_menu_table_Auto2(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+"/cat_exp_auto.php?name="+id+"&hotel_id="+hotel_id;

        new JsonReadTask_for_med_nameAuto2().execute(url);
    }

    /**
     * Builds category suggestions from the "Name" values of jsonResultmed2. It removes duplicates,
     * sorts, and binds a new adapter with black row text to et_table_nm.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] product_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                product_name[i] = jsonChildNode.optString("Name");
                menu_list.add(product_name[i]);

            }

            List<String> unique_list = new ArrayList(new LinkedHashSet(menu_list));

            // Sorting follows String.compareTo, so capitals come before lowercase: "Zinc" sorts
            // ahead of "apple".
            Collections.sort(unique_list);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unique_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView v = (TextView) view.findViewById(android.R.id.text1);
                    v.setTextColor(Color.BLACK);
                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = parent.getItemAtPosition(position).toString().trim();
                    // Setting the picked suggestion triggers one more suggestion request through
                    // the watcher.
                    et_table_nm.setText(selected);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the category picker and requests its rows. The dialog is shown before the response
     * arrives, so rows appear in it later. It replaces cat_dailog, which the row clicks dismiss.
     */
    public void alert_cat() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);

        lay_cats = (LinearLayout) view.findViewById(R.id.lay_cats);

        builder.setView(view);
        builder.setCancelable(true);
        cat_dailog = builder.create();

        // get_cat_List clears lay_cats, so it must run after lay_cats is taken from the new view.
        get_cat_List();

        cat_dailog.show();
    }

    /**
     * Opens the sub-category picker for the category just chosen. Rows are added when the fetch
     * returns.
     */
    public void alert_sub_cat() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);

        lay_sub_cats = (LinearLayout) view.findViewById(R.id.lay_sub_cats);

        builder.setView(view);
        builder.setCancelable(true);
        subcat_dailog = builder.create();

        get_sub_cat_List();

        subcat_dailog.show();
    }


    /**
     * Picks the category id from the salary or advance TextView by str_sal_flg. The category row
     * click has just written that id. The id is appended to the URL without encoding.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();

        String cat_id = "";
        if(str_sal_flg.equals("sal")){
            cat_id = txt_cat_id.getText().toString().trim();
        }
        else{
            cat_id = txt_cat_id_adv.getText().toString().trim();
        }

        String url = "http://"+splash.ip_address+"/get_subcates_from_cat.php?cat_id="+cat_id;

        new JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Adds one row per sub-category to lay_sub_cats. The SubCategoryId and SubCategoryName fields
     * are overwritten on every pass, so each row's click handler reads the row's own txt_id and
     * txt_name instead. An empty result or a parse error leaves the dialog empty.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");

                    View view = getLayoutInflater().inflate(R.layout.item_view, null);

                    final TextView txt_name = (TextView)view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView)view.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(view);

                    txt_name.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // The label already holds the category name from the category click,
                            // so the sub-category is appended. For example, "Food" and a tap on
                            // "Tea" gives "Food : Tea".
                            if(str_sal_flg.equals("sal")){
                                String sub_data=txt_cat_sub_cat.getText().toString().trim();
                                sub_data = sub_data+" : "+txt_name.getText().toString().trim();
                                txt_cat_sub_cat.setText(sub_data);
                                txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            }
                            else{
                                String sub_data=txt_cat_sub_cat_adv.getText().toString().trim();
                                sub_data = sub_data+" : "+txt_name.getText().toString().trim();
                                txt_cat_sub_cat_adv.setText(sub_data);
                                txt_sub_cat_id_adv.setText(txt_id.getText().toString().trim());
                            }


                            // If the dialog is dismissed without a tap, the label keeps only the
                            // category name and the sub-category id TextView keeps its earlier
                            // value.
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }
        }
        catch (JSONException e) {
        }

    }


    public void get_cat_List() {
        // Clearing the layout avoids stacking rows from an earlier fetch.
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_spn_outlet_list().execute(url);

    }




    /**
     * Adds one tappable row per category to lay_cats. A tap replaces the salary or advance label
     * with the category name alone and stores its id. It then closes this dialog and opens the
     * sub-category picker, which reads that id.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    View view = getLayoutInflater().inflate(R.layout.item_view, null);

                    final TextView txt_name = (TextView)view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView)view.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(view);

                    txt_name.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            if(str_sal_flg.equals("sal")){
                                // Replacing the whole label drops any earlier " : sub-category"
                                // suffix before the new sub-category is appended.
                                txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                                txt_cat_id.setText(txt_id.getText().toString().trim());
                            }
                            else{
                                txt_cat_sub_cat_adv.setText(txt_name.getText().toString().trim());
                                txt_cat_id_adv.setText(txt_id.getText().toString().trim());
                            }

                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }
                    });
                }
            }
        }
        catch (JSONException e) {
        }

    }

    /**
     * Requests ledger-name suggestions for the encoded text, scoped to the logged-in hotel.
     */
    public void accessWebService_for_menu_table_Auto(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+"/emp_exp_name_auto.php?LedgerName="+id+"&hotel_id="+hotel_id;

        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    /**
     * Builds ledger-name suggestions from the "LedgerName" values of jsonResultmed. It removes
     * duplicates, sorts, and binds a new black-text adapter to et_ledger_name.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] product_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                product_name[i] = jsonChildNode.optString("LedgerName");
                menu_list.add(product_name[i]);

            }

            List<String> unique_list = new ArrayList(new LinkedHashSet(menu_list));

            Collections.sort(unique_list);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unique_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView v = (TextView) view.findViewById(android.R.id.text1);
                    v.setTextColor(Color.BLACK);
                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = parent.getItemAtPosition(position).toString().trim();
                    // Filling the name from a suggestion fires the watcher and one more request.
                    et_ledger_name.setText(selected);
                }
            });
        } catch (JSONException e) {
        }
    }



    //----------------------END------------------


    private void get_supplier_details(){
        // Called only from ListDrwaer_for_pay_list, so the designation adapter is already bound,
        // or the designation parse has failed, when this request starts.
        String url = "http://"+splash.ip_address+"/get_emp_exp_details.php?"+"supplier_id="+supplier_id;
        new JsonReadTask_for_supplier_details().execute(url);
    }

    /**
     * The view parameter is not read. showDialog(999) makes the activity call onCreateDialog once
     * and then reuse that managed dialog on later opens.
     */
    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        showDialog(999);
    }

    /**
     * Only id 999 builds a dialog; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:

                // The picker starts on onCreate's date, and its month argument is zero-based like
                // Calendar.MONTH.
                datepick = new DatePickerDialog(this, myDateListener, year, month, day);

                return datepick;
        }
        return null;

    }


    /**
     * Adds one to the zero-based month before formatting. Picking month index 11 writes 12.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            showDate(year, month+1, day);
        }
    };

    /**
     * Both branches write the same day-month-year text without zero padding. For example, day 9
     * and month 1 give "9-1-" followed by the year, so the output does not depend on flag.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("openingdate")){
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else{
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }

    /**
     * For each element of the details result, copies every server value into its field and fills
     * the widgets. If several elements arrive, the last one wins. Prefixes map "Mr" to position 0,
     * "Mrs" to 1 and any other value, including "", to 2. The designation is matched by display
     * text against adap_d.
     */
    private void ListDrawer_for_supplier_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length() !=0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    prefix = jsonChildNode.optString("LedgerPrefix");
                    ledger_name = jsonChildNode.optString("LedgerName");
                    country = jsonChildNode.optString("Country");
                    state = jsonChildNode.optString("State");
                    city = jsonChildNode.optString("City");
                    addressline1 = jsonChildNode.optString("Address_line1");
                    addressline2 = jsonChildNode.optString("Address_line2");
                    CountryCode = jsonChildNode.optString("CountryCode");
                    contact_num = jsonChildNode.optString("MobileNo");
                    hotel_id = jsonChildNode.optString("HotelID");
                    cemail = jsonChildNode.optString("EmailId");
                    GSTno = jsonChildNode.optString("GSTNo");
                    bank_accountno = jsonChildNode.optString("Bank_AccountNo");
                    bankname = jsonChildNode.optString("Bank_Name");
                    IFSCno = jsonChildNode.optString("IFSC_Code");
                    opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                    opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                    opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                    AccountGroup = jsonChildNode.optString("AccountGroup");
                    account_sub_group = jsonChildNode.optString("AccountSubGroup");
                    contactpref = jsonChildNode.optString("ContactPerson_Prefix");
                    contacname = jsonChildNode.optString("ContactPerson_Name");
                    contactpnum = jsonChildNode.optString("ContactPerson_Mobile");
                    contactpdesgn = jsonChildNode.optString("ContactPerson_Designation");

                    cat_id = jsonChildNode.optString("SupplierCategoryId");
                    sub_cat_id = jsonChildNode.optString("SupplierSubCategoryId");
                    cat_name = jsonChildNode.optString("SupplierCategoryName");
                    sub_cat_name = jsonChildNode.optString("SupplierSubCategoryName");

                    OpeningBalanceCrDr = jsonChildNode.optString("OpeningBalanceCrDr");

                    Designation = jsonChildNode.optString("Designation");
                    Salary = jsonChildNode.optString("Salary");
                    SalaryAdvanceCatId = jsonChildNode.optString("SalaryAdvanceCatId");
                    SalaryAdvanceSubCatId = jsonChildNode.optString("SalaryAdvanceSubCatId");
                    SalaryAdvanceCatName = jsonChildNode.optString("SalaryAdvanceCatName");
                    SalaryAdvanceSubCatName = jsonChildNode.optString("SalaryAdvanceSubCatName");


                    //----------------------Set Data--------------------------------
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
                    // The server's date text replaces today's date exactly as received, with no
                    // reformatting.
                    txt_date_opening.setText(opening_bal_date);
                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);
                    et_salary.setText(Salary);

                    if(prefix.equals("Mr")){
                        spnPrefix.setSelection(0);
                    }
                    else if(prefix.equals("Mrs")){
                        spnPrefix.setSelection(1);
                    }
                    else{
                        spnPrefix.setSelection(2);
                    }
                    if(contactpref.equals("Mr")){
                        cprefix.setSelection(0);
                    }
                    else if(contactpref.equals("Mrs")){
                        cprefix.setSelection(1);
                    }
                    else{
                        cprefix.setSelection(2);
                    }
                    et_opening_bal.setText(opening_bal_amt);

                    txt_cat_id.setText(cat_id);
                    txt_sub_cat_id.setText(sub_cat_id);
                    // The labels are rebuilt as "category : sub-category". Empty names still show
                    // the " : " separator.
                    txt_cat_sub_cat.setText(cat_name+" : "+sub_cat_name);

                    txt_cat_id_adv.setText(SalaryAdvanceCatId);
                    txt_sub_cat_id_adv.setText(SalaryAdvanceSubCatId);
                    txt_cat_sub_cat_adv.setText(SalaryAdvanceCatName+" : "+SalaryAdvanceSubCatName);

                    // Only "1" selects position 0 ("Cr" on save). Any other value, including "",
                    // selects position 1.
                    if(OpeningBalanceCrDr.equals("1")){
                        spn_cr_dr.setSelection(0);
                    }
                    else{
                        spn_cr_dr.setSelection(1);
                    }

                    // Compares the trimmed Designation with each item's toString(), which is the
                    // text ArrayAdapter shows. A match selects that row, and the listener then
                    // updates sel_designation_id. Any exception, including a null adap_d, is
                    // ignored, leaving the default selection.
                    try{
                        for(int k = 0; k < adap_d.getCount(); k++){
                            if(Designation.trim().equals(adap_d.getItem(k).toString())){
                                spn_designation.setSelection(k);
                                break;
                            }
                        }
                    }
                    catch (Exception e){

                    }

                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }




    //-----------------------------------------------------------------POST DATA TO SERVER-------------------------------------------------------------
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {
        /**
         * Form values to post, keyed by the names the update endpoint reads.
         */
        HashMap<String, String> postDataParams;
        String response ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // 1 shows success, opens home with frg_flag "emp_exp" and closes this screen. -1
            // reports a connection problem. Any other value reports a duplicate name and refocuses
            // the name box.
            if(success == 1){
                Toast.makeText(modify_emp_exp.this,"Modified Successfully",Toast.LENGTH_SHORT).show();
                Intent lgn1 = new Intent(getApplicationContext(), home.class);
                lgn1.putExtra("frg_flag","emp_exp");
                startActivity(lgn1);
                finish();
            }
            else if(success == -1){
                Toast.makeText(modify_emp_exp.this,"Unable to Connect",Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(modify_emp_exp.this,"This Name is Already Exist",Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the UI thread and reads only fields that the save click set just before
            // execute.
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
            postDataParams.put("Bank_AccountNo",bank_accountno);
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
            // supplierid tells the server which record to modify.
            postDataParams.put("supplierid", supplier_id);
            postDataParams.put("str_cr_dr",str_cr_dr);


            postDataParams.put("str_designation_id", sel_designation_id);
            postDataParams.put("str_salary", str_salary);


            postDataParams.put("str_cat_id_adv", str_cat_id_adv);
            postDataParams.put("str_sub_cat_id_adv", str_sub_cat_id_adv);

            // The reply is URL-decoded as UTF-8 and parsed. A JSONException, which includes a
            // missing "success" key, or a decoding error sets success to -1.
            response = service.ServerData(path, postDataParams);

            try {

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
    //---------------------------------------------------------END----------------------------------------------

    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {

        /**
         * Fetches the designation list. Like every read task here, it leaves its result in a field
         * instead of returning it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The whole URL, query string included, goes in the POST line with an empty body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a network error jsonResult9 keeps its previous value, initially "". The
                // parser then hits a JSONException and continues to get_supplier_details.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                // Shutting the connection manager releases this client's connections whether or
                // not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Concatenates lines without separators, which keeps JSON valid. On a read error the text
         * read so far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // The result argument is null because doInBackground returns null, so the parser reads
            // jsonResult9 instead.
            ListDrwaer_for_pay_list();
        }

    }

    //---------------- Get Category ---------

    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {

        /**
         * Fetches categories for the sub-category popup spinner.
         */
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
                // If the request fails, jsonResult7 keeps its last value, and the parser rebinds
                // or ignores it.
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Line-joining reader, the same as in the other tasks.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Binds the categories to the spinner in the popup that is currently open.
            ListDrwaer_spn_sub_list();
        }

    }

    //------------------- Save Table Data -----------

    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {

        /**
         * Saves a new sub-category while a non-cancelable progress dialog blocks the screen.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog8 = new ProgressDialog(modify_emp_exp.this);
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
                // On failure jsonResultsv_sub keeps its previous body, so the parser reports that
                // earlier outcome.
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Reads the whole reply into one line.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // The progress dialog is dismissed before parsing, so it closes even when parsing
            // shows an error message.
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }

    }

    //---------------- Auto Get Table Method ---------

    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {

        /**
         * Fetches sub-category name suggestions for the popup's name box.
         */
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
                // Each keystroke's task writes this field. The parser reads whatever value is
                // there when it runs.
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

        /**
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Rebuilds the suggestion adapter on et_table_nm_sub.
            ListDrwaer_for_med_nameAuto_sub();
        }

    }


    //------------------- Save Table Data -----------

    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        /**
         * Saves a new category while pDialog7 blocks the screen.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog7 = new ProgressDialog(modify_emp_exp.this);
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
                // A failed request leaves jsonResultsv unchanged, and the parser acts on that
                // value.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Reads the whole reply into one line.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Closes the progress dialog first, then handles the duplicate or success reply.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }

    }


    //---------------- Auto Get Table Method ---------

    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {

        /**
         * Fetches category name suggestions for the add-category popup.
         */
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
                // Each request overwrites jsonResultmed2 when it finishes.
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Rebuilds the suggestion adapter on et_table_nm.
            ListDrwaer_for_med_nameAuto2();
        }

    }




    //----------------- Sub Category Get ------------

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

        /**
         * Fetches the sub-categories of the chosen category for the sub-category picker.
         */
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
                // A failed request leaves jsonResult5 as it was, so the picker can show the
                // previous category's rows.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Adds tappable rows to lay_sub_cats in the picker that is currently open.
            ListDrwaer_for_outlet_list();
        }

    }

    //---------------- Get Category ---------

    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

        /**
         * Fetches the hotel's categories for the category picker dialog.
         */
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
                // A failed request leaves jsonResult6 as it was, and the picker shows those older
                // rows.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Adds tappable rows to lay_cats in the open picker.
            ListDrwaer_spn_outlet_list();
        }

    }

    //---------------- Auto Get Table Method ---------

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        /**
         * Fetches ledger-name suggestions for the main name box.
         */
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
                // Every keystroke starts one of these tasks, and each overwrites jsonResultmed on
                // completion.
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

        /**
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Rebuilds the suggestion adapter on et_ledger_name.
            ListDrwaer_for_med_nameAuto();
        }

    }

    //--------- Get Supplier Details ----------
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {

        /**
         * Fetches the record being edited. It is the last step of the load chain started in
         * onCreate.
         */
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
                // On a network error jsonResult stays "". The loader's JSONException is caught and
                // printed, and the form keeps its defaults.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Joins response lines without separators.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {

            // Fills the form from jsonResult and preselects the saved designation in adap_d.
            ListDrawer_for_supplier_details();
        }

    }


}
