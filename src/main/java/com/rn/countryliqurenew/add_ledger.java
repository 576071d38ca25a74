/*
 * Runs the screen for creating a ledger entry. On start it fills a ledger-type spinner from the
 * server and shows today's date as the opening date. The user can pick a category and then a sub
 * category through chained dialogs, create new ones from another pair of dialogs, and get name
 * suggestions while typing. Each network call runs in its own AsyncTask: doInBackground stores the
 * raw JSON text in an activity field, and onPostExecute calls a matching ListDrwaer_* method that
 * parses that field on the UI thread. The save handler copies every form field into activity
 * fields and then posts them in one request, reading the chosen type, category and sub category
 * ids from shared fields and hidden TextViews.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields mix view references with the last raw response text of each request; each jsonResult*
 * field is written only by its own task's doInBackground and read only by its paired ListDrwaer_*
 * method, so two parallel runs of the same task share one field.
 */
public class add_ledger extends AppCompatActivity {
	Spinner spnPrefix, spncc, spnccs,spn_crdr, cprefix;
	AutoCompleteTextView et_ledger_name,et_mobile, et_country, et_state, et_city, et_addressline1, et_address_line2,
			et_email,et_ledger_name_supply,et_mobile_contact,et_contactperson_designation;
	Button btn_more, btn_less, btn_save, btn_reg_cls;

	private HTTPURLConnection service;
	private JSONObject json;
	TextView txt_date_birth,txt_date_anniversary;

	/**
	 * These strings are copied from the form in the save handler on the UI thread, then read by
	 * PostDataToServer_save_customer on its background thread. The copy happens before execute(),
	 * so later edits to the form do not change a request already started.
	 */
	String hotel_id = "", ledger_name = "",
			country = "", state = "", contact_num = "", city = "", addressline1 = "", addressline2 = "", user_id = "", bank_accountno = "";
	String cemail = "", jsonResult6 = "",from_flg="";
	EditText et_opening_bal;


	AutoCompleteTextView et_bankacno, et_banknm, et_bankIFSC;

	String opening_credit_debit = "", opening_bal_date = "", AccountGroup = "", bankname = "",
			IFSCno = "", jsonResultmed = "";
	String birthdate = "", anniversar_date = "", customer_grp = "", jsonResult = "", GSTno = "";
	/**
	 * Result code of the last save: set to -1 before the request, then replaced with the server's
	 * "success" value. onPostExecute treats 1 as saved, -1 as a failed request or unparsable
	 * reply, and any other value as a duplicate name.
	 */
	int success = 0;
	String OPening_bal = "", prefix = "", CountryCode = "", crdr = "", CustGroup = "",
			account_type = "", contactpref = "", contacname = "", contactpnum = "",
			contactpdesgn = "";
	/**
	 * Compiled at instance creation; GST_PATTERN is a static compile-time constant, so it already
	 * has its value even though it is declared below. The pattern needs five uppercase letters,
	 * four digits and one uppercase letter, so "ABCDE1234F" matches and "abcde1234f" does not.
	 */
	Pattern pattern = Pattern.compile(GST_PATTERN);
	Matcher matcher;
	private static final String GST_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
	/**
	 * year, month and day are captured once in onCreate, with month zero-based as Calendar returns
	 * it, and seed the date picker when it is first built.
	 */
	DatePickerDialog datepick = null;
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	LinearLayout lay_more,lay_date_opening,lay_cat_sub_cat,lay_cats,lay_sub_cats;

