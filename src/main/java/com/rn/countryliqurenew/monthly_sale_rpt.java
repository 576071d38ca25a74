/*
 * Builds a date-range sales report screen. The user picks "from" and "to" dates through one shared
 * date picker, and the load button sends a URL carrying the hotel id and both dates to a
 * background task. That task stores the raw JSON reply in jsonResult6, and on the UI thread the
 * table is rebuilt from it with one row per day plus a bold total row. The share button renders
 * the report layout into a one-page PDF on external storage and offers it through an email
 * chooser. The field flag decides which date label a picked date updates, so it is set before the
 * picker opens.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.text.format.Time;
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

public class monthly_sale_rpt extends AppCompatActivity {
    TextView txt_date_to, txt_date_from,txtcrbynm,txtdate;
    Button btn_reg_cls, btn_load,btn_share_msrpt;
    TableLayout tbl_summary, tbl_monthwise_sale_report;

    String jsonResult4 = "";
    /**
     * jsonResult6 carries the response text from the background task to ListDrwaer_for_bill_list;
     * the task empties it before each request, so a request that fails leaves it empty.
     */
    String summry_Sale = "", summry_PayNAme = "", Invoice_date = "", Invoice_id = "", ReceivedAmount = "", PayName = "", Invoice_No = "", Invoice_time = "", Bill_amount = "", jsonResult6 = "";
    private Calendar calendar;
    /**
     * Filled with today's date in onCreate, with month zero-based as Calendar reports it; these
     * values seed the date picker when it is first created.
     */
    private int year, month, day;
    DatePickerDialog dialogD = null;
    /**
     * flag starts empty and becomes "from" or "to" when a date layout is tapped; Date and Sale are
     * overwritten for each JSON row while the table is built.
     */
    String Difference = "", Credit = "", Other = "", Card = "", Cash = "", Sale = "", Date = "", flag = "";
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    LinearLayout lay_date_from, lay_date_to;
    ProgressDialog pDialog6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_sale_rpt);
        // Replaces the main thread's StrictMode policy with one that permits every operation for
        // the rest of this thread's life.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share_msrpt = (Button)findViewById(R.id.btn_sharemsrpt);
        tbl_monthwise_sale_report = (TableLayout) findViewById(R.id.tbl_monthwise_sale_report);
        tbl_summary = (TableLayout) findViewById(R.id.tbl_summary);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txtcrbynm = (TextView)findViewById(R.id.tvcrbynm);
        txtdate  = (TextView)findViewById(R.id.txcdt);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so the index 2 is shown as 3; flag is still empty here, so
        // showDate writes today's date into both labels.
        showDate(year, month + 1, day);
        String display_nm = splash.loginPreferences.getString("display_nm", "");
        // Day, abbreviated month name, two-digit year, then 12-hour time with seconds, a
        // milliseconds field and the AM/PM marker; shown as the report's creation time.
        String date = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txtcrbynm.setText(display_nm);
        txtdate.setText(date);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the picker opens, because onDateSet has no other way
                // to know which label to update.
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
                // The request reads the label texts, so it sends whatever showDate last wrote into
                // them.
                accessWebService_for_monthwise_sale_report();

            }
        });

