/*
 * Lets the user pick a person from a spinner, tick which rights of kind "form" that person holds,
 * and save the ticks. Opening the view requests the user list for the stored hotel_id. Filling the
 * spinner selects a user, and each selection requests that user's rights, which
 * ListDrwaer_for_rights_list turns into one check-box row per right. The rows share sel_settings
 * (keys now ticked) and list_setting_ids (every key shown), and both are cleared on each redraw.
 * The submit button sends both lists, with the user and kind, through save_selection.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
 * A user's rights as a check-box list: the forms (drawer items) the chosen user may open. Rights are
 * kept per user (get_all_tax reports them for the logged-in user), so the screen first picks a user.
 * frg_modules_selection shows the same list for the modules.
 */
public class frg_authorities_selection extends Fragment {

    /**
     * Rebuilt on each rights load: a bold header row from init, then one row per right with its
     * name and a check box.
     */
    TableLayout tbl_settings;
    ImageView btn_back;
    /**
     * Shown instead of the table when the rights list comes back empty.
     */
    TextView txt_notfound;
    Button btn_submit;
    Spinner spn_user;

    /**
     * Right kind sent both when loading and when saving; nothing in this code changes it from
     * "form".
     */
    String kind = "form";
    /**
     * Filled from the stored login preferences only when Submit is pressed, just before
     * save_selection runs.
     */
    String hotel_id="";
    /**
     * Userid tag of the spinner's current choice. The rights request and the save both read it, so
     * a save goes to whichever user is selected at that moment.
     */
    String sel_user_id="";
    /**
     * Value, right_name and right_key are scratch fields overwritten for each JSON row inside the
     * rights loop; only the last row's values survive the loop.
     */
    String Value="";
    String right_name="";
    String right_key="";

    /**
     * pDialog4 covers a save and pDialog6 a rights load; each task creates its own dialog in
     * onPreExecute.
     */
    ProgressDialog pDialog4;
    ProgressDialog pDialog6;
    /**
     * Raw response bodies: jsonResult5 holds the rights reply and jsonResult6 the user-list reply.
     */
    String jsonResult5 = "";
    String jsonResult6 = "";
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Keys of the rights now ticked. They are seeded from the server's Value field and kept in
     * step by each check box's click listener.
     */
    List sel_settings=new ArrayList();
    List<StringWithTag> user_list = new ArrayList<StringWithTag>();

