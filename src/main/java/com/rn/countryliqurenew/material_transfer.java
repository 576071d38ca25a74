/*
 * Drives a stock-transfer screen that moves products from one store to another. Item lines are
 * staged in a local SQLite table, m_purchase_prod, and listed with their summed amounts and a
 * rounded grand total. The transfer header is posted to a server, and DatabaseHelper's
 * getAll_purchase_items_upload_to_server_transfer is then called. onCreate binds views, restores
 * header values from intent extras and starts the background loads; in modify mode it also fetches
 * the stored transfer, which can copy its items into the local table. Each of the JsonReadTask
 * classes saves its raw response into a field, and its onPostExecute passes that field to a
 * matching parser. Many view and id fields are static, so every instance of the screen shares
 * them.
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

public class material_transfer extends AppCompatActivity {
    /**
     * Local database helper. Several handlers replace it with a fresh DatabaseHelper before use,
     * and get_all_products opens its own helpers instead of using this one.
     */
    DatabaseHelper db;
    Button btn_reg_cls;
    /**
     * Static, so these references point at the views of whichever instance ran onCreate last and
     * can be read without an instance. Each is bound in onCreate before any listener can use it.
     */
    static EditText et_bill_nm,et_qty,et_free_qty,et_rate,et_amount,et_sub_tot,et_disc_per,et_disc_amt,et_vat,et_vat_amt,et_taxable_amt,et_igst_per,et_igst_amt,et_cgst_per,et_cgst_amt,et_sgst_per,et_sgst_amt,et_other_amt,et_freight,et_qty_two,et_trade_discount_amt;
    EditText et_bill_disc,et_extra_ch;
    static TextView et_supplier_name,refno,purch_date,unit,txt_store_name,txt_store_id;
    TextView unit2,txt_round_off,txt_sgst_per,txt_cgst_per,txt_igst_per,txt_discount_per,txt_bill_disc_per,txt_form_cap;
    static TextView txt_product_id,txt_supplier_id;
    TextView txt_sub_tot,txt_discount,txt_taxable,txt_igst,txt_cgst,txt_sgst,txt_other,txt_grand_tot,txt_stock_qty,txt_stock_qty2,txt_unit,txt_unit2;
    TextView btn_add_store;
    ProgressDialog pDialog2,pDialog3,pDialog7;
    /**
     * Copied from the from-store and to-store id labels by the save and modify handlers just
     * before PostDataTOServer_save_purchase reads them on its background thread.
     */
    static String from_storeid ="";
    static String to_storeid ="";
    LinearLayout lay_products;
    /**
     * Connection used by the post tasks through ServerData(path, params). The save and modify
     * handlers create a new one before each post.
     */
    private HTTPURLConnection service;
    Spinner spn_stores,spn_emp;
    static Button btn_get_products,btn_get_from_stock;
    LinearLayout lay_purch_date,lay_qty_two;
    /**
     * Static round-off and grand-total boxes. get_all_products and both total watchers write the
     * round-off, and the save and modify handlers read it into Roundoff.
     */
    static EditText et_round_off_amt,et_grand_total_amt;
    TextView txt_grand_tot_before_round;
    LinearLayout lay_add_supp,lay_add_prod,lay_add_store;
    Button btn_modify;
    private Calendar calendar;
    /**
     * Picker built by onCreateDialog for dialog id 999.
     */
    DatePickerDialog datepick = null;

    /**
     * adap_sup holds the employee spinner entries built in ListDrwaer_for_acc_list.
     * ListDrwaer_for_outlet_details searches it by display text to preselect the person recorded
     * on a loaded transfer.
     */
    ArrayAdapter<StringWithTag> adap_sup, adap3;

    AutoCompleteTextView et_prod_name;

    /**
     * Today's date as read in onCreate. These values seed the picker the first time it is built,
     * with month 0-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Intent extra; the value "1" empties the local product table during onCreate, before any item
     * is drawn.
     */
    String delete_prod = "";
    AlertDialog m_grp_dailog;
    Button btn_add;
    /**
     * Static. PostDataTOServer_save_purchase stores the server's integer success value here as
     * text.
     */
    static String purchase_id = "";
    /**
     * Either "save" or "modify", set by the matching button and posted to the server as db_action.
     */
    String db_action = "";
    Button btn_save,btn_add_product;
    /**
     * jsonResult7 holds the raw reference-number response. flag is set to "purchase" before the
     * date picker opens, and showDate checks it.
     */
    String jsonResult7 = "", flag = "";
    /**
     * Transfer id from the intent. It goes into the details and product URLs, is forwarded to
     * child screens, is posted as PurchaseId, and is replaced with "0" when saving a new transfer.
     */
    String rc_purchase_id = "";
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    String store_id = "", str_ref_no = "", prouduct_id = "", prouduct_name = "", created_name = "", modif_name = "";
    /**
     * Static; "1" enables the second-quantity row and the extra header columns. Only the
     * store-list parser sets it, and because it is static it keeps its value across instances of
     * the screen.
     */
    static String str_secondary_unit_applicable = "";
    /**
     * Parsed responses of the two post tasks; json belongs to the header post and json2 to the
     * single-product post.
     */
    private JSONObject json, json2;
    String jsonResult9 = "", ModifiedDate = "", CreatedDate = "", Refference_No = "";
    /**
     * Both endpoints are built from splash.ip_address when the instance is created, so a later
     * change to that address affects only new instances.
     */
    private String path10 = "http://" + splash.ip_address + "/save_transfer_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    /**
     * Hold the integer under success in each post response. A failed parse leaves the previous
     * value, which starts at 0.
     */
    int success = 0, success2 = 0;

    /**
     * Store spinner entries. get_store_spinner clears the list before ListDrwaer_for_store_list
     * appends the fetched stores, so a reload does not duplicate them.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    /**
     * Static id of the chosen store spinner entry. It is appended as store_id to the product
     * autocomplete request.
     */
    static String sel_store_id = "";
    /**
     * sel_emp_id is posted as EmpId. stock_flag chooses which stock label ListDrwaer_for_cust_list
     * fills, with "from" meaning the from-store label.
     */
    String sel_emp_id = "", stock_flag = "";
    /**
     * Static table whose only row is the column header that init builds.
     */
    static TableLayout tbl_products;
    AutoCompleteTextView et_store_nm;

    /**
     * Rows and labels for the two ends of the transfer. The id labels hold what the save and
     * modify handlers validate and post, and the name labels are only shown and forwarded.
     */
    LinearLayout lay_to_store,lay_from_store;
    static TextView txt_to_name,txt_from_name,txt_from_store_id,txt_to_store_id;
    TextView txt_to_stock,txt_from_stock;



    /**
     * Binds every view, restores header values from the extras, wires listeners and starts
     * loading. The purch_date, delete_prod and from extras are later compared with equals, so
     * callers must supply them or onCreate fails with a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_transfer);
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();
        Intent intent = getIntent();
        // getStringExtra gives null for a missing key. Most of these keys share their names with
        // the extras this screen attaches when it starts search_product_transfer and
        // prod_details_transfer.
        rc_purchase_id = intent.getStringExtra("purchase_id");
        delete_prod = intent.getStringExtra("delete_prod");
        str_type = intent.getStringExtra("type");
        str_supp_id = intent.getStringExtra("supp_id");
        str_supp_name = intent.getStringExtra("supp_name");
        str_purch_date = intent.getStringExtra("purch_date");
        str_bill_no = intent.getStringExtra("bill_no");
        from_store_id = intent.getStringExtra("from_store_id");
        from_store_name = intent.getStringExtra("from_store_name");
        to_store_id = intent.getStringExtra("to_store_id");
        to_store_name = intent.getStringExtra("to_store_name");
        str_from = intent.getStringExtra("from");

        // Views are looked up by id once here. Everything below, including the static fields,
        // relies on these assignments having run before any listener fires.
        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);

        lay_add_prod = (LinearLayout) findViewById(R.id.lay_add_prod);
        lay_products = (LinearLayout) findViewById(R.id.lay_products);
        lay_purch_date = (LinearLayout) findViewById(R.id.lay_purch_date);

        lay_add_store = (LinearLayout) findViewById(R.id.lay_add_store);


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


        et_extra_ch = (EditText) findViewById(R.id.et_extra_ch);
        et_trade_discount_amt = (EditText) findViewById(R.id.et_trade_discount_amt);
        et_round_off_amt = (EditText) findViewById(R.id.et_round_off_amt);
        et_grand_total_amt = (EditText) findViewById(R.id.et_grand_total_amt);

        et_supplier_name = (TextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);
        txt_grand_tot_before_round = (TextView) findViewById(R.id.txt_grand_tot_before_round);
        unit = (TextView) findViewById(R.id.unit);
        unit2 = (TextView) findViewById(R.id.unit2);
        txt_round_off = (TextView) findViewById(R.id.txt_round_off);
        txt_sgst_per = (TextView) findViewById(R.id.txt_sgst_per);
        txt_cgst_per = (TextView) findViewById(R.id.txt_cgst_per);
        txt_igst_per = (TextView) findViewById(R.id.txt_igst_per);
        txt_discount_per = (TextView) findViewById(R.id.txt_discount_per);
        txt_bill_disc_per = (TextView) findViewById(R.id.txt_bill_disc_per);
        txt_store_name = (TextView) findViewById(R.id.txt_store_name);
        txt_store_id = (TextView) findViewById(R.id.txt_store_id);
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
        spn_emp = (Spinner) findViewById(R.id.spn_emp);
        btn_add_store = (TextView) findViewById(R.id.btn_add_store);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_get_products = (Button) findViewById(R.id.btn_get_products);
        btn_get_from_stock = (Button) findViewById(R.id.btn_get_from_stock);
        lay_qty_two = (LinearLayout) findViewById(R.id.lay_qty_two);

        txt_from_store_id = (TextView) findViewById(R.id.txt_from_store_id);
        txt_to_store_id = (TextView) findViewById(R.id.txt_to_store_id);
        txt_from_name = (TextView) findViewById(R.id.txt_from_name);
        txt_to_name = (TextView) findViewById(R.id.txt_to_name);

        txt_to_stock = (TextView) findViewById(R.id.txt_to_stock);
        txt_from_stock = (TextView) findViewById(R.id.txt_from_stock);

        lay_from_store = (LinearLayout) findViewById(R.id.lay_from_store);
        lay_to_store = (LinearLayout) findViewById(R.id.lay_to_store);

        // Shows the header values received in the extras. A missing extra passes null, which a
        // TextView displays as empty text.
        txt_from_store_id.setText(from_store_id);
        txt_from_name.setText(from_store_name);
        txt_to_store_id.setText(to_store_id);
        txt_to_name.setText(to_store_name);
        et_supplier_name.setText(str_supp_name);
        txt_supplier_id.setText(str_supp_id);
        et_bill_nm.setText(str_bill_no);

        // The small add-store label opens an in-place dialog rather than another screen; see
        // alert_store.
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_store();
            }
        });
        // Acts as the screen's refresh action. Other code calls performClick on it after the local
        // table changes, so the list and totals are redrawn in full from m_purchase_prod rather
        // than patched.
        btn_get_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db = new DatabaseHelper(material_transfer.this);
                get_all_products();
            }
        });
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(material_transfer.this, search_supplier.class);
                intent.putExtra("from", "purchase");
                startActivity(intent);
            }
        });
        // General store search, started with flag purchase and store id "0". The from and to
        // pickers below instead pass the opposite side's id.
        lay_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(material_transfer.this, search_store.class);
                intent.putExtra("flag", "purchase");
                intent.putExtra("store_id", "0");
                startActivity(intent);
            }
        });
        // Before leaving for product search, the whole header currently on screen goes into the
        // extras, including both stores, so search_product_transfer receives it alongside
        // rc_purchase_id.
        lay_add_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_supplier_name.getText().toString().trim();
                Intent intent = new Intent(material_transfer.this, search_product_transfer.class);
                intent.putExtra("purchase_id", rc_purchase_id);
                intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                intent.putExtra("purch_date", purch_date.getText().toString().trim());
                intent.putExtra("from_store_id", txt_from_store_id.getText().toString().trim());
                intent.putExtra("from_store_name", txt_from_name.getText().toString().trim());
                intent.putExtra("to_store_id", txt_to_store_id.getText().toString().trim());
                intent.putExtra("to_store_name", txt_to_name.getText().toString().trim());

                startActivity(intent);
            }
        });
        // commit writes the preference synchronously, so product_from is already stored when
        // menu_form starts.
        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), menu_form.class);
                startActivity(intent);
            }
        });
        // the store picker excludes the store already chosen on the other side
        lay_from_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String store_id = txt_to_store_id.getText().toString().trim();
                Intent intent = new Intent(material_transfer.this, search_store.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("flag", "from");
                startActivity(intent);
            }
        });
        // Mirror of the from picker: choosing the to store passes the current from-store id.
        lay_to_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String store_id = txt_from_store_id.getText().toString().trim();
                Intent intent = new Intent(material_transfer.this, search_store.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("flag", "to");
                startActivity(intent);
            }
        });
        // Clears the old figure first so a stale stock value is not shown while the request runs.
        // store_id and stock_flag must be set before get_stock, because the request URL and the
        // result handler read those fields.
        btn_get_from_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_from_stock.setText("");
                store_id = txt_from_store_id.getText().toString().trim();
                stock_flag = "from";
                get_stock();
            }
        });


        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);

        // Seeds every amount box with "0" so the figures read as zero before any item is loaded.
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
        // changes. Example: subtotal 1000, item discount 50 and bill discount 20 give taxable 930.
        // Adding CGST 23.25, SGST 23.25 and extra charges 10 gives 986.5, which is shown as 987.00
        // with round-off 0.50.
        et_bill_disc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                float tot_amt = 0, disc_amt = 0, withoutDisAmt = 0, mCgst = 0, mSgst = 0, mIgst = 0,
                        mRounf_off = 0, other_amt = 0, extra_charges = 0, bill_discount = 0;

                // Each read is guarded on its own. A blank or non-numeric field throws, the catch
                // leaves the variable at 0, and that figure drops out of the sum.
                try {
                    bill_discount = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }

                try {
                    tot_amt = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    disc_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    withoutDisAmt = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    other_amt = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    mIgst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {
                }

                try {
                    mCgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    mSgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {
                }

                try {
                    extra_charges = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {
                }

                // Taxable value is the subtotal less item discounts and the bill discount. Taxes,
                // other amounts and extra charges are then added on top of it.
                withoutDisAmt = tot_amt - disc_amt - bill_discount;
                txt_taxable.setText(String.format("%.2f", withoutDisAmt));
                float tot = withoutDisAmt + mIgst + mCgst + mSgst + other_amt + extra_charges;

                String roundUp = String.format("%.2f", tot);
                // The pre-round figure uses float toString, so it can carry more or fewer than two
                // decimals, unlike the formatted grand total.
                txt_grand_tot_before_round.setText(tot + "");

                // Math.round on a float rounds to the nearest whole number, with halves going up,
                // so 986.5 becomes 987 and -2.5 becomes -2.
                mRounf_off = (float) Math.round(tot);

                String roundUp11 = String.format("%.2f", mRounf_off);
                txt_grand_tot.setText(roundUp11 + "");

                // Round-off is the rounded total minus the exact total, so it is negative when the
                // total rounds down: 986.4 gives -0.40.
                float round_off_amt = mRounf_off - tot;
                try {
                    String roundUp12 = String.format("%.2f", round_off_amt);
                    et_round_off_amt.setText("" + roundUp12);
                    txt_round_off.setText("" + roundUp12);
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });
        // Same recalculation as the bill discount watcher, so editing either field leaves the
        // totals in the same state.
        et_extra_ch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                float tot_amt = 0, disc_amt = 0, withoutDisAmt = 0, mCgst = 0, mSgst = 0, mIgst = 0,
                        mRounf_off = 0, other_amt = 0, extra_charges = 0;

                float bill_discount = 0;
                try {
                    bill_discount = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }

                try {
                    tot_amt = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    disc_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    withoutDisAmt = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    other_amt = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    mIgst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {
                }

                try {
                    mCgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    mSgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {
                }

                try {
                    extra_charges = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {
                }

                withoutDisAmt = tot_amt - disc_amt - bill_discount;
                txt_taxable.setText(String.format("%.2f", withoutDisAmt));
                float tot = withoutDisAmt + mIgst + mCgst + mSgst + other_amt + extra_charges;

                String roundUp = String.format("%.2f", tot);
                txt_grand_tot_before_round.setText(tot + "");

                mRounf_off = (float) Math.round(tot);

                String roundUp11 = String.format("%.2f", mRounf_off);
                txt_grand_tot.setText(roundUp11 + "");

                float round_off_amt = mRounf_off - tot;
                try {
                    String roundUp12 = String.format("%.2f", round_off_amt);
                    et_round_off_amt.setText("" + roundUp12);
                    txt_round_off.setText("" + roundUp12);
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });
        // When each tax or discount box loses focus, DatabaseHelper.getAll_purchase_items receives
        // a key naming that field. Freight, other amount and trade discount all pass "no".
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("disc_per");
                }
            }
        });
        et_disc_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("disc_amt");
                }
            }
        });
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("igst_per");
                }
            }
        });
        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("igst_amt");
                }
            }
        });
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("cgst_per");
                }
            }
        });
        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("cgst_amt");
                }
            }
        });
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("sgst_per");
                }
            }
        });
        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("sgst_amt");
                }
            }
        });
        et_vat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("vat_per");
                }
            }
        });
        et_vat_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("vat_amt");
                }
            }
        });
        et_freight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });
        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });
        et_trade_discount_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    db.getAll_purchase_items("no");
                }
            }
        });
        // Today's date seeds the picker. Calendar months start at 0, hence the +1 before display.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // An empty purch_date extra shows today's date as day-month-year without zero padding.
        // Otherwise the received text is shown unchanged.
        if (str_purch_date.equals("")) {
            showDate(year, month + 1, day);
        } else {
            purch_date.setText(str_purch_date);
        }

        // Both the date text and its row set flag and then open the same picker.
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
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // beforeTextChanged compares the inserted count with the removed count to tell a deletion
        // from an insertion. On an insertion, afterTextChanged queries product suggestions. On a
        // deletion it clears the chosen product, quantities, rate, amount and units, so a
        // half-deleted name cannot keep an old product id.
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 < i1) {
                    isBackspaceClicked = true;

                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every non-deleting edit starts a new autocomplete request, including the setText
                // that runs when a suggestion is picked.
                if (!isBackspaceClicked) {
                    String prod_name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(prod_name);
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
        // The tag must hold an integer string, because it is parsed with Integer.parseInt. The
        // entry's text becomes store_nm, which btn_add saves with each staged item.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag m_st = (StringWithTag) adapterView.getItemAtPosition(i);
                int store_id = Integer.parseInt(m_st.tag.toString());
                store_nm = m_st.string;
                sel_store_id = Integer.toString(store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Tags come from LedgerId in the employee response. They are parsed as integers before
        // being kept as sel_emp_id.
        spn_emp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag m_st = (StringWithTag) adapterView.getItemAtPosition(i);
                int emp_id = Integer.parseInt(m_st.tag.toString());
                sel_emp_id = Integer.toString(emp_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Checks run in a fixed order: supplier, product, quantity, rate, amount. Only the first
        // failing check shows a centred toast and takes focus. A product counts as valid only once
        // picking a suggestion has filled txt_product_id.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_supplier_name.getText().toString().trim().equals("") ||
                        txt_supplier_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Supplier Name");
                    View toastView = toast.getView();
                    toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toastView.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();

                } else if (et_prod_name.getText().toString().equals("") ||
                        txt_product_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View toastView = toast.getView();
                    toastView.setPadding(20, 20, 20, 20);
                    toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();
                } else if (et_qty.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View toastView = toast.getView();
                    toastView.setPadding(20, 20, 20, 20);
                    toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_qty.requestFocus();
                } else if (et_rate.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View toastView = toast.getView();
                    toastView.setPadding(20, 20, 20, 20);
                    toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_rate.requestFocus();
                } else if (et_amount.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View toastView = toast.getView();
                    toastView.setPadding(20, 20, 20, 20);
                    toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_amount.requestFocus();

                } else {
                    // Every staged line gets reference number "1". The date, units and store name
                    // are copied as plain text.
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

                    String prod_id = txt_product_id.getText().toString().trim();
                    // Stores one line in the local table. txt_product_id is read fresh here rather
                    // than kept in a field.
                    db.insert_purchase__item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id,
                            bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm, qty2, str_unit2);

                    // Resets the entry boxes for the next line. Clearing et_prod_name fires its
                    // watcher as a deletion, which also empties txt_product_id, so the next line
                    // must pick a product again.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_prod_name.setText("");
                    et_prod_name.requestFocus();
                    lay_qty_two.setVisibility(View.GONE);
                    unit2.setText("");
                    // The watcher blanked the second quantity; it is set back to 0 here, after the
                    // name was cleared.
                    et_qty_two.setText("0");
                    unit.setText("");
                }
            }
        });
        // Gathers the header totals into fields and checks that both stores are chosen and at
        // least one item row is shown. It then posts with db_action modify and keeps
        // rc_purchase_id from the intent, so that id is sent as PurchaseId.
        btn_modify.setOnClickListener(new View.OnClickListener() {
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

                from_storeid = txt_from_store_id.getText().toString().trim();
                to_storeid = txt_to_store_id.getText().toString().trim();

                // Validation reads the labels again rather than the fields just copied. The child
                // count of lay_products stands for the number of staged items that
                // get_all_products drew.
                if (txt_from_store_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select From Store");
                    toast.show();
                } else if (txt_to_store_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select To Store");
                    toast.show();
                } else if (lay_products.getChildCount() == 0) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action = "modify";
                    new PostDataTOServer_save_purchase().execute();
                }

            }

        });
        // Leaving quantity, rate, free quantity, amount or second quantity recalculates the amount
        // as quantity times rate. A typed amount is therefore overwritten when focus leaves the
        // amount box.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });
        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });
        et_free_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });
        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });
        // Same checks as modify, but it sets db_action to save and rc_purchase_id to "0" before
        // posting, so PurchaseId goes out as "0".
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

                from_storeid = txt_from_store_id.getText().toString().trim();
                to_storeid = txt_to_store_id.getText().toString().trim();

                if (txt_from_store_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select From Store");
                    toast.show();
                } else if (txt_to_store_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select To Store");
                    toast.show();
                }  else if (lay_products.getChildCount() == 0) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action = "save";
                    rc_purchase_id = "0";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });
        // The employee list request starts before the details request below.
        // ListDrwaer_for_outlet_details preselects from that list and skips the selection if the
        // list is not there yet.
        accessWebService_for_supp();
        // delete_prod "1" empties the staged items before any are drawn or loaded.
        if (delete_prod.equals("1")) {
            db.deleteAll_products();
        }
        // Modify mode is on when any of the three screens' static flags reads modify. It swaps the
        // buttons and loads the stored transfer, whose items may then be written to the local
        // table and drawn.
        if (frg_purchase.flag_save_modify.equals("modify") || purchase_register.flag_save_modify.equals("modify") || frg_transfer.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Transfer");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Material Transfer");
        }
        // When the screen is opened from the register, the modify button is hidden. In modify mode
        // save is hidden as well, so neither action is offered.
        if (str_from.equals("register")) {
            btn_modify.setVisibility(View.GONE);
        }

        // Draws the staged items straight away. In modify mode, the details parser triggers the
        // same redraw again once the server lines are in.
        btn_get_products.performClick();

    }

    /**
     * Clears the employee entries before requesting them, so repeated calls do not stack
     * duplicates. The hotel id comes from the login preferences.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_emp_spn.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_acc_List().execute(urls);
    }

    /**
     * Raw employee response, written on the background thread and parsed in onPostExecute.
     */
    String jsonResult99 = "";

    /**
     * Loads the employee spinner behind a non-cancelable progress dialog, which onPostExecute
     * closes after parsing.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(material_transfer.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        /**
         * Sends a POST with the query in the URL and no body. The response text goes to
         * jsonResult99 and null is returned, so onPostExecute reads the field, not its argument.
         * On an IO failure the field keeps its previous text.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult99 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, which keeps JSON intact. A read error ends the loop
         * and returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            ListDrwaer_for_acc_list();
            pDialog7.dismiss();
        }
    }

    /**
     * Employee entries shown in spn_emp, rebuilt on each load.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();

    /**
     * Each ledger becomes a StringWithTag with LedgerName shown and LedgerId as the tag. An empty
     * result array leaves the spinner's adapter as it was, and malformed JSON is ignored.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String account_no = jsonChildNode.optString("LedgerId");
                    String account_name = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(account_name, account_no, ""));
                }
                adap_sup = new ArrayAdapter<StringWithTag>(material_transfer.this, R.layout.spinner_item, acc_list_supp);
                spn_emp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the item list and all totals from m_purchase_prod. The totals are reset to 0.00,
     * one prod_item row is inflated per stored line with delete and modify handlers, and one
     * aggregate query then fills the totals and rounds the grand total. An empty table leaves the
     * zeros and enables the bill discount.
     */
    public void get_all_products() {
        String prod_name = "";
        float qty = 0, rate = 0;
        int prod_id = 0;
        String unit = "";
        // sum of the tax amounts; the bill discount is only editable while it is zero
        float total = 0;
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

        final DatabaseHelper databaseHelper = new DatabaseHelper(material_transfer.this);
        // The local name db here is a SQLiteDatabase that hides the DatabaseHelper field of the
        // same name inside this method.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT menu_id,menu_name,menu_qty,menu_rate,menu_unit" +
                " FROM m_purchase_prod", null);
        if (cursor.moveToFirst()) {
            do {
                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                prod_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                unit = cursor.getString(cursor.getColumnIndex("menu_unit"));

                LayoutInflater mInflater = LayoutInflater.from(material_transfer.this);
                // Inflating with a null parent means the root layout parameters of prod_item are
                // not applied before addView.
                View newView = mInflater.inflate(R.layout.prod_item, null);
                TextView txt_menu_name = (TextView) newView.findViewById(R.id.txt_menu_name);
                TextView txt_qty_rate = (TextView) newView.findViewById(R.id.txt_qty_rate);
                TextView txt_menu_id = (TextView) newView.findViewById(R.id.txt_menu_id);
                ImageView img_modify = (ImageView) newView.findViewById(R.id.btn_modify);
                ImageView img_delete = (ImageView) newView.findViewById(R.id.btn_delete);

                final ImageView img_modify_final = (ImageView) newView.findViewById(R.id.btn_modify);
                txt_menu_id.setText(prod_id + "");
                txt_menu_name.setText(prod_name);
                // Line summary built from the raw floats; for example, quantity 2 of unit box at
                // rate 150 shows as 2.0 box X ₹ 150.0.
                txt_qty_rate.setText(qty + " " + unit + " X ₹ " + rate);

                lay_products.addView(newView);
                // Both handlers read the id from this row's own label, so each row acts on its own
                // item.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String prod_id = txt_menu_id.getText().toString().trim();
                        alert_delete(prod_id);
                    }
                });
                // Editing opens prod_details_transfer with type modify and the whole header,
                // including both stores and the transfer id.
                img_modify_final.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String prod_id = txt_menu_id.getText().toString().trim();
                        String prod_nm = txt_menu_name.getText().toString().trim();

                        Intent intent = new Intent(material_transfer.this, prod_details_transfer.class);
                        intent.putExtra("prod_id", prod_id);
                        intent.putExtra("prod_nm", prod_nm);
                        intent.putExtra("purch_id", rc_purchase_id);
                        intent.putExtra("type", "modify");
                        intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                        intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                        intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                        intent.putExtra("purch_date", purch_date.getText().toString().trim());
                        intent.putExtra("from_store_id", txt_from_store_id.getText().toString().trim());
                        intent.putExtra("from_store_name", txt_from_name.getText().toString().trim());
                        intent.putExtra("to_store_id", txt_to_store_id.getText().toString().trim());
                        intent.putExtra("to_store_name", txt_to_name.getText().toString().trim());

                        startActivity(intent);
                    }
                });

            } while (cursor.moveToNext());

            // An aggregate without GROUP BY returns one row, so the loop below runs once.
            // Percentages are summed as well, so two lines each at 9 percent CGST show 18.0.
            SQLiteDatabase db1 = new DatabaseHelper(material_transfer.this).getWritableDatabase();
            String query = "SELECT sum(menu_amount) as subtot,sum(disc_amount) as prodisc," +
                    "sum(taxable_amount) as taxableamount,sum(igst_amount) as igstamount," +
                    "sum(cgst_amount) as cgstamount,sum(sgst_amount) as sgstamount," +
                    "sum(other_amount) as otheramount,sum(total_amount) as totalamount," +
                    "sum(disc_per) as discper,sum(igst_per) as igstper,sum(cgst_per) as cgstper" +
                    ",sum(sgst_per) as sgstper" +
                    " FROM m_purchase_prod";

            float sub_tot = 0, tax_disc_amt = 0, taxable_amt = 0, igst_amt = 0, cgst_amt = 0,
                    sgst_amt = 0, other_amount = 0, disc_per = 0, igst_per = 0,
                    cgst_per = 0, sgst_per = 0;
            Cursor cursor1 = db1.rawQuery(query, null);
            if (cursor1.moveToFirst()) {
                do {
                    sub_tot = cursor1.getFloat(cursor1.getColumnIndex("subtot"));
                    tax_disc_amt = cursor1.getFloat(cursor1.getColumnIndex("prodisc"));
                    taxable_amt = cursor1.getFloat(cursor1.getColumnIndex("taxableamount"));
                    igst_amt = cursor1.getFloat(cursor1.getColumnIndex("igstamount"));
                    cgst_amt = cursor1.getFloat(cursor1.getColumnIndex("cgstamount"));
                    sgst_amt = cursor1.getFloat(cursor1.getColumnIndex("sgstamount"));
                    other_amount = cursor1.getFloat(cursor1.getColumnIndex("otheramount"));
                    cursor1.getFloat(cursor1.getColumnIndex("totalamount"));
                    disc_per = cursor1.getFloat(cursor1.getColumnIndex("discper"));
                    igst_per = cursor1.getFloat(cursor1.getColumnIndex("igstper"));
                    cgst_per = cursor1.getFloat(cursor1.getColumnIndex("cgstper"));
                    sgst_per = cursor1.getFloat(cursor1.getColumnIndex("sgstper"));

                    // Sums are shown with float toString, so they may not have two decimals, while
                    // the rounded total is formatted to two.
                    txt_sub_tot.setText(sub_tot + "");
                    txt_discount.setText(tax_disc_amt + "");
                    txt_discount_per.setText(disc_per + "");
                    txt_taxable.setText(taxable_amt + "");
                    txt_igst.setText(igst_amt + "");
                    txt_igst_per.setText(igst_per + "");
                    txt_cgst.setText(cgst_amt + "");
                    txt_cgst_per.setText(cgst_per + "");
                    txt_sgst.setText(sgst_amt + "");
                    txt_sgst_per.setText(sgst_per + "");
                    txt_other.setText(other_amount + "");

                    // Extra charges join the total here, but the bill discount is not subtracted;
                    // the bill discount watcher applies it when it fires.
                    float extra_charges = 0;
                    try {
                        extra_charges = Float.parseFloat(et_extra_ch.getText().toString().trim());
                    } catch (Exception e) {
                    }

                    // Example: subtotal 500, item discount 25, CGST 11.9, SGST 11.9, other 5 and
                    // no extras give 503.8, shown as 504.00 with round-off 0.20.
                    total = igst_amt + cgst_amt + sgst_amt;
                    float net_total = sub_tot - tax_disc_amt + total + other_amount + extra_charges;

                    txt_grand_tot_before_round.setText(net_total + "");
                    float mRounf_off = (float) Math.round(net_total);
                    String roundUp11 = String.format("%.2f", mRounf_off);
                    txt_grand_tot.setText(roundUp11 + "");
                    float round_off_amt = mRounf_off - net_total;
                    try {
                        String roundUp12 = String.format("%.2f", round_off_amt);
                        et_round_off_amt.setText("" + roundUp12);
                        txt_round_off.setText("" + roundUp12);
                    } catch (Exception e) {
                        et_round_off_amt.setText("0.00");
                        txt_round_off.setText("0.00");
                    }

                } while (cursor1.moveToNext());
                cursor1.close();
                db1.close();
            }
            cursor.close();
            databaseHelper.close();
        }
        // Setting the box to 0.00 fires its watcher. The watcher rewrites the taxable figure as
        // subtotal minus item discount and recomputes the grand total with no bill discount.
        if (total == 0) {
            et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
            et_bill_disc.setEnabled(true);
        } else {
            et_bill_disc.setText("0.00");
            et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
            et_bill_disc.setEnabled(false);
        }
    }

    /**
     * Asks before deleting one staged line. The positive button is labelled NO and only closes the
     * dialog, while the negative button labelled YES deletes the line by menu id and redraws the
     * list.
     */
    public void alert_delete(final String menuid) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(material_transfer.this);
        alertDialogBuilder.setMessage("Are Sure to DELETE this menu ?");
        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A new helper is opened, the line is removed by its menu id, and the
                        // refresh button is clicked so the list and totals match the table again.
                        db = new DatabaseHelper(material_transfer.this);
                        db.delete_product(menuid);
                        btn_get_products.performClick();
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Amount is quantity times rate; for example, 3 × 12.5 = 37.5. A toast appears only when both
     * are blank. When just one is blank or unparsable it counts as 0, giving 0.0.
     */
    public void cal_amount() {
        String qty = et_qty.getText().toString().trim();
        String rate = et_rate.getText().toString().trim();
        if (qty.equals("") && rate.equals("")) {
            Toast.makeText(material_transfer.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {
            float m_qty = 0, m_rate = 0;
            try {
                m_qty = Float.valueOf(qty);
            } catch (Exception e) {
            }
            try {
                m_rate = Float.valueOf(rate);
            } catch (Exception e) {
            }
            float rs = m_qty * m_rate;
            et_amount.setText(String.valueOf(rs));
        }
    }

    /**
     * Loads the stored transfer named by rc_purchase_id. The response fills the header and, unless
     * the item reload is skipped, the local item table.
     */
    public void get_purchase_details() {
        String urls = "http://" + splash.ip_address + "/get_transfer_details.php?purchase_id=" + rc_purchase_id;
        new JsonReadTask_for_outlet_details().execute(urls);

    }

    /**
     * Same request pattern as the employee task, with its own progress dialog in pDialog2. The
     * response lands in jsonResult8.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(material_transfer.this);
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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult8 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    String jsonResult8 = "";
    /**
     * Text holders shared between the click handlers and the tasks: btn_add fills the item fields,
     * and the save and modify handlers fill the header fields just before posting.
     */
    String store_name = "", jsonResult4 = "", jsonResult = "", jsonResultmed = "", store_nm = "";
    String pdate = "", ref_no = "", product_id = "", product_name = "", supplier_name = "", supplier_id = "", bill_no = "", bill_amt = "";
    String free_qty = "", quanty = "", p_rate = "", unitp = "", qty2 = "", str_unit2 = "";
    String StorId = "", StoreName = "", SupplierId = "", supp_name = "", Supplier_InvoiceNo = "", PurchaseDate = "", Subtotal = "",
            DiscountPercent = "", DiscountAmount = "", Bill_DiscountAmount = "", TaxebleAmount = "", VAT_Per = "",
            VAT_Amount = "", IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "", SGST_Per = "",
            SGST_Amount = "", TradeDiscount = "", Other_Amount = "", Freight = "", Roundoff = "", Invoice_Amount = "";
    String ExtraCharges = "";

    /**
     * Reads two arrays: result carries header rows and result2 carries item lines. Header rows
     * overwrite the same fields and labels, so with several rows the last one wins. A
     * JSONException skips everything after it, including the closing redraw.
     */
    public void ListDrwaer_for_outlet_details() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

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

                    String str_from_store_id = jsonChildNode.optString("From_StoreId");
                    String str_to_store_id = jsonChildNode.optString("To_StoreId");
                    String str_from_store_name = jsonChildNode.optString("From_StoreName");
                    String str_to_store_name = jsonChildNode.optString("To_StoreName");
                    String str_enterByName = jsonChildNode.optString("EnterByName");


                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    et_supplier_name.setText(supp_name);
                    txt_sub_tot.setText(Subtotal);

                    txt_from_store_id.setText(str_from_store_id);
                    txt_to_store_id.setText(str_to_store_id);
                    txt_from_name.setText(str_from_store_name);
                    txt_to_name.setText(str_to_store_name);

                    // Preselects the employee whose display text equals EnterByName. If the
                    // employee list has not been set yet, adap_sup is null and the catch skips
                    // this step.
                    try {
                        for (int k = 0; k < adap_sup.getCount(); k++) {
                            if (str_enterByName.trim().equals(adap_sup.getItem(k).toString())) {
                                spn_emp.setSelection(k);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }

            if (jsonMainNode2.length() != 0) {

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    prouduct_id = jsonChildNode2.optString("prouduct_id");
                    prouduct_name = jsonChildNode2.optString("prouduct_name");
                    Qty = jsonChildNode2.optString("Qty");
                    Amount = jsonChildNode2.optString("Amount");
                    PurchaseRate = jsonChildNode2.optString("PurchaseRate");
                    String str_unit = jsonChildNode2.optString("Unit");
                    // Items are copied into the local table unless frg_transfer is in modify mode
                    // and the type extra is modify, the value this screen passes to
                    // prod_details_transfer. In that case the local rows are kept as they are and
                    // the server lines are not added again.
                    if (!(frg_transfer.flag_save_modify.equals("modify") && str_type.equals("modify"))) {
                        // Amount fills both its own slot and a later one, the unit follows it, and
                        // the other slots are blank strings.
                        db.insert_prod(prouduct_id, prouduct_name, Qty, PurchaseRate, Amount, "", "", "", "", "",
                                "", "", "", "", "", Amount, str_unit, "", "");

                    }
                }
            }
            // Redraws from the local table whether or not any lines were inserted.
            btn_get_products.performClick();
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the next reference number; only the last row's ref_no ends up in the refno label.
     */
    public void get_reference_no() {
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_reference_no.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(urls);
    }

    /**
     * Loads the reference number without a progress dialog; the response lands in jsonResult7.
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
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult7 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_ref_no = jsonChildNode.optString("ref_no");
                    refno.setText(str_ref_no);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the product lines for rc_purchase_id; the response goes to jsonResult9.
     */
    public void accessWebService_for_get_all_products_list() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_all_products.php?purchase_id=" + rc_purchase_id;
        new JsonReadTask_for_prod_List().execute(urls);
    }

    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            jsonResponse.optJSONArray("result");
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the store entries before refetching, so the spinner is rebuilt rather than appended
     * to.
     */
    private void get_store_spinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_store_List().execute(urls);
    }

    /**
     * Same request pattern with no progress dialog; the response lands in jsonResult4 for the
     * store-list parser.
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
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult4 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
     * Uses the activity's managed dialog id 999. onCreateDialog builds the picker once and later
     * calls reuse it, so the picker keeps the last date chosen.
     */
    private void setDate(View v) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            // Future dates cannot be picked because the maximum date is the current time.
            datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // DatePicker months are 0-based, so one is added before showDate.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Both branches write the same day-month-year text without zero padding, so the flag does not
     * change the result.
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
     * Set by the product watcher before each edit and read after it.
     */
    private boolean isBackspaceClicked;
    private boolean isBackspaceClicked_supp;

    /**
     * The typed name is URL-encoded as UTF-8, which every Java platform supports, and sent with
     * the hotel id and the selected store id.
     */
    private void accessWebService_for_prod_name_auto(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            med_name = URLEncoder.encode(med_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urls = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + med_name + "&store_id=" + sel_store_id;

        new JsonReadTask_for_med_ProdNameAuto().execute(urls);
    }

    /**
     * Sends the autocomplete request and stores the response in jsonResult for
     * ListDrawer_for_product_auto.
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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
     * Builds two lists from the response: plain names for the dropdown, and separator-joined
     * strings carrying id, rate, both units and both stocks. The lists are sorted separately, and
     * a pick maps back through the name's index. This relies on each joined string starting with
     * its name so that the two orders match.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            String[] ii = new String[jsonMainNode.length()];
            List<String> med_list = new ArrayList<String>();
            final List<String> list_rate_disp = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                ii[i] = jsonChildNode.optString("MenuName");
                String prod_id = jsonChildNode.optString("MenuID");
                String rate = jsonChildNode.optString("PurchaseRate");

                String u1 = jsonChildNode.optString("Unit");
                String u2 = jsonChildNode.optString("Unit2");
                String stock = jsonChildNode.optString("Stock");
                String stock2 = jsonChildNode.optString("Stock2");

                // Blank units become a dash so the unit slots are never empty when the string is
                // split.
                if (u1.equals("")) {
                    u1 = "-";
                }

                if (u2.equals("")) {
                    u2 = "-";
                }

                med_list.add(ii[i]);
                // product fields joined with a separator, split again when an item is picked
                list_rate_disp.add(ii[i] + "2019-#@321" + prod_id + "2019-#@321" + rate + "2019-#@321" + u1 + "2019-#@321" + u2 + "2019-#@321" + stock + "2019-#@321" + stock2);

            }

            Collections.sort(list_rate_disp);
            Collections.sort(med_list);
            // Suggestion rows get padding, a bordered background and black text.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (getApplicationContext(), android.R.layout.simple_spinner_item, med_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A new adapter replaces the previous suggestions. The threshold is not changed here,
            // so the AutoCompleteTextView default of two characters applies.
            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String med_name = "";
                    // indexOf returns the first equal name, so if two products share a name,
                    // picking either fills in the first one's details.
                    med_name = list_rate_disp.get(med_list.indexOf(et_prod_name.getAdapter().getItem(i))).toString().trim();
                    String arr_str[] = med_name.split("2019-#@321");
                    // The name is set before the id and rate because setText fires the product
                    // watcher. If that counts as a deletion, the watcher clears the id, rate and
                    // units, and the following lines refill them.
                    et_prod_name.setText(arr_str[0]);

                    // A unit reading 0.00 is shown as a blank.
                    if (arr_str[3].equals("0.00")) {
                        unit.setText(" ");
                    } else {
                        unit.setText(arr_str[3]);
                    }
                    // The second quantity row appears only when secondary units are enabled and
                    // the product's second unit is not na. When secondary units are off, the row
                    // keeps its current visibility.
                    if (str_secondary_unit_applicable.equals("1")) {
                        if (arr_str[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(arr_str[4]);
                        }
                    }
                    // The rate defaults to PurchaseRate, free and second quantities reset to 0,
                    // and focus moves to the quantity box.
                    txt_product_id.setText(arr_str[1]);
                    et_rate.setText(arr_str[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    et_qty_two.setText("0");

                    // The stock labels show both stock figures with their units, taken from the
                    // same joined string.
                    txt_stock_qty.setText(arr_str[5]);
                    txt_unit.setText(" " + arr_str[3]);
                    txt_stock_qty2.setText(arr_str[6]);
                    txt_unit2.setText(" " + arr_str[4]);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the store spinner from result and reads the secondary-unit setting from result2, where
     * the last row wins. The table header is rebuilt only when result2 has rows.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonNodeGST = jsonResponse.optJSONArray("result2");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }
                ArrayAdapter<StringWithTag> adap22 = new ArrayAdapter<StringWithTag>(material_transfer.this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adap22);

            }
            if (jsonNodeGST.length() != 0) {
                for (int i = 0; i < jsonNodeGST.length(); i++) {
                    JSONObject jsonChildNode = jsonNodeGST.getJSONObject(i);
                    str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");

                }
                init();
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Builds one bold header row; the secondary quantity and unit columns are added only when
     * secondary units are enabled. Columns follow addView order, so Free Qty comes before Rate
     * even though the Rate view is created first.
     */
    private void init() {
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow row999 = new TableRow(this);
        row999.setPadding(0, 10, 0, 10);
        row999.setBackgroundResource(R.drawable.row_border);
        final TextView tx9 = new TextView(this);
        tx9.setText("  X");
        tx9.setTextColor(Color.parseColor("#0f70b7"));
        tx9.setTypeface(tx9.getTypeface(), Typeface.BOLD);
        tx9.setGravity(Gravity.CENTER);
        row999.addView(tx9);
        final TextView tx00 = new TextView(this);
        tx00.setText("No. ");
        tx00.setTextColor(Color.parseColor("#000000"));
        tx00.setTypeface(tx00.getTypeface(), Typeface.BOLD);
        tx00.setGravity(Gravity.CENTER);
        row999.addView(tx00);
        final TextView tx2 = new TextView(this);
        tx2.setText("Product ");
        tx2.setGravity(Gravity.LEFT);
        tx2.setTextColor(Color.parseColor("#000000"));
        tx2.setTypeface(tx2.getTypeface(), Typeface.BOLD);
        row999.addView(tx2);
        final TextView tx6 = new TextView(this);
        tx6.setText("Qty ");
        tx6.setGravity(Gravity.LEFT);
        tx6.setTextColor(Color.parseColor("#000000"));
        tx6.setTypeface(tx6.getTypeface(), Typeface.BOLD);
        row999.addView(tx6);
        final TextView tx23 = new TextView(this);
        tx23.setText("Unit ");
        tx23.setGravity(Gravity.LEFT);
        tx23.setTextColor(Color.parseColor("#000000"));
        tx23.setTypeface(tx23.getTypeface(), Typeface.BOLD);
        row999.addView(tx23);
        final TextView tx3 = new TextView(this);
        final TextView tx7 = new TextView(this);
        tx7.setText("Free Qty ");
        tx7.setGravity(Gravity.LEFT);
        tx7.setTextColor(Color.parseColor("#000000"));
        tx7.setTypeface(tx7.getTypeface(), Typeface.BOLD);
        row999.addView(tx7);
        tx3.setText("Rate ");
        tx3.setGravity(Gravity.LEFT);
        tx3.setTextColor(Color.parseColor("#000000"));
        tx3.setTypeface(tx3.getTypeface(), Typeface.BOLD);
        row999.addView(tx3);
        final TextView tx4 = new TextView(this);
        tx4.setText("Amount ");
        tx4.setGravity(Gravity.LEFT);
        tx4.setTextColor(Color.parseColor("#000000"));
        tx4.setTypeface(tx4.getTypeface(), Typeface.BOLD);
        row999.addView(tx4);
        final TextView tx5 = new TextView(this);
        tx5.setText("Store ");
        tx5.setGravity(Gravity.LEFT);
        tx5.setTextColor(Color.parseColor("#000000"));
        tx5.setTypeface(tx5.getTypeface(), Typeface.BOLD);
        row999.addView(tx5);

        if (str_secondary_unit_applicable.equals("1")) {
            final TextView txt_qty22 = new TextView(this);
            txt_qty22.setText("Qty 2 ");
            txt_qty22.setGravity(Gravity.LEFT);
            txt_qty22.setTextColor(Color.parseColor("#000000"));
            txt_qty22.setTypeface(txt_qty22.getTypeface(), Typeface.BOLD);
            row999.addView(txt_qty22);
            final TextView txt_unit22 = new TextView(this);
            txt_unit22.setText("Unit 2 ");
            txt_unit22.setGravity(Gravity.LEFT);
            txt_unit22.setTextColor(Color.parseColor("#000000"));
            txt_unit22.setTypeface(txt_unit22.getTypeface(), Typeface.BOLD);
            row999.addView(txt_unit22);

        }
        tbl_products.addView(row999);
    }

    /**
     * Shows a non-cancelable dialog for adding a store. Each keystroke requests store suggestions
     * and the soft keyboard is forced open. The dialog closes only through its close button or a
     * successful save.
     */
    private void alert_store() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.store_pop, null);
        Button btn_reg_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) promptsView.findViewById(R.id.btn_store_save);
        // Kept in a field so the suggestion parser can attach its adapter to this dialog's input.
        et_store_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();
        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The name is encoded here, so accessWebService_for_store_Auto puts it into the
                // URL unchanged.
                String med_name = et_store_nm.getText().toString().trim();
                try {
                    med_name = URLEncoder.encode(med_name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_store_Auto(med_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertDialogBuilder_m_grp = new AlertDialog.Builder(material_transfer.this);
        alertDialogBuilder_m_grp.setView(promptsView);
        alertDialogBuilder_m_grp.setCancelable(false);
        m_grp_dailog = alertDialogBuilder_m_grp.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE)))
                        .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty names are refused before any request is made.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    String jsonResultsv = "";

    /**
     * Encodes store_name in place, so after this call the field holds the URL-encoded text rather
     * than the typed name.
     */
    private void accessWebService_store(String store_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        try {
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urls = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" +
                hotel_id + "&user_id=" + login_id;

        new JsonReadTask_for_save_store().execute(urls);
    }

    /**
     * Saves the store and passes the response in jsonResultsv to ListDrwaer_for_save_store.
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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResultsv = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
     * A response of X means the store already exists: a toast is shown and the dialog stays open.
     * Any other response counts as saved, closes the dialog and reloads the store spinner.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String response = jsonChildNode.optString("response");
                    if (response.equals("X")) {
                        Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("This store is Already Added");
                        toast.show();

                    } else {
                        Toast toast = Toast.makeText(material_transfer.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Store Saved Successfully");
                        toast.show();
                        m_grp_dailog.dismiss();
                        get_store_spinner();
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    private void accessWebService_for_store_Auto(String store_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urls = "http://" + splash.ip_address + "/store_auto.php?store_name=" + store_name + "&hotel_id=" + hotel_id;

        new JsonReadTask_for_med_nameAuto().execute(urls);
    }

    String jsonResultmed_store = "";

    /**
     * Fetches store suggestions into jsonResultmed_store for ListDrwaer_for_med_nameAuto.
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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResultmed_store = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
     * Removes repeated store names while keeping first-seen order, then sorts them. A threshold of
     * 1 makes suggestions appear after one typed character.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] ii = new String[jsonMainNode.length()];
            ArrayList<String> arr_med_list_before = new ArrayList<String>();


            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                ii[i] = jsonChildNode.optString("StoreName");
                arr_med_list_before.add(ii[i]);

            }
            List<String> med_list = new ArrayList<String>(new LinkedHashSet<String>(arr_med_list_before));
            Collections.sort(med_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (material_transfer.this, android.R.layout.simple_spinner_item, med_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String med_name = "";
                    med_name = et_store_nm.getAdapter().getItem(i).toString().trim();
                    et_store_nm.setText(med_name);
                }
            });
        } catch (JSONException e) {
        }
    }


    /**
     * Requests stock for the store in store_id with an empty prod_id parameter; stock_flag chooses
     * the result label.
     */
    public void get_stock() {
        String urls = "http://" + splash.ip_address + "/get_stock.php?store_id=" + store_id + "&prod_id=";
        new JsonReadTask_for_cust_List().execute(urls);

    }

    String jsonResult88 = "";

    /**
     * Loads stock into jsonResult88 without a progress dialog.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult88 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            ListDrwaer_for_cust_list();
        }
    }

    /**
     * Keeps the last row's stock value. An empty array leaves the label as the caller cleared it.
     */
    public void ListDrwaer_for_cust_list() {
        try {
            String stock = "";
            JSONObject jsonResponse = new JSONObject(jsonResult88);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    stock = jsonChildNode.optString("stock");
                }
                if (stock_flag.equals("from")) {
                    txt_from_stock.setText(stock);
                } else {
                    txt_to_stock.setText(stock);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Header values from the intent, filled in onCreate. Java allows these fields to be declared
     * after the code that uses them.
     */
    String to_store_name = "", to_store_id = "", from_store_name = "", from_store_id = "";

    String str_purch_date = "", str_from = "", str_bill_no = "", str_supp_name = "", str_supp_id = "", str_type = "";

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
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult9 = stringBuilder.toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
     * Filled from the login preferences inside each post task.
     */
    String HotelID = "", UserId = "";
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "", StoreId = "";

    /**
     * Posts one product line to save_product.php from the ProductId, Qty and related fields. On
     * success 1 it opens a fresh copy of this screen and finishes this one; otherwise it shows a
     * connection toast.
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
            // Each key takes the current text of its field when doInBackground runs, so the fields
            // must be set before execute.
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
                // The response is URL-decoded before it is parsed as JSON.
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
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(material_transfer.this, material_transfer.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the transfer header to save_transfer_master.php with both store ids, the chosen
     * employee, db_action and PurchaseId.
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
            // The parameter map is built on the background thread from fields that the click
            // handlers set before execute.
            postDataParams = new HashMap<String, String>();
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");
            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            postDataParams.put("EmpId", sel_emp_id);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rc_purchase_id);

            postDataParams.put("from_storeid", from_storeid);
            postDataParams.put("to_storeid", to_storeid);
            response = service.ServerData(path10, postDataParams);
            System.out.println("success=" + response);

            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The success value is also kept as the id text; for example, a success of 42
                // makes purchase_id "42".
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
            // Runs without checking success, so this call happens after any response, including
            // one that failed to parse.
            db.getAll_purchase_items_upload_to_server_transfer();
        }
    }
}
