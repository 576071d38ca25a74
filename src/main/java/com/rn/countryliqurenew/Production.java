/*
 * Drives a screen for entering a production record: a header (reference, date, bill number and the
 * party typed into et_supplier_name) plus lines of raw products consumed and products produced.
 * Product and party names are looked up through server autocomplete requests, and each line the
 * user adds is written to the local DatabaseHelper stock-item table with type "production" and
 * category "raw" or "pro". Every server call runs in its own AsyncTask: doInBackground stores the
 * response body in a dedicated field, and onPostExecute hands it to a ListDrwaer/ListDrawer method
 * that parses it on the UI thread. Save and modify post the header to save_production_master.php
 * and then ask the database helper to upload the local "production" items. In modify mode the
 * stored header and lines are fetched first and copied into the form and the local table.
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
 * The activity's fields are the shared state between listeners, AsyncTasks and parsing methods; a
 * value such as sel_store_id set by a spinner is later read when building request URLs and local
 * rows.
 */
public class Production extends AppCompatActivity {
	
	/**
	 * Local store for the lines of this screen; onCreate calls deleteAll_products and
	 * deleteAll_products_op on it before any line can be added.
	 */
	DatabaseHelper db;
	/**
	 * Used by the two PostDataTOServer tasks, whose ServerData result is URL-decoded and parsed as
	 * JSON; save and modify replace it with a fresh instance before each post.
	 */
	private HTTPURLConnection service;
	/**
	 * Static, so these view references belong to the class rather than the instance and stay set
	 * after this activity finishes.
	 */
	static EditText et_bill_nm,et_qty,et_free_qty,et_rate,et_amount,et_sub_tot;
	EditText et_qty_two;
	/**
	 * The three lookup fields each start a server search from their TextWatcher; et_store_nm is
	 * only bound when alert_store builds the add-store dialog.
	 */
	AutoCompleteTextView et_prod_name,et_store_nm, et_prod_name_output, et_supplier_name;
	static EditText et_vat,et_sgst_per,et_igst_per,et_cgst_per,et_disc_per,
	et_trade_discount_amt,et_freight,et_taxable_amt,et_disc_amt,et_vat_amt,
	et_sgst_amt,et_igst_amt,et_cgst_amt,et_other_amt,et_round_off_amt,et_grand_total_amt, et_qty_output;
	Button btn_save,btn_modify,btn_reg_cls,btn_add_supp,btn_add_store, btn_add_product, btn_add, btn_add_output;
	TextView txt_stock_qty,txt_stock_qty2,txt_unit2,txt_unit,txt_form_cap,unit2, unit_output;
	/**
	 * txt_product_id holds the id of the product last picked from either product list and
	 * txt_supplier_id the ledger id of the picked party; each is cleared when text is deleted from
	 * its matching field.
	 */
	static TextView txt_product_id,txt_supplier_id,unit;
	
	AlertDialog m_grp_dailog;
	
	/**
	 * adap3 is set by ListDrwaer_for_settlment_list and adap4 by the two destination-list parsers;
	 * select_spinners reads both, so both loads must have finished before it runs.
	 */
	ArrayAdapter< StringWithTag > adap3, adap4;
	Spinner spn_stores,spn_to_stores;
	static TextView purch_date,refno;
	static TableLayout tbl_products,tbl_products_raw;
	/**
	 * Starting values for the date picker, captured once in onCreate; month is kept zero-based as
	 * Calendar returns it and is shown one higher.
	 */
	private int year,day,month;
	private Calendar calendar;
	TableLayout tbl_m_grps,tbl_m_grp_deleted;
	DatePickerDialog datepick =null;
	/**
	 * Posted as db_action: "save" from btn_save, "modify" from btn_modify.
	 */
	String db_action="";
	/**
	 * Each jsonResultN field receives the raw body of one kind of request and is read by one
	 * parser, so a parser may read a body written by a later request of the same kind that
	 * finished first.
	 */
	String jsonResult7="";
	String flag="";
	/**
	 * Set in beforeTextChanged and read in afterTextChanged of the same edit, telling the raw
	 * product watcher whether the edit removed text; the _op and _supp flags do the same for the
	 * output product field and the party field.
	 */
	private boolean isBackspaceClicked;
	private boolean isBackspaceClicked_op;
	private boolean isBackspaceClicked_supp;
	/**
	 * StringWithTag lists backing the store spinners; each entry keeps the store name as its text
	 * and StorId as its tag, which the spinner listeners parse back to an int.
	 */
	List< StringWithTag > store_list = new ArrayList< StringWithTag >();
	List< StringWithTag > store_list_to = new ArrayList< StringWithTag >();
	List< StringWithTag > store_list_from = new ArrayList< StringWithTag >();
	List< StringWithTag > store_list_to_spn = new ArrayList< StringWithTag >();
	String jsonResult10="";
	String prouduct_id="";
	String prouduct_name="";
	String jsonResult9="";
	String ModifiedDate="";
	String modif_name="";
	String CreatedDate="";
	String created_name="";
	String Refference_No="";
	String store_nm = "";
	String jsonResultmed = "";
	String jsonResult = "";
	String jsonResult4 = "";
	
	String StorId = "";
	String StoreName="";
	String pdate = "";
	String ref_no = "";
	String product_id = "";
	String product_name = "";
	String supplier_name = "";
	String supplier_id = "";
	String bill_no = "";
	String bill_amt = "";
	String free_qty = "";
	String quanty = "";
	String p_rate = "";
	String unitp = "";
	/**
	 * Backs the single adapter that ListDrwaer_for_store_list puts on both spinners; it is cleared
	 * when the request is sent, not when the reply arrives.
	 */
	List< StringWithTag > list = new ArrayList< StringWithTag >();
	
	private JSONObject json;
	/**
	 * Built when the activity object is created, so a later change to splash.ip_address does not
	 * reach these two URLs for this instance.
	 */
	private String path10 = "http://" + splash.ip_address + "/save_production_master.php";
	private String path11 = "http://" + splash.ip_address + "/save_product.php";
	private JSONObject json2;
	/**
	 * The "success" integer from the master save reply; its text form is also copied into
	 * purchase_id.
	 */
	int success=0;
	int success2=0;
	static String purchase_id = "";
	
	ProgressDialog pDialog2;
	ProgressDialog pDialog3;
	/**
	 * Tells ListDrawer_for_product_auto which field asked for suggestions: "raw" for et_prod_name,
	 * "pro" for et_prod_name_output. Both fields share one request path, so the field typed into
	 * last decides where the adapter goes.
	 */
	String et_flag = "";
	
	String jsonResult12="";
	String jsonResultsv="";
	String jsonResultmed_store="";
	
	String supp_name="";
	String TradeDiscount="";
	String Invoice_Amount="";
	String Roundoff="";
	String RefferencePrefix="";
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
	String UserId="";
	String store_name="";
	String jsonResult8="";
	String rc_purchase_id="";
	/**
	 * Tags of the stores chosen in the two spinners, as decimal strings; sel_store_id is also sent
	 * as store_id in the product lookup, so the source store should be chosen before searching
	 * products.
	 */
	static String sel_store_id ="";
	static String sel_to_store_id ="";
	static String to_store_nm ="";
	LinearLayout lay_qty_two;
	/**
	 * Holds SecondaryUnit_Applicable from the last row of a store-list reply's result2 array; with
	 * several rows only the last value survives.
	 */
	static String str_secondary_unit_applicable ="";

	String ProductId="";
	String Qty="";
	String Free_Qty="";
	String PurchaseRate="";
	String Amount="";
	String EntryDate="";
	String PartyNo="";
	String StoreId="";
	String unitp2 = "";
	String Qty2 = "";
	String qty2 = "";
	String str_unit2 = "";

