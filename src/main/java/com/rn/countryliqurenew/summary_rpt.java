/*
 * Shows a sales summary for a date range chosen by the user, fetched from a server as JSON, and
 * can share a PDF snapshot of the screen by email. Two date fields start at today, and the picker
 * dialog rewrites one of them depending on the shared flag field. Load sends a request carrying
 * the hotel id and both dates on a background task, which stores the raw response in jsonResult7.
 * After the task finishes, the UI thread parses that text into seven total fields and up to four
 * tables. Share draws the report layout into a one-page PDF on external storage and offers it to a
 * send chooser through a FileProvider URI.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class summary_rpt extends AppCompatActivity
{
    Button btnsharerpt,btn_reg_cls,btn_load;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to;
    DatePickerDialog dialogD = null;
    ProgressDialog pDialog6,pDialog7;
    /**
     * Hold the count and total of the latest cancelled-data row parsed, overwritten on each row.
     */
    String cancelled_total = "",cancelled_cnt = "";
    /**
     * Picks which date field showDate writes: "from", "to", or the initial empty string, in which
     * case both fields are written.
     */
    String flag="";
    String sale_tot_amount = "",qty = "",cat_name = "";
    String Invoice_No="",ReceivedAmount="",PayName="",Bill_Amount="",Invoice_datetime="",Invoice_id="",tot_amount="",OutletName="";
    /**
     * Outlet amounts parsed from pie_data, summed for the outlet total row; a fresh list is
     * assigned on each load.
     */
    List<Double> total_amount = new ArrayList<Double>();
    /**
     * Quantity strings from cat_sale, cleared before each refill and summed as integers for the
     * category total row.
     */
    List<String> tot_qty = new ArrayList<String>();
    /**
     * Sale amount strings from cat_sale, cleared before each refill and summed as floats for the
     * category total row.
     */
    List<String> tot_cat_sale = new ArrayList<String>();
    private Calendar calendar;
    /**
     * Today's date taken in onCreate, with month zero-based as Calendar gives it, used as the date
     * picker's starting date.
     */
    private int year,month,day;
    String InvoiceAmount="",RoundOff="",ExtraCharges="",Tax="",TaxableAmount="",Discount="",Subtotal="";
    TextView txt_creaternm,txtcdate,txt_sub,txt_discount,txt_taxable_amt,txt_tax,txt_extra_ch,txt_round_off,txt_invoice_amt;
    /**
     * jsonResult7 holds the raw response body, written by the background task and read on the UI
     * thread after it finishes.
     */
    String jsonResult7 = "",str_amount="",title="",amount="",paymode_transaction_count="",paymode_name="",jsonResult6 = "";
    TableLayout tbl_summary_first,tbl_summary,tbl_cancellled_bills,tbl_outletwise_sale,tbl_sub_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_rpt);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btnsharerpt = (Button) findViewById(R.id.btn_sharerpt);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_creaternm = (TextView) findViewById(R.id.tvcbnm);
        txtcdate = (TextView) findViewById(R.id.tvcbds);
        tbl_cancellled_bills = (TableLayout) findViewById(R.id.tbl_cancellled_bills);
        tbl_outletwise_sale = (TableLayout) findViewById(R.id.tbl_outletwise_sale);
        tbl_sub_cat = (TableLayout) findViewById(R.id.tbl_sub_cat);

        // Calendar.MONTH counts from zero, so one is added before display; a MONTH value of 2
        // shows as 3. Since flag is still empty here, both date fields receive today's date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);
        // Name of the logged-in user from the login preferences, defaulting to an empty string.
        String str_creatornm = splash.loginPreferences.getString("display_nm","");
        // The pattern gives a two-digit day, short month name, two-digit year, 12-hour clock,
        // milliseconds and an AM/PM marker, stamped once when the screen opens.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String  todaysDate = dateformat.format(new Date()).toString();
        txt_creaternm.setText(str_creatornm);
        txtcdate.setText(todaysDate);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because the date listener only
                // reads it when a date is chosen.
                flag = "from";
                setDate(v);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                setDate(v);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses whatever text both date fields show at the time of the click.
                accessWebService_for_summary_first();
            }
        });

        tbl_summary = (TableLayout) findViewById(R.id.tbl_summary);
        // Starts the payment-mode table empty until a load fills it.
        tbl_summary.removeAllViews();
        txt_sub = (TextView) findViewById(R.id.txt_sub);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_taxable_amt = (TextView) findViewById(R.id.txt_taxable_amt);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_extra_ch = (TextView) findViewById(R.id.txt_extra_ch);
        txt_round_off = (TextView) findViewById(R.id.txt_round_off);
        txt_invoice_amt = (TextView) findViewById(R.id.txt_invoice_amt);

        btnsharerpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           createPDF();
            }
        });
    }

    /**
     * Renders the report layout as it currently appears into a single PDF page, writes it to a
     * fixed file, then opens a chooser to send it. Example: a 1080 by 1900 pixel layout gives a
     * 1080 by 1880 page, so the bottom 20 pixels of the drawn view fall outside the page.
     */
    private void createPDF()
    {
        PdfDocument myPdfDocument = new PdfDocument();
        View relativeLayout = findViewById(R.id.llsumrpt);

        int height = relativeLayout.getHeight();
        int width = relativeLayout.getWidth();
        int pagewidht = width;
        int pageHeight = height-20;

        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(pagewidht,pageHeight, 1).create();
        PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
        Canvas canvas = myPage.getCanvas();
        relativeLayout.draw(canvas);
        myPdfDocument.finishPage(myPage);

        // Same file name every time, so each share overwrites the previous PDF.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Summary_report.pdf";
        File targetFile = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Allow file:// URIs to be shared on API 24+
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                targetFile = new File(targetPdf);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            targetFile = new File(targetPdf);
        }
        // The stream closes automatically; on a write failure the document is closed and the
        // method returns before any sharing happens.
        try (FileOutputStream out = new FileOutputStream(targetFile)) {
            myPdfDocument.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            myPdfDocument.close();
            return;
        }

        // The document must be closed after writeTo to release its resources, and it cannot be
        // used afterwards.
        myPdfDocument.close();
        Toast.makeText(this, "Pdf of summary report is created", Toast.LENGTH_SHORT).show();

        // Recipient address comes from the login preferences; an empty default leaves the
        // chooser's target app to ask for one.
        String str_email_id = splash.loginPreferences.getString("Emailid","");
        File filepath = Environment.getExternalStorageDirectory();
        File targetLocation = targetFile;
        // The authority string must match a provider declared for this package, and the file's
        // location must be covered by that provider's path configuration, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(summary_rpt.this,
                getPackageName() + ".provider", targetLocation);
        // ACTION_SEND with the PDF MIME type and EXTRA_STREAM lets any app that accepts a shared
        // PDF receive it.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { str_email_id });
        email.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report of the month");
        email.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report of the month");
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(email, "Send Email Using"));

    }

    /**
     * The view argument is ignored; both date rows reach the same dialog id, and the flag set just
     * before decides the target field.
     */
    public void setDate(View view)
    {
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // With the managed dialog API, onCreateDialog runs only the first time an id is shown, and
        // later showDialog calls reuse that same dialog.
        if (id == 999)
        {
            return dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * The picker reports a zero-based month, so one is added to match the display format set up in
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view,int selectedYear, int selectedMonth, int selectedDay)
        {
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    /**
     * Writes the date as day-month-year without zero padding, to the field chosen by flag, or to
     * both when flag is empty.
     */
    private void showDate(int year, int month, int day)
    {
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    public void accessWebService_for_summary_first()
    {
        // The hotel id from the login preferences and both displayed dates go into the query
        // string exactly as they read.
        String str_hotelid = splash.loginPreferences.getString("hotel_id","");
        String str_date_from = txt_date_from.getText().toString().trim();
        String str_date_to = txt_date_to.getText().toString().trim();

        String urlString = "http://"+splash.ip_address+"/report_summary_first_datewise.php?hotelid="+str_hotelid+"&from_date="+str_date_from+"&to_date="+str_date_to;
        // A new task is built on every click because an AsyncTask instance can be executed only
        // once.
        JsonReadTask_for_summary_firest task = new JsonReadTask_for_summary_firest();
        task.execute(new String[] { urlString });
    }
    private class JsonReadTask_for_summary_firest extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            pDialog6= new ProgressDialog(summary_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            // Parameters travel in the URL itself; the POST has no body.
            HttpPost httppost = new HttpPost(params[0]);
            // Reset first so a failed request leaves an empty string instead of the previous
            // response; parsing an empty string then throws JSONException, which ends in the
            // toast.
            jsonResult7 = "";
            try
            {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The result travels through jsonResult7 rather than the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        /**
         * Lines are joined with no separator, which leaves JSON intact; a read error just ends the
         * loop, keeping whatever text was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder stringBuilder = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    stringBuilder.append(rLine);
                }
            } catch (IOException e) {
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }

            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Parsing and table building run here on the UI thread, after the progress dialog is
            // gone.
            pDialog6.dismiss();
            ListDrwaer_for_summary_firest_list();
        }
    }
    /**
     * Parses jsonResult7 and refreshes each section. "result" fills seven total text fields.
     * "paymodes", "cancelled_data", "pie_data" and "cat_sale" each either hide their table when
     * empty or rebuild it with rows and, except for cancelled bills, a bold total row.
     */
    public void ListDrwaer_for_summary_firest_list()
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonpaymodes = jsonResponse.optJSONArray("paymodes");
            JSONArray jsoncancelled_data = jsonResponse.optJSONArray("cancelled_data");
            JSONArray jsonpie_data = jsonResponse.optJSONArray("pie_data");
            JSONArray jsoncomplimentary_bills = jsonResponse.optJSONArray("complimentary_bills");
            JSONArray jsoncat_sale = jsonResponse.optJSONArray("cat_sale");

            // Each row overwrites the same seven text fields, so when several rows come back only
            // the last one stays on screen.
            if (jsonMainNode.length()!= 0)
            {
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Subtotal = jsonChildNode.optString("Subtotal");
                    Discount = jsonChildNode.optString("Discount");
                    TaxableAmount = jsonChildNode.optString("TaxableAmount");
                    Tax = jsonChildNode.optString("Tax");
                    ExtraCharges = jsonChildNode.optString("ExtraCharges");
                    RoundOff = jsonChildNode.optString("RoundOff");
                    InvoiceAmount = jsonChildNode.optString("InvoiceAmount");

                    txt_sub.setText(Subtotal);
                    txt_discount.setText(Discount);
                    txt_taxable_amt.setText(TaxableAmount);
                    txt_tax.setText(Tax);
                    txt_extra_ch.setText(ExtraCharges);
                    txt_round_off.setText(RoundOff);
                    txt_invoice_amt.setText(InvoiceAmount);
                }
            }

            // An empty array hides the table. Otherwise it is cleared and rebuilt in order: a
            // header from init, one row per payment mode, then the total row.
            if(jsonpaymodes.length() == 0)
            {
                tbl_summary.setVisibility(View.GONE);
            }
            else
            {
                int tot_cnt = 0;
                double tot_amt = 0;
                tbl_summary.setVisibility(View.VISIBLE);
                tbl_summary.removeAllViews();
                init();
                for (int i = 0; i < jsonpaymodes.length(); i++)
                {
                    JSONObject jsonChildNode = jsonpaymodes.getJSONObject(i);
                    paymode_name = jsonChildNode.optString("paymode_name");
                    paymode_transaction_count = jsonChildNode.optString("paymode_transaction_count");
                    amount = jsonChildNode.optString("amount");
                    // Running totals. Example: amounts "100.50" and "49.5" give 150.0, shown as
                    // "150.00"; counts "3" and "2" give 5.
                    tot_amt = tot_amt + Double.parseDouble(amount);
                    tot_cnt = tot_cnt + Integer.parseInt(paymode_transaction_count);
                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(5, 15, 5, 15);
                    tbrow.setId(i);
                    int xcsId = tbrow.getId();
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    TextView t1 = new TextView(this);
                    t1.setText(paymode_name);
                    t1.setTextColor(Color.BLACK);
                    t1.setGravity(Gravity.LEFT);
                    tbrow.addView(t1);

                    TextView t2 = new TextView(this);
                    t2.setText(paymode_transaction_count);
                    t2.setTextColor(Color.BLACK);
                    t2.setGravity(Gravity.LEFT);
                    tbrow.addView(t2);

                    TextView t3 = new TextView(this);
                    // The trailing spaces keep right-aligned amounts off the table edge.
                    t3.setText(amount+"  ");
                    t3.setTextColor(Color.BLACK);
                    t3.setGravity(Gravity.RIGHT);
                    tbrow.addView(t3);

                    tbl_summary.addView(tbrow);
                }
                TableRow tbrow_tot = new TableRow(this);
                tbrow_tot.setPadding(0, 10, 0, 10);
                tbrow_tot.setBackgroundResource(R.drawable.row_border);

                TextView t1_lb_tot = new TextView(this);
                t1_lb_tot.setText(" TOTAL - ");
                t1_lb_tot.setTextColor(Color.parseColor("#000000"));
                t1_lb_tot.setTypeface(t1_lb_tot.getTypeface(), Typeface.BOLD);
                t1_lb_tot.setGravity(Gravity.LEFT);
                tbrow_tot.addView(t1_lb_tot);

                TextView t2_lb_tot = new TextView(this);
                t2_lb_tot.setGravity(Gravity.LEFT);
                t2_lb_tot.setTextColor(Color.parseColor("#000000"));
                t2_lb_tot.setTypeface(t2_lb_tot.getTypeface(), Typeface.BOLD);
                t2_lb_tot.setText(tot_cnt+"");
                tbrow_tot.addView(t2_lb_tot);

                TextView t3_lb_tot = new TextView(this);
                // Two decimal places, formatted with the device's default locale.
                t3_lb_tot.setText(String.format("%.2f",tot_amt) + " ");
                t3_lb_tot.setGravity(Gravity.RIGHT);
                t3_lb_tot.setTextColor(Color.parseColor("#000000"));
                t3_lb_tot.setTypeface(t3_lb_tot.getTypeface(), Typeface.BOLD);
                tbrow_tot.addView(t3_lb_tot);

                tbl_summary.addView(tbrow_tot);
            }

            if(jsoncancelled_data.length() == 0)
            {
                tbl_cancellled_bills.setVisibility(View.GONE);
            }
            else
            {
                // Cleared and given a two-column header from init3 before the rows, so repeated
                // loads do not stack old rows.
                tbl_cancellled_bills.removeAllViews();
                init3();
                tbl_cancellled_bills.setStretchAllColumns(true);
                tbl_cancellled_bills.setVisibility(View.VISIBLE);
                total_amount = new ArrayList<Double>();
                for (int i = 0; i < jsoncancelled_data.length(); i++)
                {
                    JSONObject jsonChildNode = jsoncancelled_data.getJSONObject(i);
                    cancelled_cnt = jsonChildNode.optString("cancelled_count");
                    cancelled_total = jsonChildNode.optString("cancelled_total");

                    TableRow tr1 = new TableRow(getApplicationContext());
                    tr1.setPadding(5, 15, 5, 15);
                    tr1.setId(i);
                    tr1.setGravity(Gravity.CENTER);

                    TextView txt_1_0 = new TextView(getApplicationContext());
                    txt_1_0.setText("  "+cancelled_cnt);
                    txt_1_0.setTextColor(Color.BLACK);
                    txt_1_0.setGravity(Gravity.LEFT);
                    tr1.addView(txt_1_0);

                    TextView txt_1_1 = new TextView(getApplicationContext());
                    txt_1_1.setText(cancelled_total + "  ");
                    txt_1_1.setTextColor(Color.BLACK);
                    txt_1_1.setGravity(Gravity.RIGHT);
                    tr1.addView(txt_1_1);

                    tbl_cancellled_bills.addView(tr1);
                }
            }
            // The outlet table has no header row: only one row per outlet and a bold total row,
            // rebuilt from scratch on each load.
            if(jsonpie_data.length() == 0){
                tbl_outletwise_sale.setVisibility(View.GONE);
            }
            else
            {
                tbl_outletwise_sale.setVisibility(View.VISIBLE);
                tbl_outletwise_sale.removeAllViews();
                total_amount = new ArrayList<Double>();

                for (int i = 0; i < jsonpie_data.length(); i++)
                {
                    JSONObject jsonChildNode = jsonpie_data.getJSONObject(i);
                    OutletName = jsonChildNode.optString("OutletName");
                    tot_amount = jsonChildNode.optString("tot_amount");
                    // Each amount is kept as a number so the total row can be summed after the row
                    // loop.
                    total_amount.add(Double.parseDouble(tot_amount));
                    TableRow tr2 = new TableRow(getApplicationContext());
                    tr2.setPadding(5, 15, 5, 15);
                    tr2.setId(i);
                    tr2.setGravity(Gravity.CENTER_VERTICAL);
                    int xcsId = tr2.getId();
                    int xx = xcsId % 2;
                    TextView txt_2_0 = new TextView(getApplicationContext());
                    txt_2_0.setText(OutletName);
                    txt_2_0.setTextColor(Color.BLACK);
                    txt_2_0.setGravity(Gravity.LEFT);
                    tr2.addView(txt_2_0);

                    TextView txt_2_1 = new TextView(getApplicationContext());
                    txt_2_1.setText(tot_amount);
                    txt_2_1.setTextColor(Color.BLACK);
                    txt_2_1.setGravity(Gravity.LEFT);
                    tr2.addView(txt_2_1);

                    tbl_outletwise_sale.addView(tr2);
                }
                    /*
                    .......................................Total Amount......................................
                    */
                double tot_amount = 0;
                // Example: outlet amounts 1200.0 and 300.25 sum to 1500.25, shown as "1500.25".
                for (int iik = 0; iik < total_amount.size(); iik++)
                {
                    tot_amount = tot_amount + Double.parseDouble(total_amount.get(iik).toString());
                }
                TableRow tr3 = new TableRow(getApplicationContext());
                tr3.setPadding(0, 10, 0, 10);

                TextView txttotal = new TextView(getApplicationContext());
                txttotal.setText("Total - ");
                txttotal.setTextColor(Color.BLACK);
                txttotal.setTypeface(txttotal.getTypeface(), Typeface.BOLD);
                txttotal.setGravity(Gravity.RIGHT);
                tr3.addView(txttotal);

                TextView txttotal_amt = new TextView(getApplicationContext());
                txttotal_amt.setText(String.format("%.2f",tot_amount));
                txttotal_amt.setTextColor(Color.BLACK);
                txttotal_amt.setGravity(Gravity.LEFT);
                txttotal_amt.setTypeface(txttotal_amt.getTypeface(), Typeface.BOLD);
                tr3.addView(txttotal_amt);

                TextView txt_blank = new TextView(getApplicationContext());
                txt_blank.setText("");
                txt_blank.setTextColor(Color.BLACK);
                txt_blank.setGravity(Gravity.LEFT);

                // The total row holds only the label and the formatted sum.
                tbl_outletwise_sale.addView(tr3);
            }
            if(jsoncat_sale.length() == 0){
                tbl_sub_cat.setVisibility(View.GONE);
            }
            else
            {
                // The header comes from init5, and both string lists are cleared so the totals
                // reflect only this response.
                tbl_sub_cat.setVisibility(View.VISIBLE);
                tbl_sub_cat.removeAllViews();
                init5();

                tot_cat_sale.clear();
                tot_qty.clear();

                for (int i = 0; i < jsoncat_sale.length(); i++)
                {
                    JSONObject jsonChildNode = jsoncat_sale.getJSONObject(i);
                    cat_name = jsonChildNode.optString("cat_name");
                    qty = jsonChildNode.optString("qty");
                    tot_qty.add(qty);

                    sale_tot_amount = jsonChildNode.optString("sale_tot_amount");
                    tot_cat_sale.add(sale_tot_amount);

                    TableRow tr5 = new TableRow(getApplicationContext());
                    tr5.setPadding(5, 15, 5, 15);
                    tr5.setId(i);
                    // Row ids equal the loop index, so rows 0, 2, 4 and so on get the row2
                    // background, striping every other row starting with the first.
                    if (tr5.getId() % 2 == 0)
                    {
                        tr5.setBackgroundResource(R.drawable.row2);
                    }
                    tr5.setGravity(Gravity.CENTER);

                    TextView txt_5_0 = new TextView(getApplicationContext());
                    txt_5_0.setText("  "+cat_name);
                    txt_5_0.setTextColor(Color.BLACK);
                    txt_5_0.setGravity(Gravity.LEFT);
                    tr5.addView(txt_5_0);

                    TextView txt_5_1 = new TextView(getApplicationContext());
                    txt_5_1.setText(qty+"  ");
                    txt_5_1.setTextColor(Color.BLACK);
                    txt_5_1.setGravity(Gravity.LEFT);
                    tr5.addView(txt_5_1);

                    TextView txt_5_2 = new TextView(getApplicationContext());
                    txt_5_2.setText(sale_tot_amount+"  ");
                    txt_5_2.setTextColor(Color.BLACK);
                    txt_5_2.setGravity(Gravity.RIGHT);
                    tr5.addView(txt_5_2);

                    tbl_sub_cat.addView(tr5);
                }
                TableRow tr_final = new TableRow(getApplicationContext());
                tr_final.setPadding(0, 10, 0, 10);
                tr_final.setBackgroundResource(R.drawable.row_border);

                TextView t1_lb_tot = new TextView(getApplicationContext());
                t1_lb_tot.setText(" TOTAL-");
                t1_lb_tot.setGravity(Gravity.LEFT);
                t1_lb_tot.setTextColor(Color.BLACK);
                t1_lb_tot.setTypeface(t1_lb_tot.getTypeface(), Typeface.BOLD);
                tr_final.addView(t1_lb_tot);

                TextView t2_lb_tot = new TextView(getApplicationContext());
                t2_lb_tot.setTextColor(Color.parseColor("#000000"));
                t2_lb_tot.setTypeface(t2_lb_tot.getTypeface(),Typeface.BOLD);
                t2_lb_tot.setGravity(Gravity.LEFT);
                // Quantities are summed as integers; "3" and "4" give 7.
                int tot_qtyy = 0;
                for (int qqy = 0; qqy < tot_qty.size(); qqy++)
                {
                    tot_qtyy = tot_qtyy + Integer.parseInt(tot_qty.get(qqy).toString());
                }
                t2_lb_tot.setText(tot_qtyy+"");
                tr_final.addView(t2_lb_tot);

                TextView t3_lb_tot = new TextView(getApplicationContext());
                t3_lb_tot.setTextColor(Color.parseColor("#000000"));
                t3_lb_tot.setTypeface(t3_lb_tot.getTypeface(),Typeface.BOLD);
                t3_lb_tot.setGravity(Gravity.RIGHT);
                // The float sum prints through default float-to-string conversion, with no fixed
                // decimals: "10.5" plus "20" shows "30.5", and a sum of 100 shows "100.0".
                float tot_cat_sales = 0;
                for (int iik = 0; iik < tot_cat_sale.size(); iik++)
                {
                    tot_cat_sales = tot_cat_sales + Float.parseFloat(tot_cat_sale.get(iik).toString());
                }
                t3_lb_tot.setText(tot_cat_sales + "   ");
                tr_final.addView(t3_lb_tot);

                tbl_sub_cat.addView(tr_final);
            }
        }
        catch (JSONException e)
        {
            // Sections already rebuilt before the exception stay on screen; later sections keep
            // their previous content.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the bold three-column header row (paymode, transactions, amount) whose alignment
     * matches the data and total rows added after it.
     */
    public void init() {

        tbl_summary.setBackgroundColor(Color.WHITE);
        TableRow tbrow_lb = new TableRow(this);
        tbrow_lb.setPadding(0, 10, 0, 10);
        tbrow_lb.setBackgroundResource(R.drawable.row_border);

        TextView t1_lb = new TextView(this);
        t1_lb.setText(" Paymode ");
        t1_lb.setTextColor(Color.parseColor("#000000"));
        t1_lb.setTypeface(t1_lb.getTypeface(), Typeface.BOLD);
        t1_lb.setGravity(Gravity.LEFT);
        tbrow_lb.addView(t1_lb);

        TextView t2_lb = new TextView(this);
        t2_lb.setText("Transactions ");
        t2_lb.setGravity(Gravity.LEFT);
        t2_lb.setTextColor(Color.parseColor("#000000"));
        t2_lb.setTypeface(t2_lb.getTypeface(), Typeface.BOLD);
        tbrow_lb.addView(t2_lb);

        TextView t3_lb = new TextView(this);
        t3_lb.setText("Amount  ");
        t3_lb.setGravity(Gravity.RIGHT);
        t3_lb.setTextColor(Color.parseColor("#000000"));
        t3_lb.setTypeface(t3_lb.getTypeface(), Typeface.BOLD);
        tbrow_lb.addView(t3_lb);

        tbl_summary.addView(tbrow_lb);
    }
    /**
     * Adds the bold two-column header row for cancelled bills, matching the count and amount cells
     * of each data row.
     */
    private void init3() {

        tbl_cancellled_bills.setBackgroundColor(Color.WHITE);
        TableRow tbrow_lb = new TableRow(getApplicationContext());
        tbrow_lb.setPadding(0, 10, 0, 10);
        tbrow_lb.setBackgroundResource(R.drawable.row_border);

        TextView t1_lb = new TextView(getApplicationContext());
        t1_lb.setText(" Cancelled Count ");
        t1_lb.setTextColor(Color.parseColor("#000000"));
        t1_lb.setTypeface(t1_lb.getTypeface(), Typeface.BOLD);
        t1_lb.setGravity(Gravity.LEFT);
        tbrow_lb.addView(t1_lb);

        TextView t3_lb = new TextView(getApplicationContext());
        t3_lb.setText("Cancelled Amount ");
        t3_lb.setGravity(Gravity.RIGHT);
        t3_lb.setTextColor(Color.parseColor("#000000"));
        t3_lb.setTypeface(t3_lb.getTypeface(), Typeface.BOLD);
        tbrow_lb.addView(t3_lb);

        tbl_cancellled_bills.addView(tbrow_lb);
    }
    /**
     * Adds the bold three-column header row for category sales, matching the name, quantity and
     * sale cells of the rows and total that follow.
     */
    private void init5() {

        tbl_sub_cat.setBackgroundColor(Color.WHITE);
        TableRow tbrow_lb = new TableRow(getApplicationContext());
        tbrow_lb.setPadding(0, 10, 0, 10);
        tbrow_lb.setBackgroundResource(R.drawable.row_border);

        TextView t1_lb = new TextView(getApplicationContext());
        t1_lb.setText(" Category Name ");
        t1_lb.setTextColor(Color.parseColor("#000000"));
        t1_lb.setTypeface(t1_lb.getTypeface(), Typeface.BOLD);
        t1_lb.setGravity(Gravity.LEFT);
        tbrow_lb.addView(t1_lb);

        TextView t2_lb = new TextView(getApplicationContext());
        t2_lb.setText("Quantity ");
        t2_lb.setGravity(Gravity.LEFT);
        t2_lb.setTextColor(Color.parseColor("#000000"));
        t2_lb.setTypeface(t2_lb.getTypeface(), Typeface.BOLD);
        tbrow_lb.addView(t2_lb);

        TextView t3_lb = new TextView(getApplicationContext());
        t3_lb.setText("Total Sale ");
        t3_lb.setGravity(Gravity.RIGHT);
        t3_lb.setTextColor(Color.parseColor("#000000"));
        t3_lb.setTypeface(t3_lb.getTypeface(), Typeface.BOLD);
        tbrow_lb.addView(t3_lb);

        tbl_sub_cat.addView(tbrow_lb);
    }
}
