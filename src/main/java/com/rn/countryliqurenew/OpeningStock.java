/*
 * Records a stock entry made of a header (bill number, a party chosen from a ledger list, date,
 * subtotal and reference number) and a set of product lines. Lines are staged in the local
 * DatabaseHelper table as the user adds them, then the header is posted to the server and the
 * staged lines are handed back to DatabaseHelper for upload. On creation the staging table is
 * cleared and the store list is requested; its response also sets the secondary-unit setting and
 * rebuilds the item table header. In modify mode the saved header is fetched first, and only after
 * it fills the form are its lines fetched and staged. Every request runs in its own AsyncTask that
 * writes the raw reply into a dedicated String field, which a matching parser reads back on the UI
 * thread.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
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
 * Screen for adding or modifying a stock entry; which of the two it does is read from
 * frg_opening_stock.flag_save_modify at the end of onCreate.
 */
public class OpeningStock extends AppCompatActivity {
    EditText et_qty_two;
    Spinner spn_stores;
    Button btn_reg_cls,btn_add,btn_modify,btn_save,btn_add_store,btn_add_product,btn_add_supp;
    /**
     * These fields are static, so they belong to the class rather than to one screen instance and
     * keep pointing at the views of the most recently created instance.
     */
    static EditText et_rate, et_amount,et_sub_tot,et_freight,
            et_trade_discount_amt, et_bill_nm,et_disc_per,et_disc_amt,et_taxable_amt,et_vat_amt,et_igst_per,et_igst_amt,et_sgst_per,et_sgst_amt,et_cgst_per,et_cgst_amt,et_grand_total_amt,et_other_amt,et_round_off_amt,et_qty,et_vat,et_free_qty;
    /**
     * Receives the string form of the integer "success" value returned when the header is saved.
     */
    static String purchase_id = "";
    /**
     * sel_store_id holds the tag of the store currently picked in the spinner and is sent with
     * product lookups and stored with each staged line; str_secondary_unit_applicable equal to "1"
     * turns on the second quantity and unit.
     */
    static String sel_store_id="",str_secondary_unit_applicable="";
    /**
     * Row 0 is always the header row built by init(), so a child count of one means no product
     * rows are present and saving is refused.
     */
    static TableLayout tbl_products;
    LinearLayout lay_qty_two;
    static TextView purch_date,txt_product_id,refno,unit,txt_supplier_id;
    TextView txt_stock_qty,txt_stock_qty2,txt_unit2,txt_form_cap,txt_unit,unit2;

    /**
     * Adapter and list filled by the store loader in get_store_List; the spinner loader uses the
     * separate field list.
     */
    ArrayAdapter<StringWithTag> adap3;
    DatabaseHelper db;
    TableLayout tbl_m_grps, tbl_m_grp_deleted;
    AlertDialog m_grp_dailog;
    /**
     * Filled by get_store_List, which clears it before each request so entries do not pile up.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    DatePickerDialog datepick = null;
    /**
     * Each jsonResultN field is written by exactly one background task and read by that task's
     * parser in onPostExecute, so two tasks never share a response buffer.
     */
    String db_action = "",jsonResult7 = "";
    String  prouduct_id="", prouduct_name="",jsonResult9 = "",
            ModifiedDate="",modif_name="",CreatedDate="",created_name="", Refference_No="",store_nm="";
    String jsonResultmed = "",jsonResult="",jsonResult4="",StorId="", StoreName="",pdate="";
    String ref_no = "",product_id = "", product_name = "", supplier_name = "",
            supplier_id = "", bill_no = "",  bill_amt = "",  free_qty = "",quanty="", p_rate = "",unitp="";
    /**
     * Store entries shown in spn_stores; get_store_spinner clears it before each reload so
     * reloading after saving a new store does not duplicate entries.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    private JSONObject json,json2;
    /**
     * Built when the instance is constructed, so splash.ip_address must already be set before this
     * screen starts; a later change of the address is not picked up.
     */
    private String path10 = "http://" + splash.ip_address + "/save_stock_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    /**
     * success receives the header save reply and success2 the product line reply; both start at 0
     * and keep their last value if a later parse fails.
     */
    int success = 0,success2 = 0;
    String jsonResultsv = "",jsonResultmed_store = "";
    String flag="";
    ProgressDialog pDialog2,pDialog3;
    /**
     * Seeded once in onCreate; month keeps the zero-based value Calendar.MONTH returns, which is
     * what DatePickerDialog expects.
     */
    private Calendar calendar;
    private int year, month, day;
    AutoCompleteTextView et_prod_name,et_store_nm;
    String supp_name = "",TradeDiscount="",Invoice_Amount="",
            Roundoff="",RefferencePrefix="",Supplier_InvoiceNo="",SupplierId="",PurchaseDate ="",POId = "",Subtotal = "",
            DiscountPercent = "",DiscountAmount = "",TaxebleAmount = "",VAT_Per = "",VAT_Amount = "",IGST_Per = "",
            IGST_Amount = "",CGST_Per = "",CGST_Amount = "",SGST_Per = "",SGST_Amount = "",Other_Per = "",Other_Amount = "",
            Freight = "",HotelID = "",UserId = "";
    String store_name="";
    /**
     * Posts form data through ServerData; the save and modify handlers make a fresh instance
     * before each post.
     */
    private HTTPURLConnection service;
    String jsonResult8 = "";
    AutoCompleteTextView et_supplier_name;
    /**
     * Id passed in by the caller; it selects the record to load in modify mode and is sent as
     * PurchaseId on every save.
     */
    String rc_purchase_id = "";

