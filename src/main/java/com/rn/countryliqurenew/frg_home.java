/*
 * Lists the hotel's outlets under the heading "Section" and lets the user add one. onCreateView
 * requests get_all_outlets.php and draws a numbered row per outlet. Each row has a modify icon
 * that starts the modify_outlet activity with that outlet's id. The New button opens a dialog
 * whose name field fetches outlet_auto.php suggestions as the user types, and Save posts the form
 * through HTTPURLConnection to save_outlet.php. On success the fragment replaces itself with a new
 * instance, which reloads the list.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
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

/** Outlets (sections): the list, a new outlet through an inline dialog, a row's settings in modify_outlet. */
public class frg_home extends Fragment {

    /**
     * Holds the dialog from the latest alert_outlet call; the save task dismisses it on success.
     */
    AlertDialog m_grp_dailog;
    Button btn_new_outlet;
    TextView txt_notfound;
    TableLayout tbl_outlets;
    /**
     * Views of the open dialog, rebound on each alert_outlet call. The suggestion handler installs
     * its adapter on et_outlet_nm.
     */
    AutoCompleteTextView et_outlet_nm;
    EditText et_display_indx;
    ProgressDialog pDialog6, pDialog7;

    /**
     * The background tasks write the raw reply bodies here: jsonResult5 holds the outlet list and
     * jsonResultmed the latest suggestion reply. A failed request leaves the previous contents in
     * place.
     */
    String jsonResult5 = "", jsonResultmed = "";
    String OutletID = "", OutletName = "", outlet_name = "", display_indx = "";
    /**
     * Created anew on each valid Save click, just before the save task starts, and used only
     * inside that task.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Built when the fragment is constructed, so it uses splash.ip_address as it was at that
     * moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    /**
     * The save task writes this on its background thread and onPostExecute reads it; 1 means
     * saved.
     */
    int success = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_home, container, false);

        btn_new_outlet = (Button) rootView.findViewById(R.id.btn_new_outlet);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        tbl_outlets = (TableLayout) rootView.findViewById(R.id.tbl_outlets);

        btn_new_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_outlet();
            }
        });

        accessWebService_for_outlet_List();

        return rootView;
    }

    public void alert_outlet() {
        View promptView = getLayoutInflater().inflate(R.layout.outlet_pop, null);

        Button btnCancelDiaFragtag = promptView.findViewById(R.id.btn_reg_cls);
        Button btnAddDiaFragtag = promptView.findViewById(R.id.btn_outlet_save);
        et_outlet_nm = (AutoCompleteTextView) promptView.findViewById(R.id.et_outlet_nm);
        et_display_indx = (EditText) promptView.findViewById(R.id.et_display_indx);
        // Suggests a display index equal to the table's child count, which includes the header
        // row. With three outlets listed there are four children, so "4" is offered.
        et_display_indx.setText("" + tbl_outlets.getChildCount());

        et_outlet_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the name starts a new suggestion request with the trimmed,
                // URI-encoded text, so typing "Bar" fires three requests. Picking a suggestion
                // calls setText, which fires this listener again.
                String med = Uri.encode(et_outlet_nm.getText().toString().trim());
                accessWebService_for_outlet_Auto(med);
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptView);
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btnCancelDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_grp_dailog.dismiss();
            }
        });

        btnAddDiaFragtag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are required after trimming, and the name is checked first.
                if (et_outlet_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Outlet Name");
                    toast.show();
                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                } else {
                    outlet_name = et_outlet_nm.getText().toString().trim();
                    display_indx = et_display_indx.getText().toString().trim();
                    // service must be set before execute, because doInBackground uses it.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_outlet().execute();
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Posts the new outlet together with the logged-in user and hotel ids. The reply is
     * URL-decoded and parsed as JSON, and success takes its "success" value. failed marks a reply
     * that could not be decoded or parsed, which lets onPostExecute tell an error apart from a
     * rejected name.
     */
    public class PostDataTOServer_save_outlet extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", splash.loginPreferences.getString("login_id", ""));
            postDataParams.put("hotel_id", splash.loginPreferences.getString("hotel_id", ""));
            postDataParams.put("outlet_name", outlet_name);
            postDataParams.put("display_indx", display_indx);
            response = service.ServerData(path10, postDataParams);
            // Reset on each run so that a result from an earlier save cannot count for this one.
            // It stays 0 if parsing fails.
            success = 0;
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException e) {
                failed = true;
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog7.dismiss();
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // There are three outcomes. A success value of 1 closes the dialog and reloads the
            // list by replacing the fragment. A decode or parse failure asks the user to retry.
            // Any other parsed value, for example {"success":0}, is reported as a duplicate outlet
            // and leaves the dialog open.
            if (success == 1) {
                m_grp_dailog.dismiss();
                toast.setText("Outlet Saved Successfully");
                toast.show();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, new frg_home());
                ft.commit();
            } else if (failed) {
                toast.setText("Unable to save outlet, please try again");
                toast.show();
            } else {
                toast.setText("This OUTLET is Already Exist");
                toast.show();
            }
        }
    }

    /**
     * temp arrives already encoded by the text watcher. The hotel id is appended as stored.
     */
    public void accessWebService_for_outlet_Auto(String temp) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/outlet_auto.php?OutletName=" + temp + "&Hotelid=" + hotel_id;
        new JsonReadTask_for_outlet_Auto().execute(urls);
    }

    /**
     * Runs without a progress dialog, so typing is not blocked. The body goes to jsonResultmed,
     * and each onPostExecute builds the adapter from that field's value at that time.
     */
    private class JsonReadTask_for_outlet_Auto extends AsyncTask<String, Void, String> {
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

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_Auto();
        }
    }

    /**
     * Turns {"result":[{"outlet_name":...}]} into a list sorted in String natural order, so
     * uppercase names come before lowercase ones. It installs the list on the name field with a
     * threshold of 1, so the drop-down can appear after one character. Invalid JSON leaves the
     * previous adapter in place.
     */
    public void ListDrwaer_for_outlet_Auto() {
        try {
            JSONObject json = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = json.optJSONArray("result");
            final List<String> menu_list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                menu_list.add(jsonMainNode.getJSONObject(i).optString("outlet_name"));
            }
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_outlet_nm.setThreshold(1);
            et_outlet_nm.setAdapter(adapter);
            et_outlet_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Writes the chosen name back, trimmed.
                    et_outlet_nm.setText(adapterView.getItemAtPosition(i).toString().trim());
                }
            });
        } catch (JSONException ignored) {
        }
    }

    public void accessWebService_for_outlet_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // menu_id is always sent as 0 from this screen.
        String urls = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotel_id + "&menu_id=0";
        new JsonReadTask_for_outlet_List().execute(urls);
    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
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

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the table from jsonResult5. It clears the table, adds the header from init, then
     * adds one row per outlet with its number, name and a modify icon. Row ids are the loop index,
     * so even ids (shown as 1, 3, 5 and so on) get the row2 background. If the reply does not
     * parse as JSON, a retry toast shows after the header is drawn.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_outlets.removeAllViews();
        init();
        tbl_outlets.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = json.optJSONArray("result");

            // An empty array shows the not-found text, with only the header row left in the table.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These shared fields are overwritten for each row; the listener below uses a
                    // final copy instead.
                    OutletID = jsonChildNode.optString("OutletID");
                    OutletName = jsonChildNode.optString("OutletName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView counter = new TextView(getContext());
                    counter.setText("" + (i + 1));
                    counter.setTextColor(Color.BLACK);
                    counter.setGravity(Gravity.CENTER);
                    row.addView(counter);

                    TextView name = new TextView(getContext());
                    name.setText(OutletName);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    row.addView(name);

                    // Captured per row, so each modify icon opens its own outlet rather than the
                    // last one loaded.
                    final String pass_outlet_id = OutletID;
                    ImageView view = new ImageView(getContext());
                    view.setImageResource(R.drawable.modify);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens modify_outlet as a separate activity, with the outlet id in
                            // the "outlet_id" extra.
                            Intent i = new Intent(getContext(), modify_outlet.class);
                            i.putExtra("outlet_id", pass_outlet_id);
                            startActivity(i);
                        }
                    });
                    row.addView(view);

                    tbl_outlets.addView(row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(getContext(), "Unable to load outlets, please try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Builds a header row with two bold labels, "No" centred and "Section" left-aligned; the
     * modify icon column has no heading.
     */
    public void init() {
        tbl_outlets.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView name = new TextView(getContext());
        name.setText("No ");
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setGravity(Gravity.CENTER);
        row.addView(name);

        TextView outlet = new TextView(getContext());
        outlet.setText("Section ");
        outlet.setGravity(Gravity.LEFT);
        outlet.setTextColor(Color.parseColor("#000000"));
        outlet.setTypeface(outlet.getTypeface(), Typeface.BOLD);
        row.addView(outlet);

        tbl_outlets.addView(row);
    }

    /**
     * Concatenates the reply lines without separators and closes the reader in finally, even when
     * reading fails. A read error returns the text read so far.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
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
}
