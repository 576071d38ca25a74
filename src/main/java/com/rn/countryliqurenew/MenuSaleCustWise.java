/*
 * Shows one customer's menu sales for a date range and can share that report as a PDF. Typing a
 * customer name sends a lookup request; its JSON fills the autocomplete list and sets lid, the
 * customer's ledger id. The Load button then posts the hotel id, both dates and lid to the report
 * endpoint. Each AsyncTask stores its raw response in an activity field, and its onPostExecute
 * redraws from that field rather than from the task result. The share button draws the on-screen
 * report into a one-page PDF and opens an email chooser.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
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
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSaleCustWise extends AppCompatActivity {


    TableLayout tbl_menu_bill_report;
    String sub_cat_name = "";
    String menu_name = "";
    String total_qty = "";
    String rate = "";
    String total_amount = "";

    String jsonResult6 = "";
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    protected static final String TAG = "TAG";
    
    String jsonResult5 = "";
    String print_what = "";

    
    String jsonResult4 = "";
    String Invoice_date = "";
    String Invoice_id = "";
    String ReceivedAmount = "";
    String PayName = "";
    String Invoice_No = "";
    String Invoice_time = "";
    String Bill_amount = "";
    LinearLayout lay_datefrom, lay_dateto;
    TextView txt_datefrom, txt_dateto, txt_cb, txt_cbn, txt_cd;
    Button btn_reg_cls, btn_load, btn_scan, btn_print, btn_print_rpt, btn_share_rept;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    /**
     * Tells showDate which label to write: "from", "to", or empty. While empty, as on first start,
     * showDate writes to both labels.
     */
    String flag = "";
    List tot_bill_amt= new ArrayList();;
    List tot_rc_amt= new ArrayList();;
    /**
     * Category header TextViews created during the current table redraw. They are compared against
     * each new row's category so a repeated category's header is hidden. The list is cleared at
     * the start of every redraw.
     */
    List<TextView> alltext_views = new ArrayList<>();
    String ReceivedAmount_total = "";
    String BillAmount_total = "";
    String cname = "";
    String str_billcancel_flag = "1";
    DatabaseHelper db;
    String date_time = "", quantity = "", dish_alice = "", dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "", Charge_id = "", Bill_Amount = "",
            Tax_Amount = "", Taxable_Amount = "", str_Invoice_No = "", Invoice_datetime = "",
            Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";
    static List list_for_data_save;
    static List list_extra_charges_names;
    String str_menu_name = "", jsonResultfbc = "", jsonResultfb = "";
    static List getList_extra_charges_amounts;
    String TABLE = "", BILL = "";
    AlertDialog options_dailog;
    ProgressDialog pDialog2, pDialog6, pDialog7;
    String str_billreprint_flag = "";
    String str_billmodify_flag = "";
    String str_settlementmodify_flag = "";
    AutoCompleteTextView et_cname;
    /**
     * Ledger id of the chosen customer, sent as customer_id in the report query. Only the
     * autocomplete response handler and the item click handler set it, so the typed name itself
     * never reaches the report request.
     */
    String lid = "";

    /**
     * Standard Serial Port Profile UUID used for RFCOMM Bluetooth sockets.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sale_cust_wise);

        // Network calls are made on the main thread
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        db = new DatabaseHelper(this);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept = (Button) findViewById(R.id.btn_sharerpt);
        tbl_menu_bill_report = (TableLayout) findViewById(R.id.tbl_menu_bill_report);
        lay_datefrom = (LinearLayout) findViewById(R.id.lay_datefrom);
        lay_dateto = (LinearLayout) findViewById(R.id.lay_dateto);
        txt_datefrom = (TextView) findViewById(R.id.txt_datefrom);
        txt_dateto = (TextView) findViewById(R.id.txt_dateto);
        txt_cb = (TextView) findViewById(R.id.tvcbbill);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);
        et_cname = (AutoCompleteTextView) findViewById(R.id.et_cname);

        // year, month (zero-based) and day are kept as fields because onCreateDialog later uses
        // them as the picker's starting date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so showDate fills both the from and to labels with today's
        // date.
        showDate(year, month + 1, day);
        // Display name and, in createPDF, the email address come from the static preferences held
        // by the splash class.
        String cb = splash.loginPreferences.getString("display_nm", "");
        // 12-hour time with an AM/PM marker and a millisecond digit, shown as the report's
        // creation stamp.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MMM-yy hh.mm.ss.S aa");
        String currentDateandTime = dateFormat.format(new Date()).toString();
        txt_cbn.setText(cb);
        txt_cd.setText(currentDateandTime);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        lay_datefrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "from";
                setDate(view);
            }
        });

        lay_dateto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);
            }
        });
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();

            }
        });


        et_cname.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every text change sends a new lookup. The trimmed name is percent-encoded so
                // spaces and symbols survive the query string. Choosing a suggestion calls
                // setText, which fires this listener again.
                String get_cust_name = et_cname.getText().toString().trim();
                get_cust_name = Uri.encode(get_cust_name);
                accessWebService_for_customer_name_auto(get_cust_name);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                hideKeyboard();

                cname = et_cname.getText().toString().trim();

                // Only the name box being non-empty is checked here; the request itself sends lid,
                // whatever lookup last set it.
                if (cname.equals("")  ) {

                    Toast.makeText(MenuSaleCustWise.this,
                            "Please Enter Valid name", Toast.LENGTH_SHORT).show();
                } else {

                accessWebService_for_custwise_sale();
                }
            }
        });






    }

    /**
     * Turns the report layout into a single PDF page the size of the view (height minus 20 px),
     * writes it to a fixed file on external storage, then shares it by email through a
     * FileProvider URI.
     */
    private void createPDF() {

        PdfDocument document = new PdfDocument();


        View content = findViewById(R.id.l_menu_cust);
        // The view must already be laid out; before layout its width and height are 0, which gives
        // no usable page.
        int height = content.getHeight()-20;

        // create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), height, 1).create();

        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // Draws the view's current on-screen state, so only what the table shows at that moment
        // ends up in the PDF.
        content.draw(page.getCanvas());

        // finish the page
        document.finishPage(page);


        // Fixed name at the external storage root, so each export overwrites the previous file.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cuastomer_Bill_menuwise_report.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Calls the hidden StrictMode method by reflection on API 24 and newer. If the
                // call fails, the stack trace is printed and the export continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            filePath = new File(targetPdf);
        }
        // try-with-resources closes the stream. On a write failure the document is closed and the
        // method returns before anything is shared.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);


        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        // close the document
        document.close();
        Toast.makeText(this, "Pdf of menuwise sales report is created", Toast.LENGTH_SHORT).show();

        String sendmailid = splash.loginPreferences.getString("Emailid", "");



        Environment.getExternalStorageDirectory();
        // The authority must match a provider declared as packageName + ".provider" whose paths
        // cover this file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);



        // ACTION_SEND with the PDF attached, pre-addressed to the stored email. The chooser lets
        // the user pick any app that handles application/pdf.
        Intent intent=new Intent(Intent.ACTION_SEND);
        String[] recipients={sendmailid};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT,"Bill Sales Report menuwise");
        intent.putExtra(Intent.EXTRA_TEXT,"Bill Sales Report menuwise");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent,"Send Email Using"));





    }

    /**
     * Dates go into the query exactly as the labels show them (day-month-year, no zero padding).
     * The customer is identified only by lid.
     */
    private void accessWebService_for_custwise_sale() {
        String UserId = splash.loginPreferences.getString("hotel_id", "");

        String fd = txt_datefrom.getText().toString().trim();
        String td = txt_dateto.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/report_menu_custwise_sale.php?hotelid=" + UserId + "&from_date=" + fd
                + "&to_date="+td+"&customer_id="+lid;
        JsonReadTask_for_menu_custwise task = new JsonReadTask_for_menu_custwise();

        task.execute(new String[]{url});

    }

    /**
     * Fetches the report JSON into jsonResult6 off the main thread, then redraws the table on the
     * main thread.
     */
    private class JsonReadTask_for_menu_custwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result parameter is always null; the drawer reads jsonResult6 instead.
            ListDrawer_for_menu_bill_custwise();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                // Cleared before the request so a failed call leaves an empty string rather than
                // the previous report. The later parse of that empty string throws a
                // JSONException, which the drawer catches.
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
         * Joins all lines with no separator, which is harmless for JSON. A read error stops the
         * loop and returns whatever text was read so far.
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

    }// end async task


    /**
     * Rebuilds the whole table from jsonResult6. Each result row adds a category header, a column
     * heading row and a data row. Rows whose menu_name is the text "null" become bold "Total - "
     * subtotal rows. Rows whose sub_cat_name is "null" are relabelled "Grand Total - " and given
     * the bordered style.
     */
    private void ListDrawer_for_menu_bill_custwise() {

        // Views are removed before parsing, so a bad response leaves the table empty rather than
        // showing old data.
        tbl_menu_bill_report.removeAllViews();
        tbl_menu_bill_report.setStretchAllColumns(true);
        alltext_views.clear();
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result array hides the table completely.
            if (jsonMainNode.length() == 0) {

                tbl_menu_bill_report.setVisibility(View.GONE);
            } else {


                tbl_menu_bill_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("total_qty");
                    total_amount = jsonChildNode.optString("total_amount");




                    TableRow row = new TableRow(this);

                    row.setPadding(15, 15, 0, 15);
                    // The row id is the row's index in the JSON array.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    int rowParity = row.getId() % 2;

                    final TextView siteText2 = new TextView(this);
                    siteText2.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    siteText2.setText(sub_cat_name);
                    siteText2.setTextColor(Color.BLACK);
                    siteText2.setGravity(Gravity.CENTER_HORIZONTAL);


                    // Column heading row repeated for each data row; it is shown or hidden
                    // together with its category header.
                    TableRow rowmain = new TableRow(this);
                    rowmain.setPadding(0, 10, 0, 10);
                    rowmain.setBackgroundResource(R.drawable.row_border);

                    TextView siteText = new TextView(this);
                    siteText.setText("Category ");
                    siteText.setTextColor(Color.parseColor("#000000"));
                    siteText.setTypeface(siteText.getTypeface(), Typeface.BOLD);
                    siteText.setGravity(Gravity.CENTER_HORIZONTAL);





                    TextView siteText1 = new TextView(this);
                    siteText1.setText("  Menu ");
                    siteText1.setGravity(Gravity.LEFT);
                    siteText1.setTextColor(Color.parseColor("#000000"));
                    siteText1.setTypeface(siteText1.getTypeface(), Typeface.BOLD);
                    rowmain.addView(siteText1);

                    TextView siteText3 = new TextView(this);
                    siteText3.setText("Total Qty ");
                    siteText3.setGravity(Gravity.LEFT);
                    siteText3.setTextColor(Color.parseColor("#000000"));
                    siteText3.setTypeface(siteText3.getTypeface(), Typeface.BOLD);
                    rowmain.addView(siteText3);

                    TextView siteText4 = new TextView(this);
                    siteText4.setText("Rate ");
                    siteText4.setGravity(Gravity.LEFT);
                    siteText4.setTextColor(Color.parseColor("#000000"));
                    siteText4.setTypeface(siteText4.getTypeface(), Typeface.BOLD);

                    TextView siteText5 = new TextView(this);
                    siteText5.setText("Total Sale  ");
                    siteText5.setGravity(Gravity.RIGHT);
                    siteText5.setTextColor(Color.parseColor("#000000"));
                    siteText5.setTypeface(siteText5.getTypeface(), Typeface.BOLD);
                    // The header is added before the duplicate check, so every row contributes a
                    // header view that may then be hidden.
                    tbl_menu_bill_report.addView(siteText2);
                    rowmain.addView(siteText5);




                    tbl_menu_bill_report.addView(rowmain);

                    // Show the category header only for a category not seen before
                    for (int ii = 0; ii < alltext_views.size(); ii++) {



                        // Example with categories Beer, Beer, Wine: the first row has an empty
                        // list, so its header stays visible. The second row matches the stored
                        // Beer header and is hidden. The third row matches neither stored header,
                        // so the loop leaves it visible.
                        if ((alltext_views.get(ii).getText().toString().equals(sub_cat_name))) {

                            siteText2.setVisibility(View.GONE);
                            rowmain.setVisibility(View.GONE);
                            break;

                        } else {

                            siteText2.setVisibility(View.VISIBLE);
                            rowmain.setVisibility(View.VISIBLE);
                            // A category of "null" marks the grand-total row, which gets no header
                            // or heading row.
                            if (siteText2.getText().toString().trim().equals("null")) {

                                siteText2.setVisibility(View.GONE);
                                rowmain.setVisibility(View.GONE);
                            }

                        }

                    }
                    // Added even when hidden, so later rows also compare against hidden headers.
                    alltext_views.add(siteText2);



                    TextView siteText21 = new TextView(this);
                    siteText21.setText(menu_name);
                    siteText21.setTextColor(Color.parseColor("#000000"));
                    siteText21.setTextSize(17);
                    // optString gives the text "null" for a JSON null, so a missing menu name
                    // marks a subtotal row.
                    if (siteText21.getText().toString().trim().equals("null")) {
                        siteText21.setText("Total - ");
                        siteText21.setGravity(Gravity.LEFT);
                        siteText21.setTypeface(siteText21.getTypeface(), Typeface.BOLD);

                    }
                    else
                    {

                        siteText21.setGravity(Gravity.LEFT);
                    }


                    row.addView(siteText21);



                    TextView siteText31 = new TextView(this);
                    siteText31.setText("   "+total_qty);
                    siteText31.setTextSize(17);
                    siteText31.setTextColor(Color.parseColor("#000000"));
                    siteText31.setGravity(Gravity.LEFT);

                    // The trimmed label "Total - " becomes "Total -", so only subtotal rows get a
                    // bold quantity. This check runs before the grand-total relabel further down.
                    if(siteText21.getText().toString().trim().equals("Total -")){
                        siteText31.setTypeface(siteText31.getTypeface(), Typeface.BOLD);

                    }
                    if(siteText2.getText().toString().trim().equals("null")){

                        siteText21.setText("    Grand Total - ");

                        siteText21.setTypeface(siteText21.getTypeface(), Typeface.BOLD);

                        row.setPadding(0, 10, 0, 10);
                        row.setBackgroundResource(R.drawable.row_border);
                    }
                    row.addView(siteText31);





                    TextView siteText41 = new TextView(this);
                    siteText41.setText(rate);
                    siteText41.setTextColor(Color.parseColor("#000000"));
                    siteText41.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView siteText51 = new TextView(this);
                    siteText51.setText(total_amount+"   ");
                    siteText51.setTextSize(17);
                    // contains() matches both "Total -" and "Grand Total -", so both kinds of
                    // total rows get a bold amount.
                    if (siteText21.getText().toString().trim().contains("Total -")){

                        siteText51.setTypeface(siteText51.getTypeface(), Typeface.BOLD);

                    }
                    siteText51.setTextColor(Color.parseColor("#000000"));
                    siteText51.setGravity(Gravity.RIGHT);
                    row.addView(siteText51);

                    tbl_menu_bill_report.addView(row);


                }








            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }






    /**
     * getCurrentFocus returns null when no view has focus; then there is no keyboard to hide and
     * nothing is done.
     */
    private void hideKeyboard() {
        // Hide the soft keyboard for the focused view
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void accessWebService_for_customer_name_auto(String get_cust_name) {
        String UserId = splash.loginPreferences.getString("hotel_id", "");
        // Hotel id and the already-encoded partial name go into the lookup query.
        String url = "http://" + splash.ip_address + "/cname_auto.php?Hotel_id=" + UserId + "&LedgerName=" + get_cust_name;
        JsonReadTask_for_cust_Auto task = new JsonReadTask_for_cust_Auto();

        task.execute(new String[]{url});

    }

    private class JsonReadTask_for_cust_Auto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ListDrawer_for_cname_Auto();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            // Unlike the report task, this field is not reset first, so a failed request leaves
            // the previous lookup response to be redrawn.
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

    }// end async task


    /**
     * Rebuilds the autocomplete list from jsonResultfbc. Along the way it sets lid when the
     * response has a single entry, or when an entry's name exactly matches the trimmed text in the
     * box; the last such match wins.
     */
    private void ListDrawer_for_cname_Auto() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            final JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            final String[] rec_menu_name = new String[jsonMainNode.length()];
            List cname_source = new ArrayList();




            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                rec_menu_name[i] = jsonChildNode.optString("LedgerName");

                if (jsonMainNode.length() == 1 || rec_menu_name[i].trim().equals(et_cname.getText().toString().trim())) {
                    lid = jsonChildNode.optString("LedgerId");
                }



                cname_source.add(rec_menu_name[i]);

            }
            // LinkedHashSet drops duplicate names; the sort then orders them by case-sensitive
            // String order.
            Set<String> set = new LinkedHashSet<>(cname_source);
            final List cname_list = new ArrayList<>(set);
            Collections.sort(cname_list);
            ArrayAdapter<String> cname_adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, cname_list) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    // Forces black text on each suggestion row, leaving the rest of the default
                    // layout as it is.
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view
                            .findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };
            cname_adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            // Suggestions appear after the first typed character.
            et_cname.setThreshold(1);
            et_cname.setAdapter(cname_adapter);
            cname_adapter.notifyDataSetChanged();

            et_cname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                    // Looks up the LedgerId of the chosen name in the response captured when this
                    // listener was set. If several entries share the name, the last one wins.
                    String cn = adapterView.getItemAtPosition(i).toString().trim();
                    for (int j = 0; j < jsonMainNode.length(); j++) {
                        JSONObject node = jsonMainNode.optJSONObject(j);
                        if (node != null && cn.equals(node.optString("LedgerName").trim())) {
                            lid = node.optString("LedgerId");
                        }
                    }

                    // Setting the text fires the TextWatcher, which sends another lookup for the
                    // full name.
                    et_cname.setText(cn);

                }

            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    public void setDate(View view) {
        // Uses the activity's managed dialog with id 999; onCreateDialog builds it the first time
        // it is needed.
        showDialog(999);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Starts at the year, month and day captured in onCreate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);


            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // month from the picker is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };


    /**
     * Expects a one-based month. For example, day 5 with picker month index 2 arrives as month 3
     * and is written as "5-3-" followed by the year, with no zero padding.
     */
    private void showDate(int year, int month, int day) {


        if (flag.equals("from")) {

            txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        } else {
            if (flag.equals("to")) {

                txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

            } else {

                txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
                txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        }

    }
}
