/*
 * Takes payment for one restaurant bill and, once the save succeeds, prints the receipt on a
 * paired Bluetooth printer. On start it fetches payment modes and open rooms from the server, and
 * then the settings flags. Edits to the amount field keep the balance, return and outstanding rows
 * up to date. Saving posts either a settlement against an existing bill or a new bill built from
 * the cart's totals; the new-bill path then posts the dishes, may print and returns home. Almost
 * all state lives in fields, often static, because the listeners, AsyncTasks and the print-text
 * builder read values that each other set.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also a Runnable so that onActivityResult can pass it to a plain Thread, and
 * run() then does the blocking Bluetooth connect off the main thread. The connect result reaches
 * the UI thread through mHandler. Most fields are written by one callback and read by another, so
 * the order in which the callbacks fire decides what each one sees.
 */
public class settle extends AppCompatActivity implements Runnable {
    EditText et_amount,et_reference_no,et_cust_mob,
            et_tot_received,et_card_amount,et_cust_mob_room_trans;
    Button btn_cls,btn_save_settlemnt,btn_cal,btn_card_cal,btn_scan,btn_print;
    TextView txt_bill_amount,txt_balance_amount,txt_return_amount,txt_outstanding_amount,txt_voucher_id;
    LinearLayout lay_bal_amt,lay_return,lay_reference_no,
            lay_cust,lay_room_transfer,lay_cust_details,lay_add_cust,lay_outstanding_amt;
    AutoCompleteTextView et_cust_name_room_trans;
    /**
     * Raw settings response that JsonReadTask_for_setting_List writes on its worker thread and
     * ListDrwaer_for_setting_list parses on the main thread. If the request fails it keeps its
     * previous contents, an empty string at first, and the JSON parse then fails quietly.
     */
    String jsonResult5 ="";
    /**
     * Shared adapter for the room spinner. It is replaced with a new adapter over outlet_list each
     * time a room row is parsed, so it always wraps the full list built so far.
     */
    public static ArrayAdapter<StringWithTag> adap_outlet;
    /**
     * Room entries for spn_room_no, one per element of the pay-mode response's "result2" array.
     * Each entry's tag is the room id and its third slot is the check-in voucher id.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    String PayName ="";
    String Modeid ="";
    /**
     * Raw pay-mode response, written by JsonReadTask_for_paymode_List.doInBackground and parsed in
     * ListDrwaer_for_paymode_list.
     */
    String jsonResult4 ="";
    static EditText et_note;
    private DatabaseHelper db;
    /**
     * Full bill amount from the launching intent, shown in txt_bill_amount. Later amount checks
     * use bal_amount instead.
     */
    String bill_amount = "";
    static TextView txt_cust_name;
    static TextView txt_cust_id;
    /**
     * One dialog per task: pDialog2 loads pay modes, pDialog3 saves a settlement, pDialog4 covers
     * both the new-bill save and the dishes post that follows it, pDialog5 loads bill details and
     * pDialog6 loads settings.
     */
    ProgressDialog pDialog2,pDialog3,pDialog4,pDialog5,pDialog6;
    /**
     * Rebuilt from the server on every get_paymode_List call; it is cleared first so modes are not
     * doubled.
     */
    List<paymode_values>  pay_modlist = new ArrayList<paymode_values>();
    Spinner spn_payment_mode;
    AutoCompleteTextView et_cust_name;
    /**
     * Pattern for a ten-digit mobile number whose first digit is 6 to 9: "9876543210" matches,
     * while "5876543210" and "987654321" do not.
     */
    String mob_regx = "^[6-9][0-9]{9}$";
    /**
     * A new instance is assigned just before each post task starts, and that task's doInBackground
     * uses it through ServerData.
     */
    private HTTPURLConnection service;
    /**
     * The three endpoint URLs are built when the activity object is created, so they use whatever
     * splash.ip_address holds at that moment.
     */
    private String path10 ="http://"+splash.ip_address+"/save_settlement_with_common_ac.php";
    private String path11 ="http://"+splash.ip_address+"/save_settlement_with_bill.php";
    private String path12 ="http://"+splash.ip_address+"/save_cart_dishes.php";
    private JSONObject json,json2,json3;
    /**
     * Result flag of the settlement post. It stays 0 if the response cannot be read or parsed, and
     * onPostExecute then reports a failure.
     */
    int success = 0;
    /**
     * Starts at 1, but PostDataTOServer_settlement_with_bill sets it to 0 before each request and
     * back to 1 only after the response yields an "ans" value.
     */
    int success2 = 1;
    int success3 = 0;
    Spinner spn_room_no;
    TextInputLayout textlay_card;
    /**
     * Difference between bal_amount and the cart's before-round total, sent with a new bill. For
     * example 250.00 - 249.60 gives 0.40.
     */
    float round_off = 0;
    /**
     * The mode fields below hold the row being parsed from the pay-mode response and are copied
     * into each paymode_values entry.
     */
    String CreditTransfer ="";
    String MobileMandetory = "";
    String NameMandetory = "";
    /**
     * Modetype id of the chosen pay mode. "1" marks the mode that may take more than the due
     * amount and give change. Every other mode must not exceed bal_amount and shows the reference
     * field.
     */
    String str_modetype = "";
    String re_modetype_id = "";
    String outlet_id = "";
    String str_Note = "";
    String reference_id = "";
    String Mobile = "";
    String CustName = "";
    /**
     * ReturnAmount and BalanceAmount are copied from the screen when save is pressed and posted as
     * form fields. BalanceAmount also decides, after the post, whether the bill counts as fully
     * paid.
     */
    String ReturnAmount = "";
    String BalanceAmount="";
    String hotel_id = "";
    String login_id = "";
    /**
     * Bill id from the launching intent. "0" means no bill exists yet, so save takes the new-bill
     * path that reads totals from the cart screen.
     */
    String Billid ="" ;
    String Paymodeid = "";
    String OutstandingAmount = "";
    String ReceivedAmount = "";
    String RoomTransfer ="";
    /**
     * Set to "settlement" only after a settlement post clears the balance. The print thread then
     * sends this class's PRINT_DATA; in every other case it sends DatabaseHelper.PRINT_DATA.
     */
    String flag_print_from = "";
    String mobile_mandetory_id ="";
    String name_mandetory_id = "";
    String   jsonResultmed="";
    /**
     * Tells btn_cls where to go back to: "home", "view_bill", or the cart for any other value.
     */
    String back_flag = "";
    /**
     * Amount still owed on the bill. It prefills et_amount, is the upper limit for non-change
     * modes, is the base for the balance figure, and is the before-round value in the round-off
     * sum.
     */
    String bal_amount = "";
    String str_tax_amouts ="";
    String str_extra_charges_array ="";
    String str_tax_ids ="";
    String str_extra_charges_ids ="";
    String str_sub_total ="";
    String str_extra_charges ="";
    String str_discount ="";
    String str_taxable_amount ="";
    String str_tax  ="";
    String str_bill_amount ="";
    /**
     * Last received amount parsed from et_amount. The pay-mode listener, the focus listener and
     * the text watcher all refresh it, and save compares it with bal_amount.
     */
    float rc_amt = 0;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when run() opens the printer
     * socket.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Opened in run(), written by the print thread and closed in onDestroy or after a failed
     * connect. It stays null until a connect has been attempted.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    String jsonResult7="";
    String RoomNo= "";
    String str_room_no= "";
    String RoomId= "";
    String cust_id = "";
    String AccountId = "";
    /**
     * Static so it outlives this activity. PostDataTOServer_dishes posts its toString() form, for
     * example "[a, b]", as dishes_data.
     */
    static List rc_dishe = new ArrayList();
    String quantity= "";
    String rate= "";
    String dish_alice= "";
    String dish_name= "";
    String Item_id= "";
    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id = "";
    String date_time = "";
    String Bill_Amount= "";
    String Tax_Amount= "";
    String Taxable_Amount= "";
    String Discount_amount= "";
    String Extra_Charges_amount= "";
    String Sub_total= "";
    String Invoice_datetime = "";
    String str_Invoice_No= "";
    /**
     * BILL, KOT and CANCELLED hold the three receipt sections that ListDrwaer_for_bill_details
     * builds. PRINT_DATA is always their concatenation in that order.
     */
    String BILL= "";
    String jsonResult6="";
    String str_per_day_billing= "";
    String str_settlementmodify_flag= "";
    String str_billmodify_flag= "";
    String str_billreprint_flag= "";
    String str_extracharges_flag= "";
    String str_discount_flag= "";
    String Charge_Value = "";
    String ac_id = "";
    String cr_transfer = "";
    String CANCELLED = "";
    String str_total_bill_amount = "";
    String str_msg_bill_no = "";
    String PRINT_DATA = "";
    String KOT= "";
    String quantity_can= "";
    String rate_can= "";
    String dish_alice_can= "";
    String dish_name_can= "";
    String Item_id_can= "";
    String ServiceCategoryId= "";
    String YearId= "";
    /**
     * The room fields below are filled by ListDrwaer_for_room from the selected room's check-in.
     * Both save tasks post them, so they stay empty unless a room has been selected.
     */
    String CustomerId = "";
    String CustomerMobile = "";
    String CustomerName = "";
    String VoucherId = "";
    String pass_voucher_id = "";
    String str_VoucherId= "";
    String room_id = "";
    String room_transfer = "";
    static List list_extra_charges_names ;
    static List getList_extra_charges_amounts;
    /**
     * Value of "ans" from the new-bill save response, kept in a static so it outlives this
     * activity.
     */
    static String billno_and_datetime ="";
    static List list_for_data_save;
     static String str_cancelled_dish_print = "";
     /**
      * Settings flags are static, so values loaded by an earlier instance of this activity remain
      * until ListDrwaer_for_setting_list overwrites them. A value of "1" turns the matching print
      * or SMS on.
      */
     static String str_print_flag ="";
    static String str_kot_print = "";
    static String str_cust_sms = "";
    static String str_owner_sms = "";
    /**
     * Customer mobile used as the recipient of the customer SMS. This class reads it but never
     * assigns it.
     */
    static String cust_mob = "";
    /**
     * Reads the launch extras, binds the views and wires every listener, then sets the first
     * visibility of the outstanding and balance rows. It ends by starting the pay-mode fetch,
     * which in turn starts the settings fetch. Billid and back_flag must be present, because save
     * and close call equals on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        Intent intent  = getIntent();
        bill_amount = intent.getStringExtra("bill_amount");
        Billid = intent.getStringExtra("bill_id");
        back_flag = intent.getStringExtra("back_flag");
        flag_print_from = "";
        bal_amount = intent.getStringExtra("bal_amount");
        lay_return = (LinearLayout) findViewById(R.id.lay_return);
        lay_cust= (LinearLayout) findViewById(R.id.lay_cust);
        lay_outstanding_amt= (LinearLayout) findViewById(R.id.lay_outstanding_amt);
        lay_bal_amt= (LinearLayout) findViewById(R.id.lay_bal_amt);
        lay_room_transfer= (LinearLayout) findViewById(R.id.lay_room_transfer);
        lay_cust_details= (LinearLayout) findViewById(R.id.lay_cust_details);
        lay_add_cust= (LinearLayout) findViewById(R.id.lay_add_cust);
        btn_cls=  (Button) findViewById(R.id.btn_cls);
        btn_save_settlemnt=  (Button) findViewById(R.id.btn_save_settlemnt);
        btn_cal=  (Button) findViewById(R.id.btn_cal);
        btn_card_cal=  (Button) findViewById(R.id.btn_card_cal);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
        txt_cust_id= (TextView) findViewById(R.id.txt_cust_id);
        txt_bill_amount= (TextView) findViewById(R.id.txt_bill_amount);
        txt_balance_amount = (TextView) findViewById(R.id.txt_balance_amount);
        // The balance and return views start at "0" so that the Float.parseFloat calls at the end
        // of onCreate have numeric text to read.
        txt_balance_amount.setText("0");
        txt_return_amount = (TextView) findViewById(R.id.txt_return_amount);
        txt_return_amount.setText("0");
        txt_bill_amount.setText(bill_amount);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_reference_no = (EditText) findViewById(R.id.et_reference_no);
        et_cust_name= (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        lay_reference_no= (LinearLayout) findViewById(R.id.lay_reference_no);

        et_cust_mob = (EditText) findViewById(R.id.et_cust_mob);
        et_note = (EditText) findViewById(R.id.et_note);
        // With select-all-on-focus set, typing replaces the prefilled amount instead of adding to
        // it.
        et_amount.setSelectAllOnFocus(true);
        et_amount.selectAll();

        /********************* Room Transfer ********************************/
        txt_voucher_id = (TextView) findViewById(R.id.txt_voucher_id);
        et_cust_name_room_trans = (AutoCompleteTextView) findViewById(R.id.et_cust_name_room_trans);
        et_cust_mob_room_trans = (EditText) findViewById(R.id.et_cust_mob_room_trans);
        txt_outstanding_amount= (TextView) findViewById(R.id.txt_outstanding_amount);
        // Shows the amount still owed (bal_amount). txt_bill_amount shows the full bill, and
        // comparing the two decides whether the outstanding row is shown.
        txt_outstanding_amount.setText(bal_amount);
        /********************* Room Transfer ********************************/

