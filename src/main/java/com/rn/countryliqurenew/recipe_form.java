/*
 * Screen for building or editing a recipe, made of a header (the id held in txt_supplier_id, a
 * date and a reference number) and a list of lines kept in the local SQLite table m_purchase_prod,
 * which is shown with summed totals. In modify mode the header and lines are fetched from the
 * server, and the lines are copied into that table; in add mode only a reference number is
 * fetched. Each server call runs in an AsyncTask: doInBackground stores the raw reply in a field,
 * and onPostExecute parses that field on the UI thread. Save and Modify post the header through
 * service and then call db.getAll_purchase_items_upload_to_server_raw(). After any local change,
 * clicking btn_get_products redraws the line list and totals from the table.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

public class recipe_form extends AppCompatActivity {

    Button btn_save,btn_modify;

    /**
     * Holds "save" or "modify". It is set just before PostDataTOServer_save_purchase runs and is
     * posted under the key db_action, so it must be assigned before execute() is called.
     */
    String db_action="";

    /**
     * Filled only by the Save button from txt_supplier_id. Because it is static, it keeps its
     * value across instances of this activity until the next Save overwrites it.
     */
    static String MenuId = "";
    /**
     * Receives the server's success number as text after each save or modify post, for example "1"
     * when the reply carries success 1.
     */
    static String RecepiId = "";
    String PurchaseDate = "";

    String Subtotal = "";

    /**
     * Comes from the "rec_id" extra. It is used as purchase_id in the detail URLs, as "purch_id"
     * for row edits, and as PurchaseId in the save post. Save forces it to "0" before posting.
     */
    String rec_id = "";

    String store_name = "";

    /**
     * Created in onCreate and created again before each save or modify. PostDataTOServer classes
     * call its ServerData method with a path and a parameter map.
     */
    private HTTPURLConnection service;
    private JSONObject json,json2;

    /**
     * Static, so code holding the class can trigger a redraw. Its click handler reopens the helper
     * and calls get_all_products, which rebuilds the lines and totals from m_purchase_prod.
     */
    static Button btn_get_products;

    ArrayAdapter<StringWithTag> adap3;

    DatabaseHelper db;

    String supp_name = "";

    TextView txt_form_cap,unit2,txt_grand_tot_before_round,txt_grand_tot,txt_bill_disc_per,txt_taxable,txt_cgst_per,txt_sgst_per,txt_igst_per,txt_other,txt_cgst,txt_sgst,txt_igst,txt_discount,txt_sub_tot,txt_discount_per;
    /**
     * These views are static, so they are replaced each time a new instance runs onCreate. Any
     * reader of them sees the views of the most recently created screen.
     */
    static TextView unit,refno,purch_date;

    TextView txt_stock_qty,txt_stock_qty2,txt_unit,txt_unit2;

    Button btn_add,btn_add_product,btn_reg_cls,btn_add_store;
    EditText et_bill_disc;
    static EditText et_trade_discount_amt,et_other_amt,et_freight,et_round_off_amt,et_grand_total_amt,et_bill_nm,et_qty,et_free_qty,et_rate,et_amount,et_sub_tot,et_disc_per,et_disc_amt,et_taxable_amt,et_vat,et_vat_amt,et_igst_amt,et_cgst_per,et_cgst_amt,et_sgst_per,et_sgst_amt,et_igst_per,et_qty_two;
    static TextView et_supplier_name;

    AutoCompleteTextView et_prod_name,et_store_nm;

    TableLayout tbl_m_grps,tbl_m_grp_deleted;
    static TableLayout tbl_products;
    AlertDialog m_grp_dailog;

    Spinner spn_stores;

    //for product auto
    String jsonResult="";
    /**
     * Raw reply of get_all_stores.php. It is written by JsonReadTask_for_store_List in the
     * background and parsed by ListDrwaer_for_store_list.
     */
    String jsonResult4="";
    LinearLayout lay_add_supp,lay_add_prod,lay_products,lay_qty_two;

    ProgressDialog pDialog3;

    ProgressDialog pDialog2;
    /**
     * The two id views are what validation checks: Add needs txt_product_id, and Save or Modify
     * need txt_supplier_id to be neither empty nor "0". The visible names alone are not enough.
     */
    static TextView txt_product_id,txt_supplier_id;

    String jsonResultmed_store="";
    //for store list

    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    /**
     * Backs the store spinner adapter. get_store_spinner clears it before each reload, so stores
     * are not listed twice. store_list is cleared by get_reference_no but not filled by this
     * class.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();

    /**
     * Both paths are built once, when the instance is created, from splash.ip_address. A later
     * change to that address does not affect an open screen.
     */
    private String path10="http://"+splash.ip_address+"/save_recipe.php";
    private String path11="http://"+splash.ip_address+"/save_product.php";

    /**
     * Written on a background thread by the two post tasks and read in their onPostExecute. They
     * start at 0, so a reply that fails to parse leaves the previous value in place.
     */
    int success=0;
    int success2=0;

    /**
     * Set in beforeTextChanged and read in afterTextChanged of the matching name field. It tells a
     * deletion apart from typing or replacement.
     */
    private boolean isBackspaceClicked;
    private boolean isBackspaceClicked_supp;
    DatePickerDialog datepick = null;

    //for date picker
    private Calendar calendar;
    private int year, month, day;

    /**
     * delete_prod comes from the intent; "1" empties the local line table at start-up. flag only
     * chooses a branch in showDate.
     */
    String delete_prod = "";
    String flag = "";

    String jsonResult7 = "", jsonResult8 = "", jsonResult9 = "";
    String str_ref_no = "", prouduct_id = "", prouduct_name = "";
    String ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", Refference_No = "";
    String store_nm = "";

    //for local purchase item
    String pdate = "", ref_no = "", product_id = "", product_name = "", supplier_name = "", supplier_id = "", bill_no = "", bill_amt = "", free_qty = "", quanty = "", p_rate = "", unitp = "";
    String qty2 = "", str_unit2 = "";

    //for product details from server
    String str_StoreName = "", str_StoreId = "", Total_Amount = "", OtherAmount = "";
    String str_SGST_Amount = "", str_SGST_Per = "", str_CGST_Amount = "", str_CGST_Per = "", str_IGST_Amount = "", str_IGST_Per = "";
    String Taxable_Amount = "", Discount_amount = "", Discount_percentage = "";

    //for bill details
    String TradeDiscount = "", Invoice_Amount = "", Roundoff = "", Supplier_InvoiceNo = "", SupplierId = "";
    String DiscountPercent = "", DiscountAmount = "", TaxebleAmount = "", VAT_Per = "", VAT_Amount = "";
    String IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "", SGST_Per = "", SGST_Amount = "";
    String Other_Amount = "", Freight = "", Bill_DiscountAmount = "";
    String HotelID = "", UserId = "";

    //for back from product
    String str_bill_no = "", str_supp_name = "", str_supp_id = "", str_type = "";

    //for product upload
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "", StoreId = "";

    /**
     * Static store id taken from the spinner tag and sent as store_id in product lookups. It stays
     * "" until a store is picked, and it keeps its value across instances.
     */
    static String sel_store_id = "";

    /**
     * Set from SecondaryUnit_Applicable in the store reply. "1" makes the header table add Qty 2
     * and Unit 2 columns, and makes product picks show or hide the second quantity row.
     */
    static String purchase_id = "",str_secondary_unit_applicable="";

    /**
     * onCreate binds the views and reads the intent extras. It then attaches the listeners,
     * chooses add or modify mode, and finally clicks btn_get_products so the line list is drawn at
     * once from the local table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_form);

        db=new DatabaseHelper(recipe_form.this);
        service = new HTTPURLConnection();
        Intent intent = getIntent();

        // getStringExtra gives null for a missing key. delete_prod is later compared with equals,
        // so callers must always pass "delete_prod".
        rec_id=intent.getStringExtra("rec_id");
        delete_prod=intent.getStringExtra("delete_prod");

        //for back from product
        str_type = intent.getStringExtra("type");
        // These extras use the same keys that lay_add_prod and the row modify buttons put on their
        // intents, so the header values typed earlier come back into the fields below. Missing
        // extras set empty text.
        str_supp_id = intent.getStringExtra("supp_id");
        str_supp_name = intent.getStringExtra("supp_name");
        str_bill_no = intent.getStringExtra("bill_no");

        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        lay_add_prod = (LinearLayout) findViewById(R.id.lay_add_prod);
        lay_products = (LinearLayout) findViewById(R.id.lay_products);

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        et_prod_name = (AutoCompleteTextView) findViewById(R.id.et_prod_name);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_free_qty = (EditText) findViewById(R.id.et_free_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_sub_tot = (EditText) findViewById(R.id.et_sub_tot);
        et_disc_per = (EditText) findViewById(R.id.et_disc_per);
        et_disc_amt = (EditText) findViewById(R.id.et_disc_amt);
        et_bill_disc = (EditText) findViewById(R.id.et_bill_disc);
        et_vat = (EditText) findViewById(R.id.et_vat);
        et_vat_amt = (EditText) findViewById(R.id.et_vat_amt);
        et_taxable_amt = (EditText) findViewById(R.id.et_taxable_amt);
        et_igst_per = (EditText) findViewById(R.id.et_igst_per);
        et_igst_amt = (EditText) findViewById(R.id.et_igst_amt);
        et_cgst_per = (EditText) findViewById(R.id.et_cgst_per);
        et_cgst_amt = (EditText) findViewById(R.id.et_cgst_amt);
        et_sgst_per = (EditText) findViewById(R.id.et_sgst_per);
        et_sgst_amt = (EditText) findViewById(R.id.et_sgst_amt);
        et_other_amt = (EditText) findViewById(R.id.et_other_amt);
        et_freight = (EditText) findViewById(R.id.et_freight);

        et_qty_two = (EditText) findViewById(R.id.et_qty_two);
        et_trade_discount_amt = (EditText) findViewById(R.id.et_trade_discount_amt);
        et_round_off_amt = (EditText) findViewById(R.id.et_round_off_amt);
        et_grand_total_amt = (EditText) findViewById(R.id.et_grand_total_amt);

        et_supplier_name = (TextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);

        txt_grand_tot_before_round = (TextView) findViewById(R.id.txt_grand_tot_before_round);

        unit = (TextView) findViewById(R.id.unit);
        unit2 = (TextView) findViewById(R.id.unit2);

        txt_sgst_per = (TextView) findViewById(R.id.txt_sgst_per);
        txt_cgst_per = (TextView) findViewById(R.id.txt_cgst_per);
        txt_igst_per = (TextView) findViewById(R.id.txt_igst_per);
        txt_discount_per = (TextView) findViewById(R.id.txt_discount_per);
        txt_bill_disc_per = (TextView) findViewById(R.id.txt_bill_disc_per);

        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);

        txt_product_id = (TextView) findViewById(R.id.txt_product_id);
        txt_supplier_id = (TextView) findViewById(R.id.txt_supplier_id);

        txt_stock_qty = (TextView) findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = (TextView) findViewById(R.id.txt_stock_qty2);
        txt_unit2 = (TextView) findViewById(R.id.txt_unit2);
        txt_unit = (TextView) findViewById(R.id.txt_unit);

        txt_sub_tot = (TextView) findViewById(R.id.txt_sub_tot);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_grand_tot = (TextView) findViewById(R.id.txt_grand_tot);
        txt_other = (TextView) findViewById(R.id.txt_other);
        txt_sgst = (TextView) findViewById(R.id.txt_sgst);
        txt_cgst = (TextView) findViewById(R.id.txt_cgst);
        txt_igst = (TextView) findViewById(R.id.txt_igst);
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_grand_tot = (TextView) findViewById(R.id.txt_grand_tot);

        spn_stores = (Spinner) findViewById(R.id.spn_stores);

        btn_add_store = (Button) findViewById(R.id.btn_add_store);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_get_products = (Button) findViewById(R.id.btn_get_products);

        lay_qty_two = (LinearLayout) findViewById(R.id.lay_qty_two);

        // Prefills the header from the returned extras before any server data arrives. In modify
        // mode the server reply later overwrites these values.
        et_supplier_name.setText(str_supp_name);
        txt_supplier_id.setText(str_supp_id);
        et_bill_nm.setText(str_bill_no);

        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_store();
            }
        });

        // Opens a new helper before each rebuild, so the field db is ready for later inserts and
        // deletes as well.
        btn_get_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db=new DatabaseHelper(recipe_form.this);
                get_all_products();
            }
        });

        // Opens the search screen with no extras. Unlike lay_add_prod, it does not carry the
        // current header values along.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent
                        intent = new Intent(recipe_form.this, search_product_for_recipe.class);
                startActivity(intent);
            }
        });

        // Passes rec_id and the current header values, so the next screen can hand them back under
        // the keys onCreate reads.
        lay_add_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String supp_nm = et_supplier_name.getText().toString().trim();

                Intent
                        intent = new Intent(recipe_form.this, search_raw_product.class);
                intent.putExtra("rec_id", rec_id);
                intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                startActivity(intent);
            }
        });

        // Stores "product_from" as "purchase" and commits it before opening menu_form, so the next
        // screen can read where it was opened from.
        btn_add_product.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent i=new Intent(getApplicationContext(),menu_form.class);
                startActivity(i);
            }});

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);


        // Every amount field starts at "0" so the parsers below never meet empty text on first
        // use.
        et_sub_tot.setText("0");
        et_disc_amt.setText("0");
        et_disc_per.setText("0");
        et_freight.setText("0");
        et_taxable_amt.setText("0");
        et_igst_amt.setText("0");
        et_igst_per.setText("0");
        et_cgst_amt.setText("0");
        et_cgst_per.setText("0");
        et_sgst_amt.setText("0");
        et_sgst_per.setText("0");
        et_vat_amt.setText("0");
        et_vat.setText("0");
        et_other_amt.setText("0");
        et_trade_discount_amt.setText("0");
        et_round_off_amt.setText("0");
        et_grand_total_amt.setText("0");

        // Recalculates the bill totals whenever the bill discount text changes, including changes
        // made by setText in code. Each input that cannot be parsed counts as 0.
        et_bill_disc.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                float sub_total_amt = 0;

                float bill_disc_amt= 0;

                float discount_amt = 0;
                float taxable_amt = 0;
                float other_amt = 0;
                float grand_tot_amt = 0;
                float grand_tot_amt_rounded = 0;

                try{
                    bill_disc_amt= Float.parseFloat(et_bill_disc.getText().toString().trim());
                }catch (Exception e){}

                try{
                    sub_total_amt= Float.parseFloat(txt_sub_tot.getText().toString().trim());
                }catch (Exception e){}

                try{
                    discount_amt= Float.parseFloat(txt_discount.getText().toString().trim());
                }catch (Exception e){}

                try{
                    taxable_amt= Float.parseFloat(txt_taxable.getText().toString().trim());
                }catch (Exception e){}

                try{
                    other_amt= Float.parseFloat(txt_other.getText().toString().trim());
                }catch (Exception e){}

                // Example: a subtotal of 1000, a line discount of 50 and a bill discount of 20
                // give a taxable amount of 930.00. With 10 of other amount, the total before
                // rounding is 940.00.
                taxable_amt = sub_total_amt - discount_amt - bill_disc_amt;
                String str_txt_taxable_amt = String.format("%.2f", taxable_amt);
                txt_taxable.setText(str_txt_taxable_amt);

                grand_tot_amt = taxable_amt  + other_amt;
                String str_txt_grand_tot = String.format("%.2f", grand_tot_amt);
                txt_grand_tot_before_round.setText(str_txt_grand_tot);

                //round off process
                grand_tot_amt_rounded = Math.round(grand_tot_amt);
                // Math.round rounds half up to a whole number, so 940.5 becomes 941 and is shown
                // as "941.00", while 940.4 becomes 940.
                String str_grand_tot_amt_rounded = String.format("%.2f", grand_tot_amt_rounded);
                txt_grand_tot.setText(str_grand_tot_amt_rounded);

                // The round-off is rounded minus unrounded, so 940.4 gives about -0.4. It is
                // written as a raw float, which may carry many digits rather than two decimals.
                float round_off = grand_tot_amt_rounded - grand_tot_amt;

                try{
                    et_round_off_amt.setText(round_off+"");
                }catch (Exception e){
                    et_round_off_amt.setText("0.00");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,

                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,

                                      int before, int count) {

            }

        });

        // Get Current Date
        calendar = Calendar.getInstance();
        // Calendar months start at 0, so showDate is given month+1. The raw values stay in the
        // fields and later seed the date picker.
        year  = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day   = calendar.get(Calendar.DAY_OF_MONTH);
        // set current date into textview
        showDate(year, month+1, day);


        // flag is set before the dialog opens. showDate reads it when the picked date comes back.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                flag="purchase";
                setDate(arg0);
            }
        });


        btn_reg_cls.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }});

        // Typing in the product name asks the server for matches. Deleting text instead clears the
        // chosen product and its quantity, rate, amount and units.
        et_prod_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fewer characters replace more on a deletion. Removing one character gives count
                // 1 and after 0, so the flag turns on; typing one gives count 0 and after 1, so it
                // turns off.
                if(after<count)
                {
                    isBackspaceClicked = true;
                }
                else
                {
                    isBackspaceClicked = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every forward edit sends a new request, one per keystroke. Its reply replaces
                // the dropdown adapter.
                if(!isBackspaceClicked)
                {
                    String searchText_medicine=et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(searchText_medicine);
                }
                else
                {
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

        // The selected item's tag must parse as an integer, or Integer.parseInt throws. The name
        // is kept for new local lines and the id for product searches.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long ids) {

                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                int id = Integer.parseInt(swt.tag.toString());
                store_nm= swt.string;
                sel_store_id = Integer.toString(id);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Add checks its inputs in this order: header id and name, then product name and id,
        // quantity, rate and amount. It stops at the first failure with a toast and focus on that
        // field.
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The header needs both the visible name and the id, so a name typed without a
                // pick from search is refused.
                if(et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Supplier Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20,20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }else{

                    // A product counts as chosen only when the dropdown pick has filled
                    // txt_product_id. Free-typed names are refused.
                    if(!et_prod_name.getText().toString().equals("") && !txt_product_id.getText().toString().trim().equals("")){

                        if(et_qty.getText().toString().trim().equals("")){
                            Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter Quantity");
                            View view = toast.getView();
                            view.setPadding(20,20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_qty.requestFocus();
                        }else if(et_rate.getText().toString().trim().equals("")){
                            Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter rate ");
                            View view = toast.getView();
                            view.setPadding(20,20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_rate.requestFocus();
                        }else if(et_amount.getText().toString().trim().equals("")){
                            Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter amount");
                            View view = toast.getView();
                            view.setPadding(20,20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_amount.requestFocus();
                        }else {

                            // The line is taken straight from the screen. The store name comes
                            // from the last spinner selection, and ref_no is always "1".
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

                            qty2 = et_qty_two.getText().toString().trim();
                            str_unit2 = unit2.getText().toString().trim();

                            product_id = txt_product_id.getText().toString().trim();

                            // The line goes only into the local database here. Nothing is sent to
                            // the server until Save or Modify is pressed.
                            db.insert_purchase__item(pdate, ref_no, product_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty, p_rate, unitp,store_nm,qty2,str_unit2);

                            et_qty.setText("");
                            et_free_qty.setText("");
                            et_rate.setText("");
                            et_amount.setText("");
                            // Clearing the name counts as a deletion in the name watcher, which
                            // blanks the product id and units before the lines below run. That is
                            // why et_qty_two ends as "0" and not "".
                            et_prod_name.setText("");
                            et_prod_name.requestFocus();
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                            et_qty_two.setText("0");
                            unit.setText("");
                        }

                    }else{
                        Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter Valid Product Name");
                        View view = toast.getView();
                        view.setBackgroundColor(Color.parseColor("#0f70b7"));
                        view.setPadding(20,20, 20, 20);
                        toast.show();
                        et_prod_name.requestFocus();
                    }

                }
            }
        });

        // Modify reads the header from the screen and checks the bill number, the id and that at
        // least one line is listed. Only then does it post with db_action "modify" and the loaded
        // rec_id.
        btn_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // These values are read from the screen so the post task can use them. Only
                // MenuId, date, subtotal, hotel, user, action and id are placed in the post map.
                Refference_No = refno.getText().toString().trim();

                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = txt_sub_tot.getText().toString().trim();
                DiscountPercent = txt_discount_per.getText().toString().trim();
                DiscountAmount = txt_discount.getText().toString().trim();
                Bill_DiscountAmount = et_bill_disc.getText().toString().trim();
                TaxebleAmount = txt_taxable.getText().toString().trim();
                VAT_Per = "";
                VAT_Amount = "";
                IGST_Per = txt_igst_per.getText().toString().trim();
                IGST_Amount = txt_igst.getText().toString().trim();
                CGST_Per = txt_cgst_per.getText().toString().trim();
                CGST_Amount = txt_cgst.getText().toString().trim();
                SGST_Per = txt_cgst_per.getText().toString().trim();
                SGST_Amount = txt_sgst.getText().toString().trim();

                TradeDiscount = et_bill_disc.getText().toString().trim();


                Other_Amount = txt_other.getText().toString().trim();
                Freight = "";
                Roundoff = et_round_off_amt.getText().toString().trim();
                Invoice_Amount = txt_grand_tot.getText().toString().trim();

                // Checks run in order: an empty bill number marks the field, then an empty or "0"
                // id shows a toast. Only after both pass is the line count checked.
                if(et_bill_nm.getText().toString().trim().equals("")){
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                }else if(txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")){
                    Toast toast = Toast.makeText(recipe_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();
                }else{
                    // The line count is the number of rows drawn in lay_products, not a database
                    // count. It is therefore only correct after get_all_products has run.
                    if(lay_products.getChildCount() == 0){
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    }else{

                        // Posts run on a fresh connection object and the current db_action.
                        service = new HTTPURLConnection();
                        db_action="modify";

                        PostDataTOServer_save_purchase post=new PostDataTOServer_save_purchase();
                        post.execute();
                    }
                }

            }
        });

        // When quantity, rate, free quantity, amount or the second quantity loses focus,
        // cal_amount runs. A hand-typed amount is therefore replaced by quantity times rate once
        // the focus moves on.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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

        et_free_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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




        // Save posts a new recipe. It takes the header id as MenuId, posts with db_action "save"
        // and PurchaseId "0", and needs a non-zero id and at least one drawn line.
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // MenuId and the date are read before validation, so they change even if the
                // checks then fail.
                MenuId = txt_supplier_id.getText().toString().trim();

                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = txt_sub_tot.getText().toString().trim();

                if(txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")){
                    Toast toast = Toast.makeText(recipe_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Menu");
                    toast.show();
                }else{
                    if(lay_products.getChildCount() == 0){
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    }else{

                        service = new HTTPURLConnection();
                        db_action="save";
                        // rec_id is reset so the server receives "0" as PurchaseId for a new
                        // record.
                        rec_id="0";

                        PostDataTOServer_save_purchase post=new PostDataTOServer_save_purchase();
                        post.execute();
                    }
                }

            }
        });


        // Clears the local lines before any server reply can insert new ones, so an open with
        // delete_prod "1" starts from an empty table.
        if(delete_prod.equals("1")){
            db.deleteAll_products();//clear all products from tables
        }

        // frg_receipe.flag_save_modify chooses the mode. A recipe being modified is loaded; only a new
        // recipe asks the server for the next reference number.
        if(frg_receipe.flag_save_modify.equals("modify")){
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Recipe");
            get_purchase_details();
        }else{
            get_reference_no();
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Recipe");
        }

        // Draws the list from the local table at once. In modify mode the server reply arrives
        // later and triggers another redraw after its lines are inserted.
        btn_get_products.performClick();//product list
    }

    /**
     * Rebuilds the line list and totals from m_purchase_prod. Each row gets delete and edit
     * buttons, the totals come from one SUM query, and the bill discount field is locked whenever
     * the summed GST is not zero.
     */
    public void get_all_products(){
        float grand_tot_amt = 1;
        // Everything is reset first, so an empty table leaves no rows and all totals at "0.00".
        lay_products.removeAllViews();
        txt_sub_tot.setText("0.00");
        txt_discount.setText("0.00");
        txt_taxable.setText("0.00");
        txt_igst.setText("0.00");
        txt_sgst.setText("0.00");
        txt_cgst.setText("0.00");
        txt_other.setText("0.00");
        txt_grand_tot.setText("0.00");
        et_round_off_amt.setText("0.00");

        // This local helper hides the field db, so the close below applies only to it.
        DatabaseHelper db = new DatabaseHelper(this);
        SQLiteDatabase database =db.getWritableDatabase();
        Cursor cursor;
        cursor = database.rawQuery("SELECT menu_id,menu_name,menu_qty,menu_rate,menu_unit FROM m_purchase_prod", null);
        float gst_Amt = 0;
        if (cursor.moveToFirst()) {
            do {

                // This local rec_id hides the activity's field, which is why the edit intent reads
                // recipe_form.this.rec_id for the "purch_id" extra.
                int rec_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                float prod_qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                float p_rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                String unit = cursor.getString(cursor.getColumnIndex("menu_unit"));


                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.prod_item, null);
                final TextView disc_item_name = (TextView) view.findViewById(R.id.txt_menu_name);
                final TextView disc_item_qty = (TextView) view.findViewById(R.id.txt_qty_rate);
                final TextView disc_item_id = (TextView) view.findViewById(R.id.txt_menu_id);
                final ImageView btn_modify_row = (ImageView) view.findViewById(R.id.btn_modify);

                ImageView btn_delete_row = (ImageView) view.findViewById(R.id.btn_delete);
                ImageView btn_modify = (ImageView) view.findViewById(R.id.btn_modify);

                disc_item_id.setText(rec_id + "");

                disc_item_name.setText(product_name);
                // For example, quantity 2, unit kg and rate 40 show as "2.0 kg X ₹ 40.0", because
                // floats are concatenated without formatting.
                disc_item_qty.setText(prod_qty + " " + unit + " X ₹ " + p_rate);


                lay_products.addView(view);

                // Each row captures its own id view, so the delete and edit buttons act on that
                // row's menu_id.
                btn_delete_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String delete_product_id = disc_item_id.getText().toString().trim();
                        alert_delete(delete_product_id);
                    }
                });

                // Sends the row id and name plus the current header values with type "modify".
                // onCreate reads that type back as str_type.
                btn_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String prod_id = disc_item_id.getText().toString().trim();
                        String prod_name = disc_item_name.getText().toString().trim();

                        Intent
                                intent = new Intent(recipe_form.this, prod_details_raw.class);
                        intent.putExtra("prod_id", prod_id);
                        intent.putExtra("prod_nm", prod_name);
                        intent.putExtra("purch_id", recipe_form.this.rec_id);
                        intent.putExtra("type", "modify");
                        intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                        intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                        intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                        startActivity(intent);
                    }
                });


            } while (cursor.moveToNext());
            // The sums cover every row in the table, so the totals always match the whole local
            // list. The result has a single row.
            DatabaseHelper db2 = new DatabaseHelper(this);
            SQLiteDatabase database2 =db2.getWritableDatabase();
            Cursor cursor2;
            cursor2 = database2.rawQuery("SELECT sum(menu_amount) as subtot,sum(disc_amount) as prodisc,sum(taxable_amount) as taxableamount,sum(igst_amount) as igstamount,sum(cgst_amount) as cgstamount,sum(sgst_amount) as sgstamount,sum(other_amount) as otheramount,sum(total_amount) as totalamount,sum(disc_per) as discper,sum(igst_per) as igstper,sum(cgst_per) as cgstper,sum(sgst_per) as sgstper FROM m_purchase_prod", null);
            if (cursor2.moveToFirst()) {
                do {

                    float sub_tot = cursor2.getFloat(cursor2.getColumnIndex("subtot"));
                    float pro_disc = cursor2.getFloat(cursor2.getColumnIndex("prodisc"));

                    float taxable_amount = cursor2.getFloat(cursor2.getColumnIndex("taxableamount"));
                    float igst_amount = cursor2.getFloat(cursor2.getColumnIndex("igstamount"));
                    float cgst_amount = cursor2.getFloat(cursor2.getColumnIndex("cgstamount"));
                    float sgst_amount = cursor2.getFloat(cursor2.getColumnIndex("sgstamount"));
                    float other_amount = cursor2.getFloat(cursor2.getColumnIndex("otheramount"));
                    float total_amount = cursor2.getFloat(cursor2.getColumnIndex("totalamount"));
                    // The percentages are also summed across rows, so two lines at 5 each show 10
                    // as the discount, IGST, CGST or SGST percentage.
                    float sum_disc_per = cursor2.getFloat(cursor2.getColumnIndex("discper"));
                    float sum_igst_per = cursor2.getFloat(cursor2.getColumnIndex("igstper"));
                    float sum_cgst_per = cursor2.getFloat(cursor2.getColumnIndex("cgstper"));
                    float sum_sgst_per = cursor2.getFloat(cursor2.getColumnIndex("sgstper"));

                    txt_sub_tot.setText(sub_tot+"");
                    txt_discount.setText(pro_disc+"");
                    txt_discount_per.setText(sum_disc_per+"");
                    txt_taxable.setText(taxable_amount+"");
                    txt_igst.setText(igst_amount+"");
                    txt_igst_per.setText(sum_igst_per+"");
                    txt_cgst.setText(cgst_amount+"");
                    txt_cgst_per.setText(sum_cgst_per+"");
                    txt_sgst.setText(sgst_amount+"");
                    txt_sgst_per.setText(sum_sgst_per+"");
                    txt_other.setText(other_amount+"");

                    txt_grand_tot_before_round.setText(total_amount+"");
                    grand_tot_amt = total_amount;
                    //round off process
                    float grand_tot_amt_rounded = Math.round(grand_tot_amt);
                    // Same rounding as the bill discount watcher: a total of 123.6 shows as
                    // "124.00" with a round-off of about 0.4.
                    String str_grand_tot_amt_rounded = String.format("%.2f", grand_tot_amt_rounded);
                    txt_grand_tot.setText(str_grand_tot_amt_rounded);

                    float round_off = grand_tot_amt_rounded - grand_tot_amt;

                    try{
                        et_round_off_amt.setText(round_off+"");
                    }catch (Exception e){
                        et_round_off_amt.setText("0.00");
                    }

                    // gst_Amt is declared outside the row loop, so the check below still works
                    // when the table is empty and gst_Amt stays 0.
                    gst_Amt = igst_amount + cgst_amount + sgst_amount;
                } while (cursor2.moveToNext());
                cursor2.close(); // must close cursor object
                database2.close(); // database
            }

            cursor.close();
            db.close(); // db
        }

        // Bill discount is editable only with no GST. Otherwise it is forced to "0.00", and that
        // setText runs the bill discount watcher, which recomputes taxable and totals from the
        // texts just set.
        if(gst_Amt == 0){
            et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
            et_bill_disc.setEnabled(true);
        }else{
            et_bill_disc.setText("0.00");
            et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
            et_bill_disc.setEnabled(false);
        }
    }
    /**
     * Asks for confirmation before deleting one local line by id, then redraws the list.
     */
    public void alert_delete(final String delete_prod_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are Sure to DELETE this menu ?");
        // The positive slot is labelled NO and only closes the dialog.
        builder .setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // The negative slot is labelled YES and performs the delete.
        builder .setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {

                //delete prod from local where prod_id is == delete_prod_id
                db=new DatabaseHelper(recipe_form.this);
                db.delete_product(delete_prod_id);

                // Redrawing through the button reruns get_all_products, so the totals drop the
                // deleted line.
                btn_get_products.performClick();
                d.dismiss();
            }
        });
        android.app.AlertDialog alert1 = builder.create();
        alert1.show();
    }
    /**
     * Sets et_amount to quantity times rate. A missing or unparseable side counts as 0, so an
     * empty rate with quantity 3 gives 0.0.
     */
    public void cal_amount(){
        float qty = 0, rate = 0;
        String str_qty = et_qty.getText().toString().trim();
        String str_rate = et_rate.getText().toString().trim();

        // Only when both fields are empty is a toast shown and the amount left untouched.
        if(str_qty.equals("") && str_rate.equals("")){
            Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        }else{
            try{
                qty = Float.valueOf(str_qty);
            }catch(Exception e){}
            try{
                rate = Float.valueOf(str_rate);
            }catch (Exception e){}

            // For example, quantity 2.5 and rate 40 give 100.0 in et_amount.
            float amt = qty * rate;
            et_amount.setText(String.valueOf(amt));
        }
    }

    /**
     * Fetches the stored header and lines for rec_id. The reply goes to jsonResult8 and is handled
     * by ListDrwaer_for_outlet_details behind a progress dialog.
     */
    public void get_purchase_details(){
        String url="http://"+splash.ip_address+"/get_purchase_details.php?purchase_id="+rec_id;
        new JsonReadTask_for_outlet_details().execute(url);
    }

    /**
     * Fills the header from "result" and copies the lines in "result2" into the local table, then
     * redraws. The reply must contain both arrays; a malformed body is dropped silently.
     */
    public void ListDrwaer_for_outlet_details() {

        try {
            JSONObject jsonResone = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResone.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResone.optJSONArray("result2");

            // Each header entry overwrites the same fields and views, so with several entries the
            // last one wins.
            if(jsonMainNode.length()!=0){

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    Refference_No = c.optString("Refference_No");
                    Supplier_InvoiceNo = c.optString("Supplier_InvoiceNo");
                    SupplierId = c.optString("SupplierId");

                    supp_name = c.optString("supp_name");

                    PurchaseDate = c.optString("PurchaseDate");


                    Subtotal = c.optString("Subtotal");
                    DiscountPercent = c.optString("DiscountPercent");
                    DiscountAmount = c.optString("DiscountAmount");
                    TaxebleAmount = c.optString("TaxebleAmount");
                    VAT_Per = c.optString("VAT_Per");
                    VAT_Amount = c.optString("VAT_Amount");
                    IGST_Per = c.optString("IGST_Per");
                    IGST_Amount = c.optString("IGST_Amount");
                    CGST_Per = c.optString("CGST_Per");
                    CGST_Amount = c.optString("CGST_Amount");
                    SGST_Per = c.optString("SGST_Per");
                    SGST_Amount = c.optString("SGST_Amount");
                    Other_Amount = c.optString("Other_Amount");
                    TradeDiscount = c.optString("TradeDiscount");
                    Freight = c.optString("Freight");
                    Roundoff = c.optString("Roundoff");
                    Invoice_Amount = c.optString("Invoice_Amount");
                    created_name = c.optString("name");
                    CreatedDate = c.optString("CreatedDate");

                    modif_name = c.optString("modif_name");
                    ModifiedDate = c.optString("ModifiedDate");


                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);

                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // In modify mode the bill number is shown but cannot be edited.
                    et_bill_nm.setEnabled(false);
                    et_bill_nm.setBackgroundResource(R.drawable.row2);

                    et_supplier_name.setText(supp_name);
                    txt_supplier_id.setText(SupplierId);

                    txt_sub_tot.setText(Subtotal);
                    txt_discount.setText(DiscountAmount);
                    txt_discount_per.setText(DiscountPercent);
                    txt_taxable.setText(TaxebleAmount);
                    txt_igst.setText(IGST_Amount);
                    txt_igst_per.setText(IGST_Per);
                    txt_cgst.setText(CGST_Amount);
                    txt_cgst_per.setText(CGST_Per);
                    txt_sgst.setText(SGST_Amount);
                    txt_sgst_per.setText(SGST_Per);
                    txt_other.setText(Other_Amount);

                    // Setting the bill discount runs its watcher, which recalculates taxable,
                    // pre-round and rounded totals from the sub-total, discount and other texts
                    // set just above.
                    et_bill_disc.setText(TradeDiscount);
                    et_round_off_amt.setText(Roundoff);
                    et_grand_total_amt.setText(Invoice_Amount);


                    // Text that does not parse counts as 0. The GST total decides, as in
                    // get_all_products, whether the bill discount may be edited.
                    float gst_Amt = 0,sgst=0,cgst=0,igst=0;
                    try{igst = Float.parseFloat(IGST_Amount);}catch(Exception e){}
                    try{sgst = Float.parseFloat(SGST_Amount);}catch(Exception e){}
                    try{cgst = Float.parseFloat(CGST_Amount);}catch(Exception e){}
                    gst_Amt = igst + sgst + cgst;

                    if(gst_Amt == 0){
                        et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
                        et_bill_disc.setEnabled(true);
                    }else{
                        et_bill_disc.setText("0.00");
                        et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
                        et_bill_disc.setEnabled(false);
                    }


                }//end for loop
            }


            // Each line is read into fields and inserted with db.insert_prod, unless both the mode
            // and the incoming type are "modify"; in that case the existing local rows are kept
            // untouched.
            if(jsonMainNode2.length()!=0){
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject c = jsonMainNode2.getJSONObject(i);

                    prouduct_id = c.optString("prouduct_id");
                    prouduct_name = c.optString("prouduct_name");
                    Qty = c.optString("Qty");
                    PurchaseRate = c.optString("PurchaseRate");
                    Amount = c.optString("Amount");

                    Discount_percentage = c.optString("Discount_percentage");
                    Discount_amount = c.optString("Discount_amount");
                    Taxable_Amount = c.optString("Taxable_Amount");

                    str_IGST_Per = c.optString("IGST_Per");
                    str_IGST_Amount = c.optString("IGST_Amount");
                    str_CGST_Per = c.optString("CGST_Per");
                    str_CGST_Amount = c.optString("CGST_Amount");
                    str_SGST_Per = c.optString("SGST_Per");
                    str_SGST_Amount = c.optString("SGST_Amount");

                    OtherAmount = c.optString("OtherAmount");
                    Total_Amount = c.optString("Total_Amount");


                    unitp = c.optString("Unit");
                    str_StoreId = c.optString("StoreId");
                    str_StoreName = c.optString("StoreName");


                    if(frg_receipe.flag_save_modify.equals("modify") && str_type.equals("modify")){}else{
                        db.insert_prod(prouduct_id, prouduct_name, Qty, PurchaseRate, Amount,Discount_percentage,Discount_amount,Taxable_Amount,str_IGST_Per,str_IGST_Amount,str_CGST_Per,str_CGST_Amount,str_SGST_Per,str_SGST_Amount,OtherAmount,Total_Amount,unitp,str_StoreId,str_StoreName);
                    }

                }
                // Runs only when the reply has at least one line, and redraws from the table after
                // the inserts.
                btn_get_products.performClick();
            }

        } catch (JSONException e) {

        }


    }

    /**
     * Asks the server for the next reference number for the hotel id kept in splash preferences.
     * The answer lands in jsonResult7.
     */
    public void get_reference_no(){

        store_list.clear();
        String
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_reference_no.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(url);
    }

    /**
     * Shows the reference number from "result". A missing array throws before the JSONException
     * catch can help.
     */
    public void ListDrwaer_for_settlment_list() {

        try {
            JSONObject jsonResone = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResone.optJSONArray("result");

            if(jsonMainNode.length()!=0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    str_ref_no = c.optString("ref_no");

                    // Every entry overwrites refno, so only the last ref_no stays visible.
                    refno.setText(str_ref_no);
                }
            }

        } catch (JSONException e) {

        }


    }

    /**
     * Requests the stored products for rec_id. The hotel id is read but not placed in this URL.
     */
    public void accessWebService_for_get_all_products_list() {

        String
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_products.php?purchase_id=" + rec_id;
        new JsonReadTask_for_prod_List().execute(url);

    }

    /**
     * Parses jsonResult9 and reads "result". Nothing on screen changes here.
     */
    public void ListDrwaer_for_prod_list() {

        try {
            JSONObject jsonResone = new JSONObject(jsonResult9);
            jsonResone.optJSONArray("result");

        } catch (JSONException e) {

        }


    }

    /**
     * Reloads the store list for the hotel. list is cleared first, so the reply alone refills the
     * spinner.
     */
    private void get_store_spinner(){
        list.clear();

        String
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_store_List().execute(url);
    }

    /**
     * Opens the managed dialog with id 999, which onCreateDialog builds.
     */
    private void setDate(View view) {
        showDialog(999);
    }
    /**
     * The Activity builds a managed dialog once and shows the same instance on later calls. It
     * therefore opens on the date captured in onCreate, not on the last date picked.
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return datepick = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * The picker reports months from 0, so one is added before showing, matching the +1 in
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0,int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            arg2 = arg2+1;
            showDate(arg1, arg2, arg3);
        }
    };

    /**
     * Writes day-month-year without zero padding; day 5 of the third month shows as "5-3-"
     * followed by the year. Both branches write purch_date.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("purchase")){
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else{
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }


    }


    /**
     * Sends the typed text URL-encoded as menu_name, together with the hotel id and the selected
     * store, so matches depend on the store picked.
     */
    private void accessWebService_for_prod_name_auto(String searchText_medicine) {
        String url="";

        String hotel_id=splash.loginPreferences.getString("hotel_id", "");


        try {
            searchText_medicine =  URLEncoder.encode(searchText_medicine, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // An empty sel_store_id still sends the store_id key, with an empty value.
        url="http://"+splash.ip_address+"/product_auto.php?hotel_id="+hotel_id+"&menu_name="+searchText_medicine+"&store_id="+sel_store_id;
        new JsonReadTask_for_med_ProdNameAuto().execute(url);
    }

    /**
     * Autocomplete lookup: the body goes into jsonResult in the background, then
     * ListDrawer_for_product_auto rebuilds the dropdown on the UI thread.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_product_auto();
        }
        @Override
        protected String doInBackground(String... params) {
            // The query travels in the URL; the request has no body. On a network error,
            // jsonResult keeps its earlier text, which onPostExecute parses again.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        /**
         * readLine drops line breaks, so a multi-line body is joined into one string; this does
         * not change how the JSON parses. A read error keeps whatever was read before it.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
    }

    /**
     * Builds the product dropdown from jsonResult. Each match becomes a display name plus a packed
     * entry holding id, rate, units and stocks, and picking a name unpacks its entry into the
     * form.
     */
    private void ListDrawer_for_product_auto() {
        try {
            //to get key in json
            JSONObject jsonResone = new JSONObject(jsonResult);
            //to get result key

            JSONArray jsonMainNode = jsonResone.optJSONArray("result");
            String[] prod_name = new String[jsonMainNode.length()];

            final List<String> list = new ArrayList<String>();
            final List<String> list_rate_disp = new ArrayList<String>();
            //for loop to display all records in array

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject job = jsonMainNode.getJSONObject(i);

                prod_name[i] = job.optString("MenuName");
                String menu_id= job.optString("MenuID");
                String PurchaseRate= job.optString("PurchaseRate");

                String Unit= job.optString("Unit");
                String unit2= job.optString("Unit2");

                String Stock= job.optString("Stock");
                String Stock2= job.optString("Stock2");


                // Empty units become "-", so positions 3 and 4 of a packed entry are never empty
                // strings.
                if(Unit.equals("")){
                    Unit="-";
                }

                if(unit2.equals("")){
                    unit2="-";
                }
                list.add(prod_name[i]);
                // Fields are joined in a fixed order with the separator string, and that order is
                // the index order used when the entry is split on a click.
                list_rate_disp.add(prod_name[i]+"2019-#@321"+menu_id+"2019-#@321"+PurchaseRate+"2019-#@321"+Unit+"2019-#@321"+unit2+"2019-#@321"+Stock+"2019-#@321"+Stock2);

            }
            // The dropdown shows the list of names, but a click looks up list_rate_disp at the
            // picked name's index in that list. Both lists must therefore end up in the same order. Each packed
            // entry begins with its name, so sorting both keeps them in step.
            Collections.sort(list_rate_disp);
            Collections.sort(list);

            final ArrayAdapter<String> dataAdapter_prod = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, list) {


                @Override
                public View getView(int position, View v, ViewGroup parent) {
                    // Casting the View to TextView and styling it
                    View view = super.getView(position, v, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };
            //dropdown layout
            dataAdapter_prod
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A new adapter replaces the previous one on every reply, so the dropdown shows only
            // the latest matches.
            et_prod_name.setAdapter(dataAdapter_prod);
            dataAdapter_prod.notifyDataSetChanged();

            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int selected_menu_id, long arg3) {

                    // The position is in the filtered dropdown; the picked name's place in the sorted
                    // name list is its index into the sorted packed list.
                    String disp_str = list_rate_disp.get(list.indexOf(et_prod_name.getAdapter().getItem(selected_menu_id))).toString().trim();

                    String[] loginArr;
                    // Splitting on the same separator gives the name, id, rate, unit, second unit,
                    // stock and second stock at indices 0 to 6. If two matches share a name,
                    // indexOf finds the first one.
                    loginArr = disp_str.split("2019-#@321");

                    String menu_name = loginArr[0];

                    // Setting the chosen name is a forward edit in the name watcher, so it sends
                    // one more search request.
                    et_prod_name.setText(menu_name);

                    // A unit of exactly "0.00" shows as a blank in the unit view.
                    if(loginArr[3].equals("0.00"))
                    {
                        unit.setText(" ");
                    }else{
                        unit.setText(loginArr[3]);//unit
                    }

                    // The second quantity row is shown or hidden only when the secondary unit is
                    // enabled; a unit2 of "na" hides it.
                    if(str_secondary_unit_applicable.equals("1")){

                        if(loginArr[4].equals("na")){
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        }else{
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(loginArr[4]);//unit2
                        }
                    }

                    // Filling txt_product_id is what lets Add accept this line. The rate is
                    // prefilled, free quantity and second quantity start at "0", and focus moves
                    // to quantity.
                    txt_product_id.setText(loginArr[1]);//pord_id
                    et_rate.setText(loginArr[2]);//rate

                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    et_qty_two.setText("0");

                    txt_stock_qty.setText(loginArr[5]);//stock
                    txt_unit.setText(" "+loginArr[3]);//unit

                    txt_stock_qty2.setText(loginArr[6]);//stock2
                    txt_unit2.setText(" "+loginArr[4]);//unit2


                }});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Header and line fetch for modify mode. A non-cancelable progress dialog stays up until the
     * reply is parsed.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(recipe_form.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // The reply is parsed and the screen filled before the dialog is dismissed, so the
            // user cannot act on a half-filled form.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }


    //for settlement list

    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        /**
         * Reference number fetch. Its reply in jsonResult7 is read by
         * ListDrwaer_for_settlment_list.
         */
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
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();
        }
    }
