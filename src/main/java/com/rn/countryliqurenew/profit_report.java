/*
 * Shows a per-item stock movement report for one store over a date range. onCreate wires the
 * controls, fills both date fields with today's date and starts a background fetch of the hotel's
 * stores, whose JSON reply fills the store spinner, and the spinner's selection sets sel_store_id.
 * Pressing load sends the hotel id, store id and both dates to the report endpoint, and the reply
 * is drawn as a table of opening, incoming, transfer, sale and closing figures. Each AsyncTask
 * stores its raw reply in a shared string field that the matching ListDrwaer method parses on the
 * UI thread. The shared flag field tells showDate which date field a picked date belongs to.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class profit_report extends AppCompatActivity {
    Button btn_reg_cls,btn_load;
    Spinner spn_store;
    TextView txt_date_from, txt_date_to;
    LinearLayout lay_date_from, lay_date_to;
    TableLayout tbl_diff;
    /**
     * pDialog6 covers the store fetch and pDialog9 the report fetch; each is created in its task's
     * onPreExecute and dismissed in onPostExecute, and the user cannot cancel either.
     */
    ProgressDialog pDialog6,pDialog9;
    private Calendar calendar;
    /**
     * Today's date as read in onCreate, with month zero-based as Calendar returns it; these seed
     * the date picker and are not changed when a date is picked.
     */
    private int year, month, day;
    DatePickerDialog dialogD = null;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * jsonResult99 holds the raw store-list reply and jsonResult111 the raw report reply, both
     * written on the background thread and read in onPostExecute. sel_store_id is the chosen
     * store's id, and flag is "from", "to" or empty to route showDate.
     */
    String jsonResult111 = "",sel_store_id="",jsonResult99="",flag="";

    /**
     * Backing list of the store spinner's adapter; it is cleared before each store fetch and
     * filled from the reply.
     */
    List<StringWithTag> list_cust = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_report);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);

        spn_store = (Spinner) findViewById(R.id.spn_store);

        tbl_diff = (TableLayout) findViewById(R.id.tbl_diff);
        btn_load = (Button) findViewById(R.id.btn_load);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spn_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // Round-tripping the tag through Integer normalises it, so a tag of "07" becomes
                // "7"; a non-numeric tag would throw NumberFormatException here. Setting an
                // adapter makes the spinner report its first item as selected, so the first
                // store's id is stored without any user action.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(pos);
                int val = Integer.parseInt(s.tag.toString());
                sel_store_id = Integer.toString(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txt_date_from = findViewById(R.id.txt_date_from);
        txt_date_to = findViewById(R.id.txt_date_to);

        lay_date_from = findViewById(R.id.lay_date_from);
        lay_date_to = findViewById(R.id.lay_date_to);

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the picker so that showDate writes the picked date into the
                // from field.
                flag="from";

                setDate(v);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same dialog as the from field; the flag alone decides which field
                // receives the date.
                flag="to";

                setDate(v);
            }
        });


        // flag is still empty at this point, so the showDate call below fills both date fields
        // with today; month is shifted by one because Calendar months start at 0.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

