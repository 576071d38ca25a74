/*
 * Loads one user's account record from a PHP endpoint, fills an edit form with it, and posts the
 * edited values back to a second endpoint. On start, onCreate reads the target user_id from the
 * intent, wires the buttons and starts a background fetch. The fetch stores the raw reply in
 * jsonResult8, and ListDrwaer_for_outlet_details parses it on the UI thread into the fields and
 * views. Saving first validates the form, copies the trimmed inputs into the shared String fields,
 * then PostDataTOServer_save_user sends them and reads an integer success flag that decides
 * whether to return to home or show an error toast.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class modify_user extends AppCompatActivity {
    /**
     * Built once, when the activity instance is created, from whatever splash.ip_address holds at
     * that moment, so a later change to the address does not affect this screen.
     */
    private String path10 = "http://" + splash.ip_address + "/modify_user.php";
    /**
     * Written only by the save task from the reply's "success" key; onPostExecute treats exactly 1
     * as a successful update and any other value as failure.
     */
    int success = 0;
    /**
     * UName holds the display name typed into et_name for saving, while rc_user_nm holds the same
     * value as received from the server under the "UName" key.
     */
    String rc_user_nm = "", UName = "", admin_user_id = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";

    Button btn_reg_cls, btn_save_user;
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    EditText et_user_name, et_password, et_confirm_password, et_name, et_phone_no,
            et_forget_pass_q_one, et_forget_ans_one, et_forget_pass_q_two, et_forget_pass_ans_two;
    /**
     * jsonResult8 is the shared hand-off between the fetch task's background thread and its
     * onPostExecute, since doInBackground returns null instead of the body; user_id is the account
     * being edited and comes from the launching intent.
     */
    String jsonResult8 = "", user_id="";
    private JSONObject json;
    ProgressDialog pDialog2, pDialog3, pDialog4, pDialog5;
    /**
     * These fields are filled twice: first from the server record when the screen loads, then
     * overwritten with the trimmed form text when Save passes validation, and the save task reads
     * them from here.
     */
    String hotel_id = "", user_name = "", password = "", confrm_password = "", contact_num = "", question1 = "", ans1 = "", question2 = "", ans2 = "";
    private HTTPURLConnection service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);

        // The same id is used as the query parameter for loading and as the "user_id" POST field
        // when saving.
        user_id = getIntent().getStringExtra("user_id");

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_save_user = (Button) findViewById(R.id.btn_save_user);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_phone_no = (EditText) findViewById(R.id.et_phone_no);
        et_forget_pass_q_one = (EditText) findViewById(R.id.et_forget_pass_q_one);
        et_forget_ans_one = (EditText) findViewById(R.id.et_forget_ans_one);
        et_name = (EditText) findViewById(R.id.et_name);
        et_forget_pass_q_two = (EditText) findViewById(R.id.et_forget_pass_q_two);
        et_forget_pass_ans_two = (EditText) findViewById(R.id.et_forget_pass_ans_two);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify_user.this.finish();
            }
        });

        btn_save_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failure is reported and focused.
                // The match test comes after the name check and before the phone check, and
                // compares trimmed text, so "abc" and "abc " count as equal.
                if (et_user_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    et_user_name.requestFocus();
                } else if (et_password.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    et_password.requestFocus();
                } else if (et_confirm_password.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                    et_confirm_password.requestFocus();
                } else if (et_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_name.requestFocus();
                }  else if (!et_confirm_password.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Password Not Matched", Toast.LENGTH_SHORT).show();
                    et_confirm_password.requestFocus();
                }  else if (et_phone_no.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                    et_phone_no.requestFocus();
                } else if (et_forget_pass_q_one.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Question 1", Toast.LENGTH_SHORT).show();
                    et_forget_pass_q_one.requestFocus();
                } else if (et_forget_ans_one.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Answer 1", Toast.LENGTH_SHORT).show();
                    et_forget_ans_one.requestFocus();
                } else if (et_forget_pass_q_two.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Question 2", Toast.LENGTH_SHORT).show();
                    et_forget_pass_q_two.requestFocus();
                } else if (et_forget_pass_ans_two.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Answer 2", Toast.LENGTH_SHORT).show();
                    et_forget_pass_ans_two.requestFocus();
                } else {
                    // The hotel id and the logged-in administrator's own id come from the saved
                    // login preferences, which keeps them separate from user_id, the account being
                    // edited.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    admin_user_id = splash.loginPreferences.getString("user_id", "");


                    user_name = et_user_name.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    confrm_password = et_confirm_password.getText().toString().trim();
                    UName = et_name.getText().toString().trim();
                    contact_num = et_phone_no.getText().toString().trim();
                    question1 = et_forget_pass_q_one.getText().toString().trim();
                    ans1 = et_forget_ans_one.getText().toString().trim();
                    question2 = et_forget_pass_q_two.getText().toString().trim();
                    ans2 = et_forget_pass_ans_two.getText().toString().trim();

                    // A new connection helper is made for each save before the task starts,
                    // because the task's doInBackground calls service.ServerData and relies on it
                    // being set.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_user().execute();
                }
            }
        });


        // These views must be looked up before get_user_details runs, because the fetch's
        // onPostExecute writes the created and modified names and dates into them.
        txt_cr_name = (TextView) findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) findViewById(R.id.txt_md_date);

        get_user_details();
    }

    public void get_user_details() {
        // The id is concatenated into the query string as is, with no URL encoding.
        String serverURL = "http://" + splash.ip_address + "/get_user_details.php?user_id=" + user_id;
        new JsonReadTask_for_user_details().execute(serverURL);
    }

    private class JsonReadTask_for_user_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the form cannot be used until the record has been parsed and the
            // dialog dismissed.
            pDialog2 = new ProgressDialog(modify_user.this);
            pDialog2.setCancelable(false);
            pDialog2.setMessage("Please Wait..");
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The request is a POST whose only parameter travels in the URL's query string, with
            // no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a protocol or I/O error the exception is only printed and jsonResult8 keeps
                // its earlier value, which on first load is the empty string.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting the connection manager down in finally frees the client's connections
                // whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the body line by line without the line breaks, so a multi-line JSON reply becomes
         * one string. A read error stops the loop silently and returns whatever was read so far.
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
            // The result argument is always null here; the body is read from jsonResult8 instead,
            // and parsing runs before the dialog is dismissed.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }


    public void ListDrwaer_for_outlet_details() {
        try {
            // An empty or non-JSON reply makes this constructor throw, which is caught below and
            // shown as the load-failure toast.
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            // optJSONArray returns null when "result" is missing or not an array; then, like for
            // an empty array, the form stays blank and no message is shown.
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() != 0) {
                // Each element overwrites the same fields and views, so if the array holds several
                // records the last one is what the form shows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // optString yields an empty string for a missing key, so an absent column just
                    // leaves that field blank.
                    user_name = jsonObject.optString("UserName").toString();
                    password = jsonObject.optString("Password").toString();
                    contact_num = jsonObject.optString("PhoneNo").toString();
                    question1 = jsonObject.optString("ForgetPasswordQ1").toString();
                    ans1 = jsonObject.optString("ForgetPasswordAns1").toString();
                    question2 = jsonObject.optString("ForgetPasswordQ2").toString();
                    ans2 = jsonObject.optString("ForgetPasswordAns2").toString();

                    created_name = jsonObject.optString("name").toString();
                    CreatedDate = jsonObject.optString("CreatedDate").toString();
                    modif_name = jsonObject.optString("modif_name").toString();
                    ModifiedDate = jsonObject.optString("ModifiedDate").toString();
                    rc_user_nm = jsonObject.optString("UName").toString();

                    et_user_name.setText(user_name);
                    et_password.setText(password);
                    // The confirm box is pre-filled with the stored password so an unchanged form
                    // passes the match check on Save.
                    et_confirm_password.setText(password);
                    et_name.setText(rc_user_nm);
                    et_phone_no.setText(contact_num);
                    et_forget_pass_q_one.setText(question1);
                    et_forget_ans_one.setText(ans1);
                    et_forget_pass_q_two.setText(question2);
                    et_forget_pass_ans_two.setText(ans2);

                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);

                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load user details", Toast.LENGTH_LONG).show();
        }
    }


    public class PostDataTOServer_save_user extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_user.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh map is built on each run from the field snapshot taken at Save time;
            // confrm_password is sent alongside password even though the two already matched.
            postDataParams = new HashMap<>();
            postDataParams.put("user_name", user_name);
            postDataParams.put("password", password);
            postDataParams.put("confrm_password", confrm_password);
            postDataParams.put("UName", UName);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("question1", question1);
            postDataParams.put("ans1", ans1);
            postDataParams.put("question2", question2);
            postDataParams.put("ans2", ans2);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("admin_user_id", admin_user_id);
            postDataParams.put("user_id", user_id);


            response = service.ServerData(path10, postDataParams);

            try {
                // The reply is URL-decoded as UTF-8 before parsing, which also turns any '+' into
                // a space. If it is not valid JSON or lacks "success", the exception is printed
                // and success keeps its previous value.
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
            // On success the home screen opens with frg_flag set to "users" and this activity
            // finishes; any other value leaves the form open with an error toast so the user can
            // retry.
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(modify_user.this.getApplicationContext(), home.class);

                intent.putExtra("frg_flag", "users");

                startActivity(intent);
                modify_user.this.finish();

            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
