/*
 * Shows and saves a hotel's waiter KOT print settings. When the screen opens, it fetches printer
 * types and the saved settings over HTTP, then fills the printer spinner, the paper-size spinner,
 * the copy count and the three checkboxes. On submit, it turns the controls into "1"/"0" flags and
 * ids, rejects a zero copy count while KOT printing is ticked, posts the values in a background
 * task, and returns to home on success. Fields carry data between the UI thread and the tasks:
 * jsonResult11 holds the fetch body for the parser, the str_ and sel_ fields hold the form values
 * for the save, and success holds the save status.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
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
 * Most string fields are empty on start and are filled only by the submit handler, the spinner
 * listener or the settings parser, so save_selection must run after the submit handler has set
 * them.
 */
public class waiter_kot_print_settings extends AppCompatActivity {
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    Button btn_submit, btn_reg_cls;
    EditText et_waiter_print_qty, et_kot_print_qty, et_bill_print_qty;
    CheckBox chk_kot_print, chk_kot_amount, chk_cancel_dish;
    Spinner spn_kot_print_type, spn_bill_print_type, spn_waiter_kot_type;
    Spinner spn_paper_typ;

    TableLayout tbl_settings;
    ImageView btn_back;
    TextView txt_del, txt_notfound, txt_notfound_deleted;

