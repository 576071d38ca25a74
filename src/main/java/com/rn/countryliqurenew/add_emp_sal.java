/*
 * Salary entry screen: the user picks an employee, a salary month, a payment account and paymode
 * and an expense category and sub category, then types attendance, extras and deductions, and the
 * screen posts one salary record to save_emp_sal.php. Text watchers on the salary inputs all call
 * salary_calculate, which derives per-day pay, total salary, total payable and balance carried
 * forward into read-only views; the save task sends those view texts rather than separate numbers.
 * Each lookup runs as an AsyncTask that writes one jsonResult string field on a worker thread and
 * then calls a matching ListDrwaer method on the UI thread to parse it into spinners or dialog
 * rows. On start the account list loads, and the spinner's first automatic selection fetches that
 * account's paymodes. A tax block pairs percentage and amount fields, and the igst_flg, cgst_flg
 * and sgst_flg markers let only the focused field of a pair drive its partner.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.dewinjm.monthyearpicker.MonthFormat;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields shared by listeners, dialogs and background tasks.
 * Each task writes its own result field in doInBackground and reads it back in onPostExecute, so a
 * result field holds meaningful text only after its task has finished.
 */
public class add_emp_sal extends AppCompatActivity {

    /**
     * Assigned a new instance just before each PostDataTOServer_expense run, because that task's
     * doInBackground calls it and would fail on a null field.
     */
    private HTTPURLConnection service;

    Toolbar toolbar;

    LinearLayout lay_inv_amt,lay_month,lay_sub_cats;
    LinearLayout lay_cats;
    LinearLayout lay_date,lay_add_supp,lay_more,lay_tax_details,lay_paid;
    AutoCompleteTextView et_table_nm_sub,et_table_nm;
    ImageView img_add_new,img_more;
    TextView txt_date;
    TextView txt_cat_sub_cat,txt_time,txt_more;
    TextView txt_month_days,txt_roundoff,txt_paid_alert_note,txt_taxable;
    TextView txt_outstading;
    TextView txt_last_sal_date,txt_cat_id,
            txt_sub_cat_id,txt_last_sal_month,txt_curr_bal,txt_working_days;
    AlertDialog cat_dailog,subcat_dailog;
    /**
     * Static, so every instance of this activity shares one field and other classes can reach it
     * without a reference to an instance; alert_select_ledger_typ stores its dialog here.
     */
    static AlertDialog ledger_sel_dailog;
    /**
     * Static like txt_supp_id, btn_get_outstanding and et_basic_sal: each onCreate rebinds it to
     * the view of the newest instance, so code that goes through the static field reaches only the
     * most recently created screen.
     */
    static TextView txt_supp_name;
    EditText et_igst_amt,et_igst_per,et_discount,et_amount,et_tds,et_note,
            et_supp_inv_no,et_paid_amt,et_inv_amt;
    EditText et_cash_dis,et_other_amt,et_sgst_amt,et_sgst_per,et_cgst_amt,et_cgst_per;
    Spinner spn_account,spn_paymode;
    private Calendar calendar;
    private int year, month, day;
    Spinner spn_cat;
    CheckBox chk_paid;
    AlertDialog m_grp_dailog,m_grp_dailog_sub;
    /**
     * Each adapter is rebuilt from its backing list whenever that list is reloaded, rather than
     * updated in place.
     */
    ArrayAdapter<StringWithTag> adap,adap_paymode,adap_acc,adap_givenby;
    Button btn_back;
    Button btn_save;
    /**
     * Static. Its click runs get_outstanding, which reads txt_supp_id, so the lookup only carries
     * an employee id once txt_supp_id has been filled.
     */
    static Button btn_get_outstanding;

    String str_note="",str_tds="",str_inv_amt="";
    String PaymodeName="",PaymodeId="";
    /**
     * Raw response body written by JsonReadTask_for_pay_List and parsed by
     * ListDrwaer_for_pay_list; PaymodeName and PaymodeId hold only the last parsed row.
     */
    String jsonResult9 = "";
    /**
     * sel_pay_id is the tag of the chosen paymode, sent as str_paymode_id; sel_paidby_id is not
     * read anywhere in this class.
     */
    String sel_paidby_id="",sel_pay_id="";

    /**
     * Tag of the chosen account, set by the account spinner and sent as str_ac_id; it also keys
     * the paymode lookup.
     */
    String sel_acc_id="";
    String AccountName="",AccountId="";
    /**
     * jsonResult8 is filled by JsonReadTask_for_acc_List; jsonResultmed_sub is filled by
     * JsonReadTask_for_med_nameAuto_sub for sub category name suggestions.
     */
    String jsonResult8 = "";
    String jsonResultmed_sub = "";

    String category_name="",category_id="";
    /**
     * Filled by JsonReadTask_for_spn_cat_list and parsed into spn_cat by ListDrwaer_spn_sub_list.
     */
    String jsonResult7 = "";
    /**
     * table_name_sub holds the new sub category name and is URL-encoded in place by
     * accessWebService_table_sub; sel_cat_id is the category chosen in spn_cat of the
     * add-sub-category dialog and stays set across dialogs.
     */
    String jsonResultsv_sub = "",table_name_sub="",sel_cat_id="";
    /**
     * jsonResultsv holds the save-category reply, jsonResultmed the category name suggestions, and
     * table_name the new category name, which accessWebService_table encodes in place.
     */
    String jsonResultsv = "",jsonResultmed="",table_name="";
    String SubCategoryName="",SubCategoryId="";
    /**
     * Filled by JsonReadTask_for_paymode_List, which loads sub categories for
     * ListDrwaer_for_outlet_list despite its name.
     */
    String jsonResult5 = "";
    String CategoryName="",CategoryId="";
    /**
     * Filled by JsonReadTask_for_spn_outlet_list with the categories shown as tappable rows in
     * alert_cat.
     */
    String jsonResult6 = "";

    /**
     * Built by onCreateDialog the first time showDialog(999) runs.
     */
    DatePickerDialog dialogD=null;
    static TextView txt_supp_id;
    /**
     * Backing lists for the spinners; each is cleared right before its fetch starts and appended
     * to in the matching ListDrwaer method.
     */
    List<StringWithTag> category_list = new ArrayList<StringWithTag>();
    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    TextView txt_sal_month,txt_present_amt,txt_tot_sal,
            txt_sal_adv_this_month,txt_prev_outstanding,txt_carry_fwd,txt_tot_payable,
            txt_balance_carry_fwd;
    EditText et_present_days,et_ot_amt,et_bonus,et_loan_cutting,et_adv_cutting,
    et_other_cutting;
    /**
     * Static, so other classes can reach this field directly; its watcher reruns salary_calculate
     * on every change, whoever sets the text.
     */
    static EditText et_basic_sal;


    /**
     * Snapshots of the salary view texts. The save click fills them, and PostDataTOServer_expense
     * reads the same views again in doInBackground before putting them into the request map.
     */
    String str_bal_carry_fwd = "",str_tot_payable = "",str_other_cuttings = "",
    str_adv_cuttings = "", str_loan_cuttings = "",str_carry_fwd_amt = "",
    str_prev_outstanding = "", str_sal_adv_this_month = "",str_tot_sal = "",
    str_bonus = "",str_ot_amt = "",str_present_amt = "",str_basic_sal = "",
    str_present_days = "",
    str_sal_month = "";

