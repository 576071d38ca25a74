/*
 * Displays cancelled-dish entries for a chosen date range as a table, and can share that screen as
 * a PDF. Two date labels are filled from a date picker, and the flag field chooses which label it
 * writes to. The load button turns those labels and stored login values into a query URL. A
 * background task posts that URL and leaves the response text in jsonResult6, then the table is
 * rebuilt from its "result" array on the UI thread. The share button draws the report layout into
 * a one-page PDF on external storage and hands it to a send chooser.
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
import android.view.Gravity;
import android.view.View;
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
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the report screen. Its layout must hold every view id looked up in onCreate and
 * R.id.llcancel used by createPDF, since findViewById returns null for a missing id and the later
 * calls on it would throw.
 */
public class cancell_dish_register extends AppCompatActivity {

    Button btn_reg_cls,btn_load,btn_scan,btn_print,btn_print_rpt,btnshare;
    DatabaseHelper db;
    TableLayout tbl_bill_report;
    LinearLayout lay_date_from,lay_date_to;
    /**
     * calendar and the year, month and day fields hold today's date, captured once in onCreate.
     * month keeps Calendar's zero-based value and is the starting date handed to the picker.
     */
    private Calendar calendar;
    private int year, month, day;
    TextView txt_date_from,txt_date_to;
    ProgressDialog pDialog2;
    ProgressDialog pDialog6;
    AlertDialog options_dailog;
    String jsonResult4 = "";
    /**
     * Carries the raw response text from the background task to ListDrwaer_for_bill_list. It is
     * reset to "" before each request, so a failed request leaves it empty.
     */
    String jsonResult6 = "";

    TextView txt_crdt,txt_cretdb;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    protected static final String TAG = "TAG";
    private BluetoothSocket mBluetoothSocket;
    private ProgressDialog mBluetoothConnectProgressDialog;





    String Rate="",ModifiedName = "",Time = "",Date = "",Qty = "",DishName = "",BillNo = "";
    String print_what = "";
    String Invoice_date ="",Invoice_id ="",ReceivedAmount = "",
            PayName = "",Invoice_No = "",Invoice_time = "",Bill_amount = "";
    DatePickerDialog dialogD = null;
    /**
     * Holds "from" or "to" once a date layout has been tapped. While it is still "", showDate
     * writes the same date into both labels.
     */
    String flag = "";
    List tot_bill_amt = new ArrayList<>();
    List tot_rc_amt = new ArrayList<>();
    List<TextView> alltext_views = new ArrayList<>();
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    String date_time = "",quantity = "",rate = "",dish_alice = "",dish_name = "",Item_id = "";
    String Type = "";



