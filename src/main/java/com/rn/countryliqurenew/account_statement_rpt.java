/*
 * Fetches an account statement from a server, shows it as a table with a running balance and a
 * totals row, and can export that table as a one-page PDF through a send intent. On creation it
 * fills both date fields with today's date and requests the account list for the spinner. Choosing
 * an account stores its id, and the two date layouts open one shared date picker whose result goes
 * to the field named by flg_date. The load button builds a query URL from the stored hotel id, the
 * dates and the account id, then runs an AsyncTask. Its background step stores the raw JSON body
 * in a field, and onPostExecute parses that field on the UI thread and rebuilds the table. The
 * account list follows the same pattern with its own task, field and render method.
 */
package com.rn.countryliqurenew;

import android.annotation.SuppressLint;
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

public class account_statement_rpt extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * pDialog6 is shown while the account list loads and pDialog9 while the statement loads; each
     * task run replaces its field with a new dialog.
     */
    ProgressDialog pDialog6,pDialog9;
    TableLayout tbl_report;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Holds the picker built by onCreateDialog; showDialog keeps managed dialogs by id, so it is
     * built once and then reused.
     */
    DatePickerDialog dialogD = null;
    Spinner spn_supp;
    private Calendar calendar;
    /**
     * Set once in onCreate to today, with month in Calendar's zero-based form; they seed the date
     * picker and are not changed by later picks.
     */
    private int year, month, day;
    Button btn_load,btn_share;
    TextView txt_date,txt_date_from;
    LinearLayout lay_date,lay_date_from;
    /**
     * Backing list for the spinner adapter, cleared before each account fetch so repeated loads do
     * not duplicate entries.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * Most of these strings are scratch values overwritten for each parsed row. jsonResult111 and
     * jsonResult99 carry raw response bodies from the background threads to onPostExecute.
     * sel_ac_id stays empty until the spinner reports a selection, and until then the ac_id query
     * value is empty.
     */
    String Paymode="",AccountName="",flg_date="",Debit="",Credit="",Type="",VoucherNo="",str_Date="",Amount="",sel_ac_id="",jsonResult111="",LedgerName ="",LedgerId="",jsonResult99="";
    /**
     * list_sum_exp gathers the raw credit strings and list_sum_exp2 the raw debit strings of the
     * current load; both feed the totals row and are cleared at the start of each load and render.
     */
    List list_sum_exp = new ArrayList(),list_sum_exp2 = new ArrayList();
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_rpt);
        // With permitAll, StrictMode does not flag disk or network work on the main thread, such
        // as the PDF file write in createPDF.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // requireNonNull throws if no action bar exists; setSupportActionBar above installs one
        // from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
                // Integer.parseInt throws NumberFormatException if the tag is not numeric. The
                // round trip normalizes the text, so a tag of "007" is stored as "7".
                Integer str1 = Integer.parseInt(s.tag.toString());
                sel_ac_id = Integer.toString(str1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens so onDateSet writes to the right
                // field; it keeps its value until the other layout is tapped.
                flg_date="to";
                setDate(v);
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flg_date="from";
                setDate(v);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_ac_bal();
            }
        });
        // flg_date is still empty here, so showDate takes its last branch and fills both fields
        // with today's date; the +1 turns Calendar's zero-based month into a calendar month.
        showDate(year, month+1, day);
        // The spinner gets its adapter only after this request returns and is rendered.
        accessWebService_for_supp();

    }
    /**
     * Draws the llbtbl view onto a single page sized to its width and its height minus 20 pixels,
     * so the bottom 20 pixels are clipped. The view must already be laid out: a zero height gives
     * a page height of -20, which PageInfo.Builder rejects with IllegalArgumentException.
     */
    private void createPDF(){
        PdfDocument document = new PdfDocument();
        //Create ContentView to Pdf
        View content = findViewById(R.id.llbtbl);
        int height;
        height = content.getHeight() - 20;
        //create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), height, 1).create();
        //Start the page
        PdfDocument.Page page = document.startPage(pageInfo);
        //Draw the view onto the page
        content.draw(page.getCanvas());
        document.finishPage(page);
        // The file sits at the root of external storage under a fixed name, so each export
        // overwrites the previous one.
        final String DEST = Environment.getExternalStorageDirectory().getAbsolutePath() + "/account_statement_report.pdf";
        File file = new File(DEST);

            // On API 24 and above this calls a StrictMode method by reflection; any failure is
            // only printed, and the file path is the same in every branch.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                    file = new File(DEST);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                file = new File(DEST);
            }

        // try-with-resources closes the stream. A write failure shows a toast, but execution still
        // continues to the share intent for the same path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        document.close();
        // The recipient is prefilled from the stored Emailid preference, or an empty string if
        // none is stored.
        String email=splash.loginPreferences.getString("Emailid", "");
        // getUriForFile needs a FileProvider declared with the authority "<package>.provider"
        // whose configured paths cover this file; otherwise it throws IllegalArgumentException.
        Environment.getExternalStorageDirectory();        Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Account Statement");
        intent.putExtra(Intent.EXTRA_TEXT, "Account Statement");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        // The chooser lets the user pick the sending app; the PDF is attached as a content URI
        // through EXTRA_STREAM.
        startActivity(Intent.createChooser(intent, "Send Email Using"));
    }
    /**
     * Clears the totals lists, builds the statement URL from the current text of both date fields
     * and the selected account id, and starts the fetch. The table is redrawn only when the task
     * finishes.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();
        list_sum_exp2.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        String todt = txt_date.getText().toString().trim();
        String fromdt = txt_date_from.getText().toString().trim();
        // Values are appended as they are, without encoding; the dates use the day-month-year text
        // written by showDate, such as "5-3-" followed by the year.
        String url ="http://"+splash.ip_address+"/account_statement.php?hotel_id="+hotel_id+"&todate="+todt+"&ac_id="+sel_ac_id+"&fromdate="+fromdt;
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { url });
    }
    /**
     * Rebuilds the statement table from jsonResult111. It produces one row per result entry with a
     * running balance, then one totals row for the credit and debit columns.
     */
    public void ListDrwaer_for_exp_list() {
        // Removing all views before calling init ensures that each render starts with exactly one
        // header row.
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            // After a failed request jsonResult111 is "", so this constructor throws
            // JSONException. The empty catch below swallows it, leaving only the header.
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing or empty "result" array leaves just the header and skips the totals row.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                list_sum_exp.clear();
                list_sum_exp2.clear();
            } else {
                list_sum_exp.clear();
                list_sum_exp2.clear();
                tbl_report.setVisibility(View.VISIBLE);
                List blRates = new ArrayList();
                int i=0;
                double bl_rates=0;
                for (;i<jsonMainNode.length();i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("PartyName");
                    str_Date = jsonChildNode.optString("Date");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    Type = jsonChildNode.optString("Type");
                    Credit = jsonChildNode.optString("Credit");
                    Debit = jsonChildNode.optString("Debit");
                    AccountName = jsonChildNode.optString("AccountName");
                    Paymode = jsonChildNode.optString("Paymode");

                    // The raw strings are kept so the totals loops can parse them again later;
                    // text that cannot be parsed is counted as 0 there.
                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);
                    TableRow tr = new TableRow(this);
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is its index, so even rows (0, 2, 4 …) get row2 in place of the
                    // row_border set just above, which gives alternating stripes.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);
                    TextView label_date = new TextView(this);
                    // The first column shows a 1-based serial number.
                    label_date.setText(i+1 + "");
                    label_date.setTextColor(Color.BLACK);
                    label_date.setGravity(Gravity.CENTER);
                    tr.addView(label_date);

                    TextView label_nm = new TextView(this);
                    label_nm.setText(LedgerName + "    ");
                    label_nm.setTextColor(Color.BLACK);
                    label_nm.setGravity(Gravity.LEFT);
                    tr.addView(label_nm);

                    TextView label_category = new TextView(this);
                    label_category.setText(str_Date + "  ");
                    label_category.setTextColor(Color.BLACK);
                    label_category.setGravity(Gravity.LEFT);
                    tr.addView(label_category);

                    TextView label_amount = new TextView(this);
                    label_amount.setText(VoucherNo + "  ");
                    label_amount.setTextColor(Color.BLACK);
                    label_amount.setGravity(Gravity.CENTER);
                    tr.addView(label_amount);

                    TextView label_category1 = new TextView(this);
                    label_category1.setText(Type + "   ");
                    label_category1.setTextColor(Color.BLACK);
                    label_category1.setGravity(Gravity.LEFT);
                    tr.addView(label_category1);

                    TextView label_amount8 = new TextView(this);
                    label_amount8.setText(AccountName + "   ");
                    label_amount8.setTextColor(Color.BLACK);
                    label_amount8.setGravity(Gravity.LEFT);
                    tr.addView(label_amount8);

                    TextView label_amount9 = new TextView(this);
                    label_amount9.setText(Paymode + "   ");
                    label_amount9.setTextColor(Color.BLACK);
                    label_amount9.setGravity(Gravity.LEFT);
                    tr.addView(label_amount9);

                    TextView label_amount1 = new TextView(this);
                    label_amount1.setText(Credit+ "  ");
                    label_amount1.setTextColor(Color.BLACK);
                    label_amount1.setGravity(Gravity.LEFT);
                    tr.addView(label_amount1);

                    TextView label_amount2 = new TextView(this);
                    label_amount2.setText(Debit+ "  ");
                    label_amount2.setTextColor(Color.BLACK);
                    label_amount2.setGravity(Gravity.LEFT);
                    tr.addView(label_amount2);

                    // A credit that cannot be parsed, such as the "" that optString returns for a
                    // missing key, counts as 0 in the balance. The cell still shows the raw text.
                    try {
                        bl_rates = Double.parseDouble(Credit);
                    } catch (Exception e) {
                        bl_rates = 0;
                    }
                    double bl_qnty = 0;
                    try {
                        bl_qnty = Double.parseDouble(Debit);
                    } catch (Exception e) {
                        bl_qnty = 0;
                    }
                    // running balance: previous balance plus credit minus debit
                    if (i == 0) {
                        // The first row's balance is its own credit minus debit; for example,
                        // credit 100 and debit 0 gives 100.00.
                        double blnc = bl_rates - bl_qnty;
                        blRates.add(blnc);
                        TextView label_balance = new TextView(this);
                        // String.format uses the default locale, so the decimal separator can be a
                        // comma on some devices.
                        label_balance.setText(String.format("%.2f", blnc) + "  ");
                        label_balance.setTextColor(Color.BLACK);
                        label_balance.setGravity(Gravity.LEFT);
                        tr.addView(label_balance);
                    } else {
                        // Each iteration adds exactly one entry to blRates, so index i-1 always
                        // holds the previous balance. For example, a previous balance of 100 with
                        // credit 0 and debit 30 gives 70.00.
                        double blance_ = Double.parseDouble(blRates.get(i-1).toString());
                        blance_ = blance_ + bl_rates - bl_qnty;
                        blRates.add(blance_);
                        TextView label_balance = new TextView(this);
                        label_balance.setText(String.format("%.2f", blance_) + "  ");
                        label_balance.setTextColor(Color.BLACK);
                        label_balance.setGravity(Gravity.LEFT);
                        tr.addView(label_balance);
                    }

                    // Rows are added in response order, so the running balance follows the
                    // server's ordering.
                    tbl_report.addView(tr);
                }

                /////////////////// grand total row /////////////
                TableRow tr1 = new TableRow(this);
                // Six blank cells fill the columns from No. through Account. TOTAL then lands
                // under Paymode, and the two sums fall under Credit and Debit, with the Balance
                // column left empty.
                tr1.setPadding(0, 15, 0, 15);
                tr1.setBackgroundResource(R.drawable.row_border);
                tr1.setGravity(Gravity.CENTER_VERTICAL);
                // row2 replaces the row_border background set two lines above.
                tr1.setBackgroundResource(R.drawable.row2);

                TextView label_date_bf = new TextView(this);
                label_date_bf.setText("");
                label_date_bf.setTextColor(Color.BLACK);
                label_date_bf.setGravity(Gravity.CENTER);
                tr1.addView(label_date_bf);

                TextView label_nm_bf = new TextView(this);
                label_nm_bf.setText("");
                label_nm_bf.setTextColor(Color.BLACK);
                label_nm_bf.setGravity(Gravity.CENTER);
                tr1.addView(label_nm_bf);

                TextView label_category_bf = new TextView(this);
                label_category_bf.setText("");
                label_category_bf.setTextColor(Color.BLACK);
                label_category_bf.setGravity(Gravity.CENTER);
                tr1.addView(label_category_bf);

                TextView label_amount_bf = new TextView(this);
                label_amount_bf.setText("");
                label_amount_bf.setTextColor(Color.BLACK);
                label_amount_bf.setGravity(Gravity.CENTER);
                tr1.addView(label_amount_bf);

                TextView label_amount_bf1 = new TextView(this);
                label_amount_bf1.setText("");
                label_amount_bf1.setTextColor(Color.BLACK);
                label_amount_bf1.setGravity(Gravity.CENTER);
                tr1.addView(label_amount_bf1);

                TextView label_amount_bf2 = new TextView(this);
                label_amount_bf2.setText("");
                label_amount_bf2.setTextColor(Color.BLACK);
                label_amount_bf2.setGravity(Gravity.CENTER);
                tr1.addView(label_amount_bf2);

                TextView label_category_Total = new TextView(this);
                label_category_Total.setText("TOTAL:  ");
                label_category_Total.setTextColor(Color.BLACK);
                label_category_Total.setGravity(Gravity.RIGHT);
                label_category_Total.setTypeface(label_category_Total.getTypeface(), Typeface.BOLD);
                tr1.addView(label_category_Total);

                double temp_amt = 0;
                double f_total = 0;
                // Sums the stored credit strings, treating any text that cannot be parsed as 0;
                // for example, "100", "" and "50.5" give 150.50.
                for (int k = 0; k < list_sum_exp.size(); k++) {
                    String str_temp_amt = String.valueOf(list_sum_exp.get(k).toString().trim());
                    try {
                        temp_amt = Double.parseDouble(str_temp_amt);
                    } catch (NumberFormatException e) {
                        temp_amt = 0;
                    }
                    f_total = f_total + temp_amt;
                }
                String total_amount = String.format("%.2f", f_total);
                TextView label_category_Total1 = new TextView(this);
                label_category_Total1.setText(total_amount + "  ");
                label_category_Total1.setTextColor(Color.BLACK);
                label_category_Total1.setGravity(Gravity.LEFT);
                label_category_Total1.setTypeface(label_category_Total1.getTypeface(), Typeface.BOLD);
                tr1.addView(label_category_Total1);

                double temp_amt2 = 0,f_total2=0;
                // The debit total follows the same rule, using the debit strings gathered in
                // list_sum_exp2.
                for (int k = 0; k < list_sum_exp2.size(); k++) {
                    String str_temp_amt2 = String.valueOf(list_sum_exp2.get(k).toString().trim());
                    try {
                        temp_amt2 = Double.parseDouble(str_temp_amt2);
                    } catch (NumberFormatException e) {
                        temp_amt2 = 0;
                    }
                    f_total2 = f_total2 + temp_amt2;
                }
                String total_amount2 = String.format("%.2f", f_total2);
                TextView label_category_Total2 = new TextView(this);
                label_category_Total2.setText(total_amount2 + "  ");
                label_category_Total2.setTextColor(Color.BLACK);
                label_category_Total2.setGravity(Gravity.LEFT);
                label_category_Total2.setTypeface(label_category_Total2.getTypeface(), Typeface.BOLD);
                tr1.addView(label_category_Total2);
                // Added last, after every data row, so the totals row always ends the table.
                tbl_report.addView(tr1);

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Adds the ten-column header row. Its order must match the cell order used for data rows in
     * ListDrwaer_for_exp_list: No., PartyName, Date, VoucherNo, Type, Account, Paymode, Credit,
     * Debit, Balance.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);
        // Populate the header row
        TableRow rowHeader = new TableRow(this);
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);

        TextView label_date = new TextView(this);
        label_date.setText(" No."+"  ");
        label_date.setTextColor(Color.parseColor("#000000"));
        label_date.setTypeface(label_date.getTypeface(), Typeface.BOLD);
        label_date.setGravity(Gravity.CENTER);
        rowHeader.addView(label_date);

        TextView label_nm = new TextView(this);
        label_nm.setText("PartyName"+"  ");
        label_nm.setGravity(Gravity.LEFT);
        label_nm.setTextColor(Color.parseColor("#000000"));
        label_nm.setTypeface(label_nm.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_nm);

        TextView label_category = new TextView(this);
        label_category.setText("Date"+"   ");
        label_category.setGravity(Gravity.LEFT);
        label_category.setTextColor(Color.parseColor("#000000"));
        label_category.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_category);

        TextView label_qunty = new TextView(this);
        label_qunty.setText("VoucherNo"+"   ");
        label_qunty.setGravity(Gravity.LEFT);
        label_qunty.setTextColor(Color.parseColor("#000000"));
        // From this cell on, each header label copies label_category's typeface and applies bold.
        label_qunty.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_qunty);

        TextView label_category1 = new TextView(this);
        label_category1.setText("Type"+"   ");
        label_category1.setGravity(Gravity.LEFT);
        label_category1.setTextColor(Color.parseColor("#000000"));
        label_category1.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_category1);

        TextView label_qunty9 = new TextView(this);
        label_qunty9.setText("Account"+"   ");
        label_qunty9.setGravity(Gravity.LEFT);
        label_qunty9.setTextColor(Color.parseColor("#000000"));
        label_qunty9.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_qunty9);

        TextView label_amount9 = new TextView(this);
        label_amount9.setText("Paymode"+"   ");
        label_amount9.setGravity(Gravity.LEFT);
        label_amount9.setTextColor(Color.parseColor("#000000"));
        label_amount9.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_amount9);

        TextView label_amount = new TextView(this);
        label_amount.setText("Credit"+"   ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_amount);

        TextView label_amount1 = new TextView(this);
        label_amount1.setText("Debit"+"   ");
        label_amount1.setGravity(Gravity.LEFT);
        label_amount1.setTextColor(Color.parseColor("#000000"));
        label_amount1.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_amount1);

        TextView label_amount3 = new TextView(this);
        label_amount3.setText("Balance"+"   ");
        label_amount3.setGravity(Gravity.LEFT);
        label_amount3.setTextColor(Color.parseColor("#000000"));
        label_amount3.setTypeface(label_category.getTypeface(), Typeface.BOLD);
        rowHeader.addView(label_amount3);

        tbl_report.addView(rowHeader);
    }
    /**
     * Clears the spinner's backing list on the UI thread before the fetch, because the render step
     * only appends to it.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        String url ="http://"+splash.ip_address+"/get_ac_spn.php?hotel_id="+hotel_id;
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { url });
    }

    /**
     * Turns each entry of jsonResult99's "result" array into a StringWithTag built from
     * AccountName and AccountId, then gives the spinner a new adapter. An empty array leaves the
     * spinner unchanged, and JSON errors are swallowed.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("AccountId");
                    LedgerName = jsonChildNode.optString("AccountName");
                    acc_list_supp.add(new StringWithTag(LedgerName ,LedgerId, ""));
                }
                // ArrayAdapter shows each item's toString() using the spinner_item layout.
                adap_sup = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
        }
    }

    public void setDate(View view) {
        // Opens managed dialog 999; only the first call reaches onCreateDialog, and later calls
        // show the same dialog again.
        showDialog(999);
    }
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Only id 999 produces a dialog; any other id yields null.
        if (id == 999) {
            // The picker is seeded once with the year, month and day fields captured in onCreate.
            dialogD =new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so the +1 turns a picked index of 11 into 12.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
    /**
     * Writes day-month-year without zero padding, so (5, 3, y) becomes "5-3-y". flg_date picks the
     * target: "to" for the end date, "from" for the start date, and any other value fills both
     * fields.
     */
    private void showDate(int year, int month, int day) {
        //display in date text View
        if (flg_date.equals("to")){
            txt_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));}
        else if (flg_date.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));}
        else{
            txt_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    /**
     * Fetches the statement body off the UI thread and draws it on completion. The result travels
     * through jsonResult111 rather than through doInBackground's return value.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because the dialog cannot be cancelled, it blocks further taps until onPostExecute
            // has drawn the table and dismissed it.
            pDialog9 = new ProgressDialog(account_statement_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // A POST with no body; all parameters travel in the query string.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                // Resetting the field first means a failed request leaves "", and the render then
                // shows the header only.
                jsonResult111 = "";
                HttpResponse response = httpclient.execute(httppost);
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the client's connections on both the success
                // and failure paths.
                httpclient.getConnectionManager().shutdown();
            }
            // Always returns null; onPostExecute runs after this method completes and reads the
            // shared field instead.
            return null;
        }
        /**
         * readLine strips line terminators, so the lines are joined with no separators, which is
         * harmless for JSON.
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
            // The table is drawn before the dialog is dismissed, so the user sees the finished
            // table when the dialog closes.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }
    /**
     * Same fetch-then-render pattern as the statement task, but it loads the spinner's account
     * list into jsonResult99.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(account_statement_rpt.this);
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
                // jsonResult99 is not reset before the request, so after a failure the render step
                // parses whatever the field already held, which is "" on the first load.
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Reads the body the same way as the statement task's reader, joining the lines without
         * separators.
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
            // Fills the spinner before the dialog closes, so accounts are selectable as soon as it
            // disappears.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }
}
