/*
 * Records a payment against a chosen ledger. The screen loads the accounts for the stored hotel id
 * and reloads the payment modes whenever an account is picked. The user picks a date and a ledger
 * and enters amount, note, discount and TDS, and the form is then posted to save_payment.php. Each
 * lookup runs in its own AsyncTask, which writes the raw response body into a shared string field;
 * the matching ListDrwaer method then parses that field on the UI thread. The chosen account and
 * paymode live in str_ac_id and str_paymode_id. A save is sent only when ledger, nonzero amount,
 * account and paymode are all present, and a confirmed save goes to home.
 */
package com.rn.countryliqurenew;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class payment extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_time,txt_date;
    EditText et_amount,et_note,et_discount,et_tds;
    /**
     * Static, so these views can be reached through the class without a reference to the activity;
     * the Save check and the outstanding lookup both read the ledger id from txt_supp_id.
     */
    static TextView txt_supp_name,txt_supp_id;
    LinearLayout lay_add_supp;
    Spinner spn_account,spn_paymode;
    Button btn_save,btn_back;
    ArrayAdapter<StringWithTag> adap_acc,adap_paymode;
    ProgressDialog pDialog10;
    static AlertDialog ledger_sel_dailog;
    //////////////////date/////
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    ////for json
    String jsonResult8="",jsonResult9="";
    String AccountName="",AccountId="",PaymodeName="", PaymodeId="";
    /**
     * Snapshot of the form taken when Save is pressed, except str_ac_id and str_paymode_id, which
     * the spinner listeners set; an empty value in either of those blocks saving.
     */
    String str_date  ="",str_ledger_id="",str_amount="",str_note="",str_ac_id ="",str_paymode_id="",str_discount="",str_tds="";
    //////send data to server////
    private HTTPURLConnection service;
    ProgressDialog pDialog3;
    private JSONObject json2;
    /**
     * Built when the activity object is created, so it uses splash.ip_address as it stands at that
     * moment.
     */
    private String path11="http://"+splash.ip_address+"/save_payment.php";
    /**
     * Set from the server's ans field, and only 1 counts as saved; it starts at 0 and is not reset
     * between attempts.
     */
    int success2=0;
    /**
     * Backing lists for the two spinners; each item carries the display name and uses the server
     * id as its tag.
     */
    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    ProgressDialog pDialog6,pDialog7;
    static Button btn_get_outstanding;
    TextView txt_outstading;
    String jsonResult10="",str_outstand_amt="";
    /**
     * Wires every listener before the first data load, so the account spinner's listener is
     * already in place when the accounts adapter arrives.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        //////get date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        ///////////////
        lay_add_supp=(LinearLayout)findViewById(R.id.lay_add_supp);
        et_amount=(EditText)findViewById(R.id.et_amount);
        et_note=(EditText)findViewById(R.id.et_note);
        et_discount=(EditText)findViewById(R.id.et_discount);
        et_tds=(EditText)findViewById(R.id.et_tds);
        txt_time = (TextView) findViewById(R.id.txt_time);
        // 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM; the time is shown only
        // on screen and is not among the posted fields.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        String date_time = dateFormat.format(date).toString();
        txt_time.setText(date_time);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_supp_name=(TextView)findViewById(R.id.txt_supp_name);
        txt_supp_id=(TextView)findViewById(R.id.txt_supp_id);
        spn_account=(Spinner)findViewById(R.id.spn_account);
        spn_paymode=(Spinner)findViewById(R.id.spn_paymode);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_back=(Button)findViewById(R.id.btn_back);
        txt_outstading=(TextView)findViewById(R.id.txt_outstading);
        btn_get_outstanding=(Button)findViewById(R.id.btn_get_outstanding);
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                Integer id_country = Integer.parseInt(swt.tag.toString());
                str_ac_id=Integer.toString(id_country);
                get_paymodes(str_ac_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                Integer id_country = Integer.parseInt(swt.tag.toString());
                str_paymode_id=Integer.toString(id_country);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the supplier search directly; alert_select_ledger_typ offers the same choice
        // beside three others.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in10=new Intent(payment.this,search_supplier.class);
                in10.putExtra("from","payment");
                startActivity(in10);
            }
        });
        // Looks up the balance for whichever ledger id is currently shown.
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_outstanding();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment.this.finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_date=txt_date.getText().toString().trim();
                str_ledger_id=txt_supp_id.getText().toString().trim();
                str_amount=et_amount.getText().toString().trim();
                str_note=et_note.getText().toString().trim();
                str_discount=et_discount.getText().toString().trim();
                str_tds=et_tds.getText().toString().trim();
                // A blank or unparseable amount stays 0 and is rejected below; "12a", for example,
                // makes Float.parseFloat throw, which leaves 0.
                float valu_amt = 0;
                try {
                    valu_amt = Float.parseFloat(et_amount.getText().toString().trim());
                } catch (Exception e) {

                }
                float valu_tds = 0;
                try {
                    valu_tds = Float.parseFloat(str_tds);
                } catch (Exception e) {

                }
                float valu_discount = 0;
                try {
                    valu_discount = Float.parseFloat(str_discount);
                } catch (Exception e) {

                }
                // Blank, non-numeric or zero TDS and discount are sent as "0"; "0.00" parses to 0
                // and becomes "0", while "2.5" is sent as typed.
                if(valu_tds==0)
                {
                    str_tds="0";
                }
                if(valu_discount==0)
                {
                    str_discount="0";
                }
                // The checks run in order and stop at the first failure: ledger, then amount, then
                // account, then paymode. Only a zero or unparseable amount fails the amount check.
                if (txt_supp_id.getText().toString().trim().equals(""))
                {
                    Toast toast10 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast10.setGravity(Gravity.CENTER, 0, 0);
                    toast10.setText("Please select ledger");
                    toast10.show();
                }
                else if (valu_amt==0) {
                    Toast toast10 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast10.setGravity(Gravity.CENTER, 0, 0);
                    toast10.setText("Please enter valid amount");
                    toast10.show();
                    et_amount.requestFocus();
                }
                else if (str_ac_id.equals(""))
                {
                    Toast toast10 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast10.setGravity(Gravity.CENTER, 0, 0);
                    toast10.setText("Please select account");
                    toast10.show();
                }
                else if (str_paymode_id.equals(""))
                {
                    Toast toast10 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast10.setGravity(Gravity.CENTER, 0, 0);
                    toast10.setText("Please select paymode");
                    toast10.show();
                }
                else {
                    // Creates a fresh connection helper for each save; PostDataTOServer_inward
                    // reaches it through the service field.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_inward().execute();
                }
            }
        });
        // The month is shifted to 1-based for display only, while the fields keep Calendar's
        // zero-based month for the picker. Loading the accounts then starts the paymode load
        // through the spinner listener.
        showDate(year,month+1,day);
       accessWebService_for_accounts();
    }
    public void get_outstanding()
    {
        // Uses whatever ledger id is shown; if no ledger has been chosen, the request goes out
        // with an empty supp_id.
        String str_supp_id=txt_supp_id.getText().toString().trim();
        splash.loginPreferences.getString("login_id","");
        String URL5="";
        URL5="http://"+splash.ip_address+"/get_outstanding2.php?supp_id="+str_supp_id;
        // Cleared before each request, so a failed fetch parses an empty string, throws
        // JSONException and blanks the amount instead of showing an earlier one again.
        jsonResult10="";
        JsonReadTask_for_out task = new JsonReadTask_for_out();
        task.execute(new String[]{URL5});
    }
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {

            }
            else
            {
                // Each row overwrites the text, so with several rows the last row's
                // OutstandingAmount is shown; an empty array leaves the previous text in place.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_outstand_amt = jsonChildNode.optString("OutstandingAmount");
                    txt_outstading.setText(str_outstand_amt);
                }
            }
        }
        catch (JSONException e) {
            txt_outstading.setText("");
        }
    }
    /**
     * Offers four choices, each starting a search activity marked as coming from payment; the
     * supplier search gets that marker under "from", the others under "from_flg". The dialog is
     * kept in a static field, and these clicks do not dismiss it.
     */
    public void alert_select_ledger_typ()
    {
        LayoutInflater li10 = getLayoutInflater();
        View promptsView = li10.inflate(R.layout.ledger_typs, null);
        TextView txt_add_supp=(TextView)promptsView.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger=(TextView)promptsView.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp=(TextView)promptsView.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust=(TextView)promptsView.findViewById(R.id.txt_add_cust);
        AlertDialog.Builder rejectAlert10 = new AlertDialog.Builder(payment.this);
        rejectAlert10.setView(promptsView);
        rejectAlert10.setCancelable(true);
        txt_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in10=new Intent(payment.this,search_supplier.class);
                in10.putExtra("from","payment");
                startActivity(in10);
            }
        });
        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in10=new Intent(payment.this,search_ledger.class);
                in10.putExtra("from_flg","payment");
                startActivity(in10);
            }
        });
        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in10=new Intent(payment.this,search_emp_exp.class);
                in10.putExtra("from_flg","payment");
                startActivity(in10);
            }
        });
        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in10=new Intent(payment.this,search_cust_exp.class);
                in10.putExtra("from_flg","payment");
                startActivity(in10);
            }
        });
        ledger_sel_dailog = rejectAlert10.create();
        ledger_sel_dailog.show();
    }
    public void get_paymodes(String account_id)
    {
        // Clearing the list and resetting str_paymode_id first means no paymode from the previous
        // account can be saved while the new list loads.
        pay_list.clear();
        str_paymode_id="";
        String URL2 = "http://"+splash.ip_address+"/get_paymodes_from_account.php?acc_id="+account_id;
        JsonReadTask_for_pay_List task2 = new JsonReadTask_for_pay_List();
        task2.execute(new String[]{URL2});
    }
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty list still gets a fresh adapter, so the spinner shows nothing,
            // str_paymode_id stays empty and Save stops at "Please select paymode".
            if (jsonMainNode.length() == 0) {
                pay_list.clear();
                adap_paymode = new ArrayAdapter<StringWithTag>(payment.this, R.layout.spinner_item,
                        pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }
            else
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    PaymodeId = jsonChildNode.optString("PaymodeId");
                    PaymodeName = jsonChildNode.optString("PaymodeName");
                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId,""));
                }
                // A new adapter each time; pay_list was cleared in get_paymodes, so it holds only
                // this account's modes.
                adap_paymode = new ArrayAdapter<StringWithTag>(payment.this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }
        }
        catch (JSONException e) {
        }
    }
    public void accessWebService_for_accounts() {
        // Cleared before fetching, so the new results are not appended to an earlier list.
        acc_list.clear();
        String str_hotel_id=splash.loginPreferences.getString("hotel_id","");
        String URL = "http://"+splash.ip_address+"/get_all_account.php?hotel_id="+str_hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{URL});
    }
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result sets no adapter, so the spinner keeps what it showed and str_ac_id
            // keeps its previous value.
            if (jsonMainNode.length() == 0) {

            }
            else
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AccountId = jsonChildNode.optString("AccountId");
                    AccountName = jsonChildNode.optString("AccountName");
                    acc_list.add(new StringWithTag(AccountName, AccountId,""));
                }
                adap_acc = new ArrayAdapter<StringWithTag>(payment.this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }
        }
        catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load accounts", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The pattern shared by the three read tasks: onPreExecute may show a blocking progress
     * dialog, and doInBackground posts to the URL, with the parameters in its query string and an
     * empty body. It stores the body in a field, and onPostExecute parses that field on the UI
     * thread; the returned value is always null and unused.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(payment.this);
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
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Releases the client's connections whether or not the request succeeded.
            httpclient.getConnectionManager().shutdown();
            return null;
        }
        /**
         * Joins lines with no separators, which keeps JSON intact but drops newlines inside the
         * body; a read error returns whatever was read so far.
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
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Same flow as the accounts task, feeding ListDrwaer_for_out through jsonResult10.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(payment.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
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
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    /**
     * Shows no progress dialog, unlike the other two reads, so the form stays usable while
     * paymodes load.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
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
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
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
        @Override
        protected void onPostExecute(String result) {
            // If the request failed, jsonResult9 was not overwritten, so whatever it last held is
            // parsed again here.
            ListDrwaer_for_pay_list();

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setDate(View view) {
        // 999 is the id that onCreateDialog answers to; the Activity builds that dialog on the
        // first call and reuses it afterwards.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Seeds the picker with the date captured in onCreate, using its zero-based month.
            dialogD = new DatePickerDialog(this,myDateListener, year, month,
                    day);
            // Caps the picker at the current moment, so no future date can be chosen.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // DatePicker reports a zero-based month, so March arrives as 2 and is shown as 3.
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2+1, arg3);
        }
    };
    /**
     * Writes day-month-year with no zero padding and expects a 1-based month; showDate(y, 3, 5)
     * gives "5-3-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
    public class PostDataTOServer_inward extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(payment.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // The keys are the names the server script receives; hotel and login ids come from the
            // stored preferences, and the rest from the snapshot taken at Save.
            postDataParams = new HashMap<String, String>();
            String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String str_login_id = splash.loginPreferences.getString("login_id", "");
            postDataParams.put("hotel_id",str_hotel_id);
            postDataParams.put("login_id",str_login_id);
            postDataParams.put("str_date",str_date);
            postDataParams.put("str_ledger_id",str_ledger_id);
            postDataParams.put("str_amount",str_amount);
            postDataParams.put("str_note",str_note);
            postDataParams.put("str_ac_id",str_ac_id);
            postDataParams.put("str_paymode_id",str_paymode_id);
            postDataParams.put("str_discount",str_discount);
            postDataParams.put("str_tds",str_tds);
            response = service.ServerData(path11, postDataParams);
            try {
                // The body is URL-decoded as UTF-8 before parsing; if it is not JSON or lacks an
                // integer ans, success2 keeps its previous value.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans="+json2.get("ans"));
                success2 = json2.getInt("ans");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // On success it opens home with frg_flag "payment" and finishes, so Back does not
            // return to this form.
            if(success2==1)
            {
                Toast toast1 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.setText("Saved Successfully");
                toast1.show();
                Intent in10=new Intent(payment.this,home.class);
                in10.putExtra("frg_flag","payment");
                startActivity(in10);
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_LONG).show();
            }
        }
    }
}
