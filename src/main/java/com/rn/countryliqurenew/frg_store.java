/*
 * Shows the current hotel's stores in a numbered table and lets the user add a store through a
 * dialog. When the view is built, the list is fetched from get_all_stores.php. The add dialog asks
 * store_auto.php for name suggestions on each keystroke and sends the chosen name to
 * save_store.php. Each request runs in an AsyncTask whose background step keeps the raw reply from
 * json_reader.read in a field; onPostExecute then calls the matching ListDrwaer_* method, which
 * parses that field on the UI thread. The hotel and login ids come from splash.loginPreferences,
 * and the host comes from splash.ip_address.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_store extends Fragment {

    Button btn_new_store;
    TextView txt_notfound;
    TableLayout tbl_stores;
    AutoCompleteTextView et_store_nm;
    /**
     * The add dialog that is open now; ListDrwaer_for_save_store dismisses it, so alert_store must
     * have set it before a save reply arrives.
     */
    AlertDialog m_grp_dailog;
    ProgressDialog pDialog6, pDialog7;
    /**
     * Raw server replies, one per request kind, written in doInBackground and read by the matching
     * ListDrwaer_* method; store_name holds the trimmed name and, once accessWebService_store has
     * run, its URL-encoded form.
     */
    String jsonResult5 = "", jsonResultsv = "", jsonResultmed = "", store_name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_store, container, false);

        btn_new_store = (Button) rootView.findViewById(R.id.btn_new_store);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_stores = (TableLayout) rootView.findViewById(R.id.tbl_stores);

        btn_new_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        // Loading starts as soon as the view exists; the header row and the data rows are added
        // later by ListDrwaer_for_store_list when the reply arrives.
        accessWebService_for_store_List();
        return rootView;
    }

    /**
     * Builds and shows a dialog that cannot be cancelled, for a new store name; only its close
     * button or a successful save closes it. et_store_nm and m_grp_dailog are replaced each time
     * it opens.
     */
    public void alert_store() {
        View promptView = getLayoutInflater().inflate(R.layout.store_pop, null);
        Button btn_reg_cls = promptView.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = promptView.findViewById(R.id.btn_store_save);
        et_store_nm = promptView.findViewById(R.id.et_store_nm);

        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts its own suggestion request, with no delay between them;
                // whichever reply finishes last sets the adapter.
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                String name = et_store_nm.getText().toString().trim();
                try {
                    // Percent-encodes the name for the query string, so "Main Bar" becomes
                    // "Main+Bar"; Java always supports UTF-8, so the catch is not reached in
                    // practice.
                    name = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                new JsonReadTask_for_store_auto().execute("http://" + splash.ip_address + "/store_auto.php?store_name=" + name + "&hotel_id=" + hotel_id);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected before any request, and the name that
                // is sent is trimmed.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store();
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Sends the save request with the hotel and login ids from the stored login; store_name is
     * overwritten with its encoded form, so the field no longer holds the text as typed.
     */
    public void accessWebService_store() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new JsonReadTask_for_save_store().execute("http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id);
    }

    /**
     * Reads the save reply's result array. An element whose response is X means the name already
     * exists and keeps the dialog open; any other value closes the dialog and reports success. A
     * reply that is not valid JSON shows the retry toast.
     */
    public void ListDrwaer_for_save_store() {
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                String response = jsonMainNode.getJSONObject(i).optString("response");
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                if (response.equals("X")) {
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    // the drawer's store master sets store_from=regular before opening this list
                    if (splash.loginPreferences.getString("store_from", "").equals("regular")) {
                        // A new instance is put in place of this one, so onCreateView runs again
                        // and reloads the list; for any other store_from value the table on screen
                        // is left unchanged.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, new frg_store());
                        ft.commit();
                    }
                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save store, please try again");
            toast.show();
        }
    }

    /**
     * Turns the suggestion reply into a list of StoreName values and attaches it to the name
     * field; a threshold of 1 lets the drop-down open after a single typed character. A reply that
     * does not parse is ignored, and the previous suggestions stay.
     */
    public void ListDrwaer_for_store_auto() {
        try {
            JSONObject json = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = json.optJSONArray("result");
            final List<String> store_list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                store_list.add(jsonMainNode.getJSONObject(i).optString("StoreName"));
            }
            // Uses String natural order, so uppercase names come before lowercase ones: "Zed"
            // sorts before "apple".
            Collections.sort(store_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, store_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
        } catch (JSONException e) {
        }
    }

    public void accessWebService_for_store_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_store_List().execute("http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id);
    }

    /**
     * Rebuilds the table from jsonResult5: it clears the table, adds the header from init, then
     * adds one row per result element. An empty array hides the table and shows txt_notfound
     * instead.
     */
    public void ListDrwaer_for_store_list() {
        tbl_stores.removeAllViews();
        init();
        tbl_stores.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_stores.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_stores.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TableRow rows = new TableRow(getContext());
                    rows.setPadding(0, 15, 0, 15);
                    rows.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so rows with an even index get row2 in place
                    // of row_border: i = 0 and i = 2 are shaded, i = 1 is not.
                    rows.setId(i);
                    rows.setGravity(Gravity.CENTER_VERTICAL);
                    if (rows.getId() % 2 == 0) {
                        rows.setBackgroundResource(R.drawable.row2);
                    }

                    TextView sno = new TextView(getContext());
                    // Numbering starts at 1; i + 1 is evaluated before the string join, so i = 0
                    // shows "1", not "01".
                    sno.setText(i + 1 + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    rows.addView(sno);

                    TextView name = new TextView(getContext());
                    name.setText(jsonChildNode.optString("StoreName"));
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    rows.addView(name);

                    tbl_stores.addView(rows);
                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to load stores, please try again");
            toast.show();
        }
    }

    /**
     * Adds the bold header row; it runs right after removeAllViews, so the table keeps exactly one
     * header.
     */
    public void init() {
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView s_no = new TextView(getContext());
        s_no.setText("No ");
        s_no.setTextColor(Color.BLACK);
        s_no.setTypeface(s_no.getTypeface(), Typeface.BOLD);
        s_no.setGravity(Gravity.CENTER);
        tr_head.addView(s_no);

        TextView store_nm = new TextView(getContext());
        store_nm.setText("Store Name ");
        store_nm.setTextColor(Color.BLACK);
        store_nm.setTypeface(store_nm.getTypeface(), Typeface.BOLD);
        tr_head.addView(store_nm);

        tbl_stores.addView(tr_head);
    }

    /**
     * Fetches the store list behind a progress dialog that cannot be cancelled; the returned value
     * is unused, and the reply reaches the UI through jsonResult5.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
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
            jsonResult5 = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before the table is drawn, so it also closes when
            // the reply fails to parse.
            pDialog6.dismiss();
            ListDrwaer_for_store_list();
        }
    }

    /**
     * Runs the save request behind its own progress dialog and hands the reply to
     * ListDrwaer_for_save_store through jsonResultsv.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResultsv = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_store();
        }
    }

    /**
     * The suggestion fetch shows no progress dialog, so typing is never blocked while replies
     * arrive.
     */
    private class JsonReadTask_for_store_auto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = json_reader.read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_auto();
        }
    }
}
