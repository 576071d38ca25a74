/*
 * Shows a searchable list of stores fetched from a PHP endpoint. When a store is tapped, it writes
 * the store's id and name into static text views of material_transfer or PurchaseMaster and then
 * closes. onCreate reads the flag and store_id extras, wires the toolbar and a TextWatcher on the
 * name field, then loads the unfiltered list. Each search goes through
 * accessWebService_for_cust_details to JsonReadTask_for_cust_List, which fills the shared
 * jsonResult8 in the background. On the UI thread it calls ListDrwaer_for_cust_list, which
 * rebuilds tbl_cust under the header added by init(). The name field is held in a static field,
 * which onDestroy releases.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class search_store extends AppCompatActivity {

    Toolbar toolbar;
    Button btn_reg_cls,btn_apply,btn_add_new,btn_save_bill;
    TableLayout tbl_cust;
    FloatingActionButton fab_add_new;
    TextView txt_mrclogcap;
    /**
     * Static, so the field outlives any single instance of this activity. onDestroy clears it only
     * when it still points at this instance's view.
     */
    static AutoCompleteTextView et_cust_name;
    AutoCompleteTextView et_cust_mob;

    ProgressDialog pDialog3;
    /**
     * Only str_flag and store_id come from the Intent. str_cust_id and str_cust_name are
     * overwritten for every row drawn.
     */
    String store_id="",str_flag="",str_from="",str_cust_mob="",str_cust_name="",str_cust_id="",ledger_type="",login_id="",hotel_id="",
            cust_addr="",cust_mob="",cust_name="",cust_id="",jsonResult8="",ledger_id="",hold_bill_flag="";
    static String billno_and_datetime="";
    int success=0,success2=1,success3=0,success4=0;

    private JSONObject json4;
    private HTTPURLConnection service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store);

        Intent intent = getIntent();
        str_flag = intent.getStringExtra("flag");//"from", "to", or any other value for the purchase screen
        // store_id is sent as the store_id parameter on every search this screen makes.
        store_id = intent.getStringExtra("store_id");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_reg_cls = findViewById(R.id.btn_reg_cls);

        // et_cust_mob is looked up but takes no part in the search.
        et_cust_mob = (AutoCompleteTextView)findViewById(R.id.et_cust_mob);
        et_cust_name = (AutoCompleteTextView)findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();

        btn_apply = findViewById(R.id.btn_apply);
        btn_add_new = findViewById(R.id.btn_add_new);
        btn_save_bill = findViewById(R.id.btn_save_bill);
        txt_mrclogcap = findViewById(R.id.txt_mrclogcap);
        tbl_cust = findViewById(R.id.tbl_cust);
        fab_add_new = findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Three or more trimmed characters start a filtered search after clearing cust_id
                // and cust_name. For example, "main" sends search_param=main, while a
                // two-character text such as "ma" matches no branch here and leaves the table
                // unchanged.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()>2){
                    cust_id="";
                    cust_name="";

                    String str_cust = et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(str_cust);
                }

                // One character clears the table without a request. An empty field clears it and
                // reloads every store with an empty search_param.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()<2){
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }else if(et_cust_name.getText().toString().trim().equals("")){
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first load uses an empty search_param, so the unfiltered store list appears on
        // opening.
        accessWebService_for_cust_details("");
    }

    /**
     * Starts one task per call. AsyncTask.execute runs them one after another on the serial
     * executor, so jsonResult8 is filled and drawn in the order the searches were made.
     */
    public void accessWebService_for_cust_details(String search_param) {

        String hotel = splash.loginPreferences.getString("hotel_id","");

        try {
            // URL-encodes the search text; for example, "main store" becomes "main+store". UTF-8
            // is always available, so the catch is not expected to run.
            search_param = URLEncoder.encode(search_param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // hotel_id and store_id are added without encoding. A store_id extra that was never put is
        // null, which string concatenation writes as the text null.
        String hitURL = "http://"+splash.ip_address+"/search_store.php?hotel_id="+hotel+"&search_param="+search_param+"&store_id="+store_id;

        // Starting Async Task
        JsonReadTask_for_cust_List drrwa_list_cust = new JsonReadTask_for_cust_List();
        drrwa_list_cust.execute(hitURL);

    }

    // Async Task to access the web
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The response body is stored in jsonResult8, and null is always returned. If the request
         * fails, jsonResult8 is set to "" so the old response is not redrawn.
         */
        @Override
        protected String doInBackground(String... params) {
            // A new client is made for each request, and the finally block shuts down its
            // connection manager on both success and failure.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                StringBuilder body = inputStreamToString(inputStream);
                // A null from inputStreamToString, which signals a read error, becomes "", so the
                // drawing step treats it like a failed request.
                jsonResult8 = body != null ? body.toString() : "";
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                jsonResult8 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult8 = "";
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined with no separator. A read error returns null.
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
                return null;
            } finally {
                // close runs after a normal end and after a read error alike, and an error while
                // closing is ignored.
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }

            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread once doInBackground returns, and draws from jsonResult8 rather
            // than from the null result.
            ListDrwaer_for_cust_list();
        }
    }

    // build the store table from the web result
    public void ListDrwaer_for_cust_list() {
        try {
            // Invalid JSON, including an empty jsonResult8, clears the table and shows a
            // message.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty or missing "result" array leaves the table empty.
            // The table is cleared before init() so only one header row exists.
            tbl_cust.removeAllViews();
            // The null check means a response whose "result" key is missing or not an array leaves
            // the table blank instead of failing.
            if(jsonMainNode != null && jsonMainNode.length()!=0) {
                init();

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Reads the id under the key "StorId", exactly as spelled here; a missing key
                    // gives "" from optString.
                    str_cust_id = jsonChildNode.optString("StorId");
                    str_cust_name = jsonChildNode.optString("StoreName");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Using the loop index as the row id gives alternating stripes: rows 0, 2 and
                    // 4 get row2, and odd rows keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txtView0 = new TextView(this);
                    // Shows a 1-based serial, so i = 2 is labelled "3".
                    txtView0.setText("" + (i + 1));
                    txtView0.setTextColor(Color.BLACK);
                    txtView0.setGravity(Gravity.CENTER);
                    row.addView(txtView0);

                    // Never added to the row. It holds this row's StorId for the click listener,
                    // because str_cust_id has moved on to later rows by the time of the click.
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView t5v = new TextView(this);
                    // The third column shows the str_cust_mob field, which this method never sets.
                    t5v.setText(str_cust_mob);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    row.addView(t5v);

                    TextView t6v = new TextView(this);
                    t6v.setText("SELECT");
                    t6v.setTextColor(Color.parseColor("#0f70b7"));
                    t6v.setTypeface(Typeface.DEFAULT_BOLD);
                    t6v.setGravity(Gravity.LEFT);
                    row.addView(t6v);

                    // The whole row is clickable. The click writes into another screen's static
                    // views, then closes this one so that screen shows the chosen store.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String prod_id = stoerid.getText().toString().trim();
                            String prod_nm = t4v.getText().toString().trim();

                            // "from" fills the source store fields and "to" fills the destination
                            // fields. Any other value, including "", fills the purchase screen's
                            // store.
                            if(str_flag.equals("from")) {
                                material_transfer.txt_from_store_id.setText(prod_id);
                                material_transfer.txt_from_name.setText(prod_nm);
                            }
                            else if(str_flag.equals("to")){
                                material_transfer.txt_to_store_id.setText(prod_id);
                                material_transfer.txt_to_name.setText(prod_nm);
                            }
                            else{
                                PurchaseMaster.txt_store_id.setText(prod_id);
                                PurchaseMaster.txt_store_name.setText(prod_nm);
                            }
                            finish();
                        }
                    });

                    tbl_cust.addView(row);
                }
            }//end main node if condition
        } catch (JSONException e) {
            tbl_cust.removeAllViews();
            Toast.makeText(this, "Unable to load stores", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a two-label header above four-cell data rows, so the third and fourth columns have no
     * heading. The two branches differ only in gravity.
     */
    public void init() {

        tbl_cust.setBackgroundColor(Color.WHITE);

        // Row 1 : For Headline
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        String scripts[] = {" No. ", " Name "};

        for (String script : scripts) {

            TextView tv = new TextView(this);
            tv.setText(script);
            if (script.equals(" No. ")){
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                tv.setTextSize(16);
            }else {
                tv.setGravity(Gravity.LEFT);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                tv.setTextSize(16);
            }
            row.addView(tv);
        }
        tbl_cust.addView(row);
    }

    @Override
    protected void onDestroy() {
        // Compares references. If a newer instance of this screen has already replaced the static
        // field, its view differs from this instance's, and the newer reference is kept.
        if (et_cust_name == findViewById(R.id.et_cust_name)) {
            et_cust_name = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default behaviour finishes the activity without changing any other screen's fields.
        super.onBackPressed();
    }

}
