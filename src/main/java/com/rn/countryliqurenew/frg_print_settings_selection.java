/*
 * Lets a user choose which print-related hotel settings are on, and set the printer type and copy
 * count for bill, KOT and waiter prints, then saves these choices to the server. onCreateView
 * binds the views and listeners and starts a chain of two background loads. First the settings
 * request runs, and ListDrwaer_for_outlet_list draws its result as checkbox rows. Only after that
 * body parses does the printer-type request run, and its result fills the three spinners and
 * prefills the quantities. The loads hand their bodies over through the jsonResult5 and
 * jsonResult11 fields, while the checkboxes, spinners and text fields feed sel_settings,
 * list_setting_ids, the three sel_..._print_id fields and the three str_..._print_qty fields. The
 * submit button checks the enabled quantities and runs save_selection, which posts all of this
 * shared state and, on a success code, restarts the home activity.
 */
package com.rn.countryliqurenew;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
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
 * All screen state lives in plain fields shared by the listeners and the three AsyncTask inner
 * classes, and some of them are read or written from doInBackground as well as on the main thread.
 */
public class frg_print_settings_selection extends Fragment {
    TableLayout tbl_settings;
    private JSONObject json;
    ScrollView main_scroll;
    ImageView btn_back;
    Button btn_submit;
    EditText et_bill_print_qty, et_kot_print_qty, et_waiter_print_qty;
    Spinner spn_bill_print_type, spn_kot_print_type, spn_waiter_kot_type;
    TextView txt_notfound;
    /**
     * Quantity text of the result2 row being applied, overwritten on each pass of that loop.
     */
    String PrintQty="";
    /**
     * sel_printer_typid holds the printer name of the current result2 row, used to find the
     * matching spinner item. The other three hold the tag of the item chosen in the bill, KOT and
     * waiter spinners, and are posted as they stand.
     */
    String sel_printer_typid="",sel_bill_print_id="", sel_kot_print_id="", sel_waiter_print_id="";
    /**
     * Trimmed quantity texts captured on submit before validation, then read by save_selection on
     * its worker thread.
     */
    String str_waiter_print_qty="", str_kot_print_qty="", str_bill_print_qty="";
    String printer_type_name= "",  printer_typid= "";
    /**
     * jsonResult11 holds the printer-type response body for ListDrwaer_for_print_list. hotel_id is
     * filled from preferences on submit and posted by save_selection, while the two loaders use
     * their own local hotel_id.
     */
    String jsonResult11="", hotel_id="";
    String Value="", SettingName="", Settingid="", det_str_SettingName="", det_Settingid="", flag_save_modify="", ModifiedDate="", modif_name="";
    String CreatedDate="", created_name="", rc_ModuleName= "", jsonResult10 = "", det_str_ModuleName= "", det_ModuleID= "";
    String jsonResult8="", str_action= "", ModuleName= "", ModuleID= "", setting_nm= "";
    String jsonResultsv="", jsonResultmed= "", jsonResult9= "", display_in= "";
    String settl_Name = "", settl_id= "", jsonResult7= "", display_indx= "";
    String print_Name= "", print_id= "", jsonResult6= "", isplay_indx= "";
    String Statusid="", BalanceAmount="";
    String Typeid="";
    TextView txt_notfound_deleted, txt_del;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6,pDialog7,pDialog8;

