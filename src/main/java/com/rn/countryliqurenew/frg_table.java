/*
 * Manages the hotel's tables (name, section/outlet and display index). The main list, the deleted
 * list, outlet choices, name suggestions and single-table details are each loaded by a small
 * AsyncTask. Each task POSTs a URL to a PHP endpoint and stores the raw reply in its own
 * jsonResult field, then onPostExecute hands off to a ListDrwaer method that parses the "result"
 * array and updates views. Add and modify dialogs share the widget fields et_table_nm,
 * et_display_indx and spn_outlet, plus flag_save_modify and sel_outlet_id, so async replies land
 * in whichever dialog was opened last. After a successful save, modify, delete or activate, the
 * fragment replaces itself with a fresh instance so every list is fetched again.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_table extends Fragment {


    /**
     * The add dialog and the modify dialog are kept separately, so that ListDrwaer_for_save_menu
     * can dismiss the right one after the server accepts the change.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    Button btn_new_table, btn_view_deleted;
    LinearLayout lay_del;
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    TableLayout tbl_tables, tbl_table_deleted;
    TextView txt_cr_name, txt_md_name, txt_cr_date, txt_md_date;

    ScrollView main_scroll;
    Spinner spn_outlet, spn_StettlementSetting;
    String str_OutletName = "";


    /**
     * flag_save_modify is "save" or "modify". It picks the endpoint in accessWebService_table,
     * plus the dialog to dismiss and the toast text once the reply arrives. The new-table button
     * and the row edit icon set it before their dialogs open.
     */
    String flag_save_modify = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    String rc_TableName = "";


    String jsonResult10 = "";
    ProgressDialog pDialog8;

    String det_str_TableName = "", det_TableID = "";
    String jsonResult8 = "";
    ProgressDialog pDialog5;

    /**
     * Holds "delete" or "active" from the last confirm dialog. JsonReadTask_for_delete reads it
     * later to choose its toast text, so it must be set before the request starts.
     */
    String str_action = "";
    private HTTPURLConnection service;
    private JSONObject json;


    String TableName = "", TableID = "", table_name = "", jsonResultsv = "", jsonResultmed = "";
    /**
     * Progress dialogs are created in onPreExecute and dismissed in onPostExecute. Each task type
     * has its own field, so overlapping tasks of different kinds do not share one dialog.
     */
    ProgressDialog pDialog2, pDialog4, pDialog6, pDialog7;

    /**
     * adap is rebuilt from outlet_list both when the outlet spinner is filled and when table
     * details are matched against it.
     */
    ArrayAdapter<StringWithTag> adap;
    String display_in = "", settl_Name = "", settl_id = "";


    String jsonResult7 = "";
    String display_indx = "", OutletName = "", OutletID = "";

    String jsonResult6 = "";
    String isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "";


    String jsonResult4 = "";
    String type_id = "", Name = "", pass_type_id = "";



    String jsonResult5 = "";


    String str_TableName = "",  jsonResult9="";


    List<StringWithTag> list = new ArrayList<StringWithTag>();
    /**
     * outlet_list is filled by the outlet reply and cleared at the start of each outlet request.
     * It backs the spinner and is also the list used to pick the saved outlet when editing.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";

    int success = 0;

    String DisplayIndex = "";


    EditText et_display_indx;
    AutoCompleteTextView et_table_nm;


    /**
     * rc_display_in starts at "1" and is prefilled into a new table's display index. Each outlet
     * row in the outlet reply overwrites it with that row's display_in, so the last row wins.
     * sel_outlet_id stays empty until the spinner reports a selection, which the add dialog checks
     * before saving.
     */
    String outlet_name = "", sel_outlet_id = "", display_index = "", rc_display_in = "1";

    /**
     * Inflates the layout and binds the list views. It wires the add and view-deleted buttons,
     * then starts loading the active table list; the deleted list is loaded only on request.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_table, container, false);

        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);

        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_table = (Button) rootView.findViewById(R.id.btn_new_table);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_tables = (TableLayout) rootView.findViewById(R.id.tbl_tables);
        tbl_table_deleted = (TableLayout) rootView.findViewById(R.id.tbl_table_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);



        // Clears any rows left in the table before the list request redraws header and rows.
        tbl_tables.removeAllViews();


        btn_new_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coming request as a save, so accessWebService_table calls
                // save_table.php with table id "0".
                flag_save_modify = "save";
                alert_table();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted list is fetched only when this button is pressed, and drawing it
                // scrolls down to that section.
                accessWebService_for_deleted_tables_List();
            }
        });


        accessWebService_for_table_List();



        return rootView;
    }


    /**
     * Builds and shows the add-table dialog. Its widgets are stored in the shared fields that
     * later async replies write into: outlet choices fill spn_outlet and also set et_display_indx,
     * and name suggestions fill et_table_nm. Save only checks the inputs and stores them; the
     * network work happens in accessWebService_table.
     */
    public void alert_table() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View promptView = layoutInflater.inflate(R.layout.table_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptView.findViewById(R.id.et_table_nm);
        et_display_indx = (EditText) promptView.findViewById(R.id.et_display_indx);
        spn_outlet = (Spinner) promptView.findViewById(R.id.spn_outlet);
        // Starts with the current rc_display_in, which is "1" on first open. The outlet reply may
        // replace it once it arrives.
        et_display_indx.setText(rc_display_in);


        // Focus and the soft keyboard are requested in a posted Runnable, so the field exists in a
        // laid-out window when they run.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });



        spn_outlet.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        // Each spinner item is a StringWithTag whose tag holds the outlet id.
                        // Parsing it as an int and back normalises it. A non-numeric tag would
                        // throw NumberFormatException here.
                        StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                        int idd = Integer.parseInt(s.tag.toString());


                        sel_outlet_id = Integer.toString(idd);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) { }
                });


        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke URL-encodes the trimmed text and sends a new suggestion request.
                // For example, typing "T 1" sends table_name=T+1.
                String eb_cat = et_table_nm.getText().toString().trim();
                try {
                    eb_cat = URLEncoder.encode(eb_cat, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(eb_cat);
            }
        });


        final AlertDialog.Builder alert = new AlertDialog.Builder(
                getContext());
        alert.setView(promptView);
        alert.setCancelable(false);
        // Not cancelable, so the dialog closes only through its own buttons or after a successful
        // save.
        m_grp_dailog = alert.create();



        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard as the dialog closes, to undo the keyboard shown on
                // open.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_grp_dailog.dismiss();

            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Checks run in order: table name, then a selected outlet, then a display index.
                // Only the first failure is reported.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Table Name");
                    toast.show();

                } else if (sel_outlet_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Insert Setion");
                    toast.show();
                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Table Name");
                    toast.show();


                } else {

                    // Trimmed values go into the shared fields table_name and display_index,
                    // because accessWebService_table reads them from there, not from parameters.
                    table_name = et_table_nm.getText().toString().trim();

                    display_index = et_display_indx.getText().toString().trim();


                    // "0" is passed as the table id for a new table.
                    accessWebService_table("0");
                }

            }
        });

        // The outlet list request starts before the dialog is shown, and the spinner stays empty
        // until its reply is drawn.
        get_outlet_List();

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }


    /**
     * Builds the save or modify URL from the shared fields and the hotel and user ids in
     * splash.loginPreferences, which default to an empty string. Both branches send the same
     * parameters, and only the script name differs by flag_save_modify.
     */
    public void accessWebService_table(String pass_tab_id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        String path = null;

        if (flag_save_modify.equals("save")) {
            try {
                // Encoding overwrites table_name itself, so calling this twice without refilling
                // the field would encode it twice. The add and modify buttons refill it before
                // each call.
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path = "http://" + splash.ip_address + "/save_table.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + pass_tab_id + "&display_index=" + display_index + "&outlet_id=" + sel_outlet_id;


        } else {
            try {
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path = "http://" + splash.ip_address + "/modify_table.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + pass_tab_id + "&display_index=" + display_index + "&outlet_id=" + sel_outlet_id;

        }

        // The request runs off the main thread, and the reply is handled in
        // ListDrwaer_for_save_menu.
        new JsonReadTask_for_save_menu().execute(path);
    }

    /**
     * Sends the save/modify request with a progress dialog. The reply body goes into jsonResultsv,
     * not the task result, which stays null.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                // On a network error jsonResultsv keeps its previous value, initially "". Parsing
                // "" fails in ListDrwaer_for_save_menu and shows the "Unable to save table" toast.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Joins all lines of the reply with no separators, using the platform default charset. An
         * IOException mid-read returns whatever was read up to that point.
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
            // If the fragment has been detached, there is no context for toasts or transactions,
            // so the UI update is skipped.
            if (getActivity() == null) return;
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }


    /**
     * Parses jsonResultsv, where each "result" entry's "response" value decides the outcome. "X"
     * means the name already exists and leaves the dialog open for correction. Any other value
     * dismisses the dialog, shows a success toast, hides the keyboard and reloads the screen.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");


            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Table is Already Added");
                    toast.show();
                } else {

                    // Which dialog is open depends on flag_save_modify: the add dialog for "save",
                    // the modify dialog for anything else.
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                    } else {
                        m_modi_grp_dailog.dismiss();
                    }


                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Table Saved Successfully");
                    } else {
                        toast.setText("Table Modified Successfully");
                    }
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();

                    // Replacing this fragment with a new instance reruns onCreateView, which
                    // reloads the table list with the change included.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_table());
                    ft.commit();
                }


            }


        } catch (JSONException e) {
            // Any parse failure ends up here, including an empty body after a network error.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save table, please try again");
            toast.show();
        }

    }

    //get Outlet List for spinner
    public void get_outlet_List() {
        // Clearing first stops repeated dialog openings from appending the same outlets again.
        outlet_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // The hotel id from preferences is the only parameter. This request shows no progress
        // dialog.
        String dt = "http://" + splash.ip_address + "/get_spn_outlet_list.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_spn_outlet_list().execute(dt);
    }

    /**
     * Loads outlet choices in the background, with no progress dialog, and stores the body in
     * jsonResult6.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // Skips drawing when the fragment has been detached.
            if (getActivity() == null) return;
            ListDrwaer_spn_outlet_list();
        }
    }


    /**
     * Fills outlet_list from the reply and sets it as the spinner's adapter. A missing or empty
     * "result" leaves the spinner's existing adapter untouched, and a parse error is ignored.
     */
    public void ListDrwaer_spn_outlet_list() {

        try {
            JSONObject json = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = json.optJSONArray("result");

            if (jsonMainNode != null && jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    OutletID = jsonChildNode.optString("OutletID");
                    OutletName = jsonChildNode.optString("OutletName");
                    // Every row writes display_in into the display index field, so the last
                    // outlet's value is what remains shown. When editing, this competes with the
                    // DisplayIndex written by the details reply, and whichever is drawn later
                    // wins.
                    rc_display_in = jsonChildNode.optString("display_in");
                    et_display_indx.setText(rc_display_in);

                    // The outlet name is the label and the OutletID is the tag that the spinner
                    // listener parses into sel_outlet_id.
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));


                }

                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_outlet.setAdapter(adap);


            }

        } catch (JSONException e) {
        }


    }



    /**
     * temp must already be URL-encoded by the caller. Both dialogs' text watchers encode it before
     * calling.
     */
    public void accessWebService_for_menu_table_Auto(String temp) {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        final String urls = "http://" + splash.ip_address + "/table_auto.php?table_name=" + temp + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(urls);

    }

    /**
     * Fetches name suggestions for the text typed so far and stores the body in jsonResultmed.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls

        }

        @Override
        protected String doInBackground(String... params) {


            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);


            try {

                HttpResponse response = client.execute(post);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
            if (getActivity() == null) return;
            ListDrwaer_for_med_nameAuto();

        }
    }

    /**
     * Turns the suggestion reply into a sorted list without duplicates and attaches it to
     * et_table_nm. A reply with no "result" array makes jsonMainNode null, and a JSONException is
     * silently ignored.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject json = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = json.optJSONArray("result");

            Object[] menu_name = new Object[jsonMainNode.length()];
            ArrayList<String> cd = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                menu_name[i] = jsonChildNode.optString("TableName");

                cd.add(menu_name[i].toString());

            }
            // The LinkedHashSet drops repeated names, keeping first-seen order, and the sort then
            // orders them. For example, T2, T1, T2 becomes T2, T1 and then T1, T2.
            final List<String> menu_list = new ArrayList(new LinkedHashSet(cd));

            Collections.sort(menu_list);

            // getView forces black text on each suggestion row so it stays readable against the
            // layout's background.
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    // Set the text color of ListView item
                    tv.setTextColor(android.graphics.Color.BLACK);

                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions after the first typed character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            //On item selection of AutoCompleteTextView
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Selecting a suggestion writes the trimmed text back into the field. The text
                    // watcher sees that change, so another suggestion request is sent.
                    String t = adapterView.getItemAtPosition(i).toString().trim();
                    et_table_nm.setText(t);
                }
            });

        } catch (JSONException ignored) {
        }
    }


    /**
     * Requests every active table for the hotel stored in preferences. The reply is drawn by
     * ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_table_List() {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        final String urls = "http://" + splash.ip_address + "/get_all_tables.php?hotelid=" + hotel_id;
        new JsonReadTask_for_outlet_List().execute(urls);
    }

    /**
     * Loads the active table list under a progress dialog, storing the body in jsonResult5.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // The list is drawn before the progress dialog is dismissed. A detached fragment skips
            // both steps.
            if (getActivity() == null) return;
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Rebuilds the active table grid as a header row plus one row per table: number, name,
     * section, edit icon, delete icon. An empty or missing "result" shows txt_notfound and hides
     * the grid.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_tables.removeAllViews();
        // init adds the header row, so it must run after removeAllViews and before the data rows.
        init();

        // Stretching all columns spreads the cells across the full table width.
        tbl_tables.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_tables.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_tables.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These fields are overwritten on every pass, so click listeners cannot read
                    // them later. The per-row stoerid view keeps each row's id.
                    TableID = jsonChildNode.optString("TableID");
                    TableName = jsonChildNode.optString("TableName");
                    str_OutletName = jsonChildNode.optString("OutletName");


                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index and is used only for striping. Rows 0, 2, 4…
                    // get row2, and odd rows keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView counter = new TextView(getContext());
                    // The displayed number is one-based, so the first table shows 1.
                    int i1 = i + 1;
                    counter.setText("" + i1);
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    // stoerid is never added to the row. It only holds this row's TableID for the
                    // edit and delete listeners below.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(TableID);

                    TextView name = new TextView(getContext());
                    name.setText(TableName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    TextView OutletName = new TextView(getContext());
                    OutletName.setText(str_OutletName);
                    OutletName.setTextColor(Color.BLACK);
                    OutletName.setGravity(Gravity.LEFT);
                    row.addView(OutletName);


                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Setting "modify" before opening the dialog sends its save to
                            // modify_table.php and closes m_modi_grp_dailog on success.
                            flag_save_modify = "modify";
                            String ct_tab_id = stoerid.getText().toString().trim();
                            alert_modify_table(ct_tab_id);


                        }
                    });

                    row.addView(view);

                    // The delete icon asks for confirmation before any request is sent.
                    ImageView view1 = new ImageView(getContext());
                    view1.setImageResource(R.drawable.delete);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_table_id = stoerid.getText().toString().trim();
                            alert_delete(pass_table_id);
                        }
                    });
                    row.addView(view1);

                    tbl_tables.addView(row);

                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the edit dialog for tbl_id and reuses the shared widget fields. Outlet choices and
     * table details are fetched as two separate requests, and both write into this dialog. The
     * saved outlet is selected only if outlet_list already holds that outlet's name when the
     * details are drawn.
     */
    public void alert_modify_table(final String tbl_id) {
        LayoutInflater layoutInflater = getLayoutInflater();

        View promptView = layoutInflater.inflate(R.layout.table_modi, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptView.findViewById(R.id.et_table_nm);
        et_table_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open at once. The cancel button toggles it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_display_indx = (EditText) promptView.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) promptView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) promptView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) promptView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) promptView.findViewById(R.id.txt_md_date);
        spn_outlet = (Spinner) promptView.findViewById(R.id.spn_outlet);


        spn_outlet.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                        int idd = Integer.parseInt(s.tag.toString());


                        // Unlike the add dialog, save here does not check sel_outlet_id, so it
                        // sends whatever the spinner last reported.
                        sel_outlet_id = Integer.toString(idd);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) { }
                });


        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String eb_cat = et_table_nm.getText().toString().trim();
                try {
                    eb_cat = URLEncoder.encode(eb_cat, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto(eb_cat);
            }
        });

        // Clears and refetches outlet_list. The details lookup started below matches against this
        // same list.
        get_outlet_List();


        final AlertDialog.Builder alert = new AlertDialog.Builder(
                getContext());
        alert.setView(promptView);
        alert.setCancelable(false);
        m_modi_grp_dailog = alert.create();


        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Only the name and display index are checked, and the first empty one is
                // reported.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Table Name");
                    toast.show();

                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();

                } else {

                    table_name = et_table_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();

                    // The edited table's id is passed through, so modify_table.php receives
                    // table_id=tbl_id.
                    accessWebService_table(tbl_id);
                }

            }
        });

        // The details reply fills name, display index, section selection and the creator and
        // modifier labels.
        get_table_details(tbl_id);


        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Confirms deleting one table. Only the "Yes" choice sets str_action to "delete" and sends the
     * request, and "Cancel" just closes the dialog.
     */
    public void alert_delete(final String pass_table_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this TABLE ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // str_action is stored on the fragment because the delete task's onPostExecute
                // reads it to pick its message.
                str_action = "delete";
                accessWebService_for_delete_table(pass_table_id, str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Adds the bold header row (No, Name, Section) that matches the three text columns of each
     * data row. The icon columns have no heading.
     */
    public void init() {
        tbl_tables.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);


        TextView name = new TextView(getContext());
        name.setText("No ");
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setGravity(Gravity.CENTER);
        row.addView(name);

        TextView address = new TextView(getContext());
        address.setText("Name ");
        address.setGravity(Gravity.LEFT);
        address.setTextColor(Color.parseColor("#000000"));
        address.setTypeface(address.getTypeface(), Typeface.BOLD);
        row.addView(address);

        TextView outlet = new TextView(getContext());
        outlet.setText("Section ");
        outlet.setGravity(Gravity.LEFT);
        outlet.setTextColor(Color.parseColor("#000000"));
        outlet.setTypeface(outlet.getTypeface(), Typeface.BOLD);
        row.addView(outlet);

        tbl_tables.addView(row);
    }


    /**
     * Requests the hotel's deleted tables. ListDrwaer_for_deteted_outlet_list draws them below the
     * active list.
     */
    public void accessWebService_for_deleted_tables_List() {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        final String urls = "http://" + splash.ip_address + "/get_deleted_tables.php?hotelid=" + hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(urls);
    }

    /**
     * Loads deleted tables under a progress dialog, storing the body in jsonResult8.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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
            if (getActivity() == null) return;
            // The list is drawn and then the progress dialog is dismissed. A detached fragment
            // skips both steps.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }


    /**
     * Rebuilds the deleted-table grid as a header plus number, name and an activate icon per row.
     * It then shows the section label and scrolls to it, even when the list is empty.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_table_deleted.removeAllViews();
        // init2's header has only No and Name, because deleted rows have no section column.
        init2();

        tbl_table_deleted.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = json.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_table_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_table_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    det_TableID = jsonChildNode.optString("TableID");
                    det_str_TableName = jsonChildNode.optString("TableName");


                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // Every row, even or odd, ends up with the row2 background.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView counter = new TextView(getContext());
                    int i1 = i + 1;
                    counter.setText("" + i1);
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    // As in the active list, this unattached view keeps each row's TableID for its
                    // listener, because det_TableID is overwritten each pass.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_TableID);

                    TextView name = new TextView(getContext());
                    name.setText(det_str_TableName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);


                    ImageView view2 = new ImageView(getContext());
                    view2.setImageResource(R.drawable.active);
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_table_id = stoerid.getText().toString().trim();
                            alert_active(pass_table_id);
                        }
                    });
                    row.addView(view2);
                    tbl_table_deleted.addView(row);

                }
            }

            // Runs only if parsing succeeded. A malformed reply leaves txt_del hidden and the view
            // unscrolled.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
        }
    }

    /**
     * Scrolls the main ScrollView so the deleted section sits at the top.
     */
    private void focusOnView() {
        // The Handler post defers the scroll until after the new rows are laid out, so
        // lay_del.getTop() reflects their final position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }


    /**
     * Confirms reactivating a deleted table. "Yes" sends the same request as delete, with action
     * "active".
     */
    public void alert_active(final String pass_table_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to Active this TABLE ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                str_action = "active";
                accessWebService_for_delete_table(pass_table_id, str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * A single endpoint handles both actions, chosen by the action parameter ("delete" or
     * "active"). Only the table id and action are sent.
     */
    public void accessWebService_for_delete_table(String pass_table_id, String pass_action) {

        final String urls = "http://" + splash.ip_address + "/delete_or_active_table.php?table_id=" + pass_table_id + "&action=" + pass_action;
        new JsonReadTask_for_delete().execute(urls);

    }

    /**
     * Sends a delete or activate request. Unlike the other tasks, it passes the body as its result
     * only on HTTP 200.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // Any other status, such as 500, falls through to return null, even though
                // jsonResult9 already holds the body.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null here also covers network exceptions, and onPostExecute treats null as failure.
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
            // The progress dialog is dismissed before the attachment check, so it closes even if
            // the fragment has left.
            pDialog4.dismiss();
            if (getActivity() == null) return;

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A failed request shows a message matching str_action and leaves the screen as it is,
            // with no reload.
            if (result == null) {
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("TABLE Deleted Successfully");
            } else {
                toast.setText("TABLE Activated Successfully");
            }
            toast.show();
            // After success the fragment is replaced with a new instance, so both the active list
            // and the default view are rebuilt.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_table());
            ft.commit();
        }
    }


    /**
     * Adds the header row for the deleted grid, with the same styling as init but only two
     * columns.
     */
    public void init2() {
        tbl_table_deleted.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);


        TextView name = new TextView(getContext());
        name.setText("No ");
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setGravity(Gravity.CENTER);
        row.addView(name);

        TextView address = new TextView(getContext());
        address.setText("Name ");
        address.setGravity(Gravity.LEFT);
        address.setTextColor(Color.parseColor("#000000"));
        address.setTypeface(address.getTypeface(), Typeface.BOLD);
        row.addView(address);


        tbl_table_deleted.addView(row);
    }

    /**
     * Fetches one table's details by id. The reply is drawn into the open edit dialog by
     * ListDrwaer_for_outlet_details.
     */
    public void get_table_details(String tbl_id) {
        String dt = "http://" + splash.ip_address + "/get_table_details.php?table_id=" + tbl_id;
        new JsonReadTask_for_outlet_details().execute(dt);

    }


    /**
     * Loads a single table's details under a progress dialog, storing the body in jsonResult10.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute(); // before making http calls
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // Details are written into the dialog before the progress dialog closes. A detached
            // fragment skips both steps.
            if (getActivity() == null) return;
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }


    /**
     * Copies the table's saved values into the edit dialog's fields and labels. If several rows
     * come back, the last one's values remain. A missing or empty "result" leaves the dialog as it
     * was.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject json = new JSONObject(jsonResult10);

            JSONArray jsonMainNode = json.optJSONArray("result");

            if (jsonMainNode != null && jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    rc_TableName = jsonChildNode.optString("TableName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    outlet_name = jsonChildNode.optString("outlet_name");
                    DisplayIndex = jsonChildNode.optString("DisplayIndex");


                    Spinner sp = (Spinner) getActivity().findViewById(R.id.spn_outlet);
                    // A new adapter over outlet_list is built just to search it. If the outlet
                    // reply has not been drawn yet, the list is empty and no section is selected.
                    adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);

                    // Selects the first spinner position whose item's toString() equals the
                    // trimmed outlet_name. If none matches, the spinner keeps its current
                    // selection.
                    for (int j = 0; j < adap.getCount(); j++) {
                        if (outlet_name.trim().equals(adap.getItem(j).toString())) {

                            spn_outlet.setSelection(j);
                            break;
                        }

                    }


                    // Setting the name triggers the text watcher, which sends a suggestion request
                    // for the saved name.
                    et_table_nm.setText(rc_TableName);
                    // Places the cursor after the last character, so editing continues at the end
                    // of the name.
                    et_table_nm.setSelection(et_table_nm.getText().length());
                    et_display_indx.setText(DisplayIndex);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);


                }
            }

        } catch (JSONException e) {
        }

    }

}
