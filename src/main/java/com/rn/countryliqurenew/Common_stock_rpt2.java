/*
 * Shows a stock report for one store at a time. On start it asks the server for the hotel's stores
 * and fills a spinner with them. Each spinner selection sends a second request, and the JSON rows
 * that come back are drawn into a table grouped by category. Both requests run as AsyncTasks that
 * write the raw response text into activity fields (jsonResult4, jsonResult6). Their onPostExecute
 * then parses those fields on the UI thread, so the background step must finish before parsing.
 * The server address and hotel id come from static preferences on splash, and the print width (30
 * or 48 characters) comes from home.str_two_inch_print.
 */
package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_stock_rpt2 extends AppCompatActivity {
    Spinner spn_stores;
    String Unit = "";
    String str_menu_name = "";
    String jsonResultmed = "";
    LinearLayout lay_date_from, lay_date_to;
    ProgressDialog pDialog2, pDialog6;
    static TextView txt_date_from, txt_date_to;
    /**
     * Per-row values that each pass of the loop in ListDrwaer_for_bill_list overwrites; rate and
     * total_amount are only read there, for the Rate and Amount cells.
     */
    String sub_cat_name = "", menu_name = "", total_qty = "", rate = "", total_amount = "";
    TableLayout tbl_menuwise_report;
    Button btn_load, btn_reg_cls;
    private Calendar calendar;
    private int year, month, day;
    DatePickerDialog dialogD = null;
    DatePickerDialog datepick = null;
    String jsonResult6 = "";
    /**
     * Category label views already added during the current render; a new row's category is
     * compared against these to decide whether its header is shown.
     */
    List<TextView> alltext_views = new ArrayList<>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    static String flag = "";
    String StoreName = "", StorId = "";
    String jsonResult4 = "", store_nm = "", sel_store_id = "";
    /**
     * Store entries that back the spinner adapter; cleared before each store fetch so repeated
     * fetches do not duplicate entries.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_stock_rpt2);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_load = (Button) findViewById(R.id.btn_load);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        // Starts with an empty table; nothing is drawn until a store is selected and its report
        // arrives.
        tbl_menuwise_report.removeAllViews();

        // Android usually reports an initial selection once an adapter is set, so the first
        // store's report loads without a tap, and each later choice reloads the report.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag stringWithTag = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed to an int and back to a string, so a tag of "07" is sent as
                // "7"; a tag that is not an integer throws NumberFormatException here.
                int data = Integer.parseInt(stringWithTag.tag.toString());
                store_nm = stringWithTag.string;
                sel_store_id = Integer.toString(data);
                // Every selection starts a new request; earlier requests are not cancelled, and
                // whichever finishes last fills the table.
                accessWebService_for_menuwise_sale_report();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        get_store_spinner();
    }

    /**
     * Builds the store-list request from the stored server address and hotel id, e.g. hotel_id "5"
     * gives the query hotel_id=5 on get_all_stores.php, then runs it off the UI thread.
     */
    private void get_store_spinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        JsonReadTask_for_store_List task_for_store_list = new JsonReadTask_for_store_List();
        task_for_store_list.execute(new String[]{url});
    }

    /**
     * Parses jsonResult4, expecting a "result" array of objects with StorId and StoreName. An
     * empty array leaves the spinner without an adapter, so no report is loaded. Text that is not
     * JSON, such as the initial "" after a failed request, lands in the catch and shows a toast.
     */
    private void ListDrwaer_for_store_list() {
        JSONObject jsonResponse;
        try {
            /****** Creates a new JSONObject with name/value mappings from the JSON string. ********/
            jsonResponse = new JSONObject(jsonResult4);
            /*****  Returns the value mapped by name if it exists and is a JSONArray. ***/
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    // The selection listener later reads the display name back from string and the
                    // id from tag.
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }
                ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, list);
                spn_stores.setAdapter(dataAdapter);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the store list in the background; doInBackground returns null, and the response is
     * handed over only through jsonResult4.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, which is why jsonResult4 is already
            // filled when the parser reads it.
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // On a protocol or IO exception jsonResult4 keeps its previous value, which starts
                // as "" and then fails JSON parsing.
                jsonResult4 = inputStreamToString(content).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines without newlines, which leaves JSON intact; a read error stops reading
         * and returns whatever was read so far.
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
    }

    /**
     * Requests the stock report for the selected store, with both hotelid and store_id in the
     * query; sel_store_id must already be set by the spinner listener.
     */
    public void accessWebService_for_menuwise_sale_report() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/stock_report_for_unit2.php?hotelid=" + hotel_id + "&store_id=" + sel_store_id;
        JsonReadTask_for_menuwise jsonReadTask_for_menuwise = new JsonReadTask_for_menuwise();
        jsonReadTask_for_menuwise.execute(new String[]{url});
    }

    /**
     * Report request task: shows a non-cancelable progress dialog, downloads into jsonResult6,
     * then renders the table and closes the dialog.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(Common_stock_rpt2.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            // Reset before each request, so a failed download leaves "" and the parser shows a
            // toast instead of drawing the previous store's data again.
            jsonResult6 = "";
            try {
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult6 = inputStreamToString(content).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request failed, releasing the client's connections.
                client.getConnectionManager().shutdown();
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
            ListDrwaer_for_bill_list();
            // Dismissed only after the table is built, so the user cannot act while rows are being
            // added.
            pDialog6.dismiss();
        }
    }

    /**
     * Modal notice shown when the report's result array is empty.
     */
    public void alert_no_data() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alertDialog.setMessage("Data Not Found");
        // Setting Positive "OK" Button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Rebuilds the report table from jsonResult6. Each JSON row adds a category label, a header
     * row and an item row. The label and header stay visible only for a category not seen earlier
     * in this render, and rows whose menu or category is "null" are treated as totals.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menuwise_report.removeAllViews();
        // categories seen in an earlier report must not hide headers of this one
        alltext_views.clear();

        tbl_menuwise_report.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {
            /****** Creates a new JSONObject with name/value mappings from the JSON string. ********/
            jsonResponse = new JSONObject(jsonResult6);
            /*****  Returns the value mapped by name if it exists and is a JSONArray. ***/
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // No rows: the table is hidden and a dialog is shown, so no stale rows remain visible.
            if (jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
                alert_no_data();
            } else {

                tbl_menuwise_report.setVisibility(View.VISIBLE);

                // Hotel name, address lines and a timestamp are measured below to work out
                // centring padding for a 30- or 48-character print line.
                String hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                String address_one = splash.loginPreferences.getString("address_one", "");
                String address_two = splash.loginPreferences.getString("address_two", "");
                int hotel_nm_len = hotel_nm.length();
                int address_one_len = address_one.length();
                int address_two_len = address_two.length();
                Calendar c = Calendar.getInstance();
                // The pattern yields a 22-character timestamp plus the AM/PM marker, so the "Date:
                // " line is a little under 30 characters.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                String formattedDate = df.format(c.getTime());
                String date = ("Date: " + formattedDate);
                int date_len = date.length();


                // Free width left by the hotel name. For example, a 10-character name on the
                // 30-column setting leaves 20, and the loop below adds 20/2 = 10 spaces. A name
                // longer than the width gives a negative value, and the loop adds nothing.
                int hotel_nm_len_x;
                if (home.str_two_inch_print.equals("1")) {
                    hotel_nm_len_x = 30 - hotel_nm_len;
                } else {
                    hotel_nm_len_x = 48 - hotel_nm_len;
                }
                String space_hotel_nm = "";
                // Integer division rounds down: 27 free columns give 13 leading spaces.
                for (int n = 0; n < hotel_nm_len_x / 2; n++) {
                    space_hotel_nm = space_hotel_nm + " ";
                }
                int date_len_x;
                if (home.str_two_inch_print.equals("1")) {
                    date_len_x = 30 - date_len;
                } else {
                    date_len_x = 48 - date_len;
                }
                int address_one_len_x;
                if (home.str_two_inch_print.equals("1")) {
                    address_one_len_x = 30 - address_one_len;
                } else {
                    address_one_len_x = 48 - address_one_len;
                }
                String space_address_one = "";
                for (int i = 0; i < address_one_len_x / 2; i++) {
                    space_address_one = space_address_one + " ";
                }
                int address_two_len_x;
                if (home.str_two_inch_print.equals("1")) {
                    address_two_len_x = 30 - address_two_len;
                } else {
                    address_two_len_x = 48 - address_two_len;
                }
                String space_address_two = "";
                for (int g = 0; g < address_two_len_x / 2; g++) {
                    space_address_two = space_address_two + " ";
                }
                String space_date = "";
                for (int n = 0; n < date_len_x / 2; n++) {
                    space_date = space_date + " ";
                }


                // Each JSON row produces its own label, header and item row in the table, in the
                // order the server sent them.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("Stock");
                    Unit = jsonChildNode.optString("Unit");
                    TableRow tbl_row = new TableRow(this);
                    tbl_row.setPadding(15, 15, 0, 15);
                    // The row id is the loop index, so rows are numbered from 0 in the order they
                    // arrive.
                    tbl_row.setId(i);
                    tbl_row.setGravity(Gravity.CENTER_VERTICAL);
                    boolean isEven = (tbl_row.getId() % 2 == 0);

                    //all categories shown here
                    final TextView tv0 = new TextView(this);
                    tv0.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tv0.setText(sub_cat_name);
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    //Category header row
                    TableRow tbl_row1 = new TableRow(this);
                    tbl_row1.setPadding(0, 10, 0, 10);
                    tbl_row1.setBackgroundResource(R.drawable.row_border);
                    TextView tv00 = new TextView(this);
                    tv00.setText(" No. ");
                    tv00.setTextColor(Color.parseColor("#000000"));
                    tv00.setTypeface(tv00.getTypeface(), Typeface.BOLD);
                    tv00.setGravity(Gravity.LEFT);
                    tbl_row1.addView(tv00);
                    TextView tv01 = new TextView(this);
                    tv01.setText("Category ");
                    tv01.setTextColor(Color.parseColor("#000000"));
                    tv01.setTypeface(tv01.getTypeface(), Typeface.BOLD);
                    tv01.setGravity(Gravity.CENTER);
                    TextView tv1 = new TextView(this);
                    tv1.setText("  Menu ");
                    tv1.setGravity(Gravity.LEFT);
                    tv1.setTextColor(Color.parseColor("#000000"));
                    tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
                    tbl_row1.addView(tv1);
                    TextView tv2 = new TextView(this);
                    tv2.setText("     Stock ");
                    tv2.setGravity(Gravity.LEFT);
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
                    tbl_row1.addView(tv2);
                    TextView tv3 = new TextView(this);
                    tv3.setText("     Rate ");
                    tv3.setGravity(Gravity.CENTER);
                    tv3.setTextColor(Color.parseColor("#000000"));
                    tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
                    TextView tv4 = new TextView(this);
                    tv4.setText(" Amount  ");
                    tv4.setGravity(Gravity.RIGHT);
                    tv4.setTextColor(Color.parseColor("#000000"));
                    tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);

                    // The label and header are added before the repeat check, so repeated
                    // categories still hold positions in the table, only hidden.
                    tbl_menuwise_report.addView(tv0);
                    tbl_row1.addView(tv4);
                    tbl_menuwise_report.addView(tbl_row1);
                    /** checking new category******/
                    for (int j = 0; j < alltext_views.size(); j++) {
                        if (alltext_views.get(j).getText().toString().equals(sub_cat_name)) {
                            tv0.setVisibility(View.GONE);
                            tbl_row1.setVisibility(View.GONE);
                            break;
                        } else {
                            tv0.setVisibility(View.VISIBLE);
                            tbl_row1.setVisibility(View.VISIBLE);
                            if (tv0.getText().toString().trim().equals("null")) {
                                tv0.setVisibility(View.GONE);
                                tbl_row1.setVisibility(View.GONE);
                            }
                        }
                    }

                    // after checking it will be added to array list
                    alltext_views.add(tv0);
                    /**** Item row data *****/
                    TextView tv10 = new TextView(this);
                    // Serial number is the position in the JSON array, so hidden rows still use up
                    // numbers.
                    tv10.setText("" + (i + 1));
                    tv10.setTextColor(Color.BLACK);
                    tv10.setTextSize(17);
                    tbl_row.addView(tv10);
                    TextView tv11 = new TextView(this);
                    tv11.setText(menu_name);
                    tv11.setTextColor(Color.BLACK);
                    tv11.setTextSize(17);

                    // A JSON null arrives from Android's optString as the text "null", and such
                    // item rows are hidden.
                    if (tv11.getText().toString().trim().equals("null")) {
                        tbl_row.setVisibility(View.GONE);
                    } else {
                        tv11.setGravity(Gravity.LEFT);
                    }
                    tbl_row.addView(tv11);
                    TextView tv12 = new TextView(this);
                    tv12.setText("   " + total_qty + "  " + Unit);
                    tv12.setTextSize(17);
                    tv12.setTextColor(Color.BLACK);
                    tv12.setGravity(Gravity.LEFT);
                    // Stock is bold only when the menu text is exactly "Total -".
                    if (tv11.getText().toString().trim().equals("Total -")) {
                        tv12.setTypeface(tv12.getTypeface(), Typeface.BOLD);
                    }

                    // A row with no category is shown as the grand total, with a border and a bold
                    // label.
                    if (tv0.getText().toString().trim().equals("null")) {
                        tv11.setText("    Grand Total - ");
                        tv11.setTypeface(tv11.getTypeface(), Typeface.BOLD);
                        tbl_row.setPadding(0, 10, 0, 10);
                        tbl_row.setBackgroundResource(R.drawable.row_border);
                    }

                    tbl_row.addView(tv12);
                    TextView tv13 = new TextView(this);
                    tv13.setText(rate);
                    tv13.setTextColor(Color.BLACK);
                    tv13.setGravity(Gravity.CENTER);
                    tbl_row.addView(tv13);
                    TextView tv14 = new TextView(this);
                    tv14.setText(total_amount + "   ");
                    tv14.setTextSize(17);
                    // Uses contains, so both "Total -" and "Grand Total -" rows get a bold amount.
                    if (tv11.getText().toString().trim().contains("Total -")) {
                        tv14.setTypeface(tv14.getTypeface(), Typeface.BOLD);
                    }
                    tv14.setTextColor(Color.BLACK);
                    tv14.setGravity(Gravity.RIGHT);

                    tbl_row.addView(tv14);
                    tbl_menuwise_report.addView(tbl_row);

                    // Replacements for null values in the printable form of the name and category;
                    // the table cells were already set above.
                    if (menu_name.equals("null")) {
                        menu_name = "Total";
                    }

                    if (sub_cat_name.equals("null")) {
                        sub_cat_name = "All";
                    }
                    // Names are fitted to a 14-character print column: "Whisky" (6) gets 14 - 6 =
                    // 8 padding spaces, while longer names are split below.
                    int menu_name_len = menu_name.length();
                    if (menu_name_len <= 14) {
                        if (home.str_two_inch_print.equals("1")) {
                            int print_menu_len = 14 - menu_name_len;
                            String print_menu_nmx = "";
                            for (int s = 0; s < print_menu_len; s++) {
                                print_menu_nmx = print_menu_nmx + " ";
                            }

                            // Padding for the category heading is worked out only for categories
                            // whose header is visible, i.e. the first time each one appears.
                            if (tbl_row1.getVisibility() == View.VISIBLE) {

                                int hotel_head_len_x;
                                // Centring gap for the category title, e.g. "Beer" gives (30 - 4)
                                // / 2 = 13 spaces, or 22 on the 48-column setting.
                                hotel_head_len_x = 30 - tv0.getText().toString().trim().length();
                                String head = "";
                                for (int n = 0; n < hotel_head_len_x / 2; n++) {
                                    head = head + " ";
                                }
                            }

                        } else {
                            int print_menu_len = 14 - menu_name_len;

                            String print_menu_nmx = "";
                            for (int s = 0; s < print_menu_len; s++) {
                                print_menu_nmx = print_menu_nmx + " ";
                            }
                            if (tbl_row1.getVisibility() == View.VISIBLE) {
                                int hotel_head_len_x;
                                hotel_head_len_x = 48 - tv0.getText().toString().trim().length();

                                String head = "";
                                for (int n = 0; n < hotel_head_len_x / 2; n++) {
                                    head = head + " ";
                                }
                            }

                        }

                    } else {
                        // Cuts the name at 14 characters on either print width: "Mango Juice
                        // Bottle" (18) becomes "Mango Juice Bo" with the remainder "ttle".
                        String menu_name_e = menu_name;
                        if (home.str_two_inch_print.equals("1")) {
                            menu_name = menu_name.substring(0, 14);
                            String menu_univ = menu_name_e.substring(14, menu_name_len);
                        } else {
                            menu_name = menu_name.substring(0, 14);
                            String menu_univ = menu_name_e.substring(14, menu_name_len);
                        }
                    }


                }


            }
        } catch (JSONException e) {
            // Reached when jsonResult6 is not valid JSON, including the "" left by a failed
            // download.
            Toast.makeText(this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a single header row (Menu, Total Qty, Total Sale) on a white table background; it
     * adds no data rows.
     */
    public void init() {
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);
        // Category header row
        TableRow tbl_row1 = new TableRow(this);
        tbl_row1.setPadding(0, 10, 0, 10);
        tbl_row1.setBackgroundResource(R.drawable.row_border);
        TextView tv00 = new TextView(this);
        tv00.setText("Category ");
        tv00.setTextColor(Color.parseColor("#000000"));
        tv00.setTypeface(tv00.getTypeface(), Typeface.BOLD);
        tv00.setGravity(Gravity.CENTER);
        TextView tv0 = new TextView(this);
        tv0.setText("Menu ");
        tv0.setGravity(Gravity.LEFT);
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tbl_row1.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText("Total Qty ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbl_row1.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText("Rate ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        TextView tv3 = new TextView(this);
        tv3.setText("Total Sale  ");
        tv3.setGravity(Gravity.RIGHT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbl_row1.addView(tv3);
        tbl_menuwise_report.addView(tbl_row1);

    }
}
