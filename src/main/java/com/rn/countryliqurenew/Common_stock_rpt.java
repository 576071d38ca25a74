/*
 * Shows a stock report screen: at start it loads the store list and then the item group list from
 * the server at splash.ip_address into two spinners, and on Load it fetches stock records for the
 * chosen store and group and draws them into a table. Each request runs in an AsyncTask whose
 * doInBackground writes the raw response into a shared string field (jsonResult4, jsonResult5 or
 * jsonResult6) and returns null. Its onPostExecute then parses that field on the UI thread. The
 * group request starts only from the store parser, so the two spinner loads run one after the
 * other. Spinner listeners keep the selected store and group in fields that Load and Print read,
 * and Print passes the same filters to common_stk_webview instead of drawing the table here.
 */
package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Common_stock_rpt extends AppCompatActivity {
    Button btn_reg_cls, btn_load, btn_print;
    Spinner spn_stores, spn_item_grp;
    CheckBox chk_all;
    DatePickerDialog dialogD = null;
    DatePickerDialog datepick = null;
    ProgressDialog pDialog2, pDialog6;
    TableLayout tbl_menuwise_report;
    String str_menu_name = "";
    String sel_grp_typ_id = "";
    /**
     * Raw text of the item group response, written by JsonReadTask_for_grp_List and read by
     * JsonReadTask__grp_List.
     */
    String jsonResult5 = "";
    String Unit = "";
    String jsonResultmed = "";
    /**
     * These per-record fields are overwritten for each JSON record while the table is built, so
     * they only hold the values of the record being drawn.
     */
    String sub_cat_name = "";
    String menu_name = "";
    String total_qty = "";
    String rate = "";
    String total_amount = "";
    /**
     * Raw text of the stock report response, reset to empty before each request so that a failed
     * request cannot redraw the previous report.
     */
    String jsonResult6 = "";
    /**
     * Category label views already placed in the table during the current build, compared by text
     * to decide whether a category heading repeats; cleared at the start of every build.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    String StoreName = "";
    String StorId = "";
    /**
     * Raw text of the store list response, written in the background task and parsed afterwards on
     * the UI thread.
     */
    String jsonResult4 = "";
    String store_nm = "";
    /**
     * Tag of the selected store, turned into a number and back to text by the spinner listener;
     * empty until the spinner reports a selection.
     */
    String sel_store_id = "";
    /**
     * Backing list of the store spinner; each entry pairs a store name with its StorId as the tag.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    /**
     * Backing list of the group spinner; each entry pairs a GroupName with its GroupType as the
     * tag.
     */
    List<StringWithTag> list_grp = new ArrayList<StringWithTag>();
    LinearLayout lay_date_from, lay_date_to;
    static TextView txt_date_from, txt_date_to;
    static String flag = "";
    private int year;
    private Calendar calendar;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_stock_rpt);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_print = (Button) findViewById(R.id.btn_print);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        spn_item_grp = (Spinner) findViewById(R.id.spn_item_grp);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        // Clears any views the layout put in the table, so the report area starts empty until Load
        // is pressed.
        tbl_menuwise_report.removeAllViews();
        chk_all = (CheckBox) findViewById(R.id.chk_all);
        // All stores is ticked by default, so the store spinner starts disabled and Load and Print
        // send store id 0 until the box is unticked.
        chk_all.setChecked(true);
        spn_stores.setEnabled(false);
        chk_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the enabled state changes here; the store selection stays in sel_store_id
                // and is simply ignored while All is ticked.
                if (chk_all.isChecked()) {
                    spn_stores.setEnabled(false);

                } else {
                    spn_stores.setEnabled(true);
                }
            }
        });

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed and turned back into text, which normalises it: a tag of "007"
                // is stored as "7". A tag that is not a whole number throws NumberFormatException,
                // and nothing here catches it.
                int myInt = Integer.parseInt(s.tag.toString());

                // Updated even while the spinner is disabled; the Load and Print handlers decide
                // whether to use it by checking chk_all.
                store_nm = s.string;
                sel_store_id = Integer.toString(myInt);


            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_item_grp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int myInt = Integer.parseInt(s.tag.toString());
                // The same parse round trip as the store tag, so a GroupType of "02" is sent as
                // "2"; sel_grp_typ_id stays empty until the group spinner reports a selection.
                sel_grp_typ_id = Integer.toString(myInt);


            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the report URL from the current filters and starts the background fetch;
                // the table is redrawn when that fetch completes.
                accessWebService_for_menuwise_sale_report();

            }
        });
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str_store_id = "";
                String str_store_name = "";
                // With All ticked the viewer gets store id "0" and name "ALL", the same store id
                // that the Load request uses for all stores.
                if (chk_all.isChecked()) {
                    str_store_id = "0";
                    str_store_name = "ALL";
                } else {
                    str_store_id = sel_store_id;
                    str_store_name = store_nm;
                }

                Intent i = new Intent(Common_stock_rpt.this, common_stk_webview.class);
                i.putExtra("store_id", str_store_id);
                // Passed as is, so it is an empty string if the group spinner has never reported a
                // selection.
                i.putExtra("group_type", sel_grp_typ_id);
                i.putExtra("store_name", str_store_name);
                startActivity(i);

            }
        });
        // Starts the spinner loading chain: the store list first, then the group list from the
        // store parser.
        get_store_spinner();

    }

    private void get_store_spinner() {
        // Cleared first so that calling this again does not append a second copy of every store to
        // the spinner list.
        list.clear();

        // The hotel id comes from the shared login preferences, with an empty string when none is
        // saved, in which case the query ends in "hotel_id=".
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String URL = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_store_List().execute(URL);
    }

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // The result argument is always null; the parser reads jsonResult4, which
            // doInBackground filled before this runs.
            ListDrwaer_for_store_list();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The whole body is read into the field. If the request throws, the field keeps
                // its old value, which is the empty string the first time, and parsing that raises
                // JSONException.
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Done in finally so the client's connections are released whether the request
                // succeeded or threw.
                client.getConnectionManager().shutdown();
            }
            // The response travels through jsonResult4 rather than this return value.
            return null;
        }

        /**
         * Joins the lines of the body with no separator, since readLine drops line endings, so "a"
         * and "b" on two lines become "ab". A read error ends the loop quietly and returns
         * whatever text was read before it.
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
    }

    private void ListDrwaer_for_store_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result array leaves the store spinner without a new adapter, so it keeps
            // whatever it showed before.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");

                    StoreName = jsonChildNode.optString("StoreName");

                    // StorId text is kept as the tag so that the spinner listener can read it back
                    // and parse it as the store id.
                    list.add(new StringWithTag(StoreName,
                            StorId, ""));
                }
                ArrayAdapter<StringWithTag> adp1 = new ArrayAdapter<StringWithTag>(
                        Common_stock_rpt.this, R.layout.spinner_item, list);
                // Setting the adapter lets the spinner show the first store, which the selection
                // listener then records as the current store.
                spn_stores.setAdapter(adp1);
            }

            // The group request is chained here, so it starts only after the store response has
            // been parsed. A JSONException above skips this call, and the catch below makes it
            // instead.
            get_grp_spinner();
        } catch (JSONException e) {
            // A response that is not valid JSON, including the empty text left by a failed
            // request, ends here, and the group list is still requested below.
            Toast.makeText(Common_stock_rpt.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
            get_grp_spinner();
        }
    }

    private void get_grp_spinner() {
        // Cleared so that a repeated load replaces the groups instead of adding to them.
        list_grp.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String URL = "http://" + splash.ip_address + "/get_grp_typs.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_grp_List().execute(URL);
    }

    private class JsonReadTask_for_grp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResult5 into the group spinner once the background request has finished.
            JsonReadTask__grp_List();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The same pattern as the store request: on failure jsonResult5 keeps its earlier
                // value, which is empty the first time.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
    }

    private void JsonReadTask__grp_List() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result installs an adapter over the empty list, so groups shown earlier are
            // removed from the spinner.
            if (jsonMainNode.length() == 0) {
                list_grp.clear();
                ArrayAdapter<StringWithTag> adp1 = new ArrayAdapter<StringWithTag>(
                        Common_stock_rpt.this, R.layout.spinner_item, list_grp);
                spn_item_grp.setAdapter(adp1);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String group_type = jsonChildNode.optString("GroupType");

                    String GroupName = jsonChildNode.optString("GroupName");

                    // GroupType becomes the tag, and the selection listener later sends it as the
                    // group_type query value.
                    list_grp.add(new StringWithTag(GroupName, group_type, ""));
                }
                ArrayAdapter<StringWithTag> adp1 = new ArrayAdapter<StringWithTag>(
                        Common_stock_rpt.this, R.layout.spinner_item, list_grp);
                spn_item_grp.setAdapter(adp1);
            }

        } catch (JSONException e) {
            Toast.makeText(Common_stock_rpt.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    public void accessWebService_for_menuwise_sale_report() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String URL = "";
        // For example, hotel 5 and group 2 give
        // stock_report_new.php?hotelid=5&store_id=0&group_type=2 with All ticked, and with store 3
        // selected they give ...&store_id=3&group_type=2&store_name=na.
        if (chk_all.isChecked()) {
            URL = "http://" + splash.ip_address + "/stock_report_new.php?hotelid=" + hotel_id + "&store_id=0" + "&group_type=" + sel_grp_typ_id;

        } else {

            URL = "http://" + splash.ip_address + "/stock_report_new.php?hotelid=" + hotel_id + "&store_id=" + sel_store_id + "&group_type=" + sel_grp_typ_id + "&store_name=na";

        }

        new JsonReadTask_for_menuwise().execute(URL);

    }

    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute has
            // drawn the table and dismissed it.
            pDialog6 = new ProgressDialog(Common_stock_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            // Reset before the request, so a failure leaves empty text, which the parser rejects
            // with its error toast instead of redrawing the last report.
            jsonResult6 = "";
            try {
                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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

            // The table is built before the dialog is dismissed, so the dialog covers the drawing
            // work as well as the network wait.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }

    }

    /**
     * Shows a modal "Data Not Found" message with a single OK button that only closes it.
     */
    public void alert_no_data() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Common_stock_rpt.this);
        alertDialog.setMessage("Data Not Found");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    public void ListDrwaer_for_bill_list() {
        // Every build starts from an empty, fully stretched table and an empty list of seen
        // categories, so pressing Load again replaces the old report instead of adding to it.
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);
        alltext_views.clear();

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result hides the table and shows the no-data alert; a non-empty result
            // makes the table visible again after an earlier empty one.
            if (jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
                alert_no_data();
            } else {
                tbl_menuwise_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /****** Get Object for each JSON node.***********/
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns an empty string for a missing key, and a JSON null comes
                    // back as the text null, which is what the later "null" checks look for.
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");

                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("Stock");
                    Unit = jsonChildNode.optString("Unit");
                    rate = jsonChildNode.optString("Rate");
                    String amount = jsonChildNode.optString("Amount");
                    // Each record adds three things to the table in order: a grey category label,
                    // a bold header row, and the data row itself.
                    TableRow row = new TableRow(Common_stock_rpt.this);

                    row.setPadding(15, 15, 0, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int getid = (row.getId()) % 2;

                    TextView txt_Category = new TextView(this);
                    txt_Category.setBackgroundColor(Color.parseColor("#DDDDDD"));

                    txt_Category.setText(sub_cat_name);
                    txt_Category.setTextColor(Color.BLACK);
                    txt_Category.setGravity(Gravity.CENTER);
                    TableRow row1 = new TableRow(Common_stock_rpt.this);
                    row1.setPadding(0, 10, 0, 10);
                    row1.setBackgroundResource(R.drawable.row_border);

                    TextView txt_header_No = new TextView(this);
                    txt_header_No.setText(" No. ");
                    txt_header_No.setTextColor(Color.parseColor("#000000"));
                    txt_header_No.setTypeface(txt_header_No.getTypeface(), Typeface.BOLD);
                    txt_header_No.setGravity(Gravity.LEFT);
                    TextView txt_header_Category = new TextView(this);
                    txt_header_Category.setText("Category ");
                    txt_header_Category.setTextColor(Color.parseColor("#000000"));
                    txt_header_Category.setTypeface(txt_header_Category.getTypeface(), Typeface.BOLD);
                    txt_header_Category.setGravity(Gravity.CENTER);

                    TextView txt_header_Menu = new TextView(this);
                    txt_header_Menu.setText("  Menu    ");
                    txt_header_Menu.setGravity(Gravity.LEFT);
                    txt_header_Menu.setTextColor(Color.parseColor("#000000"));
                    txt_header_Menu.setTypeface(txt_header_Menu.getTypeface(), Typeface.BOLD);

                    row1.addView(txt_header_Menu);
                    TextView txt_header_Unit = new TextView(this);
                    txt_header_Unit.setText("  Stock   ");
                    txt_header_Unit.setGravity(Gravity.LEFT);
                    txt_header_Unit.setTextColor(Color.parseColor("#000000"));
                    txt_header_Unit.setTypeface(txt_header_Unit.getTypeface(), Typeface.BOLD);

                    row1.addView(txt_header_Unit);

                    TextView txt_header_Rate = new TextView(this);
                    txt_header_Rate.setText("  Rate    ");
                    txt_header_Rate.setGravity(Gravity.LEFT);
                    txt_header_Rate.setTextColor(Color.parseColor("#000000"));
                    txt_header_Rate.setTypeface(txt_header_Rate.getTypeface(), Typeface.BOLD);
                    row1.addView(txt_header_Rate);

                    TextView txt_header_Amount = new TextView(this);
                    txt_header_Amount.setText("  Amount    ");
                    txt_header_Amount.setGravity(Gravity.LEFT);
                    txt_header_Amount.setTextColor(Color.parseColor("#000000"));
                    txt_header_Amount.setTypeface(txt_header_Amount.getTypeface(), Typeface.BOLD);


                    // The label and header are added before the visibility checks below, so
                    // repeated ones stay in the table but are set to GONE.
                    tbl_menuwise_report.addView(txt_Category);

                    row1.addView(txt_header_Amount);
                    tbl_menuwise_report.addView(row1);


                    // Show the category title and header only for the first row of each category
                    for (int a = 0; a < alltext_views.size(); a++) {
                        // For the first record the list is still empty, so this loop does not run
                        // and its label and header keep their default visible state.
                        if (alltext_views.get(a).getText().toString().equals(sub_cat_name)) {
                            txt_Category.setVisibility(View.GONE);
                            row1.setVisibility(View.GONE);
                        } else {
                            txt_Category.setVisibility(View.VISIBLE);
                            row1.setVisibility(View.VISIBLE);

                            if ((txt_Category.getText().toString().trim()).equals("null")) {


                                txt_Category.setVisibility(View.GONE);
                                row1.setVisibility(View.GONE);
                            }


                        }
                    }

                    // Added only after the comparison, so the current label is never compared
                    // against itself.
                    alltext_views.add(txt_Category);
                    TextView txt_cnt = new TextView(this);
                    txt_cnt.setText(i + 1 + "");
                    txt_cnt.setTextColor(Color.BLACK);
                    txt_cnt.setTextSize(17);
                    TextView txt_csv_menu_name = new TextView(this);
                    txt_csv_menu_name.setText(menu_name + "   ");
                    txt_csv_menu_name.setTextColor(Color.BLACK);
                    txt_csv_menu_name.setTextSize(17);

                    // A record whose menu name is null has its whole data row hidden. This is
                    // decided before the Grand Total relabel below, so such a row stays hidden
                    // whatever its category.
                    if ((txt_csv_menu_name.getText().toString().trim()).equals("null")) {

                        row.setVisibility(View.GONE);
                    } else {
                        txt_csv_menu_name.setGravity(Gravity.LEFT);
                    }
                    row.addView(txt_csv_menu_name);
                    TextView txt_csv_total_qty = new TextView(this);
                    txt_csv_total_qty.setText(total_qty + "  " + Unit + "   ");
                    txt_csv_total_qty.setTextSize(17);
                    txt_csv_total_qty.setTextColor(Color.BLACK);
                    txt_csv_total_qty.setGravity(Gravity.LEFT);
                    // This check needs an exact match after trimming: a menu name of "Total -"
                    // bolds the stock column, while "Sub Total -" does not.
                    if ((txt_csv_menu_name.getText().toString().trim()).equals("Total -")) {

                        txt_csv_total_qty.setTypeface(txt_csv_total_qty.getTypeface(), Typeface.BOLD);


                    }


                    // A null category marks the grand total record: its menu cell is relabelled,
                    // made bold and given a border. This runs after the stock check above, so that
                    // check still saw the original menu text.
                    if ((txt_Category.getText().toString().trim()).equals("null")) {

                        txt_csv_menu_name.setText("    Grand Total - ");
                        txt_csv_menu_name.setTypeface(txt_csv_menu_name.getTypeface(), Typeface.BOLD);


                        row.setPadding(0, 10, 0, 10);
                        row.setBackgroundResource(R.drawable.row_border);


                    }
                    row.addView(txt_csv_total_qty);
                    TextView txt_csv_rate = new TextView(this);
                    txt_csv_rate.setText(rate + "   ");
                    txt_csv_rate.setTextColor(Color.BLACK);
                    txt_csv_rate.setGravity(Gravity.LEFT);
                    txt_csv_rate.setTextSize(17);
                    row.addView(txt_csv_rate);

                    TextView txt_csv_saletype = new TextView(this);
                    txt_csv_saletype.setText(amount + "   ");
                    txt_csv_saletype.setTextColor(Color.BLACK);
                    txt_csv_saletype.setTextSize(17);
                    txt_csv_saletype.setGravity(Gravity.LEFT);
                    row.addView(txt_csv_saletype);


                    TextView txt_csv_total_sale = new TextView(this);
                    txt_csv_total_sale.setText(total_amount + "   ");
                    txt_csv_total_sale.setTextSize(17);

                    // Uses contains and runs after the relabel, so both "Total -" rows and the "
                    // Grand Total - " row get a bold last column.
                    if ((txt_csv_menu_name.getText().toString().trim()).contains("Total -")) {

                        txt_csv_total_sale.setTypeface(txt_csv_total_sale.getTypeface(), Typeface.BOLD);


                    }
                    txt_csv_total_sale.setTextColor(Color.BLACK);
                    txt_csv_total_sale.setGravity(Gravity.RIGHT);
                    row.addView(txt_csv_total_sale);
                    tbl_menuwise_report.addView(row);
                    // Null names are mapped to "Total" and "All" only after the row is drawn, so
                    // the table cells still show the text null where the record had it.
                    if (menu_name.equals("null")) {
                        menu_name = "Total";
                    }
                    if (sub_cat_name.equals("null")) {
                        sub_cat_name = "All";
                    }
                    // The following steps derive layout values from the name length and the
                    // home.str_two_inch_print setting, which selects a 30 column or a 48 column
                    // width.
                    int a = menu_name.length();

                    int cnt_l = 0;
                    String pad_str = "";
                    String new_lst_add = "";
                    String line_gap = "";
                    int equ_cnt = 0;
                    // Names of 14 characters or fewer set equ_cnt to 14 when
                    // home.str_two_inch_print is "1" and to 17 otherwise.
                    if (a <= 14) {
                        if ((home.str_two_inch_print).equals("1")) {
                            equ_cnt = 15 - 1;
                        } else {
                            equ_cnt = 18 - 1;
                        }
                    } else {
                        // Longer names are split after the fourteenth character in both branches:
                        // a 20 character name keeps its first 14 characters in menu_name and puts
                        // the last 6 in new_lst_add.
                        String full_menu_name = menu_name;
                        if ((home.str_two_inch_print).equals("1")) {
                            menu_name = menu_name.substring(0, 14);
                            new_lst_add = full_menu_name.substring(14, a);
                        } else {
                            menu_name = menu_name.substring(0, 14);
                            new_lst_add = full_menu_name.substring(14, a);
                        }
                    }

                    // Shorter names are padded up to 14 characters: a name of length 10 gives
                    // cnt_l 4 and four spaces in pad_str, while a name of exactly 14 gets no
                    // padding.
                    if (a < 14) {
                        if ((home.str_two_inch_print).equals("1")) {

                            cnt_l = (14) - a;
                        } else {

                            cnt_l = (14) - a;
                        }
                    }
                    for (int av = 0; av < cnt_l; av++) {
                        pad_str = pad_str + " ";
                    }
                    // Only for a record whose header is visible, the category is centred by half
                    // the spare width: "Beer" gives (30 - 4) / 2 = 13 spaces, or (48 - 4) / 2 = 22
                    // spaces. Integer division drops the odd half space.
                    if (row1.getVisibility() == View.VISIBLE) {
                        int ln = txt_Category.getText().toString().trim().length();

                        if ((home.str_two_inch_print).equals("1")) {
                            ln = 30 - ln;
                        } else {
                            ln = 48 - ln;
                        }

                        int tottal_ln = ln / 2;

                        for (int av = 0; av < tottal_ln; av++) {
                            line_gap = line_gap + " ";
                        }
                    }


                    if (menu_name.equals("Total")) {

                    }
                }
            }

        } catch (JSONException e) {
            // Invalid JSON, including the empty text left by a failed request, shows this toast;
            // the table has already been cleared, so nothing from the earlier report remains.
            Toast.makeText(Common_stock_rpt.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Builds a single bordered header row on a white table. Category and Rate views are created,
     * but only the Menu, Total Qty and Total Sale views are added to the row.
     */
    public void init() {
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView txt_header_Category = new TextView(this);
        txt_header_Category.setText("Category ");
        txt_header_Category.setTextColor(Color.parseColor("#000000"));
        txt_header_Category.setTypeface(txt_header_Category.getTypeface(), Typeface.BOLD);
        txt_header_Category.setGravity(Gravity.CENTER);

        TextView txt_header_Menu = new TextView(this);
        txt_header_Menu.setText("Menu ");
        txt_header_Menu.setGravity(Gravity.LEFT);
        txt_header_Menu.setTextColor(Color.parseColor("#000000"));
        txt_header_Menu.setTypeface(txt_header_Menu.getTypeface(), Typeface.BOLD);

        row.addView(txt_header_Menu);
        TextView txt_header_Unit = new TextView(this);
        txt_header_Unit.setText("Total Qty ");
        txt_header_Unit.setGravity(Gravity.LEFT);
        txt_header_Unit.setTextColor(Color.parseColor("#000000"));
        txt_header_Unit.setTypeface(txt_header_Unit.getTypeface(), Typeface.BOLD);

        row.addView(txt_header_Unit);

        TextView txt_header_Rate = new TextView(this);
        txt_header_Rate.setText("Rate ");
        txt_header_Rate.setGravity(Gravity.LEFT);
        txt_header_Rate.setTextColor(Color.parseColor("#000000"));
        txt_header_Rate.setTypeface(txt_header_Rate.getTypeface(), Typeface.BOLD);

        TextView txt_header_Amount = new TextView(this);
        txt_header_Amount.setText("Total Sale  ");
        txt_header_Amount.setGravity(Gravity.RIGHT);
        txt_header_Amount.setTextColor(Color.parseColor("#000000"));
        txt_header_Amount.setTypeface(txt_header_Amount.getTypeface(), Typeface.BOLD);

        row.addView(txt_header_Amount);


        tbl_menuwise_report.addView(row);
    }
}
