/*
 * Form screen for entering or editing one purchased product line: quantity, rate, discount,
 * igst/cgst/sgst, other charges and a destination store, with totals recomputed as the user types.
 * onCreate wires the views and listeners, then starts two background HTTP fetches: one for the
 * product's rate, unit and discount, and one for the store list. When the store list arrives in
 * "modify" mode, the saved row is loaded from the local m_purchase_prod table. Edits to quantity,
 * rate or any amount field run cal_amount, while leaving a percent field turns it into the
 * matching amount, which then triggers cal_amount. The button saves through DatabaseHelper and,
 * when the returned row result is positive, opens recipe_form with the supplier and bill extras.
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
 * State is shared through fields between the UI callbacks and the two AsyncTasks. Each task writes
 * its raw response body into jsonResultmed or jsonResult7, and the matching parse method reads it
 * back on the main thread in onPostExecute.
 */
public class prod_details_raw extends AppCompatActivity {
    /**
     * txt_amount holds qty × rate, txt_taxable holds that minus the discount amount, and txt_total
     * holds the final sum. cal_amount and the local load write them, and the click handler reads
     * them back as strings when saving.
     */
    TextView txt_taxable,txt_amount,txt_unit,txt_total;
    /**
     * The amount fields drive the arithmetic: they are watched and feed cal_amount. The percent
     * fields are rewritten from the amounts and only act when they lose focus.
     */
    EditText et_other,et_sgst_amt,et_sgst_per,et_cgst_amt,et_cgst_per,et_igst_amt,et_igst_per,et_disc_amt,et_disc_per,et_qty,et_rate,et_prod_nm;
    Toolbar toolbar;
    /**
     * Stays null until the store response is parsed, and get_prod_Details_local reads it. For that
     * reason the local load is started only from the store parser.
     */
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Copied from the launching Intent. supp_id, supp_name and bill_no are passed back unchanged
     * to recipe_form, and purch_id becomes its rec_id in modify mode. action_type must be non-null
     * because onCreate calls equals on it.
     */
    String bill_no="",supp_name="",supp_id="",purch_id="",action_type="";
    Button btn_add;
    DatabaseHelper db;
    Spinner spn_stores;
    /**
     * Set by the spinner's selection listener. Both start empty and are saved as they are if no
     * selection event has fired.
     */
    String  sel_store_id="",store_nm="";
    /**
     * StoreName and StorId are overwritten for each parsed store row, so only the last row's
     * values remain in them.
     */
    String StoreName="",StorId="", jsonResult7="";
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    /**
     * The str_prod_* fields keep the last product values parsed from the server. jsonResultmed
     * holds the raw product response body.
     */
    String str_prod_disc = "", str_prod_unit = "", str_prod_rate = "", jsonResultmed = "", prod_id = "", prod_nm = "";
    /**
     * Shown only while the product-details request runs.
     */
    ProgressDialog pDialog3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_details_raw);

        // getStringExtra returns null for any missing extra, so every one of these may be null.
        Intent myintent = getIntent(); // gets the previously created intent
        prod_id = myintent.getStringExtra("prod_id");
        prod_nm = myintent.getStringExtra("prod_nm");
        action_type = myintent.getStringExtra("type");
        purch_id = myintent.getStringExtra("purch_id");
        supp_id =  myintent.getStringExtra("supp_id");
        supp_name =  myintent.getStringExtra("supp_name");
        bill_no =  myintent.getStringExtra("bill_no");

        et_prod_nm=findViewById(R.id.et_prod_nm);
        // The name field is editable, and saving reads the field rather than the extra, so the
        // user's edit is what gets stored.
        et_prod_nm.setText(prod_nm);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        btn_add=(Button)findViewById(R.id.btn_add);
        // Only the exact value "new" gives "Add"; any other non-null type gives "Modify". The
        // click handler later branches on this button label, not on action_type.
        if(action_type.equals("new")){
            btn_add.setText("Add");
        }
        else{
            btn_add.setText("Modify");
        }

        spn_stores = (Spinner) findViewById(R.id.spn_stores);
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
        // Focus starts on quantity, because cal_amount does nothing until both quantity and rate
        // are present.
        et_qty.requestFocus();

        txt_taxable=(TextView)findViewById(R.id.txt_taxable);
        txt_amount=(TextView)findViewById(R.id.txt_amount);
        txt_total=(TextView)findViewById(R.id.txt_total);
        txt_unit=(TextView)findViewById(R.id.txt_unit);

        // Up navigation just finishes this activity without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag must hold integer text, or parseInt throws NumberFormatException. The
                // round trip through int normalises the id, so a tag of "007" is stored as "7".
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                int selid = Integer.parseInt(swt.tag.toString());
                store_nm = swt.string;
                sel_store_id=Integer.toString(selid);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // trim makes whitespace-only input count as empty, so nothing is saved without a
                // quantity.
                if(et_qty.getText().toString().trim().equals("")){
                    // The toast is created with empty text, then given its message and centred on
                    // screen.
                    Toast toast1 = Toast.makeText(prod_details_raw.this, "", Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast1.setText("Please Enter Quantity");
                    toast1.show();
                }else{
                    // Moving focus here makes any percent field that currently has focus lose it.
                    // Its focus listener then writes the derived amount, and that amount field's
                    // watcher runs cal_amount, so taxable and total are refreshed before they are
                    // read below.
                    et_other.requestFocus();

                    // Branches on the label set in onCreate, so "Add" inserts a new row and any
                    // other label runs the modify path.
                    if(btn_add.getText().toString().trim().equals("Add")){
                        db=new DatabaseHelper(prod_details_raw.this);
                        String prod_id = prod_details_raw.this.prod_id;
                        String prod_nm = et_prod_nm.getText().toString().trim();
                        String prod_qty = et_qty.getText().toString().trim();
                        String rate = et_rate.getText().toString().trim();
                        String disc_per = et_disc_per.getText().toString().trim();
                        String disc_amount = et_disc_amt.getText().toString().trim();
                        String taxable_amount = txt_taxable.getText().toString().trim();
                        String amount = txt_amount.getText().toString().trim();
                        String igst_per =  et_igst_per.getText().toString().trim();
                        String igst_amt =  et_igst_amt.getText().toString().trim();
                        String cgst_per =  et_cgst_per.getText().toString().trim();
                        String cgst_amt =  et_cgst_amt.getText().toString().trim();
                        String sgst_per =  et_sgst_per.getText().toString().trim();
                        String sgst_amt =  et_sgst_amt.getText().toString().trim();
                        String other_amt =  et_other.getText().toString().trim();
                        String total_amount = txt_total.getText().toString().trim();
                        String unit = txt_unit.getText().toString().trim();

                        // All values are passed as trimmed display strings, including the
                        // formatted totals, followed by the selected store id and name. Only a
                        // result above zero leads on to recipe_form.
                        long result=db.insert_prod(prod_id,prod_nm,prod_qty,rate,amount,disc_per,disc_amount,taxable_amount,igst_per,igst_amt,cgst_per,cgst_amt,sgst_per,sgst_amt,other_amt,total_amount,unit,sel_store_id,store_nm);
                        if(result>0)
                        {
                            // The add path sends rec_id "0" and type "new". The modify branch
                            // below sends purch_id and "modify" instead.
                            Intent intent = new Intent(prod_details_raw.this, recipe_form.class);
                            intent.putExtra("delete_prod", "0");
                            intent.putExtra("rec_id", "0");
                            intent.putExtra("type", "new");
                            intent.putExtra("supp_id", supp_id);
                            intent.putExtra("supp_name",supp_name);
                            intent.putExtra("bill_no",bill_no);
                            intent.putExtra("from", "master");
                            // CLEAR_TOP finishes the activities stacked above an existing
                            // recipe_form in the task, this one included. That is how the form
                            // closes after a successful save, since finish is not called here.
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }else{
                        // Reads the same fields as the add branch, but stores them through
                        // insert_prod_modified_raw.
                        db=new DatabaseHelper(prod_details_raw.this);
                        String prod_id = prod_details_raw.this.prod_id;
                        String prod_nm = et_prod_nm.getText().toString().trim();
                        String prod_qty = et_qty.getText().toString().trim();
                        String rate = et_rate.getText().toString().trim();
                        String disc_per = et_disc_per.getText().toString().trim();
                        String disc_amount = et_disc_amt.getText().toString().trim();
                        String taxable_amount = txt_taxable.getText().toString().trim();
                        String amount = txt_amount.getText().toString().trim();
                        String igst_per =  et_igst_per.getText().toString().trim();
                        String igst_amt =  et_igst_amt.getText().toString().trim();
                        String cgst_per =  et_cgst_per.getText().toString().trim();
                        String cgst_amt =  et_cgst_amt.getText().toString().trim();
                        String sgst_per =  et_sgst_per.getText().toString().trim();
                        String sgst_amt =  et_sgst_amt.getText().toString().trim();
                        String other_amt =  et_other.getText().toString().trim();
                        String total_amount = txt_total.getText().toString().trim();
                        String unit = txt_unit.getText().toString().trim();

                        // The modify path also requires a result above zero before it navigates.
                        // Otherwise the screen stays open with no message.
                        long result=db.insert_prod_modified_raw(prod_id,prod_nm,prod_qty,rate,amount,disc_per,disc_amount,taxable_amount,igst_per,igst_amt,cgst_per,cgst_amt,sgst_per,sgst_amt,other_amt,total_amount,unit,sel_store_id,store_nm);

                        if(result>0)
                        {
                            Intent intent = new Intent(prod_details_raw.this, recipe_form.class);
                            intent.putExtra("delete_prod", "0");
                            intent.putExtra("rec_id", purch_id);
                            intent.putExtra("type", "modify");
                            intent.putExtra("supp_id", supp_id);
                            intent.putExtra("supp_name",supp_name);
                            intent.putExtra("bill_no",bill_no);
                            intent.putExtra("from", "master");
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Only afterTextChanged does work, so every change to quantity, whether typed or set in
        // code, reruns cal_amount.
        et_qty.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Rate changes also come from the product response and the local load, and those recompute
        // the totals in the same way.
        et_rate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // The discount and tax amount watchers mean that setText calls from the focus listeners
        // and the loaders recompute too. cal_amount never writes these amount fields, so the
        // watchers cannot loop.
        et_disc_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        et_igst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        et_cgst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        et_sgst_amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Other charges are added to the total unchanged, with no percentage counterpart.
        et_other.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                cal_amount();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        // Runs only on focus loss: amount = taxable × percent / 100, using the current
        // txt_taxable. For example, taxable 1000.00 and 18 give 180.00. Writing et_igst_amt fires
        // its watcher, and cal_amount rewrites the percent as 180 × 100 / 1000 = 18.00. Text that
        // does not parse counts as 0, which gives "0.00".
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    float per_val5= 0;
                    try {
                        per_val5 = Float.parseFloat(et_igst_per.getText().toString().trim());
                    }
                    catch(Exception e){

                    }
                    float taxable = 0;
                    try {
                        taxable = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){

                    }

                    float amt =taxable*per_val5/100;
                    String val1 = String.format("%.2f",amt);
                    et_igst_amt.setText(val1);

                }
            }
        });

        // Same conversion as igst, for example taxable 90.00 and 5 give 4.50 in et_cgst_amt, then
        // cal_amount re-derives the percent.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    float per_val5= 0;
                    try {
                        per_val5 = Float.parseFloat(et_cgst_per.getText().toString().trim());
                    }
                    catch(Exception e){

                    }
                    float taxable = 0;
                    try {
                        taxable = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){

                    }

                    float amt =taxable*per_val5/100;
                    String val1 = String.format("%.2f",amt);
                    et_cgst_amt.setText(val1);

                }
            }
        });

        // Same conversion for sgst, written into et_sgst_amt so that its watcher refreshes the
        // total.
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    float per_val5= 0;
                    try {
                        per_val5 = Float.parseFloat(et_sgst_per.getText().toString().trim());
                    }
                    catch(Exception e){

                    }
                    float taxable = 0;
                    try {
                        taxable = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }
                    catch(Exception e){

                    }

                    float amt =taxable*per_val5/100;
                    String val1 = String.format("%.2f",amt);
                    et_sgst_amt.setText(val1);

                }
            }
        });

        // Uses txt_amount, the pre-discount subtotal, rather than taxable. For example, 100.00 at
        // 10 gives 10.00. cal_amount then lowers taxable to 90.00 and recomputes the tax
        // percentages from the unchanged tax amounts, so the tax percentages shift while the tax
        // amounts stay fixed.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    float per_val5= 0;
                    try {
                        per_val5 = Float.parseFloat(et_disc_per.getText().toString().trim());
                    }
                    catch(Exception e){

                    }
                    float taxable = 0;
                    try {
                        taxable = Float.parseFloat(txt_amount.getText().toString().trim());
                    }
                    catch(Exception e){

                    }

                    float amt =taxable*per_val5/100;
                    String val1 = String.format("%.2f",amt);
                    et_disc_amt.setText(val1);

                }
            }
        });

    // Both requests start at once, and they can complete in either order. In modify mode,
    // whichever runs last of the product response and the local load sets the rate, unit and
    // discount fields.
    get_prod_Details();
    get_store_List();

    }

    public void get_store_List(){

        // Clearing first keeps a repeated call from appending duplicate stores.
        store_list.clear();
        // A missing hotel_id becomes an empty query value.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The query string is built into the URL, and the task sends it as a POST with no body.
        String serv_path = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotel_id;
        new prod_details_raw.JsonReadTask_for_settl_List().execute(serv_path);
    }

    /**
     * Parses jsonResult7 into StringWithTag items, with the name as the string and StorId as the
     * tag, then binds them to the spinner.
     */
    public void ListDrwaer_for_settlment_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int count = jsonMainNode.length();

            // An empty result still binds an adapter, so adap3 is non-null for the local load that
            // may follow.
            if (count == 0) {
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    // The third constructor argument is always empty here.
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            }

            // The local load comes after the adapter is set, because it selects the saved store by
            // searching adap3.
            if(action_type.equals("modify")){
                get_prod_Details_local();
            }
        } catch (JSONException e) {

        }
    }

    public void get_prod_Details_local(){
        // The row is looked up with menu_id equal to this product's prod_id.
        String select_query="SELECT * FROM m_purchase_prod WHERE menu_id=?";
        DatabaseHelper dbH = new DatabaseHelper(prod_details_raw.this);
        SQLiteDatabase database1 = dbH.getWritableDatabase();
        Cursor cursor=database1.rawQuery(select_query, new String[]{String.valueOf(prod_id)});
        // Each matching row overwrites the fields, so with duplicates the last row wins.
        if (cursor.moveToFirst()) {
            do {
                String menu_nm = cursor.getString(cursor.getColumnIndex("menu_name"));
                // Quantity and rate are read as floats, so a stored 2 appears as "2.0" in the
                // field.
                float menu_qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                float menu_rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                String menu_unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                String menu_amount = cursor.getString(cursor.getColumnIndex("menu_amount"));
                String disc_per = cursor.getString(cursor.getColumnIndex("disc_per"));
                String discount_amt = cursor.getString(cursor.getColumnIndex("disc_amount"));
                String taxable_amt = cursor.getString(cursor.getColumnIndex("taxable_amount"));
                String igst_per = cursor.getString(cursor.getColumnIndex("igst_per"));
                String cgst_per = cursor.getString(cursor.getColumnIndex("cgst_per"));
                String sgst_per = cursor.getString(cursor.getColumnIndex("sgst_per"));
                String igst_amt = cursor.getString(cursor.getColumnIndex("igst_amount"));
                String cgst_amt = cursor.getString(cursor.getColumnIndex("cgst_amount"));
                String sgst_amt = cursor.getString(cursor.getColumnIndex("sgst_amount"));
                String other_amt = cursor.getString(cursor.getColumnIndex("other_amount"));
                String total_amt = cursor.getString(cursor.getColumnIndex("total_amount"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name"));

                // Each setText on a watched field reruns cal_amount. Because et_other is set last,
                // the final amount, taxable, total and percentages are recomputed from qty, rate
                // and the amount fields, and the stored amount and taxable values show only until
                // then.
                et_qty.setText(""+menu_qty);
                et_rate.setText(""+menu_rate);
                txt_unit.setText(""+menu_unit);
                txt_amount.setText(""+menu_amount);
                et_disc_amt.setText(""+discount_amt);
                txt_taxable.setText(""+taxable_amt);
                et_igst_amt.setText(""+igst_amt);
                et_cgst_amt.setText(""+cgst_amt);
                et_sgst_amt.setText(""+sgst_amt);
                et_other.setText(""+other_amt);

                // Compares the trimmed saved store name with each adapter item's toString(). If
                // nothing matches, the spinner keeps its current selection.
                if (adap3.getCount() > 0) {
                    for (int i = 0; i < adap3.getCount(); i++) {
                        String item = adap3.getItem(i).toString();
                        if (store_name.trim().equals(item)) {
                            spn_stores.setSelection(i);
                            break;
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        // The cursor is closed before its database.
        cursor.close();
        database1.close();
    }

    /**
     * Recomputes the derived figures from the current field text. Amounts are taken as given, and
     * percentages are back-calculated from them.
     */
    public void cal_amount(){

        String str_qty=et_qty.getText().toString().trim();
        String str_rate=et_rate.getText().toString().trim();
        String str_disc_per=et_disc_per.getText().toString().trim();
        String str_disc_amt=et_disc_amt.getText().toString().trim();
        String str_igst_per=et_igst_per.getText().toString().trim();
        String str_igst_amt=et_igst_amt.getText().toString().trim();
        String str_cgst_per=et_cgst_per.getText().toString().trim();
        String str_cgst_amt=et_cgst_amt.getText().toString().trim();
        String str_sgst_per=et_sgst_per.getText().toString().trim();
        String str_sgst_amt=et_sgst_amt.getText().toString().trim();
        String str_other=et_other.getText().toString().trim();

        // Without both quantity and rate nothing is written, and the previous figures stay on
        // screen.
        if(!str_qty.equals("") && !str_rate.equals(""))
        {
            float qty_val1 = 0, rate_val2 = 0, per_val3 = 0, amt_val4 = 0, per_val5 = 0, amt_val6 = 0, per_val7 = 0, amt_val8 = 0, per_val9 = 0, amt_val10 = 0, other_val = 0, subtotal_val = 0, taxable_val = 0, final_val = 0;

            // Each empty or unparseable value becomes 0 because the exception is swallowed.
            try {
                qty_val1 = Float.valueOf(str_qty);
            } catch (Exception e) {
            }

            try {
                per_val3 = Float.valueOf(str_disc_per);
            } catch (Exception e) {
            }

            try {
                amt_val4 = Float.valueOf(str_disc_amt);
            } catch (Exception e) {
            }

            try {
                per_val5 = Float.valueOf(str_igst_per);
            } catch (Exception e) {
            }

            try {
                amt_val6 = Float.valueOf(str_igst_amt);
            } catch (Exception e) {
            }

            try {
                per_val7 = Float.valueOf(str_cgst_per);
            } catch (Exception e) {
            }

            try {
                amt_val8 = Float.valueOf(str_cgst_amt);
            } catch (Exception e) {
            }

            try {
                per_val9 = Float.valueOf(str_sgst_per);
            } catch (Exception e) {
            }

            try {
                amt_val10 = Float.valueOf(str_sgst_amt);
            } catch (Exception e) {
            }

            try {
                other_val = Float.valueOf(str_other);
            } catch (Exception e) {
            }

            try {
                rate_val2 = Float.valueOf(str_rate);
            } catch (Exception e) {
            }

            // For example, qty 2 and rate 50 give 100.00. A discount of 10 then gives taxable
            // 90.00.
            subtotal_val = qty_val1 * rate_val2;
            String val = String.format("%.2f", subtotal_val);
            txt_amount.setText(String.valueOf(val));

            taxable_val = subtotal_val - amt_val4;
            String val1 = String.format("%.2f", taxable_val);
            txt_taxable.setText(String.valueOf(val1));

            // A zero subtotal gives 0 rather than dividing by zero. With the example above, 10 ×
            // 100 / 100 = 10.00.
            float disc_per_new = subtotal_val != 0 ? amt_val4 * 100 / subtotal_val : 0;
            String val13 = String.format("%.2f", disc_per_new);
            et_disc_per.setText("" + val13);

            // The same guard applies to taxable. For example, cgst and sgst amounts of 4.50 on
            // 90.00 each become 5.00.
            float igst_per_new = taxable_val != 0 ? amt_val6 * 100 / taxable_val : 0;
            String val3 = String.format("%.2f", igst_per_new);
            et_igst_per.setText("" + val3);

            float cgst_per_new = taxable_val != 0 ? amt_val8 * 100 / taxable_val : 0;
            String val11 = String.format("%.2f", cgst_per_new);
            et_cgst_per.setText("" + val11);

            float sgst_per_new = taxable_val != 0 ? amt_val10 * 100 / taxable_val : 0;
            String val16 = String.format("%.2f", sgst_per_new);
            et_sgst_per.setText("" + val16);

            // The discount is already inside taxable_val, so only tax and other charges are added.
            // In the example, 90 + 4.5 + 4.5 = 99.00.
            final_val = taxable_val + amt_val6 + amt_val8 + amt_val10 + other_val;
            String val12 = String.format("%.2f", final_val);

            txt_total.setText(String.valueOf(val12));
        }
    }

    private void get_prod_Details() {
        // prod_id comes straight from the Intent extra and is appended unencoded.
        String serv_path = "http://" + splash.ip_address + "/get_product_details2.php?prod_id="+prod_id;
        new prod_details_raw.JsonReadTask_for_prod().execute(serv_path);
    }

    private class JsonReadTask_for_prod extends AsyncTask<String, Void, String> {

        /**
         * The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(prod_details_raw.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The result argument is always null; the body is read from jsonResultmed instead.
            pDialog3.dismiss();
            ListDrawer_for_prod();

        }

        @Override
        protected String doInBackground(String... params) {
            // A failed request only prints the stack trace and leaves jsonResultmed at its
            // previous value, initially "". The parser then hits a JSONException and prints it.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * readLine drops line terminators, and the lines are joined with no separator, which
         * leaves JSON text unchanged in meaning.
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

            }
            return answer;
        }
    }

    /**
     * Each array element overwrites the three fields, so the last element wins. Setting rate and
     * discount amount triggers cal_amount through their watchers.
     */
    private void ListDrawer_for_prod() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                str_prod_rate = jsonChildNode.optString("PurchaseRate");
                str_prod_unit = jsonChildNode.optString("Unit");
                str_prod_disc = jsonChildNode.optString("ProductDiscount");
                et_rate.setText(str_prod_rate);
                txt_unit.setText(str_prod_unit);
                et_disc_amt.setText(str_prod_disc);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads the store list with no progress dialog, storing the body in jsonResult7 for
     * ListDrwaer_for_settlment_list.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // The result argument is always null here too; the parser reads jsonResult7.
            ListDrwaer_for_settlment_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same line joining as the product task, returning the concatenated body.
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

            }
            return answer;
        }


    }
}
