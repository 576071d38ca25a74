/*
 * Lets the user pick an outlet, loads that outlet's menu items and rates from the server, and
 * shows them in a table where each item's GST-inclusive rate can be edited, then posts the edited
 * rates back. Control runs from onCreate to the outlet request, whose result fills the spinner. A
 * spinner selection triggers the menu request, whose result builds the table rows. The submit
 * button checks every rate field and posts them, then reloads the table when the save succeeds.
 * Background tasks hand their raw responses to the UI thread through the jsonResult6 and
 * jsonResult7 fields, not through their return values. The allEds and menu_ids lists are filled
 * together in row order, so the same index refers to the same menu item.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class gst_menu_rate_change extends AppCompatActivity
{
    //variable
    DatePickerDialog dialogD=null;
    /**
     * Holds one StringWithTag per outlet. The tag is the outlet ID that onItemSelected parses.
     */
    Spinner spn_outlet;
    TableLayout tbl_menu_reg;
    Button btn_load, btnmwsrpt,btn_reg_cls;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to,txt_cbynm,txtcdt;
    ProgressDialog pDialog2,pDialog3,pDialog4,pDialog5,pDialog6;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Per-row scratch values. They are overwritten on each loop pass and keep the last row's or
     * outlet's values afterwards.
     */
    String str_menu_name="",Rate="",OutletName="",OutletID="";
    /**
     * jsonResult6 holds the raw menu response and jsonResult7 the raw outlet response. Each is
     * written in a background task and parsed in that task's onPostExecute. flag is "YES" or "NO"
     * after the submit check.
     */
    String jsonResult7="",jsonResultmed="",sub_cat_name="",menu_name="",total_qty="",rate="",total_amount="",jsonResult6="",flag="";
    /**
     * Category labels already added to the table, used to show each category heading only at its
     * first occurrence.
     */
    List<TextView>  alltext_views = new ArrayList<TextView>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    private  JSONObject json;
    String user_id="",Hotelid="",menu_id="",sel_outlet_id="";
    /**
     * Raw text of every rate field, taken in allEds order at submit time.
     */
    String rates[];
    /**
     * One editable rate field per table row, in row order, parallel to menu_ids.
     */
    List<EditText> allEds = new ArrayList<EditText>();
    private HTTPURLConnection service;
    /**
     * Save endpoint that PostDataTOServer_save_menu posts the rates and menu IDs to.
     */
    private String path10="http://"+splash.ip_address+"/update_manu_rates.php";
    /**
     * Save result read from the server's "success" value. Only 1 counts as saved.
     */
    int success = 0;
    /**
     * Menu IDs added in the same loop step as the matching entry in allEds.
     */
    List menu_ids = new ArrayList();
    /**
     * Without-GST labels, one per row, in the same order as allEds.
     */
    List<TextView>  alltext_views_without_gst = new ArrayList<TextView>();
    Button btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_menu_rate_change);

        spn_outlet=findViewById(R.id.spn_outlet);
        tbl_menu_reg=findViewById(R.id.tbl_menu_reg);
        tbl_menu_reg=findViewById(R.id.tbl_menu_reg);
        btn_reg_cls=findViewById(R.id.btn_reg_cls);
        btn_submit=findViewById(R.id.btn_submit);
        service = new HTTPURLConnection();


        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {

                StringWithTag cat = (StringWithTag) adapter.getItemAtPosition(position);

                // The tag is parsed to an int and back, so "012" becomes "12". A non-numeric tag
                // throws NumberFormatException here.
                int id = Integer.parseInt(cat.tag.toString());

                 sel_outlet_id = Integer.toString(id);

                // Each selection, including the first item that the spinner reports once its
                // adapter is set, reloads the table for that outlet.
                accessWebService_for_menu_card_report();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gst_menu_rate_change.this.finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Rejects the whole submit when any field is empty, unparseable or zero. Parse
                // failures leave qty at 0, which has the same effect as zero. With no fields the
                // loop never runs and flag keeps its previous value, so the initial "" proceeds to
                // save.
                for(int i=0;i<allEds.size();i++)
                {
                    float qty=0F;
                    try
                    {
                        qty= Float.parseFloat(allEds.get(i).getText().toString().trim());
                    }
                    catch(Exception e){

                    }

                    flag="YES";
                    if(qty==0)
                    {
                        flag="NO";
                        break;
                    }
                }

                // Rates are copied untrimmed, exactly as typed. The check above trims before
                // parsing.
                rates = new String[allEds.size()];
                for(int i=0;i<allEds.size();i++)
                {
                    rates[i]=allEds.get(i).getText().toString();
                }

                if(flag.equals("NO"))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Proper Rate");
                    toast.show();
                }
                else
                {

                    // Hotel and user IDs are re-read from saved login preferences on each submit,
                    // just before the background post uses them.
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");

                    //saved data code
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_menu().execute();
                }
            }
        });
        get_outlet_List();
    }




    public void accessWebService_for_menu_card_report()
    {
        // Both lists are cleared before the request, so after the reload they hold only the new
        // outlet's rows. Otherwise indexes would stop matching the rows.
        menu_ids.clear();
        allEds.clear();

        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url="http://"+splash.ip_address+"/report_menu_register.php?hotelid="+Hotelid+"&outlet_id="+sel_outlet_id;
        new JsonReadTask_for_menu().execute(url);

    }

    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(gst_menu_rate_change.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset so that a failed request leaves "" behind. onPostExecute then fails to parse
            // it and shows the connection toast instead of redrawing stale data.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // The response travels through jsonResult6, so the returned value is not used.
            return null;
        }

        /**
         * Joins all lines with no separator between them. On an IOException, whatever was read so
         * far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the whole table from jsonResult6. For each item it adds the category label and a
     * blank row above the item's row, but the label is hidden when an earlier row had the same
     * category. The item row holds the menu name, old rate, editable GST-inclusive rate, the fixed
     * 5% GST and the derived without-GST amount.
     */
    public void ListDrwaer_for_bill_list()
    {
        // Clears the views and the label lists together so the duplicate-category check only
        // compares against this load.
        tbl_menu_reg.removeAllViews();
        alltext_views.clear();
        alltext_views_without_gst.clear();
        tbl_menu_reg.setStretchAllColumns(true);

        JSONObject response2;

        try
        {
            response2 = new JSONObject(jsonResult6);
            JSONArray jsonArray2 = response2.optJSONArray("result");
            // An empty result hides the table entirely, so no header row is drawn.
            if(jsonArray2.length()==0)
            {
                tbl_menu_reg.setVisibility(View.GONE);
            }
            else
            {
                tbl_menu_reg.setVisibility(View.VISIBLE);
                init();
                int i =0;

                while (i < jsonArray2.length())
                {
                    JSONObject jsonobject = jsonArray2.getJSONObject(i);

                    menu_id = jsonobject.optString("menu_id");
                    menu_name = jsonobject.optString("MenuName");
                    sub_cat_name = jsonobject.optString("subcat");
                    Rate = jsonobject.optString("Rate");

                    final TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row ID is the item index, so even-indexed items (0, 2, 4…) get the
                    // alternate row2 background.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView t1 = new TextView(this);// Category
                    t1.setBackgroundColor(Color.parseColor("#0f70b7"));
                    t1.setText(sub_cat_name);
                    t1.setTextColor(Color.WHITE);
                    t1.setGravity(Gravity.CENTER);

                    final TableRow row2 = new TableRow(this);
                    row2.setBackgroundResource(R.drawable.row_border);

                    TextView t2 = new TextView(this);
                    t2.setText(" Name ");
                    t2.setTextColor(Color.parseColor("#000000"));
                    t2.setTypeface(t2.getTypeface(), Typeface.BOLD);
                    t2.setGravity(Gravity.CENTER);

                    // The category label and a blank row go straight into the table ahead of this
                    // item's row, so they appear above it.
                    tbl_menu_reg.addView(t1);
                    tbl_menu_reg.addView(row2);

                    // Hide the category header when the same category was already shown
                    for (int j = 0; j < alltext_views.size(); j++)
                    {
                        if (alltext_views.get(j).getText().toString().equals(sub_cat_name))
                        {
                            t1.setVisibility(View.GONE);
                            row2.setVisibility(View.GONE);
                            break;
                        } else
                        {
                            t1.setVisibility(View.VISIBLE);
                            row2.setVisibility(View.VISIBLE);
                        }
                    }

                    alltext_views.add(t1);

                    TextView t3 = new TextView(this);
                    t3.setText(i + 1 + "");
                    t3.setTextColor(Color.BLACK);
                    t3.setGravity(Gravity.CENTER);

                    TextView t4 = new TextView(this);
                    t4.setText(" " + menu_name + "  ");
                    t4.setTextColor(Color.BLACK);
                    t4.setGravity(Gravity.LEFT);
                    row.addView(t4);

                    TextView t41 = new TextView(this);
                    t41.setText(Rate);
                    t41.setTextColor(Color.BLACK);
                    t41.setGravity(Gravity.LEFT);
                    row.addView(t41);

                    final EditText et_menu_rate =new EditText(this);
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    // GST is fixed at 5 percent. An unparseable Rate leaves rt at 0, so every
                    // derived value shows 0.00.
                    float rt=0,withoutgst=0,withgst = 0,gst=5 ;
                    try
                    {
                        rt = Float.parseFloat(Rate);
                    }
                    catch(Exception e)
                    {

                    }

                    // For rt = 100: tosubtract = 5, withgst = 105, and withoutgst = 10000 / 105 ≈
                    // 95.24. Old rate is treated as GST-exclusive for the editable field, but as
                    // GST-inclusive for this first without-GST value.
                    float tosubtract = (rt*gst)/100;
                    withoutgst = (rt*100)/(100+gst);
                    withgst = rt+tosubtract;

                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();

                    // Added in the same step as allEds below, keeping the two lists index-aligned
                    // for the save request.
                    menu_ids.add(menu_id);
                    row.addView(et_menu_rate);

                    TextView et_gst = new TextView(this);//GST %
                    et_gst.setText("5.0");
                    et_gst.setTextColor(Color.BLACK);
                    et_gst.setGravity(Gravity.CENTER);
                    row.addView(et_gst);

                    String text =  String.format("%.2f", withoutgst);

                    final TextView et_withoutgst = new TextView(this);//Without GST
                    et_withoutgst.setText(text);
                    et_withoutgst.setTextColor(Color.BLACK);
                    et_withoutgst.setGravity(Gravity.CENTER);
                    row.addView(et_withoutgst);

                    // Recomputes the without-GST label from whatever is typed, as typed × 100 /
                    // 105. Text that cannot be parsed shows 0.00.
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            float rt=0,withoutgst=0,gst=5 ;
                            try
                            {
                                rt = Float.parseFloat(et_menu_rate.getText().toString().trim());
                            }
                            catch(Exception e)
                            {

                            }

                            // Unused by the label; only withoutgst is displayed.
                            float tosubtract = (rt*gst)/100;
                            withoutgst = (rt*100)/(100+gst);

                            String text =  String.format("%.2f", withoutgst);

                            et_withoutgst.setText(text);


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Runs after the watcher is attached, so setting the text fires it. For an old
                    // rate of 100 the field shows 105.00 and the label is recomputed from 105 to
                    // 100.00, replacing the 95.24 set earlier.
                    et_menu_rate.setText(String.format("%.2f", withgst));

                    allEds.add(et_menu_rate);
                    alltext_views_without_gst.add(et_withoutgst);
                    tbl_menu_reg.addView(row);
                    i++;
                }
            }
        }
        catch (JSONException e) {
            Toast.makeText(this, "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds the header row. Its five labels match the order of the cells added to each item row:
     * menu, old rate, with GST, GST %, without GST.
     */
    public void init()
    {
        tbl_menu_reg.setBackgroundColor(Color.WHITE);
        final TableRow row0 = new TableRow(this);
        row0.setPadding(0, 10, 0, 10);
        row0.setBackgroundResource(R.drawable.row_border);

        TextView t0 = new TextView(this);
        t0.setText(" No. ");
        t0.setGravity(Gravity.LEFT);
        t0.setTextColor(Color.parseColor("#000000"));
        t0.setTypeface(t0.getTypeface(), Typeface.BOLD);

        TextView t1 = new TextView(this);
        t1.setText("  Menu ");
        t1.setGravity(Gravity.LEFT);
        t1.setTextColor(Color.parseColor("#000000"));
        t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
        row0.addView(t1);

        TextView t2 = new TextView(this);
        t2.setText("Old Rate   ");
        t2.setGravity(Gravity.LEFT);
        t2.setTextColor(Color.parseColor("#000000"));
        t2.setTypeface(t2.getTypeface(), Typeface.BOLD);
        row0.addView(t2);

        TextView t4 = new TextView(this);
        t4.setText("With GST   ");
        t4.setGravity(Gravity.LEFT);
        t4.setTextColor(Color.parseColor("#000000"));
        t4.setTypeface(t4.getTypeface(), Typeface.BOLD);
        row0.addView(t4);

        TextView t5 = new TextView(this);
        t5.setText("GST %   ");
        t5.setGravity(Gravity.LEFT);
        t5.setTextColor(Color.parseColor("#000000"));
        t5.setTypeface(t5.getTypeface(), Typeface.BOLD);
        row0.addView(t5);

        TextView t6 = new TextView(this);
        t6.setText("Without GST ");
        t6.setGravity(Gravity.LEFT);
        t6.setTextColor(Color.parseColor("#000000"));
        t6.setTypeface(t6.getTypeface(), Typeface.BOLD);
        row0.addView(t6);

        tbl_menu_reg.addView(row0);
    }


    /**
     * Menu ID 0 is sent with the outlet request, and the result goes to
     * JsonReadTask_for_outlet_list.
     */
    public void get_outlet_List()
    {
        cat_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String menu_id = "0";

        String url="http://"+splash.ip_address+"/get_all_outlets.php?hotelid="+hotel_id+"&menu_id="+menu_id;
        new JsonReadTask_for_outlet_list().execute(url);

    }

    private class JsonReadTask_for_outlet_list extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(gst_menu_rate_change.this);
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
                // jsonResult7 is not reset first, so a failed request leaves the previous response
                // in place for parsing.
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Builds the spinner from jsonResult7; the return value is not used.
            ListDrwaer_for_settlment_list();
            pDialog2.dismiss();
        }


    }

    //Fills the outlet spinner
    public void ListDrwaer_for_settlment_list() {
        JSONObject json;
        try {
            json = new JSONObject(jsonResult7);
            // The spinner adapter is set only when at least one outlet came back. An empty list
            // leaves the spinner unset, so no menu is ever loaded.
            JSONArray jsonArray = json.optJSONArray("result");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                    OutletID = jsonobject.optString("OutletID");
                    OutletName = jsonobject.optString("OutletName");

                    // The outlet ID becomes the tag that the selection listener reads back.
                    cat_list.add(new StringWithTag(OutletName, OutletID, ""));
                }

                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(gst_menu_rate_change.this, R.layout.spinner_item, cat_list);
                adapter.notifyDataSetChanged();
                spn_outlet.setAdapter(adapter);
            }
        } catch (JSONException e) {
        }
    }





    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(gst_menu_rate_change.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Reset before each attempt, so a response that fails to parse reports as a failed
            // save.
            success = 0;
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("section_id", sel_outlet_id);
            // Both lists are sent as bracketed, comma-separated text, for example "[105.00,
            // 80.00]" and "[12, 15]". The server pairs them by position.
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("menu_ids", menu_ids.toString());

            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded before JSON parsing. A missing "success" key throws
                // JSONException and leaves success at 0.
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
            if (pDialog3.isShowing())
                pDialog3.dismiss();

            // On success the table is reloaded from the server so the old-rate column shows the
            // saved values. Any other result keeps the edits on screen.
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                accessWebService_for_menu_card_report();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
