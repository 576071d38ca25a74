/*
 * Shows a cancelled-bills report for a chosen date range and can share it as a PDF by email.
 * onCreate sets both date labels to today and wires the buttons; tapping a date layout sets flag
 * and opens the shared date picker, whose listener writes the picked date back through showDate.
 * Load builds a query URL from the stored hotel id and both labels, then JsonReadTask_for_cbill
 * posts it off the UI thread and stores the body in jsonResult6. Its onPostExecute then calls
 * ListDrwaer_for_Cancelled_bill_list, which rebuilds the table from that field, so the field must
 * be filled before the renderer runs. Share draws the llbtbll layout into a one-page PDF and opens
 * an email chooser.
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

public class CancelledBills extends AppCompatActivity {

    TextView txt_cb, txt_cbn, txt_cd, txt_date_from, txt_date_to;

    private Calendar calendar;
    /**
     * Today's date, captured in onCreate; month is the zero-based Calendar.MONTH value and is the
     * picker's starting date.
     */
    private int year, month, day;
    Button btn_reg_cls, btn_print, btn_print_rpt, btn_scan, btn_share_rept, btn_load;
    TableLayout tbl_bill_report;
    LinearLayout lay_date_from, lay_date_to;

    DatabaseHelper db;

    String jsonResult5 = "";
    String print_what = "";

    String jsonResult4 = "";

    /**
     * Reassigned for every JSON row while the table is drawn, so after a load they hold the last
     * row's values.
     */
    String Invoice_date = "",Invoice_id = "",ReceivedAmount = "",PayName = "" ,Invoice_No = "", CancelledBy = "", Invoice_time = "", Bill_amount = "";

    ProgressDialog pDialog6,pDialog2,pDialog7;

    private ProgressDialog mBluetoothConnectProgressDialog;

    protected static final String TAG = "TAG";

    String jsonResult6 = "";

    /**
     * Built once in onCreateDialog for id 999 and shared by both the from and to labels.
     */
    DatePickerDialog dialogD = null ;
    /**
     * Either "from", "to" or empty; showDate writes to the matching label, and while it is empty
     * (before any tap) it writes to both.
     */
    String flag ="";

    List tot_bill_amt = new ArrayList<>();
    /**
     * Receives each drawn row's ReceivedAmount string, in row order.
     */
    List tot_rc_amt = new ArrayList<>();
    static List list_for_data_save;

    /**
     * Date header views already added in the current table build; used to hide repeated date
     * headers and cleared at the start of each rebuild.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();

    AlertDialog options_dailog;

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;


    String TableName = "";
    String date_time = "";
    String quantity = "";
    String rate = "";
    /**
     * Set for each row to the logged-in user's display name, not to a value from the server
     * response.
     */
    String cancelled_by = "";

    String dish_name = "";


    String Item_id = "";
    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id = "";

    String Bill_Amount = "" ;
    String Tax_Amount = "" ;
    String Taxable_Amount = "" ;

    String str_Invoice_No = "";
    String Invoice_datetime = "";
    String Sub_total = "";
    String Extra_Charges_amount = "";
    String Discount_amount = "";

    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;

    String TABLE = "";
    String BILL = "";

    String str_billreprint_flag = "";
    String str_billmodify_flag = "";
    String str_settlementmodify_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_bills);
        // Turns off StrictMode thread checks for the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        db = new DatabaseHelper(this);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_clss);
        btn_load = (Button) findViewById(R.id.btn_loadd);
        btn_scan = (Button) findViewById(R.id.btn_Scan);
        btn_print = (Button) findViewById(R.id.btn_printp);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rptt);
        btn_share_rept = (Button) findViewById(R.id.btn_share_rptt);
        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_reportt);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_fromm);
        lay_date_to= (LinearLayout) findViewById(R.id.lay_date_too);
        txt_date_from = (TextView)findViewById(R.id.txt_date_fromm);
        txt_date_to = (TextView)findViewById(R.id.txt_date_too);
        txt_cb = (TextView)findViewById(R.id.tvcbbills);
        txt_cbn = (TextView)findViewById(R.id.tvcbnn);
        txt_cd = (TextView)findViewById(R.id.tvcdd);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so a MONTH of 2 is shown as 3; flag is still empty here, so
        // both labels get today.
        showDate(year, month+1, day);
        // Display name saved at login; empty when the preference is missing.
        String Created_by = splash.loginPreferences.getString("display_nm","");
        // Local value that hides the date_time field; the pattern gives a 12-hour time with tenths
        // of seconds and an AM/PM marker.
        String date_time = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txt_cbn.setText(Created_by);
        txt_cd.setText(date_time);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag must be set before the dialog opens so the date listener knows which label
                // to update.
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
            public void onClick(View view) {
                // Uses whatever the two date labels show at the moment of the tap.
                accessWebService_for_cbill_report();
            }
        });
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
    }



    /**
     * Writes the on-screen report as it is currently drawn, so it should follow a load; the page
     * is as wide as the llbtbll view and 20 pixels shorter, and the page builder rejects a size of
     * zero or less, such as before layout.
     */
    private void createPDF() {
        // create a new document
        PdfDocument document = new PdfDocument();

        // crate a page description
        View view1 = (View) findViewById(R.id.llbtbll);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view1.getWidth(), view1.getHeight() - 20, 1).create();


