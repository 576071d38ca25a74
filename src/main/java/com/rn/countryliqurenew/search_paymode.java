/*
 * Loads the pay modes of one account and shows them as a numbered, selectable table. Tapping a row
 * copies the chosen mode's name, id and type into static views of account_transfer and closes the
 * screen. onCreate starts JsonReadTask_for_pay_List, whose worker thread stores the raw response
 * in jsonResult8. Its onPostExecute then calls ListDrwaer_for_pay_list on the UI thread, which
 * parses that field. The field is the only link between the two, so drawing must come after the
 * task has finished.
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
 * Lets the user pick the pay mode of a transfer among those of its from-account ("ac_id"). The pick is
 * written back to account_transfer: a cash pay mode (type 1) needs no reference number.
 */
public class search_paymode extends AppCompatActivity
{
    Toolbar toolbar;
    TableLayout tbl_paymodes;
    /**
     * jsonResult8 starts as "", so if the request fails before anything is stored, parsing throws
     * JSONException and the error toast is shown.
     */
    String str_ac_id = "", jsonResult8 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_paymode);
        str_ac_id = getIntent().getStringExtra("ac_id");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; requireNonNull would throw NullPointerException if it were absent.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The up arrow closes the picker and leaves account_transfer unchanged.
                finish();
            }
        });
        tbl_paymodes = findViewById(R.id.tbl_paymodes);

        // The account id goes in the query string of a POST request, and the table is drawn only
        // when the task completes.
        new JsonReadTask_for_pay_List().execute("http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id=" + str_ac_id);
    }

    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On success the whole body replaces jsonResult8. On either exception the field
                // keeps its earlier value. The task returns null, which onPostExecute ignores.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Lines are joined without separators, which is harmless for a JSON body.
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
                // A read error clears what was read so far, so a partial body is never parsed.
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
            ListDrwaer_for_pay_list();
        }
    }

    public void ListDrwaer_for_pay_list()
    {
        try
        {
            JSONArray jsonMainNode = new JSONObject(jsonResult8).optJSONArray("result");
            // The table is cleared and the header re-added before the rows, so a redraw does not
            // stack a second copy.
            tbl_paymodes.removeAllViews();
            init();
            // n is the row id and, after its increment, the 1-based number shown. For example, the
            // first mode gets id 0 (shaded, because 0 is even) and shows "1", and the second gets
            // id 1 and shows "2".
            int n = 0;
            for (int i = 0; i < jsonMainNode.length(); i++)
            {
                JSONObject json2 = jsonMainNode.getJSONObject(i);
                // optString yields "" for a missing key, so an incomplete entry still draws a row.
                final String PaymodeId = json2.optString("PaymodeId");
                final String PaymodeName = json2.optString("PaymodeName");
                final String Modetype_id = json2.optString("Modetype_id");

                TableRow row = new TableRow(this);
                row.setPadding(0, 25, 0, 25);
                row.setBackgroundResource(R.drawable.row_border);
                row.setId(n);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Even ids replace the border background with row2, which alternates the shading.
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
                t4v.setText(PaymodeName);
                t4v.setTextColor(Color.BLACK);
                row.addView(t4v);

                TextView t6v = new TextView(this);
                t6v.setText("SELECT");
                t6v.setTextColor(Color.parseColor("#0f70b7"));
                t6v.setTypeface(Typeface.DEFAULT_BOLD);
                row.addView(t6v);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // These are static fields of account_transfer, so the values land in
                        // whichever instance last set them.
                        account_transfer.txt_paymode.setText(PaymodeName);
                        account_transfer.txt_paymode_id.setText(PaymodeId);
                        account_transfer.txt_cash_return.setText(Modetype_id);
                        // Only type "1" hides the reference-number layout. Any other value,
                        // including "" from a missing key, shows it.
                        if (Modetype_id.equals("1"))
                        {
                            account_transfer.lay_ref_no.setVisibility(View.GONE);
                        }
                        else
                        {
                            account_transfer.lay_ref_no.setVisibility(View.VISIBLE);
                        }
                        finish();
                    }
                });
                tbl_paymodes.addView(row);
            }
        }
        catch (JSONException e) {
            // If the error occurs inside the loop, rows added before it stay in the table.
            Toast.makeText(this, "Unable to load pay modes", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The header has two cells while data rows have three, so the "SELECT" column has no heading.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        String[] heads = {" No. ", " Paymode "};
        for (String head : heads) {
            TextView name = new TextView(this);
            name.setText(head);
            name.setTextColor(Color.parseColor("#000000"));
            name.setTypeface(name.getTypeface(), Typeface.BOLD);
            name.setTextSize(16);
            row.addView(name);
        }
        tbl_paymodes.addView(row);
    }
}
