/*
 * Downloads each user's status and login-status flags for the hotel id stored in the login
 * preferences, caches them in the local user_settings table, shows them as checkbox rows, and
 * posts the edited flags back to the server. On creation, accessWebService_for_users starts a
 * background fetch into jsonResult5, and ListDrwaer_for_outlet_list then replaces the local rows
 * and calls get_all_settings to draw the table. Each checkbox click writes straight to the local
 * table, so nothing reaches the server until Submit. Submit reads every local row into
 * list_for_data_save and runs save_selection, whose outcome returns through the shared success
 * field.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
 * The AsyncTask subclasses pass results back through fields such as jsonResult5 and success rather
 * than through their return values.
 */
public class user_settings extends AppCompatActivity {
    DatabaseHelper db;
    TableLayout table_users;
    Button btn_reg_cls,btn_submit;
    TextView txt_notfound;
    /**
     * Raw response body, written on the background thread and parsed on the UI thread; while it is
     * still "", new JSONObject throws and the not-found path runs.
     */
    String jsonResult5 = "";
    /**
     * One entry per local row in the form userId+#+#statusId+#+#loginStatusId, sent via
     * ArrayList.toString, so rows (5,1,0) and (7,0,1) are sent as "[5+#+#1+#+#0, 7+#+#0+#+#1]".
     */
    List list_for_data_save;
    List list_user_ids = new ArrayList();
    List list_status_ids  = new ArrayList();
    List list_login_status_ids = new ArrayList();
    ProgressDialog pDialog6;
    String hotel_id = "";
    String LoginStatusid = "";
    String Statusid="";
    String UserName="";
    String Userid="";
    ProgressDialog pDialog4;
    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * Only the value 1, taken from the response's "success" key, counts as a successful save in
     * save_selection.onPostExecute.
     */
    int success = 0;
    /**
     * Built once when the activity object is created, from splash.ip_address, as a plain http URL.
     */
    private String path4 = "http://" + splash.ip_address + "/save_user_settings.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);

        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        btn_submit = findViewById(R.id.btn_submit);
        table_users = findViewById(R.id.table_users);
        txt_notfound = findViewById(R.id.txt_notfound);