    /**
     * Per-line values posted by PostDataTOServer_purchase_products; ListDrwaer_for_prod_list also
     * reuses Qty, Free_Qty, PurchaseRate and Amount as scratch while staging server lines.
     */
    String ProductId = "",Qty = "",Free_Qty = "",PurchaseRate = "",Amount = "",EntryDate = "",PartyNo = "",StoreId = "";
    String unitp2="",Qty2="",qty2="",str_unit2="";
    /**
     * Set in beforeTextChanged when an edit leaves fewer characters than it replaces, and read in
     * afterTextChanged to decide between a lookup and clearing the selection.
     */
    private boolean isBackspaceClicked;
    private boolean isBackspaceClicked_supp;

    /**
     * Wires every view and listener, clears the local staging table, starts the store load and
     * then picks save or modify mode; in modify mode the header request starts right after the
     * store request, and the two replies may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_opening_stock);
        // DatabaseHelper is the local staging store for product lines until the header is saved.
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();
        // Read before any request is built, because both the detail loaders and the save task put
        // this id into their requests.
        rc_purchase_id = getIntent().getStringExtra("purchase_id");

        et_bill_nm = findViewById(R.id.et_bill_nm);
        et_prod_name = findViewById(R.id.et_prod_name);
        et_qty = findViewById(R.id.et_qty);
        et_free_qty = findViewById(R.id.et_free_qty);
        et_rate = findViewById(R.id.et_rate);
        et_amount = findViewById(R.id.et_amount);
        et_sub_tot = findViewById(R.id.et_sub_tot);
        lay_qty_two = findViewById(R.id.lay_qty_two);
        et_qty_two = findViewById(R.id.et_qty_two);
        unit2 = findViewById(R.id.unit2);
        et_supplier_name = findViewById(R.id.et_supplier_name);
        refno = findViewById(R.id.refno);
        purch_date = findViewById(R.id.purch_date);
        txt_stock_qty = findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = findViewById(R.id.txt_stock_qty2);
        txt_unit2 = findViewById(R.id.txt_unit2);
        unit = findViewById(R.id.unit);
        txt_form_cap = findViewById(R.id.txt_form_cap);
        txt_product_id = findViewById(R.id.txt_product_id);
        txt_supplier_id = findViewById(R.id.txt_supplier_id);
        txt_unit = findViewById(R.id.txt_unit);
        spn_stores = findViewById(R.id.spn_stores);
        btn_add_store = findViewById(R.id.btn_add_store);
        btn_add_supp = findViewById(R.id.btn_add_supp);
        btn_add_product = findViewById(R.id.btn_add_product);
        btn_add = findViewById(R.id.btn_add);
        btn_modify = findViewById(R.id.btn_modify);
        btn_save = findViewById(R.id.btn_save);

        // Opens the new-store dialog; a successful save there reloads the store spinner.
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });
        // The preference is committed synchronously before the next screen starts, so that screen
        // can read "supplier_from" as soon as it opens.
        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("supplier_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent in = new Intent(getApplicationContext(),SupplierMaster_exp.class);
                in.putExtra("from_flg","purchase");
                startActivity(in);
            }
        });
        // Same pattern as the supplier button: "product_from" is committed before menu_form is
        // started.
        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("product_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent in = new Intent(getApplicationContext(),menu_form.class);
                startActivity(in);
            }
        });

        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        tbl_products = findViewById(R.id.tbl_products);
        // Subtotal starts at "0" so the header always sends a value even when it has not been
        // edited.
        et_sub_tot.setText("0");

        // Today's date fills year, month and day, which also become the initial date of the date
        // picker created later in onCreateDialog.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // One is added because Calendar.MONTH counts from zero; the fifth day of the third month
        // is written as 5-3 followed by the year, with no zero padding.
        showDate(year, month + 1, day);
        // Clears staged product lines so a new screen never starts with lines left over from an
        // earlier one; in modify mode the server's lines are staged again later.
        db.deleteAll_products();

        // flag is set before the picker opens, although showDate writes to purch_date in both of
        // its branches.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "purchase";
                setDate(v);
            }
        });
        // Closes the screen without posting anything; lines already staged locally stay in the
        // table until the next onCreate clears it.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each edit that does not shorten the text sends a name lookup; shortening clears the
        // chosen id so a half-deleted name cannot pass the id check in the add button.
        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i1 is the number of characters being replaced and i2 the number replacing them:
                // typing one letter gives 0 and 1 (false), deleting one gives 1 and 0 (true), and
                // overwriting a two-letter selection with one letter gives 2 and 1 (true).
                if (i2 < i1) {
                    isBackspaceClicked_supp = true;
                } else {
                    isBackspaceClicked_supp = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged also fires on setText, so picking a suggestion, which writes
                // the full name, sends one more lookup for that name.
                if (!isBackspaceClicked_supp) {
                    String supp_name = et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(supp_name);
                }else{
                    // Erasing text drops the chosen supplier id; only picking from the suggestions
                    // sets it again.
                    txt_supplier_id.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }
        });

        // Same backspace scheme as the supplier field, but a shortening edit also blanks every
        // value copied from the previously chosen product.
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Worked case: clearing a three-letter name calls this with 3 replaced and 0
                // added, so isBackspaceClicked becomes true.
                if (i2 < i1) {
                    isBackspaceClicked = true;
                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup includes sel_store_id, so suggestions follow the store picked at the
                // time of typing.
                if (!isBackspaceClicked) {
                    String pro_name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(pro_name);
                }else{
                    // Clearing the id here is what makes the add button reject a name that was
                    // edited after being picked.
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

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        });

        // Spinner fires onItemSelected for its first entry once an adapter is set and laid out, so
        // a store is selected without user action after each reload.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Each spinner item is a StringWithTag whose string is the store name and whose
                // tag is the store id.
                StringWithTag staff = (StringWithTag) arg0
                        .getItemAtPosition(position);
                // The tag is parsed as an int and turned back into a string, so it has to be
                // numeric text; for example a tag "07" becomes "7".
                int my_position = Integer.parseInt(staff.tag.toString());
                store_nm = staff.string;
                sel_store_id = Integer.toString(my_position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Checks run in a fixed order (party, product, quantity, rate, amount); only the first
        // failing check shows a toast and takes focus, and a line is staged only when all pass.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the visible name and the hidden id must be non-empty; the id is set only by
                // picking a suggestion.
                if (et_supplier_name.getText().toString().trim().equals("")||txt_supplier_id.getText().toString().trim().equals("")) {
                    // The toast is created with empty text and filled by setText, then its view is
                    // restyled with a coloured background and padding before it is shown.
                    Toast toast = Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
                else if (et_prod_name.getText().toString().equals("")||txt_product_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();
                }
                else if (et_qty.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_qty.requestFocus();
                }
                else if (et_rate.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_rate.requestFocus();
                }
                else if (et_amount.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_amount.requestFocus();
                }
                else {
                    // The date is read from the label as shown, in day-month-year form.
                    pdate = purch_date.getText().toString().trim();
                    // Every line staged from this screen gets reference number "1".
                    ref_no = "1";
                    product_name = et_prod_name.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    bill_no =  et_bill_nm.getText().toString().trim();
                    bill_amt = et_amount.getText().toString().trim();
                    free_qty = et_free_qty.getText().toString().trim();
                    quanty = et_qty.getText().toString().trim();
                    p_rate = et_rate.getText().toString().trim();
                    unitp =unit.getText().toString().trim();
                    // The product id comes from the hidden label set by the suggestion click, not
                    // from the typed name.
                    String prod_id = txt_product_id.getText().toString().trim();
                    qty2 = et_qty_two.getText().toString().trim();
                    str_unit2 = unit2.getText().toString().trim();
                    // Stages the line locally with type "stock" and the selected store; the same
                    // type string is passed when the staged lines are uploaded after the header
                    // save.
                    db.insert_stock_item(pdate, ref_no, prod_id, product_name, supplier_name,
                            supplier_id, bill_no,  bill_amt,  free_qty,quanty, p_rate,unitp, store_nm,"stock",sel_store_id,"","",qty2,str_unit2);

                    // Resets the entry fields so the next product starts empty; free quantity is
                    // blanked here although picking a product sets it back to "0".
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    // Clearing the name fires the product watcher as a deletion, which also blanks
                    // the hidden product id, both quantities and both units.
                    et_prod_name.setText("");
                    et_prod_name.requestFocus();
                    lay_qty_two.setVisibility(View.GONE);
                    unit2.setText("");
                    // Set after the name is cleared, because the watcher triggered by the line
                    // above had already blanked this field; the second quantity therefore restarts
                    // at "0".
                    et_qty_two.setText("0");
                    unit.setText("");

                }

            }
        });
        // Same checks and header capture as save; only db_action differs, so the server tells the
        // two requests apart by that value.
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header values are copied into fields before validation so the background task
                // reads them from fields rather than touching views off the UI thread.
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();

                // Checks run in order bill number, party name, then at least one product row; the
                // first failure sets an error and takes focus.
                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    // A fresh connection object is made before each post.
                    service = new HTTPURLConnection();
                    db_action="modify";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });

        // Leaving rate, quantity, amount or second quantity recomputes the amount, so any amount
        // typed by hand is replaced by quantity times rate when focus leaves that field.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });

        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        // Leaving the amount field also calls cal_amount, so the amount field always ends up
        // showing quantity times rate.
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });

        // Same checks as modify; db_action "save" tells the server to create a record rather than
        // update one.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action="save";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });

        // The store reply ends in init(), which builds the item table header; the add button then
        // needs a spinner selection for sel_store_id.
        get_store_spinner();
        // The mode string comes from a static field of frg_opening_stock and must be set before
        // this screen starts.
        if (frg_opening_stock.flag_save_modify.equals("modify")){
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Inward");
            // Loads the header first; its parser then starts the product line load, so the lines
            // pick up the header values already placed in the views.
            get_purchase_details();
        }else{
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Inward");
        }
    }

    /**
     * Works out amount as quantity times rate on a float basis and writes it to the amount field.
     */
    public void cal_amount(){
        String str_qty = et_qty.getText().toString().trim();
        String str_rate = et_rate.getText().toString().trim();
        // Only both fields empty stops the calculation; a single empty field is treated as zero.
        if (str_qty.equals("")&&str_rate.equals("")){
            Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        }else{
            // A blank or non-numeric value leaves its factor at 0, e.g. quantity "3" with rate ""
            // gives 0.0.
            float qty = 0;
            float rate = 0;
            try{
                qty = Float.valueOf(str_qty);
            }catch (Exception e){

            }
            try{
                rate = Float.valueOf(str_rate);
            }catch (Exception e){

            }
            // Float arithmetic: quantity "2" and rate "12.5" give 25.0, shown as "25.0" with a
            // trailing decimal.
            float amount = qty * rate;
            // Writes the result even when it is 0.0.
            et_amount.setText(String.valueOf(amount));
        }
    }

