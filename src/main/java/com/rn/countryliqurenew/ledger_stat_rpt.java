/*
 * Builds a party's ledger statement. onCreate sets both dates to today and starts a
 * JsonReadTask(false), which fetches the parties from the subclass's spn_name endpoint into
 * jsonResult99; ListDrwaer_for_ledger_list then fills the spinner. Selecting a party stores its id
 * in sel_ledger_id, and Load starts a JsonReadTask(true) for ledger_statement.php, whose text in
 * jsonResult111 ListDrwaer_for_statement turns into rows with a running balance and totals. A
 * single date dialog serves both dates, and flg_date decides which text receives the pick. The
 * static createPDF draws the shown report and hands it to a share chooser.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A party's ledger statement between two dates, as account_statement_rpt shows a cash/bank account: the party
 * picked in a spinner, one row per entry with a running balance (Credit minus Debit: what the party is owed),
 * totals, and the PDF share. sundry_creditor_rpt, sundry_detor_rpt, emp_ledger_stat_rpt and other_ledger_stat_rpt
 * are its kinds.
 */
public abstract class ledger_stat_rpt extends AppCompatActivity {
    /**
     * spn_name names the server script that lists parties; title is the toolbar title and the
     * share subject; pdf_name is the file written to external storage.
     */
    final String spn_name, title, pdf_name;
    Toolbar toolbar;
    TableLayout tbl_report;
    Spinner spn_supp;
    Button btn_load, btn_share;
    TextView txt_date, txt_date_from;
    LinearLayout lay_date, lay_date_from;
    /**
     * Kept so onCreateDialog can return it; the activity reuses one picker for both date fields.
     */
    DatePickerDialog dialogD = null;
    /**
     * Today's date, captured in onCreate and used as the picker's starting date.
     */
    private int year, month, day;
    /**
     * Filled only from the party response; ListDrwaer_for_ledger_list appends to it and never
     * clears it.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * flg_date is "" until a date field is tapped, which makes the first showDate fill both
     * fields. sel_ledger_id stays "" until the spinner reports a selection.
     */
    String flg_date = "", sel_ledger_id = "", jsonResult99 = "", jsonResult111 = "";

