/*
 * Shows the outlet's digital menu link, lets the user share it, and lists the dishes that link
 * serves. onCreate builds menu_link from the stored hotel and outlet ids, puts it on screen and
 * starts JsonReadTask_for_menu on that same URL. The task posts the request off the main thread
 * and keeps the raw reply in jsonResult6 rather than returning it. onPostExecute then has
 * ListDrwaer_for_menu parse that field into name and rate rows under sub-category headings, and
 * closes the progress dialog.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The digital menu of the current outlet: its link, the dishes customers see there, and sharing the link.
public class qr_menu_card extends AppCompatActivity {
    TextView txt_menu_link;
    TableLayout tbl_menu;
    Button btn_share;
    ProgressDialog pDialog6;
    /**
     * jsonResult6 carries the reply from the background task to ListDrwaer_for_menu. menu_link is
     * both the text shown and the address fetched.
     */
    String jsonResult6 = "", menu_link = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_menu_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        // The toolbar's back arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_menu_link = (TextView) findViewById(R.id.txt_menu_link);
        tbl_menu = (TableLayout) findViewById(R.id.tbl_menu);
        btn_share = (Button) findViewById(R.id.btn_share);

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        menu_link = "http://" + splash.ip_address + "/digital_menu.php?hotel_id=" + hotel_id + "&outlet_id=" + outlet_id;
        txt_menu_link.setText(menu_link);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are read from loginPreferences when the button is tapped. A missing
                // entry becomes an empty string, so with no hotel name the subject is just "
                // Menu".
                String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, hotel_name + " Menu");
                share.putExtra(Intent.EXTRA_TEXT, hotel_name + " - " + splash.loginPreferences.getString("outlet_name", "")
                        + " menu: " + menu_link);
                // The chooser offers any installed app that accepts plain text.
                startActivity(Intent.createChooser(share, "Share Menu"));
            }
        });

        // Loading starts as soon as the screen is created; the table fills in when the task
        // finishes.
        new JsonReadTask_for_menu().execute(new String[]{menu_link});
    }

    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // It cannot be cancelled, so the user waits until onPostExecute dismisses it, whether
            // or not the request succeeded.
            pDialog6 = new ProgressDialog(qr_menu_card.this);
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
                // If the request throws, jsonResult6 keeps its previous value, which starts as "".
                // The returned null is ignored because onPostExecute reads the field.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the reply's lines without line breaks. On a read error it clears what was read, so
         * the caller gets an empty string.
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the views can be built here; the table is drawn before
            // the dialog is dismissed.
            ListDrwaer_for_menu();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_menu() {
        // Cleared first so a redraw does not append to the old rows.
        tbl_menu.removeAllViews();
        try {
            // An empty or non-JSON reply throws here and ends in the toast with an empty table.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String sub_cat = "";
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // A heading is added whenever the sub-category differs from the previous row's, so
                // grouping depends on the reply's order. Starters, Starters, Soups gives two
                // headings; Starters, Soups, Starters gives three.
                if (!jsonChildNode.optString("MenuSubCategoryName").equals(sub_cat)) {
                    sub_cat = jsonChildNode.optString("MenuSubCategoryName");
                    TextView heading = new TextView(this);
                    heading.setText(sub_cat);
                    heading.setTextColor(Color.parseColor("#0f70b7"));
                    heading.setPadding(0, 15, 0, 5);
                    tbl_menu.addView(heading);
                }
                TableRow row = new TableRow(this);
                row.setPadding(0, 10, 0, 10);
                row.setGravity(Gravity.CENTER_VERTICAL);
                TextView name = new TextView(this);
                name.setText(jsonChildNode.optString("MenuName"));
                name.setTextColor(Color.BLACK);
                row.addView(name);
                TextView rate = new TextView(this);
                rate.setText(jsonChildNode.optString("Rate"));
                rate.setTextColor(Color.BLACK);
                // Right-aligned so the rates line up in the second column.
                rate.setGravity(Gravity.RIGHT);
                row.addView(rate);
                tbl_menu.addView(row);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load menu", Toast.LENGTH_LONG).show();
        }
    }
}
