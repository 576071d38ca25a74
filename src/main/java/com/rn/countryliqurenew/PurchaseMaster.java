/*
 * Runs a purchase entry screen: supplier, bill number, date and product lines are entered, then
 * the purchase header is posted to a server script. Lines live in the local SQLite table
 * m_purchase_prod through DatabaseHelper. get_all_products, reached by clicking btn_get_products,
 * redraws them into lay_products and rebuilds the totals from SUM queries over that table. In
 * modify mode onCreate fetches an existing purchase, fills the header and stores its lines locally
 * before redrawing. Each network call is an AsyncTask that keeps the response body in a field and
 * parses it in onPostExecute. Save and modify copy the shown totals into string fields first,
 * because the upload task reads them off the UI thread.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Works in one of two modes, add or modify, chosen once in onCreate from the save/modify flags of
 * frg_purchase and purchase_register. Many views are static fields, so they belong to the class,
 * not to one instance, and the last created screen's views replace those of any earlier one.
 */
public class PurchaseMaster extends AppCompatActivity {

    /**
     * Kept as a field so that ListDrwaer_for_save_store, which runs after the network reply, can
     * dismiss the add-store dialog that alert_store opened.
     */
    AlertDialog m_grp_dailog;
    /**
     * Created by onCreateDialog for id 999 and returned to the managed-dialog mechanism that
     * showDialog uses.
     */
    DatePickerDialog datepick = null;
    /**
     * year, month and day start as today's date from Calendar; month stays zero-based here because
     * DatePickerDialog expects that form.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    /**
     * Set in beforeTextChanged when the product name loses characters, then read in
     * afterTextChanged to choose between a server lookup and clearing the product fields.
     */
    private boolean isBackspaceClicked;
    /**
     * db_action is "save" or "modify" and is posted to the server so one script can tell the two
     * apart; flag is set to "purchase" before the date dialog opens and is read by showDate.
     */
    String delete_prod = "", db_action = "", jsonResult7 = "", flag = "";
    Button btn_reg_cls, btn_modify, btn_save;
    /**
     * Static, so it points to the table of the most recently created screen; init rebuilds only
     * its header row.
     */
    static TableLayout tbl_products;
    TableLayout tbl_m_grps, tbl_m_grp_deleted;
    LinearLayout lay_add_supp, lay_add_prod, lay_products, lay_purch_date;
    /**
     * Recreated before each upload in the save and modify handlers; PostDataTOServer_save_purchase
     * and PostDataTOServer_purchase_products call ServerData on it.
     */
    private HTTPURLConnection service;
    DatabaseHelper db;
    List<StringWithTag> store_list = new ArrayList<>();
    /**
     * Staging values filled per product from the "result2" array in ListDrwaer_for_outlet_details,
     * then handed to db.insert_prod.
     */
    String str_ref_no = "", prouduct_id = "", prouduct_name = "";
    String jsonResult9 = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    String Refference_No = "";
    String store_nm = "";
    private boolean isBackspaceClicked_supp;
    private JSONObject json2;
    String jsonResultmed = "";

    ArrayAdapter<StringWithTag> adap3;
    String jsonResult = "";
    String jsonResult4 = "", StorId = "", StoreName = "";
    /**
     * Backing list of the store spinner; get_store_spinner clears it before each reload so the
     * stores from the reply are not appended twice.
     */
    List<StringWithTag> list = new ArrayList<>();
    ProgressDialog pDialog2, pDialog3;
    /**
     * Staging values filled from the entry fields in the add handler just before
     * db.insert_purchase__item.
     */
    String pdate = "", ref_no = "", product_id = "", product_name = "", supplier_name = "", supplier_id = "";
    String bill_no = "", bill_amt = "", free_qty = "", quanty = "", p_rate = "", unitp = "";
    /**
     * "1" when the store reply reports that a second unit applies; it decides whether the second
     * quantity row and the extra table columns appear.
     */
    static String str_secondary_unit_applicable = "";
    /**
     * Id of the store chosen in the spinner, as a decimal string; it is added to every product
     * autocomplete URL, so suggestions can depend on the store.
     */
    static String sel_store_id = "";
    Spinner spn_stores;
    Button btn_add_store, btn_add_product, btn_add;
    /**
     * Static button whose click runs get_all_products; onCreate, alert_delete and the details
     * loader all refresh the line list through performClick on it.
     */
    static Button btn_get_products;
    /**
     * Purchase id from the launching intent; it selects the record to load in modify mode, is set
     * to "0" before a new save, and is posted as PurchaseId.
     */
    String rc_purchase_id = "";
    AutoCompleteTextView et_store_nm;
    /**
     * Both URLs are built when the instance is created, so they use splash.ip_address as it was at
     * that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_purchas_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    private JSONObject json;
    /**
     * success holds the integer "success" field from the header save reply and success2 the one
     * from the product save reply; both stay 0 if the reply cannot be parsed.
     */
    int success = 0, success2 = 0;
    /**
     * Static copy of success as text, set after each header save, so the value remains visible at
     * class level once the task ends.
     */
    static String purchase_id = "";

    /**
     * Header and tax input fields; onCreate sets each of the amount fields to "0" so that the
     * parsing code starts from a number.
     */
    static EditText et_bill_nm, et_disc_per, et_disc_amt, et_igst_per, et_igst_amt, et_cgst_per, et_cgst_amt,
            et_sgst_per, et_sgst_amt, et_vat, et_vat_amt, et_freight, et_other_amt, et_trade_discount_amt,
            et_round_off_amt, et_grand_total_amt, et_qty_two;

    static TextView et_supplier_name, refno, purch_date, txt_product_id, txt_store_id, txt_store_name, unit,
            txt_supplier_id;

    TextView txt_sub_tot, txt_taxable, txt_discount, txt_other, txt_grand_tot, txt_igst, txt_sgst, txt_cgst,
            txt_stock_qty, txt_unit, txt_round_off, txt_stock_qty2, txt_unit2, unit2, txt_grand_tot_before_round,
            txt_igst_per, txt_sgst_per, txt_cgst_per, txt_discount_per, txt_form_cap, txt_bill_disc_per;

    static EditText et_taxable_amt, et_amount, et_rate, et_qty, et_free_qty, et_sub_tot;
    EditText et_bill_disc, et_extra_ch;
    AutoCompleteTextView et_prod_name;
    LinearLayout lay_qty_two;

