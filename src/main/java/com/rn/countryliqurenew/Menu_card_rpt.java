/*
 * Shows a menu-card report for one outlet of the logged-in hotel. onCreate starts an outlet fetch,
 * and the result fills the spinner. Each spinner selection fetches that outlet's menu items and
 * rebuilds the table, grouping the items under sub-category banners. Both AsyncTasks post to URLs
 * built from splash's server address and the stored hotel id. Each stores the raw reply in a field
 * and parses it on the UI thread in onPostExecute. The share button draws the report layout onto a
 * one-page PDF, writes it to external storage and opens a chooser to email it.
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

public class Menu_card_rpt extends AppCompatActivity {



    Button btn_reg_cls,btn_load,btnmwsrpt;
    TableLayout tbl_menu_reg_report;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to,txt_cbynm,txtcdt;
    /**
     * Built once in onCreateDialog for the managed dialog id 999 and reused on later opens.
     */
    DatePickerDialog dialogD=null;
    private Calendar calendar;
    /**
     * Today's date, read in onCreate and never updated. month keeps Calendar's zero-based value,
     * so it is shifted by one only when displayed.
     */
    private int year, month, day;
    Spinner spn_outlet;
    /**
     * jsonResult6 and jsonResult7 carry each task's reply from doInBackground to the UI-thread
     * parser. flag picks which date label showDate writes to: "from", "to" or "" for both.
     */
    String str_menu_name="",Rate="",OutletName="",OutletID="",jsonResult7="",flag = "",jsonResultmed="",sub_cat_name="",menu_name="",total_qty="",rate="",total_amount="",jsonResult6="";
    /**
     * Sub-category banners already added in the current table render; ListDrwaer_for_bill_list
     * checks new banners against these to hide repeats.
     */
    List<TextView> alltext_views=new ArrayList<>();
    /**
     * Spinner entries for the outlets; cleared before each outlet fetch so entries are not
     * doubled.
     */
    List<StringWithTag> cat_list = new ArrayList<>();
    String sel_outlet_id="";
    ProgressDialog  pDialog2,pDialog6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_card_rpt);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btn_reg_cls =(Button) findViewById(R.id.btn_reg_cls);
        btn_load =(Button) findViewById(R.id.btn_load);
        tbl_menu_reg_report  = (TableLayout)findViewById(R.id.tbl_menu_reg_report);
        lay_date_from = (LinearLayout)findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)findViewById(R.id.lay_date_to);
        txt_date_from = (TextView)findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)findViewById(R.id.txt_date_to);
        txt_cbynm = (TextView)findViewById(R.id.tvcbnam);
        txtcdt = (TextView)findViewById(R.id.tvcbdt);
        spn_outlet = (Spinner)findViewById(R.id.spn_outlet);
        this.calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still "" here, so both labels get today's date; a day of 5 with Calendar.MONTH 2
        // shows as "5-3-" followed by the year.
        showDate(year, month + 1, day);
        btnmwsrpt = (Button)findViewById(R.id.btn_sharemsale);

        String uname = splash.loginPreferences.getString("display_nm", "");
        // Pattern gives a two-digit day, short month name and two-digit year, then 12-hour time
        // with milliseconds and an AM/PM marker.
        SimpleDateFormat formatdate = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String date = formatdate.format(new Date()).toString();
        txt_cbynm.setText(uname);
        txtcdt.setText(date);

        btnmwsrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                craetePDF();
            }
        });

        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The item's tag must be a whole number or parseInt throws; the round trip stores
                // the plain decimal form, so a tag of "07" is sent as "7".
                int cat_id = Integer.parseInt(s.tag.toString());
                sel_outlet_id = Integer.toString(cat_id);
                // Every selection starts a new fetch and redraws the table. Setting the adapter
                // selects position 0, so the first outlet loads without a tap.
                accessWebService_for_menu_card_report();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens, so onDateSet writes only to the From label.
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

            }
        });

        btnmwsrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                craetePDF();
            }
        });

        // Starts the chain: outlet list, then spinner adapter, then selection, then menu report.
        get_outlet_List();

    }

    /**
     * Captures only what is currently drawn in the report layout, on a single page, so rows
     * scrolled beyond the view's height are not included.
     */
    private void craetePDF() {
        PdfDocument document=new PdfDocument();
        View content=findViewById(R.id.llmwsrpt);
        // The view must already be laid out, or its width and height are zero. Subtracting 20
        // trims the bottom 20 pixels of the view from the page.
        int height = content.getHeight() - 20;
        PdfDocument.PageInfo pageInfo=new PdfDocument.PageInfo.Builder(content.getWidth(), height, 1).create();
        PdfDocument.Page page=document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        // Fixed file name in the external storage root, so each export overwrites the previous
        // one.
        String targetpdf= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Menuwise_sales_report.pdf";
        File filepath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filepath = new File(targetpdf);
            try {

                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filepath = new File(targetpdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            filepath = new File(targetpdf);
        }
        // try-with-resources closes the stream. On a write error the document is closed and the
        // method returns before sharing.
        try (FileOutputStream fos = new FileOutputStream(filepath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();
        Toast.makeText(this,"Pdf of Menu Register is created",Toast.LENGTH_SHORT).show();
        String reportemail = splash.loginPreferences.getString("Emailid","");
        // getUriForFile throws IllegalArgumentException unless the provider under this authority
        // has a configured path covering the file.
        Uri uri= FileProvider.getUriForFile(Menu_card_rpt.this,getPackageName()+".provider",filepath);
        Intent intent=new Intent(Intent.ACTION_SEND);
        // Pre-fills the recipient with the email saved at login; this is an empty string if none
        // was stored.
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{reportemail});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Bill Sales Report menuwise");
        intent.putExtra(Intent.EXTRA_TEXT,"Bill Sales Report menuwise");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent,"Send Email Using"));
    }

    public void accessWebService_for_menu_card_report() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Values are concatenated into the query unencoded, so the ids are sent as plain text in
        // the URL even though the request is a POST.
        String url_select = "http://"+splash.ip_address  + "/report_menu_register.php?"+ "hotelid=" + hotel_id+ "&outlet_id=" + sel_outlet_id;

        JsonReadTask_for_menu task = new JsonReadTask_for_menu();
        task.execute(new String[]{url_select});
    }

    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(Menu_card_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset first so a failed request leaves an empty string. Parsing that throws
            // JSONException, which shows the connection toast instead of redrawing old data.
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
            // The result travels through jsonResult6, not the return value, so onPostExecute
            // ignores its argument.
            return null;
        }

        /**
         * Appends lines with their line breaks dropped. A read error stops the loop silently and
         * returns whatever was read so far.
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
            // Runs on the UI thread after doInBackground finishes, so jsonResult6 is complete when
            // parsed.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Rebuilds the table from scratch for each reply. Each item adds a sub-category banner and a
     * title row before its own row. The banner and title row are hidden when an earlier banner of
     * this render has the same text, so each sub-category is headed once.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menu_reg_report.removeAllViews();
        alltext_views.clear();
        tbl_menu_reg_report.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result array hides the table and skips the header, leaving it cleared.
            if (jsonMainNode.length() == 0) {
                tbl_menu_reg_report.setVisibility(View.GONE);
            } else {
                tbl_menu_reg_report.setVisibility(View.VISIBLE);
                // Added after removeAllViews so the column header sits at the top of each render.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    menu_name = jsonChildNode.optString("MenuName");
                    sub_cat_name = jsonChildNode.optString("subcat");
                    Rate = jsonChildNode.optString("Rate");

                    TableRow tr = new TableRow(this);
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the item index, so items at even indices (shown as 1, 3, 5…)
                    // get the row2 background and the rest keep row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView tvtitel = new TextView(this);
                    tvtitel.setBackgroundColor(Color.parseColor("#0f70b7"));
                    tvtitel.setText(sub_cat_name);
                    tvtitel.setTextColor(Color.WHITE);
                    tvtitel.setGravity(Gravity.CENTER);

                    final TableRow tr_title = new TableRow(this);
                    tr_title.setPadding(0, 10, 0, 10);
                    tr_title.setBackgroundResource(R.drawable.row_border);

                    final TextView tvtitel2 = new TextView(this);
                    tvtitel2.setText(" Name ");
                    tvtitel2.setTextColor(Color.parseColor("#000000"));
                    tvtitel2.setTypeface(tvtitel2.getTypeface(), Typeface.BOLD);
                    tvtitel2.setGravity(Gravity.CENTER);

                    tbl_menu_reg_report.addView(tvtitel);
                    tbl_menu_reg_report.addView(tr_title);

                    // For the first item the list is empty, so the loop does not run and the
                    // banner stays visible by default. The check matches any earlier banner, not
                    // just the previous one: sub-categories A, A, B, A show banners only at items
                    // 1 and 3.
                    for (int a = 0; a < alltext_views.size(); a++) {
                        if (alltext_views.get(a).getText().toString().equals(sub_cat_name)) {
                            tvtitel.setVisibility(View.GONE);
                            tr_title.setVisibility(View.GONE);
                            break;
                        } else {
                            tvtitel.setVisibility(View.VISIBLE);
                            tr_title.setVisibility(View.VISIBLE);
                        }
                    }
                    // Added even when hidden, so later items still match against it.
                    alltext_views.add(tvtitel);


                    final TextView temp = new TextView(this);
                    // Numbering runs across all sub-categories rather than restarting under each
                    // banner.
                    temp.setText((i + 1) + "");
                    temp.setTextColor(Color.BLACK);
                    temp.setGravity(Gravity.CENTER);
                    tr.addView(temp);

                    final TextView name = new TextView(this);
                    name.setText(menu_name);
                    name.setTextColor(Color.BLACK);
                    name.setGravity(Gravity.LEFT);
                    tr.addView(name);

                    final TextView qty = new TextView(this);
                    // The view named qty holds the item's Rate, filling the header's Rate column.
                    qty.setText(Rate);
                    qty.setTextColor(Color.BLACK);
                    qty.setGravity(Gravity.LEFT);
                    tr.addView(qty);

                    tbl_menu_reg_report.addView(tr);
                }
            }
        }catch (JSONException e) {
            // Covers malformed replies and the empty string left by a failed request.
            Toast.makeText(this,"Enable to Connect",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three bold header cells, No., Menu and Rate, line up with the three cells added to each item
     * row.
     */
    public void init() {
        tbl_menu_reg_report.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView label_sn = new TextView(this);
        label_sn.setText(" No. ");

        label_sn.setGravity(Gravity.LEFT);
        label_sn.setTextColor(Color.parseColor("#000000"));
        label_sn.setTypeface(label_sn.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_sn);

        TextView label_date = new TextView(this);
        label_date.setText("Menu ");

        label_date.setGravity(Gravity.LEFT);
        label_date.setTextColor(Color.parseColor("#000000"));
        label_date.setTypeface(label_date.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_date);

        TextView label_qty = new TextView(this);
        label_qty.setText("Rate ");

        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_qty);

        tbl_menu_reg_report.addView(tr_head);
    }

    public void get_outlet_List() {
        cat_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // menu_id is always sent as 0 from this screen.
        String url_select = "http://" + splash.ip_address + "/get_all_outlets.php?" + "hotelid=" + hotel_id + "&menu_id=" + 0;
        JsonReadTask_for_outlet_list task = new JsonReadTask_for_outlet_list();
        task.execute(new String[]{url_select});
    }

    private class JsonReadTask_for_outlet_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Menu_card_rpt.this);
            pDialog2.setMessage("Please Wait..");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Unlike the menu task, this field is not reset, so a failure leaves its earlier
                // value; on the first call that is "", which the parser rejects silently.
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            // Parses on the UI thread after the reply is stored, and only then dismisses the
            // progress dialog.
            ListDrwaer_for_settlment_list();
            pDialog2.dismiss();
        }
    }

    /**
     * Turns each outlet object into a spinner entry, reading OutletName and OutletID from each
     * one. An empty array leaves the spinner without an adapter, and JSON errors are ignored
     * silently, so no report fetch starts.
     */
    public void ListDrwaer_for_settlment_list() {
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonCatMainNode = jsonResponse.optJSONArray("result");
            if (jsonCatMainNode.length() != 0) {
                for (int i = 0; i < jsonCatMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonCatMainNode.getJSONObject(i);

                    OutletID = jsonChildNode.optString("OutletID");
                    OutletName = jsonChildNode.optString("OutletName");

                    cat_list.add(new StringWithTag(OutletName, OutletID, ""));
                }
                ArrayAdapter<StringWithTag> dataAdapteroutlet = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, cat_list);
                dataAdapteroutlet.notifyDataSetChanged();
                spn_outlet.setAdapter(dataAdapteroutlet);
            }
        } catch (JSONException e) {

        }
    }

    public void setDate(View view) {
        // The managed-dialog mechanism calls onCreateDialog only the first time for id 999, then
        // shows the same cached picker, which opens at today's date at first.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD=new DatePickerDialog(this,
                    myDateListener, year, month, day);
            return dialogD ;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // The picker's month is zero-based, like Calendar's, so it is shifted before display.
            showDate(arg1, arg2+1, arg3);
        }
    };

    /**
     * Writes day-month-year with no zero padding, for example 7, 11 and the year become "7-11-"
     * plus the year. The flag "" case only happens before either date label is tapped.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
    }


}