    /**
     * Starts the two-step modify load: header now, product lines after the header parser finishes.
     */
    public void get_purchase_details(){
        // The id travels as a query parameter while the request itself is sent as a POST with no
        // body.
        String path="http://"+ splash.ip_address+"/get_stock_details.php?purchase_id="+rc_purchase_id;
        new JsonReadTask_for_outlet_details().execute(path);
    }

    /**
     * Fetches the saved header for rc_purchase_id behind a progress dialog that cannot be
     * cancelled until the reply has been parsed.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so onPostExecute can close it after parsing.
            pDialog2 = new ProgressDialog(OpeningStock.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        /**
         * Runs off the UI thread and writes the raw reply into jsonResult8; the return value is
         * not used.
         */
        @Override
        protected String doInBackground(String... params) {
            // On a network failure the exception is printed and jsonResult8 keeps its previous
            // content, which starts as an empty string.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                // The whole body is read into a string before parsing, which happens later on the
                // UI thread.
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the body line by line without line breaks; for JSON this only removes whitespace
         * between tokens.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // The reader uses the platform default charset to decode the body.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // A read error stops the loop and returns whatever text was read so far.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        /**
         * Parses first and closes the dialog after, so the form is filled before it becomes
         * usable.
         */
        @Override
        protected void onPostExecute(String result) {
            // Parsing the header also starts the product line request.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }
    /**
     * Copies the header reply into fields and views; with several entries in "result" each one
     * overwrites the last, so the final entry wins.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // The reply is expected as an object with a "result" array.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                // Each entry sets the same fields, so only the last entry stays in the fields and
                // views.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Keeps the stored reference number so a later save posts the same value.
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_InvoiceNo = jsonChildNode.optString("InvoiceNo");
                    SupplierId = jsonChildNode.optString("SupplierId");
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonChildNode.optString("supp_name");
                    PurchaseDate = jsonChildNode.optString("PurchaseDate");
                    Subtotal = jsonChildNode.optString("Subtotal");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    // These views are read back by the product line parser when it stages each
                    // line.
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // Setting the name fires the supplier watcher, which sends a lookup for the
                    // loaded name.
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);
                }
            }
            // Started only after the header views are filled, since each staged line copies
            // reference, party and bill number from them.
            accessWebService_for_get_all_products_list();
        } catch (JSONException e) {

        }

    }
    /**
     * Loads stores into store_list and binds them through adap3; it queries the same endpoint as
     * get_store_spinner.
     */
    public void get_store_List() {
        // Cleared before the request so a repeated call starts from an empty list.
        store_list.clear();
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");
        String path="http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotl_id;
        new JsonReadTask_for_settl_List().execute(path);
    }
    /**
     * Writes the store reply into jsonResult7 and parses it with ListDrwaer_for_settlment_list.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();
        }
    }
    /**
     * Adds one StringWithTag per store, name as text and id as tag, and binds the spinner only
     * when the array is not empty.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    // The empty third argument is passed for every store.
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }

                // A new adapter replaces the spinner's previous one, which re-triggers the
                // first-item selection.
                adap3 = new ArrayAdapter<StringWithTag>(OpeningStock.this,
                        R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            }


        } catch (JSONException e) {

        }

    }
    /**
     * Requests the product lines saved under rc_purchase_id so they can be staged locally for
     * editing.
     */
    public void accessWebService_for_get_all_products_list() {

        String hotl_id = splash.loginPreferences.getString("hotel_id", "");
        // Only the record id is sent; hotl_id is read but not placed in the request.
        String path="http://"+ splash.ip_address+"/get_all_products_stock.php?purchase_id="+rc_purchase_id;
        new JsonReadTask_for_prod_List().execute(path);
    }
    /**
     * Writes the reply into jsonResult9 for ListDrwaer_for_prod_list.
     */
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_prod_list();
        }
    }
    /**
     * Stages each saved line in the local table as if the user had added it, reusing the shared
     * line fields as scratch space.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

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
                     // The store name comes from the server line, while the store id staged with
                     // it is the current sel_store_id.
                     store_nm = jsonChildNode.optString("store_nm");

                    // Reference, party and bill number are read from the views filled by the
                    // header parser, which is why this load starts only after that parser.
                    String ref = refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no =  et_bill_nm.getText().toString().trim();

                    // Staged with an empty date and type "stock", the same type used by the add
                    // button, so these lines upload together with newly added ones.
                    db.insert_stock_item("", ref, prouduct_id, prouduct_name, supplier_name,
                            supplier_id, bill_no,  Amount,  Free_Qty,Qty, PurchaseRate,unitp, store_nm,"stock",sel_store_id,"","",Qty2,unitp2);
                }
            }
        } catch (JSONException e) {

        }

    }
    /**
     * Reloads the store spinner and the secondary-unit setting; it is called at start-up and after
     * a new store is saved.
     */
    private void get_store_spinner() {
        // Cleared before the request so entries do not pile up over reloads.
        list.clear();
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotl_id;
        new JsonReadTask_for_store_List().execute(url);

    }