        spn_payment_mode = (Spinner) findViewById(R.id.spn_payment_mode);
        db = new DatabaseHelper(this);
        spn_room_no = (Spinner) findViewById(R.id.spn_room_no);
        // Picking a room stores its voucher id, room number and room id, then fetches the check-in
        // details. Those details fill the customer fields and the ids that the room-transfer save
        // posts.
        spn_room_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag config = (StringWithTag) adapterView.getItemAtPosition(i);
                Object id_lst = config.tag;
                String show_nm = config.string;
                pass_voucher_id =  config.Modetypeid;
                try {
                    // The room number is the label's text up to the first whitespace, so "105
                    // (77)" gives "105". Any failure here, such as a null label, falls back to
                    // "0".
                    String[] room_nm =  show_nm.split("\\s");
                    str_room_no = room_nm[0];
                }catch (Exception e) {
                    str_room_no = "0";
                }

                // The tag must parse as an integer or this throws. Parsing and re-printing
                // normalises it, so "007" becomes "7".
                final Integer id = Integer.parseInt(id_lst.toString());
                String s_id = Integer.toString(id);
                room_id = s_id;
                accessWebService_for_room_details(pass_voucher_id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        /************************* Thermal Scan printer ***********************/
        btn_scan.setOnClickListener(new View.OnClickListener() {

            // Starts the print chain. If Bluetooth is off, it asks the user to turn it on and
            // onActivityResult continues once that is done. If Bluetooth is on, it opens
            // DeviceListActivity straight away; the chosen address then leads to run(), which
            // connects and triggers btn_print through mHandler.
            public void onClick(View v) {

                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // A null default adapter means the device has no Bluetooth, so only a toast is
                // shown.
                if (mBluetoothAdapter == null) {
                    Toast.makeText(settle.this, "Not Found", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // This call only logs the paired devices; DeviceListActivity is what lets the
                    // user choose one.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(settle.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);

                }
            }
        });
        btn_print.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Writes run on a worker thread because socket output blocks. The socket must
                // already be connected by run(); if it is still null, the resulting exception is
                // caught and logged, and nothing is printed.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            // Chooses the text source. After a settlement that this class printed,
                            // it sends this class's PRINT_DATA; otherwise it sends the static text
                            // held in DatabaseHelper.
                            if (flag_print_from.equals("settlement")){
                                String BILL = PRINT_DATA;
                                // getBytes() uses the platform's default charset, so any character
                                // outside it is replaced before it reaches the printer.
                                os.write(BILL.getBytes());
                            } else {
                                String BILL = DatabaseHelper.PRINT_DATA;
                                os.write(BILL.getBytes());
                            }
                            // Setting height
                            int gs = 29;
                            // intToByteArray returns only the int's lowest byte, so each write
                            // sends exactly one byte. For 162 that byte is 0xA2, which is -94 as a
                            // signed byte.
                            os.write(intToByteArray(gs));
                            int h = 104;
                            os.write(intToByteArray(h));
                            int n = 162 ;
                            os.write(intToByteArray(n));

                            // Setting Width
                            int gs_width = 29;
                            os.write(intToByteArray(gs_width));
                            int w = 119;
                            os.write(intToByteArray(w));
                            int n_width = 2;
                            os.write(intToByteArray(n_width));

                            // After the bytes are written, the activity goes home and finishes.
                            // This happens on the print thread, so it only runs after the writes
                            // have completed.
                            Intent it= new Intent(getApplicationContext(), home.class);
                            it.putExtra("frg_flag", "no");
                            startActivity(it);
                            finish();
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });


