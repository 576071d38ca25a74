/*
 * Shows a hotel's inward voucher records in a table filtered by a date range and a counter
 * spinner, plus a second table of deleted records that can be restored. Each server call is an
 * AsyncTask that posts to a PHP endpoint at splash.ip_address, stores the raw body in a shared
 * string field, and in onPostExecute calls a ListDrwaer method that parses that field and rebuilds
 * a TableLayout. onCreateView writes today's date into both date fields and starts the counter
 * load; choosing a counter clicks Load, which fetches the inward list. Delete and activate buttons
 * go through a confirm dialog and one request, and a successful request reloads both lists by
 * clicking Load and View Deleted.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are either widgets looked up in onCreateView or strings that one async task writes
 * on its worker thread and one ListDrwaer method reads afterwards on the main thread.
 */
public class frg_inward extends Fragment
{
    ScrollView main_scroll;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    /**
     * Account id of the chosen counter, copied from the selected spinner entry's Modetypeid and
     * sent as account_id by the inward list request; it stays empty until a spinner selection
     * happens.
     */
    String sel_ac_id = "";
    String ModifiedDate="";
    String modif_name="";
    String CreatedDate="";
    String created_name="";
    ProgressDialog pDialog6;
    String rc_PayName="";
    ProgressDialog pDialog10;
    String jsonResult10 = "";
    ProgressDialog pDialog7;
    String det_str_TableName="";
    String det_TableID="";
    ProgressDialog pDialog8;
    /**
     * Raw body of the deleted-list response. It is not cleared before a new request, so a failed
     * request leaves the previous body to be parsed and drawn again.
     */
    String jsonResult8="";
    /**
     * Holds delete or active; the confirm dialogs set it just before sending the request, and the
     * delete task reads it again when the request finishes to choose its toast text.
     */
    String str_action="";
    String PayName="";
    String Modeid ="";
    String paymode_name="";
    String jsonResultsv="";
    String jsonResultmed="";
    AutoCompleteTextView et_paymode_nm;
    String display_in="";
    Button btn_new_paymode;
    String settl_Name="";
    String settl_id="";
    private HTTPURLConnection service;
    EditText et_display_indx;
    String display_indx="";
    String OutletName="";
    Button btn_load;
    String det_Pay_id="";
    LinearLayout lay_date_from,lay_date_to;
    /**
     * Says which date field the next picked date goes to: from, to, or anything else for both.
     * Static so the static SelectDateFragment can read it without a reference to this fragment.
     */
    static String flag = "";
    private JSONObject json;
    TextView txt_notfound,txt_notfound_deleted;
    /**
     * Static so SelectDateFragment can write the picked date into them; they point at the views of
     * the most recently created instance of this fragment.
     */
    static TextView txt_date_from,txt_date_to;
    private Calendar calendar;
    /**
     * Filled from Calendar in onCreateView; month is the 0-based Calendar value, so January is 0.
     */
    private int year, month,day;
    String isplay_indx="";
    TextView txt_del;
    LinearLayout lay_del;
    String Statusid="";
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    String BalanceAmount="";
    Button btn_view_deleted;
    String Typeid="";
    String jsonResult4="";
    String type_id="";
    String Name="";
    String pass_type_id="";
    String jsonResult5="";
    ProgressDialog pDialog5;
    String det_str_PayName="";
    int success=0;
    ProgressDialog pDialog4;
    String jsonResult9="";
    String del_LedgerName ="";
    String del_AccountName="";

    String LedgerName="";

    String sel_to_ac_id="";
    String sel_from_ac_id="";

    String AccountName ="";

    String AccountId ="";

    TextView txt_md_date;
    TextView txt_cr_date;
    TextView txt_cr_name;
    TextView txt_md_name;
    Spinner spn_counter;
    /**
     * Raw body of the counters response, parsed by ListDrwaer_for_acc_list. It starts empty and is
     * not reset per request, so a failure on the first load leaves an empty string, which fails
     * JSON parsing.
     */
    String jsonResult99 = "";

    ProgressDialog pDialog2;


    String del_PayName = "";
    String del_to_ac = "";
    String del_from_ac = "";

