/*
 * Shows a customer outstanding report and shares it by email. Creating the screen fills the
 * customer spinner from the server, with an "ALL" entry tagged "0" first. The load button sends
 * the hotel id, the displayed date and the selected customer tag to the report endpoint. A
 * background task stores the response body in a shared field, and the UI-thread callback then
 * draws a header, one striped row per ledger and a bold total. Share draws the report container
 * into a one-page PDF on external storage and offers it to an email chooser through a FileProvider
 * URI.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detor_outstanding_rpt extends AppCompatActivity {
    Toolbar toolbar;
    ArrayAdapter<StringWithTag> adap_sup;
    LinearLayout lay_date;
    Button btn_load, btn_share;
    TextView txt_date;
    Spinner spn_supp;
    ProgressDialog pDialog6, pDialog9;
    private int year, month, day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    List<StringWithTag> acc_list_supp = new ArrayList<>();
    String Amount = "";
    /**
     * Tag of the chosen spinner entry, sent as supp_id, so "0" requests the ALL entry. It stays
     * empty until the spinner reports a selection.
     */
    String sel_supp_id = "";
    /**
     * Raw report response, written on the background thread and parsed in onPostExecute. It is
     * reset before each request, so a failed request leaves an empty string, which makes the
     * JSONObject constructor throw and shows the toast.
     */
    String jsonResult111 = "";
    /**
     * Scratch values reused by both parsers, so they hold whatever the last parsed row contained.
     */
    String LedgerName = "";
    String LedgerId = "";
    /**
     * Raw customer-list response. It is never reset, so a failed request leaves the previous text
     * in place, which starts out empty.
     */
    String jsonResult99 = "";
    /**
     * Amount strings of the current report, kept so the total row can be summed after the data
     * rows are drawn.
     */
    List list_sum_exp = new ArrayList();
    TableLayout tbl_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detor_outstanding_rpt);
        // Relaxes the thread policy so StrictMode reports nothing for disk or network work done on
        // the main thread.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Today's date seeds both the displayed date and the picker's first date. Calendar.MONTH
        // is zero-based, hence the later +1.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tbl_report = (TableLayout) findViewById(R.id.tbl_report);
        btn_load = (Button) findViewById(R.id.btn_load);
        txt_date = (TextView) findViewById(R.id.txt_date);
        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        btn_share = (Button) findViewById(R.id.btn_share);
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                StringWithTag item = (StringWithTag) parent.getItemAtPosition(pos);
                // Parsing the tag as an int and back normalizes it, for example "007" becomes "7".
                // A non-numeric tag throws NumberFormatException here.
                int sel_supp = Integer.parseInt(item.tag.toString());
                sel_supp_id = Integer.toString(sel_supp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                accessWebService_for_ac_bal();
            }
        });
        // Shows day, month and year joined by hyphens with no zero padding. This text is sent
        // verbatim as todate.
        showDate(year, month + 1, day);
        // Only the spinner is fetched on start; the report stays empty until the load button is
        // pressed.
        accessWebService_for_supp();
    }

    private void createPDF() {
        PdfDocument doc = new PdfDocument();
        View content = findViewById(R.id.llbtbl);
        // The page takes the container's current measured size, so the view must already be laid
        // out with a positive size, because the page builder rejects zero dimensions. The height
        // is cut by 20 pixels, so that strip at the bottom is not on the page.
        int pageWidth = content.getWidth();
        int pageHeight = content.getHeight() - 20;

        byte pageNumber = 1;
        PdfDocument.PageInfo pageInfo = (new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber)).create();
        PdfDocument.Page page = doc.startPage(pageInfo);
        // Draws the whole view hierarchy onto the page canvas; anything outside the page bounds is
        // clipped.
        content.draw(page.getCanvas());

        doc.finishPage(page);
        // A fixed file name, so each share overwrites the previous PDF.
        String FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/customer_outstanding_report.pdf";
        File f = new File(FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Allow sharing a file:// path on newer API levels
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                f = new File(FILE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            f = new File(FILE);
        }

        // The stream is closed by try-with-resources. On a write failure the document is closed
        // and the method returns before any intent is built.
        try (FileOutputStream fos = new FileOutputStream(f)) {
            doc.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            doc.close();
            return;
        }

        doc.close();
        // The recipient is prefilled from the stored login preference and is empty when none is
        // saved.
        String toemail = splash.loginPreferences.getString("Emailid", "");
        File fileLocation = Environment.getExternalStorageDirectory();
        // The authority is the package name plus ".provider". A declared FileProvider with that
        // authority and a path covering this file is needed, or getUriForFile throws
        // IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", f);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toemail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Customer Outstanding");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Customer Outstanding");
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }

    public void accessWebService_for_ac_bal() {
        // Clears old amounts before the request so the total never mixes two reports.
        list_sum_exp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String date_txt = txt_date.getText().toString().trim();
        // Parameters are concatenated into the query without encoding, so the date and ids go out
        // exactly as held.
        String url = "http://" + splash.ip_address + "/get_customer_outstanding.php?hotel_id=" + hotel_id + "&todate=" + date_txt + "&supp_id=" + sel_supp_id;
        new JsonReadTask_for_exp_List().execute(url);
    }

    public void ListDrwaer_for_exp_list() {
        // Clearing the table and re-adding the header first means an empty or unparsable response
        // still leaves the header showing.
        tbl_report.removeAllViews();
        init();
        int i = 0;
        tbl_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                list_sum_exp.clear();
            } else {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);
                for (i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");
                    list_sum_exp.add(Amount);
                    TableRow tbrow1 = new TableRow(this);
                    tbrow1.setPadding(0, 15, 0, 15);
                    tbrow1.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, and even ids swap row_border for row2. Indices
                    // 0, 2 and 4 are striped, so the first data row is always striped.
                    tbrow1.setId(i);
                    tbrow1.setGravity(Gravity.CENTER_VERTICAL);
                    if(tbrow1.getId() % 2 == 0) {
                        tbrow1.setBackgroundResource(R.drawable.row2);
                    }
                    TextView t1v = new TextView(this);
                    // The serial number is 1-based, while the id stays 0-based.
                    t1v.setText((i + 1) + "");
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow1.addView(t1v);

                    TextView t2v = new TextView(this);
                    t2v.setText(LedgerName + "    ");
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow1.addView(t2v);

                    TextView t4v = new TextView(this);
                    t4v.setText(Amount + "  ");
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tbrow1.addView(t4v);
                    tbl_report.addView(tbrow1);
                }
                TableRow tbrow2 = new TableRow(this);
                tbrow2.setPadding(0, 15, 0, 15);
                tbrow2.setBackgroundResource(R.drawable.row_border);
                tbrow2.setGravity(Gravity.CENTER_VERTICAL);
                tbrow2.setBackgroundResource(R.drawable.row2);
                TextView t1v = new TextView(this);
                t1v.setText("");
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                tbrow2.addView(t1v);
                TextView t2v = new TextView(this);
                t2v.setText("TOTAL:  ");
                t2v.setTextColor(Color.BLACK);
                t2v.setGravity(Gravity.RIGHT);
                t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
                tbrow2.addView(t2v);
                // Sums the stored amount strings. For example, "100.5" and "20" give 120.5, shown
                // as "120.50" by %.2f in the default locale.
                double sum = 0;
                for (int k = 0; k < list_sum_exp.size(); k++) {
                    sum = sum + Double.parseDouble(list_sum_exp.get(k).toString().trim());
                }
                String amt_to = String.format("%.2f", sum);
                TextView t4v = new TextView(this);
                t4v.setText(amt_to);
                t4v.setTextColor(Color.BLACK);
                t4v.setGravity(Gravity.LEFT);
                t4v.setTypeface(t4v.getTypeface(), Typeface.BOLD);
                tbrow2.addView(t4v);
                tbl_report.addView(tbrow2);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row. Its three cells line up with the number, customer and amount cells
     * of each data row.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(this);
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText("Customer  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);
        TextView tv4 = new TextView(this);
        tv4.setText("Outstanding   ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);
        tbl_report.addView(tbrow0);
    }

    public void accessWebService_for_supp() {
        // Resetting the list and inserting "ALL" with tag "0" keeps that entry at position 0 on
        // every fetch.
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL", "0", ""));
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_cust_spn.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_acc_List().execute(url);
    }

    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With no ledgers, no adapter is set, so the spinner keeps whatever adapter it already
            // had.
            if (jsonMainNode.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }
                // A new adapter is built over the same list each time; it holds that list, not a
                // copy.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
            // On a parse error the list is still bound, so the spinner offers at least the ALL
            // entry.
            adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
            spn_supp.setAdapter(adap_sup);
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(View view) {
        // Managed dialogs are created once per id. After the first call, onCreateDialog is not
        // called again and the picker reopens with the date it last showed.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;

    }

    /**
     * Only the displayed text is updated; the year, month and day fields keep today's values.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // month from the picker is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year2, int month2, int day2) {

        txt_date.setText(new StringBuilder().append(day2)
                .append("-").append(month2).append("-").append(year2));

    }

    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh non-cancelable dialog is made on every run and dismissed in onPostExecute.
            pDialog9 = new ProgressDialog(detor_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // Sent as POST with every parameter in the query string and no body.
            HttpPost httppost = new HttpPost(params[0]);
            jsonResult111 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                jsonResult111 = inputStreamToString(inputStream).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the connection in finally, whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            // The body travels through jsonResult111 rather than through the task result.
            return null;
        }

        /**
         * readLine drops line breaks, so lines are joined with no separator. A read error
         * mid-stream returns whatever was read so far.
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
            // Runs on the UI thread after doInBackground, so drawing the table here is allowed.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(detor_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                // On failure this field keeps its earlier value, and onPostExecute parses that.
                jsonResult99 = inputStreamToString(inputStream).toString();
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
            // Fills the spinner, which then reports a selection and sets sel_supp_id.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }
}
