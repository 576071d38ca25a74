/*
 * Loads a sales report for a date range from the server and shows it as a table, which can be
 * saved as a PDF and shared by email. The report fields and outlet_wise choose the endpoint,
 * title, file name and first column, and whether outlets are loaded into a spinner at start. The
 * two date rows share one picker dialog, and flag records which field gets the chosen date. Load
 * builds the URL from both dates and sel_outlet_id and runs JsonReadTask, whose result is drawn by
 * ListDrwaer_for_daywise_list. The outlet list goes through the same task class to
 * ListDrwaer_for_outlet_list.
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
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

// The day-wise sale: the sale of each day of a date range, with its bill count, and a total row.
// Daywise_outlet_sale and Monthwise_outlet_sale show the same for one outlet, by day or by month; gst_report
// shows the taxes of the range's bills in its place.
public class daywise_sale_rpt extends AppCompatActivity {
    Button btn_reg_cls, btn_load, btn_share_rpt;
    LinearLayout lay_date_from, lay_date_to, lay_outlet;
    TextView txt_title, txt_date_from, txt_date_to, txt_creaternm, txtcdate;
    Spinner spn_outlet;
    TableLayout tbl_daywise_sale;
    DatePickerDialog dialogD = null;
    ProgressDialog pDialog6;
    private Calendar calendar;
    private int year, month, day;
    /**
     * flag is "from", "to" or "" and picks the field showDate fills. jsonResult6 holds the report
     * response and jsonResult7 the outlet list. sel_outlet_id stays "0" until the spinner reports
     * a selection.
     */
    String flag = "", jsonResult6 = "", jsonResult7 = "", sel_outlet_id = "0";
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();

    // what the report shows: its endpoint, title, PDF file, first column, and whether an outlet is chosen
    String report = "daywise_sale_report", title = "Day-wise Sale", pdf_name = "Daywise_sale_report.pdf", first_head = "  Date    ";
    boolean outlet_wise = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise_sale_rpt);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share_rpt = (Button) findViewById(R.id.btn_sharerpt);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        lay_outlet = (LinearLayout) findViewById(R.id.lay_outlet);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_creaternm = (TextView) findViewById(R.id.tvcbnm);
        txtcdate = (TextView) findViewById(R.id.tvcbds);
        spn_outlet = (Spinner) findViewById(R.id.spn_outlet);
        tbl_daywise_sale = (TableLayout) findViewById(R.id.tbl_daywise_sale);

        txt_title.setText(title);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months run from 0, so one is added for display: index 2 is shown as 3. flag is
        // still "" here, so both date fields start at today.
        showDate(year, month + 1, day);
        txt_creaternm.setText(splash.loginPreferences.getString("display_nm", ""));
        // hh with aa gives a 12-hour clock with AM/PM, and S is milliseconds.
        txtcdate.setText(new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()));

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "from";
                // onCreateDialog builds the picker only on the first showDialog(999); later calls
                // show the same dialog, which keeps the last date picked in it.
                showDialog(999);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                showDialog(999);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_daywise_sale();
            }
        });
        btn_share_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                sel_outlet_id = s.tag.toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Outlets are fetched at start only for outlet-wise reports; otherwise nothing fills the
        // spinner and every request sends outlet_id 0.
        if (outlet_wise) {
            lay_outlet.setVisibility(View.VISIBLE);
            String url = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid="
                    + splash.loginPreferences.getString("hotel_id", "") + "&menu_id=0";
            new JsonReadTask(false).execute(url);
        }
    }

    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.lldaywise);
        // The page takes the report layout's current on-screen size less 20 at the bottom, so the
        // view must already be laid out; the view is then drawn onto that single page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        // Written to the external storage root under pdf_name, replacing any earlier file of that
        // name.
        File targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pdf_name);
        try (FileOutputStream out = new FileOutputStream(targetFile)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            // The document is closed on both paths; on failure nothing is shared.
            document.close();
            return;
        }
        document.close();
        Toast.makeText(this, "Pdf of " + title + " is created", Toast.LENGTH_SHORT).show();

        // The file is shared through a FileProvider whose authority is the package name plus
        // ".provider"; the recipient is prefilled from the Emailid preference, and the chooser
        // lets the user pick the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", targetFile);
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {splash.loginPreferences.getString("Emailid", "")});
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, title);
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(email, "Send Email Using"));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The dialog opens on the date the activity started with, since year, month and day
            // are not updated after a pick.
            return dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // Day and month are not zero-padded, giving forms like 5-3- followed by the year; the
        // server receives dates in exactly this form.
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

    public void accessWebService_for_daywise_sale() {
        // Dates are sent as shown in the two text fields, and outlet_id is "0" unless an outlet
        // was picked.
        String urlString = "http://" + splash.ip_address + "/" + report + ".php?hotelid=" + splash.loginPreferences.getString("hotel_id", "")
                + "&from_date=" + txt_date_from.getText().toString().trim() + "&to_date=" + txt_date_to.getText().toString().trim()
                + "&outlet_id=" + sel_outlet_id;
        new JsonReadTask(true).execute(urlString);
    }

    // Loads the sale rows (report true) or the outlets
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        /**
         * Inside this class it shadows the outer report String: true routes the result to the sale
         * table, false to the outlet spinner.
         */
        final boolean report;

        JsonReadTask(boolean report) {
            this.report = report;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(daywise_sale_rpt.this);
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
                // The whole body as text. On a protocol or I/O error "" is returned, which the
                // JSON parse later rejects with the "Enable to Connect" toast.
                return inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder stringBuilder = new StringBuilder();
            String rLine = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    // Lines are joined without their line breaks, and a read error keeps the text
                    // read so far.
                    stringBuilder.append(rLine);
                }
            } catch (IOException e) {
            }
            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before drawing, so the dialog closes whether or not the draw succeeds.
            pDialog6.dismiss();
            if (report) {
                jsonResult6 = result;
                ListDrwaer_for_daywise_list();
            } else {
                jsonResult7 = result;
                ListDrwaer_for_outlet_list();
            }
        }
    }

    public void ListDrwaer_for_outlet_list() {
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult7).optJSONArray("result");
            // Cleared first so a reload does not duplicate outlets. Each entry shows OutletName
            // and carries OutletID as its tag, which the selection listener reads.
            outlet_list.clear();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                outlet_list.add(new StringWithTag(jsonChildNode.optString("OutletName"), jsonChildNode.optString("OutletID"), ""));
            }
            spn_outlet.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    public void ListDrwaer_for_daywise_list() {
        // Old rows are removed before parsing, so a failed load leaves the table empty rather than
        // stale.
        tbl_daywise_sale.removeAllViews();
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult6).optJSONArray("result");
            // With no rows the table is hidden and only a toast is shown, with no header or total.
            if (jsonMainNode.length() == 0) {
                tbl_daywise_sale.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
                return;
            }
            tbl_daywise_sale.setVisibility(View.VISIBLE);
            tbl_daywise_sale.setStretchAllColumns(true);
            tbl_daywise_sale.addView(row(true, first_head, "Bills ", "Sale  "));
            int tot_bills = 0;
            double tot_sale = 0;
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String Bills = jsonChildNode.optString("Bills");
                String Sale = jsonChildNode.optString("Sale");
                // Bills must parse as an integer and Sale as a number in every row; they are
                // summed for the total row.
                tot_bills = tot_bills + Integer.parseInt(Bills);
                tot_sale = tot_sale + Double.parseDouble(Sale);
                TableRow tr = row(false, "  " + jsonChildNode.optString("Date"), Bills, Sale + "  ");
                tr.setId(i);
                // Row ids are the array index, so rows 0, 2, 4 and so on get the row2 background,
                // striping every other data row.
                if (tr.getId() % 2 == 0) {
                    tr.setBackgroundResource(R.drawable.row2);
                }
                tbl_daywise_sale.addView(tr);
            }
            // The sale total is rounded to two places: sales 100.5 and 20 give 120.50, and bill
            // counts 3 and 4 give 7.
            tbl_daywise_sale.addView(row(true, " TOTAL - ", tot_bills + "", String.format("%.2f", tot_sale) + "  "));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    // a row of the table; bold for the header and total rows; the last column (an amount) to the right
    TableRow row(boolean bold, String... texts) {
        TableRow tr = new TableRow(this);
        tr.setPadding(5, 15, 5, 15);
        if (bold) {
            tr.setBackgroundResource(R.drawable.row_border);
        }
        for (int c = 0; c < texts.length; c++) {
            TextView t = new TextView(this);
            t.setText(texts[c]);
            t.setTextColor(Color.BLACK);
            if (bold) {
                t.setTypeface(t.getTypeface(), Typeface.BOLD);
            }
            // Only the last text is right-aligned, so with three texts Sale lines up on the right
            // while Date and Bills stay on the left.
            t.setGravity(c == texts.length - 1 ? Gravity.RIGHT : Gravity.LEFT);
            tr.addView(t);
        }
        return tr;
    }
}
