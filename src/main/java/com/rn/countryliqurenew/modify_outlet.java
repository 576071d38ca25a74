/*
 * Lets a user edit one outlet's settings and save them to a server over HTTP. On start it fetches
 * four lists in a fixed chain: billing modes, printing modes, settlement settings and pay modes.
 * Each request starts only after the previous reply has been parsed on the UI thread, and the
 * outlet's stored values are fetched last so they can be matched against the filled spinners. Each
 * background task writes its raw reply into its own string field, and the parse method that
 * follows reads that field. Spinner listeners keep the chosen ids in sel_* fields, which the save
 * button checks and the save task posts with the text fields and checkbox flags. Typing in the
 * name field asks the server for matching outlet names to suggest.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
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
 * Nearly all state lives in instance fields, so the background tasks, their UI-thread parse
 * methods and the listeners can share it without passing values around.
 */
public class modify_outlet extends AppCompatActivity {
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date, txt_color_code, txt_disp_color;
    EditText et_extracharges_amt, et_extracharges_per, et_display_indx;
    ProgressDialog pDialog2, pDialog3, pDialog6;
    AutoCompleteTextView et_outlet_nm;
    TableLayout tbl_outlets;
    Button btn_choose_color, btn_outlet_save, btn_reg_cls;
    CheckBox chk_cust_details_mandetory, chk_print_cust_details, chk_bill_print_msg, chk_kot_print_msg;
    CheckBox chk_e_bill_sms, chk_feedback_sms, chk_del_mode, chk_table_time;
    EditText et_bill_print_note;
    String TableTime = "", str_table_time = "";
    LinearLayout lay_paymode;
    String DeliveryMode = "", str_del_mode = "";
    String str_e_bill = "", str_feedback_sms = "", FeedbackSms = "", EBillSms = "";
    String str_note = "", BillPrintNote = "";
    String KotPrint_message = "", BillPrint_message = "", str_kot_print_msg = "", str_bill_print_msg = "";
    String print_cust_details = "", cust_details_mandetory = "", str_print_cust_details = "", str_cust_details_mandetory = "";
    String str_bg_color = "";
    Spinner spn_outlet, spn_printing_mode, spn_StettlementSetting, spn_direct_paymode;
    String BackgroundColor = "";
    String jsonResultmed = "", ModifiedDate = "", modif_name = "";
    String CreatedDate = "", created_name = "";
    String ExtraChargesFood_Amt = "", ExtraChargesFood_Per = "", StettlementSetting = "", PrintingMode = "", BillingMode = "", DisplayIndex = "", OutletName = "";
    String jsonResult8 = "";
    /**
     * Created anew on each save click that passes validation and used by the save task to post the
     * form; it stays null until then.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    String rc_outlet_id = "", Hotelid = "", user_id = "";
    String extra_chrg_amt = "", extra_chrg_per = "", sel_bill_mode = "", sel_print_mode = "", sel_settlmnt_setting = "", display_in = "";
    String settl_Name = "", settl_id = "";
    String jsonResult7 = "", display_indx = "";
    String print_Name = "", print_id = "";
    String jsonResult6 = "", isplay_indx = "";
    String Statusid = "", BalanceAmount = "", Typeid = "";

    /**
     * jsonResult4 holds the raw outlet-type reply; outlet_name is overwritten both by the save
     * click and again by the save task before posting.
     */
    String jsonResult4 = "", type_id = "", Name = "", outlet_name = "", pass_type_id = "", jsonResult5 = "", Outletid = "", str_outlet_Name = "";
    /**
     * Backs the billing-mode spinner spn_outlet. It is cleared before each fetch so a reload does
     * not append a second copy of every entry.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap2;
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Save endpoint, built once when the activity object is created, from splash.ip_address as it
     * is at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/modify_outlet.php";
    /**
     * Result code of the last save reply that parsed. An unparsable reply leaves it unchanged,
     * which is why the save task also tracks its own parsed flag.
     */
    int success = 0;
    ArrayAdapter<StringWithTag> adap_paymode;

    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    /**
     * sel_direct_paymodeid is the tag of the chosen settlement pay mode. The save click forces it
     * to "0" unless settlement setting "2" is selected.
     */
    String paymode = "", jsonResult55 = "", sel_direct_paymodeid = "";
    ArrayAdapter<StringWithTag> adap4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_outlet);
        // Outlet whose details are loaded and saved. If the intent has no such extra this is null,
        // and string concatenation then puts the text "null" into the details URL.
        rc_outlet_id = getIntent().getStringExtra("outlet_id");

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_outlet_save = (Button) findViewById(R.id.btn_outlet_save);
        et_outlet_nm = (AutoCompleteTextView) findViewById(R.id.et_outlet_nm);
        et_bill_print_note = (EditText) findViewById(R.id.et_bill_print_note);
        et_extracharges_per = (EditText) findViewById(R.id.et_extracharges_per);
        et_extracharges_amt = (EditText) findViewById(R.id.et_extracharges_amt);
        tbl_outlets = (TableLayout) findViewById(R.id.tbl_outlets);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        spn_outlet = (Spinner) findViewById(R.id.spn_outlet);
        spn_printing_mode = (Spinner) findViewById(R.id.spn_printing_mode);
        spn_StettlementSetting = (Spinner) findViewById(R.id.spn_StettlementSetting);
        txt_cr_name = (TextView) findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) findViewById(R.id.txt_md_date);
        txt_color_code = (TextView) findViewById(R.id.txt_color_code);
        txt_disp_color = (TextView) findViewById(R.id.txt_disp_color);
        btn_choose_color = (Button) findViewById(R.id.btn_choose_color);
        chk_cust_details_mandetory = (CheckBox) findViewById(R.id.chk_cust_details_mandetory);
        chk_print_cust_details = (CheckBox) findViewById(R.id.chk_print_cust_details);
        chk_bill_print_msg = (CheckBox) findViewById(R.id.chk_bill_print_msg);
        chk_kot_print_msg = (CheckBox) findViewById(R.id.chk_kot_print_msg);
        chk_e_bill_sms = (CheckBox) findViewById(R.id.chk_e_bill_sms);
        chk_feedback_sms = (CheckBox) findViewById(R.id.chk_feedback_sms);
        chk_del_mode = (CheckBox) findViewById(R.id.chk_del_mode);
        chk_table_time = (CheckBox) findViewById(R.id.chk_table_time);
        lay_paymode = (LinearLayout) findViewById(R.id.lay_paymode);
        spn_direct_paymode = (Spinner) findViewById(R.id.spn_direct_paymode);

        // The picked hex string is shown in txt_color_code and painted on txt_disp_color; the save
        // task later reads txt_color_code and sends that text as bg_color.
        btn_choose_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog dialog = ColorPickerDialog.createColorPickerDialog(modify_outlet.this);
                dialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int i, String s) {
                        txt_color_code.setText(s);
                        txt_disp_color.setBackgroundColor(Color.parseColor(s));
                    }
                });

                dialog.setHexaDecimalTextColor(Color.parseColor("#000000"));
                dialog.show();

            }
        });

        et_display_indx.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable editable) {

                                                   }
                                               }


        );

        et_outlet_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit of the name field sends a new suggestion request. Requests are not
                // cancelled, so each one that finishes rebuilds the suggestions from the shared
                // jsonResultmed. Filling the field from saved details or from a picked suggestion
                // also lands here.
                String med = et_outlet_nm.getText().toString().trim();
                try {
                    // Encoding keeps spaces and '&' from breaking the query string; for example
                    // "Bar & Grill" becomes "Bar+%26+Grill".
                    med = URLEncoder.encode(med, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_Auto(med);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The tag is parsed to int and back, so a tag of "07" is stored as "7". Setting an
                // adapter normally selects its first entry and reports it here, so sel_bill_mode
                // is filled even if the user never touches this spinner.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int sel_value = Integer.parseInt(s.tag.toString());
                sel_bill_mode = Integer.toString(sel_value);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_printing_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same tag-to-id handling as the billing spinner, stored in sel_print_mode for the
                // save task.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int sel_value = Integer.parseInt(s.tag.toString());
                sel_print_mode = Integer.toString(sel_value);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_StettlementSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int sel_value = Integer.parseInt(s.tag.toString());
                sel_settlmnt_setting = Integer.toString(sel_value);

                // Settlement tag "2" is the only value that needs a pay mode. It reveals
                // lay_paymode, and the save check then requires sel_direct_paymodeid; any other
                // value hides the layout.
                if (sel_settlmnt_setting.trim().equals("2")) {
                    lay_paymode.setVisibility(View.VISIBLE);
                } else {
                    lay_paymode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spn_direct_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keeps the chosen pay-mode tag. It only matters when settlement "2" is selected,
                // because otherwise the save click replaces it with "0".
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int sel_value = Integer.parseInt(s.tag.toString());
                sel_direct_paymodeid = Integer.toString(sel_value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without saving.
                finish();
            }
        });

        btn_outlet_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: name, display index, billing mode, printing mode,
                // settlement, pay mode when settlement is "2", extra percentage, extra amount. The
                // first failing check shows a centred toast and stops, and text fields also take
                // focus. Only emptiness is checked, not number format.
                if (et_outlet_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Outlet Name");
                    toast.show();
                    et_outlet_nm.requestFocus();
                } else if (et_display_indx.getText().toString().trim().equals("")) {

                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                    et_display_indx.requestFocus();
                } else if (sel_bill_mode.trim().equals("")) {

                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Billing Mode Option");
                    toast.show();
                } else if (sel_print_mode.trim().equals("")) {

                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Printing Mode Option");
                    toast.show();
                } else if (sel_settlmnt_setting.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Settlement Settings Option");
                    toast.show();
                } else if (sel_settlmnt_setting.trim().equals("2") && sel_direct_paymodeid.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Settlement Paymode");
                    toast.show();
                } else if (et_extracharges_per.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Extra Charges Percentage");
                    toast.show();
                    et_extracharges_per.requestFocus();
                } else if (et_extracharges_amt.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Extra Charges Amount");
                    toast.show();
                    et_extracharges_amt.requestFocus();
                } else {
                    // Hotel and login ids are read from splash.loginPreferences at click time; a
                    // missing key gives "".
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");

                    outlet_name = et_outlet_nm.getText().toString().trim();
                    display_indx = et_display_indx.getText().toString().trim();
                    extra_chrg_per = et_extracharges_per.getText().toString().trim();
                    extra_chrg_amt = et_extracharges_amt.getText().toString().trim();
                    // str_note is read only here and not in the save task, so the note that is
                    // posted is the one present at click time.
                    str_note = et_bill_print_note.getText().toString().trim();

                    // For example, settlement "1" with a leftover pay-mode selection still posts
                    // pay mode id 0.
                    if (!sel_settlmnt_setting.trim().equals("2")){
                        sel_direct_paymodeid = "0";
                    }
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_outlet().execute();
                }
            }
        });

        // Starts the load chain; each later fetch is started from the parse method of the one
        // before.
        get_outlettypes_List();

    }


    /**
     * Clears the billing list and requests outlet types for the logged-in hotel. The id goes in
     * the query string even though the request is sent as a POST.
     */
    public void get_outlettypes_List() {
        list.clear();

        String hotelID = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_outlet_types.php?hotel_id=" + hotelID;
        new JsonReadTask_for_unset_List().execute(url);
    }

    /**
     * First task in the chain. It shows pDialog2, which stays up through the later fetches until
     * the outlet details have been applied or a parse fails.
     */
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(modify_outlet.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The POST carries no body; the URL's query string holds the parameters. A network
            // failure is only logged, leaving jsonResult4 at its earlier value, which is "" on the
            // first load.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Appends the lines with no separator, so a reply split over several lines becomes one
         * string. A read error ends the loop and returns whatever was read so far.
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
            // onPostExecute runs on the UI thread, so the parse method can set spinner adapters
            // directly.
            ListDrwaer_for_unsett_list();
        }
    }

    /**
     * Turns the "result" array into billing-mode entries, each showing Name and tagged with
     * type_id, then starts the printing fetch. An empty array leaves the spinner without an
     * adapter, but the chain still goes on. A JSON error dismisses pDialog2 and stops the chain,
     * so no later list or the details are loaded.
     */
    public void ListDrwaer_for_unsett_list() {

        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);


                    /******* Fetch node values **********/
                    type_id = jsonChildNode.optString("type_id");
                    Name = jsonChildNode.optString("Name");
                    display_in = jsonChildNode.optString("display_index");

                    StringWithTag s = new StringWithTag(Name, type_id, "");
                    list.add(s);

                }

                // The adapter is also kept in adap so the details parse can find the outlet's
                // stored billing mode among its entries.
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_item, list);
                adap = adapter;
                spn_outlet.setAdapter(adapter);
            }

            // Called inside the try, so it runs for an empty list but not after a parse error.
            get_printing_List();

        } catch (JSONException e) {
            e.printStackTrace();
            pDialog2.dismiss();
        }
    }

    /**
     * Second link: clears print_list and requests printing types for the same hotel.
     */
    public void get_printing_List() {
        print_list.clear();
        String hotelID = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_printing_types.php?hotel_id=" + hotelID;
        new JsonReadTask_for_print_List().execute(url);
    }

    /**
     * Shows no dialog of its own; pDialog2 from the first task is still on screen.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Same request and error handling as the outlet-type task; the reply goes to
            // jsonResult6.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same line-joining reader as in the outlet-type task.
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
            ListDrwaer_for_print_list();
        }
    }

    /**
     * Builds printing-mode entries showing print_Name and tagged with print_id, keeps the adapter
     * in adap2, and then starts the settlement fetch. On a JSON error it dismisses pDialog2 and
     * the chain ends here.
     */
    public void ListDrwaer_for_print_list() {

        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);


                    /******* Fetch node values **********/
                    print_id = jsonChildNode.optString("print_id");
                    print_Name = jsonChildNode.optString("print_Name");

                    StringWithTag s = new StringWithTag(print_Name, print_id, "");
                    print_list.add(s);

                }

                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_item, print_list);
                adap2 = adapter;
                spn_printing_mode.setAdapter(adapter);
            }
            // Next link in the chain; it is reached for an empty list too.
            get_settlment_List();

        } catch (JSONException e) {
            e.printStackTrace();
            pDialog2.dismiss();
        }
    }

    /**
     * Third link: clears settlment_list and requests settlement types.
     */
    public void get_settlment_List() {
        settlment_list.clear();
        String hotelID = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_settlment_types.php?hotel_id=" + hotelID;
        new JsonReadTask_for_settl_List().execute(url);
    }

    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Reply goes to jsonResult7; failures are only logged.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same line-joining reader as the other list tasks.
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
            ListDrwaer_for_settlment_list();
        }
    }

    /**
     * Builds settlement entries showing settl_Name and tagged with settl_id, keeps the adapter in
     * adap3, and then starts the pay-mode fetch. On a JSON error it dismisses pDialog2 and the
     * chain ends here.
     */
    public void ListDrwaer_for_settlment_list() {

        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);


                    /******* Fetch node values **********/
                    settl_id = jsonChildNode.optString("settl_id");
                    settl_Name = jsonChildNode.optString("settl_Name");

                    StringWithTag s = new StringWithTag(settl_Name, settl_id, "");
                    settlment_list.add(s);

                }

                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_item, settlment_list);
                adap3 = adapter;
                spn_StettlementSetting.setAdapter(adapter);
            }
            // Pay modes are fetched before the outlet details, so adap4 already exists when the
            // stored pay mode is matched.
            accessWebService_for_paymode_List();

        } catch (JSONException e) {
            e.printStackTrace();
            pDialog2.dismiss();
        }
    }

    /**
     * Last fetch in the chain. It is started only from the pay-mode parse, so all four spinner
     * adapters are already set when its reply is applied.
     */
    public void get_outlet_details() {

        String url = "http://" + splash.ip_address + "/get_outlet_details2.php?outlet_id=" + rc_outlet_id;
        new JsonReadTask_for_outlet_details().execute(url);
    }

    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Reply goes to jsonResult8; failures are only logged.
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
            return null;
        }

        /**
         * Same line-joining reader as the other tasks.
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
            // The form is filled before pDialog2 is dismissed, which ends the wait that began with
            // the first list fetch.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Copies each stored setting into the form. If "result" has more than one object, each one
     * overwrites the views, so the last one wins. A JSON error here is caught and ignored, leaving
     * the form as it was.
     */
    public void ListDrwaer_for_outlet_details() {

        JSONObject jsonResponse;
        try {


            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);


                    /******* Fetch node values **********/
                    OutletName = jsonChildNode.optString("OutletName");
                    DisplayIndex = jsonChildNode.optString("DisplayIndex");
                    BillingMode = jsonChildNode.optString("BillingMode");
                    PrintingMode = jsonChildNode.optString("PrintingMode");
                    StettlementSetting = jsonChildNode.optString("StettlementSetting");
                    ExtraChargesFood_Per = jsonChildNode.optString("ExtraChargesFood_Per");
                    ExtraChargesFood_Amt = jsonChildNode.optString("ExtraChargesFood_Amt");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    BackgroundColor = jsonChildNode.optString("BackgroundColor");
                    cust_details_mandetory = jsonChildNode.optString("cust_details_mandetory");
                    print_cust_details = jsonChildNode.optString("print_cust_details");
                    BillPrint_message = jsonChildNode.optString("BillPrint_message");
                    KotPrint_message = jsonChildNode.optString("KotPrint_message");
                    BillPrintNote = jsonChildNode.optString("BillPrintNote");
                    EBillSms = jsonChildNode.optString("EBillSms");
                    FeedbackSms = jsonChildNode.optString("FeedbackSms");
                    DeliveryMode = jsonChildNode.optString("DeliveryMode");
                    TableTime = jsonChildNode.optString("TableTime");
                    paymode = jsonChildNode.optString("paymode");

                    // Setting the text also fires the name TextWatcher and so sends a suggestion
                    // request; setSelection then puts the cursor after the loaded name.
                    et_outlet_nm.setText(OutletName);
                    et_outlet_nm.setSelection(et_outlet_nm.getText().length());
                    et_display_indx.setText(DisplayIndex);
                    et_bill_print_note.setText(BillPrintNote);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                    // Only exactly "1" checks a box; "0", "" or "true" all leave it unchecked. The
                    // same rule applies to every flag below.
                    if (print_cust_details.equals("1")) {
                        chk_print_cust_details.setChecked(true);
                    } else {
                        chk_print_cust_details.setChecked(false);
                    }

                    if (cust_details_mandetory.equals("1")) {
                        chk_cust_details_mandetory.setChecked(true);
                    } else {
                        chk_cust_details_mandetory.setChecked(false);
                    }

                    if (BillPrint_message.equals("1")) {
                        chk_bill_print_msg.setChecked(true);
                    } else {
                        chk_bill_print_msg.setChecked(false);
                    }
                    if (KotPrint_message.equals("1")) {
                        chk_kot_print_msg.setChecked(true);
                    } else {
                        chk_kot_print_msg.setChecked(false);
                    }
                    if (EBillSms.equals("1")) {
                        chk_e_bill_sms.setChecked(true);
                    } else {
                        chk_e_bill_sms.setChecked(false);
                    }
                    if (FeedbackSms.equals("1")) {
                        chk_feedback_sms.setChecked(true);
                    } else {
                        chk_feedback_sms.setChecked(false);
                    }
                    if (DeliveryMode.equals("1")) {
                        chk_del_mode.setChecked(true);
                    } else {
                        chk_del_mode.setChecked(false);
                    }
                    if (TableTime.equals("1")) {
                        chk_table_time.setChecked(true);
                    } else {
                        chk_table_time.setChecked(false);
                    }


                    // With no stored colour the swatch and code default to #0f70b7. A stored value
                    // must be a string Color.parseColor accepts, such as "#RRGGBB".
                    if (BackgroundColor.equals("")) {
                        txt_color_code.setText("#0f70b7");
                        txt_disp_color.setBackgroundColor(Color.parseColor("#0f70b7"));
                    } else {
                        txt_color_code.setText(BackgroundColor);
                        txt_disp_color.setBackgroundColor(Color.parseColor(BackgroundColor));
                    }

                    // These are the same views as the spinner fields, looked up again by id.
                    Spinner spn1 = (Spinner) findViewById(R.id.spn_outlet);
                    Spinner spn2 = (Spinner) findViewById(R.id.spn_printing_mode);
                    Spinner spn3 = (Spinner) findViewById(R.id.spn_StettlementSetting);
                    Spinner spn4 = (Spinner) findViewById(R.id.spn_direct_paymode);

                    // The stored value is compared with each entry's text form, and the first
                    // match is selected; with no match the current selection stays. The null check
                    // covers an empty type list, where adap was never assigned.
                    for (int i1 = 0; adap != null && i1 < adap.getCount(); i1++) {

                        if (BillingMode.trim().equals(adap.getItem(i1).toString())) {
                            spn1.setSelection(i1);
                            break;
                        }
                    }
                    for (int i1 = 0; adap2 != null && i1 < adap2.getCount(); i1++) {

                        if (PrintingMode.trim().equals(adap2.getItem(i1).toString())) {
                            spn2.setSelection(i1);
                            break;
                        }
                    }
                    // Selecting here fires the settlement listener, which also shows or hides the
                    // pay-mode layout to match the stored setting.
                    for (int i1 = 0; adap3 != null && i1 < adap3.getCount(); i1++) {

                        if (StettlementSetting.trim().equals(adap3.getItem(i1).toString())) {
                            spn3.setSelection(i1);
                            break;
                        }
                    }

                    et_extracharges_per.setText(ExtraChargesFood_Per);
                    et_extracharges_amt.setText(ExtraChargesFood_Amt);

                    // adap4 needs no null check here, because ListDrwaer_for_outlet_list sets it
                    // even for an empty list before starting this fetch.
                    for (int i4 = 0; i4 < adap4.getCount(); i4++) {

                        if (paymode.trim().equals(adap4.getItem(i4).toString())) {
                            spn4.setSelection(i4);
                            break;
                        }
                    }


                }
            }
        } catch (JSONException e) {

        }
    }


    /**
     * menu_name must already be URL-encoded by the caller; the hotel id is appended as it is.
     */
    public void accessWebService_for_menu_Auto(String menu_name) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/outlet_auto.php?OutletName=" + menu_name + "&Hotelid=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    /**
     * Unlike the other tasks, this one shuts down its client's connection manager and closes its
     * reader when finished.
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
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure and releases this client's connections.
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
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Collects every outlet_name, removes duplicates while keeping first-seen order, then sorts.
     * For example, ["Roof","Bar","Roof"] becomes ["Roof","Bar"], then ["Bar","Roof"]. String
     * sorting is case-sensitive, so "bar" sorts after "Zen".
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] str_aut_drawer = new String[jsonMainNode.length()];

            List<String> menu_list1 = new ArrayList<String>();

            for (int j = 0; j < jsonMainNode.length(); j++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(j);
                str_aut_drawer[j] = jsonChildNode.optString("outlet_name");
                menu_list1.add(str_aut_drawer[j]);
            }
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_list1));

            Collections.sort(menu_list);

            // Each row this adapter builds through getView gets black text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions start after one typed character.
            et_outlet_nm.setThreshold(1);
            et_outlet_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The listener is replaced on every rebuild. Picking a suggestion sets the text, which
            // fires the TextWatcher and sends another lookup.
            et_outlet_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    String selected = arg0.getItemAtPosition(position).toString().trim();

                    et_outlet_nm.setText(selected);

                }
            });

        } catch (JSONException e) {


        }
    }


    /**
     * Posts the edited outlet and reacts to the reply. It relies on user_id, Hotelid, str_note and
     * sel_direct_paymodeid having been set by the save click before execute().
     */
    public class PostDataTOServer_save_outlet extends AsyncTask<Void, Void, Void> {

        /**
         * response holds the raw reply, and parsed records whether it decoded into JSON with a
         * "success" value.
         */
        String response = "";
        HashMap<String, String> postDataParams;
        boolean parsed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pDialog3 = new ProgressDialog(modify_outlet.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The form is read again here, overwriting the values taken in the click handler, and
            // the colour is taken from txt_color_code.
            outlet_name = et_outlet_nm.getText().toString().trim();
            display_indx = et_display_indx.getText().toString().trim();
            extra_chrg_per = et_extracharges_per.getText().toString().trim();
            extra_chrg_amt = et_extracharges_amt.getText().toString().trim();
            str_bg_color = txt_color_code.getText().toString().trim();

            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("hotel_id", Hotelid);
            postDataParams.put("outlet_id", rc_outlet_id);
            postDataParams.put("outlet_name", outlet_name);
            postDataParams.put("display_indx", display_indx);
            postDataParams.put("billing_mode_id", sel_bill_mode);
            postDataParams.put("print_mode_id", sel_print_mode);
            postDataParams.put("settlmnt_setting_id", sel_settlmnt_setting);
            postDataParams.put("extra_chrg_per", extra_chrg_per);
            postDataParams.put("extra_chrg_amt", extra_chrg_amt);
            postDataParams.put("bg_color", (str_bg_color));


            // Each checkbox becomes "1" when checked and "0" otherwise, the same encoding the
            // details parse reads back.
            if (chk_cust_details_mandetory.isChecked()) {

                str_cust_details_mandetory = "1";
            } else {

                str_cust_details_mandetory = "0";
            }
            if (chk_print_cust_details.isChecked()) {

                str_print_cust_details = "1";
            } else {

                str_print_cust_details = "0";
            }
            if (chk_bill_print_msg.isChecked()) {

                str_bill_print_msg = "1";
            } else {

                str_bill_print_msg = "0";
            }
            if (chk_kot_print_msg.isChecked()) {

                str_kot_print_msg = "1";
            } else {

                str_kot_print_msg = "0";
            }
            if (chk_e_bill_sms.isChecked()) {

                str_e_bill = "1";
            } else {

                str_e_bill = "0";
            }
            if (chk_feedback_sms.isChecked()) {

                str_feedback_sms = "1";
            } else {

                str_feedback_sms = "0";
            }
            if (chk_del_mode.isChecked()) {

                str_del_mode = "1";
            } else {

                str_del_mode = "0";
            }
            if (chk_table_time.isChecked()) {

                str_table_time = "1";
            } else {

                str_table_time = "0";
            }


            postDataParams.put("cust_details_mandetory", (str_cust_details_mandetory));
            postDataParams.put("print_cust_details", (str_print_cust_details));
            postDataParams.put("bill_print_msg", (str_bill_print_msg));
            postDataParams.put("kot_print_msg", (str_kot_print_msg));
            // str_note comes from the save click; it is not re-read in this task.
            postDataParams.put("str_note", (str_note));
            postDataParams.put("str_e_bill", (str_e_bill));
            postDataParams.put("str_feedback_sms", (str_feedback_sms));
            postDataParams.put("str_del_mode", (str_del_mode));
            postDataParams.put("str_table_time", (str_table_time));
            postDataParams.put("str_direct_paymodeid",sel_direct_paymodeid );

            // Sends postDataParams to path10 through the shared service object; the returned text
            // is what gets parsed below.
            response = service.ServerData(path10, postDataParams);

            try {
                // The reply is URL-decoded before parsing; for example "%7B%22success%22%3A1%7D"
                // becomes {"success":1}. Any '+' in the reply would become a space.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // getInt also accepts a numeric string, so {"success":"1"} gives 1 as well. parsed
                // is set only after this read works.
                success = json.getInt("success");
                parsed = true;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Three outcomes: success 1 means saved, an unparsed reply means try again, and any other
         * parsed code is reported as a duplicate outlet.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            if (success == 1) {

                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Modified Successfully");
                toast.show();

                // Returns to home with frg_flag "outlet", and finish() removes this screen from
                // the back stack.
                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "outlet");
                startActivity(i);
                finish();

            } else if (!parsed) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Unable to save outlet, please try again");
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("This OUTLET is Already Exist");
                toast.show();
            }

        }
    }


    /**
     * Fourth link: clears pay_list and requests pay modes for the hotel.
     */
    public void accessWebService_for_paymode_List() {
        pay_list.clear();

        String hotelID = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_pay_modes.php?hotel_id=" + hotelID;
        new JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Shows pDialog6 on top of pDialog2; neither can be cancelled.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(modify_outlet.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Reply goes to jsonResult55; failures are only logged.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult55 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same line-joining reader as the other list tasks.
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
            // pDialog6 is dismissed after parsing, while pDialog2 stays up until the details fetch
            // finishes.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Builds pay-mode entries showing PayName and tagged with Modeid, then starts the
     * outlet-details fetch.
     */
    public void ListDrwaer_for_outlet_list() {

        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult55);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);


                    /******* Fetch node values **********/
                    String Modeid = jsonChildNode.optString("Modeid");
                    String PayName = jsonChildNode.optString("PayName");

                    StringWithTag s = new StringWithTag(PayName, Modeid, "");
                    pay_list.add(s);
                }
            }

                // Set outside the length check, so adap4 exists even when no pay modes came back.
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getApplicationContext(), R.layout.spinner_item, pay_list);
                adap4 = adapter;
                spn_direct_paymode.setAdapter(adapter);


            // The details fetch must come last, since it selects values in all four spinners.
            get_outlet_details();

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error pDialog2 is dismissed and the details are never fetched; pDialog6 is
            // still dismissed by onPostExecute after this returns.
            pDialog2.dismiss();
        }
    }
}