	AlertDialog cat_dailog,subcat_dailog;
	Spinner spn_type, spn_cat;
	AutoCompleteTextView et_table_nm,et_table_nm_sub;
	AlertDialog m_grp_dailog,m_grp_dailog_sub;
	ProgressDialog pDialog8;
	/**
	 * sel_typ_id is filled only by the spn_type listener. The save handler refuses to run while it
	 * is empty, and when it equals "1" it also requires a category and a sub category.
	 */
	String sel_cdrd_id = "",sel_cat_id="",sel_typ_id="", Name = "", TypeId = "", jsonResult99 = "";
	ProgressDialog pDialog6;
	Spinner spn_cgroup, spn_cr_dr, spn_designation;
	ProgressDialog pDialog7;
	String jsonResultsv_sub="",table_name_sub="",jsonResultmed_sub="";
	String category_name="",category_id="",jsonResult7="",jsonResultsv="",table_name="",jsonResultmed2="";
	ImageView img_add_new;
	TextView txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat,txt_date_opening;
	/**
	 * DatePicker months run from 0 to 11, so one is added before display: choosing March gives
	 * selectedMonth 2 and showDate receives 3.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};
	/**
	 * str_cr_dr holds "1" for Cr and "0" otherwise; the two id strings are copied from the hidden
	 * id TextViews at save time.
	 */
	String str_cr_dr="",str_sub_cat_id="",str_cat_id="";
	LinearLayout lay_account_info,lay_opening_date;
	Spinner spn_Bank_AccountType;
	/**
	 * Binds every view, shows today's date, wires the click, selection and text listeners, and
	 * finally starts loading the ledger types so the type spinner has entries before the user can
	 * save.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ledger);
		// Chooses where a successful save goes: "search" closes back to the caller, and any other
		// value opens the home screen.
		from_flg = getIntent().getStringExtra("from_flg");
		txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
		txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);
		txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);
		lay_cat_sub_cat = (LinearLayout) findViewById(R.id.lay_cat_sub_cat);
		lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);
		et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
		et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
		et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
		et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
		et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
		et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
		et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
		et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
		et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
		et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
		et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
		et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
		et_ledger_name_supply = (AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
		et_mobile_contact = (AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
		et_contactperson_designation = (AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);

		spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
		spncc = (Spinner) findViewById(R.id.spncc);
		spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
		spn_designation = (Spinner) findViewById(R.id.spn_designation);
		img_add_new = (ImageView) findViewById(R.id.img_add_new);
		spn_type = (Spinner) findViewById(R.id.spn_type);
		spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
		spnccs = (Spinner) findViewById(R.id.spnccs);
		cprefix = (Spinner) findViewById(R.id.cprefix);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
		btn_less = (Button) findViewById(R.id.btn_less);
		txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
		txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
		txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
		spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);
		lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
		lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
		lay_more = (LinearLayout) findViewById(R.id.lay_more);


		// Today's date fills the opening-date text; flag is still "" here, and showDate writes to
		// txt_date_opening on either branch.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate(year, month + 1, day);

		// Tapping the category row starts the chain: the category picker, then the sub category
		// picker for the chosen category.
		lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert_cat();
			}
		});

		spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The tag is parsed to int and back, so a tag of "01" is stored as "1", and a tag
				// that is not numeric throws NumberFormatException inside the listener.
				StringWithTag d = (StringWithTag) adapterView.getItemAtPosition(i);
				int tag_id = Integer.parseInt(d.tag.toString());

				sel_typ_id = Integer.toString(tag_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Each change sends a new suggestion request for the whole trimmed name. All of these
		// requests share jsonResultmed, so the suggestions shown are the ones parsed when each
		// task finishes.
		et_ledger_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String product_name_cust_et = et_ledger_name.getText().toString().trim();
				try {
					// Encoding makes the text safe to put in the query string: "Ram Lal" becomes
					// "Ram+Lal" and "&" becomes "%26".
					product_name_cust_et = URLEncoder.encode(product_name_cust_et, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_menu_table_Auto(product_name_cust_et);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		img_add_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert_select();

			}
		});
		// The extra-details section starts hidden; btn_more and btn_less swap visibility so only
		// one of them shows at a time.
		lay_more.setVisibility(View.GONE);
		lay_date_opening.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both opening-date rows set the same flag before opening the picker, so showDate
				// knows which date the pick belongs to.
				flag = "openingdate";
				setDate(view);
			}
		});
		lay_opening_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				flag = "openingdate";
				setDate(view);
			}
		});

		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_more.setVisibility(View.VISIBLE);

				btn_less.setVisibility(View.VISIBLE);
				btn_more.setVisibility(View.GONE);

			}
		});
		btn_less.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_more.setVisibility(View.GONE);
				btn_more.setVisibility(View.VISIBLE);
				btn_less.setVisibility(View.GONE);
			}
		});

		// Checks run in a fixed order and only the first failure is reported: name, then category
		// and sub category (only when the type is "1"), then type. The request is sent only when
		// all of them pass.
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (et_ledger_name.getText().toString().trim().equals("")) {
					Toast.makeText(add_ledger.this, "Please Enter name", Toast.LENGTH_SHORT).show();
					et_ledger_name.requestFocus();
				}
				else if (txt_cat_id.getText().toString().trim().equals("")&&sel_typ_id.equals("1")) {
					Toast.makeText(add_ledger.this, "Please Select Category", Toast.LENGTH_SHORT).show();
				}
				else if (txt_sub_cat_id.getText().toString().trim().equals("")&&sel_typ_id.equals("1")) {
					Toast.makeText(add_ledger.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
				}

				else if (sel_typ_id.trim().equals("")) {
					Toast.makeText(add_ledger.this, "Please Select Ledger Type", Toast.LENGTH_SHORT).show();

				} else {

					// Hotel and login ids are read from the shared preferences held by splash at
					// save time, not once at startup.
					hotel_id = splash.loginPreferences.getString("hotel_id", "");
					user_id = splash.loginPreferences.getString("login_id", "");
					ledger_name = et_ledger_name.getText().toString().trim();
					contact_num = et_mobile.getText().toString().trim();
					country = et_country.getText().toString().trim();
					state = et_state.getText().toString().trim();
					city = et_city.getText().toString().trim();
					addressline1 = et_addressline1.getText().toString().trim();
					addressline2 = et_address_line2.getText().toString().trim();
					cemail = et_email.getText().toString().trim();

					OPening_bal = et_opening_bal.getText().toString().trim();
					prefix = spnPrefix.getSelectedItem().toString().trim();
					CountryCode = spncc.getSelectedItem().toString().trim();
					IFSCno = et_bankIFSC.getText().toString().trim();
					bankname = et_banknm.getText().toString().trim();
					crdr = spn_crdr.getSelectedItem().toString().trim();
					bank_accountno = et_bankacno.getText().toString().trim();
					// The opening balance text is sent twice, as OPening_bal and as
					// Opning_Credit_Debit; the Cr/Dr choice travels separately as str_cr_dr.
					opening_credit_debit = et_opening_bal.getText().toString().trim();
					// The opening date is sent as shown, day-month-year without zero padding, for
					// example "7-3-" followed by the year.
					opening_bal_date = txt_date_opening.getText().toString().trim();
					account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
					contactpref = cprefix.getSelectedItem().toString().trim();
					contacname = et_ledger_name_supply.getText().toString().trim();
					contactpnum = et_mobile_contact.getText().toString().trim();
					contactpdesgn = et_contactperson_designation.getText().toString().trim();
					str_cat_id = txt_cat_id.getText().toString().trim();
					str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
					// Only the exact item text "Cr" maps to "1"; "Dr" or any other item maps to
					// "0".
					if(spn_cr_dr.getSelectedItem().toString().equals("Cr"))
					{
						str_cr_dr = "1";
					}else{
						str_cr_dr = "0";
					}
					// A new connection helper is assigned before execute(), because doInBackground
					// uses the service field.
					service = new HTTPURLConnection();
					new PostDataToServer_save_customer().execute();

				}

			}
		});
		// Started last in onCreate; pDialog6 blocks the screen until the ledger-type reply has
		// been parsed.
		accessWebService_for_types();
	}

	//alert to select new cat or sub
	public void alert_select() {
		// Shows a chooser between creating a category and creating a sub category. The dialog is
		// stored in cat_dailog so that a successful save in either create dialog can dismiss it
		// too. alert_cat also assigns cat_dailog, so it always points to whichever of the two
		// dialogs was built last.
		LayoutInflater li = getLayoutInflater();
		View alr_order = li.inflate(R.layout.select_cat_sub_cat, null);

		TextView txt_add_cat = (TextView) alr_order.findViewById(R.id.txt_add_cat);
		TextView txt_add_subcat = (TextView) alr_order.findViewById(R.id.txt_add_subcat);
		AlertDialog.Builder adb = new AlertDialog.Builder(add_ledger.this);
		adb.setView(alr_order);
		adb.setCancelable(true);
		txt_add_cat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert_table();
			}
		});
		txt_add_subcat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert_table_sub();

			}
		});
		cat_dailog = adb.create();
		cat_dailog.show();
	}
	/**
	 * Builds the create-sub-category dialog. Its category spinner is filled by get_cat_List_spn,
	 * and each selection stores the category id in sel_cat_id, which the save request sends as
	 * cat_id. The dialog cannot be cancelled; it closes only through its close button or a
	 * successful save.
	 */
	public void alert_table_sub() {
		LayoutInflater li = getLayoutInflater();
		View alr_order = li.inflate(R.layout.sub_cat_pop, null);
		Button btn_reg_cls = (Button) alr_order.findViewById(R.id.btn_reg_cls);
		Button btn_m_grp_save = (Button) alr_order.findViewById(R.id.btn_m_grp_save);
		et_table_nm_sub = (AutoCompleteTextView) alr_order.findViewById(R.id.et_table_nm);
		spn_cat = (Spinner) alr_order.findViewById(R.id.spn_cat);
		spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The same int round trip as the type spinner, so a tag that is not numeric throws
				// here.
				StringWithTag d = (StringWithTag) adapterView.getItemAtPosition(i);
				int tag_id = Integer.parseInt(d.tag.toString());
				sel_cat_id = Integer.toString(tag_id);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// post() delays focus and the keyboard request until the dialog's view is attached; called
		// directly, showSoftInput would find no focused window.
		et_table_nm_sub.post(new Runnable() {
			public void run() {
				et_table_nm_sub.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
			}

		});
		et_table_nm_sub.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String product_name_cust_et = et_table_nm_sub.getText().toString().trim();
				try {
					product_name_cust_et = URLEncoder.encode(product_name_cust_et, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Suggestions come from the sub-category list on the server, not from the ledger
				// names.
				accessWebService_for_menu_table_Auto_sub(product_name_cust_et);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		AlertDialog.Builder adb = new AlertDialog.Builder(add_ledger.this);

		adb.setView(alr_order);
		adb.setCancelable(false);
		m_grp_dailog_sub = adb.create();

		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state, which here hides the keyboard opened
				// when the dialog appeared.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				m_grp_dailog_sub.dismiss();
			}
		});
		btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sub category name is checked first, then the category, so an empty name is
				// reported even when no category is chosen.
				if (et_table_nm_sub.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);

