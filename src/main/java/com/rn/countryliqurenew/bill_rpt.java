/*
 * Lets the user pick a from and to date, fetches a JSON report for that range and draws it into a
 * table, and can share the drawn table as a one-page PDF. Both date boxes share one date picker;
 * the flag field, set by whichever box was tapped, tells showDate which text to fill. Loading runs
 * a background task that stores the raw reply in jsonResult6, and ListDrwaer_for_bill_list parses
 * that field on the main thread only after the task completes. The share button captures whatever
 * the table view shows at that moment.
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
import android.os.Bundle;
import android.os.Environment;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The sales register: the bills of a date range by day, each day closed by its total and the whole by a grand
// total (rows whose PayName is null). complementary_bill_rpt and modified_bills_rpt list other bills the same way.
public class bill_rpt extends AppCompatActivity {

    TextView txt_title, txt_cbn, txt_cd, txt_date_from, txt_date_to;
    private Calendar calendar;
    private int year, month, day;
    Button btn_reg_cls, btn_load, btn_share_rept;
    TableLayout tbl_bill_report;
    LinearLayout lay_date_from, lay_date_to;
    ProgressDialog pDialog6;
    DatePickerDialog dialogD = null;
    /**
     * jsonResult6 is written by the background task and read while drawing; Invoice_date and
     * PayName hold only the row being drawn.
     */
    String jsonResult6 = "", flag = "", Invoice_date = "", PayName = "";

    // what the register lists: its endpoint, title, PDF file and column heads
    String report = "bill_register", title = "Sales Register", pdf_name = "Sales_register.pdf";
    /**
     * The six captions line up by position with the six values cells returns, so both arrays must
     * change together.
     */
    String[] head = {"  BillNo.", " Table. ", "Time ", "Amt ", "Paymode ", "Received  "};

    // the cells of a bill's row; a total row shows the amounts only
    String[] cells(JSONObject c, boolean total) {
        // The concatenation belongs to the else branch only, so a bill row's first cell is two
        // spaces plus its number (Invoice_No 15 gives "  15") while a total row's first cell is
        // just "TOTAL - "; JSON null fields come back from optString as the text "null", which the
        // caller blanks.
        return new String[] {total ? "TOTAL - " : "  " + c.optString("Invoice_No"), c.optString("TableName"),
                c.optString("Invoice_time"), c.optString("Bill_amount"), c.optString("PayName"), c.optString("ReceivedAmount")};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_rpt);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share_rept = (Button) findViewById(R.id.btn_share_rpt);
        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);
        txt_title.setText(title);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so showDate fills both boxes with today; Calendar months start
        // at 0, hence the +1.
        showDate(year, month + 1, day);
        txt_cbn.setText(splash.loginPreferences.getString("display_nm", ""));
        txt_cd.setText(new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()));

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the picker opens, because the picker's listener reads it only when a
                // date is chosen.
                flag = "from";
                showDialog(999);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                showDialog(999);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_bill_report();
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
     * Renders the view llbtbl onto one PDF page of its own width and its height less 20 pixels,
     * writes it under a fixed name at the external storage root, replacing any earlier file, then
     * offers it through a send chooser. The view must already be laid out, since the page builder
     * rejects a width or height of zero or less.
     */
    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.llbtbl);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pdf_name);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            // Closed on this path too, because the return skips the close below, and no share is
            // offered for a failed file.
            document.close();
            return;
        }
        document.close();
        Toast.makeText(this, "Pdf of " + title + " is created", Toast.LENGTH_SHORT).show();

        // The authority must match a FileProvider declared with the package name plus ".provider",
        // or getUriForFile throws.
        Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);
        Intent email = new Intent(Intent.ACTION_SEND);
        // The recipient is the address saved under Emailid, empty if none.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{splash.loginPreferences.getString("Emailid", "")});
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, title);
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, pdfUri);
        startActivity(Intent.createChooser(email, "Send Email Using"));
    }

    /**
     * The dates go out exactly as the boxes show them, day-month-year with no zero padding.
     */
    private void accessWebService_for_bill_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/" + report + ".php?hotelid=" + hotelid + "&from_date="
                + txt_date_from.getText().toString().trim() + "&to_date=" + txt_date_to.getText().toString().trim();
        JsonReadTask_for_bill task = new JsonReadTask_for_bill();
        task.execute(new String[]{url});
    }

    /**
     * Each load makes a new task and a new non-cancellable dialog in pDialog6, which blocks the
     * screen until onPostExecute.
     */
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(bill_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared first so a failed request leaves an empty reply rather than the previous
            // one; parsing it then fails and the table is only cleared.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reply travels through jsonResult6, so the result passed to onPostExecute is null
            // and unused.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // Lines are joined without separators; a read error ends the loop and keeps what
                // was read so far.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    private void ListDrwaer_for_bill_list() {
        // Cleared first so repeated loads do not stack up; on unparsable text the JSONException
        // leaves the table empty with no message.
        tbl_bill_report.removeAllViews();
        tbl_bill_report.setStretchAllColumns(true);
        try {
            JSONArray jsonArray = new JSONObject(jsonResult6).optJSONArray("result");
            // A reply without a "result" array is treated like an empty one.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            if (jsonArray.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                tbl_bill_report.setVisibility(View.VISIBLE);
            }
            // Only the last header's date is remembered, so rows must arrive grouped by date; a
            // date that reappears after another gets a second header.
            String last_date = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                Invoice_date = explrObject.optString("date");
                PayName = explrObject.optString("PayName");

                // the date and the column heads once per date
                if (!Invoice_date.equals(last_date) && !Invoice_date.equals("null")) {
                    TextView txt_invoice_date = new TextView(this);
                    txt_invoice_date.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_invoice_date.setText(Invoice_date);
                    txt_invoice_date.setTextColor(Color.BLACK);
                    txt_invoice_date.setGravity(Gravity.CENTER);
                    tbl_bill_report.addView(txt_invoice_date);
                    TableRow trhead = new TableRow(this);
                    trhead.setPadding(0, 10, 0, 10);
                    trhead.setBackgroundResource(R.drawable.row_border);
                    for (String text : head) {
                        trhead.addView(cell(text, true));
                    }
                    tbl_bill_report.addView(trhead);
                    last_date = Invoice_date;
                }

                // Any row with a JSON-null PayName is drawn bold as a total.
                boolean total = PayName.equals("null");
                TableRow tbrow = new TableRow(getApplicationContext());
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setId(i);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                for (String text : cells(explrObject, total)) {
                    // JSON null values show as empty cells instead of the word "null".
                    tbrow.addView(cell(text.equals("null") ? "" : text, total));
                }
                tbl_bill_report.addView(tbrow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private TextView cell(String text, boolean bold) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.BLACK);
        if (bold) {
            t.setTypeface(t.getTypeface(), Typeface.BOLD);
        }
        t.setGravity(Gravity.LEFT);
        return t;
    }

    /**
     * Expects a month already counted from 1. flag "from" or "to" fills one box; any other value,
     * here only the empty start value, fills both.
     */
    private void showDate(int year, int month, int day) {
        String date = day + "-" + month + "-" + year;
        if (flag.equals("from")) {
            txt_date_from.setText(date);
        } else if (flag.equals("to")) {
            txt_date_to.setText(date);
        } else {
            txt_date_from.setText(date);
            txt_date_to.setText(date);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens at the year, month and day set once in onCreate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, hence the +1.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
}
