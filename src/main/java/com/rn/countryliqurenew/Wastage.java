/*
 * Runs a screen for entering or modifying a wastage record. The record has a header (an employee
 * picked by autocomplete, a bill number, a date and a reference number) and item lines, each
 * holding a product, a quantity, a rate, an amount and a store. Most server calls are AsyncTasks
 * that store the raw JSON text in a field; their onPostExecute then calls a matching parser, which
 * fills adapters, views or the local DatabaseHelper. onCreate wires the listeners and loads the
 * store list; in modify mode it also chains the detail, store and item requests for
 * rc_purchase_id. Added items go to db tagged "wastage". Save and Modify post the header, then ask
 * db to upload the "wastage" items.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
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
 * Activity behind the wastage form. Its fields are shared by button handlers, background tasks and
 * JSON parsers, so most values move between methods through fields rather than through parameters
 * or return values.
 */
public class Wastage extends AppCompatActivity {
    Button btn_reg_cls,btn_add_store,btn_add_supp,btn_add_product,btn_save,btn_add,btn_modify;
    TableLayout tbl_m_grps, tbl_m_grp_deleted;
    /**
     * Static, and rebuilt by init with one header row. Save and Modify read a child count of 1 as
     * "header only, no item rows".
     */
    static TableLayout tbl_products;
    AlertDialog m_grp_dailog;
    Spinner spn_stores;
    /**
     * Set in the product box's beforeTextChanged and read in its afterTextChanged. It is true when
     * the pending edit removes more characters than it inserts.
     */
    private boolean isBackspaceClicked;
    /**
     * Same deletion flag as isBackspaceClicked, kept separately for the employee/supplier box.
     */
    private boolean isBackspaceClicked_supp;
    AutoCompleteTextView et_store_nm,et_supplier_name,et_prod_name;
    static EditText  et_bill_nm,et_qty,et_free_qty,et_rate,et_amount,
            et_sub_tot,et_disc_per,et_disc_amt,et_trade_discount_amt,et_vat,
            et_vat_amt,et_other_amt,et_freight,et_grand_total_amt,et_taxable_amt,
            et_igst_per,et_igst_amt,et_cgst_per,et_cgst_amt,et_sgst_per,et_sgst_amt,et_round_off_amt;
    /**
     * txt_product_id and txt_supplier_id hold the ids taken from an autocomplete pick. An empty id
     * means no valid pick, and btn_add then refuses to add the item.
     */
    static TextView refno,purch_date,unit,txt_product_id,txt_supplier_id;
    TextView txt_form_cap;
    /**
     * Holds the dialog that onCreateDialog builds for id 999.
     */
    DatePickerDialog datepick = null;
    ProgressDialog pDialog2,pDialog3;
    /**
     * Posts the wastage header (invoice number, employee id, date, subtotal, reference number,
     * hotel, user, db_action and PurchaseId) to path10 using service.ServerData. The header values
     * come from fields that the Save or Modify handler copies out of the views just before it
     * starts this task.
     */
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh map is built on every run, so values from an earlier submit are not carried
            // over.
            postDataParams = new HashMap<String, String>();
            // Hotel and user ids are read from the shared login preferences when the task runs,
            // not when the activity is created.
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            // The key "EmpId" carries SupplierId, which the click handler took from
            // txt_supplier_id.
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            // db_action is "save" or "modify", depending on which button started the task.
            postDataParams.put("db_action", db_action);
            // PurchaseId is the purchase_id extra of the launching intent, the same value used to
            // load the record in modify mode.
            postDataParams.put("PurchaseId", rc_purchase_id);
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before it is parsed as JSON, so encoded characters in
                // it are restored first.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // The server's integer "success" value is also kept as purchase_id. For example, a
                // reply of {"success":57} leaves success 57 and purchase_id "57".
                success = json.getInt("success");
                purchase_id=String.valueOf(success);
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
            // Runs on the UI thread after every post, whatever success was, and asks db to upload
            // the locally stored items tagged "wastage".
            db.getAll_purchase_items_upload_to_server_stock("wastage");
        }
    }
    /**
     * Posts a single product line to path11. The line is built from the fields ProductId, Qty,
     * Free_Qty, PurchaseRate, Amount, EntryDate, PartyNo and StoreId, which must be filled before
     * execute. The server's "success" lands in success2.
     */
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("ProductId", ProductId);
            postDataParams.put("Qty", Qty);
            postDataParams.put("Free_Qty", Free_Qty);
            postDataParams.put("PurchaseRate", PurchaseRate);
            postDataParams.put("Amount", Amount);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("PartyNo", PartyNo);
            postDataParams.put("StoreId", StoreId);
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                // success2 decides the outcome in onPostExecute. A parse failure leaves its
                // previous value, which is 0 at first.
                success2 = json2.getInt("success");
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

            // The progress dialog is closed before the result toast, so the toast is not hidden
            // behind it.
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // On a success of 1 it opens PurchaseMaster and finishes this screen. Any other value
            // keeps the form open and shows a connection message.
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent w=new Intent(Wastage.this,PurchaseMaster.class);
                startActivity(w);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Static state shared across the class. sel_store_id is set by the store spinner and sent with
     * product lookups. str_secondary_unit_applicable is set from the store response, and "1" turns
     * on the Qty 2 / Unit 2 columns and the second-quantity row.
     */
    static String purchase_id="",sel_store_id="",str_secondary_unit_applicable="";
    /**
     * unit2 shows the picked product's second unit; txt_unit and txt_unit2 label the stock
     * figures.
     */
    TextView unit2,txt_unit2,txt_unit;
    EditText et_qty_two;
    LinearLayout lay_qty_two;
    /**
     * Stock labels filled from the product pick. btn_add compares the entered quantity against
     * txt_stock_qty.
     */
    TextView txt_stock_qty,txt_stock_qty2;
    DatabaseHelper db;
    private  int year,month,day;
    private Calendar calendar;
    private HTTPURLConnection service;
    /**
     * Hold the last parsed replies of the header post (json) and the product post (json2).
     */
    private JSONObject json,json2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wastage);

        // db must exist before the deleteAll_products call below and before any listener that
        // inserts items.
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();

        // Identifies the record in modify mode. It goes into the detail and item URLs and is
        // posted as PurchaseId.
        rc_purchase_id= getIntent().getStringExtra("purchase_id");

        et_bill_nm=(EditText)findViewById(R.id.et_bill_nm);
        et_prod_name=(AutoCompleteTextView)findViewById(R.id.et_prod_name);
        et_qty=(EditText)findViewById(R.id.et_qty);
        et_free_qty=(EditText)findViewById(R.id.et_free_qty);
        et_rate=(EditText)findViewById(R.id.et_rate);
        et_amount=(EditText)findViewById(R.id.et_amount);
        et_sub_tot=(EditText) findViewById(R.id.et_sub_tot);
        lay_qty_two=(LinearLayout)findViewById(R.id.lay_qty_two);
        et_qty_two=(EditText)findViewById(R.id.et_qty_two);
        unit2=(TextView)findViewById(R.id.unit2);
        txt_stock_qty=(TextView)findViewById(R.id.txt_stock_qty);
        txt_stock_qty2=(TextView)findViewById(R.id.txt_stock_qty2);
        txt_unit2=(TextView)findViewById(R.id.txt_unit2);
        txt_unit=(TextView)findViewById(R.id.txt_unit);

        et_supplier_name=(AutoCompleteTextView)findViewById(R.id.et_supplier_name);
        refno=(TextView)findViewById(R.id.refno);
        purch_date=(TextView)findViewById(R.id.purch_date);
        unit=(TextView)findViewById(R.id.unit);
        txt_form_cap=(TextView)findViewById(R.id.txt_form_cap);
        txt_product_id=(TextView)findViewById(R.id.txt_product_id);
        txt_supplier_id=(TextView)findViewById(R.id.txt_supplier_id);
        spn_stores=(Spinner) findViewById(R.id.spn_stores);
        btn_add_store=(Button)findViewById(R.id.btn_add_store);
        btn_add_supp=(Button)findViewById(R.id.btn_add_supp);
        btn_add_product=(Button)findViewById(R.id.btn_add_product);
        btn_add=(Button)findViewById(R.id.btn_add);
        btn_modify=(Button)findViewById(R.id.btn_modify);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup that adds a new store.
                alert_store();
            }
        });
        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "purchase" marker is committed to preferences before SupplierMaster_exp
                // starts, so that activity can read it at once; it is also passed as the from_flg
                // extra.
                splash.loginPrefsEditor.putString("supplier_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent w = new Intent(getApplicationContext(), SupplierMaster_exp.class);
                w.putExtra("from_flg", "purchase");
                startActivity(w);
            }
        });
        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the supplier button: mark "product_from" in preferences, commit,
                // then open menu_form.
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent w = new Intent(getApplicationContext(), menu_form.class);
                startActivity(w);
            }
        });


        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        tbl_products=(TableLayout)findViewById(R.id.tbl_products);

        // The subtotal starts at "0" and is replaced by the server value in modify mode.
        et_sub_tot.setText("0");

        /* get current year, month and day */
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1 for display. flag is still empty here, so
        // showDate takes its else branch.
        showDate(year, month + 1, day);

        // Called before this screen inserts any item, and ahead of the modify-mode item download
        // that refills db.
        db.deleteAll_products();
        /**
         *  click event for set purchase date
         * */
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must be set before the picker opens, because showDate checks it when a date
                // is chosen.
                flag = "purchase";
                setDate(v);
            }
        });


        /**
         *  click event for register form close
         * */
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /* For Supplier Auto Complete*/
        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Android passes beforeTextChanged(s, start, countReplaced, newLength), so the
                // parameters here named before and count hold the replaced length and the new
                // length. The test is true when text is being removed, e.g. replacing 1 character
                // with 0.
                if(count < before){
                    isBackspaceClicked_supp=true;
                }else{
                    isBackspaceClicked_supp=false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-shrinking edit starts a server lookup with the trimmed text. A deletion
                // clears the employee id instead, so an edited name cannot keep an id chosen for
                // another name.
                if(!isBackspaceClicked_supp){
                    final String med_str = et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(med_str);}
                else{
                    txt_supplier_id.setText("");
                }
            }
        });


        /* For Product Auto Complete*/
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Same shrink test as the employee box: true when fewer characters are inserted
                // than removed.
                if(count < before){
                    isBackspaceClicked=true;
                }else{
                    isBackspaceClicked=false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Typing or pasting starts a product lookup for the current text, limited to the
                // selected store.
                if(!isBackspaceClicked){
                    final String med_str = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(med_str);}
                else{
                    // Deleting text drops the picked product, its id and every value derived from
                    // the pick, so btn_add's product check fails until a product is picked again.
                    txt_product_id.setText("");
                    et_qty.setText("");
                    et_qty_two.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_qty_two.setText("");
                    unit.setText("");
                    unit2.setText("");
                }
            }
        });


        /**
         *  item selection listener for store list
         * */
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's tag must be a numeric string. It is parsed to int and
                // written back as sel_store_id, while the visible name goes to store_nm, which is
                // saved with each added item.
                StringWithTag s1 = (StringWithTag) parent.getItemAtPosition(position);
                int stor_id = Integer.parseInt(s1.tag.toString());
                store_nm = s1.string;
                sel_store_id = Integer.toString(stor_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        /**
         *  click event for Add Button
         * */
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_qnt= et_qty.getText().toString().trim();
                // An empty quantity counts as 0 here. The value is compared with the stock figure
                // further down.
                float current_qnty=str_qnt.equals("") ? 0 : Float.parseFloat(et_qty.getText().toString().trim());
                String str_pre_qnt= txt_stock_qty.getText().toString().trim();
                // An empty stock label also counts as 0, so any positive quantity then fails the
                // stock check.
                float previous_qnty=str_pre_qnt.equals("") ? 0 : Float.parseFloat(txt_stock_qty.getText().toString().trim());

                // Checks run in order: employee, product, quantity, rate, amount, stock. The first
                // failure shows a centred toast (or an error) and moves focus to that field; later
                // checks do not run.
                if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
                else if (et_prod_name.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));

                    toast.show();
                    et_prod_name.requestFocus();
                }

                else if(et_qty.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));

                    toast.show();
                    et_qty.requestFocus();
                }
                else if(et_rate.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));

                    toast.show();
                    et_rate.requestFocus();
                }
                else if(et_amount.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));

                    toast.show();
                    et_amount.requestFocus();
                }
                else if(previous_qnty < current_qnty){
                    et_qty.setError("Stock Not Available");
                    et_qty.requestFocus();
                    et_qty.selectAll();
                }

                else{
                    // Every value is copied into fields before the insert. The reference number is
                    // fixed at "1" for items added here.
                    pdate = purch_date.getText().toString().trim();
                    ref_no = "1";
                    product_name = et_prod_name.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    bill_amt = et_amount.getText().toString().trim();
                    free_qty = et_free_qty.getText().toString().trim();
                    quanty = et_qty.getText().toString().trim();
                    p_rate = et_rate.getText().toString().trim();
                    unitp = unit.getText().toString().trim();
                    unitp2 = unit2.getText().toString().trim();
                    String prod_id = txt_product_id.getText().toString().trim();
                    qty2=et_qty_two.getText().toString().trim();
                    str_unit2=unit2.getText().toString().trim();

                    // The item is handed to db with type "wastage", the current sel_store_id and
                    // the second quantity and unit. The two empty strings are passed unchanged.
                    db.insert_stock_item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm, "wastage", sel_store_id, "", "", qty2, unitp2);
                    // Clearing et_prod_name fires its TextWatcher as a deletion, which also wipes
                    // txt_product_id and the unit labels, leaving the form ready for the next
                    // product.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_prod_name.setText("");
                    et_qty_two.setText("");
                    et_prod_name.requestFocus();}

            }
        });

        /* click event for Modify Button */

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header values are copied into the posted fields before validation, so
                // PostDataTOServer_save_purchase always reads what is on screen at the moment of
                // the click.
                SupplierId= txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                PurchaseDate=purch_date.getText().toString().trim();
                Subtotal=et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();

                // Bill number, then name, then at least one item row; the first missing one gets
                // an inline error and focus.
                if(et_bill_nm.getText().toString().trim().equals("")){
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();

                }
                else if(et_supplier_name.getText().toString().trim().equals("")){
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }
                else if(tbl_products.getChildCount() == 1){
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();

                }
                else{
                    // A new connection helper is created for each submit, then db_action tells the
                    // server to update rather than insert.
                    service = new HTTPURLConnection();
                    db_action="modify";
                    new PostDataTOServer_save_purchase().execute();}
            }
        });

        /* for calculation of amount on product item table*/

        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When rate, quantity, amount or second quantity loses focus, the amount is
                // recomputed as quantity × rate. An amount typed by hand is therefore replaced
                // once focus leaves et_amount.
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    cal_amount();
                }
            }
        });
        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    cal_amount();
                }
            }
        });
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    cal_amount();
                }
            }
        });
        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    cal_amount();
                }
            }
        });


            /**
             * click event for Save button
             */

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupplierId= txt_supplier_id.getText().toString().trim();
                    Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                    PurchaseDate=purch_date.getText().toString().trim();;
                    Subtotal=et_sub_tot.getText().toString().trim();
                    Refference_No=refno.getText().toString().trim();

                    if(et_bill_nm.getText().toString().trim().equals("")){
                        et_bill_nm.setError("Please Enter Bill Number");
                        et_bill_nm.requestFocus();

                    }
                    else if(et_supplier_name.getText().toString().trim().equals("")){
                        et_supplier_name.setError("Please Enter Supplier Name");
                        et_supplier_name.requestFocus();
                    }
                    else if(tbl_products.getChildCount() == 1){
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();

                    }
                    else{
                        // Same flow as Modify, except db_action is "save".
                        service = new HTTPURLConnection();
                        db_action="save";
                        new PostDataTOServer_save_purchase().execute();}
                }
            });
        /* Getting item from local and server database */

        get_store_spinner();


        // frg_wastage.flag_save_modify picks the mode. "modify" shows the Modify button and loads
        // the existing record; any other value starts an empty form.
        if (frg_wastage.flag_save_modify.equals("modify") ) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Wastage");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Wastage");
        }


    }

    /**
     * Multiplies quantity by rate into et_amount. It only warns when both fields are empty; if one
     * is empty or not a number, that value is taken as 0. For example, quantity "3" and rate
     * "12.5" give "37.5", and quantity "" with rate "10" gives "0.0".
     */
    public void cal_amount(){
        String str_qry= et_qty.getText().toString().trim();
        String str_rate=et_rate.getText().toString().trim();
        if(str_qry.equals("")  && str_rate.equals("")){
            Toast.makeText(Wastage.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();}
        else{
            float qnt=0,rate=0,amt=0;
            // Float.valueOf throws on empty or non-numeric text; the empty catch leaves the 0
            // default in place.
            try {qnt = Float.valueOf(str_qry);} catch (Exception e) {}
            try {rate = Float.valueOf(str_rate);} catch (Exception e) {}
            amt=qnt*rate;
            et_amount.setText(String.valueOf(amt));
        }
    }
    /* get purchase details */
    public void get_purchase_details() {
        // Starts the modify-mode chain: details, then per detail row the store list, then the item
        // lines.
        String path = "http://" + splash.ip_address + "/get_wastage_details.php?purchase_id=" + rc_purchase_id;
        new JsonReadTask_for_outlet_details().execute(path);
    }
    /**
     * Raw reply of the detail request, written on the background thread and parsed in
     * onPostExecute.
     */
    String jsonResult8 = "";
    /**
     * Shows a non-cancelable "Please wait" dialog while the record's header details download.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Wastage.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A POST with no body; the only parameter travels in the URL's query string.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole reply body is stored in jsonResult8. On an exception the field keeps
                // its earlier text, which is "" on the first call.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is not used; the parser reads jsonResult8 instead.
            return null;
        }
        /**
         * Joins the reply lines with no separator. Line breaks are dropped, which does not change
         * how the JSON parses.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // The reply is parsed first; the wait dialog is dismissed after the form has been
            // filled.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }
    /**
     * Header values of the record being edited. Save and Modify overwrite the first five with the
     * on-screen values before posting.
     */
    String  Refference_No="", Supplier_InvoiceNo="", SupplierId="", supp_name="", PurchaseDate="", Subtotal="",modif_name="",ModifiedDate="",created_name="",CreatedDate="" ;
    public  void ListDrwaer_for_outlet_details(){
        try {
            // An empty or non-JSON reply makes the constructor throw. The empty catch then skips
            // the whole method, including the item download.
            JSONObject json = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = json.optJSONArray("result");
            if(jsonMainNode.length()!=0) {
                // Each row overwrites the same fields and views, so the last row's values remain.
                // The store list is requested once per row.
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_InvoiceNo = jsonChildNode.optString("InvoiceNo");
                    SupplierId = jsonChildNode.optString("SupplierId");
                    // The id is set directly, so btn_add's employee check passes without a fresh
                    // autocomplete pick.
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonChildNode.optString("supp_name");
                    PurchaseDate = jsonChildNode.optString("PurchaseDate");
                    Subtotal = jsonChildNode.optString("Subtotal");
                    created_name= jsonChildNode.optString("name");
                    CreatedDate= jsonChildNode.optString("CreatedDate");
                    modif_name= jsonChildNode.optString("modif_name");
                    ModifiedDate= jsonChildNode.optString("ModifiedDate");
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // Setting the name fires the employee TextWatcher, which starts an employee
                    // lookup for this name.
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);
                    get_store_List();
                }
            }
            // The item lines are requested once the header views hold their values, because
            // ListDrwaer_for_prod_list reads the reference, name, id and bill number from them.
            accessWebService_for_get_all_products_list();
        } catch (JSONException e) { }
    }

    public void get_store_List() {
        // The list is emptied first, so repeated calls do not duplicate stores.
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" +hotel_id ;
        new JsonReadTask_for_settl_List().execute(path);
    }
    String jsonResult7 = "";
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResult7 on the UI thread into store_list, the spinner and the table
            // header.
            ListDrwaer_for_settlment_list();
        }
    }

    /**
     * Backing list of adap3, refilled by ListDrwaer_for_settlment_list and reused by the item
     * parser to reselect a store.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    String StorId = "", StoreName="";
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Fills store_list from "result" and reads the secondary-unit flag from "result2", then
     * rebuilds the table header. The spinner adapter is replaced only when at least one store came
     * back.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject json = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = json.optJSONArray("result");
            JSONArray jsonMainNode2 = json.optJSONArray("result2");

            // optJSONArray returns null for a missing key; only a non-empty array replaces the
            // spinner's adapter.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, (store_list));
                spn_stores.setAdapter(adap3);
            }
            if (jsonMainNode2.length() != 0) {
                // Each row of "result2" overwrites the flag, so the last row decides.
                for (int j = 0; j < jsonMainNode2.length(); j++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(j);
                    str_secondary_unit_applicable= jsonChildNode2.optString("SecondaryUnit_Applicable");
                }
            }

            // init runs after the flag is set, so the header gets the Qty 2 / Unit 2 columns when
            // it is "1".
            init();
        } catch (JSONException e) {
        }
    }
    String rc_purchase_id = "";
    public void accessWebService_for_get_all_products_list() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Only rc_purchase_id is sent to select the record's item lines.
        String path = "http://" + splash.ip_address + "/get_all_products_wastage.php?" + "purchase_id=" + rc_purchase_id;
        new JsonReadTask_for_prod_List().execute(path);
    }

    String jsonResult9 = "";
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResult9 into local item rows and reselects the store.
            ListDrwaer_for_prod_list();
        }
    }

    String prouduct_id = "", prouduct_name = "",StoreId="";
    /**
     * Stores each downloaded item line in db, tagged "wastage", in the same argument order btn_add
     * uses. The spinner is then set back to the store of the last line.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject json = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = json.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    prouduct_id = jsonChildNode.optString("prouduct_id");
                    prouduct_name = jsonChildNode.optString("prouduct_name");
                    Qty = jsonChildNode.optString("Qty");
                    unitp = jsonChildNode.optString("Unit");
                    Qty2 = jsonChildNode.optString("Qty2");
                    unitp2 = jsonChildNode.optString("Unit2");
                    Free_Qty = jsonChildNode.optString("Free_Qty");
                    PurchaseRate = jsonChildNode.optString("PurchaseRate");
                    Amount = jsonChildNode.optString("Amount");
                    store_nm= jsonChildNode.optString("store_nm");
                    // Reference, name, id and bill number come from the views, which
                    // ListDrwaer_for_outlet_details filled before starting this request.
                    String ref_no=refno.getText().toString().trim();
                    supplier_name=et_supplier_name.getText().toString().trim();
                    supplier_id=txt_supplier_id.getText().toString().trim();
                    bill_no=et_bill_nm.getText().toString().trim();
                    // The entry date is passed empty, and the store id is whatever the spinner
                    // holds right now.
                    db.insert_stock_item("", ref_no, prouduct_id, prouduct_name, supplier_name, supplier_id, bill_no, Amount, Free_Qty, Qty, PurchaseRate, unitp, store_nm, "wastage", sel_store_id, "", "", Qty2, unitp2);
                }
                // A new adapter over store_list replaces the spinner's current one before the
                // search.
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, (store_list));
                spn_stores.setAdapter(adap3);
                for (int i = 0; i < adap3.getCount(); i++) {
                    // Matches by StringWithTag's toString against store_nm. With no match the
                    // selection is left unchanged.
                    if (store_nm.trim().equals(adap3.getItem(i).toString())) {
                        spn_stores.setSelection(i);
                        break;
                    }
                }


            }
        } catch (JSONException e) {}
    }

    //////////////////////////////////////////////////( Get Store List )///////////////////////////////////////////////////////////
    private void get_store_spinner(){
        // Emptied before reloading, so a reload after saving a store does not repeat entries.
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_store_List().execute(path);
    }
    /**
     * Backing list of the spinner adapter built in ListDrwaer_for_store_list.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    String jsonResult4 = "";
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResult4 on the UI thread.
            ListDrwaer_for_store_list();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
    }
    /**
     * Same parsing as ListDrwaer_for_settlment_list, but it fills list with its own adapter. It
     * also sets the secondary-unit flag and rebuilds the table header.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject json = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = json.optJSONArray("result");
            JSONArray jsonMainNode2 = json.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }
                // A new adapter each time; adap3 and store_list are left untouched.
                ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adap);
            }

            if (jsonMainNode2.length() != 0) {
                for (int j = 0; j < jsonMainNode2.length(); j++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(j);
                    str_secondary_unit_applicable= jsonChildNode2.optString("SecondaryUnit_Applicable");
                }
            }

            init();
        } catch (JSONException e) {
        }
    }

    /**
     * Clears tbl_products and adds one bold header row: a close mark, No., Product, Qty, Unit,
     * Rate, Amount and Store, plus Qty 2 and Unit 2 when str_secondary_unit_applicable is "1".
     */
    private void init() {
        // Every existing row is removed, item rows included, not just the old header.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(this);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView tv_close=new TextView(this);
        tv_close.setText("  X");
        tv_close.setTextColor(Color.parseColor("#0f70b7"));
        tv_close.setTypeface(tv_close.getTypeface(), Typeface.BOLD);
        tv_close.setGravity(Gravity.CENTER);
        tr.addView(tv_close);
        TextView tv_sno=new TextView(this);
        tv_sno.setText("No. ");
        tv_sno.setTextColor(Color.parseColor("#000000"));
        tv_sno.setTypeface(tv_sno.getTypeface(), Typeface.BOLD);
        tv_sno.setGravity(Gravity.CENTER);
        tr.addView(tv_sno);
        TextView tv_product=new TextView(this);
        tv_product.setText("Product ");
        tv_product.setGravity(Gravity.LEFT);
        tv_product.setTextColor(Color.parseColor("#000000"));
        tv_product.setTypeface(tv_product.getTypeface(), Typeface.BOLD);
        tr.addView(tv_product);
        TextView tv_qty=new TextView(this);
        tv_qty.setText("Qty ");
        tv_qty.setGravity(Gravity.LEFT);
        tv_qty.setTextColor(Color.parseColor("#000000"));
        tv_qty.setTypeface(tv_qty.getTypeface(), Typeface.BOLD);
        tr.addView(tv_qty);
        TextView tv_unit=new TextView(this);
        tv_unit.setText("Unit ");
        tv_unit.setGravity(Gravity.LEFT);
        tv_unit.setTextColor(Color.parseColor("#000000"));
        tv_unit.setTypeface(tv_unit.getTypeface(), Typeface.BOLD);
        tr.addView(tv_unit);
        TextView tv_rate=new TextView(this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);
        tr.addView(tv_rate);
        TextView tv_amount=new TextView(this);
        tv_amount.setText("Amount ");
        tv_amount.setGravity(Gravity.LEFT);
        tv_amount.setTextColor(Color.parseColor("#000000"));
        tv_amount.setTypeface(tv_amount.getTypeface(), Typeface.BOLD);
        tr.addView(tv_amount);
        TextView tv_store=new TextView(this);
        tv_store.setText("Store ");
        tv_store.setGravity(Gravity.LEFT);
        tv_store.setTextColor(Color.parseColor("#000000"));
        tv_store.setTypeface(tv_store.getTypeface(), Typeface.BOLD);
        tr.addView(tv_store);

        // The column count follows the flag read at the time of the call. Running init before the
        // store reply arrives gives the header without the secondary columns.
        if(str_secondary_unit_applicable.equals("1")){
            TextView tv_qty2=new TextView(this);
            tv_qty2.setText("Qty 2 ");
            tv_qty2.setGravity(Gravity.LEFT);
            tv_qty2.setTextColor(Color.parseColor("#000000"));
            tv_qty2.setTypeface(tv_qty2.getTypeface(), Typeface.BOLD);
            tr.addView(tv_qty2);
            TextView tv_unit2=new TextView(this);
            tv_unit2.setText("Unit 2 ");
            tv_unit2.setGravity(Gravity.LEFT);
            tv_unit2.setTextColor(Color.parseColor("#000000"));
            tv_unit2.setTypeface(tv_unit2.getTypeface(), Typeface.BOLD);
            tr.addView(tv_unit2);

        }

        /* Add row to TableLayout. */
        tbl_products.addView(tr);
    }

    /* Date Picker */
    private void setDate(View view) {
        // 999 is the id onCreateDialog answers with a date picker.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The Activity's managed-dialog mechanism keeps this dialog for later showDialog(999)
            // calls. It opens on the date captured in onCreate, with the month still zero-based.
            return datepick = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 is the year, arg2 the zero-based month and arg3 the day, hence the +1.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    private void showDate(int year, int month, int day) {
        // Both branches write the same day-month-year text without zero padding. For example, day
        // 7 and month index 0 give "7-1-" followed by the year.
        if (flag.equals("purchase"))
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        else
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
    }
    /**
     * Set to "purchase" by the date field's click, and read by showDate.
     */
    String flag = "";




    /*----------------------------------  Product Name Auto list start---------------------------*/
    private void accessWebService_for_prod_name_auto(String val) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // The typed text is URL-encoded so spaces and symbols survive in the query string.
            val = URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The lookup includes sel_store_id, so the same name can return different results under
        // another store.
        String path="http://"+splash.ip_address+"/product_auto.php?" +"hotel_id=" + hotel_id +"&menu_name=" + val +"&store_id=" +sel_store_id;
        new JsonReadTask_for_med_ProdNameAuto().execute(path);

    }
    String jsonResult = "";
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Rebuilds the product dropdown from jsonResult.
            ListDrawer_for_product_auto();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
    }
    /**
     * Turns the product reply into a dropdown of names. A parallel list packs each product's name,
     * id, rate, units and stock into one string, and the item-click handler splits it back apart.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject json = new JSONObject(jsonResult);
            JSONArray jsonMainNode = json.optJSONArray("result");
            // Sized to the reply. If "result" is missing, optJSONArray returns null.
            String str_array[] = new String[jsonMainNode.length()];
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> list_rate_disp = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                str_array[i] = jsonChildNode.optString("MenuName");
                String med_id = jsonChildNode.optString("MenuID");
                String med_rate = jsonChildNode.optString("PurchaseRate");
                String unit_2 = jsonChildNode.optString("Unit2");
                String unit_1 = jsonChildNode.optString("Unit");
                String unit_stock1=jsonChildNode.optString("Stock");
                String unit_stock2=jsonChildNode.optString("Stock2");
                // An empty unit becomes "-", so the packed string never holds an empty unit part.
                if(unit_1.equals(""))
                    unit_1="-";
                if(unit_2.equals(""))
                    unit_2="-";

                list.add(str_array[i]);
                // name, id, rate, unit, unit 2, stock and stock 2 joined by a separator
                String med_frmt_details=(str_array[i]+"2019-#@321"+med_id+"2019-#@321"+med_rate+"2019-#@321"+unit_1+"2019-#@321"+unit_2+"2019-#@321"+unit_stock1+"2019-#@321"+unit_stock2);

                list_rate_disp.add(med_frmt_details);
            }
            // The names and the packed details are sorted separately. The click handler uses a
            // name's index in the sorted names as the index into the sorted details.
            Collections.sort(list_rate_disp);
            Collections.sort(list);
            // Overrides getView to give each row padding, a border background and black text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    //set text color
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching the new adapter lets the box show the fresh suggestions.
            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked item's text is looked up in list, and the same position in
                    // list_rate_disp gives its packed details.
                    String med_id_rte = list_rate_disp.get(list.indexOf(et_prod_name.getAdapter().getItem(i))).toString().trim();
                    // Splitting on the separator gives, in order: name, id, rate, unit, second
                    // unit, stock and second stock.
                    String [] med_id_rte_array = med_id_rte.split("2019-#@321");
                    String med_nm = med_id_rte_array[0];
                    String  med_ids1 = med_id_rte_array[1];
                    String rate_disp1 = med_id_rte_array[2];
                    String u_nit_1 = med_id_rte_array[3];
                    String u_nit_2 = med_id_rte_array[4];
                    String u_stock1 = med_id_rte_array[5];
                    String u_stock2 = med_id_rte_array[6];
                    // setText runs the product TextWatcher at once. The id, rate and units are set
                    // afterwards, so a watcher that sees the text shrink cannot wipe them.
                    et_prod_name.setText(med_nm);
                    // A unit of "0.00" is shown as a blank.
                    if (u_nit_1.equals("0.00"))
                        unit.setText(" ");
                    else
                        unit.setText(u_nit_1);


                    // With secondary units on, a second unit of "na" hides the second-quantity
                    // row; any other value shows it with that unit.
                    if(str_secondary_unit_applicable.equals("1"))
                    {
                        if (u_nit_2.equals("na")){
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        }
                        else{
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(u_nit_2);
                        }
                    }

                    txt_product_id.setText(med_ids1);
                    et_rate.setText(rate_disp1);
                    et_qty.requestFocus();
                    // Free quantity defaults to "0". Focus moves to quantity, so the rate is
                    // already filled when cal_amount runs on leaving it.
                    et_free_qty.setText("0");
                    // These stock figures are what btn_add checks the entered quantity against.
                    txt_stock_qty.setText(u_stock1);
                    txt_unit.setText("  "+u_nit_1);
                    txt_stock_qty2.setText(u_stock2);
                    txt_unit2.setText("  "+u_nit_2);


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Name of the selected store. The spinner listener and the item download both set it; it is
     * saved with each item and used to reselect the spinner.
     */
    String store_nm="";
    /*-----------------------------------------------------------------  Product Name Auto list end  ----------------------------------------------------------------*/


    /*---------------------------------------------------- Supplier Name Auto list start ------------------------------------------------------------------------------------*/
    private void accessWebService_for_supplier_list(String val) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            val = URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded text goes to emp_name_auto.php as LedgerName, together with the hotel id.
        String path="http://"+splash.ip_address+"/emp_name_auto.php?" +"hotel_id=" + hotel_id +"&LedgerName=" + val;
        new JsonReadTask_for_med_SupplierNameAuto().execute(path);

    }
    String jsonResultmed = "";
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Rebuilds the employee dropdown from jsonResultmed.
            ListDrawer_for_suppliername_auto();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
    }
    /**
     * Builds the employee dropdown from "result". Each entry's name and LedgerId are packed into
     * list_med_ids so a pick can recover the id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {
            JSONObject json = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = json.optJSONArray("result");
            String str_array[] = new String[jsonMainNode.length()];
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> list_med_ids = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                str_array[i] = jsonChildNode.optString("LedgerName");
                String LedgerId = jsonChildNode.optString("LedgerId");
                list.add(str_array[i]);
                list_med_ids.add((str_array[i]+"2019-#@321"+LedgerId));
            }
            // LinkedHashSet drops repeated names (keeping first-seen order), then the list is
            // sorted for display. For example, replies B, A, B become A, B.
            List set = new ArrayList(new LinkedHashSet(list));
            Collections.sort(set);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, set) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    //set text color
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_supplier_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // k is the clicked name's index in the deduplicated, sorted list. That same
                    // index is used to read list_med_ids, which keeps reply order.
                    int k = set.indexOf(et_supplier_name.getAdapter().getItem(i));
                    String emp_nm = set.get(k).toString().trim();
                    et_supplier_name.setText(emp_nm);
                    String emp_id = list_med_ids.get(k).toString().trim();
                    String [] emp_id1 = emp_id.split("2019-#@321");
                    // The id after the separator becomes txt_supplier_id, which btn_add and
                    // Save/Modify rely on.
                    txt_supplier_id.setText(emp_id1[1]);
                    // Focus moves on to the product box for the next entry.
                    et_prod_name.requestFocus();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /*----------------------------------------------------------------- Supplier Name Auto list end  ---------------------------------------------------------------*/

    /*--------------------------------------------------- Store Save------------------------------------------------------------------------------------*/
    private void alert_store() {

        // Builds a non-cancelable popup for adding a store. The popup offers live name
        // suggestions, a close button and a save button.
        final View dialog_view = getLayoutInflater().inflate(R.layout.store_pop, null);
        Button btn_reg_cls=(Button)dialog_view.findViewById(R.id.btn_reg_cls);
        Button btn_store_save=(Button)dialog_view.findViewById(R.id.btn_store_save);
        // Kept in a field so the store-autocomplete parser can attach its adapter to this box.
        et_store_nm= (AutoCompleteTextView)dialog_view.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();
        /* autocomplete for  store name*/
        et_store_nm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke URL-encodes the current name and starts a store-name lookup.
                String med_str = et_store_nm.getText().toString().trim();
                try {
                    med_str = URLEncoder.encode(med_str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_store_Auto(med_str);
            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the focused name box.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Wastage.this);
        alertDialog.setView(dialog_view);
        alertDialog.setCancelable(false);
        // The dialog is kept in m_grp_dailog, so the close button and the save-result parser can
        // dismiss it.
        m_grp_dailog = alertDialog.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the keyboard again on close before the popup is dismissed.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name only shows a toast; the popup stays open.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(Wastage.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();

                } else {
                    // The trimmed name is kept in store_name, which accessWebService_store encodes
                    // in place.
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }



            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }
    /**
     * Sends the name from store_name, plus the hotel and user ids, to save_store.php.
     */
    private void accessWebService_store(String val) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // store_name is overwritten with its URL-encoded form, so after this call the field no
            // longer holds the typed text.
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "http://" + splash.ip_address + "/save_store.php?" + "store_name=" + store_name +"&hotel_id=" + hotel_id + "&user_id=" + user_id ;
        new JsonReadTask_for_save_store().execute(path);

    }
    String store_name = "";
    String jsonResultsv = "";
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Reports the save outcome from jsonResultsv.
            ListDrwaer_for_save_store();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
    }
    /**
     * Reads each "response" in the save reply. "X" means the name already exists, and the popup
     * stays open. Any other value closes the popup and reloads the store spinner, which then
     * includes the new store.
     */
    private void ListDrwaer_for_save_store(){
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = json.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if(response.equals("X")){
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                }
                else{
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();
                    // get_store_spinner empties list first, so the reload does not duplicate
                    // existing stores.
                    get_store_spinner();
                }

            }

        }

        catch (JSONException e) {

        }
    }
    /*--------------------------------------------------- Store Save End ------------------------------------------------------------------------------------*/
    /*---------------------------------------------------- Store Name Auto list start ------------------------------------------------------------------------------------*/
    private void accessWebService_for_store_Auto(String val) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // val arrives already URL-encoded from the TextWatcher, so it is appended without further
        // encoding.
        String path="http://"+splash.ip_address+"/store_auto.php?" +"store_name=" + val + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(path);

    }
    String jsonResultmed_store = "";
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Rebuilds the store-name suggestions from jsonResultmed_store.
            ListDrwaer_for_med_nameAuto();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed_store = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }
    }
    /**
     * Builds the popup's store-name suggestions. Names are deduplicated in first-seen order, then
     * sorted.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject json = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = json.optJSONArray("result");
            String str_array[] = new String[jsonMainNode.length()];
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                str_array[i] = jsonChildNode.optString("StoreName");
                list.add(str_array[i]);
            }
            List set = new ArrayList(new LinkedHashSet(list));
            Collections.sort(set);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, set) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    //set text color
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions after a single typed character.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A pick replaces the typed text with the chosen name. This fires the
                    // TextWatcher, which runs one more lookup.
                    String med_nm = et_store_nm.getAdapter().getItem(i).toString().trim();
                    et_store_nm.setText(med_nm);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /*---------------------------------------------------- Store Name Auto list end ------------------------------------------------------------------------------------*/
   String db_action="";



    /**
     * Filled from preferences inside each post task just before sending.
     */
    String HotelID = "", UserId = "";


    /**
     * Filled by btn_add and handed to db for each new item. unitp and unitp2 are also overwritten
     * by the item download.
     */
    String pdate="",ref_no="",product_id="",product_name="",supplier_name="",supplier_id="",bill_no="",bill_amt="",free_qty="",quanty="",p_rate="",unitp="",unitp2="";


    /**
     * ProductId through StoreId are what PostDataTOServer_purchase_products posts. Qty and Qty2
     * come from the item download, while qty2 holds the second quantity typed for a new item.
     */
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "",Qty2="",qty2="",str_unit2="";

    String TradeDiscount="",Invoice_Amount="",Roundoff="",RefferencePrefix="",POId="",DiscountPercent="",DiscountAmount="",TaxebleAmount="",
            VAT_Per="",VAT_Amount="",IGST_Per="",IGST_Amount="",CGST_Per="",CGST_Amount="",SGST_Per="",SGST_Amount="",
            Other_Per="",Other_Amount="",Freight="";

    /**
     * Numeric results of the two post tasks. Each keeps its last value when a reply cannot be
     * parsed.
     */
    int success = 0,success2=0;
    /**
     * The post URLs are built when the activity object is created, from the splash.ip_address
     * value at that moment.
     */
    private String path10 = "http://" +  splash.ip_address + "/save_wastage_master.php";
    private String path11 = "http://" +  splash.ip_address + "/save_product.php";

}
