/*
 * Shows each supplier ledger's outstanding amount as of a chosen date, with a supplier filter and
 * a total, and shares the drawn table as a one-page PDF by email. onCreate puts today's date in
 * the label and starts a background fetch of suppliers for the spinner. Load builds a query URL
 * from the saved hotel id, the label text and the selected supplier id, and a second task fetches
 * it. Each task stores its response body in a shared field (jsonResult99 or jsonResult111), and
 * its onPostExecute parses that field on the UI thread once the background step has finished.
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

public class supp_outstanding_rpt extends AppCompatActivity {
    /**
     * One blocking progress dialog per task: pDialog6 for the supplier fetch and pDialog9 for the
     * report. Each is created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pDialog6,pDialog9;
    /**
     * LedgerName, Amount and LedgerId are scratch values that each JSON row overwrites. Until the
     * spinner reports a selection, sel_supp_id stays empty and the report URL carries an empty
     * supp_id.
     */
    String Amount = "",LedgerName = "",LedgerId = "",sel_supp_id = "";
    // date_pick
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker picker,int selectedYear, int selectedMonth, int selectedDay)
        {
            // DatePicker months are 0-based, so one is added for display; picking March gives
            // selectedMonth 2 and the label shows 3.
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    /**
     * Only onCreate sets year, month and day, to today with a 0-based month, and they seed the
     * date dialog; a picked date lives only in the label text.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    Spinner spn_supp;

    /**
     * Spinner backing list; index 0 is always the "ALL" entry with tag "0", added before the
     * supplier fetch starts.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<>();
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Raw response bodies, written in doInBackground and parsed in onPostExecute.
     */
    String jsonResult99 = "";
    String jsonResult111 = "";

    TableLayout tbl_report;
    Button btn_load,btn_share;
    TextView txt_date;
    LinearLayout lay_date;
    Toolbar toolbar;
    /**
     * Amount strings of the last loaded report, summed later for the total row.
     */
    List list_sum_exp = new ArrayList();


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supp_outstanding_rpt);
        // permitAll stops StrictMode from flagging disk or network work on this main thread, such
        // as the PDF file write in createPDF.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //DATE
        calendar = Calendar.getInstance();
        // Today's date is captured once; Calendar.MONTH is 0-based here as well.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // requireNonNull throws if there is no action bar; setSupportActionBar above supplies one
        // from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tbl_report =  findViewById(R.id.tbl_report);
        btn_load = findViewById(R.id.btn_load);
        txt_date = findViewById(R.id.txt_date);
        lay_date = findViewById(R.id.lay_date);
        spn_supp = findViewById(R.id.spn_supp);
        btn_share = findViewById(R.id.btn_share);

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // The tag carries the ledger id string. Parsing it to int and back normalises it,
                // and throws NumberFormatException for a non-numeric tag, such as an empty
                // LedgerId from a row that lacks the key.
                StringWithTag message = (StringWithTag) parent.getItemAtPosition(position);
                int sel_user = Integer.parseInt(message.tag.toString());
                sel_supp_id = Integer.toString(sel_user);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports the report view exactly as it is currently drawn, so it reflects the
                // last completed load.
                createPDF();
            }
        });

        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(view);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each load uses the label's current date and the current spinner selection.
                accessWebService_for_ac_bal();
            }
        });
        // Adds one to the month so the first label matches the format onDateSet produces.
        showDate(year, month+1, day);
        accessWebService_for_supp();
    }

    /**
     * Draws the laid-out view llbtbl onto a single page whose size comes from the view, writes it
     * to the root of external storage, then opens a share chooser. The view must already be
     * measured: an 800×1200 view gives an 800×1180 page, so the bottom 20 px are cut off. A view
     * 20 px tall or less gives a height of zero or below, which PageInfo.Builder rejects with
     * IllegalArgumentException.
     */
    private void createPDF() {
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo;
        PdfDocument.Page page;

        View content = findViewById(R.id.llbtbl);
        pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();
        page = pdfDocument.startPage(pageInfo);
        content.draw(page.getCanvas());
        pdfDocument.finishPage(page);

        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath()+"/supplier_outstanding_report.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Relax the file URI exposure check before writing the report
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                // The method is static, so it is invoked with a null receiver; any reflection
                // failure is only logged and the write goes ahead.
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            filePath = new File(targetPdf);
        }

        // try-with-resources closes the stream. On IOException the document is closed and the
        // method returns before anything is shared.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            pdfDocument.writeTo(fos);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }
        pdfDocument.close();


        // The recipient is prefilled from the saved "Emailid" preference, or left empty when that
        // preference is absent.
        String to = splash.loginPreferences.getString("Emailid","");
        // getUriForFile needs a registered provider with the authority package name plus
        // ".provider" whose paths cover this file; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(supp_outstanding_rpt.this, supp_outstanding_rpt.this.getPackageName()+".provider", filePath);


        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Supplier Outstanding");
        intent.putExtra(Intent.EXTRA_TEXT, "Supplier Outstanding");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Send Email Using"));
    }

    /**
     * Clears the old amounts, then requests the report. The label text is sent unpadded as
     * day-month-year; day 5 of month 3 is sent as "5-3-" followed by the year.
     */
    public void accessWebService_for_ac_bal()
    {
        list_sum_exp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String s_brdt = txt_date.getText().toString().trim();
        // Query values are appended as they are, with no encoding.
        String url_drawerlist = "http://"+splash.ip_address+"/get_supplier_outstanding.php?hotel_id="+hotel_id+"&todate="+s_brdt+"&supp_id="+sel_supp_id;
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { url_drawerlist });
    }

    // fill the report table from the outstanding response
    public void ListDrwaer_for_exp_list()
    {
        // Rebuild order: remove every row, add the header through init, then add the data rows and
        // the total row.
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            // An empty body, which is what a failed request leaves, makes the JSONObject
            // constructor throw JSONException, and the catch below shows a toast.
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result");

            // An empty result leaves only the header row and adds no total row.
            if(jsonMainNode2.length() == 0)
            {
                list_sum_exp.clear();
            }
            else {
                list_sum_exp.clear();
                // The table is made visible only on this branch.
                tbl_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode2.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");

                    list_sum_exp.add(Amount);

                    TableRow tbrow0 = new TableRow(this);
                    tbrow0.setPadding(0,15,0,15);
                    tbrow0.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index. For even indices row2 replaces the row_border
                    // background, so rows 0, 2, 4 get row2 and the others keep the border.
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                    if(tbrow0.getId()%2==0)
                    {
                        tbrow0.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tv0 = new TextView(this);
                    // Serial numbers are 1-based.
                    tv0.setText(""+(i+1));
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    tbrow0.addView(tv0);

                    tv0 = new TextView(this);
                    tv0.setText(LedgerName+"    ");
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv0);

                    tv0 = new TextView(this);
                    tv0.setText(Amount+"  ");
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv0);

                    tbl_report.addView(tbrow0);

                }
                //ADD TOTAL
                TableRow tbrow0 = new TableRow(this);
                // The total row sets row_border and then row2, and the second call replaces the
                // first.
                tbrow0.setPadding(0,15,0,15);
                tbrow0.setBackgroundResource(R.drawable.row_border);
                tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                tbrow0.setBackgroundResource(R.drawable.row2);

                TextView tv0 = new TextView(this);
                // A blank first cell puts "TOTAL:" under the supplier column and the sum under the
                // amount column.
                tv0.setText("");
                tv0.setTextColor(Color.BLACK);
                tv0.setGravity(Gravity.CENTER);
                tbrow0.addView(tv0);

                tv0 = new TextView(this);
                tv0.setText("TOTAL:  ");
                tv0.setTextColor(Color.BLACK);
                tv0.setGravity(Gravity.RIGHT);
                tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
                tbrow0.addView(tv0);

                //ADD TOTAL
                double total_new = 0;
                for (int i = 0; i < list_sum_exp.size(); i++)
                {
                    // Every Amount must parse as a double after trimming. For example, "1200.5"
                    // and "300" sum to 1500.5, which is shown as "1500.50".
                    total_new = total_new + Double.parseDouble(list_sum_exp.get(i).toString().trim());
                }
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                String totalval = String.format("%.2f",total_new);
                tv0 = new TextView(this);
                tv0.setText(totalval);
                tv0.setTextColor(Color.BLACK);
                tv0.setGravity(Gravity.LEFT);
                tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
                tbrow0.addView(tv0);

                tbl_report.addView(tbrow0);
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Header row with three bold columns that line up with the data rows. It also makes the table
     * background white, which is what the PDF capture draws behind the rows.
     */
    public void init()
    {
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0,10,0,10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(this);
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        tv0 = new TextView(this);
        tv0.setText("Supplier  ");
        tv0.setGravity(Gravity.LEFT);
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv0);

        tv0 = new TextView(this);
        tv0.setText("Outstanding   ");
        tv0.setGravity(Gravity.LEFT);
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv0);

        tbl_report.addView(tbrow0);
    }

    /**
     * Resets the spinner list to the single "ALL" entry, then fetches the hotel's suppliers to
     * append after it.
     */
    public void accessWebService_for_supp()
    {
        acc_list_supp.clear();
        // Choosing "ALL" sends tag "0" as supp_id.
        acc_list_supp.add(new StringWithTag("ALL","0",""));
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url_drawerlist = "http://" + splash.ip_address + "/get_suppliers_spn.php?hotel_id="+hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { url_drawerlist });
    }

    // fill the supplier spinner from the supplier list response
    public void ListDrwaer_for_acc_list()
    {
        try
        {
            // A parse failure is swallowed silently, leaving the spinner as it was.
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result");
            // The adapter is set only when at least one supplier arrives; otherwise the spinner
            // gets no adapter, and even the "ALL" entry is not shown.
            if(jsonMainNode2.length() != 0)
            {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");

                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId,""));
                }

                // A new adapter is built over the same list on every call.
                adap_sup = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        }
        catch (JSONException e)
        {

        }
    }

    //                    set date
    public void setDate(View view)
    {
        // With showDialog, onCreateDialog runs for id 999 the first time, and the same dialog
        // object is reused after that.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only id 999 yields a dialog; any other id returns null.
        if (id == 999)
        {

            // Seeds the picker with the date captured in onCreate.
            dialogD = new DatePickerDialog(this,myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private void showDate(int year, int month, int day)
    {
        // Produces day-month-year without zero padding, and this exact text becomes the todate
        // query value.
        txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
    }

    // loads the supplier outstanding report
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // A new non-cancelable dialog is created on each run, so the user waits until
            // onPostExecute dismisses it.
            pDialog9 = new ProgressDialog(supp_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Resets the result first, so a failed request leaves an empty body, which the parser
            // rejects with a toast.
            jsonResult111 = "";
            try {

                HttpResponse response = httpclient.execute(httppost);
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The body is passed back through jsonResult111, not through the return value.
            return null;
        }

        /**
         * Joins the lines with no separators, dropping newlines, which does not affect JSON. A
         * read error ends the loop silently, and the text read so far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
        
            // Runs on the UI thread after doInBackground, so the table is built before the dialog
            // is dismissed.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    // loads the supplier list
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(supp_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
                // Unlike the report task, this task does not reset jsonResult99 beforehand, so a
                // failed fetch leaves its previous value, initially empty.
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same reader as in the report task: lines are joined with no separators, and a read error
         * silently returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {

            // Fills the spinner on the UI thread, then dismisses the dialog.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

}
