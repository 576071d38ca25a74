/*
 * Activity that loads a hotel's menu items from the server, lists them under subcategory headers
 * with three checkboxes per item (kitchen, KOT print, APS), and posts the edited flags back. On
 * create, JsonReadTask_for_menu fetches JSON into jsonResult6, and its onPostExecute calls
 * ListDrwaer_for_bill_list, which rebuilds the table and fills the parallel lists menu_ids,
 * all_chks, all_chks_kot and all_chks_aps. The submit button walks those lists by shared index to
 * build "id=##=flag" strings, then save_selection posts them through HTTPURLConnection. When the
 * server answers success 1, home is opened and this screen finishes; otherwise a toast is shown.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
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

public class kitchen_screen_modify extends AppCompatActivity {

    LinearLayout lay_date_from, lay_date_to;
    TextView txtcdt, txt_cbynm, txt_notfound, txt_date_from, txt_date_to;
    TableLayout tbl_forms, tbl_menu_reg_report;

    Button btnmwsrpt, btn_submit, btn_load, btn_reg_cls;

    private Calendar calendar;
    private int year, month, day;
    DatePickerDialog dialogD = null;

    String hotel_id = "";
    String kitchen_val = "", menu_id = "";
    String OutletName = "", OutletID = "";
    String jsonResult7 = "", flag="";
    String aps_value = "", kot_print_val = "";
    String jsonResultmed = "", sub_cat_name = "";
    String menu_name = "", total_qty = "", rate = "";
    String total_amount = "";
    String jsonResult6 = "";
    /**
     * Receives every category header TextView created, hidden ones included; the grouping step
     * compares a new header's text against these to decide whether to hide it.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    Spinner spn_outlet;
    String sel_outlet_id = "";
    /**
     * Rebuilt on each submit as "menuId=##=0" or "menuId=##=1" strings and sent through
     * List.toString, so the server gets text such as "[12=##=1, 15=##=0]"; the next two lists
     * follow the same pattern.
     */
    List sel_kitchen = new ArrayList();
    List sel_kot_print = new ArrayList();
    List sel_aps = new ArrayList();
    /**
     * Index i here, in the KOT and APS lists and in menu_ids all refer to the same menu item;
     * submit reads all four by one index, so they must be filled and cleared together.
     */
    List<CheckBox> all_chks= new ArrayList<>();
    List<CheckBox> all_chks_kot= new ArrayList<>();
    List<CheckBox> all_chks_aps= new ArrayList<>();
    private JSONObject json;
    private HTTPURLConnection service;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6;
    /**
     * Built once, when the activity object is created, from whatever splash.ip_address holds at
     * that moment.
     */
    private String path4 = "http://" + splash.ip_address + "/save_kitchen_kot_aps_selection.php";
    /**
     * Written by save_selection on its background thread and read in its onPostExecute; a failed
     * parse leaves the previous value in place.
     */
    int success = 0;
    List menu_ids = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen_screen_modify);
        // Close only finishes this activity; nothing is saved.
        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        tbl_menu_reg_report = (TableLayout)findViewById(R.id.tbl_menu_reg_report);
        spn_outlet = (Spinner)findViewById(R.id.spn_outlet);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kitchen_screen_modify.this.finish();
            }
        });
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hotel_id field is assigned only here, because
                // accessWebService_for_menu_card_report reads the id into a local variable of the
                // same name.
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                // Cleared first so that repeated taps do not append a second copy of every
                // selection.
                sel_kitchen.clear();
                sel_kot_print.clear();
                sel_aps.clear();
                // Example: menu_ids ["7","9"] with only the first kitchen box ticked gives
                // sel_kitchen ["7=##=1","9=##=0"]; the KOT and APS lists are built the same way.
                for(int i = 0 ; i < all_chks.size();i++){
                    if(all_chks.get(i).isChecked()){
                        sel_kitchen.add(menu_ids.get(i).toString().trim() +"=##=1");
                    }else{
                        sel_kitchen.add(menu_ids.get(i).toString().trim()+"=##=0");
                    }

                    if(all_chks_kot.get(i).isChecked()){
                        sel_kot_print.add(menu_ids.get(i).toString().trim() +"=##=1");
                    }else{
                        sel_kot_print.add(menu_ids.get(i).toString().trim()+"=##=0");
                    }

                    if(all_chks_aps.get(i).isChecked()){
                        sel_aps.add(menu_ids.get(i).toString().trim() +"=##=1");
                    }else{
                        sel_aps.add(menu_ids.get(i).toString().trim()+"=##=0");
                    }

                }
                // A new connection helper is made on each submit for save_selection to use on its
                // background thread.
                service = new HTTPURLConnection();
                new save_selection().execute();
            }
        });
        // The menu list loads as soon as the screen opens.
        accessWebService_for_menu_card_report();
    }
    public void accessWebService_for_menu_card_report(){
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id is put in the query string, but the task sends the request with HttpPost,
        // not GET.
        String url = "http://" + splash.ip_address + "/get_kitchen_kot_print_aps.php?hotelid="+hotel_id;
        JsonReadTask_for_menu task = new JsonReadTask_for_menu();

        task.execute(new String[]{url});
    }

    /**
     * Rebuilds the whole table from jsonResult6, so it must run on the UI thread after
     * JsonReadTask_for_menu has stored the response.
     */
    public void ListDrwaer_for_bill_list(){
        sel_kitchen.clear();
        // The id list and the three checkbox lists are emptied along with the table so that their
        // indexes restart at 0 and stay aligned with the rows about to be added.
        menu_ids.clear();
        all_chks.clear();
        all_chks_kot.clear();
        all_chks_aps.clear();
        tbl_menu_reg_report.removeAllViews();
        tbl_menu_reg_report.setStretchAllColumns(true);

        JSONObject jsonResponse;

        try {
            // If the request failed, jsonResult6 still holds its earlier value (an empty string at
            // first); that fails to parse, and the catch below shows "Unable to Connect".
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result hides the table and skips init, so no header row is drawn.
            if (jsonMainNode.length() == 0) {
                tbl_menu_reg_report.setVisibility(View.GONE);
            } else {
                tbl_menu_reg_report.setVisibility(View.VISIBLE);
                // Adds the column header row, with its select-all boxes, before any item rows.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These are fields, not locals, so after the loop they keep the values of the
                    // last item.
                    menu_id = jsonChildNode.optString("menu_id");
                    menu_name = jsonChildNode.optString("MenuName");
                    sub_cat_name = jsonChildNode.optString("subcat");
                    kitchen_val = jsonChildNode.optString("kitchen_val");
                    kot_print_val = jsonChildNode.optString("kot_print_val");
                    aps_value = jsonChildNode.optString("aps_value");

                    final TableRow tr1 = new TableRow(this);
                    tr1.setPadding(0, 15, 0, 15);
                    tr1.setBackgroundResource(R.drawable.row_border);
                    // The id is the item index and serves only for striping: rows 0, 2, 4 and so
                    // on get the row2 background instead of row_border.
                    tr1.setId(+i);
                    tr1.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr1.getId() % 2 == 0) {
                        tr1.setBackgroundResource(R.drawable.row2);
                    }
                    final TextView tv_cat_name = new TextView(this);
                    tv_cat_name.setBackgroundColor(Color.parseColor("#0f70b7"));

                    tv_cat_name.setText(sub_cat_name);

                    TextView tv_menu_id = new TextView(this);
                    tv_menu_id.setText(menu_id);

                    TextView tv_kitchen = new TextView(this);
                    tv_kitchen.setText(kitchen_val);
                    TextView tv_kot_print = new TextView(this);
                    tv_kot_print.setText(kot_print_val);
                    TextView tv_aps = new TextView(this);
                    tv_aps.setText(aps_value);


                    tv_cat_name.setTextColor(Color.WHITE);
                    tv_cat_name.setGravity(Gravity.CENTER);

                    final TableRow tr2 = new TableRow(this);
                    tr2.setPadding(0, 10, 0, 10);
                    tr2.setBackgroundResource(R.drawable.row_border);
                    final TextView tv_name_caption = new TextView(this);
                    tv_name_caption.setText(" Name ");
                    tv_name_caption.setTextColor(Color.parseColor("#000000"));
                    tv_name_caption.setTypeface(tv_name_caption.getTypeface(), Typeface.BOLD);
                    tv_name_caption.setGravity(Gravity.CENTER);

                    // The header and the empty tr2 row go into the table for every item; the loop
                    // below only sets them GONE when the subcategory has been seen before.
                    tbl_menu_reg_report.addView(tv_cat_name);
                    tbl_menu_reg_report.addView(tr2);

                    // Hide the category header when this category was already shown
                    for (int q = 0; q < alltext_views.size(); q++) {
                        // A match with any earlier header hides this one, and break keeps a later
                        // mismatch from making it visible again. For subcategories A, A, B, the
                        // second A is hidden and B is shown. For the first item the list is empty,
                        // the loop does not run, and the header keeps its default visibility.
                        if (alltext_views.get(q).getText().toString().equals(sub_cat_name)) {
                            tv_cat_name.setVisibility(View.GONE);
                            tr2.setVisibility(View.GONE);
                            break;
                        } else {
                            tv_cat_name.setVisibility(View.VISIBLE);
                            tr2.setVisibility(View.VISIBLE);
                        }
                    }
                    // Added even when hidden, so the list grows by one entry per item.
                    alltext_views.add(tv_cat_name);

                    TextView tv_no = new TextView(this);

                    tv_no.setText("" + (i + 1));
                    tv_no.setTextColor(Color.BLACK);
                    tv_no.setGravity(Gravity.CENTER);

                    TextView tv_menu_name = new TextView(this);
                    tv_menu_name.setText(" " + menu_name);
                    tv_menu_name.setTextColor(Color.BLACK);
                    tv_menu_name.setGravity(Gravity.LEFT);
                    tr1.addView(tv_menu_name);
                    final CheckBox chk = new CheckBox(this);
                    chk.setPadding(0, 0, 60 / 3, 0);
                    // Any value other than "0" after trimming ticks the box, including a missing
                    // field, which optString returns as an empty string.
                    if (tv_kitchen.getText().toString().trim().equals("0")){
                        chk.setChecked(false);
                    }else{
                        chk.setChecked(true);
                    }
                    all_chks.add(chk);

                    final CheckBox chk_kot = new CheckBox(this);
                    chk_kot.setPadding(0, 0, 60 / 3, 0);
                    if (tv_kot_print.getText().toString().trim().equals("0")){
                        chk_kot.setChecked(false);
                    }else{
                        chk_kot.setChecked(true);
                    }
                    all_chks_kot.add(chk_kot);

                    final CheckBox chk_aps = new CheckBox(this);
                    chk_aps.setPadding(0, 0, 60 / 3, 0);
                    if (tv_aps.getText().toString().trim().equals("0")){
                        chk_aps.setChecked(false);
                    }else{
                        chk_aps.setChecked(true);
                    }
                    all_chks_aps.add(chk_aps);

                    // Appended in the same iteration as the three checkboxes, which keeps index i
                    // aligned across all four lists.
                    menu_ids.add(menu_id);
                    tr1.addView(chk);
                    tr1.addView(chk_kot);
                    tr1.addView(chk_aps);

                    // The item row comes after its possible header rows, so items appear under the
                    // last visible header above them.
                    tbl_menu_reg_report.addView(tr1);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Builds the header row: a Menu caption, then Kitchen, KOT Print and APS columns, each a
     * vertical layout holding a caption and a select-all checkbox.
     */
    public void init() {
        tbl_menu_reg_report.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        TextView tv_no_caption = new TextView(this);
        tv_no_caption.setText(" No. ");
        tv_no_caption.setGravity(Gravity.LEFT);
        tv_no_caption.setTextColor(Color.parseColor("#000000"));
        tv_no_caption.setTypeface(tv_no_caption.getTypeface(), Typeface.BOLD);
        TextView tv_menu_caption = new TextView(this);
        tv_menu_caption.setText("  Menu ");
        tv_menu_caption.setGravity(Gravity.LEFT);
        tv_menu_caption.setTextColor(Color.parseColor("#000000"));
        tv_menu_caption.setTypeface(tv_menu_caption.getTypeface(), Typeface.BOLD);

        tr_head.addView(tv_menu_caption);

        LinearLayout ll_kitchen = new LinearLayout(this);
        ll_kitchen.setOrientation(LinearLayout.VERTICAL);

        TextView tv_kitchen = new TextView(this);
        tv_kitchen.setText("Kitchen");
        tv_kitchen.setTextColor(Color.BLACK);
        tv_kitchen.setTypeface(tv_menu_caption.getTypeface(), Typeface.BOLD);
        ll_kitchen.addView(tv_kitchen);

        final CheckBox chk_sel_all = new CheckBox(this);
        chk_sel_all.setGravity(Gravity.CENTER);
        // Sets every item checkbox in the Kitchen column to match this box; ticking an item box by
        // hand does not change the select-all box.
        chk_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chk_sel_all.isChecked()){
                    for(int i= 0; i < all_chks.size() ;i++){
                        all_chks.get(i).setChecked(true);
                    }
                }else{
                    for(int i= 0; i < all_chks.size() ;i++){
                        all_chks.get(i).setChecked(false);
                    }
                }

            }
        });
        ll_kitchen.addView(chk_sel_all);

        tr_head.addView(ll_kitchen);

        LinearLayout ll_kot = new LinearLayout(this);
        ll_kot.setOrientation(LinearLayout.VERTICAL);

        TextView tv_kot = new TextView(this);
        tv_kot.setText("KOT Print");
        tv_kot.setTextColor(Color.BLACK);
        tv_kot.setTypeface(tv_menu_caption.getTypeface(), Typeface.BOLD);
        ll_kot.addView(tv_kot);

        final CheckBox chk_sel_all_kot = new CheckBox(this);
        chk_sel_all_kot.setGravity(Gravity.CENTER);
        // Same select-all behaviour, applied to the KOT Print checkboxes.
        chk_sel_all_kot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chk_sel_all_kot.isChecked()){
                    for(int i= 0; i < all_chks_kot.size() ;i++){
                        all_chks_kot.get(i).setChecked(true);
                    }
                }else{
                    for(int i= 0; i < all_chks_kot.size() ;i++){
                        all_chks_kot.get(i).setChecked(false);
                    }
                }

            }
        });
        ll_kot.addView(chk_sel_all_kot);

        tr_head.addView(ll_kot);
        LinearLayout ll_aps = new LinearLayout(this);
        ll_aps.setOrientation(LinearLayout.VERTICAL);

        TextView tv_aps = new TextView(this);
        tv_aps.setText("APS");
        tv_aps.setTextColor(Color.BLACK);
        tv_aps.setTypeface(tv_menu_caption.getTypeface(), Typeface.BOLD);
        ll_aps.addView(tv_aps);

        final CheckBox chk_sel_all_aps = new CheckBox(this);
        chk_sel_all_aps.setPadding(0,0,60/3,0);
        // Same select-all behaviour, applied to the APS checkboxes.
        chk_sel_all_aps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chk_sel_all_aps.isChecked()){
                    for(int i= 0; i < all_chks_aps.size() ;i++){
                        all_chks_aps.get(i).setChecked(true);
                    }
                }else{
                    for(int i= 0; i < all_chks_aps.size() ;i++){
                        all_chks_aps.get(i).setChecked(false);
                    }
                }

            }
        });
        ll_aps.addView(chk_sel_all_aps);

        tr_head.addView(ll_aps);

        tbl_menu_reg_report.addView(tr_head);
    }

    /**
     * Fetches the menu JSON on a background thread and stores it in the shared field jsonResult6
     * instead of returning it; onPostExecute then reads that field by calling
     * ListDrwaer_for_bill_list.
     */
    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(kitchen_screen_modify.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                // On a protocol or IO error the exception is only printed, and jsonResult6 keeps
                // its earlier value.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on error, so the client's connections are released either
                // way.
                client.getConnectionManager().shutdown();
            }
            // The return value is never used; the data passes through jsonResult6.
            return null;
        }

        /**
         * Joins lines with no separator, which JSON parsing does not need. A read error empties
         * the builder, so the caller gets an empty string.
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
                answer.setLength(0);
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
            // The table is rebuilt before the dialog is dismissed, so the user never sees the old
            // rows.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Posts the hotel id, user id, the three selection lists and the menu id list to path4, then
     * reads the success flag from the JSON reply.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(kitchen_screen_modify.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            // Falls back to "0" when no login id is stored.
            String ordered_userid = splash.loginPreferences.getString("login_id", "0");
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", ordered_userid);

            postDataParams.put("selections_kitchen", sel_kitchen.toString());
            postDataParams.put("selections_kot_print", sel_kot_print.toString());
            postDataParams.put("selections_aps", sel_aps.toString());
            // Sent as List.toString text, for example "[7, 9]", in the same order as the selection
            // entries.
            postDataParams.put("menu_ids", menu_ids.toString());
            response = service.ServerData(path4, postDataParams);

            try {
                // The reply is URL-decoded before it is parsed. A bad reply throws, is only
                // printed, and leaves success unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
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
            // Dismissed only if still showing, so the call cannot act on a dialog already closed.
            if (pDialog4.isShowing()) {

                pDialog4.dismiss();

            }
            // Only success 1 counts; any other value, including a stale one, shows "Unable to
            // Connect" and keeps the screen open for another try.
            if (success == 1) {
                Toast.makeText(kitchen_screen_modify.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                // Opens home with frg_flag "No", then finish removes this screen, so Back does not
                // return to it.
                Intent it = new Intent(kitchen_screen_modify.this, home.class);
                it.putExtra("frg_flag", "No");
                startActivity(it);
                finish();


            }else{
                Toast.makeText(kitchen_screen_modify.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }


        }

    }


}
