/*
 * Manages a hotel's pay modes. It loads the active and deleted pay modes from the server into two
 * tables, and opens popups to create, modify, delete or reactivate one. Each network call runs in
 * its own private AsyncTask, which posts a URL built from splash.ip_address and stored login
 * values. The task keeps the response body in a String field, and its onPostExecute passes that
 * field to a matching ListDrwaer_ method on the UI thread. The create and modify popups share the
 * same widget fields, flag_save_modify and sel_ac_id, so the popup opened last owns them. After a
 * successful save, modify, delete or activate, this fragment is replaced by a new instance, which
 * reloads the active list.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows the pay-mode tables and drives every pay-mode request. Most state lives in
 * plain fields, which background tasks write and UI-thread callbacks read.
 */
public class frg_paymode extends Fragment {
/**
 * Each AsyncTask that shows progress creates its own dialog in onPreExecute and dismisses it in
 * onPostExecute. pDialog2 is not touched by the code here.
 */
ProgressDialog pDialog2,pDialog7,pDialog4,pDialog5,pDialog6,pDialog8;
    /**
     * Most of these Strings are scratch values overwritten on each pass of a parsing loop. The
     * jsonResult fields carry a response body from doInBackground to the matching ListDrwaer_
     * method.
     */
    String RoomTransfer = "" , flag_save_modify = "" ,
            ModifiedDate = "" , modif_name = "" , CreatedDate ="" , created_name = "" , rc_PayName = "" , jsonResult10 = "" ,
            det_str_TableName = "" , det_TableID = "" , jsonResult8 = "" , str_action = "" , PayName = "" , Modeid = "", paymode_name  =
            "" ,jsonResultsv="" , jsonResultmed="" , jsonResult9 = "",display_in = "" , settl_Name = "" , settl_id = "" , jsonResult7 = "" , display_indx
                    = "" , OutletName = "" , det_Pay_id = "" , jsonResult6 = "" , isplay_indx = "" , Statusid = "" , BalanceAmount ="" ,
            Typeid = "" , jsonResult4 = "" , type_id = "" , Name = "" , pass_type_id = "" ,jsonResult5 = "" , det_str_PayName = "";
    private HTTPURLConnection service;
    private JSONObject json;
    ArrayAdapter<StringWithTag> adap;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * m_grp_dailog belongs to the create popup and m_modi_grp_dailog to the modify popup.
     * ListDrwaer_for_save_menu picks which one to dismiss from flag_save_modify.
     */
    AlertDialog m_grp_dailog ,m_modi_grp_dailog;
    /**
     * Each popup reassigns this field, so the auto-complete and detail loaders always write into
     * the name box of the popup opened last.
     */
    AutoCompleteTextView et_paymode_nm;
    Button btn_new_paymode,btn_view_deleted;
    LinearLayout lay_del,lay_paymode;
    EditText et_display_indx;
    ScrollView main_scroll;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private String path10 = "http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del,txt_cr_date,txt_cr_name,txt_md_name,txt_md_date;
    Spinner spn_outlet,spn_StettlementSetting,spn_account;
    /**
     * sel_ac_id holds the account id last chosen in either popup's spinner. It stays "" until a
     * spinner reports a selection and is not cleared between popups. ModeTypeid, RoomTransfer and
     * Credit take "1" or another value from the detail response.
     */
    String str_ac_name = "",Credit = "", str_credit_trans = "" , sel_ac_id = "" ,AccountName = "",AccountId = "",jsonResult99 ="",str_room_trans="",ModeTypeid="",str_mode_tpye = "",
    outlet_name = "" , sel_outlet_id = ""  ,display_index = "" , rc_display_in = "1";
    /**
     * These three checkboxes are rebound each time a popup opens. accessWebService_paymode reads
     * them to build the mode-type, room-transfer and credit flags.
     */
    CheckBox chk_cash_settlment,chk_room_transfer,chk_credit_transfer;
    /**
     * Backing list for the account spinner adapter. accessWebService_for_acc empties it before
     * each fetch so repeated popups do not pile up duplicates.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates the screen, wires the two buttons and starts loading the active pay-mode table.
        // The deleted table loads only on request.
        View view = inflater.inflate(R.layout.frg_paymode,container,false);
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_paymode = (Button) view.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) view.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);
        // Clears any rows left in the table before the first asynchronous load adds the header and
        // data rows.
        tbl_paymodes.removeAllViews();
        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the popup opens. accessWebService_paymode and
                // ListDrwaer_for_save_menu both branch on it.
                flag_save_modify = "save";
                alert_paymode();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the deleted pay modes. When they arrive, the screen scrolls to their
                // section.
                accessWebService_for_deleted_paymode_List();
            }
        });

        // Starts the asynchronous load of the active list. The view is returned at once and filled
        // in when the response comes back.
        accessWebService_for_paymode_List();
        return view;
    }
    /**
     * Builds and shows the create popup. It binds the shared widget fields to the new layout,
     * makes the three checkboxes exclusive, starts an auto-complete request on every keystroke and
     * loads the account spinner. Saving sends id "0" through accessWebService_paymode.
     */
    public void alert_paymode(){
        View content = getLayoutInflater().inflate(R.layout.paymode_pop, null);
        Button btn_reg_cls = (Button) content.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button) content.findViewById(R.id.btn_paymode_save);
        et_paymode_nm = (AutoCompleteTextView) content.findViewById(R.id.et_paymode_nm);
        chk_cash_settlment = (CheckBox) content.findViewById(R.id.chk_cash_settlment);
        chk_room_transfer = (CheckBox) content.findViewById(R.id.chk_room_transfer);
        et_paymode_nm.requestFocus();
        spn_account = (Spinner) content.findViewById(R.id.spn_account);
        chk_credit_transfer = (CheckBox) content.findViewById(R.id.chk_credit_transfer);
        lay_paymode = (LinearLayout) content.findViewById(R.id.lay_paymode);
        // A click clears the other two boxes. The account panel is shown only for cash settlement,
        // and its visibility decides whether an account is required and sent. A click that
        // unchecks cash settlement still leaves the panel visible.
        chk_credit_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_cash_settlment.setChecked(false);
                chk_room_transfer.setChecked(false);
                lay_paymode.setVisibility(View.GONE);
            }
        });
        chk_cash_settlment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_credit_transfer.setChecked(false);
                chk_room_transfer.setChecked(false);
                lay_paymode.setVisibility(View.VISIBLE);
            }
        });
        chk_room_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_credit_transfer.setChecked(false);
                chk_cash_settlment.setChecked(false);
                lay_paymode.setVisibility(View.GONE);
            }
        });
        // Every text change sends one auto-complete request with no delay. Typing "Cas" quickly
        // sends three requests, and the response that completes last fills the suggestions.
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str_match = et_paymode_nm.getText().toString().trim();
                try {
                    // Percent-encodes the typed text for the query string. If encoding fails, the
                    // trimmed raw text is sent unchanged.
                    str_match = URLEncoder.encode(str_match, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                accessWebService_for_paymode_Auto(str_match);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The tag is parsed as an int and turned back into text, which normalises the id. A tag of
        // "007" becomes "7". A tag that is not numeric throws NumberFormatException.
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                StringWithTag s = (StringWithTag) adapter.getItemAtPosition(position);
                int sel_id = Integer.parseInt(s.tag.toString());
                sel_ac_id = Integer.toString(sel_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
        // Forces the soft keyboard up so the name field can be typed into as soon as the popup
        // shows.
        InputMethodManager imm2 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        // The accounts load asynchronously, so the popup can appear with an empty spinner until
        // the response arrives.
        accessWebService_for_acc();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(content);
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog = alertDialogBuilder.create();
        // toggleSoftInput flips the keyboard state, which hides the keyboard that was forced up
        // when the popup opened.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                m_grp_dailog.dismiss();
            }
        });
        // Checks the name first and the account second. An account is required only while the
        // panel is visible, so credit or room-transfer modes pass with sel_ac_id still empty.
        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_paymode_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                }else if((lay_paymode.getVisibility() == View.VISIBLE) && (sel_ac_id.equals(""))){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Account");
                    toast.show();
                }else{
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    // Id "0" marks a new pay mode in the save request.
                    accessWebService_paymode("0");
                }
            }
        });
        // Together with setCancelable(false), the popup can only be closed with its own buttons or
        // after a successful save.
        m_grp_dailog.setCanceledOnTouchOutside(false);

        m_grp_dailog.show();
    }

    /**
     * Empties the backing list, then requests the hotel's accounts. No progress dialog is shown,
     * and the result is parsed in ListDrwaer_for_acc_list.
     */
    public void accessWebService_for_acc() {
        JsonReadTask_for_acc_List task = null;
        acc_list_supp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path2 = "http://" + splash.ip_address + "/get_ac_spn.php?hotel_id=" + hotel_id;
        task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{path2});
    }

    /**
     * Background fetch of the account list. doInBackground always returns null, and the body is
     * handed over through jsonResult99.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // jsonResult99 is not reset before the request. After a failed request, the
                // previous body is parsed again.
                jsonResult99 = inputStreamToString(content).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Reads the body with the platform default charset and joins lines with no separator, so
         * "a\nb" becomes "ab". A read error stops the loop and keeps the text read so far.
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
            ListDrwaer_for_acc_list();
        }
    }
    /**
     * Parses jsonResult99 and attaches a new adapter to the current spinner_account. An empty
     * "result" array gives an empty spinner. Bad JSON shows the "Unable to load Accounts" toast
     * and leaves the adapter unchanged.
     */
    public void ListDrwaer_for_acc_list(){
        try {
            JSONObject jsnobject = new JSONObject(jsonResult99);
            JSONArray jsonArray = jsnobject.optJSONArray("result");
            if (jsonArray.length() == 0) {
                adap_sup = new ArrayAdapter<StringWithTag>(getActivity(), R.layout.spinner_item, acc_list_supp);
                spn_account.setAdapter(adap_sup);
            } else    {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AccountId = jsonObject.optString("AccountId");
                    AccountName = jsonObject.optString("AccountName");
                    // The account name is the label and AccountId is the tag, which the spinner
                    // listeners parse into sel_ac_id.
                    acc_list_supp.add(new StringWithTag(AccountName, AccountId, ""));
                }
                adap_sup = new ArrayAdapter<StringWithTag>(getActivity(), R.layout.spinner_item, acc_list_supp);
                spn_account.setAdapter(adap_sup);
            }
        }catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to load Accounts");
            toast.show();
        }
    }

    /**
     * Builds and sends the create or modify request. The id is "0" from the create popup and the
     * existing pay-mode id from the modify popup. Each checkbox becomes "1" or "0", and the
     * account id is "0" whenever the account panel is GONE.
     */
    public void accessWebService_paymode(String id) {
        JsonReadTask_for_save_menu task = null;
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        String path_save = null;
        // The two branches differ only in the script they call. Both encode the name and build the
        // same query.
        if(flag_save_modify.equals("save")){

            try {
                // Replaces paymode_name with its encoded form, so "Card Pay" is sent as
                // "Card+Pay". The field keeps that encoded value afterwards.
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            if (chk_cash_settlment.isChecked()) {
                str_mode_tpye = "1";
            } else {
                str_mode_tpye = "0";
            }
            if (chk_room_transfer.isChecked()) {
                str_room_trans = "1";
            } else {
                str_room_trans = "0";
            }

            if (chk_credit_transfer.isChecked()) {
                str_credit_trans = "1";
            } else {
                str_credit_trans = "0";
            }
            String selected_accId = "0";
            // Any visibility other than GONE counts as shown here, so the selected account is sent
            // only when cash settlement left the panel visible.
            if(lay_paymode.getVisibility() != View.GONE){
                selected_accId = sel_ac_id;
            }
             // For a new "Cash" mode with only cash settlement checked and account 3 selected,
             // this ends in paymode_id=0&modetype=1&room_transfer=0&credit=0&account_id=3.
             path_save = "http://" + splash.ip_address + "/save_paymode.php?paymode_name=" + paymode_name+"&hotel_id="+hotel_id+"&user_id="+user_id+"&paymode_id="+id+"&modetype="+str_mode_tpye+"&room_transfer="+str_room_trans+"&credit="+str_credit_trans+"&account_id="+selected_accId;
        }else{
            // Same encoding and flag steps as the save branch, sent to the modify script with the
            // existing id.
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            if (chk_cash_settlment.isChecked()) {
                str_mode_tpye = "1";
            } else {
                str_mode_tpye = "0";
            }
            if (chk_room_transfer.isChecked()) {
                str_room_trans = "1";
            } else {
                str_room_trans = "0";
            }

            if (chk_credit_transfer.isChecked()) {
                str_credit_trans = "1";
            } else {
                str_credit_trans = "0";
            }
            String selected_accId = "0";
            if(lay_paymode.getVisibility() != View.GONE){
                selected_accId = sel_ac_id;
            }
            path_save = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name=" + paymode_name+"&hotel_id="+hotel_id+"&user_id="+user_id+"&paymode_id="+id+"&modetype="+str_mode_tpye+"&room_transfer="+str_room_trans+"&credit="+str_credit_trans+"&account_id="+selected_accId;
        }

        task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{path_save});


    }
    /**
     * Sends the save or modify request behind a blocking progress dialog. ListDrwaer_for_save_menu
     * then handles the reply.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            // Resetting the body means a failed request leaves "". Parsing "" throws
            // JSONException, which shows the "Unable to save Paymode" toast instead of reusing an
            // older reply.
            jsonResultsv = "";
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResultsv = inputStreamToString(content).toString();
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
            // The dialog is dismissed before the attachment check, so it closes even if the
            // fragment has left its activity. The parse step is then skipped, because it needs
            // getActivity().
            pDialog7.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_menu();
        }
    }
    /**
     * Reads jsonResultsv and acts on each row's "response" field. "X" means the name already
     * exists, and the popup stays open for another try. Any other value closes the popup matching
     * flag_save_modify, shows a success toast and reloads this screen.
     */
    public void ListDrwaer_for_save_menu(){
        try {
            JSONObject jsnobject = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsnobject.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A duplicate keeps the dialog and the entered values, so the user can change the
                // name and save again.
                if (jsonObject.optString("response").equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();
                }else{
                    if(flag_save_modify.equals("save")){
                        m_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                    }else{
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if(flag_save_modify.equals("save")){
                        toast.setText("Paymode Saved Successfully");
                    }else{
                        toast.setText("Paymode Modified Successfully");
                    }

                    toast.show();
                    // Replacing the fragment with a new instance reruns onCreateView, which
                    // reloads the active list with the saved change.
                    FragmentTransaction ft  = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replace Current Fragment with Selected Fragment
                    ft.replace(R.id.content_frame, new frg_paymode());
                    // Save Transaction
                    ft.commit();
                }
            }
        }catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save Paymode");
            toast.show();
        }
    }

    /**
     * Requests names that match the encoded text for this hotel. The reply fills the suggestion
     * list of et_paymode_nm in ListDrwaer_for_med_nameAuto.
     */
    public void accessWebService_for_paymode_Auto(String paymode) {
        JsonReadTask_for_med_nameAuto task = null;
        String hoteid = splash.loginPreferences.getString("hotel_id", "");
        String path3 = "http://"+splash.ip_address+"/paymode_auto.php?paymode_name="+paymode+"&hotel_id="+hoteid;
        task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{path3});


    }
    /**
     * Background fetch for auto-complete. Its body goes into jsonResultmed, which is not reset, so
     * a failed request re-parses the last reply.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResultmed = inputStreamToString(content).toString();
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
     * Turns the reply into a de-duplicated, sorted suggestion list and attaches it to the current
     * name box. Replies that are not valid JSON are ignored, which leaves the previous suggestions
     * in place.
     */
    public void ListDrwaer_for_med_nameAuto(){
        try {
            JSONObject jsnobject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsnobject.optJSONArray("result");
            String[] menu = new String[jsonArray.length()];
            ArrayList<String> arraylist = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                menu[i] = jsonObject.optString("PayName");
                arraylist.add(menu[i]);
            }
            // The LinkedHashSet drops repeats and the sort orders the rest. ["Cash","Card","Cash"]
            // becomes ["Card","Cash"].
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(arraylist));
            Collections.sort(menu_list);
            // The anonymous adapter sets each suggestion's text to black in getView.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions after a single typed character.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Picking a suggestion writes it back into the field. That text change fires the
            // watcher again and sends one more auto-complete request.
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    String med_nm = parent.getItemAtPosition(position).toString().trim();
                    et_paymode_nm.setText(med_nm);
                }
            });

        }catch (JSONException e) {
        }
    }
    /**
     * Requests every active pay mode for the stored hotel_id. ListDrwaer_for_outlet_list draws the
     * reply.
     */
    public void accessWebService_for_paymode_List() {
        JsonReadTask_for_paymode_List task = null;
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path2 = "http://" + splash.ip_address + "/get_all_pay_modes.php?hotel_id=" + hotel_id;
        task = new JsonReadTask_for_paymode_List();
        task.execute(new String[]{path2});
    }
    /**
     * Background fetch of the active list behind a blocking progress dialog. The body is passed
     * through jsonResult5.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult5 = inputStreamToString(content).toString();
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
            // The table is built before the dialog closes, so the user never sees the table
            // half-filled.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active table from jsonResult5 as a header row plus one row per pay mode. Each
     * row holds a serial number, the name, an edit icon and a delete icon. An empty array shows
     * the not-found text and hides the table. Bad JSON leaves just the header.
     */
    public void ListDrwaer_for_outlet_list(){
        tbl_paymodes.removeAllViews();
        init();
        tbl_paymodes.setStretchAllColumns(true);
        try {
            JSONObject jsnobject = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsnobject.optJSONArray("result");
            if(jsonArray.length() == 0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);

            }else{
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                Modeid = jsonObject.optString("Modeid");
                PayName = jsonObject.optString("PayName");
                // Creating a new row for every entry into the database.
                final TableRow tablerow = new TableRow(getContext());
                tablerow.setPadding(0,15,0,15);
                tablerow.setBackgroundResource(R.drawable.row_border);
                // The row id is the zero-based index, so rows at index 0, 2, 4 get the row2
                // background and the others keep row_border.
                tablerow.setId(i);
                tablerow.setGravity(Gravity.CENTER_VERTICAL);
                if (tablerow.getId() %2 == 0) {
                    tablerow.setBackgroundResource(R.drawable.row2);
                }
                TextView sno = new TextView(getContext());
                sno.setText("" + (i + 1));
                sno.setTextColor(Color.BLACK);
                sno.setGravity(Gravity.CENTER);
                tablerow.addView(sno);
                // This TextView is never added to the row. It only holds this row's Modeid for the
                // click listeners, because the Modeid field is overwritten on each pass of the
                // loop.
                final TextView stoerid = new TextView(getContext());
                stoerid.setText(Modeid);

                final TextView table = new TextView(getContext());
                table.setText(PayName);
                table.setTextColor(Color.BLACK);
                table.setGravity(Gravity.LEFT);
                tablerow.addView(table);

                ImageView edit = new ImageView(getContext());
                edit.setImageResource(R.drawable.modify);
                edit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks the popup as a modify before it opens, so the save request goes to
                        // the modify script and the right dialog is closed.
                        flag_save_modify = "modify";
                        String str_pay_id = stoerid.getText().toString().trim();
                        alert_modify_paymode(str_pay_id);
                    }
                });
                tablerow.addView(edit);

                ImageView delete = new ImageView(getContext());
                delete.setImageResource(R.drawable.delete);
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String str_pay_id = stoerid.getText().toString().trim();
                        alert_delete(str_pay_id);
                    }
                });
                tablerow.addView(delete);

                // Add row to TableLayout.
                tbl_paymodes.addView(tablerow);

            }
            }
        }catch (JSONException e) {
        }
    }
    /**
     * Builds the modify popup. It uses a separate layout with creator and modifier fields but the
     * same listeners as the create popup. It starts the account and detail requests together and
     * sends pay_id when saving.
     */
    public void alert_modify_paymode(String pay_id ){
        View content = getLayoutInflater().inflate(R.layout.paymode_modify, null);
        Button btn_reg_cls = (Button) content.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button) content.findViewById(R.id.btn_paymode_save);
        et_paymode_nm = (AutoCompleteTextView) content.findViewById(R.id.et_paymode_nm);
        txt_cr_name = (TextView) content.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) content.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) content.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) content.findViewById(R.id.txt_md_date);
        chk_cash_settlment = (CheckBox) content.findViewById(R.id.chk_cash_settlment);
        chk_room_transfer = (CheckBox) content.findViewById(R.id.chk_room_transfer);
        spn_account = (Spinner) content.findViewById(R.id.spn_account);
        chk_credit_transfer = (CheckBox) content.findViewById(R.id.chk_credit_transfer);
        lay_paymode = (LinearLayout) content.findViewById(R.id.lay_paymode);
        chk_credit_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_cash_settlment.setChecked(false);
                chk_room_transfer.setChecked(false);
                lay_paymode.setVisibility(View.GONE);
            }
        });

        chk_cash_settlment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_credit_transfer.setChecked(false);
                chk_room_transfer.setChecked(false);
                lay_paymode.setVisibility(View.VISIBLE);

            }
        });
        chk_room_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_credit_transfer.setChecked(false);
                chk_cash_settlment.setChecked(false);
                lay_paymode.setVisibility(View.GONE);
            }
        });
        // Same id normalisation as the create popup. "007" becomes "7" in sel_ac_id.
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                StringWithTag s = (StringWithTag) adapter.getItemAtPosition(position);
                int sel_id = Integer.parseInt(s.tag.toString());
                sel_ac_id = Integer.toString(sel_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str_match = et_paymode_nm.getText().toString().trim();
                try {
                    str_match = URLEncoder.encode(str_match, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                accessWebService_for_paymode_Auto(str_match);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        InputMethodManager imm2 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        // Runs alongside get_paymode_details below. The detail parser can pick the stored account
        // only if this account list has already reached adap_sup.
        accessWebService_for_acc();
         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(content);
        alertDialogBuilder.setCancelable(false);
        m_modi_grp_dailog = alertDialogBuilder.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                m_modi_grp_dailog.dismiss();
            }
        });
        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_paymode_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                }else if((lay_paymode.getVisibility() == View.VISIBLE) && (sel_ac_id.equals(""))){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Account");
                    toast.show();
                }else{
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    accessWebService_paymode(pay_id);
                }
            }
        });
        // Fills the name, checkboxes, audit fields and account once the reply arrives, after the
        // popup has shown.
        get_paymode_details(pay_id);
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);

        m_modi_grp_dailog.show();
    }
    /**
     * Asks for confirmation before removing a pay mode. Only the button labelled "Yes", set as the
     * negative button, sends the request. The positive button is labelled "Cancel" and just closes
     * the dialog.
     */
    public void alert_delete(final String pass_paymode_id ){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this PAYMODE ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // str_action is kept in a field so the delete task's onPostExecute can pick a
                // delete or activate message.
                str_action = "delete";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Adds the bold header row with two labels. Data rows hold four views, so the edit and delete
     * columns have no header text.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);

        // Creating a new row and appending that
        // row into the table.
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // Creating text view to display column label
        // "Row No"

        TextView headerRowNo = new TextView(getContext());
        headerRowNo.setText("No ");
        headerRowNo.setTextColor(Color.parseColor("#000000"));
        headerRowNo.setTypeface(headerRowNo.getTypeface(), Typeface.BOLD);
        headerRowNo.setGravity((Gravity.CENTER));
        row.addView(headerRowNo);

        // Creating text view to display column
        // label "Name"
        TextView headerColNo = new TextView(getContext());
        headerColNo.setText("Name ");
        headerColNo.setGravity((Gravity.LEFT));
        headerColNo.setTextColor(Color.parseColor("#000000"));
        headerColNo.setTypeface(headerColNo.getTypeface(), Typeface.BOLD);

        row.addView(headerColNo);

        // Adding row to the table.
        tbl_paymodes.addView(row);
    }

    /**
     * Requests this hotel's deleted pay modes. The hotel parameter is named hotelid here, unlike
     * the hotel_id used by the other list requests.
     */
    public void accessWebService_for_deleted_paymode_List() {
        JsonReadTask_for_deleted_outlet_List task = null;
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path8 = "http://"+splash.ip_address+"/get_deleted_paymodes.php?hotelid=" + hotel_id;
        task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{path8});
    }
    /**
     * Background fetch of the deleted list behind a blocking progress dialog. The body is passed
     * through jsonResult8.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult8 = inputStreamToString(content).toString();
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted table from jsonResult8. Each row holds a serial number, the name and an
     * activate icon. After parsing, it reveals the section label and scrolls to it. A
     * JSONException skips the reveal and the scroll.
     */
    public void ListDrwaer_for_deteted_outlet_list(){
    tbl_paymode_deleted.removeAllViews();
    init2();
    tbl_paymode_deleted.setStretchAllColumns(true);
    try {
        JSONObject jsnobject = new JSONObject(jsonResult8);
        JSONArray jsonArray = jsnobject.optJSONArray("result");
        if(jsonArray.length() == 0){
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);

        }else{
            txt_notfound_deleted.setVisibility(View.GONE);
            tbl_paymode_deleted.setVisibility(View.VISIBLE);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The deleted-list reply uses the key "Pay_id" for the id, while the active list
                // uses "Modeid".
                det_Pay_id = jsonObject.optString("Pay_id");
                det_str_PayName = jsonObject.optString("PayName");
                // Creating a new row for every entry into the database.
                final TableRow tablerow = new TableRow(getContext());
                tablerow.setPadding(0,15,0,15);
                // Every row gets row2 before the parity check as well, so all deleted rows share
                // one background.
                tablerow.setBackgroundResource(R.drawable.row2);
                tablerow.setId(i);
                tablerow.setGravity(Gravity.CENTER_VERTICAL);
                if (tablerow.getId() %2 == 0) {
                    tablerow.setBackgroundResource(R.drawable.row2);
                }
                TextView sno = new TextView(getContext());
                sno.setText("" + (i + 1));
                sno.setTextColor(Color.BLACK);
                sno.setGravity(Gravity.CENTER);
                tablerow.addView(sno);
                final TextView stoerid = new TextView(getContext());
                // Detached holder for this row's id, for the same reason as in the active table:
                // det_Pay_id changes with each pass.
                stoerid.setText(det_Pay_id);

                final TextView table = new TextView(getContext());
                table.setText(det_str_PayName);
                table.setTextColor(Color.BLACK);
                table.setGravity(Gravity.LEFT);
                tablerow.addView(table);

                ImageView enable = new ImageView(getContext());
                enable.setImageResource(R.drawable.active);
                enable.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String str_pay_id = stoerid.getText().toString().trim();
                       alert_active(str_pay_id);
                    }
                });
                tablerow.addView(enable);
                // Add row to TableLayout.
                tbl_paymode_deleted.addView(tablerow);


            }
            }
        // Reached only when the reply parsed, so the "deleted" label stays hidden if loading
        // fails.
        txt_del.setVisibility(View.VISIBLE);
        focusOnView();
    }catch (JSONException e) {
    }
}
    /**
     * Scrolls the outer ScrollView so the deleted section's top is at the top of the screen.
     */
    private void focusOnView(){
        final Handler handler = new Handler();
        // Posting defers the scroll until after the pending layout, so lay_del.getTop() reflects
        // the rows just added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }
    /**
     * Confirmation for restoring a deleted pay mode. As with deletion, "Yes" is the negative
     * button and triggers the request.
     */
    public void alert_active(final String pass_paymode_id ){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to Active this PAYMODE ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action = "active";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Sends one request for both deletion and reactivation. The action value "delete" or "active"
     * tells the server which to do, and the id is sent without encoding.
     */
    public void accessWebService_for_delete_table(String pass_id,String action){
        JsonReadTask_for_delete task = null;
        String path7 = "http://"+splash.ip_address+"/delete_or_active_paymode.php?paymode_id="+pass_id+"&action="+action;
        task = new JsonReadTask_for_delete();
        task.execute(new String[]{path7});

    }
    /**
     * Background delete or activate request. Unlike the other tasks, it returns the body only on
     * HTTP 200 and null otherwise, and onPostExecute decides success from that alone without
     * parsing the body.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult9 = inputStreamToString(content).toString();
                // Any non-200 status, or an exception before this line, falls through to return
                // null.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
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
            // Dismiss first, then stop if the fragment is detached, because the toast and the
            // fragment replacement need the activity.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A null result means the request failed or returned a non-200 status. The failure
            // text follows str_action, and the screen is not reloaded.
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if(str_action.equals("delete")){
                toast.setText("PAYMODE Deleted Successfully");
            }else{
                toast.setText("PAYMODE Activated Successfully");
            }

            toast.show();
            // A fresh fragment instance reloads the active list. The deleted section stays hidden
            // until requested again.
            FragmentTransaction ft  = getActivity().getSupportFragmentManager().beginTransaction();
            // Replace Current Fragment with Selected Fragment
            ft.replace(R.id.content_frame, new frg_paymode());
            // Save Transaction
            ft.commit();
        }
    }

    /**
     * Header row for the deleted table, with labels only over the number and name columns. The
     * activate icon column has none.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);

        // Creating a new row and appending that
        // row into the table.
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // Creating text view to display column label
        // "Row No"

        TextView headerRowNo = new TextView(getContext());
        headerRowNo.setText("No ");
        headerRowNo.setTextColor(Color.parseColor("#000000"));
        headerRowNo.setTypeface(headerRowNo.getTypeface(), Typeface.BOLD);
        headerRowNo.setGravity((Gravity.CENTER));
        row.addView(headerRowNo);

        // Creating text view to display column
        // label "Paymode Name"
        TextView headerColNo = new TextView(getContext());
        headerColNo.setText("Paymode Name ");
        headerColNo.setGravity((Gravity.LEFT));
        headerColNo.setTextColor(Color.parseColor("#000000"));
        headerColNo.setTypeface(headerColNo.getTypeface(), Typeface.BOLD);

        row.addView(headerColNo);
        // Adding row to the table.
        tbl_paymode_deleted.addView(row);
    }

    /**
     * Requests one pay mode's details by id. The reply prefills the modify popup in
     * ListDrwaer_for_paymode_details.
     */
    public void get_paymode_details(String det_paymode_id) {
        JsonReadTask_for_paymode_details task = null;
        String path_details = "http://"+splash.ip_address+"/get_paymode_details.php?paymode_id="+det_paymode_id;
        task = new JsonReadTask_for_paymode_details();
        task.execute(new String[]{path_details});
    }
    /**
     * Background detail fetch behind a blocking progress dialog, with the body passed through
     * jsonResult10.
     */
    private class JsonReadTask_for_paymode_details extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            HttpResponse response;
            // Cleared so a failed request parses "" and throws JSONException, leaving the popup's
            // fields unfilled instead of showing another pay mode's details.
            jsonResult10 = "";
            try {
                response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult10 = inputStreamToString(content).toString();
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
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Copies the detail reply into the modify popup's widgets. An empty "result" array or bad JSON
     * leaves the popup blank. If several rows come back, the last one wins.
     */
    public void ListDrwaer_for_paymode_details(){
    try {
        JSONObject jsnobject = new JSONObject(jsonResult10);
        JSONArray jsonArray = jsnobject.optJSONArray("result");
        if(jsonArray.length() == 0){

        }else{
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                 rc_PayName = jsonObject.optString("PayName");
                 ModeTypeid = jsonObject.optString("ModeTypeid");
                 created_name = jsonObject.optString("name");
                 CreatedDate = jsonObject.optString("CreatedDate");
                 modif_name = jsonObject.optString("modif_name");
                 ModifiedDate = jsonObject.optString("ModifiedDate");
                 RoomTransfer = jsonObject.optString("RoomTransfer");
                 Credit = jsonObject.optString("Credit");
                 str_ac_name = jsonObject.optString("AccountName");
                et_paymode_nm.setText(rc_PayName);
                txt_cr_name.setText(created_name);
                txt_cr_date.setText(CreatedDate);
                txt_md_name.setText(modif_name);
                txt_md_date.setText(ModifiedDate);
                // The checks run in order: cash, then room transfer, then credit. ModeTypeid "1"
                // with Credit "1" checks both boxes and ends with the account panel hidden,
                // because the credit check runs last.
                if(ModeTypeid.equals("1")){
                    chk_cash_settlment.setChecked(true);
                    lay_paymode.setVisibility(View.VISIBLE);
                }else{
                    chk_cash_settlment.setChecked(false);
                }
                if(RoomTransfer.equals("1")){
                    chk_room_transfer.setChecked(true);
                    lay_paymode.setVisibility(View.GONE);
                }else{
                    chk_room_transfer.setChecked(false);
                }
                if(Credit.equals("1")){
                    chk_credit_transfer.setChecked(true);
                    lay_paymode.setVisibility(View.GONE);
                }else{
                    chk_credit_transfer.setChecked(false);
                }
            }
            // Selects the stored account by matching each adapter item's toString() against
            // AccountName. The first match wins. No match, or an adapter not yet built, leaves the
            // spinner unchanged, and any exception here is ignored.
            try{
                if(adap_sup.getCount() != 0){
                    for (int j = 0; j < adap_sup.getCount(); j++) {
                        String value = adap_sup.getItem(j).toString();
                        if (str_ac_name.trim().equals(value)) {
                            spn_account.setSelection(j);
                            break;
                        }
                    }
                }

            }catch (Exception e){

            }

        }
    }catch (JSONException e) {
    }
}


}