    String jsonResult4="", type_id="";
    /**
     * jsonResult5 carries the settings response body from JsonReadTask_for_setting_List to
     * ListDrwaer_for_outlet_list.
     */
    String Name="", pass_type_id="", jsonResult5="", str_ModuleName="";
    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;
    /**
     * Backing list for the single adapter that all three spinners share; get_app_spinners clears
     * it before each printer-type load.
     */
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    /**
     * Posting helper used by save_selection; a new one is created on each submit.
     */
    private HTTPURLConnection service;
    /**
     * Stays null until a printer list with at least one entry arrives, which is why the result2
     * matching loops test it.
     */
    ArrayAdapter<StringWithTag> adap;
    /**
     * Ids of checked settings as trimmed strings. Rows loaded with a Value other than "null" are
     * added while drawing, and each checkbox click adds or removes its row's id. The list is
     * posted as its toString() text.
     */
    List sel_settings=new ArrayList();
    /**
     * Save endpoint, built from splash.ip_address once, when the fragment object is constructed,
     * so a later change to that address does not reach this fragment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_hotel_settings_selection_print.php";
    /**
     * Server result code from the last save. It starts at 0 and keeps its previous value when a
     * reply cannot be decoded or parsed.
     */
    int success=0;
    /**
     * Id of every row in the loaded settings list, checked or not, in server order. It is cleared
     * at the start of each load and posted as setting_ids.
     */
    List list_setting_ids=new ArrayList();
    /**
     * Binds the layout, attaches the spinner, text, focus and button listeners, and then starts
     * the settings load. The view is returned before any server data arrives, so the table and
     * spinners fill in later.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frg_print_settings_selection, container, false);
        tbl_settings = (TableLayout) rootView.findViewById(R.id.tbl_settings);
        // Clears any rows the layout itself holds; ListDrwaer_for_outlet_list clears the table
        // again before drawing.
        tbl_settings.removeAllViews();
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        btn_back=(ImageView)rootView.findViewById(R.id.btn_back);
        btn_submit=(Button) rootView.findViewById(R.id.btn_submit);
        spn_bill_print_type =(Spinner) rootView.findViewById(R.id.spn_bill_print_type);
        spn_kot_print_type =(Spinner) rootView.findViewById(R.id.spn_kot_print_type);
        spn_waiter_kot_type =(Spinner) rootView.findViewById(R.id.spn_waiter_kot_type);
        et_bill_print_qty =(EditText)rootView.findViewById(R.id.et_bill_print_qty);
        et_kot_print_qty =(EditText)rootView.findViewById(R.id.et_kot_print_qty);
        et_waiter_print_qty =(EditText)rootView.findViewById(R.id.et_waiter_print_qty);
        service = new HTTPURLConnection();

        spn_bill_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's tag is stored as text after a round trip through
                // Integer.parseInt, so a tag of "07" is kept as "7" and a tag that is not a whole
                // number throws here.
                int  get_val = (Integer.parseInt((((StringWithTag) parent.getItemAtPosition(position)).tag).toString()));
                sel_bill_print_id = Integer.toString(get_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_kot_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same tag handling as the bill spinner, stored for the KOT selection.
                int  get_val = (Integer.parseInt((((StringWithTag) parent.getItemAtPosition(position)).tag).toString()));
                sel_kot_print_id = Integer.toString(get_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_waiter_kot_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same tag handling as the bill spinner, stored for the waiter selection.
                int  get_val = (Integer.parseInt((((StringWithTag) parent.getItemAtPosition(position)).tag).toString()));
                sel_waiter_print_id = Integer.toString(get_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The three text watchers only test for empty text and take no action; the quantity checks
        // happen on focus loss and on submit.
        et_bill_print_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_bill_print_qty.getText().toString().trim().equals(""))
                {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_kot_print_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_kot_print_qty.getText().toString().trim().equals(""))
                {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_waiter_print_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(et_waiter_print_qty.getText().toString().trim().equals(""))
                {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_bill_print_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    if(et_bill_print_qty.getText().toString().trim().equals(""))
                    {
                        // The error and refocus are posted so they run after the current focus
                        // change has finished, letting the field take focus back from the view
                        // that just received it.
                        et_bill_print_qty.post(new Runnable() {
                            @Override
                            public void run() {
                                et_bill_print_qty.setError("Please Enter Valid Print Quantity");
                                et_bill_print_qty.requestFocus();
                            }
                        });

                    }else{
                        // Text such as "0" or "00" parses to 0 and gets the same error as empty
                        // text; any other whole number is accepted here.
                        int check=Integer.parseInt(et_bill_print_qty.getText().toString().trim());
                        if(check==0)
                        {
                            et_bill_print_qty.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_bill_print_qty.setError("Please Enter Valid Print Quantity");
                                    et_bill_print_qty.requestFocus();
                                }
                            });
                        }
                    }
                }
            }
        });

        // Same loss-of-focus check as the bill quantity, applied to the KOT field.
        et_kot_print_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    if(et_kot_print_qty.getText().toString().trim().equals(""))
                    {
                        et_kot_print_qty.post(new Runnable() {
                            @Override
                            public void run() {
                                et_kot_print_qty.setError("Please Enter Valid Print Quantity");
                                et_kot_print_qty.requestFocus();
                            }
                        });
                    }else{
                        int check=Integer.parseInt(et_kot_print_qty.getText().toString().trim());
                        if(check==0)
                        {
                            et_kot_print_qty.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_kot_print_qty.setError("Please Enter Valid Print Quantity");
                                    et_kot_print_qty.requestFocus();
                                }
                            });
                        }
                    }
                }
            }
        });

        // Same loss-of-focus check as the bill quantity, applied to the waiter field.
        et_waiter_print_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    if(et_waiter_print_qty.getText().toString().trim().equals(""))
                    {
                        et_waiter_print_qty.post(new Runnable() {
                            @Override
                            public void run() {
                                et_waiter_print_qty.setError("Please Enter Valid Print Quantity");
                                et_waiter_print_qty.requestFocus();
                            }
                        });
                    }else{
                        int check=Integer.parseInt(et_waiter_print_qty.getText().toString().trim());
                        if(check==0)
                        {
                            et_waiter_print_qty.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_waiter_print_qty.setError("Please Enter Valid Print Quantity");
                                    et_waiter_print_qty.requestFocus();
                                }
                            });
                        }
                    }
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the running-tables screen into content_frame without adding to the back
                // stack, so Back does not return to this screen.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame, new frg_running_tables());
                ft.commit();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection();
                // hotel_id and the three quantity strings go into fields because save_selection
                // reads them later on its worker thread.
                SharedPreferences sharedpreferences = splash.loginPreferences;
                hotel_id = sharedpreferences.getString("hotel_id", "");
                str_bill_print_qty=et_bill_print_qty.getText().toString().trim();
                str_kot_print_qty=et_kot_print_qty.getText().toString().trim();
                str_waiter_print_qty=et_waiter_print_qty.getText().toString().trim();
                // The || chain stops at the first invalid field in bill, KOT, waiter order, so
                // only that field gets the error and the focus. Disabled fields always pass.
                if (isQtyInvalid(et_bill_print_qty) || isQtyInvalid(et_kot_print_qty) || isQtyInvalid(et_waiter_print_qty)) {
                    return;
                }
                new save_selection().execute();
            }
        });
        // Starts the load chain; get_app_spinners is called later from ListDrwaer_for_outlet_list,
        // not from here.
        accessWebService_for_setting_List();
        return rootView;
    }

    /**
     * Resets the list of row ids so a reload does not append to the old ones, builds the settings
     * URL with hotel_id as a query parameter, and runs the request in the background.
     */
    public void accessWebService_for_setting_List() {
        list_setting_ids.clear();
        SharedPreferences sharedpreferences = splash.loginPreferences;
        String LoginID = sharedpreferences.getString("user_id", "");
        String hotel_id = sharedpreferences.getString("hotel_id", "");
        // An empty preference value gives a query of hotel_id= with nothing after it.
        String url="http://"+splash.ip_address+"/get_hotel_settings_for_print.php?hotel_id="+hotel_id;
        new JsonReadTask_for_setting_List().execute(url);
    }