        /************************* Customer Auto search ***********************/
        et_cust_name.addTextChangedListener(new TextWatcher() {
            // Every edit sends a new suggestions request with the trimmed text. Each response
            // overwrites the shared jsonResultmed, so whichever response is parsed last sets the
            // list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = et_cust_name.getText().toString().trim();
                accessWebService_for_menu_Auto(data);
            }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        /************************* Customer Auto search ***********************/

        /************************* Add Customer lay ***********************/
        lay_add_cust.setOnClickListener(new View.OnClickListener() {
            // Opens the customer search screen and tags the request with from_flg "settle" so that
            // screen knows which caller opened it.
            @Override
            public void onClick(View view) {
                Intent it= new Intent(settle.this, search_cust_exp.class);
                it.putExtra("from_flg", "settle");
                startActivity(it);
            }
        });
        /************************* Add Customer lay ***********************/
        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any change calculated for the previous mode is discarded when the mode changes.
                ReturnAmount ="0.00";
                paymode_values mode = (paymode_values) adapterView.getItemAtPosition(i);
                Object id_lst = mode.tag;
                String show_nm = mode.Modetypeid;
                room_transfer = mode.roomtransfer;
                cr_transfer = mode.credittransfer;
                ac_id = mode.accountid;
                str_modetype = show_nm;
                name_mandetory_id = mode.name_mandetory;
                mobile_mandetory_id = mode.mobile_mandetory;
                // Same integer normalisation as for rooms, for example "03" becomes "3". A tag
                // that is not numeric throws.
                final Integer id = Integer.parseInt(id_lst.toString());
                String s_id = Integer.toString(id);
                Paymodeid = s_id;

                // Setting the text also runs the amount TextWatcher once
                // ListDrwaer_for_paymode_list has registered it, and that watcher recomputes
                // balance and return for the new mode.
                et_amount.setText(bal_amount);
                et_amount.requestFocus();
                et_amount.selectAll();
                String pay_mode_nm = spn_payment_mode.getSelectedItem().toString().trim();
                // Mode "1" may give change, so the return row appears only when the return is not
                // zero. Every other mode hides the return and shows the reference-number field.
                if(str_modetype.equals("1")){
                    et_amount.setError(null);
                    // txt_return_amount always holds formatted numbers such as "0" or "12.50", so
                    // this parse succeeds.
                    float tot_bal = Float.parseFloat(txt_return_amount.getText().toString().trim());
                    if (tot_bal == 0) {
                        lay_return.setVisibility(View.GONE);
                        txt_return_amount.setText("0.00");
                    } else {
                        lay_return.setVisibility(View.VISIBLE);
                    }
                    lay_reference_no.setVisibility(View.GONE);
                }else {
                    lay_return.setVisibility(View.GONE);
                    txt_return_amount.setText("0.00");
                    lay_reference_no.setVisibility(View.VISIBLE);
                    // For non-change modes the received amount must not exceed bal_amount. For
                    // example, with 500 due and 600 entered, the field shows an error and focus
                    // returns to it.
                    rc_amt = 0;
                    if(et_amount.getText().toString().trim().equals("")){
                        rc_amt = 0;
                    }else{
                        rc_amt = Float.parseFloat(et_amount.getText().toString().trim());
                    }
                    float tot_bil_amount_space = Float.parseFloat(bal_amount);
                    if (rc_amt > tot_bil_amount_space){
                        et_amount.setError("Please Enter Proper Amount");
                        // Focus and selection are posted so they run after the current selection
                        // callback returns, not inside it.
                        et_amount.post(new Runnable() {
                            public void run() {
                                et_amount.requestFocus();
                                et_amount.selectAll();
                            }
                        });
                    }
                }
                // Room transfer moves the whole due amount to the room, so the amount is set to
                // bal_amount and locked.
                if(room_transfer.equals("1")){
                    lay_room_transfer.setVisibility(View.VISIBLE);
                    et_amount.setText(bal_amount);

                    et_amount.setEnabled(false);


                }else{
                    lay_room_transfer.setVisibility(View.GONE);
                    et_amount.setEnabled(true);

                }
                // A credit-transfer mode shows the customer section. Save then refuses to proceed
                // while txt_cust_id is empty.
                if(cr_transfer.equals("1")){
                    lay_cust.setVisibility(View.VISIBLE);

                }else{
                    lay_cust.setVisibility(View.GONE);

                }

           }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before leaving so it does not stay open over the next
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_amount.getWindowToken(), 0);
                // Returns to the screen that opened this one. view_bill gets bal_amount back and
                // get_local_data "no".
                if(back_flag.equals("home")) {
                    Intent it = new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }else if(back_flag.equals("view_bill")) {
                    Intent it = new Intent(getApplicationContext(), view_bill.class);
                    it.putExtra("bal_amount", bal_amount);
                    it.putExtra("get_local_data", "no");
                    startActivity(it);
                    finish();
                }else{
                    Intent it = new Intent(getApplicationContext(), cart.class);
                    startActivity(it);
                    finish();
                }
            }
        });
        // Pressing Done on the note field presses save. Returning false lets the keyboard's
        // default Done handling still run.
        et_note.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_save_settlemnt.performClick();
                }
                return false;
            }
        });
        // Checks the inputs, copies the form into fields and starts exactly one post task. A saved
        // bill (Billid other than "0") gets PostDataTOServer_settlement. A new bill also collects
        // the cart's totals and gets PostDataTOServer_settlement_with_bill.
        btn_save_settlemnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(spn_payment_mode.getSelectedItem() == null){
                    Toast.makeText(settle.this, "Payment mode not available", Toast.LENGTH_SHORT).show();
                }else if(room_transfer.equals("1") && (room_id.equals(""))){
                    Toast msg = Toast.makeText(settle.this, "",
                            Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.setText("Room number is Empty");
                    msg.getView().setBackgroundColor(Color.parseColor("#FF0000"));
                    TextView text = (TextView) msg.getView().findViewById(android.R.id.message);
                    text.setTextColor(Color.WHITE);
                    msg.show();
                }else {
                // Records that the next print originates from settlement. It is committed
                // synchronously so it is stored before the save starts.
                splash.loginPrefsEditor.putString("print_from", "settlement");
                splash.loginPrefsEditor.commit();
                db.getAllNotes_and_save_to_server();

                String PayModeNm = spn_payment_mode.getSelectedItem().toString().trim();
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                login_id = splash.loginPreferences.getString("login_id", "");
                outlet_id = splash.loginPreferences.getString("outlet_id", "");
                OutstandingAmount = txt_outstanding_amount.getText().toString().trim();
                ReceivedAmount = et_amount.getText().toString().trim();
                BalanceAmount = txt_balance_amount.getText().toString().trim();
                ReturnAmount= txt_return_amount.getText().toString().trim();
                // The posted received amount is net of change. For example, 600 typed with a
                // return of 100.00 is sent as "500.00". Text that parseAmount cannot read counts
                // as 0.
                float rcd_amt = parseAmount(ReceivedAmount) - Float.parseFloat(ReturnAmount);
                String str_received = String.format("%.2f", rcd_amt);
                ReceivedAmount = str_received;
                CustName = et_cust_name.getText().toString().trim();
                Mobile = et_cust_mob.getText().toString().trim();
                reference_id = et_reference_no.getText().toString().trim();
                str_Note = et_note.getText().toString().trim();
                cust_id = txt_cust_id.getText().toString().trim();

                // There are four branches: change mode or not, crossed with new bill or existing
                // bill. Only the non-change branches repeat the check that rc_amt does not exceed
                // bal_amount.
                if (!str_modetype.equals("1")) {
                    if (Billid.equals("0")) {
                        // These read the cart screen's static views, so the new-bill path assumes
                        // the cart screen has already been built in this process.
                        str_sub_total =  cart.txt_total.getText().toString().trim();
                        str_extra_charges =cart.txt_extra_charges.getText().toString().trim();
                        str_discount =cart.txt_discount.getText().toString().trim();
                        str_taxable_amount =cart.txt_taxable_amount.getText().toString().trim();
                        str_tax  =cart.txt_tax.getText().toString().trim();
                        str_bill_amount =txt_bill_amount.getText().toString().trim();
                        // The id and amount lists are sent as their toString() form, for example
                        // "[3, 5]". The server receives one string per list, not separate fields.
                        str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                        str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();
                        // round_off is the due amount minus the cart's before-round total. For
                        // example, due 100.00 and before-round 99.70 give about 0.30; float
                        // subtraction may leave tiny digits.
                        float before_round_off = Float.parseFloat(bal_amount);
                        float after_round_off = Float.parseFloat(cart.txt_before_round.getText().toString().trim());
                        round_off = before_round_off - after_round_off;
                        float tot_bil_amount_space1 = Float.parseFloat(bal_amount);
                        if (rc_amt > tot_bil_amount_space1){
                            et_amount.setError("Please Enter Proper Amount");
                            et_amount.post(new Runnable() {
                                public void run() {
                                    et_amount.requestFocus();
                                    et_amount.selectAll();
                                }
                            });
                        }else if(cr_transfer.equals("1")&&(txt_cust_id.getText().toString().equals(""))){
                            Toast msg = Toast.makeText(settle.this, "",
                                    Toast.LENGTH_SHORT);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.setText("Please Select Customer");
                            msg.show();

                        }
                        else {
                            // Each task gets a new HTTPURLConnection just before it starts, and
                            // its doInBackground uses that instance.
                            service = new HTTPURLConnection();
                            new PostDataTOServer_settlement_with_bill().execute();
                        }
                    } else {

                        float tot_bil_amount_space2 = Float.parseFloat(BalanceAmount);
                        float tot_bil_amount_space = Float.parseFloat(bal_amount);
                        if (rc_amt > tot_bil_amount_space){
                            et_amount.setError("Please Enter Proper Amount");
                            et_amount.post(new Runnable() {
                                public void run() {
                                    et_amount.requestFocus();
                                    et_amount.selectAll();
                                }
                            });
                        }else if(cr_transfer.equals("1")&&(txt_cust_id.getText().toString().equals(""))){
                            Toast msg = Toast.makeText(settle.this, "",
                                    Toast.LENGTH_SHORT);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.setText("Please Select Customer");
                            msg.show();

                        }
                        else {
                            service = new HTTPURLConnection();
                            new PostDataTOServer_settlement().execute();
                        }
                    }
                } else {
                    // The change mode skips the over-amount check, since paying more than is due
                    // is how change arises. It still requires a customer for credit transfer.
                    if (Billid.equals("0")) {
                        str_sub_total =  cart.txt_total.getText().toString().trim();
                        str_extra_charges =cart.txt_extra_charges.getText().toString().trim();
                        str_discount =cart.txt_discount.getText().toString().trim();
                        str_taxable_amount =cart.txt_taxable_amount.getText().toString().trim();
                        str_tax  =cart.txt_tax.getText().toString().trim();
                        str_bill_amount =txt_bill_amount.getText().toString().trim();
                        str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                        str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();
                        float before_round_off = Float.parseFloat(bal_amount);
                        float after_round_off = Float.parseFloat(cart.txt_before_round.getText().toString().trim());
                        round_off = before_round_off - after_round_off;
                        if(cr_transfer.equals("1")&&(txt_cust_id.getText().toString().equals(""))){
                            Toast msg = Toast.makeText(settle.this, "",
                                    Toast.LENGTH_SHORT);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.setText("Please Select Customer");
                            msg.show();

                        }  else {
                            service = new HTTPURLConnection();
                            new PostDataTOServer_settlement_with_bill().execute();
                        }
                    } else {

                        if(cr_transfer.equals("1")&&(txt_cust_id.getText().toString().equals(""))){
                            Toast msg = Toast.makeText(settle.this, "",
                            Toast.LENGTH_SHORT);
                            msg.setGravity(Gravity.CENTER, 0, 0);
                            msg.setText("Please Select Customer");
                            msg.show();

                        }  else {
                            service = new HTTPURLConnection();
                            new PostDataTOServer_settlement().execute();
                        }
                    }
                }
            }

            }

        });
        // These are the first visibility values, before any edit. Outstanding is shown only when
        // it differs from the bill and is not zero: bill 500 with outstanding 200 shows it, and
        // 500 with 500 hides it. The balance row starts hidden because its text is "0".
        float tot_bil_amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
        float tot_out_amount = Float.parseFloat(txt_outstanding_amount.getText().toString().trim());
        float tot_bal_amount = Float.parseFloat(txt_balance_amount.getText().toString());

        if (tot_bil_amount != tot_out_amount){
            if(tot_out_amount == 0){
                lay_outstanding_amt.setVisibility(View.GONE);
            }else{
                lay_outstanding_amt.setVisibility(View.VISIBLE);
            }
        }else{
            lay_outstanding_amt.setVisibility(View.GONE);
        }
        if (tot_bal_amount != 0){
            lay_bal_amt.setVisibility(View.VISIBLE);
        }else{
            lay_bal_amt.setVisibility(View.GONE);
        }
        // Starts the startup chain: pay modes, then rooms from the same response, then settings.
        get_paymode_List();


    }


    /***************************Get Pay Mode List START************************************/
    public void get_paymode_List(){
        // Clearing the list first stops a repeated fetch from adding every mode twice.
        pay_modlist.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_all_pay_modes.php?hotel_id="+hotel_id;
        new JsonReadTask_for_paymode_List().execute(url);
    }
    /**
     * Fetches the pay-mode response on a worker thread. A non-cancelable dialog blocks input until
     * the response has been parsed.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(settle.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
            HttpPost httppost = new HttpPost(params[0]); // Set the action you want to do
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost); // Execute HTTP Post Request
                InputStream is = response.getEntity().getContent(); // Get the data in the entity
                jsonResult4 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }
        /**
         * Joins the lines with no separators, which is harmless for JSON. A read error ends the
         * loop silently and keeps what was read up to that point.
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
            // The body is parsed before the dialog is dismissed, so the spinner is filled before
            // input is unblocked.
            ListDrwaer_for_paymode_list();// Do some action after download completed
            pDialog2.dismiss();
        }
    }
    /**
     * Turns "result" into pay modes and "result2" into rooms, then wires the amount listeners and
     * fetches settings. The response must carry both arrays, because optJSONArray returns null for
     * a missing key. Invalid JSON shows a toast but still continues to settings.
     */
    public void ListDrwaer_for_paymode_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    re_modetype_id = jsonChildNode.optString("Modetype_id");
                    NameMandetory  = jsonChildNode.optString("NameMandetory");
                    MobileMandetory  = jsonChildNode.optString("MobileMandetory");
                    RoomTransfer =   jsonChildNode.optString("RoomTransfer");
                    CreditTransfer =   jsonChildNode.optString("CreditTransfer");
                    AccountId =   jsonChildNode.optString("AccountId");
                    pay_modlist.add(new paymode_values(PayName,Modeid,re_modetype_id,NameMandetory,MobileMandetory,RoomTransfer,CreditTransfer,AccountId));
                }
                // The spinner shows each paymode_values through its toString(). The save and
                // selection code read that same text as the mode name.
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(this,R.layout.spinner_item,pay_modlist);
                spn_payment_mode.setAdapter(adapter);
                // Mode "1" flags a zero amount on every focus change. Other modes check only when
                // focus leaves the field, flagging an amount above bal_amount; for example, 700
                // against 650 due shows the error.
                et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        String pay_mode_nm = spn_payment_mode.getSelectedItem().toString().trim();
                        if (str_modetype.equals("1")){
                            float tot_rec =  0;
                            if(et_amount.getText().toString().trim().equals("")){
                                tot_rec = 0;
                            }else{
                                tot_rec = parseAmount(et_amount.getText().toString().trim());
                            }
                            if (tot_rec == 0){
                                et_amount.setError("Please Enter Proper Amount");
                                et_amount.post(new Runnable() {
                                    public void run() {
                                        et_amount.requestFocus();
                                        et_amount.selectAll();
                                    }
                                });

                            }
                        }else {
                            rc_amt = 0;
                            if(!b){
                                if(et_amount.getText().toString().trim().equals("")){
                                    rc_amt =0;
                                }else{
                                    rc_amt = parseAmount(et_amount.getText().toString().trim());
                                }
                                float tot_bil_amount_space = Float.parseFloat(bal_amount);
                                if (rc_amt > tot_bil_amount_space){
                                    et_amount.setError("Please Enter Proper Amount");
                                    et_amount.post(new Runnable() {
                                        public void run() {
                                            et_amount.requestFocus();
                                            et_amount.selectAll();
                                        }
                                    });

                                }
                            }
                        }


                    }
                });
                // On each edit, balance is max(0, due - received). With 500 due, typing 350 gives
                // 150.00. Typing 600 gives 0.00, and in mode "1" the return is |500 - 600| =
                // 100.00. An exact 500 gives a return of 0, so that row is hidden.
                et_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        rc_amt = 0;

                        if(et_amount.getText().toString().trim().equals("")){
                            rc_amt = 0;
                        }else{
                            rc_amt = parseAmount(et_amount.getText().toString().trim());
                        }
                        float bill_amount = Float.parseFloat(bal_amount);
                        float balnce_amt = Math.max(0, bill_amount - rc_amt);
                        String str_balance = String.format("%.2f", balnce_amt);
                        txt_balance_amount.setText(str_balance);
                       String pay_mode_nm = spn_payment_mode.getSelectedItem().toString().trim();
                        if (str_modetype.equals("1")){
                            float return_val = 0;
                       // The return is computed only when the formatted balance is "0.00", that
                       // is, when the amount covers everything due.
                       if(str_balance.equals("0.00")){
                           return_val = Math.abs(bill_amount - rc_amt);
                        }else{
                           return_val = 0;
                       }
                            String str_received2 = String.format("%.2f", return_val);
                            txt_return_amount.setText(str_received2);
                           if (return_val == 0) {
                               lay_return.setVisibility(View.GONE);
                               txt_return_amount.setText("0.00");
                           } else {
                               lay_return.setVisibility(View.VISIBLE);
                           }

                        }

                        // The outstanding row follows the same rule as in onCreate. The balance
                        // row is shown only while some amount remains unpaid.
                        float tot_bil_amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                        float tot_out_amount = Float.parseFloat(txt_outstanding_amount.getText().toString().trim());
                        if (tot_bil_amount != tot_out_amount){
                            if(tot_out_amount == 0){
                                lay_outstanding_amt.setVisibility(View.GONE);
                            }else{
                                lay_outstanding_amt.setVisibility(View.VISIBLE);
                            }
                        }else{
                            lay_outstanding_amt.setVisibility(View.GONE);
                        }

                        if (balnce_amt != 0){
                            lay_bal_amt.setVisibility(View.VISIBLE);
                        }else{
                            lay_bal_amt.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                });
                // Prefilling the amount fires the watcher once, so the balance and return rows
                // start consistent with bal_amount.
                et_amount.setText(bal_amount);

                et_amount.selectAll();

            }
            int lengthJsonArr2 = jsonMainNode2.length();
            if (lengthJsonArr2 != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = null;
                    jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    RoomNo = jsonChildNode2.optString("RoomNo");
                    RoomId = jsonChildNode2.optString("RoomId");
                    str_VoucherId = jsonChildNode2.optString("VoucherId");
                    // Each room is labelled "RoomNo (VoucherId)", for example "105 (77)". RoomId
                    // is the tag and the voucher id is stored in the third slot. The adapter is
                    // rebuilt and set for each row, so the spinner ends up with all rooms.
                    outlet_list.add(new StringWithTag(RoomNo+" ("+str_VoucherId+")",RoomId, str_VoucherId));
                    adap_outlet = new  ArrayAdapter<StringWithTag>(this,
                            R.layout.spinner_item,outlet_list);
                    spn_room_no.setAdapter(adap_outlet);
                }
            }

            // Settings are fetched whether or not the pay-mode parse succeeded. The catch block
            // makes the same call.
            accessWebService_for_setting_List();
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load payment modes", Toast.LENGTH_LONG).show();
            accessWebService_for_setting_List();
        }
    }
    /***************************Get Pay Mode List END************************************/
    /********************************** Get Settings Parameters START **************************************/
    public void accessWebService_for_setting_List() {
        // Settings are per hotel and per user, so the login id is sent as user_id.
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + login_id;
        new JsonReadTask_for_setting_List().execute(url);
    }

    /**
     * Same fetch pattern as the pay-mode task, but the body goes to jsonResult5 and pDialog6 is
     * shown.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(settle.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
            HttpPost httppost = new HttpPost(params[0]); // Set the action you want to do
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost); // Execute HTTP Post Request
                InputStream is = response.getEntity().getContent(); // Get the data in the entity
                jsonResult5 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }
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
            ListDrwaer_for_setting_list();// Do some action after download completed
            pDialog6.dismiss();
        }
    }

    /**
     * Copies the print and SMS flags from "result". If there are several rows, the last one wins.
     * A failed parse leaves the static flags as they were, possibly from an earlier visit.
     */
    public void ListDrwaer_for_setting_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_kot_print = jsonChildNode.optString("kot_print");
                    str_cust_sms = jsonChildNode.optString("cust_sms");
                    str_owner_sms = jsonChildNode.optString("owner_sms");
                    str_cancelled_dish_print = jsonChildNode.optString("cancel_dish_print");
                }
            }

        } catch (JSONException e) {
        }
    }