					toast.setText("Please Enter Sub Category");
					toast.show();
				}else if (sel_cat_id.trim().equals("")) {
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);

					toast.setText("Please Select Category");
					toast.show();

				} else {
					table_name_sub = et_table_nm_sub.getText().toString().trim();
					accessWebService_table_sub("0");
				}

			}
		});
		// Loads the categories after the listener is attached, so the automatic first selection
		// sets sel_cat_id as soon as the adapter arrives.
		get_cat_List_spn();
		m_grp_dailog_sub.setCanceledOnTouchOutside(false);
		m_grp_dailog_sub.show();
	}
	public void get_cat_List_spn() {
		// Cleared before each request so that reopening the dialog does not add a second copy of
		// every category.
		category_list.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url_cat_rates = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id="+hotel_id;
		new JsonReadTask_for_spn_cat_list().execute(url_cat_rates);
	}
	/**
	 * Loads categories for the spinner in the create-sub-category dialog. If the request fails,
	 * jsonResult7 keeps its previous text; when that text is still "", parsing throws
	 * JSONException, which is caught, and the spinner stays empty.
	 */
	private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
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
				jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Joins the lines without separators, so line breaks in the reply are dropped; JSON text
		 * still parses because line breaks between tokens are only whitespace.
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
			ListDrwaer_spn_sub_list();
		}
	}
	/**
	 * Turns each row into StringWithTag(name, id, ""). For example, a row with CategoryId "4" and
	 * CategoryName "Food" gives an item whose tag "4" the spinner listener stores as sel_cat_id.
	 * The adapter is set only when the array has rows.
	 */
	public void ListDrwaer_spn_sub_list() {

		try {
			JSONObject jsonResponse1 = new JSONObject(jsonResult7);
			JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");
			if (jsonMainNode1.length() != 0) {
				for (int i = 0; i < jsonMainNode1.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);

					category_id = jsonChildNode.optString("CategoryId");
					category_name = jsonChildNode.optString("CategoryName");
					category_list.add(new StringWithTag(category_name, category_id, ""));
				}
				adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, category_list);
				spn_cat.setAdapter(adap);
			}

		} catch (JSONException e) {
		}
	}
	//save new sub_cat
	public void accessWebService_table_sub(String c_p_qty) {
		// Encodes the sub category name and overwrites table_name_sub with the encoded form. The
		// next save reads the text box again, so the name is never encoded twice.
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String user_id = splash.loginPreferences.getString("login_id", "");
		try {
			table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Sends the name, hotel, user and selected category as query parameters on a POST with no
		// body.
		final String url_cat_rates="http://" + splash.ip_address + "/save_subcat_exp.php?table_name="+table_name_sub+"&hotel_id="+hotel_id+
				"&user_id="+user_id+"&cat_id="+sel_cat_id;
		new JsonReadTask_for_save_menu_sub().execute(url_cat_rates);
	}
	/**
	 * Saves a new sub category while pDialog8 blocks input; the dialog is dismissed before the
	 * reply is parsed.
	 */
	private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog8 = new ProgressDialog(add_ledger.this);
			pDialog8.setMessage("Please wait...");
			pDialog8.setCancelable(false);
			pDialog8.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			HttpResponse response;
			try {
				response = httpclient.execute(httppost);
				jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
			pDialog8.dismiss();
			ListDrwaer_for_save_menu_sub();
		}
	}
	/**
	 * A response of "X" means the name already exists, and the create dialog stays open for
	 * another try. Any other response dismisses both the create dialog and the chooser held in
	 * cat_dailog, and hides the keyboard.
	 */
	public void ListDrwaer_for_save_menu_sub() {
		try {
			JSONObject jsonResponse0 = new JSONObject(jsonResultsv_sub);
			JSONArray jsonMainNode0 = jsonResponse0.optJSONArray("result");
			for (int i = 0; i < jsonMainNode0.length(); i++) {
				JSONObject jsonChildNode0 = jsonMainNode0.getJSONObject(i);
				String response = jsonChildNode0.optString("response");
				if (response.equals("X")) {
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("This Sub Category is Already Added");
					toast.show();
				} else {
					m_grp_dailog_sub.dismiss();
					cat_dailog.dismiss();
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Sub Category Saved Successfully");
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					toast.show();
				}
			}
		} catch (JSONException e) {
		}
	}
	//auto complete for edit text
	public void accessWebService_for_menu_table_Auto_sub(String filter) {
		// filter arrives already URL-encoded from the TextWatcher and is placed in the query as it
		// is.
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		final String url_cat_rates = "http://" + splash.ip_address + "/subcat_exp_auto.php?name="+filter+"&hotel_id=" + hotel_id;
		new JsonReadTask_for_med_nameAuto_sub().execute(url_cat_rates);

	}
	private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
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
				jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
			ListDrwaer_for_med_nameAuto_sub();
		}
	}
	/**
	 * Builds the suggestion list for the sub-category name box. Names are de-duplicated in
	 * first-seen order and then sorted: "Tea","Coffee","Tea" becomes "Tea","Coffee" and then
	 * "Coffee","Tea". A threshold of 1 opens the dropdown after one typed character.
	 */
	public void ListDrwaer_for_med_nameAuto_sub() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] names = new String[jsonMainNode.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				names[i] = jsonChildNode.optString("Name");
				list.add(names[i]);
			}
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(list);
			final List<String> menu_list = new ArrayList<String>(hashSet);
			Collections.sort(menu_list);
			// Overriding getView forces black text on every suggestion row, whatever the text
			// colour of the theme.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView tv = (TextView) view.findViewById(android.R.id.text1);
					tv.setTextColor(Color.BLACK);
					return view;
				}
			};

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_table_nm_sub.setThreshold(1);
			et_table_nm_sub.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Setting the picked name changes the text, which fires the TextWatcher again and
			// sends one more suggestion request for the full name.
			et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					String product_nm = parent.getItemAtPosition(position).toString().trim();
					et_table_nm_sub.setText(product_nm);
				}
			});

		} catch (JSONException e) {

		}
	}

	/**
	 * Builds the create-category dialog, the same as alert_table_sub except that there is no
	 * category spinner; the keyboard focus and suggestions work the same way, through
	 * accessWebService_for_menu_table_Auto2.
	 */
	public void alert_table() {
		LayoutInflater li = getLayoutInflater();
		View alr_order = li.inflate(R.layout.cat_exp_pop, null);
		Button btn_reg_cls = (Button) alr_order.findViewById(R.id.btn_reg_cls);
		Button btn_m_grp_save = (Button) alr_order.findViewById(R.id.btn_m_grp_save);
		et_table_nm = (AutoCompleteTextView) alr_order.findViewById(R.id.et_table_nm);
		et_table_nm.post(new Runnable() {
			public void run() {
				et_table_nm.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
			}

		});
		et_table_nm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String product_name_cust_et = et_table_nm.getText().toString().trim();
				try {
					product_name_cust_et = URLEncoder.encode(product_name_cust_et, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_menu_table_Auto2(product_name_cust_et);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		AlertDialog.Builder adb = new AlertDialog.Builder(add_ledger.this);

		adb.setView(alr_order);
		adb.setCancelable(false);
		m_grp_dailog = adb.create();

		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				m_grp_dailog.dismiss();
			}
		});
		btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only an empty name is rejected here; a duplicate is detected by the server's "X"
				// response.
				if (et_table_nm.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);

					toast.setText("Please Enter Category");
					toast.show();
				} else {
					table_name = et_table_nm.getText().toString().trim();
					// The only caller passes "0", which becomes table_id in the save request.
					accessWebService_table("0");
				}

			}
		});
		m_grp_dailog.setCanceledOnTouchOutside(false);
		m_grp_dailog.show();
	}
	public void accessWebService_table(String c_p_qty) {
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String user_id = splash.loginPreferences.getString("login_id", "");
		try {
			// Overwrites table_name with its encoded form, for example "Cold Drinks" becomes
			// "Cold+Drinks"; the next save reads the text box again.
			table_name = URLEncoder.encode(table_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String url_cat_rates="http://" + splash.ip_address + "/save_cat_exp.php?table_name="+table_name+"&hotel_id="+hotel_id+
				"&user_id="+user_id+"&table_id="+c_p_qty;
		new JsonReadTask_for_save_menu().execute(url_cat_rates);
	}
	/**
	 * Saves a new category while pDialog7 blocks input; its reply is handled by
	 * ListDrwaer_for_save_menu.
	 */
	private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog7 = new ProgressDialog(add_ledger.this);
			pDialog7.setMessage("Please wait...");
			pDialog7.setCancelable(false);
			pDialog7.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			HttpResponse response;
			try {
				response = httpclient.execute(httppost);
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
			pDialog7.dismiss();
			ListDrwaer_for_save_menu();
		}
	}
	/**
	 * Same handling as the sub-category save: "X" keeps the dialog open with a duplicate message,
	 * and any other response closes the create dialog and the chooser.
	 */
	public void ListDrwaer_for_save_menu() {
		try {
			JSONObject jsonResponse0 = new JSONObject(jsonResultsv);
			JSONArray jsonMainNode0 = jsonResponse0.optJSONArray("result");
			for (int i = 0; i < jsonMainNode0.length(); i++) {
				JSONObject jsonChildNode0 = jsonMainNode0.getJSONObject(i);
				String response = jsonChildNode0.optString("response");
				if (response.equals("X")) {
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("This Category is Already Added");
					toast.show();
				} else {
					m_grp_dailog.dismiss();
					cat_dailog.dismiss();
					Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Category Saved Successfully");
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					toast.show();
				}
			}
		} catch (JSONException e) {
		}
	}
	/**
	 * Suggestions for the category name come from cat_exp_auto.php, filtered by the typed text and
	 * the hotel.
	 */
	public void accessWebService_for_menu_table_Auto2(String filter) {
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		final String url_cat_rates = "http://" + splash.ip_address + "/cat_exp_auto.php?name="+filter+"&hotel_id=" + hotel_id;
		new JsonReadTask_for_med_nameAuto2().execute(url_cat_rates);

	}
	private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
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
				jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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
			ListDrwaer_for_med_nameAuto2();
		}
	}
	/**
	 * Same de-duplicate, sort and adapter steps as the sub-category version, applied to
	 * et_table_nm and the text in jsonResultmed2.
	 */
	public void ListDrwaer_for_med_nameAuto2() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResultmed2);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] names = new String[jsonMainNode.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				names[i] = jsonChildNode.optString("Name");
				list.add(names[i]);
			}
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(list);
			final List<String> menu_list = new ArrayList<String>(hashSet);
			Collections.sort(menu_list);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView tv = (TextView) view.findViewById(android.R.id.text1);
					tv.setTextColor(Color.BLACK);
					return view;
				}
			};

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_table_nm.setThreshold(1);
			et_table_nm.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					String product_nm = parent.getItemAtPosition(position).toString().trim();
					et_table_nm.setText(product_nm);
				}
			});

		} catch (JSONException e) {

		}
	}

	public void accessWebService_for_types() {
		// Cleared first so a second call does not repeat the types in the spinner.
		pay_modlist.clear();
		String url_cat_rates = "http://" + splash.ip_address + "/get_all_ledger_types.php";
		new JsonReadTask_for_List().execute(url_cat_rates);
	}
	private class JsonReadTask_for_List extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog6 = new ProgressDialog(add_ledger.this);
			pDialog6.setMessage("Please wait...");
			pDialog6.setCancelable(false);
			pDialog6.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			HttpResponse response;
			try {
				response = httpclient.execute(httppost);
				jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();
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
			// The list is parsed before the progress dialog is dismissed, so the spinner is
			// already filled when the screen becomes usable.
			ListDrwaer_for_list();
			pDialog6.dismiss();
		}
	}
	/**
	 * Fills spn_type with StringWithTag(Name, TypeId, "") rows. Setting an adapter makes the
	 * spinner select its first item, which fires the type listener and sets sel_typ_id without any
	 * user action. If the array is empty no adapter is set, sel_typ_id stays "", and save shows
	 * "Please Select Ledger Type".
	 */
	public void ListDrwaer_for_list() {

		try {
			JSONObject jsonResponse1 = new JSONObject(jsonResult99);
			JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");
			if (jsonMainNode1.length() != 0) {
				for (int i = 0; i < jsonMainNode1.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);

					TypeId = jsonChildNode.optString("TypeId");
					Name = jsonChildNode.optString("Name");
					pay_modlist.add(new StringWithTag(Name, TypeId, ""));
				}
				ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						pay_modlist);
				spn_type.setAdapter(adapter);
			}

		} catch (JSONException e) {
		}
	}
	/**
	 * pay_modlist backs the type spinner and category_list backs the category spinner; both are
	 * cleared before their own reload.
	 */
	List<StringWithTag> pay_modlist = new ArrayList<StringWithTag>();
	List<StringWithTag> category_list = new ArrayList<StringWithTag>();
	ArrayAdapter<StringWithTag> adap, adap_d;

	//for desig
	String DesignationName = "", DesignationId = "", jsonResult9 = "", sel_designation_id = "";
	/**
	 * Starts loading designations into spn_designation. sel_designation_id, declared above, is
	 * what the save request sends as str_designation_id.
	 */
	public void get_desig() {
		pay_list.clear();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String url_cat_rates = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id="+hotel_id;
		new JsonReadTask_for_pay_List().execute(url_cat_rates);
	}
	private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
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
			ListDrwaer_for_pay_list();
		}
	}
	/**
	 * An empty result gives the spinner a new empty adapter, which removes any old entries.
	 * Otherwise the rows are appended to pay_list, which get_desig cleared before the request.
	 */
	public void ListDrwaer_for_pay_list() {

		try {
			JSONObject jsonResponse1 = new JSONObject(jsonResult9);
			JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");
			if (jsonMainNode1.length() == 0) {
				pay_list.clear();
				adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						pay_list);
				spn_designation.setAdapter(adap_d);
			} else {
				for (int i = 0; i < jsonMainNode1.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
					DesignationId = jsonChildNode.optString("DesignationId");
					DesignationName = jsonChildNode.optString("Name");
					pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
				}
				adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						pay_list);
				spn_designation.setAdapter(adap_d);

			}
		} catch (JSONException e) {

		}
	}
	List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

	//start for auto complete edit text customer
	public void accessWebService_for_menu_table_Auto(String filter) {
		// The typed ledger name goes in the LedgerName query parameter, already URL-encoded by the
		// TextWatcher.
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		final String url_cat_rates = "http://" + splash.ip_address + "/ledger_name_auto.php?LedgerName="+filter+"&hotel_id=" + hotel_id;
		new JsonReadTask_for_med_nameAuto().execute(url_cat_rates);

	}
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
			ListDrwaer_for_med_nameAuto();
		}
	}
	/**
	 * Reads LedgerName from each row, de-duplicates and sorts the names, and attaches them as
	 * suggestions to the main name box. Picking a suggestion sets the text, which sends one more
	 * request.
	 */
	public void ListDrwaer_for_med_nameAuto() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResultmed);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			String[] names = new String[jsonMainNode.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonMainNode.length(); i++) {
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				names[i] = jsonChildNode.optString("LedgerName");
				list.add(names[i]);
			}
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(list);
			final List<String> menu_list = new ArrayList<String>(hashSet);
			Collections.sort(menu_list);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView tv = (TextView) view.findViewById(android.R.id.text1);
					tv.setTextColor(Color.BLACK);
					return view;
				}
			};

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_ledger_name.setThreshold(1);
			et_ledger_name.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					String product_nm = parent.getItemAtPosition(position).toString().trim();

					et_ledger_name.setText(product_nm);
				}
			});

		} catch (JSONException e) {

		}
	}

	/**
	 * Opens the category picker. lay_cats and cat_dailog must be assigned before get_cat_List
	 * runs, because that method clears lay_cats and its rows later dismiss cat_dailog.
	 */
	public void alert_cat() {
		LayoutInflater li = getLayoutInflater();
		View alr_order = li.inflate(R.layout.cat_sel_pop, null);

		lay_cats = (LinearLayout) alr_order.findViewById(R.id.lay_cats);

		AlertDialog.Builder adb = new AlertDialog.Builder(add_ledger.this);
		adb.setView(alr_order);
		adb.setCancelable(true);
		cat_dailog = adb.create();

		get_cat_List();
		cat_dailog.show();

	}
	/**
	 * Opens the sub-category picker for the category already stored in txt_cat_id. lay_sub_cats
	 * must be assigned before get_sub_cat_List clears it.
	 */
	public void alert_sub_cat() {
		LayoutInflater li = getLayoutInflater();
		View alr_order = li.inflate(R.layout.sub_cat_sel_pop, null);

		lay_sub_cats = (LinearLayout) alr_order.findViewById(R.id.lay_sub_cats);

		AlertDialog.Builder adb = new AlertDialog.Builder(add_ledger.this);
		adb.setView(alr_order);
		adb.setCancelable(true);
		subcat_dailog = adb.create();

		get_sub_cat_List();
		subcat_dailog.show();

	}
	//for sub categories of the selected category
	public void get_sub_cat_List() {
		// Removes the old rows first so entries from a previous category do not remain in the
		// list.
		lay_sub_cats.removeAllViews();
		// txt_cat_id has just been set by the category row's click handler, which calls
		// alert_sub_cat only after setting it, so this reads the newly chosen category.
		String cat_id = txt_cat_id.getText().toString().trim();

		final String url_cat_rates = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;
		new JsonReadTask_for_paymode_List().execute(url_cat_rates);

	}
	private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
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
				jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
			ListDrwaer_for_outlet_list();
		}
	}
	String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "";
	/**
	 * Adds one row view per sub category, keeping its id in a separate TextView of the row.
	 * Because txt_name and txt_id are final locals of each pass, every click handler reads its own
	 * row's name and id, not the last row's.
	 */
	public void ListDrwaer_for_outlet_list() {

		try {
			JSONObject jsonResponse1 = new JSONObject(jsonResult5);
			JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");
			if (jsonMainNode1.length() != 0) {
				for (int i = 0; i < jsonMainNode1.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);

					SubCategoryId = jsonChildNode.optString("SubCategoryId");
					SubCategoryName = jsonChildNode.optString("SubCategoryName");

					LayoutInflater inflater = getLayoutInflater();
					View v = inflater.inflate(R.layout.item_view, null);
					final TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
					final TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
					txt_id.setText(SubCategoryId);
					txt_name.setText(SubCategoryName);
					lay_sub_cats.addView(v);

					txt_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Appends the sub category to the category label: "Food" and "Snacks"
							// give "Food : Snacks". The label was reset to the bare category name
							// when the category was picked, so picks from earlier rounds do not
							// pile up.
							String table_name = txt_cat_sub_cat.getText().toString().trim()+" : "+txt_name.getText().toString().trim();

							txt_cat_sub_cat.setText(table_name);
							txt_sub_cat_id.setText(txt_id.getText().toString().trim());

							subcat_dailog.dismiss();
						}
					});

				}

			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Clears earlier rows and requests this hotel's categories for the picker.
	 */
	public void get_cat_List() {
		lay_cats.removeAllViews();
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		final String url_cat_rates = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
		new JsonReadTask_for_spn_outlet_list().execute(url_cat_rates);

	}
	private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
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
				jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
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
			ListDrwaer_spn_outlet_list();
		}
	}
	String CategoryId = "", CategoryName = "";
	/**
	 * Builds one clickable row per category. A click stores the name and id in the form, closes
	 * the picker and opens the sub-category picker, which reads the id just stored.
	 */
	public void ListDrwaer_spn_outlet_list() {

		try {
			JSONObject jsonResponse1 = new JSONObject(jsonResult6);
			JSONArray jsonMainNode1 = jsonResponse1.optJSONArray("result");
			if (jsonMainNode1.length() != 0) {
				for (int i = 0; i < jsonMainNode1.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);

					CategoryId = jsonChildNode.optString("CategoryId");
					CategoryName = jsonChildNode.optString("CategoryName");

					LayoutInflater inflater = getLayoutInflater();
					View v = inflater.inflate(R.layout.item_view, null);
					final TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
					final TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
					txt_id.setText(CategoryId);
					txt_name.setText(CategoryName);
					lay_cats.addView(v);

					txt_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
							txt_cat_id.setText(txt_id.getText().toString().trim());
							cat_dailog.dismiss();
							alert_sub_cat();
						}
					});

				}

			}
		} catch (JSONException e) {

		}
	}
	//to save customer
	String flag = "";
	/**
	 * Built once when the activity is created, from splash.ip_address as it is at that moment.
	 */
	private String path = "http://" + splash.ip_address + "/save_ledger.php";

	/**
	 * Sends the saved ledger to the server and reports the result. doInBackground reads only the
	 * fields the save handler filled before execute(); onPostExecute runs on the UI thread and
	 * chooses the message and the next screen from success.
	 */
	private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
		HashMap<String, String> postDataParams;
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (success == 1) {
				Toast.makeText(add_ledger.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
				if(from_flg.equals("search"))
				{
					// Clears the name box of the search screen through search_ledger's static
					// field before closing, so the caller does not keep showing the old search
					// text.
					search_ledger.et_cust_name.setText("");
					finish();
				}
				else {
					// Opens home with frg_flag "ledger" and then closes this screen, so Back does
					// not return to the saved form.
					Intent intent_orderlist = new Intent(add_ledger.this, home.class);
					intent_orderlist.putExtra("frg_flag", "ledger");
					startActivity(intent_orderlist);
					finish();
				}
			} else if (success == -1) {
				Toast.makeText(add_ledger.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
			} else {
				// Any value other than 1 and -1 is reported as a duplicate name, and focus returns
				// to the name box.
				Toast.makeText(add_ledger.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
				et_ledger_name.requestFocus();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			postDataParams = new HashMap<>();
			postDataParams.put("hotel_id", hotel_id);
			postDataParams.put("user_id", user_id);
			postDataParams.put("ledger_name", ledger_name);
			postDataParams.put("contact_num", contact_num);
			postDataParams.put("country", country);
			postDataParams.put("state", state);
			postDataParams.put("city", city);
			postDataParams.put("addressline1", addressline1);
			postDataParams.put("addressline2", addressline2);
			postDataParams.put("cemail", cemail);
			postDataParams.put("GSTno", GSTno);
			postDataParams.put("OPening_bal", OPening_bal);
			postDataParams.put("prefix", prefix);
			postDataParams.put("CountryCode", CountryCode);
			postDataParams.put("crdr", crdr);
			postDataParams.put("Bank_AccountNo", bank_accountno);
			postDataParams.put("Bank_Name", bankname);
			postDataParams.put("IFSC_Code", IFSCno);
			postDataParams.put("Opning_Balance_Date", opening_bal_date);
			postDataParams.put("Opning_Credit_Debit", opening_credit_debit);
			postDataParams.put("BirthDate", birthdate);
			postDataParams.put("AnniversaryDate", anniversar_date);
			postDataParams.put("Bank_AccountType", account_type);
			postDataParams.put("ContactPerson_Prefix", contactpref);
			postDataParams.put("ContactPerson_Name", contacname);
			postDataParams.put("ContactPerson_Mobile", contactpnum);
			postDataParams.put("ContactPerson_Designation", contactpdesgn);
			postDataParams.put("str_cat_id", str_cat_id);
			postDataParams.put("str_sub_cat_id", str_sub_cat_id);
			postDataParams.put("ledger_type", sel_typ_id);
			postDataParams.put("str_cr_dr", str_cr_dr);
			postDataParams.put("str_designation_id", sel_designation_id);

			// Set before the call, so a failed request or an unparsable reply leaves -1 and gives
			// the retry message.
			success = -1;
			response = service.ServerData(path, postDataParams);

			try {

				// The reply is URL-decoded before parsing, so any "+" in it becomes a space and
				// "%22" becomes a quote.
				json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
				System.out.println("success="+json.get("success"));
				// getInt also accepts a numeric string, so "success":"1" and "success":1 both give
				// 1.
				success = json.getInt("success");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * showDialog(999) builds the picker through onCreateDialog the first time; the Activity keeps
	 * that dialog, and later calls show the same instance.
	 */
	private void setDate(View view) {
		showDialog(999);

	}

	@Override
	protected Dialog onCreateDialog(int i) {
		switch (i) {
			case 999:
				datepick = new DatePickerDialog(this, myDateListener, year, month, day);
				return datepick;
		}
		return null;
	}

	/**
	 * Formats the date as day-month-year with no zero padding, so (7, 3, y) shows "7-3-y". The
	 * text goes into txt_date_opening on either branch, whatever flag holds.
	 */
	private void showDate(int year, int month, int day) {
		if(flag.equals("openingdate"))
			txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));



		else
			txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));



	}
}