// start a page
        PdfDocument.Page page = document.startPage(pageInfo);

// draw something on the page
        View content = (View) findViewById(R.id.llbtbll);
        // Draws the view from its top-left corner; anything past the page height is clipped off.
        content.draw(page.getCanvas());

// finish the page
        document.finishPage(page);
// write the document content
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Fixed file name at the external storage root, so each share overwrites the previous PDF.
        targetPdf = targetPdf + "/Cancelled_Bill_Sales_report.pdf";
        File filePath = null;
        // Both branches create the same File; only on Android N and later is StrictMode's
        // disableDeathOnFileUriExposure called via reflection, and any failure there is only
        // printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filePath = new File(targetPdf);
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {

                e.printStackTrace();
            }


        } else {
            filePath = new File(targetPdf);
        }
        // try-with-resources closes the stream; on a write error the document is closed and the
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
        Toast.makeText(this, "Pdf of cancelled bill report is created", Toast.LENGTH_SHORT).show();

        // Recipient address saved at login; empty if it was never stored.
        String mailid = splash.loginPreferences.getString("Emailid","");
        Environment.getExternalStorageDirectory();
        // FileProvider only returns a URI if a provider with the authority "<package>.provider" is
        // declared and its paths cover this file; otherwise getUriForFile throws.
        Uri pdfUri = FileProvider.getUriForFile(CancelledBills.this, CancelledBills.this.getPackageName() + ".provider", filePath);
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{mailid});
        email.putExtra(Intent.EXTRA_SUBJECT, "Cancelled Bill Sales Report ");
        email.putExtra(Intent.EXTRA_TEXT, "Cancelled Bill Sales Report ");

        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, pdfUri);
        // The chooser lets the user pick an app; the PDF goes along as EXTRA_STREAM with type
        // application/pdf.
        startActivity(Intent.createChooser(email, "Send Email Using"));
    }

    /**
     * Server IP comes from splash.ip_address and the hotel id from the login preferences; dates go
     * into the query exactly as the labels show them, in day-month-year form without zero padding.
     */
    private void accessWebService_for_cbill_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id","");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();
        String url = "";
        url = "http://"+ splash.ip_address +"/cancelled_bills_report.php?hotelid="+hotelid +"&from_date="+from_date+"&to_date="+to_date;
        JsonReadTask_for_cbill task = new JsonReadTask_for_cbill();
        //passes values for the urls string array
        task.execute(new String[]{url});
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the blocking
     * dialog stays up until the table is rebuilt or the failure toast is shown.
     */
    private class JsonReadTask_for_cbill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(CancelledBills.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the request threw; the earlier table is left as it was.
            if (result == null) {
                pDialog6.dismiss();
                Toast.makeText(CancelledBills.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // The renderer reads jsonResult6 rather than result, relying on doInBackground having
            // just stored the same text there.
            ListDrwaer_for_Cancelled_bill_list();
            pDialog6.dismiss();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                // The body is read whatever the HTTP status, so an error page also reaches the
                // renderer as text.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult6 = inputStreamToString(entity.getContent()).toString();
                return jsonResult6;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, after the body has been fully read into a
                // string.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins lines with no separators, because readLine drops line endings; if reading fails
         * partway, the text read so far is returned.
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
                // keep whatever was read before the failure
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return answer;
        }
    }
    private void ListDrwaer_for_Cancelled_bill_list() {
        // Clearing both first keeps repeated loads from stacking rows and starts the date-header
        // check over.
        tbl_bill_report.removeAllViews();
        alltext_views.clear();



        tbl_bill_report.setStretchAllColumns(true);

        String Created_by = splash.loginPreferences.getString("display_nm", "");

        try {
            // Unparseable text throws JSONException, which is caught below, leaving the table
            // empty.
            JSONObject json = new JSONObject(jsonResult6);
            JSONArray jsonArray = json.optJSONArray("result");

            int lenth = jsonArray.length();
            // An empty result array hides the table, but the loop below still runs with zero
            // passes.
            if (lenth == 0) {
                tbl_bill_report.setVisibility(View.GONE);

            } else {
                tbl_bill_report.setVisibility(View.VISIBLE);

            }

            // Each record adds three children to the table in order: a date label, a column-header
            // row and a data row.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                // optString returns "" for a missing key and the text "null" for a JSON null,
                // which is why later checks compare against "null".
                Invoice_id = explrObject.optString("Invoice_id");
                Invoice_date = explrObject.optString("date");
                Invoice_No = explrObject.optString("Invoice_No");
                Invoice_time = explrObject.optString("Invoice_time");
                Bill_amount = explrObject.optString("Bill_amount");
                PayName = explrObject.optString("PayName");
                ReceivedAmount = explrObject.optString("ReceivedAmount");
                TableName = explrObject.optString("TableName");


                tot_rc_amt.add(ReceivedAmount);
                cancelled_by = Created_by;


                final TextView edt_itemids = new TextView(this);
                edt_itemids.setText(Invoice_id);

                final TableRow tbrow = new TableRow(getApplicationContext());
                tbrow.setPadding(0, 15, 0, 15);
                // The row id is the record's index in the result array.
                tbrow.setId(i);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);

                final TextView txt_invoice_datee = new TextView(this);
                txt_invoice_datee.setBackgroundColor(Color.parseColor("#DDDDDD"));
                txt_invoice_datee.setText(Invoice_date);
                txt_invoice_datee.setTextColor(Color.BLACK);
                txt_invoice_datee.setGravity(Gravity.CENTER);

                TableRow trhead = new TableRow(this);


                trhead.setPadding(0, 10, 0, 10);
                trhead.setBackgroundResource(R.drawable.row_border);



                TextView txt_bllnoo = new TextView(this);
                txt_bllnoo.setText("  BillNo.");
                txt_bllnoo.setTextColor(Color.parseColor("#000000"));
                txt_bllnoo.setTypeface(txt_bllnoo.getTypeface(), Typeface.BOLD);
                txt_bllnoo.setGravity(Gravity.LEFT);
                trhead.addView(txt_bllnoo);

                TextView txt_tableh = new TextView(this);
                txt_tableh.setText(" Table. ");
                txt_tableh.setTextColor( Color.parseColor("#000000"));
                txt_tableh.setTypeface(txt_tableh.getTypeface(), Typeface.BOLD);
                txt_tableh.setGravity(Gravity.LEFT);
                trhead.addView(txt_tableh);

                TextView txt_timeh = new TextView(this);
                txt_timeh.setText("Time ");
                txt_timeh.setGravity(Gravity.LEFT);
                txt_timeh.setTextColor(Color.parseColor("#000000"));
                txt_timeh.setTypeface(txt_timeh.getTypeface(), Typeface.BOLD);
                trhead.addView(txt_timeh);

                TextView txt_amth = new TextView(this);
                txt_amth.setText("Amt ");
                txt_amth.setGravity(Gravity.LEFT);
                txt_amth.setTextColor(Color.parseColor("#000000"));
                txt_amth.setTypeface(txt_amth.getTypeface(), Typeface.BOLD);
                trhead.addView(txt_amth);

                TextView txt_paynameh = new TextView(this);
                txt_paynameh.setText("Paymode ");
                txt_paynameh.setGravity(Gravity.LEFT);
                txt_paynameh.setTextColor(Color.parseColor("#000000"));
                txt_paynameh.setTypeface(txt_paynameh.getTypeface(), Typeface.BOLD);
                trhead.addView(txt_paynameh);

                TextView txt_rcamth = new TextView(this);
                txt_rcamth.setText("Received  ");
                txt_rcamth.setGravity(Gravity.RIGHT);
                txt_rcamth.setTextColor(Color.parseColor("#000000"));
                txt_rcamth.setTypeface(txt_rcamth.getTypeface(), Typeface.BOLD);

                TextView txt_cancelledby = new TextView(this);
                txt_cancelledby.setText("Cancelled");
                txt_cancelledby.setGravity(Gravity.RIGHT);
                txt_cancelledby.setTextColor(Color.parseColor("#000000"));
                txt_cancelledby.setTypeface(txt_rcamth.getTypeface(), Typeface.BOLD);

                // The date label and header row are added before the loop below decides whether
                // they stay visible.
                tbl_bill_report.addView(txt_invoice_datee);
                trhead.addView(txt_rcamth);
                trhead.addView(txt_cancelledby);
                tbl_bill_report.addView(trhead);


                // show the date header only once per date
                for (int j = 0; j < alltext_views.size(); j++) {
                    if (alltext_views.get(j).getText().toString().equals(Invoice_date)) {
                        txt_invoice_datee.setVisibility(View.GONE);
                        trhead.setVisibility(View.GONE);
                    } else {
                        txt_invoice_datee.setVisibility(View.VISIBLE);
                        trhead.setVisibility(View.VISIBLE);
                        if (txt_invoice_datee.getText().toString().trim().equals("null")) {
                            txt_invoice_datee.setVisibility(View.GONE);
                            trhead.setVisibility(View.GONE);
                        }
                    }
                }

                // Added only after the check, so a row is never compared with its own label.
                alltext_views.add(txt_invoice_datee);

                TextView txt_a = new TextView(this);
                // A PayName of "null" marks a total line: its first column reads "TOTAL - ", its
                // time, pay mode and cancelled-by cells are blank, and its amounts are bold.
                if (PayName.equals("null") ){
                    txt_a.setText("TOTAL - ");
                    txt_a.setTypeface(txt_a.getTypeface() , Typeface.BOLD);

                } else {
                    txt_a.setText("  " + Invoice_No);

                }

                txt_a.setTextColor(Color.BLACK);
                txt_a.setGravity(Gravity.LEFT);
                tbrow.addView(txt_a);

                TextView txt_tbl = new TextView(this);
                txt_tbl.setTextColor(Color.BLACK);
                txt_tbl.setText(TableName);
                txt_tbl.setGravity(Gravity.LEFT);
                tbrow.addView(txt_tbl);

                TextView txt_y = new TextView(this);
                if (PayName.equals("null") ){
                    txt_y.setText("");
                } else{
                    txt_y.setText(Invoice_time+" ");
                }
                txt_y.setTextColor(Color.BLACK);
                txt_y.setGravity(Gravity.LEFT);
                tbrow.addView(txt_y);

                TextView txt_k = new TextView(this);
                txt_k.setText(Bill_amount);

                if (PayName.equals("null") ){
                    txt_k.setTypeface(txt_k.getTypeface() , Typeface.BOLD);

                }
                txt_k.setTextColor(Color.BLACK);
                txt_k.setGravity(Gravity.LEFT);
                tbrow.addView(txt_k);

                TextView txt_pay = new TextView(this);
                if (PayName.equals("null") ){
                    txt_pay.setText("");

                } else{
                    txt_pay.setText(PayName);
                }

                txt_pay.setTextColor(Color.BLACK);
                txt_pay.setGravity(Gravity.CENTER);
                tbrow.addView(txt_pay);

                TextView txt_m = new TextView(this);
                // The trailing spaces keep the right-aligned amount away from the edge of the
                // column.
                txt_m.setText(ReceivedAmount+"    ");
                if (PayName.equals("null") ){
                    txt_m.setTypeface(txt_m.getTypeface() , Typeface.BOLD);
                }

                txt_m.setTextColor(Color.BLACK);
                txt_m.setGravity(Gravity.RIGHT);
                tbrow.addView(txt_m);


                TextView txt_n = new TextView(this);
                if (PayName.equals("null") ){
                    txt_n.setText("");
                } else{
                    // Every non-total row shows the current user's name, whoever cancelled the
                    // bill.
                    txt_n.setText(cancelled_by);
                }

                txt_n.setTextColor(Color.BLACK);
                txt_n.setGravity(Gravity.RIGHT);
                tbrow.addView(txt_n);

                tbl_bill_report.addView(tbrow);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects a one-based month and prints day-month-year with no zero padding; day 5 of month 3
     * prints as "5-3-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        } else if (flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        }
    }

    public void setDate(View view) {
        // Goes through the Activity's managed dialogs, which call onCreateDialog only the first
        // time id 999 is shown and reuse that dialog afterwards.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled; any other id gives null.
        if (id == 999) {
            // Starts at the year, month and day stored in onCreate; because the dialog is reused,
            // later openings show the date last picked in it for either label.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;

        }
        return null;
    }
    /**
     * Writes the picked date to the label chosen by flag through showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth+1, selectedDay);

        }
    };
}
