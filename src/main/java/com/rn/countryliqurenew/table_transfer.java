/*
 * Lets the user pick an occupied table and a free table, and asks the server to move the first
 * table's order onto the second. onCreate starts JsonReadTask_for_table_List, whose body lands in
 * jsonResult8. ListDrwaer_for_table_list then splits the tables by TableStatus into two spinner
 * lists. The spinner listeners copy the selected ids into fields. The transfer button posts those
 * ids through save_table_transfer, which sets success from the reply and returns to home when it
 * is 1. The view button stores the source table in shared preferences before opening previous_kot.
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

// Moves a running table's order to a free table.
public class table_transfer extends AppCompatActivity {
    Button btn_reg_cls, btn_transfer, btn_view;
    Spinner spn_from_table, spn_to_table;
    /**
     * These two lists back the spinners and are cleared before each load, so a reload does not
     * duplicate entries.
     */
    List<StringWithTag> running_list = new ArrayList<StringWithTag>();
    List<StringWithTag> free_list = new ArrayList<StringWithTag>();
    /**
     * The table ids stay "" until a spinner reports a selection, and the transfer check below
     * relies on that.
     */
    String from_table_id = "", from_table_name = "", to_table_id = "", hotel_id = "", jsonResult8 = "";
    HTTPURLConnection service;
    ProgressDialog pDialog4;
    /**
     * success is set only from a parsed reply. It stays 0 if the reply has no usable "success"
     * value.
     */
    int success = 0;
    /**
     * The path is built when the activity object is created, using splash.ip_address as it is at
     * that moment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_table_transfer.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_transfer);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_transfer = (Button) findViewById(R.id.btn_transfer);
        btn_view = (Button) findViewById(R.id.btn_view);
        spn_from_table = (Spinner) findViewById(R.id.spn_from_table);
        spn_to_table = (Spinner) findViewById(R.id.spn_to_table);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        spn_from_table.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each item is a StringWithTag whose string holds the table name and whose tag
                // holds the table id.
                StringWithTag swt = (StringWithTag) parentView.getItemAtPosition(position);
                from_table_name = swt.string;
                from_table_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_to_table.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                StringWithTag swt = (StringWithTag) parentView.getItemAtPosition(position);
                to_table_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tables must have been selected; an empty spinner leaves its id as "".
                if (from_table_id.equals("") || to_table_id.equals("")) {
                    Toast.makeText(table_transfer.this, "Please Select Tables", Toast.LENGTH_SHORT).show();
                } else {
                    // The hotel id is read only at the moment of saving, because
                    // save_table_transfer posts it from this field.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    service = new HTTPURLConnection();
                    new save_table_transfer().execute();
                }
            }
        });
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the table id, name and back marker "transfer"
                // are stored before previous_kot starts.
                splash.loginPrefsEditor.putString("table_id", from_table_id);
                splash.loginPrefsEditor.putString("table_name", from_table_name);
                splash.loginPrefsEditor.putString("table_back", "transfer");
                splash.loginPrefsEditor.commit();
                Intent i = new Intent(table_transfer.this, previous_kot.class);
                startActivity(i);
            }
        });

        accessWebService_for_table_List();
    }

    public void accessWebService_for_table_List() {
        running_list.clear();
        free_list.clear();
        // This local hotel_id shadows the field and only affects the URL. The field is set only
        // when a transfer is requested.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_not_active_for_merge_tables.php?hotelid=" + hotel_id;
        new JsonReadTask_for_table_List().execute(new String[]{url});
    }

    private class JsonReadTask_for_table_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body replaces jsonResult8. On failure the field keeps its old value,
                // initially "", which then fails to parse.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Lines are joined without separators. On a read error, the text read so far is kept.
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
            ListDrwaer_for_table_list();
        }
    }

    // Running tables (TableStatus "1") can be moved; free ones can take them.
    public void ListDrwaer_for_table_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // The table name becomes the display string and TableID the tag. The third
                // argument is always "".
                StringWithTag table = new StringWithTag(jsonChildNode.optString("TableName"),
                        jsonChildNode.optString("TableID"), "");
                // Only status "1" counts as running. Any other value, including "" for a missing
                // key, goes to the free list.
                if (jsonChildNode.optString("TableStatus").equals("1")) {
                    running_list.add(table);
                } else {
                    free_list.add(table);
                }
            }
            // Adapters are set only after both lists are filled. Setting them makes each spinner
            // show its first entry.
            spn_from_table.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, running_list));
            spn_to_table.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, free_list));
        } catch (JSONException e) {
            // On a parse error no adapters are set, and the spinners keep whatever they showed
            // before.
            Toast.makeText(table_transfer.this, "Unable to Connect", Toast.LENGTH_LONG).show();
        }
    }

    public class save_table_transfer extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(table_transfer.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The server receives the hotel id and the from and to table ids as POST fields.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("from_table_id", from_table_id);
            postDataParams.put("to_table_id", to_table_id);
            response = service.ServerData(path4, postDataParams);
            try {
                // The reply is URL-decoded before JSON parsing. If it is not JSON or lacks
                // "success", success keeps its previous value.
                JSONObject json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before either toast, so the screen becomes usable again in
            // both outcomes.
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            // On success the home screen opens with frg_flag "No", and finish removes this screen
            // so Back does not return to it.
            if (success == 1) {
                Toast.makeText(table_transfer.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(table_transfer.this, home.class);
                i.putExtra("frg_flag", "No");
                startActivity(i);
                finish();
            } else {
                // Any reply other than success 1 shows this same message, whether or not the
                // request reached the server.
                Toast.makeText(table_transfer.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