//for settlement list

    //for Products List
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        /**
         * Product list fetch. Its reply in jsonResult9 is read by ListDrwaer_for_prod_list.
         */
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
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_prod_list();
        }
    }
    //for Products List



    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        /**
         * Store list fetch. Its reply in jsonResult4 is read by ListDrwaer_for_store_list.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
    }

    /**
     * Hold the id and name of the last store read, overwritten for each entry.
     */
    String StorId = "", StoreName = "";

    /**
     * Fills the store spinner from "result" and reads the secondary unit setting from "result2".
     * The header table is rebuilt only when "result2" has entries.
     */
    private void ListDrwaer_for_store_list() {

        try {
            JSONObject jsonResone = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResone.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResone.optJSONArray("result2");


            if(jsonMainNode.length()!=0){

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject c = jsonMainNode.getJSONObject(i);
                    StorId = c.optString("StorId");
                    StoreName = c.optString("StoreName");

                    // The id is the tag and the name is the text. The spinner listener parses this
                    // tag as an integer.
                    list.add(new StringWithTag(StoreName, StorId, ""));

                }

                // The adapter is replaced only when stores came back, so an empty "result" leaves
                // the old spinner contents.
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adap3);
            }

            if(jsonMainNode2.length()!=0){

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject c = jsonMainNode2.getJSONObject(i);
                    // With several entries, the last SecondaryUnit_Applicable wins.
                    str_secondary_unit_applicable = c.optString("SecondaryUnit_Applicable");
                }

                init();
            }

        } catch (JSONException e) {

        }

    }

    /**
     * Rebuilds tbl_products with a single header row. Its columns are X, No., Product, Qty, Unit,
     * Free Qty, Rate, Amount and Store, with Qty 2 and Unit 2 added when the secondary unit is
     * enabled.
     */
    private void init() {
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        TableRow th = new TableRow(this);

        th.setPadding(0, 10, 0, 10);
        th.setBackgroundResource(R.drawable.row_border);

        TextView x = new TextView(this);
        x.setText("  X");
        x.setTextColor(Color.parseColor("#0f70b7"));
        x.setTypeface(x.getTypeface(), Typeface.BOLD);
        x.setGravity(Gravity.CENTER);
        th.addView(x);

        TextView t00 = new TextView(this);
        t00.setText("No. ");
        t00.setTextColor(Color.parseColor("#000000"));
        t00.setTypeface(t00.getTypeface(), Typeface.BOLD);
        t00.setGravity(Gravity.CENTER);
        th.addView(t00);

        TextView t0 = new TextView(this);
        t0.setText("Product ");
        t0.setGravity(Gravity.LEFT);
        t0.setTextColor(Color.parseColor("#000000"));
        t0.setTypeface(t0.getTypeface(), Typeface.BOLD);
        th.addView(t0);

        TextView t1 = new TextView(this);
        t1.setText("Qty ");
        t1.setGravity(Gravity.LEFT);
        t1.setTextColor(Color.parseColor("#000000"));
        t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
        th.addView(t1);

        TextView t2 = new TextView(this);
        t2.setText("Unit ");
        t2.setGravity(Gravity.LEFT);
        t2.setTextColor(Color.parseColor("#000000"));
        t2.setTypeface(t2.getTypeface(), Typeface.BOLD);
        th.addView(t2);

        // t4 is created before t20 but added after it, so Free Qty comes before Rate in the
        // header.
        TextView t4 = new TextView(this);
        TextView t20 = new TextView(this);//Free Qty
        t20.setText("Free Qty ");
        t20.setGravity(Gravity.LEFT);
        t20.setTextColor(Color.parseColor("#000000"));
        t20.setTypeface(t20.getTypeface(), Typeface.BOLD);

        th.addView(t20);

        t4.setText("Rate ");
        t4.setGravity(Gravity.LEFT);
        t4.setTextColor(Color.parseColor("#000000"));
        t4.setTypeface(t4.getTypeface(), Typeface.BOLD);
        th.addView(t4);

        TextView t5 = new TextView(this);
        t5.setText("Amount ");
        t5.setGravity(Gravity.LEFT);
        t5.setTextColor(Color.parseColor("#000000"));
        t5.setTypeface(t5.getTypeface(), Typeface.BOLD);
        th.addView(t5);

        TextView t6 = new TextView(this);
        t6.setText("Store ");
        t6.setGravity(Gravity.LEFT);
        t6.setTextColor(Color.parseColor("#000000"));
        t6.setTypeface(t6.getTypeface(), Typeface.BOLD);
        th.addView(t6);

        // The two extra columns depend on str_secondary_unit_applicable, so init must run after
        // the store reply sets it.
        if(str_secondary_unit_applicable.equals("1")){

            TextView t99 = new TextView(this);
            t99.setText("Qty 2 ");
            t99.setGravity(Gravity.LEFT);
            t99.setTextColor(Color.parseColor("#000000"));
            t99.setTypeface(t99.getTypeface(), Typeface.BOLD);
            th.addView(t99);

            TextView t100 = new TextView(this);
            t100.setText("Unit 2 ");
            t100.setGravity(Gravity.LEFT);
            t100.setTextColor(Color.parseColor("#000000"));
            t100.setTypeface(t100.getTypeface(), Typeface.BOLD);
            th.addView(t100);
        }

        tbl_products.addView(th);
    }




    //for alert
    String jsonResultsv="";
    /**
     * Shows a non-cancelable dialog for adding a store name with autocomplete. The dialog is kept
     * in m_grp_dailog so the save reply can close it.
     */
    private void alert_store() {


        LayoutInflater li = getLayoutInflater();
        //Inflating the Layout
        View dialogLayout = li.inflate(R.layout.store_pop, null);

        Button btn_reg_cls,btn_store_save;

        btn_store_save = (Button)dialogLayout.findViewById(R.id.btn_store_save);
        btn_reg_cls  = (Button)dialogLayout.findViewById(R.id.btn_reg_cls);

        et_store_nm = (AutoCompleteTextView) dialogLayout.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();


        et_store_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text on each change and sends it as a new store_auto
                // request.
                String store_nm = et_store_nm.getText().toString().trim();
                String searchText_medicine = store_nm;
                // The typed name goes into the query string URL-encoded, one request per keystroke.
                try {
                    searchText_medicine = URLEncoder.encode(searchText_medicine, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_store_Auto(searchText_medicine);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Forces the soft keyboard open as the dialog appears; Close toggles it again with
        // SHOW_IMPLICIT.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(false);


        // Close only dismisses; no store is saved.
        btn_reg_cls.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();

            }});

        // An empty name shows a toast and keeps the dialog open. Otherwise the name is stored in
        // store_name and sent to save_store.php.
        btn_store_save.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                if(et_store_nm.getText().toString().trim().equals(""))
                {

                    Toast toast = Toast.makeText(recipe_form.this, "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                }
                else
                {
                    store_name=  et_store_nm.getText().toString().trim();

                    accessWebService_store("0");
                }

            }
        });

        // The dialog cannot be closed by touching outside it or by pressing back, so it closes
        // only through Close or a successful save.
        m_grp_dailog = builder.create();
        m_grp_dailog.setCanceledOnTouchOutside(false);

        m_grp_dailog.show();

    }



    /**
     * Sends the store name, hotel id and login id as query parameters. The reply goes to
     * jsonResultsv.
     */
    private void accessWebService_store(String store_id) {
        String
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String
                loginId = splash.loginPreferences.getString("login_id", "");
        try {
            // store_name is encoded in place, so afterwards the field holds the URL-encoded form,
            // for example a space becomes "+".
            store_name =  URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + loginId;
        new JsonReadTask_for_save_store().execute(url);
    }

    /**
     * Store save call. Its reply is read by ListDrwaer_for_save_store.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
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
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_save_store();
        }
    }

    /**
     * Reads each "response" in "result". "X" reports the store as already added and leaves the
     * dialog open; any other value closes the dialog and reloads the spinner.
     */
    private void ListDrwaer_for_save_store() {
        try {
            //to get key IN json
            JSONObject jsonResone = new JSONObject(jsonResultsv);
            //to get result key
            JSONArray jsonMainNode = jsonResone.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject c = jsonMainNode.getJSONObject(i);

                String response_msg = "";
                response_msg = c.optString("response");
                if(response_msg.equals("X")){
                    Toast toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                }else{
                    Toast toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();

                    get_store_spinner();
                }

            }

        } catch (JSONException e) {

        }
    }
    //for alert

    String jsonResultmed="";
    /**
     * Store name lookup for the dialog. The name arrives already URL-encoded from the watcher.
     */
    private void accessWebService_for_store_Auto(String searchText_medicine) {

        String url="";

        String
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
        url = "http://" + splash.ip_address + "/store_auto.php?store_name="+searchText_medicine+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }


    /**
     * Store autocomplete task. Its reply in jsonResultmed_store is read by
     * ListDrwaer_for_med_nameAuto.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed_store = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {e.printStackTrace();}
            catch (IOException e) {e.printStackTrace();}
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);}
            }
            catch (IOException e) {}
            return answer;
        }
    }



    /**
     * Builds the dialog's dropdown from the StoreName values in the reply.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            //to get key in json
            JSONObject jsonResone = new JSONObject(jsonResultmed_store);
            //to get result key

            JSONArray jsonMainNode = jsonResone.optJSONArray("result");
            String[] prod_name = new String[jsonMainNode.length()];

            ArrayList<String> list = new ArrayList<String>();

            //for loop to display all records in array

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject job = jsonMainNode.getJSONObject(i);

                prod_name[i] = job.optString("StoreName");

                list.add(prod_name[i]);

            }
            // LinkedHashSet keeps the first copy of each name, then the list is sorted; replies of
            // "A", "B", "A" give "A", "B".
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));

            Collections.sort(menu_list);

            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {

                @Override
                public View getView(int position, View v, ViewGroup parent) {
                    // Casting the View to TextView and changing the text color to black
                    View view = super.getView(position, v, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };
            //dropdown layout
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the dropdown open after a single typed character.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int selected_menu_id, long arg3) {

                    // The picked name is read from the adapter at the clicked position and put
                    // into the field, which runs the watcher and sends another lookup.
                    String menu_name = arg0.getItemAtPosition(selected_menu_id).toString().trim();

                    et_store_nm.setText(menu_name);


                }});
        } catch (JSONException e) {

        }
    }

    /**
     * Posts one product record from the ProductId, Qty, Free_Qty, PurchaseRate, Amount, EntryDate,
     * PartyNo and StoreId fields to path11. Those fields must be set before execute.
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

            // The reply is URL-decoded before parsing; success2 is taken from its "success" key.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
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
            // pDialog3 must have been created before this task runs, since its state is read here.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // On success 1 the activity opens a new copy of itself and finishes this one, so the
            // form starts fresh; any other value shows "Unable to Connect".
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(recipe_form.this, recipe_form.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the recipe header to path10 for both Save and Modify, then passes control to
     * db.getAll_purchase_items_upload_to_server_raw().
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
            postDataParams = new HashMap<String, String>();

            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            // Only these seven keys are posted, and PurchaseId is "0" for Save or the loaded
            // rec_id for Modify.
            postDataParams.put("MenuId", MenuId);
            postDataParams.put("RecepiDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rec_id);

            response = service.ServerData(path10, postDataParams);
            System.out.println("success=" + response);
            try {
                // The reply is URL-decoded before parsing. A body that does not parse leaves
                // success and RecepiId at their previous values.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // RecepiId takes the success number as text, for example "1".
                RecepiId = String.valueOf(success);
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
            // Runs whatever success came back. The recipe lines are handled by the database helper
            // after the header post.
            db.getAll_purchase_items_upload_to_server_raw();
        }
    }

}
