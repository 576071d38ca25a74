/*
 * Shows one customer order for a table and turns it into a saved, optionally printed bill. On
 * creation it clears the local order tables, loads outlet settings from the server and then loads
 * the order's customer mobile, dishes and payment modes, writing the dishes into the local
 * database. Generating a bill posts the totals read from the on-screen fields to one endpoint,
 * then posts the dish list for the returned invoice id to a second. Depending on the print
 * settings it then opens a preview, or fetches the bill data, builds the KOT and bill text and
 * sends it over TCP or Bluetooth. Many string fields carry state between these asynchronous steps,
 * and the success and print paths end by finishing and clicking the refresh views of
 * order_confirmation and frg_running_tables.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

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
 * Implements Runnable so an instance can be handed to a Thread; run() opens the Bluetooth printer
 * connection off the main thread and hands success back through mHandler, which clicks btn_print
 * on the UI thread.
 */
public class order_details extends AppCompatActivity implements Runnable{
    DatabaseHelper db;
    Toolbar toolbar;
    /**
     * These views are static, so they belong to the class rather than one screen and can be
     * reached from other classes; each onCreate reassigns them, so they point at the views of the
     * most recently created instance.
     */
    static LinearLayout lay_items;
    FrameLayout lay_main;
    static Button btn_refresh;
    static TextView txt_tax, txt_bill_amount, txt_taxable_amount, txt_extra_charges, txt_discount, txt_round_off,
            txt_total, txt_cust_mob, txt_remove_discount, txt_before_round,txt_section,txt_table,txt_ord_no;
    /**
     * Last discount amount accepted in the discount dialog. The same value is written to the
     * discount_ord preference, and that preference, not this field, decides what percentage
     * PostDataTOServer_bill sends.
     */
    static float discount;
    Button btn_more, btn_gen_bill,btn_scan,btn_print, btn_reject;
    /**
     * Working state for the whole screen. Settings parsed from the server, amounts copied out of
     * the text views before posting, the invoice id returned by the bill post and the text blocks
     * built for printing all live in these fields, because AsyncTasks and print threads read them
     * long after the method that set them has returned.
     */
    String str_dis_per = "", jsonResult9 = "",jsonResult8 = "",section_nm = "",table_no = "", order_id = "",order_no = "",
            table_id = "",section_id = "",bill_print="",str_feedback_long_url="",str_ebill_long_url="",
            KotPrint_message = "",BillPrint_message="",str_cust_pop_flag = "1",print_cust_details = "",
            cust_details_mandetory = "",dis_per_print = "",str_compl_flag = "",cust_mob = "",cust_name = "",
            outlet_id = "",KOTtime = "",KOTdate = "",CancelStatusId = "",quantity = "",rate = "",dish_alice = "",dish_name = "",
            Item_id = "",Kot_datetime = "",str_rc_port = "",bill_print_type = "", invoice_id = "",str_reason = "",
            jsonResult6 = "",str_back_flg = "",Paymodeid = "",cust_id = "",str_bill_print_msg = "",
            str_per_day_billing = "", str_settlementmodify_flag = "", str_billmodify_flag = "",
            str_billreprint_flag = "", str_extracharges_flag = "",str_discount_flag = "", str_btn_flag = "",
            SettingName = "",Settingid = "",str_compli_reason = "", str_flag_settlment = "", str_note = "",
            status_id = "1",str_tax_amouts = "",str_extra_charges_array = "", login_id = "", hotel_id = "",
            str_tax_ids = "",str_extra_charges_ids = "",str_sub_total = "",str_extra_charges = "", str_disc_percent = "",
            str_discount = "",str_taxable_amount = "",str_tax = "",str_bill_amount = "",
            Sub_total = "",Extra_Charges_amount = "",Discount_amount = "",Taxable_Amount = "",Tax_Amount = "",
            Bill_Amount = "",KOT = "",Kot_print = "", str_print_format = "", str_large_all_bill = "",
            IPAddress = "",Printer_id = "",BillPrintNote = "", str_large_header ="",kot_font_size = "0", str_billno_table = "",
            Paper_sizeid_kot = "", cust_address = "", bill_print_msg = "", GSTNo = "", cust_gst = "", str_all_bill = "",
            str_msg_outlet = "", jsonResult7 = "",Cancel_dish_print = "",Paper_sizeid = "",bill_print_qty = "",
            cust_name_print = "",cust_exist = "",KOT_in_kitchen = "",jsonResult10 = "",KotAmount_print = "",str_all_kot = "",
            jsonResult6_all = "",cust_address_disp = "",str_cust_id = "",
            str_cust_name = "",str_cust_mob = "",jsonResultmed = "",jsonResult5 = "",
            KOTId = "",KOTNo = "",KOTTime = "",jsonResult4 = "", kot_no = "",end_line2 = "",end_line = "",
            ebill_sms = "",feedback_sms = "", Value = "",str_from_flg = "",
            str_address2 = "",str_address1 = "", str_hotel_name = "", str_total = "";
    /**
     * Settings flags filled by ListDrwaer_for_setting_list from the server's raw strings; the code
     * compares them against values such as "1", "4" and "5". Being static, the last loaded values
     * stay visible to other classes and to later instances of this screen.
     */
    static String Printer_typeid = "", str_logo_print = "",hotel_name_print = "",waiter_name_print = "",
            str_bill_btn = "",str_settlment_btn = "",str_quickbill_btn = "",str_bill_tab = "",str_summary_tab = "",
            str_menuwise_tab = "",str_two_inch_print = "",customer_name_mandatory = "",str_cust_sms = "",str_owner_sms = "",
            str_kot_print = "",str_cancelled_dish_print = "",str_compli_bill = "",str_print_flag = "",str_per_day_kot = "",
            printer_ip_address = "",port_no = "",str_custname_manastory = "",
            str_customer_name_on_bill_print = "",str_customer_name_on_kot_print = "";
    /**
     * Difference between the shown bill amount and the shown amount before rounding, computed just
     * before the bill post. Example: 250.00 and 249.60 give about 0.40, limited by float
     * precision.
     */
    float round_off = 0;
    private JSONObject json,json2,json3;
    /**
     * Both endpoint strings are concatenated when the activity object is constructed, so they use
     * whatever splash.ip_address held at that moment, not any later change.
     */
    private String path11 = "http://" + splash.ip_address + "/generate_bill_cust_ordering.php";
    /**
     * success3 is read from the dish post's response and gates everything after the bill is saved;
     * success2 starts at 1 and is the flag PostDataTOServer_bill checks before it starts the dish
     * post.
     */
    int success = 0,success2 = 1,success3 = 0;
    private String path12 = "http://" + splash.ip_address + "/save_bill_dishesh_with_kot_dishesh.php";
    /**
     * Static list whose toString() text is posted as dishes_data by PostDataTOServer_dishes; being
     * static, its contents outlive this screen.
     */
    static List list_for_dishesh = new ArrayList();
    /**
     * Entries of the form name(percent%) joined to a two-decimal amount by the separator @#%2020#,
     * built while composing the bill text and split on that same separator when the tax lines are
     * written. It is cleared after a Bluetooth print.
     */
    List tax_names_and_amounts = new ArrayList();
    List list_for_data_save;
    List list_extra_charges_names;
    ListView list_extra_ch;

