/*
 * Shows one customer's bills for a chosen date range and can share the result as a PDF by email.
 * Each edit of the name field queries the server for matching ledger names, fills the autocomplete
 * list and stores the matching ledger id in lid. The load button sends the hotel id, both dates
 * and lid to the report endpoint. The response is turned into a table with a date header and
 * column titles per bill, a row per bill, and a final row of totals summed from the bill rows. The
 * share button draws the table container into a one-page PDF, saves it to external storage and
 * opens an email chooser with it attached.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBillReport extends AppCompatActivity {

	Button btn_reg_cls,btn_load,btn_scan,btn_print,btn_print_rpt,btn_share_rept;
	/**
	 * jsonResult6 is written by JsonReadTask_for_cust_bill on its background thread and read by
	 * ListDrawer_for_cust_bill_list in onPostExecute. The Invoice_*, Bill_amount, PayName and
	 * ReceivedAmount fields are overwritten for every bill while the table is built, so after a
	 * load they hold the last bill's values. lid is sent as customer_id and is set only from
	 * autocomplete results, never from the typed text.
	 */
	String jsonResult5 = "", print_what = "",lid ="", jsonResult4="",Invoice_date="",Invoice_id="",ReceivedAmount="",PayName="",Invoice_No="",Invoice_time="",Bill_amount="",jsonResult6="";
	DatePickerDialog dialogD = null;
	protected static final String TAG = "TAG";
	private static final int REQUEST_CONNECT_DEVICE = 1;
	BluetoothDevice mBluetoothDevice;
	private ProgressDialog mBluetoothConnectProgressDialog;
	BluetoothAdapter mBluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 2;
	private BluetoothSocket mBluetoothSocket;
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	DatabaseHelper db;
	static List list_for_data_save, getList_extra_charges_amounts, list_extra_charges_names;
	private Calendar calendar;
	AlertDialog options_dailog,cancel_dialog;
	ProgressDialog pDialog2,pDialog6,pDialog7;
	private int year,month,day;
	LinearLayout lay_datefrom,lay_dateto;
	TextView txt_datefrom,txt_dateto,txt_cb,txt_cbn,txt_cd;
	/**
	 * Holds "from", "to" or "" (before any picker is opened); showDate reads it to decide which
	 * date field to fill.
	 */
	String flag = "";
	/**
	 * Bill amounts, kept as strings, of the rows whose PayName is not the text "null"; summed into
	 * the grand total row and cleared at the start of each load.
	 */
	List tot_bill_amt = new ArrayList();
	/**
	 * Received amounts of the same rows as tot_bill_amt, in the same order, summed the same way.
	 */
	List tot_rc_amt = new ArrayList();
	
	TableLayout tbl_cust_bill_report;
	/**
	 * Date TextViews of the bills already added in the current load, used to decide whether a new
	 * bill's date header is shown; cleared with the table on each load.
	 */
	List<TextView> alltext_views = new ArrayList<>();
	String ReceivedAmount_total = "",BillAmount_total="";
    AutoCompleteTextView et_cname;
    String cname = "";
	String str_billcancel_flag = "1", date_time = "", quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "", Charge_id = "";
	String Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", str_Invoice_No = "", Invoice_datetime = "", Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";
	String jsonResultfb = "", TABLE = "", BILL = "", str_billreprint_flag = "", str_billmodify_flag = "", str_settlementmodify_flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_bill_report);
		  // Replaces this thread's StrictMode policy with one that permits every operation, so
		  // StrictMode does not flag disk or network access made on the main thread.
		  if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) 
		     {
		                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		                StrictMode.setThreadPolicy(policy);
		     }
		  db = new DatabaseHelper(CustomerBillReport.this);
		  btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
		  btn_load = (Button) findViewById(R.id.btn_load);
		  btn_scan = (Button) findViewById(R.id.btn_scan);
		  btn_print = (Button) findViewById(R.id.btn_print);
		  btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
		  btn_share_rept = (Button) findViewById(R.id.btn_share_rpt) ;
		  tbl_cust_bill_report = (TableLayout)findViewById(R.id.tbl_cust_bill_report) ;
		  
		  lay_datefrom = (LinearLayout) findViewById(R.id.lay_datefrom);
		  lay_dateto = (LinearLayout) findViewById(R.id.lay_dateto);
		  
		  txt_datefrom = (TextView) findViewById(R.id.txt_datefrom);
		  txt_dateto = (TextView) findViewById(R.id.txt_dateto);
		  txt_cb = (TextView) findViewById(R.id.tvcbbill);
		  txt_cbn = (TextView) findViewById(R.id.tvcbn);
		  txt_cd = (TextView) findViewById(R.id.tvcd);
		  
		  et_cname =(AutoCompleteTextView) findViewById(R.id.et_cname) ;
		  
		  // Seeds the picker's starting date with today; Calendar.MONTH is zero-based, hence the
		  // +1 passed to showDate.
		  calendar = Calendar.getInstance();
		   year = calendar.get(Calendar.YEAR);
		   month = calendar.get(Calendar.MONTH);
		   day = calendar.get(Calendar.DAY_OF_MONTH);
		   
		   // flag is still "" here, so showDate writes today into both the from and to fields,
		   // e.g. day 5 with month index 2 gives "5-3-" followed by the year.
		   showDate(year, month+1, day);
		   
		   String display_nm = splash.loginPreferences.getString("display_nm", "");
			// 12-hour clock with an AM/PM marker; set once when the screen opens and not refreshed
			// afterwards.
			String Currrent_datetime = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();

		   txt_cbn.setText(display_nm);
		   txt_cd.setText(Currrent_datetime);

		   btn_reg_cls.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					finish();
				}
			});
			
		  lay_datefrom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// flag must be set before the dialog opens, because myDateListener reads it only
				// once a date is picked.
				flag = "from";
				setDate(v);
			}
		});
		
		lay_dateto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Same as the from field: the flag tells showDate to write the picked date into
				// txt_dateto only.
				flag = "to";
				setDate(v);
			}
		});
		
		btn_load.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				hideKeyboard();
				
				// Only emptiness of the typed text is checked; the request itself identifies the
				// customer by lid, which comes from the autocomplete step.
				cname = et_cname.getText().toString().trim();
		        
		        if(cname.equals(""))
				{ 	
					Toast.makeText(CustomerBillReport.this, "Please Enter valid name or number", Toast.LENGTH_SHORT).show();
				}
				else
				{
				  accessWebService_for_cust_bill_report();
				}
			}
		});
		
		btn_share_rept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				createPDF();
			}
		});

		et_cname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Uri.encode escapes spaces and other reserved characters so the name can go into
				// the query string; every change to the text starts a new request.
				String cname  = Uri.encode(et_cname.getText().toString().trim());

				accessWebService_for_customer_name_auto(cname);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to hide the
	 * keyboard from.
	 */
	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Page size follows the container's current on-screen size, so the table must already be laid
	 * out; the view is drawn once onto the page canvas and anything below the page height is cut
	 * off.
	 */
	private void createPDF()
	{
		PdfDocument document = new PdfDocument();
		View content= findViewById(R.id.llcbtbl);
		int height_dynamic = content.getHeight();

		// The page is 20 px shorter than the container, e.g. a 720 x 1500 px container gives a 720
		// x 1480 px page.
		PdfDocument.PageInfo pageinfo = new PdfDocument.PageInfo.Builder(content.getWidth(),height_dynamic-20, 1).create();
		PdfDocument.Page page = document.startPage(pageinfo);
		content.draw(page.getCanvas());
		
		document.finishPage(page);
		
		// Fixed name in the external storage root, so each share overwrites the previous file.
		String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cuastomer_Bill_report.pdf";

		File filePath = new File(targetPdf);
		
		// On API 24 and later, calls StrictMode's disableDeathOnFileUriExposure through reflection
		// because it is not in the public SDK; any failure is only logged and the file path stays
		// the same either way.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
		{
		    try
		    {
		        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
		        m.invoke(null);
		        filePath = new File(targetPdf);
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		    }
		}
		else
		{
			filePath = new File(targetPdf);
		}
		
		
		// The stream is closed in finally even when writeTo throws; on IOException the document is
		// closed and the method returns before any email is started.
		try 
		{

			FileOutputStream fos = new FileOutputStream(filePath);
			try
			{
				document.writeTo(fos);
			}
			finally
			{
				fos.close();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
			document.close();
			return;
		}
		
		// close the document
		document.close();

		Toast.makeText(this, "Pdf of menuwise sales report is created", Toast.LENGTH_SHORT).show();
			
					String email_id= splash.loginPreferences.getString("Emailid", "");
					Environment.getExternalStorageDirectory();
					// The authority is the package name plus ".provider"; it must match a
					// FileProvider declared in the manifest whose paths cover this file, otherwise
					// getUriForFile throws IllegalArgumentException.
					Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", filePath);
					
					// The recipient comes from the stored "Emailid" preference and the PDF travels
					// as EXTRA_STREAM; the chooser lets the user pick the sending app.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { email_id });

					email.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report menuwise");
					
					email.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report menuwise");
					
					email.setType("application/pdf");

					email.putExtra(Intent.EXTRA_STREAM, uri);
					
					startActivity(Intent.createChooser(email, "Send Email Using"));

	}

	/**
	 * cust_nm arrives already URL-encoded by the text watcher; the server filters by hotel id and
	 * the partial ledger name.
	 */
	private void accessWebService_for_customer_name_auto(String cust_nm) {

		String hotel_id = splash.loginPreferences.getString("hotel_id", "");

		String url = "http://" + splash.ip_address+ "/cname_auto.php?Hotel_id=" + hotel_id+ "&LedgerName=" + cust_nm;;

		JsonReadTask_for_cust_nameAuto task = new JsonReadTask_for_cust_nameAuto();
		task.execute(new String[] { url });
	}

	/**
	 * doInBackground stores the body in jsonResultfbc and returns null, so onPostExecute ignores
	 * its argument and parses the field. The field is not reset before a request, so after a
	 * network error the list is rebuilt from the previous response.
	 */
	private class JsonReadTask_for_cust_nameAuto extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ListDrawer_for_cnameAuto();
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);

			try {
				HttpResponse response = httpclient.execute(httppost);
				jsonResultfbc = inputStreamToString(
						response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * readLine drops line breaks, so the body is joined into one string; a read error ends the
		 * loop quietly and whatever was read so far is returned.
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
	}
	
	/**
	 * Raw name-lookup response, shared between JsonReadTask_for_cust_nameAuto and
	 * ListDrawer_for_cnameAuto.
	 */
	String jsonResultfbc = "";

	/**
	 * Sets lid when the response holds exactly one entry, or when an entry's trimmed name equals
	 * the trimmed text in the field; if several match, the last one in the array wins. Then
	 * installs a deduplicated, sorted list of names as the suggestions.
	 */
	private void ListDrawer_for_cnameAuto() 
	{
		final List cname_list;
		try {

			JSONObject jsonResponse = new JSONObject(jsonResultfbc);

			final JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

			String[] social_funtion_array = new String[jsonMainNode.length()];

			ArrayList<String> list = new ArrayList<>();
			
			for (int i = 0; i < jsonMainNode.length(); i++) 
			{
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				if (jsonMainNode.length() == 1 || jsonChildNode.optString("LedgerName").trim().equals(et_cname.getText().toString().trim()))
				{
					lid = jsonChildNode.optString("LedgerId");
				}
				String number = jsonChildNode.optString("LedgerName");

				social_funtion_array[i] = number;
				
				 list.add(number);
			}
			// LinkedHashSet drops repeated names while keeping first-seen order, then the sort
			// orders them by String's case-sensitive natural order, e.g. ["B", "A", "B"] becomes
			// [B, A] and then [A, B].
			cname_list = new ArrayList<>(new LinkedHashSet<>(list));

			Collections.sort(cname_list);

			 ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(
		                this, android.R.layout.simple_spinner_item, cname_list) {
		            @Override
		            public View getView(int position, View convertView, ViewGroup parent) {
		                View view = super.getView(position, convertView, parent);
		                TextView tv = (TextView) view.findViewById(android.R.id.text1);
		                tv.setTextColor(Color.BLACK);
		                return view;
		            }
		        };
     
		        autoCompleteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        // Suggestions appear after a single typed character.
		        et_cname.setThreshold(1);
		        et_cname.setAdapter(autoCompleteAdapter);
		        autoCompleteAdapter.notifyDataSetChanged();
		        
						// On selection, lid is looked up again in the array from this same
						// response by exact trimmed name. The setText call that follows fires the
						// text watcher, which sends one more name lookup.
						et_cname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						    @Override
						    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						    {
						        String cname = parent.getItemAtPosition(position).toString().trim();
						        for (int j = 0; j < jsonMainNode.length(); j++)
						        {
						        	JSONObject node = jsonMainNode.optJSONObject(j);
						        	if (node != null && node.optString("LedgerName").trim().equals(cname))
						        	{
						        		lid = node.optString("LedgerId");
						        	}
						        }
						        
						        et_cname.setText(cname);
						    }
						});

		}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * The dates go out exactly as shown (day-month-year, no zero padding); lid is still "" if no
	 * name has matched yet.
	 */
	private void accessWebService_for_cust_bill_report() 
	{
		String hotel_id = splash.loginPreferences.getString("hotel_id", "");
		String from_date = txt_datefrom.getText().toString().trim();
		String to_date = txt_dateto.getText().toString().trim();
		
		String url = "http://" + splash.ip_address+ "/cust_bill_rpt.php?hotelid=" + hotel_id+ "&from_date=" + from_date+"&to_date="+to_date+"&customer_id="+lid;

		JsonReadTask_for_cust_bill task = new JsonReadTask_for_cust_bill();
		task.execute(new String[] { url });
	}

	/**
	 * Same pattern as the name lookup, except that jsonResult6 is cleared first. A failed request
	 * therefore leaves "", which makes the JSON parse throw; the table has already been emptied by
	 * then, so the screen shows no rows and no message.
	 */
	private class JsonReadTask_for_cust_bill extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			ListDrawer_for_cust_bill_list();
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);

			try {
				jsonResult6 = "";
				HttpResponse response = httpclient.execute(httppost);
				jsonResult6 = inputStreamToString(
						response.getEntity().getContent()).toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Joins the body into one line; a read error stops reading and returns what was collected.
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
	}
	
	/**
	 * Rebuilds the whole report from jsonResult6. For each bill it adds a date header row, a
	 * column title row and the bill row, in that order. Rows whose PayName is the text "null" are
	 * laid out as date subtotals: labelled "TOTAL - ", bold, with blank time and paymode, and left
	 * out of the grand totals. A grand total row is appended after the loop.
	 */
	private void ListDrawer_for_cust_bill_list()
	{
		// Clearing the views and all three lists first keeps a reload from stacking onto the
		// previous table or totals.
		tbl_cust_bill_report.removeAllViews();
		alltext_views.clear();
		tot_bill_amt.clear();
		tot_rc_amt.clear();
		
		tbl_cust_bill_report.setStretchAllColumns(true);
		
		try 
		{
			final  JSONObject json = new JSONObject(jsonResult6);
			JSONArray nameArray = json.optJSONArray("result");
			
			// An empty result hides both the table and the share button, so a PDF cannot be made
			// from an empty report.
			if(nameArray.length() == 0)
			{
				tbl_cust_bill_report.setVisibility(View.GONE);
				btn_share_rept.setVisibility(View.GONE);
				Toast.makeText(CustomerBillReport.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
			}
			else
			{

				btn_share_rept.setVisibility(View.VISIBLE);
				tbl_cust_bill_report.setVisibility(View.VISIBLE);
				
				for(int i = 0; i < nameArray.length(); i++)
				{
					JSONObject jsonObject = nameArray.getJSONObject(i);

					Invoice_id = jsonObject.optString("Invoice_id");
					Invoice_date = jsonObject.optString("date");
					Invoice_No = jsonObject.optString("Invoice_No");
					Invoice_time = jsonObject.optString("Invoice_time");
					Bill_amount = jsonObject.optString("Bill_amount");
					PayName = jsonObject.optString("PayName");
					ReceivedAmount = jsonObject.optString("ReceivedAmount");
					if(!PayName.equals("null"))
					{
						tot_bill_amt.add(Bill_amount);
						tot_rc_amt.add(ReceivedAmount);
					}
					BillAmount_total = jsonObject.optString("BillAmount_total");
					ReceivedAmount_total = jsonObject.optString("ReceivedAmount_total");

					final TextView inv_id = new TextView(CustomerBillReport.this);
					inv_id.setText(Invoice_id);
					
					final TableRow row = new TableRow(getApplicationContext());
					row.setPadding(0, 5, 0, 5);
					// The row id is its index, so rows 0, 2, 4 and so on get the row2 background.
					row.setId(i);
					row.setGravity(Gravity.CENTER_VERTICAL);
					if(row.getId() % 2 == 0)
					{
						row.setBackgroundResource(R.drawable.row2);
					}
					
					final TextView tv_invd = new TextView(CustomerBillReport.this);
					// The dimension is in pixels, so the date text uses COMPLEX_UNIT_PX to show at
					// exactly that size.
					int size =  getResources().getDimensionPixelSize(R.dimen.txt_tab12);
					tv_invd.setBackgroundColor(Color.parseColor("#DDDDDD"));
					tv_invd.setText(Invoice_date);
					tv_invd.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					tv_invd.setPadding(10, 0, 0, 0);
					tv_invd.setTextColor(Color.BLACK);
					
					final TextView tv_amt = new TextView(CustomerBillReport.this);
					tv_amt.setBackgroundColor(Color.parseColor("#DDDDDD"));
					tv_amt.setText(BillAmount_total);
					tv_amt.setTextSize(size);
					tv_amt.setTextColor(Color.BLACK);
					
					final TextView tv_rc_amt1 = new TextView(CustomerBillReport.this);
					tv_rc_amt1.setBackgroundColor(Color.parseColor("#DDDDDD"));
					tv_rc_amt1.setText(ReceivedAmount_total);
					tv_rc_amt1.setTextSize(size);
					tv_rc_amt1.setTextColor(Color.BLACK);
					tv_rc_amt1.setGravity(Gravity.RIGHT);
					
					
					final TableRow row_tall = new TableRow(CustomerBillReport.this);
					row_tall.setPadding(0, 10, 0, 10);
					row_tall.setBackgroundResource(R.drawable.row_border);
					
					TextView txt_blno = new TextView(CustomerBillReport.this);
					txt_blno.setText("  Bill No.");
					txt_blno.setTextColor(Color.parseColor("#000000"));
					txt_blno.setTypeface(txt_blno.getTypeface(), Typeface.BOLD);
					txt_blno.setGravity(Gravity.LEFT);
					row_tall.addView(txt_blno);
					
					TextView txt_tme = new TextView(CustomerBillReport.this);
					txt_tme.setText("Time ");
					txt_tme.setGravity(Gravity.LEFT);
					txt_tme.setTextColor(Color.parseColor("#000000"));
					txt_tme.setTypeface(txt_tme.getTypeface(), Typeface.BOLD);
					row_tall.addView(txt_tme);
			    
					TextView txt_amnt = new TextView(CustomerBillReport.this);
					txt_amnt.setText("Amount ");
					txt_amnt.setGravity(Gravity.LEFT);
					txt_amnt.setTextColor(Color.parseColor("#000000"));
					txt_amnt.setTypeface(txt_amnt.getTypeface(), Typeface.BOLD);

					row_tall.addView(txt_amnt);
					
					TextView txt_paym = new TextView(CustomerBillReport.this);
					txt_paym.setText("Paymode ");
					txt_paym.setGravity(Gravity.LEFT);
					txt_paym.setTextColor(Color.parseColor("#000000"));
					txt_paym.setTypeface(txt_paym.getTypeface(), Typeface.BOLD);

					row_tall.addView(txt_paym);

					TextView txt_rc_amnt = new TextView(CustomerBillReport.this);
					txt_rc_amnt.setText("Received  ");
					txt_rc_amnt.setGravity(Gravity.RIGHT);
					txt_rc_amnt.setTextColor(Color.parseColor("#000000"));
					txt_rc_amnt.setTypeface(txt_rc_amnt.getTypeface(), Typeface.BOLD);

					// tv_amt1 and tv_rc_amt carry no text; they fill the header's remaining
					// columns, and their text color matches the header background.
					final TextView tv_amt1 = new TextView(CustomerBillReport.this);
					tv_amt1.setGravity(Gravity.RIGHT);
					tv_amt1.setTextColor(Color.parseColor("#DDDDDD"));
					tv_amt1.setTypeface(tv_amt1.getTypeface(), Typeface.BOLD);
					
					final TextView tv_rc_amt = new TextView(CustomerBillReport.this);
					tv_rc_amt.setGravity(Gravity.RIGHT);
					tv_rc_amt.setTextColor(Color.parseColor("#DDDDDD"));
					tv_rc_amt.setTypeface(tv_rc_amt.getTypeface(), Typeface.BOLD);
					
					final TableRow row_h = new TableRow(getApplicationContext());
					row_h.setBackgroundColor(Color.parseColor("#DDDDDD"));
					row_h.setPadding(0, 10, 0, 10);
					
					row_h.addView(tv_invd);
					row_h.addView(tv_amt1);
					row_h.addView(tv_rc_amt);

					
					// The header and title rows are added before the bill row, so each bill comes
					// with its own pair, and the check below decides whether that pair is shown.
					tbl_cust_bill_report.addView(row_h);
					row_tall.addView(txt_rc_amnt);
					tbl_cust_bill_report.addView(row_tall);
					
					// hide the date header and column titles when this date was already shown
					for (int k = 0; k < alltext_views.size(); k++) {
						// Each comparison overwrites the previous one, so only the most recently
						// added date decides the result: with dates A, A, B, A, the fourth bill's
						// headers stay visible. Headers are merged only when the server sends
						// bills of the same date one after another.
						String str = alltext_views.get(k).getText().toString();

						if (str.equals(Invoice_date)) {
							row_h.setVisibility(View.GONE);
							tv_amt.setVisibility(View.GONE);
							tv_rc_amt1.setVisibility(View.GONE);
							row_tall.setVisibility(View.GONE);

						} else {

							row_h.setVisibility(View.VISIBLE);
							tv_amt.setVisibility(View.VISIBLE);
							tv_rc_amt1.setVisibility(View.VISIBLE);
							row_tall.setVisibility(View.VISIBLE);

						}
					}
					// Added after the check so a bill is never compared with its own date; the
					// first bill's headers are always shown because the list is empty then.
					alltext_views.add(tv_invd);
					
					final TextView tv_inv = new TextView(CustomerBillReport.this);
					
					// A PayName of "null" marks a subtotal line rather than a bill.
					if(PayName.equals("null"))
					{
						tv_inv.setText("TOTAL - ");
						tv_inv.setTypeface(tv_inv.getTypeface(), Typeface.BOLD);
					}
					else
					{
						tv_inv.setText("  "+Invoice_No);
					}
					
					tv_inv.setTextColor(Color.BLACK);
					tv_inv.setGravity(Gravity.LEFT);
					row.addView(tv_inv);
					
					TextView tv_tme = new TextView(CustomerBillReport.this);
					
					if(PayName.equals("null"))
					{
						tv_tme.setText("");
					}
					else
					{
						tv_tme.setText(Invoice_time);
					}
					
					tv_tme.setTextColor(Color.BLACK);
					tv_tme.setGravity(Gravity.LEFT);
					row.addView(tv_tme);
			    
					final TextView tv_amn = new TextView(CustomerBillReport.this);
					tv_amn.setText(Bill_amount);
					
					if(PayName.equals("null"))
					{
						tv_amn.setTypeface(tv_amn.getTypeface(), Typeface.BOLD);
					}
			
					tv_amn.setTextColor(Color.BLACK);
					tv_amn.setGravity(Gravity.LEFT);
					row.addView(tv_amn);
					
					TextView tv_paymde = new TextView(CustomerBillReport.this);
					
					if(PayName.equals("null"))
					{
						tv_paymde.setText("");
					}
					else
					{
						tv_paymde.setText(PayName);
					}
					
					tv_paymde.setTextColor(Color.BLACK);
					tv_paymde.setGravity(Gravity.LEFT);
					row.addView(tv_paymde);

					final TextView tv_rc_amnt = new TextView(CustomerBillReport.this);
					// Trailing spaces pad the right-aligned value away from the table edge.
					tv_rc_amnt.setText(ReceivedAmount+"    ");
					

					if(PayName.equals("null"))
					{
						tv_rc_amnt.setTypeface(tv_rc_amnt.getTypeface(), Typeface.BOLD);
					}
					
					tv_rc_amnt.setTextColor(Color.BLACK);
					tv_rc_amnt.setGravity(Gravity.RIGHT);
					row.addView(tv_rc_amnt);
					
					final TextView tv_mode = new TextView(CustomerBillReport.this);
					int size2 =  getResources().getDimensionPixelSize(R.dimen.txt_tab12);
					tv_mode.setTextSize(size2);
					tv_mode.setText("M");
					tv_mode.setGravity(Gravity.CENTER);
					
					
					if(PayName.equals("null"))
					{
						tv_mode.setVisibility(View.GONE);
					}
					else
					{
						tv_mode.setVisibility(View.VISIBLE);
					}
					
					tv_mode.setTypeface(null, Typeface.BOLD);
					tv_mode.setTextColor( Color.parseColor("#0f70b7"));

					tv_mode.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String selected_inv = inv_id.getText().toString().trim();
							String total_amt = tv_amn.getText().toString().trim();
							String bl_no = tv_inv.getText().toString().trim();
							Float rc_amt = Float.parseFloat(tv_rc_amnt.getText().toString().trim());
							Float amt = Float.parseFloat(tv_amn.getText().toString().trim());

							Float settle_bal = (amt - rc_amt);

							String settle_bals = String.format("%.2f", Math.max(0, settle_bal));
						}
					});

					// The bill row goes after its own header and title rows.
					tbl_cust_bill_report.addView(row);
				}

				// Grand total row: the amounts of every non-subtotal bill are summed as float and
				// shown under the Amount and Received columns.
				final TableRow row_tall = new TableRow(CustomerBillReport.this);
				row_tall.setPadding(0, 10, 0, 10);
				row_tall.setBackgroundResource(R.drawable.row_border);

				TextView txt_blno = new TextView(CustomerBillReport.this);
				txt_blno.setText("");
				txt_blno.setTextColor(Color.parseColor("#000000"));
				txt_blno.setTypeface(txt_blno.getTypeface(), Typeface.BOLD);
				txt_blno.setGravity(Gravity.LEFT);
				row_tall.addView(txt_blno);

				TextView txt_tme = new TextView(CustomerBillReport.this);
				txt_tme.setText(" TOTAL-");
				txt_tme.setGravity(Gravity.LEFT);
				txt_tme.setTextColor(Color.BLACK);
				txt_tme.setTypeface(txt_tme.getTypeface(), Typeface.BOLD);
				row_tall.addView(txt_tme);

				TextView txt_amnt = new TextView(CustomerBillReport.this);
				txt_amnt.setTextColor(Color.parseColor("#000000"));
				txt_amnt.setTypeface(txt_amnt.getTypeface(), Typeface.BOLD);
				txt_amnt.setGravity(Gravity.LEFT);

				float each_amt = 0;
				// e.g. "120.50" and "79.50" sum to 200.0, shown as "200.0" because a float is
				// joined into the text. A non-numeric amount throws NumberFormatException, which
				// the JSONException handler does not catch.
				for(int i = 0; i < tot_bill_amt.size();i++){
					each_amt = each_amt + Float.parseFloat(tot_bill_amt.get(i).toString());
				}

				txt_amnt.setText(""+each_amt);

				row_tall.addView(txt_amnt);

				TextView txt_paym = new TextView(CustomerBillReport.this);
				txt_paym.setText("");
				txt_paym.setGravity(Gravity.LEFT);
				txt_paym.setTypeface(txt_paym.getTypeface(), Typeface.BOLD);

				row_tall.addView(txt_paym);

				final TextView txt_rc_amnt = new TextView(CustomerBillReport.this);
				txt_rc_amnt.setTextColor(Color.parseColor("#000000"));
				txt_rc_amnt.setTypeface(txt_rc_amnt.getTypeface(), Typeface.BOLD);
				txt_rc_amnt.setGravity(Gravity.RIGHT);

				float recamt = 0;

				for(int i = 0; i < tot_rc_amt.size();i++){
					recamt = recamt + Float.parseFloat(tot_rc_amt.get(i).toString());
				}

				// Trailing spaces match the padding of the received column above.
				txt_rc_amnt.setText(recamt+"   ");
				row_tall.addView(txt_rc_amnt);

				tbl_cust_bill_report.addView(row_tall);

			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The view argument is unused. Both date fields open the same dialog; only flag tells the
	 * listener which field to fill.
	 */
	public void setDate(View view)
	{
		showDialog(999);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{	
		// The Activity calls this only the first time id 999 is shown and then reuses that dialog,
		// so year, month and day only set its starting date.
		if (id == 999) 
		{
			dialogD = new DatePickerDialog(this,myDateListener, year, month, day);
			return dialogD;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) 
		{
			 // DatePicker months are zero-based, hence the +1 before formatting.
			 showDate(selectedYear, selectedMonth+1, selectedDay);
		}
	};

	/**
	 * Formats as day-month-year with no zero padding, e.g. 5, 3 becomes "5-3-" followed by the
	 * year. "from" or "to" fills one field; any other flag fills both.
	 */
	private void showDate(int year, int month, int day)
	{
		if(flag.equals("from")){
			txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
		}
		else if(flag.equals("to")){
			txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
		}
		else{
			txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
			txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
		}
	}
}
