/*
 * Checks a user name and password against the server and, when they are accepted, saves the user's
 * hotel profile to shared preferences and opens home. The click handler validates both boxes,
 * copies them into fields and starts a task. The task's worker posts them through
 * HTTPURLConnection and turns the reply into the success code. onPostExecute reads that code
 * together with the json field the worker filled, then stores the profile, reports a connection
 * problem or reports bad credentials.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    Button btn_login;
    EditText et_user_name,et_password;

    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * Built once when the activity is constructed, so it uses whatever server address splash holds
     * at that moment.
     */
    private String path1 = "http://"+splash.ip_address+"/check_login.php";
    ProgressDialog pDialog3;
    /**
     * Passes the result from the worker to onPostExecute: 1 means accepted, -1 means the reply
     * could not be decoded or parsed, and any other value counts as bad credentials.
     */
    int success=0;

    String user_name="",password="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btn_login = findViewById (R.id.btn_login);
        et_user_name=findViewById (R.id.et_user_name);
        et_password=findViewById (R.id.et_password);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank after trimming counts as empty, so a name of only spaces is rejected. The
                // user name is checked first, and only one message shows per click.
                if(et_user_name.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    et_user_name.requestFocus();
                }else if(et_password.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    et_password.requestFocus();
                }
                else {
                    user_name =et_user_name.getText().toString().trim();
                    password =et_password.getText().toString().trim();

                    service = new HTTPURLConnection();
                    new PostDataTOServer_login().execute();
                }
            }
        });
    }

    public class PostDataTOServer_login extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(login.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<>();
            postDataParams.put("user_name",user_name);
            postDataParams.put("password",password);

            response = service.ServerData(path1,postDataParams);
            success = 0;
            try {
                // The reply is URL-decoded before parsing. An empty or non-JSON reply lands in a
                // catch and becomes -1.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
                success = -1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                success = -1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(pDialog3.isShowing())
                pDialog3.dismiss();

            if(success == 1)
            {
                // The profile is the first element of "result". Keys it lacks are stored as empty
                // strings through optString.
                JSONObject user = json.optJSONArray("result").optJSONObject(0);
                String[] keys = {"hotel_id", "login_id", "display_nm", "hotel_name", "Emailid", "address_one",
                        "address_two", "billprefix", "Footer_text", "softby", "owner_contact"};
                for (String key : keys) {
                    splash.loginPrefsEditor.putString(key, user.optString(key));
                }
                splash.loginPrefsEditor.putString("user_id", user.optString("login_id"));
                // commit writes synchronously, so the profile is saved before home is started.
                splash.loginPrefsEditor.commit();

                Intent i= new Intent(getApplicationContext(),home.class);
                // frg_flag "no" is the same extra that menu_card passes when it returns to home.
                i.putExtra("frg_flag","no");
                startActivity(i);
                finish();
            }
            else if(success == -1){
                Toast.makeText(getApplicationContext(), "Unable to connect to server. Please try again", Toast.LENGTH_LONG).show();
            }
            else{
                Toast.makeText(getApplicationContext(), "Invalid User Name or Password", Toast.LENGTH_LONG).show();
            }
        }
    }
}
