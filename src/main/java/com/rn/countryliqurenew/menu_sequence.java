/*
 * Loads the menu items of the logged-in hotel from a server and shows them in a table where the
 * print name, code and alias of each item can be edited, then posts the edits back. onCreate wires
 * the close and submit buttons and starts the load. JsonReadTask_for_menu stores the server's
 * reply in jsonResult6, and ListDrwaer_for_bill_list turns it into rows, putting each item's id
 * and edit fields into four lists at the same index. Submit copies those lists into arrays,
 * PostDataTOServer_save_menu sends them, and a reply of success 1 triggers a full reload.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class menu_sequence extends AppCompatActivity {
    DatabaseHelper db;
    Button btn_reg_cls;
    TableLayout tbl_menu_reg_report;

    private Calendar calendar;
    private int year, month, day;


    DatePickerDialog dialogD = null;
    String user_id = "", hotel_id = "", MenuAlias = "", menu_id = "", OutletName = "", OutletID = "";
    String jsonResult7 = "";
    Button btn_load, btn_submit, btnmwsrpt;
    String flag = "", Hotelid = "", PrintName = "", Displayindex = "";
    String MenuCode = "", kot_print_val = "";
    TextView txt_cbynm, txt_notfound;
    TextView txtcdt;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from;
    TextView txt_date_to;
    Spinner spn_outlet;
    String jsonResultmed = "";
    TableLayout tbl_forms;
    String sub_cat_name = "", menu_name = "";
    String total_qty = "", rate = "", total_amount = "";
    String jsonResult6 = "";
    /**
     * Holds every category header TextView built during the current table build, so each new
     * header can be compared with the ones before it; cleared at the start of every rebuild.
     */
    List<TextView> alltext_views = new ArrayList<>();

    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    String sel_outlet_id = "";

    List sel_kitchen = new ArrayList();
    List sel_kot_print = new ArrayList();

    List sel_aps = new ArrayList();

    List<EditText> all_etitext_code = new ArrayList<>();
    List<EditText> all_etitext_alise = new ArrayList<>();

    private HTTPURLConnection service;
    /**
     * Built once when the activity instance is created, from the value of splash.ip_address at
     * that moment, so the save URL of this instance does not follow later changes to that address.
     */
    private String path10 = "http://" + splash.ip_address + "/" + "update_code_alise_printing_name.php";

    private JSONObject json;
    int success = 0;
    ProgressDialog pDialog3, pDialog6, pDialog2, pDialog5, pDialog4;


    /**
     * menu_ids, allEds, allEds_code and allEds_alise are kept parallel: index i in each refers to
     * the i-th item of the last server response, because ListDrwaer_for_bill_list clears all four
     * together and appends to them in the same loop pass.
     */
    List menu_ids = new ArrayList();
    List<EditText> allEds = new ArrayList<EditText>();
    List<EditText> allEds_code = new ArrayList<EditText>();
    List<EditText> allEds_alise = new ArrayList<EditText>();
    String[] menu_codes;
    String[] menu_alise;
    String[] print_names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sequence);

        db = new DatabaseHelper(this);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        tbl_menu_reg_report = findViewById(R.id.tbl_menu_reg_report);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_sequence.this.finish();
            }
        });

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                hotel_id = splash.loginPreferences.getString("hotel_id", "");

                // Any print name that is blank after trimming sets flag to NO and stops the loop,
                // which blocks the save; flag is set to YES before each check, so a list with no
                // blanks ends as YES, while an empty list leaves flag at its previous value
                // (initially "", which also lets the save go ahead).
                for (int i = 0; i < allEds.size(); i++) {
                    String s = allEds.get(i).getText().toString().trim();
                    flag = "YES";
                    if (s.equals("")) {
                        flag = "NO";
                        break;
                    }
                }


                // The arrays are filled here on the UI thread because the background task reads
                // them later; the text is taken untrimmed, so only the blank check above ignores
                // surrounding spaces.
                print_names = new String[allEds.size()];
                for (int i = 0; i < allEds.size(); i++) {
                    print_names[i] = allEds.get(i).getText().toString();

                }
                menu_codes = new String[allEds_code.size()];
                for (int i = 0; i < allEds_code.size(); i++) {
                    menu_codes[i] = allEds_code.get(i).getText().toString();

                }
                menu_alise = new String[allEds_alise.size()];
                for (int i = 0; i < allEds_alise.size(); i++) {
                    menu_alise[i] = allEds_alise.get(i).getText().toString();

                }
                if (flag.equals("NO")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Proper Rate");
                    toast.show();
                } else {

                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    // A fresh connection helper is created for each save, before the task starts,
                    // because doInBackground calls service.ServerData.
                    service = new HTTPURLConnection();

                    new PostDataTOServer_save_menu().execute();

                }

            }
        });

        // The list is fetched on every creation of the activity and again after each successful
        // save.
        accessWebService_for_menu_card_report();
    }


    public void accessWebService_for_menu_card_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id is passed as a query parameter in the URL, even though the task sends the
        // request as a POST with no body.
        String get_data6 = "http://" + splash.ip_address + "/get_menu_code_alise.php?hotelid=" + hotelid;
        JsonReadTask_for_menu task11 = new JsonReadTask_for_menu();
        task11.execute(new String[]{get_data6});


    }

    /**
     * Fetches the menu list in the background; the reply is kept in the field jsonResult6 rather
     * than returned, and onPostExecute builds the table from that field.
     */
    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(menu_sequence.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before the request, so a failed request leaves an empty string, which makes
            // the JSON parse in ListDrwaer_for_bill_list throw and show the connection toast.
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
         * readLine drops line breaks, so the lines are joined without separators; an IOException
         * in mid-read returns whatever text was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is built before the non-cancelable dialog is dismissed, so the user cannot
            // touch the screen while the rows are being created.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_bill_list() {

        // Everything from a previous build is cleared first, so a reload after saving rebuilds the
        // parallel lists from scratch and indexes line up with the new response.
        menu_ids.clear();
        allEds.clear();
        allEds_code.clear();
        allEds_alise.clear();
        db.deleteAll_menu_sequence();

        tbl_menu_reg_report.removeAllViews();
        alltext_views.clear();

        tbl_menu_reg_report.setStretchAllColumns(true);
        int i = 0;
        try {
            // An empty or non-JSON reply, as after a failed request, throws a JSONException here
            // and ends in the "Unable to Connect" toast, leaving the table empty.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result array hides the whole table, including the header row, since init is
            // not called.
            if (jsonMainNode.length() == 0) {
                tbl_menu_reg_report.setVisibility(View.GONE);

            } else {
                tbl_menu_reg_report.setVisibility(View.VISIBLE);
                // The header row is added before any item, so it sits at the top of the table.
                init();

                for (i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    menu_id = jsonChildNode.optString("menu_id");
                    menu_name = jsonChildNode.optString("MenuName");
                    sub_cat_name = jsonChildNode.optString("subcat");
                    MenuCode = jsonChildNode.optString("MenuCode");
                    MenuAlias = jsonChildNode.optString("MenuAlias");
                    Displayindex = jsonChildNode.optString("Displayindex");
                    PrintName = jsonChildNode.optString("MenuPrintingName");
                    String outPut_sno = Integer.toString(i);

                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the item index, and even ids get the row2 background in place
                    // of row_border, giving alternating rows: index 0 and 2 use row2, index 1 uses
                    // row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView cat = new TextView(this);
                    cat.setBackgroundColor(Color.parseColor("#0f70b7"));
                    cat.setText(sub_cat_name);
                    TextView menuid = new TextView(this);
                    menuid.setText("" + menu_id);
                    cat.setTextColor(Color.WHITE);
                    cat.setGravity(Gravity.CENTER);

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundResource(R.drawable.row_border);

                    // Each item adds three views to the table in this order: the category header,
                    // an empty spacer row, and the item row added at the end of the loop.
                    tbl_menu_reg_report.addView(cat);
                    tbl_menu_reg_report.addView(row);

                    // hide the category header when it repeats the previous one
                    for (int k = 0; k < alltext_views.size(); k++) {
                        // Every pass overwrites the visibility, so only the last header in the
                        // list decides it: for categories A, A, B, A the second A is hidden, but
                        // the fourth A is shown because the header before it is B.
                        if (alltext_views.get(k).getText().toString().equals(sub_cat_name)) {
                            cat.setVisibility(View.GONE);
                            row.setVisibility(View.GONE);
                        } else {
                            cat.setVisibility(View.VISIBLE);
                            row.setVisibility(View.VISIBLE);
                        }
                    }

                    // Added only after the comparison, so the new header is never compared with
                    // itself.
                    alltext_views.add(cat);


                    TextView menuname = new TextView(this);
                    menuname.setText(" " + menu_name);
                    menuname.setTextColor(Color.BLACK);
                    menuname.setGravity(Gravity.LEFT);


                    tbrow.addView(menuname);

                    EditText et_menuprintname = new EditText(this);
                    et_menuprintname.setText(PrintName);
                    et_menuprintname.setTextColor(Color.BLACK);
                    et_menuprintname.setGravity(Gravity.LEFT);
                    et_menuprintname.setSingleLine(true);
                    tbrow.addView(et_menuprintname);

                    // The id is appended in the same pass as the three edit fields, which keeps
                    // menu_ids aligned with allEds, allEds_code and allEds_alise.
                    menu_ids.add(menu_id);

                    EditText et_menucode = new EditText(this);
                    et_menucode.setText("" + MenuCode);
                    // The code field opens a numeric keyboard, while the alias and print-name
                    // fields accept any text.
                    et_menucode.setInputType(InputType.TYPE_CLASS_NUMBER);
                    tbrow.addView(et_menucode);


                    EditText et_menualias = new EditText(this);
                    et_menualias.setText(MenuAlias);
                    tbrow.addView(et_menualias);


                    allEds.add(et_menuprintname);

                    allEds_code.add(et_menucode);
                    allEds_alise.add(et_menualias);

                    tbl_menu_reg_report.addView(tbrow);
                }
            }
        } catch (JSONException e) {
            // Also reached when the request failed, since jsonResult6 is then empty.
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Builds the bold header row; its labels Menu, PrintName, Code and Alise line up with the
     * name, print-name, code and alias cells of each item row.
     */
    public void init() {
        tbl_menu_reg_report.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView lblDate = new TextView(this);
        lblDate.setText(" No. ");
        lblDate.setGravity(Gravity.LEFT);
        lblDate.setTextColor(Color.parseColor("#000000"));
        lblDate.setTypeface(lblDate.getTypeface(), Typeface.BOLD);


        TextView lblven_name = new TextView(this);
        lblven_name.setText(" Menu ");
        lblven_name.setGravity(Gravity.LEFT);
        lblven_name.setTextColor(Color.parseColor("#000000"));
        lblven_name.setTypeface(lblven_name.getTypeface(), Typeface.BOLD);
        row.addView(lblven_name);


        TextView lblwgt = new TextView(this);
        lblwgt.setText(" PrintName ");

        lblwgt.setGravity(Gravity.LEFT);
        lblwgt.setTextColor(Color.parseColor("#000000"));
        lblwgt.setTypeface(lblwgt.getTypeface(), Typeface.BOLD);
        row.addView(lblwgt);

        TextView lblqty = new TextView(this);
        lblqty.setText(" Code ");

        lblqty.setGravity(Gravity.LEFT);
        lblqty.setTextColor(Color.parseColor("#000000"));
        lblqty.setTypeface(lblqty.getTypeface(), Typeface.BOLD);
        row.addView(lblqty);

        TextView lblweight = new TextView(this);
        lblweight.setText(" Alise ");

        lblweight.setGravity(Gravity.LEFT);
        lblweight.setTextColor(Color.parseColor("#000000"));
        lblweight.setTypeface(lblweight.getTypeface(), Typeface.BOLD);
        row.addView(lblweight);

        tbl_menu_reg_report.addView(row);
    }

    /**
     * Sends the edited print names, codes and aliases with the item ids, then either reloads the
     * list or reports failure.
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(menu_sequence.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("section_id", sel_outlet_id);
            // Each array is sent as one string in Arrays.toString form, for example {"Beer",
            // "Rum"} becomes "[Beer, Rum]"; menu_ids.toString uses the same bracketed,
            // comma-separated form, and the server pairs values by position.
            postDataParams.put("print_names", Arrays.toString(print_names));
            postDataParams.put("menu_codes", Arrays.toString(menu_codes));
            postDataParams.put("menu_alise", Arrays.toString(menu_alise));
            postDataParams.put("menu_ids", menu_ids.toString());


            // Reset before each request, so a reply that cannot be decoded or parsed leaves
            // success at 0 and leads to the failure toast.
            success = 0;
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before it is parsed as JSON, so percent-encoded
                // characters in it become plain text first.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }

            // Only a success value of exactly 1 counts as saved; it reloads the list so the table
            // shows what the server now holds.
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                accessWebService_for_menu_card_report();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
