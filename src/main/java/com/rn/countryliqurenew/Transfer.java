/*
 * Runs a screen that records a transfer of stock items from one store to another, either creating
 * a new transfer or modifying the one named by the purchase_id intent extra. Store, product and
 * supplier choices are fetched by background AsyncTasks. Each task keeps its raw JSON reply in its
 * own string field, then calls a matching ListDrwaer or ListDrawer method on the UI thread, which
 * parses the reply and fills a spinner or an autocomplete list. Each product line the user adds
 * goes into a local DatabaseHelper table, which onCreate clears through deleteAll_products. Saving
 * posts the transfer header to save_transfer_master.php and then asks the database helper to
 * upload the stored lines tagged transfer. The selected store ids, the product id and many form
 * values are shared through fields, several of them static, which link the listeners to the
 * callbacks.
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

public class Transfer extends AppCompatActivity {
    /**
     * Used only by the two PostDataTOServer tasks through ServerData(path, params). The returned
     * string is URL-decoded and parsed as JSON. onCreate creates it, and the save and modify
     * handlers replace it with a fresh instance before each post.
     */
    private HTTPURLConnection service;
    /**
     * The add-store dialog built in alert_store. It is kept as a field so that its close button
     * and ListDrwaer_for_save_store can both dismiss it.
     */
    AlertDialog m_grp_dailog;
    Spinner spn_to_stores, spn_stores;
    /**
     * adap3 feeds the from-store spinner and adap4 the to-store spinner. Both start empty in
     * onCreate and are replaced by new adapters once the store list arrives.
     */
    ArrayAdapter<StringWithTag> adap3, adap4;
    Button btn_add_store, btn_add_supp, btn_add_product, btn_reg_cls, btn_add, btn_save, btn_modify;
    TableLayout tbl_m_grp_deleted, tbl_m_grps;

    /**
     * Supplier and product fields get their suggestion adapters from server replies. et_store_nm
     * is bound each time the add-store dialog is inflated.
     */
    AutoCompleteTextView et_supplier_name, et_prod_name, et_store_nm;

    /**
     * The table of added product lines. The save and modify handlers treat a child count of
     * exactly one as "no products added", so its first row is counted as a header and not as a
     * line.
     */
    static TableLayout tbl_products;
    LinearLayout lay_qty_two;
    EditText et_qty_two;
    /**
     * txt_product_id and txt_supplier_id hold the ids of the product and supplier picked from the
     * suggestion lists. The text watchers clear them when the user deletes characters, so a typed
     * name without a picked id fails btn_add validation.
     */
    static TextView txt_product_id, txt_supplier_id, refno, purch_date, unit;
    ProgressDialog pDialog2, pDialog3;
    DatabaseHelper db;
    private JSONObject json, json2;

    TextView txt_stock_qty, unit2, txt_stock_qty2, txt_unit2, txt_unit, txt_form_cap;

    /**
     * Each jsonResult field receives the reply of one kind of request. Keeping them separate means
     * one lookup's text is never parsed by another lookup's handler.
     */
    String jsonResult11 = "", db_action = "", jsonResult7 = "", flag = "";
    /**
     * store_list_to and store_list_from are both filled from the same get_all_stores reply.
     * store_list_to_load holds the to-store list reloaded, with other_item_id set to the chosen
     * from-store id, after a from-store is picked.
     */
    List<StringWithTag> store_list_to = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_from = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_to_load = new ArrayList<StringWithTag>();
    String jsonResult10 = "", prouduct_id = "", prouduct_name = "", jsonResult9 = "";
    String ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", Refference_No = "";

    String store_nm = "";
    String jsonResultmed = "", jsonResult = "", jsonResult4 = "";

    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * Scratch fields overwritten row by row while store replies are parsed; pdate and ref_no are
     * captured when a line is added.
     */
    String StorId = "", StoreName = "", pdate = "", ref_no = "";
    /**
     * Static, so its value is shared by every Transfer instance. It is set to the string form of
     * the save reply's success number.
     */
    static String purchase_id = "";
    DatePickerDialog datepick = null;


    static EditText et_bill_nm, et_qty, et_free_qty, et_rate, et_amount, et_sub_tot, et_freight, et_other_amt;

    /**
     * Values captured from the entry fields in btn_add just before insert_stock_item.
     * ListDrwaer_for_prod_list also overwrites supplier_name, supplier_id and bill_no while
     * loading saved lines.
     */
    String product_id = "", product_name = "", supplier_name = "", supplier_id = "", bill_no = "", bill_amt = "",
            free_qty = "", quanty = "", p_rate = "", unitp = "";
    /**
     * Backing list for the from-store spinner when it is rebuilt after a new store is saved.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();

    /**
     * Set in beforeTextChanged when an edit removes more characters than it inserts.
     * afterTextChanged then skips the server lookup and clears the linked id instead.
     */
    private boolean isBackspaceClicked, isBackspaceClicked_supp;
    /**
     * Both endpoints are built when the activity object is constructed, so they use whatever
     * splash.ip_address holds at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_transfer_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    /**
     * Hold the integer success member of the last header and line save replies. They keep their
     * previous value if the reply cannot be parsed.
     */
    int success = 0, success2 = 0;
    String jsonResult12 = "", jsonResultsv = "", jsonResultmed_store = "", supp_name = "", TradeDiscount = "", Invoice_Amount = "", Roundoff = "", RefferencePrefix = "";
    /**
     * Header values gathered from the form by the save and modify handlers, or loaded by
     * ListDrwaer_for_outlet_details, then posted by PostDataTOServer_save_purchase.
     */
    String Supplier_InvoiceNo = "", SupplierId = "", PurchaseDate = "", POId = "", Subtotal = "",  DiscountPercent = "", DiscountAmount = "", TaxebleAmount = "",
            VAT_Per = "", VAT_Amount = "", IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "",
            SGST_Per = "", SGST_Amount = "", Other_Per = "", Other_Amount = "", Freight = "", HotelID = "", UserId = "";
    String jsonResult13 = "";

    /**
     * The store name typed in the add-store dialog. accessWebService_store URL-encodes it in
     * place, so after a save attempt it holds the encoded form.
     */
    String store_name = "";
    static EditText et_vat, et_vat_amt, et_igst_per, et_igst_amt, et_cgst_per, et_cgst_amt, et_sgst_per, et_sgst_amt, et_round_off_amt, et_disc_per, et_disc_amt,
                    et_taxable_amt, et_grand_total_amt, et_trade_discount_amt;

    /**
     * jsonResult8 holds the transfer-detail reply. rc_purchase_id is the intent extra identifying
     * the transfer being modified.
     */
    String jsonResult8 = "", rc_purchase_id = "";
    /**
     * Per-line values posted by PostDataTOServer_purchase_products. Qty, Free_Qty, PurchaseRate
     * and Amount are also reused as scratch while saved lines are loaded.
     */
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount =  "", EntryDate = "", PartyNo = "", StoreId = "";
    String to_spinner_flag = "", from_spinner_flag = "";
    /**
     * Static selection state written by the two spinner listeners. sel_store_id also limits
     * product suggestions through the store_id query parameter. Both ids are stored with each
     * added line and posted with the header.
     */
    static String sel_store_id = "", sel_to_store_id = "", to_store_nm = "";
    /**
     * str_on_create becomes "no" once a to-store is chosen. unitp2, Qty2, qty2 and str_unit2 carry
     * the secondary quantity and unit.
     */
    String str_on_create = "yes", unitp2 = "", Qty2 = "", qty2 = "", str_unit2 = "";
    /**
     * Read from the result2 array of the store-list reply. Only the value "1" turns on the second
     * quantity and unit row and the extra table columns.
     */
    static String str_secondary_unit_applicable = "";

    /**
     * Binds the views and registers every listener, clears the local product lines, and starts the
     * store-list request. In modify mode it also requests the existing transfer, so the lines are
     * reloaded from the server into the local table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();
        // Null when the extra is absent. It is later concatenated into the detail and product URLs
        // and posted as PurchaseId, where a null becomes the text "null".
        rc_purchase_id = getIntent().getStringExtra("purchase_id");

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        et_prod_name = (AutoCompleteTextView) findViewById(R.id.et_prod_name);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_free_qty = (EditText) findViewById(R.id.et_free_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
        et_amount = (EditText) findViewById(R.id.et_amount);

        et_sub_tot = (EditText) findViewById(R.id.et_sub_tot);
        // Placeholder adapters over the still-empty lists. ListDrwaer_for_settlment_list_to
        // replaces them with new adapters when the store reply is parsed.
        adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_from);
        adap4 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_to);
        et_supplier_name = (AutoCompleteTextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);
        unit = (TextView) findViewById(R.id.unit);

        lay_qty_two = (LinearLayout) findViewById(R.id.lay_qty_two);
        et_qty_two = (EditText) findViewById(R.id.et_qty_two);
        unit2 = (TextView) findViewById(R.id.unit2);

        txt_stock_qty = (TextView) findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = (TextView) findViewById(R.id.txt_stock_qty2);
        txt_unit2 = (TextView) findViewById(R.id.txt_unit2);

        txt_unit = (TextView) findViewById(R.id.txt_unit);

        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);
        txt_product_id = (TextView) findViewById(R.id.txt_product_id);
        txt_supplier_id = (TextView) findViewById(R.id.txt_supplier_id);

        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        spn_to_stores = (Spinner) findViewById(R.id.spn_to_stores);
        btn_add_store = (Button) findViewById(R.id.btn_add_store);

        btn_add_supp = (Button) findViewById(R.id.btn_add_supp);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records under the key supplier_from, and in the from_flg extra, that the
                // supplier screen was opened from here, before starting it.
                splash.loginPrefsEditor.putString("supplier_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), SupplierMaster_exp.class);
                intent.putExtra("from_flg", "purchase");
                startActivity(intent);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records under the key product_from where the product screen was opened from. No
                // extra is added to this intent.
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), menu_form.class);
                startActivity(intent);
            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);
        // The subtotal starts at "0". In modify mode ListDrwaer_for_outlet_details overwrites it
        // with the loaded Subtotal.
        et_sub_tot.setText("0");

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from zero, so one is added for display. For the fifth day of
        // March, month is 2 and the text becomes 5-3- followed by the year.
        showDate(year, month + 1, day);

        // product truncate while form open
        db.deleteAll_products();

        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets flag to "purchase" before opening the picker. showDate writes the same
                // day-month-year text in either branch.
                flag = "purchase";
                setDate(v);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // For a single backspace count is 1 and after is 0, so the flag becomes true. For
                // one typed character count is 0 and after is 1, so it becomes false. Replacing a
                // selection with a longer paste also reads as not-deleting.
                if (after < count)
                    isBackspaceClicked_supp = true;
                else
                    isBackspaceClicked_supp = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-deleting edit sends a supplier lookup with the trimmed text. A
                // deleting edit clears the supplier id instead, so the user must pick a supplier
                // from the list again.
                if (!isBackspaceClicked_supp) {
                    String searchString = et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(searchString);
                } else {
                    txt_supplier_id.setText("");
                }
            }
        });

        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (after < count)
                    isBackspaceClicked = true;
                else
                    isBackspaceClicked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A deleting edit clears the chosen product id along with its quantity, rate,
                // amount and unit fields, so stale values from the previous product cannot be
                // added under a new name.
                if (!isBackspaceClicked) {
                    String searchString = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(searchString);
                } else {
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

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each spinner item is a StringWithTag whose tag carries the store id. parseInt
                // throws NumberFormatException on a non-numeric tag, and the int round trip turns
                // a tag such as "007" into "7".
                StringWithTag ss = (StringWithTag) arg0.getItemAtPosition(arg2);
                int book_id = Integer.parseInt(ss.tag.toString());
                store_nm = ss.string;
                sel_store_id = Integer.toString(book_id);
                // Choosing a from-store reloads the to-store spinner from get_all_stores_from.php,
                // using this id as other_item_id.
                get_store_List_to_spn();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spn_to_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Records the chosen destination store's name and id. The name is compared with
                // store_nm in btn_add to reject identical stores.
                StringWithTag ss = (StringWithTag) arg0.getItemAtPosition(arg2);
                int book_id = Integer.parseInt(ss.tag.toString());
                to_store_nm = ss.string;
                sel_to_store_id = Integer.toString(book_id);
                str_on_create = "no";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: supplier, product name, product id, distinct
                // stores, quantity, rate, amount, then stock. A line is stored only when every
                // check passes.
                float qty_val;
                float stock = 0;
                // Empty quantity and stock fields count as 0. parseFloat throws
                // NumberFormatException on text that is not a number.
                if (!et_qty.getText().toString().trim().equals("")) {
                    qty_val = Float.parseFloat(et_qty.getText().toString().trim());
                } else {
                    qty_val = 0;
                }
                if (!txt_stock_qty.getText().toString().trim().equals("")) {
                    stock = Float.parseFloat(txt_stock_qty.getText().toString().trim());
                } else {
                    stock = 0;
                }
                // The supplier needs both a visible name and an id, and the id is set only by
                // picking an entry from the suggestion list.
                if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
                    Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("Please Enter Valid Employee Name");
                    View view = msg.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    msg.show();

                    et_supplier_name.requestFocus();
                } else if (!(et_prod_name.getText().toString().equals(""))) {
                    if (!(txt_product_id.getText().toString().trim().equals(""))) {
                       // Compares store names, not ids, to reject a transfer from a store to
                       // itself.
                       if(store_nm.equals(to_store_nm)) {


                           Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                           msg.setGravity(Gravity.CENTER, 0, 0);
                           msg.setText("Please Select Stores Properly");
                           View view = msg.getView();
                           view.setPadding(20, 20, 20, 20);
                           view.setBackgroundColor(Color.parseColor("#0f70b7"));
                           msg.show();
                       }
                       else if (et_qty.getText().toString().trim().equals("")) {
                           Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                           msg.setGravity(Gravity.CENTER, 0, 0);
                           msg.setText("Please Enter Quantity");

                           View view = msg.getView();
                           view.setPadding(20, 20, 20, 20);
                           view.setBackgroundColor(Color.parseColor("#0f70b7"));
                           msg.show();
                           et_qty.requestFocus();
                       } else if (et_rate.getText().toString().trim().equals("")) {
                           Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                           msg.setGravity(Gravity.CENTER, 0, 0);
                           msg.setText("Please Enter rate ");

                           View view = msg.getView();
                           view.setPadding(20, 20, 20, 20);
                           view.setBackgroundColor(Color.parseColor("#0f70b7"));
                           msg.show();
                           et_rate.requestFocus();
                       } else if (et_amount.getText().toString().trim().equals("")) {
                           Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                           msg.setGravity(Gravity.CENTER, 0, 0);
                           msg.setText("Please Enter amount");

                           View view = msg.getView();
                           view.setPadding(20, 20, 20, 20);
                           view.setBackgroundColor(Color.parseColor("#0f70b7"));
                           msg.show();
                           et_amount.requestFocus();
                       } else if (stock < qty_val) {
                           et_qty.setError("Stock Not Available");
                           et_qty.requestFocus();
                           et_qty.selectAll();
                       } else

                       {

                           // for save
                           pdate = purch_date.getText().toString().trim();
                           // Every line added from this form carries reference number "1".
                           ref_no = "1";
                           product_name = et_prod_name.getText().toString().trim();
                           supplier_name = et_supplier_name.getText().toString().trim();
                           bill_no = et_bill_nm.getText().toString().trim();

                           bill_amt = et_amount.getText().toString().trim();
                           free_qty = et_free_qty.getText().toString().trim();
                           quanty = et_qty.getText().toString().trim();
                           p_rate = et_rate.getText().toString().trim();
                           unitp = unit.getText().toString().trim();

                           String prod_id = txt_product_id.getText().toString().trim();

                           qty2 = et_qty_two.getText().toString().trim();
                           str_unit2 = unit2.getText().toString().trim();

                           // Stores the line locally with type "transfer", both store ids, an
                           // empty field, and the secondary quantity and unit. supplier_id here is
                           // the field, which is assigned only while saved lines load, not the
                           // txt_supplier_id text.
                           db.insert_stock_item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id, bill_no,
                                   bill_amt, free_qty, quanty, p_rate, unitp, store_nm, "transfer", sel_store_id, sel_to_store_id, "", qty2, str_unit2);
                           // Clears the entry fields for the next line. The secondary quantity and
                           // the unit labels are left as they are.
                           et_qty.setText("");
                           et_free_qty.setText("");
                           et_rate.setText("");
                           et_amount.setText("");
                           // Clearing the product name fires its watcher as a deletion, because
                           // count equals the old length and after is 0. That also clears the
                           // product id and units.
                           et_prod_name.setText("");
                           et_prod_name.requestFocus();
                           // Requests the store list again after each added line.
                           get_store_List_to();
                       }
                    } else {
                        Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.setText("Please Enter Valid Product Name");

                        View view = msg.getView();
                        view.setPadding(20, 20, 20, 20);
                        view.setBackgroundColor(Color.parseColor("#0f70b7"));
                        msg.show();

                        et_prod_name.requestFocus();
                    }
                } else {
                    Toast msg = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("Please Enter Valid Product Name");

                    View view = msg.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    msg.show();

                    et_prod_name.requestFocus();
                }
            }
        });

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header values are read before validation so that the background post, which
                // reads these fields, sees the current form.
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();
                // The checks run in this order: bill number, supplier name, then at least one
                // product row beyond the first.
                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if(et_supplier_name.getText().toString().trim().equals(""))
                {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }
                else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    // db_action is posted as "modify" together with PurchaseId, so the header post
                    // can tell an update from a new save.
                    db_action = "modify";
                    PostDataTOServer_save_purchase myTask = new PostDataTOServer_save_purchase();
                    myTask.execute();
                }
            }
        });


        // The amount is recalculated whenever the rate, quantity, amount or second-quantity field
        // loses focus. A hand-typed amount is replaced by quantity times rate once the amount
        // field is left.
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

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupplierId = txt_supplier_id.getText().toString().trim();
               Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
               Subtotal = et_sub_tot.getText().toString().trim();
               Refference_No = refno.getText().toString().trim();
                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if(et_supplier_name.getText().toString().trim().equals(""))
                {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }
                else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action = "save";
                    PostDataTOServer_save_purchase myTask = new PostDataTOServer_save_purchase();
                    myTask.execute();
                }
            }
        });

        // The store list is requested on every open. Only in modify mode does the screen then load
        // the existing transfer header and its lines.
        get_store_List_to();
        // The mode comes from the static flag_save_modify field of frg_transfer. Any value other
        // than "modify" shows the new-transfer layout.
        if(frg_transfer.flag_save_modify.equals("modify"))
        {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Material Transfer");
            get_purchase_details();
        }
        else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Material Transfer");
        }
    }

    /**
     * Computes amount = quantity × rate in float whenever either field is non-empty; an empty or
     * unparseable side counts as 0. For quantity "2" and rate "12.5" the amount is "25.0". For
     * quantity "4" and an empty rate it is "0.0". With both fields empty only a toast is shown and
     * the amount is left alone.
     */
    public void cal_amount()
    {
        String qty = et_qty.getText().toString().trim();
        String rate = et_rate.getText().toString().trim();
        if(!qty.equals("") || !rate.equals(""))
        {
            float qt = 0, r = 0;
            try {
                qt = Float.valueOf(qty);
            }
            catch (Exception ex)
            {
                qt = 0;
            }
            try {
                r = Float.valueOf(rate);
            }
            catch (Exception ex)
            {
                r = 0;
            }
            float amt = qt * r;
            // String.valueOf(float) always shows a decimal part, such as "25.0", and switches to
            // exponent form from ten million upward, such as "1.0E7".
            et_amount.setText(String.valueOf(amt));
        }
        else
        {
            Toast.makeText(Transfer.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the header of the transfer being modified. The reply is parsed by
     * ListDrwaer_for_outlet_details, which then chains the product-line request.
     */
    public void get_purchase_details() {
        String url = "http://" + splash.ip_address + "/get_transfer_details.php?purchase_id=" + rc_purchase_id;
        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[]{url});
    }

    /**
     * The only lookup that shows a progress dialog. The dialog is not cancelable and stays up
     * until the header reply has been parsed.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Transfer.this);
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
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the reply lines without line breaks, which leaves JSON valid. A read error keeps
         * whatever text was read before it.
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

        @Override
        protected void onPostExecute(String result) {
            // Parses before dismissing, so the dialog covers the form while it is being refilled.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Reads the "result" array. Each object overwrites the header fields and form views, so with
     * several objects the last one wins. The product-line request starts only after parsing
     * succeeds, because a JSONException skips it.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    Refference_No = jsnobject.optString("Refference_No");
                    Supplier_InvoiceNo = jsnobject.optString("InvoiceNo");
                    SupplierId = jsnobject.optString("SupplierId");
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsnobject.optString("supp_name");
                    PurchaseDate = jsnobject.optString("PurchaseDate");
                    Subtotal = jsnobject.optString("Subtotal");
                     created_name = jsnobject.optString("name");
                    CreatedDate = jsnobject.optString("CreatedDate");
                    modif_name = jsnobject.optString("modif_name");
                    ModifiedDate = jsnobject.optString("ModifiedDate");

                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    et_supplier_name.setText(supp_name);// supplier name
                    et_sub_tot.setText(Subtotal);
                }
            }
            // Lines load after the header because ListDrwaer_for_prod_list copies the reference
            // number, supplier and bill number from the views filled above into every stored line.
            accessWebService_for_get_all_products_list();
        } catch (JSONException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The hotel_id preference defaults to "" when missing. The reply feeds both store spinners and
     * the secondary-unit setting.
     */
    public void get_store_List_to() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        JsonReadTask_for_settl_List_to task = new JsonReadTask_for_settl_List_to();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the full store list into jsonResult10 without a progress dialog, then calls
     * ListDrwaer_for_settlment_list_to.
     */
    private class JsonReadTask_for_settl_List_to extends AsyncTask<String, Void, String> {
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
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_settlment_list_to();
        }
    }

    /**
     * Adds each store to both the to and from lists, then replaces both spinner adapters. Setting
     * an adapter on a spinner usually reports its first item as selected, which triggers the
     * from-store listener and reloads the to-store list.
     */
    public void ListDrwaer_for_settlment_list_to() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // The secondary-unit setting is read from result2 even when the store array is empty.
            final JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    StorId = jsnobject.optString("StorId");
                    StoreName = jsnobject.optString("StoreName");
                    store_list_to.add(new StringWithTag(StoreName, StorId, ""));
                    store_list_from.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap4 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_to);
                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_from);

                spn_to_stores.setAdapter(adap4);
                spn_stores.setAdapter(adap3);
            }

            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsnobject2 = jsonMainNode2.getJSONObject(i);
                    // Only the last object's SecondaryUnit_Applicable value is kept.
                    str_secondary_unit_applicable = jsnobject2.optString("SecondaryUnit_Applicable");

                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the from-store list, then requests stores with other_item_id set to the chosen
     * to-store id. The reply is handled by ListDrwaer_for_settlment_from.
     */
    public void get_store_List_from() {
        store_list_from.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores_from.php?hotel_id=" + hotel_id + "&other_item_id=" + sel_to_store_id;
        JsonReadTask_for_settl_from task = new JsonReadTask_for_settl_from();
        task.execute(new String[]{url});
    }

    /**
     * Fetches into jsonResult11 and hands off to ListDrwaer_for_settlment_from.
     */
    private class JsonReadTask_for_settl_from extends AsyncTask<String, Void, String> {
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
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_settlment_from();
        }
    }

    /**
     * Appends the returned stores to the cleared from-store list, rebuilds the from-spinner
     * adapter and sets from_spinner_flag to "no". Nothing changes when the array is empty.
     */
    public void ListDrwaer_for_settlment_from() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    StorId = jsnobject.optString("StorId");
                    StoreName = jsnobject.optString("StoreName");
                    store_list_from.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_from);
                spn_stores.setAdapter(adap3);
                from_spinner_flag = "no";
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clearing store_list_to_load first means the to-spinner shows only the latest reply for the
     * chosen from-store.
     */
    public void get_store_List_to_spn() {
        store_list_to_load.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores_from.php?hotel_id=" + hotel_id + "&other_item_id=" + sel_store_id;

        JsonReadTask_for_settl_to_spn task = new JsonReadTask_for_settl_to_spn();
        task.execute(new String[]{url});
    }

    /**
     * Fetches into jsonResult13 and hands off to ListDrwaer_for_settlment_to_spn.
     */
    private class JsonReadTask_for_settl_to_spn extends AsyncTask<String, Void, String> {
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
                jsonResult13 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_settlment_to_spn();
        }
    }

    /**
     * A new adapter over store_list_to_load replaces the to-spinner's adapter. adap4 and
     * store_list_to are left unchanged.
     */
    public void ListDrwaer_for_settlment_to_spn() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult13);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    StorId = jsnobject.optString("StorId");
                    StoreName = jsnobject.optString("StoreName");
                    store_list_to_load.add(new StringWithTag(StoreName, StorId, ""));
                }

                ArrayAdapter<StringWithTag> to_adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list_to_load);
                spn_to_stores.setAdapter(to_adapter);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The request URL carries only purchase_id. The reply is stored in jsonResult9 and parsed by
     * ListDrwaer_for_prod_list.
     */
    public void accessWebService_for_get_all_products_list() {
        splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_products_transfer.php?purchase_id=" + rc_purchase_id;
        JsonReadTask_for_prod_List task = new JsonReadTask_for_prod_List();
        task.execute(new String[]{url});
    }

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
     * Inserts each saved line into the local table with an empty date, the reference number,
     * supplier and bill number taken from the form, and the currently selected store ids, not ids
     * from the reply.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    prouduct_id = jsnobject.optString("prouduct_id");
                    prouduct_name = jsnobject.optString("prouduct_name");
                    Qty = jsnobject.optString("Qty");
                    unitp = jsnobject.optString("Unit");
                    Qty2 = jsnobject.optString("Qty2");
                    unitp2 = jsnobject.optString("Unit2");

                    Free_Qty = jsnobject.optString("Free_Qty");
                    PurchaseRate = jsnobject.optString("PurchaseRate");
                    Amount = jsnobject.optString("Amount");
                    // Overwrites store_nm, the from-store name that btn_add compares with
                    // to_store_nm, with the store name of each loaded line.
                    store_nm = jsnobject.optString("store_nm");
                    String ref_text = refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();

                    db.insert_stock_item("", ref_text, prouduct_id, prouduct_name, supplier_name, supplier_id, bill_no, Amount,
                            Free_Qty, Qty, PurchaseRate, unitp, store_nm, "transfer", sel_store_id, sel_to_store_id, "", Qty2, unitp2);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the from-store backing list and re-requests all stores. ListDrwaer_for_save_store
     * uses this after a new store is saved.
     */
    private void get_store_spinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches into jsonResult4 and hands off to ListDrwaer_for_store_list.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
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
    }

    /**
     * Refills spn_stores from the full store list. The local adap3 shadows the field, so the field
     * adapter is left unchanged.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsnobject = jsonMainNode.getJSONObject(i);
                    StorId = jsnobject.optString("StorId");
                    StoreName = jsnobject.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }

                ArrayAdapter<StringWithTag> adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adap3);

            }
        } catch (JSONException e) {
        }
    }

    /**
     * The view argument is not used. Dialog id 999 is built by onCreateDialog, and the activity
     * keeps and reuses a dialog once it has been created for an id.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on the year, month and day captured in onCreate. Any other id gets no
        // dialog.
        if (id == 999) {
            return (datepick = new DatePickerDialog(this,
                    myDateListener, year, month, day));
        }
        return null;
    }

    /**
     * The picker reports the month counting from zero, so one is added before formatting.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Writes day-month-year with no zero padding. Day 7 and month 3 give "7-3-" followed by the
     * year.
     */
    private void showDate(int year, int month, int day) {

        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    /**
     * Encodes the search text for the query string. sel_store_id limits suggestions to the chosen
     * from-store. UTF-8 is a charset every Java platform supports, so the catch is not reached in
     * practice.
     */
    private void accessWebService_for_prod_name_auto(String char_prod_input) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            char_prod_input = URLEncoder.encode(char_prod_input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + char_prod_input + "&store_id=" + sel_store_id;
        JsonReadTask_for_med_ProdNameAuto task = new JsonReadTask_for_med_ProdNameAuto();
        task.execute(new String[]{url});
    }

    /**
     * Suggests suppliers by sending the encoded text as LedgerName to emp_name_auto.php.
     */
    private void accessWebService_for_supplier_list(String char_prod_input) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            char_prod_input = URLEncoder.encode(char_prod_input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id=" + hotel_id + "&LedgerName=" + char_prod_input;
        JsonReadTask_for_med_SupplierNameAuto task = new JsonReadTask_for_med_SupplierNameAuto();
        task.execute(new String[]{url});
    }

    /**
     * Fetches into jsonResultmed and hands off to ListDrawer_for_suppliername_auto.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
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
            } catch (IOException e) {
            }

            return answer;
        }
    }

    /**
     * Builds a display list of names and a parallel list in reply order that joins each name and
     * its LedgerId with the separator string. Picking a suggestion fills the name and the supplier
     * id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] emp_arry = new String[jsonMainNode.length()];
            ArrayList<String> array_list = new ArrayList<String>();
            final List<String> supp_ids_ids = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                emp_arry[i] = jsonChildNode.optString("LedgerName");
                String supp_ids = jsonChildNode.optString("LedgerId");
                array_list.add(emp_arry[i]);
                // name and id joined by a separator, split again on selection
                supp_ids_ids.add(emp_arry[i] + "2019-#@321" + supp_ids);
            }
            // LinkedHashSet removes repeated names and keeps the first copy; the sort then uses
            // case-sensitive string order. Names b, A, b become b, A and then A, b.
            final List<String> supplier_list = new ArrayList<String>(new LinkedHashSet<String>(array_list));
            Collections.sort(supplier_list);
            // Each row is drawn as black text with padding and the lay_border background.
            ArrayAdapter<String> country_adapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, supplier_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_supplier_name.setAdapter(country_adapter);
            country_adapter.notifyDataSetChanged();
            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long idd) {
                    // pos counts rows in the filtered dropdown, so the picked text is looked up in
                    // supplier_list to get index k in the full sorted list. The same k is then
                    // used to read supp_ids_ids.
                    int k = supplier_list.indexOf(et_supplier_name.getAdapter().getItem(pos));
                    String query_ss = supplier_list.get(k);
                    query_ss = query_ss.trim();
                    et_supplier_name.setText(query_ss);
                    query_ss = supp_ids_ids.get(k);
                    query_ss = query_ss.trim();
                    String[] sep_names;
                    String delimiter = "2019-#@321";
                    sep_names = query_ss.split(delimiter);
                    // The part after the separator is taken as the supplier id. An entry without a
                    // separator would throw ArrayIndexOutOfBoundsException here.
                    txt_supplier_id.setText(sep_names[1]);
                    et_prod_name.requestFocus();
                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches into jsonResult and hands off to ListDrawer_for_product_auto.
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
            } catch (IOException e) {
            }

            return answer;
        }
    }

    /**
     * Each suggestion row packs seven fields joined by the separator: name, id, purchase rate,
     * unit, second unit, stock and second stock. Selecting a name splits that row to fill the id,
     * rate, units and stock views.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] emp_arry = new String[jsonMainNode.length()];
            final List<String> prod_list = new ArrayList<String>();
            final List<String> list_rate_disp = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                emp_arry[i] = jsonChildNode.optString("MenuName");
                String prod_id = jsonChildNode.optString("MenuID");
                String rate = jsonChildNode.optString("PurchaseRate");
                String unit2 = jsonChildNode.optString("Unit2");
                String unit = jsonChildNode.optString("Unit");
                String stock = jsonChildNode.optString("Stock");
                String stock2 = jsonChildNode.optString("Stock2");

                // An empty unit is replaced by "-" so the unit views show a placeholder.
                if(unit.equals(""))
                {
                    unit = "-";
                }
                if(unit2.equals(""))
                {
                    unit2 = "-";
                }
                prod_list.add(emp_arry[i]);
                list_rate_disp.add(emp_arry[i] + "2019-#@321" + prod_id + "2019-#@321" + rate + "2019-#@321" + unit + "2019-#@321" + unit2 +
                        "2019-#@321" + stock + "2019-#@321" + stock2);
            }
            // Both lists are sorted on their own. Selection finds the index of the picked name in
            // the sorted name list and reads the packed row at that same index.
            Collections.sort(list_rate_disp);
            Collections.sort(prod_list);
            ArrayAdapter<String> country_adapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_item, prod_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(country_adapter);
            country_adapter.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long idd) {
                    String query_ss = list_rate_disp.get(prod_list.indexOf(et_prod_name.getAdapter().getItem(pos)));
                    query_ss = query_ss.trim();
                    String []str_packing_string;


                    String delimiter2 = "2019-#@321";
                    str_packing_string = query_ss.split(delimiter2);
                    et_prod_name.setText(str_packing_string[0]);

                    // A unit of "0.00" is shown as a blank space, not as text.
                    if(str_packing_string[3].equals("0.00"))
                    {
                        unit.setText(" ");
                    }
                    else
                    {
                        unit.setText(str_packing_string[3]);
                    }


                    // The second quantity row depends on the setting being "1" and the second unit
                    // not being "na". An empty Unit2, already turned into "-", is not "na", so the
                    // row is shown with "-".
                    if(str_secondary_unit_applicable.equals("1")) {
                        if (str_packing_string[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(str_packing_string[4]);
                        }
                    }
                    txt_product_id.setText(str_packing_string[1]);

                    // The rate is prefilled from the server's PurchaseRate and the free quantity
                    // is reset to "0". txt_stock_qty, set below, is what btn_add checks the
                    // quantity against.
                    et_rate.setText(str_packing_string[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");

                    txt_stock_qty.setText(str_packing_string[5]);
                    txt_unit.setText("  " + str_packing_string[3]);

                    txt_stock_qty2.setText(str_packing_string[6]);
                    txt_unit2.setText("  " + str_packing_string[4]);

                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the table and adds one caption row on a white background. The Qty 2 and Unit 2
     * columns are added only when the secondary-unit setting is "1".
     */
    private void init() {
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tv7 = new TextView(this);
        tv7.setText("  X");
        tv7.setTextColor(Color.parseColor("#0f70b7"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        tv7.setGravity(Gravity.CENTER);
        tr.addView(tv7);

        TextView tv = new TextView(this);
        tv.setText("No. ");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tr.addView(tv);

        TextView tv1 = new TextView(this);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tr.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tr.addView(tv2);

         TextView tv12 = new TextView(this);
        tv12.setText("Unit ");
        tv12.setGravity(Gravity.LEFT);
        tv12.setTextColor(Color.parseColor("#000000"));
        tv12.setTypeface(tv12.getTypeface(), Typeface.BOLD);
        tr.addView(tv12);

        TextView tv3 = new TextView(this);
        tv3.setText("Rate ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tr.addView(tv3);


        TextView tv4 = new TextView(this);
        tv4.setText("Amount ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tr.addView(tv4);

        TextView tv5 = new TextView(this);
        tv5.setText("Store ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);

        if (str_secondary_unit_applicable.equals("1")) {
            TextView tv21 = new TextView(this);
            tv21.setText("Qty 2 ");
            tv21.setGravity(Gravity.LEFT);
            tv21.setTextColor(Color.parseColor("#000000"));
            tv21.setTypeface(tv21.getTypeface(), Typeface.BOLD);
            tr.addView(tv21);

            TextView tv122 = new TextView(this);
            tv122.setText("Unit 2 ");
            tv122.setGravity(Gravity.LEFT);
            tv122.setTextColor(Color.parseColor("#000000"));
            tv122.setTypeface(tv122.getTypeface(), Typeface.BOLD);
            tr.addView(tv122);
        }

        tbl_products.addView(tr);
    }

    // add store
    private void alert_store() {
        // Builds a dialog from store_pop. Closing it needs the close button, because both
        // back-press cancel and outside-touch cancel are turned off. Typing fetches name
        // suggestions, and the save button submits the typed name.
        LayoutInflater inflater1;
        AlertDialog.Builder m_alert_grp = new AlertDialog.Builder(Transfer.this);
        inflater1 = getLayoutInflater();
        View alertview = inflater1.inflate(R.layout.store_pop, null);
        Button btn_reg_cls = (Button) alertview.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = (Button) alertview.findViewById(R.id.btn_store_save);
        et_store_nm = (AutoCompleteTextView) alertview.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();

        et_store_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change sends a suggestion request with the encoded text.
                // accessWebService_for_store_Auto uses it as given, without encoding it again.
                String strtxt = et_store_nm.getText().toString().trim();
                try {
                    strtxt = URLEncoder.encode(strtxt, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_store_Auto(strtxt);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the new field. The close button toggles the keyboard
        // again before dismissing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        m_alert_grp.setView(alertview);
        m_alert_grp.setCancelable(false);
        m_grp_dailog = m_alert_grp.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast and leaves the dialog open.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast msg = Toast.makeText(Transfer.this, "", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("Please Enter store Name");
                    msg.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    // The "0" argument is not placed in the request URL.
                    accessWebService_store("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    private void accessWebService_store(String store_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes store_name in place, so a second call would encode it twice. "A B" becomes
            // "A+B" and then "A%2BB".
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id;
        JsonReadTask_for_save_store task = new JsonReadTask_for_save_store();
        task.execute(new String[]{url});

    }

    /**
     * Fetches into jsonResultsv and hands off to ListDrwaer_for_save_store.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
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
            } catch (IOException e) {

            }

            return answer;
        }

    }

    /**
     * A response of "X" means the store already exists, and the dialog stays open. Any other
     * response is treated as saved: the dialog is dismissed and the from-store spinner is reloaded
     * through get_store_spinner.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response_str = jsonChildNode.optString("response");

                if (response_str.equals("X")) {
                    Toast msg = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("This store is Already Added");
                    msg.show();
                } else {
                    Toast msg = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("Store Saved Successfully");
                    msg.show();
                    m_grp_dailog.dismiss();
                    get_store_spinner();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * strtxt arrives already URL-encoded from the dialog's text watcher.
     */
    private void accessWebService_for_store_Auto(String strtxt) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/store_auto.php?store_name=" + strtxt + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});
    }

    /**
     * Fetches into jsonResultmed_store and hands off to ListDrwaer_for_med_nameAuto.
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
    }

    /**
     * Removes repeated store names and sorts them into the dialog field's suggestions. A threshold
     * of 1 opens the dropdown after the first character.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] emp_arry = new String[jsonMainNode.length()];

            ArrayList<String> array_list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                emp_arry[i] = jsonChildNode.optString("StoreName");
                array_list.add(emp_arry[i]);

            }
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(array_list));

            Collections.sort(menu_list);

            ArrayAdapter<String> country_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(country_adapter);
            country_adapter.notifyDataSetChanged();


            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long idd) {
                    String query_ss = et_store_nm.getAdapter().getItem(pos).toString();
                    query_ss = query_ss.trim();
                    // Setting the text fires onTextChanged again, which sends one more suggestion
                    // request for the chosen name.
                    et_store_nm.setText(query_ss);


                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Posts one product line to save_product.php with fields taken from the shared per-line
     * values. If the reply's success is 1, it opens PurchaseMaster and closes this screen; any
     * other value shows a connection toast.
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
            // The reply is URL-decoded before JSON parsing. If parsing fails, success2 keeps its
            // previous value, which starts at 0.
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
            // pDialog3 is dismissed only if it is showing.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Transfer.this, PurchaseMaster.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the transfer header, with the supplier id sent as EmpId, the two store ids, and
     * db_action "save" or "modify". The local upload of lines tagged transfer is then started
     * whatever the reply says.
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
            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rc_purchase_id);
            postDataParams.put("from_storeid", sel_store_id);
            postDataParams.put("to_storeid", sel_to_store_id);
            response = service.ServerData(path10, postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The numeric success value is also kept as text in the static purchase_id, so 1
                // becomes "1".
                purchase_id = String.valueOf(success);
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
            // Runs on the UI thread after the header post. This task shows no dialog or navigation
            // of its own.
            db.getAll_purchase_items_upload_to_server_stock("transfer");
        }
    }
}