    /**
     * Per-line staging values taken from the purchase details reply ("result2") and passed on to
     * db.insert_prod.
     */
    String str_StoreName = "", str_StoreId = "", Total_Amount = "", OtherAmount = "";
    String str_SGST_Amount = "", str_SGST_Per = "", str_CGST_Amount = "", str_CGST_Per = "", str_IGST_Amount = "",
            str_IGST_Per = "", Taxable_Amount = "";
    String Discount_amount = "", Discount_percentage = "", jsonResultsv = "";
    String jsonResultmed_store = "", supp_name = "";
    /**
     * Header staging values: the save and modify handlers, or the details reply, fill them, and
     * PostDataTOServer_save_purchase posts them under their own names as keys.
     */
    String TradeDiscount = "", Invoice_Amount = "", Roundoff = "", RefferencePrefix = "", Supplier_InvoiceNo = "";
    String SupplierId = "", PurchaseDate = "", POId = "", Subtotal = "", DiscountPercent = "", DiscountAmount = "";
    String TaxebleAmount = "", VAT_Per = "", VAT_Amount = "", IGST_Per = "", IGST_Amount = "";
    String CGST_Per = "", CGST_Amount = "", SGST_Per = "", SGST_Amount = "", Other_Per = "", Other_Amount = "";
    String Freight = "", HotelID = "", UserId = "", str_purch_date = "", str_from = "";
    String ExtraCharges = "", str_bill_no = "";
    String str_supp_name = "", str_supp_id = "", str_type = "", Bill_DiscountAmount = "";
    String unitp2 = "", Qty2 = "", str_unit2 = "", qty2 = "";

    String store_name = "";

    String jsonResult8 = "";

    /**
     * Values posted by PostDataTOServer_purchase_products; that task sends whatever they hold when
     * it runs, which may still be empty strings.
     */
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "", StoreId = "";


