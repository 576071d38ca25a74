/*
 * Shows a searchable table of ledgers fetched from the server and hands the chosen ledger's id and
 * name back to the screen that opened it. Typing in the name box builds a URL and starts a
 * background task, which stores the response body in a shared field. On the UI thread that field
 * is parsed and the table is rebuilt: a header row, then one clickable row per ledger. A row click
 * writes into static views of the screen named by the "from_flg" extra, dismisses that screen's
 * dialog, triggers its outstanding lookup, and closes this screen.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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

public class search_ledger extends AppCompatActivity
{
    Button btn_add_new, btn_reg_cls, btn_save_bill, btn_apply;
    AutoCompleteTextView et_cust_mob;
    static AutoCompleteTextView et_cust_name;
    TableLayout tbl_cust;
    ProgressDialog pDialog3;
    TextView txt_mrclogcap;
    Toolbar toolbar;
    /**
     * The str_cust_* fields are overwritten for each JSON row while the table is built, so after
     * the loop they hold the last row's values; click handlers read per-row TextViews instead.
     */
    String from_flg = "", str_cust_type = "", str_cust_mob = "", str_cust_name = "", str_cust_id = "";
    String ledger_type = "", login_id = "", hotel_id = "", cust_addr = "", cust_mob = "", cust_name = "", cust_id = "";
    private HTTPURLConnection service;
    /**
     * jsonResult8 carries the response body from the background thread to
     * ListDrwaer_for_cust_list; it is set to "" on a network error, which the JSON parse then
     * rejects.
     */
    String jsonResult8 = "", ledger_id = "", hold_bill_flag = "";
    int success = 0, success2 = 1, success3 = 0, success4 = 0;
    private JSONObject json4;
    FloatingActionButton fab_add_new;
    static String billno_and_datetime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ledger);

        // from_flg decides which screen's fields a row click fills in; only "inward", "payment",
        // "other_sale" and "jv" are matched by name, and any other value goes to add_expense.
        from_flg = getIntent().getStringExtra("from_flg");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        et_cust_mob = (AutoCompleteTextView) findViewById(R.id.et_cust_mob);
        et_cust_name = (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_add_new = (Button) findViewById(R.id.btn_add_new);
        btn_save_bill = (Button) findViewById(R.id.btn_save_bill);
        txt_mrclogcap = (TextView) findViewById(R.id.txt_mrclogcap);
        tbl_cust = (TableLayout) findViewById(R.id.tbl_cust);

        fab_add_new = findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the add-ledger screen with "search" as its origin flag.
                Intent intent = new Intent(search_ledger.this, add_ledger.class);
                intent.putExtra("from_flg", "search");
                startActivity(intent);
            }
        });

        et_cust_name.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable editable)
            {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // A query goes out only once the trimmed text has 3 or more characters, for example
            // "abc" searches for "abc" and clears the cached selection.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if((!(et_cust_name.getText().toString().trim()).equals("")) && (et_cust_name.getText().toString().trim()).length() > 2)
                {
                    cust_id = "";
                    cust_name = "";

                    String searchText = et_cust_name.getText().toString().trim();

                    accessWebService_for_cust_details(searchText);
                }


                // With exactly 2 characters neither branch below runs, so "ab" leaves the last
                // table in place; 1 character clears it, and an empty box reloads the unfiltered
                // list.
                if((!(et_cust_name.getText().toString().trim()).equals("")) && (et_cust_name.getText().toString().trim()).length() < 2)
                {
                    cust_id = "";
                    cust_name = "";

                    tbl_cust.removeAllViews();
                }
                else if((et_cust_name.getText().toString().trim()).equals(""))
                {
                    tbl_cust.removeAllViews();

                    String searchText = "";

                    accessWebService_for_cust_details(searchText);
                }

            }
        });

        // The initial empty query fills the table before the user types anything.
        String searchText = "";

        accessWebService_for_cust_details(searchText);
    }


    public void accessWebService_for_cust_details(String searchText)
    {
        // hotel_id comes from the login preferences held by splash, defaulting to "" when absent.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try
        {
            // Encoding keeps spaces and symbols from breaking the query string, e.g. "ab c"
            // becomes "ab+c"; on an encoding error the raw text is sent.
            searchText = URLEncoder.encode(searchText, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // hotel_id is placed in the URL without encoding.
        String url = "http://" + splash.ip_address + "/search_ledger.php?hotel_id=" + hotel_id + "&search_param=" + searchText;

        // Each search creates a new task, because an AsyncTask instance can be executed only once.
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute( new String[] { url });
    }

    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpClient = new DefaultHttpClient();

            // The parameters travel in the URL query string; the POST has no body.
            HttpPost httpPost = new HttpPost(params[0]);
            try
            {
                HttpResponse response = httpClient.execute(httpPost);

                // The body is stored in the shared field rather than returned, so onPostExecute
                // ignores its result argument.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
                jsonResult8 = "";
            }
            catch (IOException e)
            {
                e.printStackTrace();
                jsonResult8 = "";
            }
            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined without separators; a read error stops reading silently and returns
         * whatever was read so far.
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
            catch (IOException e) {}
            finally
            {
                try
                {
                    rd.close();
                }
                catch (IOException e) {}
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread after doInBackground, so the table can be changed here.
            ListDrwaer_for_cust_list();
        }
    }


    public void ListDrwaer_for_cust_list()
    {
        try
        {
            // An empty jsonResult8 throws JSONException here and ends in the catch block below.
            JSONObject json_data = new JSONObject(jsonResult8);
            JSONArray jArray = json_data.optJSONArray("result");

            // An empty "result" array clears the table without drawing a header.
            if(jArray.length() == 0)
            {
                tbl_cust.removeAllViews();
            }
            else
            {
                tbl_cust.removeAllViews();
                // The header row is added before the data rows so it stays first.
                init();

                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject json_data2 = jArray.getJSONObject(i);

                    str_cust_id = json_data2.optString("LedgerId");
                    str_cust_name = json_data2.optString("LedgerName");
                    str_cust_type = json_data2.optString("LedgerType");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // Row ids run 0, 1, 2 and so on, so rows 0, 2, 4 swap row_border for row2,
                    // giving alternating backgrounds.
                    if (row.getId() % 2 == 0)
                    {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView cno = new TextView(this);
                    // The visible number is 1-based: the first ledger shows "1".
                    cno.setText(""+(i+1));
                    cno.setTextColor(Color.BLACK);
                    cno.setGravity(Gravity.CENTER);
                    row.addView(cno);

                    // This view is never added to the row; it only carries the ledger id to the
                    // click handler below.
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    final TextView t4v = new TextView(this);
                    // The trailing spaces pad the column and are removed by trim() when the name
                    // is read back on click.
                    t4v.setText(str_cust_name + "   ");
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView mobtxt = new TextView(this);
                    mobtxt.setText(str_cust_type+"  ");
                    mobtxt.setTextColor(Color.BLACK);
                    mobtxt.setGravity(Gravity.LEFT);
                    row.addView(mobtxt);

                    TextView mob = new TextView(this);
                    // This cell shows the str_cust_mob field, which the JSON loop does not set.
                    mob.setText(str_cust_mob);
                    mob.setTextColor(Color.BLACK);
                    mob.setGravity(Gravity.LEFT);
                    row.addView(mob);

                    TextView select = new TextView(this);
                    select.setText("SELECT");
                    select.setTextColor(Color.parseColor("#0f70b7"));
                    select.setTypeface(Typeface.DEFAULT_BOLD);
                    select.setGravity(Gravity.LEFT);
                    row.addView(select);


                    row.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String str_party_id = stoerid.getText().toString().trim();
                            String str_supp_name = t4v.getText().toString().trim();

                            // Each branch writes the id and name into static views of the calling
                            // screen, dismisses its ledger dialog, and clicks its outstanding
                            // button to load data for the chosen ledger.
                            if(from_flg.equals("inward"))
                            {
                                inward.txt_supp_id.setText(str_party_id);
                                inward.txt_supp_name.setText(str_supp_name);

                                inward.ledger_sel_dailog.dismiss();

                                inward.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("payment"))
                            {
                                payment.txt_supp_id.setText(str_party_id);
                                payment.txt_supp_name.setText(str_supp_name);

                                payment.ledger_sel_dailog.dismiss();

                                payment.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("other_sale"))
                            {
                                add_other_sale.txt_supp_id.setText(str_party_id);
                                add_other_sale.txt_supp_name.setText(str_supp_name);

                                add_other_sale.ledger_sel_dailog.dismiss();

                                add_other_sale.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("jv"))
                            {
                                add_journal_vo.txt_supp_id.setText(str_party_id);
                                add_journal_vo.txt_supp_name.setText(str_supp_name);

                                add_journal_vo.ledger_sel_dailog.dismiss();

                                add_journal_vo.btn_get_outstanding.performClick();
                            }
                            else
                            {
                                // In this fallback branch the outstanding button is clicked before
                                // the dialog is dismissed, the reverse of the other branches.
                                add_expense.txt_supp_id.setText(str_party_id);
                                add_expense.txt_supp_name.setText(str_supp_name);

                                add_expense.btn_get_outstanding.performClick();

                                add_expense.ledger_sel_dailog.dismiss();
                            }

                            // Closing this screen returns the user to the caller with the fields
                            // already filled.
                            finish();
                        }
                    });

                    tbl_cust.addView(row);
                }
            }
        }
        catch (JSONException e)
        {
            // A parse failure leaves an empty table and a short message instead of stale rows.
            tbl_cust.removeAllViews();
            Toast.makeText(search_ledger.this, "Unable to load ledger list", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the header with three columns (No., Name, Type), while each data row adds five cells,
     * so the mobile and SELECT cells have no heading.
     */
    public void init()
    {
        tbl_cust.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView code = new TextView(this);
        code.setText(" No. ");
        code.setTextColor(Color.parseColor("#000000"));
        code.setTypeface(code.getTypeface(), Typeface.BOLD);
        code.setTextSize(16);
        code.setGravity(Gravity.CENTER);
        row.addView(code);

        TextView store_name = new TextView(this);
        store_name.setText(" Name ");
        store_name.setGravity(Gravity.LEFT);
        store_name.setTextColor(Color.parseColor("#000000"));
        store_name.setTypeface(store_name.getTypeface(), Typeface.BOLD);
        store_name.setTextSize(16);
        row.addView(store_name);

        TextView addr = new TextView(this);
        addr.setText(" Type ");
        addr.setGravity(Gravity.LEFT);
        addr.setTextColor(Color.parseColor("#000000"));
        addr.setTypeface(addr.getTypeface(), Typeface.BOLD);
        addr.setTextSize(16);
        row.addView(addr);

        tbl_cust.addView(row);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
