/*
 * Edits one product line of a material transfer (quantity, rate, discount, three tax amounts and
 * an other charge), saves it through DatabaseHelper, then returns to material_transfer. onCreate
 * reads the transfer header and product from the Intent. It wires watchers that rerun cal_amount
 * whenever an amount field changes, and focus listeners that turn an entered percentage into an
 * amount. It then calls get_stock, and the stock response's handler chains to loading the
 * product's details: from the local m_purchase_prod table when type is "modify" (falling back to
 * the server), otherwise from the server. Both network tasks store raw response text in fields
 * that their onPostExecute parses on the UI thread.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared by onCreate, the listeners and the two AsyncTasks. The tasks' background
 * threads only write jsonResult7 and jsonResultmed, and every view update happens in methods that
 * run on the UI thread.
 */
public class prod_details_transfer extends AppCompatActivity {
    Toolbar toolbar;
    Button btn_add;

    /**
     * Transfer header values taken from the Intent. After a save they are passed back to
     * material_transfer as they arrived, so an extra dropped here is lost on the returning screen;
     * from_store_id and from_store_name also feed the spinner and the stock query.
     */
    String to_store_name="",to_store_id="",from_store_name="",from_store_id="",purch_date="",bill_no="",supp_name="",supp_id="",purch_id="",action_type="";
    /**
     * sel_store_id and store_nm are set by the spinner listener and saved with the line.
     * jsonResult7 and jsonResultmed carry the raw stock and product-details bodies from
     * doInBackground to onPostExecute, and keep their previous value when a request fails.
     */
    String sel_store_id = "", store_nm = "",StoreName="",StorId="",jsonResult7="",str_prod_disc="",str_prod_unit="",str_prod_rate="",jsonResultmed="",prod_id="",prod_nm="";
    EditText et_other,et_sgst_amt,et_sgst_per,et_cgst_amt,et_cgst_per,et_igst_per,et_igst_amt,et_disc_per,et_disc_amt,et_qty,et_rate,et_prod_nm;
    TextView txt_amount,txt_taxable,txt_total,txt_unit,txt_rate,txt_stock;
    ProgressDialog pDialog3;
    DatabaseHelper db;
    Spinner spn_stores;
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Backs adap3 and receives at most the source store, so the spinner offers one entry or none.
     */
    List<StringWithTag> store_list=new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_details_transfer);
        Intent i=getIntent();
        prod_id=i.getStringExtra("prod_id");
        prod_nm=i.getStringExtra("prod_nm");
        // action_type is compared with "new" for the button label and with "modify" when details
        // load, so any other value gives a Modify button but loads details from the server.
        action_type=i.getStringExtra("type");
        purch_id=i.getStringExtra("purch_id");
        supp_id=i.getStringExtra("supp_id");
        supp_name=i.getStringExtra("supp_name");
        bill_no=i.getStringExtra("bill_no");
        purch_date=i.getStringExtra("purch_date");
        from_store_id=i.getStringExtra("from_store_id");
        from_store_name=i.getStringExtra("from_store_name");
        to_store_id=i.getStringExtra("to_store_id");
        to_store_name=i.getStringExtra("to_store_name");

        et_prod_nm=(EditText)findViewById(R.id.et_prod_nm);
        et_prod_nm.setText(prod_nm);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        btn_add=(Button)findViewById(R.id.btn_add);
        // The label set here is what the click handler tests to choose insert_prod or
        // insert_prod_modified, so changing this text changes which save runs.
        if(action_type.equals("new")){
            btn_add.setText("Add");
        }
        else{
            btn_add.setText("Modify");
        }

        spn_stores=(Spinner)findViewById(R.id.spn_stores);
        et_other=(EditText)findViewById(R.id.et_other);
        et_sgst_amt=(EditText)findViewById(R.id.et_sgst_amt);
        et_sgst_per=(EditText)findViewById(R.id.et_sgst_per);
        et_cgst_amt=(EditText)findViewById(R.id.et_cgst_amt);
        et_cgst_per=(EditText)findViewById(R.id.et_cgst_per);
        et_igst_per=(EditText)findViewById(R.id.et_igst_per);
        et_igst_amt=(EditText)findViewById(R.id.et_igst_amt);
        et_disc_per=(EditText)findViewById(R.id.et_disc_per);
        et_disc_amt=(EditText)findViewById(R.id.et_disc_amt);
        et_qty=(EditText)findViewById(R.id.et_qty);
        et_rate=(EditText)findViewById(R.id.et_rate);
        et_qty.requestFocus();

        txt_taxable=(TextView)findViewById(R.id.txt_taxable);
        txt_amount=(TextView)findViewById(R.id.txt_amount);
        txt_total=(TextView)findViewById(R.id.txt_total);
        txt_unit=(TextView)findViewById(R.id.txt_unit);
        txt_rate=(TextView)findViewById(R.id.txt_rate);
        txt_stock=(TextView)findViewById(R.id.txt_stock);

        // Going back finishes the screen without saving anything entered.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // The tag is parsed to an int and formatted back, which normalises it (a tag "07"
                // becomes "7") and throws NumberFormatException for a non-numeric tag.
                StringWithTag s1 = (StringWithTag) arg0.getItemAtPosition(position);

                int st_id=Integer.parseInt(s1.tag.toString());
                store_nm=s1.string;

                // Setting the adapter makes the spinner report its first entry as selected, so
                // with the single source-store entry sel_store_id and store_nm are filled without
                // the user touching the spinner.
                sel_store_id=Integer.toString(st_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The line's store is the transfer's source store, whose stock this screen shows.
        if (!from_store_id.isEmpty()) {
            store_list.add(new StringWithTag(from_store_name, from_store_id, ""));
        }
        // When from_store_id is empty the list stays empty, no selection is reported, and the line
        // is saved with sel_store_id and store_nm still "".
        adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
        spn_stores.setAdapter(adap3);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked. Text that is not a number passes, is saved as typed,
                // and counts as 0 in cal_amount.
                if(et_qty.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(prod_details_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    toast.show();
                }
                else if(et_rate.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(prod_details_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Rate");
                    toast.show();
                }
                else {

                    // Moving focus off any percentage field fires that field's focus-loss
                    // listener, which converts the percentage to an amount and reruns cal_amount
                    // before the values below are read.
                    et_other.requestFocus();
                    // The mode follows the button label set in onCreate, not action_type directly.
                    if (btn_add.getText().toString().trim().equals("Add")) {
                        long val=0;
                        db=new DatabaseHelper(prod_details_transfer.this);
                        String str_prod=et_prod_nm.getText().toString().trim();
                        String str_qty=et_qty.getText().toString().trim();
                        String str_rate=et_rate.getText().toString().trim();
                        String str_disc_per=et_disc_per.getText().toString().trim();
                        String str_disc_amt=et_disc_amt.getText().toString().trim();
                        String str_taxable=txt_taxable.getText().toString().trim();
                        String str_amt=txt_amount.getText().toString().trim();
                        String str_igst_per=et_igst_per.getText().toString().trim();
                        String str_igst_amt=et_igst_amt.getText().toString().trim();
                        String str_cgst_per=et_cgst_per.getText().toString().trim();
                        String str_cgst_amt=et_cgst_amt.getText().toString().trim();
                        String str_sgst_per=et_sgst_per.getText().toString().trim();
                        String str_sgst_amt=et_sgst_amt.getText().toString().trim();
                        String str_other_amt=et_other.getText().toString().trim();
                        String str_total_amt=txt_total.getText().toString().trim();
                        String str_unit=txt_unit.getText().toString().trim();

                        // The values saved are the screen text as typed or as cal_amount formatted
                        // it. A result of 0 or less leaves the user on this screen with no
                        // message.
                        val = db.insert_prod(prod_id,str_prod,str_qty,str_rate,str_amt,str_disc_per,str_disc_amt,str_taxable,str_igst_per,str_igst_amt,str_cgst_per,str_cgst_amt,str_sgst_per,str_sgst_amt,str_other_amt,str_total_amt,str_unit,sel_store_id,store_nm);

                        if (val > 0) {

                            // Returns to material_transfer as a new transfer (purchase_id "0",
                            // type "new") with the header extras this screen was opened with.
                            // CLEAR_TOP closes the screens above material_transfer when it is
                            // already in the task.
                            Intent i=new Intent(prod_details_transfer.this,material_transfer.class);
                            i.putExtra("delete_prod","0");
                            i.putExtra("purchase_id","0");
                            i.putExtra("type","new");
                            i.putExtra("supp_id",supp_id);
                            i.putExtra("supp_name",supp_name);
                            i.putExtra("bill_no",bill_no);
                            i.putExtra("purch_date",purch_date);
                            i.putExtra("from","master");
                            i.putExtra("from_store_id",from_store_id);
                            i.putExtra("from_store_name",from_store_name);
                            i.putExtra("to_store_id",to_store_id);
                            i.putExtra("to_store_name",to_store_name);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else {
                        // Same reading of the fields as the Add branch, but saved through
                        // insert_prod_modified.
                        long val=0;
                        db=new DatabaseHelper(prod_details_transfer.this);
                        String str_prod=et_prod_nm.getText().toString().trim();
                        String str_qty=et_qty.getText().toString().trim();
                        String str_rate=et_rate.getText().toString().trim();
                        String str_disc_per=et_disc_per.getText().toString().trim();
                        String str_disc_amt=et_disc_amt.getText().toString().trim();
                        String str_taxable=txt_taxable.getText().toString().trim();
                        String str_amt=txt_amount.getText().toString().trim();
                        String str_igst_per=et_igst_per.getText().toString().trim();
                        String str_igst_amt=et_igst_amt.getText().toString().trim();
                        String str_cgst_per=et_cgst_per.getText().toString().trim();
                        String str_cgst_amt=et_cgst_amt.getText().toString().trim();
                        String str_sgst_per=et_sgst_per.getText().toString().trim();
                        String str_sgst_amt=et_sgst_amt.getText().toString().trim();
                        String str_other_amt=et_other.getText().toString().trim();
                        String str_total_amt=txt_total.getText().toString().trim();
                        String str_unit=txt_unit.getText().toString().trim();

                        val = db.insert_prod_modified(prod_id,str_prod,str_qty,str_rate,str_amt,str_disc_per,str_disc_amt,str_taxable,str_igst_per,str_igst_amt,str_cgst_per,str_cgst_amt,str_sgst_per,str_sgst_amt,str_other_amt,str_total_amt,str_unit,sel_store_id,store_nm);

                        if (val > 0) {

                            // Same return as the Add branch, except that it carries purch_id and
                            // type "modify".
                            Intent i=new Intent(prod_details_transfer.this,material_transfer.class);
                            i.putExtra("delete_prod","0");
                            i.putExtra("purchase_id",purch_id);
                            i.putExtra("type","modify");
                            i.putExtra("supp_id",supp_id);
                            i.putExtra("supp_name",supp_name);
                            i.putExtra("bill_no",bill_no);
                            i.putExtra("purch_date",purch_date);
                            i.putExtra("from","master");
                            i.putExtra("from_store_id",from_store_id);
                            i.putExtra("from_store_name",from_store_name);
                            i.putExtra("to_store_id",to_store_id);
                            i.putExtra("to_store_name",to_store_name);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }
                }
            }
        });


        // Amount fields rerun cal_amount after every edit. Percentage fields have no watcher, so
        // cal_amount's own writes to them do not trigger another run.
        et_qty.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});

        et_rate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show the server rate only when the entered rate differs from it
                float a=0,b=0;
                // Empty or unparseable text counts as 0. The label is therefore hidden when both
                // sides are empty, or when they hold the same number in different forms such as
                // "120" and "120.0".
                try{
                    a=Float.parseFloat(txt_rate.getText().toString().trim());
                }
                catch(Exception e){}
                try{
                    b=Float.parseFloat(et_rate.getText().toString().trim());
                }
                catch(Exception e){}
                if(a!=b){
                    txt_rate.setVisibility(View.VISIBLE);
                }
                else{
                    txt_rate.setVisibility(View.GONE);
                }
            }
        });

        et_disc_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});

        et_igst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});

        et_cgst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});

        et_sgst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});

        et_other.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}});
        // When the IGST percentage loses focus, the amount is taxable × percent / 100; for
        // example, 18 on 250.00 gives 45.00. Writing et_igst_amt fires its watcher, and cal_amount
        // then rewrites the percentage from that amount (45 × 100 / 250 = 18.00), so the amount is
        // the figure that persists.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    float gst_per=0,gross=0;
                    try{
                        gst_per=Float.parseFloat(et_igst_per.getText().toString().trim());
                    }catch(Exception e){}
                    try{
                        gross=Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){}
                    float gst_amt=0;
                    gst_amt=(gross*gst_per)/100;
                    String sp4= String.format("%.2f",gst_amt);
                    et_igst_amt.setText(sp4);
                }
            }
        });
        // Same conversion for CGST, also based on the taxable value.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    float gst_per=0,gross=0;
                    try{
                        gst_per=Float.parseFloat(et_cgst_per.getText().toString().trim());
                    }catch(Exception e){}
                    try{
                        gross=Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){}
                    float gst_amt=0;
                    gst_amt=(gross*gst_per)/100;
                    String sp4= String.format("%.2f",gst_amt);
                    et_cgst_amt.setText(sp4);
                }
            }
        });
        // Same conversion for SGST, based on the taxable value.
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    float gst_per=0,gross=0;
                    try{
                        gst_per=Float.parseFloat(et_sgst_per.getText().toString().trim());
                    }catch(Exception e){}
                    try{
                        gross=Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){}
                    float gst_amt=0;
                    gst_amt=(gross*gst_per)/100;
                    String sp4= String.format("%.2f",gst_amt);
                    et_sgst_amt.setText(sp4);
                }
            }
        });
        // The discount percentage applies to the gross amount (qty × rate), not to the taxable
        // value. For example, 10 on 255.00 gives 25.50, and the watcher on et_disc_amt then lowers
        // the taxable value by that amount.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    float gst_per=0,gross=0;
                    try{
                        gst_per=Float.parseFloat(et_disc_per.getText().toString().trim());
                    }catch(Exception e){}
                    try{
                        gross=Float.parseFloat(txt_amount.getText().toString().trim());
                    }
                    catch(Exception e){}
                    float gst_amt=0;
                    gst_amt=(gross*gst_per)/100;
                    String sp4= String.format("%.2f",gst_amt);
                    et_disc_amt.setText(sp4);
                }
            }
        });
        // Starts the load chain. Rate, unit and discount arrive only after the stock request
        // completes, and edits made before then are computed from whatever the fields hold.
        get_stock();
    }

    /**
     * Requests the product's stock in the source store, using hotel_id from
     * splash.loginPreferences ("" when absent). The values are concatenated into the query string
     * without URL encoding.
     */
    public void get_stock(){
        String h_id = splash.loginPreferences.getString("hotel_id", "");
        String menu_list_url = "http://" + splash.ip_address + "/get_stock.php?hotel_id="+h_id+"&prod_id="+prod_id+ "&store_id=" + from_store_id;
        JsonReadTask_for_settl_List task2 = new JsonReadTask_for_settl_List();
        task2.execute(menu_list_url);
    }

    /**
     * The task's return value is null and unused; the body travels through jsonResult7 instead.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // A new Apache HttpClient is built for each request, and its connection manager is
            // shut down in finally, so no connection is reused between requests.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a protocol or IO failure the exception is only printed and jsonResult7 keeps
                // its old value ("" on the first call), which makes the JSON parse in
                // ListDrwaer_for_settlment_list throw.
                jsonResult7 = inputStreamToString(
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
         * readLine drops line breaks, so the lines are joined with no separator. A read error ends
         * the loop and returns the text read so far.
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
            // Runs on the UI thread, so the handler can update views directly.
            ListDrwaer_for_settlment_list();
        }
    }

    /**
     * Shows the stock, then starts the product-details load. The success path and the
     * JSONException path both end in the same local-or-server choice, so the details load once per
     * stock response whether or not it parsed.
     */
    public void ListDrwaer_for_settlment_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length()!=0){
                // Each element overwrites txt_stock, so with several rows the last one's stock is
                // shown. An empty array leaves the text unchanged.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String stock = jsonChildNode.optString("stock");
                    txt_stock.setText(stock);
                }
            }
            // The detail load is chained from here. If the response is not a JSON object, the
            // catch below tells the user and still loads the product details.
            if(action_type.equals("modify")){
                get_prod_details_transfer_local();
            }
            else{
                get_prod_details_transfer();
            }

        } catch (JSONException e) {
            Toast.makeText(prod_details_transfer.this, "Unable to load stock", Toast.LENGTH_SHORT).show();
            if(action_type.equals("modify")){
                get_prod_details_transfer_local();
            }
            else{
                get_prod_details_transfer();
            }
        }
    }

    /**
     * Restores a saved line from m_purchase_prod, matching menu_id to prod_id. With no row it
     * requests the server details instead and then only closes the cursor. With several rows each
     * one overwrites the fields, so the last row wins.
     */
    public void get_prod_details_transfer_local(){
        String selectQuery = "SELECT * FROM m_purchase_prod WHERE menu_id=?";
        DatabaseHelper dbhelper_rec =new DatabaseHelper(this);
        SQLiteDatabase database = dbhelper_rec.getWritableDatabase();
        // prod_id is bound as a query argument rather than concatenated into the SQL text.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(prod_id)});
        if (cursor.getCount()==0){
            get_prod_details_transfer();
        }
        if (cursor .moveToFirst()) {
            do {

                String menu_nm = cursor .getString(cursor.getColumnIndex("menu_name"));
                float menu_qty = cursor .getFloat(cursor.getColumnIndex("menu_qty"));
                float menu_rate = cursor .getFloat(cursor.getColumnIndex("menu_rate"));
                String menu_unit = cursor .getString(cursor.getColumnIndex("menu_unit"));
                String menu_amt = cursor .getString(cursor.getColumnIndex("menu_amount"));
                String disc_per = cursor .getString(cursor.getColumnIndex("disc_per"));
                String disc_amt = cursor .getString(cursor.getColumnIndex("disc_amount"));
                String taxable_amt = cursor .getString(cursor.getColumnIndex("taxable_amount"));
                String igst_per = cursor .getString(cursor.getColumnIndex("igst_per"));
                String cgst_per = cursor .getString(cursor.getColumnIndex("cgst_per"));
                String sgst_per = cursor .getString(cursor.getColumnIndex("sgst_per"));
                String igst_amt = cursor .getString(cursor.getColumnIndex("igst_amount"));
                String cgst_amt = cursor .getString(cursor.getColumnIndex("cgst_amount"));
                String sgst_amt = cursor .getString(cursor.getColumnIndex("sgst_amount"));
                String other_amt = cursor .getString(cursor.getColumnIndex("other_amount"));
                String tot_amt = cursor .getString(cursor.getColumnIndex("total_amount"));
                String store_nm = cursor .getString(cursor.getColumnIndex("store_name"));

                // Setting qty, rate and the amount fields fires their watchers, so cal_amount
                // recomputes amount, taxable value, percentages and total from these restored
                // amounts. Because qty and rate are read as floats, a stored 10 reappears as
                // "10.0".
                et_qty.setText(menu_qty+"");
                et_rate.setText(menu_rate+"");
                txt_unit.setText(menu_unit+"");
                txt_amount.setText(menu_amt+"");
                et_disc_amt.setText(disc_amt+"");
                txt_taxable.setText(taxable_amt+"");
                et_igst_amt.setText(igst_amt+"");
                et_cgst_amt.setText(cgst_amt+"");
                et_sgst_amt.setText(sgst_amt+"");
                et_other.setText(other_amt+"");
                // The saved store_name is compared with the text of each adapter entry. No match,
                // or any exception, leaves the spinner on its current entry.
                try{
                    if (adap3.getCount() > 0) {
                        for (int i = 0; i < adap3.getCount(); i++) {
                            if (store_nm.trim().equals(adap3.getItem(i).toString())) {
                                spn_stores.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                catch (Exception e1){

                }

            } while (cursor.moveToNext());
        }
        // Closing the cursor before the database releases the query's resources first. The helper
        // opened for this read is not kept.
        cursor.close();
        database.close();
    }

    /**
     * Recomputes the line from the amount fields. amount = qty × rate; taxable = amount −
     * discount; each percentage = its amount × 100 / its base; total = taxable + the three tax
     * amounts + other. For example, qty 10, rate 25.50, discount 5, CGST 22.50, SGST 22.50 and
     * other 0 give amount 255.00, taxable 250.00, discount 1.96, CGST and SGST 9.00 each, and
     * total 295.00.
     */
    public void cal_amount()
    {
        String str_qty= et_qty.getText().toString().trim();
        String str_rate= et_rate.getText().toString().trim();
        String str_disc_per= et_disc_per.getText().toString().trim();
        String str_disc_amt= et_disc_amt.getText().toString().trim();
        String str_igst_per= et_igst_per.getText().toString().trim();
        String str_igst_amt= et_igst_amt.getText().toString().trim();
        String str_cgst_per= et_cgst_per.getText().toString().trim();
        String str_cgst_amt= et_cgst_amt.getText().toString().trim();
        String str_sgst_per= et_sgst_per.getText().toString().trim();
        String str_sgst_amt= et_sgst_amt.getText().toString().trim();
        String str_other= et_other.getText().toString().trim();


        // Nothing is updated until both qty and rate are non-empty, so clearing either field
        // leaves the last computed figures on screen.
        if((!(str_qty.equals("")))&&(!(str_rate.equals(""))))
        {
            // Any value that fails to parse, including an empty field, is taken as 0. Only the
            // amounts enter the formulas below, and the percentages are derived from them.
            float qty=0,disc_per=0,disc_amt=0,igst_per=0,igst_amt=0,cgst_per=0,cgst_amt=0,sgst_per=0,sgst_amt=0,other_per=0,rate=0;
            try {
                qty = Float.valueOf(str_qty);
            } catch (Exception e) {
            }
            try {
                disc_per=Float.valueOf(str_disc_per);
            } catch (Exception e) {
            }
            try {
                disc_amt=Float.valueOf(str_disc_amt);
            } catch (Exception e) {
            }
            try {
                igst_per=Float.valueOf(str_igst_per);
            } catch (Exception e) {
            }
            try {
                igst_amt=Float.valueOf(str_igst_amt);
            } catch (Exception e) {
            }
            try {
                cgst_per=Float.valueOf(str_cgst_per);
            } catch (Exception e) {
            }
            try {
                cgst_amt=Float.valueOf(str_cgst_amt);
            } catch (Exception e) {
            }
            try {
                sgst_per=Float.valueOf(str_sgst_per);
            } catch (Exception e) {
            }
            try {
                sgst_amt=Float.valueOf(str_sgst_amt);
            } catch (Exception e) {
            }
            try {
                other_per=Float.valueOf(str_other);
            } catch (Exception e) {
            }
            try {
                rate=Float.valueOf(str_rate);
            } catch (Exception e) {
            }

            float amt = 0;
            amt=qty*rate;
            String sp= String.format("%.2f",amt);
            txt_amount.setText(String.valueOf(sp));

            float tot_amt = 0;
            // A discount larger than the amount gives a negative taxable value; nothing clamps it.
            tot_amt=amt-disc_amt;
            String sp1= String.format("%.2f",tot_amt);
            txt_taxable.setText(String.valueOf(sp1));

            float disc_per_cal=0;
            // amt is 0 when qty or rate is 0, and the percentage is then shown as 0.
            disc_per_cal=amt!=0?(disc_amt*100)/amt:0;
            String disc= String.format("%.2f",disc_per_cal);
            et_disc_per.setText(""+ disc);

            //igst
            float igst_per_cal=0;
            // Tax percentages are relative to the taxable value, not the gross amount. With a
            // taxable value of 0 they show 0.00 instead of dividing by zero.
            igst_per_cal=tot_amt!=0?(igst_amt*100)/(tot_amt):0;
            String igst= String.format("%.2f",igst_per_cal);
            et_igst_per.setText(""+ igst);
            //cgst
            float cgst_per_cal=0;
            cgst_per_cal=tot_amt!=0?(cgst_amt*100)/(tot_amt):0;
            String cgst= String.format("%.2f",cgst_per_cal);
            et_cgst_per.setText(""+ cgst);
            //sgst
            float sgst_per_cal=0;
            sgst_per_cal=tot_amt!=0?(sgst_amt*100)/(tot_amt):0;
            String sgst= String.format("%.2f",sgst_per_cal);
            et_sgst_per.setText(""+ sgst);
            //tot amt
            float total= 0;
            // The other charge is added after tax and is not part of the taxable value.
            total=tot_amt+igst_amt+cgst_amt+sgst_amt+other_per;
            String val5 = String.format("%.2f",total);
            txt_total.setText(String.valueOf(val5));
        }
    }

    /**
     * Requests the product's purchase rate, unit and default discount. Unlike get_stock, the URL
     * carries only prod_id, with no hotel or store.
     */
    private void get_prod_details_transfer() {
        String settlm_url = "http://" + splash.ip_address + "/get_product_details.php?prod_id=" + prod_id;
        JsonReadTask_for_prod task = new JsonReadTask_for_prod();
        task.execute(settlm_url);
    }

    private class JsonReadTask_for_prod extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen waits until onPostExecute dismisses
            // it. That also happens after a failed request, because doInBackground catches its own
            // errors.
            pDialog3 = new ProgressDialog(prod_details_transfer.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected void onPostExecute(String result) {
            pDialog3.dismiss();
            ListDrawer_for_prod();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient1 = new DefaultHttpClient();
            HttpPost httppost1 = new HttpPost(params[0]);
            try {
                HttpResponse response1 = httpclient1.execute(httppost1);
                // On failure jsonResultmed keeps its previous value, so ListDrawer_for_prod either
                // parses stale text or logs a JSONException.
                jsonResultmed = inputStreamToString(
                        response1.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient1.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line joining as the stock task's reader: line breaks are dropped and read errors
         * return the partial text.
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
    }

    /**
     * Fills rate, unit and discount from the server. txt_rate is set before et_rate so the rate
     * watcher sees equal values and hides the server-rate label. Setting et_rate and et_disc_amt
     * reruns cal_amount. An unparseable response is only logged and leaves the fields as they
     * were.
     */
    private void ListDrawer_for_prod() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONObject jsonChildNode;
            // Each element overwrites the fields, so the last element's rate, unit and discount
            // are the ones shown.
            for (int i = 0; i < jsonMainNode.length(); i++) {
                jsonChildNode = jsonMainNode.getJSONObject(i);
                str_prod_rate= jsonChildNode.optString("PurchaseRate");
                str_prod_unit= jsonChildNode.optString("Unit");
                str_prod_disc= jsonChildNode.optString("ProductDiscount");
                txt_rate.setText(str_prod_rate);
                et_rate.setText(str_prod_rate);
                txt_unit.setText(str_prod_unit);
                et_disc_amt.setText(str_prod_disc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
