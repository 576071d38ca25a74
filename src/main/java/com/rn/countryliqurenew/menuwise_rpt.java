/*
 * Loads an item-wise sale report for a chosen date range from the server, draws it as a table and
 * can share the visible summary as a PDF. The from and to dates come from one shared date dialog,
 * and flag picks which field it fills. btn_load builds the URL from report, both dates and
 * params(). JsonReadTask_for_menuwise fetches it off the main thread into jsonResult6, and
 * ListDrwaer_for_bill_list renders it on the main thread. report, title, pdf_name and params() are
 * package-private and overridable, so a subclass can run this same flow for another endpoint.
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

// The item-wise sale of a date range, by sub-category: each category closed by its total (menu_name null) and
// the whole by a grand total (sub_cat_name null). cust_menu_sale shows the same for one customer.
public class menuwise_rpt extends AppCompatActivity {
    Button btn_reg_cls, btn_load, btn_mail;
    LinearLayout lay_date_from, lay_date_to, lay_cust;
    TextView txt_title, txt_date_from, txt_date_to, txt_cbn, txt_cd;
    TableLayout tbl_menuwise_report;
    DatePickerDialog dialogD = null;
    ProgressDialog pDialog6;
    private Calendar calendar;
    /**
     * Today's date as Calendar gives it, with month zero-based. These values seed the date picker
     * when onCreateDialog first builds it.
     */
    private int year, month, day;
    /**
     * flag is "from" or "to" once a date field is tapped, and "" before that, so the first
     * showDate fills both fields. The four row fields are overwritten for each JSON row while the
     * table is drawn.
     */
    String flag = "", jsonResult6 = "", sub_cat_name = "", menu_name = "", total_qty = "", total_amount = "";

    // what the report shows: its endpoint, title and PDF file
    String report = "report_menuwise_sale", title = "Item-wise Sale", pdf_name = "Menuwise_sale_report.pdf";

    // the further parameters of the report, "" when there are none
    String params() {
        // Appended as-is to the end of the request URL, so an override must return text that
        // starts with "&name=value".
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuwise_rpt);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_mail = (Button) findViewById(R.id.btn_mail);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        lay_cust = (LinearLayout) findViewById(R.id.lay_cust);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);

        txt_title.setText(title);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1. Day 5 of MONTH 2 (March) shows as "5-3-"
        // followed by the year. Because flag is still "", both date fields get today.
        showDate(year, month + 1, day);
        txt_cbn.setText(splash.loginPreferences.getString("display_nm", ""));
        // The timestamp printed on the report is taken once, when the screen opens, and is not
        // refreshed by later loads.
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
                flag = "from";
                // 999 is the id onCreateDialog answers. After the first call the activity reuses
                // the same dialog, so the flag set here alone decides which field the picked date
                // goes to.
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
                accessWebService_for_menuwise_sale_report();
            }
        });
        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });
    }

    /**
     * Renders lay_sum as it now appears on screen into a one-page PDF of the view's width and its
     * height minus 20 px. It writes the PDF to pdf_name at the root of external storage, then
     * opens a share chooser addressed to the stored Emailid. If writing fails, it shows a toast,
     * closes the document and returns, so nothing is shared.
     */
    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.lay_sum);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pdf_name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();

        // The file is handed out through the app's FileProvider authority (package name +
        // ".provider"). The read-grant flag below lets the receiving app open that content URI.
        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{splash.loginPreferences.getString("Emailid", "")});
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("application/pdf");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public void accessWebService_for_menuwise_sale_report() {
        // The dates go out as the unpadded day-month-year text that showDate wrote into the
        // fields, trimmed. Any extra parameters from params() come last.
        String url = "http://" + splash.ip_address + "/" + report + ".php?hotelid=" + splash.loginPreferences.getString("hotel_id", "")
                + "&from_date=" + txt_date_from.getText().toString().trim() + "&to_date=" + txt_date_to.getText().toString().trim() + params();
        JsonReadTask_for_menuwise task = new JsonReadTask_for_menuwise();
        task.execute(new String[]{url});
    }

    /**
     * onPreExecute shows a non-cancellable progress dialog. doInBackground leaves the body in
     * jsonResult6 rather than returning it. onPostExecute, back on the main thread, dismisses the
     * dialog and draws the table from that field.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(menuwise_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared before each request. If the call fails, parsing "" throws a JSONException
            // and shows "Unable to Connect" instead of redrawing an older response.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins lines with no separator, which is harmless for JSON. A read error ends the loop
         * quietly and keeps what was already read.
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
            pDialog6.dismiss();
            ListDrwaer_for_bill_list();
        }
    }

    /**
     * Rows are drawn in server order. Rows of one sub-category must arrive together and be
     * followed by their total row (menu_name null); the grand total row (sub_cat_name null) comes
     * last.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);
        try {
            JSONArray jsonMainNode = new JSONObject(jsonResult6).optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
                return;
            }
            tbl_menuwise_report.setVisibility(View.VISIBLE);
            String last_cat = "";
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                sub_cat_name = jsonChildNode.optString("sub_cat_name");
                menu_name = jsonChildNode.optString("menu_name");
                total_qty = jsonChildNode.optString("total_qty");
                total_amount = jsonChildNode.optString("total_amount");

                // the category and the column heads once per category
                if (!sub_cat_name.equals(last_cat) && !sub_cat_name.equals("null")) {
                    TextView cat_name = new TextView(this);
                    cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    cat_name.setText(sub_cat_name);
                    cat_name.setTextColor(Color.BLACK);
                    cat_name.setGravity(Gravity.CENTER_HORIZONTAL);
                    tbl_menuwise_report.addView(cat_name);
                    tbl_menuwise_report.addView(row(true, "  Menu ", "Total Qty ", "Total Sale  "));
                    last_cat = sub_cat_name;
                }
                boolean total = menu_name.equals("null");
                // Worked example: a row with sub_cat_name "Beer" and menu_name null is drawn bold
                // as "Total - ". A row with sub_cat_name null reads "  Grand Total - " and gets
                // the bordered background; it is bold only if its menu_name is null as well. Any
                // other row shows its menu name in plain text.
                String name = sub_cat_name.equals("null") ? "  Grand Total - " : total ? "Total - " : menu_name;
                TableRow row = row(total, name, "   " + total_qty, total_amount + "   ");
                if (sub_cat_name.equals("null")) {
                    row.setBackgroundResource(R.drawable.row_border);
                }
                tbl_menuwise_report.addView(row);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one table row with a cell per text. The last cell is right-aligned so amounts line
     * up, and the rest are left-aligned. bold sets a bold typeface on every cell.
     */
    private TableRow row(boolean bold, String... texts) {
        TableRow tr = new TableRow(this);
        tr.setPadding(15, 15, 0, 15);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        for (int c = 0; c < texts.length; c++) {
            TextView t = new TextView(this);
            t.setText(texts[c]);
            t.setTextColor(Color.BLACK);
            if (bold) {
                t.setTypeface(t.getTypeface(), Typeface.BOLD);
            }
            t.setGravity(c == texts.length - 1 ? Gravity.RIGHT : Gravity.LEFT);
            tr.addView(t);
        }
        return tr;
    }

    /**
     * flag routes the date to one field; an empty flag fills both. month arrives here already
     * one-based.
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
            // showDialog builds the dialog only once for this id. Later openings reuse it, so it
            // opens on the last date picked rather than on today.
            return dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
}