    /**
     * Writes the store reply into jsonResult4 for ListDrwaer_for_store_list.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();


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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();

        }
    }
    /**
     * Opens the date picker through the managed-dialog call; the id 999 is the one onCreateDialog
     * recognises.
     */
    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        // Activity calls onCreateDialog only the first time for a given id and reuses that dialog
        // afterwards, so the picker keeps its own last chosen date.
        showDialog(999);
    }

    /**
     * Creates the picker for id 999 and returns null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {

            // Opens on the date captured in onCreate; month is zero-based here as DatePickerDialog
            // expects.
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);

            return datepick;
        }

        return null;
    }

    /**
     * Writes day-month-year without padding; month must already be one-based when passed in.
     */
    private void showDate(int year, int month, int day) {
        // Both branches produce the same text in purch_date.
        if (flag.equals("purchase")) {

            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {

            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    /**
     * Receives the chosen year, zero-based month and day of month.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // One is added to the month, so a picked third month shows as 3.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Requests product suggestions matching the typed name for the current hotel and selected
     * store.
     */
    private void accessWebService_for_prod_name_auto(String str_prod_name) {
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");

            try {
                // URL-encoding lets spaces and symbols in product names travel as query text.
                str_prod_name = URLEncoder.encode(str_prod_name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        // store_id uses sel_store_id as it is when the request is built, so changing store later
        // does not refresh suggestions.
        String url = "http://" + splash.ip_address + "/product_auto.php?hotel_id="+hotl_id+"&menu_name="+str_prod_name+"&store_id="+sel_store_id;
        new JsonReadTask_for_med_ProdNameAuto().execute(url);
    }

    /**
     * Writes the reply into jsonResult for ListDrawer_for_product_auto.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();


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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_product_auto();

        }
    }
    /**
     * Requests party suggestions matching the typed name; the name is URL-encoded and sent as
     * LedgerName.
     */
    private void accessWebService_for_supplier_list(String str_sup_name) {
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            str_sup_name = URLEncoder.encode(str_sup_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The hotel id from the saved login preferences limits the lookup.
        String url = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id="+hotl_id+"&LedgerName="+str_sup_name;
        new JsonReadTask_for_med_SupplierNameAuto().execute(url);
    }
    /**
     * Writes the reply into jsonResultmed for ListDrawer_for_suppliername_auto.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();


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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_suppliername_auto();

        }
    }
    /**
     * Replaces the party suggestions with the latest reply and attaches a click handler that fills
     * the name and the hidden id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // The array only collects names while building the two lists below.
            String[] fruits = new String[jsonMainNode.length()];

            List<String> itemCodes = new ArrayList<String>();
            final List<String> supp_ids_ids = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                fruits[i] = jsonChildNode.optString("LedgerName");
                String supp_id = jsonChildNode.optString("LedgerId");
                itemCodes.add(fruits[i]);
                // Each id is kept joined to its name by a fixed separator string so the click
                // handler can split it apart later.
                supp_ids_ids.add(fruits[i]+"2019-#@321"+supp_id);
            }
            // LinkedHashSet drops repeated names while keeping their first position; the list is
            // then sorted alphabetically.
            final List<String> list = new ArrayList<String>(new LinkedHashSet<String>(itemCodes));

            // After this sort the suggestion order is alphabetical, while supp_ids_ids stays in
            // reply order.
            Collections.sort(list);

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    this.getApplicationContext(),
                    android.R.layout.simple_spinner_item, list) {
                // Styles each suggestion row with padding, a border background and black text.
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view
                            .findViewById(android.R.id.text1);

                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };

            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A new adapter per reply replaces the previous suggestions.
            et_supplier_name.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();

            // Registered again on every reply so the handler captures the newest lists.
            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // k is the position of the clicked name in the sorted, de-duplicated list.
                    int k = list.indexOf(et_supplier_name.getAdapter().getItem(position));
                    String str = list.get(k).trim();
                    et_supplier_name.setText(str);
                    // The same index k is used to read the joined name-and-id entry.
                    String supp_id_id = supp_ids_ids.get(k).trim();
                    // Splitting at the separator gives the name at index 0 and the id at index 1.
                    String [] split  = supp_id_id.trim().split("2019-#@321");
                    txt_supplier_id.setText(split[1]);
                    et_prod_name.requestFocus();

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces product suggestions with the latest reply and attaches a click handler that copies
     * id, rate, units and stock into the form.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] fruits = new String[jsonMainNode.length()];

            List<String> list = new ArrayList<String>();
            final List<String> list_rate_disp = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                fruits[i] = jsonChildNode.optString("MenuName");
                String MenuID = jsonChildNode.optString("MenuID");
                String PurchaseRate = jsonChildNode.optString("PurchaseRate");
                String unit = jsonChildNode.optString("Unit");
                String unit2 = jsonChildNode.optString("Unit2");
                String stock = jsonChildNode.optString("Stock");
                String stock2 = jsonChildNode.optString("Stock2");

                // Empty units are replaced with "-" before they are joined into the combined
                // entry.
                if (unit.equals("")){
                    unit="-";
                }
                if (unit2.equals("")){
                    unit2="-";
                }

                list.add(fruits[i]);
                // Joins seven values with the separator: name, id, purchase rate, unit, second
                // unit, stock and second stock, which the click handler reads back by index 0 to
                // 6.
                list_rate_disp.add(fruits[i]+"2019-#@321"+MenuID+"2019-#@321"+PurchaseRate+"2019-#@321"+unit+"2019-#@321"+unit2+"2019-#@321"+stock+"2019-#@321"+stock2);
            }

            // Both lists are sorted; the click handler relies on a name's index in list to pick
            // the combined entry at the same index of list_rate_disp.
            Collections.sort(list_rate_disp);
            Collections.sort(list);

            // Suggestion rows get the same padding, border and black text as the party
            // suggestions.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    this.getApplicationContext(),
                    android.R.layout.simple_spinner_item, list) {
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view
                            .findViewById(android.R.id.text1);

                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };

            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();

            // Registered again on every reply so it uses the lists built from that reply.
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Looks up the clicked name's index in the sorted name list and takes the
                    // combined entry at that index.
                    String str = list_rate_disp.get(list.indexOf(et_prod_name.getAdapter().getItem(position))).toString().trim();
                    String [] split  = str.trim().split("2019-#@321");
                    et_prod_name.setText(split[0]);
                    // A unit of "0.00" is shown as a single space.
                    if (split[3].equals("0.00")){
                        unit.setText(" ");
                    }else{
                        unit.setText(split[3]);
                    }
                    // The second quantity row is shown only when the setting is "1" and the
                    // product's second unit is not "na"; otherwise the row keeps its current
                    // state.
                    if (str_secondary_unit_applicable.equals("1")){
                        // A second unit of "na" hides the row and clears its label.
                        if (split[4].equals("na")){
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        }else{
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(split[4]);
                        }
                    }

                    // Stores the product id where the add button checks for it.
                    txt_product_id.setText(split[1]);
                    et_rate.setText(split[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    // Shows current stock and units next to the entry; the second unit label shows
                    // the value as joined, including "-" for an empty unit.
                    txt_stock_qty.setText(split[5]);
                    txt_unit.setText("  "+split[3]);
                    txt_stock_qty2.setText(split[6]);
                    txt_unit2.setText("  "+split[4]);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the store spinner from "result", reads the secondary-unit setting from "result2", then
     * rebuilds the item table header.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // "result2" holds the setting rows; the last row's SecondaryUnit_Applicable value is
            // the one kept.
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }
                // Each StringWithTag carries the store name as text and its id as tag, which the
                // spinner listener parses.
                ArrayAdapter<StringWithTag> AA = new ArrayAdapter<StringWithTag>(
                        this, R.layout.spinner_item, list);
                spn_stores.setAdapter(AA);
            }
            // The setting is read before init() runs, so the header's extra columns follow the
            // value just received.
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    // Any value other than "1" hides the second-unit columns and the second
                    // quantity row.
                    str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");
                }

            }

           // Rebuilds the header only after the setting is known; it also clears every product row
           // in the table.
           init();

        } catch (JSONException e) {

        }

    }
    /**
     * Clears the product table and adds a single header row; its columns are X, No., Product, Qty,
     * Unit, Rate, Amount and Store, plus Qty 2 and Unit 2 when the secondary unit is on.
     */
    private void init() {
        // Removes all rows, so any product rows shown before a reload are gone after this call.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        // Header row with padding and a bordered background.
        TableRow rows = new TableRow(this);
        rows.setPadding(0, 10, 0, 10);
        rows.setBackgroundResource(R.drawable.row_border);

        // The "X" heading sits above the column used for removing rows.
        TextView txt_rem = new TextView(this);
        txt_rem.setText("  X");
        txt_rem.setTextColor(Color.parseColor("#0f70b7"));
        txt_rem.setTypeface(txt_rem.getTypeface(), Typeface.BOLD);
        txt_rem.setGravity(Gravity.CENTER);
        rows.addView(txt_rem);

        TextView txt_srno = new TextView(this);
        txt_srno.setText("No. ");
        txt_srno.setTextColor(Color.parseColor("#000000"));
        txt_srno.setTypeface(txt_srno.getTypeface(), Typeface.BOLD);
        txt_srno.setGravity(Gravity.CENTER);
        rows.addView(txt_srno);

        TextView txt_prod = new TextView(this);
        txt_prod.setText("Product ");
        txt_prod.setGravity(Gravity.LEFT);
        txt_prod.setTextColor(Color.parseColor("#000000"));
        txt_prod.setTypeface(txt_prod.getTypeface(), Typeface.BOLD);

        rows.addView(txt_prod);

        TextView txt_qty = new TextView(this);
        txt_qty.setText("Qty ");
        txt_qty.setGravity(Gravity.LEFT);
        txt_qty.setTextColor(Color.parseColor("#000000"));
        txt_qty.setTypeface(txt_qty.getTypeface(), Typeface.BOLD);

        rows.addView(txt_qty);
        TextView txt_unit = new TextView(this);
        txt_unit.setText("Unit ");
        txt_unit.setGravity(Gravity.LEFT);
        txt_unit.setTextColor(Color.parseColor("#000000"));
        txt_unit.setTypeface(txt_unit.getTypeface(), Typeface.BOLD);

        rows.addView(txt_unit);

        TextView txt_rate = new TextView(this);
        txt_rate.setText("Rate ");
        txt_rate.setGravity(Gravity.LEFT);
        txt_rate.setTextColor(Color.parseColor("#000000"));
        txt_rate.setTypeface(txt_rate.getTypeface(), Typeface.BOLD);

        rows.addView(txt_rate);

        TextView txt_amount = new TextView(this);
        txt_amount.setText("Amount ");
        txt_amount.setGravity(Gravity.LEFT);
        txt_amount.setTextColor(Color.parseColor("#000000"));
        txt_amount.setTypeface(txt_amount.getTypeface(), Typeface.BOLD);

        rows.addView(txt_amount);
        TextView txt_store = new TextView(this);
        txt_store.setText("Store ");
        txt_store.setGravity(Gravity.LEFT);
        txt_store.setTextColor(Color.parseColor("#000000"));
        txt_store.setTypeface(txt_store.getTypeface(), Typeface.BOLD);

        rows.addView(txt_store);

        // The extra headings follow the secondary-unit setting read just before init() runs.
        if (str_secondary_unit_applicable.equals("1")) {
            TextView txt_qty2 = new TextView(this);
            txt_qty2.setText("Qty 2 ");
            txt_qty2.setGravity(Gravity.LEFT);
            txt_qty2.setTextColor(Color.parseColor("#000000"));
            txt_qty2.setTypeface(txt_qty2.getTypeface(), Typeface.BOLD);

            rows.addView(txt_qty2);
            TextView txt_unit2 = new TextView(this);
            txt_unit2.setText("Unit 2 ");
            txt_unit2.setGravity(Gravity.LEFT);
            txt_unit2.setTextColor(Color.parseColor("#000000"));
            txt_unit2.setTypeface(txt_unit2.getTypeface(), Typeface.BOLD);

            rows.addView(txt_unit2);
        }

        // After this the table holds exactly one child, the count that the save checks treat as
        // empty.
        tbl_products.addView(rows);

    }

    /**
     * Shows a dialog for adding a store, with name suggestions fetched on every keystroke and a
     * save button that posts the name.
     */
    private void alert_store() {
        LayoutInflater factory = getLayoutInflater();
        final View deleteDialogView = factory.inflate(R.layout.store_pop, null);
        final Button btn_store_cls = deleteDialogView.findViewById(R.id.btn_reg_cls);
        final Button btn_store_save = deleteDialogView.findViewById(R.id.btn_store_save);
        et_store_nm =  deleteDialogView.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();

        // Stores the dialog's name field in a field so the suggestion parser can bind its adapter
        // to it.
        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            // Every change, including deletions, sends a suggestion request.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The name is URL-encoded here, so accessWebService_for_store_Auto receives text
                // that is already encoded.
                String pro_name = et_store_nm.getText().toString().trim();
                try {
                    pro_name = URLEncoder.encode(pro_name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Each keystroke starts its own request.
                accessWebService_for_store_Auto(pro_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Forces the soft keyboard open as the dialog appears; the close button later hides it.
        InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(deleteDialogView);
        alert.setCancelable(false);
        // Stored in a field so the save-result parser can dismiss the dialog after a successful
        // save.
        m_grp_dailog = alert.create();

        btn_store_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened above before closing the dialog.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
                m_grp_dailog.dismiss();

            }
        });
        // An empty name shows a toast and leaves the dialog open; otherwise the trimmed name is
        // posted.
        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(OpeningStock.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    // store_name is set first because accessWebService_store reads it from the
                    // field.
                    accessWebService_store("0");
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * Builds the save-store request from store_name and the logged-in hotel and user ids; the key
     * parameter is not read.
     */
    private void accessWebService_store(String key) {
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");
        String userid = splash.loginPreferences.getString("login_id", "");
        try {
            // Overwrites the field with its URL-encoded form; the next save sets it again from the
            // text box.
            store_name = URLEncoder.encode(store_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The store name, hotel and user go in the query string.
        String url = "http://" + splash.ip_address + "/save_store.php?store_name="+store_name+"&hotel_id="+hotl_id+"&user_id="+userid;
        new JsonReadTask_for_save_store().execute(url);
    }

    /**
     * Writes the reply into jsonResultsv for ListDrwaer_for_save_store.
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
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_save_store();
        }
    }
    /**
     * Reads "response" from each result entry: "X" means the name already exists, any other value
     * is taken as success.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String res = jsonChildNode.optString("response");
                // The dialog stays open on a duplicate so the name can be changed.
                if (res.equals("X")) {
                    Toast toast = Toast.makeText(OpeningStock.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                }else{
                    Toast toast = Toast.makeText(OpeningStock.this, "",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();

                    // Closes the dialog only on success.
                    m_grp_dailog.dismiss();
                    // Reloads stores so the new one appears in the spinner, which also rebuilds
                    // the item table header.
                    get_store_spinner();
                }
            }
        } catch (JSONException e) {
        }

    }


    /**
     * Sends the already encoded name for store suggestions.
     */
    private void accessWebService_for_store_Auto(String str_store) {
        String hotl_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/store_auto.php?store_name="+str_store+"&hotel_id="+hotl_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    /**
     * Writes the reply into jsonResultmed_store for ListDrwaer_for_med_nameAuto.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResultmed_store = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }
    /**
     * Turns the store suggestion reply into a sorted, de-duplicated list bound to the dialog's
     * name field.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] fruits = new String[jsonMainNode.length()];

            List<String> itemCodes = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                fruits[i] = jsonChildNode.optString("StoreName");
                itemCodes.add(fruits[i]);
            }
            // Repeated store names are dropped before sorting.
            final List<String> list = new ArrayList<String>(new LinkedHashSet<String>(itemCodes));

            Collections.sort(list);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, list) {
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view
                            .findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };

            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets suggestions appear after a single typed character.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();

            // Picking a suggestion writes it into the field, which fires the watcher and sends one
            // more suggestion request.
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String str = et_store_nm.getAdapter().getItem(position).toString().trim();
                    et_store_nm.setText(str);
                }
            });

        } catch (JSONException e) {
        }

    }

    /**
     * Posts the header with db_action "save" or "modify", keeps the returned "success" integer and
     * then hands the staged lines to DatabaseHelper.
     */
    public class PostDataTOServer_save_purchase extends
            AsyncTask<Void, Void, Void> {

        /**
         * Raw reply from ServerData; it is URL-decoded before it is parsed.
         */
        String response="";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Fields are read in the background, so they must be set on the UI thread before
            // execute, as the click handlers do.
            postDataParams = new HashMap<String, String>();
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("Supplier_InvoiceNo",Supplier_InvoiceNo);
            // The hidden party id is sent under the key EmpId.
            postDataParams.put("EmpId",SupplierId);
            postDataParams.put("PurchaseDate",PurchaseDate);
            postDataParams.put("Subtotal",Subtotal);
            postDataParams.put("Refference_No",Refference_No);
            postDataParams.put("HotelID",HotelID);
            postDataParams.put("UserId",UserId);
            // "save" or "modify", set by whichever button started the task.
            postDataParams.put("db_action",db_action);
            // Sent in both modes, so a modify request names the record loaded from the caller.
            postDataParams.put("PurchaseId",rc_purchase_id);
          // Runs synchronously on this background thread.
          response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before JSON parsing; a parse failure keeps the
                // previous success and purchase_id.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The integer returned as "success" is kept as the record id in the static
                // purchase_id.
                purchase_id = String.valueOf(success);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs after the header post whatever its result, then starts the upload of staged lines.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Passes the same "stock" type given to every line staged from this screen.
            db.getAll_purchase_items_upload_to_server_stock("stock");

        }

    }

    /**
     * Posts one product line built from the per-line fields to path11; a reply of success 1 opens
     * PurchaseMaster and closes this screen.
     */
    public class PostDataTOServer_purchase_products extends
            AsyncTask<Void, Void, Void> {

        String response="";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Hotel and user ids are read into the fields here, though only the line values below
            // go into the request.
            postDataParams = new HashMap<String, String>();
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            // Each value comes from a field that must be set on the UI thread before execute.
            postDataParams.put("ProductId",ProductId);
            postDataParams.put("Qty",Qty);
            postDataParams.put("Free_Qty",Free_Qty);
            postDataParams.put("PurchaseRate",PurchaseRate);
            postDataParams.put("Amount",Amount);
            postDataParams.put("EntryDate",EntryDate);
            postDataParams.put("PartyNo",PartyNo);
            postDataParams.put("StoreId",StoreId);

            // Posts to path11 synchronously on the background thread.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                // A missing or unparsable reply leaves success2 at its previous value.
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
            // The progress dialog is closed only if it is showing.
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // Only exactly 1 counts as success; any other value, including 0 from a failed parse,
            // shows "Unable to Connect".
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully",
                        Toast.LENGTH_LONG).show();
                // After success the list screen opens and this screen finishes, so going back does
                // not return to the posted form.
                Intent intent = new Intent(OpeningStock.this, PurchaseMaster.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect",
                        Toast.LENGTH_LONG).show();
            }

        }

    }
}