    String str_PayName = "";
    String to_ac = "";
    String from_ac = "";

    ArrayAdapter<StringWithTag> adap;
    /**
     * Adapter over list_cust bound to spn_counter; it is rebuilt each time the counters response
     * is handled, including when parsing fails.
     */
    ArrayAdapter<StringWithTag> adap_sup;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.frg_inward, container, false);

        main_scroll = (ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootView.findViewById(R.id.lay_del);

        btn_new_paymode = (Button)rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView)rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout)rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout)rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout)rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView)rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)rootView.findViewById(R.id.txt_date_to);
        btn_load = (Button)rootView.findViewById(R.id.btn_load);
        spn_counter = (Spinner)rootView.findViewById(R.id.spn_counter);

        // Both date fields start at today's date, so the first load covers a single day.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        // flag is cleared before showDate so its fallback branch writes the date into both the
        // from and the to field; a value left from an earlier instance would fill only one.
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, so 1 is added before display: month index 0 is shown as 1.
        showDate(year, month + 1, day);

        // Starts the table empty; rows only appear once the inward list has been fetched.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts the inward activity for entering a new record.
                Intent n = new Intent(getContext(),inward.class);
                startActivity(n);

            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Fetches the deleted records; drawing them also reveals the deleted section and
                // scrolls to it.
                accessWebService_for_deleted_List();

            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // flag marks the from field as the target; populateSetDate reads it when the user
                // picks a date.
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same as the from field, but the picked date goes into txt_date_to.
                flag = "to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });

        btn_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                // Fetches inward records for the dates currently shown in the two fields and the
                // current sel_ac_id.
                accessWebService_for_exp_List();
            }
        });

        spn_counter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?>  arg0, View arg1, int position, long rowId)
            {
                // Every spinner entry is a StringWithTag, which is what list_cust holds.
                StringWithTag stringWithTag = (StringWithTag) arg0.getItemAtPosition(position);
                // tag must parse as an integer or parseInt throws NumberFormatException; the ALL
                // entry uses 0 and counter entries use the CounterId sent by the server.
                int modifier = Integer.parseInt(stringWithTag.tag.toString());

                sel_ac_id = stringWithTag.Modetypeid;

                // Reloads the inward list at once, so picking a counter refreshes the table
                // without pressing Load.
                btn_load.performClick();
            }

            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });


        // The first inward load happens indirectly: this request fills the spinner, and the
        // spinner's selection triggers Load.
        accessWebService_for_counters();
        return rootView;
    }


    /**
     * Resets list_cust to a single ALL entry and requests the hotel's counters; parsed counters
     * are appended after it, so ALL stays at position 0.
     */
    public void accessWebService_for_counters()
    {
        list_cust.clear();
        list_cust.add(new StringWithTag("ALL","0",""));
        // hotel_id comes from the saved login preferences and is an empty string when none is
        // stored; it is sent as is.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+ "/get_counters_with_ac.php?hotel_id="+hotel_id;

        new JsonReadTask_for_acc_List().execute(new String[]{url});
    }

    /**
     * Fetches the counters on a worker thread and leaves the body in jsonResult99; onPostExecute
     * fills the spinner on the main thread.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(getContext());
            pDialog10.setMessage("Please wait...");
            // Not cancelable, so the user can't use the screen until onPostExecute dismisses the
            // dialog.
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // Every parameter travels in the query string; the POST itself has no body.
            HttpPost post = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult99 = inputStreamToString(response.getEntity()
                        .getContent()).toString();
            } catch (ClientProtocolException e) {
                // Errors are only printed; jsonResult99 keeps its previous value, and
                // onPostExecute still runs and parses it.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether the request succeeded or threw.
                client.getConnectionManager().shutdown();
            }
            // The return value is ignored; onPostExecute reads jsonResult99 instead.
            return null;
        }

        /**
         * Joins all lines with their line breaks dropped, which does not affect JSON. A read error
         * stops the loop and returns what was read so far, which may be incomplete JSON that fails
         * to parse later.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            } finally {
                try {
                    // Closes the reader whatever happened while reading; a failure to close is
                    // ignored.
                    rd.close();
                } catch (IOException e) {
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the spinner can be updated here before the dialog is
            // closed.
            ListDrwaer_for_acc_list();
            pDialog10.dismiss();
        }
    }

    /**
     * Adds one StringWithTag per counter, built from CounterName, CounterId and AccountId, to
     * list_cust after the ALL entry and binds the list to spn_counter.
     */
    public void ListDrwaer_for_acc_list()
    {
        try
        {

            JSONObject jsonResponse = new JSONObject(jsonResult99);
            // optJSONArray returns null when result is missing or is not an array.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With zero counters no adapter is set here, so on the first load the spinner stays
            // empty and no selection fires to load the inward list.
            if (jsonMainNode.length() == 0)
            {
            }
            else
            {

                for (int i = 0; i < jsonMainNode.length(); i++)
                {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String m_id = jsonChildNode.optString("CounterId");
                    String Acname = jsonChildNode.optString("CounterName");
                    String account_id = jsonChildNode.optString("AccountId");
                    list_cust.add(new StringWithTag(Acname, m_id, account_id));
                }

                adap_sup = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, list_cust);
                spn_counter.setAdapter(adap_sup);

            }
        }
        catch(JSONException e)
        {
            // The list is bound even on a parse error, for example the empty string left by a
            // failed first request, so ALL can still be chosen.
            adap_sup = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, list_cust);
            spn_counter.setAdapter(adap_sup);
            Toast.makeText(getContext(), "Unable to load counters", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the date fields exactly as displayed, in day-month-year form without zero padding, as
     * fromdate and todate, together with sel_ac_id.
     */
    public void accessWebService_for_exp_List()
    {
        // Clears the amounts before the request; ListDrwaer_for_exp_list clears them again before
        // refilling.
        list_sum_exp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fdate = txt_date_from.getText().toString().trim();
        String tdate = txt_date_to.getText().toString().trim();
        String url = "http://"+splash.ip_address+ "/get_all_inward.php?hotelid="+hotel_id+"&fromdate="+fdate+"&todate="+tdate+"&account_id="+sel_ac_id;
        new JsonReadTask_for_exp_List().execute(new String[]{url});
    }

    /**
     * Fetches the inward list into jsonResult111; onPostExecute redraws tbl_paymodes from it.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {
                // Cleared before the request, so a network failure leaves an empty body, which
                // ListDrwaer_for_exp_list fails to parse and reports as a load error instead of
                // drawing the previous result again.
                jsonResult111 = "";
                HttpResponse response = client.execute(post);
                jsonResult111 = inputStreamToString(response.getEntity()
                        .getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the response lines without separators; a read error returns the text read so far,
         * which then fails JSON parsing.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is rebuilt before the dialog closes, so the user never sees a half-drawn
            // table.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }
ProgressDialog pDialog9;
    /**
     * Raw body of the inward list response, emptied at the start of each request.
     */
    String jsonResult111="";
    String outlet_name="";
    String sel_outlet_id="";
    String display_index="";
    String rc_display_in="1";

    /**
     * Rebuilds tbl_paymodes: the header from init, then a date label and a data row for each
     * record, and finally a TOTAL row summing the Amount values.
     */
    public void ListDrwaer_for_exp_list()
    {

        // Order matters: the old rows and header go first, alltext_views is emptied so labels from
        // the previous draw are not compared, and init then adds the header as the first child.
        tbl_paymodes.removeAllViews();
        alltext_views.clear();
        init();
        // Every column stretches to share the table width; the trailing spaces in the cell texts
        // keep neighbouring columns apart.
        tbl_paymodes.setStretchAllColumns(true);

        try
        {

            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With no records the not-found text replaces the table, which keeps only its hidden
            // header.
            if (jsonMainNode.length() == 0)
            {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();

            }
            else
            {
                list_sum_exp.clear();
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++)
                {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These are fields, not locals, so after the loop they hold the last record's
                    // values; the delete button uses its own row's id from stoerid instead.
                    VoucherId = jsonChildNode.optString("VoucherId");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    AccountName = jsonChildNode.optString("AccountName");
                    str_PayName = jsonChildNode.optString("PayName");
                    exp_Date=jsonChildNode.optString("Date");
                    Invoice_Amount=jsonChildNode.optString("Amount");
                    String note=jsonChildNode.optString("Note");

                    // Amounts are kept as text and summed after the loop; list_sum_exp receives
                    // exactly one entry per record.
                    list_sum_exp.add(Invoice_Amount);
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the record index and is used only for striping: indexes 0, 2
                    // and 4 get row2, the others keep row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr.getId() % 2 == 0)
                    {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_sno = new TextView(getContext());
                    txt_sno.setText(""+(i+1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    tr.addView(txt_sno);

                    // Never added to the layout; it keeps this row's VoucherId so the delete
                    // listener reads the right id after later iterations have overwritten the
                    // VoucherId field.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);


                    // date header; hidden when the same date was already shown
                    TextView txt_date = new TextView(getContext());
                    txt_date.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_date.setText(exp_Date);
                    txt_date.setTextColor(Color.WHITE);
                    txt_date.setGravity(Gravity.CENTER);
                    // The date label goes into the table itself, as a full-width line above the
                    // row it belongs to, not as a cell of that row.
                    tbl_paymodes.addView(txt_date);

                    for(int d=0;d<alltext_views.size();d++)
                    {
                        if(alltext_views.get(d).getText().toString().equals(exp_Date))
                        {
                            txt_date.setVisibility(View.GONE);
                        }
                        else
                        {
                            txt_date.setVisibility(View.VISIBLE);
                            if(txt_date.getText().toString().trim().equals("null"))
                            {
                                txt_date.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Every label is remembered, hidden or not, so later records are compared
                    // against it.
                    alltext_views.add(txt_date);


                    // Cell order must match the header from init: Sr.No, Ref.No (VoucherNo),
                    // Ledger, Account, Amount, Paymode, Note.
                    TextView txt_chainname = new TextView(getContext());
                    txt_chainname.setText(VoucherNo);
                    txt_chainname.setTextColor(Color.BLACK);
                    txt_chainname.setGravity(Gravity.CENTER);
                    tr.addView(txt_chainname);

                    TextView txt_paymode = new TextView(getContext());
                    txt_paymode.setText(LedgerName+"  ");
                    txt_paymode.setTextColor(Color.BLACK);
                    txt_paymode.setGravity(Gravity.LEFT);
                    tr.addView(txt_paymode);

                    TextView txt_baladue = new TextView(getContext());
                    txt_baladue.setText(AccountName+"   ");
                    txt_baladue.setTextColor(Color.BLACK);
                    txt_baladue.setGravity(Gravity.LEFT);
                    tr.addView(txt_baladue);

                    TextView txt_limit = new TextView(getContext());
                    txt_limit.setText(Invoice_Amount+"   ");
                    txt_limit.setTextColor(Color.BLACK);
                    txt_limit.setGravity(Gravity.LEFT);
                    tr.addView(txt_limit);

                    TextView txt_refrence = new TextView(getContext());
                    txt_refrence.setText(str_PayName+"   ");
                    txt_refrence.setTextColor(Color.BLACK);
                    txt_refrence.setGravity(Gravity.LEFT);
                    tr.addView(txt_refrence);




                    TextView txt_exp = new TextView(getContext());
                    txt_exp.setText(note+"   ");
                    txt_exp.setTextColor(Color.BLACK);
                    txt_exp.setGravity(Gravity.LEFT);
                    tr.addView(txt_exp);


                    ImageView txt_editbtn = new ImageView(getContext());
                    txt_editbtn.setImageResource(R.drawable.modify);
                    txt_editbtn.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                        }
                    });

                    ImageView txt_deletebtn = new ImageView(getContext());
                    txt_deletebtn.setImageResource(R.drawable.delete);
                    txt_deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);
                        }
                    });

                    // The delete image is added as an eighth cell after the seven that line up
                    // with the header.
                    tr.addView(txt_deletebtn);
                    tbl_paymodes.addView(tr);
                }
                // Total row: three blank cells, TOTAL: in the Account column and the sum in the
                // Amount column, so the figure sits under the amounts.
                TableRow tr = new TableRow(getContext());
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);
                tr.setGravity(Gravity.CENTER_VERTICAL);
                // Replaces the row_border background set just above, so the total row uses row2.
                tr.setBackgroundResource(R.drawable.row2);

                TextView txt_sno = new TextView(getContext());
                txt_sno.setText("");
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.CENTER);
                tr.addView(txt_sno);

                TextView txt_chainname = new TextView(getContext());
                txt_chainname.setText("");
                txt_chainname.setTextColor(Color.BLACK);
                txt_chainname.setGravity(Gravity.LEFT);
                tr.addView(txt_chainname);

                TextView txt_refrence1 = new TextView(getContext());
                txt_refrence1.setText("");
                txt_refrence1.setTextColor(Color.BLACK);
                txt_refrence1.setGravity(Gravity.LEFT);
                tr.addView(txt_refrence1);

                TextView txt_refrence = new TextView(getContext());
                txt_refrence.setText("TOTAL:  ");
                txt_refrence.setTextColor(Color.BLACK);
                txt_refrence.setGravity(Gravity.RIGHT);
                txt_refrence.setTypeface( txt_refrence.getTypeface(), Typeface.BOLD);
                tr.addView(txt_refrence);
                // Sums as float: amounts 100 and 50.5 give 150.5. A blank or non-numeric Amount
                // makes parseFloat throw NumberFormatException, which the JSONException handler
                // below does not catch.
                float sum = 0;
                for(int d=0;d<list_sum_exp.size();d++)
                {
                    float xx = Float.parseFloat(list_sum_exp.get(d).toString().trim());
                    sum = sum+xx;
                }
                // Prints two decimals, so 150.5 shows as 150.50; String.format uses the default
                // locale, so the decimal separator can be a comma.
                String formatted_1 = String.format("%.2f", sum);
                TextView txt_exp = new TextView(getContext());
                txt_exp.setText(formatted_1);
                txt_exp.setTextColor(Color.BLACK);
                txt_exp.setGravity(Gravity.LEFT);
                txt_exp.setTypeface(txt_exp.getTypeface(), Typeface.BOLD);
                tr.addView(txt_exp);

                tbl_paymodes.addView(tr);




            }

        } catch (JSONException e)
        {
            // A body that is not a JSON object, including the empty string left by a failed
            // request, shows the not-found text and a toast.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Unable to load inward list", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Amount strings of the rows in the current draw, in row order, summed into the TOTAL row.
     */
    List list_sum_exp = new ArrayList();
    String jsonResult6="";

    String jsonResult7="";
    DatePickerDialog dialogD = null;

    /**
     * Date labels added during the current draw, checked for each new record and cleared at the
     * start of every redraw.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Spinner entries; the first is the ALL entry added by accessWebService_for_counters, followed
     * by the counters from the server.
     */
    List<StringWithTag> list_cust = new ArrayList<StringWithTag>();



    /**
     * Writes a day-month-year string with unpadded numbers into the field chosen by flag, or into
     * both for any other value. Callers pass a 1-based month, so day 7 of month 3 is written as
     * 7-3- followed by the year.
     */
    private void showDate(int year, int month, int day)
    {

        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else
        {
            if(flag.equals("to"))
            {
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
            else
            {
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
        }

    }

    /**
     * Date picker that opens on today's date and writes the pick through the static flag and text
     * fields, so it needs no reference to the fragment that showed it.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Passing this as the listener routes the user's pick to onDateSet.
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            // DatePicker months are 0-based, so month 0 is written as 1.
            populateSetDate(yy, mm + 1, dd);
        }

        /**
         * Same branching as showDate, repeated because this static class has no fragment instance
         * on which to call showDate.
         */
        public void populateSetDate(int year, int month, int day)
        {
            if(flag.equals("from"))
            {
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
            else
            {
                if(flag.equals("to"))
                {
                    txt_date_to.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));
                }
                else
                {
                    txt_date_from.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));
                    txt_date_to.setText(new StringBuilder().append(day).append("-")
                            .append(month).append("-").append(year));
                }
            }


        }
    }

    /**
     * Listener that turns the picker's 0-based month into a 1-based one and hands the date to
     * showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2+1, arg3);
                }
            };

    /**
     * Fetches all deleted inward records for the hotel; unlike the main list, no date or counter
     * filter is sent.
     */
    public void accessWebService_for_deleted_List()
    {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+ "/get_deleted_inward.php?hotel_id="+hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(new String[]{url});
    }

    /**
     * Fetches the deleted list into jsonResult8; onPostExecute redraws tbl_paymode_deleted from
     * it.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(post);
                // On an exception jsonResult8 keeps its previous body, which onPostExecute then
                // draws again.
                jsonResult8 = inputStreamToString(response.getEntity()
                        .getContent()).toString();



            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the response lines without separators; a read error returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Rebuilds the deleted table, reveals its section and scrolls to it before the dialog
            // closes.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    String del_Invoice_Amount = "";
    String del_exp_Date ="";
    String del_Supplier_name ="";
    String del_VoucherNo  ="";
    String del_VoucherId ="";


    /**
     * Per-record values of the main list, overwritten on each loop iteration.
     */
    String Invoice_Amount = "";
    String exp_Date ="";
    String Supplier_name ="";
    String VoucherNo  ="";
    String VoucherId ="";

    /**
     * Rebuilds tbl_paymode_deleted with the init2 header and one row per deleted record, each with
     * an activate button, then shows the deleted section and scrolls to it.
     */
    public void ListDrwaer_for_deteted_outlet_list()
    {

        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);

        try
        {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With no deleted records the not-found text replaces the table, but the section still
            // opens below.
            if (jsonMainNode.length() == 0)
            {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);

            }
            else
            {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++)
                {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_LedgerName = jsonChildNode.optString("LedgerName");
                    del_AccountName = jsonChildNode.optString("AccountName");
                    del_PayName = jsonChildNode.optString("PayName");
                    del_exp_Date=jsonChildNode.optString("Date");
                    del_Invoice_Amount=jsonChildNode.optString("Amount");

                    del_exp_Date=jsonChildNode.optString("Date");
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    // Same striping as the main list: even indexes get row2.
                    if (tr.getId() % 2 == 0)
                    {
                        tr.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_sno = new TextView(getContext());
                    txt_sno.setText(""+(i+1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    tr.addView(txt_sno);

                    // Hidden holder for this row's VoucherId, read by the activate listener after
                    // later iterations overwrite del_VoucherId.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(del_VoucherId);

                    // Cell order matches init2: No, Ref.No, Ledger, Account, Amount, Date,
                    // Paymode; this table has no Note column and no total row.
                    TextView txt_chainname = new TextView(getContext());
                    txt_chainname.setText(del_VoucherNo);
                    txt_chainname.setTextColor(Color.BLACK);
                    txt_chainname.setGravity(Gravity.CENTER);
                    tr.addView(txt_chainname);

                    TextView txt_outlet = new TextView(getContext());
                    txt_outlet.setText(del_LedgerName+"  ");
                    txt_outlet.setTextColor(Color.BLACK);
                    txt_outlet.setGravity(Gravity.LEFT);
                    tr.addView(txt_outlet);

                    TextView txt_paymode = new TextView(getContext());
                    txt_paymode.setText(del_AccountName+"  ");
                    txt_paymode.setTextColor(Color.BLACK);
                    txt_paymode.setGravity(Gravity.LEFT);
                    tr.addView(txt_paymode);

                    TextView txt_baladue = new TextView(getContext());
                    txt_baladue.setText(del_Invoice_Amount);
                    txt_baladue.setTextColor(Color.BLACK);
                    txt_baladue.setGravity(Gravity.LEFT);
                    tr.addView(txt_baladue);


                    TextView txt_limit = new TextView(getContext());
                    txt_limit.setText(del_exp_Date+"   ");
                    txt_limit.setTextColor(Color.BLACK);
                    txt_limit.setGravity(Gravity.LEFT);
                    tr.addView(txt_limit);

                    TextView txt_refrence = new TextView(getContext());
                    txt_refrence.setText(del_PayName+"   ");
                    txt_refrence.setTextColor(Color.BLACK);
                    txt_refrence.setGravity(Gravity.LEFT);
                    tr.addView(txt_refrence);


                    ImageView txt_activebtn = new ImageView(getContext());
                    txt_activebtn.setImageResource(R.drawable.active);
                    txt_activebtn.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_active(pass_paymode_id);
                        }
                    });

                    // The activate image is added as an eighth cell after the seven that line up
                    // with the header.
                    tr.addView(txt_activebtn);
                    tbl_paymode_deleted.addView(tr);
                }
            }
            // Runs for both the empty and the filled result; a parse error skips it and leaves the
            // table holding only its header row.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e)
        {

        }

    }

    /**
     * Scrolls main_scroll so lay_del reaches the top. The scroll is posted to a Handler on the
     * main thread so it runs after the current call returns, giving the rows just added a chance
     * to be laid out before lay_del.getTop() is read.
     */
    private void focusOnView()
    {
        new Handler().post(new Runnable() {
            @Override
            public void run()
            {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Confirms before restoring a deleted record: Yes, set as the negative button, sets str_action
     * to active and sends the request; Cancel only closes the dialog.
     */
    public void alert_active(String pass_paymode_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to Active this INWARD ?");
        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        str_action = "active";
                        dialog.dismiss();

                        // The id is the VoucherId the caller read from the row's hidden TextView.
                        accessWebService_for_delete_table(pass_paymode_id, str_action);

                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirms before deleting a record: Yes, set as the negative button, sets str_action to
     * delete and sends the request; Cancel only closes the dialog.
     */
    public void alert_delete(String pass_paymode_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this INWARD ?");
        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        str_action = "delete";
                        dialog.dismiss();

                        accessWebService_for_delete_table(pass_paymode_id, str_action);

                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds the bold header row as the first child of tbl_paymodes; its seven labels set the column
     * order that the data and total rows follow.
     */
    public void init()
    {
        tbl_paymodes.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView txt_sno = new TextView(getContext());
        txt_sno.setText("Sr.No  ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        TextView txt_chainname = new TextView(getContext());
        txt_chainname.setText("Ref.No  ");
        txt_chainname.setGravity(Gravity.LEFT);
        txt_chainname.setTextColor(Color.parseColor("#000000"));
        txt_chainname.setTypeface( txt_chainname.getTypeface(), Typeface.BOLD);
        tr.addView(txt_chainname);

        TextView txt_paymode = new TextView(getContext());
        txt_paymode.setText("Ledger   ");
        txt_paymode.setGravity(Gravity.LEFT);
        txt_paymode.setTextColor(Color.parseColor("#000000"));
        txt_paymode.setTypeface( txt_paymode.getTypeface(), Typeface.BOLD);
        tr.addView(txt_paymode);

        TextView txt_baladue = new TextView(getContext());
        txt_baladue.setText("Account   ");
        txt_baladue.setGravity(Gravity.LEFT);
        txt_baladue.setTextColor(Color.parseColor("#000000"));
        txt_baladue.setTypeface( txt_baladue.getTypeface(), Typeface.BOLD);
        tr.addView(txt_baladue);

        TextView txt_bal_limit = new TextView(getContext());
        txt_bal_limit.setText("Amount   ");
        txt_bal_limit.setGravity(Gravity.LEFT);
        txt_bal_limit.setTextColor(Color.parseColor("#000000"));
        txt_bal_limit.setTypeface( txt_bal_limit.getTypeface(), Typeface.BOLD);
        tr.addView(txt_bal_limit);

        TextView txt_refrence = new TextView(getContext());
        txt_refrence.setText("Paymode   ");
        txt_refrence.setGravity(Gravity.LEFT);
        txt_refrence.setTextColor(Color.parseColor("#000000"));
        txt_refrence.setTypeface( txt_refrence.getTypeface(), Typeface.BOLD);
        tr.addView(txt_refrence);

        TextView txt_note = new TextView(getContext());
        txt_note.setText("Note   ");
        txt_note.setGravity(Gravity.LEFT);
        txt_note.setTextColor(Color.parseColor("#000000"));
        txt_note.setTypeface( txt_note.getTypeface(), Typeface.BOLD);
        tr.addView(txt_note);

        tbl_paymodes.addView(tr);
    }

    /**
     * A single endpoint handles both delete and restore; action is delete or active, and vo_id is
     * the record's VoucherId.
     */
    public void accessWebService_for_delete_table(String pass_paymode_id,String str_action)
    {

        String url = "http://"+splash.ip_address+ "/delete_or_active_inward.php?vo_id="+pass_paymode_id+"&action="+str_action;
        new JsonReadTask_for_delete().execute(new String[]{url});
    }

    /**
     * Sends the delete or activate request and reports the outcome with a toast; on success it
     * reloads both tables.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity()
                        .getContent()).toString();
                // Only a 200 response returns the body; any other status or an exception returns
                // null, which onPostExecute reports as a failure. The body's contents are not
                // checked.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResult9;



            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            BufferedReader rd;
            String line;
            StringBuilder response = new StringBuilder();
            rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first, so it goes away even when the fragment is no longer
            // attached.
            pDialog4.dismiss();
            // Without an attached activity there is no context for a toast or a reload, so the
            // method stops here.
            if (getActivity() == null) return;


            // Created with empty text and centered; the text is set once the outcome is known.
            Toast toast = Toast.makeText(getContext(),
                    "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                // str_action is read now, when the request finishes, so the wording follows the
                // action chosen most recently.
                toast.setText(str_action.equals("delete") ? "Unable to delete, please try again" : "Unable to activate, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");


            } else {
                toast.setText("Activated Successfully");

            }

            toast.show();

            // Both lists are reloaded by simulating clicks: Load redraws the active list with the
            // current dates and counter, and View Deleted redraws the deleted list and scrolls to
            // it.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Adds the bold header row of the deleted table; compared with init, the first label differs
     * and a Date column takes the place of Note.
     */
    public void init2()
    {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView txt_sno = new TextView(getContext());
        txt_sno.setText(" No  ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        TextView txt_chainname = new TextView(getContext());
        txt_chainname.setText("Ref.No  ");
        txt_chainname.setGravity(Gravity.LEFT);
        txt_chainname.setTextColor(Color.parseColor("#000000"));
        txt_chainname.setTypeface( txt_chainname.getTypeface(), Typeface.BOLD);
        tr.addView(txt_chainname);

        TextView txt_paymode = new TextView(getContext());
        txt_paymode.setText("Ledger  ");
        txt_paymode.setGravity(Gravity.LEFT);
        txt_paymode.setTextColor(Color.parseColor("#000000"));
        txt_paymode.setTypeface( txt_paymode.getTypeface(), Typeface.BOLD);
        tr.addView(txt_paymode);

        TextView txt_exp_date = new TextView(getContext());
        txt_exp_date.setText("Account   ");
        txt_exp_date.setGravity(Gravity.LEFT);
        txt_exp_date.setTextColor(Color.parseColor("#000000"));
        txt_exp_date.setTypeface( txt_exp_date.getTypeface(), Typeface.BOLD);
        tr.addView(txt_exp_date);

        TextView txt_bal_limit = new TextView(getContext());
        txt_bal_limit.setText("Amount  ");
        txt_bal_limit.setGravity(Gravity.LEFT);
        txt_bal_limit.setTextColor(Color.parseColor("#000000"));
        txt_bal_limit.setTypeface( txt_bal_limit.getTypeface(), Typeface.BOLD);
        tr.addView(txt_bal_limit);

        TextView txt_date = new TextView(getContext());
        txt_date.setText("Date   ");
        txt_date.setGravity(Gravity.LEFT);
        txt_date.setTextColor(Color.parseColor("#000000"));
        txt_date.setTypeface( txt_date.getTypeface(), Typeface.BOLD);
        tr.addView(txt_date);

        TextView txt_refrence = new TextView(getContext());
        txt_refrence.setText("Paymode  ");
        txt_refrence.setGravity(Gravity.LEFT);
        txt_refrence.setTextColor(Color.parseColor("#000000"));
        txt_refrence.setTypeface( txt_refrence.getTypeface(), Typeface.BOLD);
        tr.addView(txt_refrence);


        tbl_paymode_deleted.addView(tr);
    }

}
