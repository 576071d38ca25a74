/*
 * Shows a searchable list of menu items fetched from the server and hands the one the user taps
 * back to the recipe screen. Typing in the name box drives accessWebService_for_cust_details,
 * which builds a query URL and starts a JsonReadTask_for_cust_List. That task stores the reply
 * body in jsonResult8 on a worker thread, and its onPostExecute calls ListDrwaer_for_cust_list to
 * rebuild tbl_cust on the UI thread. A tapped row writes its id and name into static views of
 * recipe_form and closes this screen. The hardware back key is ignored, so the user leaves through
 * the toolbar arrow or a row tap.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class search_product_for_recipe extends AppCompatActivity {

    Button btn_reg_cls,btn_apply,btn_add_new,btn_save_bill;
    String bill_no="",supp_name="",supp_id="",purchase_id="";
    String str_cust_addr="",str_cust_mob="",str_cust_name="",str_cust_id="",ledger_type="";

    String login_id="",hotel_id="",cust_addr="",cust_mob="",cust_name="",cust_id="";
    AutoCompleteTextView et_cust_mob,et_cust_name;
    ProgressDialog pDialog3;

    private HTTPURLConnection service;

    Toolbar toolbar;
    TextView txt_mrclogcap;

    /**
     * The only link between the background task and the table builder; each finished task redraws
     * from whatever this holds at that moment.
     */
    String jsonResult8="";
    String ledger_id="";
    TableLayout tbl_cust;
    String hold_bill_flag="";
    private JSONObject json4;
    int success=0,success2=1,success3=0,success4=0;

    static String billno_and_datetime="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_for_recipe);
        getIntent();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
         // setSupportActionBar on the line above has just installed the bar, so requireNonNull
         // passes.
         Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        et_cust_mob=(AutoCompleteTextView)findViewById(R.id.et_cust_mob);
        et_cust_name=(AutoCompleteTextView)findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply=(Button)findViewById(R.id.btn_apply);
        btn_add_new=(Button)findViewById(R.id.btn_add_new);
        btn_save_bill=(Button)findViewById(R.id.btn_save_bill);

        txt_mrclogcap=(TextView)findViewById(R.id.txt_mrclogcap);
        tbl_cust=(TableLayout)findViewById(R.id.tbl_cust);


        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited and the list does not reload on return, so a newly added
                // item appears only after the search text changes.
                Intent myintent=new Intent(search_product_for_recipe.this, menu_form.class);
                startActivity(myintent);
            }
        });

        // Each edit is checked against the trimmed length: more than two characters searches, one
        // character clears the table, and empty reloads the unfiltered list. With exactly two,
        // such as "ab", no branch matches and the table keeps its previous rows.
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()>2){
                    cust_id="";
                    cust_name="";

                    String search_param=et_cust_name.getText().toString().trim();
                    // Each qualifying keystroke starts its own task, so typing "pan" then "pane"
                    // sends two requests, and the table is redrawn once per reply.
                    accessWebService_for_cust_details(search_param);
                }
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()<2)
                {
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }
                else if(et_cust_name.getText().toString().trim().equals("")){
                    // Cleared first, so the table stays blank until the unfiltered reply arrives.
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Loads the list once on open with an empty search_param, the same request that is sent
        // when the box is emptied.
        accessWebService_for_cust_details("");


    }


    /**
     * Builds the query URL and starts the fetch, then returns at once; the table changes only
     * later, in onPostExecute. The local hotel_id is read from the login preferences on every call
     * and hides the field of the same name.
     */
    public void accessWebService_for_cust_details(String cust_nm) {
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encodes the search text for a query string, e.g. "veg roll" becomes "veg+roll".
            // UTF-8 is a standard charset, so this catch does not run.
            cust_nm = URLEncoder.encode(cust_nm, "utf-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both parameters travel in the query string; the POST below sends no body.
        String url = "http://" + splash.ip_address + "/search_menu_for_recipe_new.php?hotel_id="+hotel_id+"&search_param="+cust_nm;

        JsonReadTask_for_cust_List taskRead = new JsonReadTask_for_cust_List();

        taskRead.execute(new String[] { url });
    }

    /**
     * An AsyncTask instance can execute only once, so every request creates a new task.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Always returns null and leaves the body in jsonResult8. On a network error the field
         * is emptied, so no old reply is redrawn.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = null;
            HttpPost httpPost;
            try {

                // A new client is made for each request, and the finally block shuts its
                // connection manager down whether the call succeeds or throws.
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(params[0]);
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
                jsonResult8 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult8 = "";

            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            return null;
        }

        /**
         * Joins the lines without separators. An IOException mid-read is swallowed and the text
         * read so far is returned, which ListDrwaer_for_cust_list then parses as it is.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            // Wrap a BufferedReader around the InputStream
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // Read response until the end
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            // Return full string
            return total;
        }

        @Override
        protected void onPostExecute(String result7) {

            // The result argument is unused; the table is rebuilt from jsonResult8.
            ListDrwaer_for_cust_list();
        }
    }
    /**
     * Rebuilds the table from jsonResult8. Text that is not a JSON object, an empty body included,
     * throws JSONException, which is swallowed and leaves the table empty.
     */
    public void ListDrwaer_for_cust_list() {
        try {
            // A failed request or an empty "result" array leaves the table empty.
            tbl_cust.removeAllViews();
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // optJSONArray yields null when "result" is absent or is not an array.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length()!=0){
                // The header row is added only when at least one item came back, so an empty reply
                // leaves no header.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    final JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString gives an empty string for a missing key, so such a row shows a
                    // blank name and carries an empty id.
                    str_cust_id = jsonChildNode.optString("MenuId");
                    str_cust_name = jsonChildNode.optString("MenuName");

                    TableRow row = new TableRow(this);
                    row.setPadding(0,25,0,25);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the list index. Even ids (the 1st, 3rd, 5th rows) take row2
                    // instead of row_border, e.g. i=0 and i=2 are shaded alike.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if(row.getId()%2==0){
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView sno =new TextView(this);
                    sno.setText(""+(i+1));
                    sno.setTextColor(Color.BLACK);
                    sno.setGravity(Gravity.CENTER);
                    row.addView(sno);

                    // Holds the id but is never added to the row; it exists only so the click
                    // handler below can read this row's id.
                    final TextView stoerid =new TextView(this);
                    stoerid.setText(str_cust_id);


                    final TextView t4v =new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView t2v =new TextView(this);
                    t2v.setText(str_cust_mob);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    row.addView(t2v);

                    TextView t5v =new TextView(this);
                    t5v.setText("SELECT");
                    t5v.setTextColor(Color.parseColor("#0f70b7"));
                    t5v.setTypeface(Typeface.DEFAULT_BOLD);
                    t5v.setGravity(Gravity.LEFT);
                    row.addView(t5v);

                    // The handler captures this row's own views, so each row reports its own id
                    // and name even though str_cust_id and str_cust_name are overwritten on the
                    // next pass.
                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String prod_id_str=stoerid.getText().toString().trim();
                            String prod_name_str=t4v.getText().toString().trim();

                            // These static fields of recipe_form must hold views at this point, or
                            // setText throws a NullPointerException. finish then returns to that
                            // screen with them filled.
                            recipe_form.txt_supplier_id.setText(prod_id_str);
                            recipe_form.et_supplier_name.setText(prod_name_str);

                            finish();

                        }
                    });
                    tbl_cust.addView(row);
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Puts a two-column header (No., Name) on the emptied table and paints the table white. It is
     * called once per redraw, right after removeAllViews.
     */
    public void init(){

        tbl_cust.setBackgroundColor(Color.WHITE);

        TableRow row= new TableRow(this);

        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView t1v =new TextView(this);
        t1v.setText(" No. ");
        t1v.setTextColor(Color.parseColor("#000000"));
        t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
        t1v.setTextSize(16);
        t1v.setGravity(Gravity.CENTER);
        row.addView(t1v);

        TextView t2v =new TextView(this);
        t2v.setText(" Name ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        t2v.setTextSize(16);
        row.addView(t2v);

        tbl_cust.addView(row);

    }

    /**
     * Because super is not called, the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

}