/********************************** Get Settings Parameters END **************************************/

    @Override
    public void onResume() {
        // Nothing is refreshed on resume; data is loaded only once, in onCreate.
        super.onResume();
    }


    /**
     * Posts a settlement against an existing bill to path10 and reads "success" from the reply.
     * The reply is URL-decoded before it is parsed as JSON.
     */
    public class PostDataTOServer_settlement extends AsyncTask<Void, Void, Void> {

        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(settle.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("Billid", Billid);
            postDataParams.put("Paymodeid", Paymodeid);
            postDataParams.put("OutstandingAmount", OutstandingAmount);
            postDataParams.put("ReceivedAmount", ReceivedAmount);
            postDataParams.put("BalanceAmount", BalanceAmount);
            postDataParams.put("ReturnAmount", ReturnAmount);
            postDataParams.put("CustName", CustName);
            postDataParams.put("Mobile", Mobile);
            postDataParams.put("reference_id", reference_id);
            postDataParams.put("Note", str_Note);
            postDataParams.put("cust_id", cust_id);
            postDataParams.put("credit_transfer", cr_transfer);
            postDataParams.put("account_id", ac_id);
            postDataParams.put("ServiceCategoryId", ServiceCategoryId);
            postDataParams.put("RoomCustId", CustomerId);
            postDataParams.put("YearId", YearId);
            postDataParams.put("CheckinVoucherId", VoucherId);
            postDataParams.put("room_transfer", room_transfer);
            postDataParams.put("room_id", room_id);
            postDataParams.put("room_no", str_room_no);




            // ServerData runs on this worker thread. If the reply cannot be decoded or parsed,
            // success keeps its earlier value, 0 on first use.
            response = service.ServerData(path10, postDataParams);
            try {
                json  = new JSONObject(URLDecoder.decode(response, "UTF-8"));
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog3.dismiss();
            // A zero balance means the bill is fully paid. The local cart, extra-charge and
            // removed-dish tables are then cleared and the stored discount is reset. A partial
            // payment leaves local data unchanged.
            float tot_bal_amt = Float.parseFloat(BalanceAmount);
            if (success == 1) {
                if(tot_bal_amt == 0){
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                    flag_print_from = "settlement";
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.commit();
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent it= new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }else{

                    Toast.makeText(getApplicationContext(), "Settlement Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent it= new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Unable to save settlement", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Posts rc_dishe for the hotel to path12 after a new bill is saved. It relies on pDialog4,
     * which PostDataTOServer_settlement_with_bill opened, and the dialog stays on screen until
     * this task finishes.
     */
    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {

        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("dishes_data", rc_dishe.toString());
            response = service.ServerData(path12, postDataParams);
            try {
                json3  = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json3.get("success"));
                success3 = json3.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // pDialog4 is non-null here because this task is only started from
            // PostDataTOServer_settlement_with_bill's onPostExecute, after that task has shown the
            // dialog.
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            float tot_bal_amt = Float.parseFloat(BalanceAmount);
            // Float.toString of zero is "0.0", so "0.00" and "0" both count as fully paid, while
            // "12.50" does not.
            String str_pay_left = Float.toString(tot_bal_amt);
            if (success3 == 1) {
                if(str_pay_left.equals("0.0")){
                    // When a fully paid bill has no printing turned on, the activity goes home.
                    // Otherwise btn_scan starts the Bluetooth print chain. A partial payment
                    // always goes home.
                    if(!(str_print_flag.equals("1")) && !(str_kot_print.equals("1")) && !(str_cancelled_dish_print.equals("1"))){

                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        Intent it= new Intent(getApplicationContext(), home.class);
                        it.putExtra("frg_flag", "No");
                        startActivity(it);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        btn_scan.performClick();
                    }
                    }else{
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        Intent it= new Intent(getApplicationContext(), home.class);
                        it.putExtra("frg_flag", "No");
                        startActivity(it);
                        finish();

                }
            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Creates a new bill with its payment in one post to path11. It sends the cart totals, the
     * extra-charge and tax lists, the round-off and the settlement fields. On success it calls
     * db.getAllNotes_and_print() and then posts the dishes.
     */
    public class PostDataTOServer_settlement_with_bill extends AsyncTask<Void, Void, Void> {

        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(settle.this);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts", str_tax_amouts);
            postDataParams.put("round_off", round_off+"");
            postDataParams.put("Paymodeid", Paymodeid);
            postDataParams.put("OutstandingAmount", OutstandingAmount);
            postDataParams.put("ReceivedAmount", ReceivedAmount);
            postDataParams.put("BalanceAmount", BalanceAmount);
            postDataParams.put("ReturnAmount", ReturnAmount);
            postDataParams.put("CustName", CustName);
            postDataParams.put("Mobile", Mobile);
            postDataParams.put("reference_id", reference_id);
            postDataParams.put("Note", str_Note);
            postDataParams.put("per_day_billing", str_per_day_billing);
            postDataParams.put("ServiceCategoryId", ServiceCategoryId);
            postDataParams.put("RoomCustId", CustomerId);
            postDataParams.put("YearId", YearId);
            postDataParams.put("CheckinVoucherId", VoucherId);
            postDataParams.put("room_transfer", room_transfer);
            postDataParams.put("room_id", room_id);
            postDataParams.put("room_no", str_room_no);



            // success2 is reset before the call, so a value left by an earlier run cannot make a
            // failed save look successful.
            success2 = 0;
            response = service.ServerData(path11, postDataParams);
            try {
                json2  = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                // The "ans" string is stored in a static before success is marked. A reply without
                // "ans" throws, so success2 stays 0.
                billno_and_datetime = json2.get("ans").toString();
                success2 = 1;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // On success pDialog4 stays open because PostDataTOServer_dishes dismisses it. On
            // failure it is dismissed here.
            if (success2 == 1) {
                db.getAllNotes_and_print();
                service = new HTTPURLConnection();
                new PostDataTOServer_dishes().execute();
            } else {
                pDialog4.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to save bill", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Encodes the typed text before adding it to the query, so "tea house" is sent as "tea+house".
     * If encoding throws, the raw text is used.
     */
    public void accessWebService_for_menu_Auto(String data) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://"+splash.ip_address+"/cust_auto.php?cust_name="+data+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_GroupNameAuto().execute(url);
    }
    /**
     * Uses the same fetch pattern with no dialog, so typing is never blocked. The body goes to
     * jsonResultmed.
     */
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
            HttpPost httppost = new HttpPost(params[0]); // Set the action you want to do
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost); // Execute HTTP Post Request
                InputStream is = response.getEntity().getContent(); // Get the data in the entity
                jsonResultmed = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }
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

            ListDrwaer_for_med_GroupNameAuto();// Do some action after download completed
        }
    }
    /**
     * Fills the name suggestions from "cust_name". Duplicates are dropped in first-seen order and
     * the rest sorted, so [Bo, Al, Bo] becomes [Al, Bo].
     */
    public void ListDrwaer_for_med_GroupNameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] outputStrArr = new String[jsonMainNode.length()];
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                outputStrArr[i] = jsonChildNode.optString("cust_name");
                list.add(outputStrArr[i]);

            }
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
            Collections.sort(menu_list);
            // getView is overridden to force black text on each suggestion row.
            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            et_cust_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Picking a suggestion sets the text, which fires the autocomplete watcher and sends
            // one more request for the chosen name.
            et_cust_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                        long arg3) {
                    String  selectedItem = parent.getItemAtPosition(position).toString().trim();
                    et_cust_name.setText(selectedItem);
                    et_cust_name.selectAll();
                }
            });
        } catch (JSONException e) {
        }
    }

    /************************************** Print ********************************/
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two replies apart by
     * these values.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAG";

    /**
     * Logs the name and address of each bonded device. It changes no state.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }

        }
    }
    /**
     * Runs on the thread started in onActivityResult. It opens an RFCOMM socket to
     * mBluetoothDevice, so that device must be set first. On success it posts message 0, which
     * prints on the main thread.
     */
    public void run() {

        try {

            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled first because an active scan competes with the connection
            // attempt.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();

            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {


            // On failure it posts message 1, which the handler ignores. It then goes home and
            // closes the half-open socket.
            mHandler.sendEmptyMessage(1);
            Intent it= new Intent(getApplicationContext(), home.class);
            it.putExtra("frg_flag", "no");
            startActivity(it);
            finish();
            closeSocket(mBluetoothSocket);
            return;

        }

    }


    /**
     * Close errors are swallowed; the socket is being discarded either way.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {


        try {

            nOpenSocket.close();


        } catch (IOException ex) {

        }

    }

    /**
     * Created without a Looper argument, so the handler is bound to the thread that builds the
     * activity, the main thread. That lets performClick run on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 0) {
                btn_print.performClick();
            }

        }

    };

    /**
     * Writes the int as four big-endian bytes and returns only the last one, the lowest byte. For
     * 104 the bytes are 00 00 00 68 and 0x68 is returned. Each byte is also printed to standard
     * output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Selva  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the int as four big-endian bytes, so 2 gives {0, 0, 0, 2}. flip() changes only the
     * buffer's position and limit, not the array.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    /**
     * Text that does not parse becomes 0, so "" or "12a" counts as nothing received. A null
     * argument still throws NullPointerException.
     */
    private float parseAmount(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The system back button does nothing. The screen is left only through btn_cls or after a
     * save.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Closes the printer socket if it was ever opened. Errors are logged, not thrown.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            if (null != this.mBluetoothSocket) {
                mBluetoothSocket.close();
            }
        } catch (Exception ex) {
            Log.e("Tag", "Exe ", ex);
        }

    }

    /**
     * A chosen device's "DeviceAddress" starts the connect thread. Turning Bluetooth on leads
     * straight to the device list. Any other result, including a cancel, stops the chain.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v("TAG", "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;


            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(settle.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }

    /**
     * Fetches a saved bill with its dishes, extra charges and cancelled dishes.
     * ListDrwaer_for_bill_details then turns them into print text.
     */
    public void get_bill_details(String bill_id){
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_bill_details.php?bill_id="+bill_id;
        new JsonReadTask_for_bill_details().execute(url);
    }
    /**
     * Same fetch pattern. The body goes to jsonResult6, and the dialog is dismissed before parsing
     * starts.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(settle.this);
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
            HttpPost httppost = new HttpPost(params[0]); // Set the action you want to do
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost); // Execute HTTP Post Request
                InputStream is = response.getEntity().getContent(); // Get the data in the entity
                jsonResult6 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }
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
            pDialog5.dismiss();
            ListDrwaer_for_bill_details();// Do some action after download completed
        }
    }

    /**
     * Saves the bill's extra charges, dishes and cancelled dishes locally and reads the header
     * fields. It then builds up to three 48-column sections (bill, kitchen ticket and cancelled
     * dishes), each enabled by its flag. It ends by printing or going home, and sends the SMS
     * messages that are turned on.
     */
    public void ListDrwaer_for_bill_details() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("extra_charges");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("dishes_cancelled");
            // If there are several header rows, the last one wins. The local tables are refilled
            // only when at least one header row exists.
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode.optString("Invoice_datetime");
                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    date_time = jsonChildNode.optString("date_time");
                }
                int lengthJsonArr3 = jsonMainNode3.length();
                if (lengthJsonArr3 != 0) {
                    for (int i = 0; i < jsonMainNode3.length(); i++) {
                        JSONObject jsonChildNode3 = null;
                        jsonChildNode3 = jsonMainNode3.getJSONObject(i);
                        Charge_id = jsonChildNode3.optString("Charge_id");
                        Charge_Name = jsonChildNode3.optString("Charge_Name");
                        Charge_Value = jsonChildNode3.optString("Value");
                        Type = jsonChildNode3.optString("Type");
                        db.save_extra_charges(Charge_id, Charge_Name, Charge_Value, Type);

                    }
                }
                db.getAll_extra_charges_for_print();
                for (int k = 0; k < jsonMainNode2.length(); k++) {
                    JSONObject jsonChildNode2 = null;
                    jsonChildNode2 = jsonMainNode2.getJSONObject(k);
                    Item_id = jsonChildNode2.optString("Item_id");
                    dish_name = jsonChildNode2.optString("dish_name");
                    dish_alice = jsonChildNode2.optString("dish_alice");
                    rate = jsonChildNode2.optString("rate");
                    quantity = jsonChildNode2.optString("quantity");
                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity,"0","0","","","","");
                }
                db.getAll_local_dishes_for_print();
                int lengthJsonArr4 = jsonMainNode4.length();
                // Both branches empty the removed-dish table first, so only this bill's cancelled
                // dishes are left in it.
                if( lengthJsonArr4 ==0){
                    db.deleteAll_removed();
                }else{
                    db.deleteAll_removed();
                    for (int k = 0; k < jsonMainNode4.length(); k++) {
                        JSONObject jsonChildNode4 = null;
                        jsonChildNode4 = jsonMainNode4.getJSONObject(k);
                        Item_id_can = jsonChildNode4.optString("Item_id");
                        dish_name_can = jsonChildNode4.optString("dish_name");
                        dish_alice_can = jsonChildNode4.optString("dish_alice");
                        rate_can = jsonChildNode4.optString("rate");
                        quantity_can = jsonChildNode4.optString("quantity");
                        db.insert_dishes_inlocal_cancelled(Item_id_can, dish_name_can, dish_alice_can, rate_can, quantity_can);
                    }
                }
            }
            String hotel_name = splash.loginPreferences.getString("hotel_name", "");
            String address_line1 = splash.loginPreferences.getString("address_one", "");
            String address_line2 = splash.loginPreferences.getString("address_two", "");
            int hotel_nm_len = hotel_name.length();
            int address_line1_len = address_line1.length();
            int address_line2_len = address_line2.length();
            // All four buffers are reset so that a section left from an earlier call cannot end up
            // in this print.
            BILL = "";
            KOT = "";
            CANCELLED = "";
            PRINT_DATA = "";
            String flag_print = splash.loginPreferences.getString("print_from", "");
            String outlet_name_db = splash.loginPreferences.getString("outlet_name", "");
            // Padding that centres the hotel name; the KOT header reuses it, so it stays empty when no bill is printed
            String Space="";
            /************************************* Bill Print Data *****************************************/
            if(str_print_flag.equals("1")||(cart.str_print_flag.equals("1"))){
                // Each header line is centred on a 48-column line. For a 20-character name, (48 -
                // 20) / 2 = 14 spaces go on each side, 48 columns in all. For an odd length such
                // as 21, 13 spaces go each side and the line is 47 wide.
                String[] parts = new String[0];
                int max_space_one = 48 - hotel_nm_len;
                int spliter_one = max_space_one/2;
                for (int i = 0; i <  spliter_one; i++) {
                    Space+=" ";
                }
                BILL =  Space + hotel_name + Space + "\n";
                String Space1="";
                int max_space_two = 48 - address_line1_len;
                int spliter_two = max_space_two/2;
                for (int i = 0; i <  spliter_two; i++) {
                    Space1+=" ";
                }
                BILL = BILL + Space1 + address_line1 + Space1 + "\n";

                String Space2="";
                int max_space_three = 48 - address_line2_len;
                int spliter_three= max_space_three/2;
                for (int i = 0; i <  spliter_three; i++) {
                    Space2+=" ";
                }
                BILL = BILL + Space2 + address_line2 + Space2 + "\n";

                String Space5="";
                // date_time must be comma-separated with at least three parts: bill number, date
                // and time. The kitchen-ticket section also reads a fourth part, the ticket
                // number.
                parts = date_time.split(",");
                String date=parts[1];
                String time=parts[2];
                String bill_no = "Bill No."+parts[0];
                // The outlet label is right-aligned: 48 minus 22 minus the outlet name's length
                // gives the gap, so a 10-character outlet gets 16 spaces.
                int len_outlet= (22+outlet_name_db.length());
                int max_space_four = 48 - len_outlet;
                for (int i = 0; i <  max_space_four; i++) {
                    Space5+=" ";
                }
                String bl_separator = "";
                int len_bill_no = parts[0].length();
                // The bill number is padded to six characters, so "42" is followed by four spaces.
                // A number of six or more characters gets no padding.
                int sep_bil =  6 - len_bill_no ;
                for (int j = 0; j <  sep_bil; j++) {
                    bl_separator+=" ";
                }
                BILL = BILL+bill_no+bl_separator+ Space5 + "Outlet: "+outlet_name_db+"\n";

                 String printer_space6="";
                String user = splash.loginPreferences.getString("display_nm", "");
                int userlen = user.length();
                // The user line reserves 28 columns for its fixed text. The rest is split into two
                // gaps, so an 8-character user name gives (48 - 36) / 2 = 6 spaces in each.
                int len_username = 28 + userlen;
                int max_space_five = 48 - len_username;
                int spliter5 = max_space_five/2;
                for (int i = 0; i <  spliter5; i++) {
                    printer_space6+=" ";
                }
                BILL = BILL+"Date:"+date+ printer_space6+ "Time:"+time + printer_space6+ user + "\n";
                BILL = BILL+"------------------------------------------------\n";
                BILL = BILL+ String.format("%1$-17s %2$11s %3$8s %4$6s", "Item", "Qty", "Rate","Total");
                BILL = BILL+"\n";
                BILL = BILL+"------------------------------------------------";


                // Dish rows come from the local cart_tbl. The cursor is read with moveToNext once
                // per counted row.
                list_for_data_save = new ArrayList();
                SQLiteDatabase db2 = db.getWritableDatabase();
                Cursor c2 = db2.rawQuery("SELECT  * FROM cart_tbl", null);
                int cn = c2.getCount();
                for (int j = 0; j < c2.getCount(); j++) {
                    c2.moveToNext();
                    int dish_id = c2.getInt(c2.getColumnIndex("dish_id"));
                    String dish_nm = c2.getString(c2.getColumnIndex("dish_nm"));
                    String dish_code = c2.getString(c2.getColumnIndex("dish_code"));
                    String dish_price = c2.getString(c2.getColumnIndex("dish_price"));

                    String dish_qty = c2.getString(c2.getColumnIndex("dish_qty"));


                    // The line total is price times quantity, so 120.00 × 2 is printed as 240.00.
                    float total = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String total2hd = String.format("%.2f", total);

                    int max_len = 23;
                    int nm_len = dish_nm.length();
                    // Names up to 23 characters are padded to 23. Longer names print their first
                    // 23 characters on the item row and the rest on the next line after one space.
                    if (nm_len <= 23) {
                        int final_square  = max_len - nm_len;
                        String nw_sp="";
                        for (int k = 0; k <  final_square ; k++) {
                            nw_sp+=" ";
                        }
                        BILL = BILL+"\n"+ String.format("%1$-12s %2$3s %3$8s %4$8s", dish_nm+nw_sp, dish_qty, dish_price, total2hd);
                    }else{
                        final String f_one = dish_nm.substring(0, 23);
                        final String f_two = dish_nm.substring(23, nm_len);
                        BILL = BILL+"\n"+ String.format("%1$-12s %2$3s %3$8s %4$8s", f_one, dish_qty, dish_price, total2hd);
                        BILL = BILL+"\n"+" "+f_two;
                    }
                }
                BILL =  BILL+"\n------------------------------------------------\n";

                // Extra charges are printed from DatabaseHelper's name and amount lists, which are
                // read by index after db.getAll_extra_charges_for_print() has run.
                if(!Extra_Charges_amount.equals("0.00")){
                    BILL =  BILL+"Extra Charges :";
                    for (int j = 0; j < DatabaseHelper.list_extra_charges_names.size(); j++) {
                        int max_len = 23;
                        int nm_len = DatabaseHelper.list_extra_charges_names.get(j).toString().length();
                        if (nm_len <= 23) {
                            int final_square  = max_len - nm_len;
                            String nw_sp="";
                            for (int k = 0; k <  final_square ; k++) {
                                nw_sp+=" ";
                            }
                            BILL = BILL+"\n"+ String.format("%1$-12s %2$3s %3$8s %4$8s", DatabaseHelper.list_extra_charges_names.get(j)+nw_sp, "", "", DatabaseHelper.getList_extra_charges_amounts.get(j));
                        }else{
                            String real_value = DatabaseHelper.list_extra_charges_names.get(j).toString();
                            final String f_one = DatabaseHelper.list_extra_charges_names.get(j).toString().substring(0, 23);
                            final String f_two = real_value.substring(23, nm_len);
                            BILL = BILL+"\n"+ String.format("%1$-12s %2$3s %3$8s %4$8s", f_one, "", "", DatabaseHelper.getList_extra_charges_amounts.get(j));
                            BILL = BILL+"\n"+" "+f_two;
                        }
                    }
                }


                BILL = BILL+"                   Subtotal:            " + Sub_total+"\n";
                if(Extra_Charges_amount.equals("0.00")){
                    BILL = BILL+"                   Extra Charges:       " + Extra_Charges_amount+"\n";
                }
                if(!Discount_amount.equals("0.00")){
                    BILL = BILL+"                   Discount:            " + Discount_amount+"\n";
                }
                // The taxable line is printed only when it differs from the subtotal, for example
                // after a discount or extra charges.
                if(!Sub_total.equals(Taxable_Amount)){
                    BILL = BILL+"                   Taxable Amount:      " + Taxable_Amount+"\n";
                }
                BILL = BILL+"                   Tax:                 " + Tax_Amount+"\n";
                BILL = BILL+"                   TOTAL :              "+ Bill_Amount + "\n";

                BILL =  BILL+"------------------------------------------------\n";
                BILL =  BILL+"\n";
                // PRINT_DATA is rebuilt after each section, so it always holds the sections built
                // so far, in bill, ticket, cancelled order.
                PRINT_DATA = BILL+KOT+CANCELLED;
                c2.close();
                db2.close();
            }
            /************************************* Bill Print Data Ends*****************************************/

            /************************************* KOT Print Data *****************************************/
            if(str_kot_print.equals("1")||(cart.str_kot_print.equals("1"))){
                // The ticket's title reuses Space from the bill section, so its centring padding
                // exists only when the bill section was also built.
                String[] parts = new String[0];
                KOT =  Space + hotel_name + Space + "\n";

                String Space5="";
                parts = date_time.split(",");
                String date=parts[1];
                String time=parts[2];
                String kot_no = "KOT No."+parts[3];
                int len_outlet= (22+outlet_name_db.length());
                int max_space_four = 48 - len_outlet;
                for (int i = 0; i <  max_space_four; i++) {
                    Space5+=" ";
                }
                String bl_separator = "";
                int len_bill_no = parts[0].length();
                int sep_bil =  6 - len_bill_no ;
                for (int j = 0; j <  sep_bil; j++) {
                    bl_separator+=" ";
                }
                KOT = KOT+kot_no+bl_separator+ Space5 + "Outlet: "+outlet_name_db+"\n";

                String printer_space6="";
                // The date and time on the ticket are always separated by a fixed 17 spaces.
                int  max_space_five = 17;

                for (int i = 0; i <  max_space_five; i++) {
                    printer_space6+=" ";
                }
                KOT = KOT+"Date:"+date+printer_space6+"Time:"+time+ "\n";
                KOT = KOT+"------------------------------------------------\n";
                KOT = KOT+ String.format("%1$5s %2$5s %3$24s", "Qty","Item", "Note");
                KOT = KOT+"\n";
                KOT = KOT+"------------------------------------------------";


                SQLiteDatabase db2 = db.getWritableDatabase();
                Cursor c2 = db2.rawQuery("SELECT  * FROM cart_tbl", null);
                int cn = c2.getCount();
                String sk_no="";
                for (int j = 0; j < c2.getCount(); j++) {
                    c2.moveToNext();
                    int dish_id = c2.getInt(c2.getColumnIndex("dish_id"));
                    String dish_nm = c2.getString(c2.getColumnIndex("dish_nm"));
                    String dish_code = c2.getString(c2.getColumnIndex("dish_code"));
                    String dish_price = c2.getString(c2.getColumnIndex("dish_price"));

                    String dish_qty = c2.getString(c2.getColumnIndex("dish_qty"));


                    float total = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String total2hd = String.format("%.2f", total);

                    int max_len = 23;
                    int nm_len = dish_nm.length();
                    if (nm_len <= 23) {
                        int final_square  = max_len - nm_len;
                        String nw_sp="";
                        for (int k = 0; k <  final_square ; k++) {
                            nw_sp+=" ";
                        }
                        // sk_no fills the Note column. It is cut to 17 characters and blanked from
                        // the second row onward.
                        if(sk_no.length() > 17){
                            sk_no = sk_no.substring(0, 17);
                        }
                        if(j>0){
                            sk_no = "";
                        }
                        KOT = KOT+"\n"+ String.format("%1$3s %2$9s %3$4s", dish_qty,"  "+dish_nm+nw_sp,sk_no);
                    }else{
                        final String f_one = dish_nm.substring(0, 23);
                        final String f_two = dish_nm.substring(23, nm_len);
                        if(sk_no.length() > 17){
                            sk_no = sk_no.substring(0, 17);
                        }
                        if(j>0){
                            sk_no = "";
                        }
                        KOT = KOT+"\n"+ String.format("%1$3s %2$9s %3$4s", dish_qty,"  "+f_one,sk_no);
                        KOT = KOT+"\n      "+f_two;
                    }
                }
                KOT =  KOT+"\n------------------------------------------------\n";
                PRINT_DATA = BILL+KOT+CANCELLED;
                c2.close();
                db2.close();
            }
            /************************************* KOT Print Data Ends*****************************************/
            /************************************* Cancelled Print Data *****************************************/
            if(str_cancelled_dish_print.equals("1")){
                // Cancelled dishes come from cart_item_removed_tbl. The section, header included,
                // is built only when that table has rows.
                CANCELLED = "";
            SQLiteDatabase db3 = db.getWritableDatabase();
            Cursor c3 = db3.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
            int cn2 = c3.getCount();
            if (cn2 != 0) {
                CANCELLED =  CANCELLED+"           **** CANCELLED DISHES ****           \n";
                String[] parts = new String[0];
                String Space5="";
                parts = date_time.split(",");
                String date=parts[1];
                String time=parts[2];
                String bill_no = "Bill No."+parts[0];
                int len_outlet= (22+outlet_name_db.length());
                int max_space_four = 48 - len_outlet;
                for (int i = 0; i <  max_space_four; i++) {
                    Space5+=" ";
                }
                String bl_separator = "";
                int len_bill_no = parts[0].length();
                int sep_bil =  6 - len_bill_no ;
                for (int j = 0; j <  sep_bil; j++) {
                    bl_separator+=" ";
                }

                CANCELLED = CANCELLED+bill_no+bl_separator+ Space5 + "Outlet: "+outlet_name_db+"\n";

                String printer_space6 = "";
                String user = splash.loginPreferences.getString("display_nm", "");
                int userlen = user.length();
                int len_username = 28 + userlen;
                int max_space_five = 48 - len_username;
                int spliter5 = max_space_five / 2;
                for (int i = 0; i < spliter5; i++) {
                    printer_space6 += " ";
                }
                CANCELLED = CANCELLED+"Date:" + date + printer_space6 + "Time:" + time + printer_space6 + user + "\n";
                CANCELLED = CANCELLED+"------------------------------------------------\n";


                // Cancelled rows show only the quantity and the name, using the same 23-character
                // wrapping as the bill.
                for (int i = 0; i < c3.getCount(); i++) {

                    c3.moveToNext();
                    int dish_id = c3.getInt(c3.getColumnIndex("dish_id"));
                    String dish_nm = c3.getString(c3.getColumnIndex("dish_nm"));
                    String dish_code = c3.getString(c3.getColumnIndex("dish_code"));
                    String dish_price = c3.getString(c3.getColumnIndex("dish_price"));

                    String dish_qty = c3.getString(c3.getColumnIndex("dish_qty"));


                    float total = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String total2hd = String.format("%.2f", total);

                    int max_len = 23;
                    int nm_len = dish_nm.length();
                    if (nm_len <= 23) {
                        int final_square  = max_len - nm_len;
                        String nw_sp="";
                        for (int k = 0; k <  final_square ; k++) {
                            nw_sp+=" ";
                        }
                        CANCELLED = CANCELLED+"\n"+ String.format("%1$3s %2$9s", dish_qty,"  "+dish_nm+nw_sp);
                    }else{
                        final String f_one = dish_nm.substring(0, 23);
                        final String f_two = dish_nm.substring(23, nm_len);
                        CANCELLED = CANCELLED+"\n"+ String.format("%1$3s %2$9s", dish_qty,"  "+f_one);
                        CANCELLED = CANCELLED+"\n      "+f_two;
                    }
                }
            CANCELLED =  CANCELLED+"\n------------------------------------------------\n";
            }
            c3.close();
            }
            // Paper cut command
            byte[] cutP = new byte[] { 0x1d, 'V', '1', 0 };
            // Each non-empty section gets three blank lines and the cut bytes, so each section
            // comes out as its own slip. Empty sections add nothing.
            String cutP2 = new String(cutP);
            if(!(CANCELLED.equals(""))) {
                CANCELLED = CANCELLED+ "\n\n\n" + cutP2;
            }
            if(!(KOT.equals(""))) {
                KOT = KOT+ "\n\n\n" + cutP2;
            }
            if(!(BILL.equals(""))) {
                BILL = BILL + "\n\n\n" + cutP2;
            }
            PRINT_DATA = BILL+KOT+CANCELLED;
            /************************************* Cancelled Print Data Ends*****************************************/


            if(str_print_flag.equals("1")||str_kot_print.equals("1") || str_cancelled_dish_print.equals("1") ){
                // If any print flag is on, btn_scan starts the print; otherwise the activity goes
                // home. Either way the SMS threads below still start.
                Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_SHORT).show();
                btn_scan.performClick();
            }else{
            Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
            Intent it= new Intent(getApplicationContext(), home.class);
            it.putExtra("frg_flag", "No");
            startActivity(it);
            finish();
        }
            // The customer SMS is sent on a background thread. The text is URL-encoded into a GET
            // request to the host stored under "sms_gateway", or to the server address if none is
            // stored. The reply is read to the end and discarded.
            if(str_cust_sms.equals("1")){
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                            String outlet = splash.loginPreferences.getString("outlet_name","");
                            // The bill number in the message is the first comma-separated part of
                            // date_time.
                            String parts[] = date_time.split(",");
                            str_msg_bill_no =  parts[0];
                            str_total_bill_amount = Bill_Amount;
                            String phone_no = cust_mob;
                            StringBuilder theRecord = new StringBuilder("Bill Paid Successfully.");
                            theRecord.append("\n Outlet:"+outlet);
                            theRecord.append("\n Bill No:"+str_msg_bill_no);
                            theRecord.append("\n Bill Amount:"+ str_total_bill_amount);
                            theRecord.append("\n\nThanks!\n"+hotel_nm);
                            String message = URLEncoder.encode(theRecord.toString());
                            String mobiles = "&mobiles="+phone_no;
                            String message2 = "&message="+message;
                            String Authkey_route = "&route=default&sender=POSAPP";
                            URL sms_api = new URL("http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=YOUR_AUTH_KEY" +mobiles+message2+Authkey_route);

                            URLConnection myURLConnection=sms_api.openConnection();
                            myURLConnection.connect();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
                            while (reader.readLine() != null) {
                            }
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // Sends the same message to the "owner_contact" number from the login preferences.
            if(str_owner_sms.equals("1")){
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                            String outlet = splash.loginPreferences.getString("outlet_name","");
                            String parts[] = date_time.split(",");
                            str_msg_bill_no =  parts[0];
                            str_total_bill_amount = Bill_Amount;
                            String phone_no = splash.loginPreferences.getString("owner_contact", "");
                            StringBuilder theRecord = new StringBuilder("Bill Paid Successfully.");
                            theRecord.append("\n Outlet:"+outlet);
                            theRecord.append("\n Bill No:"+str_msg_bill_no);
                            theRecord.append("\n Bill Amount:"+ str_total_bill_amount);
                            theRecord.append("\n\nThanks!\n"+hotel_nm);
                            String message = URLEncoder.encode(theRecord.toString());
                            String mobiles = "&mobiles="+phone_no;
                            String message2 = "&message="+message;
                            String Authkey_route = "&route=default&sender=POSAPP";
                            URL sms_api = new URL("http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=YOUR_AUTH_KEY" +mobiles+message2+Authkey_route);

                            URLConnection myURLConnection=sms_api.openConnection();
                            myURLConnection.connect();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
                            while (reader.readLine() != null) {
                            }
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        } catch (JSONException e) {
        }
    }


    /****************************** Room Transfer Start ***********************************************************/
    public void accessWebService_for_room_details(String pass_voucher_id) {
        // Asks the server for the check-in behind the selected room's voucher id.
        // ListDrwaer_for_room handles the reply.
        String   hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_room_details_new.php?hotel_id="+ hotel_id +"&voucherid="+pass_voucher_id;
        new JsonReadTask_for_room().execute(url);
    }

    /**
     * Same fetch pattern with no dialog. The body goes to jsonResult7.
     */
    private class JsonReadTask_for_room extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient(); // Create HTTP Client
            HttpPost httppost = new HttpPost(params[0]); // Set the action you want to do
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost); // Execute HTTP Post Request
                InputStream is = response.getEntity().getContent(); // Get the data in the entity
                jsonResult7 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }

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
            ListDrwaer_for_room();// Do some action after download completed
        }
    }

    /**
     * Fills the room-transfer customer fields and stores VoucherId, CustomerId, YearId and
     * ServiceCategoryId, which both save tasks post. If there are several rows, the last one wins.
     * A failed parse leaves the previous values.
     */
    public void ListDrwaer_for_room() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    VoucherId= jsonChildNode.optString("VoucherId");
                    CustomerName= jsonChildNode.optString("CustomerName");
                    CustomerMobile= jsonChildNode.optString("CustomerMobile");
                    CustomerId= jsonChildNode.optString("CustomerId");
                    YearId= jsonChildNode.optString("YearId");
                    ServiceCategoryId= jsonChildNode.optString("ServiceCategoryId");
                    et_cust_name_room_trans.setText(CustomerName);
                    et_cust_mob_room_trans.setText(CustomerMobile);
                    txt_voucher_id.setText(VoucherId);




                }
            }
        } catch (JSONException e) {
        }
    }
}
