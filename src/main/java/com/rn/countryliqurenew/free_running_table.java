/*
 * Loads the hotel's not-active tables from the server into a spinner.
 * accessWebService_for_table_List clears table_List, builds the request URL from splash.ip_address
 * and the saved hotel_id, and starts JsonReadTask_for_table_List_to. That task posts the request
 * off the UI thread and keeps the raw body in jsonResult8. Its onPostExecute then calls
 * ListDrwaer_for_table_list_to on the UI thread, which parses the "result" array into
 * StringWithTag entries and binds them to spn_table through adap_to_tbl.
 */
package com.rn.countryliqurenew;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class free_running_table extends AppCompatActivity {

    Spinner spn_table;
    Button btn_free;

    /**
     * Backing list for the spinner adapter; it is cleared before each request so a reload does not
     * append to the previous entries.
     */
    List<StringWithTag> table_List = new ArrayList<StringWithTag>();
    /**
     * jsonResult8 carries the response body from the background task to
     * ListDrwaer_for_table_list_to; TableID and TableName end up holding the last parsed row's
     * values.
     */
    String jsonResult8 = "",TableID="",TableName="",TableStatus="";
    /**
     * Static, so a single adapter reference is shared by every instance of this activity and is
     * replaced on each load.
     */
    public static ArrayAdapter<StringWithTag> adap_to_tbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_running_table);
        spn_table=findViewById(R.id.spn_table);
        btn_free=findViewById(R.id.btn_free);
        btn_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


    }

    public void accessWebService_for_table_List() {
        table_List.clear();
        // An empty string is used when no hotel_id is saved, and the request is still sent with
        // that empty value.
        String hotel_id = splash.loginPreferences.getString("hotel_id","");


        String ReportURL = "http://" + splash.ip_address + "/get_all_not_active_tables.php?hotelid="+hotel_id;
        JsonReadTask_for_table_List_to task = new JsonReadTask_for_table_List_to();
        // passes values for the urls string array
        task.execute(new String[]{ReportURL});
    }
    public void ListDrwaer_for_table_list_to() {

        try {
            // If the request failed, jsonResult8 is still "" from the reset in doInBackground, so
            // this throws JSONException and the toast below is shown instead of stale data.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // For an empty array the adapter is still bound, so the spinner shows the
            // just-cleared, empty list.
            if (jsonMainNode.length() == 0) {

                adap_to_tbl = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, table_List);
                spn_table.setAdapter(adap_to_tbl);

            } else {

                // The adapter is rebuilt on every pass; after the last pass the spinner holds
                // every row in server order, e.g. three rows give three entries.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    TableID = jsonChildNode.optString("TableID");
                    TableName = jsonChildNode.optString("TableName");

                    // Each entry gets the table name, the table id and an empty string as its
                    // third argument.
                    table_List.add(new StringWithTag(TableName, TableID,""));
                    adap_to_tbl = new ArrayAdapter<StringWithTag>(this,
                            R.layout.spinner_item, table_List);
                    spn_table.setAdapter(adap_to_tbl);
                }

            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load tables", Toast.LENGTH_SHORT).show();
        }
    }

    // connect to the server
    //convert json to string
    private class JsonReadTask_for_table_List_to extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            // Reset before the request so a failure leaves an empty body rather than the previous
            // response.
            jsonResult8 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is kept whatever the HTTP status is.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            // The result travels through jsonResult8 rather than the return value; AsyncTask makes
            // field writes in doInBackground visible in onPostExecute.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // readLine strips line terminators and the lines are joined with no separator,
                // which is harmless for a JSON body.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                // A read error drops any partial text, so the parse later sees "" and shows the
                // toast.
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
            // Runs on the UI thread, so the spinner can be updated here.
            ListDrwaer_for_table_list_to();
        }
    }

}
