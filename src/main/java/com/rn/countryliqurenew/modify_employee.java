/*
 * Loads one employee's ledger record from the server, fills an editable form with it, and posts
 * the edited values back. Startup runs a chain of background requests: onCreate calls
 * get_employee_details, whose task stores the raw reply in jsonResult and then calls
 * ListDrawer_for_employee_details to fill the fields. That method then calls get_prefix, whose
 * reply in jsonResultss picks the spinner prefix. On save, the form is checked field by field and
 * copied into string fields, the PAN format is checked, and then PostDataToServer_save_employee
 * sends everything. The string fields, jsonResult, jsonResultss and success are the state these
 * steps and threads share.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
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

public class modify_employee extends AppCompatActivity {
    Button btn_save,btn_reg_cls;
    /**
     * Set only by the save task from the server's "success" value; onPostExecute treats exactly 1
     * as a completed update.
     */
    int success=0;
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email,et_adhar_no,et_panno,
    et_opening_bal,et_bankacno,et_pfacno,et_banknm,et_bankIFSC;
    Spinner spnPrefix,spn_crdr, spncc,spn_Bank_AccountType;
    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    Button btn_more,btn_less;
    LinearLayout lay_more,lay_account_info;
    LinearLayout lay_birth_date,lay_date_anniversary,lay_date_opening;
    String  sel_pref_id = "",sel_cc_id="",sel_cgrrp_id="",sel_cdrd_id="";
    /**
     * Plain copies of form and server values; the UI thread writes them before a task starts, so
     * the background threads read strings and never touch views.
     */
    String cemail="",employee_id="", hotel_id="",ledger_name="",country="",state="",contact_num="",city="",addressline1="",addressline2="",adharno="",user_id="",
    PF_account_no="",bank_accountno="",opening_bal_amt="",opening_credit_debit="",opening_bal_date="",bankname="",IFSCno="",birthdate="",anniversar_date="",employee_grp="",
            jsonResult = "",PANNo="",OPening_bal="",prefix="",jsonResultss="",CountryCode="",crdr="",account_type="";
    /**
     * Matches ten characters: five capital letters, four digits, one capital letter, for example
     * "ABCDE1234F".
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Matcher matcher;
    private HTTPURLConnection service;
    private JSONObject json;
    private Calendar calendar;
    /**
     * Today's date taken once in onCreate, with month zero-based as Calendar gives it; the date
     * picker opens on this date.
     */
    private int year, month, day;
    DatePickerDialog datepick=null;
    /**
     * Selects which date text the next picked date goes to: "birthdate", "anniversary" or
     * "openingdate"; an empty value makes showDate fill all three.
     */
    String flag="";
    /**
     * Built when the activity instance is created, so it uses whatever splash.ip_address holds at
     * that moment.
     */
    private String path="http://"+splash.ip_address+"/modify_employee.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_employee);

        Intent intent=getIntent();
        // Id of the record to edit; it is used as the user_id query value when loading, as
        // LedgerId when saving, and as menu_id in the prefix request.
        employee_id= intent.getStringExtra("employee_id");

        et_ledger_name=(AutoCompleteTextView)findViewById(R.id.et_ledger_name);
        et_mobile=(AutoCompleteTextView)findViewById(R.id.et_mobile);
        et_country=(AutoCompleteTextView)findViewById(R.id.et_country);
        et_state=(AutoCompleteTextView)findViewById(R.id.et_state);
        et_city=(AutoCompleteTextView)findViewById(R.id.et_city);
        et_addressline1=(AutoCompleteTextView)findViewById(R.id.et_addressline1);
        et_address_line2=(AutoCompleteTextView)findViewById(R.id.et_address_line2);
        et_email=(AutoCompleteTextView)findViewById(R.id.et_email);
        et_adhar_no=(AutoCompleteTextView)findViewById(R.id.et_adhar_no);
        et_panno=(AutoCompleteTextView)findViewById(R.id.et_panno);

        et_opening_bal=(AutoCompleteTextView)findViewById(R.id.et_opening_bal);
        et_bankacno=(AutoCompleteTextView)findViewById(R.id.et_bankacno);
        et_pfacno=(AutoCompleteTextView)findViewById(R.id.et_pfacno);
        et_banknm=(AutoCompleteTextView)findViewById(R.id.et_banknm);
        et_bankIFSC=(AutoCompleteTextView)findViewById(R.id.et_bankIFSC);



        spnPrefix=(Spinner)findViewById(R.id.spnPrefix);
        spncc=(Spinner)findViewById(R.id.spncc);
        spn_crdr=(Spinner)findViewById(R.id.spn_crdr);
        spn_Bank_AccountType=(Spinner)findViewById(R.id.spn_Bank_AccountType);
        btn_more=(Button)findViewById(R.id.btn_more);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_less=(Button)findViewById(R.id.btn_less);
        lay_birth_date=(LinearLayout)findViewById(R.id.lay_birth_date);
        lay_date_anniversary=(LinearLayout)findViewById(R.id.lay_date_anniversary);

        lay_account_info=(LinearLayout)findViewById(R.id.lay_account_info);
        lay_date_opening=(LinearLayout)findViewById(R.id.lay_date_opening);
        lay_more=(LinearLayout)findViewById(R.id.lay_more);


        txt_date_birth=(TextView)findViewById(R.id.txt_date_birth);
        txt_date_anniversary=(TextView)findViewById(R.id.txt_date_anniversary);
        txt_date_opening=(TextView)findViewById(R.id.txt_date_opening);

        // get current date
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the picker gets this value as is, while showDate below
        // gets month + 1.
        year  = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day   = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so all three date labels show today's date until the server
        // record overwrites them.
        showDate(year, month + 1, day);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modify_employee.this.finish();

            }
        });


        // The extra section starts hidden; btn_more and btn_less swap its visibility and also swap
        // which of the two buttons is visible.
        lay_more.setVisibility(View.GONE);
        lay_birth_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // flag must be set before setDate, because the date listener reads it only when
                // the user confirms a date.
                flag="birthdate";
                setDate(v);

            }
        });

        lay_date_anniversary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                flag="anniversary";
                setDate(v);

            }
        });
        lay_date_opening.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                flag="openingdate";
                setDate(v);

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


        // Checks run in order and stop at the first empty field, which gets focus. City and the
        // bank, PF and date fields are never checked here.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please Enter name",Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();

                }
                else if(et_mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please Enter contactno",Toast.LENGTH_SHORT).show();
                    et_mobile.requestFocus();

                }
                else if(et_country.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please Enter Country",Toast.LENGTH_SHORT).show();
                    et_country.requestFocus();
                }
                else if(et_state.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please enter state",Toast.LENGTH_SHORT).show();
                    et_state.requestFocus();
                }
                else if(et_addressline1.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please enter addreeline 1",Toast.LENGTH_SHORT).show();
                    et_addressline1.requestFocus();
                }

                else if(et_address_line2.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please enter addressline2",Toast.LENGTH_SHORT).show();
                    et_address_line2.requestFocus();
                }
                else if(et_email.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please enter valid email address ",Toast.LENGTH_SHORT).show();
                    et_email.requestFocus();
                }
                else if(et_adhar_no.getText().toString().trim().equals("")) {
                    // An empty Aadhar field only moves focus to it; no message is shown.
                    et_adhar_no.requestFocus();
                }

                else if(et_panno.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please Enter valid PAN no",Toast.LENGTH_SHORT).show();
                    et_panno.requestFocus();

                }

                else if(et_opening_bal.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this,"Please Enter opening balance",Toast.LENGTH_SHORT).show();
                }


                else {
                    // Hotel and login ids come from the shared login preferences, with an empty
                    // string when a key is absent.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    ledger_name=et_ledger_name.getText().toString().trim();
                    contact_num=et_mobile.getText().toString().trim();
                    country=et_country.getText().toString().trim();
                    state=et_state.getText().toString().trim();
                    city=et_city.getText().toString().trim();
                    addressline1=et_addressline1.getText().toString().trim();
                    addressline2=et_address_line2.getText().toString().trim();
                    cemail=et_email.getText().toString().trim();
                    adharno=et_adhar_no.getText().toString().trim();
                    PANNo=et_panno.getText().toString().trim();
                    OPening_bal=et_opening_bal.getText().toString().trim();
                    // getSelectedItem on each spinner needs the spinner to have items; the text of
                    // the selected entry is what gets sent.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    crdr=spn_crdr.getSelectedItem().toString().trim();
                    // Date labels are sent as shown, in day-month-year form without zero padding,
                    // or as the server returned them when the user did not pick a new date.
                    birthdate=txt_date_birth.getText().toString().trim();
                    PF_account_no=et_pfacno.getText().toString().trim();
                    bank_accountno=et_bankacno.getText().toString().trim();
                    opening_credit_debit=et_opening_bal.getText().toString().trim();
                    opening_bal_date=txt_date_opening.getText().toString().trim();
                    account_type=spn_Bank_AccountType.getSelectedItem().toString().trim();
                    bankname=et_banknm.getText().toString().trim();
                    IFSCno=et_bankIFSC.getText().toString().trim();
                    anniversar_date=txt_date_anniversary.getText().toString().trim();

                    // PAN must be five letters, four digits, one letter
                    matcher = pattern.matcher(PANNo);
                    // matches() needs the whole trimmed PAN to fit the pattern, so lowercase
                    // letters or any extra character make it fail and no request is sent.
                    if (matcher.matches()) {
                        // A new connection helper is made for each save and read by the task
                        // through the service field.
                        service = new HTTPURLConnection();
                        new PostDataToServer_save_employee().execute();
                    }
                    else{
                        Toast.makeText(modify_employee.this,"Please Enter Valid PAN No.",Toast.LENGTH_SHORT).show();
                    }

                }


                }


        });


        get_employee_details();


    }

    /**
     * Sends the edited record. doInBackground builds the form map and stores the parsed result in
     * success, and onPostExecute on the UI thread reacts to it.
     */
    private class PostDataToServer_save_employee extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the reply could not be parsed, success keeps the value it had before this save,
            // which is 0 unless an earlier save set it.
            if(success==1)
            {
                Toast.makeText(modify_employee.this,"Modified Successfully",Toast.LENGTH_SHORT).show();

                // Opens home with frg_flag "employee" and then closes this screen.
                Intent intent_back = new Intent(modify_employee.this.getApplicationContext(), home.class);
                intent_back.putExtra("frg_flag", "employee");
                startActivity(intent_back);
                modify_employee.this.finish();

            }
            else
            {
                Toast.makeText(modify_employee.this,"Enable  to connect",Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Keys here are the server's form field names; a HashMap keeps one value per key, so a
            // key written twice keeps the later value.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
            postDataParams.put("addressline1", addressline1);
            postDataParams.put("addressline2", addressline2);
            postDataParams.put("cemail", cemail);
            postDataParams.put("adharno", adharno);
            postDataParams.put("PANNo", PANNo);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("prefix", prefix);
            postDataParams.put("CountryCode", CountryCode);

            postDataParams.put("PF_AccountNo", PF_account_no);
            postDataParams.put("Bank_AccountNo", bank_accountno);
            postDataParams.put("Bank_Name", bankname);
            postDataParams.put("IFSC_Code", IFSCno);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            // The credit or debit value sent comes from the spn_crdr selection.
            postDataParams.put("Opning_Credit_Debit", crdr);
            postDataParams.put("BirthDate", birthdate);
            postDataParams.put("AnniversaryDate", anniversar_date);
            postDataParams.put("Bank_AccountType", account_type);

            // LedgerId names the record being updated; user_id is the logged-in id from
            // preferences.
            postDataParams.put("LedgerId", employee_id);
            postDataParams.put("user_id", user_id);


            // ServerData gets the URL and the map and returns the reply as a string, which is
            // parsed below.
            response = service.ServerData(path, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before parsing, so percent-encoded JSON text
                // becomes plain JSON.
                json =new JSONObject(URLDecoder.decode(response,"UTF-8"));
                System.out.println("success="+json.get("success"));

                success=json.getInt("success");



            } catch(JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

    }


    private void get_employee_details() {
        // The employee id is added to the query string without URL encoding.
        String url = "http://" + splash.ip_address + "/" + "get_employee_details.php?user_id=" + employee_id;
        new JsonReadTask_for_employee_details().execute(url);

    }

    /**
     * Fetches the employee record. The reply goes into the jsonResult field, not the task's return
     * value, and onPostExecute reads that field.
     */
    private class JsonReadTask_for_employee_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String data) {

            // Runs on the UI thread after doInBackground has finished, so jsonResult already holds
            // the reply, or an empty string if the request failed.
            ListDrawer_for_employee_details();


        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            // The URL, with its query string, is sent as a POST with no body.
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager frees the client's connections whether or
                // not the request worked.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Reads the stream line by line and joins the lines without separators, so lines {"a": and
         * 1} become {"a":1}. If a read fails, whatever was read is cleared and an empty builder is
         * returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // InputStreamReader without a charset uses the platform default encoding.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
                answer.setLength(0);
            } finally {
                try {
                    // Closing the reader also closes the response stream it wraps.
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return answer;
        }
    }

    private void setDate(View view) {
        // Android's managed dialogs build dialog 999 through onCreateDialog on the first call and
        // show the same instance on later calls.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Because the dialog is made once, it first opens on the date from onCreate, and it is the
        // same dialog for all three date rows.
        if (id == 999) {
            // The instance is also kept in datepick.
            return datepick= new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // month from the picker is zero-based
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    /**
     * Writes the date as day-month-year with no zero padding; day 7 with one-based month 3 starts
     * "7-3-". The caller must pass a one-based month.
     */
    private void showDate(int year, int month, int day) {


        // The current flag decides which label gets the date; the else branch applies only when
        // flag matches none of the three names, as at startup.
        if(flag.equals("birthdate")) {
            txt_date_birth.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else if(flag.equals("anniversary")) {
            txt_date_anniversary.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else if(flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else
        {
            txt_date_birth.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_anniversary.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    /**
     * Fills the form from jsonResult. Each array element overwrites the same fields, so with
     * several elements the last one is what stays shown.
     */
    private void ListDrawer_for_employee_details() {
        JSONObject jsonResponse;


        try {


            // An empty or non-JSON jsonResult throws here; the catch below prints it, and
            // get_prefix is then never called.
            jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing or empty "result" array leaves the form as it is, but the prefix request
            // still runs.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString returns an empty string for absent keys, so missing values clear
                    // the matching fields rather than failing.
                    prefix = jsonChildNode.optString("LedgerPrefix");
                    ledger_name = jsonChildNode.optString("LedgerName");
                    country = jsonChildNode.optString("Country");
                    state = jsonChildNode.optString("State");
                    city = jsonChildNode.optString("City");
                    addressline1 = jsonChildNode.optString("Address_line1");
                    addressline2 = jsonChildNode.optString("Address_line2");
                    CountryCode = jsonChildNode.optString("CountryCode");
                    contact_num = jsonChildNode.optString("MobileNo");
                    // hotel_id is overwritten with the record's HotelID, but the save handler
                    // reads it again from preferences before sending.
                    hotel_id = jsonChildNode.optString("HotelID");
                     cemail = jsonChildNode.optString("EmailId");
                     PANNo = jsonChildNode.optString("PAN_No");
                     adharno = jsonChildNode.optString("Aadhar_No");
                     PF_account_no = jsonChildNode.optString("PF_AccountNo");
                     bank_accountno = jsonChildNode.optString("Bank_AccountNo");
                     bankname = jsonChildNode.optString("Bank_Name");
                     IFSCno = jsonChildNode.optString("IFSC_Code");
                     opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                     opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                     opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                     birthdate = jsonChildNode.optString("BirthDate");
                     anniversar_date = jsonChildNode.optString("AnniversaryDate");
                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    // These replace the startup dates from showDate with the stored values, in
                    // whatever form the server returns them.
                    txt_date_birth.setText(birthdate);
                    txt_date_anniversary.setText(anniversar_date);
                    et_adhar_no.setText(adharno);
                    et_panno.setText(PANNo);
                    et_bankacno.setText(bank_accountno);
                    et_pfacno.setText(PF_account_no);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);
                    txt_date_opening.setText(opening_bal_date);
                    // The opening balance field shows the amount from Opning_Balance_Amount. The
                    // loaded credit or debit value is not used to set spn_crdr.
                    et_opening_bal.setText(opening_bal_amt);

                }//close for loop


            }//close if length of api
            // Called only after a successful parse, so the prefix spinner is set after the other
            // fields are filled.
            get_prefix();


        }
        catch (JSONException jse) {

            jse.printStackTrace();
        }
    }
    private void get_prefix() {
        // This local hotel_id, read from preferences, shadows the field, so the record's HotelID
        // is not used in this request.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/" + "get_prefix.php?hotel_id=" + hotel_id+"&menu_id=" + employee_id;
        new JsonReadTask_for_prefix().execute(url);

    }
    /**
     * Same request pattern as the employee-details task, but the reply goes into jsonResultss and
     * is handled by ListDrwaer_for_prefix_list.
     */
    private class JsonReadTask_for_prefix extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            ListDrwaer_for_prefix_list();


        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // If the request fails, jsonResultss keeps its earlier value, which starts as an
                // empty string.
                jsonResultss = inputStreamToString(response.getEntity().getContent()).toString();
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
         * Same line-joining reader as in the details task: lines are joined without separators,
         * and the result is cleared if a read fails.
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
                e.printStackTrace();
                answer.setLength(0);
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return answer;
        }
    }
    /**
     * Selects the spinner prefix from jsonResultss; as with the details, the last element of
     * "result" decides the final selection.
     */
    private void ListDrwaer_for_prefix_list() {
        JSONObject jsonResponse;


        try {


            // Parse failures are caught and printed, and the spinner keeps its current selection.
            jsonResponse = new JSONObject(jsonResultss);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode != null && jsonMainNode.length() != 0) {

                // The spinner position is looked up by text in R.array.item_mode, so that array's
                // entries must use exactly "Mr", "Mrs" and "Ms".
                String[] countries = getResources().getStringArray(R.array.item_mode);


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    prefix = jsonChildNode.optString("LedgerPrefix");


                    // The match is exact and case-sensitive; "mr" or "Mr." fall to the last
                    // branch.
                    if (prefix.equals("Mr")) {
                        int position = Arrays.asList(countries).indexOf("Mr");
                        spnPrefix.setSelection(position);
                    }
                    else if (prefix.equals("Mrs")) {
                        int position = Arrays.asList(countries).indexOf("Mrs");
                        spnPrefix.setSelection(position);
                    }
                   else {
                        // Every value other than "Mr" or "Mrs", including an empty one, selects
                        // "Ms".
                        int position = Arrays.asList(countries).indexOf("Ms");
                        spnPrefix.setSelection(position);
                    }


                }//close for loop


            }//close if length of api


        }
        catch (JSONException jse) {
            jse.printStackTrace();
        }
    }



}