	/**
	 * Wires every view and listener, clears the local product tables, shows today's date, starts
	 * the store list request and, when frg_production_master.flag_save_modify is "modify", starts
	 * loading the record named by the purchase_id extra. The listeners fire only after this
	 * returns, so the requests started at the end run alongside user input.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production);
        db = new DatabaseHelper(this);
		service = new HTTPURLConnection();
		
		Intent intent = getIntent();
		// Null when the intent has no purchase_id extra; string concatenation then puts the text
		// null into the detail URLs.
		rc_purchase_id = intent.getStringExtra("purchase_id");
		
		et_bill_nm = findViewById(R.id.et_bill_nm);
		et_prod_name = findViewById(R.id.et_prod_name);
		et_prod_name_output = findViewById(R.id.et_prod_name_output);
		et_qty = findViewById(R.id.et_qty);
		et_free_qty = findViewById(R.id.et_free_qty);
		et_rate = findViewById(R.id.et_rate);
		et_amount = findViewById(R.id.et_amount);
		et_sub_tot = findViewById(R.id.et_sub_tot);
		et_qty_output = findViewById(R.id.et_qty_output);
		
		et_supplier_name = findViewById(R.id.et_supplier_name);
		refno = findViewById(R.id.refno);
		purch_date = findViewById(R.id.purch_date);
		unit = findViewById(R.id.unit);
		unit_output = findViewById(R.id.unit_output);
		txt_stock_qty = findViewById(R.id.txt_stock_qty);
		txt_stock_qty2 = findViewById(R.id.txt_stock_qty2);
		txt_unit2 = findViewById(R.id.txt_unit2);
		txt_unit = findViewById(R.id.txt_unit);
		txt_form_cap = findViewById(R.id.txt_form_cap);
		txt_product_id = findViewById(R.id.txt_product_id);
		txt_supplier_id  = findViewById(R.id.txt_supplier_id);
		spn_stores  = findViewById(R.id.spn_stores);
		spn_to_stores  = findViewById(R.id.spn_to_stores);
		
		btn_add_store = findViewById(R.id.btn_add_store);
		btn_add_supp = findViewById(R.id.btn_add_supp);
		btn_add_product = findViewById(R.id.btn_add_product);
		btn_add_output = findViewById(R.id.btn_add_output);
		btn_add = findViewById(R.id.btn_add);
		btn_modify = findViewById(R.id.btn_modify);
		btn_save = findViewById(R.id.btn_save);
		
		btn_add_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    alert_store();				
			}
		});
		
		btn_add_supp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commits "purchase" under supplier_from before starting SupplierMaster_exp, so
				// the value is stored before that activity starts; the intent extra carries the
				// same value.
				splash.loginPrefsEditor.putString("supplier_from", "purchase");
				splash.loginPrefsEditor.commit();
				Intent intent = new Intent(getApplicationContext(), com.rn.countryliqurenew.SupplierMaster_exp.class);
				intent.putExtra("from_flg", "purchase");
			    startActivity(intent);
			}
		});

		btn_add_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same pattern for the product form: product_from is committed as "purchase"
				// before menu_form starts.
				splash.loginPrefsEditor.putString("product_from", "purchase");
				splash.loginPrefsEditor.commit();
				Intent intent = new Intent(getApplicationContext(), com.rn.countryliqurenew.menu_form.class);
				startActivity(intent);
			}
		});

		btn_reg_cls = findViewById(R.id.btn_reg_cls);
		
		tbl_products = findViewById(R.id.tbl_products);
		tbl_products_raw = findViewById(R.id.tbl_products_raw);
		
		// Starts the sub-total at "0"; in modify mode ListDrwaer_for_outlet_details overwrites it
		// with the stored Subtotal.
		et_sub_tot.setText("0");		
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence month + 1; for example day 7 with Calendar.MONTH 0
		// is shown as 7-1- followed by the year, with no zero padding.
		showDate(year, month + 1, day);
		// Both local tables start empty for this record before any line is added here or loaded in
		// modify mode.
		db.deleteAll_products();
		db.deleteAll_products_op();

		purch_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// flag is only compared in showDate, whose two branches write the same format, so
				// the date text does not depend on it.
				flag = "purchase";
				setDate(view);	
			}			
		});
		
		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	
		et_supplier_name.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		        // check Backspace is clicked
		        if (count < before) {
		        	isBackspaceClicked_supp = true;
		        } else {
		        	isBackspaceClicked_supp = false;
		        }
		    }

			@Override
		    public void afterTextChanged(Editable editable) {
		        // Any deletion drops the chosen party id, so the name must be picked from the
		        // suggestions again; any other edit, including text set from code, sends a new
		        // lookup with the trimmed text.
		        if (isBackspaceClicked_supp) {
		         txt_supplier_id.setText("");
		        }
		        else {
		         String str_auto_complete = et_supplier_name.getText().toString().trim();
		         accessWebService_for_supplier_list(str_auto_complete);
		        }
		    }
		});
		
		et_prod_name.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		        // check Backspace is clicked
		        if (count < before) {
		        	isBackspaceClicked = true;
		        } else {
		        	isBackspaceClicked = false;
		        }
		    }

			@Override
		    public void afterTextChanged(Editable editable) {
		        // Deleting from the product name clears its id, quantity and unit, so an add or a
		        // backspace forces a fresh pick; the rate and stock labels keep their values.
		        if (isBackspaceClicked) {
		         txt_product_id.setText("");
		         et_qty.setText("");
		         unit.setText("");
		        }
		        else {
				 // Must be set before the request so the shared suggestion parser attaches its
				 // adapter to this field.
				 et_flag = "raw";
		         String str_auto_complete = et_prod_name.getText().toString().trim();
		         accessWebService_for_prod_name_auto(str_auto_complete);
		        }
		    }
		});
		
		et_prod_name_output.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				// check Backspace is clicked
				if (count < before) {
					isBackspaceClicked_op = true;
				} else {
					isBackspaceClicked_op = false;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Output-side counterpart: clears the shared txt_product_id plus the output
				// quantity and unit.
				if (isBackspaceClicked_op) {
					txt_product_id.setText("");
					et_qty_output.setText("");
					unit_output.setText("");
				}
				else {
					// "pro" routes the reply's suggestions to et_prod_name_output.
					et_flag = "pro";
					String str_auto_complete = et_prod_name_output.getText().toString().trim();
					accessWebService_for_prod_name_auto(str_auto_complete);
				}
			}
		});

		spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
			// The tag must parse as an int or parseInt throws. Setting an adapter on a spinner
			// normally selects position 0 and calls this listener, so store_nm and sel_store_id
			// take the first store without the user touching the spinner.
			int prod_item_id = Integer.parseInt(swt.tag.toString());
			store_nm = swt.string;
			sel_store_id=Integer.toString(prod_item_id);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	 });

		spn_to_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same for the destination spinner, filling to_store_nm and sel_to_store_id; every
				// local row stores that id and get_store_List_from sends it as other_item_id.
				StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
				int prod_item_id = Integer.parseInt(swt.tag.toString());
				to_store_nm = swt.string;
				sel_to_store_id=Integer.toString(prod_item_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty quantity and stock both count as 0 in the comparison below; text that is
				// not a number makes parseFloat throw.
				float qty_temp;
				if(!et_qty.getText().toString().trim().equals("")) {
				qty_temp = Float.parseFloat(et_qty.getText().toString().trim());
				} else {
					qty_temp = 0;	
				}
				float stock_temp;
				if(!txt_stock_qty.getText().toString().trim().equals("")) {
				stock_temp = Float.parseFloat(txt_stock_qty.getText().toString().trim());
				} else {
					stock_temp = 0;	
				}
				
			    // Checks run in order and only the first failing one is reported: party name and
			    // id, product name and id, quantity, then stock. The id checks refuse a name that
			    // was typed without picking a suggestion.
			    if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Valid Employee Name");
			        android.view.View toastView = toast.getView();
					toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
			        toastView.setPadding(20, 20, 20, 20);
				    toast.show();
					et_supplier_name.requestFocus();
				}
				else if (et_prod_name.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Valid Product Name");
			        android.view.View toastView = toast.getView();
			        toastView.setPadding(20, 20, 20, 20);
			        toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
				    toast.show();
					et_prod_name.requestFocus();
				}else if (et_qty.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Quantity");
			        android.view.View toastView = toast.getView();
			        toastView.setPadding(20, 20, 20, 20);
			        toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
				    toast.show();
					et_qty.requestFocus();
				}
			    else if (stock_temp < qty_temp) {
			    	et_qty.setError("Stock Not Available");
			    	et_qty.requestFocus();
			    	et_qty.selectAll();
			    } 
			    else {
					pdate = purch_date.getText().toString().trim();
					// Every line added here gets reference "1"; lines loaded in modify mode take
					// the reference shown in refno instead.
					ref_no = "1";
					product_name = et_prod_name.getText().toString().trim();
					supplier_name = et_supplier_name.getText().toString().trim();
					bill_no = et_bill_nm.getText().toString().trim();
					bill_amt = et_amount.getText().toString().trim();
					free_qty = et_free_qty.getText().toString().trim();
					quanty = et_qty.getText().toString().trim();
					p_rate = et_rate.getText().toString().trim();
					unitp = unit.getText().toString().trim();
					String other_item_id = txt_product_id.getText().toString().trim();
					// Writes one local row: type "production" and category "raw" set these rows
					// apart from output lines, and both store ids are recorded with each line;
					// qty2 and str_unit2 are passed as the fields currently hold them.
					db.insert_stock_item( pdate, ref_no,other_item_id,product_name, supplier_name,supplier_id,bill_no, bill_amt, free_qty, 
							quanty, p_rate, unitp,store_nm, "production", sel_store_id, sel_to_store_id, "raw", qty2, str_unit2);
		            
			         et_qty.setText("");
				     et_free_qty.setText("");
				     et_rate.setText("");
				     et_amount.setText("");
				     // Clearing the name runs the deletion branch of its TextWatcher, which also
				     // empties txt_product_id, et_qty and unit, so the next line must pick a
				     // product again.
				     et_prod_name.setText("");
		             et_prod_name.requestFocus();
			    }
			}
		});
		
		btn_add_output.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float qty_temp;
				// The stock guard here parses et_qty and txt_stock_qty; txt_stock_qty holds the
				// stock of whichever product was picked last from either list.
				if(!et_qty.getText().toString().trim().equals("")) {
				qty_temp = Float.parseFloat(et_qty.getText().toString().trim());
				} else {
					qty_temp = 0;	
				}
				
				float stock_temp;
				if(!txt_stock_qty.getText().toString().trim().equals("")) {
				stock_temp = Float.parseFloat(txt_stock_qty.getText().toString().trim());
				} else {
					stock_temp = 0;	
				}
				
			    if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Valid Employee Name");
			        android.view.View toastView = toast.getView();
					toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
			        toastView.setPadding(20, 20, 20, 20);
				    toast.show();
					et_supplier_name.requestFocus();
				}
				else if (et_prod_name_output.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Valid Product Name");
			        android.view.View toastView = toast.getView();
			        toastView.setPadding(20, 20, 20, 20);
			        toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
				    toast.show();
					et_prod_name.requestFocus();
				}else if (et_qty_output.getText().toString().trim().equals("")) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Please Enter Quantity");
			        android.view.View toastView = toast.getView();
			        toastView.setPadding(20, 20, 20, 20);
			        toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
				    toast.show();
					et_qty.requestFocus();
				}
			    else if (stock_temp < qty_temp) {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);			
		        	toast.setGravity(Gravity.CENTER,0 , 0);
		        	toast.setText("Stock Not Available");
			        android.view.View toastView = toast.getView();
			        toastView.setPadding(20, 20, 20, 20);
			        toastView.setBackgroundColor(Color.parseColor("#0f70b7"));
				    toast.show();
					et_qty.requestFocus();
			    } 
			    else {
					pdate = purch_date.getText().toString().trim();
					ref_no = "1";
					product_name = et_prod_name_output.getText().toString().trim();
					supplier_name = et_supplier_name.getText().toString().trim();
					bill_no = et_bill_nm.getText().toString().trim();
					bill_amt = et_amount.getText().toString().trim();
					free_qty = et_free_qty.getText().toString().trim();
					quanty = et_qty_output.getText().toString().trim();
					p_rate = et_rate.getText().toString().trim();
					unitp = unit.getText().toString().trim();
					String other_item_id = txt_product_id.getText().toString().trim();
					// Same local row shape as a raw line, with the output name and quantity and
					// category "pro"; the unit comes from the unit view, which the output pick
					// handler also writes.
					db.insert_stock_item( pdate, ref_no,other_item_id,product_name, supplier_name,supplier_id,bill_no, bill_amt, free_qty,
							quanty, p_rate, unitp,store_nm, "production", sel_store_id, sel_to_store_id, "pro", qty2, str_unit2);

					et_qty_output.setText("");
					et_free_qty.setText("");
					et_rate.setText("");
					et_amount.setText("");
					// Clearing the output name fires its watcher's deletion branch, emptying
					// txt_product_id, et_qty_output and unit_output.
					et_prod_name_output.setText("");
					et_prod_name_output.requestFocus();
			    }
			}
		});
		
		btn_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header values are copied into fields before validation because
				// PostDataTOServer_save_purchase reads them from those fields on its worker
				// thread.
				SupplierId = txt_supplier_id.getText().toString().trim();
				Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
				PurchaseDate = purch_date.getText().toString().trim();
				Subtotal = et_sub_tot.getText().toString().trim();
				Refference_No = refno.getText().toString().trim();

			    if (et_bill_nm.getText().toString().trim().equals("")) {
					et_bill_nm.setError("Please Enter Bill Number");
					et_bill_nm.requestFocus();
				}
				else if (et_supplier_name.getText().toString().trim().equals("")) {
					et_supplier_name.setError("Please Enter Supplier Name");
					et_supplier_name.requestFocus();
				}
				else if (tbl_products.getChildCount() == 1) {
					et_prod_name.setError("Please Add At least One Product");
					et_prod_name.requestFocus();
				}
				else {
				// A fresh connection helper is created for each post; db_action "modify" and
				// rc_purchase_id, sent as PurchaseId, go out with the header.
				service = new HTTPURLConnection();
				db_action = "modify";
				new PostDataTOServer_save_purchase().execute();				
				}
			}
		});
		
		et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		    // Recomputes the line amount when the rate field loses focus with both quantity and
		    // rate filled in.
		    if(!hasFocus && !et_qty.getText().toString().trim().equals("") && !et_rate.getText().toString().trim().equals("")) {
		    	String str_rate  = et_qty.getText().toString().trim();
		    	String str_rates  = et_rate.getText().toString().trim();
				if (str_rate.equals("") && str_rates.equals("")) {
					Toast.makeText(Production.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
				} else {
		    
				// Amount is quantity times rate as a float: quantity 2.5 and rate 40 give 100.0,
				// shown as "100.0"; non-numeric text makes Float.valueOf throw.
				float sub_amt=Float.valueOf(str_rate)*Float.valueOf(str_rates);
				et_amount.setText(String.valueOf(sub_amt));
			}
		    }
		}
        });
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same collection and checks as btn_modify; only db_action differs.
				SupplierId = txt_supplier_id.getText().toString().trim();
				Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
				PurchaseDate = purch_date.getText().toString().trim();
				Subtotal = et_sub_tot.getText().toString().trim();
				Refference_No = refno.getText().toString().trim();

			    if (et_bill_nm.getText().toString().trim().equals("")) {
					et_bill_nm.setError("Please Enter Bill Number");
					et_bill_nm.requestFocus();
				}
				else if (et_supplier_name.getText().toString().trim().equals("")) {
					et_supplier_name.setError("Please Enter Supplier Name");
					et_supplier_name.requestFocus();
				}
				else if (tbl_products.getChildCount() == 1) {
					et_prod_name.setError("Please Add At least One Product");
					et_prod_name.requestFocus();
				}
				else {
				service = new HTTPURLConnection();
				// db_action "save" is posted with the header; rc_purchase_id is still sent as
				// PurchaseId.
				db_action = "save";
				new PostDataTOServer_save_purchase().execute();				
				}
			}
		});
		
		// Fills both spinners and, once the reply is parsed, builds the table headers through init
		// and init2; until that reply arrives the tables have no header row.
		get_store_spinner();
		
		// A static flag on frg_production_master decides which button is visible and whether the
		// stored record is loaded.
		if(frg_production_master.flag_save_modify.equals("modify")) {
			btn_modify.setVisibility(View.VISIBLE);
			btn_save.setVisibility(View.GONE);
			txt_form_cap.setText("Modify Production Maser");
			get_purchase_details();
		} else {
			btn_modify.setVisibility(View.GONE);
			btn_save.setVisibility(View.VISIBLE);
			txt_form_cap.setText("Add New Production Maser");
		}
	}
	
	/**
	 * Starts the modify-mode chain: header details first, then, from their parser, the product
	 * lines.
	 */
	public void get_purchase_details() {
		String get_pro_str = "http://" + splash.ip_address + "/get_production_details.php?purchase_id=" + rc_purchase_id;	
		new JsonReadTask_for_outlet_details().execute(get_pro_str);
	}
	