    // Async Task to access the web
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        /**
         * Shows a non-cancelable wait dialog, which onPostExecute dismisses after the table is
         * drawn.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // The URL, query included, is sent as a POST with no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                jsonResult5 = "";
                HttpResponse response = httpclient.execute(httppost);
                // The body is kept in a field, and the task returns null. If the request throws,
                // jsonResult5 stays "". Parsing "" later throws JSONException, and
                // ListDrwaer_for_outlet_list then draws only the header row and shows a message.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Joins the response lines with no separators, which is enough for a JSON body. A read
         * error ends the loop and returns what was read so far.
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
            // Drawing runs before the dismiss, so the dialog stays up while the rows are built and
            // the printer-type load is started.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }// end async task

    /**
     * Rebuilds the table: the header row first, then one row per entry of the result array with a
     * serial number, the setting name and a checkbox. It also sets the starting enable state of
     * the quantity and spinner controls, and finally starts the printer-type load.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_settings.removeAllViews();
        init();
        JSONArray jsonMainNode = null;
        try {
            // A body that is not a JSON object throws here, which also skips get_app_spinners, so
            // the spinners stay empty.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty result array shows the not-found text and hides the table; the
            // printer-type load still runs below.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_settings.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_settings.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields are overwritten on every pass and hold the last row's values
                    // after the loop, which is why the click listener reads the id from stoerid
                    // instead.
                    Settingid = jsonChildNode.optString("Settingid");
                    list_setting_ids.add(Settingid);
                    SettingName = jsonChildNode.optString("SettingName");
                    Value = jsonChildNode.optString("Value");

                    final TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // Row ids follow the loop index, so rows 0, 2 and 4 get the row2 background
                    // and odd rows keep row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);
                    // stoerid is never added to the row; it only carries this row's id for the
                    // checkbox listener and the lists.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Settingid);
                    final TextView value = new TextView(getContext());
                    value.setText(Value);
                    stoerid.setTextColor(Color.BLACK);
                    stoerid.setGravity(Gravity.CENTER);

                    final TextView paymentid = new TextView(getContext());
                    // Shows a 1-based serial number rather than the setting id, so the third row
                    // reads 3.
                    paymentid.setText((i + 1) + "");
                    paymentid.setTextColor(Color.BLACK);
                    paymentid.setGravity(Gravity.CENTER);
                    tr.addView(paymentid);

                    final TextView PaymentName = new TextView(getContext());
                    PaymentName.setText(SettingName);
                    PaymentName.setTextColor(Color.BLACK);
                    PaymentName.setGravity(Gravity.LEFT);
                    tr.addView(PaymentName);

                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0, 0, 20, 0);
                    // optString returns the text "null" for a JSON null, and only that text leaves
                    // the box unchecked. Any other value, including the empty text returned for a
                    // missing key, counts as on.
                    if (Value.equals("null")) {

                        chk_sel.setChecked(false);
                        // remove takes out one matching entry if there is one, and does nothing
                        // when the id is absent.
                        sel_settings.remove(stoerid.getText().toString().trim());
                    } else {
                        chk_sel.setChecked(true);
                        sel_settings.add(stoerid.getText().toString().trim());
                    }

                    String st_id = stoerid.getText().toString().trim();

                    // Ids 1, 5 and 16 are tied to the bill, KOT and waiter controls. Loading only
                    // disables them for an unchecked row; nothing in this loop enables them.
                    if (Value.equals("null") && st_id.equals("1")) {
                        et_bill_print_qty.setEnabled(false);
                        spn_bill_print_type.setEnabled(false);
                    }

                    if (Value.equals("null") && st_id.equals("5")) {
                        et_kot_print_qty.setEnabled(false);
                        spn_kot_print_type.setEnabled(false);
                    }

                    if (Value.equals("null") && st_id.equals("16")) {
                        et_waiter_print_qty.setEnabled(false);
                        spn_waiter_kot_type.setEnabled(false);
                    }

                    // Each click keeps sel_settings and the linked controls in step with the box.
                    // Checking adds the id and enables the matching quantity and spinner;
                    // unchecking removes one copy of the id and disables them.
                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chk_sel.isChecked()) {
                                sel_settings.add(stoerid.getText().toString().trim());
                                String st_id=stoerid.getText().toString().trim();
                                if(st_id.equals("1"))
                                {
                                    et_bill_print_qty.setEnabled(true);
                                    spn_bill_print_type.setEnabled(true);
                                }
                                if(st_id.equals("5"))
                                {
                                    et_kot_print_qty.setEnabled(true);
                                    spn_kot_print_type.setEnabled(true);
                                }
                                if(st_id.equals("16"))
                                {
                                    et_waiter_print_qty.setEnabled(true);
                                    spn_waiter_kot_type.setEnabled(true);
                                }
                            } else {
                                sel_settings.remove(stoerid.getText().toString().trim());
                                String st_id=stoerid.getText().toString().trim();
                                if(st_id.equals("1"))
                                {
                                    et_bill_print_qty.setEnabled(false);
                                    spn_bill_print_type.setEnabled(false);
                                }
                                if(st_id.equals("5"))
                                {
                                    et_kot_print_qty.setEnabled(false);
                                    spn_kot_print_type.setEnabled(false);
                                }
                                if(st_id.equals("16"))
                                {
                                    et_waiter_print_qty.setEnabled(false);
                                    spn_waiter_kot_type.setEnabled(false);
                                }
                            }
                        }
                    });
                    tr.addView(chk_sel);
                    tbl_settings.addView(tr);
                }
            }
            // Runs after the rows are drawn, whether or not any were found, so the spinners are
            // filled only when the settings body parsed as JSON.
            get_app_spinners();
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the shared spinner list and starts the printer-type load for the current hotel;
     * ListDrwaer_for_print_list applies its result.
     */
    public void get_app_spinners() {
        print_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url="http://" + splash.ip_address + "/get_all_printer_types.php?hotel_id="+hotel_id;
        new JsonReadTask_for_print_List().execute(url);
    }

    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
        /**
         * Shows no dialog of its own, and the settings dialog is already dismissed by the time
         * this task finishes.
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
                // Reset before the call, so a failed request leaves "" and
                // ListDrwaer_for_print_list shows the connection toast.
                jsonResult11 = "";
                HttpResponse response = httpclient.execute(httppost);
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Same line-joining reader as the one in the settings task.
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
            ListDrwaer_for_print_list();
        }
    }// end async task

    /**
     * Fills all three spinners from the result array, then applies the saved choices from result2
     * by position.
     */
    public void ListDrwaer_for_print_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2= jsonResponse.optJSONArray("result2");
            // The adapter is built only when result has rows; otherwise adap keeps its previous
            // value, which is null on a first load. One adapter instance is shared, so all three
            // spinners list the same printers.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    printer_typid = jsonChildNode.optString("printer_typid");
                    printer_type_name = jsonChildNode.optString("printer_name");
                    // Each entry is built from printer_name and printer_typid.
                    print_list.add(new StringWithTag(printer_type_name,printer_typid,""));
                }
                adap = new ArrayAdapter<>(getContext(), R.layout.spinner_item, print_list);
                spn_bill_print_type.setAdapter(adap);
                spn_kot_print_type.setAdapter(adap);
                spn_waiter_kot_type.setAdapter(adap);
            }
            // result2 rows are applied by position: index 0 goes to bill, index 1 to KOT, and
            // every later index to waiter. With four rows, the last one wins for waiter.
            if (jsonMainNode2 != null && jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    sel_printer_typid = jsonChildNode2.optString("PrinterName");
                    PrintQty = jsonChildNode2.optString("PrintQty");
                    if(i==0)
                    {
                        et_bill_print_qty.setText(PrintQty);
                        for(int j=0;adap!=null && j<adap.getCount();j++)
                        {
                            // PrinterName is compared with each adapter item's toString() text and
                            // the first equal item is selected. With no match the spinner keeps
                            // its current selection, and the quantity text is set either way.
                            String comp=adap.getItem(j).toString();
                            if(sel_printer_typid.trim().equals(comp))
                            {
                                spn_bill_print_type.setSelection(j);
                                break;
                            }
                        }
                    }else if(i==1)
                    {
                        et_kot_print_qty.setText(PrintQty);
                        for(int j=0;adap!=null && j<adap.getCount();j++)
                        {
                            String comp=adap.getItem(j).toString();
                            if(sel_printer_typid.trim().equals(comp))
                            {
                                spn_kot_print_type.setSelection(j);
                                break;
                            }
                        }
                    }else
                    {
                        et_waiter_print_qty.setText(PrintQty);
                        for(int j=0;adap!=null && j<adap.getCount();j++)
                        {
                            String comp=adap.getItem(j).toString();
                            if(sel_printer_typid.trim().equals(comp))
                            {
                                spn_waiter_kot_type.setSelection(j);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // An unparseable body, including the "" left by a failed request, ends here with the
            // spinners unfilled.
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Flags the field and returns true when it is enabled and its trimmed text is not a non-zero
     * whole number. For example, "" and "abc" fail to parse and "0" parses to zero, so both reach
     * the error, while "3" returns false. A disabled field always returns false.
     */
    private boolean isQtyInvalid(EditText et) {
        if (!et.isEnabled()) return false;
        try {
            if (Integer.parseInt(et.getText().toString().trim()) != 0) return false;
        } catch (NumberFormatException e) {
        }
        et.setError("Please Enter Valid Print Quantity");
        et.requestFocus();
        return true;
    }

    /**
     * Adds the bold header row with the No and Name captions; the checkbox column has no caption.
     * It is called right after removeAllViews, so the header is always the table's first row.
     */
    public void init(){
        tbl_settings.setBackgroundColor(Color.WHITE);

        final TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        final TextView id = new TextView(getContext());
        id.setText("   No      ");
        id.setTextColor(Color.parseColor("#000000"));
        id.setTypeface(id.getTypeface(), Typeface.BOLD);
        id.setGravity(Gravity.CENTER);
        tr.addView(id);

        final TextView name = new TextView(getContext());
        name.setText("Name ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        tr.addView(name);

        tbl_settings.addView(tr);
    }

    /**
     * Posts hotel_id, the two id lists, the three quantities and the three printer ids to path4,
     * then reads the success code from the URL-decoded JSON reply.
     */
    public class save_selection extends AsyncTask<Void,Void,Void>
    {
        String response="";
        HashMap<String,String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot act on the screen while the save is in progress.
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            postDataParams = new HashMap<>();
            postDataParams.put("hotel_id",hotel_id);
            // Lists are sent as their toString() text, so checked ids "1" and "16" post as "[1,
            // 16]".
            postDataParams.put("selections",sel_settings.toString());
            postDataParams.put("setting_ids",list_setting_ids.toString());
            // Sent as typed, after trimming. An empty or zero quantity is sent only for a
            // disabled field.
            postDataParams.put("bill_print_qty",str_bill_print_qty);
            postDataParams.put("kot_print_qty",str_kot_print_qty);
            postDataParams.put("waiter_print_qty",str_waiter_print_qty);
            postDataParams.put("sel_bill_print_id",sel_bill_print_id);
            postDataParams.put("sel_kot_print_id",sel_kot_print_id);
            postDataParams.put("sel_waiter_print_id",sel_waiter_print_id);
            response = service.ServerData(path4, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before parsing, so %xx escapes become
                // characters and a plus sign becomes a space.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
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
            // The isShowing check guards the dismiss.
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            // Codes 1 and 2 both count as saved: the home activity starts with frg_flag set to No
            // and this activity finishes, so Back does not lead here. Any other code, including 0
            // from an unreadable first reply, shows the connection toast and stays on this screen.
            if(success==1 || success==2) {
                Toast.makeText(getContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getContext(), home.class);
                intent.putExtra("frg_flag", "No");
                startActivity(intent);
                getActivity().finish();
            }else
            {
                Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

}
