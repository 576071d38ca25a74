/*
 * Lets the user pick a customer ledger from a server search and sends the chosen id and name back
 * to the sale screen. onCreate wires the views and starts an unfiltered search, and the name
 * field's watcher starts new searches as the user types. Each search builds its URL in
 * accessWebService_for_cust_details and runs a JsonReadTask_for_cust_List, whose background step
 * stores the response body in the shared field jsonResult8 and whose post step calls
 * ListDrwaer_for_cust_list to rebuild the table from that field. Tapping a row writes into
 * cust_menu_sale's static views and closes this screen.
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

public class search_cust_for_rpt extends AppCompatActivity
{
    Toolbar toolbar;
    String from_flg ="";
    Button btn_save_bill,btn_add_new,btn_apply,btn_reg_cls;

    TableLayout tbl_cust;
    TextView txt_mrclogcap;
    AutoCompleteTextView  et_cust_mob;
    /**
     * Static, so each onCreate overwrites it and it points at the name field of the most recently
     * created instance.
     */
    static AutoCompleteTextView  et_cust_name;
    /**
     * str_cust_id and str_cust_name are overwritten for every row in the draw loop, so after a
     * draw they hold the last row's values.
     */
    String str_cust_mob="",str_cust_name="",str_cust_id="",ledger_type="",
            login_id="",hotel_id="";

    /**
     * jsonResult8 carries the response body from the background thread to ListDrwaer_for_cust_list
     * on the UI thread.
     */
    String cust_addr="",cust_mob="",cust_name="",cust_id="",
            jsonResult8="", ledger_id="",hold_bill_flag="";

    private HTTPURLConnection service;
    private JSONObject json4;
    static String billno_and_datetime="";
    FloatingActionButton fab_add_new;

    int success=0,success2=1,success3=0,success4=0;
    ProgressDialog pDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cust_for_rpt);
        // getStringExtra gives null when the launching intent has no from_flg extra.
        from_flg = getIntent().getStringExtra("from_flg");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here;
        // requireNonNull would throw if it were not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The back arrow closes the screen without writing a choice anywhere.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        et_cust_mob = findViewById(R.id.et_cust_mob);
        et_cust_name = findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply = findViewById(R.id.btn_apply);
        btn_add_new = findViewById(R.id.btn_add_new);
        btn_save_bill = findViewById(R.id.btn_save_bill);
        txt_mrclogcap = findViewById(R.id.txt_mrclogcap);
        tbl_cust = findViewById(R.id.tbl_cust);

        fab_add_new=findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer master screen with from_flg "search" so it can tell it was
                // started from here.
                Intent CIntent = new Intent(search_cust_for_rpt.this,CustomerMaster_exp.class);
                CIntent.putExtra("from_flg","search");
                startActivity(CIntent);
            }
        });

        // search the customer list as the name is typed
        et_cust_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Three or more trimmed characters start a filtered search and clear the
                // remembered choice, e.g. "ram" searches for "ram".
                if (!et_cust_name.getText().toString().trim().equals("") &&
                        et_cust_name.getText().toString().trim().length() > 2)
                {
                    cust_id="";
                    cust_name="";
                    String strng = et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(strng);
                }
                // One trimmed character clears the table, and empty text clears it and reloads the
                // full list. Exactly two characters, such as "ra", match no branch, so the table
                // keeps the previous results.
                if (!et_cust_name.getText().toString().trim().equals("") &&
                        et_cust_name.getText().toString().trim().length() <2)
                {
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }
                else if(et_cust_name.getText().toString().trim().equals(""))
                {
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // The first load uses an empty search term, so the list is shown before anything is typed.
        accessWebService_for_cust_details("");
    }

    //////acesswebservice for cust List

    public void accessWebService_for_cust_details(String str_cust_name) {

        // Reads the hotel id from the login preferences held by splash; a missing key puts an
        // empty value in the URL.
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encoding keeps typed text from breaking the query string: "ram kumar" becomes
            // "ram+kumar" and "&" becomes "%26". If encoding failed, the raw text would be sent.
            str_cust_name = URLEncoder.encode(str_cust_name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The parameters travel in the query string even though the request below is a POST with
        // no body.
        String url = "http://"+splash.ip_address+"/search_cust_exp.php?hotel_id="+hotel_id+
                "&search_param="+str_cust_name;

        // A new task is built for each call because an AsyncTask instance can be executed only
        // once. Every call starts its own task, and each one redraws from jsonResult8 when it
        // finishes.
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(url);
    }

    ////// Read Json
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The body is handed over through jsonResult8, not the return value. After a network error
         * the field is set to "", so the draw shows no list.
         */
        @Override
        protected String doInBackground(String... params) {
            //params comes from the execute() call: params[0] is the url.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                // The entity body is read into jsonResult8 whatever the status code is.
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                jsonResult8 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult8 = "";
            }
            // The return value is null and onPostExecute ignores it.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // The reader uses the platform default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {

                // readLine strips line breaks, so a body split over lines is joined without
                // separators. JSON still parses, because those breaks were only whitespace.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            finally {
                try {
                    // Closing the reader also closes the response stream beneath it.
                    rd.close();
                } catch (IOException e) {
                }
            }
            // A read error is swallowed, so a partial body can be returned; truncated JSON then
            // fails to parse in the draw and shows the toast.
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread, which is why the table can be rebuilt here and
            // not in doInBackground.
            ListDrwaer_for_cust_list();

        }
    }

    public void ListDrwaer_for_cust_list()
    {
        try
        {
            // A body that is empty or not JSON throws JSONException. The catch below swallows it
            // and the table is cleared with a message to the user.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // optJSONArray gives null when "result" is absent or is not an array.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // removeAllViews also drops the header row, which init adds again only when rows
            // follow.
            tbl_cust.removeAllViews();
            // An empty array leaves the table empty.
            if(jsonMainNode.length() != 0)
            {
                init();
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject json2 = jsonMainNode.getJSONObject(i);

                    // optString yields "" for a missing key, so an incomplete record still
                    // produces a row.
                    str_cust_id = json2.optString("LedgerId");
                    str_cust_name = json2.optString("LedgerName");

                    final TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);

                    // The row id is its index in the array. Even ids switch to the row2
                    // background: rows 0, 2 and 4, shown as 1, 3 and 5, get row2, and the others
                    // keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0)
                    {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    // SNO
                    final TextView no_view = new TextView(this);
                    // The serial shown is the index plus one, so it starts at 1.
                    no_view.setText("" + (i + 1));
                    no_view.setTextColor(Color.BLACK);
                    no_view.setGravity(Gravity.CENTER);
                    row.addView(no_view);

                    //LedgerId
                    final TextView stoerid = new TextView(this);
                    // This view is never added to the row. It only holds the id for the click
                    // handler below.
                    stoerid.setText(str_cust_id);

                    // LedgerName
                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    // CustMobNo
                    final TextView t5v = new TextView(this);
                    // The loop never sets str_cust_mob, so this cell shows whatever the field
                    // already holds.
                    t5v.setText(str_cust_mob);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    row.addView(t5v);

                    // Select
                    TextView t6v = new TextView(this);
                    t6v.setText("SELECT");
                    t6v.setTextColor(Color.parseColor("#0f70b7"));
                    t6v.setTypeface(Typeface.DEFAULT_BOLD);
                    t6v.setGravity(Gravity.LEFT);
                    row.addView(t6v);

                    // The listener captures this row's own TextViews, so each row reports its own
                    // id and name rather than the last values left in the fields.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            String getvalue_li_id = stoerid.getText().toString().trim();
                            String getnamevalue = t4v.getText().toString().trim();

                            // Writes into static views of cust_menu_sale, which hold views only if
                            // that screen has been created.
                            cust_menu_sale.txt_cust_id.setText(getvalue_li_id);
                            cust_menu_sale.txt_cust_name.setText(getnamevalue);

                            finish();
                        }
                    });
                    tbl_cust.addView(row);
                }
            }
        }
        catch (JSONException e) {
            // Clearing here also removes rows that were added before a record failed to parse part
            // way through the array.
            tbl_cust.removeAllViews();
            Toast.makeText(this, "Could not load the list", Toast.LENGTH_SHORT).show();
        }
    }

    /////This method builds the header row
    public void init() {

        // Builds a header with only No. and Name cells. It is called after the table is cleared,
        // so it becomes the first child.
        tbl_cust.setBackgroundColor(Color.WHITE);
        final TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // SNO
        final TextView no_view = new TextView(this);
        no_view.setText(" No. ");
        no_view.setTextColor(Color.parseColor("#000000"));
        no_view.setTypeface(no_view.getTypeface(), Typeface.BOLD);
        no_view.setTextSize(16);
        no_view.setGravity(Gravity.CENTER);
        row.addView(no_view);

        // Name
        final TextView name = new TextView(this);
        name.setText(" Name ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setTextSize(16);
        row.addView(name);

        tbl_cust.addView(row);

    }

    @Override
    public void onBackPressed()
    {
        // Keeps default back handling, which closes the screen without making a choice.
        super.onBackPressed();
    }
}
