/*
 * Shows a menu-wise sales report as a table inside a fragment, loaded from a PHP endpoint on the
 * server held in splash.ip_address. Nothing loads until the top layout is tapped and
 * home.str_menuwise_tab allows it. Then JsonReadTask_for_menuwise fetches the response off the UI
 * thread and stores it in the jsonResult6 field, and its onPostExecute calls
 * ListDrwaer_for_bill_list on the UI thread. That method parses the "result" array into one row
 * per item, grouping consecutive rows under a category label and header. Rows whose menu or
 * category comes back as JSON null become subtotal and grand total rows.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_menuwise extends Fragment {
    static String pass_user_id = "";
    static String str_hotel_nm="",str_login_user_name="",str_compli_bill="";
    String sub_cat_name = "",menu_name = "",total_qty = "",rate = "",total_amount = "";
    TableLayout tbl_menuwise_report;
    ProgressDialog pDialog6;
    /**
     * jsonResult6 holds the raw response body, written by the background task and read by
     * ListDrwaer_for_bill_list. alltext_views keeps every category label view added so far, and
     * the loop in ListDrwaer_for_bill_list uses it to decide whether a category header is
     * repeated.
     */
    String jsonResult6="";List<TextView> alltext_views = new ArrayList<>();
    RelativeLayout lay_top;
    static String jsonResult7 = "";
    String jsonResult5="";
    String str_print_flag 			= "",str_settlementmodify_flag="",str_billmodify_flag="",
            str_billreprint_flag="",str_billcancel_flag="1";
    static String str_per_day_billing="",str_discount_flag="",str_bill_print_msg="",str_logo_print="",
            str_kot_print = "",str_two_inch_print="",
            str_quickbill_btn = "", str_bill_btn = "", str_settlment_btn = "", str_bill_tab = "",
            str_extracharges_flag = "", str_menuwise_tab = "", str_summary_tab = "",
            str_custname_manastory = "";


    static String   Form_pos_screen = "", Form_sales_register = "", Form_sales_summary = "",
            Form_item_sales = "", Form_modified_bills = "", Form_monthly_sale = "",
            Form_daywise_sale = "", Form_daywise_outlet_sale = "", Form_monthwise_outlet_sale = "",
            Form_sales_setting = "", Form_user_rights = "", Form_cancell_bill_reg = "",
            Form_cancell_dish_reg = "", Form_sales_authorities = "";

    List tot_qty=new ArrayList();
    List tot_amount=new ArrayList();
    List cat_tot_qty_disp=new ArrayList();
    List cat_tot_amount_disp=new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView=inflater.inflate(R.layout.frg_menuwise, container, false);

        tbl_menuwise_report=(TableLayout) rootView.findViewById(R.id.tbl_menuwise_report);
        // The table starts empty, and stays that way until the user taps lay_top.
        tbl_menuwise_report.removeAllViews();
        lay_top=(RelativeLayout) rootView.findViewById(R.id.lay_top);

        lay_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" grants access; any other value, including an empty
                // flag, shows the toast and no request is made.
                if(home.str_menuwise_tab.equals("1"))
                {
                    accessWebService_for_menuwise_sale_report();
                }
                    else{
                        Toast.makeText(getContext(), "You don't have right to view this data", Toast.LENGTH_SHORT).show();
                    }

            }
        });


        return rootView;
    }

    public void accessWebService_for_menuwise_sale_report() {

        String hot_id=splash.loginPreferences.getString("hotel_id","");
        String url_select ="http://"+splash.ip_address+"/report_menuwise_sale.php?hotelid="+hot_id;
        JsonReadTask_for_menuwise read3 = new JsonReadTask_for_menuwise();
        read3.execute(new String[]{url_select});
    }

    /**
     * Rebuilds the whole table from jsonResult6, so it must run on the UI thread after the task
     * has stored the response. Each JSON object adds a category label, a header row and a data row
     * to the table, and the loop below hides the label and header when they repeat.
     */
    public void ListDrwaer_for_bill_list()
    {
        // Clearing first keeps a second tap from appending a second copy of the report.
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);

        try {
            // If the request failed on the first load, jsonResult6 is still "" and this
            // constructor throws JSONException, which ends in the toast below.
            JSONObject jsonRootObject = new JSONObject(jsonResult6);

            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            // optJSONArray returns null when "result" is missing or is not an array, so both cases
            // hide the table instead of throwing.
            if(jsonArray == null || jsonArray.length()==0)//if no rows returned by the server
            {
                tbl_menuwise_report.setVisibility(View.GONE);
            }
            else
            {
                tbl_menuwise_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // optString turns a JSON null into the text "null", and a missing key into "".
                    // The "null" checks further down depend on this to spot total rows.
                    sub_cat_name = jsonObject.optString("sub_cat_name");
                    menu_name = jsonObject.optString("menu_name");
                    total_qty = jsonObject.optString("total_qty");
                    total_amount = jsonObject.optString("total_amount");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(15, 15, 0, 15);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    int rowId = tbrow.getId();
                    int rem = rowId%2;


                    // A category label and a heading row are built for every item. Whether they
                    // stay visible is decided after both are added to the table.
                    TextView cat_name = new TextView(getContext());
                    cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    cat_name.setText(sub_cat_name);
                    cat_name.setTextColor(Color.BLACK);
                    cat_name.setGravity(Gravity.CENTER);

                    TableRow heading = new TableRow(getContext());
                    heading.setPadding(0, 10, 0, 10);
                    heading.setBackgroundResource(R.drawable.row_border);

                    TextView cat_name_header = new TextView(getContext());
                    cat_name_header.setText("Category ");
                    cat_name_header.setTextColor(Color.parseColor("#000000"));
                    cat_name_header.setTypeface(cat_name_header.getTypeface(), Typeface.BOLD);
                    cat_name_header.setGravity(Gravity.CENTER);


                    TextView menu_name_header = new TextView(getContext());
                    menu_name_header.setText("  Menu ");
                    menu_name_header.setGravity(Gravity.LEFT);
                    menu_name_header.setTextColor(Color.parseColor("#000000"));
                    menu_name_header.setTypeface(menu_name_header.getTypeface(), Typeface.BOLD);
                    heading.addView(menu_name_header);

                    TextView total_qty_header = new TextView(getContext());
                    total_qty_header.setText("Total Qty ");
                    total_qty_header.setGravity(Gravity.LEFT);
                    total_qty_header.setTextColor(Color.parseColor("#000000"));
                    total_qty_header.setTypeface(total_qty_header.getTypeface(), Typeface.BOLD);
                    heading.addView(total_qty_header);

                    TextView rate_header = new TextView(getContext());
                    rate_header.setText("Rate ");
                    rate_header.setGravity(Gravity.LEFT);
                    rate_header.setTextColor(Color.parseColor("#000000"));
                    rate_header.setTypeface(rate_header.getTypeface(), Typeface.BOLD);

                    TextView total_amt_header = new TextView(getContext());
                    total_amt_header.setText("Total Sale  ");
                    total_amt_header.setGravity(Gravity.RIGHT);
                    total_amt_header.setTextColor(Color.parseColor("#000000"));
                    total_amt_header.setTypeface(total_amt_header.getTypeface(), Typeface.BOLD);

                    // A plain TextView added straight to a TableLayout is laid out as its own row
                    // spanning all columns, so the category name sits above its header.
                    tbl_menuwise_report.addView(cat_name);
                    heading.addView(total_amt_header);
                    tbl_menuwise_report.addView(heading);

                    // hide the category title and header when this category was already shown
                    for (int j=0 ;j<alltext_views.size();j++)
                    {
                        // Each pass overwrites the visibility, so only the last label in
                        // alltext_views decides the result. That means the header hides only when
                        // the previous item had the same category. For example, categories A, A, B
                        // give: the second A matches the last label A and is hidden, and B differs
                        // from the last A and is shown. The grouping therefore relies on the
                        // server returning rows ordered by category. For the first item, the list
                        // is empty and the loop does not run.
                        String aa = alltext_views.get(j).getText().toString();
                        if(aa.equals(sub_cat_name))
                        {
                            cat_name.setVisibility(View.GONE);
                            heading.setVisibility(View.GONE);
                        }
                        else {
                            cat_name.setVisibility(View.VISIBLE);
                            heading.setVisibility(View.VISIBLE);
                            if(cat_name.getText().toString().trim().equals("null"))
                            {
                                cat_name.setVisibility(View.GONE);
                                heading.setVisibility(View.GONE);
                            }
                        }
                    }

                    // The label is added only after the check, so an item never compares against
                    // its own label.
                    alltext_views.add(cat_name);

                    TextView menu_nmtv = new TextView(getContext());
                    menu_nmtv.setText(menu_name);
                    menu_nmtv.setTextColor(Color.BLACK);
                    // A null menu name marks a category subtotal row, labelled "Total - " in bold.
                    if(menu_nmtv.getText().toString().trim().equals("null"))
                    {
                        menu_nmtv.setText("Total - ");
                        menu_nmtv.setGravity(Gravity.LEFT);
                        menu_nmtv.setTypeface(menu_nmtv.getTypeface(), Typeface.BOLD);
                    }
                    else {
                        menu_nmtv.setGravity(Gravity.LEFT);
                    }

                    tbrow.addView(menu_nmtv);


                    TextView total_qty_data = new TextView(getContext());
                    total_qty_data.setText(" "+total_qty);
                    total_qty_data.setTextColor(Color.BLACK);
                    total_qty_data.setGravity(Gravity.LEFT);
                    // The comparison uses trimmed text, so "Total - " matches "Total -".
                    if(menu_nmtv.getText().toString().trim().equals("Total -"))
                    {
                        total_qty_data.setTypeface(total_qty_data.getTypeface(), Typeface.BOLD);
                    }
                    // A null category marks the grand total. The label is replaced after the
                    // subtotal check above, and the row gets the same bordered look as the header.
                    if(cat_name.getText().toString().trim().equals("null"))
                    {
                        menu_nmtv.setText("  Grand Total - ");
                        menu_nmtv.setTypeface(menu_nmtv.getTypeface(), Typeface.BOLD);
                        tbrow.setPadding(0, 10, 0, 10);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                    }
                    tbrow.addView(total_qty_data);

                    TextView rate_data = new TextView(getContext());
                    rate_data.setText(rate);
                    rate_data.setTextColor(Color.BLACK);
                    rate_data.setGravity(Gravity.CENTER);


                    TextView total_amt_data = new TextView(getContext());
                    total_amt_data.setText(" "+total_amount);
                    // contains() catches both "Total -" and "Grand Total -", so the amount is bold
                    // on every total row.
                    if(menu_nmtv.getText().toString().trim().contains("Total -"))
                    {
                        total_amt_data.setTypeface(total_amt_data.getTypeface(), Typeface.BOLD);
                    }
                    total_amt_data.setTextColor(Color.BLACK);
                    total_amt_data.setGravity(Gravity.CENTER);
                    tbrow.addView(total_amt_data);

                    tbl_menuwise_report.addView(tbrow);

                }
            }
        } catch (JSONException e)
        {
            // Also reached when the response is empty or not valid JSON, not only on a connection
            // failure.
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }


    //---------------------get the data for menuwise start------------------------
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The request is a POST with no body; the hotel id travels only in the query string.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try
            {
                HttpResponse response = httpclient.execute(httppost);
                // On an exception, jsonResult6 keeps its previous value, so the table is redrawn
                // from the last good response, or fails to parse if there has been none.
                jsonResult6= inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The response is passed on through the jsonResult6 field, not through the return
            // value, so the result argument of onPostExecute is always null.
            return null;
        }

        /**
         * Lines are joined without separators, which is harmless for JSON. A read error stops
         * reading and returns whatever text had been collected. Decoding uses the platform default
         * charset.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while ((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }

            catch (IOException e)
            {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // If the fragment is no longer attached to an activity, the view code is skipped,
            // because getContext() would be null there.
            if (getActivity() == null) return;
            // The table is drawn before the dialog is dismissed, so the user never sees a
            // half-built report.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }}
    //-------------get the data for menuwise end---------------------------------


    public void init()
    {
        //-----------------title-------------------------
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);

        // Adds one bold header row with Menu, Total Qty and Total Sale columns to the table, after
        // painting the table white. This header matches the one ListDrwaer_for_bill_list builds
        // for each category.
        TableRow a = new TableRow(getContext());
        a.setPadding(0, 10, 0, 10);
        a.setBackgroundResource(R.drawable.row_border);


        TextView cat_name_header = new TextView(getContext());
        cat_name_header.setText("Category ");
        cat_name_header.setTextColor(Color.parseColor("#000000"));
        cat_name_header.setTypeface(cat_name_header.getTypeface(), Typeface.BOLD);
        cat_name_header.setGravity(Gravity.CENTER);


        TextView menu_name_header = new TextView(getContext());
        menu_name_header.setText("Menu ");
        menu_name_header.setGravity(Gravity.LEFT);
        menu_name_header.setTextColor(Color.parseColor("#000000"));
        menu_name_header.setTypeface(menu_name_header.getTypeface(), Typeface.BOLD);
        a.addView(menu_name_header);

        TextView total_qty_header = new TextView(getContext());
        total_qty_header.setText("Total Qty ");
        total_qty_header.setGravity(Gravity.LEFT);
        total_qty_header.setTextColor(Color.parseColor("#000000"));
        total_qty_header.setTypeface(total_qty_header.getTypeface(), Typeface.BOLD);
        a.addView(total_qty_header);

        TextView rate_header = new TextView(getContext());
        rate_header.setText("Rate ");
        rate_header.setGravity(Gravity.LEFT);
        rate_header.setTextColor(Color.parseColor("#000000"));
        rate_header.setTypeface(rate_header.getTypeface(), Typeface.BOLD);

        TextView total_amt_header = new TextView(getContext());
        total_amt_header.setText("Total Sale  ");
        total_amt_header.setGravity(Gravity.RIGHT);
        total_amt_header.setTextColor(Color.parseColor("#000000"));
        total_amt_header.setTypeface(total_amt_header.getTypeface(), Typeface.BOLD);
        a.addView(total_amt_header);

        tbl_menuwise_report.addView(a);

    }

}