    /** The spinner's endpoint, the report's title and the name of its PDF. */
    ledger_stat_rpt(String spn_name, String title, String pdf_name) {
        this.spn_name = spn_name;
        this.title = title;
        this.pdf_name = pdf_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_rpt);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the subclass constructor, so it is already set when onCreate runs.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        tbl_report = findViewById(R.id.tbl_report);
        btn_load = findViewById(R.id.btn_load);
        btn_share = findViewById(R.id.btn_share);
        txt_date = findViewById(R.id.txt_date);
        txt_date_from = findViewById(R.id.txt_date_from);
        lay_date = findViewById(R.id.lay_date);
        lay_date_from = findViewById(R.id.lay_date_from);
        spn_supp = findViewById(R.id.spn_supp);
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag must be an integer string; parsing and printing it again normalises it,
                // so "007" becomes "7". Setting the adapter selects the first party, which fires
                // this listener, so a party id is set as soon as the list loads.
                sel_ledger_id = Integer.toString(Integer.parseInt(s.tag.toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flg_date = "to";
                // Id 999 is the only id onCreateDialog answers; the activity creates that dialog
                // once and reuses it, so the picker opens at the last picked date rather than at
                // today.
                showDialog(999);
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flg_date = "from";
                showDialog(999);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF(ledger_stat_rpt.this, pdf_name, title);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The dates are sent unencoded in day-month-year form; if the party list has not
                // arrived, ledger_id is sent empty.
                String url = "http://" + splash.ip_address + "/ledger_statement.php?hotel_id=" + hotel_id + "&todate="
                        + txt_date.getText().toString().trim() + "&ledger_id=" + sel_ledger_id + "&fromdate="
                        + txt_date_from.getText().toString().trim();
                new JsonReadTask(true).execute(url);
            }
        });
        // month is passed one-based, because showDate expects the month as displayed; with
        // flg_date still "" both fields get today.
        showDate(year, month + 1, day);
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Only this call loads parties, and it runs once per onCreate, so the spinner list is
        // built once.
        new JsonReadTask(false).execute("http://" + splash.ip_address + "/" + spn_name + ".php?hotel_id=" + hotel_id);
    }

    /**
     * Draws the report's view (R.id.llbtbl) on a PDF page, writes it to external storage and shares it with
     * ACTION_SEND through the FileProvider, as the outstanding and statement reports do.
     */
    static void createPDF(AppCompatActivity activity, String file_name, String subject) {
        PdfDocument document = new PdfDocument();
        View content = activity.findViewById(R.id.llbtbl);
        // The page matches the view's current size minus 20 pixels in height, so only what the
        // layout has drawn is captured, on a single page numbered 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        // The file goes to the root of external storage under the given name, replacing any
        // earlier file of that name.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + file_name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            // On a write failure the document is closed and nothing is shared.
            document.close();
            return;
        }
        document.close();
        String email = splash.loginPreferences.getString("Emailid", "");
        // The authority is the package name plus ".provider", so it must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The recipient is prefilled with the email stored at login ("" if none), and the subject
        // doubles as the body text.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Send Email Using"));
    }

    /**
     * Returns a black, left-aligned table cell, optionally bold, with two trailing spaces as
     * column padding.
     */
    TextView cell(String text, boolean bold) {
        TextView tv = new TextView(this);
        tv.setText(text + "  ");
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT);
        if (bold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return tv;
    }

    public void ListDrwaer_for_statement() {
        tbl_report.removeAllViews();
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow rowHeader = new TableRow(this);
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);
        // Nine headings; data rows fill all nine, while the totals row fills only eight.
        String[] headings = {" No.", "Particulars", "Date", "VoucherNo", "Type", "Paymode", "Credit", "Debit", "Balance"};
        for (String heading : headings) {
            rowHeader.addView(cell(heading, true));
        }
        tbl_report.addView(rowHeader);
        tbl_report.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult111).optJSONArray("result");
            // An empty result leaves just the header, with no totals row.
            if (jsonMainNode.length() == 0) {
                Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                return;
            }
            double balance = 0, total_cr = 0, total_dr = 0;
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String Credit = jsonChildNode.optString("Credit");
                String Debit = jsonChildNode.optString("Debit");
                TableRow tr = new TableRow(this);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
                tr.setGravity(Gravity.CENTER_VERTICAL);
                tr.addView(cell(i + 1 + "", false));
                tr.addView(cell(jsonChildNode.optString("PartyName"), false));
                tr.addView(cell(jsonChildNode.optString("Date"), false));
                tr.addView(cell(jsonChildNode.optString("VoucherNo"), false));
                tr.addView(cell(jsonChildNode.optString("Type"), false));
                tr.addView(cell(jsonChildNode.optString("Paymode"), false));
                tr.addView(cell(Credit, false));
                tr.addView(cell(Debit, false));
                double cr, dr;
                try {
                    // Empty or non-numeric amounts count as 0 for both the balance and the totals,
                    // but the cells still show the raw text.
                    cr = Double.parseDouble(Credit);
                } catch (NumberFormatException e) {
                    cr = 0;
                }
                try {
                    dr = Double.parseDouble(Debit);
                } catch (NumberFormatException e) {
                    dr = 0;
                }
                // running balance: previous balance plus credit minus debit
                balance = balance + cr - dr;
                // For example, a row with credit 100 and debit 0 followed by one with credit 0 and
                // debit 30 shows balances 100.00 and 70.00, and totals of 100.00 credit and 30.00
                // debit.
                total_cr = total_cr + cr;
                total_dr = total_dr + dr;
                tr.addView(cell(String.format("%.2f", balance), false));
                tbl_report.addView(tr);
            }
            TableRow tr1 = new TableRow(this);
            tr1.setPadding(0, 15, 0, 15);
            tr1.setBackgroundResource(R.drawable.row2);
            // Five blank cells put "TOTAL:" under Paymode and the two sums under Credit and Debit;
            // the Balance column is left empty.
            for (int k = 0; k < 5; k++) {
                tr1.addView(cell("", true));
            }
            tr1.addView(cell("TOTAL:", true));
            tr1.addView(cell(String.format("%.2f", total_cr), true));
            tr1.addView(cell(String.format("%.2f", total_dr), true));
            tbl_report.addView(tr1);
        } catch (JSONException e) {
            // Reached when jsonResult111 is not JSON, including the "" left by a failed request.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns jsonResult99 into spinner entries, each with the ledger name as its text and the
     * ledger id as its tag.
     */
    public void ListDrwaer_for_ledger_list() {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult99).optJSONArray("result");
            // With an empty list no adapter is set, so no selection fires and sel_ledger_id stays
            // "".
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    acc_list_supp.add(new StringWithTag(jsonChildNode.optString("LedgerName"), jsonChildNode.optString("LedgerId"), ""));
                }
                spn_supp.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The dialog starts at today's date from onCreate; which field it updates is decided
            // later by flg_date in showDate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // month arrives one-based from both callers; the text is day-month-year without zero
        // padding.
        String date = day + "-" + month + "-" + year;
        if (flg_date.equals("to")) {
            txt_date.setText(date);
        } else if (flg_date.equals("from")) {
            txt_date_from.setText(date);
        } else {
            txt_date.setText(date);
            txt_date_from.setText(date);
        }
    }

    /** Loads the statement (true) or the party list (false). */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        /**
         * statement picks both the field that receives the response and the drawer that runs after
         * it.
         */
        final boolean statement;
        /**
         * Each task has its own progress dialog, shown non-cancellable for the whole request.
         */
        ProgressDialog pDialog;

        JsonReadTask(boolean statement) {
            this.statement = statement;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ledger_stat_rpt.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            if (statement) {
                // Clearing this before the request means a failed statement load draws from "" and
                // shows the error toast, rather than redrawing the previous statement. The party
                // field is not cleared.
                jsonResult111 = "";
            }
            try {
                HttpResponse response = httpclient.execute(httppost);
                String answer = inputStreamToString(response.getEntity().getContent()).toString();
                if (statement) {
                    jsonResult111 = answer;
                } else {
                    jsonResult99 = answer;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the body's lines with no separator; a read error ends the loop and returns
         * whatever was read so far.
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
            if (statement) {
                ListDrwaer_for_statement();
            } else {
                ListDrwaer_for_ledger_list();
            }
            // The drawing runs before the dismiss, so the spinner or table is filled when the
            // dialog closes.
            pDialog.dismiss();
        }
    }
}