    String Value = "",Charge_Name = "",Charge_id = "",Bill_Amount = "",Tax_Amount = "",Taxable_Amount = "",str_Invoice_No = "",Invoice_datetime = "",
            Sub_total = "",Extra_Charges_amount = "",
            Discount_amount = "";
    String TABLE = "", BILL ="";
    static List list_extra_charges_names;
    static List list_for_data_save;
    static List getList_extra_charges_amounts;
    /**
     * DatePicker months are zero-based, so selected_month + 1 makes the label month run from 1 to
     * 12.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datepicker, int selected_year, int selected_month, int selected_day) {
            showDate(selected_year, selected_month + 1, selected_day);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancell_dish_register);


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        db = new DatabaseHelper(this);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btnshare = (Button) findViewById(R.id.btn_sharex);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);

        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_cretdb=findViewById(R.id. txcrbnme);
        txt_crdt=findViewById(R.id. txcrbydt);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // flag is still "" here, so this call writes today's date into both labels. For day 7 and
        // month index 0, both show "7-1-" followed by the year.
        showDate(year, month + 1, day);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // flag is set before the picker opens, which decides the label that the listener's
        // showDate call updates.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "from";
                setDate(view);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);
            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever dates the labels show, in day-month-year form without zero
                // padding.
                accessWebService_for_cancel_dishes_report();
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });

        // Reads the display name from the shared login preferences held by splash. With no stored
        // value the label is empty.
        String userid=splash.loginPreferences.getString("display_nm", "");

        // The pattern gives the day, a short month name, a two-digit year, 12-hour time with a
        // milliseconds field and an AM/PM marker. The stamp is taken once when the screen opens,
        // not when the PDF is made.
        String currentDate = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txt_cretdb.setText(userid);
        txt_crdt.setText(currentDate);


    }
    /**
     * The report container must already be laid out. getWidth and getHeight are zero before
     * layout, and PageInfo.Builder rejects sizes that are not positive.
     */
    private void createPDF() {
        PdfDocument pdfDocument=new PdfDocument();
        View content = findViewById(R.id.llcancel);
        // The page is the view's width by its height less 20 pixels, so the bottom 20 pixels of
        // what draw paints fall outside the page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(),content.getHeight()-20, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        // draw paints the view and its children as they currently stand, so the PDF shows whatever
        // rows the table holds at that moment.
        content.draw(page.getCanvas());
        pdfDocument.finishPage(page);
        // The file name is fixed, so each export overwrites the previous one.
        String ipath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CancelDishReporrt.pdf";
        File file;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            file=new File(ipath);
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file=new File(ipath);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            file=new File(ipath);
        }
        // try-with-resources closes the stream. On a write error the document is closed and the
        // method returns before any share attempt.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdfDocument.writeTo(fos);
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }
        pdfDocument.close();
        Toast.makeText(this, "Pdf of Cancelled dish  report is created", Toast.LENGTH_SHORT).show();
        String email=splash.loginPreferences. getString("Emailid", "");
        Environment.getExternalStorageDirectory();

        // The authority packageName + ".provider" must match a FileProvider declared in the
        // manifest whose paths cover this file, or getUriForFile throws IllegalArgumentException.
        Uri uri=FileProvider.getUriForFile(this,this.getPackageName()+".provider",file);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses. The stored Emailid preference pre-fills the
        // recipient and is empty when none was saved.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, " Report of the cancelled dish");
        intent.putExtra(Intent.EXTRA_TEXT, " Report of the cancelled dish");
        intent.setType("application/pdf");
        // The receiving app reads the PDF through this content URI rather than a file path.
        intent.putExtra(intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent, "Send Email Using"));
    }

    /**
     * showDialog is the managed-dialog API. The first call with 999 goes through onCreateDialog,
     * and later calls reuse the same dialog object, so the picker keeps the last date chosen in
     * it.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id returns null, so nothing is shown.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return dialogD;
        }
        return null;
    }

    /**
     * The month argument is already 1-based, and nothing is zero-padded. For example, day 3 and
     * month 11 give "3-11-" plus the year.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }
    /**
     * The hotel and login ids come from the shared preferences, the host comes from
     * splash.ip_address, and the two label texts are used as the dates. All values travel in the
     * URL's query string, and the request body stays empty.
     */
    public void accessWebService_for_cancel_dishes_report(){
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();

        String url="http://"+splash.ip_address+"/cancel_dishes_report.php?hotelid="+hotel_id+"&from_date="+from_date+"&to_date="+to_date+"&user_id="+user_id;

        JsonReadTask_for_bill r= new JsonReadTask_for_bill();
        // execute runs doInBackground off the UI thread, so the table changes only once
        // onPostExecute runs.
        r.execute(new String[]{url});
    }
    /**
     * Fetches the report text in the background and then triggers the table rebuild on the UI
     * thread.
     */
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks further taps until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(cancell_dish_register.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response = null;
            // Cleared first so a failure in this request cannot leave an earlier response in
            // place. In that case the empty string reaches the JSON parser.
            jsonResult6 = "";
            try {
                response = httpclient.execute(httppost);
                HttpEntity resEntity6 = response.getEntity();
                InputStream inputStream = resEntity6.getContent();
                jsonResult6 = inputStreamToString(inputStream).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null because the response travels through jsonResult6 instead, and
            // onPostExecute ignores its argument.
            return null;
        }

        /**
         * Lines are joined with no separator, so line breaks in the response are dropped. Breaks
         * between JSON tokens are only whitespace, so parsing is unaffected.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e6) {
                // On a read error the partial text is discarded, so the caller sees "" rather than
                // truncated JSON.
                answer.setLength(0);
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
            // onPostExecute runs on the UI thread, which is why the views are rebuilt here and not
            // in doInBackground.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }}
    public void ListDrwaer_for_bill_list() {
        // Clearing the table first and re-adding the header through init keeps exactly one header
        // row above the data rows on every load.
        tbl_bill_report.removeAllViews();
        init();
        tbl_bill_report.setStretchAllColumns(true);
        try {

            // An empty or non-JSON response, such as the "" left by a failed request, throws
            // JSONException here and ends in the toast below.
            JSONObject jsonResponse6 = new JSONObject(jsonResult6);
            JSONArray jsonMainNode5 = jsonResponse6.optJSONArray("result");
            // A missing or empty "result" array hides the whole table, header included.
            if (jsonMainNode5 == null || jsonMainNode5.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
            } else {

                tbl_bill_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode5.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode5.getJSONObject(i);
                    // optString returns "" for a missing key, so an absent field shows a blank
                    // cell instead of failing.
                    BillNo = jsonChildNode.optString("BillNo");
                    DishName = jsonChildNode.optString("DishName");
                    Qty = jsonChildNode.optString("Qty");
                    Rate = jsonChildNode.optString("Rate");
                    Date=jsonChildNode.optString("Date");
                    Time=jsonChildNode.optString("Time");
                    ModifiedName=jsonChildNode.optString("ModifiedName");


                    TableRow tbrow5 = new TableRow(getApplicationContext());
                    tbrow5.setPadding(0, 15, 0, 15);
                    tbrow5.setBackgroundResource(R.drawable.row_border);
                    // The row id equals the data index. Even indexes get row2, so rows 0, 2 and 4
                    // use row2 while rows 1 and 3 keep row_border, giving alternating shading.
                    tbrow5.setId(i);
                    tbrow5.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow5.getId() % 2 == 0) {
                        tbrow5.setBackgroundResource(R.drawable.row2);
                    }

                    // Six cells are added per row, in the same order as the header from init: bill
                    // number, item, quantity, rate, date with time, and name.
                    TextView t1v5 = new TextView(this);
                    t1v5.setTextColor(Color.BLACK);
                    t1v5.setGravity(Gravity.CENTER);
                    t1v5.setText(BillNo);
                    tbrow5.addView(t1v5);




                    TextView t2v5 = new TextView(this);
                    t2v5.setTextColor(Color.BLACK);
                    t2v5.setGravity(Gravity.LEFT);
                    t2v5.setText(DishName);
                    tbrow5.addView(t2v5);

                    TextView t3v5 = new TextView(this);
                    t3v5.setTextColor(Color.BLACK);
                    t3v5.setGravity(Gravity.CENTER);
                    t3v5.setText(Qty);
                    tbrow5.addView(t3v5);

                    TextView t4v5 = new TextView(this);
                    t4v5.setTextColor(Color.BLACK);
                    t4v5.setGravity(Gravity.LEFT);
                    t4v5.setText(Rate);
                    tbrow5.addView(t4v5);

                    TextView t5v5 = new TextView(this);
                    t5v5.setTextColor(Color.BLACK);
                    t5v5.setGravity(Gravity.LEFT);
                    // Date and time share one cell on two lines, matching the single CancelledDate
                    // header.
                    t5v5.setText(Date+"\n"+Time);
                    tbrow5.addView(t5v5);

                    TextView t6v5 = new TextView(this);
                    t6v5.setTextColor(Color.BLACK);
                    t6v5.setGravity(Gravity.LEFT);
                    t6v5.setText(ModifiedName);
                    tbrow5.addView(t6v5);

                    tbl_bill_report.addView(tbrow5);
                }

            }

        }
        catch (JSONException e) {
            Toast.makeText(getApplicationContext(),
                    "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the bold header row. It must run after removeAllViews and before any data rows so that
     * it stays first.
     */
    public void init() {
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        // Инициализируем строку таблицы
        TableRow tbrow = new TableRow(getApplicationContext());
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);

            TextView t1v = new TextView(getApplicationContext());
            t1v.setText(" Bill No. ");
            t1v.setTextColor(Color.parseColor("#000000"));
            t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
            t1v.setGravity(Gravity.CENTER);
            tbrow.addView(t1v);


            TextView t2v = new TextView(getApplicationContext());
            t2v.setText("Item ");
            t2v.setGravity(Gravity.LEFT);
            t2v.setTextColor(Color.parseColor("#000000"));
            t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
            tbrow.addView(t2v);

            TextView t3v = new TextView(getApplicationContext());
            t3v.setText("Qty   ");
            t3v.setGravity(Gravity.LEFT);
            t3v.setTextColor(Color.parseColor("#000000"));
            t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
            tbrow.addView(t3v);

            TextView t4v = new TextView(getApplicationContext());
            t4v.setText("Rate       ");
            t4v.setGravity(Gravity.LEFT);
            t4v.setTextColor(Color.parseColor("#000000"));
            t4v.setTypeface(t4v.getTypeface(), Typeface.BOLD);
            tbrow.addView(t4v);

        TextView t5v = new TextView(getApplicationContext());
        t5v.setText("CancelledDate   ");
        t5v.setGravity(Gravity.LEFT);
        t5v.setTextColor(Color.parseColor("#000000"));
        t5v.setTypeface(t5v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t5v);

        TextView t6v = new TextView(getApplicationContext());
        t6v.setText("CancelledBy ");
        t6v.setGravity(Gravity.LEFT);
        t6v.setTextColor(Color.parseColor("#000000"));
        t6v.setTypeface(t6v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t6v);

            tbl_bill_report.addView(tbrow);


    }

}
