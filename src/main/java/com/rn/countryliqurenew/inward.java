/*
 * Records an inward amount against a ledger, which is posted to the server's save_inward.php. At
 * start it loads the hotel's accounts into a spinner. Choosing an account fetches that account's
 * paymodes and balance. The ledger id is read from the static txt_supp_id view, which this class
 * only reads. The outstanding-amount button queries the balance for that ledger. Saving copies the
 * form into the str_* fields, validates them in a fixed order, and starts a background post that
 * reads those same fields. Each background task stores its raw reply in a jsonResult field, which
 * is parsed on the UI thread in onPostExecute.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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

/**
 * Activity that shows and submits the inward form; all network work runs in AsyncTask subclasses
 * that write results into fields of this instance.
 */
public class inward extends AppCompatActivity {
    Button btn_back, btn_save;
    TextView txt_time, txt_date, txt_curr_bal, txt_outstading;
    /**
     * Static, so these views can be reached without an instance of this activity; the save handler
     * and get_outstanding read the ledger id from txt_supp_id.
     */
    static TextView txt_supp_id, txt_supp_name;
    EditText et_amount, et_note, et_discount, et_tds;
    Toolbar toolbar;
    static Button btn_get_outstanding;
    Spinner spn_paymode, spn_account;
    LinearLayout lay_add_supp;
    /**
     * Assigned only by alert_select_ledger_typ; being static, it stays reachable without this
     * instance.
     */
    static AlertDialog ledger_sel_dailog;
    /**
     * pDialog3 covers the save post, pDialog6 the account load and pDialog10 the outstanding
     * lookup; each is created in its task's onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pDialog3, pDialog6, pDialog7, pDialog10;
    DatePickerDialog dialogD = null;
    private Calendar calendar;
    /**
     * Today's date, taken once in onCreate; month is zero-based as Calendar and DatePickerDialog
     * use it, so showDate is given month + 1.
     */
    private int year, month, day;
    private HTTPURLConnection service;
    private JSONObject json2;
    /**
     * Built at construction, so splash.ip_address must already be set before this activity is
     * created.
     */
    private String path11 = "http://" + splash.ip_address + "/save_inward.php";
    /**
     * Set from the server's "ans" value; 1 means saved, and the value is left unchanged if the
     * reply cannot be parsed.
     */
    int success2 = 0;
    /**
     * Posted as "0" whenever the typed value parses to zero or does not parse at all.
     */
    String str_tds = "", str_discount = "";
    String PaymodeName = "", PaymodeId = "";
    /**
     * Raw reply bodies: jsonResult9 for paymodes, jsonResult8 for accounts and jsonResult10 for
     * the outstanding amount, each written on a background thread and parsed in the matching
     * ListDrwaer method.
     */
    String jsonResult9 = "";
    ArrayAdapter<StringWithTag> adap_paymode;
    String AccountName = "", AccountId = "";
    String jsonResult8 = "";
    ArrayAdapter<StringWithTag> adap_acc;
    /**
     * str_ac_id and str_paymode_id are set by the spinner listeners; an empty value means nothing
     * is selected and blocks saving.
     */
    String str_ac_id = "", str_paymode_id = "", str_date = "", str_ledger_id = "";
    String str_amount = "", str_note = "";
    /**
     * Backing lists for the account and paymode spinner adapters; pay_list is replaced by a new
     * list on every account change.
     */
    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    String jsonResult10 = "";
    String str_outstand_amt = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws here if the theme provides no action bar, instead of failing later
        // on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_note = (EditText) findViewById(R.id.et_note);
        et_discount = (EditText) findViewById(R.id.et_discount);
        et_tds = (EditText) findViewById(R.id.et_tds);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_curr_bal = (TextView) findViewById(R.id.txt_curr_bal);
        // Twelve-hour clock with AM/PM, so 14:05 shows as "02:05 PM"; the time is only displayed
        // and is not among the posted fields.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String localTime = sdf.format(new Date()).toString();
        txt_time.setText(localTime);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_supp_name = (TextView) findViewById(R.id.txt_supp_name);
        txt_supp_id = (TextView) findViewById(R.id.txt_supp_id);

