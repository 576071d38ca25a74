/*
 * Lets the user pick extra charges for a bill from the hotel's list on the server and store the
 * picked ones locally. onCreate reads back_flag from the intent and starts a background fetch. The
 * fetch's answer is kept in jsonResult5 and drawn as a table of checkboxes, each carrying its
 * charge's id, name, value and type as its tag. Save passes every checked tag to save_charge and
 * then leaves through go_back; subclasses change only those two methods to store and return
 * elsewhere.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class extra_charges extends AppCompatActivity {
    TableLayout tbl_charges;
    TextView txt_notfound;
    Button btn_save;
    DatabaseHelper db;
    ProgressDialog pDialog6;
    /**
     * jsonResult5 is written by the background task and read by ListDrwaer_for_charges_list on the
     * UI thread after the task finishes; it stays empty if the first request fails.
     */
    String back_flag = "", jsonResult5 = "";
    /**
     * Rebuilt with each drawing of the table, one entry per charge row in answer order; Save reads
     * their checked state and tags.
     */
    List<CheckBox> chk_charges = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_charges);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_back();
            }
        });

        tbl_charges = (TableLayout) findViewById(R.id.tbl_charges);
        txt_notfound = (TextView) findViewById(R.id.txt_notfound);
        btn_save = (Button) findViewById(R.id.btn_save);
        // go_back calls equals on this value, so the starting intent needs to carry the back_flag
        // extra.
        back_flag = getIntent().getStringExtra("back_flag");
        db = new DatabaseHelper(this);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked box is saved through save_charge, in the order the rows were drawn;
                // count records whether anything was picked at all.
                int count = 0;
                for (CheckBox chk : chk_charges) {
                    if (chk.isChecked()) {
                        String[] charge = (String[]) chk.getTag();
                        save_charge(charge[0], charge[1], charge[2], charge[3]);
                        count++;
                    }
                }
                // With nothing checked the screen stays open with a prompt; otherwise it leaves
                // through go_back.
                if (count == 0) {
                    Toast toast = Toast.makeText(extra_charges.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Extra Charges");
                    toast.show();
                } else {
                    go_back();
                }
            }
        });

        // The charge list is fetched once, when the screen is created.
        accessWebService_for_charges_List();
    }

    public void save_charge(String charge_id, String charge_nm, String charge_val, String charge_typ) {
        db.save_extra_charges(charge_id, charge_nm, charge_val, charge_typ);
    }

    // Back to the screen that asked for the charges: previous_kot for a running table ("cart"), the
    // quick bill ("cart_bill") or the bill being viewed.
    public void go_back() {
        Intent i;
        if (back_flag.equals("cart_bill")) {
            i = new Intent(getApplicationContext(), cart_direct_bill.class);
        } else if (back_flag.equals("view_bill")) {
            i = new Intent(getApplicationContext(), view_bill.class);
            i.putExtra("get_local_data", "yes");
        } else {
            i = new Intent(getApplicationContext(), previous_kot.class);
        }
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        go_back();
    }

    public void accessWebService_for_charges_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // hotel_id comes from the login preferences held by splash; an empty string is sent if
        // none is stored.
        String url = "http://" + splash.ip_address + "/get_all_extra_charges.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_charges_List().execute(new String[]{url});
    }

    private class JsonReadTask_for_charges_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(extra_charges.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body's lines without separators; a read error partway through clears what was
         * read so far, so a partial body is never parsed.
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
            // The table is drawn before the progress dialog is dismissed.
            ListDrwaer_for_charges_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Clears the table and the checkbox list first, so a repeat load does not duplicate rows. An
     * answer that is not a JSON object, such as the empty string left by a failed request, raises
     * JSONException and shows the not-found text; an empty result array does the same.
     */
    public void ListDrwaer_for_charges_list() {
        tbl_charges.removeAllViews();
        chk_charges.clear();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_charges.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_charges.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String Charge_id = jsonChildNode.optString("Charge_id");
                    String Charge_Name = jsonChildNode.optString("Charge_Name");
                    String Value = jsonChildNode.optString("Value");
                    String Type = jsonChildNode.optString("Type");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // Even row ids get the row2 background in place of row_border, so rows
                    // alternate: indexes 0, 2 and 4 use row2, while 1 and 3 keep row_border.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    CheckBox chk = new CheckBox(this);
                    chk.setText(Charge_Name);
                    chk.setTextColor(Color.BLACK);
                    // The tag's order (id, name, value, type) is the parameter order of
                    // save_charge, which the Save handler relies on when it unpacks charge[0] to
                    // charge[3].
                    chk.setTag(new String[]{Charge_id, Charge_Name, Value, Type});
                    row.addView(chk);
                    chk_charges.add(chk);

                    TextView value = new TextView(this);
                    // type "1" is a fixed amount, any other type a percentage
                    value.setText(Type.equals("1") ? "Rs. " + Value : Value + " %");
                    value.setTextColor(Color.BLACK);
                    row.addView(value);

                    tbl_charges.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_charges.setVisibility(View.GONE);
        }
    }
}