    /**
     * Parsed values from the last row of the corresponding JSON arrays; they are working variables
     * and do not affect the request beyond the views they fill.
     */
    String Balance = "",SubCategory="",Category="",SupplierSubCategoryId="",SupplierCategoryId="";
    String str_paid_amt="",str_paid="",str_roundoff="",str_cash_dis="",str_other="";
    String str_igst_amt="",str_igst_per="",str_sgst_amt="",str_sgst_per="",str_cgst_amt="",str_cgst_per="",str_taxable="";
    /**
     * str_supp_id, str_cat_id and str_sub_cat_id are assigned only in the save click handler and
     * read by the save task, so that handler must run before the task starts.
     */
    String str_discount="",str_amount="",str_sub_cat_id="",str_cat_id="",str_outstanding="",str_supp_id="";
    /**
     * jsonResult10 holds the get_outstanding reply; str_outstand_amt keeps the last
     * OutstandingAmount shown in txt_outstading.
     */
    String str_supp_inv_no="",str_date="",jsonResult10="",str_outstand_amt="";


    /////tax_case//////////////
    String sgst_flg="",cgst_flg="",igst_flg="";

    /**
     * Built when the instance is constructed, so splash.ip_address must already hold the server
     * address before this activity is created; a later change to splash.ip_address does not reach
     * this field.
     */
    private String path11 = "http://" + splash.ip_address+"/save_emp_sal.php";
    private JSONObject json2;
    /**
     * Set from the "ans" value of the save reply; onPostExecute treats only 1 as success, and a
     * reply that fails to parse leaves the previous value in place.
     */
    int success2 = 0;
    ProgressDialog pDialog3,pDialog6,pDialog7,pDialog8,pDialog10;
    int numDays=0;

