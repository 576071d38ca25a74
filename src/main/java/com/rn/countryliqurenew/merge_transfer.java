/*
 * Lets the user pick a base table and a second table and asks a server to merge them. On creation
 * it fetches the base table list from a PHP endpoint. Picking a base table fetches the second list
 * again, passing the base table id. The merge button posts the hotel id and both table ids, and on
 * success opens the home screen. State is shared through instance fields: the raw JSON is written
 * on a background thread and parsed in onPostExecute, and the selected names and ids set by the
 * spinner listeners are read by the buttons and the merge task.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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

public class merge_transfer extends AppCompatActivity {
    Button btn_reg_cls, btn_merge, btn_view, btn_view_tobe_merge;
    Spinner spn_base_table, spn_table_tobe_merge;
    /**
     * Being static, these adapters outlive the activity and hold a reference to the context that
     * built them, which is why onDestroy clears them.
     */
    public static ArrayAdapter<StringWithTag> adap_tbl, adap_tbl_tobe; //Adapters for the table spinners
    /**
     * Names and ids of the selected tables, set by the spinner listeners; they stay empty strings
     * until an item is selected.
     */
    String tobe_table_name = "", base_table_name = "", hotel_id = "", str_TableStatus = "";
    //---------------For Table List--------------------------
    String jsonResult9 = "", TableStatus = "", TableName = "", TableID = "", jsonResult8 = "";
    String tobe_merge_table_id = "", base_table_id = "";
    /**
     * Backing lists for the two spinner adapters; each is cleared just before its list is fetched
     * again.
     */
    List<StringWithTag> table_List = new ArrayList<StringWithTag>();
    List<StringWithTag> table_List_tobe = new ArrayList<StringWithTag>();

    ProgressDialog pDialog4, pDialog7;
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Set from the server's "success" field by save_table_merge; onPostExecute treats only 1 as a
     * successful merge.
     */
    int success = 0;
    /**
     * Built when the activity instance is created, so it uses whatever splash.ip_address held at
     * that moment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_table_merge.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_transfer);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_merge = (Button) findViewById(R.id.btn_merge);
        btn_view = (Button) findViewById(R.id.btn_view);
        btn_view_tobe_merge = (Button) findViewById(R.id.btn_view_tobe_merge);

        spn_base_table = (Spinner) findViewById(R.id.spn_base_table);
        spn_table_tobe_merge = (Spinner) findViewById(R.id.spn_table_tobe_merge);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        spn_base_table.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner also reports the item it selects by itself after an adapter is set,
                // so a new base table list triggers a reload of the second list without a tap.
                StringWithTag swt = (StringWithTag) parentView.getItemAtPosition(position);
                Object obj2 = swt.tag;
                base_table_name = swt.string;
                // The tag is parsed and turned back into text, which normalizes it: a tag of "07"
                // becomes 7 and then "7". A tag that is not an integer throws
                // NumberFormatException here.
                int to_id = Integer.parseInt(obj2.toString());
                base_table_id = Integer.toString(to_id);
                //Load the tables that can be merged into the selected base table
                accessWebService_for_table_List_to_be_merge(base_table_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_table_tobe_merge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                StringWithTag swt = (StringWithTag) parentView.getItemAtPosition(position);
                Object obj2 = swt.tag;
                tobe_table_name = swt.string;
                // Same normalization as the base spinner; this id is what the merge request sends
                // as merge_table_id.
                int tm_id = Integer.parseInt(obj2.toString());
                tobe_merge_table_id = Integer.toString(tm_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel id is read at click time, and a new connection helper is made for each
                // merge request.
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                service = new HTTPURLConnection();
                // The ids posted are whatever the spinners last set, which may be empty if no
                // second table was selected.
                new save_table_merge().execute();
            }
        });
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the base table to the next screen through shared preferences;
                // "table_back" is set to "transfer" for that screen to read.
                splash.loginPrefsEditor.putString("table_id", base_table_id);
                splash.loginPrefsEditor.putString("table_name", base_table_name);
                splash.loginPrefsEditor.putString("table_back", "transfer");

                // commit writes synchronously, so the values are stored before the next activity
                // starts.
                splash.loginPrefsEditor.commit();//To Save
                Intent i = new Intent(merge_transfer.this, previous_kot.class);
                startActivity(i);
            }
        });
        btn_view_tobe_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the view button, but for the second table's id and name.
                splash.loginPrefsEditor.putString("table_id", tobe_merge_table_id);
                splash.loginPrefsEditor.putString("table_name", tobe_table_name);
                splash.loginPrefsEditor.putString("table_back", "transfer");

                splash.loginPrefsEditor.commit();//To Save
                Intent i = new Intent(merge_transfer.this, previous_kot.class);
                startActivity(i);
            }
        });

        //==============Load Base Table List WebService=============================================
        accessWebService_for_table_List_to();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter is cleared only if it was built by this activity, so an adapter made by a
        // newer instance of the screen is kept.
        if (adap_tbl != null && adap_tbl.getContext() == this) {
            adap_tbl = null;
        }
        if (adap_tbl_tobe != null && adap_tbl_tobe.getContext() == this) {
            adap_tbl_tobe = null;
        }
    }

    //===============Base Table List Reading===========================================================
    // Async Tasks to download JSON from Web Service
    private class JsonReadTask_for_table_List_to extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL already carries the query string, so the POST is sent without a body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body goes into a field rather than being returned; doInBackground returns
                // null, and onPostExecute reads jsonResult8 instead.
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request threw, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so the lines are joined directly. If reading fails partway,
         * the text read so far is returned.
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
            // Runs on the main thread after doInBackground, so parsing here can update the
            // spinner.
            ListDrwaer_for_table_list_to();
        }
    }

    //===============End Base Table List Reading======================================================
    //===============Show Base Table List=================================================
    public void ListDrwaer_for_table_list_to() {

        try {
            // Expects an object with a "result" array of rows with TableID, TableName and
            // TableStatus. A missing key or malformed text throws JSONException, which the empty
            // catch below swallows, leaving the spinner as it was.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            // An empty array still sets an adapter over the cleared list, so the spinner shows no
            // tables.
            if (lengthJsonArr == 0) {
                adap_tbl = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, table_List
                );
                spn_base_table.setAdapter(adap_tbl);
            } else {
                // The adapter is rebuilt and set on each pass, and the last one covers the whole
                // filtered list. For example, statuses "1", "0", "1" leave two entries.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TableID = jsonChildNode.optString("TableID");
                    TableName = jsonChildNode.optString("TableName");
                    TableStatus = jsonChildNode.optString("TableStatus");
                    // optString gives "" for a missing key, so rows without a TableStatus are
                    // skipped along with every status other than "1".
                    if (TableStatus.equals("1")) {
                        table_List.add(new StringWithTag(TableName, TableID, ""));
                    }
                    adap_tbl = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, table_List
                    );
                    spn_base_table.setAdapter(adap_tbl);
                }
            }

        } catch (JSONException e) {
        }
    }

    //================End Show Base Table List=============================================
//==========Base Table List Web Service Calling=========================================
    public void accessWebService_for_table_List_to() {
        // Clearing first keeps a second load from appending duplicates to the previous entries.
        table_List.clear();//Clear Before Load
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id is appended to the URL without URL-encoding.
        String url = "http://" + splash.ip_address + "/get_all_not_active_for_merge_tables.php?hotelid=" + hotel_id;
        // Initialize task JsonReadTask_for_table_List_to call
        JsonReadTask_for_table_List_to task66 = new JsonReadTask_for_table_List_to();
        // Execute task
        task66.execute(new String[]{url});
    }
    //==========End Base Table List Web Service Calling=========================================

    //===============To Be Merged Table List Reading===========================================================
    // Async Tasks to download JSON from Web Service
    private class JsonReadTask_for_table_List_to_be extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same request as the base list task, but the reply goes to jsonResult9 and is shown
            // in the second spinner.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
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

        /**
         * Joins lines without their breaks and returns partial text on a read error, like the base
         * list's reader.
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
            // On the main thread, this fills the second spinner from jsonResult9.
            ListDrwaer_for_table_list_to_be();
        }
    }

    //===============End To Be Merged Table List Reading======================================================
    //===============Show To Be Merged Table List=================================================
    public void ListDrwaer_for_table_list_to_be() {

        try {
            // Same parsing and filtering as the base list. A JSONException leaves the second
            // spinner unchanged, and the previously cleared list stays empty.
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr == 0) {
                adap_tbl_tobe = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, table_List_tobe
                );
                spn_table_tobe_merge.setAdapter(adap_tbl_tobe);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TableID = jsonChildNode.optString("TableID");
                    TableName = jsonChildNode.optString("TableName");
                    // Rows are kept only when this status is "1"; each pass rebuilds the adapter,
                    // as in the base list.
                    str_TableStatus = jsonChildNode.optString("TableStatus");
                    if (str_TableStatus.equals("1")) {
                        table_List_tobe.add(new StringWithTag(TableName, TableID, ""));
                    }
                    adap_tbl_tobe = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, table_List_tobe
                    );
                    spn_table_tobe_merge.setAdapter(adap_tbl_tobe);
                }
            }

        } catch (JSONException e) {
        }
    }


    //================End Show To Be Merged Table List=============================================

    //==========To Be Merged Table List Web Service Calling=========================================
    public void accessWebService_for_table_List_to_be_merge(String str_tblid) {
        table_List_tobe.clear();//Clear Before Load
        // Resetting the id means a selection from the previous base table is not posted if the new
        // list comes back empty. Otherwise the spinner's own selection sets the id again.
        tobe_merge_table_id = "";
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The selected base table is excluded from the list
        String url = "http://" + splash.ip_address + "/get_all_not_active_for_merge_tables.php?hotelid=" + hotel_id + "&tbl_id_remove=" + str_tblid;
        // Initialize task JsonReadTask_for_table_List_to_be call
        JsonReadTask_for_table_List_to_be task66 = new JsonReadTask_for_table_List_to_be();
        // Execute task
        task66.execute(new String[]{url});
    }
    //==========End To Be Merged Table List Web Service Calling=========================================

    public class save_table_merge extends AsyncTask<Void, Void, Void> {
        /**
         * Raw reply text and the form fields for one merge request; a new task is created on each
         * merge click.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request is running.
            pDialog4 = new ProgressDialog(merge_transfer.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Posts three fields: hotel_id, base_table_id and merge_table_id, read from the
            // activity's fields when the task runs.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("base_table_id", base_table_id);
            postDataParams.put("merge_table_id", tobe_merge_table_id);
            response = service.ServerData(path4, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before JSON parsing, so percent-escapes become
                // characters and '+' becomes a space.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // getInt also accepts a numeric string such as "1". If parsing fails, success
                // keeps the value it already had.
                success = json.getInt("success");
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dismiss the dialog once the merge request is done
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            // Only 1 counts as success; 0 or any other code shows the connection message, even
            // when the server did reply.
            if (success == 1) {
                Toast.makeText(merge_transfer.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                // finish does not end this method, so the home screen is still started with
                // frg_flag "No" after it.
                finish();
                Intent i = new Intent(merge_transfer.this, home.class);
                i.putExtra("frg_flag", "No");
                startActivity(i);
                finish();
            } else {
                Toast.makeText(merge_transfer.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }

        }
    }

}