// set current date into textview
        showDate(year, month + 1, day);

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means the spinner never reported a selection, and an id of "0" is
                // treated the same way, so no request is sent for either.
                if (sel_store_id.equals("")||sel_store_id.equals("0")){
                    Toast.makeText(profit_report.this,"Please Select Store",Toast.LENGTH_SHORT).show();
                }else {
                    accessWebService_profit();
                }
            }
        });
        // Until this fetch finishes the spinner is empty, so pressing load only shows the toast.
        accessWebService_for_store();

    }

    public void accessWebService_for_store() {
        // Cleared so a repeated fetch replaces the spinner entries instead of appending to them.
        list_cust.clear();
        // Hotel id and server address are read from static members of splash; a missing hotel_id
        // preference puts an empty value in the query string.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");

        // Parameters go in the query string even though the request is sent as a POST with no
        // body.
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotelid;

        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{url});
    }


    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(profit_report.this);
            // Set progressdialog message
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            // Show progressdialog
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. The reply is kept in jsonResult99 rather than returned; if
            // the request throws, the field keeps its previous value and the stack trace is only
            // printed.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;

            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream msg = entity.getContent();
                jsonResult99 = inputStreamToString(msg).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the connection whether or not the
                // request succeeded; a new client is built for each task run.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with their line breaks dropped, decoding with the platform default
         * charset; a read error ends the loop silently and returns what was read so far.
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
            // Parsing happens here on the UI thread after doInBackground, so the write to
            // jsonResult99 is visible and the spinner may be touched.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Expects an object with a "result" array of items carrying StorId and StoreName. A missing or
     * empty array leaves the spinner without a new adapter; a reply that is not a JSON object,
     * such as an empty string after a failed request, shows a toast.
     */
    public void ListDrwaer_for_acc_list() {

        try {
            JSONObject jsonResponse111 = new JSONObject(jsonResult99);
            JSONArray jsonMainNode22 = jsonResponse111.optJSONArray("result");
            if (jsonMainNode22 != null && jsonMainNode22.length() != 0) {

                for (int i = 0; i < jsonMainNode22.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode22.getJSONObject(i);

                    String storeid = jsonChildNode.optString("StorId");
                    String storename = jsonChildNode.optString("StoreName");
                    // The name is the visible text, and the id travels as the tag read back in
                    // onItemSelected.
                    list_cust.add(new StringWithTag(storename, storeid, ""));

                }

                adap_sup = new ArrayAdapter<StringWithTag>(profit_report.this, R.layout.spinner_item, list_cust);
                spn_store.setAdapter(adap_sup);
            }


        } catch (JSONException e) {
            Toast.makeText(profit_report.this, "Unable to load stores", Toast.LENGTH_SHORT).show();
        }
    }



    public void setDate(View view) {
        // Uses the activity's managed dialogs: onCreateDialog runs only the first time id 999 is
        // shown, and later calls reuse that same picker, which keeps the date last chosen in it.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens on the date held in year, month and day, which is today's date from onCreate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int year, int month, int dayOfMonth) {
                    // The parameters shadow the fields of the same names, so the fields stay
                    // unchanged; month is shifted because the picker reports it zero-based.
                    showDate(year, month+1, dayOfMonth);
                }
            };

    /**
     * Writes day-month-year without zero padding, so day 5 with month 3 gives 5-3- followed by the
     * year. A flag of "from" or "to" picks one field; any other value, including the empty start
     * value, writes both.
     */
    private void showDate(int year, int month, int day) {

                if (flag.equals("from"))
                {
                    txt_date_from.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));

                }else if (flag.equals("to"))
                {
                    txt_date_to.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));

                }else {
                    txt_date_from.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));

                    txt_date_to.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));
                }
    }

    public void accessWebService_profit() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        // The dates are sent exactly as shown, in day-month-year form, and are not URL-encoded.
        String to_date = txt_date_to.getText().toString().trim();
        String from_date = txt_date_from.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/profit_rpt.php?hotel_id=" + hotelid + "&store_id=" + sel_store_id + "&from_date=" + from_date + "&to_date=" + to_date;

        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }


    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(profit_report.this);
            // Set progressdialog message
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            // Show progressdialog
            pDialog9.show();
            // Cleared before every request so a failed fetch cannot redraw the previous report;
            // the empty string then fails to parse and the toast appears.
            jsonResult111 = "";
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;

            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream msg = entity.getContent();
                // Same flow as the store task, but the reply goes into jsonResult111.
                jsonResult111 = inputStreamToString(msg).toString();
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
            // Draws on the UI thread once the reply is in jsonResult111, then removes the blocking
            // dialog.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


    public void ListDrwaer_for_exp_list() {
        // The table is emptied and the header row added first on every call, so an empty reply, or
        // one that fails to parse, leaves just the header.
        tbl_diff.removeAllViews();
        init();
        tbl_diff.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse111 = new JSONObject(jsonResult111);
            // Each element supplies MenuName, PurchaseUnit, opening, Inqty, ToStore, sale_qty,
            // FromStore and closing_stock; optString turns a missing key into an empty string
            // rather than failing.
            JSONArray jsonMainNode22 = jsonResponse111.optJSONArray("result");

            if (jsonMainNode22 != null && jsonMainNode22.length() != 0) {
                tbl_diff.setVisibility(View.VISIBLE);
                List<StringWithTag> list_cust = new ArrayList<StringWithTag>();

                for (int i = 0; i < jsonMainNode22.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode22.getJSONObject(i);

                    String menu_name = jsonChildNode.optString("MenuName");
                    String patu = jsonChildNode.optString("PurchaseUnit");
                    String opening = jsonChildNode.optString("opening");
                    String inqty = jsonChildNode.optString("Inqty");
                    String tostore = jsonChildNode.optString("ToStore");
                    String sale_qty = jsonChildNode.optString("sale_qty");
                    String fromstore = jsonChildNode.optString("FromStore");
                    String closing = jsonChildNode.optString("closing_stock");


                    TableRow rowD = new TableRow(this);
                    rowD.setPadding(0, 15, 0, 15);
                    rowD.setBackgroundResource(R.drawable.row_border);
                    // The row id doubles as its index: ids 0, 2 and 4 (shown as 1, 3 and 5) get
                    // the row2 background, and odd ids keep row_border, giving alternating
                    // stripes.
                    rowD.setId(i);
                    rowD.setGravity(Gravity.CENTER_VERTICAL);

                    if (rowD.getId() % 2 == 0) {
                        rowD.setBackgroundResource(R.drawable.row2);
                    }

                    TextView v2 = new TextView(this);
                    // The serial number is one-based while the loop index starts at 0.
                    v2.setText("" + (i + 1));
                    v2.setTextColor(Color.BLACK);
                    v2.setGravity(Gravity.CENTER);
                    rowD.addView(v2);

                    TextView txt_item_name = new TextView(this);
                    txt_item_name.setText(menu_name + "     ");
                    txt_item_name.setTextColor(Color.BLACK);
                    txt_item_name.setGravity(Gravity.LEFT);
                    rowD.addView(txt_item_name);


                    TextView txt_price = new TextView(this);
                    // Quantity columns get the purchase unit appended, so opening 12 with unit
                    // "Btl" shows as "12 Btl"; the trailing spaces widen the column.
                    txt_price.setText(opening + " " + patu + "     ");
                    txt_price.setTextColor(Color.BLACK);
                    txt_price.setGravity(Gravity.LEFT);
                    rowD.addView(txt_price);


                    TextView txt_mrp = new TextView(this);
                    txt_mrp.setText(inqty + " " + patu + "     ");
                    txt_mrp.setTextColor(Color.BLACK);
                    txt_mrp.setGravity(Gravity.LEFT);
                    rowD.addView(txt_mrp);

                    TextView txt_size = new TextView(this);
                    // Transfer columns show the raw value without the unit.
                    txt_size.setText(tostore + "     ");
                    txt_size.setTextColor(Color.BLACK);
                    txt_size.setGravity(Gravity.LEFT);
                    rowD.addView(txt_size);

                    TextView txt_qty = new TextView(this);
                    // sale_qty fills the column under the Out Quantity heading, which comes before
                    // From Store in the header order.
                    txt_qty.setText(sale_qty  + " " + patu + "     ");
                    txt_qty.setTextColor(Color.BLACK);
                    txt_qty.setGravity(Gravity.LEFT);
                    rowD.addView(txt_qty);

                    TextView txt_oin = new TextView(this);
                    txt_oin.setText(fromstore + "     ");
                    txt_oin.setTextColor(Color.BLACK);
                    txt_oin.setGravity(Gravity.LEFT);
                    rowD.addView(txt_oin);

                    TextView txt_oout = new TextView(this);
                    txt_oout.setText(closing  + " " + patu + "     ");
                    txt_oout.setTextColor(Color.BLACK);
                    txt_oout.setGravity(Gravity.LEFT);
                    rowD.addView(txt_oout);

                    // If a later element fails to parse, the rows already added stay in the table
                    // and the toast is shown.
                    tbl_diff.addView(rowD);

                }
            }

        } catch (JSONException e) {
            Toast.makeText(profit_report.this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the bold header row. Its eight cells must stay in the same order as the cells added
     * for each item in ListDrwaer_for_exp_list, since the table aligns columns by position.
     */
    public void init() {
        tbl_diff.setBackgroundColor(Color.WHITE);
        /** Create a TableRow dynamically **/
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        /** Creating a TextView to add to the row **/
        TextView heading1 = new TextView(this);
        heading1.setText(" No.    ");
        heading1.setTextColor(Color.parseColor("#000000"));
        heading1.setTypeface(heading1.getTypeface(), Typeface.BOLD);
        heading1.setGravity(Gravity.CENTER);
        row.addView(heading1);

        TextView heading2 = new TextView(this);
        heading2.setText("Item Name     ");
        heading2.setGravity(Gravity.LEFT);
        heading2.setTextColor(Color.parseColor("#000000"));
        heading2.setTypeface(heading2.getTypeface(), Typeface.BOLD);
        row.addView(heading2);

        TextView heading3 = new TextView(this);
        heading3.setText("Opening   ");
        heading3.setGravity(Gravity.LEFT);
        heading3.setTextColor(Color.parseColor("#000000"));
        heading3.setTypeface(heading3.getTypeface(), Typeface.BOLD);
        row.addView(heading3);

        TextView heading4 = new TextView(this);
        heading4.setText("In Quantity   ");
        heading4.setGravity(Gravity.LEFT);
        heading4.setTextColor(Color.parseColor("#000000"));
        heading4.setTypeface(heading4.getTypeface(), Typeface.BOLD);
        row.addView(heading4);

        TextView heading5 = new TextView(this);
        heading5.setText("To Store   ");
        heading5.setGravity(Gravity.LEFT);
        heading5.setTextColor(Color.parseColor("#000000"));
        heading5.setTypeface(heading5.getTypeface(), Typeface.BOLD);
        row.addView(heading5);

        TextView heading6 = new TextView(this);
        heading6.setText("Out Quantity   ");
        heading6.setGravity(Gravity.LEFT);
        heading6.setTextColor(Color.parseColor("#000000"));
        heading6.setTypeface(heading6.getTypeface(), Typeface.BOLD);
        row.addView(heading6);

        TextView heading7 = new TextView(this);
        heading7.setText("From Store   ");
        heading7.setGravity(Gravity.LEFT);
        heading7.setTextColor(Color.parseColor("#000000"));
        heading7.setTypeface(heading7.getTypeface(), Typeface.BOLD);
        row.addView(heading7);

        TextView heading8 = new TextView(this);
        heading8.setText("Closing    ");
        heading8.setGravity(Gravity.LEFT);
        heading8.setTextColor(Color.parseColor("#000000"));
        heading8.setTypeface(heading8.getTypeface(), Typeface.BOLD);
        row.addView(heading8);

        /** Add the TableRow to the TableLayout **/
        tbl_diff.addView(row);

    }
}
