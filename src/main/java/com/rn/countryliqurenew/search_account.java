/*
 * Fetches the stored hotel's accounts and lists them as tappable rows with name and balance,
 * leaving one account out. onCreate reads the "account" and "ac_id" extras and starts
 * JsonReadTask_for_acc_List, which posts the request in the background and stores the reply in
 * jsonResult8. On the main thread the task then calls ListDrwaer_for_acc_list to build the rows. A
 * tap writes the chosen account into account_transfer's static text fields and finishes, so the
 * pick goes back through shared static views, not an activity result.
 */
package com.rn.countryliqurenew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Lets the user pick the from- or to-account of a transfer ("account" extra), leaving out the account
 * already on the other side ("ac_id"). The pick is written back to account_transfer, with the balance
 * of a from-account.
 */
public class search_account extends AppCompatActivity
{
    Toolbar toolbar;
    TableLayout tbl_accounts;
    /**
     * str_account decides which side of the transfer a pick fills, and str_ac_id is the account to
     * leave out. jsonResult8 hands the reply from the background task to the list builder.
     */
    String str_account = "", str_ac_id = "", jsonResult8 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account);
        // If ac_id is not passed, str_ac_id is null. String.equals(null) is false, so no account
        // is skipped.
        str_account = getIntent().getStringExtra("account");
        str_ac_id = getIntent().getStringExtra("ac_id");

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
        tbl_accounts = findViewById(R.id.tbl_accounts);

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // No progress dialog is shown; the table stays empty until the reply is drawn.
        new JsonReadTask_for_acc_List().execute("http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id);
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // If the request throws, jsonResult8 stays "". The later parse then fails and
                // shows the toast.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Keeps whatever lines were read before a read error, joined without line breaks.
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
            // Runs on the main thread. The result argument is null; the data comes from
            // jsonResult8.
            ListDrwaer_for_acc_list();
        }
    }

    public void ListDrwaer_for_acc_list()
    {
        try
        {
            // Parsing happens before the table is cleared, so an unparsable reply leaves the
            // previous table on screen.
            JSONArray jsonMainNode = new JSONObject(jsonResult8).optJSONArray("result");
            tbl_accounts.removeAllViews();
            // The header row goes in first, even when no account follows it.
            init();
            // n counts only the rows shown. It gives both the displayed number and the id used for
            // striping.
            int n = 0;
            for (int i = 0; i < jsonMainNode.length(); i++)
            {
                JSONObject json2 = jsonMainNode.getJSONObject(i);
                final String AccountId = json2.optString("AccountId");
                final String AccountName = json2.optString("AccountName");
                final String Balance = json2.optString("Balance");
                // The excluded account is skipped before n changes, so numbering and striping stay
                // continuous. For example, accounts 5, 7 and 9 with ac_id "7" show as rows 1 and
                // 2: the first striped (id 0), the second not (id 1).
                if (AccountId.equals(str_ac_id))
                {
                    continue;
                }

                TableRow row = new TableRow(this);
                row.setPadding(0, 25, 0, 25);
                row.setBackgroundResource(R.drawable.row_border);
                row.setId(n);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Even ids swap the row_border background for row2, so the shown rows alternate
                // backgrounds.
                if (row.getId() % 2 == 0)
                {
                    row.setBackgroundResource(R.drawable.row2);
                }

                TextView no_view = new TextView(this);
                no_view.setText("" + (++n));
                no_view.setTextColor(Color.BLACK);
                no_view.setGravity(Gravity.CENTER);
                row.addView(no_view);

                TextView t4v = new TextView(this);
                t4v.setText(AccountName);
                t4v.setTextColor(Color.BLACK);
                row.addView(t4v);

                TextView t5v = new TextView(this);
                t5v.setText(Balance);
                t5v.setTextColor(Color.BLACK);
                row.addView(t5v);

                // SELECT is only a label; the whole row carries the click listener. init builds
                // three headings, so this fourth column has none.
                TextView t6v = new TextView(this);
                t6v.setText("SELECT");
                t6v.setTextColor(Color.parseColor("#0f70b7"));
                t6v.setTypeface(Typeface.DEFAULT_BOLD);
                row.addView(t6v);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Only "from" also fills txt_curr_bal, the from side's balance. Any other
                        // value, "to" included, fills the destination fields.
                        if (str_account.equals("from"))
                        {
                            account_transfer.txt_from_ac.setText(AccountName);
                            account_transfer.txt_from_ac_id.setText(AccountId);
                            account_transfer.txt_curr_bal.setText(Balance);
                        }
                        else
                        {
                            account_transfer.txt_to_ac.setText(AccountName);
                            account_transfer.txt_to_ac_id.setText(AccountId);
                        }
                        // Finishing right after the write returns the user to the transfer form.
                        finish();
                    }
                });
                tbl_accounts.addView(row);
            }
        }
        catch (JSONException e) {
            Toast.makeText(this, "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a header row of bold 16sp headings on a white table. It is called once per draw, right
     * after the table is cleared.
     */
    public void init() {
        tbl_accounts.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        String[] heads = {" No. ", " Account ", " Balance "};
        for (String head : heads) {
            TextView name = new TextView(this);
            name.setText(head);
            name.setTextColor(Color.parseColor("#000000"));
            name.setTypeface(name.getTypeface(), Typeface.BOLD);
            name.setTextSize(16);
            row.addView(name);
        }
        tbl_accounts.addView(row);
    }
}
