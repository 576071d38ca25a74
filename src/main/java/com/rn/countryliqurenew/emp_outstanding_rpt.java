/*
 * Shows a report of outstanding amounts per employee ledger up to a chosen date, as a table with a
 * total row, and can send that screen as a PDF by email. On start the date label is set to today
 * and the employee list is requested from get_emp_spn.php; its background task stores the reply in
 * jsonResult99, and the spinner is then filled after a leading ALL entry tagged "0". Pressing load
 * builds a get_emp_outstanding.php request from the stored hotel id, the date label's text and
 * sel_supp_id; its task stores the reply in jsonResult111, and the table is rebuilt from it. The
 * share button draws the view with id llbtbl into a one-page PDF, so it captures whatever that
 * view shows at that moment.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class emp_outstanding_rpt extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_date;
    Button btn_share,btn_load;
    ProgressDialog pDialog6,pDialog9;
    /**
     * jsonResult99 holds the raw employee-list reply written by JsonReadTask_for_acc_List;
     * LedgerName and LedgerId are scratch values that both list builders overwrite on every parsed
     * row.
     */
    String jsonResult99="",LedgerName="",LedgerId="";
    /**
     * Raw report reply written by JsonReadTask_for_exp_List; a failed request sets it to an empty
     * string, which makes the JSON parse fail and show the load error toast.
     */
    String jsonResult111="";
    String Amount="";
    /**
     * Amount strings of the rows on screen, summed for the total row; it is cleared when a load
     * starts and again before each redraw, so totals never carry over.
     */
    List list_sum_exp=new ArrayList();
    /**
     * Tag of the chosen spinner entry, "0" for ALL; it stays empty until the selection listener
     * first runs, and is sent as supp_id.
     */
    String sel_supp_id="";
    /**
     * Built on the first showDialog(999) call by onCreateDialog.
     */
    DatePickerDialog dialogD = null;
    Spinner spn_supp;

    /**
     * Spinner entries: ALL tagged "0" first, then one per ledger from the employee-list reply.
     */
    List<StringWithTag> acc_list_supp=new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap_sup;

    TableLayout tbl_report;

    LinearLayout lay_date;

    /**
     * Today's date, read in onCreate, used as the picker's starting date; month keeps Calendar's
     * zero-based value.
     */
    private int year;

    private int month;

    private int day;

    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_outstanding_rpt);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        // setSupportActionBar must run first so an action bar exists; requireNonNull throws if
        // there is none.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbl_report=findViewById(R.id.tbl_report);
        btn_load=findViewById(R.id.btn_load);
        txt_date=findViewById(R.id.txt_date);
        lay_date=findViewById(R.id.lay_date);
        spn_supp=findViewById(R.id.spn_supp);


        btn_share=findViewById(R.id.btn_share);

        // The tag is parsed to an int and back, so "12" stays "12" and "007" becomes "7"; a tag
        // that is not a whole number throws NumberFormatException here.
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(pos);
                int select_id = Integer.parseInt(s.tag.toString());
                sel_supp_id = Integer.toString(select_id);

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createPDF();

            }
        });

        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_ac_bal();
            }
        });


        // Calendar months start at 0, so the stored month is shifted by one for display, e.g.
        // March is 2 in Calendar and is shown as 3.
        showDate(year, month+1, day);

        // Only the employee list is fetched on start; the report waits for the load button.
        accessWebService_for_supp();

    }

    /**
     * Page size is the view's width and its height minus 20 px, so a 1080 x 1500 view gives a 1080
     * x 1480 page and the bottom 20 px are not drawn; PageInfo.Builder rejects a width or height
     * that is not positive, so the view must be laid out and taller than 20 px. The file
     * employee_outstanding_report.pdf in the external storage root is overwritten on every call.
     */
    private void createPDF() {

        PdfDocument myPdfDocument = new PdfDocument();

        View contentView = this.findViewById(R.id.llbtbl);

        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(contentView.getWidth(), contentView.getHeight()-20, 1).create();

        PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);

        contentView.draw(myPage.getCanvas());

        myPdfDocument.finishPage(myPage);

        String MY_REPORT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"employee_outstanding_report.pdf";

        File myReportFile = new File(MY_REPORT_FILE_PATH);
        // On API 24 and later, StrictMode's disableDeathOnFileUriExposure is called by reflection;
        // if reflection fails the error is only printed. Both branches end with the same File
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                try{
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                    myReportFile = new File(MY_REPORT_FILE_PATH);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        else{
            myReportFile = new File(MY_REPORT_FILE_PATH);
        }


        // try-with-resources closes the stream; on a write error the document is closed and the
        // method returns before any share chooser opens.
        try (FileOutputStream fos = new FileOutputStream(myReportFile)) {

            myPdfDocument.writeTo(fos);
        }

        catch (IOException e) {

            e.printStackTrace();

            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

            myPdfDocument.close();
            return;

        }

        myPdfDocument.close();

        // Recipient comes from the login preferences, an empty string if none was saved.
        String to = splash.loginPreferences.getString("Emailid", "");

        Environment.getExternalStorageDirectory();
        // FileProvider.getUriForFile needs a provider with authority packageName + ".provider"
        // whose configured paths cover this file, otherwise it throws IllegalArgumentException.
        Uri fileuri = FileProvider.getUriForFile(this, getPackageName() + ".provider", myReportFile);

        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        mail.putExtra(Intent.EXTRA_SUBJECT, "Employee Outstanding" );
        mail.putExtra(Intent.EXTRA_TEXT, "Employee Outstanding");
        mail.setType("application/pdf");

        mail.putExtra(Intent.EXTRA_STREAM, fileuri);
        startActivity(Intent.createChooser(mail,"Send Email Using"));

    }

    /**
     * Builds the report request from values already on screen, e.g. hotel_id 4 and the ALL entry
     * give .../get_emp_outstanding.php?hotel_id=4&todate=<label text>&supp_id=0; the date text is
     * sent exactly as showDate wrote it.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String todt = txt_date.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/get_emp_outstanding.php?hotel_id="+hotel_id+"&todate="+todt+"&supp_id="+sel_supp_id;
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }

    /**
     * Clears the table and redraws it from jsonResult111: header row first, then one row per
     * "result" entry with a 1-based serial, ledger name and amount, then a bold total row.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_report.removeAllViews();
        init();

        tbl_report.setStretchAllColumns(true);


        try {

            JSONObject jsonResponse = new JSONObject(jsonResult111);
            // The reply is expected to be a JSON object holding a "result" array.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With an empty array only the header row is drawn and no total row is added.
            if(jsonMainNode.length()==0)
            {
                list_sum_exp.clear();
            }
            else
            {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");
                    list_sum_exp.add(Amount);

                    TableRow tbrow0 = new TableRow(this);
                    tbrow0.setPadding(0, 15, 0, 15);
                    tbrow0.setBackgroundResource(R.drawable.row_border);
                    // The loop index is used as the row id, so rows with even index (the 1st, 3rd,
                    // 5th shown) get the row2 background in place of row_border.
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow0.getId() % 2 == 0) {
                        tbrow0.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(this);
                    int s = i+1;
                    t1v.setText("" + s);
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow0.addView(t1v);


                    TextView t2v = new TextView(this);
                    t2v.setText(LedgerName+"    ");
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow0.addView(t2v);


                    TextView t3v = new TextView(this);
                    t3v.setText(Amount+"  ");
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow0.addView(t3v);


                    tbl_report.addView(tbrow0);

                }


                // The total row always ends with the row2 background, because the second
                // background call replaces the first.
                TableRow tbrow0 = new TableRow(this);
                tbrow0.setPadding(0, 15, 0, 15);
                tbrow0.setBackgroundResource(R.drawable.row_border);
                tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                tbrow0.setBackgroundResource(R.drawable.row2);



                TextView t01v = new TextView(this);
                t01v.setText("");
                t01v.setTextColor(Color.BLACK);
                t01v.setGravity(Gravity.CENTER);
                tbrow0.addView(t01v);

                TextView t02v = new TextView(this);
                t02v.setText("TOTAL:  ");
                t02v.setTextColor(Color.BLACK);
                t02v.setGravity(Gravity.RIGHT);
                t02v.setTypeface(t02v.getTypeface(), Typeface.BOLD);
                tbrow0.addView(t02v);


                // Amounts that do not parse as numbers are skipped, e.g. "120.5", "abc" and "79.5"
                // give a total of 200.00.
                double sum=0;
                for (int i = 0; i < list_sum_exp.size(); i++) {
                    String val=list_sum_exp.get(i).toString().trim();
                    try {
                        double fval=Double.parseDouble(val);
                        sum=sum+fval;
                    } catch (NumberFormatException e) {
                    }
                }
                // Formatted to two decimals with the default locale, so the decimal separator
                // follows the device's locale.
                String sss=String.format("%.2f", sum);


                TextView t03v = new TextView(this);
                t03v.setText(sss);
                t03v.setTextColor(Color.BLACK);
                t03v.setGravity(Gravity.LEFT);
                t03v.setTypeface(t03v.getTypeface(), Typeface.BOLD);
                tbrow0.addView(t03v);


                tbl_report.addView(tbrow0);
            }


        } catch (JSONException e) {
            // Also reached when the request failed and jsonResult111 is empty; the header row is
            // already on screen at this point.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the header row (No, Supplier, Outstanding); callers remove existing rows first, or the
     * header would repeat.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);

        TableRow tbrow = new TableRow(this);
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);


        TextView t11v = new TextView(this);
        t11v.setText(" No  ");
        t11v.setGravity(Gravity.CENTER);
        t11v.setTextColor(Color.parseColor("#000000"));
        t11v.setTypeface(t11v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t11v);

        TextView t12v = new TextView(this);
        t12v.setText("Supplier  ");
        t12v.setGravity(Gravity.LEFT);
        t12v.setTextColor(Color.parseColor("#000000"));
        t12v.setTypeface(t12v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t12v);

        TextView t13v = new TextView(this);
        t13v.setText("Outstanding   ");
        t13v.setGravity(Gravity.LEFT);
        t13v.setTextColor(Color.parseColor("#000000"));
        t13v.setTypeface(t13v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t13v);


        tbl_report.addView(tbrow);

    }

    //======================================Account List=================================//////
    public void accessWebService_for_supp() {
        // The list is reset to the single ALL entry before each request, so repeated calls do not
        // stack duplicate entries.
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL", "0",""));
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_emp_spn.php?hotel_id="+hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{url});
    }

    /**
     * doInBackground returns "error" on a network failure and null on success; onPostExecute
     * treats any non-null result as failure and shows a toast. The parse still runs first, using
     * whatever jsonResult99 held before.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(emp_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return "error";
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            return null;
        }

        /**
         * readLine drops line breaks, so the reply is joined into one line; a read error ends the
         * loop and returns the text read so far.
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
            // The spinner is filled before the progress dialog is dismissed.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
            if (result != null) {
                Toast.makeText(emp_outstanding_rpt.this, "Unable to load employee list", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds one entry per row, with LedgerName as the label and LedgerId as the tag, after the ALL
     * entry; the adapter is set only when the reply has rows, and JSON errors are ignored with no
     * message.
     */
    public void ListDrwaer_for_acc_list() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");

                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));


                }

                adap_sup = new ArrayAdapter<>(emp_outstanding_rpt.this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }

        } catch (JSONException e) {

        }

    }
    /**
     * Always returns null, so onPostExecute redraws the table after both success and failure; the
     * finally block shuts down the client's connection manager in every case.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(emp_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                jsonResult111 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult111 = "";
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line joining as the employee-list reader, and the reader is closed when reading
         * ends.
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
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


//=====================================================current date=============================================///

    public void setDate(View view) {

        // Activity-managed dialog: onCreateDialog builds it on the first call and later calls show
        // the same dialog again, so the picker keeps the last chosen date.
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 builds a dialog; any other id gets null.
        if (id == 999) {
            dialogD = new DatePickerDialog(this,
                    myDateListener, year, month, day);

            return dialogD;

        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {


        @Override
        public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
            // month is zero-based
            showDate(selYear, selMonth+1, selDay);

        }
    };

    /**
     * Writes the date as day-month-year with no zero padding, e.g. day 5 of month 3 shows as
     * "5-3-" followed by the year; this text becomes the todate request value.
     */
    private void showDate(int year, int month, int day) {

        txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

    }
}
