/*
 * Loads one supplier's record from the server by id, fills an edit form with it, and posts the
 * edited values back. onCreate binds the views, wires the buttons and starts a background fetch.
 * That fetch stores its reply in jsonResult, and ListDrawer_for_supplier_details parses it on the
 * UI thread. Each edit of the name field starts a name lookup, and its results feed that field's
 * autocomplete list. Save copies every input into the activity's String fields.
 * PostDataToServer_update_supplier then reads those fields on a worker thread and sets success,
 * which decides whether the screen returns to home.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class modify_supplier extends AppCompatActivity {

    /**
     * Inputs for the supplier's own details. ListDrawer_for_supplier_details fills them from the
     * loaded record, and the save handler reads them back.
     */
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2;
    AutoCompleteTextView et_email,et_opening_bal,et_bankacno,et_banknm,et_bankIFSC;
    /**
     * Inputs for the contact person, filled from the ContactPerson_* keys of the record and posted
     * under the same keys.
     */
    AutoCompleteTextView et_ledger_name_supply,et_mobile_contact,et_contactperson_designation;

    /**
     * spnPrefix and cprefix are selected by index from the loaded prefix. spncc, spn_crdr and
     * spn_Bank_AccountType are only read on save.
     */
    Spinner spnPrefix,spncc,spn_crdr,spn_Bank_AccountType,spnccs,cprefix;
    Button btn_more,btn_save,btn_reg_cls,btn_less;
    /**
     * Created anew on each save click and used by the update task to post the form.
     */
    private HTTPURLConnection service;
    LinearLayout lay_more,lay_account_info;

    /**
     * Taken from the "success" key of the update reply. onPostExecute treats 1 as saved and any
     * other value as not saved. It starts at 0 and nothing sets it back between saves.
     */
    int success=0;
    String sel_pref_id = "",sel_cc_id = "",sel_cgrrp_id = "",sel_cdrd_id = "";
    String cemail="",supplier_id="";
    /**
     * Shared form state. The save handler and ListDrawer_for_supplier_details write these fields,
     * and the update task reads them off the UI thread.
     */
    String hotel_id="",ledger_name="",country="",state="",contact_num="",city="",addressline1="",addressline2="";
    String adharno="",user_id="",bank_accountno="",opening_bal_amt="",opening_credit_debit="",
            opening_bal_date="",AccountGroup="",bankname="",IFSCno="",account_sub_group="",supplier_grp="";
    /**
     * Raw reply of the details request. doInBackground writes it and onPostExecute parses it, so
     * the task's return value is not used.
     */
    String jsonResult="";

    /**
     * No input writes GSTno; it only comes from the loaded record, so the update posts back
     * whatever the server returned.
     */
    String GSTno = "",OPening_bal = "",prefix="",CountryCode="",crdr="",account_type="";
    String contactpref = "",contacname = "",contactpnum = "",contactpdesgn = "";

    /**
     * Raw reply of the name lookup, shared by every lookup task.
     */
    String jsonResultmed = "";
    Matcher matcher;
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");

    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    LinearLayout lay_date_opening;

    private JSONObject json;
    DatePickerDialog datepick=null;

    /**
     * Set to "openingdate" before the date dialog opens and checked by showDate.
     */
    String flag = "";
    /**
     * Update endpoint, built once from splash.ip_address when the activity is created.
     */
    private String path= "http://"+splash.ip_address+"/modify_supplier_master.php";

    private Calendar calendar;
    /**
     * Today's date, captured in onCreate. The month stays zero-based as Calendar gives it, and
     * these values seed the date dialog.
     */
    private int year, month, day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_supplier);

        // Id of the supplier being edited. It goes to the details request and is posted again as
        // "supplierid" in the update.
        supplier_id = getIntent().getStringExtra("supplier_id");

        et_ledger_name=(AutoCompleteTextView)findViewById(R.id.et_ledger_name);
        et_mobile=(AutoCompleteTextView)findViewById(R.id.et_mobile);
        et_country=(AutoCompleteTextView)findViewById(R.id.et_country);
        et_state=(AutoCompleteTextView)findViewById(R.id.et_state);
        et_city=(AutoCompleteTextView)findViewById(R.id.et_city);
        et_addressline1=(AutoCompleteTextView)findViewById(R.id.et_addressline1);
        et_address_line2=(AutoCompleteTextView)findViewById(R.id.et_address_line2);
        et_email=(AutoCompleteTextView)findViewById(R.id.et_email);
        et_opening_bal=(AutoCompleteTextView)findViewById(R.id.et_opening_bal);

        et_bankacno=(AutoCompleteTextView)findViewById(R.id.et_bankacno);
        et_banknm=(AutoCompleteTextView)findViewById(R.id.et_banknm);
        et_bankIFSC=(AutoCompleteTextView)findViewById(R.id.et_bankIFSC);

        et_ledger_name_supply=(AutoCompleteTextView)findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact=(AutoCompleteTextView)findViewById(R.id.et_mobile_contact);
        et_contactperson_designation=(AutoCompleteTextView)findViewById(R.id.et_contactperson_designation);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);

        spnccs = (Spinner) findViewById(R.id.spnccs);
        cprefix = (Spinner) findViewById(R.id.cprefix);


        btn_more=(Button)findViewById(R.id.btn_more);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_less=(Button)findViewById(R.id.btn_less);


        txt_date_birth=(TextView)findViewById(R.id.txt_date_birth);
        txt_date_anniversary=(TextView)findViewById(R.id.txt_date_anniversary);
        txt_date_opening=(TextView)findViewById(R.id.txt_date_opening);


        lay_account_info=(LinearLayout)findViewById(R.id.lay_account_info);
        lay_date_opening=(LinearLayout)findViewById(R.id.lay_date_opening);
        lay_more=(LinearLayout)findViewById(R.id.lay_more);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so 1 is added for display; a MONTH value of 2 shows as 3.
        // The loaded record later replaces this label.
        showDate(year, month+1, day);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // show the extra details
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }
        });

        // Reverses btn_more: hides the extra section and swaps the buttons back, so only one of
        // the two is visible at a time.
        btn_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });


        et_ledger_name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every change to the field, including setText calls from loading the record
            // or picking a suggestion. Each such change starts another lookup task.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cust_hotel_name = et_ledger_name.getText().toString().trim();
                accessWebService_for_supplier_name_auto(cust_hotel_name);

            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before setDate so that showDate, called from the picker
                // callback, sees it.
                flag = "openingdate";
                setDate(v);
            }
        });



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Only the name is checked; every other input may be empty and is then posted as
                 // an empty string.
                 if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                } else {

                    // Hotel and login ids come from the stored login preferences. This overwrites
                    // the hotel_id that was read from the record.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");

                    // Values are copied into fields here, on the UI thread, because doInBackground
                    // reads the fields rather than the views.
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
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    opening_credit_debit = et_opening_bal.getText().toString().trim();
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();

                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();

                     // A fresh connection helper and task are made for each click, since an
                     // AsyncTask instance can be executed only once.
                     service = new HTTPURLConnection();
                     PostDataToServer_update_supplier postDataToServer_update_supplier = new PostDataToServer_update_supplier();
                     postDataToServer_update_supplier.execute();

                }
            }
        });

        // Started after all listeners are attached. The form is filled later, when the reply
        // arrives.
        get_supplier_details();

    }

    /**
     * The typed text is URL-encoded for the query string; if encoding throws, the raw text is
     * used. Concurrent tasks all write jsonResultmed, so each one displays whatever that field
     * holds when it finishes.
     */
    private void accessWebService_for_supplier_name_auto(String cust_hotel_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            cust_hotel_name = URLEncoder.encode(cust_hotel_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://"+splash.ip_address+"/cust_name_auto.php?menu_name=" + cust_hotel_name +"&hotel_id="+hotel_id;


        JsonReadTask_for_med_supplier_name_auto task = new JsonReadTask_for_med_supplier_name_auto();
        task.execute(url);

    }

    private void get_supplier_details() {
        // supplier_id is sent as the user_id parameter and is appended without encoding.
        String url = "http://"+splash.ip_address+"/get_supplier_details.php?user_id=" + supplier_id ;

        JsonReadTask_for_supplier_details task = new JsonReadTask_for_supplier_details();
        task.execute(url);
    }

    private void setDate(View view) {
        // 999 is the id that onCreateDialog answers. A managed dialog is created on first use and
        // reused afterwards, so it opens on the date captured in onCreate.
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this,myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // Picker months are zero-based, so 1 is added before display.
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };


    /**
     * Both branches write the same day-month-year text with no zero padding; day 7 and month 3
     * give "7-3-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        }  else {

            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        }

    }


    /**
     * Parses jsonResult as an object holding a "result" array. Each element overwrites the fields
     * and views, so with several elements the last one stays. An empty array leaves the form
     * unchanged. A parse error shows "Unable to Connect" and disables save, so a form that failed
     * to load cannot be posted.
     */
    private void ListDrawer_for_supplier_details() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString yields an empty string for a missing key, so absent values clear
                    // the matching inputs.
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



                    // This setText fires the name field's TextWatcher, which starts a lookup with
                    // the loaded name.
                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    et_opening_bal.setText(opening_bal_amt);
                    et_bankacno.setText(bank_accountno);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);

                    // The server's date string replaces today's date exactly as received.
                    txt_date_opening.setText(opening_bal_date);

                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);

                    // Indexes assume the spinner order Mr, Mrs, then a third entry. Any other
                    // value, including an empty one, selects index 2.
                    if (prefix.equals("Mr")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }

                    // Same mapping for the contact person's prefix spinner.
                    if (contactpref.equals("Mr")) {
                        cprefix.setSelection(0);
                    } else if (contactpref.equals("Mrs")) {
                        cprefix.setSelection(1);
                    } else {
                        cprefix.setSelection(2);
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(modify_supplier.this,"Unable to Connect",Toast.LENGTH_SHORT).show();
            btn_save.setEnabled(false);
        }

    }


    /**
     * Builds the suggestion list from each element's LedgerName. A LinkedHashSet drops duplicates,
     * keeping the first occurrence, and the result is then sorted; ["b","a","b"] becomes
     * ["a","b"]. A parse error is swallowed, so the previous adapter stays in place.
     */
    private void ListDrwaer_for_med_customerNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String auto_supplier_name[] = new String[jsonMainNode.length()];
            ArrayList<String> medid = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                auto_supplier_name[i] = jsonChildNode.optString("LedgerName");

                medid.add(auto_supplier_name[i]);


            }
            // Duplicates are removed before sorting, so each name appears once in the dropdown.
            List<String> customer_list = new ArrayList<String>(new LinkedHashSet<String>(medid));
            Collections.sort(customer_list);
            // getView forces black text on each row's text1 view.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, customer_list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, suggestions appear after the first typed character.
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Choosing a suggestion writes it into the field, which fires the TextWatcher and
            // another lookup.
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    String item = parent.getItemAtPosition(pos).toString().trim();
                    et_ledger_name.setText(item);
                }
            });
        } catch (JSONException e) {

        }

    }

    /**
     * Posts the lookup URL and leaves the reply in jsonResultmed. onPostExecute ignores its
     * argument and reads that field.
     */
    private class JsonReadTask_for_med_supplier_name_auto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_customerNameAuto();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is made per request, and its connection manager is shut down in finally
            // whether or not the call succeeded.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // On a network error jsonResultmed keeps its earlier value, and the list is
                // rebuilt from that.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Joins the lines with no separators between them. A read error ends the loop quietly and
         * returns what was read so far.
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

    }

    /**
     * Same request pattern as the lookup task, but it writes jsonResult and hands off to
     * ListDrawer_for_supplier_details.
     */
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_supplier_details();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // On failure jsonResult keeps its earlier value, at first "", which then fails to
                // parse. That shows the error toast and disables save.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Identical line joining to the lookup task's helper.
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

    }


    /**
     * Posts the form fields to path through service.ServerData and reads the success flag from the
     * reply. It needs the save handler to have set service and the fields first.
     */
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On success 1, the task opens home with frg_flag "supplier" and closes this screen;
            // any other value leaves the form open for another try.
            if(success==1)
            {
                Toast.makeText(modify_supplier.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                Intent menu_intent=new Intent(getApplicationContext(),home.class);
                menu_intent.putExtra("frg_flag","supplier");
                startActivity(menu_intent);
                finish();
            }
            else
            {
                Toast.makeText(modify_supplier.this,"Enable  to connect",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Keys are the parameter names the update endpoint reads. The values are the fields
            // the save handler set, except GSTno, which comes from the loaded record.
            postDataParams = new HashMap<>();
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("user_id",user_id);

            postDataParams.put("ledger_name",ledger_name);
            postDataParams.put("contact_num",contact_num);
            postDataParams.put("country",country);
            postDataParams.put("state",state);
            postDataParams.put("city",city);
            postDataParams.put("addressline1",addressline1);
            postDataParams.put("addressline2",addressline2);
            postDataParams.put("cemail",cemail);
            postDataParams.put("GSTno",GSTno);
            postDataParams.put("OPening_bal",OPening_bal);
            postDataParams.put("prefix",prefix);
            postDataParams.put("CountryCode",CountryCode);
            postDataParams.put("crdr",crdr);
            postDataParams.put("Bank_AccountNo",bank_accountno);
            postDataParams.put("Bank_Name",bankname);
            postDataParams.put("IFSC_Code",IFSCno);
            postDataParams.put("Opning_Balance_Date",opening_bal_date);
            postDataParams.put("Opning_Credit_Debit",opening_credit_debit);
            postDataParams.put("Bank_AccountType",account_type);

            postDataParams.put("ContactPerson_Prefix",contactpref);
            postDataParams.put("ContactPerson_Name",contacname);
            postDataParams.put("ContactPerson_Mobile",contactpnum);
            postDataParams.put("ContactPerson_Designation",contactpdesgn);
            // supplierid names the record to update, as opposed to user_id, which is the logged-in
            // user.
            postDataParams.put("supplierid",supplier_id);

            // The reply is URL-decoded before JSON parsing. A parse or decode error only prints,
            // so success keeps its previous value.
            response = service.ServerData(path, postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response,"UTF-8"));
                System.out.println("success=" + json.get("success"));
                success= json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