    BluetoothAdapter mBluetoothAdapter;
    /**
     * UUID passed to createRfcommSocketToServiceRecord in run() when opening the printer socket.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    OutputStream os;
    protected static final String TAG = "TAG";
    /**
     * Request codes given to startActivityForResult when opening the device list and when asking
     * the system to enable Bluetooth.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private ProgressDialog mBluetoothConnectProgressDialog;
    Spinner spn_payment_mode;
    /**
     * Payment modes shown in the spinner, rebuilt from the order details response; the selected
     * entry's tag becomes Paymodeid, which is posted with the bill.
     */
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    HTTPURLConnection service;
    /**
     * Initialised to 0, which sends btn_scan to the branch that connects straight to the saved
     * printer address; the value 1 opens the device picker instead.
     */
    int intflag_print = 0;
    AlertDialog discount_dailog;
    /**
     * pDialog6 spans two requests: the settings task shows it and it is dismissed after the order
     * details are parsed, or earlier on a settings parse error. pDialog3 spans the bill post and
     * the dish post.
     */
    ProgressDialog pDialog2,pDialog3,pDialog4,pDialog5,pDialog10,pDialog6;
    /**
     * Reads the order identity from the Intent, binds views and listeners, resets the local order
     * state and finally starts the settings-then-details load chain. The listeners installed here
     * drive every later step of the screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        Intent intent = getIntent();
        // The six extras are read without defaults, so a missing extra leaves its field null;
        // order_id and section_id are later concatenated into request URLs and table_id is posted
        // with the bill.
        order_id = intent.getStringExtra("order_id");
        order_no = intent.getStringExtra("order_no");
        table_no = intent.getStringExtra("table_no");
        section_nm = intent.getStringExtra("section_nm");
        section_id = intent.getStringExtra("section_id");
        table_id = intent.getStringExtra("table_id");
        db = new DatabaseHelper(this);
        txt_ord_no = (TextView) findViewById(R.id.txt_ord_no);
        txt_section = (TextView) findViewById(R.id.txt_section);
        txt_table = (TextView) findViewById(R.id.txt_table);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_main = (FrameLayout) findViewById(R.id.lay_main);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_gen_bill = (Button) findViewById(R.id.btn_gen_bill);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        spn_payment_mode = (Spinner) findViewById(R.id.spn_payment_mode);
        service = new HTTPURLConnection();
        txt_ord_no.setText(order_no);
        txt_table.setText(table_no);
        txt_section.setText(section_nm);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() should be non-null right after setSupportActionBar; requireNonNull
        // turns an unexpected null into an immediate exception instead of a later one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the toolbar arrow clears the local order and extra-charge tables
                // and zeroes discount_ord, so the next order opened does not inherit this order's
                // dishes or discount; onBackPressed does the same.
                db.deleteAll_ord();
                db.delete_All_extra_charge_ord();
                splash.loginPrefsEditor.putFloat("discount_ord", 0);
                splash.loginPrefsEditor.commit();
                finish();
            }
        });
        txt_before_round = (TextView) findViewById(R.id.txt_before_round);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_round_off = (TextView) findViewById(R.id.txt_round_off);
        txt_remove_discount = (TextView) findViewById(R.id.txt_remove_discount);
        txt_cust_mob = (TextView) findViewById(R.id.txt_cust_mob);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_gen_bill = (Button) findViewById(R.id.btn_gen_bill);
        btn_more = (Button) findViewById(R.id.btn_more);
        list_extra_ch = (ListView) findViewById(R.id.list_extra_ch);
        // Keeps Paymodeid in step with the spinner; the spinner fires a selection when its adapter
        // is set, so the first mode is picked up without any user action.
        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                paymode_values spin_list = (paymode_values) arg0.getItemAtPosition(pos);
                // The tag is parsed to int and formatted back, which normalises it, for example
                // "07" becomes "7"; a non-numeric tag throws NumberFormatException inside this
                // listener.
                int intTag = Integer.parseInt(spin_list.tag.toString());
                Paymodeid = Integer.toString(intTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Clears dishes left in the local order table and resets the discount before the first
        // load; the details load then inserts this order's dishes afresh.
        db.deleteAll_ord();
        splash.loginPrefsEditor.putFloat("discount_ord", 0);
        splash.loginPrefsEditor.commit();
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_delete(order_id);
            }
        });
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown discount is parsed with unparsable text counted as zero, and the
                // removal prompt is offered only when a non-zero discount is applied.
                float discount = 0;
                try {
                    discount = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {
                    discount = 0;
                }
                if (discount != 0) {
                    alert_remove_discount();
                }
            }
        });
        // Writes the prepared KOT and bill text to the connected Bluetooth socket. mHandler clicks
        // this once run() has connected, so the strings built by ListDrwaer_for_print_kot must
        // already be set when it fires.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Socket writes can block, so they run on a new thread; the view updates at the
                // end are posted back with runOnUiThread.
                new Thread() {
                    public void run() {

                        try {
                            // When no socket has been connected this throws, and the catch below
                            // only logs it, so the state reset and finish after the try still run.
                            os = mBluetoothSocket.getOutputStream();
                            byte[] cc = new byte[]{0x1B, 0x21, 0x08};
                            byte[] bb = new byte[]{0x1B, 0x21, 0x30};
                            byte[] bb2 = new byte[]{0x1B, 0x21, 0x20};
                            // intToByteArray returns the low byte of each int, so these three
                            // calls send the single bytes 0x1D, 0x81 and 0x02 in that order.
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(0x81));
                            os.write(intToByteArray(0x02));

                            // KOT text goes out first, ahead of the bill header; str_all_kot is
                            // filled only when Kot_print is "1", otherwise whatever it already
                            // held is sent, initially nothing.
                            os.write(str_all_kot.getBytes());

                            // cc, bb and bb2 are byte sequences written ahead of a block of text;
                            // the hotel name gets bb only on paper size 1 with the large header or
                            // large bill flag set, and cc in every other case.
                            if (Paper_sizeid.equals("2")){
                                os.write(cc);
                                os.write(str_hotel_name.getBytes());
                            } else {
                                if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    os.write(bb);
                                    os.write(str_hotel_name.getBytes());
                                } else {
                                    os.write(cc);
                                    os.write(str_hotel_name.getBytes());
                                }
                            }
                            if (Paper_sizeid.equals("2")){
                                os.write(cc);
                                // On paper size 2 an empty address is skipped after trimming its
                                // padding; on other sizes the padded line is written even when the
                                // address is blank.
                                if (!str_address1.trim().equals("")){
                                    os.write(str_address1.getBytes());
                                }
                            } else {
                                if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    os.write(cc);
                                    os.write(str_address1.getBytes());
                                } else {
                                    os.write(cc);
                                    os.write(str_address1.getBytes());
                                }
                            }
                            if (Paper_sizeid.equals("2")){
                                os.write(cc);
                                if (!str_address2.trim().equals("")){
                                    os.write(str_address2.getBytes());
                                }
                            } else {
                                if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    os.write(cc);
                                    os.write(str_address2.getBytes());
                                    // With print format 0 in large mode, a blank line separates
                                    // the second address from the starred divider that follows.
                                    if (str_print_format.equals("0")){
                                        os.write("\n".getBytes());
                                    }
                                } else {
                                    os.write(cc);
                                    os.write(str_address2.getBytes());
                                }
                            }

                            // Large mode gets a 48-character divider under the header: stars for
                            // print format 0, dashes otherwise.
                            if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                if (str_print_format.equals("0")){
                                    end_line = "************************************************\n";
                                } else {
                                    end_line = "------------------------------------------------\n";
                                }
                                os.write(end_line.getBytes());
                            }

                            if (Paper_sizeid.equals("2")){
                                os.write(cc);
                                os.write(str_billno_table.getBytes());
                            } else {
                                if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    os.write(bb2);
                                    os.write(str_billno_table.getBytes());
                                } else {
                                    os.write(cc);
                                    os.write(str_billno_table.getBytes());
                                }
                            }

                            // str_all_bill holds bill_print_qty copies of the bill body, so
                            // several copies print back to back under one header.
                            if (str_large_all_bill.equals("1")){
                                os.write(bb);
                                os.write(str_all_bill.getBytes());
                            } else {
                                os.write(cc);
                                os.write(str_all_bill.getBytes());
                            }

                            // Paper size 2 carries its TOTAL line inside the bill body, so only
                            // the style bytes go out here; other sizes write str_total now.
                            if (Paper_sizeid.equals("2")){
                                os.write(cc);
                            } else {
                                if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    os.write(bb2);
                                    os.write(str_total.getBytes());
                                } else {
                                    os.write(cc);
                                    os.write(str_total.getBytes());
                                }
                            }

                            if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(cc);
                                end_line2 = "************************************************\n";
                                os.write(end_line2.getBytes());
                            }
                            // Optional footer from preferences. It is centred on 48 columns only
                            // when paper is not size 2 and the large header flag is "1"; otherwise
                            // it is written as is.
                            String footer_text = splash.loginPreferences.getString("Footer_text", "");
                            if (!footer_text.equals("")) {
                                footer_text = footer_text + "\n";
                                if (!Paper_sizeid.equals("2")){
                                    if (str_large_header.equals("1")){
                                        os.write(cc);
                                        // Padding is half the leftover width. Example: a
                                        // 9-character footer is 10 with its newline, 48 − 10 = 38,
                                        // so 19 spaces go in front. A footer longer than 48 gives
                                        // a negative remainder and no padding.
                                        int tot_len = 48;
                                        int dis_len = footer_text.length();
                                        int remining = tot_len - dis_len;
                                        String txt = "";
                                        for(int m = 0; m<(remining/2);m++){
                                            txt = txt+" ";
                                        }
                                        footer_text = txt+footer_text+"\n";
                                    } else {
                                        os.write(cc);
                                    }
                                } else {
                                    os.write(cc);
                                }
                                os.write(footer_text.getBytes());
                            }
                            // Optional credit line from the softby preference, written with the cc
                            // bytes and followed by newlines before the cut.
                            String soft_by = splash.loginPreferences.getString("softby", "");
                            if (!soft_by.equals("")) {
                                soft_by = soft_by + "\n\n\n";
                                os.write(cc);
                                os.write(soft_by.getBytes());
                            }


                            // paper cut command
                            byte[] Cutcmd = {0x1D, 0x56, 0x31, 0x00};
                            // new String(byte[]) decodes with the platform charset and getBytes
                            // re-encodes it; these four byte values are below 0x80, so they come
                            // out unchanged.
                            String cut_cmd = new String(Cutcmd);
                            String cut_str = "\n\n\n\n\n"+cut_cmd+"\n";

                            os.write(cc);
                            // Paper size 2 gets three newlines instead of the cut sequence.
                            if (!Paper_sizeid.equals("2")) {
                                os.write(cut_str.getBytes());
                            } else {
                                os.write("\n\n\n".getBytes());
                            }
                            // Two more three-byte sequences close the job, each byte passed
                            // through intToByteArray.
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(0x68));
                            os.write(intToByteArray(0xa2));

                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(0x77));
                            os.write(intToByteArray(0x02));
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                // Runs whether the writes succeeded or not: clears the pax, waiter and discount
                // preferences and the local cart, extra-charge and removed-item tables.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.putString("discount_amt", "0.00");
                splash.loginPrefsEditor.commit();
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                // View and field resets must happen on the main thread, so they are posted from
                // the print thread; this also clears the header and body strings so a later print
                // cannot reuse them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast= Toast.makeText(order_details.this,"",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Saved Successfully");
                        toast.show();
                        lay_items.removeAllViews();
                        txt_total.setText("0.00");
                        txt_extra_charges.setText("0.00");
                        txt_discount.setText("0.00");
                        txt_taxable_amount.setText("0.00");
                        txt_tax.setText("0.00");
                        txt_bill_amount.setText("0.00");
                        dis_per_print = "0.00";
                        cust_address = "";
                        cust_gst = "";
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.putFloat("discount_ord", 0);
                        splash.loginPrefsEditor.commit();
                        DatabaseHelper.list_extra_charges.clear();
                        str_all_bill="";
                        str_total="";
                        str_hotel_name="";
                        str_address1="";
                        str_address2="";
                        tax_names_and_amounts.clear();
                        Sub_total="";
                        Extra_Charges_amount="";
                        Discount_amount="";
                        Taxable_Amount="";
                        Tax_Amount="";
                        Bill_Amount="";
                        outlet_id = "";
                        table_id = "";

                        // finish runs one second after the reset, followed by clicks on the static
                        // lay_refresh views of order_confirmation and frg_running_tables so those
                        // lists reload.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                order_confirmation.lay_refresh.performClick();
                                frg_running_tables.lay_refresh.performClick();
                            }
                        },1000);
                    }
                });
                    }
                }.start();

            }
        });
        // Starts a Bluetooth print. ListDrwaer_for_print_kot clicks it for printer types other
        // than 4 and 5, and the user can click it directly.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Device-picker branch: with no adapter it toasts, with Bluetooth off it asks the
                // system to enable it, and otherwise it logs paired devices and opens
                // DeviceListActivity.
                if (intflag_print == 1){
                    mBluetoothAdapter = BluetoothAdapter
                            .getDefaultAdapter();

                    if (mBluetoothAdapter == null) {
                        Toast.makeText(order_details.this, "Not Found", Toast.LENGTH_SHORT).show();
                    } else if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        ListPairedDevices();
                        Intent connectIntent = new Intent(order_details.this,
                                DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }

                } else {
                    // Default branch: connects to the address saved under printer_addr; an empty
                    // or blank address stops here with a toast before any Bluetooth call.
                    mBluetoothAdapter = BluetoothAdapter
                            .getDefaultAdapter();
                    String str = splash.loginPreferences.getString("printer_addr", "");
                    if (str.trim().equals("")) {
                        Toast.makeText(order_details.this, "Printer Not Selected", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getRemoteDevice expects a valid hardware address string and throws
                    // IllegalArgumentException for a malformed one.
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(str);

                    // connect() blocks, so the connection is made in run() on a new thread;
                    // success continues in mHandler and a failure closes the screen.
                    Thread mBlutoothConnectThread = new Thread(order_details.this);
                    mBlutoothConnectThread.start();
                }
            }
        });
        // Shows an options bar built from order_options inside an indefinite Snackbar, with
        // lay_main made visible as an overlay whose click dismisses the Snackbar and hides itself
        // again.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Snackbar snackbar = Snackbar
                        .make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                View snackView = getLayoutInflater().inflate(R.layout.order_options, null);
                snackbar.getView().setBackgroundColor(Color.WHITE);
                LinearLayout lay_extra_charges = (LinearLayout) snackView.findViewById(R.id.lay_extra_charges);
                LinearLayout lay_discount = (LinearLayout) snackView.findViewById(R.id.lay_discount);
                // Extra charges are edited in extra_charges_for_order, which receives the same six
                // order extras; this screen finishes, so it reloads from scratch when reopened.
                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myintent = new Intent(getApplicationContext(), extra_charges_for_order.class);
                        myintent.putExtra("order_id", order_id);
                        myintent.putExtra("order_no", order_no);
                        myintent.putExtra("table_no", table_no);
                        myintent.putExtra("section_nm", section_nm);
                        myintent.putExtra("section_id", section_id);
                        myintent.putExtra("table_id", table_id);
                        startActivity(myintent);
                        finish();
                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the overlay first closes the Snackbar and hides the overlay,
                        // then the discount dialog opens on top.
                        lay_main.performClick();
                        alert_discount();
                    }
                });
                snackbarLayout.addView(snackView, 0);
                lay_main.setVisibility(View.VISIBLE);
                lay_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        lay_main.setVisibility(View.GONE);
                    }
                });
                snackbar.show();
            }
        });
        // Reloads everything: clears the local order dishes, rebinds the extra-charge list from
        // the local table and reruns the settings-then-details chain. The discount dialog clicks
        // this after storing a new discount.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.deleteAll_ord();
                db.getAll_extra_charges_ord();
                extra_ch_adapter_ord extra_ch_adapter = new extra_ch_adapter_ord(DatabaseHelper.list_extra_charges, getApplicationContext());
                list_extra_ch.setAdapter(extra_ch_adapter);
                accessWebService_for_setting_List();
            }
        });
        // Generates the bill. It needs at least one item row and a non-zero parsed bill amount; a
        // zero or unparsable amount toasts, and with no rows the click does nothing.
        btn_gen_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lay_items.getChildCount() != 0) {
                    float bill_amount = 0;
                    try {
                        bill_amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                    } catch (Exception e) {
                        bill_amount = 0;
                    }
                    if (bill_amount == 0) {
                        Toast.makeText(order_details.this, "Something went wrong, please close this screen and open again", Toast.LENGTH_SHORT).show();
                    } else {
                        String str_printer_addr = splash.loginPreferences.getString("printer_addr", "");
                        // Posting is blocked only when bill printing is on, no Bluetooth printer
                        // address is saved, the printer type is neither 4 nor 5, and KOT printing
                        // is on; with KOT printing off the bill is still posted. Both posting
                        // branches run the same steps.
                        if (bill_print.equals("1") && str_printer_addr.trim().equals("") && !Printer_typeid.equals("4") && !Printer_typeid.equals("5")) {
                            if (Kot_print.equals("1")) {
                                Toast toast = Toast.makeText(order_details.this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("Printer Not Selected");
                                toast.show();
                            } else {
                                // The values to post are snapshotted from the visible amount
                                // fields now, so the server receives exactly what the screen
                                // showed at the click.
                                str_btn_flag = "quick_pay";
                                outlet_id = splash.loginPreferences.getString("outlet_id", "");
                                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                                login_id = splash.loginPreferences.getString("login_id", "");
                                str_sub_total = txt_total.getText().toString().trim();
                                str_extra_charges = txt_extra_charges.getText().toString().trim();
                                str_discount = txt_discount.getText().toString().trim();
                                str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                                str_tax = txt_tax.getText().toString().trim();
                                str_bill_amount = txt_bill_amount.getText().toString().trim();
                                str_note = "";
                                // A complimentary flag of "yes" sends status 3, otherwise status
                                // 1; PostDataTOServer_bill clears the flag when it finishes.
                                if (str_compl_flag.equals("yes")) {
                                    status_id = "3";
                                } else {
                                    status_id = "1";
                                }
                                // Extra-charge ids and amounts come from static lists in
                                // DatabaseHelper as their toString() text; any exception is
                                // ignored and the previous values are kept.
                                try {
                                    str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                                    str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                                } catch (Exception e) {
                                }
                                str_tax_ids = home.tax_ids.toString();
                                // Round-off is bill amount minus the pre-rounding amount. Example:
                                // 105.00 and 104.62 give about 0.38.
                                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());
                                str_flag_settlment = "yes";
                                service = new HTTPURLConnection();
                                splash.loginPrefsEditor.putString("print_from", "cart");
                                splash.loginPrefsEditor.commit();
                                // Starts the bill post; its completion starts the dish post, and
                                // that post's completion decides printing.
                                PostDataTOServer_bill post_server = new PostDataTOServer_bill();
                                post_server.execute();
                            }
                        } else {

                            str_btn_flag = "quick_pay";
                            outlet_id = splash.loginPreferences.getString("outlet_id", "");
                            hotel_id = splash.loginPreferences.getString("hotel_id", "");
                            login_id = splash.loginPreferences.getString("login_id", "");
                            str_sub_total = txt_total.getText().toString().trim();
                            str_extra_charges = txt_extra_charges.getText().toString().trim();
                            str_discount = txt_discount.getText().toString().trim();
                            str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                            str_tax = txt_tax.getText().toString().trim();
                            str_bill_amount = txt_bill_amount.getText().toString().trim();
                            str_note = "";
                            if (str_compl_flag.equals("yes")) {
                                status_id = "3";
                            } else {
                                status_id = "1";
                            }
                            try {
                                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                            } catch (Exception e) {
                            }
                            str_tax_ids = home.tax_ids.toString();
                            round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());
                            str_flag_settlment = "yes";
                            service = new HTTPURLConnection();
                            splash.loginPrefsEditor.putString("print_from", "cart");
                            splash.loginPrefsEditor.commit();
                            PostDataTOServer_bill post_server = new PostDataTOServer_bill();
                            post_server.execute();
                        }
                    }
                }
            }
        });
        // Initial load: bind extra charges from the local table, then fetch settings; the order
        // details fetch follows once the settings are parsed.
        db.getAll_extra_charges_ord();
        extra_ch_adapter_ord extra_ch_adapter = new extra_ch_adapter_ord(DatabaseHelper.list_extra_charges, getApplicationContext());
        list_extra_ch.setAdapter(extra_ch_adapter);
        accessWebService_for_setting_List();
    }
    /**
     * Only logs the name and address of each bonded device; the actual choice is made in
     * DeviceListActivity.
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
     * Runs on the thread started by btn_scan. It opens an RFCOMM socket to mBluetoothDevice,
     * connects if not yet connected, and then signals mHandler, which clicks btn_print on the main
     * thread.
     */
    public void run() {
        try {

            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connecting because an ongoing discovery slows down
            // Bluetooth connections.
            mBluetoothAdapter.cancelDiscovery();
            if (!mBluetoothSocket.isConnected()) {
                mBluetoothSocket.connect();
            }
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {

            // A connection failure closes the screen and refreshes both list screens on the main
            // thread; when reached from the bill flow the bill is already saved on the server, so
            // only the printout is lost.
            finish();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    order_confirmation.lay_refresh.performClick();
                    frg_running_tables.lay_refresh.performClick();
                }
            });
            return;
        }
    }

    /**
     * Created on the main thread during construction, so the no-argument constructor binds it to
     * the main looper and handleMessage runs on the UI thread; any message triggers the print
     * click.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btn_print.performClick();
        }
    };

    /**
     * Returns a single byte: putInt writes the int big-endian into the first four of eight bytes,
     * and index 3 is the lowest byte. Example: 0x81 gives 00 00 00 81 00 00 00 00 and returns
     * (byte) 0x81, which is -127. Each of the eight bytes is also printed to standard output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(8).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Alex  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the four big-endian bytes of val; flip only moves the buffer's limit and position
     * and does not change the array returned.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }
    /**
     * Closes the Bluetooth socket if one was created; an error while closing is only logged.
     */
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(mBluetoothSocket!= null)
                mBluetoothSocket.close();
        }catch(Exception e){
            Log.e("Tag", "Exe ", e);
        }
    }
    /**
     * Informational dialog with one OK button that only dismisses it.
     */
    private void alert_gen_bill() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(order_details.this);
        builder.setMessage("There are some orders in kitchen of this table, please remove order from kitchen before generate bill");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Builds the settings URL from the stored hotel and login ids and runs the settings task; ids
     * are appended without URL encoding.
     */
    public void accessWebService_for_setting_List() {
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // This order's section id is sent as outlet_id, so settings are per section of the order
        // rather than the logged-in outlet.
        String outlet_id = section_id;

        String path_1 = "http://" + splash.ip_address+ "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + login_id + "&outlet_id=" + outlet_id;
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[]{path_1});
    }
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog6 is not cancelable and stays up until the order details finish parsing,
            // covering both requests.
            pDialog6 = new ProgressDialog(order_details.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // DefaultHttpClient and HttpPost are the Apache HTTP client; the parameters travel in
            // the URL and the POST carries no body.
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost =  new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                // On a network error jsonResult6 keeps its previous value, initially empty, and
                // parsing it later fails with JSONException, which closes the dialog without
                // loading details.
                jsonResult6 = inputStreamToString(httpEntity.getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Concatenates lines without their line breaks; a read error ends reading silently and
         * returns what was collected so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";

            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {

                while ((line = rd.readLine()) != null) {

                    total.append(line);

                }

            } catch (IOException e) {

            }

            return total;

        }
        @Override
        protected void onPostExecute(String result) {
            // Parsing happens on the main thread in onPostExecute because it touches views.
            ListDrwaer_for_setting_list();
        }
    }
    /**
     * Parses the settings response: result carries feature flags, result4 the bill printer
     * settings and result2 the KOT printer settings. When an array holds several rows each loop
     * leaves the last row's values. It then starts the order details load.
     */
    public void ListDrwaer_for_setting_list() {
        JSONArray result_for_sspeaker_emp = null, result_for_sound_type = null,result_for_printer = null;
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            result_for_sspeaker_emp = jsonResponse.optJSONArray("result");
            result_for_sound_type = jsonResponse.optJSONArray("result2");
            JSONArray result_for_tax = jsonResponse.optJSONArray("result3");
            result_for_printer = jsonResponse.optJSONArray("result4");
            if (result_for_sspeaker_emp.length() != 0) {
                for (int j = 0; j < result_for_sspeaker_emp.length(); j++) {
                    JSONObject jsonChildNode = result_for_sspeaker_emp.getJSONObject(j);
                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_kot_print = jsonChildNode.optString("kot_print");
                    str_logo_print = jsonChildNode.optString("logo_print");
                    str_bill_print_msg = jsonChildNode.optString("bill_print_msg");
                    str_cust_sms = jsonChildNode.optString("cust_sms");
                    str_owner_sms = jsonChildNode.optString("owner_sms");
                    str_cancelled_dish_print = jsonChildNode.optString("cancel_dish_print");
                    str_per_day_kot = jsonChildNode.optString("per_day_kot");
                    str_compli_bill = jsonChildNode.optString("compli_bill");
                    str_two_inch_print = jsonChildNode.optString("Value_two_inch_printer");
                    customer_name_mandatory = jsonChildNode.optString("Value_cust_mandatory");
                    str_summary_tab = jsonChildNode.optString("Value_summary_tab");
                    str_bill_tab = jsonChildNode.optString("Value_bill_tab");
                    str_menuwise_tab = jsonChildNode.optString("Value_menuwise_tab");
                    str_quickbill_btn = jsonChildNode.optString("Value_quickbill_btn");
                    str_bill_btn = jsonChildNode.optString("Value_bill_btn");
                    str_settlment_btn = jsonChildNode.optString("Value_settlment_btn");
                    str_customer_name_on_bill_print = jsonChildNode.optString("Value_cust_name_on_bill");
                    str_customer_name_on_kot_print = jsonChildNode.optString("Value_cust_name_on_kot");
                    hotel_name_print = jsonChildNode.optString("HotelNamePrint");
                    waiter_name_print = jsonChildNode.optString("WaiterNamePrint");
                }
                // The Generate Bill button is shown only when Value_bill_btn is "1"; with an empty
                // result array its visibility is left as it was.
                if (str_bill_btn.equals("1")) {
                    btn_gen_bill.setVisibility(View.VISIBLE);
                } else {
                    btn_gen_bill.setVisibility(View.GONE);
                }

            }



            // bill_print, Printer_typeid, Paper_sizeid, print_format and the large flags chosen
            // here decide every branch of the bill text and the print transport later on.
            if (result_for_printer.length() != 0) {
                for (int j = 0; j < result_for_printer.length(); j++) {
                    JSONObject jsonChildNode = result_for_printer.getJSONObject(j);
                    bill_print = jsonChildNode.optString("bill_print");
                    Printer_typeid = jsonChildNode.optString("Printer_typeid");
                    Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                    bill_print_qty = jsonChildNode.optString("bill_print_qty");
                    cust_name_print = jsonChildNode.optString("cust_name_print");
                    Cancel_dish_print = jsonChildNode.optString("Cancel_dish_print");
                    bill_print_msg = jsonChildNode.optString("BillPrint_message");
                    bill_print_type = jsonChildNode.optString("BillPrint_type");
                    printer_ip_address = jsonChildNode.optString("IPAddress");
                    port_no = jsonChildNode.optString("Port");
                    str_large_header = jsonChildNode.optString("large_header");
                    str_large_all_bill = jsonChildNode.optString("large_all_bill");
                    str_print_format = jsonChildNode.optString("print_format");
                }
            }
            // KOT settings: Kot_print turns on building the KOT text, Paper_sizeid "2" selects 30
            // columns, and otherwise kot_font_size "0" selects 48 columns and any other value 24.
            if (result_for_sound_type.length() != 0) {
                for (int j = 0; j < result_for_sound_type.length(); j++) {
                    JSONObject jsonChildNode = result_for_sound_type.getJSONObject(j);
                    Kot_print = jsonChildNode.optString("Kot_print");
                    Paper_sizeid_kot = jsonChildNode.optString("Paper_sizeid");
                    KotAmount_print = jsonChildNode.optString("KotAmount_print");
                    Printer_id = jsonChildNode.optString("Printer_id");
                    IPAddress = jsonChildNode.optString("ip_addr_chk_kot");
                    str_rc_port = jsonChildNode.optString("port_chk_kot");
                    kot_font_size = jsonChildNode.optString("kot_font_size");
                }
            }
            // Details are loaded only after settings parse without a JSONException.
            accessWebService_for_order_details();
        } catch (JSONException e) {
            // A malformed or empty settings response only closes the progress dialog; the order
            // details are not loaded in that case.
            pDialog6.dismiss();
        }
    }
    /**
     * Discount dialog: typing a percentage fills the amount field from the subtotal, and Add
     * validates the amount, stores it with its percentage in preferences and reloads the screen.
     */
    public void alert_discount() {
        LayoutInflater layoutinflater = getLayoutInflater();
        View popupDesignView = layoutinflater.inflate(R.layout.discount_pop, null);
        Button btn_res_cls = (Button)popupDesignView.findViewById(R.id.btn_reg_cls);
        Button btn_add_discount = (Button) popupDesignView.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) popupDesignView.findViewById(R.id.et_discount);
        final EditText et_discount_percent = (EditText) popupDesignView.findViewById(R.id.et_discountinpercent);
        // Focuses the percentage field and forces the soft keyboard open; both dialog buttons
        // toggle it again when leaving.
        et_discount_percent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or unparsable percentage counts as 0, so clearing the field sets the
                // amount to 0.0.
                float txt_per = 0;
                try{
                    txt_per = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException NFE){
                    txt_per = 0;
                }
                float total = Float.valueOf(txt_total.getText().toString().trim());
                float dis_percent = txt_per;

                // Amount = subtotal × percent / 100. Example: subtotal 500 and 10 give 50.0,
                // written with String.valueOf, so it has no fixed number of decimals.
                float discount_amount = (total * dis_percent) / (100);
                et_discount.setText(String.valueOf(discount_amount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        // Close toggles the keyboard, dismisses the dialog and also clicks lay_main, which
        // dismisses the options Snackbar and hides the overlay.
        btn_res_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                discount_dailog.dismiss();
                lay_main.performClick();
            }
        });
        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Discount_amt = et_discount.getText().toString().trim();
                float dis_amt = 0;
                // An empty field is first replaced by "0" so the parse below does not fail; the
                // empty check after it still reads the field itself.
                if (Discount_amt.equals("")) {
                    Discount_amt = "0";
                }

                dis_amt = Float.parseFloat(Discount_amt);

                String str_t_amt = txt_total.getText().toString().trim();
                // An empty subtotal text counts as 0, which makes any positive discount larger
                // than the subtotal.
                float t_amt = Float.parseFloat(!str_t_amt.equals("") ? str_t_amt : "0");


                // Checks in order: empty amount, amount above the subtotal, zero amount; only a
                // positive amount not above the subtotal is accepted.
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount", Toast.LENGTH_SHORT).show();
                } else if (dis_amt > t_amt) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal", Toast.LENGTH_SHORT).show();
                }
                else if (dis_amt == 0) {
                    Toast.makeText(getApplicationContext(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();
                } else {

                    // The accepted amount is stored as discount_ord and read straight back to
                    // compute the percentage that the bill post sends.
                    discount = Float.parseFloat(et_discount.getText().toString().trim());
                    splash.loginPrefsEditor.putFloat("discount_ord", discount);
                    splash.loginPrefsEditor.commit();
                    float fl_dis = 0;
                    float fl_total = 0;
                    float percent = 0;
                    try {
                        fl_dis = splash.loginPreferences.getFloat("discount_ord",0);
                    } catch (Exception e) {
                    }
                    try {
                        fl_total = Float.parseFloat(txt_total.getText().toString().trim());
                    } catch (Exception e) {
                        fl_total = 0;
                    }
                    // Percentage = discount / subtotal × 100, formatted to two decimals. Example:
                    // 50 on 500 gives "10.00", stored as discper_ord.
                    percent = (fl_dis / fl_total) * 100;
                    str_dis_per = String.format("%.2f", percent);
                    splash.loginPrefsEditor.putString("discper_ord", str_dis_per);
                    splash.loginPrefsEditor.commit();
                    discount_dailog.dismiss();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // Clicking refresh clears the local order and reloads settings and details
                    // after the discount is stored.
                    btn_refresh.performClick();
                }
            }
        });
        // The dialog is neither cancelable nor closed by an outside touch, so only its own buttons
        // dismiss it.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(order_details.this);
        alertbox.setView(popupDesignView);
        alertbox.setCancelable(false);
        discount_dailog = alertbox.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();

    }
    /**
     * Asks before rejecting the order. The button labelled No is registered as the positive button
     * and only dismisses; Yes is the negative button and sends the reject request.
     */
    public void alert_delete(final String ord_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure to REJECT this Order ?");
        builder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        accessWebService_for_delete_table(ord_id);
                    }
                });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * The order id is appended to the reject endpoint URL without encoding.
     */
    public void accessWebService_for_delete_table(String ord_id) {
        String path_1 = "http://" + splash.ip_address+ "/reject_order.php?order_id=" + ord_id;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{path_1});
    }
    /**
     * Sends the reject request; pDialog4 covers the call and is dismissed first thing in
     * onPostExecute.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(order_details.this);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost =  new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                jsonResult9 = inputStreamToString(httpEntity.getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";

            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {

                while ((line = rd.readLine()) != null) {

                    total.append(line);

                }

            } catch (IOException e) {

                // Read errors are shown as a toast posted to the main thread, since this runs
                // inside doInBackground.
                final String str_error = e.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(order_details.this, "Error..." + str_error, Toast.LENGTH_LONG).show();
                    }
                });

            }

            return total;

        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog closes before parsing, so a parse failure leaves the screen usable with
            // no message.
            pDialog4.dismiss();
            JSONArray json_gp = null;
            try {
                JSONObject jsonResponse = new JSONObject(jsonResult9);
                json_gp = jsonResponse.optJSONArray("result");
                String success = "";
                // Each result row is handled on its own: success "1" toasts, closes the screen and
                // refreshes both lists, any other value shows a retry message; a parse failure is
                // ignored.
                if (json_gp.length() != 0) {
                    for (int i = 0; i < json_gp.length(); i++) {
                        JSONObject jsonChildNode = json_gp.getJSONObject(i);
                        success = jsonChildNode.optString("success");

                        if (success.equals("1")) {
                            Toast toast= Toast.makeText(order_details.this,"", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Order Rejected Successfully");
                            toast.show();

                            finish();
                            order_confirmation.lay_refresh.performClick();
                            frg_running_tables.lay_refresh.performClick();
                        } else {
                            Toast toast= Toast.makeText(order_details.this,"", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Something went wrong, please try after sometime");
                            toast.show();
                        }
                    }
                }
            } catch (JSONException e) {
            }

        }
    }
    public void accessWebService_for_order_details() {
        // Clears the payment modes first so the spinner never mixes modes from two loads.
        pay_modlist.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path_1 = "http://" + splash.ip_address+ "/get_order_details.php?ord_id=" + order_id + "&hotel_id=" + hotel_id;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{path_1});
    }
    /**
     * Loads the order details into jsonResult8; it shows no dialog of its own and closes pDialog6,
     * opened by the settings task, after parsing.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost =  new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                jsonResult8 = inputStreamToString(httpEntity.getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";

            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {

                while ((line = rd.readLine()) != null) {

                    total.append(line);

                }

            } catch (IOException e) {

            }

            return total;

        }
        @Override
        protected void onPostExecute(String result) {
            // pDialog6 is dismissed after parsing whether the parse succeeded or not.
            ListDrwaer_for_deteted_outlet_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Parses the order details: result gives the customer mobile, result2 the dishes and result3
     * the payment modes.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        JSONArray result_for_sspeaker_emp = null, result_for_sound_type = null,result_for_printer = null;
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            result_for_sspeaker_emp = jsonResponse.optJSONArray("result");
            result_for_sound_type = jsonResponse.optJSONArray("result2");
            result_for_printer = jsonResponse.optJSONArray("result3");
            // With several rows the last mobile number is the one left shown.
            if (result_for_sspeaker_emp.length() != 0) {
                for (int j = 0; j < result_for_sspeaker_emp.length(); j++) {
                    JSONObject jsonChildNode = result_for_sspeaker_emp.getJSONObject(j);
                    String mobile = jsonChildNode.optString("Mobileno");
                    txt_cust_mob.setText(mobile);
                }

            }
            // The item views are cleared either way; for a non-empty list each dish is inserted
            // into the local order table, and db.getAll_local_dishes_for_ord is called once all
            // are in place.
            if (result_for_sound_type.length() == 0){
                lay_items.removeAllViews();
            } else {
                lay_items.removeAllViews();
                for (int j = 0; j < result_for_sound_type.length(); j++) {
                    JSONObject jsonChildNode = result_for_sound_type.getJSONObject(j);
                    String MenuId = jsonChildNode.optString("MenuId");
                    String MenuName = jsonChildNode.optString("MenuName");
                    String ItemQty = jsonChildNode.optString("ItemQty");
                    String ItemRate = jsonChildNode.optString("ItemRate");
                    db.insert_dishes_inlocal_ord(MenuId, MenuName, "", ItemRate, ItemQty, "0");
                }
                db.getAll_local_dishes_for_ord();
            }
            // An empty list still sets an empty adapter so modes from a previous load disappear;
            // otherwise each mode becomes a paymode_values with its name, id and six "0" fields.
            if (result_for_printer.length() == 0){
                pay_modlist.clear();
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(order_details.this, R.layout.spinner_item, pay_modlist);
                spn_payment_mode.setAdapter(adapter);
            } else {
                pay_modlist.clear();
                for (int j = 0; j < result_for_printer.length(); j++) {
                    JSONObject jsonChildNode = result_for_printer.getJSONObject(j);
                    String ModeId = jsonChildNode.optString("Modeid");
                    String PayName = jsonChildNode.optString("PayName");
                    pay_modlist.add(new paymode_values(PayName, ModeId,
                            "0","0","0","0","0","0"));
                }
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(order_details.this, R.layout.spinner_item, pay_modlist);
                spn_payment_mode.setAdapter(adapter);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Back navigation does the same local cleanup as the toolbar arrow before the default back
     * behaviour closes the screen.
     */
    public void onBackPressed() {
        db.deleteAll_ord();
        db.delete_All_extra_charge_ord();
        splash.loginPrefsEditor.putFloat("discount_ord", 0);
        splash.loginPrefsEditor.commit();
        super.onBackPressed();
    }
    /**
     * Offered after the dish post when BillPrint_message is "1". The NO button is registered as
     * positive and resets local state without printing; YES prints or previews.
     */
    private void alert_bill_print() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Do you want to print this bill ?");
        // Resets the screen and refreshes both lists but does not finish this activity.
        builder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully",
                                Toast.LENGTH_LONG).show();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        lay_items.removeAllViews();
                        txt_total.setText("0.00");
                        txt_extra_charges.setText("0.00");
                        txt_discount.setText("0.00");
                        txt_taxable_amount.setText("0.00");
                        txt_tax.setText("0.00");
                        txt_bill_amount.setText("0.00");
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.putFloat("discount_ord", 0);
                        splash.loginPrefsEditor.putString("discper", "0.00");
                        splash.loginPrefsEditor.commit();
                        DatabaseHelper.list_extra_charges.clear();
                        dis_per_print = "0.00";
                        cust_address = "";
                        cust_gst = "";
                        str_back_flg = "no";
                        dialog.dismiss();
                        order_confirmation.lay_refresh.performClick();
                        frg_running_tables.lay_refresh.performClick();
                    }
                });
        builder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // bill_print_type "0" fetches the print data and prints it from this
                        // device; any other value opens bill_preview with the invoice id and share
                        // set to "0".
                        if (bill_print_type.equals("0")){
                            print_bill();
                        } else {
                            Intent myintent2 = new Intent(getApplicationContext(), bill_preview.class);
                            myintent2.putExtra("invoice_id", invoice_id);
                            myintent2.putExtra("share", "0");
                            startActivity(myintent2);
                        }
                    }
                });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Fetches the print data for invoice_id; the task's onPostExecute builds the KOT and bill text
     * and sends it to a printer.
     */
    public void print_bill() {
        String path_order_print = "http://" + splash.ip_address+ "/print_bill_section_note.php?invoice_id=" + invoice_id;

        JsonReadTask_for_print_bill task2 = new JsonReadTask_for_print_bill();
        task2.execute(new String[]{path_order_print});
    }

    /**
     * The response lands in jsonResult7, and onPostExecute hands off to ListDrwaer_for_print_kot
     * on the main thread.
     */
    private class JsonReadTask_for_print_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost =  new HttpPost(params[0]);

            try {

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                jsonResult7 = inputStreamToString(httpEntity.getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";

            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {

                while ((line = rd.readLine()) != null) {

                    total.append(line);

                }

            } catch (IOException e) {

            }

            return total;

        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_kot();
        }
    }
    /**
     * Turns the print response into printer text. Row 0 supplies the bill header values and every
     * row is a dish. It fills str_all_kot, str_hotel_name, str_address1, str_address2,
     * str_billno_table, str_all_bill and str_total, then prints over TCP for printer types 4 and 5
     * or through btn_scan for others.
     */
    public void ListDrwaer_for_print_kot() {
        JSONArray result_for_sspeaker_emp_all = null;

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            result_for_sspeaker_emp_all = jsonResponse.optJSONArray("result");

            if (result_for_sspeaker_emp_all.length() != 0) {
                KOT = "";
                String str_all = "";
                // The loop runs exactly once, reading only row 0 for the header fields.
                for (int r = 0; r < 1; r++) {
                    JSONObject jsonchild = result_for_sspeaker_emp_all.getJSONObject(r);
                    Bill_Amount = jsonchild.optString("Bill_Amount");
                    String bill_no = jsonchild.optString("BillNo");
                    String bill_date = jsonchild.optString("BillDate");
                    String table_name = jsonchild.optString("TableName");
                    String bill_time = jsonchild.optString("Billtime");
                    String Cust_name = jsonchild.optString("Cust_name");
                    dis_per_print = jsonchild.optString("dis_per");
                    BillPrintNote = jsonchild.optString("BillPrintNote");
                    Sub_total = jsonchild.optString("Sub_total");
                    Extra_Charges_amount = jsonchild.optString("Extra_Charges_amount");
                    Discount_amount = jsonchild.optString("Discount_amount");
                    Taxable_Amount = jsonchild.optString("Taxable_Amount");
                    Tax_Amount = jsonchild.optString("Tax_Amount");
                    String OutletName = jsonchild.optString("OutletName");
                    String KotNo = jsonchild.optString("KotNo");

                    // The KOT header is built only when KOT printing is on; KOT is reset to empty
                    // above so text from an earlier print is not repeated.
                    if (Kot_print.equals("1")) { //for Kot print
                        String table1 = OutletName + "-" + table_name;
                        String _menuname1 = "";
                        String _menuname2 = "";
                        // Widths: 30 columns on KOT paper size 2, otherwise 48 for font size "0"
                        // and 24 for any other font size.
                        int dash_width = 48;
                        int dish_width = 24;
                        String str_hotel_name = splash.loginPreferences.getString("hotel_name", "");
                        String display_name = splash.loginPreferences.getString("display_nm", "");
                        int h_length = str_hotel_name.length();
                        int restaurant_length = table1.length();
                        if (Paper_sizeid_kot.equals("2")) {
                            dish_width = 30;
                            dash_width = 30;
                        } else {
                            if (kot_font_size.equals("0")) {
                                dish_width = 48;
                                dash_width = 48;
                            } else {
                                dish_width = 24;
                                dash_width = 24;
                            }
                        }
                        // Centring uses half the leftover width on each side. Example: a
                        // 10-character label on 48 columns leaves 38, so 19 spaces go before and
                        // after. A label wider than the width gets no padding.
                        int remining = dish_width - restaurant_length;
                        // 3 is the length of "KOT". On 48 columns, (48 − 3) / 2 = 22 spaces each
                        // side.
                        int remining_section = dash_width - 3;
                        for (int m = 0; m < (remining / 2); m++) {
                            _menuname1 = _menuname1 + " ";
                        }
                        for (int n = 0; n < (remining_section / 2); n++) {
                            _menuname2 = _menuname2 + " ";
                        }

                        // The same padding string goes on both sides, so an odd leftover leaves
                        // the line one character short of the width.
                        KOT = _menuname1 + table1 + _menuname1 + "\n";
                        KOT = KOT + _menuname2 + "KOT" + _menuname2 + "\n";
                        String empty_emp = "";
                        String bill_empty = "";
                        String d_b_p = "";
                        int remining_h1 = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            remining_h1 = 30 - h_length;
                        } else {
                            if (kot_font_size.equals("0")) {
                                remining_h1 = 48 - h_length;
                            } else {
                                remining_h1 = 24 - h_length;
                            }
                        }
                        // The hotel name is centred the same way and added only when
                        // HotelNamePrint is "1".
                        for (int m = 0; m < (remining_h1 / 2); m++) {
                            empty_emp = empty_emp + " ";
                        }
                        if (hotel_name_print.equals("1")) {
                            KOT = KOT + empty_emp + str_hotel_name + empty_emp + "\n";
                        }
                        int remining_b = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            remining_b = 30 - (OutletName.length() + 22);
                        } else {
                            if (kot_font_size.equals("0")) {
                                remining_b = 48 - (OutletName.length() + 22);
                            } else {
                                remining_b = 24 - (OutletName.length() + 22);
                            }
                        }
                        for (int m = 0; m < remining_b; m++) {
                            bill_empty = bill_empty + " ";
                        }
                        // Pads the KOT number to 6 characters; for example "42" gets 4 spaces. On
                        // the 48-column layout with the waiter name, this padding is repeated
                        // three times before it.
                        int remining_d1 = 6 - KotNo.length();
                        String print = "";
                        for (int v1 = 0; v1 < remining_d1; v1++) {
                            print = print + " ";
                        }
                        // Paper size 2 prints either the waiter or the KOT number; the 24-column
                        // layout with the waiter flag puts them on two lines.
                        if (Paper_sizeid_kot.equals("2")) {
                            if (waiter_name_print.equals("1")) {
                                KOT = KOT + "Waiter:" + display_name + "\n";
                            } else {
                                KOT = KOT + "KOT No." + KotNo + print + "\n";
                            }
                        } else {
                            if (kot_font_size.equals("0")) {
                                if (waiter_name_print.equals("1")) {
                                    KOT = KOT + "KOT No." + KotNo + print + print + print + "Waiter: " + display_name + "\n";
                                } else {
                                    KOT = KOT + "KOT No." + KotNo + "\n";
                                }
                            } else {
                                if (waiter_name_print.equals("1")) {
                                    KOT = KOT + "KOT No." + KotNo + "\n";
                                    KOT = KOT + "Waiter:" + display_name + "\n";
                                } else {
                                    KOT = KOT + "KOT No." + KotNo + "\n";
                                }
                            }

                        }
                        // size_ens − 3 spaces separate date and time: 2 on paper size 2 and −4 for
                        // the small font give none, and 20 gives 17 spaces on the 48-column
                        // layout.
                        int size_ens = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            size_ens = 2;
                        } else {
                            if (kot_font_size.equals("0")) {
                                size_ens = 20;
                            } else {
                                size_ens = -4;
                            }
                        }
                        for (int f = 0; f < (size_ens - 3); f++) {
                            d_b_p = d_b_p + " ";
                        }
                        if (Paper_sizeid_kot.equals("2")) {
                            KOT = KOT + "Date:" + bill_date + d_b_p + "   " + bill_time + "\n";
                        } else {
                            if (kot_font_size.equals("0")) {
                                KOT = KOT + "Date:" + bill_date + d_b_p + " Time:" + bill_time + "\n";
                            } else {
                                KOT = KOT + "Date:" + bill_date + " " + bill_time + "\n";
                            }
                        }
                        if (Paper_sizeid_kot.equals("2")) {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                KOT = KOT + "------------------------------\n";
                            } else {
                                KOT = KOT + "------------------------------\n";
                            }
                        } else {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                if (kot_font_size.equals("0")) {
                                    KOT = KOT + "------------------------------------------------\n";
                                } else {
                                    KOT = KOT + "------------------------\n";
                                }
                            } else {
                                if (kot_font_size.equals("0")) {
                                    KOT = KOT + "------------------------------------------------\n";
                                } else {
                                    KOT = KOT + "------------------------\n";
                                }
                            }
                        }

                        // Column heading for quantity and item, right-aligned by the format
                        // widths, then a divider of the layout width without a newline; each dish
                        // line starts with its own newline.
                        if (Paper_sizeid_kot.equals("2")) {
                            KOT = KOT + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "");
                            KOT = KOT + "\n";
                        } else {
                            if (kot_font_size.equals("0")) {
                                KOT = KOT + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "");
                                KOT = KOT + "\n";
                            } else {
                                KOT = KOT + String.format("%1$3s %2$3s %3$14s", "Qty", "Item", "");
                                KOT = KOT + "\n";
                            }

                        }
                        if (Paper_sizeid_kot.equals("2")) {
                            KOT = KOT + "------------------------------";
                        } else {
                            if (kot_font_size.equals("0")) {
                                KOT = KOT + "------------------------------------------------";
                            } else {
                                KOT = KOT + "------------------------";
                            }

                        }
                    }

                    // Bill header built whether or not KOT printing is on.
                    String Cust_GST = jsonchild.optString("Cust_GST");
                    String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                    String address_one = splash.loginPreferences.getString("address_one", "");
                    String address_two = splash.loginPreferences.getString("address_two", "");
                    int h_length = hotel_name.length();
                    int a_length = address_one.length();
                    int a_length2 = address_two.length();
                    String outlet_name = splash.loginPreferences.getString("outlet_name", "");
                    int remining_h = 0;
                    // Widths for the hotel name: 30 on paper size 2, 24 on paper size 1 in large
                    // mode, otherwise 48; both address lines use 48 on any paper other than size
                    // 2.
                    if (Paper_sizeid.equals("2")) {
                        remining_h = 30 - h_length;
                    } else {
                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            remining_h = 24 - h_length;
                        } else {
                            remining_h = 48 - h_length;
                        }
                    }

                    String empty_emp = "";
                    String bill_empty = "";
                    String d_b_p = "";
                    // Equal padding on both sides centres the name. Example: a 20-character name
                    // on 48 columns gets 14 spaces each side, 48 in all.
                    for (int m = 0; m < (remining_h / 2); m++) {
                        empty_emp = empty_emp + " ";
                    }
                    // Assigns the field; the same name inside the KOT block above is a separate
                    // local variable.
                    str_hotel_name = empty_emp + hotel_name + empty_emp + "\n";

                    int remining_h1 = 0;
                    if (Paper_sizeid.equals("2")) {
                        remining_h1 = 30 - a_length;
                    } else {
                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            remining_h1 = 48 - a_length;
                        } else {
                            remining_h1 = 48 - a_length;
                        }
                    }
                    empty_emp = "";
                    for (int m = 0; m < (remining_h1 / 2); m++) {
                        empty_emp = empty_emp + " ";
                    }
                    str_address1 = empty_emp + address_one + empty_emp + "\n";
                    remining_h1 = 0;
                    if (Paper_sizeid.equals("2")) {
                        remining_h1 = 30 - a_length2;
                    } else {
                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            remining_h1 = 48 - a_length2;
                        } else {
                            remining_h1 = 48 - a_length2;
                        }
                    }
                    empty_emp = "";
                    for (int m = 0; m < (remining_h1 / 2); m++) {
                        empty_emp = empty_emp + " ";
                    }
                    str_address2 = empty_emp + address_two + empty_emp + "\n";
                    // Padding between bill number and table: on paper other than size 2 it is 2
                    // minus the outlet name length, so only names of 0 or 1 characters add spaces.
                    int remining_b = 0;
                    if (Paper_sizeid.equals("2")) {
                        remining_b = 40 - (outlet_name.length() + 22);
                    } else {
                        remining_b = 24 - (outlet_name.length() + 22);
                    }

                    for (int m = 0; m < remining_b; m++) {
                        bill_empty = bill_empty + " ";
                    }
                    // The bill number is padded to 6 characters; for example "123" gets 3 spaces.
                    int remining_d1 = 6 - bill_no.length();
                    String print = "";
                    for (int v1 = 0; v1 < remining_d1; v1++) {
                        print = print + " ";
                    }

                    // Paper size 2 puts bill number and table inside str_all; other sizes keep
                    // them in str_billno_table, written separately with its own style bytes, and
                    // start str_all with a centred Sales Bill title.
                    if (Paper_sizeid.equals("2")) {
                        str_all = "Bill No." + bill_no + "       Table:" + table_name + "\n";
                    } else {
                        str_billno_table = "Bill No." + bill_no + print + bill_empty + "Table:" + table_name + "\n";
                        str_all = "                   Sales Bill                   \n";
                        str_msg_outlet = outlet_name;
                    }
                    str_msg_outlet = outlet_name;

                    // Counts the initials of the hotel name's words; each initial narrows the gap
                    // between date and time.
                    String word = hotel_name;
                    StringBuilder capital = new StringBuilder();
                    String[] split = word.split(" ");
                    for (String s : split) {
                        if (!s.isEmpty()) {
                            capital.append(s.charAt(0));
                        }
                    }
                    // Gap = 2 × ((W − (28 + initials)) / 2), where W is 35 on paper size 2 and 44
                    // otherwise. Example: three initials on other sizes give 44 − 31 = 13, so 6 +
                    // 6 = 12 spaces.
                    int size_ens = 0;
                    if (Paper_sizeid.equals("2")) {
                        size_ens = (28 + capital.length());
                    } else {
                        size_ens = (28 + capital.length());
                    }
                    int remining_e = 0;
                    if (Paper_sizeid.equals("2")) {
                        remining_e = 35 - size_ens;
                    } else {
                        remining_e = 44 - size_ens;
                    }
                    for (int f = 0; f < (remining_e / 2); f++) {
                        d_b_p = d_b_p + " ";
                    }
                    for (int f = 0; f < (remining_e / 2); f++) {
                        d_b_p = d_b_p + " ";
                    }
                    // Customer name, GST and address lines are added only when print_cust_details
                    // is "1"; empty values are skipped.
                    if (Paper_sizeid.equals("2")) {
                        str_all = str_all + "Date:" + bill_date + d_b_p + bill_time + "\n";
                        if (print_cust_details.equals("1")) {
                            if (!Cust_name.equals("")) {
                                str_all = str_all + Cust_name + "\n";
                            }
                            if (!cust_gst.equals("")) {
                                str_all = str_all + "GST No." + cust_gst + "\n";
                            }
                            if (!cust_address.equals("")) {
                                str_all = str_all + cust_address + "\n";
                            }
                        }
                        str_all = str_all + "------------------------------\n";
                    } else {
                        if (str_large_all_bill.equals("1")) {
                            str_all = str_all + "Date:" + bill_date + " " + bill_time + "\n";
                        } else {
                            str_all = str_all + bill_date + d_b_p + "              " + bill_time + "\n";
                        }
                        if (print_cust_details.equals("1")) {
                            if (Cust_name.equals("")) {
                            } else {
                                str_all = str_all + "Name:" + Cust_name + "\n";
                            }
                            if (!cust_gst.equals("")) {
                                str_all = str_all + "GST No." + cust_gst + "\n";
                            }
                            if (!cust_address.equals("")) {
                                int c_len = cust_address.length();
                                // Addresses longer than 38 characters are split: the first 35
                                // follow Address: and the rest goes on the next line. Example: a
                                // 50-character address prints 35, then 15. This shortens the
                                // cust_address field itself.
                                if (cust_address.length() > 38) {
                                    String dif = cust_address;
                                    cust_address = cust_address.substring(0, 35);
                                    String dif2 = dif.substring(35, c_len);
                                    str_all = str_all + "Address:" + cust_address + "\n";
                                    str_all = str_all + dif2 + "\n";
                                } else {
                                    str_all = str_all + "Address:" + cust_address + "\n";
                                }

                            }
                        }
                        // The divider under the header depends on layout: a short dashed line for
                        // the large bill, stars plus a blank line for format 0, otherwise dashes.
                        if (str_large_all_bill.equals("1")) {
                            str_all = str_all + "-----------------------\n";
                        } else {
                            if (str_print_format.equals("0")) {
                                str_all = str_all + "************************************************\n" + "\n";
                            } else {
                                str_all = str_all + "------------------------------------------------\n";
                            }

                        }
                    }
                    // Column heading per layout: paper size 2 has no rate column, the large bill
                    // uses narrow columns, and the standard layout has all four.
                    if (Paper_sizeid.equals("2")) {
                        str_all = str_all + String.format("%1$-7s %2$13s %3$8s", "Item", "Qty", "Total");
                        str_all = str_all + "\n";
                        str_all = str_all + "-------------------------------";
                    } else {

                        if (str_large_all_bill.equals("1")) {
                            str_all = str_all + String.format("%1$-8s %2$2s %3$3s %4$3s", "Item", "Qty", "Rate", "Total");
                            str_all = str_all + "\n";
                            str_all = str_all + "-----------------------";
                        } else {
                            str_all = str_all + String.format("%1$-17s %2$11s %3$6s %4$8s", "Item", "Qty", "Rate", "Total");
                            str_all = str_all + "\n";
                            if (str_print_format.equals("0")) {
                                str_all = str_all + "================================================";
                            } else {
                                str_all = str_all + "------------------------------------------------";
                            }
                        }
                    }
                    // A fresh list is assigned to list_for_data_save each time the header is
                    // built.
                    list_for_data_save = new ArrayList();
                }

                if (result_for_sspeaker_emp_all.length() != 0) {
                    // Dish lines for the KOT. Names up to the dish width print on one line beside
                    // the quantity; longer names are cut at the width and the rest goes on the
                    // next indented line. Notes follow in parentheses.
                    if (Kot_print.equals("1")) { //for Kot print
                        for (int k = 0; k < result_for_sspeaker_emp_all.length(); k++) {

                            JSONObject jsonchild_dish = result_for_sspeaker_emp_all.getJSONObject(k);
                            String dish_name = jsonchild_dish.optString("MenuName");
                            String dish_qty = jsonchild_dish.optString("ItemQty");
                            String note = jsonchild_dish.optString("Note");
                            String cat_name = jsonchild_dish.optString("MenuSubCategoryName");

                            // Dish width is 30 on KOT paper size 2, 45 for font size "0" and 18
                            // otherwise. Example: a 50-character name on font "0" prints 45
                            // characters, then the remaining 5 on the next line.
                            int dish_len = dish_name.trim().length();
                            int dish_width;

                            if (Paper_sizeid_kot.equals("2")) {
                                dish_width = 30;
                            } else {
                                if (kot_font_size.equals("0")) {
                                    dish_width = 45;
                                } else {
                                    dish_width = 18;
                                }
                            }
                            if (dish_len <= dish_width) {
                                int remining_d1 = 0;
                                if (Paper_sizeid_kot.equals("2")) {
                                    remining_d1 = 30 - dish_len;
                                } else {
                                    if (kot_font_size.equals("0")) {
                                        remining_d1 = 48 - dish_len;
                                    } else {
                                        remining_d1 = 24 - dish_len;
                                    }
                                }
                                String print = "";
                                for (int v1 = 0; v1 < remining_d1; v1++) {
                                    print = print + " ";
                                }

                                String c = "  ";
                                if (kot_font_size.equals("0")) {
                                    // Two spaces are prefixed to the name before formatting, so
                                    // the name sits clear of the right-aligned quantity.
                                    KOT = KOT + "\n" + String.format("%1$3s %2$8s", dish_qty, c + dish_name);
                                } else {
                                    KOT = KOT + "\n" + String.format("%1$2s %2$3s", dish_qty, c + dish_name);
                                }
                                if (!note.equals("")) {
                                    KOT = KOT + "\n      (" + note + ")";
                                }
                            } else {
                                // Both paper branches cut the name the same way, at dish_width.
                                String _men1 = "";
                                String _men2 = "";
                                if (Paper_sizeid_kot.equals("2")) {
                                    _men1 = dish_name.substring(0, dish_width);
                                    _men2 = dish_name.substring(dish_width, dish_len);
                                } else {
                                    _men1 = dish_name.substring(0, dish_width);
                                    _men2 = dish_name.substring(dish_width, dish_len);
                                }
                                String c = "  ";
                                if (kot_font_size.equals("0")) {
                                    KOT = KOT + "\n" + String.format("%1$3s %2$9s", dish_qty, c + _men1);
                                    KOT = KOT + "\n      " + _men2;
                                    if (!note.equals("")) {
                                        KOT = KOT + "\n      (" + note + ")";
                                    }
                                } else {
                                    KOT = KOT + "\n" + String.format("%1$2s %2$3s", dish_qty, c + _men1);
                                    KOT = KOT + "\n    " + _men2;
                                    if (!note.equals("")) {
                                        KOT = KOT + "\n      (" + note + ")";
                                    }
                                }
                            }

                        }

                        // Closing divider, with the on-screen subtotal added as KOT Amount when
                        // KotAmount_print is "1".
                        if (Paper_sizeid_kot.equals("2")) {
                            KOT = KOT + "\n-------------------------------\n";
                            if (KotAmount_print.equals("1")) {
                                KOT = KOT + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                            }
                        } else {
                            if (kot_font_size.equals("0")) {
                                KOT = KOT + "\n------------------------------------------------\n";
                                if (KotAmount_print.equals("1")) {
                                    KOT = KOT + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                                }
                            } else {
                                KOT = KOT + "\n------------------------\n";
                                if (KotAmount_print.equals("1")) {
                                    KOT = KOT + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                                }
                            }
                        }
                        // The cut sequence follows four blank lines on KOT paper other than size
                        // 2; size 2 gets two newlines only.
                        if (!Paper_sizeid_kot.equals("2")) {
                            // paper cut command
                            byte[] Cutcmd = {0x1D, 0x56, 0x31, 0x00};
                            String cut_cmd = new String(Cutcmd);
                            KOT = KOT + "\n\n\n\n" + cut_cmd + "\n\n";
                        } else {
                            KOT = KOT + "\n\n";
                        }
                        // Copied into str_all_kot, which the Bluetooth print writes before the
                        // bill; the TCP print paths write only the bill.
                        str_all_kot = KOT;
                    }

                    // Bill item lines for every row. Item width is 17 on paper size 2, 9 for the
                    // large bill and 23 otherwise; longer names wrap onto the next line at that
                    // width.
                    for (int i = 0; i < result_for_sspeaker_emp_all.length(); i++) {
                        JSONObject jsonchild_bill = result_for_sspeaker_emp_all.getJSONObject(i);
                        String item_qty = jsonchild_bill.optString("ItemQty");
                        String menu_name = jsonchild_bill.optString("MenuName");
                        String item_rate = jsonchild_bill.optString("ItemRate");
                        String item_amount = jsonchild_bill.optString("ItemAmount");
                        int name_len = menu_name.length();
                        int item_width;
                        if (Paper_sizeid.equals("2")) {
                            item_width = 17;
                        } else if (str_large_all_bill.equals("1")) {
                            item_width = 9;
                        } else {
                            item_width = 23;
                        }
                        // Short names are space-padded to the width first, so on paper size 2 and
                        // the standard layout the name column is exactly 17 or 23 characters wide;
                        // the large layout formats the bare name.
                        if (name_len <= item_width) {
                            int remining_i = Paper_sizeid.equals("2") ? 17 - name_len : item_width - name_len;
                            String space = "";
                            for (int v1 = 0; v1 < remining_i; v1++) {
                                space = space + " ";
                            }
                            if (Paper_sizeid.equals("2")) {
                                str_all = str_all + "\n" + String.format("%1$-9s %2$3s %3$8s", menu_name + space, item_qty, item_amount);
                            } else if (str_large_all_bill.equals("1")) {
                                str_all = str_all + "\n" + String.format("%1$-4s %2$1s %3$2s %4$2s", menu_name, item_qty, item_rate, item_amount);
                            } else {
                                str_all = str_all + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", menu_name + space, item_qty, item_rate, item_amount);
                            }
                        } else {
                            // Example on the standard layout: a 30-character name prints its first
                            // 23 characters on the item line and the remaining 7 alone on the line
                            // below.
                            String _men1 = menu_name.substring(0, item_width);
                            String _men2 = menu_name.substring(item_width, name_len);
                            if (Paper_sizeid.equals("2")) {
                                str_all = str_all + "\n" + String.format("%1$-12s %2$3s %3$8s", _men1, item_qty, item_amount);
                                str_all = str_all + "\n" + _men2;
                            } else if (str_large_all_bill.equals("1")) {
                                str_all = str_all + "\n" + String.format("%1$-4s %2$1s %3$2s %4$2s", _men1, item_qty, item_rate, item_amount);
                                str_all = str_all + "\n" + _men2;
                            } else {
                                str_all = str_all + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", _men1, item_qty, item_rate, item_amount);
                                str_all = str_all + "\n" + _men2;
                            }
                        }
                    }
                    // Divider after the items, chosen by layout and print format.
                    if (Paper_sizeid.equals("2")) {
                        str_all = str_all + "\n------------------------------\n";
                    } else if (str_large_all_bill.equals("1")) {
                        str_all = str_all + "\n-----------------------\n";
                    } else if (str_print_format.equals("0")) {
                        str_all = str_all + "\n                  ==============================\n";
                    } else {
                        str_all = str_all + "\n                  ------------------------------\n";
                    }

                    // An unparsable taxable amount counts as 0, giving zero tax lines amounts.
                    float taxable_amount;
                    try {
                        taxable_amount = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                    } catch (Exception e) {
                        taxable_amount = 0;
                    }
                    // Tax amounts are recomputed from the on-screen taxable amount and the tax
                    // lists held in home: amount = percent × taxable / 100. Example: 2.5 on 400
                    // gives "10.00".
                    for (int i = 0; i < home.tax_per.size(); i++) {
                        float tax_amount = Float.parseFloat(home.tax_per.get(i).toString()) * taxable_amount / 100;
                        String tax_name = home.tax_names.get(i).toString() + "(" + home.tax_per.get(i).toString() + "%)";
                        String str_tax_amount = String.format("%.2f", tax_amount);
                        tax_names_and_amounts.add(tax_name + "@#%2020#" + str_tax_amount);
                    }

                    // Subtotal is printed only when the shown subtotal and bill amount differ;
                    // paper size 2 prints the on-screen subtotal, other sizes the server's
                    // Sub_total.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                            str_all = str_all + "Subtotal:            " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                            if (str_large_all_bill.equals("1")) {
                                str_all = str_all + "     Subtotal:  " + Sub_total + "\n";
                            } else {
                                str_all = str_all + "                   Subtotal:            " + Sub_total + "\n";
                            }
                        }
                    }

                    // Extra-charge lines pair DatabaseHelper's name and amount lists by index and
                    // are added only when the shown extra charges are not 0.00.
                    if (!txt_extra_charges.getText().toString().trim().equals("0.00")) {
                        str_all = str_all + "           Extra Charges :\n";
                        for (int i = 0; i < DatabaseHelper.list_extra_charges_names.size(); i++) {
                            if (Paper_sizeid.equals("2")) {
                                str_all = str_all + DatabaseHelper.list_extra_charges_names.get(i) + "     "
                                        + DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n";
                            } else {
                                str_all = str_all + "                   " + DatabaseHelper.list_extra_charges_names.get(i)
                                        + "               " + DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n";
                            }
                        }
                    }

                    // The discount line, with the server's dis_per and Discount_amount, is printed
                    // only when the shown discount parses to a non-zero number.
                    float f_discount = 0;
                    if (Paper_sizeid.equals("2")) {
                        try {
                            f_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception e) {
                            f_discount = 0;
                        }
                        if (f_discount != 0) {
                            str_all = str_all + "Discount(" + dis_per_print + "%)" + "       " + Discount_amount + "\n";
                        }
                    } else {
                        try {
                            f_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception e) {
                            f_discount = 0;
                        }
                        if (f_discount != 0) {
                            if (str_large_all_bill.equals("1")) {
                                str_all = str_all + "Discount(" + dis_per_print + "%)" + "  " + Discount_amount + "\n";
                            } else {
                                str_all = str_all + "                   Discount(" + dis_per_print + "%)" + "      " + Discount_amount + "\n";
                            }
                        }
                    }


                    // Taxable Amount is printed only when it differs from the shown subtotal and a
                    // discount applies.
                    if (Paper_sizeid.equals("2")) {
                        try {
                            f_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception e) {
                            f_discount = 0;
                        }
                        if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim()) && f_discount != 0) {
                            str_all = str_all + "Taxable Amount:" + "      " + Taxable_Amount + "\n";
                        }
                    } else {
                        try {
                            f_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception e) {
                            f_discount = 0;
                        }
                        if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim()) && f_discount != 0) {
                            if (str_large_all_bill.equals("1")) {
                                str_all = str_all + "Taxable Amount:" + "  " + Taxable_Amount + "\n";
                            } else {
                                str_all = str_all + "                   Taxable Amount:" + "      " + Taxable_Amount + "\n";
                            }
                        }
                    }


                    // Tax lines are printed when the shown tax is not 0.00 and entries exist; on
                    // paper size 2 the TOTAL line and a divider close the body.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {
                                // Splitting on the same separator used when the entry was built
                                // gives the label at index 0 and the amount at index 1.
                                String[] splited = tax_names_and_amounts.get(i).toString().split("@#%2020#");
                                str_all = str_all + splited[0] + "         " + splited[1] + "\n";
                            }
                        }
                        str_all = str_all + "TOTAL :" + "              " + Bill_Amount + "\n";
                        str_all = str_all + "------------------------------\n";
                    } else {
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {
                                String[] splited = tax_names_and_amounts.get(i).toString().split("@#%2020#");
                                if (str_large_all_bill.equals("1")) {
                                    str_all = str_all + "     " + splited[0] + "  " + splited[1] + "\n";
                                } else {
                                    str_all = str_all + "                   " + splited[0] + "          " + splited[1] + "\n";
                                }

                            }
                        }

                        // Other paper sizes build str_total separately, written after all copies
                        // of the body, so the total prints once.
                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            str_total = "     TOTAL:" + "     " + Bill_Amount + "\n";
                        } else {
                            str_total = "                   TOTAL:" + "              " + Bill_Amount + "\n";
                        }

                        if (str_print_format.equals("0")) {
                            if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                                str_all = str_all + "                 ==============================\n";
                            }
                        }
                    }

                    // The server's bill note, if any, closes each copy of the body.
                    if (!BillPrintNote.equals("")) {
                        str_all = str_all + BillPrintNote + "\n";
                    }

                    // The body is repeated bill_print_qty times into str_all_bill; a non-numeric
                    // or empty quantity gives 0 copies and an empty body. Example: "2" gives two
                    // copies.
                    String str_total_bill = "";
                    int p_qty = 0;
                    try {
                        p_qty = Integer.parseInt(bill_print_qty);
                    } catch (Exception e) {
                        p_qty = 0;
                    }
                    for (int i = 0; i < p_qty; i++) {
                        str_total_bill = str_total_bill + str_all;
                    }
                    str_all_bill = str_total_bill;

                    if (result_for_sspeaker_emp_all.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully",
                                Toast.LENGTH_LONG).show();
                        str_back_flg = "no";
                        str_note = "";
                    } else {
                        // Style byte sequences used by the TCP print threads below.
                        byte[] cc = new byte[]{0x1B, 0x21, 0x08};
                        byte[] bb = new byte[]{0x1B, 0x21, 0x30};
                        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20};

                        // Printer type 4 sends raw bytes over TCP to printer_ip_address and
                        // port_no with a 3-second connect timeout; type 5 does the same with 7
                        // seconds, and any other type goes to Bluetooth through btn_scan.
                        if (Printer_typeid.equals("4")) {
                            new Thread() {
                            public void run() {
                            try {
                                Socket s = new Socket();
                                // A non-numeric port throws NumberFormatException, which the catch
                                // below handles like any connection failure.
                                s.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);

                                DataOutputStream dout = new DataOutputStream(s.getOutputStream());

                                if (Paper_sizeid.equals("2")) {
                                    dout.write(cc);
                                    dout.write(str_hotel_name.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        dout.write(bb);
                                        dout.write(str_hotel_name.getBytes());
                                    } else {
                                        dout.write(cc);
                                        dout.write(str_hotel_name.getBytes());
                                    }
                                }
                                if (Paper_sizeid.equals("2")) {
                                    dout.write(cc);
                                    dout.write(str_address1.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        dout.write(cc);
                                        dout.write(str_address1.getBytes());
                                    } else {
                                        dout.write(cc);
                                        dout.write(str_address1.getBytes());

                                    }
                                }
                                if (Paper_sizeid.equals("2")) {
                                    dout.write(cc);
                                    dout.write(str_address2.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        dout.write(cc);
                                        dout.write(str_address2.getBytes());
                                        if (str_print_format.equals("0")) {
                                            dout.write("\n".getBytes());
                                        }
                                    } else {
                                        dout.write(cc);
                                        dout.write(str_address2.getBytes());
                                    }
                                    // On paper other than size 2 a divider follows the addresses,
                                    // stars for format 0 and dashes otherwise.
                                    if (str_print_format.equals("0")) {
                                        end_line = "************************************************\n";
                                    } else {
                                        end_line = "------------------------------------------------\n";
                                    }
                                    dout.write(cc);
                                    dout.write(end_line.getBytes());

                                }


                                if (Paper_sizeid.equals("2")) {
                                    dout.write(cc);
                                    dout.write(str_billno_table.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        dout.write(bb2);
                                        dout.write(str_billno_table.getBytes());
                                    } else {
                                        dout.write(cc);
                                        dout.write(str_billno_table.getBytes());
                                    }
                                }

                                // The body gets bb when the large bill flag is "1", otherwise cc.
                                if (str_large_all_bill.equals("1")) {
                                    dout.write(bb);
                                    dout.write(str_all_bill.getBytes());
                                } else {
                                    dout.write(cc);
                                    dout.write(str_all_bill.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    dout.write(cc);
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        dout.write(bb2);
                                    } else {
                                        dout.write(cc);
                                    }
                                }
                                // The newline is added to the str_total field itself, so each call
                                // on this path lengthens it.
                                str_total = str_total + "\n";
                                dout.write(str_total.getBytes());

                                dout.write(cc);
                                // A star line closes the totals on this path whatever the print
                                // format is.
                                end_line = "************************************************\n";
                                dout.write(end_line.getBytes());

                                String footer_text = splash.loginPreferences.getString("Footer_text", "");
                                if (!footer_text.equals("")) {
                                    footer_text = footer_text + "\n";
                                    if (!Paper_sizeid.equals("2")){
                                        if (str_large_header.equals("1")){
                                            dout.write(cc);
                                        } else {
                                            dout.write(cc);
                                        }
                                    } else {
                                        dout.write(cc);
                                    }
                                    // Here the footer is centred on 48 columns for every paper
                                    // size, unlike the Bluetooth path.
                                    int tot_len = 48;
                                    int dis_len = footer_text.length();
                                    int remining = tot_len - dis_len;
                                    String txt = "";
                                    for(int m = 0; m<(remining/2);m++){
                                        txt = txt+" ";
                                    }
                                    footer_text = txt+footer_text+"\n";
                                    dout.write(footer_text.getBytes());
                                }
                                String soft_by = splash.loginPreferences.getString("softby", "");
                                if (!soft_by.equals("")) {
                                    soft_by = soft_by + "\n\n";
                                    dout.write(cc);
                                    dout.write(soft_by.getBytes());
                                }

                                // paper cut command
                                byte[] Cutcmd = {0x1D, 0x56, 0x31, 0x00};
                                String cut_cmd = new String(Cutcmd);
                                String cut_str = "\n\n\n\n\n"+cut_cmd+"\n";
                                // The cut sequence is sent on every paper size on this path, then
                                // the stream and socket are closed.
                                dout.write(cc);
                                dout.write(cut_str.getBytes());
                                dout.close();
                                s.close();

                                // Success and failure end the same way: on the main thread the
                                // screen closes and both lists refresh.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        service = new HTTPURLConnection();
                                        finish();
                                        order_confirmation.lay_refresh.performClick();
                                        frg_running_tables.lay_refresh.performClick();
                                    }
                                });
                            } catch (Exception e) {
                                // A connection or write failure also closes the screen; the bill
                                // stays saved on the server but is not printed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        service = new HTTPURLConnection();
                                        finish();
                                        order_confirmation.lay_refresh.performClick();
                                        frg_running_tables.lay_refresh.performClick();
                                    }
                                });
                            }
                            }
                            }.start();
                        } else {
                            // Type 5 mirrors type 4 apart from the longer timeout, dividers
                            // written without a preceding cc, and a single newline after the
                            // credit line.
                            if (Printer_typeid.equals("5")) {
                                new Thread() {
                                public void run() {
                                try {
                                    Socket s = new Socket();
                                    s.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);

                                    DataOutputStream dout = new DataOutputStream(s.getOutputStream());

                                    if (Paper_sizeid.equals("2")) {
                                        dout.write(cc);
                                        dout.write(str_hotel_name.getBytes());
                                    } else {
                                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                            dout.write(bb);
                                            dout.write(str_hotel_name.getBytes());
                                        } else {
                                            dout.write(cc);
                                            dout.write(str_hotel_name.getBytes());
                                        }
                                    }
                                    if (Paper_sizeid.equals("2")) {
                                        dout.write(cc);
                                        dout.write(str_address1.getBytes());
                                    } else {
                                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                            dout.write(cc);
                                            dout.write(str_address1.getBytes());
                                        } else {
                                            dout.write(cc);
                                            dout.write(str_address1.getBytes());

                                        }
                                    }
                                    if (Paper_sizeid.equals("2")) {
                                        dout.write(cc);
                                        dout.write(str_address2.getBytes());
                                    } else {
                                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                            dout.write(cc);
                                            dout.write(str_address2.getBytes());
                                            if (str_print_format.equals("0")) {
                                                dout.write("\n".getBytes());
                                            }
                                        } else {
                                            dout.write(cc);
                                            dout.write(str_address2.getBytes());
                                        }
                                        if (str_print_format.equals("0")) {
                                            end_line = "************************************************\n";
                                        } else {
                                            end_line = "------------------------------------------------\n";
                                        }
                                        dout.write(end_line.getBytes());

                                    }


                                    if (Paper_sizeid.equals("2")) {
                                        dout.write(cc);
                                        dout.write(str_billno_table.getBytes());
                                    } else {
                                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                            dout.write(bb2);
                                            dout.write(str_billno_table.getBytes());
                                        } else {
                                            dout.write(cc);
                                            dout.write(str_billno_table.getBytes());
                                        }
                                    }

                                    if (str_large_all_bill.equals("1")) {
                                        dout.write(bb);
                                        dout.write(str_all_bill.getBytes());
                                    } else {
                                        dout.write(cc);
                                        dout.write(str_all_bill.getBytes());
                                    }
                                    if (Paper_sizeid.equals("2")) {
                                        dout.write(cc);
                                    } else {
                                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                            dout.write(bb2);
                                        } else {
                                            dout.write(cc);
                                        }
                                    }

                                    str_total = str_total + "\n";
                                    dout.write(str_total.getBytes());

                                    end_line = "************************************************\n";
                                    dout.write(end_line.getBytes());

                                    String footer_text = splash.loginPreferences.getString("Footer_text", "");
                                    if (!footer_text.equals("")) {
                                        footer_text = footer_text + "\n";
                                        if (!Paper_sizeid.equals("2")){
                                            if (str_large_header.equals("1")){
                                                dout.write(cc);
                                            } else {
                                                dout.write(cc);
                                            }
                                        } else {
                                            dout.write(cc);
                                        }
                                        int tot_len = 48;
                                        int dis_len = footer_text.length();
                                        int remining = tot_len - dis_len;
                                        String txt = "";
                                        for(int m = 0; m<(remining/2);m++){
                                            txt = txt+" ";
                                        }
                                        footer_text = txt+footer_text+"\n";
                                        dout.write(footer_text.getBytes());
                                    }
                                    String soft_by = splash.loginPreferences.getString("softby", "");
                                    if (!soft_by.equals("")) {
                                        soft_by = soft_by + "\n";
                                        dout.write(cc);
                                        dout.write(soft_by.getBytes());
                                    }

                                    // paper cut command
                                    byte[] Cutcmd = {0x1D, 0x56, 0x31, 0x00};
                                    String cut_cmd = new String(Cutcmd);
                                    String cut_str = "\n\n\n\n\n"+cut_cmd+"\n";

                                    dout.write(cc);
                                    dout.write(cut_str.getBytes());
                                    dout.close();
                                    s.close();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            service = new HTTPURLConnection();
                                            finish();
                                            order_confirmation.lay_refresh.performClick();
                                            frg_running_tables.lay_refresh.performClick();
                                        }
                                    });

                                } catch (Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            service = new HTTPURLConnection();
                                            finish();
                                            order_confirmation.lay_refresh.performClick();
                                            frg_running_tables.lay_refresh.performClick();
                                        }
                                    });
                                }
                                }
                                }.start();
                            } else {
                                // Any other printer type prints over Bluetooth: btn_scan connects,
                                // then mHandler clicks btn_print, which writes the strings built
                                // above.
                                btn_scan.performClick();
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the dish list for the new invoice to path12 and reads an integer success from the
     * URL-decoded response; pDialog3, opened by the bill post, is closed here.
     */
    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {


        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();


            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("invoice_id", invoice_id);
            // list_for_dishesh is sent as its toString() text together with the hotel and invoice
            // ids.
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            response = service.ServerData(path12, postDataParams);
            try {

                // The response is URL-decoded before parsing; on a parse or decode error success3
                // keeps its earlier value, 0 at first.
                json3 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // Everything after a saved bill depends on success3 being 1; any other value only
            // toasts.
            if (success3==1){
                // str_btn_flag is set to quick_pay by the Generate Bill button; the else branch
                // resets and closes without any printing choice.
                if (str_btn_flag.equals("quick_pay")) {
                    // With bill printing on, it asks first when BillPrint_message is "1";
                    // otherwise printer types 1, 4 and 5 print or preview by bill_print_type and
                    // any other type opens the preview.
                    if (bill_print.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        if (BillPrint_message.equals("1")){
                            alert_bill_print();
                        } else {
                            if (Printer_typeid.equals("1") || Printer_typeid.equals("4") || Printer_typeid.equals("5")) {
                                if (bill_print_type.equals("0")) {
                                    print_bill();
                                } else {
                                    Intent myintent2 = new Intent(getApplicationContext(), bill_preview.class);
                                    myintent2.putExtra("invoice_id", invoice_id);
                                    myintent2.putExtra("share", "0");
                                    startActivity(myintent2);
                                }
                            } else {
                                Intent myintent2 = new Intent(getApplicationContext(), bill_preview.class);
                                myintent2.putExtra("invoice_id", invoice_id);
                                myintent2.putExtra("share", "0");
                                startActivity(myintent2);
                            }

                        }

                    } else {
                        // With bill printing off, the local state is reset, the complimentary and
                        // settlement values go back to their defaults and the screen closes after
                        // refreshing both lists.
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully",
                                Toast.LENGTH_LONG).show();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        lay_items.removeAllViews();
                        txt_total.setText("0.00");
                        txt_extra_charges.setText("0.00");
                        txt_discount.setText("0.00");
                        txt_taxable_amount.setText("0.00");
                        txt_tax.setText("0.00");
                        txt_bill_amount.setText("0.00");
                        dis_per_print = "0.00";
                        cust_address = "";
                        cust_gst = "";
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.putFloat("discount_ord", 0);
                        splash.loginPrefsEditor.putString("discper", "0.00");
                        splash.loginPrefsEditor.commit();
                        str_back_flg = "no";
                        status_id = "1";
                        str_flag_settlment = "yes";
                        str_compli_reason = "";
                        str_note = "";
                        finish();
                        order_confirmation.lay_refresh.performClick();
                        frg_running_tables.lay_refresh.performClick();
                    }
                } else {
                    // Same reset and close as above, without resetting status and settlement
                    // fields.
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully",
                            Toast.LENGTH_LONG).show();
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                    lay_items.removeAllViews();
                    txt_total.setText("0.00");
                    txt_extra_charges.setText("0.00");
                    txt_discount.setText("0.00");
                    txt_taxable_amount.setText("0.00");
                    txt_tax.setText("0.00");
                    txt_bill_amount.setText("0.00");
                    splash.loginPrefsEditor.putString("discper", "0.00");
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.putFloat("discount_ord", 0);
                    splash.loginPrefsEditor.commit();
                    dis_per_print = "0.00";
                    cust_address = "";
                    cust_gst = "";
                    str_back_flg = "no";
                    finish();
                    order_confirmation.lay_refresh.performClick();
                    frg_running_tables.lay_refresh.performClick();
                }
            }  else {
                // Any other success value leaves the screen as it is, so the user can retry.
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Posts the bill totals to path11 and extracts the invoice id; pDialog3 opens here and closes
     * only after the dish post.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {


        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(order_details.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();



            // The percentage is sent only when a discount is stored; otherwise 0.00 is sent even
            // if discper_ord holds an old value.
            String str_per = splash.loginPreferences.getFloat("discount_ord", 0) != 0 ? splash.loginPreferences.getString("discper_ord", "0.00") : "0.00";
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", section_id);
            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_dis_percentage", str_per);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts", str_tax_amouts);
            // round_off is sent as Float's decimal string.
            postDataParams.put("round_off", round_off + "");
            postDataParams.put("status", status_id);
            postDataParams.put("Note", str_note);
            postDataParams.put("flag_settlment", str_flag_settlment);
            postDataParams.put("per_day_billing", str_per_day_billing);
            postDataParams.put("str_per_day_kot", str_per_day_kot);
            postDataParams.put("complementary_reason", str_compli_reason);
            postDataParams.put("cust_id", str_cust_id);
            postDataParams.put("paymode_id", Paymodeid);
            postDataParams.put("table_id", table_id);
            postDataParams.put("order_id", order_id);
            // service is the HTTPURLConnection created just before this task started; the method
            // posts the map to path11 and returns the response text.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("invoice_id=" + json2.get("invoice_id"));
                invoice_id = json2.get("invoice_id").toString();
                // The invoice_id value may carry a KOT number after @. Example: "345@12" gives
                // invoice 345 and kot_no 12; without @ the whole value is the invoice id.
                String[] splited = invoice_id.split("@");
                invoice_id = splited[0];
                if (splited.length > 1) {
                    kot_no = splited[1];
                }
            } catch (JSONException e) {
                // A missing invoice_id or unparsable response becomes "NA", which onPostExecute
                // treats as failure; a decode error instead leaves invoice_id at its previous
                // value.
                invoice_id = "NA";


                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The complimentary flag is cleared whatever the outcome, so the next bill defaults to
            // status 1.
            str_compl_flag = "";

            if (success2==1){

                // "NA" closes the dialog and clears invoice_id without a message, leaving the
                // items on screen.
                if (invoice_id.equals("NA")) {
                    pDialog3.dismiss();
                    invoice_id = "";
                } else {


                    // On success the item views are cleared and these two db calls run before the
                    // dish post, which sends list_for_dishesh.
                    lay_items.removeAllViews();
                    db.getAllNotes_and_save_to_server_running_table_ord();
                    db.getAll_extra_charges_for_print_ord();
                    service = new HTTPURLConnection();
                    // The dish post keeps pDialog3 open and closes it when it finishes.
                    PostDataTOServer_dishes post_server2 = new PostDataTOServer_dishes();
                    post_server2.execute();

                }
            }
        }
    }
    /**
     * Confirms discount removal. The NO button is registered as positive and only dismisses.
     */
    public void alert_remove_discount() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure to REMOVE Discount ?");
        builder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // YES zeroes discount_ord, clears the local order and reloads settings and details, which
        // inserts the dishes again.
        builder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        splash.loginPrefsEditor.putFloat("discount_ord", 0);
                        splash.loginPrefsEditor.commit();
                        dialog.dismiss();
                        db.deleteAll_ord();
                        accessWebService_for_setting_List();
                    }
                });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