	/**
	 * Shows a non-cancelable progress dialog for the header request and dismisses it after the
	 * reply has been parsed.
	 */
	private class JsonReadTask_for_outlet_details extends AsyncTask< String, Void, String > {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog2 = new ProgressDialog(Production.this);
	    	pDialog2.setMessage("Please wait...");
	    	pDialog2.setCancelable(false);
	    	pDialog2.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Sends the URL, query string included, as an HTTP POST with an empty body; on a
			// protocol or I/O failure jsonResult8 keeps its previous value, "" on first use, and
			// the parser's JSON error is swallowed.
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
		 * Joins the body's lines with no separator, so line breaks in the response are dropped; an
		 * I/O error mid-read returns whatever was read so far.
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
		     // Parsing runs before dismiss, so the dialog stays up while the form is filled.
		     ListDrwaer_for_outlet_details();
		     pDialog2.dismiss();
		}
	}
	
	/**
	 * Copies each header row's values into the fields and views; with several rows the last one
	 * wins. The product request starts after the loop, even when the result array is empty.
	 */
	public void ListDrwaer_for_outlet_details() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
           	JSONArray jsonMainNode  = jsonResponse.optJSONArray("result");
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
	     		  created_name  = jsonChildNode.optString("name");
	     		  CreatedDate  = jsonChildNode.optString("CreatedDate");
	     		  modif_name  = jsonChildNode.optString("modif_name");
	     		  ModifiedDate  = jsonChildNode.optString("ModifiedDate");
	     		  
	     		  refno.setText(Refference_No);
	     		  purch_date.setText(PurchaseDate);
	     		  et_bill_nm.setText(Supplier_InvoiceNo);
	     		  // Setting the party name fires its TextWatcher as a non-deletion edit, which
	     		  // sends a party lookup with that name; txt_supplier_id was already set above
	     		  // from this reply.
	     		  et_supplier_name.setText(supp_name);
	     		  et_sub_tot.setText(Subtotal);	     		  
	     	    }
		    }
	      // Only reached when the header reply parsed as JSON; a JSONException skips the product
	      // load entirely.
	      accessWebService_for_get_all_products_list(); 	
         } catch (JSONException e) {
         }
	}
	
	//  -------------------------------------- store settlment code start here ---------------------------------
    public void get_store_List_from() {
    	// store_list_from is cleared now and refilled when the reply is parsed; the destination
    	// store id sel_to_store_id is sent as other_item_id.
    	store_list_from.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String get_settlment_str = "http://" + splash.ip_address + "/get_all_stores_from.php?hotel_id=" + hotel_id+"&other_item_id="+sel_to_store_id;	
		new JsonReadTask_for_settl_List().execute(get_settlment_str);
	}
	
	/**
	 * Same request pattern as the other loaders, writing jsonResult7 for
	 * ListDrwaer_for_settlment_list.
	 */
	private class JsonReadTask_for_settl_List extends AsyncTask< String, Void, String > {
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
	 * Appends every returned store to store_list_from and puts a new adapter, adap3, on the source
	 * spinner; an empty array leaves the spinner's current adapter in place.
	 */
	public void ListDrwaer_for_settlment_list() {
		try {
			
            JSONObject jsonResponse = new JSONObject(jsonResult7);
           	JSONArray jsonMainNode8  = jsonResponse.optJSONArray("result");
			if (jsonMainNode8.length()!=0) {
	           	for (int i = 0; i < jsonMainNode8.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode8.getJSONObject(i);
	     		  StorId = jsonChildNode.optString("StorId");
	     		  StoreName = jsonChildNode.optString("StoreName");
	     		  store_list_from.add(new StringWithTag(StoreName, StorId, ""));
	     	     }
	           	adap3 = new ArrayAdapter< StringWithTag >(Production.this, R.layout.spinner_item, store_list_from);
                spn_stores.setAdapter(adap3);
            } 
         } catch (JSONException e) {
         }
	}
	
	/**
	 * Mirror of get_store_List_from for the destination spinner, sending the source store id
	 * sel_store_id as other_item_id.
	 */
	public void get_store_List_to_spn() {
		store_list_to_spn.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String get_settlment_str = "http://" + splash.ip_address + "/get_all_stores_from.php?hotel_id=" + hotel_id+"&other_item_id="+sel_store_id;	
		new JsonReadTask_for_settl_List_to_spn().execute(get_settlment_str);
	}
	
	private class JsonReadTask_for_settl_List_to_spn extends AsyncTask< String, Void, String > {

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
				jsonResult12 = inputStreamToString(response.getEntity().getContent()).toString();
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
		     ListDrwaer_for_settlment_list_to_spn();
		}
	}
	
	/**
	 * Refills the destination spinner from "result", reads the secondary-unit flag from "result2",
	 * then rebuilds both table headers, which removes any rows already shown.
	 */
	public void ListDrwaer_for_settlment_list_to_spn() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);
           	JSONArray jsonMainNode8  = jsonResponse.optJSONArray("result");
           	// The reply is expected to carry both a result and a result2 array; their lengths are
           	// read below without a null check.
           	JSONArray jsonMainNode9  = jsonResponse.optJSONArray("result2");
			if (jsonMainNode8.length()!=0) {
	           	for (int i = 0; i < jsonMainNode8.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode8.getJSONObject(i);
	     		  StorId = jsonChildNode.optString("StorId");
	     		  StoreName = jsonChildNode.optString("StoreName");
	     		  store_list_to_spn.add(new StringWithTag(StoreName, StorId, ""));
	     	     }
	           	adap4 = new ArrayAdapter< StringWithTag >(Production.this, R.layout.spinner_item, store_list_to_spn);
		        spn_to_stores.setAdapter(adap4);
			}
			if (jsonMainNode9.length()!=0) {
	           	for (int i = 0; i < jsonMainNode9.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode9.getJSONObject(i);
	     		  str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");
	     	     }
			}

       	    // init and init2 clear their tables with removeAllViews before adding the header row.
       	    init();
	        init2();
         } catch (JSONException e) {
         }
	}
	
	@Override
	public void onResume() {
	   
		super.onResume();
	}
	
	/**
	 * For each list, removes the first entry whose position matches a name in the other adapter:
	 * the index where adap4's item text equals to_store_nm is removed from store_list, and the
	 * index where adap3's item text equals store_nm from store_list_to. Both adapters must already
	 * be set, or the loops throw on null.
	 */
	public void select_spinners() {
		for ( int k = 0 ; k < adap3.getCount(); k++ ) {
    	    if ( to_store_nm.trim().equals(adap4.getItem(k).toString())  ) {
    	    	store_list.remove(k);
    	     break;
    	    } 
	    }
		
		for ( int k1 = 0 ; k1 < adap4.getCount(); k1++ ) {
    	    if ( store_nm.trim().equals(adap3.getItem(k1).toString())  ) {
    	    	store_list_to.remove(k1);
    	     break;
    	    } 
	    }
	}
	
	// ************************************* get store to list *******************************************/
	
    public void get_store_List_to() {
    	// Requests every store of the hotel from get_all_stores.php; the reply is parsed by
    	// ListDrwaer_for_settlment_list_to.
    	store_list.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String get_settlment_str = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;	
		new JsonReadTask_for_settl_List_to().execute(get_settlment_str);
	}
	     
	private class JsonReadTask_for_settl_List_to extends AsyncTask< String, Void, String > {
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
	 * Appends the stores to store_list_to and shares one adapter, adap4, between both spinners, so
	 * both offer the same list while each keeps its own selection.
	 */
	public void ListDrwaer_for_settlment_list_to() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
           	JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			if (jsonMainNode.length()!=0) {
	           	for (int i = 0; i < jsonMainNode.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
	     		  StorId = jsonChildNode.optString("StorId");
	     		  StoreName = jsonChildNode.optString("StoreName");
	     		  store_list_to.add(new StringWithTag(StoreName, StorId, ""));
	     	    }
	           	adap4 = new ArrayAdapter< StringWithTag >(Production.this, R.layout.spinner_item, store_list_to);
                spn_to_stores.setAdapter(adap4);
                spn_stores.setAdapter(adap4);
            } 
         } catch (JSONException e) {
         }
	}
	
	public void accessWebService_for_get_all_products_list() {
	     splash.loginPreferences.getString("hotel_id", "");
		 // Asks for the stored lines of rc_purchase_id; the reply goes to jsonResult9 and
		 // ListDrwaer_for_prod_list.
		 String get_prod_list = "http://" + splash.ip_address + "/get_all_products_raw_production.php?purchase_id=" + rc_purchase_id;	
		 new JsonReadTask_for_prod_List().execute(get_prod_list);
	}

	private class JsonReadTask_for_prod_List extends AsyncTask< String, Void, String > {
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
	 * Copies the record's stored lines into the local table: rows under "result" are inserted with
	 * an empty category and rows under "result2" with "pro". Each row takes reference, party name,
	 * party id and bill number from the header views, which ListDrwaer_for_outlet_details fills
	 * before it starts this request.
	 */
	public void ListDrwaer_for_prod_list() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
           	JSONArray jsonMainNode8  = jsonResponse.optJSONArray("result");
           	JSONArray jsonMainNode9  = jsonResponse.optJSONArray("result2");

			if (jsonMainNode8.length()!=0) {
	           	for (int i = 0; i < jsonMainNode8.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode8.getJSONObject(i);
	     		  prouduct_id = jsonChildNode.optString("prouduct_id");
	     		  prouduct_name = jsonChildNode.optString("prouduct_name");
	     		  Qty = jsonChildNode.optString("Qty");
	     		  unitp = jsonChildNode.optString("Unit");
				  Qty2 = jsonChildNode.optString("Qty2");
				  unitp2 = jsonChildNode.optString("Unit2");
	     		  Free_Qty = jsonChildNode.optString("Free_Qty");
	     		  PurchaseRate = jsonChildNode.optString("PurchaseRate");
	     		  Amount = jsonChildNode.optString("Amount");
	     		  store_nm = jsonChildNode.optString("store_nm");
				  // Read per row, so every local row carries the reference currently displayed.
				  String str_ref_no = refno.getText().toString().trim();
				  
				    supplier_name = et_supplier_name.getText().toString().trim();
				    supplier_id = txt_supplier_id.getText().toString().trim();
				    bill_no = et_bill_nm.getText().toString().trim();
				    	    
				    // Loaded lines get an empty date argument, and their second quantity and unit
				    // come from Qty2 and Unit2 in the reply.
				    db.insert_stock_item("", str_ref_no,prouduct_id,prouduct_name, supplier_name,supplier_id,bill_no, Amount, Free_Qty, 
					Qty, PurchaseRate, unitp,store_nm, "production", 
					sel_store_id, sel_to_store_id, "", Qty2, unitp2);

	     	     }
	           	
	           	
			}
			// Output lines come from result2 and are inserted like the rows above but with
			// category "pro".
			if (jsonMainNode9.length()!=0) {
	           	for (int i = 0; i < jsonMainNode9.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode9.getJSONObject(i);
	     		 prouduct_id = jsonChildNode.optString("prouduct_id");
	     		 prouduct_name = jsonChildNode.optString("prouduct_name");
	     		 Qty = jsonChildNode.optString("Qty");
	     		 unitp = jsonChildNode.optString("Unit");
				  Qty2 = jsonChildNode.optString("Qty2");
				  unitp2 = jsonChildNode.optString("Unit2");
	     		 Free_Qty = jsonChildNode.optString("Free_Qty");
	     		 PurchaseRate = jsonChildNode.optString("PurchaseRate");
	     		 Amount = jsonChildNode.optString("Amount");
	     		 store_nm = jsonChildNode.optString("store_nm");
		
	     		 String str_ref_no = refno.getText().toString().trim();
					
					  supplier_name = et_supplier_name.getText().toString().trim();
					  supplier_id = txt_supplier_id.getText().toString().trim();
					  bill_no = et_bill_nm.getText().toString().trim();
					  
					  	    
					  db.insert_stock_item("", str_ref_no,prouduct_id,prouduct_name, supplier_name,supplier_id,bill_no, Amount, Free_Qty,
						Qty, PurchaseRate, unitp,store_nm, "production", sel_store_id, sel_to_store_id,
						"pro", Qty2, unitp2);

	     	     }
	     		
			}
         } catch (JSONException e) {
         }
	}
	
	//  -------------------------------------- store list code start here ---------------------------------
		
    private void get_store_spinner() {
    	// Clears the shared list and requests the hotel's stores; the hotel id comes from the
    	// saved login preferences and is "" when absent.
    	list.clear();
   	    String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String 	get_user_detials = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
	    new JsonReadTask_for_store_List().execute(get_user_detials);
	}
    
	/**
	 * Its reply goes to jsonResult4 and is parsed by ListDrwaer_for_store_list once the request
	 * ends, failed or not.
	 */
	private class JsonReadTask_for_store_List extends AsyncTask< String, Void, String > {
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
	 * Runs after every store-list reply, both on first load and after a store is saved from the
	 * add-store dialog.
	 */
	private void ListDrwaer_for_store_list() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
           	JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
           	JSONArray jsonMainNode9  = jsonResponse.optJSONArray("result2");
			if (jsonMainNode.length()!=0) {
	           	for (int i = 0; i < jsonMainNode.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
	     		  StorId = jsonChildNode.optString("StorId");
	     		  StoreName = jsonChildNode.optString("StoreName");
				  list.add(new StringWithTag(StoreName, StorId, ""));
	     	    }
	           	// One adapter over list is put on both spinners, so choosing a store in one leaves
	           	// it available in the other; setting the adapters can reset both selections to the
	           	// first store.
	           	ArrayAdapter< StringWithTag > adapter1 = new ArrayAdapter< StringWithTag >(Production.this, R.layout.spinner_item, list);
		        spn_stores.setAdapter(adapter1);
		    	spn_to_stores.setAdapter(adapter1);
            }
			// Keeps only the last SecondaryUnit_Applicable value found, in a static field.
			if (jsonMainNode9.length()!=0) {
	           	for (int i = 0; i < jsonMainNode9.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode9.getJSONObject(i);
	     		  str_secondary_unit_applicable = jsonChildNode.optString("SecondaryUnit_Applicable");
	     	     }
			}
			// Rebuilding the headers here clears any rows in both tables, including when a store
			// is added mid-entry.
			init();
			init2();
         } catch (JSONException e) {
         }
	}
	
	//  --------------------------------- code for set date ----------------------------------------
		
	private void setDate(View view) {
		// Uses the activity-managed dialog with id 999; onCreateDialog builds it the first time
		// and the platform reuses it on later calls.
		showDialog(999);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
		// Opens on the day captured in onCreate; month is already zero-based, as the picker
		// expects.
		datepick = new DatePickerDialog(this, myDateListener, year, month, day);
		return datepick;
		}
		return null;
	}
	
	/**
	 * The picker reports a zero-based month, so one is added before display, as in onCreate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new
 	DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int month, int day) {
		showDate(year, month+1, day);
		}
	};
		
	/**
	 * Writes day-month-year joined with hyphens and numbers unpadded; both branches produce the
	 * same text.
	 */
	private void showDate(int year, int month, int day) {
	if ( flag.equals("purchase")) {
	purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
	}
	else {
	purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
	}
	}
	
	//------------------- product tbl --------------------------------

    private void init() {
        // Rebuilds tbl_products from scratch: all rows are removed and one header row with the
        // columns X, No., Product, Qty, Unit and Store is added.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView label_rem = new TextView(this);
        label_rem.setText("  X");
        label_rem.setTextColor(Color.parseColor("#0f70b7"));
        label_rem.setTypeface(label_rem.getTypeface(), Typeface.BOLD);
        label_rem.setGravity(Gravity.CENTER);
        tr_head.addView(label_rem);// add the column to the table row here

        TextView label_sr_no = new TextView(this);
        label_sr_no.setText("No. ");
        label_sr_no.setTextColor(Color.parseColor("#000000"));
        label_sr_no.setTypeface(label_sr_no.getTypeface(), Typeface.BOLD);
        label_sr_no.setGravity(Gravity.CENTER);
        tr_head.addView(label_sr_no);// add the column to the table row here

        TextView label_name = new TextView(this);
        label_name.setText("Product ");
        label_name.setGravity(Gravity.LEFT);
        label_name.setTextColor(Color.parseColor("#000000"));
        label_name.setTypeface(label_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_name);// add the column to the table row here

        TextView label_mrp = new TextView(this);
        label_mrp.setText("Qty ");
        label_mrp.setGravity(Gravity.LEFT);
        label_mrp.setTextColor(Color.parseColor("#000000"));
        label_mrp.setTypeface(label_mrp.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_mrp);// add the column to the table row here

        TextView label_disc = new TextView(this);
        label_disc.setText("Unit ");
        label_disc.setGravity(Gravity.LEFT);
        label_disc.setTextColor(Color.parseColor("#000000"));
        label_disc.setTypeface(label_disc.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_disc);// add the column to the table row here

        // rate and amount labels are built but not added to the header row
        TextView label_rate = new TextView(this);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        
        TextView label_amount = new TextView(this);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        
        TextView label_store = new TextView(this);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_store);// add the column to the table row here
        
       // This header row is the single child that the save and modify checks treat as an empty
       // table.
       tbl_products.addView(tr_head);
     }
     /**
      * Same header as init, built for tbl_products_raw; each table is rebuilt separately and
      * starts with exactly one header row.
      */
     private void init2() {
       tbl_products_raw.removeAllViews();
       tbl_products_raw.setBackgroundColor(Color.WHITE);
       TableRow tr_head = new TableRow(this);
       tr_head.setPadding(0, 10, 0, 10);
       tr_head.setBackgroundResource(R.drawable.row_border);

       TextView label_rem = new TextView(this);
       label_rem.setText("  X");
       label_rem.setTextColor(Color.parseColor("#0f70b7"));
       label_rem.setTypeface(label_rem.getTypeface(), Typeface.BOLD);
       label_rem.setGravity(Gravity.CENTER);
       tr_head.addView(label_rem);// add the column to the table row here

       TextView label_sr_no = new TextView(this);
       label_sr_no.setText("No. ");
       label_sr_no.setTextColor(Color.parseColor("#000000"));
       label_sr_no.setTypeface(label_sr_no.getTypeface(), Typeface.BOLD);
       label_sr_no.setGravity(Gravity.CENTER);
       tr_head.addView(label_sr_no);// add the column to the table row here

       TextView label_name = new TextView(this);
       label_name.setText("Product ");
       label_name.setGravity(Gravity.LEFT);
       label_name.setTextColor(Color.parseColor("#000000"));
       label_name.setTypeface(label_name.getTypeface(), Typeface.BOLD);
       tr_head.addView(label_name);// add the column to the table row here

       TextView label_mrp = new TextView(this);
       label_mrp.setText("Qty ");
       label_mrp.setGravity(Gravity.LEFT);
       label_mrp.setTextColor(Color.parseColor("#000000"));
       label_mrp.setTypeface(label_mrp.getTypeface(), Typeface.BOLD);
       tr_head.addView(label_mrp);// add the column to the table row here

       TextView label_disc = new TextView(this);
       label_disc.setText("Unit ");
       label_disc.setGravity(Gravity.LEFT);
       label_disc.setTextColor(Color.parseColor("#000000"));
       label_disc.setTypeface(label_disc.getTypeface(), Typeface.BOLD);
       tr_head.addView(label_disc);// add the column to the table row here

       // rate and amount labels are built but not added to the header row
       TextView label_rate = new TextView(this);
       label_rate.setText("Rate ");
       label_rate.setGravity(Gravity.LEFT);
       label_rate.setTextColor(Color.parseColor("#000000"));
       label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
       
       TextView label_amount = new TextView(this);
       label_amount.setText("Amount ");
       label_amount.setGravity(Gravity.LEFT);
       label_amount.setTextColor(Color.parseColor("#000000"));
       label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
       
       TextView label_store = new TextView(this);
       label_store.setText("Store ");
       label_store.setGravity(Gravity.LEFT);
       label_store.setTextColor(Color.parseColor("#000000"));
       label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
       tr_head.addView(label_store);// add the column to the table row here
       
      tbl_products_raw.addView(tr_head);
    }
    
	//  --------------------------------- store pop up ----------------------------------------------
	
	private void alert_store() {
		
		// Opens a modal add-store dialog: typing queries matching store names, and save posts the
		// new name to save_store.php, after which the store spinners are reloaded.
		View dialogView = getLayoutInflater().inflate(R.layout.store_pop, null);
		
		Button closeButton = dialogView.findViewById(R.id.btn_reg_cls);
		Button saveButton = dialogView.findViewById(R.id.btn_store_save);
		et_store_nm = dialogView.findViewById(R.id.et_store_nm);
		et_store_nm.requestFocus();
		
		// Each keystroke sends a lookup with the URL-encoded trimmed text, even when the text
		// becomes empty.
		et_store_nm.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void onTextChanged(CharSequence s,
					int start, int before, int count) {
				String str_store_name = et_store_nm.getText().toString().trim();
				try {
					str_store_name = URLEncoder.encode(str_store_name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		    	accessWebService_for_store_Auto(str_store_name);
			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}
		});
		
		InputMethodManager imm = (InputMethodManager) 
		getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open for the dialog; the close button toggles it again before
		// dismissing.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(false);
		m_grp_dailog = dialogBuilder.create();
		
		closeButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) 
			getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			m_grp_dailog.dismiss();
		     }
	 	});

	    saveButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
        // An empty name only shows a toast and keeps the dialog open; otherwise the trimmed name
        // is kept in store_name for accessWebService_store.
        if (et_store_nm.getText().toString().trim().equals("")) {
		Toast toast=Toast.makeText(Production.this, "", Toast.LENGTH_SHORT);			
	    toast.setGravity(Gravity.CENTER,0 , 0);
	    toast.setText("Please Enter store Name");
	    toast.show();
		}
		else {
	    store_name = et_store_nm.getText().toString().trim();
        accessWebService_store("0");
		}
	   }
		});
		m_grp_dailog.setCanceledOnTouchOutside(false);
		m_grp_dailog.show();
	}
	
	private void accessWebService_store(String strid) {
		
	    // Builds the save URL from the saved hotel and login ids plus the store name, then starts
	    // the save task.
	    String hotel_id = splash.loginPreferences.getString("hotel_id", "");
	    String login_id = splash.loginPreferences.getString("login_id", "");

	    try {
			// Encodes store_name in place, so afterwards the field holds the encoded form; for
			// example "Main Store" becomes "Main+Store".
			store_name = URLEncoder.encode(store_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	    String str_get_prodname_auto = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id+"&user_id="+login_id;
	    new JsonReadTask_for_save_store().execute(str_get_prodname_auto);
		}
	
	 /**
	  * Sends the save request and hands jsonResultsv to ListDrwaer_for_save_store.
	  */
	 private class JsonReadTask_for_save_store extends AsyncTask< String, Void, String > {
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
		
			private void ListDrwaer_for_save_store() {
			try {
	            JSONObject jsonResponse = new JSONObject(jsonResultsv);
	           	JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
					for (int i = 0; i < jsonMainNode.length(); i++) {
		     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
		     		  String res = jsonChildNode.optString("response");
		     		  // A response of "X" means the name is already stored and the dialog stays
		     		  // open; any other response is treated as saved.
		     		  if (res.equals("X")) {
			  				Toast toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);			
			        	toast.setGravity(Gravity.CENTER,0 , 0);
			        	toast.setText("This store is Already Added");
			        	toast.show();
		     		  } else {
         				Toast toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);			
			        	toast.setGravity(Gravity.CENTER,0 , 0);
			        	toast.setText("Store Saved Successfully");
			        	toast.show();
			        	m_grp_dailog.dismiss();
			        	// Reloading the spinners also rebuilds the table headers through
			        	// ListDrwaer_for_store_list, clearing lines shown in the tables.
			        	get_store_spinner();
		     		  }
		     	  }
	         } catch (JSONException e) {
	         }
		}
	
	
	//  -------------------------------------- store name auto complete code start here ---------------------------------

    private void accessWebService_for_store_Auto(String auto_name) {
	    // auto_name arrives already URL-encoded from the dialog's watcher.
	    String hotel_id = splash.loginPreferences.getString("hotel_id", "");
	    String str_get_prodname_auto = "http://" + splash.ip_address + "/store_auto.php?store_name=" + auto_name + "&hotel_id=" + hotel_id;
	    new JsonReadTask_for_med_nameAuto().execute(str_get_prodname_auto);
	}
    
    private class JsonReadTask_for_med_nameAuto extends AsyncTask< String, Void, String > {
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
	 * Turns the store lookup reply into a sorted name list for the dialog's field; suggestions
	 * appear from the first typed character.
	 */
	private void ListDrwaer_for_med_nameAuto() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
           	JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String str_store_name[] = new String[jsonMainNode.length()];
			final List< String > str_gropname_list = new ArrayList< String >();
			for (int i = 0; i < jsonMainNode.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
	     		  str_store_name[i] = jsonChildNode.optString("StoreName");
	     		  str_gropname_list.add(str_store_name[i]);
	     	    }
			// Sorts in String's natural order, which puts capital letters before lowercase ones.
			Collections.sort(str_gropname_list);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str_gropname_list){
			    public View getView(int position, View convertView, ViewGroup parent) {
			        View v = super.getView(position, convertView, parent);
			        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
			        return v;
			    }
			};
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_store_nm.setThreshold(1);
		    et_store_nm.setAdapter(dataAdapter);
			dataAdapter.notifyDataSetChanged();
			// Picking a suggestion writes its trimmed text back into the field, which fires the
			// watcher and sends another lookup.
			et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String menu_nm = et_store_nm.getAdapter().getItem(position).toString().trim();
					et_store_nm.setText(menu_nm);
				}
			});
	     } catch (JSONException e) {
	     }
	}
		
	//  -------------------------------------- product name auto complete code start here ---------------------------------

    private void accessWebService_for_prod_name_auto(String auto_name) {
	    String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		try {
			auto_name = URLEncoder.encode(auto_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    // sel_store_id is sent as store_id, so the product results depend on the source spinner's
	    // current choice.
	    String str_get_prodname_auto = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + auto_name + "&store_id=" + sel_store_id;
	    new JsonReadTask_for_med_ProdNameAuto().execute(str_get_prodname_auto);
	}
    
    /**
     * Writes jsonResult, read by ListDrawer_for_product_auto; both product fields use this task,
     * and the reply goes to whichever field et_flag names when it is parsed.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask< String, Void, String > {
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
    
    //------------------------------- suppplier name auto complete ---------------------------------------
    
    private void accessWebService_for_supplier_list(String auto_name) {
	    String hotel_id = splash.loginPreferences.getString("hotel_id", "");

	    try {
			auto_name = URLEncoder.encode(auto_name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	    // Party names are matched by LedgerName through emp_name_auto.php, with the typed text
	    // URL-encoded above.
	    String get_user_detials = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id=" + hotel_id + "&LedgerName=" + auto_name;
	    new JsonReadTask_for_med_SupplierNameAuto().execute(get_user_detials);
		}
    
    /**
     * Stores the body in jsonResultmed for ListDrawer_for_suppliername_auto.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask< String, Void, String > {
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
	 * Builds two lists from the reply: plain LedgerName values for display, and the same names
	 * each joined to its LedgerId by a fixed separator string. Both are sorted so a position in
	 * the display list can fetch the matching joined entry.
	 */
	private void ListDrawer_for_suppliername_auto() {
		try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
           	String empl_id = null;
			String[] str_emp_nm = new String[jsonMainNode.length()];
			List< String > str_supplier_list = new ArrayList< String >();
			List< String > str_id_supplier = new ArrayList< String >();
			for (int i = 0; i < jsonMainNode.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
	     		  str_emp_nm[i] = jsonChildNode.optString("LedgerName");
	     		  empl_id = jsonChildNode.optString("LedgerId");
	     		  str_supplier_list.add(str_emp_nm[i]);
	     		  str_id_supplier.add(str_emp_nm[i]+"2019-#@321"+empl_id);
	     	    }
			Collections.sort(str_supplier_list);
			// keep the id list in the same order as the sorted names
			Collections.sort(str_id_supplier);
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, str_supplier_list){
					    public View getView(int position, View convertView, ViewGroup parent) {
					        View v = super.getView(position, convertView, parent);
					        TextView tv = (TextView) v.findViewById(android.R.id.text1);
				            tv.setPadding(10, 10, 0, 10);
				            tv.setBackgroundResource(R.drawable.lay_border);
					        tv.setTextColor(Color.BLACK);
					        return v;
					    }
					};
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				et_supplier_name.setAdapter(dataAdapter);
				dataAdapter.notifyDataSetChanged();
				final List< String > finalStr_supplier_list = str_supplier_list;
				final List< String > finalStr_id_supplier = str_id_supplier;
				et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The chosen text is found in the sorted name list and the same index is
						// read from the sorted joined list; splitting that entry on the separator
						// gives the name at index 0 and the ledger id at index 1. With duplicate
						// names indexOf returns the first.
						int k = finalStr_supplier_list.indexOf(et_supplier_name.getAdapter().getItem(position));
						String menu_nm = finalStr_supplier_list.get(k).trim();
						et_supplier_name.setText(menu_nm);
						String supp_id = finalStr_id_supplier.get(k).trim();
						final String[] split_id = supp_id.split("2019-#@321");
						txt_supplier_id.setText(split_id[1]);
						// Focus moves on to the raw product field once a party is chosen.
						et_prod_name.requestFocus();
					}
				});
	     } catch (JSONException e) {
	    	 e.printStackTrace();
	     }
	}
    
    // ------------------------------------ suggestion -----------------------------------------
    
	private void ListDrawer_for_product_auto() {
		// Parses product suggestions into a sorted display list of MenuName values and a sorted
		// list of joined entries, each holding seven fields in this order: name, MenuID,
		// PurchaseRate, Unit, Unit2, Stock, Stock2, joined by the same separator used for parties.
		try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
           	JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
           	String str_menu_rate_list = null;
           	String str_menu_id_list = null;
           	String str_unit_name = null;
           	String str_unit_name2 = null;
           	String str_stock = null;
           	String str_stock2 = null;
			String str_menu_name[] = new String[jsonMainNode.length()];
			List< String > str_gropname_list = new ArrayList< String >();
			List< String > str_rate_disp_list = new ArrayList< String >();
			for (int i = 0; i < jsonMainNode.length(); i++) {
	     		  JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
	     		  str_menu_name[i] = jsonChildNode.optString("MenuName");
	     		  str_menu_id_list = jsonChildNode.optString("MenuID");
	     		  str_menu_rate_list = jsonChildNode.optString("PurchaseRate");
	     		  str_unit_name2 = jsonChildNode.optString("Unit2");
	     		  str_unit_name = jsonChildNode.optString("Unit");
	     		  str_stock = jsonChildNode.optString("Stock");
	              str_stock2 = jsonChildNode.optString("Stock2");
	     		  // Empty units are stored as "-", which is what the unit labels show after a
	     		  // pick.
	     		  if(str_unit_name.equals("")) {
	     			  str_unit_name = "-";
	     		  }
	     		  if(str_unit_name2.equals("")) {
	     			  str_unit_name2 = "-";
	     		  }
	     		  str_gropname_list.add(str_menu_name[i]);
				  str_rate_disp_list.add(str_menu_name[i]+"2019-#@321"+str_menu_id_list+"2019-#@321"+str_menu_rate_list+"2019-#@321"+str_unit_name+"2019-#@321"+str_unit_name2+"2019-#@321"+str_stock+"2019-#@321"+str_stock2);
	     	    }
			// Both lists are sorted independently; the click handlers rely on the name at a
			// position matching the joined entry at that same position.
			Collections.sort(str_rate_disp_list);
			Collections.sort(str_gropname_list);
			final List< String > finalStr__list = str_gropname_list;
			final List< String > finalCode_list = str_rate_disp_list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, finalStr__list){
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					TextView tv = (TextView) v.findViewById(android.R.id.text1);
					tv.setPadding(10, 10, 0, 10);
					tv.setBackgroundResource(R.drawable.lay_border);
					tv.setTextColor(Color.BLACK);
					return v;
					}
				};
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// et_flag, set by the watcher that started this request, decides which field
				// receives the suggestions.
				if(et_flag.equals("raw")) {
					et_prod_name.setAdapter(dataAdapter);
					dataAdapter.notifyDataSetChanged();
					et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Splitting the joined entry gives 0 name, 1 id, 2 rate, 3 unit, 4
							// second unit, 5 stock, 6 second stock. Setting the name text fires
							// the field's watcher as a non-deletion, so another lookup is sent.
							String medname = finalCode_list.get(finalStr__list.indexOf(et_prod_name.getAdapter().getItem(position))).toString().trim();
							String[] separated = medname.split("2019-#@321");
							et_prod_name.setText(separated[0]);
							// A unit of "0.00" is shown as a blank unit.
							if(separated[3].equals("0.00")) {
								unit.setText(" ");
							} else {
							unit.setText(separated[3]);
							}
							txt_product_id.setText(separated[1]);
							et_rate.setText(separated[2]);
							et_qty.requestFocus();
							et_free_qty.setText("0");
							txt_stock_qty.setText(separated[5]);
							txt_unit.setText("  "+separated[3]);
							txt_stock_qty2.setText(separated[6]);
							txt_unit2.setText("  "+separated[4]);
						}
					});
				} else {
					et_prod_name_output.setAdapter(dataAdapter);
					dataAdapter.notifyDataSetChanged();
					et_prod_name_output.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Fills the same shared views as the raw handler (unit,
							// txt_product_id, et_rate, txt_stock_qty, txt_unit) but not the
							// second-unit labels, and moves focus to the output quantity.
							String medname = finalCode_list.get(finalStr__list.indexOf(et_prod_name_output.getAdapter().getItem(position))).toString().trim();
							String[] separated = medname.split("2019-#@321");
							et_prod_name_output.setText(separated[0]);
							if(separated[3].equals("0.00")) {
								unit.setText(" ");
							} else {
								unit.setText(separated[3]);
							}
							txt_product_id.setText(separated[1]);
							et_rate.setText(separated[2]);
							et_qty_output.requestFocus();
							et_free_qty.setText("0");
							txt_stock_qty.setText(separated[5]);
							txt_unit.setText("  "+separated[3]);
						}
					});
				}
	     } catch (JSONException e) {
	    	 e.printStackTrace();
	     }
	}	
	
	/**
	 * Posts one product line's fields to save_product.php; on success 1 it opens PurchaseMaster
	 * and finishes this screen. pDialog3 must exist before this task finishes, because
	 * onPostExecute calls isShowing on it.
	 */
	public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
		String response = "";
		HashMap<String, String> postDataParams;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			postDataParams = new HashMap<String, String>();
			
			// Hotel and user ids are read from the login preferences on the worker thread and kept
			// in fields.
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
				// The reply is URL-decoded before parsing; if parsing fails success2 keeps its
				// earlier value, 0 on first use.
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
			if (pDialog3.isShowing())
				pDialog3.dismiss();
			// Any value other than 1, including one left over from a failed parse, is reported as
			// "Unable to Connect".
			if (success2 == 1) {
				Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Production.this, PurchaseMaster.class);
	            startActivity(intent);
	            finish();
			} else
				Toast.makeText(getApplicationContext(), "Unable to Connect",Toast.LENGTH_LONG).show();
		}
    }
	
	/**
	 * Posts the header fields gathered by btn_save or btn_modify, then asks the database helper to
	 * upload the local "production" items.
	 */
	public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {
		String response = "";
		HashMap<String, String> postDataParams;
		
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
			// The party id is sent under the key EmpId.
			postDataParams.put("EmpId", SupplierId);
			postDataParams.put("PurchaseDate", PurchaseDate);
			postDataParams.put("Subtotal", Subtotal);
			postDataParams.put("Refference_No", Refference_No);
			postDataParams.put("HotelID", HotelID);
			postDataParams.put("UserId", UserId);
			postDataParams.put("db_action", db_action);
			postDataParams.put("PurchaseId", rc_purchase_id);
			
			// If the reply does not parse, success and purchase_id keep their previous values.
			response = service.ServerData(path10, postDataParams);

			try {
				json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
				System.out.println("success=" + json.get("success"));
				success = json.getInt("success");
				// The success integer is reused as the purchase id in text form; for example a
				// reply with success 57 sets purchase_id to "57".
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
			// Runs after every attempt, whatever success holds; the upload is delegated to
			// DatabaseHelper with the "production" type that every local row written here carries.
			db.getAll_purchase_items_upload_to_server_stock("production");
		}
    }
	
}
