/*
 * Shows the hotel's settings as a table of checkboxes and posts the ticked ones back to the
 * server. onCreateView wires the back and submit buttons and starts JsonReadTask_for_setting_List,
 * which fetches the list into jsonResult5. Its onPostExecute calls ListDrwaer_for_outlet_list,
 * which rebuilds the table, records every id in list_setting_ids and seeds sel_settings from each
 * row's Value. Checkbox clicks then add or remove ids in sel_settings. save_selection posts both
 * lists as strings to path4, and on a success code of 1 or 2 it restarts the home activity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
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

public class frg_settings_selection extends Fragment {

    TableLayout tbl_settings;
    ImageView btn_back;
    ScrollView main_scroll;
    TextView txt_notfound,txt_notfound_deleted;
    Button btn_submit;

    String hotel_id="";
    String Value="";
    String SettingName="";
    String Settingid="";

    String det_str_SettingName="";
    String det_Settingid="";

    String flag_save_modify="";
    AlertDialog m_grp_dailog;

    ProgressDialog pDialog7;
    ProgressDialog pDialog6;
    ProgressDialog pDialog5;
    TextView txt_del;
    AlertDialog m_modi_grp_dailog;
    String ModifiedDate="";
    String modif_name="";
    ProgressDialog pDialog8;
    String CreatedDate="";
    String created_name="";

    String rc_ModuleName="";
    String jsonResult10="";
    String det_str_ModuleName="";
    String det_ModuleID="";
    String jsonResult8 ="";
    String str_action="";
    String ModuleName="";
    String ModuleID="";

    String setting_nm="";
    ProgressDialog pDialog4;
    String jsonResultsv ="";
    String jsonResultmed = "";
    String jsonResult9 = "";
    String display_in="";
    String settl_Name="";
    String settl_id="";
    String jsonResult7 = "";
    String display_indx="";
    String print_Name="";
    String print_id="";
    String jsonResult6 = "";
    String jsonResult5 = "";
    String isplay_indx="";
    String Statusid="";
    String BalanceAmount="";
    String Typeid="";

    String jsonResult4 = "";
    String type_id="";

    String Name="";
    String pass_type_id="";
    ProgressDialog pDialog2;
    String str_ModuleName="";
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Ids of the ticked settings, stored as trimmed strings; filled during the table build and
     * changed by checkbox clicks, and its toString form is what save_selection posts.
     */
    List sel_settings=new ArrayList();

    /**
     * Set by save_selection from the server's "success" field; starts at 0 and keeps its earlier
     * value when the reply cannot be decoded or parsed.
     */
    int success = 0;
    /**
     * Built once when the fragment object is created, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_hotel_settings_selection.php";
    /**
     * Every Settingid from the last load in server order, ticked or not; posted alongside the
     * selections.
     */
    List list_setting_ids=new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_settings_selection, container, false);



        tbl_settings=(TableLayout)rootView.findViewById(R.id.tbl_settings);
        // Empties the table before the asynchronous fetch rebuilds it.
        tbl_settings.removeAllViews();
        txt_notfound=(TextView)rootView.findViewById(R.id.txt_notfound);
        btn_back=(ImageView)rootView.findViewById(R.id.btn_back);
        btn_submit=(Button)rootView.findViewById(R.id.btn_submit);

        service= new HTTPURLConnection();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm=getActivity().getSupportFragmentManager();
                FragmentTransaction ft2=fm.beginTransaction();
                ft2.replace(R.id.content_frame,new frg_running_tables());
                ft2.commit();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each submit gets a fresh connection helper, which save_selection uses through
                // the service field.
                service = new HTTPURLConnection();

                // Re-read at click time because save_selection posts this field, not the local
                // copy used when loading.
                hotel_id= splash.loginPreferences.getString("hotel_id", "");

                new save_selection().execute();

            }
        });

        // Only starts the background fetch; the table is filled later, in the task's
        // onPostExecute.
        accessWebService_for_setting_List();
        return rootView;

    }

    //For Setting List
    public void accessWebService_for_setting_List() {

        // Cleared before each load so that repeated loads do not append the same ids twice.
        list_setting_ids.clear();

        String userId = splash.loginPreferences.getString("user_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // The hotel id travels in the query string even though the request sent below is a POST.
        String url = "http://"+splash.ip_address+"/get_hotel_settings.php?hotel_id="+hotel_id;
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[] { url });

    }

    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is kept in the jsonResult5 field rather than returned; onPostExecute
                // ignores its argument and the table builder reads this field.
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
                // On a read error the partial text is dropped, so parsing an empty string throws
                // JSONException and the not-found message is shown.
                answer.setLength(0);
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

            // Runs on the UI thread; the table is built before the progress dialog is dismissed.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_outlet_list() {
    tbl_settings.removeAllViews();
    // init adds the header row first, so data rows always follow it.
    init();

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty "result" array shows the not-found text instead of the table.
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

                    Settingid = jsonChildNode.optString("Settingid");
                    // Every id is recorded here whether or not its box ends up ticked.
                    list_setting_ids.add(Settingid);
                    SettingName = jsonChildNode.optString("SettingName");
                    Value = jsonChildNode.optString("Value");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so even rows (0, 2, 4…) get the row2
                    // background in place of row_border, giving alternating stripes.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    // This cell shows the id, and its trimmed text is the value added to or
                    // removed from sel_settings.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Settingid);
                    stoerid.setTextColor(Color.BLACK);
                    stoerid.setGravity(Gravity.CENTER);
                    row.addView(stoerid);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(SettingName);
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0,0,20,0);
                    // Only the literal string "null", which optString returns for a JSON null,
                    // leaves the box unticked; any other value, even an empty one from a missing
                    // key, ticks it and records the id.
                    if (Value.equals("null"))
                    {
                        chk_sel.setChecked(false);
                        sel_settings.remove(stoerid.getText().toString().trim());
                    }
                    else
                    {
                        chk_sel.setChecked(true);
                        sel_settings.add(stoerid.getText().toString().trim());
                    }

                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Click listeners run after the toggle, so isChecked already reflects
                            // the new state.
                            if (chk_sel.isChecked())
                            {
                                sel_settings.add(stoerid.getText().toString().trim());
                            }
                            else
                            {
                                // List.remove(Object) removes the first entry equal to this id
                                // string.
                                sel_settings.remove(stoerid.getText().toString().trim());
                            }
                        }
                    });
                    row.addView(chk_sel);

                    tbl_settings.addView(row);

                }
            }
        } catch (JSONException e) {
            // Malformed JSON is treated like an empty list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_settings.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the bold header row with the "No" and "Name" titles and sets the table's white
     * background.
     */
    public void init() {

        tbl_settings.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("   No      ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        tbl_settings.addView(tbrow0);

    }

    /**
     * Posts the hotel id, the ticked ids and all loaded ids, then reports the outcome through the
     * success field.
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
            // List.toString gives a bracketed, comma-separated form; ticked ids "3" and "7" are
            // sent as "[3, 7]".
            postDataParams.put("selections",sel_settings.toString());
            postDataParams.put("setting_ids",list_setting_ids.toString());



            response = service.ServerData(path4, postDataParams);
            try
            {
                // The reply is URL-decoded before it is parsed as JSON.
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
            if (pDialog4.isShowing())
                pDialog4.dismiss();

            // Codes 1 and 2 both count as saved: home is restarted with frg_flag "No" and this
            // activity finishes; any other value, including the initial 0, only shows a toast.
            if (success ==1 || success== 2)
            {
                Toast.makeText(getContext(),"Saved Successfully",Toast.LENGTH_LONG).show();
                Intent Login = new Intent(getContext(), home.class);
                Login.putExtra("frg_flag", "No");
                startActivity(Login);
                getActivity().finish();
            }
            else {
                Toast.makeText(getContext(), "Enable to Connect",Toast.LENGTH_LONG).show();
            }
        }
    }


}