    /**
     * Set from the save reply's "success" field; onPostExecute treats 1 as saved and anything else
     * as failure. It is not reset before a save, so a reply that fails to parse leaves the value
     * from an earlier save.
     */
    int success = 0;
    /**
     * Built when the fragment object is created, so it uses splash.ip_address as it was at that
     * moment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_user_rights_selection.php";
    /**
     * Keys of every right drawn in the table, ticked or not, in server order; they are sent with
     * the save next to the ticked ones.
     */
    List list_setting_ids=new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_authorities_selection, container, false);

        tbl_settings=(TableLayout)rootView.findViewById(R.id.tbl_settings);
        tbl_settings.removeAllViews();
        txt_notfound=(TextView)rootView.findViewById(R.id.txt_notfound);
        btn_back=(ImageView)rootView.findViewById(R.id.btn_back);
        btn_submit=(Button)rootView.findViewById(R.id.btn_submit);
        spn_user=(Spinner)rootView.findViewById(R.id.spn_user);

        service= new HTTPURLConnection();

        // Back replaces this fragment in content_frame with frg_running_tables; nothing is saved.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm=getActivity().getSupportFragmentManager();
                FragmentTransaction ft2=fm.beginTransaction();
                ft2.replace(R.id.content_frame,new frg_running_tables());
                ft2.commit();
            }
        });

        spn_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner items are StringWithTag objects built from the user list, so the tag
                // holds the Userid. Setting the adapter makes the spinner select its first item
                // and report it here, so the first user's rights load without a tap.
                sel_user_id = ((StringWithTag) parent.getItemAtPosition(position)).tag.toString();
                accessWebService_for_setting_List();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new HTTPURLConnection is made for each submit, and hotel_id is read now so the
                // save carries the current login's hotel.
                service = new HTTPURLConnection();

                hotel_id= splash.loginPreferences.getString("hotel_id", "");

                new save_selection().execute();

            }
        });

        // Starts the chain: users load first, and rights load only once a user is selected.
        accessWebService_for_user_List();
        return rootView;

    }

    //For the user spinner
    public void accessWebService_for_user_List() {

        // Cleared so that a second load does not append duplicates to the spinner list.
        user_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_user_settings.php?hotel_id="+hotel_id;
        new JsonReadTask_for_user_List().execute(url);
    }

    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The body goes into the shared field and onPostExecute reads it from there; the null
            // that is returned is not used.
            jsonResult6 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The reply can arrive after the fragment has left its activity, and without a context
            // no adapter or toast can be made.
            if (getContext() == null) {
                return;
            }
            try {
                // An empty or non-JSON body makes the JSONObject constructor throw, which shows
                // the toast and leaves the spinner without an adapter.
                JSONArray jsonMainNode = new JSONObject(jsonResult6).optJSONArray("result");
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    user_list.add(new StringWithTag(jsonChildNode.optString("Name"), jsonChildNode.optString("Userid"), ""));
                }
                ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, user_list);
                spn_user.setAdapter(adap);
            } catch (JSONException e) {
                Toast.makeText(getContext(), "Unable to Connect",Toast.LENGTH_LONG).show();
            }
        }
    }

    //For the chosen user's rights
    public void accessWebService_for_setting_List() {

        // Each call starts its own task, so quick changes of user can run several loads, and each
        // one that finishes redraws the table.
        String url = "http://"+splash.ip_address+"/get_user_rights.php?user_id="+sel_user_id+"&kind="+kind;
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[] { url });

    }

    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the rows cannot be touched while a load runs; it is dismissed
            // after the table is drawn.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike the user-list task, this one hands the body to onPostExecute through its
            // return value.
            return read(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            jsonResult5 = result;
            ListDrwaer_for_rights_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Sends a POST to the whole URL, query string included, with no body, and joins the reply's
     * lines without separators. Transport errors are only printed, so the caller gets whatever was
     * read, often an empty string, and that later fails JSON parsing. The reader and the client's
     * connection manager are closed in finally on every path.
     */
    private String read(String url) {
        StringBuilder answer = new StringBuilder();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        BufferedReader rd = null;
        try {
            HttpResponse response = httpclient.execute(httppost);
            InputStream is = response.getEntity().getContent();
            rd = new BufferedReader(new InputStreamReader(is));
            String rLine = "";
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpclient.getConnectionManager().shutdown();
        }
        return answer.toString();
    }

    public void ListDrwaer_for_rights_list() {
    // Both lists are cleared along with the table, so a reload for another user starts from that
    // user's own state and a save never mixes users.
    tbl_settings.removeAllViews();
    list_setting_ids.clear();
    sel_settings.clear();
    init();

        try {
            // An empty or malformed reply throws JSONException here and ends in the "Unable to
            // Connect" toast, leaving only the header row.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()==0)
            {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_settings.setVisibility(View.GONE);
            }
            else {
                txt_notfound.setVisibility(View.GONE);
                tbl_settings.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Recorded before the row is built, so list_setting_ids keeps the server
                    // order, including rights that end up unticked.
                    right_key = jsonChildNode.optString("right_key");
                    list_setting_ids.add(right_key);
                    right_name = jsonChildNode.optString("right_name");
                    Value = jsonChildNode.optString("Value");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row index doubles as its id, so even rows (0, 2, 4, ...) get the row2
                    // background and odd rows keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    // holds the right's key for the check box; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(right_key);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(right_name);
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0,0,20,0);
                    // A JSON null in Value comes back from optString as the text "null", which
                    // marks the right as not granted. Any other value, even an empty one, ticks
                    // the box and puts the key in sel_settings, so an unchanged save keeps the
                    // right.
                    if (Value.equals("null"))
                    {
                        chk_sel.setChecked(false);
                    }
                    else
                    {
                        chk_sel.setChecked(true);
                        sel_settings.add(stoerid.getText().toString().trim());
                    }

                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // isChecked already shows the new state when the click fires. Ticking
                            // appends the key and unticking removes its first occurrence, so
                            // sel_settings follows the visible ticks.
                            if (chk_sel.isChecked())
                            {
                                sel_settings.add(stoerid.getText().toString().trim());
                            }
                            else
                            {
                                sel_settings.remove(stoerid.getText().toString().trim());
                            }
                        }
                    });
                    row.addView(chk_sel);

                    tbl_settings.addView(row);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to Connect",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Adds the single header row; every redraw calls this right after removeAllViews, so the
     * header always comes first.
     */
    public void init() {

        tbl_settings.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        tbl_settings.addView(tbrow0);

    }

    /**
     * Sends the user's ticked keys and the full key list in one request, then returns to home on
     * success.
     */
    public class save_selection extends AsyncTask<Void,Void,Void>
    {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }
        @Override
        protected Void doInBackground(Void... voids)
        {
            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("user_id",sel_user_id);
            postDataParams.put("kind",kind);
            // ArrayList.toString gives a bracketed, comma-separated form; for example, ticked keys
            // "a1" and "b2" are sent as "[a1, b2]". setting_ids uses the same form for every key
            // shown.
            postDataParams.put("selections",sel_settings.toString());
            postDataParams.put("setting_ids",list_setting_ids.toString());

            response = service.ServerData(path4, postDataParams);
            try
            {
                // The reply is URL-decoded before parsing; a reply that cannot be parsed only
                // prints the error and leaves success as it was.
                String jso = URLDecoder.decode(response, "UTF-8");
                json = new JSONObject(jso);
                success = json.getInt("success");

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Checked because the dialog is dismissed here whatever the outcome.
            if (pDialog4.isShowing())
                pDialog4.dismiss();

            if (success ==1)
            {
                Toast.makeText(getContext(),"Saved Successfully",Toast.LENGTH_LONG).show();
                // On success a new home activity starts with frg_flag "No", and this activity is
                // finished so Back does not return here.
                Intent Login = new Intent(getContext(), home.class);
                Login.putExtra("frg_flag", "No");
                startActivity(Login);
                getActivity().finish();
            }
            else {
                Toast.makeText(getContext(), "Unable to Connect",Toast.LENGTH_LONG).show();
            }
        }
    }


}
