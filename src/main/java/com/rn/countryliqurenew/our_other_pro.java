/*
 * Shows the "softby" text saved in the login preferences and asks the backend settings for the
 * support contact number of the logged-in hotel and user. onCreate wires the views and starts
 * JsonReadTask_for_contact. Its background step stores the raw reply in jsonResult. Its UI-thread
 * step parses that reply and writes the SupportContactNo of the first result row into
 * txt_contact_no.
 */
package com.rn.countryliqurenew;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Our other products: who makes this app, and the support number the backend holds for the hotel.
 */
public class our_other_pro extends AppCompatActivity {

    TextView txt_softby, txt_contact_no;
    Button btn_back;
    /**
     * The background task writes this field and onPostExecute reads it. If the request fails it
     * stays "", the parse then throws JSONException, and the contact number is left unchanged.
     */
    String jsonResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_other_pro);

        txt_softby = findViewById(R.id.txt_softby);
        txt_contact_no = findViewById(R.id.txt_contact_no);
        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Missing preferences give empty strings, so the label and the query parameters come out
        // blank rather than null.
        txt_softby.setText(splash.loginPreferences.getString("softby", ""));

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        // Both ids travel in the query string, even though the request goes out as a POST with no
        // body.
        String url = "http://" + splash.ip_address + "/get_setting_values_with_user_status.php?hotel_id=" + hotel_id + "&user_id=" + user_id;
        new JsonReadTask_for_contact().execute(url);
    }

    private class JsonReadTask_for_contact extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reply is passed through the jsonResult field rather than this return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // readLine strips line breaks, so a reply of several lines is joined into one;
                // JSON parsing does not depend on those breaks.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error throws away any partial text, so onPostExecute parses an empty
                // string and fails rather than using a cut-off reply.
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONArray jsonMainNode = new JSONObject(jsonResult).optJSONArray("result");
                // Only the first object of the result array is used; for example
                // {"result":[{"SupportContactNo":"X"}]} shows X.
                txt_contact_no.setText(jsonMainNode.getJSONObject(0).optString("SupportContactNo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