//create pdf of all monthly records
        btn_share_msrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

    }

    //method to get current time
    public static String getTimeStamp() {
        // Formats the current local time with a strftime-style pattern as zero-padded
        // year/month/day_hour:minute:second.
        Time t = new Time();
        t.setToNow();
        return t.format("%Y/%m/%d_%H:%M:%S");
    }

    /**
     * Draws the on-screen report layout into a single PDF page, writes it to a fixed file, then
     * hands it to an email app through a FileProvider content URI.
     */
    private void createPDF() {
        PdfDocument monthlyreport = new PdfDocument();
        View view = findViewById(R.id.llmsrpt);
        // The page takes the view's current pixel size minus 20 from the height; PageInfo.Builder
        // rejects a size of zero or less, so the view must be laid out and taller than 20 pixels.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(),(view.getHeight()-20),1).create();
        PdfDocument.Page page = monthlyreport.startPage(pageInfo);
        // The view is drawn at screen scale, so its bottom 20 pixels fall outside the page.
        view.draw(page.getCanvas());
        monthlyreport.finishPage(page);
        // The name is fixed, so each export overwrites the previous MonthlyReport.pdf in the
        // external storage root.
        String targetpath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MonthlyReport" + ".pdf");
        File filePath = new File(targetpath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // On API 24 and later this looks up and invokes StrictMode's
                // disableDeathOnFileUriExposure by reflection; any exception is only printed, and
                // both branches end with the same path.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filePath = new File(targetpath);
        }
        // try-with-resources closes the stream; on a write error the document is closed and the
        // method returns before any share intent is built.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            monthlyreport.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            monthlyreport.close();
            return;
        }
        monthlyreport.close();
        Toast.makeText(this, "Pdf of bill report is created", Toast.LENGTH_SHORT).show();
        // The recipient comes from the "Emailid" preference and is an empty string when unset.
        String To_mail_id = splash.loginPreferences.getString("Emailid", "");
        File parent = Environment.getExternalStorageDirectory();
        // getUriForFile needs a provider registered under the package name plus ".provider" whose
        // paths cover this file, and throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{To_mail_id});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report of the month");
        intent.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report of the month");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Send Email Using"));
    }

    public void setDate(View view) {
        // With managed dialogs, onCreateDialog runs only on the first showDialog(999); later calls
        // reopen the same dialog, which keeps the last date picked in it.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 builds a dialog; any other id gets null.
        switch (id) {
            case 999:
                dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
                return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker reports months from 0, so 1 is added to match the label format.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Writes day-month-year without zero padding, so day 7, month 3 and year Y become "7-3-Y"; an
     * empty flag (only at startup) fills both labels.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    public void accessWebService_for_monthwise_sale_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String frmdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();

        // The server gets the dates in the label format day-month-year, and the hotel id from the
        // login preferences, as query parameters.
        String web_link = "http://" + splash.ip_address + "/monthly_sale_report.php?hotelid=" + hotelid + "&from_date=" + frmdate + "&to_date=" + todate;
        JsonReadTask_for_monthwise task = new JsonReadTask_for_monthwise();
        task.execute(web_link);
    }


    //table of daily sales with a total row
    public void ListDrwaer_for_bill_list() {
        // Old rows are removed and init adds a fresh header, so each load replaces the table
        // instead of appending to it.
        tbl_monthwise_sale_report.removeAllViews();
        init();
        tbl_monthwise_sale_report.setStretchAllColumns(true);
        try {
            // An empty jsonResult6 after a failed request makes this constructor throw
            // JSONException, which ends in the toast below.
            JSONObject json2 = new JSONObject(jsonResult6);
            // optJSONArray gives null when "result" is missing or not an array; like an empty
            // array, that hides the whole table, header included.
            JSONArray res = json2.optJSONArray("result");

            if (res == null || res.length() == 0) {
                tbl_monthwise_sale_report.setVisibility(View.GONE);
            } else {
                tbl_monthwise_sale_report.setVisibility(View.VISIBLE);

                double total_sale=0;

                for (int i = 0; i < res.length(); i++) {
                    JSONObject c = res.getJSONObject(i);
                    Date = c.optString("Date");
                    Sale = c.optString("Sale");

                    final TableRow tr = new TableRow(getApplicationContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);
                    // Row ids are the array indexes 0 to n-1.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView t4v = new TextView(this);
                    // The three leading spaces are only visual; the See More handler trims them
                    // off before passing the date on.
                    t4v.setText("   " + Date);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tr.addView(t4v);

                    final TextView t5v = new TextView(this);
                    // An empty or literal "null" sale counts as 0 in both the cell and the total.
                    if(Sale.equals("") || Sale.equals("null")){
                        Sale="0";
                    }
                    double sale=Double.parseDouble(Sale);
                    // For sales "120.5", "null" and "80", total_sale goes 120.5, 120.5, 200.5 and
                    // the total row shows "200.50".
                    total_sale=total_sale+sale;
                    t5v.setText(Sale);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setPadding(20, 0, 0, 0);
                    t5v.setGravity(Gravity.LEFT);
                    tr.addView(t5v);

                    final TextView seeMore = new TextView(this);
                    seeMore.setText("See More");
                    seeMore.setTextColor(Color.parseColor("#0f70b7"));
                    seeMore.setPadding(20, 0, 0, 0);
                    seeMore.setGravity(Gravity.LEFT);
                    seeMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), see_more_monthwise_sale.class);
                            // Date and sale are read back from this row's own cells, so the next
                            // screen gets the server date and the displayed sale, with 0 in place
                            // of a null.
                            String date = t4v.getText().toString().trim();
                            String sale = t5v.getText().toString().trim();
                            intent.putExtra("date", date);
                            intent.putExtra("sale", sale);
                            startActivity(intent);
                        }
                    });
                    tr.addView(seeMore);
                    tbl_monthwise_sale_report.addView(tr);
                }

                // The total row has two cells lined up under the Date and Sale columns and no See
                // More link.
                TableRow tr = new TableRow(getApplicationContext());
                tr.setPadding(0, 10, 0, 10);
                tr.setBackgroundResource(R.drawable.row_border);
                final TextView t3v1 = new TextView(getApplicationContext());
                t3v1.setText("TOTAL- ");
                t3v1.setTextColor(Color.parseColor("#000000"));
                t3v1.setTypeface(t3v1.getTypeface(), Typeface.BOLD);
                t3v1.setGravity(Gravity.RIGHT);
                tr.addView(t3v1);

                final TextView t4v1 = new TextView(getApplicationContext());
                // %.2f uses the default locale, so the decimal separator follows the device
                // language.
                t4v1.setText(String.format("%.2f", total_sale));
                t4v1.setGravity(Gravity.LEFT);
                t4v1.setPadding(20, 0, 0, 0);
                t4v1.setTextColor(Color.parseColor("#000000"));
                t4v1.setTypeface(t4v1.getTypeface(), Typeface.BOLD);
                tr.addView(t4v1);

                tbl_monthwise_sale_report.addView(tr);


            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }


    // Header row of the sales table
    public void init() {
        // The header has two cells while data rows have three, so the See More column has no
        // heading.
        tbl_monthwise_sale_report.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getApplicationContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        final TextView t1v = new TextView(getApplicationContext());
        t1v.setText("  Date    ");
        t1v.setTextColor(Color.parseColor("#000000"));
        t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
        t1v.setGravity(Gravity.LEFT);
        tr.addView(t1v);

        final TextView t2v = new TextView(getApplicationContext());
        t2v.setText("Sale ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setPadding(20, 0, 0, 0);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        tr.addView(t2v);

        tbl_monthwise_sale_report.addView(tr);
    }


    // Loads the monthwise sale report
    private class JsonReadTask_for_monthwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, it blocks the screen from before the request until onPostExecute has
            // rebuilt the table.
            pDialog6 = new ProgressDialog(monthly_sale_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The dates travel in the URL query string; the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before the call so stale data from an earlier load is never parsed after a
            // failure.
            jsonResult6 = "";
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
            // The result is passed through jsonResult6, not through the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // The reader uses the platform default charset, and lines are joined without
            // separators, which keeps JSON valid.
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
        protected void onPostExecute(String Result) {
            // onPostExecute runs on the UI thread after doInBackground, so the table is built
            // there and the progress dialog is dismissed only afterwards.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }
}
