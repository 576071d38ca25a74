/*
 * Searches customer ledgers by name and lists them for picking. Typing in et_cust_name calls
 * accessWebService_for_cust_details, which URL-encodes the text and starts
 * JsonReadTask_for_cust_List. The task stores the reply in jsonResult8, and onPostExecute has
 * ListDrwaer_for_cust_list rebuild tbl_cust from it. A tapped row writes the ledger id and name
 * into static fields of the screen named by from_flg. Depending on the screen, it also triggers
 * that screen's outstanding lookup and closes its ledger dialog, then finishes.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a customer ledger. Tapping a row sends its id and name back to the screen
 * selected by from_flg and closes this one.
 */
public class search_cust_exp extends AppCompatActivity
{
    Toolbar toolbar;
    /**
     * from_flg is read once in onCreate and compared in every row's click handler to choose where
     * the pick is written.
     */
    String from_flg ="";
    TableLayout tbl_cust;
    static AutoCompleteTextView  et_cust_name;
    /**
     * str_cust_id and str_cust_name are overwritten for each row while drawing, so afterwards they
     * hold the last row's values. jsonResult8 carries the reply from the background task.
     */
    String str_cust_name="",str_cust_id="",jsonResult8="";
    FloatingActionButton fab_add_new;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cust_exp);
        from_flg = getIntent().getStringExtra("from_flg");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        et_cust_name = findViewById(R.id.et_cust_name);
        // Focus goes to the search box so the user can type straight away.
        et_cust_name.requestFocus();
        tbl_cust = findViewById(R.id.tbl_cust);
        fab_add_new=findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent CIntent = new Intent(search_cust_exp.this,CustomerMaster_exp.class);
                // The new-customer form is told it was opened from this search. This screen is not
                // finished, so it stays underneath.
                CIntent.putExtra("from_flg","search_exp");
                startActivity(CIntent);
            }
        });

        // search the customer list as the name is typed
        et_cust_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A search starts only from three trimmed characters. One or two characters send
                // nothing and leave the last list on screen: "ab" does nothing, "abc" queries.
                if (et_cust_name.getText().toString().trim().length() > 2)
                {
                    accessWebService_for_cust_details(et_cust_name.getText().toString().trim());
                }
                else if(et_cust_name.getText().toString().trim().equals(""))
                {
                    // Clearing the box empties the table at once and repeats the
                    // empty-search_param request made on opening.
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // The initial load uses an empty search_param before anything is typed.
        accessWebService_for_cust_details("");
    }

    /**
     * Each call starts its own task. All tasks share jsonResult8 and each redraws when done, so
     * with fast typing the table shows whichever reply finished last.
     */
    public void accessWebService_for_cust_details(String str_cust_name) {

        String hotel_id=splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encoding keeps spaces and symbols intact in the query string; "ram kumar" becomes
            // "ram+kumar". If encoding threw, the raw text would be sent.
            str_cust_name = URLEncoder.encode(str_cust_name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://"+splash.ip_address+"/search_cust_exp.php?hotel_id="+hotel_id+
                "&search_param="+str_cust_name;

        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(url);
    }

    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                // On failure the reply is set to "", so the draw step fails to parse and leaves an
                // empty table.
                jsonResult8 = "";
            } catch (IOException e) {
                e.printStackTrace();
                jsonResult8 = "";
            } finally {
                // Each task creates its own DefaultHttpClient, which is shut down after the
                // request whether it succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without line breaks and keeps what was read before a read error.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_cust_list();
        }
    }

    public void ListDrwaer_for_cust_list()
    {
        try
        {
            // The table is cleared before parsing, so a failed reply leaves an empty table rather
            // than stale rows. The JSONException is swallowed with no message.
            tbl_cust.removeAllViews();
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // No header is drawn for an empty result, so a search with no matches shows a blank
            // table.
            if(jsonMainNode.length() != 0)
            {
                init();
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject json2 = jsonMainNode.getJSONObject(i);

                    str_cust_id = json2.optString("LedgerId");
                    str_cust_name = json2.optString("LedgerName");

                    final TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Row ids follow the array index, so even-indexed rows take the row2
                    // background.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0)
                    {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView no_view = new TextView(this);
                    no_view.setText("" + (i + 1));
                    no_view.setTextColor(Color.BLACK);
                    no_view.setGravity(Gravity.CENTER);
                    row.addView(no_view);

                    // holds the ledger id for the click handler; not added to the row
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    // The click handler reads the name and id back from these per-row views, not
                    // from str_cust_name and str_cust_id, which end up holding the last row.
                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView t6v = new TextView(this);
                    t6v.setText("SELECT");
                    t6v.setTextColor(Color.parseColor("#0f70b7"));
                    t6v.setTypeface(Typeface.DEFAULT_BOLD);
                    t6v.setGravity(Gravity.LEFT);
                    row.addView(t6v);

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            String getvalue_li_id = stoerid.getText().toString().trim();
                            String getnamevalue = t4v.getText().toString().trim();

                            // inward and payment open this picker straight from their form, without
                            // the ledger dialog
                            if (from_flg.equals("inward"))
                            {
                                inward.txt_supp_id.setText(getvalue_li_id);
                                inward.txt_supp_name.setText(getnamevalue);
                                inward.btn_get_outstanding.performClick();
                            } else if (from_flg.equals("payment"))
                            {
                                payment.txt_supp_id.setText(getvalue_li_id);
                                payment.txt_supp_name.setText(getnamevalue);
                                payment.btn_get_outstanding.performClick();
                            }
                            else if (from_flg.equals("other_sale"))
                            {
                                // other_sale and jv close their ledger dialog before the
                                // outstanding lookup. The last branch below does the lookup first
                                // and closes its dialog after.
                                add_other_sale.txt_supp_id.setText(getvalue_li_id);
                                add_other_sale.txt_supp_name.setText(getnamevalue);
                                add_other_sale.ledger_sel_dailog.dismiss();

                                add_other_sale.btn_get_outstanding.performClick();
                            }
                            else if (from_flg.equals("jv"))
                            {
                                add_journal_vo.txt_supp_id.setText(getvalue_li_id);
                                add_journal_vo.txt_supp_name.setText(getnamevalue);
                                add_journal_vo.ledger_sel_dailog.dismiss();

                                add_journal_vo.btn_get_outstanding.performClick();
                            }
                            else if (from_flg.equals("settle"))
                            {
                                // settle receives only the id and name; no outstanding lookup is
                                // triggered.
                                settle.txt_cust_id.setText(getvalue_li_id);
                                settle.txt_cust_name.setText(getnamevalue);
                            }
                            else
                            {
                                // Any from_flg value that matches none of the cases above fills
                                // the expense form.
                                add_expense.txt_supp_id.setText(getvalue_li_id);
                                add_expense.txt_supp_name.setText(getnamevalue);
                                add_expense.btn_get_outstanding.performClick();

                                add_expense.ledger_sel_dailog.dismiss();
                            }

                            // Every branch ends here, closing the picker and returning to the
                            // screen below.
                            finish();
                        }
                    });
                    tbl_cust.addView(row);
                }
            }
        }
        catch (JSONException e) {}
    }

    /**
     * Two headings for three columns, so SELECT has none. The header is added only when rows
     * exist, right after the table is cleared.
     */
    public void init() {

        tbl_cust.setBackgroundColor(Color.WHITE);
        final TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        final TextView no_view = new TextView(this);
        no_view.setText(" No. ");
        no_view.setTextColor(Color.parseColor("#000000"));
        no_view.setTypeface(no_view.getTypeface(), Typeface.BOLD);
        no_view.setTextSize(16);
        no_view.setGravity(Gravity.CENTER);
        row.addView(no_view);

        final TextView name = new TextView(this);
        name.setText(" Customer ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setTextSize(16);
        row.addView(name);

        tbl_cust.addView(row);
    }
}
