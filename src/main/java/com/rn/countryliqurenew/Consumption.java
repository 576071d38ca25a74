/*
 * Runs a consumption entry screen: the user picks a ledger (employee) and products through
 * server-backed autocomplete, and each validated line is written to the local DatabaseHelper table
 * with the type "consumption". Every server lookup is an AsyncTask that posts a URL built from
 * splash.ip_address, keeps the raw reply in its own String field, and then parses it on the UI
 * thread in a matching ListDrwaer or ListDrawer method. Loading the stores also reads the
 * secondary-unit setting and then rebuilds the table header through init(), so that reply must
 * arrive before the header and the two-unit fields come out right. Save and Modify post the header
 * fields to the master endpoint and then hand the locally stored lines to the database helper for
 * upload. In modify mode the saved header, the stores and the saved lines are fetched in a chain,
 * and the lines are inserted locally again.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Consumption extends AppCompatActivity
{
	/**
	 * Local table for the line items: emptied in onCreate and filled by insert_stock_item, both
	 * from the Add button and from the modify-mode load.
	 */
	DatabaseHelper db;
	/**
	 * Set in beforeTextChanged when an edit removes characters (after < count); afterTextChanged
	 * then clears the product's dependent fields instead of starting a lookup.
	 */
	private boolean isBackspaceClicked;
	/**
	 * Same deletion flag for the ledger field; when it is set, the chosen ledger id is cleared
	 * instead of running a lookup.
	 */
	private boolean isBackspaceClicked_supp;
	static EditText et_free_qty,et_grand_total_amt;
	/**
	 * Today's date is captured once in onCreate; month is zero-based as Calendar returns it, and
	 * the date dialog opens at these values.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	DatePickerDialog datepick = null;
	AutoCompleteTextView et_prod_name,et_store_nm;
    AutoCompleteTextView et_supplier_name;
	static TableLayout tbl_products;
	TableLayout tbl_m_grps,tbl_m_grp_deleted;
	/**
	 * Dialog opened by alert_store; it is dismissed by its close button or after a store has been
	 * saved.
	 */
	AlertDialog m_grp_dailog;
	static EditText et_bill_nm,et_qty,et_rate,et_amount,et_sub_tot;
    static EditText et_disc_per,et_disc_amt,et_taxable_amt,et_vat,et_vat_amt,et_cgst_per,et_cgst_amt,et_sgst_per,et_sgst_amt,et_igst_per,et_igst_amt,et_other_amt,et_freight,et_round_off_amt,et_trade_discount_amt;
    EditText et_qty_two;
    TextView txt_stock_qty,txt_stock_qty2,txt_unit,txt_unit2;
    static TextView refno,purch_date,unit;
    TextView unit2,txt_form_cap;
    static TextView txt_supplier_id;
	static TextView txt_product_id;
	Spinner spn_stores;
	Button btn_add_store,btn_add,btn_add_supp,btn_add_product;
	Button btn_save,btn_modify,btn_reg_cls;
	/**
	 * Adapter over store_list, rebuilt by both ListDrwaer_for_settlment_list and
	 * ListDrwaer_for_prod_list.
	 */
	ArrayAdapter<StringWithTag> adap3;

	private JSONObject json;
	private JSONObject json2;
	/**
	 * Poster used by the save tasks; onCreate and both save buttons create a fresh instance before
	 * posting.
	 */
	private HTTPURLConnection service;
	/**
	 * Master endpoint posted by PostDataTOServer_save_purchase, with db_action set to save or
	 * modify.
	 */
	private String path10 = "http://"+splash.ip_address+"/save_consumption_master.php";
	/**
	 * Endpoint posted by PostDataTOServer_purchase_products for a single product line.
	 */
	private String path11 = "http://"+splash.ip_address+"/save_product.php";
	LinearLayout lay_qty_two;
	/**
	 * Integer read from the "success" key of the master save reply; the same number is also copied
	 * into purchase_id.
	 */
	int success=0;
	int success2=0;
	ProgressDialog pDialog2,pDialog3;

	/**
	 * Raw reply buffers: each background task writes its own field and the matching parse method
	 * reads it, so a failed request leaves the previous reply in place.
	 */
	String jsonResultsv="";
	String jsonResultmed_store="";
	String supp_name="";
	String TradeDiscount="";
	String Invoice_Amount="" ;
	String Roundoff="";
	String RefferencePrefix="" ;
	String Supplier_InvoiceNo="";
	String SupplierId="";
	String PurchaseDate="";
	String POId="";
	String Subtotal="";
	String DiscountPercent="";
	String DiscountAmount="";
	String TaxebleAmount="";
	String VAT_Per="";
	String VAT_Amount="";
	String IGST_Per="";
	String IGST_Amount="";
	String CGST_Per="";
	String CGST_Amount="";
	String SGST_Per="";
	String SGST_Amount="";
	String Other_Per="";
	String Other_Amount="";
	String Freight="";
	String HotelID="";
	/**
	 * Value of SecondaryUnit_Applicable from the store reply; "1" adds the Qty 2 and Unit 2 header
	 * columns and lets a product pick show the second quantity field.
	 */
	static String str_secondary_unit_applicable="";
	String UserId="";
	/**
	 * Either "save" or "modify", set by the button that starts the master post and sent under the
	 * key db_action.
	 */
	String db_action="";
	String store_name="";
 	String jsonResult="";
	String jsonResultmed="";
	String jsonResult4="";
	String StorId="";
	String StoreName="";
	String pdate="";
	String ref_no="";
	String product_id="";
	/**
	 * Filled from the prouduct_id and prouduct_name keys of the saved-lines reply in modify mode.
	 */
	String prouduct_id="";
	String product_name="";
	String prouduct_name="";
	String supplier_name="";
	String supplier_id="";
	String bill_no="";
	String bill_amt="";
	String free_qty="";
	String quanty="";
	String p_rate="";
	String unitp="";
	String unitp2="";
	String qty2="";
	String str_unit2="";
	String store_nm="";
	/**
	 * Store id taken from the spinner tag, parsed to an int and back, e.g. tag "07" becomes "7";
	 * it is sent with product lookups and stored with each line.
	 */
	static String sel_store_id="";
	/**
	 * Set from the master save reply's success number after every save or modify.
	 */
	static String purchase_id="";
	String ModifiedDate="";
	String modif_name="";
	String CreatedDate="";
	String created_name="";
	String Refference_No="";
	/**
	 * Stores for modify mode, filled by get_store_List and reused by ListDrwaer_for_prod_list to
	 * find the store of the saved lines.
	 */
	List<StringWithTag> store_list = new ArrayList<StringWithTag>();
	/**
	 * Stores for the spinner on first load and after a store is added, filled by
	 * get_store_spinner.
	 */
	List<StringWithTag> list = new ArrayList<StringWithTag>();
	String jsonResult7="",jsonResult8="";
	/**
	 * flag is set to "purchase" before the date dialog opens; rc_purchase_id is the record id
	 * passed in the intent and used to load and post the record.
	 */
	String flag="",rc_purchase_id="";

	/**
	 * Fields sent by PostDataTOServer_purchase_products; Qty, PurchaseRate, Amount, Qty2 and
	 * Free_Qty are also overwritten by ListDrwaer_for_prod_list.
	 */
	String ProductId="";
	String Qty="";
	String PurchaseRate="";
	String Amount="";
	String EntryDate="";
	String PartyNo="";
	String StoreId="";
	String Qty2="";
	String Free_Qty="";

	/**
	 * Date dialog callback; the picker gives a zero-based month, so 1 is added before formatting,
	 * e.g. index 2 is shown as 3.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			showDate(year, month + 1, day);
		}

	};


	/**
	 * Binds the views and wires every listener, then starts the store load; modify mode also
	 * starts loading the saved record.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_consumption);
		db=new DatabaseHelper(this);
        service=new HTTPURLConnection();
		// Record id for modify mode, read from the intent and used in the detail, line and save
		// requests.
		rc_purchase_id=getIntent().getStringExtra("purchase_id");
		et_bill_nm=(EditText)findViewById(R.id.et_bill_nm);
        et_prod_name=(AutoCompleteTextView)findViewById(R.id.et_prod_name);
		et_qty=(EditText)findViewById(R.id.et_qty);
		et_free_qty=(EditText)findViewById(R.id.et_free_qty);
		et_rate=(EditText)findViewById(R.id.et_rate);
		et_amount=(EditText)findViewById(R.id.et_amount);
		et_sub_tot=(EditText)findViewById(R.id.et_sub_tot);
        lay_qty_two=(LinearLayout)findViewById(R.id.lay_qty_two);
		et_qty_two=(EditText)findViewById(R.id.et_qty_two);
        unit2=(TextView) findViewById(R.id.unit2);
		et_supplier_name=(AutoCompleteTextView)findViewById(R.id.et_supplier_name);
		refno=(TextView)findViewById(R.id.refno);
        txt_stock_qty=(TextView)findViewById(R.id.txt_stock_qty);
        txt_stock_qty2=(TextView)findViewById(R.id.txt_stock_qty2);
        txt_unit2=(TextView)findViewById(R.id.txt_unit2);
        txt_unit=(TextView)findViewById(R.id.txt_unit);

		purch_date=(TextView)findViewById(R.id.purch_date);
		unit=(TextView)findViewById(R.id.unit);
		txt_form_cap=(TextView)findViewById(R.id.txt_form_cap);
		txt_product_id=(TextView)findViewById(R.id.txt_product_id);
        txt_supplier_id=(TextView)findViewById(R.id.txt_supplier_id);
        spn_stores=(Spinner)findViewById(R.id.spn_stores);
		btn_add_store=(Button)findViewById(R.id.btn_add_store);
		btn_add_supp=(Button)findViewById(R.id.btn_add_supp);
		btn_add_product=(Button)findViewById(R.id.btn_add_product);
		btn_add=(Button)findViewById(R.id.btn_add);
		btn_modify=(Button)findViewById(R.id.btn_modify);
		btn_save=(Button)findViewById(R.id.btn_save);
		btn_add_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert_store();
			}
		});	 btn_add_supp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the shared preferences so the ledger screen can tell where it was opened
				// from; commit writes the value synchronously before the new activity starts.
				splash.loginPrefsEditor.putString("supplier_from","purchase");
				splash.loginPrefsEditor.commit();
				Intent j=new Intent(getApplicationContext(),SupplierMaster_exp.class);
				j.putExtra("from_flg","purchase");
				startActivity(j);
			}
		});	 btn_add_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same marker for the product screen, written before it is started.
				splash.loginPrefsEditor.putString("product_from","purchase");
				splash.loginPrefsEditor.commit();
				Intent j=new Intent(getApplicationContext(),menu_form.class);
				startActivity(j);
			}
		});
		btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        tbl_products=(TableLayout)findViewById(R.id.tbl_products);
        // Sub-total starts at 0; only the modify-mode load replaces it.
        et_sub_tot.setText("0");
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Shows today's date before the user opens the picker; the month from Calendar is
		// zero-based, hence the +1.
		showDate(year, month + 1, day);
		// Empties the local line table before any lines are added or loaded, so the screen starts
		// with no lines.
		db.deleteAll_products();
		purch_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Sets flag before opening dialog id 999 through setDate; showDate reads flag when
				// the picked date comes back.
				flag = "purchase";
				setDate(v);
			}
		});
		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                finish();
			}
		});
		et_supplier_name.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Text shrinks when more characters are replaced than inserted: deleting one
				// character gives count 1 and after 0, so the flag is true; typing one gives count
				// 0 and after 1, so it is false.
				if(after<count)
					isBackspaceClicked_supp = true;
				else
					isBackspaceClicked_supp = false;
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// Typing starts a ledger lookup with the current text; deleting clears the chosen
				// id, so a half-edited name fails the Add check until a suggestion is picked
				// again.
				if(!isBackspaceClicked_supp) {
					String Ledger_Name = et_supplier_name.getText().toString().trim();
					accessWebService_for_supplier_list(Ledger_Name);
				}
				else
				{ txt_supplier_id.setText("");
				}
			}
		});
		et_prod_name.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(after<count)
					isBackspaceClicked = true;
				else
					isBackspaceClicked = false;
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// Typing looks the product up within the selected store; any deletion clears the
				// product id, quantities, rate, amount and units, so no data from the earlier
				// product stays with the edited name.
				if(!isBackspaceClicked) {
					String prod_name = et_prod_name.getText().toString().trim();
					accessWebService_for_prod_name_auto(prod_name);
				}
			else
				{ txt_product_id.setText("");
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
			public void onItemSelected(AdapterView<?> parentView,android.view.View selectedItemView, int position, long id)
			{
				StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
				// The tag is parsed as an int and written back as text, so sel_store_id and
				// store_nm follow the current spinner item.
				int pos = Integer.parseInt(s.tag.toString());
				store_nm=s.string;
				sel_store_id=Integer.toString(pos);

			}
			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


                // Available stock of the picked product; it stays 0 when no product has been
                // picked, so any positive quantity then fails the stock check below.
                float stock_qty_first = 0;
                // An empty quantity counts as 0 here; the empty case is still caught by its own
                // check further down.
                float item_qty = !et_qty.getText().toString().trim().equals("") ? Float.parseFloat(et_qty.getText().toString().trim()) : 0;
                if(!txt_stock_qty.getText().toString().trim().equals(""))
                {
                    stock_qty_first = Float.parseFloat(txt_stock_qty.getText().toString().trim());
                }
			// Checks run in order and stop at the first failure: ledger, product, quantity, rate,
			// amount, then stock. For example, stock 10 with quantity 12 puts the error on the
			// quantity field.
			if(et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")){
					Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter Valid Employee Name");
					View t = toast.getView();
					t.setBackgroundColor(Color.parseColor("#0f70b7"));
					t.setPadding(20, 20, 20, 20);
					toast.show();
				    et_supplier_name.requestFocus();
				}
				else if(et_prod_name.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter Valid Product Name");
					View t = toast.getView();
					t.setPadding(20, 20, 20, 20);
					t.setBackgroundColor(Color.parseColor("#0f70b7"));
					toast.show();
					et_prod_name.requestFocus();
				}
                else if(et_qty.getText().toString().trim().equals("")){
					Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter Quantity");
					View t = toast.getView();
					t.setPadding(20, 20, 20, 20);
					t.setBackgroundColor(Color.parseColor("#0f70b7"));
					toast.show();
					et_qty.requestFocus();
				}
				else if(et_rate.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter rate ");
					View t = toast.getView();
					t.setPadding(20, 20, 20, 20);
					t.setBackgroundColor(Color.parseColor("#0f70b7"));
					toast.show();
					et_rate.requestFocus();
				}
                else if(et_amount.getText().toString().trim().equals(""))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter amount");
					View t = toast.getView();
					t.setPadding(20, 20, 20, 20);
					t.setBackgroundColor(Color.parseColor("#0f70b7"));
					toast.show();
					et_amount.requestFocus();
				}
                 else if(stock_qty_first < item_qty){
                    et_qty.setError("Stock Not Available");
                    et_qty.requestFocus();
                    et_qty.selectAll();
                }
				else
				{
					pdate=purch_date.getText().toString().trim();
					// Every line added here uses the reference number "1".
					ref_no="1";
					product_name=et_prod_name.getText().toString().trim();
					supplier_name=et_supplier_name.getText().toString().trim();
				     bill_no=et_bill_nm.getText().toString().trim();
				     bill_amt=et_amount.getText().toString().trim();
					free_qty=et_free_qty.getText().toString().trim();
					quanty=et_qty.getText().toString().trim();
					p_rate=et_rate.getText().toString().trim();
                    unitp=unit.getText().toString().trim();
					String productId=txt_product_id.getText().toString().trim();
					qty2=et_qty_two.getText().toString().trim();
                    str_unit2=unit2.getText().toString().trim();

                    // Stores the line locally with type "consumption" and the selected store id
                    // and name; the supplier id argument is the field supplier_id, which is
                    // assigned in ListDrwaer_for_prod_list.
                    db.insert_stock_item(pdate,ref_no,productId,product_name,supplier_name,supplier_id,bill_no,bill_amt,free_qty,quanty,p_rate,unitp,store_nm,"consumption",sel_store_id,"","",qty2,str_unit2);

                    // Clears the entry fields for the next line; emptying the product name counts
                    // as a deletion in its text watcher, which also clears the product id, second
                    // quantity and units.
                    et_qty.setText("");
					et_free_qty.setText("");
					et_rate.setText("");
					et_amount.setText("");
					et_prod_name.setText("");
					et_prod_name.requestFocus();
				}
			}
		});
		btn_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Header values are read before validation and kept in fields for the background
				// post.
				SupplierId=txt_supplier_id.getText().toString().trim();
				Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
				PurchaseDate=purch_date.getText().toString().trim();
				Subtotal=et_sub_tot.getText().toString().trim();
				Refference_No=refno.getText().toString().trim();
				if(et_bill_nm.getText().toString().trim().equals("")){
					et_bill_nm.setError("Please Enter Bill Number");
					et_bill_nm.requestFocus();
				}
				else if(et_supplier_name.getText().toString().trim().equals(""))
				{
					et_supplier_name.setError("Please Enter Supplier Name");
					et_supplier_name.requestFocus();
				}
				else if(tbl_products.getChildCount()==1)
				{
					et_prod_name.setError("Please Add At least One Product");
					et_prod_name.requestFocus();
				}
				else {
                    // A fresh poster for each post; db_action "modify" is sent together with
                    // PurchaseId set to rc_purchase_id.
                    service = new HTTPURLConnection();
					db_action="modify";
					new PostDataTOServer_save_purchase().execute();
				}

			}
		});
		// Leaving rate, quantity, amount or second quantity recomputes the amount from quantity
		// and rate, so an amount typed by hand is replaced when the field loses focus.
		et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if(!focused)
				{
					cal_amount();
				}
			}
		});
		et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if(!focused)
				{
					cal_amount();
				}
			}
		});
		et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if(!focused)
				{
					cal_amount();
				}
			}
		});
        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if(!focused)
                {
                    cal_amount();
                }
            }
        });
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SupplierId=txt_supplier_id.getText().toString().trim();
				Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
				PurchaseDate=purch_date.getText().toString().trim();
				Subtotal=et_sub_tot.getText().toString().trim();
				Refference_No=refno.getText().toString().trim();
				if(et_bill_nm.getText().toString().trim().equals("")){
					et_bill_nm.setError("Please Enter Bill Number");
					et_bill_nm.requestFocus();
				}
				else if(et_supplier_name.getText().toString().trim().equals(""))
				{
					et_supplier_name.setError("Please Enter Supplier Name");
					et_supplier_name.requestFocus();
				}
				else if(tbl_products.getChildCount()==1)
				{
					et_prod_name.setError("Please Add At least One Product");
					et_prod_name.requestFocus();
				}
				else {
					// Same checks as Modify; only db_action differs.
					service = new HTTPURLConnection();
					db_action="save";
					new PostDataTOServer_save_purchase().execute();
				}

			}
		});
		// The store load also rebuilds the table header through init(), after the secondary-unit
		// setting has arrived.
		get_store_spinner();
		 // The mode comes from a static flag on frg_consumption: modify shows the Modify button,
		 // sets the caption and loads the record; otherwise only Save is shown.
		 if(frg_consumption.flag_save_modify.equals("modify")) {
			 btn_modify.setVisibility(View.VISIBLE);
			 btn_save.setVisibility(View.GONE);
			 txt_form_cap.setText("Modify Consumption");
			 get_purchase_details();
		 }
		 else
			{
				btn_modify.setVisibility(View.GONE);
				btn_save.setVisibility(View.VISIBLE);
			    txt_form_cap.setText("Add New Consumption");
			}

	}

	/**
	 * Starts the modify-mode chain: header details first, then the stores for each result row,
	 * then the saved lines.
	 */
	public void get_purchase_details()
	{
		String url = "http://" + splash.ip_address + "/get_consumption_details.php?purchase_id="+rc_purchase_id;
		new JsonReadTask_for_outlet_details().execute(url);
	}
	/**
	 * Shows a non-cancellable progress dialog while the record header is fetched; it is dismissed
	 * after parsing.
	 */
	private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog2 = new ProgressDialog(Consumption.this);
			pDialog2.setMessage("Please wait...");
			pDialog2.setCancelable(false);
			pDialog2.show();
		}
		/**
		 * Posts the URL with no body, so the parameters travel in the query string; failures are
		 * printed and leave jsonResult8 unchanged.
		 */
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Joins the lines of the body with no separator, so line breaks in the reply are dropped;
		 * a read error returns what was read so far.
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
			// Parsing runs before the dialog is dismissed, so the dialog stays up while the fields
			// are filled.
			ListDrwaer_for_outlet_details();
			pDialog2.dismiss();
		}
	}
	/**
	 * Copies each result row into the header fields and views and requests the store list once per
	 * row; when several rows come back, the last one's values stay. The saved-lines request comes
	 * after the loop and runs even when the result is empty.
	 */
	public void ListDrwaer_for_outlet_details() {
		try {

			JSONObject jsonResponse = new JSONObject(jsonResult8);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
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
					refno.setText(Refference_No);
					purch_date.setText(PurchaseDate);
					et_bill_nm.setText(Supplier_InvoiceNo);
					et_supplier_name.setText(supp_name);
					et_sub_tot.setText(Subtotal);
					get_store_List();
				}
			}
			accessWebService_for_get_all_products_list();
		} catch (JSONException e) {

		}
	}
	/**
	 * Amount is quantity times rate, e.g. 3 and 2.5 give "7.5"; a blank or unreadable side counts
	 * as 0, so rate 4 alone gives "0.0". Only when both are blank does it show a toast and leave
	 * the amount unchanged.
	 */
	public void cal_amount(){
		String qty=et_qty.getText().toString().trim();
		String rate=et_rate.getText().toString().trim();
		if(qty.equals("") && rate.equals(""))
		{
			Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
		}
		else
		{
			float f_qty=0,f_rate=0,amt=0;
			try{ f_qty=Float.valueOf(qty);}catch (Exception e){}
			try{ f_rate=Float.valueOf(rate);}catch (Exception e){}
			amt=f_qty*f_rate;

			et_amount.setText(String.valueOf(amt));
		}
	}
	/**
	 * Refills store_list from the same endpoint that get_store_spinner uses; the reply is parsed
	 * by ListDrwaer_for_settlment_list.
	 */
	public void get_store_List() {
		store_list.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
		new JsonReadTask_for_settl_List().execute(url);
	}
	private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
			}
			catch (ClientProtocolException e) {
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
			ListDrwaer_for_settlment_list();
		}
	}
	/**
	 * Rebuilds store_list and the spinner adapter from StorId and StoreName pairs; an empty result
	 * leaves the spinner as it was.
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
					store_list.add(new StringWithTag(StoreName, StorId,""));
				}
				adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
				spn_stores.setAdapter(adap3);
			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Fetches the saved lines of the record named by rc_purchase_id.
	 */
	public void accessWebService_for_get_all_products_list()
	{
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://"+splash.ip_address+"/get_all_products_consumption.php?purchase_id="+rc_purchase_id;
		new JsonReadTask_for_prod_List().execute(url);
	}
	private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
			}
			catch (ClientProtocolException e) {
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
			ListDrwaer_for_prod_list();
		}
	}
	String jsonResult9="";

	/**
	 * Inserts each saved line into the local table with type "consumption", taking the reference
	 * number, ledger name, ledger id and bill number from the header views filled earlier; the
	 * entry date argument is empty.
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
                    unitp=jsonChildNode.optString("Unit");
					Qty2 = jsonChildNode.optString("Qty2");
                    unitp2=jsonChildNode.optString("Unit2");
					Free_Qty = jsonChildNode.optString("Free_Qty");
					PurchaseRate = jsonChildNode.optString("PurchaseRate");
					Amount = jsonChildNode.optString("Amount");
					store_nm = jsonChildNode.optString("store_nm");

                    // A local ref_no read from the reference view; the field of the same name is
                    // not touched here.
                    String ref_no=refno.getText().toString().trim();
                    supplier_name=et_supplier_name.getText().toString().trim();
                    supplier_id=txt_supplier_id.getText().toString().trim();
					bill_no=et_bill_nm.getText().toString().trim();

					db.insert_stock_item("",ref_no,prouduct_id,prouduct_name,supplier_name,supplier_id,bill_no,Amount,Free_Qty,Qty,PurchaseRate,unitp,store_nm,"consumption",sel_store_id,"","",Qty2,unitp2);

				}
				// Rebuilds the spinner from store_list and selects the first item whose toString()
				// equals the last line's store name; if store_list is empty, no item is selected.
				adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
				spn_stores.setAdapter(adap3);
				for (int i = 0; i < adap3.getCount(); i++)
				{
					if (store_nm.trim().equals(adap3.getItem(i).toString())) {
						spn_stores.setSelection(i);
						break;
					}
				}
			}
		}
		catch (JSONException e) {
		}
	}
	/**
	 * Loads stores into list for the spinner, together with the secondary-unit flag; parsing the
	 * reply ends in init().
	 */
	private void get_store_spinner()
	{
		list.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_id;
		new JsonReadTask_for_store_List().execute(url);

	}
	private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
			}
			catch (ClientProtocolException e) {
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
			ListDrwaer_for_store_list();
		}
	}
	/**
	 * result holds the store entries and result2 holds SecondaryUnit_Applicable, with the last
	 * row's value kept. init() runs after both, so the header matches the flag; it also removes
	 * every row already in tbl_products.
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
					list.add(new StringWithTag(StoreName, StorId, ""));
				}
				ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
				spn_stores.setAdapter(adapter);
			}
			if (jsonMainNode2.length() != 0) {

				for (int i = 0; i < jsonMainNode2.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
					str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");

				}
			} init();
		}
		catch (JSONException e) {

		}
	}
	/**
	 * Clears the table and adds a single header row: X, No., Product, Qty, Unit, Rate, Amount,
	 * Store, plus Qty 2 and Unit 2 when str_secondary_unit_applicable is "1". Save and Modify
	 * treat a child count of 1 as an empty list.
	 */
	private void init()
	{
		tbl_products.removeAllViews();
		tbl_products.setBackgroundColor(Color.WHITE);
		TableRow rs = new TableRow(this);
		rs.setPadding(0, 10, 0, 10);
		rs.setBackgroundResource(R.drawable.row_border);
		TextView t5 = new TextView(this);
		t5.setText("  X");
		t5.setTextColor(Color.parseColor("#0f70b7"));
		t5.setTypeface(t5.getTypeface(), Typeface.BOLD);
		t5.setGravity(Gravity.CENTER);
		rs.addView(t5);
        TextView t0 = new TextView(this);
		t0.setText("No. ");
		t0.setTextColor(Color.parseColor("#000000"));
		t0.setTypeface(t0.getTypeface(), Typeface.BOLD);
		t0.setGravity(Gravity.CENTER);
		rs.addView(t0);
		TextView t1 = new TextView(this);
		t1.setText("Product ");
		t1.setGravity(Gravity.LEFT);
		t1.setTextColor(Color.parseColor("#000000"));
		t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
		rs.addView(t1);
		TextView t2 = new TextView(this);
		t2.setText("Qty ");
		t2.setGravity(Gravity.LEFT);
		t2.setTextColor(Color.parseColor("#000000"));
		t2.setTypeface(t2.getTypeface(), Typeface.BOLD);
		rs.addView(t2);
        TextView t2u = new TextView(this);
		t2u.setText("Unit ");
		t2u.setGravity(Gravity.LEFT);
		t2u.setTextColor(Color.parseColor("#000000"));
		t2u.setTypeface(t2u.getTypeface(), Typeface.BOLD);
		rs.addView(t2u);
		TextView t3 = new TextView(this);
		t3.setText("Rate ");
		t3.setGravity(Gravity.LEFT);
		t3.setTextColor(Color.parseColor("#000000"));
		t3.setTypeface(t3.getTypeface(), Typeface.BOLD);
		rs.addView(t3);
		TextView t4 = new TextView(this);
		t4.setText("Amount ");
		t4.setGravity(Gravity.LEFT);
		t4.setTextColor(Color.parseColor("#000000"));
		t4.setTypeface(t4.getTypeface(), Typeface.BOLD);
		rs.addView(t4);
        TextView t4s = new TextView(this);
		t4s.setText("Store ");
		t4s.setGravity(Gravity.LEFT);
		t4s.setTextColor(Color.parseColor("#000000"));
		t4s.setTypeface(t4s.getTypeface(), Typeface.BOLD);
		rs.addView(t4s);
        if(str_secondary_unit_applicable.equals("1")) {
		TextView t2qty2 = new TextView(this);
		t2qty2.setText("Qty 2 ");
		t2qty2.setGravity(Gravity.LEFT);
		t2qty2.setTextColor(Color.parseColor("#000000"));
		t2qty2.setTypeface(t2qty2.getTypeface(), Typeface.BOLD);
		rs.addView(t2qty2);
		TextView t2unt2 = new TextView(this);
		t2unt2.setText("Unit 2 ");
		t2unt2.setGravity(Gravity.LEFT);
		t2unt2.setTextColor(Color.parseColor("#000000"));
		t2unt2.setTypeface(t2unt2.getTypeface(), Typeface.BOLD);
		rs.addView(t2unt2);
      	}
        tbl_products.addView(rs);
	}
	/**
	 * Opens a non-cancellable dialog for adding a store; every text change looks up matching store
	 * names, and Save posts the entered name.
	 */
	private void alert_store() {

		View promptsView1 = this.getLayoutInflater().inflate(R.layout.store_pop, null);
		Button reg_close = (Button) promptsView1.findViewById(R.id.btn_reg_cls);
		Button btn_save = (Button) promptsView1.findViewById(R.id.btn_store_save);
		et_store_nm = (AutoCompleteTextView) promptsView1.findViewById(R.id.et_store_nm);
		et_store_nm.requestFocus();
		et_store_nm.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Encodes the text so spaces and symbols survive in the query string, e.g. "main
				// bar" becomes "main+bar".
				String reg_num = et_store_nm.getText().toString().trim();
				try {
					reg_num = URLEncoder.encode(reg_num, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_store_Auto(reg_num);
			}
			public void afterTextChanged(Editable s) {
			}
		});

		// Forces the keyboard up for the dialog; the close button toggles it off again.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Consumption.this);
		alertDialogBuilder.setView(promptsView1);
		alertDialogBuilder.setCancelable(false);
		m_grp_dailog = alertDialogBuilder.create();
		reg_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				m_grp_dailog.dismiss();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_store_nm.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(Consumption.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter store Name");
					toast.show();
				} else {
					// The name is taken trimmed; accessWebService_store then URL-encodes it in
					// place.
					store_name = et_store_nm.getText().toString().trim();
					accessWebService_store("0");
				}
			}
		});
		m_grp_dailog.setCanceledOnTouchOutside(false);
		m_grp_dailog.show();
	}
	private void accessWebService_store(String org_id) {
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String user_id = splash.loginPreferences.getString("login_id", "");
		try {
			// Replaces store_name with its encoded form, so after a save the field holds the
			// encoded text.
			store_name = URLEncoder.encode(store_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id="+ hotel_id + "&user_id="+user_id;
		new JsonReadTask_for_save_store().execute(url);
	}
	private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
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
		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_save_store();

		}
	}
	/**
	 * A response of "X" means the name is already present; any other response dismisses the dialog
	 * and reloads the stores, which also rebuilds the table header.
	 */
	private void ListDrwaer_for_save_store() {
		try {

			JSONObject jsonResponse = new JSONObject(jsonResultsv);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				String msg = jsonChildNode.optString("response");
				if (msg.equals("X")) {
					Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("This store is Already Added");
					toast.show();
				}
				else {
					Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Store Saved Successfully");
					toast.show();
					m_grp_dailog.dismiss();
					get_store_spinner();
				}
			}
		}
		catch (JSONException e) {
		}
	}
	/**
	 * menu_name arrives already URL-encoded from the dialog's text watcher.
	 */
	private void accessWebService_for_store_Auto(String menu_name)
	{
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://"+splash.ip_address+"/store_auto.php?store_name="+menu_name+"&hotel_id="+hotel_id;
		new JsonReadTask_for_med_nameAuto().execute(url);

	}
	private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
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
		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_med_nameAuto();

		}
	}
	/**
	 * Suggestions are the StoreName values with duplicates removed in first-seen order and then
	 * sorted; picking one writes it back trimmed.
	 */
	private void ListDrwaer_for_med_nameAuto() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] fruits = new String[jsonMainNode.length()];
			ArrayList al = new ArrayList();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				fruits[i] = jsonChildNode.optString("StoreName");
				al.add(fruits[i]);
			}
			List menu_list = new ArrayList(new LinkedHashSet(al));
			Collections.sort(menu_list);
			ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
					return v;
				}
			};
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Threshold 1 lets suggestions appear after a single typed character.
			et_store_nm.setThreshold(1);
			et_store_nm.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String  itemValue    = (String) et_store_nm.getAdapter().getItem(position);
					et_store_nm.setText(itemValue.toString().trim());

				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * Shows the dialog with id 999, which onCreateDialog maps to a DatePickerDialog.
	 */
	private void setDate(View view)
	{
		showDialog(999);
	}
	/**
	 * Activity-managed dialogs are built once per id and then reused; the picker opens at the date
	 * captured in onCreate.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			datepick = new DatePickerDialog(this, myDateListener, year, month,day);
			return datepick;
		}
		return null;
	}
	/**
	 * Writes day-month-year with no zero padding, e.g. day 5 and month 3 give "5-3-" followed by
	 * the year; both branches of flag produce the same text.
	 */
	private void showDate(int year, int month, int day) {
		if(flag.equals("purchase")) {
			purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

		}
		else {
			purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

		}

	}
	/**
	 * The lookup is limited to the selected store through sel_store_id, so its results depend on
	 * the spinner.
	 */
	private void accessWebService_for_prod_name_auto(String menu_name_new)
	{
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		try {
			menu_name_new = URLEncoder.encode(menu_name_new, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id +"&menu_name="+menu_name_new+"&store_id="+sel_store_id;
		new JsonReadTask_for_med_ProdNameAuto().execute(url);
	}
	/**
	 * Ledger lookup by name for the autocomplete; the text is URL-encoded before it goes into the
	 * query string.
	 */
	private void accessWebService_for_supplier_list(String emp_name)
	{
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		try {
			emp_name = URLEncoder.encode(emp_name, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id=" + hotel_id + "&LedgerName=" + emp_name;
		new JsonReadTask_for_med_SupplierNameAuto().execute(url);
	}
	private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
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
		@Override
		protected void onPostExecute(String result) {
			ListDrawer_for_product_auto();

		}
	}
	private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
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
		@Override
		protected void onPostExecute(String result) {
			ListDrawer_for_suppliername_auto();

		}
	}
	/**
	 * Suggestions are the unique LedgerName values, sorted. A pick takes its index k in that
	 * sorted list, splits the entry at the same index in supp_ids_ids to set the ledger id, then
	 * moves focus to the product field.
	 */
	private void ListDrawer_for_suppliername_auto() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResultmed);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] fruits = new String[jsonMainNode.length()];
			ArrayList al = new ArrayList();
			// each entry is "name<separator>id", split again when an item is picked
			final List supp_ids_ids = new ArrayList();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				fruits[i] = jsonChildNode.optString("LedgerName");
				String LedCode= jsonChildNode.optString("LedgerId");
				al.add(fruits[i]);
				supp_ids_ids.add(fruits[i]+"2019-#@321"+LedCode);
			}
			final List supplier_list = new ArrayList(new LinkedHashSet(al));
			Collections.sort(supplier_list);
			ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, supplier_list) {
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
			et_supplier_name.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int k = supplier_list.indexOf(et_supplier_name.getAdapter().getItem(position));
					String  LedgerName    = ((String) supplier_list.get(k)).trim();
					et_supplier_name.setText(LedgerName);
					String k_=((String) supp_ids_ids.get(k)).trim();
					// After the split, ids[0] is the name and ids[1] is the ledger id.
					String[] ids = k_.split("2019-#@321");
					txt_supplier_id.setText(ids[1]);
					et_prod_name.requestFocus();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Both lists are sorted separately; since each joined entry begins with its name, a pick looks
	 * up the name's position in menu_list and splits the joined entry at that position.
	 */
	private void ListDrawer_for_product_auto() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResult);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] fruits = new String[jsonMainNode.length()];
			List menu_list = new ArrayList();
			// name, id, rate, unit, unit 2, stock, stock 2 joined by the separator
			final List menuid_list_rate_disp = new ArrayList();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				fruits[i] = jsonChildNode.optString("MenuName");
				String MenuID = jsonChildNode.optString("MenuID");
				String PurchaseRate=jsonChildNode.optString("PurchaseRate");
				String u2 = jsonChildNode.optString("Unit2");
				String u1 = jsonChildNode.optString("Unit");
				String stock_qty_1= jsonChildNode.optString("Stock");
				String stock_qty_2 = jsonChildNode.optString("Stock2");
                // An empty unit becomes "-" so that each unit keeps a non-empty segment of its own
                // after splitting.
                if(u1.equals("")){u1="-";}
				if(u2.equals("")){u2="-";}
				menu_list.add(fruits[i]);
				menuid_list_rate_disp.add(fruits[i]+"2019-#@321"+MenuID+"2019-#@321"+PurchaseRate+"2019-#@321"+u1+"2019-#@321"+u2+"2019-#@321"+stock_qty_1+"2019-#@321"+stock_qty_2);
			}
			Collections.sort(menuid_list_rate_disp);
			Collections.sort(menu_list);
			ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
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
			et_prod_name.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String  k_=((String) menuid_list_rate_disp.get(menu_list.indexOf(et_prod_name.getAdapter().getItem(position)))).trim();
					String[] ids = k_.split("2019-#@321");
					et_prod_name.setText(ids[0]);
					// Segments by index: 0 name, 1 id, 2 rate, 3 unit, 4 unit 2, 5 stock, 6 stock
					// 2. A unit of "0.00" is shown as blank.
					if(ids[3].equals("0.00")) { unit.setText(" "); }else{unit.setText(ids[3]);}
					// With secondary units on, "na" in unit 2 hides the second-quantity row; any
					// other value shows the row with that unit.
					if(str_secondary_unit_applicable.equals("1")){
					if(ids[4].equals("na")) {
                        lay_qty_two.setVisibility(View.GONE);
                        unit2.setText("");
                            }else{  lay_qty_two.setVisibility(View.VISIBLE);   unit2.setText(ids[4]);  }}
					txt_product_id.setText(ids[1]);
					et_rate.setText(ids[2]);
					et_qty.requestFocus();
					// Free quantity resets to 0 and the rate is prefilled from the product's
					// purchase rate; the stock values shown here feed the Add button's stock
					// check.
					et_free_qty.setText("0");
                    txt_stock_qty.setText(ids[5]);
                    txt_unit.setText( "  "+ids[3]);
                    txt_stock_qty2.setText(ids[6]);
                    txt_unit2.setText("  "+ids[4]);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
 	/**
 	 * Posts the header fields to path10 in the background, then uploads the locally stored
 	 * consumption lines.
 	 */
 	public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {
		String response = "";
		HashMap<String, String> postDataParams;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... strings) {
			postDataParams = new HashMap<String, String>();
			HotelID = splash.loginPreferences.getString("hotel_id", "");
			UserId = splash.loginPreferences.getString("login_id", "");
			postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
			// The ledger id is sent under the key EmpId.
			postDataParams.put("EmpId", SupplierId);
			postDataParams.put("PurchaseDate", PurchaseDate);
			postDataParams.put("Subtotal", Subtotal);
			postDataParams.put("Refference_No", Refference_No);
			postDataParams.put("HotelID", HotelID);
			postDataParams.put("UserId", UserId);
			postDataParams.put("db_action", db_action);
			postDataParams.put("PurchaseId", rc_purchase_id);
			// The reply is URL-decoded before parsing; a reply that is not JSON leaves success and
			// purchase_id as they were.
			response = service.ServerData(path10, postDataParams);
			try {
				json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
				System.out.println("success=" + json.get("success"));
				success = json.getInt("success");
				// The success number is also kept as purchase_id.
				purchase_id=String.valueOf(success);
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
			// Runs on the UI thread once the post has finished, whatever success holds, and passes
			// the type "consumption" to the helper.
			db.getAll_purchase_items_upload_to_server_stock("consumption");
		}
	}

	/**
	 * Posts one product line built from the fields ProductId through StoreId to path11; a success
	 * of 1 shows a toast, opens PurchaseMaster and finishes this screen, and any other value shows
	 * a connection message.
	 */
	public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
		String response = "";
		HashMap<String, String> postDataParams;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... strings) {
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
			// Dismisses the progress dialog before the result is reported.
			if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
			if (success2 == 1) {
				Toast.makeText(getApplicationContext(),"Save Successfully",Toast.LENGTH_LONG).show();
				Intent i=new Intent(Consumption.this,PurchaseMaster.class);
				startActivity(i);
				finish();
				}
            else {
				Toast.makeText(getApplicationContext(),"Unable to Connect",Toast.LENGTH_LONG).show();
			}
		}
	}
}
