/*
 * Records a transfer of an amount between two accounts and posts it to a server script. The
 * from-account, to-account and paymode are picked on other screens, which are opened with the
 * opposite side's id as an extra, and their ids are read back from TextViews declared static.
 * Saving checks the form in a fixed order, including the amount against the shown current balance,
 * and copies the values into string fields. A background task then posts those fields with the
 * stored hotel and login ids and reads "ans" from the reply; 1 returns to home, and any other
 * value shows an error toast.
 */
package com.rn.countryliqurenew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class account_transfer extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Hold today's date from onCreate and seed the date picker; month is zero-based, as Calendar
     * returns it.
     */
    private int year, month, day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;

    LinearLayout lay_to_ac,lay_paymode,lay_from_ac;

    EditText et_amount,et_ref_no;

    /**
     * Declared static, so these views can be reached through the class without an instance; the
     * save checks read the *_id views, while the names shown to the user sit in separate views.
     */
    static TextView txt_from_ac,txt_from_ac_id,txt_to_ac_id,txt_to_ac,txt_paymode_id,txt_cash_return,txt_paymode,txt_curr_bal;

    Button btn_back,btn_save;

    TextView txt_date,txt_time;

    /**
     * Its visibility decides whether the reference number is sent at all.
     */
    static LinearLayout lay_ref_no;
    /**
     * Snapshot of the form taken on a valid save; the background task reads these strings, not the
     * views.
     */
    String str_amount="",str_ref_no="",str_date="",str_from_ac_id="",str_to_ac_id="",str_paymode_id="";
    ProgressDialog pDialog3;
    private JSONObject json2;
    private HTTPURLConnection service;
    /**
     * Built once per instance from splash.ip_address as it is when the activity is created.
     */
    private String path11 = "http://"+splash.ip_address+"/save_ac_transfer.php";
    /**
     * Stays 0 unless a reply parses and carries "ans"; once set, it keeps its last value for this
     * instance.
     */
    int success2=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_back=(Button)findViewById(R.id.btn_back);
        btn_save=(Button)findViewById(R.id.btn_save);
        et_amount=(EditText) findViewById(R.id.et_amount);
        et_ref_no=(EditText) findViewById(R.id.et_ref_no);
        lay_ref_no=(LinearLayout)findViewById(R.id.lay_ref_no);
        lay_to_ac=(LinearLayout)findViewById(R.id.lay_to_ac);
        lay_paymode=(LinearLayout)findViewById(R.id.lay_paymode);
        lay_from_ac=(LinearLayout)findViewById(R.id.lay_from_ac);
        txt_from_ac=(TextView)findViewById(R.id.txt_from_ac);
        txt_from_ac_id=(TextView)findViewById(R.id.txt_from_ac_id);
        txt_to_ac_id=(TextView)findViewById(R.id.txt_to_ac_id);
        txt_to_ac=(TextView)findViewById(R.id.txt_to_ac);
        txt_paymode_id=(TextView)findViewById(R.id.txt_paymode_id);
        txt_cash_return=(TextView)findViewById(R.id.txt_cash_return);
        txt_paymode=(TextView)findViewById(R.id.txt_paymode);
        txt_curr_bal=(TextView)findViewById(R.id.txt_curr_bal);
        txt_date=(TextView)findViewById(R.id.txt_date);
        txt_time=(TextView)findViewById(R.id.txt_time);

        // Twelve-hour time with an AM/PM marker, so 14:05 shows as "02:05 PM"; it is set once here
        // and not refreshed.
        DateFormat tf = new SimpleDateFormat("hh:mm a");
        String local = tf.format(new Date());
        txt_time.setText(local);

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        lay_from_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "from" plus the currently chosen to-account id, which is empty if none is
                // chosen yet, under "ac_id".
                String str_to_ac_id=txt_to_ac_id.getText().toString().trim();

                Intent intent = new Intent(account_transfer.this,search_account.class);
                intent.putExtra("account","from");
                intent.putExtra("ac_id",str_to_ac_id);
                startActivity(intent);
            }
        });

        lay_to_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the from-side handler: passes "to" with the currently chosen
                // from-account id.
                String str_from_ac_id=txt_from_ac_id.getText().toString().trim();

                Intent intent = new Intent(account_transfer.this,search_account.class);
                intent.putExtra("account","to");
                intent.putExtra("ac_id",str_from_ac_id);
                startActivity(intent);
            }
        });

        lay_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paymode can only be picked after a from-account, because that account's id is
                // passed to the paymode screen.
                if (txt_from_ac_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select From Account first");
                    toast.show();
                } else {
                    String str_from_ac_id=txt_from_ac_id.getText().toString().trim();

                    Intent intent = new Intent(account_transfer.this,search_paymode.class);
                    intent.putExtra("ac_id",str_from_ac_id);
                    startActivity(intent);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stay 0 when their text is blank or not a number.
                float balance=0;
                float amount=0;

                // unparsable input leaves the value at 0
                try {
                    amount = Float.parseFloat(et_amount.getText().toString().trim());
                } catch (Exception e) {

                }

                // A blank or non-numeric balance leaves 0 here, so any nonzero amount then fails
                // the balance check below.
                try {
                    balance = Float.parseFloat(txt_curr_bal.getText().toString().trim());
                } catch (Exception e) {

                }

                // Checks run in this order and stop at the first failure, each showing a centred
                // toast: from-account, to-account, paymode, amount, balance.
                if (txt_from_ac_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select From Account");
                    toast.show();
                } else if (txt_to_ac_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select To Account");
                    toast.show();
                } else if (txt_paymode_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Paymode");
                    toast.show();
                } else if (amount == 0) {
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                } else if(amount>balance){
                    Toast toast = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Insufficient balance in this account");
                    toast.show();
                    et_amount.requestFocus();
                }else {
                    // The date goes out as the displayed text in day-month-year form without zero
                    // padding, built by showDate.
                    str_date=txt_date.getText().toString().trim();
                    str_from_ac_id=txt_from_ac_id.getText().toString().trim();
                    str_to_ac_id=txt_to_ac_id.getText().toString().trim();
                    str_paymode_id=txt_paymode_id.getText().toString().trim();
                    // When the reference row is hidden, an empty reference is sent even if text
                    // remains in the field.
                    if(lay_ref_no.getVisibility()==View.GONE){
                        str_ref_no="";
                    }else {
                        str_ref_no=et_ref_no.getText().toString().trim();
                    }
                    // The amount is sent as the trimmed text typed, not as the parsed float.
                    str_amount=et_amount.getText().toString().trim();

                    // The fields above must be filled before execute, because doInBackground reads
                    // them on another thread.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_ac_transfer().execute();
                }
            }
        });

        // Shows today initially; month + 1 turns the zero-based Calendar month into a calendar
        // month.
        showDate(year,(month+1),day);
    }

    public void setDate(View view) {
        // 999 is the only id onCreateDialog answers, using the activity's managed-dialog
        // mechanism.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens on the date captured in onCreate; setting the max date to now stops future
            // dates from being picked.
            dialogD=new DatePickerDialog(this, myDateListener, year, month,day);
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // month from the picker is zero-based
                    showDate(selectedYear, selectedMonth+1,selectedDay);
                }
            };

    /**
     * Expects a one-based month; for day 5, month 3, it writes "5-3-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

    /**
     * Saves the transfer: the progress dialog opens on the UI thread, the post and parse run in
     * the background, and the result is handled back on the UI thread.
     */
    public class PostDataTOServer_ac_transfer extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers the form until onPostExecute dismisses it, blocking
            // further taps meanwhile.
            pDialog3 = new ProgressDialog(account_transfer.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<>();
            // Both ids come from the preferences held by splash and default to an empty string
            // when absent.
            String str_hotel_id=splash.loginPreferences.getString("hotel_id", "");
            String str_login_id =splash.loginPreferences.getString("login_id", "");

            postDataParams.put("hotel_id", str_hotel_id);
            postDataParams.put("login_id", str_login_id);
            postDataParams.put("str_date", str_date);
            postDataParams.put("str_from_ac_id", str_from_ac_id);
            postDataParams.put("str_to_ac_id", str_to_ac_id);
            postDataParams.put("str_paymode_id", str_paymode_id);
            postDataParams.put("str_ref_no", str_ref_no);
            postDataParams.put("str_amount", str_amount);

            response = service.ServerData(path11,postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before parsing as JSON; a parse or decode
                // failure is only printed and leaves success2 unchanged.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");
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
            pDialog3.dismiss();
            // Only an "ans" of exactly 1 counts as saved.
            if(success2 == 1)
            {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();
                // Opens home with frg_flag "ac_transfer" and closes this screen.
                Intent intent = new Intent(account_transfer.this,home.class);
                intent.putExtra("frg_flag","ac_transfer");
                startActivity(intent);
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