    /**
     * Binds every view, wires all listeners, then sets the initial salary month and payment date
     * and starts the account load. The month picker fields are assigned just before updateViews,
     * which reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emp_sal);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull throws if no action bar exists; setSupportActionBar just above installs
        // the toolbar as one, so the up arrow can be enabled.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Today's date seeds both txt_date and the date dialog's first selection; month here is
        // 0-based as Calendar returns it, so January is 0.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lay_inv_amt = (LinearLayout) findViewById(R.id.lay_inv_amt);
        lay_month = (LinearLayout) findViewById(R.id.lay_month);

        txt_roundoff = (TextView) findViewById(R.id.txt_roundoff);
        txt_paid_alert_note  = (TextView) findViewById(R.id.txt_paid_alert_note);
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_outstading = (TextView) findViewById(R.id.txt_outstading);
        txt_last_sal_month = (TextView) findViewById(R.id.txt_last_sal_month);
        txt_working_days = (TextView) findViewById(R.id.txt_working_days);
        txt_last_sal_date = (TextView) findViewById(R.id.txt_last_sal_date);
        et_igst_amt = (EditText) findViewById(R.id.et_igst_amt);
        et_igst_per = (EditText) findViewById(R.id.et_igst_per);
        et_discount = (EditText) findViewById(R.id.et_discount);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_tds = (EditText) findViewById(R.id.et_tds);
        et_note = (EditText) findViewById(R.id.et_note);
        et_supp_inv_no = (EditText) findViewById(R.id.et_supp_inv_no);
        et_paid_amt = (EditText) findViewById(R.id.et_paid_amt);

        et_inv_amt = (EditText) findViewById(R.id.et_inv_amt);
        et_cash_dis = (EditText) findViewById(R.id.et_cash_dis);
        et_other_amt = (EditText) findViewById(R.id.et_other_amt);
        et_sgst_amt = (EditText) findViewById(R.id.et_sgst_amt);
        et_sgst_per = (EditText) findViewById(R.id.et_sgst_per);
        et_cgst_amt = (EditText) findViewById(R.id.et_cgst_amt);
        et_cgst_per = (EditText) findViewById(R.id.et_cgst_per);

        spn_account = (Spinner) findViewById(R.id.spn_account);
        spn_paymode = (Spinner) findViewById(R.id.spn_paymode);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);

        txt_month_days=(TextView) findViewById(R.id.txt_month_days);
        txt_curr_bal = (TextView) findViewById(R.id.txt_curr_bal);

        // A 12-hour clock with an AM/PM marker, e.g. 02:05 PM; the time is captured once when the
        // screen opens and is not refreshed afterwards.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String formattedTime = df.format(new Date()).toString();
        txt_time.setText(formattedTime);

        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);
        lay_tax_details = (LinearLayout) findViewById(R.id.lay_tax_details);
        lay_paid = (LinearLayout) findViewById(R.id.lay_paid);
        txt_more = (TextView) findViewById(R.id.txt_more);

        txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);
        txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);

        txt_supp_name = (TextView) findViewById(R.id.txt_supp_name);
        txt_supp_id = (TextView) findViewById(R.id.txt_supp_id);
        img_more = (ImageView) findViewById(R.id.img_more);
        chk_paid = (CheckBox) findViewById(R.id.chk_paid);
        btn_get_outstanding = (Button) findViewById(R.id.btn_get_outstanding);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_back = (Button) findViewById(R.id.btn_back);

        txt_sal_month = (TextView) findViewById(R.id.txt_sal_month);
        et_present_days = (EditText) findViewById(R.id.et_present_days);
        et_basic_sal = (EditText) findViewById(R.id.et_basic_sal);
        txt_present_amt = (TextView) findViewById(R.id.txt_present_amt);
        et_ot_amt = (EditText) findViewById(R.id.et_ot_amt);
        et_bonus = (EditText) findViewById(R.id.et_bonus);
        txt_tot_sal = (TextView) findViewById(R.id.txt_tot_sal);
        txt_sal_adv_this_month = (TextView) findViewById(R.id.txt_sal_adv_this_month);
        txt_prev_outstanding = (TextView) findViewById(R.id.txt_prev_outstanding);
        txt_carry_fwd = (TextView) findViewById(R.id.txt_carry_fwd);
        et_loan_cutting = (EditText) findViewById(R.id.et_loan_cutting);
        et_adv_cutting = (EditText) findViewById(R.id.et_adv_cutting);
        et_other_cutting = (EditText) findViewById(R.id.et_other_cutting);
        txt_tot_payable = (TextView) findViewById(R.id.txt_tot_payable);
        txt_balance_carry_fwd = (TextView) findViewById(R.id.txt_balance_carry_fwd);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the month picker without range limits but with a title.
        lay_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMonthYearPickerDialogFragment(false, true);
            }
        });

        // Also fires when setAdapter fills the spinner, so the first account's paymodes load
        // without a tap. The tag must parse as an integer or parseInt throws; the round trip drops
        // leading zeros, e.g. tag "07" is stored as "7".
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(pos);
                String combo_id = s.tag.toString();
                int sel_id = Integer.parseInt(combo_id);
                sel_acc_id = Integer.toString(sel_id);
                get_paymodes(sel_acc_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Only records the paymode id; unlike the account spinner it starts no request.
        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(pos);
                String combo_id = s.tag.toString();
                int sel_id = Integer.parseInt(combo_id);
                sel_pay_id = Integer.toString(sel_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Flips the tax details block between hidden and shown, and keeps the label and icon
        // matched to the block's current state.
        lay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lay_tax_details.getVisibility() == View.GONE) {
                    lay_tax_details.setVisibility(View.VISIBLE);
                    txt_more.setText("Hide");
                    img_more.setImageResource(R.drawable.hide);
                } else {
                    lay_tax_details.setVisibility(View.GONE);
                    txt_more.setText("More");
                    img_more.setImageResource(R.drawable.more);
                }
            }
        });

        // et_present_days recomputes in afterTextChanged while the other salary fields use
        // onTextChanged; in both callbacks the field already holds the new text, so
        // salary_calculate sees the new value either way.
        et_present_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                salary_calculate();
            }
        });

        et_basic_sal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_ot_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_bonus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_loan_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_adv_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_other_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A change in the paid amount only moves the balance carried forward, since tot_payable
        // does not depend on it.
        et_paid_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts the two-step pick: alert_cat lists categories, and tapping one opens
        // alert_sub_cat for that category's sub categories.
        txt_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_cat();
            }
        });

        // Only shows or hides the paid section; the paid amount is sent whether or not the box is
        // ticked.
        chk_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_paid.isChecked()) {
                    lay_paid.setVisibility(View.VISIBLE);
                } else {
                    lay_paid.setVisibility(View.GONE);
                }
            }
        });

        // Opens the employee search screen with from_flg set to "emp_sal"; this class only reads
        // txt_supp_id and never writes it.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_emp_sal.this, search_emp_exp.class);
                intent.putExtra("from_flg", "emp_sal");
                startActivity(intent);
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        // Opens the chooser for adding a new category or a new sub category.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });

        // Acts only when the amount is emptied. The flags are cleared first so the zero writes
        // below cannot make any percentage or amount watcher recompute its partner, then every tax
        // and total field is zeroed and the invoice amount row is hidden.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_amount.getText().toString().trim().equals("")) {
                    igst_flg = "";
                    sgst_flg = "";
                    cgst_flg = "";

                    et_discount.setText("0");
                    et_cash_dis.setText("0");
                    et_igst_per.setText("0");
                    et_cgst_per.setText("0");
                    et_sgst_per.setText("0");
                    et_igst_amt.setText("0");
                    et_cgst_amt.setText("0");
                    et_sgst_amt.setText("0");
                    et_other_amt.setText("0");
                    et_inv_amt.setText("0");
                    et_tds.setText("0");
                    txt_taxable.setText("0");
                    txt_roundoff.setText("0");

                    lay_inv_amt.setVisibility(View.GONE);
                }
            }
        });

        // Empty or non-numeric text counts as 0. A discount above the amount is rejected, e.g.
        // amount 500 and discount 600: a toast shows and the field is emptied, which reruns this
        // watcher with discount 0, and that second pass ends without action.
        et_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                float amount = 0;
                float discount = 0;

                String str_discount = et_discount.getText().toString().trim();
                String str_amount = et_amount.getText().toString().trim();

                try {
                    discount = Float.valueOf(str_discount);
                } catch (Exception e) {

                }

                try {
                    amount = Float.valueOf(str_amount);
                } catch (Exception e) {

                }

                if (discount>amount) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Discount should be smaller than amount");
                    toast.show();
                    et_discount.setText("");
                    et_discount.requestFocus();
                }
            }
        });

        // The cap is taxable value plus the three tax amounts plus other charges, e.g. taxable
        // 900, CGST 81, SGST 81 and other 0 give 1062; typing 1100 shows the toast and empties the
        // field, whose rerun passes with 0.
        et_cash_dis.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                float cash_dis = 0;
                float taxable = 0;
                float igst_amt = 0;
                float cgst_amt = 0;
                float sgst_amt = 0;
                float other_amt = 0;

                String str_tax = txt_taxable.getText().toString().trim();
                String str_igst_amt = et_igst_amt.getText().toString().trim();
                String str_cgst_amt = et_cgst_amt.getText().toString().trim();
                String str_sgst_amt = et_sgst_amt.getText().toString().trim();
                String str_other_amt = et_other_amt.getText().toString().trim();
                String str_cash_dis = et_cash_dis.getText().toString().trim();

                try {
                    taxable = Float.valueOf(str_tax);
                } catch (Exception e) {

                }

                try {
                    igst_amt = Float.valueOf(str_igst_amt);
                } catch (Exception e) {

                }

                try {
                    cgst_amt = Float.valueOf(str_cgst_amt);
                } catch (Exception e) {

                }

                try {
                    sgst_amt = Float.valueOf(str_sgst_amt);
                } catch (Exception e) {

                }

                try {
                    other_amt = Float.valueOf(str_other_amt);
                } catch (Exception e) {

                }

                try {
                    cash_dis = Float.valueOf(str_cash_dis);
                } catch (Exception e) {

                }

                if (cash_dis>(taxable+igst_amt+cgst_amt+sgst_amt+other_amt)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid cash discount");
                    toast.show();
                    et_cash_dis.setText("");
                    et_cash_dis.requestFocus();
                }
            }
        });

        et_other_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_tds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs only while this field has focus (flag "P"). It derives the amount from txt_taxable,
        // e.g. taxable 900 at 18 percent gives 162.00, and writes et_igst_amt, whose own watcher
        // skips because the flag is not "A".
        et_igst_per.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {

                if (igst_flg.equals("P")) {
                    float percentage = 0;
                    float total_amount = 0;

                    try {
                        percentage = Float.parseFloat(et_igst_per.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage_amount = (total_amount * percentage) / 100;

                    String str_amount = String.format("%.2f", percentage_amount);

                    et_igst_amt.setText(str_amount);
                }
            }
        });

        // The reverse direction, active only under flag "A": amount 162 on taxable 900 gives 18.00
        // percent. A taxable value of 0 yields 0 percent instead of dividing by zero.
        et_igst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (igst_flg.equals("A")) {
                    float amount = 0;
                    float total_amount = 0;

                    try {
                        amount = Float.valueOf(et_igst_amt.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage = total_amount == 0 ? 0 : (amount * 100) / total_amount;


                    String str_per = String.format("%.2f", percentage);

                    et_igst_per.setText("" + str_per);
                }
            }
        });

        // Gaining focus with no amount blocks entry: the field is reset to "0" while the flag is
        // still "", so no amount is derived, and focus moves back to et_amount. With an amount the
        // flag marks this field as the driver, and losing focus clears the flag again.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_igst_per.setText("0");
                        et_amount.requestFocus();
                    } else {
                        igst_flg = "P";
                    }
                } else {
                    igst_flg = "";
                }
            }
        });

        // Same gate as the IGST percentage field, but a valid amount makes the amount field the
        // driver with flag "A".
        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_igst_amt.setText("0");
                        et_amount.requestFocus();
                    } else {
                        igst_flg = "A";
                    }
                } else {
                    igst_flg = "";
                }
            }
        });

        // CGST version of the percentage-to-amount rule; it reads the same txt_taxable base as
        // IGST and SGST.
        et_cgst_per.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (cgst_flg.equals("P")) {
                    float percentage = 0;
                    float total_amount = 0;

                    try {
                        percentage = Float.parseFloat(et_cgst_per.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage_amount = (total_amount * percentage) / 100;

                    String str_amount = String.format("%.2f", percentage_amount);

                    et_cgst_amt.setText(str_amount);
                }
            }
        });

        // CGST version of the amount-to-percentage rule, including the zero-base guard.
        et_cgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (cgst_flg.equals("A")) {
                    float amount = 0;
                    float total_amount = 0;

                    try {
                        amount = Float.valueOf(et_cgst_amt.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage = total_amount == 0 ? 0 : (amount * 100) / total_amount;


                    String str_per = String.format("%.2f", percentage);

                    et_cgst_per.setText("" + str_per);
                }
            }
        });

        // Focus gate for the CGST percentage; on success cgst_flg becomes "P" until focus leaves.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cgst_per.setText("0");
                        et_amount.requestFocus();
                    } else {
                        cgst_flg = "P";
                    }
                } else {
                    cgst_flg = "";
                }
            }
        });

        // Focus gate for the CGST amount; on success cgst_flg becomes "A" until focus leaves.
        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cgst_amt.setText("0");
                        et_amount.requestFocus();
                    } else {
                        cgst_flg = "A";
                    }
                } else {
                    cgst_flg = "";
                }
            }
        });

        // SGST version of the percentage-to-amount rule, e.g. taxable 900 at 9 percent gives
        // 81.00.
        et_sgst_per.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (sgst_flg.equals("P")) {
                    float percentage = 0;
                    float total_amount = 0;

                    try {
                        percentage = Float.parseFloat(et_sgst_per.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage_amount = (total_amount * percentage) / 100;

                    String str_amount = String.format("%.2f", percentage_amount);

                    et_sgst_amt.setText(str_amount);
                }
            }
        });

        // SGST version of the amount-to-percentage rule, e.g. 81 on 900 gives 9.00.
        et_sgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sgst_flg.equals("A")) {
                    float amount = 0;
                    float total_amount = 0;

                    try {
                        amount = Float.valueOf(et_sgst_amt.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    try {
                        total_amount = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    float percentage = total_amount == 0 ? 0 : (amount * 100) / total_amount;


                    String str_per = String.format("%.2f", percentage);

                    et_sgst_per.setText("" + str_per);
                }
            }
        });

        // Focus gate for the SGST percentage; on success sgst_flg becomes "P".
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_sgst_per.setText("0");
                        et_amount.requestFocus();
                    } else {
                        sgst_flg = "P";
                    }
                } else {
                    sgst_flg = "";
                }
            }
        });

        // Focus gate for the SGST amount; on success sgst_flg becomes "A".
        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_sgst_amt.setText("0");
                        et_amount.requestFocus();
                    } else {
                        sgst_flg = "A";
                    }
                } else {
                    sgst_flg = "";
                }
            }
        });

        // Fetches the selected employee's outstanding figures, last salary month and category.
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_outstanding();
            }
        });

        // The discount, TDS, cash discount and other-charge fields share this amount-first gate
        // but set no flag, since they have no paired field.
        et_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_discount.setText("0");
                        et_amount .requestFocus();
                    }
                }
            }
        });

        et_tds.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_tds.setText("0");
                        et_amount .requestFocus();
                    }
                }
            }
        });

        et_cash_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cash_dis.setText("0");
                        et_amount .requestFocus();
                    }
                }
            }
        });

        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    float amount = 0;
                    try {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    if (amount==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_other_amt.setText("0");
                        et_amount .requestFocus();
                    }
                }
            }
        });

        // Checks run in a fixed order and stop at the first failure: employee id, a salary month
        // different from the last salaried month, category id, sub category id, then a nonzero
        // paid amount. The month check compares trimmed display text, so the last month from
        // get_outstanding must match the "Month / year" text from updateViews character for
        // character.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // str_supp_id, str_cat_id and str_sub_cat_id are captured only here; the save task
                // sends them as they stand, while it reads the other values again itself.
                str_supp_id = txt_supp_id.getText().toString().trim();
                str_date = txt_date.getText().toString().trim();

                str_sal_month = txt_sal_month.getText().toString().trim();
                str_present_days = et_present_days.getText().toString().trim();
                str_basic_sal = et_basic_sal.getText().toString().trim();
                str_present_amt = txt_present_amt.getText().toString().trim();
                str_ot_amt = et_ot_amt.getText().toString().trim();
                str_bonus = et_bonus.getText().toString().trim();
                str_tot_sal = txt_tot_sal.getText().toString().trim();
                str_sal_adv_this_month = txt_sal_adv_this_month.getText().toString().trim();
                str_prev_outstanding = txt_prev_outstanding.getText().toString().trim();
                str_carry_fwd_amt = txt_carry_fwd.getText().toString().trim();
                str_loan_cuttings = et_loan_cutting.getText().toString().trim();
                str_adv_cuttings = et_adv_cutting.getText().toString().trim();
                str_other_cuttings = et_other_cutting.getText().toString().trim();
                str_tot_payable = txt_tot_payable.getText().toString().trim();
                str_paid_amt = et_paid_amt.getText().toString().trim();
                str_bal_carry_fwd = txt_balance_carry_fwd.getText().toString().trim();
                str_note = et_note.getText().toString().trim();

                str_cat_id = txt_cat_id.getText().toString().trim();
                str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();

                // An empty or non-numeric paid amount stays 0 and fails the last check.
                float paid_amt = 0;

                try {
                    paid_amt = Float.parseFloat(et_paid_amt.getText().toString().trim());
                } catch (Exception e) {

                }

                if (txt_supp_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Employee");
                    toast.show();

                } else if (txt_last_sal_month.getText().toString().trim().equals(txt_sal_month.getText().toString().trim())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Salary has been already made for this month");
                    toast.show();

                } else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select category");
                    toast.show();

                } else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select sub category");
                    toast.show();

                } else if (paid_amt==0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter valid amount");
                        toast.show();
                        et_paid_amt.requestFocus();

                } else {
                    // A fresh connection helper for every save, assigned before the task that uses
                    // it starts.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_expense().execute();
                }
            }
        });

        // The month picker selection starts at the current month; it must be set before
        // updateViews, which indexes the month-name array with monthSelected and builds the day
        // count from both fields.
        final Calendar cal = Calendar.getInstance();
        yearSelected = currentYear = cal.get(Calendar.YEAR);
        monthSelected = cal.get(Calendar.MONTH);

        updateViews();

        // month is 0-based, while showDate prints the month number as given, so 1 is added here.
        showDate(year, month+1, day);

        // Starts the load chain: accounts, then the first account's paymodes through the spinner's
        // automatic selection.
        accessWebService_for_accounts();
    }

    /**
     * Used only as the last selectable year by createDialogWithRanges.
     */
    private int currentYear;
    /**
     * 0-based month index, 0 to 11, as both Calendar and the picker use it.
     */
    private int monthSelected;
    private int yearSelected;
    /**
     * withRanges chooses the bounded picker. The chosen month and year replace the selection, and
     * updateViews refreshes the month text, the day counts and the salary totals.
     */
    private void displayMonthYearPickerDialogFragment(boolean withRanges, boolean withTitle) {
        MonthYearPickerDialogFragment dialogFragment = withRanges ? createDialogWithRanges(withTitle) : createDialog(withTitle);
        dialogFragment.setOnDateSetListener(
                new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        monthSelected = monthOfYear;
                        yearSelected = year;
                        updateViews();
                    }
                }
        );
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens on the current selection; the title text is passed only when withTitle is true,
     * otherwise null.
     */
    private MonthYearPickerDialogFragment createDialog(boolean withTitle) {
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected,
                withTitle ? "Select Month".toUpperCase() : null, MonthFormat.LONG);
    }

    /**
     * Lower bound is the fixed start date set just below; the upper bound is the last day of
     * currentYear, so months later this year can still be picked. calendar.clear() before each set
     * leaves no stray time fields in the millisecond values.
     */
    private MonthYearPickerDialogFragment createDialogWithRanges(boolean withTitle) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2010, Calendar.JANUARY, 1);
        long minDateLong = calendar.getTimeInMillis();

        calendar.clear();
        calendar.set(currentYear, Calendar.DECEMBER, 31);
        long maxDateLong = calendar.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, minDateLong, maxDateLong,
                withTitle ? "Select Month".toUpperCase() : null, MonthFormat.LONG);
    }

    /**
     * Writes the month text as "Month / year" using month names from the default locale, then sets
     * both day counts to the month's length; txt_month_days is the divisor salary_calculate uses.
     */
    private void updateViews() {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        String month = months[monthSelected];
        txt_sal_month.setText(String.format("%s / %s", month, yearSelected));

        Calendar cal = Calendar.getInstance();
        // Day 1 avoids rollover: on the 31st, setting the month to February would otherwise be
        // resolved into March and give the wrong length. With day 1, February of a leap year gives
        // 29, so a basic salary of 29000 becomes 1000 per day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, yearSelected);
        cal.set(Calendar.MONTH, monthSelected);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        numDays = maxDay;

        txt_month_days.setText(maxDay+"");

        txt_working_days.setText(maxDay+"");

        salary_calculate();
    }

    /**
     * Confirmation for a paid amount above the invoice amount; YES posts exactly as the save
     * button does after its checks, reusing whatever ids the last save click captured, and NO only
     * closes the dialog.
     */
    public void alert_inv_amt() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        alertDialog.setMessage("Paid amount is greater than invoice amount! are you sure to proceed ?");

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        service = new HTTPURLConnection();
                        new PostDataTOServer_expense().execute();
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * The employee id goes into the query without URL encoding. The reply lands in jsonResult10
     * and is shown by ListDrwaer_for_out, with a progress dialog that cannot be cancelled blocking
     * the screen meanwhile.
     */
    public void get_outstanding() {
        String str_supp_id = txt_supp_id.getText().toString().trim();
        splash.loginPreferences.getString("login_id", "");
        String path = "http://" + splash.ip_address + "/get_outstanding.php?supp_id=" + str_supp_id;
        new add_emp_sal.JsonReadTask_for_out().execute(path);
    }

    /**
     * Rows of "result" fill the outstanding amount, this month's advance, last salary date and
     * month, and the carry-forward; with several rows the last one wins. Rows of "result2" set the
     * category and sub category ids and a "Category:SubCategory" label, so a known employee needs
     * no manual category pick.
     */
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    str_outstand_amt = jsonObject.optString("OutstandingAmount");
                    String CurrMonthAdv = jsonObject.optString("CurrMonthAdv");
                    String SalaryDate = jsonObject.optString("SalaryDate");
                    String SalaryMonth = jsonObject.optString("SalaryMonth");
                    String BalanceCarryForward = jsonObject.optString("BalanceCarryForward");

                    txt_outstading.setText(str_outstand_amt);
                    txt_sal_adv_this_month.setText(CurrMonthAdv);
                    txt_last_sal_date.setText(SalaryDate);
                    txt_last_sal_month.setText(SalaryMonth);
                    txt_carry_fwd.setText(BalanceCarryForward);
                }
            }

            if (jsonArray2.length()!= 0) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                    SupplierCategoryId = jsonObject2.optString("SupplierCategoryId");
                    SupplierSubCategoryId = jsonObject2.optString("SupplierSubCategoryId");
                    Category = jsonObject2.optString("Category");
                    SubCategory = jsonObject2.optString("SubCategory");

                    txt_cat_id.setText(SupplierCategoryId);
                    txt_sub_cat_id.setText(SupplierSubCategoryId);
                    txt_cat_sub_cat.setText(Category + ":" + SubCategory);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Derives the taxable value, the round-off and the rounded invoice total from the amount,
     * discount and tax fields; each unparseable field counts as 0.
     */
    public void cal_amount() {
        float total_amount = 0;

        String str_discount = et_discount.getText().toString().trim();
        String str_cash_dis = et_cash_dis.getText().toString().trim();
        String str_igst_per = et_igst_per.getText().toString().trim();
        String str_igst_amt = et_igst_amt.getText().toString().trim();
        String str_cgst_per = et_cgst_per.getText().toString().trim();
        String str_cgst_amt = et_cgst_amt.getText().toString().trim();
        String str_sgst_per = et_sgst_per.getText().toString().trim();
        String str_sgst_amt = et_sgst_amt.getText().toString().trim();
        String str_other_amt = et_other_amt.getText().toString().trim();
        String str_amount = et_amount.getText().toString().trim();
        String str_tds = et_tds.getText().toString().trim();

        float amount = 0;
        float tds = 0;
        float cgst_amt = 0;
        float sgst_amt = 0;
        float igst_amt = 0;
        float cash_dis = 0;
        float other_amt = 0;
        float discount = 0;
        float paid_amt = 0;

        try {
            amount = Float.valueOf(str_amount);
        } catch (Exception e) {

        }

        try {
            discount = Float.valueOf(str_discount);
        } catch (Exception e) {

        }

        try {
            igst_amt = Float.valueOf(str_igst_amt);
        } catch (Exception e) {

        }

        try {
            cgst_amt = Float.valueOf(str_cgst_amt);
        } catch (Exception e) {

        }

        try {
            sgst_amt = Float.valueOf(str_sgst_amt);
        } catch (Exception e) {

        }

        try {
            other_amt = Float.valueOf(str_other_amt);
        } catch (Exception e) {

        }

        try {
            cash_dis = Float.valueOf(str_cash_dis);
        } catch (Exception e) {

        }

        try {
            paid_amt = Float.valueOf(et_paid_amt.getText().toString().trim());
        } catch (Exception e) {

        }

        try {
            tds = Float.valueOf(et_tds.getText().toString().trim());
        } catch (Exception e) {

        }

        // Taxable value is amount minus item discount, e.g. 1000 minus 100 gives 900, shown with
        // two decimals.
        total_amount = (amount - discount);

        /////set taxable///////////////////////
        String str_taxable = String.format("%.2f", total_amount);
        txt_taxable.setText(String.valueOf(str_taxable));

        // Adds the three taxes and other charges, then takes off cash discount and TDS, e.g. 900 +
        // 81 + 81 + 0 - 0.4 - 0 = 1061.6.
        total_amount = (total_amount + igst_amt + cgst_amt + sgst_amt + other_amt) - cash_dis - tds;

        // Math.round on a float rounds half up to a whole number: 1061.6 becomes 1062 with
        // round-off 0.40, and 1061.4 becomes 1061 with round-off -0.40.
        float round_off_amt = Math.round(total_amount);

        float round_off = round_off_amt-total_amount;

        String str_round_off = String.format("%.2f", round_off);

        txt_roundoff.setText(str_round_off);

        String str_amt = String.format("%.2f", round_off_amt);

        et_inv_amt.setText(String.valueOf(str_amt));

        // Compares the unrounded total with the typed amount, so the invoice row shows only when a
        // discount, tax, other charge or TDS changed the figure.
        if (total_amount==amount) {
            lay_inv_amt.setVisibility(View.GONE);
        } else {
            lay_inv_amt.setVisibility(View.VISIBLE);
        }

        // The alert note also compares against the unrounded total, so paying 1062 on a total of
        // 1061.6 shows it.
        if (paid_amt>total_amount) {
            txt_paid_alert_note.setVisibility(View.VISIBLE);
        } else {
            txt_paid_alert_note.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old paymodes before the request, so nothing from the previous account survives
     * into the rebuilt spinner.
     */
    public void get_paymodes(String sel_id_acc) {
        pay_list.clear();
        String path = "http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id=" + sel_id_acc;
        new add_emp_sal.JsonReadTask_for_pay_List().execute(path);
    }

    /**
     * An empty reply installs an empty adapter, which empties the spinner. txt_curr_bal is written
     * for every row, so the last row's Balance stays shown; an empty reply leaves the previous
     * balance in place.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length()==0) {
                pay_list.clear();
                adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            } else {
                pay_list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PaymodeId = jsonObject.optString("PaymodeId");
                    PaymodeName = jsonObject.optString("PaymodeName");
                    Balance = jsonObject.optString("Balance");
                    txt_curr_bal.setText(Balance);
                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, ""));
                }
                adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * acc_list is cleared here because ListDrwaer_for_acc_list only appends to it.
     */
    public void accessWebService_for_accounts() {
        acc_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id;
        new add_emp_sal.JsonReadTask_for_acc_List().execute(path);
    }

    /**
     * The adapter is installed only when accounts came back; installing it makes the spinner
     * select the first account, which in turn fetches paymodes.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AccountId = jsonObject.optString("AccountId");
                    AccountName = jsonObject.optString("AccountName");
                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));
                }
                adap_acc = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The Activity creates dialog 999 through onCreateDialog on first use and shows the same
     * instance again later, so the maximum date is fixed when it is first opened.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);

            // Caps the picker at the moment it was built, so no future payment date can be chosen.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());

            return dialogD;
        }
        return null;
    }

    /**
     * DatePicker months are 0-based, hence the +1 before formatting.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Day-month-year joined with dashes and no zero padding, e.g. day 5 of month 3 gives "5-3-"
     * followed by the year; this text is what the save task sends as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
    }

    /**
     * Stores its dialog in cat_dailog, the field alert_cat also uses; a successful category or sub
     * category save dismisses cat_dailog, which closes this chooser.
     */
    public void alert_select() {
        View myView = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = myView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = myView.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(true);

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

        cat_dailog = builder.create();
        cat_dailog.show();
    }

    /**
     * Offers four search screens; the supplier screen receives the extra under key "from", the
     * other three under "from_flg", all with value "expense".
     */
    public void alert_select_ledger_typ() {
        View myView = getLayoutInflater().inflate(R.layout.ledger_typs, null);
        TextView txt_add_supp = myView.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = myView.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp = myView.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust = myView.findViewById(R.id.txt_add_cust);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(true);

        txt_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_emp_sal.this, search_supplier.class);
                intent.putExtra("from", "expense");
                startActivity(intent);
            }
        });

        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_emp_sal.this, search_ledger.class);
                intent.putExtra("from_flg", "expense");
                startActivity(intent);
            }
        });

        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_emp_sal.this, search_emp_exp.class);
                intent.putExtra("from_flg", "expense");
                startActivity(intent);
            }
        });

        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_emp_sal.this, search_cust_exp.class);
                intent.putExtra("from_flg", "expense");
                startActivity(intent);
            }
        });

        ledger_sel_dailog = builder.create();
        ledger_sel_dailog.show();
    }

    /**
     * Builds the add-sub-category dialog: a name box with server suggestions and a category
     * spinner. Listeners are attached before get_cat_List_spn starts, so the spinner's first
     * automatic selection already sets sel_cat_id.
     */
    public void alert_table_sub() {
        View myView = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);

        Button btn_cls = myView.findViewById(R.id.btn_reg_cls);
        Button btn_save = myView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) myView.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) myView.findViewById(R.id.spn_cat);
        // The tag must be an integer string; parseInt throws on anything else, and leading zeros
        // are dropped.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,long id) {
                StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(pos);
                String combo_id = s.tag.toString();
                int sel_id = Integer.parseInt(combo_id);
                sel_cat_id = Integer.toString(sel_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Posted so focus and the soft keyboard are requested once the view is attached and laid
        // out, not while the dialog is still being built.
        et_table_nm_sub.post(new Runnable() {
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Each keystroke sends a suggestion request with the trimmed, UTF-8 URL-encoded text, e.g.
        // "Tea Bags" is sent as "Tea+Bags".
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_table_nm = et_table_nm_sub.getText().toString().trim();
                try {
                    str_table_nm = URLEncoder.encode(str_table_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto_sub(str_table_nm);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(false);
        m_grp_dailog_sub = builder.create();

        // Toggles the soft keyboard before dismissing the dialog so it does not stay open over the
        // form.
        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name first, then category; sel_cat_id is "" only until spn_cat has selected a
                // category at least once.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    // Re-read from the box on every click, so the in-place encoding in
                    // accessWebService_table_sub applies only once per request.
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });

        get_cat_List_spn();

        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    /**
     * table_nm arrives already encoded from the text watcher; the hotel id comes from the stored
     * login preferences.
     */
    public void accessWebService_for_menu_table_Auto_sub(String table_nm) {
        String sel_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + table_nm + "&hotel_id=" + sel_hotel_id;
        new add_emp_sal.JsonReadTask_for_med_nameAuto_sub().execute(path);
    }

    /**
     * Names are deduplicated while keeping first-seen order, then sorted, e.g. Tea, Milk, Tea
     * becomes Milk, Tea. Picking a suggestion writes it into the box, which fires onTextChanged
     * and one more suggestion request.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_sub);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] item = new String[jsonArray.length()];

            ArrayList<String> menu_names = new ArrayList<String>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item[i] = jsonObject.optString("Name");
                menu_names.add(item[i]);
            }
            List<String> menu_list = new ArrayList<>(new LinkedHashSet<>(menu_names));

            Collections.sort(menu_list);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(add_emp_sal.this, android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Threshold 1 shows suggestions from the first typed character.
            et_table_nm_sub.setThreshold(1);//will start working from first character
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sel_name = parent.getItemAtPosition(position).toString().trim();
                    et_table_nm_sub.setText(sel_name);
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Clears category_list first, since ListDrwaer_spn_sub_list only appends to it.
     */
    public void get_cat_List_spn() {
        category_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        new add_emp_sal.JsonReadTask_for_spn_cat_list().execute(path);
    }

    /**
     * An empty reply installs no adapter, leaving spn_cat empty and sel_cat_id at whatever it held
     * before.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    category_id = jsonObject.optString("CategoryId");
                    category_name = jsonObject.optString("CategoryName");
                    category_list.add(new StringWithTag(category_name, category_id, ""));
                }
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, category_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Builds the add-category dialog with server-side name suggestions; it cannot be cancelled by
     * back or an outside tap, only through its close and save buttons.
     */
    public void alert_table() {
        View myView = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);

        Button btn_cls = myView.findViewById(R.id.btn_reg_cls);
        Button btn_save = myView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) myView.findViewById(R.id.et_table_nm);
        et_table_nm.post(new Runnable() {
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same per-keystroke encoded suggestion request as the sub category box, against
                // the category endpoint.
                String str_table_nm = et_table_nm.getText().toString().trim();
                try {
                    str_table_nm = URLEncoder.encode(str_table_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(str_table_nm);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(false);
        m_grp_dailog = builder.create();

        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        // An empty name shows a toast; otherwise table_name is refreshed from the box and sent
        // with table id "0".
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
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
     * Requests category name suggestions for the already encoded text and the stored hotel id.
     */
    public void accessWebService_for_menu_table_Auto(String table_nm) {
        String sel_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + table_nm + "&hotel_id=" + sel_hotel_id;
        new add_emp_sal.JsonReadTask_for_med_nameAuto().execute(path);
    }

    /**
     * Same dedupe-and-sort flow as ListDrwaer_for_med_nameAuto_sub, feeding et_table_nm instead.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] item = new String[jsonArray.length()];

            ArrayList<String> menu_names = new ArrayList<String>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item[i] = jsonObject.optString("Name");
                menu_names.add(item[i]);
            }
            List<String> menu_list = new ArrayList<>(new LinkedHashSet<>(menu_names));

            Collections.sort(menu_list);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(add_emp_sal.this, android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);//will start working from first character
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sel_name = parent.getItemAtPosition(position).toString().trim();
                    et_table_nm.setText(sel_name);
                }
            });
        } catch (JSONException e) {

        }
    }


    /**
     * Encodes table_name in place, so the field holds the encoded form afterwards; the save click
     * reloads it from the box before every call. Hotel and user ids come from the stored login
     * preferences.
     */
    public void accessWebService_table(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String path = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name
                + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&table_id=" + table_id;
        new add_emp_sal.JsonReadTask_for_save_menu().execute(path);
    }

    /**
     * A row with response "X" means the name already exists and the dialogs stay open; any other
     * response counts as saved, closes both the add dialog and the chooser, and hides the soft
     * keyboard. An empty result array does nothing.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String response = jsonObject.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {

                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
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
     * Creates the category dialog before get_cat_List runs, because that method clears lay_cats
     * and the reply later adds rows to it.
     */
    public void alert_cat() {
        View myView = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);

        lay_cats = (LinearLayout) myView.findViewById(R.id.lay_cats);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(true);
        cat_dailog = builder.create();

        get_cat_List();

        cat_dailog.show();
    }

    /**
     * The sub category list is keyed by txt_cat_id, which the category row click sets just before
     * opening this dialog.
     */
    public void alert_sub_cat() {
        View myView = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);

        lay_sub_cats = (LinearLayout) myView.findViewById(R.id.lay_sub_cats);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(myView);
        builder.setCancelable(true);
        subcat_dailog = builder.create();

        get_sub_cat_List();

        subcat_dailog.show();
    }

    /**
     * Clears existing rows before requesting categories for the stored hotel id.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        new add_emp_sal.JsonReadTask_for_spn_outlet_list().execute(path);
    }

    /**
     * One inflated row per category. CategoryId and CategoryName end up holding the last row's
     * values, but each click handler reads its own row's views, so every row reports its own id.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult6);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CategoryId = jsonObject.optString("CategoryId");
                    CategoryName = jsonObject.optString("CategoryName");

                    View myView = getLayoutInflater().inflate(R.layout.item_view, null);
                    TextView txt_name = myView.findViewById(R.id.txt_name);
                    TextView txt_id = myView.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(myView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resets the sub category id so an earlier sub category cannot pair
                            // with the new category, then moves straight on to the sub category
                            // step.
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            txt_sub_cat_id.setText("");
                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }
                    });
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Depends on txt_cat_id already holding the chosen category; it sends the id unencoded.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();
        String sel_cat_id = txt_cat_id.getText().toString().trim();
        String path = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + sel_cat_id;
        new add_emp_sal.JsonReadTask_for_paymode_List().execute(path);
    }

    /**
     * Builds one tappable row per sub category in lay_sub_cats, each holding its own id and name.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SubCategoryId = jsonObject.optString("SubCategoryId");
                    SubCategoryName = jsonObject.optString("SubCategoryName");

                    View myView = getLayoutInflater().inflate(R.layout.item_view, null);
                    TextView txt_name = myView.findViewById(R.id.txt_name);
                    TextView txt_id = myView.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(myView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The category click reset the label to the bare category name just
                            // before this dialog opened, so one " : sub category" suffix is
                            // appended, e.g. "Staff : Salary".
                            String str_cat_sub_cat = txt_cat_sub_cat.getText().toString().trim()
                                    + " : " + txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(str_cat_sub_cat);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Encodes table_name_sub in place like accessWebService_table and sends the category from
     * spn_cat as cat_id.
     */
    public void accessWebService_table_sub(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String path = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub
                + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id=" + sel_cat_id;
        new add_emp_sal.JsonReadTask_for_save_menu_sub().execute(path);
    }

    /**
     * Same reply rule as the category save: "X" means duplicate, anything else closes the add
     * dialog and the chooser.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv_sub);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String response = jsonObject.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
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
     * Recomputes every derived salary figure from the current view texts; any empty or non-numeric
     * field counts as 0. Example: basic 30000 over 30 days is 1000 a day; 25 present days give
     * 25000; OT 500 and bonus 1000 give 26500; carry-forward 200 minus loan 1000 and advance 500
     * gives payable 25200; paid 25000 leaves 200 carried forward.
     */
    public void salary_calculate() {
        float month_work_days = 0;

        try {
            // The divisor is the month length that updateViews wrote, not txt_working_days.
            month_work_days = Float.parseFloat(txt_month_days.getText().toString().trim());
        } catch (Exception e) {

        }

        float present_days = 0;

        try {
            present_days = Float.parseFloat(et_present_days.getText().toString().trim());
        } catch (Exception e) {

        }

        float basic_sal = 0;

        try {
            basic_sal = Float.parseFloat(et_basic_sal.getText().toString().trim());
        } catch (Exception e) {

        }

        float one_day_sal = basic_sal / month_work_days;

        double double_sal = one_day_sal;

        // US symbols guarantee a "." decimal point that Float.valueOf can read back. The pattern
        // keeps at most two decimals using DecimalFormat's default half-even rounding, e.g. 10000
        // / 31 = 322.5806 becomes 322.58.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

        float str_one_day_sal = 0;
        try {
            str_one_day_sal = Float.valueOf(df.format(double_sal));
        } catch (Exception e) {

        }

        float ot_charge = 0;

        try {
            ot_charge = Float.parseFloat(et_ot_amt.getText().toString().trim());
        } catch (Exception e) {

        }

        float bonus = 0;

        try {
            bonus = Float.parseFloat(et_bonus.getText().toString().trim());
        } catch (Exception e) {

        }

        float loan_cutting = 0;

        try {
            loan_cutting = Float.parseFloat(et_loan_cutting.getText().toString().trim());
        } catch (Exception e) {

        }

        float adv_cutting = 0;

        try {
            adv_cutting = Float.parseFloat(et_adv_cutting.getText().toString().trim());
        } catch (Exception e) {

        }

        float other_cutting = 0;

        try {
            other_cutting = Float.parseFloat(et_other_cutting.getText().toString().trim());
        } catch (Exception e) {

        }

        float paid_amt = 0;

        try {
            paid_amt = Float.parseFloat(et_paid_amt.getText().toString().trim());
        } catch (Exception e) {

        }

        // Uses the rounded day rate, so 322.58 times 26 days gives 8387.08 rather than a value
        // based on the unrounded rate.
        double sal_amt = (str_one_day_sal*present_days);

        String str_sal_amt = String.format("%.2f", sal_amt);

        txt_present_amt.setText(str_sal_amt);

        // Overtime and bonus are added after attendance pay, so they are not reduced by absent
        // days.
        double tot_sal = (sal_amt + ot_charge + bonus);

        String str_tot_sal = String.format("%.2f", tot_sal);

        txt_tot_sal.setText(str_tot_sal);

        float carry_fwd_amt = 0;

        try {
            carry_fwd_amt = Float.parseFloat(txt_carry_fwd.getText().toString().trim());
        } catch (Exception e) {

        }

        // The carry-forward comes from txt_carry_fwd, which ListDrwaer_for_out fills; all three
        // cuttings come off the total.
        double tot_payable = (tot_sal + carry_fwd_amt) - loan_cutting - adv_cutting - other_cutting;

        String str_tot_payable = String.format("%.2f", tot_payable);

        txt_tot_payable.setText(str_tot_payable);

        // Can go negative when more is paid than is payable, e.g. payable 25200 and paid 26000
        // give -800.00.
        double bal_carry_fwd = (tot_payable - paid_amt);

        String str_bal_carry_fwd = String.format("%.2f", bal_carry_fwd);

        txt_balance_carry_fwd.setText(str_bal_carry_fwd);
    }

    /**
     * Runs the outstanding lookup behind a blocking progress dialog that is dismissed after the
     * reply is parsed.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(add_emp_sal.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The URL already carries its query string; the POST has no body.
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before the request so a failed call leaves an empty string, which makes
            // ListDrwaer_for_out throw JSONException and leave the views unchanged.
            jsonResult10 = "";

            try {
                HttpResponse response10 = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response10.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators, which is harmless for JSON, e.g. a reply split across
         * two lines is read as one line. An IOException partway returns whatever was read so far.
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

        /**
         * Runs on the UI thread, so the parsed values can be written straight into the views.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    /**
     * Runs silently on every account selection and refills the paymode spinner.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response9 = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response9.getEntity().getContent()).toString();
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
     * Loads accounts behind a blocking progress dialog; parsing installs the spinner adapter
     * before the dialog closes.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(add_emp_sal.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response8 = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response8.getEntity().getContent()).toString();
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
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Suggestion fetch for the sub category name box; no progress dialog, since it runs on every
     * keystroke.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse responsemed = httpclient.execute(httppost);
                jsonResultmed_sub = inputStreamToString(responsemed.getEntity().getContent()).toString();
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
     * Loads categories for spn_cat inside the add-sub-category dialog.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response7 = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response7.getEntity().getContent()).toString();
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
     * Suggestion fetch for the category name box; no progress dialog, since it runs on every
     * keystroke.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse responsemed = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(responsemed.getEntity().getContent()).toString();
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
     * Saves a new category; the progress dialog closes before the reply is parsed, so the parse
     * toasts show over the form.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(add_emp_sal.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse responsev = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(responsev.getEntity().getContent()).toString();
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
     * Loads the tappable category rows for alert_cat.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response6 = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response6.getEntity().getContent()).toString();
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
     * Fetches sub categories for the chosen category and hands them to ListDrwaer_for_outlet_list.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response5 = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response5.getEntity().getContent()).toString();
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
     * Saves a new sub category behind a progress dialog and then parses the reply.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(add_emp_sal.this);
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse responsesv = httpclient.execute(httppost);
                jsonResultsv_sub = inputStreamToString(responsesv.getEntity().getContent()).toString();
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
     * Posts one salary record as form fields to path11 through the helper in service and turns the
     * integer "ans" of the reply into the success or failure path.
     */
    public class PostDataTOServer_expense extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_emp_sal.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... params1) {
            // A new map for each run, so no keys carry over from an earlier save.
            postDataParams = new HashMap<String, String>();
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String str_user_id = splash.loginPreferences.getString("login_id", "");
            // Every value read here comes from the views at the moment the task runs.
            str_date = txt_date.getText().toString().trim();

            str_sal_month = txt_sal_month.getText().toString().trim();
            str_present_days = et_present_days.getText().toString().trim();
            str_basic_sal = et_basic_sal.getText().toString().trim();
            str_present_amt = txt_present_amt.getText().toString().trim();
            str_ot_amt = et_ot_amt.getText().toString().trim();
            str_bonus = et_bonus.getText().toString().trim();
            str_tot_sal = txt_tot_sal.getText().toString().trim();
            str_sal_adv_this_month = txt_sal_adv_this_month.getText().toString().trim();
            str_prev_outstanding = txt_prev_outstanding.getText().toString().trim();
            str_carry_fwd_amt = txt_carry_fwd.getText().toString().trim();
            str_loan_cuttings = et_loan_cutting.getText().toString().trim();
            str_adv_cuttings = et_adv_cutting.getText().toString().trim();
            str_other_cuttings = et_other_cutting.getText().toString().trim();
            str_tot_payable = txt_tot_payable.getText().toString().trim();
            str_paid_amt = et_paid_amt.getText().toString().trim();
            str_bal_carry_fwd = txt_balance_carry_fwd.getText().toString().trim();
            str_note = et_note.getText().toString().trim();

            // Hotel and login ids come from the stored preferences; the keys below must match what
            // save_emp_sal.php reads.
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", str_user_id);

            postDataParams.put("str_date", str_date);
            postDataParams.put("str_sal_month", str_sal_month);
            // Comes from the save click handler, not from txt_supp_id directly.
            postDataParams.put("str_supp_id", str_supp_id);
            postDataParams.put("str_present_days", str_present_days);
            postDataParams.put("str_basic_sal", str_basic_sal);
            postDataParams.put("str_present_amt", str_present_amt);
            postDataParams.put("str_ot_amt", str_ot_amt);
            postDataParams.put("str_bonus", str_bonus);
            postDataParams.put("str_tot_sal", str_tot_sal);
            postDataParams.put("str_sal_adv_this_month", str_sal_adv_this_month);
            postDataParams.put("str_prev_outstanding", str_prev_outstanding);
            postDataParams.put("str_carry_fwd_amt", str_carry_fwd_amt);
            postDataParams.put("str_loan_cuttings", str_loan_cuttings);
            postDataParams.put("str_adv_cuttings", str_adv_cuttings);
            postDataParams.put("str_other_cuttings", str_other_cuttings);
            postDataParams.put("str_tot_payable", str_tot_payable);
            postDataParams.put("str_paid_amt", str_paid_amt);
            postDataParams.put("str_bal_carry_fwd", str_bal_carry_fwd);
            postDataParams.put("str_note", str_note);

            // Spinner selections; each stays "" until its spinner has selected an item at least
            // once.
            postDataParams.put("str_ac_id", sel_acc_id);
            postDataParams.put("str_paymode_id", sel_pay_id);

            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);

            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded before parsing; a reply that fails to decode or parse
                // leaves success2 unchanged.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");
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

            pDialog3.dismiss();

            // Only an "ans" of 1 counts as saved; then the home screen opens with frg_flag
            // "emp_sal" and finish removes this screen from the back stack.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();

                Intent intent = new Intent(add_emp_sal.this, home.class);
                intent.putExtra("frg_flag", "emp_sal");
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
