/*
 * Lets the user pick a store by name and hands the choice back to the screen that opened it.
 * onCreate loads the full list once with an empty search term, and edits in the name box can start
 * further loads through accessWebService_for_cust_details. Each load runs a background task that
 * posts the URL and stores the response text in jsonResult8. On the UI thread,
 * ListDrwaer_for_cust_list then rebuilds the table from that shared field, adding the init header
 * only when there are results. Tapping a row writes the store id and name into static views of
 * another activity, chosen by the "flag" extra, and closes this screen.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class search_store_for_closingstock extends AppCompatActivity {
    /**
     * Taken from the "store_id" extra and appended to every search URL as the store_id query
     * parameter.
     */
    String store_id = "";

    /**
     * str_flag holds the "flag" extra that decides where a tapped row's values are written.
     * str_cust_id and str_cust_name are overwritten for each row while the table is built.
     */
    String str_flag = "", str_from = "", str_cust_mob = "", str_cust_name = "", str_cust_id = "";

    private HTTPURLConnection service;

    String ledger_type = "", login_id = "", hotel_id = "";


    TableLayout tbl_cust;

    private JSONObject json4;
    TextView txt_mrclogcap;
    Toolbar toolbar;
    Button btn_reg_cls, btn_apply, btn_add_new, btn_save_bill;
    AutoCompleteTextView et_cust_mob;
    /**
     * Static, so it holds the view of the most recently created instance; onCreate reassigns it
     * and the text watcher reads it.
     */
    static AutoCompleteTextView et_cust_name;
    FloatingActionButton fab_add_new;

    String cust_addr = "", cust_mob = "", cust_name = "", cust_id = "";

    ProgressDialog pDialog3;
    /**
     * jsonResult8 is written on the background thread in doInBackground and read on the UI thread
     * in ListDrwaer_for_cust_list.
     */
    String jsonResult8 = "", ledger_id = "", hold_bill_flag = "";

    int  success = 0, success2 = 1, success3 = 0, success4 = 0;

    static String billno_and_datetime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store_for_closingstock);


        // Both extras are read once here; getStringExtra returns null when the opener did not
        // supply one.
        Intent i = getIntent();
        str_flag = i.getStringExtra("flag");
        store_id = i.getStringExtra("store_id");


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar on the line above installs the toolbar, so getSupportActionBar is
        // non-null here; requireNonNull would throw otherwise.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this screen, so nothing is written back to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        et_cust_mob = (AutoCompleteTextView) findViewById(R.id.et_cust_mob);

        et_cust_name = (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();


        btn_apply = (Button) findViewById(R.id.btn_apply);


        btn_add_new = (Button) findViewById(R.id.btn_add_new);



        btn_save_bill = (Button) findViewById(R.id.btn_save_bill);

        txt_mrclogcap = (TextView) findViewById(R.id.txt_mrclogcap);


        tbl_cust = findViewById(R.id.tbl_cust);

        fab_add_new = (FloatingActionButton) findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });



        // Only onTextChanged acts, so every single edit is checked and can start its own request.
        // For example, typing "abcd" sends one request for "abc" and then one for "abcd".
        et_cust_name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // More than two trimmed characters starts a search with that text, so "abc"
                // searches but "ab" does not.
                if (!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length() > 2) {
                    cust_id = "";
                    cust_name = "";

                    String cunt_name = et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(cunt_name);
                }
                // Exactly one trimmed character only clears the table. A length of exactly two
                // matches none of the three conditions, so the rows from the last load stay on
                // screen.
                if (!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length() < 2) {
                    cust_id = "";
                    cust_name = "";
                    tbl_cust.removeAllViews();
                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    tbl_cust.removeAllViews();
                    String cunt_name = "";
                    accessWebService_for_cust_details(cunt_name);
                }
            }
        });

        // The first load uses an empty search term so the list is shown before anything is typed.
        String cunt_name_initial = "";
        accessWebService_for_cust_details(cunt_name_initial);
    }

    /**
     * Builds the search URL from splash's server address, the saved hotel id, the encoded term and
     * store_id, then runs one JsonReadTask_for_cust_List for it. A new task instance is made per
     * call because an AsyncTask can be executed only once.
     */
    public void accessWebService_for_cust_details(String cunt_name) {

        String webServiceUrl = "";

        // This local shadows the hotel_id field, which stays empty; the value comes from the
        // preferences held by splash and defaults to an empty string.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        try {
            // Encoding keeps the term valid inside the query string, for example "old store"
            // becomes "old+store". Java guarantees UTF-8 support, so the catch is not reached.
            cunt_name = URLEncoder.encode(cunt_name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Every value travels in the query string; the POST built from this URL carries no body.
        webServiceUrl = "http://" + splash.ip_address + "/search_store.php?hotel_id=" + hotel_id + "&search_param=" + cunt_name + "&store_id="+store_id;
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(webServiceUrl);
    }

    /**
     * The response travels through the jsonResult8 field, not the return value. After a successful
     * read, onPostExecute redraws from whatever that field holds when it runs.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is created per request, and the finally block shuts its connection
            // manager down after the body has been read, on success or failure.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
                // On a failed request the field keeps the previous response and null is returned.
                StringBuilder body = inputStreamToString(response.getEntity().getContent());
                // A null builder means the stream failed partway. Returning null keeps jsonResult8
                // unchanged and sends onPostExecute down its error branch.
                if (body == null) {
                    return null;
                }
                // Assigned only after a full read, so the field never holds a partial body.
                jsonResult8 = body.toString();
                return jsonResult8;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached after either exception, giving the same null result as a failed read.
            return null;
        }

        /**
         * Lines are joined with no separator. A read error ends the loop and returns null.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    // readLine drops the line breaks. JSON spread over several lines still parses,
                    // as long as no break falls inside a string value.
                    answer.append(rLine);
                }
            } catch (IOException e) {
                // Returning from the catch still runs the finally block, so the reader is closed
                // on this path too.
                return null;
            } finally {
                try {
                    // Closing the BufferedReader also closes the wrapped entity stream.
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null covers both an exception during the request and a failed read. The table is
            // emptied so no stale rows remain, and a short toast reports the failure.
            if (result == null) {
                tbl_cust.removeAllViews();
                Toast.makeText(search_store_for_closingstock.this, "Could not load stores", Toast.LENGTH_SHORT).show();
                return;
            }
            ListDrwaer_for_cust_list();
        }
    }


    /**
     * Rebuilds the store table from jsonResult8, expecting an object whose "result" array holds
     * items with StorId and StoreName. Any JSONException is caught and ignored, so where it is
     * thrown decides what stays on screen.
     */
    public void ListDrwaer_for_cust_list() {


        try {
            // Text that is not a JSON object throws here, before the table is cleared, so the rows
            // of the previous load stay visible.
            JSONObject jsonRootObject2 = new JSONObject(jsonResult8);
            // optJSONArray yields null when "result" is missing or is not an array. As with an
            // empty array, the table is then left cleared with no header.
            JSONArray jsonArray2 = jsonRootObject2.optJSONArray("result");


            // Clearing before adding the header keeps exactly one header row per rebuild and
            // removes rows from an earlier search.
            tbl_cust.removeAllViews();
            if (jsonArray2 != null && jsonArray2.length() != 0) {
                init();
                for (int i = 0; i < jsonArray2.length(); i++) {

                    // A non-object element throws and ends the loop, keeping the header and the
                    // rows added before it.
                    final JSONObject c = jsonArray2.getJSONObject(i);
                    // optString gives an empty string for a missing key, so such a row still
                    // appears with a blank name.
                    str_cust_id = c.optString("StorId");
                    str_cust_name = c.optString("StoreName");


                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 25, 0, 25);
                    tbrow.setBackgroundResource(R.drawable.row_border);

                    // The id equals the loop index and is used only for the parity test below.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    // Even indexes replace the border with the row2 background, so displayed rows
                    // 1, 3 and 5 get it while rows 2 and 4 keep row_border.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }


                    TextView sno = new TextView(this);
                    // Evaluated left to right as int addition and then string concatenation, so i
                    // = 0 shows "1".
                    sno.setText(i + 1 + "");
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    tbrow.addView(sno);


                    // holds the store id for the click handler, not shown in the row
                    TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    TextView name = new TextView(this);
                    name.setText(str_cust_name);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    tbrow.addView(name);


                    TextView mob = new TextView(this);
                    mob.setText(str_cust_mob);
                    mob.setTextColor(Color.BLACK);
                    mob.setGravity(Gravity.LEFT);
                    tbrow.addView(mob);

                    TextView select = new TextView(this);
                    select.setText("SELECT");
                    select.setTextColor(Color.parseColor("#0f70b7"));
                    select.setTypeface(Typeface.DEFAULT_BOLD);
                    select.setGravity(Gravity.LEFT);
                    tbrow.addView(select);

                    // The handler reads the id and name from this row's own views. str_cust_id and
                    // str_cust_name are overwritten on each iteration and would hold the last
                    // row's values at tap time.
                    tbrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String store_id = stoerid.getText().toString().trim();
                            String store_name = name.getText().toString().trim();
                            // "from" fills the source-store views of activity_closing_stock, and
                            // "to" writes nothing. Any other value fills the store views of
                            // PurchaseMaster.
                            if(str_flag.equals("from")) {
                                activity_closing_stock.txt_from_store_id.setText(store_id);
                                activity_closing_stock.txt_from_name.setText(store_name);
                            }else if(!str_flag.equals("to")) {
                                PurchaseMaster.txt_store_id.setText(store_id);
                                PurchaseMaster.txt_store_name.setText(store_name);
                            }

                            // Every branch ends here, returning to the screen beneath without a
                            // result intent.
                            finish();
                        }
                    });


                    tbl_cust.addView(tbrow);

                }

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Adds a bold header row labelling the number and name columns; ListDrwaer_for_cust_list calls
     * it only when the result array has entries.
     */
    public void init() {
        tbl_cust.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        // top table header text view
        TextView tv1 = new TextView(this);
        tv1.setText(" No. ");
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setTextSize(16);
        tv1.setGravity(Gravity.CENTER);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText(" Name ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tv2.setTextSize(16);
        tbrow0.addView(tv2);


        tbl_cust.addView(tbrow0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