    ArrayAdapter<StringWithTag> adap;
    ScrollView main_scroll;
    private JSONObject json;
    String kot_print ="", user_id = "", str_cancel_dish_print = "", str_paper_size_id = "";
    String sel_kot_printer_id = "", Value_kot_print ="", PrintQty = "", sel_printer_typid ="",sel_bill_print_id = "", sel_kot_print_id = "", sel_waiter_print_id = "";
    String str_waiter_print_qty = "", str_kot_print_qty = "", str_bill_print_qty = "", printer_type_name = "", printer_typid = "", jsonResult11 = "";
    String hotel_id = "", Value = "",SettingName = "", Settingid ="" , det_str_SettingName = "",det_Settingid = "",flag_save_modify = "",ModifiedDate = "";
    String modif_name = "",CreatedDate = "", created_name = "",  rc_ModuleName = "",jsonResult10 = "" ,  det_str_ModuleName = "", det_ModuleID = "";
    String jsonResult8 = "",str_action = "", ModuleName = "", ModuleID = "",setting_nm = "" , jsonResultsv = "", jsonResultmed ="",jsonResult9 ="";
    String display_in = "",settl_Name = "",  settl_id = "", jsonResult7 = "", display_indx = "",print_Name = "",  print_id = "", jsonResult6 = "",isplay_indx = "";
    String Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "",    pass_type_id = "",  jsonResult5 = "", str_ModuleName = "";
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List sel_settings = new ArrayList();
    /**
     * Written by save_selection in the background and read in its onPostExecute; if the reply
     * cannot be parsed it keeps its previous value, which is 0 on the first save.
     */
    int success = 0;
    private HTTPURLConnection service;
    /**
     * Built once when the activity is created, so it uses whatever splash.ip_address holds at that
     * moment.
     */
    private String path4 = "http://" + splash.ip_address+"/waiter_kot_save_print_settings.php";
    List list_setting_ids = new ArrayList();
    String str_kot_amount_print = "",KotAmount_print = "";
    String Kot_print = "", Paper_sizeid = "", Cancel_dish_print = "", kot_print_qty = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiter_kot_print_settings);

        spn_kot_print_type = (Spinner)findViewById(R.id.spn_kot_print_type);
        spn_paper_typ = (Spinner)findViewById(R.id.spn_paper_typ);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_kot_print_qty = (EditText)findViewById(R.id.et_kot_print_qty);
        // Focusing and selecting the count means the first keystroke replaces the shown number
        // instead of adding to it.
        et_kot_print_qty.requestFocus();
        et_kot_print_qty.selectAll();

        chk_cancel_dish = (CheckBox) findViewById(R.id.chk_cancel_dish);
        chk_kot_print = (CheckBox) findViewById(R.id.chk_kot_print);
        chk_kot_amount = (CheckBox) findViewById(R.id.chk_kot_amount);

        // This listener is the only place sel_kot_printer_id is set, so the value sent on save is
        // whatever printer the spinner last reported, whether the user or the loaded settings
        // picked it.
        spn_kot_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag goes through an int and back, so a tag of "7" is sent as "7" and a tag
                // of "07" is sent as "7".
                int value = Integer.parseInt(s.tag.toString());
                sel_kot_printer_id = Integer.toString(value);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_kot_print_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_kot_print_qty.requestFocus();
                et_kot_print_qty.selectAll();
            }
        });
        // Closes the screen without saving anything.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads the session ids and every control into fields at click time, so later edits cannot
        // change a save that is already running.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection();
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");
                if (chk_kot_print.isChecked()) {
                    kot_print = "1";
                }
                else {
                    kot_print = "0";
                }
                str_kot_print_qty = et_kot_print_qty.getText().toString().trim();

                // Only the exact text "3 inch" maps to id "1"; any other entry maps to "2".
                if (spn_paper_typ.getSelectedItem().toString().equals("3 inch")) {
                    str_paper_size_id = "1";
                }
                else {
                    str_paper_size_id = "2";
                }
                if (chk_cancel_dish.isChecked()) {
                    str_cancel_dish_print = "1";
                }
                else {
                    str_cancel_dish_print = "0";
                }
                if (chk_kot_amount.isChecked()) {
                    str_kot_amount_print = "1";
                }
                else {
                    str_kot_amount_print = "0";
                }
                // Empty or non-numeric text parses as 0. For example, "" or "abc" gives 0 and is
                // rejected when KOT print is ticked, while "2" passes. With KOT print unticked the
                // text is sent exactly as typed.
                float num_str_kot_print_qty = 0;
                try {
                    num_str_kot_print_qty = Float.parseFloat(str_kot_print_qty);
                } catch (Exception f){
                    num_str_kot_print_qty = 0;
                }
                if (chk_kot_print.isChecked() && num_str_kot_print_qty == 0) {

                    Toast toast = Toast.makeText(waiter_kot_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    String text = "Please Enter at least 1 KOT Print Copy";
                    toast.setText(text);
                    toast.show();
                    et_kot_print_qty.requestFocus();
                }
                else {
                    new save_selection().execute();
                }

            }
        });
        // Runs after all listeners are attached, so the selection made while loading settings
        // reaches the spinner listener and sets sel_kot_printer_id.
        get_app_spinners();
    }
    public void get_app_spinners(){
        // Clearing the list first means a second load does not append duplicate printers.
        print_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id travels in the query string even though the request is sent as a POST.
        String new_sel = "http://"+splash.ip_address+"/get_all_printer_types_waiter.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_print_List().execute(new_sel);
    }
    public void ListDrwaer_for_print_list() {
        try {
            // jsonResult11 starts as "", so if no body has arrived, this parse throws and the user
            // sees "Unable to Connect".
            JSONObject jsnobject = new JSONObject(jsonResult11);
            JSONArray jsonArray = jsnobject.optJSONArray("result");
            JSONArray jsonArray2 = jsnobject.optJSONArray("result2");
            // The adapter is created only when "result" has rows, so adap can still be null when
            // the settings are applied below.
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    printer_typid = jsonObject.optString("printer_typid");
                    printer_type_name = jsonObject.optString("printer_name");
                    print_list.add(new StringWithTag(printer_type_name, printer_typid, ""));
                }
                adap = new ArrayAdapter<StringWithTag>(waiter_kot_print_settings.this, R.layout.spinner_item, print_list);
                spn_kot_print_type.setAdapter(adap);

            }
            // Each row in "result2" overwrites every control, so with several rows the last row
            // decides what is shown.
            if (jsonArray2 != null && jsonArray2.length() != 0) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    sel_printer_typid = jsonObject.optString("PrinterName");
                    Kot_print = jsonObject.optString("Kot_print");
                    Paper_sizeid = jsonObject.optString("Paper_sizeid");
                    Cancel_dish_print = jsonObject.optString("Cancel_dish_print");
                    kot_print_qty = jsonObject.optString("kot_print_qty");
                    KotAmount_print = jsonObject.optString("KotAmount_print");
                    // The load maps "1" to spinner position 0 and anything else to position 1. The
                    // save maps only the text "3 inch" back to "1", so both directions agree only
                    // when the first spinner entry reads "3 inch".
                    if (Paper_sizeid.equals("1")) {
                        spn_paper_typ.setSelection(0);
                    }
                    else {
                        spn_paper_typ.setSelection(1);
                    }
                    // Finds the saved printer by comparing its name, not its id, against each
                    // adapter item's toString text. If no name matches, the spinner keeps its
                    // current selection.
                    for (int k = 0; adap != null && k < adap.getCount(); k++) {
                        if (sel_printer_typid.trim().equals(adap.getItem(k).toString().trim())) {
                            spn_kot_print_type.setSelection(k);
                            break;
                        }
                    }
                    // The saved count is shown as text and selected, so typing replaces it.
                    et_kot_print_qty.setText(kot_print_qty);
                    et_kot_print_qty.requestFocus();
                    et_kot_print_qty.selectAll();
                    // A checkbox is ticked only when its stored value is exactly "1"; empty or any
                    // other value leaves it unticked.
                    if (Cancel_dish_print.equals("1")) {
                        chk_cancel_dish.setChecked(true);
                    }
                    else {
                        chk_cancel_dish.setChecked(false);
                    }
                    if (Kot_print.equals("1")) {
                        chk_kot_print.setChecked(true);
                    }
                    else {
                        chk_kot_print.setChecked(false);
                    }
                    if (KotAmount_print.equals("1")) {
                        chk_kot_amount.setChecked(true);
                    }
                    else {
                        chk_kot_amount.setChecked(false);
                    }
                }
            }
        } catch (JSONException e) {
            Toast.makeText(waiter_kot_print_settings.this, "Unable to Connect", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fetches the printer list and saved settings off the UI thread, then hands the body to
     * ListDrwaer_for_print_list through jsonResult11.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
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
                // The result goes into a field that onPostExecute reads. If the request fails, the
                // field keeps its earlier value, the parse in ListDrwaer_for_print_list fails, and
                // the user is told; the spinners stay as they were.
                StringBuilder body = inputStreamToString(
                        response.getEntity().getContent());
                if (body != null) {
                    jsonResult11 = body.toString();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection whether
                // or not the request worked.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the response lines without line breaks, which does not affect JSON parsing.
         * Returns null on a read error, which is why the caller checks for null.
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
                return null;
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_list();
        }
    }
    /**
     * Sends the values the submit handler stored in fields and reports the result. Each click
     * starts a new instance.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(waiter_kot_print_settings.this);
            pDialog4.setMessage("Please Wait..");
            // The dialog cannot be cancelled, so the user cannot leave or click submit again while
            // the save is running.
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... filekey) {
            // The keys are the parameter names the save script receives. Every value is a string,
            // with the checkboxes as "1" or "0" and the paper size as "1" or "2".
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("waiter_kot_print", kot_print);
            postDataParams.put("waiter_kot_printer_type_id", sel_kot_printer_id);
            postDataParams.put("waiter_kot_print_qty", str_kot_print_qty);
            postDataParams.put("paper_size_id", str_paper_size_id);
            postDataParams.put("cancel_dish_print", str_cancel_dish_print);
            postDataParams.put("kot_amount_print", str_kot_amount_print);

            response = service.ServerData(path4, postDataParams);
            try {
                // The reply is URL-decoded before parsing. If decoding or parsing fails, the
                // exception is only logged and success keeps its earlier value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));

                // getInt throws when "success" is missing, which lands in the same catch and
                // leaves success unchanged.
                success = json.getInt("success");


            } catch (JSONException e) {

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            // The dialog is dismissed before either message is shown, so it closes whether the
            // save worked or not.
            if (pDialog4.isShowing()) {
                pDialog4.dismiss();
            }
            // Both 1 and 2 count as saved. Any other value, including the starting 0 when the
            // reply could not be parsed, shows "Unable to Connect" and keeps the screen open.
            if (success == 1 || success == 2) {
                Toast.makeText(waiter_kot_print_settings.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                // Opens home with frg_flag "No" and finishes this activity, so Back does not
                // return to the settings form.
                Intent _in = new Intent(waiter_kot_print_settings.this, home.class);
                _in.putExtra("frg_flag", "No");
                startActivity(_in);
                finish();
            } else {
                Toast.makeText(waiter_kot_print_settings.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