        spn_account = (Spinner) findViewById(R.id.spn_account);
        spn_paymode = (Spinner) findViewById(R.id.spn_paymode);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_back = (Button) findViewById(R.id.btn_back);

        txt_outstading = (TextView) findViewById(R.id.txt_outstading);
        btn_get_outstanding = (Button) findViewById(R.id.btn_get_outstanding);

        // Android spinners report their first item once an adapter is set, so loading the accounts
        // also triggers this listener and loads the paymodes of the first account.
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The tag is parsed to int and back, so a tag such as "07" is stored as "7" and a
                // non-numeric tag throws NumberFormatException.
                int i = Integer.parseInt(((StringWithTag) arg0.getItemAtPosition(arg2)).tag.toString());
                str_ac_id = Integer.toString(i);
                // get_paymodes clears str_paymode_id, so a paymode must be selected again after
                // every account change.
                get_paymodes(str_ac_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Same int round trip as the account listener; this is the only place
                // str_paymode_id gets a non-empty value.
                int i = Integer.parseInt(((StringWithTag) arg0.getItemAtPosition(arg2)).tag.toString());
                str_paymode_id = Integer.toString(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });
        // Opens the customer search screen tagged with from_flg "inward".
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(inward.this, search_cust_exp.class);
                in.putExtra("from_flg", "inward");
                startActivity(in);
            }
        });
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_outstanding();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot the form into fields, because PostDataTOServer_inward reads these
                // fields from its background thread rather than the views.
                str_date = txt_date.getText().toString().trim();
                str_ledger_id = txt_supp_id.getText().toString().trim();
                str_amount = et_amount.getText().toString().trim();
                str_note = et_note.getText().toString().trim();
                str_discount = et_discount.getText().toString().trim();
                str_tds = et_tds.getText().toString().trim();
                // Unparsable or empty input leaves each number at 0; the amount is still posted as
                // its trimmed text, so "100.50" is sent exactly as typed.
                float amount = 0, tds = 0, discount = 0;
                try {
                    amount = Float.parseFloat(et_amount.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    tds = Float.parseFloat(str_tds);
                } catch (Exception e) {
                }
                try {
                    discount = Float.parseFloat(str_discount);
                } catch (Exception e) {
                }
                // Normalises zero-valued input: tds typed as "0.00" or "abc" both parse to 0 (the
                // latter via the swallowed exception) and are posted as "0".
                if (tds == 0) {
                    str_tds = "0";
                }
                if (discount == 0) {
                    str_discount = "0";
                }
                // Checks run in order (ledger, amount, account, paymode), and only the first
                // failing check shows its toast; the post starts only when all four pass.
                if (txt_supp_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select ledger");
                    toast.show();
                } else if (amount == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                } else if (str_ac_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select account");
                    toast.show();
                } else if (str_paymode_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select paymode");
                    toast.show();
                } else {
                    // A new connection helper is created for each save; PostDataTOServer_inward
                    // uses it through the service field.
                    service = new HTTPURLConnection();
                    PostDataTOServer_inward perform_post = new PostDataTOServer_inward();
                    perform_post.execute();
                }
            }
        });
        // Sets the initial date text from today, with the month shifted from zero-based to
        // one-based.
        showDate(year, month + 1, day);
        // Starts the account load; the paymode load follows from the spinner selection once the
        // accounts arrive.
        accessWebService_for_accounts();
    }

    /**
     * Posts the saved form fields plus hotel_id and login_id from preferences, then acts on the
     * server's "ans" flag.
     */
    public class PostDataTOServer_inward extends AsyncTask<Void, Void, Void> {

        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(inward.this);
            pDialog3.setMessage("Please wait...");
            // Not cancelable, so the user cannot leave the wait dialog while the post is running.
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id, login_id;
            // Both ids default to "" when the preference is missing, so an empty id is posted
            // rather than null.
            hotel_id = splash.loginPreferences.getString("hotel_id", "");
            login_id = splash.loginPreferences.getString("login_id", "");
            postDataParams.put("hotel_id", hotel_id + "");
            postDataParams.put("login_id", login_id + "");
            postDataParams.put("str_date", str_date + "");
            postDataParams.put("str_ledger_id", str_ledger_id + "");
            postDataParams.put("str_amount", str_amount + "");
            postDataParams.put("str_note", str_note + "");
            postDataParams.put("str_ac_id", str_ac_id + "");
            postDataParams.put("str_paymode_id", str_paymode_id + "");
            postDataParams.put("str_discount", str_discount + "");
            postDataParams.put("str_tds", str_tds + "");

            // Runs on the background thread; path11 and the ten parameters are handed to
            // ServerData, and its returned text is parsed below.
            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded as UTF-8 before parsing; a reply that is not JSON, or
                // has no integer "ans", leaves success2 unchanged.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // On success this opens home with frg_flag "inward" and finishes this screen; any
            // other value shows only a generic failure toast and keeps the form.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();
                Intent in = new Intent(inward.this, home.class);
                in.putExtra("frg_flag", "inward");
                startActivity(in);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks get_ac_bal.php for the outstanding amount of the ledger currently in txt_supp_id, which
     * is appended to the query string as typed.
     */
    public void get_outstanding(){
        String str_cust_id = txt_supp_id.getText().toString().trim();
        splash.loginPreferences.getString("login_id", "");
        String url = "http://" + splash.ip_address + "/get_ac_bal.php?cust_id="+str_cust_id;
        // Reset first so that a failed request leaves "", which fails to parse and clears the
        // outstanding text with an error toast.
        jsonResult10 = "";
        JsonReadTask_for_out task = new JsonReadTask_for_out();
        task.execute(new String[]{url});
    }
    /**
     * Fetches the outstanding amount with a POST to the built URL; the parameters travel in the
     * query string and the request body is empty.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(inward.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult10 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request failed, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines without their line breaks; an IOException stops the read and returns
         * whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            StringBuilder stringBuilder = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    stringBuilder.append(rLine);
                }
                br.close();
            } catch (IOException e) {
            }
            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses before dismissing, so the wait dialog stays up until the outstanding text has
            // been updated.
            ListDrwaer_for_out();

            pDialog10.dismiss();

        }
    }
    /**
     * Expects a "result" array of objects holding "OutstandingAmount"; each element overwrites the
     * text, so with several elements the last one is shown.
     */
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty array leaves the previously shown outstanding amount in place.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString gives "" when the key is absent, which blanks the displayed
                    // amount.
                    str_outstand_amt = jsonChildNode.optString("OutstandingAmount");
                    txt_outstading.setText(str_outstand_amt);
                }
            }

        } catch (JSONException e) {
            // Covers an empty or malformed reply, including the "" left by a failed request.
            txt_outstading.setText("");
            Toast.makeText(getApplicationContext(), "Unable to get outstanding amount", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a dialog of four ledger types, each starting its own search screen; none of these
     * listeners dismiss the dialog.
     */
    public void alert_select_ledger_typ() {
        LayoutInflater factory = getLayoutInflater();
        final View view19 = factory.inflate(R.layout.ledger_typs, null);
        TextView txt_add_supp = (TextView) view19.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = (TextView) view19.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp = (TextView) view19.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust = (TextView) view19.findViewById(R.id.txt_add_cust);
        AlertDialog.Builder alert19 = new AlertDialog.Builder(this);
        alert19.setView(view19);
        alert19.setCancelable(true);
        txt_add_supp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The supplier search gets its flag under the key "from", while the other three
                // use "from_flg".
                Intent in = new Intent(inward.this, search_supplier.class);
                in.putExtra("from", "inward");
                startActivity(in);
            }
        });
        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(inward.this, search_ledger.class);
                in.putExtra("from_flg", "inward");
                startActivity(in);
            }
        });
        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(inward.this, search_emp_exp.class);
                in.putExtra("from_flg", "inward");
                startActivity(in);
            }
        });
        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(inward.this, search_cust_exp.class);
                in.putExtra("from_flg", "inward");
                startActivity(in);
            }
        });
        ledger_sel_dailog = alert19.create();
        ledger_sel_dailog.show();

    }

    /**
     * Replaces the paymode list and clears the selected paymode before fetching the chosen
     * account's paymodes and balance.
     */
    public void get_paymodes(String str_acc_id) {
        pay_list = new ArrayList<StringWithTag>();
        str_paymode_id = "";
        // Reset so that a failed request leaves "", which reaches the JSONException branch and
        // shows an empty spinner with a blank balance.
        jsonResult9 = "";
        String url = "http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id="+str_acc_id;
        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the paymodes without a progress dialog, so the form stays usable while it runs.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult9 = stringBuilder.toString();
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

            StringBuilder stringBuilder = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    stringBuilder.append(rLine);
                }
                br.close();
            } catch (IOException e) {
            }
            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_pay_list();
        }
    }

    /**
     * Rebuilds the paymode spinner from the "result" array of PaymodeId and PaymodeName pairs;
     * setting the adapter selects its first item, which fills str_paymode_id.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                // An empty or missing array yields an empty spinner, so str_paymode_id stays ""
                // and saving reports "Please select paymode"; the balance text is left as it was.
                pay_list.clear();
                adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    PaymodeId = jsonChildNode.optString("PaymodeId");
                    PaymodeName = jsonChildNode.optString("PaymodeName");
                    // Every element sets the balance, so the value shown comes from the last
                    // element of the array.
                    txt_curr_bal.setText(jsonChildNode.optString("Balance"));
                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, ""));
                }
                adap_paymode = new ArrayAdapter<StringWithTag>(
                        this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }
        } catch (JSONException e) {
            // On a parse error the adapter is built from whatever was added before the failing
            // element, and the balance is cleared.
            adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
            spn_paymode.setAdapter(adap_paymode);
            txt_curr_bal.setText("");
        }
    }

    /**
     * Loads all accounts for the hotel id stored in preferences; the list is cleared first so a
     * reload does not duplicate entries.
     */
    public void accessWebService_for_accounts() {
        acc_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the account list behind a non-cancelable wait dialog that is dismissed after
     * parsing.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(inward.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult8 = stringBuilder.toString();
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

            StringBuilder stringBuilder = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    stringBuilder.append(rLine);
                }
                br.close();
            } catch (IOException e) {
            }
            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Fills the account spinner from the "result" array of AccountId and AccountName pairs; the
     * adapter is set only when the array has entries.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With no accounts, or on a parse error, the spinner gets no adapter, so str_ac_id
            // stays "" and saving reports "Please select account".
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AccountId = jsonChildNode.optString("AccountId");
                    AccountName = jsonChildNode.optString("AccountName");
                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));
                }
                adap_acc = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Uses the Activity's managed dialogs: onCreateDialog runs for id 999 the first time, and
     * later calls reuse that dialog, which keeps the user's last pick.
     */
    public void setDate(View view) {
        showDialog(999);

    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
                // Caps the picker at the current moment, so future dates cannot be chosen.
                dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialogD;
        }
        return null;
    }

    /**
     * Receives the picked date with a zero-based month and shifts it to one-based before
     * formatting.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Writes day-month-year without zero padding, so day 7 of the third month starts "7-3-"; this
     * text is what save posts as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
}
