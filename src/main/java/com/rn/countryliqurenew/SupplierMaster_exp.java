/*
 * Collects a supplier's ledger details on one form and posts them to a server script, after the
 * user picks a category and then a sub-category from lists the server supplies. Every server
 * exchange follows one path: a helper builds a URL from splash.ip_address and the stored hotel_id,
 * an AsyncTask reads the body into its own String field in doInBackground, and onPostExecute calls
 * a matching parser that reads that field and updates views or dialogs. The category picker writes
 * txt_cat_id, the sub-category picker then reads it to query its list, and the save button checks
 * and sends both ids. Side dialogs add new categories and sub-categories, and typing in the
 * ledger, category and sub-category boxes fetches suggestion lists.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class SupplierMaster_exp extends AppCompatActivity {
	/**
	 * Form inputs bound in onCreate; the save click reads each one's trimmed text into a matching
	 * String field, and only et_ledger_name also gets server suggestions.
	 */
	AutoCompleteTextView et_ledger_name, et_mobile, et_country,
			et_state, et_city, et_addressline1, et_address_line2;
	Spinner spn_designation;
	Button btn_save, btn_reg_cls, btn_more, btn_less;
	LinearLayout lay_more;
	TextView txt_date_birth, txt_date_anniversary, txt_date_opening;
	Spinner spnPrefix, spn_cgroup, spn_crdr, spn_Bank_AccountType, spn_cr_dr, spnccs,
			spn_cat;
	LinearLayout lay_cats, lay_sub_cats, lay_opening_date, lay_account_info,
			lay_date_opening, lay_cat_sub_cat;
	/**
	 * Dialogs are kept in fields so that the result parsers can dismiss them later. cat_dailog is
	 * reassigned by both alert_select and alert_cat, so the save-success parsers close whichever
	 * of those two was created last.
	 */
	AlertDialog subcat_dailog, cat_dailog, m_grp_dailog, m_grp_dailog_sub;
	private Calendar calendar;
	/**
	 * Today's date, captured once in onCreate, with month zero-based as Calendar returns it;
	 * onCreateDialog seeds the date picker from these values.
	 */
	private int year, month, day;
	ArrayAdapter<StringWithTag> adap_d;
	AutoCompleteTextView  et_table_nm, et_table_nm_sub;
	/**
	 * Each jsonResult* field holds the raw body of one request type: jsonResult5 the sub-category
	 * rows, jsonResult6 the category rows and jsonResultmed the ledger-name suggestions. Most of
	 * the other Strings are copies of form values made by the save click for the background save
	 * task to send.
	 */
	String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "",
			sel_cdrd_id = "", cemail = "", jsonResult6 = "", hotel_id = "", ledger_name = "",
			country = "", state = "", contact_num = "", city = "", addressline1 = "",
			addressline2 = "", user_id = "", bank_accountno = "", from_flg = "",
			opening_credit_debit = "", opening_bal_date = "", AccountGroup = "",
			bankname = "", IFSCno = "",  jsonResultmed = "",
			birthdate = "", anniversar_date = "", customer_grp = "", jsonResult = "", GSTno = "",
			OPening_bal = "", prefix = "", CountryCode = "", crdr = "", CustGroup = "",
			account_type = "", contactpref = "", contacname = "", contactpnum = "",
			contactpdesgn = "";
	/**
	 * Result of the last save, written by the save task's doInBackground and read in its
	 * onPostExecute: 1 means saved, -1 means the reply could not be decoded or parsed, and any
	 * other value is shown as a duplicate-name message.
	 */
	int success = 0;
	private JSONObject json;
	private HTTPURLConnection service;
	ProgressDialog pDialog7, pDialog8;
	/**
	 * Shape of ten characters, five uppercase letters, four digits and one uppercase letter, for
	 * example ABCDE1234F when used with matches().
	 */
	Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
	Matcher matcher;
	/**
	 * Created on the first showDialog(999) call; the deprecated managed-dialog mechanism then
	 * reuses this same instance.
	 */
	DatePickerDialog datepick = null;
	/**
	 * jsonResult7 holds the category list for the add-sub-category spinner, jsonResultsv and
	 * jsonResultsv_sub the replies to saving a category or sub-category, and jsonResultmed2 and
	 * jsonResultmed_sub the category and sub-category suggestions. flag is set to "openingdate"
	 * before the date picker opens.
	 */
	String jsonResultsv_sub = "", category_name = "", category_id = "",
			jsonResult7 = "", table_name_sub = "", jsonResultmed_sub = "", sel_cat_id = "", jsonResultsv = "",
			table_name =
			"", jsonResultmed2 = "", str_cr_dr = "", str_sub_cat_id = "", str_cat_id = "", CategoryName = "",
			CategoryId = "",
			flag = "";
	ImageView img_add_new;
	/**
	 * Save endpoint; it is built when the activity object is created, so it uses whatever
	 * splash.ip_address holds at that moment.
	 */
	private String path = "http://" + splash.ip_address + "/save_supplier_master.php";
	/**
	 * txt_cat_sub_cat shows the chosen names as "Category : SubCategory", while txt_cat_id and
	 * txt_sub_cat_id carry the chosen ids that the save click checks for emptiness and sends.
	 */
	TextView txt_cat_sub_cat, txt_cat_id, txt_sub_cat_id;
	/**
	 * Backs the category spinner in the add-sub-category dialog; get_cat_List_spn clears it before
	 * each fetch so rows are not repeated.
	 */
	List<StringWithTag> category_list = new ArrayList<StringWithTag>();
	Spinner spncc, cprefix;
	String DesignationName = "", DesignationId = "",
			jsonResult9 = "", sel_designation_id = "";
	ArrayAdapter<StringWithTag> adap;
	/**
	 * Backs spn_designation; get_desig clears it before fetching and ListDrwaer_for_pay_list
	 * refills it.
	 */
	List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
	AutoCompleteTextView et_email,
			et_bankacno, et_banknm, et_bankIFSC, et_ledger_name_supply,
			et_mobile_contact, et_contactperson_designation;
	EditText et_opening_bal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_master_exp);
		// The save result handler calls equals on this value, so a launch whose intent lacks the
		// "from_flg" extra leaves it null and that call throws NullPointerException.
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
		spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);
		spncc = (Spinner) findViewById(R.id.spncc);
		spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
		spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
		spn_designation = (Spinner) findViewById(R.id.spn_designation);
		spnccs = (Spinner) findViewById(R.id.spnccs);
		cprefix = (Spinner) findViewById(R.id.cprefix);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
		btn_less = (Button) findViewById(R.id.btn_less);
		txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
		txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
		txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
		img_add_new = (ImageView) findViewById(R.id.img_add_new);
		lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
		lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
		lay_more = (LinearLayout) findViewById(R.id.lay_more);
		// Seeds the opening-date label with today's date; showDate expects a one-based month,
		// hence month + 1. With Calendar.MONTH 0 and day 7 the label reads 7-1- followed by the
		// year.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate(year, month + 1, day);

		// Tapping the category row starts the chained pickers: alert_cat lists categories, and
		// picking one opens alert_sub_cat for that category's sub-categories.
		lay_cat_sub_cat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_cat();
			}
		});
		// Each text change starts a new suggestion request with no delay between them; the
		// suggestions shown are those of whichever request finishes last. Choosing a suggestion
		// also sets the text and so starts one more request.
		et_ledger_name.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name11 = et_ledger_name.getText().toString().trim();
				try {
					// Encoding keeps the name intact inside the query string, for example "a&b c"
					// becomes "a%26b+c"; if the encoding throws, the raw trimmed text is sent.
					name11 = URLEncoder.encode(name11, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_menu_table_Auto(name11);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_reg_cls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra section starts hidden; btn_more and btn_less then swap visibility so only one
		// of them shows at a time.
		lay_more.setVisibility(View.GONE);
		// Both the row and its layout open the same picker; flag only selects which branch of
		// showDate writes the chosen date.
		lay_date_opening.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = "openingdate";
				setDate(v);
			}
		});

		lay_opening_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = "openingdate";
				setDate(v);
			}
		});
		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_more.setVisibility(View.VISIBLE);
				btn_less.setVisibility(View.VISIBLE);
				btn_more.setVisibility(View.GONE);
			}
		});
		btn_less.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_more.setVisibility(View.GONE);
				btn_more.setVisibility(View.VISIBLE);
				btn_less.setVisibility(View.GONE);
			}
		});
		// Checks run in order, name, category id, sub-category id, and the first empty one shows
		// its message and stops the save; only the name check moves focus.
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((et_ledger_name.getText().toString().trim()).equals("")) {
					Toast.makeText(SupplierMaster_exp.this, "Please Enter Name", Toast.LENGTH_SHORT)
							.show();
					et_ledger_name.requestFocus();
				} else if (txt_cat_id.getText().toString().trim().equals("")) {
					Toast.makeText(SupplierMaster_exp.this, "Please Select Category", Toast.LENGTH_SHORT)
							.show();
				} else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
					Toast.makeText(SupplierMaster_exp.this, "Please Select Sub Category",
							Toast.LENGTH_SHORT).show();
				} else {
					// hotel and login ids come from the shared login preferences at save time, not
					// at activity start.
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
					// getSelectedItem() returns null for a spinner with no items, so each spinner
					// read here must have at least one entry or toString() throws.
					prefix = spnPrefix.getSelectedItem().toString().trim();
					CountryCode = spncc.getSelectedItem().toString().trim();
					bankname = et_banknm.getText().toString().trim();
					IFSCno = et_bankIFSC.getText().toString().trim();
					crdr = spn_crdr.getSelectedItem().toString().trim();
					bank_accountno = et_bankacno.getText().toString().trim();
					// Both OPening_bal and opening_credit_debit are read from the opening balance
					// box; the credit or debit choice travels separately as str_cr_dr.
					opening_credit_debit = et_opening_bal.getText().toString().trim();
					opening_bal_date = txt_date_opening.getText().toString().trim();
					account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
					contactpref = cprefix.getSelectedItem().toString().trim();
					contacname = et_ledger_name_supply.getText().toString().trim();
					contactpnum = et_mobile_contact.getText().toString().trim();
					contactpdesgn =
							et_contactperson_designation.getText().toString().trim();
					str_cat_id = txt_cat_id.getText().toString().trim();
					str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
					// Exact, case-sensitive match on the untrimmed item text: "Cr" sends "1" and
					// every other selection sends "0".
					if (spn_cr_dr.getSelectedItem().toString().equals("Cr")) {
						str_cr_dr = "1";
					} else {
						str_cr_dr = "0";
					}
					// A fresh connection helper per save; the background task reads it through the
					// service field.
					service = new HTTPURLConnection();
					new PostDataToServer_save_customer().execute();
				}
			}
		});
		img_add_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_select();
			}
		});
	}

	/**
	 * Offers the two add actions, new category or new sub-category, in a cancellable dialog stored
	 * in cat_dailog so a later successful save can close it together with the add dialog.
	 */
	public void alert_select() {
		View aa = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
		TextView txt_add_cat = (TextView) aa.findViewById(R.id.txt_add_cat);
		TextView txt_add_subcat = (TextView) aa.findViewById(R.id.txt_add_subcat);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(aa);
		alertDialog.setCancelable(true);
		txt_add_cat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_table();
			}
		});
		txt_add_subcat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_table_sub();
			}
		});
		cat_dailog = alertDialog.create();
		cat_dailog.show();
	}

	/**
	 * Builds the add-sub-category dialog: the category spinner is filled asynchronously by
	 * get_cat_List_spn, its selection sets sel_cat_id, and saving requires both a name and that
	 * id.
	 */
	public void alert_table_sub() {
		View aa = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);
		Button btn_reg_cls = (Button) aa.findViewById(R.id.btn_reg_cls);
		Button btn_m_grp_save = (Button) aa.findViewById(R.id.btn_m_grp_save);
		et_table_nm_sub = (AutoCompleteTextView) aa.findViewById(R.id.et_table_nm);
		spn_cat = (Spinner) aa.findViewById(R.id.spn_cat);
		spn_cat.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									   int position, long id) {
				// The tag is parsed to int and back, so a tag of "07" is sent as "7" and a
				// non-numeric tag throws NumberFormatException. sel_cat_id is a field, so it keeps
				// the last selection across openings of this dialog.
				StringWithTag s1 = (StringWithTag) parentView.getItemAtPosition(position);
				int id_orderType = Integer.parseInt(s1.tag.toString());
				sel_cat_id = Integer.toString(id_orderType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		// Posting defers focus and keyboard until the view is attached to the dialog's window,
		// where requesting them can take effect.
		et_table_nm_sub.post(new Runnable() {
			@Override
			public void run() {
				et_table_nm_sub.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		et_table_nm_sub.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name11 = et_table_nm_sub.getText().toString().trim();
				try {
					name11 = URLEncoder.encode(name11, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_menu_table_Auto_sub(name11);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(aa);
		// The dialog cannot be dismissed by back or outside touch; only the close button or a
		// successful save closes it.
		alertDialog.setCancelable(false);
		m_grp_dailog_sub = alertDialog.create();
		btn_reg_cls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imgr = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput hides the keyboard when it is showing, matching the implicit
				// show requested when the dialog opened.
				imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				m_grp_dailog_sub.dismiss();
			}
		});
		btn_m_grp_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sub-category needs both a non-empty name and a selected category before it is
				// sent.
				if ((et_table_nm_sub.getText().toString().trim()).equals("")) {
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter Sub Category");
					toast.show();
				} else if (sel_cat_id.trim().equals("")) {
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Select Category");
					toast.show();
				} else {
					table_name_sub = et_table_nm_sub.getText().toString().trim();
					accessWebService_table_sub("0");
				}
			}
		});
		// The fetch is only started here; the spinner stays empty until its response arrives and
		// is parsed.
		get_cat_List_spn();
		m_grp_dailog_sub.setCanceledOnTouchOutside(false);
		m_grp_dailog_sub.show();
	}

	/**
	 * Clearing first matters because ListDrwaer_spn_sub_list appends to category_list; without it
	 * each opening would repeat all rows.
	 */
	public void get_cat_List_spn() {
		category_list.clear();
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String url =
				"http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotelId;
		new JsonReadTask_for_spn_cat_list().execute(url);
	}

	/**
	 * Fetches the category list for the spinner; the body goes to jsonResult7 and doInBackground
	 * returns null, so onPostExecute ignores its argument and the parser reads the field.
	 */
	private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void,
			String> {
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
				// On a network failure the field keeps its previous value, so the parser may
				// rebuild from an older body, or fail to parse an empty string and return
				// silently.
				jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shuts down the per-request client so its connections are released whether or not
				// the request succeeded.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		/**
		 * readLine drops line breaks, so a multi-line body is joined into one line; a read error
		 * ends the loop and returns whatever was read so far.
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_spn_sub_list();
		}
	}

	/**
	 * Appends a name and id entry for each object in "result" and installs a new adapter; an empty
	 * array leaves the spinner without an adapter, and a parse error is swallowed.
	 */
	public void ListDrwaer_spn_sub_list() {
		try {
			JSONObject jsonResponse3 = new JSONObject(jsonResult7);
			JSONArray jsonMainNode3 = jsonResponse3.optJSONArray("result");
			if (jsonMainNode3.length() == 0) {
			} else {
				for (int i = 0; i < jsonMainNode3.length(); i++) {
					JSONObject jsonChildNode3 = jsonMainNode3.getJSONObject(i);
					category_id = jsonChildNode3.optString("CategoryId");
					category_name = jsonChildNode3.optString("CategoryName");
					category_list.add(new StringWithTag(category_name, category_id, ""));
				}
				adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						category_list);
				spn_cat.setAdapter(adap);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Encodes table_name_sub in place before building the URL, so the field then holds the encoded
	 * form, e.g. "Soft Drinks" becomes "Soft+Drinks". The save click reassigns it from the text
	 * box before each call, so each name is encoded once.
	 */
	public void accessWebService_table_sub(String aa) {
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String login_id = splash.loginPreferences.getString("login_id", "");
		try {
			table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" +
				table_name_sub + "&hotel_id=" + hotelId + "&user_id=" + login_id + "&cat_id=" + sel_cat_id;
		new JsonReadTask_for_save_menu_sub().execute(url);
	}

	/**
	 * Sends the new sub-category and shows a non-cancellable progress dialog that blocks input
	 * until the reply is handled.
	 */
	private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void,
			String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog8 = new ProgressDialog(SupplierMaster_exp.this);
			pDialog8.setMessage("Please wait...");
			pDialog8.setCancelable(false);
			pDialog8.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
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
	 * A "response" of "X" means the name already exists and the dialog stays open for another try;
	 * any other value closes both the add dialog and the chooser and reports success.
	 */
	public void ListDrwaer_for_save_menu_sub() {
		try {
			JSONObject jsonResponse3 = new JSONObject(jsonResultsv_sub);
			JSONArray jsonMainNode3 = jsonResponse3.optJSONArray("result");

			for (int i = 0; i < jsonMainNode3.length(); i++) {
				JSONObject jsonChildNode3 = jsonMainNode3.getJSONObject(i);
				String RES = jsonChildNode3.optString("response");
				if (RES.equals("X")) {
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast
							.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("This Sub Category is Already Added");
					toast.show();
				} else {
					m_grp_dailog_sub.dismiss();
					cat_dailog.dismiss();
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast
							.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Sub Category Saved Successfully");
					// Hides the soft keyboard on the activity window after the dialogs close.
					getWindow().setSoftInputMode(WindowManager.LayoutParams
							.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					toast.show();
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * The name arrives already URL-encoded by the caller; the hotel id scopes suggestions to the
	 * logged-in hotel.
	 */
	public void accessWebService_for_menu_table_Auto_sub(String name11) {
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String url =
				"http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + name11 +
						"&hotel_id=" + hotelId;
		new JsonReadTask_for_med_nameAuto_sub().execute(url);
	}

	private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void,
			String> {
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
				jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_med_nameAuto_sub();
		}
	}

	/**
	 * Collects "Name" values, removes duplicates with a LinkedHashSet, then sorts them
	 * case-sensitively, for example ["b","A","b"] becomes ["A","b"]. A new adapter replaces the
	 * box's suggestions on each response.
	 */
	public void ListDrwaer_for_med_nameAuto_sub() {
		try {
			JSONObject jsonRootObject = new JSONObject(jsonResultmed_sub);
			JSONArray jsonArray = jsonRootObject.optJSONArray("result");
			String[] med_name = new String[jsonArray.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				med_name[i] = jsonObject.optString("Name");
				list.add(med_name[i]);
			}
			List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
			Collections.sort(menu_list);
			// Forces black text on rows built through getView; the dropdown rows use the system
			// dropdown layout set just below.
			ArrayAdapter dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
					return v;
				}
			};
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// A threshold of one lets the dropdown open as soon as one character is typed.
			et_table_nm_sub.setThreshold(1); // will start working from first
			et_table_nm_sub.setAdapter(dataAdapter);
			dataAdapter.notifyDataSetChanged();
			// Setting the text from a chosen suggestion fires the TextWatcher again and starts one
			// more suggestion request.
			et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String aa = parent.getItemAtPosition(position).toString().trim();
					et_table_nm_sub.setText(aa);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds the add-category dialog with the same focus, suggestion, close and save pattern as
	 * the sub-category dialog, but without a parent category to choose.
	 */
	public void alert_table() {
		View aa = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);
		Button btn_reg_cls = (Button) aa.findViewById(R.id.btn_reg_cls);
		Button btn_m_grp_save = (Button) aa.findViewById(R.id.btn_m_grp_save);
		et_table_nm = (AutoCompleteTextView) aa.findViewById(R.id.et_table_nm);
		et_table_nm.post(new Runnable() {
			@Override
			public void run() {
				et_table_nm.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		et_table_nm.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name11 = et_table_nm.getText().toString().trim();
				try {
					name11 = URLEncoder.encode(name11, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				accessWebService_for_menu_table_Auto2(name11);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(aa);
		alertDialog.setCancelable(false);
		m_grp_dailog = alertDialog.create();
		btn_reg_cls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imgr = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				m_grp_dailog.dismiss();
			}
		});
		btn_m_grp_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((et_table_nm.getText().toString().trim()).equals("")) {
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Please Enter Category");
					toast.show();
				} else {
					table_name = et_table_nm.getText().toString().trim();
					// Passes "0" as the table_id query value sent with the new category.
					accessWebService_table("0");
				}
			}
		});
		m_grp_dailog.setCanceledOnTouchOutside(false);
		m_grp_dailog.show();
	}

	/**
	 * Encodes table_name in place, as the sub-category variant does, then sends name, hotel id,
	 * user id and table_id.
	 */
	public void accessWebService_table(String aa) {
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String login_id = splash.loginPreferences.getString("login_id", "");
		try {
			table_name = URLEncoder.encode(table_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" +
				table_name + "&hotel_id=" + hotelId + "&user_id=" + login_id + "&table_id=" + aa;
		new JsonReadTask_for_save_menu().execute(url);
	}

	/**
	 * Resetting jsonResultsv to "" before each request means a failed request makes the parser
	 * throw JSONException and show the retry message instead of reusing an old reply.
	 */
	private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			jsonResultsv = "";
			pDialog7 = new ProgressDialog(SupplierMaster_exp.this);
			pDialog7.setMessage("Please wait...");
			pDialog7.setCancelable(false);
			pDialog7.show();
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
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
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
	 * A "response" of "X" marks a duplicate category; anything else closes both dialogs and
	 * reports success, and an unparsable body shows the retry message.
	 */
	public void ListDrwaer_for_save_menu() {
		try {
			JSONObject jsonResponse3 = new JSONObject(jsonResultsv);
			JSONArray jsonMainNode3 = jsonResponse3.optJSONArray("result");

			for (int i = 0; i < jsonMainNode3.length(); i++) {
				JSONObject jsonChildNode3 = jsonMainNode3.getJSONObject(i);
				String RES = jsonChildNode3.optString("response");
				if (RES.equals("X")) {
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast
							.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("This Category is Already Added");
					toast.show();
				} else {
					m_grp_dailog.dismiss();
					cat_dailog.dismiss();
					Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast
							.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("Category Saved Successfully");
					getWindow().setSoftInputMode(WindowManager.LayoutParams
							.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					toast.show();
				}
			}
		} catch (JSONException e) {
			Toast toast = Toast.makeText(SupplierMaster_exp.this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("Unable to save Category, please try again");
			toast.show();
		}
	}

	/**
	 * Category suggestions use the same URL shape as the sub-category ones but call a different
	 * script.
	 */
	public void accessWebService_for_menu_table_Auto2(String name11) {
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String url =
				"http://" + splash.ip_address + "/cat_exp_auto.php?name=" + name11 + "&hotel_id=" + hotelId;
		new JsonReadTask_for_med_nameAuto2().execute(url);
	}

	private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void,
			String> {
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
				jsonResultmed2 = inputStreamToString(response.getEntity().getContent())
						.toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_med_nameAuto2();
		}
	}

	/**
	 * Same dedupe-and-sort as the sub-category suggestions, applied to the category name box.
	 */
	public void ListDrwaer_for_med_nameAuto2() {
		try {
			JSONObject jsonRootObject = new JSONObject(jsonResultmed2);
			JSONArray jsonArray = jsonRootObject.optJSONArray("result");
			String[] med_name = new String[jsonArray.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				med_name[i] = jsonObject.optString("Name");
				list.add(med_name[i]);
			}
			List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
			Collections.sort(menu_list);
			ArrayAdapter dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
					return v;
				}
			};
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_table_nm.setThreshold(1); // will start working from first
			et_table_nm.setAdapter(dataAdapter);
			dataAdapter.notifyDataSetChanged();
			et_table_nm.setOnItemClickListener(new AdapterView
					.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String aa = parent.getItemAtPosition(position).toString().trim();
					et_table_nm.setText(aa);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * Ledger-name suggestions send the encoded text as LedgerName, scoped by hotel id.
	 */
	public void accessWebService_for_menu_table_Auto(String name11) {
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://" + splash.ip_address + "/supplier_name_auto.php?LedgerName=" + name11 +
				"&hotel_id=" + hotelId;
		new JsonReadTask_for_med_nameAuto().execute(url);
	}

	private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void,
			String> {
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
				jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_med_nameAuto();
		}
	}

	/**
	 * Reads the "LedgerName" key rather than "Name", then dedupes, sorts and installs the
	 * suggestions on et_ledger_name.
	 */
	public void ListDrwaer_for_med_nameAuto() {
		try {
			JSONObject jsonRootObject = new JSONObject(jsonResultmed);
			JSONArray jsonArray = jsonRootObject.optJSONArray("result");
			String[] med_name = new String[jsonArray.length()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				med_name[i] = jsonObject.optString("LedgerName");
				list.add(med_name[i]);
			}
			List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
			Collections.sort(menu_list);
			ArrayAdapter dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, menu_list) {
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
					return v;
				}
			};
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			et_ledger_name.setThreshold(1); // will start working from first
			et_ledger_name.setAdapter(dataAdapter);
			dataAdapter.notifyDataSetChanged();
			et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String aa = parent.getItemAtPosition(position).toString().trim();
					et_ledger_name.setText(aa);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * Opens the category chooser; its rows are filled asynchronously into lay_cats, which must be
	 * assigned before get_cat_List clears it.
	 */
	public void alert_cat() {
		View aa = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
		lay_cats = (LinearLayout) aa.findViewById(R.id.lay_cats);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(aa);
		alertDialog.setCancelable(true);
		cat_dailog = alertDialog.create();
		get_cat_List();
		cat_dailog.show();
	}

	/**
	 * Opens the sub-category chooser for the category id already in txt_cat_id; lay_sub_cats is
	 * assigned first because get_sub_cat_List clears it.
	 */
	public void alert_sub_cat() {
		View aa = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);
		lay_sub_cats = (LinearLayout) aa.findViewById(R.id.lay_sub_cats);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(aa);
		alertDialog.setCancelable(true);
		subcat_dailog = alertDialog.create();
		get_sub_cat_List();
		subcat_dailog.show();
	}

	/**
	 * Removes rows from any earlier opening, then queries sub-categories by category id alone,
	 * with no hotel id in the URL.
	 */
	public void get_sub_cat_List() {
		lay_sub_cats.removeAllViews();
		String CatID = txt_cat_id.getText().toString().trim();
		String url =
				"http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + CatID;
		new JsonReadTask_for_paymode_List().execute(url);
	}

	/**
	 * Adds one clickable row per sub-category. A click appends the sub-category name to the
	 * category name already shown, so "Food" and "Snacks" give "Food : Snacks", stores the id and
	 * closes the chooser.
	 */
	public void ListDrwaer_for_outlet_list() {
		try {
			JSONObject jsonResponse = new JSONObject(jsonResult5);
			JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
			if (jsonMainNode.length() == 0) {
			} else {
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					SubCategoryId = jsonChildNode.optString("SubCategoryId");
					SubCategoryName = jsonChildNode.optString("SubCategoryName");
					View v = getLayoutInflater().inflate(R.layout.item_view, null);
					// Final locals let each click listener read its own row's id and name, since
					// the SubCategoryId and SubCategoryName fields are overwritten on every loop
					// pass.
					final TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
					final TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
					txt_id.setText(SubCategoryId);
					txt_name.setText(SubCategoryName);
					lay_sub_cats.addView(v);
					txt_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							String aa = txt_cat_sub_cat.getText().toString().trim() + " : " +
									txt_name.getText().toString().trim();
							txt_cat_sub_cat.setText(aa);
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
	 * Fetches sub-category rows into jsonResult5 and then builds the chooser rows from them.
	 */
	private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void,
			String> {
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
				jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_outlet_list();
		}
	}

	/**
	 * Clears old rows, then fetches this hotel's categories for the chooser.
	 */
	public void get_cat_List() {
		lay_cats.removeAllViews();
		String hotelId = splash.loginPreferences.getString("hotel_id", "");
		String url =
				"http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotelId;
		new JsonReadTask_for_spn_outlet_list().execute(url);
	}

	private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void,
			String> {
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
				jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_spn_outlet_list();
		}
	}

	/**
	 * Adds one clickable row per category; a click shows the name, stores the id, closes the
	 * chooser and immediately opens the sub-category chooser for that id.
	 */
	public void ListDrwaer_spn_outlet_list() {
		try {
			JSONObject jsonResponse3 = new JSONObject(jsonResult6);
			JSONArray jsonMainNode3 = jsonResponse3.optJSONArray("result");
			if (jsonMainNode3.length() == 0) {
			} else {
				for (int i = 0; i < jsonMainNode3.length(); i++) {
					JSONObject jsonChildNode3 = jsonMainNode3.getJSONObject(i);
					CategoryId = jsonChildNode3.optString("CategoryId");
					CategoryName = jsonChildNode3.optString("CategoryName");
					View v = getLayoutInflater().inflate(R.layout.item_view, null);
					final TextView txt_name = (TextView) v.findViewById(R.id.txt_name);
					final TextView txt_id = (TextView) v.findViewById(R.id.txt_id);
					txt_id.setText(CategoryId);
					txt_name.setText(CategoryName);
					lay_cats.addView(v);
					txt_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Replacing the label here drops any earlier "Category : SubCategory"
							// text, so the sub-category click appends to the new category name.
							txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
							txt_cat_id.setText(txt_id.getText().toString().trim());
							cat_dailog.dismiss();
							// The previous dialog is dismissed before the sub-category chooser
							// opens, so only one chooser shows at a time.
							alert_sub_cat();
						}
					});
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Uses the deprecated managed-dialog API: the first call with 999 makes onCreateDialog build
	 * the picker, and later calls show that same instance again.
	 */
	@SuppressWarnings("deprecation")
	private void setDate(View view) {
		showDialog(999);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 999 is handled; any other id yields no dialog.
		if (id == 999) {
			datepick = new DatePickerDialog(this, myDateListener, year, month, day);
			return datepick;
		}
		return null;
	}

	/**
	 * DatePicker reports a zero-based month, so month + 1 gives the one-based month that showDate
	 * writes.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new
			DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					showDate(year, month + 1, dayOfMonth);
				}
			};

	/**
	 * Writes day-month-year with "-" and no zero padding, so day 3, month 4 becomes "3-4-"
	 * followed by the year; the opening-date label is the only view this writes.
	 */
	private void showDate(int year, int month, int day) {
		if (flag.equals("openingdate")) {
			txt_date_opening.setText(new StringBuilder().append(day).append("-").append
					(month).append("-").append(year));
		} else {
			txt_date_opening.setText(new StringBuilder().append(day).append("-").append
					(month).append("-").append(year));
		}
	}

	/**
	 * Sends every form field copied by the save click as one request to path and turns the reply's
	 * "success" value into a toast and a navigation choice.
	 */
	private class PostDataToServer_save_customer extends AsyncTask<Void, Void,
			Void> {
		HashMap<String, String> postDataParams;
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only success 1 leaves this screen; -1 invites a retry and every other value is
			// reported as a duplicate name.
			if (success == 1) {
				Toast.makeText(SupplierMaster_exp.this, "Saved Successfully", Toast.LENGTH_SHORT)
						.show();
				// "search" clears the search screen's name box and returns, "purchase" just
				// returns, and any other value opens home with frg_flag "supplier_exp".
				if (from_flg.equals("search")) {
					search_supplier.et_cust_name.setText("");
					finish();
				} else if (from_flg.equals("purchase")) {
					finish();
				} else {
					Intent k_name = new Intent(SupplierMaster_exp.this, home.class);
					k_name.putExtra("frg_flag", "supplier_exp");
					startActivity(k_name);
					finish();
				}
			} else if (success == -1) {
				Toast.makeText(SupplierMaster_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SupplierMaster_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Keys are the server's parameter names; values are the fields set by the save click
			// just before execute().
			postDataParams = new HashMap<String, String>();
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
			// GSTno, birthdate, anniversar_date and sel_designation_id keep their initial empty
			// strings in this class, so they are sent as empty values.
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
			postDataParams.put("str_cr_dr", str_cr_dr);
			postDataParams.put("str_designation_id", sel_designation_id);
			response = service.ServerData(path, postDataParams);
			try {
				// The reply is URL-decoded before parsing; a body without a "success" key or one
				// that is not JSON throws, which sets success to -1.
				json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
				System.out.println("success=" + json.get("success"));
				success = json.getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
				success = -1;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				success = -1;
			}
			return null;
		}
	}
	/**
	 * Clears pay_list, then fetches this hotel's designations for spn_designation.
	 */
	public void get_desig() {
		pay_list.clear();
		String hotel_id1 = splash.loginPreferences.getString("hotel_id", "");
		String url = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id1;
		new JsonReadTask_for_pay_List().execute(url);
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
			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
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
			} finally {
				try {
					rd.close();
				} catch (IOException e) {
				}
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrwaer_for_pay_list();
		}
	}

	/**
	 * An empty "result" installs an adapter over the cleared list so the spinner shows nothing;
	 * otherwise each object adds its "Name" with its DesignationId before a new adapter is set.
	 */
	public void ListDrwaer_for_pay_list() {
		try {
			JSONObject jsonResponse3 = new JSONObject(jsonResult9);
			JSONArray jsonMainNode3 = jsonResponse3.optJSONArray("result");
			if (jsonMainNode3.length() == 0) {
				pay_list.clear();
				adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						pay_list);
				spn_designation.setAdapter(adap_d);
			} else {
				for (int i = 0; i < jsonMainNode3.length(); i++) {
					JSONObject jsonChildNode3 = jsonMainNode3.getJSONObject(i);
					DesignationId = jsonChildNode3.optString("DesignationId");
					DesignationName = jsonChildNode3.optString("Name");
					pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
				}
				adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,
						pay_list);
				spn_designation.setAdapter(adap_d);
			}
		} catch (JSONException e) {
		}
	}
}
