/*
 * Shows each other ledger's outstanding amount as on a picked date, for one ledger or all, with a
 * total row, and shares the screen as a PDF through ledger_stat_rpt.createPDF. On create the
 * spinner list starts with "ALL" (tag "0"), and get_ledgers_spn.php is fetched to append the
 * ledgers. btn_load then requests get_other_ledger_outstanding.php with the date and the selected
 * ledger id. Each fetch runs in its own AsyncTask, which stores the body in a field (jsonResult99
 * for ledgers, jsonResult111 for the report). The matching ListDrwaer method parses that field on
 * the main thread. The screen reuses the supplier outstanding layout.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.io.BufferedReader;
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
 * What is outstanding to each other ledger as on a date, as supp_outstanding_rpt shows suppliers: the ledger
 * picked in a spinner ("ALL" first), one row per ledger, the total, and the PDF share.
 */
public class other_ledger_outstanding_rpt extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog pDialog6, pDialog9;
    TableLayout tbl_report;
    Spinner spn_supp;
    Button btn_load, btn_share;
    TextView txt_date;
    LinearLayout lay_date;
    DatePickerDialog dialogD = null;
    private int year, month, day;
    /**
     * Spinner items carry the ledger name as text and the ledger id as tag. "ALL" is added in
     * onCreate before the ledger fetch starts, so it is the first entry.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * sel_supp_id is set by the spinner listener. Until that listener fires it is "", and a load
     * sends an empty supp_id.
     */
    String sel_supp_id = "", jsonResult99 = "", jsonResult111 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supp_outstanding_rpt);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Other Ledger Outstanding");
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
        lay_date = findViewById(R.id.lay_date);
        spn_supp = findViewById(R.id.spn_supp);
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // Parsing and reprinting normalises the tag, so "007" becomes "7". "ALL" gives
                // "0".
                sel_supp_id = Integer.toString(Integer.parseInt(s.tag.toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the file name and title to the static createPDF shared with
                // ledger_stat_rpt.
                ledger_stat_rpt.createPDF(other_ledger_outstanding_rpt.this, "other_ledger_outstanding_report.pdf", "Other Ledger Outstanding");
            }
        });
        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // The date goes out as the unpadded day-month-year text showDate wrote, trimmed.
                // The request runs on a fresh task for each click.
                String url = "http://" + splash.ip_address + "/get_other_ledger_outstanding.php?hotel_id=" + hotel_id
                        + "&todate=" + txt_date.getText().toString().trim() + "&supp_id=" + sel_supp_id;
                new JsonReadTask_for_exp_List().execute(url);
            }
        });
        // Puts today's date in txt_date before any load, so the first request has a date even if
        // the picker is never opened.
        showDate(year, month + 1, day);

        acc_list_supp.add(new StringWithTag("ALL", "0", ""));
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        new JsonReadTask_for_acc_List().execute("http://" + splash.ip_address + "/get_ledgers_spn.php?hotel_id=" + hotel_id);
    }

    /**
     * The two trailing spaces act as the column gap. Bold is used for the heading and total rows.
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

    /**
     * The heading row is added before parsing, so an empty or failed result still shows the column
     * heads. The total row is added only when at least one ledger row came back.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_report.removeAllViews();
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        tbrow0.addView(cell(" No", true));
        tbrow0.addView(cell("Ledger", true));
        tbrow0.addView(cell("Outstanding", true));
        tbl_report.addView(tbrow0);
        tbl_report.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult111).optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                double total = 0;
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String Amount = jsonChildNode.optString("Amount");
                    TableRow tr = new TableRow(this);
                    tr.setPadding(0, 15, 0, 15);
                    // Rows alternate backgrounds: even indexes get row2 and odd ones get the
                    // border.
                    tr.setBackgroundResource(i % 2 == 0 ? R.drawable.row2 : R.drawable.row_border);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    tr.addView(cell(i + 1 + "", false));
                    tr.addView(cell(jsonChildNode.optString("LedgerName"), false));
                    tr.addView(cell(Amount, false));
                    tbl_report.addView(tr);
                    // Amounts are summed as doubles and printed with %.2f, so 120.5 and 79.5 give
                    // "TOTAL:" 200.00.
                    total = total + Double.parseDouble(Amount);
                }
                TableRow tr1 = new TableRow(this);
                tr1.setPadding(0, 15, 0, 15);
                tr1.setBackgroundResource(R.drawable.row2);
                tr1.addView(cell("", true));
                tr1.addView(cell("TOTAL:", true));
                tr1.addView(cell(String.format("%.2f", total), true));
                tbl_report.addView(tr1);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Could not load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ledgers are appended after "ALL" in server order. The adapter is set here when at least one
     * ledger came back. The catch branch also sets it when the body is not valid JSON; then the
     * list holds only "ALL".
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult99).optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    acc_list_supp.add(new StringWithTag(jsonChildNode.optString("LedgerName"), jsonChildNode.optString("LedgerId"), ""));
                }
                spn_supp.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp));
            }
        } catch (JSONException e) {
            spn_supp.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp));
            Toast.makeText(this, "Could not load ledger list", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Built once for id 999 and reused on later openings, so the picker starts at the last
        // date chosen.
        if (id == 999) {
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
        txt_date.setText(day + "-" + month + "-" + year);
    }

    /**
     * Both tasks use this. It POSTs the URL with no body and joins the response lines without
     * separators. On a network or read error it returns "" or whatever was read so far. The
     * finally block shuts down the connection manager so each call's client is released.
     */
    private static String read(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringBuilder answer = new StringBuilder();
        try {
            HttpResponse response = httpclient.execute(httppost);
            InputStream is = response.getEntity().getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String rLine;
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
            rd.close();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return answer.toString();
    }

    /**
     * The report and the ledger list each have their own progress dialog field. While both fetches
     * overlap, each task dismisses only the dialog it showed.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(other_ledger_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The field is written in the background and read in onPostExecute. AsyncTask runs
            // onPostExecute after doInBackground, so the main thread sees the finished value.
            jsonResult111 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The report is drawn before the dialog is dismissed. Drawing errors from bad JSON are
            // caught inside ListDrwaer_for_exp_list, so the dismiss still runs for those.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(other_ledger_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The ledger list body is kept apart from the report body, so a report load cannot
            // overwrite it before the spinner is filled.
            jsonResult99 = read(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }
}