    /**
     * Order matters: extras are read first, views are bound and prefilled, listeners are attached,
     * then the mode is chosen and, last, the line list is drawn from the local table through
     * btn_get_products.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_master);

        // This helper is replaced several times later (refresh, delete); each place that uses it
        // builds a fresh instance on this activity.
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();

        Intent intent = getIntent();

        // All of these extras are read with getStringExtra; str_purch_date, delete_prod and
        // str_from are compared with equals later in onCreate, so the launching intent is expected
        // to supply them.
        rc_purchase_id = intent.getStringExtra("purchase_id");
        delete_prod = intent.getStringExtra("delete_prod");
        str_type = intent.getStringExtra("type");
        str_supp_id = intent.getStringExtra("supp_id");
        str_supp_name = intent.getStringExtra("supp_name");
        str_purch_date = intent.getStringExtra("purch_date");
        str_bill_no = intent.getStringExtra("bill_no");
        str_from = intent.getStringExtra("from");

        lay_add_supp = findViewById(R.id.lay_add_supp);
        lay_add_prod = findViewById(R.id.lay_add_prod);
        lay_products = findViewById(R.id.lay_products);
        lay_purch_date = findViewById(R.id.lay_purch_date);

        et_bill_nm = findViewById(R.id.et_bill_nm);
        et_prod_name = findViewById(R.id.et_prod_name);
        et_qty = findViewById(R.id.et_qty);
        et_free_qty = findViewById(R.id.et_free_qty);
        et_rate = findViewById(R.id.et_rate);
        et_extra_ch = findViewById(R.id.et_extra_ch);
        et_amount = findViewById(R.id.et_amount);

        et_sub_tot = findViewById(R.id.et_sub_tot);
        et_disc_per = findViewById(R.id.et_disc_per);
        et_disc_amt = findViewById(R.id.et_disc_amt);
        et_bill_disc = findViewById(R.id.et_bill_disc);
        et_vat = findViewById(R.id.et_vat);
        et_vat_amt = findViewById(R.id.et_vat_amt);
        et_taxable_amt = findViewById(R.id.et_taxable_amt);
        et_igst_per = findViewById(R.id.et_igst_per);
        et_igst_amt = findViewById(R.id.et_igst_amt);
        et_cgst_per = findViewById(R.id.et_cgst_per);
        et_cgst_amt = findViewById(R.id.et_cgst_amt);
        et_sgst_per = findViewById(R.id.et_sgst_per);
        et_sgst_amt = findViewById(R.id.et_sgst_amt);
        et_other_amt = findViewById(R.id.et_other_amt);
        et_freight = findViewById(R.id.et_freight);
        et_qty_two = findViewById(R.id.et_qty_two);
        et_trade_discount_amt = findViewById(R.id.et_trade_discount_amt);
        et_round_off_amt = findViewById(R.id.et_round_off_amt);
        et_grand_total_amt = findViewById(R.id.et_grand_total_amt);

        et_supplier_name = findViewById(R.id.et_supplier_name);
        txt_store_name = findViewById(R.id.txt_store_name);
        txt_store_id = findViewById(R.id.txt_store_id);
        refno = findViewById(R.id.refno);
        purch_date = findViewById(R.id.purch_date);

        txt_grand_tot_before_round = findViewById(R.id.txt_grand_tot_before_round);
        unit = findViewById(R.id.unit);
        unit2 = findViewById(R.id.unit2);
        txt_round_off = findViewById(R.id.txt_round_off);
        txt_sgst_per = findViewById(R.id.txt_sgst_per);
        txt_cgst_per = findViewById(R.id.txt_cgst_per);
        txt_igst_per = findViewById(R.id.txt_igst_per);
        txt_discount_per = findViewById(R.id.txt_discount_per);
        txt_bill_disc_per = findViewById(R.id.txt_bill_disc_per);

        txt_form_cap = findViewById(R.id.txt_form_cap);

        txt_product_id = findViewById(R.id.txt_product_id);
        txt_supplier_id = findViewById(R.id.txt_supplier_id);
        txt_stock_qty = findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = findViewById(R.id.txt_stock_qty2);
        txt_unit2 = findViewById(R.id.txt_unit2);
        txt_unit = findViewById(R.id.txt_unit);
        txt_sub_tot = findViewById(R.id.txt_sub_tot);
        txt_discount = findViewById(R.id.txt_discount);
        txt_grand_tot = findViewById(R.id.txt_grand_tot);
        txt_other = findViewById(R.id.txt_other);
        txt_sgst = findViewById(R.id.txt_sgst);
        txt_cgst = findViewById(R.id.txt_cgst);
        txt_igst = findViewById(R.id.txt_igst);
        txt_taxable = findViewById(R.id.txt_taxable);
        txt_taxable = findViewById(R.id.txt_taxable);
        txt_grand_tot = findViewById(R.id.txt_grand_tot);

        spn_stores = findViewById(R.id.spn_stores);
        btn_add_store = findViewById(R.id.btn_add_store);
        btn_add_product = findViewById(R.id.btn_add_product);
        btn_add = findViewById(R.id.btn_add);
        btn_modify = findViewById(R.id.btn_modify);
        btn_save = findViewById(R.id.btn_save);
        btn_get_products = findViewById(R.id.btn_get_products);
        lay_qty_two = findViewById(R.id.lay_qty_two);

        // Supplier, id and bill number are prefilled from the extras; these are the same keys this
        // screen puts into the intents it starts for product search and row editing.
        et_supplier_name.setText(str_supp_name);
        txt_supplier_id.setText(str_supp_id);
        et_bill_nm.setText(str_bill_no);

        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        // Single refresh entry point: it builds a new DatabaseHelper and redraws the line list and
        // totals from m_purchase_prod.
        btn_get_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(PurchaseMaster.this);
                get_all_products();
            }
        });

        // Opens supplier search with from=purchase; this screen reads nothing back from it
        // directly.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseMaster.this, search_supplier.class);

                intent.putExtra("from", "purchase");

                startActivity(intent);
            }
        });

        // Opens product search and passes the header typed so far (supplier id and name, bill
        // number, date) and the purchase id under the keys onCreate reads.
        lay_add_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String supp_nm = et_supplier_name.getText().toString().trim();
                Intent intent = new Intent(PurchaseMaster.this, search_product.class);
                intent.putExtra("purchase_id", rc_purchase_id);

                intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                intent.putExtra("purch_date", purch_date.getText().toString().trim());

                startActivity(intent);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records in shared preferences that product creation was started from the
                // purchase screen; commit writes synchronously before menu_form starts.
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();

                Intent intent = new Intent(getApplicationContext(), menu_form.class);
                startActivity(intent);
            }
        });

        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        tbl_products = findViewById(R.id.tbl_products);

        // Every amount field starts at "0", so the parsers later in the screen read a number even
        // before any line exists.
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


        // Recomputes the taxable amount, grand total and round-off each time the bill discount
        // text changes; any field that fails to parse (empty, "-", letters) counts as 0.
        et_bill_disc.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                float total_discount = 0;
                try {
                    total_discount = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_sub = 0;
                try {
                    float_sub = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_disc = 0;
                try {
                    float_disc = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_taxable = 0;
                try {
                    float_taxable = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_other = 0;
                try {
                    float_other = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_igst = 0;
                try {
                    float_igst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_cgst = 0;
                try {
                    float_cgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_sgst = 0;
                try {
                    float_sgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_freight = 0;
                try {
                    float_freight = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {

                }

                // Taxable amount = line subtotal − line discounts − bill discount; for example
                // 1000 − 50 − 10.40 gives 939.60.
                float amt_taxable = float_sub - float_disc - total_discount;

                String str_amt_taxable = String.format("%.2f", amt_taxable);
                txt_taxable.setText(str_amt_taxable);

                // The grand total adds the three GST amounts, other charges and the extra charges
                // typed in et_extra_ch; continuing the example, 939.60 + 23.49 + 23.49 gives
                // 986.58.
                float amt_grand = amt_taxable + float_igst + float_cgst + float_sgst + float_other + float_freight;

                String str_grand_total_amt = String.format("%.2f", amt_grand);
                // Shown as raw float text with no formatting, so it can show more digits than the
                // two-decimal fields.
                txt_grand_tot_before_round.setText("" + amt_grand);

                // Math.round on a float rounds half up to an int, so 986.58 becomes 987 and 986.50
                // also becomes 987.
                float round_grand_total_amt = Math.round(amt_grand);
                str_grand_total_amt = String.format("%.2f", round_grand_total_amt);
                txt_grand_tot.setText(str_grand_total_amt);

                // Round-off is the rounded total minus the exact total: 987 − 986.58 = 0.42, or
                // negative when the total rounds down.
                float round_off_amt = round_grand_total_amt - amt_grand;
                try {
                    String str_round_off_amt = String.format("%.2f", round_off_amt);
                    et_round_off_amt.setText("" + str_round_off_amt);
                    txt_round_off.setText("" + str_round_off_amt);
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });

        // Same recomputation as the bill discount watcher, run when the extra charges change, so
        // the grand total always includes the latest extra charges.
        et_extra_ch.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                float total_discount = 0;
                try {
                    total_discount = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_sub = 0;
                try {
                    float_sub = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_disc = 0;
                try {
                    float_disc = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_taxable = 0;
                try {
                    float_taxable = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_other = 0;
                try {
                    float_other = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_igst = 0;
                try {
                    float_igst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_cgst = 0;
                try {
                    float_cgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_sgst = 0;
                try {
                    float_sgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {

                }
                float float_freight = 0;
                try {
                    float_freight = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {

                }

                float amt_taxable = float_sub - float_disc - total_discount;

                String str_amt_taxable = String.format("%.2f", amt_taxable);
                txt_taxable.setText(str_amt_taxable);

                float amt_grand = amt_taxable + float_igst + float_cgst + float_sgst + float_other + float_freight;

                String str_grand_total_amt = String.format("%.2f", amt_grand);
                txt_grand_tot_before_round.setText("" + amt_grand);

                float round_grand_total_amt = Math.round(amt_grand);
                str_grand_total_amt = String.format("%.2f", round_grand_total_amt);
                txt_grand_tot.setText(str_grand_total_amt);

                float round_off_amt = round_grand_total_amt - amt_grand;
                try {
                    String str_round_off_amt = String.format("%.2f", round_off_amt);
                    et_round_off_amt.setText("" + str_round_off_amt);
                    txt_round_off.setText("" + str_round_off_amt);
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });

        // On focus loss each tax or discount field passes a key naming itself to
        // db.getAll_purchase_items; freight, other amount and trade discount pass "no" instead.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("disc_per");
                }
            }
        });

        et_disc_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("disc_amt");
                }
            }
        });

        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("igst_per");
                }
            }
        });

        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("igst_amt");
                }
            }
        });

        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("cgst_per");
                }
            }
        });

        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("cgst_amt");
                }
            }
        });

        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("sgst_per");
                }
            }
        });

        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("sgst_amt");
                }
            }
        });

        et_vat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("vat_per");
                }
            }
        });

        et_vat_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("vat_amt");
                }
            }
        });

        et_freight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });

        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });

        et_trade_discount_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });

        // get current date
        calendar = Calendar.getInstance();

        // initialize date variables to current date
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before showDate builds the displayed date.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // An empty date extra means default to today; flag is still "" at this point, so showDate
        // takes its else branch.
        if (str_purch_date.equals("")) {
            showDate(year, month + 1, day);
        } else {
            purch_date.setText(str_purch_date);
        }

        // Both the date text and the row around it open the same date dialog after setting flag to
        // "purchase".
        purch_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = "purchase";
                setDate(v);
            }
        });


        lay_purch_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = "purchase";

                setDate(v);
            }
        });

        // Closes the screen without saving; lines already written to the local table stay there.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Autocomplete driver for the product name: typing sends a server lookup, and deleting any
        // characters clears the selected product's id, quantities, rate, amount and units.
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When the replacement is shorter than the removed text, characters were deleted;
                // for example one backspace gives count 1 and after 0.
                if (after < count) { // back space pressed
                    isBackspaceClicked = true;
                } else { // character added
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selecting a suggestion calls setText, which fires this watcher as well, so a
                // lookup can run again for the chosen name.
                if (!isBackspaceClicked) {
                    String s_med_nm = et_prod_name.getText().toString().trim();

                    accessWebService_for_prod_name_auto(s_med_nm);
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


        // Saves the chosen store's name and id; the tag must parse as an integer, because parseInt
        // throws on anything else.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag sl_focus = (StringWithTag) parent.getItemAtPosition(position);

                int id_store = Integer.parseInt(sl_focus.tag.toString());
                store_nm = sl_focus.string;
                sel_store_id = Integer.toString(id_store);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Adds the current product line to the local table after checking, in this order,
        // supplier, product, quantity, rate and amount; the first failing check shows a centred
        // blue toast and moves focus to its field.
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The supplier name and its hidden id must both be non-empty; a typed name without
                // a chosen supplier leaves the id empty and is refused.
                if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.setText("Please Enter Valid Supplier Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                } else if (et_prod_name.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();

                } else if (et_qty.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_qty.requestFocus();

                } else if (et_rate.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_rate.requestFocus();

                } else if (et_amount.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_amount.requestFocus();

                } else {

                    // Values are read from the screen at the moment of the click; ref_no is always
                    // "1" for lines added here.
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

                    // The value passed in the store_id position is the selected product's id from
                    // txt_product_id.
                    String store_id = txt_product_id.getText().toString().trim();

                    // Writes the line to the local purchase table; the line list is not redrawn
                    // here but on the next click of btn_get_products.
                    db.insert_purchase__item(pdate, ref_no, store_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm,qty2,str_unit2);

                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    // Clearing the name fires its watcher's delete branch, which empties the unit
                    // and second-quantity fields; the lines after this one then set second
                    // quantity back to "0".
                    et_prod_name.setText("");
                    et_prod_name.requestFocus();

                    lay_qty_two.setVisibility(View.GONE);
                    unit2.setText("");
                    et_qty_two.setText("0");
                    unit.setText("");

                }

            }
        });


        // Sends the edited header with db_action "modify" and the loaded purchase id; it needs a
        // supplier id and at least one drawn line.
        btn_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Totals come from the display fields filled by get_all_products or by the details
                // reply, so a recent refresh decides what is sent; VAT and freight are sent as
                // empty strings.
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
                ExtraCharges = et_extra_ch.getText().toString().trim();


                // A supplier id of "" or "0" counts as no supplier.
                if (txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();

                } else {

                    // The count of drawn line views stands in for the count of local rows, so the
                    // list must have been refreshed after lines were added.
                    if (lay_products.getChildCount() == 0) {
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    } else {


                        service = new HTTPURLConnection();

                        db_action = "modify";
                        new PostDataTOServer_save_purchase().execute();
                    }
                }
            }
        });


        // Leaving rate, quantity, free quantity, amount or second quantity recalculates the amount
        // as quantity × rate.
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

        et_free_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        // Leaving the amount field also recomputes it, so a hand-typed amount is replaced by
        // quantity × rate unless both of those are empty.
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


        // Same data collection and checks as modify, but it posts as a new purchase.
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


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
                ExtraCharges = et_extra_ch.getText().toString().trim();

                if (txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();

                } else {

                    if (lay_products.getChildCount() == 0) {
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    } else {

                        service = new HTTPURLConnection();
                        db_action = "save";
                        // Setting the id to "0" before the upload marks this as a new purchase in
                        // the posted PurchaseId.
                        rc_purchase_id = "0";
                        new PostDataTOServer_save_purchase().execute();
                    }
                }


            }
        });


        // When the launching intent passes delete_prod "1", local lines left from an earlier entry
        // are removed before anything is drawn.
        if (delete_prod.equals("1")) {
            db.deleteAll_products();
        }


        // Modify mode if either screen's flag says "modify": only the modify button shows and the
        // stored purchase is fetched.
        if (frg_purchase.flag_save_modify.equals("modify") || purchase_register.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);



            txt_form_cap.setText("Modify Purchase");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);

            txt_form_cap.setText("Add New Purchase");
        }


        // Opened from the register, neither button ends up visible in modify mode, because save
        // was already hidden.
        if (str_from.equals("register")) {
            btn_modify.setVisibility(View.GONE);
        }


        // Runs get_all_products at once from the local table; in modify mode the details reply
        // later inserts lines and clicks again to redraw.
        btn_get_products.performClick();

    }


    /**
     * Redraws one row per local line from m_purchase_prod, then fills the total fields from column
     * sums; the bill discount field is enabled only when there is no tax at all.
     */
    public void get_all_products() {

        // Totals are reset first, so an empty table leaves every total at 0.00.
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

        // sum of IGST, CGST and SGST; bill discount is only editable when it is zero
        float total_tax_amt = 0;

        DatabaseHelper database = new DatabaseHelper(PurchaseMaster.this);

        SQLiteDatabase db = database.getWritableDatabase();

        // Only the display columns are read here; amounts come from the separate SUM query below.
        Cursor cursor = db.rawQuery("SELECT menu_id,menu_name,menu_qty,menu_rate,menu_unit" +
                " FROM m_purchase_prod", null);

        // With no rows the loop is skipped, total_tax_amt stays 0 and the bill discount stays
        // editable.
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                String itemname = cursor.getString(cursor.getColumnIndex("menu_name"));
                float qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                float rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                String unit = cursor.getString(cursor.getColumnIndex("menu_unit"));


                // Each row is a fresh prod_item layout; its delete and edit buttons get the row id
                // from the hidden txt_menu_id.
                LayoutInflater ltInflater = LayoutInflater.from(this);

                View layout_item = ltInflater.inflate(R.layout.prod_item, null);

                TextView txt_menu_name = layout_item.findViewById(R.id.txt_menu_name);
                TextView txt_qty_rate = layout_item.findViewById(R.id.txt_qty_rate);
                final TextView txt_menu_id = layout_item.findViewById(R.id.txt_menu_id);
                ImageView btn_modify = layout_item.findViewById(R.id.btn_modify);
                ImageView btn_delete = layout_item.findViewById(R.id.btn_delete);
                final ImageView btn_mod_lay = layout_item.findViewById(R.id.btn_modify);

                txt_menu_id.setText("" + id);
                txt_menu_name.setText(itemname);
                // Quantity and rate are floats, so qty 2 and rate 45 show as "2.0 unit X ₹ 45.0".
                txt_qty_rate.setText(qty + " " + unit + " X " + "\u20B9" + " " + rate);

                lay_products.addView(layout_item);


                // Deletion asks for confirmation first; alert_delete removes the row and redraws.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pr_id = txt_menu_id.getText().toString().trim();


                        alert_delete(pr_id);
                    }
                });

                // Opens the line editor with the row id and name, the purchase id, type "modify"
                // and the current header values, under the same keys onCreate reads.
                btn_mod_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String prod_id_mod = txt_menu_id.getText().toString().trim();
                        String prod_nm_mod = txt_menu_name.getText().toString().trim();

                        Intent intent = new Intent(PurchaseMaster.this, prod_details.class);
                        intent.putExtra("prod_id", prod_id_mod);
                        intent.putExtra("prod_nm", prod_nm_mod);
                        intent.putExtra("purch_id", rc_purchase_id);
                        intent.putExtra("type", "modify");

                        intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                        intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                        intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                        intent.putExtra("purch_date", purch_date.getText().toString().trim());

                        startActivity(intent);
                    }
                });
            } while (cursor.moveToNext());

            DatabaseHelper database1 = new DatabaseHelper(PurchaseMaster.this);

            SQLiteDatabase db1 = database1.getWritableDatabase();

            // One aggregate row over all lines; SUM gives NULL for a column of NULLs, and getFloat
            // reads that as 0.
            Cursor cursor1 = db1.rawQuery("SELECT sum(menu_amount) as subtot,sum(disc_amount) as prodisc,sum(taxable_amount) as taxableamount,sum(igst_amount) as igstamount," +
                    "sum(cgst_amount) as cgstamount,sum(sgst_amount) as sgstamount,sum(other_amount) as otheramount,sum(total_amount) as totalamount," +
                    "sum(disc_per) as discper,sum(igst_per) as igstper,sum(cgst_per) as cgstper,sum(sgst_per) as sgstper" +
                    " FROM m_purchase_prod", null);

            if (cursor1.moveToFirst()) {
                do {

                    float sum_subtot = cursor1.getFloat(cursor1.getColumnIndex("subtot"));
                    float sum_prodisc = cursor1.getFloat(cursor1.getColumnIndex("prodisc"));
                    float sum_taxableamount = cursor1.getFloat(cursor1.getColumnIndex("taxableamount"));
                    float sum_igstamount = cursor1.getFloat(cursor1.getColumnIndex("igstamount"));
                    float sum_cgstamount = cursor1.getFloat(cursor1.getColumnIndex("cgstamount"));
                    float sum_sgstamount = cursor1.getFloat(cursor1.getColumnIndex("sgstamount"));
                    float sum_otheramount = cursor1.getFloat(cursor1.getColumnIndex("otheramount"));
                    float sum_totalamount = cursor1.getFloat(cursor1.getColumnIndex("totalamount"));
                    float sum_discper = cursor1.getFloat(cursor1.getColumnIndex("discper"));
                    float sum_igstper = cursor1.getFloat(cursor1.getColumnIndex("igstper"));
                    float sum_cgstper = cursor1.getFloat(cursor1.getColumnIndex("cgstper"));
                    float sum_sgstper = cursor1.getFloat(cursor1.getColumnIndex("sgstper"));

                    txt_sub_tot.setText("" + sum_subtot);
                    txt_discount.setText("" + sum_prodisc);
                    // Percentages are summed like amounts, so two lines at CGST 9 show 18 in
                    // txt_cgst_per.
                    txt_discount_per.setText("" + sum_discper);
                    txt_taxable.setText("" + sum_taxableamount);
                    txt_igst.setText("" + sum_igstamount);
                    txt_igst_per.setText("" + sum_igstper);
                    txt_cgst.setText("" + sum_cgstamount);
                    txt_cgst_per.setText("" + sum_cgstper);
                    txt_sgst.setText("" + sum_sgstamount);
                    txt_sgst_per.setText("" + sum_sgstper);
                    txt_other.setText("" + sum_otheramount);


                    float float_freight = 0;
                    try {
                        float_freight = Float.parseFloat(et_extra_ch.getText().toString().trim());
                    } catch (Exception e) {

                    }

                    total_tax_amt = sum_igstamount + sum_cgstamount + sum_sgstamount;
                    // Bill total = subtotal − line discount + all GST + other + extra charges; for
                    // example 500 − 20 + 12.3 + 12.3 + 5 + 0 gives 509.6.
                    float total_bill_amt2 = sum_subtot - sum_prodisc + total_tax_amt + sum_otheramount + float_freight;
                    txt_grand_tot_before_round.setText("" + total_bill_amt2);


                    // 509.6 rounds to 510, so the round-off shown is 0.40.
                    float round_grand_total_amt = Math.round(total_bill_amt2);
                    String str_grand_total_amt = String.format("%.2f", round_grand_total_amt);
                    txt_grand_tot.setText(str_grand_total_amt);

                    float round_off_amt = round_grand_total_amt - total_bill_amt2;
                    try {
                        String str_round_off_amt = String.format("%.2f", round_off_amt);
                        et_round_off_amt.setText("" + str_round_off_amt);
                        txt_round_off.setText("" + str_round_off_amt);

                    } catch (Exception e) {
                        et_round_off_amt.setText("0.00");
                        txt_round_off.setText("0.00");

                    }

                } while (cursor1.moveToNext());

                // The cursors and helpers are closed inside the branches that opened them.
                cursor1.close();
                db1.close();
            }

            cursor.close();
            database.close();
        }

        // With any GST present the bill discount is reset to 0.00 and locked; without GST it can
        // be edited.
        if (total_tax_amt == 0) {
            et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
            et_bill_disc.setEnabled(true);
        } else {
            et_bill_disc.setText("0.00");
            et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
            et_bill_disc.setEnabled(false);
        }


    }


    /**
     * Confirms deletion of one local line by its id; the button labelled YES is registered as the
     * negative button and does the delete.
     */
    public void alert_delete(final String menuid) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are Sure to DELETE this menu ?");

        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {

                        db = new DatabaseHelper(PurchaseMaster.this);

                        // The row is deleted from the local table first and the list is redrawn
                        // afterwards, so the totals follow the change.
                        db.delete_product(menuid);

                        btn_get_products.performClick();

                        dialog.dismiss();
                    }
                });


        // create alert dialog
        android.app.AlertDialog alertDialogqt = alertDialogBuilder.create();

        alertDialogqt.show();
    }


    /**
     * Sets amount = quantity × rate; an empty or unparsable side counts as 0, so qty "3" with no
     * rate gives 0.0.
     */
    public void cal_amount() {
        String str_qty, str_rate;
        str_qty = et_qty.getText().toString().trim();
        str_rate = et_rate.getText().toString().trim();

        // The warning appears only when both are empty; if just one is empty the amount still
        // becomes 0.0.
        if (str_qty.equals("") && str_rate.equals("")) {
            Toast.makeText(PurchaseMaster.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {
            float float_qty = 0, float_rate = 0;
            try {
                float_qty = Float.valueOf(str_qty);
            } catch (Exception e) {

            }

            try {
                float_rate = Float.valueOf(str_rate);
            } catch (Exception e) {

            }

            // For example 3 × 12.5 gives "37.5", written through String.valueOf of the float.
            float amount = float_qty * float_rate;
            et_amount.setText(String.valueOf(amount));
        }

    }


    /**
     * Fetches the stored purchase by rc_purchase_id; the reply fills the header and the local line
     * table.
     */
    public void get_purchase_details() {

        String url_pro = "http://" + splash.ip_address + "/get_purchase_details_new.php?purchase_id=" + rc_purchase_id;

        JsonReadTask_for_outlet_details ll = new JsonReadTask_for_outlet_details();
        ll.execute(url_pro);
    }


    /**
     * Keeps the response in jsonResult8; the parse runs in onPostExecute while a non-cancelable
     * progress dialog blocks input.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog2 = new ProgressDialog(PurchaseMaster.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The whole request, parameters included, is in the URL; it is sent as a POST with no
            // body.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
                // On a network error jsonResult8 keeps its earlier value, which is "" the first
                // time, and the parse then fails with a JSONException that is ignored.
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
         * Joins the reply's lines with no separators; if reading stops with an IOException, the
         * text read so far is returned.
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
            // The parse runs before the dialog is dismissed, so input stays blocked while the
            // fields and local rows are filled.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Fills the header fields from "result" and writes each line from "result2" into the local
     * table, then redraws through btn_get_products.
     */
    public void ListDrwaer_for_outlet_details() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            // Each header entry overwrites the same fields, so with several entries the last one
            // is what stays on screen.
            if (jsonMainNode.length() != 0) {


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_InvoiceNo = jsonChildNode.optString("Supplier_InvoiceNo");
                    SupplierId = jsonChildNode.optString("SupplierId");
                    supp_name = jsonChildNode.optString("supp_name");
                    PurchaseDate = jsonChildNode.optString("PurchaseDate");
                    Subtotal = jsonChildNode.optString("Subtotal");
                    DiscountPercent = jsonChildNode.optString("DiscountPercent");
                    DiscountAmount = jsonChildNode.optString("DiscountAmount");
                    TaxebleAmount = jsonChildNode.optString("TaxebleAmount");
                    VAT_Per = jsonChildNode.optString("VAT_Per");
                    VAT_Amount = jsonChildNode.optString("VAT_Amount");
                    IGST_Per = jsonChildNode.optString("IGST_Per");
                    IGST_Amount = jsonChildNode.optString("IGST_Amount");
                    CGST_Per = jsonChildNode.optString("CGST_Per");
                    CGST_Amount = jsonChildNode.optString("CGST_Amount");
                    SGST_Per = jsonChildNode.optString("SGST_Per");
                    SGST_Amount = jsonChildNode.optString("SGST_Amount");
                    Other_Amount = jsonChildNode.optString("Other_Amount");
                    TradeDiscount = jsonChildNode.optString("TradeDiscount");
                    Freight = jsonChildNode.optString("Freight");
                    Roundoff = jsonChildNode.optString("Roundoff");
                    Invoice_Amount = jsonChildNode.optString("Invoice_Amount");
                    ExtraCharges = jsonChildNode.optString("ExtraCharges");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");


                    et_extra_ch.setText(ExtraCharges);
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // In modify mode the supplier bill number is locked and shown with the row2
                    // background.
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
                    et_bill_disc.setText(TradeDiscount);
                    et_round_off_amt.setText(Roundoff);
                    txt_round_off.setText(Roundoff);
                    et_grand_total_amt.setText(Invoice_Amount);


                    // Same rule as get_all_products: IGST + SGST + CGST of 0 (unparsable values
                    // count as 0) unlocks the bill discount; any tax locks it at 0.00.
                    float void_total_amt1 = 0, void_total_amt2 = 0, void_total_amt3 = 0;

                    try {
                        void_total_amt1 = Float.parseFloat(IGST_Amount);
                    } catch (Exception e) {

                    }
                    try {
                        void_total_amt2 = Float.parseFloat(SGST_Amount);
                    } catch (Exception e) {

                    }
                    try {
                        void_total_amt3 = Float.parseFloat(CGST_Amount);
                    } catch (Exception e) {

                    }

                    if (void_total_amt1 + void_total_amt2 + void_total_amt3 == 0) {
                        et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
                        et_bill_disc.setEnabled(true);
                    } else {
                        et_bill_disc.setText("0.00");
                        et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
                        et_bill_disc.setEnabled(false);
                    }

                }
            }

            // Lines are copied into the local table so that the line list and totals are drawn
            // from one source.
            if (jsonMainNode2.length() != 0) {


                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    prouduct_id = jsonChildNode.optString("prouduct_id");
                    prouduct_name = jsonChildNode.optString("prouduct_name");
                    Qty = jsonChildNode.optString("Qty");

                    PurchaseRate = jsonChildNode.optString("PurchaseRate");
                    Amount = jsonChildNode.optString("Amount");
                    Discount_percentage = jsonChildNode.optString("Discount_percentage");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    str_IGST_Per = jsonChildNode.optString("IGST_Per");
                    str_IGST_Amount = jsonChildNode.optString("IGST_Amount");
                    str_CGST_Per = jsonChildNode.optString("CGST_Per");
                    str_CGST_Amount = jsonChildNode.optString("CGST_Amount");
                    str_SGST_Per = jsonChildNode.optString("SGST_Per");
                    str_SGST_Amount = jsonChildNode.optString("SGST_Amount");
                    OtherAmount = jsonChildNode.optString("OtherAmount");
                    Total_Amount = jsonChildNode.optString("Total_Amount");
                    unitp = jsonChildNode.optString("Unit");
                    str_StoreId = jsonChildNode.optString("StoreId");
                    str_StoreName = jsonChildNode.optString("StoreName");

                    // Lines are inserted unless both the fragment flag and the type extra are
                    // "modify"; with flag "save" or type "add" they are inserted.
                    if (!frg_purchase.flag_save_modify.equals("modify") || !str_type.equals("modify")) {
                        db.insert_prod(prouduct_id, prouduct_name, Qty, PurchaseRate, Amount, Discount_percentage, Discount_amount, Taxable_Amount, str_IGST_Per, str_IGST_Amount
                                , str_CGST_Per, str_CGST_Amount, str_SGST_Per, str_SGST_Amount, OtherAmount, Total_Amount, unitp, str_StoreId, str_StoreName);
                    }

                }

                // Redraws only when the reply had lines, so a purchase with no lines keeps the
                // list from the first draw.
                btn_get_products.performClick();
            }

        } catch (JSONException e) {
        }


    }


    /**
     * Requests a reference number for the logged-in hotel; ListDrwaer_for_settlment_list puts it
     * in refno.
     */
    public void get_reference_no() {


        store_list.clear();
        String webservice_cust_details, rest_id;
        rest_id = splash.loginPreferences.getString("hotel_id", "");

        webservice_cust_details = "http://" + splash.ip_address + "/get_reference_no.php?hotel_id=" + rest_id;

        JsonReadTask_for_settl_List task = new JsonReadTask_for_settl_List();
        task.execute(webservice_cust_details);

    }


    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();

        }
    }

    public void ListDrwaer_for_settlment_list() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // Each entry overwrites refno and str_ref_no, so the last ref_no in the reply is the
            // one kept.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String ref = jsonChildNode.optString("ref_no");
                    str_ref_no = ref;


                    refno.setText(ref);

                }
            }

        } catch (JSONException e) {
        }


    }


    public void accessWebService_for_get_all_products_list() {
        String webservice_cust_details, rest_id;
        rest_id = splash.loginPreferences.getString("hotel_id", "");

        webservice_cust_details = "http://" + splash.ip_address + "/get_all_products.php?purchase_id=" + rc_purchase_id;

        JsonReadTask_for_prod_List task = new JsonReadTask_for_prod_List();
        task.execute(webservice_cust_details);

    }


    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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

    public void ListDrwaer_for_prod_list() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

        } catch (JSONException e) {
        }


    }


    /**
     * Reloads the store spinner for the hotel saved in preferences; the list is cleared before the
     * request goes out.
     */
    private void get_store_spinner() {

        list.clear();

        String webservice_med_prod, rest_id;

        rest_id = splash.loginPreferences.getString("hotel_id", "");

        webservice_med_prod = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + rest_id;

        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        task.execute(webservice_med_prod);


    }


    /**
     * showDialog with id 999 goes through onCreateDialog; the view argument is not read.
     */
    @SuppressWarnings("deprecation")
    private void setDate(View view) {

        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        // A managed dialog is built only the first time, so later openings start from the date it
        // showed last, not the date in the text field.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            // The current time is the latest allowed date, so a future purchase date cannot be
            // picked.
            datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datepick;
        }

        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
            // month from the picker is zero-based
            showDate(selYear, selMonth + 1, selDay);
        }
    };


    /**
     * Formats as day-month-year without zero padding; day 5 and month 3 give "5-3-" followed by
     * the year; both branches write the same field.
     */
    private void showDate(int year, int month, int day) {

        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            purch_date.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }


    }


    /**
     * The typed name is URL-encoded, so spaces and symbols travel safely in the query string;
     * hotel and store ids are added unencoded.
     */
    private void accessWebService_for_prod_name_auto(String mn) {


        String webservice_cust_details, rest_id;

        rest_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            mn = URLEncoder.encode(mn, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Until a store is selected sel_store_id is "", so the store parameter is sent empty.
        webservice_cust_details = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + rest_id + "&menu_name=" + mn + "&store_id=" + sel_store_id;

        JsonReadTask_for_med_ProdNameAuto task = new JsonReadTask_for_med_ProdNameAuto();
        task.execute(webservice_cust_details);

    }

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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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
     * Builds the suggestion list from the reply and sets an item-click handler that fills id,
     * rate, units and stock for the picked product.
     */
    private void ListDrawer_for_product_auto() {
        String menuid = "";
        String menurate = "";
        String menuunit = "";
        String menuunit2 = "";
        String menustock = "";
        String menustock2 = "";

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] menu_item = new String[jsonMainNode.length()];
            List list = new ArrayList();
            final List list_rate_disp = new ArrayList();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String name = jsonChildNode.optString("MenuName");

                menuid = jsonChildNode.optString("MenuID");
                menurate = jsonChildNode.optString("PurchaseRate");
                menuunit = jsonChildNode.optString("Unit");
                menuunit2 = jsonChildNode.optString("Unit2");
                menustock = jsonChildNode.optString("Stock");
                menustock2 = jsonChildNode.optString("Stock2");
                // Empty units become "-" so the matching segments are never empty when the record
                // is split.
                if (menuunit.equals("")) {
                    menuunit = "-";
                }
                if (menuunit2.equals("")) {
                    menuunit2 = "-";
                }

                menu_item[i] = name;
                list.add(menu_item[i]);
                // fields joined with a separator, split again when an item is picked
                list_rate_disp.add(menu_item[i] + "2019-#@321" + menuid + "2019-#@321"
                        + menurate + "2019-#@321" + menuunit + "2019-#@321" + menuunit2 + "2019-#@321"
                        + menustock + "2019-#@321" + menustock2);
            }

            // The two lists are sorted on their own; because each record begins with its name, the
            // sort keeps a name and its record at the same index; names B, A give index 0 for A in
            // both lists.
            Collections.sort(list_rate_disp);
            Collections.sort(list);

            // The custom getView only styles the rows: padding, border background and black text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = v.findViewById(android.R.id.text1);

                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);

                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked name is found in the sorted name list, and that index picks its
                    // full record.
                    String paraString = list_rate_disp.get(list.indexOf(et_prod_name.getAdapter().getItem(position))).toString().trim();
                    String[] splited = paraString.split("2019-#@321");
                    et_prod_name.setText(splited[0]);

                    // A unit of "0.00" is shown as a blank; otherwise the unit text is shown as it
                    // is.
                    if (splited[3].equals("0.00")) {
                        unit.setText(" ");
                    } else {
                        unit.setText(splited[3]);
                    }

                    // The second quantity row is handled only when a second unit applies; "na"
                    // hides it and any other value shows it with that unit.
                    if (str_secondary_unit_applicable.equals("1")) {
                        if (splited[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(splited[4]);
                        }
                    }

                    // Rate comes from the product's stored purchase rate; free quantity and second
                    // quantity reset to "0" for the new line.
                    txt_product_id.setText(splited[1]);
                    et_rate.setText(splited[2]);

                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    et_qty_two.setText("0");
                    txt_stock_qty.setText(splited[5]);
                    txt_unit.setText(" " + splited[3]);
                    txt_stock_qty2.setText(splited[6]);
                    txt_unit2.setText(" " + splited[4]);


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the reply in jsonResult4 for ListDrwaer_for_store_list, which fills the spinner and
     * reads the secondary-unit setting.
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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
     * Fills the spinner from "result" and takes the secondary-unit setting from "result2", then
     * rebuilds the table header to match.
     */
    private void ListDrwaer_for_store_list() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    // Each store becomes a StringWithTag with the name as text and the id as tag;
                    // the spinner listener parses that tag as an integer.
                    list.add(new StringWithTag(StoreName, StorId, ""));

                }

                // Giving the spinner an adapter selects its first entry, which fires the listener
                // from onCreate and sets sel_store_id.
                ArrayAdapter<StringWithTag> adap3 = new ArrayAdapter<>(PurchaseMaster.this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adap3);

            }


            // With several entries the last SecondaryUnit_Applicable value wins; init runs only if
            // "result2" has entries.
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);


                    str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");

                }

                init();

            }

        } catch (JSONException e) {
        }


    }

    /**
     * Clears the products table and adds one bold header row; the Qty 2 and Unit 2 columns are
     * added only when the secondary unit applies.
     */
    private void init() {

        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        TableRow trHead = new TableRow(this);
        trHead.setPadding(0, 10, 0, 10);

        trHead.setBackgroundResource(R.drawable.row_border);

        TextView label_sno = new TextView(this);
        label_sno.setText("  X");
        label_sno.setTextColor(Color.parseColor("#0f70b7"));
        label_sno.setTypeface(label_sno.getTypeface(), Typeface.BOLD);
        label_sno.setGravity(Gravity.CENTER);
        trHead.addView(label_sno);// add the column to the table row here

        TextView label_s_no = new TextView(this);
        label_s_no.setText("No. ");
        label_s_no.setTextColor(Color.parseColor("#000000"));
        label_s_no.setTypeface(label_s_no.getTypeface(), Typeface.BOLD);
        label_s_no.setGravity(Gravity.CENTER);
        trHead.addView(label_s_no);// add the column to the table row here

        TextView label_prod = new TextView(this);
        label_prod.setText("Product ");
        label_prod.setGravity(Gravity.LEFT);
        label_prod.setTextColor(Color.parseColor("#000000"));
        label_prod.setTypeface(label_prod.getTypeface(), Typeface.BOLD);
        trHead.addView(label_prod);// add the column to the table row here

        TextView label_qty = new TextView(this);
        label_qty.setText("Qty ");
        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        trHead.addView(label_qty);// add the column to the table row here

        TextView label_unit = new TextView(this);
        label_unit.setText("Unit ");
        label_unit.setGravity(Gravity.LEFT);
        label_unit.setTextColor(Color.parseColor("#000000"));
        label_unit.setTypeface(label_unit.getTypeface(), Typeface.BOLD);
        trHead.addView(label_unit);// add the column to the table row here

        TextView txt_free_qty = new TextView(this);
        txt_free_qty.setText("Free Qty ");
        txt_free_qty.setGravity(Gravity.LEFT);
        txt_free_qty.setTextColor(Color.parseColor("#000000"));
        txt_free_qty.setTypeface(txt_free_qty.getTypeface(), Typeface.BOLD);
        trHead.addView(txt_free_qty);// add the column to the table row here

        TextView label_rate = new TextView(this);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        trHead.addView(label_rate);// add the column to the table row here

        TextView label_amount = new TextView(this);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        trHead.addView(label_amount);// add the column to the table row here

        TextView label_store = new TextView(this);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        trHead.addView(label_store);// add the column to the table row here

        if (str_secondary_unit_applicable.equals("1")) {
            TextView label_qty2 = new TextView(this);
            label_qty2.setText("Qty 2 ");
            label_qty2.setGravity(Gravity.LEFT);
            label_qty2.setTextColor(Color.parseColor("#000000"));
            label_qty2.setTypeface(label_qty2.getTypeface(), Typeface.BOLD);
            trHead.addView(label_qty2);// add the column to the table row here

            TextView label_unit2 = new TextView(this);
            label_unit2.setText("Unit 2 ");
            label_unit2.setGravity(Gravity.LEFT);
            label_unit2.setTextColor(Color.parseColor("#000000"));
            label_unit2.setTypeface(label_unit2.getTypeface(), Typeface.BOLD);
            trHead.addView(label_unit2);// add the column to the table row here
        }


        // Only the header row is added here; no data rows are put in this table.
        tbl_products.addView(trHead);

    }


    /**
     * Opens a non-cancelable dialog for adding a store, with name suggestions while typing; save
     * posts the name and closes the dialog when the reply confirms.
     */
    private void alert_store() {


        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(
                R.layout.store_pop, null);


        final Button btn_reg_cls = view.findViewById(R.id.btn_reg_cls);
        final Button btn_store_save = view.findViewById(R.id.btn_store_save);
        et_store_nm = view.findViewById(R.id.et_store_nm);

        et_store_nm.requestFocus();

        // Every text change sends a suggestion request, so fast typing sends several in a row, and
        // the last reply to arrive fills the list.
        et_store_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int i,
                                      int i2, int i3) {
                String req_med_nm = et_store_nm.getText().toString().trim();
                try {
                    req_med_nm = URLEncoder.encode(req_med_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                accessWebService_for_store_Auto(req_med_nm);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open when the dialog appears, and the close button toggles it
        // hidden again.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertD = new AlertDialog.Builder(this);
        alertD.setView(view);
        // Neither back nor an outside touch closes the dialog, so the close button is the only way
        // out before a successful save.
        alertD.setCancelable(false);
        m_grp_dailog = alertD.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);


                m_grp_dailog.dismiss();
            }
        });


        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or blank name is refused with a toast and nothing is sent.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {

                    store_name = et_store_nm.getText().toString().trim();

                    // The name is handed over through the store_name field, not the argument.
                    accessWebService_store("0");

                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();


    }

    /**
     * Posts the new store name with hotel and user ids from the login preferences; the reply is
     * handled by ListDrwaer_for_save_store.
     */
    private void accessWebService_store(String type) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");


        String url_web = "";
        try {
            // store_name is replaced by its encoded form, so the field holds the encoded text
            // after this call.
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url_web = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id;

        JsonReadTask_for_save_store task = new JsonReadTask_for_save_store();
        task.execute(url_web);
    }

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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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
     * A "response" of "X" means the store already exists and the dialog stays open; any other
     * value closes it and reloads the spinner.
     */
    private void ListDrwaer_for_save_store() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String id = jsonChildNode.optString("response");

                if (id.equals("X")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();

                } else {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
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


    /**
     * The caller passes a name that is already URL-encoded, so it goes into the query as it is.
     */
    private void accessWebService_for_store_Auto(String mn) {

        String webservice_cust_details, rest_id;

        rest_id = splash.loginPreferences.getString("hotel_id", "");


        webservice_cust_details = "http://" + splash.ip_address + "/store_auto.php?store_name=" + mn + "&hotel_id=" + rest_id;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(webservice_cust_details);

    }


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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {

                HttpResponse response = client.execute(post);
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
     * Fills the store-name suggestions from the reply and copies a picked suggestion into the
     * field.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] menu_item = new String[jsonMainNode.length()];

            ArrayList almedname = new ArrayList();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String name = jsonChildNode.optString("StoreName");


                menu_item[i] = name;

                almedname.add(menu_item[i]);

            }
            // LinkedHashSet drops repeated names and keeps the first of each, then the sort puts
            // them in alphabetical order.
            List aa = new ArrayList(new LinkedHashSet(almedname));

            Collections.sort(aa);


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, aa) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = v.findViewById(android.R.id.text1);

                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };


            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A threshold of 1 shows suggestions after the first typed character.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String itemvalue = et_store_nm.getAdapter().getItem(position).toString().trim();
                    et_store_nm.setText(itemvalue);
                }
            });

        } catch (JSONException e) {
        }
    }


    /**
     * Posts the purchase header to path10 in the background, then calls
     * db.getAll_purchase_items_upload_to_server on the UI thread once the reply is parsed.
     */
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            postDataParams = new HashMap<String, String>();

            // Hotel and user ids are read here, at upload time, from the login preferences.
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            // Every value is taken from the staging fields set by the click handler before
            // execute, so they must not change while the task runs.
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("RefferencePrefix", RefferencePrefix);
            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            postDataParams.put("SupplierId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("POId", POId);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("DiscountPercent", DiscountPercent);
            postDataParams.put("DiscountAmount", DiscountAmount);
            postDataParams.put("TaxebleAmount", TaxebleAmount);
            postDataParams.put("VAT_Per", VAT_Per);
            postDataParams.put("VAT_Amount", VAT_Amount);
            postDataParams.put("IGST_Per", IGST_Per);
            postDataParams.put("IGST_Amount", IGST_Amount);
            postDataParams.put("CGST_Per", CGST_Per);
            postDataParams.put("CGST_Amount", CGST_Amount);
            postDataParams.put("SGST_Per", SGST_Per);
            postDataParams.put("SGST_Amount", SGST_Amount);
            postDataParams.put("Other_Per", Other_Per);
            postDataParams.put("Other_Amount", Other_Amount);
            postDataParams.put("TradeDiscount", TradeDiscount);
            postDataParams.put("Freight", Freight);
            postDataParams.put("Roundoff", Roundoff);
            postDataParams.put("Invoice_Amount", Invoice_Amount);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rc_purchase_id);
            postDataParams.put("ExtraCharges", ExtraCharges);


            // The raw reply is URL-decoded before parsing, so a percent-encoded JSON body is also
            // read correctly.
            response = service.ServerData(path10, postDataParams);
            System.out.println("success=" + response);
            try {
                // If decoding or parsing fails, success and purchase_id keep their earlier values
                // and the exception is only printed.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The "success" integer from the reply is also kept as purchase_id text.
                purchase_id = String.valueOf(success);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Runs after doInBackground finishes, so success and purchase_id already hold this
            // upload's result.
            db.getAll_purchase_items_upload_to_server();

        }
    }


    /**
     * Posts one product entry to path11; on "success" 1 it shows a toast and restarts this screen,
     * otherwise it reports that it could not connect.
     */
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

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


            // ServerData sends the map to path11; the reply is decoded and parsed like the header
            // reply, and success2 stays at its old value on failure.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // pDialog3 is dismissed only if it is currently showing.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }


            // On success a new PurchaseMaster is started and this one finishes, which gives a
            // fresh entry form.
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(PurchaseMaster.this, PurchaseMaster.class);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

}