        service = new HTTPURLConnection();
        db = new DatabaseHelper(this);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time into the field, because save_selection sends this field as
                // the hotel_id post parameter.
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                get_all_settings_and_save_to_server();

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        accessWebService_for_users();
    }

    /**
     * The hotel id is appended to the query string as it stands, so hotel "3" yields
     * get_user_settings.php?hotel_id=3 on the configured host.
     */
    public void accessWebService_for_users() {
        list_user_ids.clear();
        list_status_ids.clear();
        list_login_status_ids.clear();

        String user_id = splash.loginPreferences.getString("user_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_user_settings.php?hotel_id="+hotel_id;
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(url);
    }


    // Loads the user settings list from the server
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        /**
         * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses it
         * after parsing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(user_settings.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // The request is a POST with no body; the hotel id travels only in the URL query.
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The body goes into the field, and null is returned, so onPostExecute ignores its
                // argument and reads jsonResult5.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Lines are joined without separators, which leaves JSON intact because newlines are only
         * whitespace; a read error returns an empty builder and drops any partial text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder result = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    result.append(rLine);
                }
            } catch (IOException e) {
                return new StringBuilder();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsing and table building run on the UI thread before the dialog is dismissed.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();

        }
    }

    // Stores the downloaded user settings locally and draws the table
    public void ListDrwaer_for_outlet_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            // Expects {"result":[{"Userid","Name","Statusid","LoginStatusid"},...]}; a missing
            // "result" key throws and lands in the catch below.
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            // An empty array shows the not-found text and leaves the local table as it was.
            if (lengthJsonArr == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                table_users.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                table_users.setVisibility(View.VISIBLE);

                // The local table is wiped before inserting, so users absent from this response
                // drop out of it.
                db.deleteAll_user_settings();

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString returns "" for absent keys, so a row missing Statusid is handed to
                    // the insert with an empty status.
                    Userid = jsonChildNode.optString("Userid");
                    UserName = jsonChildNode.optString("Name");
                    Statusid = jsonChildNode.optString("Statusid");
                    LoginStatusid = jsonChildNode.optString("LoginStatusid");

                    db.insert_user_settings(Userid ,
                        UserName ,
                        Statusid ,
                        LoginStatusid);
                }

                // The table is drawn from the database rather than from the JSON, so it shows
                // exactly what was stored.
                get_all_settings();

            }

        } catch (JSONException e) {
            // Malformed or empty JSON hides the table and reports a connection failure.
            txt_notfound.setVisibility(View.VISIBLE);
            table_users.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the whole local table, including checkbox edits made since loading, and serialises it;
     * the user name is read but not included in the sent string.
     */
    public void get_all_settings_and_save_to_server(){

        list_for_data_save = new ArrayList();
        list_for_data_save.clear();

        SQLiteDatabase db2 = db.getWritableDatabase();
        String selectQuery = "SELECT  * FROM user_settings";
        Cursor c = db2.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                String u_user_id = c.getString(c.getColumnIndex("u_user_id"));
                String u_user_name  = c.getString(c.getColumnIndex("u_user_name"));
                String u_status_id = c.getString(c.getColumnIndex("u_status_id"));
                String u_login_status_id = c.getString(c.getColumnIndex("u_login_status_id"));

                // Fields are joined with the literal separator "+#+#".
                String send = u_user_id + "+#+#"+
                        u_status_id+"+#+#"+
                        u_login_status_id;

                list_for_data_save.add(send);

            } while (c.moveToNext());
        }
        c.close();
        db2.close();
        service = new HTTPURLConnection();
        // hotel_id must already be set, which the Submit handler does just before calling this
        // method.
        new save_selection().execute();
    }

    /**
     * Rebuilds the table from scratch: it clears all rows, adds the header from init, then adds
     * one row per database row with the name, a status checkbox and a login checkbox, in the same
     * column order as the header.
     */
    public void get_all_settings(){

        list_for_data_save = new ArrayList();
        list_for_data_save.clear();
        table_users.removeAllViews();
        init();
        SQLiteDatabase db2 = db.getWritableDatabase();
        String selectQuery = "SELECT  * FROM user_settings";
        Cursor c = db2.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                String u_user_id = c.getString(c.getColumnIndex("u_user_id"));
                String u_user_name  = c.getString(c.getColumnIndex("u_user_name"));
                String u_status_id = c.getString(c.getColumnIndex("u_status_id"));
                String u_login_status_id = c.getString(c.getColumnIndex("u_login_status_id"));

                TableRow tr = new TableRow(this);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);

                // The cursor position doubles as the row id, so positions 0, 2 and 4 get the row2
                // background and odd positions keep row_border.
                tr.setId(c.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }

                // This view is never added to the row; it only carries the user id that the
                // checkbox listeners read back.
                final TextView stoerid = new TextView(this);
                stoerid.setText(u_user_id);
                stoerid.setTextColor(Color.BLACK);
                stoerid.setGravity(Gravity.CENTER);

                final TextView categories = new TextView(this);
                categories.setText("   " + u_user_name);
                categories.setTextColor(Color.BLACK);
                categories.setGravity(Gravity.LEFT);

                tr.addView(categories);

                final TextView txt_status = new TextView(this);
                txt_status.setText(u_status_id);
                txt_status.setTextColor(Color.BLACK);
                txt_status.setGravity(Gravity.CENTER);

                final TextView txt_status_login = new TextView(this);
                txt_status_login.setText(u_login_status_id);
                txt_status_login.setTextColor(Color.BLACK);
                txt_status_login.setGravity(Gravity.CENTER);


                final CheckBox chk_status = new CheckBox(this);
                chk_status.setPadding(0, 0, 20, 0);
                // Any value other than exactly "0" shows as checked, so "1" and "" both draw a
                // ticked box.
                if (u_status_id.equals("0")) {
                    chk_status.setChecked(false);
                } else {
                    chk_status.setChecked(true);
                }
                // A click writes "1" or "0" to the local row keyed by the trimmed user id.
                chk_status.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (chk_status.isChecked() == true){
                            db.update_seting(stoerid.getText().toString().trim() ,"1");
                            
                        }else{
                            db.update_seting(stoerid.getText().toString().trim() ,"0");
                        }
                    }
                });
                chk_status.setGravity(Gravity.CENTER);
                tr.addView(chk_status);


                final CheckBox chk_login = new CheckBox(this);
                chk_login.setPadding(0, 0, 20, 0);
                if (u_login_status_id.equals("0")) {
                    chk_login.setChecked(false);
                } else {
                    chk_login.setChecked(true);
                }
                // Mirrors the status checkbox, but for the login column, through
                // update_seting_login.
                chk_login.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (chk_login.isChecked() == true){
                            db.update_seting_login(stoerid.getText().toString().trim() ,"1");
                        }else{
                            db.update_seting_login(stoerid.getText().toString().trim() ,"0");
                        }
                    }
                });
                chk_login.setGravity(Gravity.CENTER);
                tr.addView(chk_login);


                table_users.addView(tr);


            } while (c.moveToNext());
        }
        c.close();
        db2.close();

    }
    /**
     * Header row labels match the data rows' column order: name, status, login status.
     */
    public void init() {
        table_users.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        final TextView categories = new TextView(this);
        categories.setText("  UserName ");
        categories.setTextColor(Color.parseColor("#000000"));
        categories.setTypeface(categories.getTypeface(), Typeface.BOLD);
        categories.setGravity(Gravity.LEFT);

        tr.addView(categories);

        final TextView txt_status = new TextView(this);
        txt_status.setText("Status ");
        txt_status.setGravity(Gravity.LEFT);
        txt_status.setTextColor(Color.parseColor("#000000"));
        txt_status.setTypeface(txt_status.getTypeface(), Typeface.BOLD);
        tr.addView(txt_status);

        final TextView txt_status_login = new TextView(this);
        txt_status_login.setText("LoginStatus ");
        txt_status_login.setGravity(Gravity.LEFT);
        txt_status_login.setTextColor(Color.parseColor("#000000"));
        txt_status_login.setTypeface(txt_status_login.getTypeface(), Typeface.BOLD);
        tr.addView(txt_status_login);


        table_users.addView(tr);
    }

    /**
     * Posts hotel_id and the serialised selections to path4, then leaves the parsed result in the
     * outer success field for onPostExecute.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {

        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(user_settings.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id",hotel_id);
            // The list's string form is sent as a single value.
            postDataParams.put("selections", list_for_data_save.toString());
            // Takes the response string that service.ServerData returns for path4 and the two
            // parameters.
            response = service.ServerData(path4, postDataParams);
            try {
                // The response is URL-decoded before parsing; if decoding or parsing throws,
                // success keeps its previous value.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed only if still showing, so the call is skipped when the dialog is already
            // gone.
            if (pDialog4.isShowing())
                pDialog4.dismiss();

            if (success == 1) {


                Toast.makeText(user_settings.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // On success the app opens home with frg_flag "No" and finishes this activity, so
                // Back does not return here.
                Intent intent = new Intent(user_settings.this, home.class);
                intent.putExtra("frg_flag", "No");
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(user_settings.this, "Unable to Connect", Toast.LENGTH_SHORT).show();
            }


        }
    }

}
