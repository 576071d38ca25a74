/*
 * Collects a new user's login name, password twice, display name, contact number and two security
 * questions with answers. Saving checks the fields in a fixed order and stops at the first failure
 * with a toast, focusing the offending field. Once every check passes, the values are copied into
 * string fields and a background task posts them with the hotel id and creator id from stored
 * preferences. It reads "success" from the decoded JSON reply: 1 opens home with frg_flag "users",
 * and anything else shows a failure toast.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class add_user extends AppCompatActivity {

    Button btn_reg_cls,btn_save_user;
    EditText et_user_name,et_name,et_password,et_confirm_password,et_phone_no;
    Spinner spn_security1,spn_security2;
    EditText et_forget_ans_one,et_forget_pass_ans_two;

    private JSONObject json;
    private HTTPURLConnection service;
    private String path10 = "http://"+splash.ip_address+"/save_user_from_pos.php";
    ProgressDialog pDialog2,pDialog3,pDialog4,pDialog5;
    /**
     * Stays 0 unless a reply parses and contains "success"; later saves on the same instance see
     * the previous value.
     */
    int success=0;

    /**
     * Snapshot of the form that the background task reads.
     */
    String UName="",user_id="",hotel_id="",user_name="",password="",confrm_password="",contact_num="",
            question1="",ans1="",question2="",ans2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        btn_reg_cls = findViewById (R.id.btn_reg_cls);
        btn_save_user = findViewById (R.id.btn_save_user);
        et_user_name=findViewById (R.id.et_user_name);
        et_name=findViewById (R.id.et_name);
        et_password=findViewById (R.id.et_password);
        et_confirm_password=findViewById (R.id.et_confirm_password);
        et_phone_no=findViewById (R.id.et_phone_no);
        spn_security1=findViewById (R.id.spn_security1);

        et_forget_ans_one=findViewById (R.id.et_forget_ans_one);
        spn_security2=findViewById (R.id.spn_security2);
        et_forget_pass_ans_two=findViewById (R.id.et_forget_pass_ans_two);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: user name, password, confirm password, match, name, contact
                // number, answer 1, answer 2; all compare trimmed text.
                if(et_user_name.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    et_user_name.requestFocus();
                }else if(et_password.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    et_password.requestFocus();
                }
        else if(et_confirm_password.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        }
        else if (!et_confirm_password.getText().toString().trim().equals(et_password.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Password Not Matched", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        }
        else if(et_name.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
            et_name.requestFocus();
        }
        else if(et_phone_no.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
            et_phone_no.requestFocus();
        }
        else if(et_forget_ans_one.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter Answer 1", Toast.LENGTH_SHORT).show();
            et_forget_ans_one.requestFocus();
        }
        else if(et_forget_pass_ans_two.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(), "Please Enter Answer 2", Toast.LENGTH_SHORT).show();
            et_forget_pass_ans_two.requestFocus();
        }
        else {
            // The logged-in id from preferences is sent as "user_id", next to the hotel id.
            hotel_id = splash.loginPreferences.getString("hotel_id", "");
            user_id = splash.loginPreferences.getString("login_id", "");
            user_name =et_user_name.getText().toString().trim();
            password =et_password.getText().toString().trim();
            confrm_password =et_confirm_password.getText().toString().trim();
            UName =et_name.getText().toString().trim();
            contact_num =et_phone_no.getText().toString().trim();

            // The spinners' selected items are taken as the question text without a check.
            question1=spn_security1.getSelectedItem().toString().trim();
            ans1=et_forget_ans_one.getText().toString().trim();
            question2=spn_security2.getSelectedItem().toString().trim();
            ans2=et_forget_pass_ans_two.getText().toString().trim();

            // Created before execute, since doInBackground calls it.
            service = new HTTPURLConnection();
            new PostDataTOServer_save_user().execute();
        }
        }
        });
    }

    public class PostDataTOServer_save_user extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the form cannot be used again until the reply is handled.
            pDialog3 = new ProgressDialog(add_user.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<>();
            postDataParams.put("user_name",user_name);
            postDataParams.put("password",password);
            // The confirm password is sent alongside the password.
            postDataParams.put("confrm_password",confrm_password);
            postDataParams.put("contact_num",contact_num);
            postDataParams.put("question1",question1);
            postDataParams.put("ans1",ans1);
            postDataParams.put("question2",question2);
            postDataParams.put("ans2",ans2);

            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("user_id",user_id);
            // The display name entered in et_name is sent under "name".
            postDataParams.put("name", UName);

            response = service.ServerData(path10,postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before parsing; on any exception, success
                // keeps its earlier value.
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
            // Dismisses only while still showing.
            if(pDialog3.isShowing())
                pDialog3.dismiss();

            // Only a "success" of exactly 1 counts as saved.
            if(success == 1)
            {
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                // Returns to home with frg_flag "users" and closes this screen.
                Intent i= new Intent(getApplicationContext(),home.class);
                i.putExtra("frg_flag","users");
                startActivity(i);
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
