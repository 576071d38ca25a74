package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.service.PosprinterService;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself can be handed to a new Thread from btn_scan and
 * onActivityResult; run() then opens the Bluetooth socket off the main thread and signals mHandler
 * once it is connected.
 */
public class previous_kot extends AppCompatActivity implements Runnable{
    TextView txt_prv_orders, txt_summary, txt_tbl_no;
    TextView txt_title, txt_outlet_name;
    /**
     * txt_before_round holds the total before rounding; billing subtracts its number from
     * txt_bill_amount to get round_off, so both must hold parseable numbers when a bill is placed.
     * Being static, these fields point at the views of the most recently created instance.
     */
    static TextView txt_before_round, txt_remove_discount;
    RelativeLayout lay_summary, lay_prv_orders;

    FrameLayout lay_main;
    DatabaseHelper db;
    /**
     * Static like the TextViews above, so code outside this class can reach the same views.
     * lay_items receives one inflated row per KOT, and the place-order handler runs its
     * bill-amount and customer checks only when lay_items_summary has children.
     */
    static LinearLayout lay_items, lay_items_summary, lay_previous_orders_disp, lay_summary_disp;

    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Bluetooth socket opened in run(). The bill and KOT print threads take its output stream,
     * run() closes an older socket before reconnecting, and onDestroy closes the last one. It
     * stays null until a connection attempt; a print thread that finds it null only logs the
     * exception.
     */
    private BluetoothSocket mBluetoothSocket;
    /**
     * pDialog6 is created by the settings request and is closed when the bill-details request
     * finishes; pDialog3 covers the customer save and both bill posts. Each task creates a new
     * dialog and stores it here, replacing the earlier reference.
     */
    ProgressDialog pDialog2,pDialog3,pDialog6,pDialog10;
    /**
     * Helper whose ServerData(path, params) returns the server's reply as a string. The posting
     * tasks call it from doInBackground, and several paths assign a fresh instance before a post
     * or after printing.
     */
    HTTPURLConnection service;
    Button btn_place_order_new, btn_chk_kot;
    static TextView txt_add_item;
    LinearLayout lay_cust_details_new;
    AutoCompleteTextView et_cust_mob;
    EditText et_cust_name, et_cust_name_new, et_cust_mob_new, et_cust_gst, et_cust_address, et_note;
    TextView txt_lbl_extra;
    /**
     * Discount amount last accepted by alert_discount. It is also written to the shared preference
     * key "discount", and alert_discount reads the preference back, not this field, to derive the
     * percentage.
     */
    static float discount = 0;
    static Button btn_close;
    /**
     * btn_scan starts the Bluetooth connection and is also clicked by code once print text is
     * ready; btn_print and btn_print_kot are clicked by mHandler after the connection succeeds,
     * not only by the user.
     */
    Button btn_add_new, btn_scan, btn_more, btn_print, btn_print_kot;
    /**
     * Set by conn_img once PosprinterService binds; static, so it outlives this instance.
     */
    public static IMyBinder binder;
    /**
     * Printer type from the settings reply (result4). Types "4" and "5" are written to over a TCP
     * socket. Types "1", "4" or "5" together with bill_print_type "0" make a saved bill print
     * directly instead of opening the preview.
     */
    static String Printer_typeid = "";
    Bitmap bitmp_logo;
    /**
     * Output stream of the current Bluetooth socket, fetched again at the start of every print
     * thread; printText writes to whichever stream was set last, so it needs a print thread to
     * have run first.
     */
    static OutputStream os;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Device chosen either from the saved printer_addr preference or from DeviceListActivity's
     * result; run() builds the socket from it.
     */
    BluetoothDevice mBluetoothDevice;
    Snackbar mSnackbar;
    Connection conn = null;
    CallableStatement cstmt = null;
    CallableStatement cstmt2 = null;
    ResultSet rs = null;
    List<TextView> alltext_views = new ArrayList<TextView>();
    ListView list_extra_ch;
    protected static final String TAG = "TAG";
    /**
     * Request codes matched in onActivityResult: a device picked in DeviceListActivity, and the
     * answer to the system prompt that enables Bluetooth.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    static String billno_and_datetime = "";
    /**
     * Guards a KOT row click so a second tap cannot start prv_kot_itesms twice; it is reset right
     * after startActivity returns.
     */
    boolean isItemClicked = false;
    /**
     * Bill endpoint, built once when the instance is created from splash.ip_address; a later
     * change of that address does not reach this string. path12 and path14 below are built the
     * same way.
     */
    private String path11 = "http://" + splash.ip_address + "/generate_bill_new9.php";
    /**
     * Receives the binder from the PosprinterService bound in onCreate. onDestroy unbinds this
     * same connection object, which keeps bindService and unbindService paired.
     */
    ServiceConnection conn_img = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (IMyBinder) service;
            Log.e("binder", "connected");
        }
    };
    /**
     * Printer setting "cash_drawer". When it is "1", the Bluetooth bill print on paper other than
     * size "2" appends a four-byte sequence after the final feed.
     */
    String str_cash_drawer = "";
    /**
     * Amount fields taken from the print_bill reply and used for the totals section; btn_print
     * clears them again when the logo setting is not "1".
     */
    String Bill_Amount = "";
    String Tax_Amount = "";
    String Taxable_Amount = "";
    String Discount_amount = "";
    String Extra_Charges_amount = "";
    String Sub_total = "";
    String str_print_format = "";
    String cust_address_disp = "";
    String KOT_in_kitchen = "";
    String str_cust_id = "";
    String jsonResultmed = "";
    /**
     * Static list whose toString() is sent as dishes_data by both PostDataTOServer_bill and
     * PostDataTOServer_dishes; this class only reads it.
     */
    static List list_for_dishesh = new ArrayList<>();
    /**
     * jsonResult4, 5, 6, 7, 8 and the other result strings hold raw replies. Each AsyncTask stores
     * its body in one of them in doInBackground, and its parser reads it in onPostExecute, so a
     * failed request leaves the previous reply in place and the parser runs on that.
     */
    String jsonResult5 = "";
    String KOTId = "";
    String KOTNo = "";
    String KOTTime = "";
    String jsonResult4 = "";
    String str_feedback_long_url = "";
    String str_ebill_long_url = "";
    String KotPrint_message = "";
    String BillPrint_message = "";
    String str_cust_pop_flag = "1";

    static String customer_name_mandatory = "";

    String print_cust_details = "";
    String cust_details_mandetory = "";
    String dis_per_print = "";
    String str_dis_per = "";
    /**
     * These static switches are copied from the "result" array of the settings reply. Being
     * static, they keep their last values across instances and can be read without one.
     */
    static String str_customer_name_on_bill_print = "";
    static String str_customer_name_on_kot_print = "";
    static String str_per_day_kot = "";
    static String str_cancelled_dish_print = "";
    static String str_owner_sms = "";
    static String str_cust_sms = "";
    static String str_settlment_btn = "";
    static String str_bill_btn = "";
    static String str_quickbill_btn = "";
    static String str_menuwise_tab = "";
    static String str_bill_tab = "";
    static String str_summary_tab = "";
    static String str_custname_manastory = "";
    static String str_two_inch_print = "";
    static String str_compli_bill = "";
    /**
     * Set to "yes" by the complimentary dialog so the place-order handler sends status "3";
     * PostDataTOServer_bill clears it in onPostExecute whatever the outcome.
     */
    String str_compl_flag = "";
    static String str_logo_print = "";
    String jsonResult8 = "";
    String cust_mob = "";
    String cust_name = "";
    String outlet_id = "";
    String KOTtime = "";
    String KOTdate = "";
    String CancelStatusId = "";
    String quantity = "";
    String rate = "";
    String dish_alice = "";
    String dish_name = "";
    String Item_id = "";
    String Kot_datetime = "";
    /**
     * Read from preferences in onCreate and sent unchanged with every bill this screen posts.
     */
    String billprefix = "";

    /**
     * Port for the KOT printer from result2, read alongside IPAddress and kot_font_size.
     */
    String str_rc_port = "";

    //////////////////// print settings
    static String str_print_flag = "";
    static String str_kot_print = "";
    String Printer_id = "";


    /**
     * BillPrint_type from result4. "0" prints directly through print_bill; any other value opens
     * bill_preview with the invoice id.
     */
    String bill_print_type = "";
    String invoice_id = "";
    /**
     * Dialogs kept as fields so their button handlers and save_cust_details can dismiss them from
     * other scopes.
     */
    AlertDialog cust_dialog, cancel_dialog, discount_dailog;
    String str_reason = "";
    String jsonResult6 = "";
    String str_back_flg = "";
    /**
     * Payment mode sent with the bill; place order always sets it to "0" before posting.
     */
    String Paymodeid = "";

    String cust_id = "";
    String str_bill_print_msg = "";
    String str_per_day_billing = "";
    String str_settlementmodify_flag = "";
    String str_billmodify_flag = "";
    String str_billreprint_flag = "";
    String str_extracharges_flag = "";
    String str_discount_flag = "";
    String str_btn_flag = "";
    String Value = "";
    String SettingName = "";
    String Settingid = "";
    String str_compli_reason = "";
    /**
     * "no" while a bill is being posted from this screen; the reset after a saved bill without
     * printing sets it to "yes".
     */
    String str_flag_settlment = "";
    String str_note = "";
    /**
     * Bill status sent to the server: "1" for a normal bill, "3" when the complimentary flow is
     * used.
     */
    String status_id = "1";
    String str_tax_amouts = "";
    String str_extra_charges_array = "";
    String login_id = "";
    String hotel_id = "";
    String str_tax_ids = "";
    String str_extra_charges_ids = "";
    String str_sub_total = "";
    String str_extra_charges = "";
    String str_disc_percent = "";
    String str_discount = "";
    String str_taxable_amount = "";
    String str_tax = "";
    String str_bill_amount = "";
    /**
     * Difference between the rounded bill amount and the pre-round amount, computed at place-order
     * time and sent as text.
     */
    float round_off = 0;
    /**
     * success2 starts at 1, but PostDataTOServer_bill sets it to 0 before parsing and back to 1
     * only once an invoice_id is read; success3 plays the same part for PostDataTOServer_dishes.
     */
    int success = 0;
    int success2 = 1;
    int success3 = 0;
    private JSONObject json, json2, json3, json4;
    private String path12 = "http://" + splash.ip_address + "/save_bill_dishesh_running_with_stock.php";
    /**
     * UUID passed to createRfcommSocketToServiceRecord in run(); the printer must offer a service
     * with this id.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * 1 means the customer dialog is part of billing: it shows Save Bill instead of Apply, and
     * save_cust_details clicks place order again when it finishes. The more-menu sets it to 0 and
     * place order sets it to 1.
     */
    int hold_bill_flag = 0;
    /**
     * Endpoint used by save_cust_details to store a new customer and get its id back.
     */
    private String path14 = "http://" + splash.ip_address + "/save_cust_details2.php";
    int success4 = 0;
    /**
     * large_all_bill and large_header from result4 switch the bill to the large layout on paper
     * size "1"; large_all_bill also narrows the item columns and styles the whole body.
     */
    String str_large_all_bill = "";
    String IPAddress = "";
    String BillPrintNote = "";
    String str_large_header = "";
    String kot_font_size = "0";
    String str_billno_table = "";
    /**
     * KOT paper size from result2; "2" selects the narrow widths (24 to 30 columns) in
     * ListDrwaer_for_print_kot_all, anything else the wide ones (45 to 48).
     */
    String Paper_sizeid_kot = "";
    String cust_address = "";
    String bill_print_msg = "";
    String GSTNo = "";
    String cust_gst = "";
    String str_all_bill = "";
    String str_msg_outlet = "";
    String jsonResult7 = "";
    String Cancel_dish_print = "";
    String bill_print = "";
    /**
     * Bill paper size from result4; "2" selects 30-column text, "1" with a large flag selects the
     * large layout, anything else 48 columns.
     */
    String Paper_sizeid = "";
    /**
     * Number of copies of the bill body; parsed in ListDrwaer_for_print_kot, where an unreadable
     * value means no body at all.
     */
    String bill_print_qty = "";
    String cust_name_print = "";
    /**
     * Reset to a new list each time the bill text is built.
     */
    List list_for_data_save;
    String str_hotel_name = "";
    String str_address1 = "";
    String str_address2 = "";
    String str_total = "";
    String short_url = "";
    /**
     * Entries of the form name(percent%) followed by the separator "@#%2020#" and the amount,
     * built by ListDrwaer_for_print_kot and split on that separator when the tax lines are
     * printed; btn_print clears it.
     */
    List tax_names_and_amounts = new ArrayList();
    /**
     * Checked with String.matches, so the whole input must fit: ten digits, the first one 6 to 9.
     * "9876543210" passes; "5876543210" and "98765" fail.
     */
    String mobile_regex = "[6-9]{1}[0-9]{9}";
    /**
     * Fifteen characters: two digits, five letters, four digits, one letter, one character from
     * 1-9 or a letter, a literal upper-case Z, then one letter or digit. A lower-case z in the
     * fourteenth position is rejected.
     */
    String gst_regex = "[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}" +
            "[1-9A-Za-z]{1}" +
            "[Z]{1}[0-9a-zA-Z]{1}";
    String end_line2 = "";
    /**
     * end_line and end_line2 are separators assigned inside the Bluetooth print thread; being
     * fields, they keep their last value afterwards.
     */
    String end_line = "";
    String cust_exist = "";
    String jsonResult10 = "";
    /**
     * KotAmount_print from result2; "1" adds a KOT Amount line, taken from txt_total, to the KOT
     * printout.
     */
    String KotAmount_print = "";
    /**
     * Raw reply for the all-KOT print request. str_all_kot is the text built from it, and
     * btn_print_kot writes that text.
     */
    String jsonResult6_all = "";
    String str_all_kot = "";
    /**
     * Network printer address and port from result4. port_no goes through Integer.parseInt at
     * connect time; a non-numeric port lands in the socket catch block, which just returns to
     * home.
     */
    static String port_no = "";
    static String printer_ip_address = "";
    List list_extra_charges_names;
    static TextView txt_discount, txt_bill_amount, txt_tax, txt_total, txt_extra_charges, txt_taxable_amount;
    AutoCompleteTextView et_compli;
    /**
     * Chooses what a finished Bluetooth connection prints: 0 the bill (btn_print), 1 the combined
     * KOT (btn_print_kot). It also decides whether btn_scan asks the user for a device or uses the
     * saved address.
     */
    int intflag_print = 0;

    ScrollView scroll_view;

    /**
     * Both come from section_details. If either is "1", or customer details are mandatory, the
     * customer panel is shown and place order validates the mobile number; a ten-character number
     * also triggers the e-bill SMS when ebill_sms is "1".
     */
    String ebill_sms = "";
    String feedback_sms = "";

    /**
     * Wires the views and buttons, binds the printer service, loads the logo and starts the
     * loading chain through checknetworkavailability; the last step schedules a scroll to the
     * bottom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_kot);
        // permitAll turns off the thread checks, so the TCP printer writes done in
        // ListDrwaer_for_print_kot, which runs on the main thread, do not throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        db = new DatabaseHelper(previous_kot.this);
        // deleteAll runs on the helper before anything is loaded; get_bill_details calls it again
        // before it reads the dishes.
        db.deleteAll();
        // Binds with BIND_AUTO_CREATE through conn_img; onDestroy calls unbindService with the
        // same connection, so the screen must reach onDestroy to release it.
        bindService(new Intent(this, PosprinterService.class), conn_img, BIND_AUTO_CREATE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "transfer" marker means this screen was opened on top of another one, so it
                // just finishes; otherwise it opens home with frg_flag "no". Both paths clear
                // table_back first, so the marker is used only once.
                if (splash.loginPreferences.getString("table_back", "").equals("transfer")) {
                    splash.loginPrefsEditor.putString("table_back", "");
                    splash.loginPrefsEditor.commit();

                    finish();

                } else {
                    splash.loginPrefsEditor.putString("table_back", "");
                    splash.loginPrefsEditor.commit();
                    Intent back = new Intent(getApplicationContext(), home.class);
                    back.putExtra("frg_flag", "no");
                    startActivity(back);
                    finish();
                }
            }
        });
        btn_close = (Button) findViewById(R.id.btn_close);
        // Unlike back, close does not look at table_back's value: it clears it and always opens
        // home.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                splash.loginPrefsEditor.putString("table_back", "");
                splash.loginPrefsEditor.commit();
                Intent back = new Intent(getApplicationContext(), home.class);
                back.putExtra("frg_flag", "no");
                startActivity(back);
                finish();
            }
        });
        service = new HTTPURLConnection();
        txt_lbl_extra=(TextView) findViewById(R.id.txt_lbl_extra);
        txt_title = (TextView) findViewById(R.id.txt_title);
        et_cust_mob_new = (EditText) findViewById(R.id.et_cust_mob_new);
        et_cust_name_new = (EditText) findViewById(R.id.et_cust_name_new);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_add_item = (TextView) findViewById(R.id.txt_add_item);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_before_round = (TextView) findViewById(R.id.txt_before_round);
        btn_add_new = (Button) findViewById(R.id.btn_add_new);
        list_extra_ch = (ListView) findViewById(R.id.list_extra_ch);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_chk_kot = (Button) findViewById(R.id.btn_chk_kot);
        btn_print_kot = (Button) findViewById(R.id.btn_print_kot);
        lay_main = (FrameLayout) findViewById(R.id.lay_main);
        btn_place_order_new = (Button) findViewById(R.id.btn_place_order_new);

        lay_cust_details_new = (LinearLayout) findViewById(R.id.lay_cust_details_new);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_summary_disp = (LinearLayout) findViewById(R.id.lay_summary_disp);
        lay_items_summary = (LinearLayout) findViewById(R.id.lay_items_summary);
        lay_previous_orders_disp = (LinearLayout) findViewById(R.id.lay_previous_orders_disp);
        lay_prv_orders = (RelativeLayout) findViewById(R.id.lay_prv_orders);
        lay_summary = (RelativeLayout) findViewById(R.id.lay_summary);
        txt_prv_orders = (TextView) findViewById(R.id.txt_prv_orders);
        txt_summary = (TextView) findViewById(R.id.txt_summary);
        txt_remove_discount = (TextView) findViewById(R.id.txt_remove_discount);
        txt_outlet_name = (TextView) findViewById(R.id.txt_outlet_name);
        txt_tbl_no = (TextView) findViewById(R.id.txt_tbl_no);

        String outlet_name = splash.loginPreferences.getString("outlet_name", "");
        String table_name = splash.loginPreferences.getString("table_name", "");
        billprefix=splash.loginPreferences.getString("billprefix","");

        txt_outlet_name.setText(outlet_name);
        txt_tbl_no.setText(table_name);
        toolbar.setTitle("");
        // Title joins the outlet and table names read from preferences, for example "Main - Table
        // No. 5".
        txt_title.setText(outlet_name + " - Table No. " + table_name);
        // Loads the printed logo now so btn_print can use it later; bitmp_logo stays null if the
        // file cannot be read.
        loadImageFromStorage();

        // Leaving the main mobile field looks the customer up with str_from_flg "0", so the reply
        // fills et_cust_name_new. Entering the field again clears the id and the name, so an
        // earlier match is not kept for a changed number.
        et_cust_mob_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    str_from_flg = "0";
                    str_cust_id = "";
                    String s = et_cust_mob_new.getText().toString().trim();
                    if (!s.equals("")) {
                        accessWebService_for_cust_details(s);
                    }
                } else {
                    str_cust_id = "";
                    et_cust_name_new.setText("");
                    et_cust_name_new.setEnabled(true);
                }
            }
        });

        // Writes the bill to the Bluetooth printer. mHandler clicks it after run() connects while
        // intflag_print is 0, so str_hotel_name, the addresses, str_billno_table, str_all_bill and
        // str_total must already have been built by ListDrwaer_for_print_kot.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread t = new Thread() {
                    // Final copies are taken before the thread starts because the UI block below
                    // clears these fields right after t.start(); the thread prints the copies.
                    // str_billno_table and the layout flags are still read live from the fields.
                    final String str_hotel_name = previous_kot.this.str_hotel_name, str_address1 = previous_kot.this.str_address1,
                            str_address2 = previous_kot.this.str_address2, str_all_bill = previous_kot.this.str_all_bill,
                            str_total = previous_kot.this.str_total;
                    public void run() {
                        try {
                            // Any failure, including a null socket, ends in the outer catch and is
                            // only logged; the screen still resets and returns home.
                            os = mBluetoothSocket
                                    .getOutputStream();

                            // b, cc and dd are the three mode sequences written before blocks of
                            // text; which one precedes a block depends on the paper size and the
                            // large-header and large-bill settings.
                            byte[] b = {27, 33, 0x08};
                            byte[] cc = {27, 33, 0x30};
                            byte[] dd = {27, 33, 0x20};
                            // The logo is written only when logo_print is "1"; a failure while
                            // writing it is swallowed, so the text still prints.
                            if (str_logo_print.equals("1")) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inTargetDensity = 200;
                                options.inDensity = 200;
                                byte[] print = Utils.decodeBitmap(bitmp_logo);
                                try {
                                    os.write(print);
                                    os.write(("\n" + "\n").getBytes());
                                } catch (Exception e) {

                                }

                            }

                            // Three layouts repeat through this thread: paper size "2"; paper "1"
                            // with large_header or large_all_bill set, called large here; and
                            // everything else. In the large layout the hotel name is preceded by
                            // cc instead of b.
                            if (Paper_sizeid.equals("2")) {
                                os.write(b);
                                os.write(str_hotel_name.getBytes());
                            } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(cc);
                                os.write(str_hotel_name.getBytes());
                            } else {
                                os.write(b);
                                os.write(str_hotel_name.getBytes());
                            }
                            // On paper "2" a blank address line is skipped after trim; the other
                            // layouts write the line even when it is empty.
                            if (Paper_sizeid.equals("2")) {
                                os.write(b);
                                if (!str_address1.trim().equals("")) {
                                    os.write((str_address1).getBytes());//COMPANY//ADDRESS
                                }
                            } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(b);
                                os.write(str_address1.getBytes());//COMPANY//ADDRESS
                            } else {
                                os.write(b);
                                os.write(str_address1.getBytes());//COMPANY//ADDRESS
                            }
                            if (Paper_sizeid.equals("2")) {
                                os.write(b);
                                if (!str_address2.trim().equals("")) {
                                    os.write((str_address2).getBytes());//COMPANY//ADDRESS
                                }
                            } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(b);
                                os.write(str_address2.getBytes());//COMPANY//ADDRESS
                                // Print format "0" in the large layout adds a blank line before
                                // the star separator.
                                if (str_print_format.equals("0")) {
                                    os.write(("\n").getBytes());
                                }
                            } else {
                                os.write(b);
                                os.write(str_address2.getBytes());//COMPANY//ADDRESS

                            }
                            // Only the large layout gets this separator: stars for format "0",
                            // dashes otherwise.
                            if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                if (str_print_format.equals("0")) {
                                    end_line = "************************************************\n";
                                } else {
                                    end_line = "------------------------------------------------\n";
                                }

                                os.write(end_line.getBytes());
                            }
                            if (Paper_sizeid.equals("2")) {
                                os.write(b);
                                os.write((str_billno_table).getBytes());//BILL NO
                            } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                // In the large layout the bill number line is preceded by dd; the
                                // other layouts use b.
                                os.write(dd);
                                os.write((str_billno_table).getBytes());//BILL NO
                            } else {
                                os.write(b);
                                os.write((str_billno_table).getBytes());//BILL NO


                            }
                            // With large_all_bill the whole body is written after cc; otherwise
                            // after b.
                            if (str_large_all_bill.equals("1")) {
                                os.write(cc);

                                os.write((str_all_bill).getBytes());//BILL DETAILS
                            } else {
                                os.write(b);
                                os.write((str_all_bill).getBytes());//BILL DETAILS
                            }
                            // Paper "2" writes no str_total here because ListDrwaer_for_print_kot
                            // already put the TOTAL line inside the body for that size.
                            if (Paper_sizeid.equals("2")) {
                                os.write(b);
                            } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(dd);
                                os.write((str_total).getBytes());// total

                            } else {
                                os.write(b);
                                os.write((str_total).getBytes());// total
                            }
                            // The large layout closes the totals with a star line.
                            if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                os.write(b);
                                end_line2 = "************************************************\n";
                                os.write(end_line2.getBytes());
                            }
                            // Footer text from preferences. It is centred against 48 characters
                            // only outside paper "2" and with large_header, and the added newline
                            // counts in the length. Example: "Thank you" plus newline is 10
                            // characters, 48 - 10 = 38, so 19 spaces go before it. A footer of 48
                            // or more characters gets no padding because the loop does not run.
                            String footer = "";
                            footer = splash.loginPreferences.getString("Footer_text", "");
                            if (!footer.equals("")) {
                                footer = footer + "\n";

                                if (!Paper_sizeid.equals("2") && str_large_header.equals("1")) {
                                    os.write(b);

                                    int noOfCharactersPerLine = 48;//max no of characters in a line
                                    int noOfCharacters = footer.length();//total characters to print
                                    int remainingCharacters = noOfCharactersPerLine - noOfCharacters;//count of remaining spaces to be left before and after the footer

                                    String line = "";
                                    for (int i = 0; i < remainingCharacters / 2; i++) {
                                        line = line + " ";
                                    }
                                    footer = line + footer + "\n";
                                } else {
                                    os.write(b);
                                }
                                os.write(footer.getBytes());

                            }
                            // The softby text is followed by three blank lines.
                            String softby = "";
                            softby = splash.loginPreferences.getString("softby", "");
                            if (!softby.equals("")) {
                                softby = softby + "\n" + "\n" + "\n";
                                os.write(b);
                                os.write(softby.getBytes());

                            }

                            // For sizes other than "2" the four bytes in cmd go after five
                            // newlines; paper "2" only gets three newlines. new
                            // String(cmd).getBytes() round-trips through the default charset,
                            // which keeps these values because all four are below 0x80.
                            byte[] cmd = new byte[4];
                            cmd[0] = 0x1D;
                            cmd[1] = 0x56;
                            cmd[2] = 0x31;
                            cmd[3] = 0x00;
                            String line = "\n" + "\n" + "\n" + "\n" + "\n" + new String(cmd) + "\n";
                            os.write(b);
                            if (Paper_sizeid.equals("2")) {
                                os.write(("\n" + "\n" + "\n").getBytes());
                            } else {
                                os.write(line.getBytes());
                                // Written only outside paper "2" and when cash_drawer is "1",
                                // after the final feed; the same String round trip keeps the bytes
                                // because all are below 0x80.
                                if (str_cash_drawer.equals("1")) {
                                    byte[] cashdraw = new byte[4];
                                    cashdraw[0] = 0x1B;
                                    cashdraw[1] = 0x70;
                                    cashdraw[2] = (byte) 0x00;
                                    cashdraw[3] = (byte) 0x19;
                                    String str_print = "";
                                    str_print = new String(cashdraw);
                                    os.write(str_print.getBytes());

                                }
                            }
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }


                    }
                };
                // The print runs in the background; everything after this runs at once and does
                // not wait for the printer.
                t.start();

                // Clears the per-table preferences and calls the helper's delete methods right
                // away, before the print thread has finished.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.putString("discount_amt", "0.00");
                splash.loginPrefsEditor.commit();
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                // The click already runs on the main thread, so runOnUiThread runs this block
                // immediately.
                previous_kot.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Saved Successfully");
                        toast.show();
                        // When logo printing is on, the on-screen totals and the built strings are
                        // left as they are; otherwise they are reset to zero or empty, together
                        // with the discount preferences.
                        if (!str_logo_print.equals("1")) {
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
                            splash.loginPrefsEditor.putString("discper", "0.00");
                            splash.loginPrefsEditor.commit();
                            DatabaseHelper.list_extra_charges.clear();
                            str_all_bill = "";
                            str_total = "";
                            str_hotel_name = "";
                            str_address1 = "";
                            str_address2 = "";
                            tax_names_and_amounts.clear();
                            Sub_total = "";
                            Extra_Charges_amount = "";
                            Discount_amount = "";
                            Taxable_Amount = "";
                            Tax_Amount = "";
                            Bill_Amount = "";
                        }
                        // Waits one second, then opens home and finishes; the print thread keeps
                        // running meanwhile.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent cartIntent = new Intent(previous_kot.this, home.class);
                                cartIntent.putExtra("frg_flag", "no");
                                startActivity(cartIntent);
                                finish();
                            }
                        }, 1000);
                    }
                });
            }
        });
        // Writes the combined KOT text to the Bluetooth printer. mHandler clicks it when
        // intflag_print is 1, after ListDrwaer_for_print_kot_all has filled str_all_kot and
        // btn_scan has connected.
        btn_print_kot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread t = new Thread() {
                    public void run() {
                        try {
                            os = mBluetoothSocket
                                    .getOutputStream();

                            // This b is a different mode sequence from the b used for the bill.
                            byte[] b = {27, 33, 0};

                            os.write(b);
                            os.write(str_all_kot.getBytes());

                            // barcode height
                            os.write(intToByteArray(0x1d));
                            // intToByteArray returns only the low byte, so each call writes one
                            // byte. 162 is above 127, so as a Java byte it is -94, but the bit
                            // pattern 0xA2 is what reaches the stream.
                            os.write(intToByteArray(0x68));
                            os.write(intToByteArray(162));

                            // barcode width
                            os.write(intToByteArray(0x1d));
                            os.write(intToByteArray(0x77));
                            os.write(intToByteArray(2));

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }


                    }
                };
                t.start();
                // Resetting intflag_print to 0 means the next Bluetooth connection prints the bill
                // again.
                intflag_print = 0;

            }
        });

        // Only a discount that parses to a non-zero number offers removal; unreadable text counts
        // as 0, and the tap then does nothing.
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               float flt_discount=0.0f;
                try {
                    flt_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                if(flt_discount!=0.0f) {
                    alert_remove_discount();
                }
            }
        });

        // Tab switch: shows the KOT list and its container, hides the summary, and swaps the
        // highlight colours. lay_summary below does the reverse.
        lay_prv_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lay_prv_orders.setBackgroundColor(Color.parseColor("#FF4081"));
                txt_prv_orders.setTextColor(Color.parseColor("#FFFFFF"));
                txt_summary.setTextColor(Color.parseColor("#808080"));
                lay_summary.setBackgroundColor(Color.parseColor("#EEEEEE"));
                lay_previous_orders_disp.setVisibility(View.VISIBLE);
                lay_items.setVisibility(View.VISIBLE);
                lay_summary_disp.setVisibility(View.GONE);

            }
        });
        lay_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_summary.setBackgroundColor(Color.parseColor("#FF4081"));
                txt_summary.setTextColor(Color.parseColor("#FFFFFF"));
                txt_prv_orders.setTextColor(Color.parseColor("#808080"));
                lay_prv_orders.setBackgroundColor(Color.parseColor("#EEEEEE"));
                lay_items.setVisibility(View.GONE);
                lay_previous_orders_disp.setVisibility(View.GONE);
                lay_summary_disp.setVisibility(View.VISIBLE);
            }
        });

        // Builds an indefinite Snackbar holding the extra options. Discount, extra charges and
        // complimentary rows are shown only when their settings flags are "1"; adding a customer
        // is always offered. lay_main is shown as an overlay whose tap dismisses the Snackbar and
        // hides itself, which is the only way this Snackbar closes.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                //add the custom view
                LayoutInflater inflater = getLayoutInflater();
                View snackView = inflater.inflate(R.layout.activity_snack_bar_custom_view, null);
                snackbar.getView().setBackgroundColor(Color.WHITE);
                LinearLayout lay_extra_charges = (LinearLayout) snackView.findViewById(R.id.lay_extra_charges);
                LinearLayout lay_discount = (LinearLayout) snackView.findViewById(R.id.lay_discount);
                LinearLayout lay_add_customer_name = (LinearLayout) snackView.findViewById(R.id.lay_add_customer_name);
                LinearLayout lay_complimentary = (LinearLayout) snackView.findViewById(R.id.lay_complimentary);

                if (str_discount_flag.equals("1")) {
                    lay_discount.setVisibility(View.VISIBLE);
                } else {
                    lay_discount.setVisibility(View.GONE);
                }

                if (str_extracharges_flag.equals("1")) {
                    lay_extra_charges.setVisibility(View.VISIBLE);
                } else {
                    lay_extra_charges.setVisibility(View.GONE);
                }
                if (str_compli_bill.equals("1")) {
                    lay_complimentary.setVisibility(View.VISIBLE);
                } else {
                    lay_complimentary.setVisibility(View.GONE);
                }
                lay_complimentary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_compl();
                    }
                });
                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the extra charges screen with back_flag "cart" and finishes, so
                        // coming back creates a new instance that reloads everything.
                        Intent cartIntent = new Intent(getApplicationContext(), extra_charges.class);
                        cartIntent.putExtra("back_flag", "cart");
                        startActivity(cartIntent);
                        finish();
                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the Snackbar through the overlay before opening the discount
                        // dialog.
                        lay_main.performClick();
                        alert_discount();
                    }
                });
                lay_add_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 makes the customer dialog show Apply instead of Save Bill, so saving
                        // the customer does not start billing.
                        hold_bill_flag = 0;

                        alert_customer();
                    }
                });

                //add the custom snack bar layout to snackbar layout
                snackbarLayout.addView(snackView, 0);
                lay_main.setVisibility(View.VISIBLE);
                lay_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        lay_main.setVisibility(View.GONE);
                    }
                });
                //show the snack bar
                snackbar.show();
            }
        });

        // With intflag_print 1 (KOT print) the user picks a device: Bluetooth is enabled first if
        // needed, and onActivityResult connects to the picked address. Otherwise the saved
        // printer_addr is used directly. Either way the connect itself runs in run() on a new
        // thread.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intflag_print == 1) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // A device with no Bluetooth adapter only gets a toast; the KOT is not
                    // printed.
                    if (mBluetoothAdapter == null) {
                        Toast.makeText(previous_kot.this,
                                "Not Found", Toast.LENGTH_SHORT).show();

                    } else {
                        // If Bluetooth is off, the system prompt is shown; its result arrives as
                        // REQUEST_ENABLE_BT and then opens the device list.
                        if (!mBluetoothAdapter.isEnabled()) {

                            Intent enableBtIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent,
                                    REQUEST_ENABLE_BT);
                        } else {
                            ListPairedDevices();
                            Intent connectIntent = new Intent(previous_kot.this,
                                    DeviceListActivity.class);
                            startActivityForResult(connectIntent,
                                    REQUEST_CONNECT_DEVICE);
                        }
                    }
                } else {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    String str_printer_address = "";
                    str_printer_address = splash.loginPreferences.getString("printer_addr", "");

                    // The address comes from the printer_addr preference set elsewhere; run()
                    // connects to the device built from it.
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(str_printer_address);
                    Thread mBlutoothConnectThread = new Thread(previous_kot.this);
                    mBlutoothConnectThread.start();
                }


            }
        });
        // Opens the menu with back_flag "kot" and finishes; deleteAll runs on the helper first.
        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteAll();
                Intent cartIntent = new Intent(previous_kot.this, menu_card.class);
                cartIntent.putExtra("back_flag", "kot");
                startActivity(cartIntent);
                finish();
            }
        });
        // Places the bill. Without a network it only shows a toast. With lay_items_summary
        // populated it also rejects a zero bill amount and, when customer details or SMS are
        // required, a mobile number that is neither empty nor ten characters; with no summary rows
        // it only checks the printer. Both paths snapshot the same fields and start
        // PostDataTOServer_bill.
        btn_place_order_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

                    if (lay_items_summary.getChildCount() != 0) {

                    // A bill amount that is 0 or unreadable means the bill data has not loaded, so
                    // the user is asked to reopen the screen and nothing is sent.
                    float bill_amt = 0;
                    try {
                        bill_amt = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                    } catch (Exception e) {

                    }
                    if (bill_amt == 0) {
                        Toast.makeText(previous_kot.this, "Something went wrong, please close this screen and open again", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (cust_details_mandetory.equals("1") || ebill_sms.equals("1") || feedback_sms.equals("1")) {

                            String str_printer_address = "";
                            str_printer_address = splash.loginPreferences.getString("printer_addr", "");
                            // Only the length is checked here, not mobile_regex: an empty field
                            // passes, "12345" is rejected, and any ten characters pass.
                            if (!et_cust_mob_new.getText().toString().trim().equals("") && et_cust_mob_new.getText().toString().trim().length() != 10) {
                                Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("Please enter 10 digits customer mobile number otherwise leave this field empty");
                                toast.show();
                                et_cust_mob_new.requestFocus();
                            } else if (bill_print.equals("1") && str_printer_address.trim().equals("") && !Printer_typeid.equals("4") && !Printer_typeid.equals("5")) {
                                Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("Printer Not Selected");
                                toast.show();
                            } else {

                                // From here the handler snapshots state for the post:
                                // intflag_print 0, so a later connection prints the bill;
                                // hold_bill_flag 1; str_btn_flag "quick_pay"; the ids from
                                // preferences; and the totals as the text shown on screen.
                                lay_items_summary.removeAllViews();
                                intflag_print = 0;
                                hold_bill_flag = 1;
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
                                // str_from_flg "1" means the last lookup came from the customer
                                // dialog, so its mobile field is used; et_cust_mob is only
                                // assigned once alert_customer has run.
                                if (str_from_flg.equals("1")) {
                                    str_cust_mob = et_cust_mob.getText().toString().trim();
                                } else {
                                    str_cust_mob = et_cust_mob_new.getText().toString().trim();
                                }
                                str_cust_name = et_cust_name_new.getText().toString().trim();
                                // Complimentary bills, flagged by alert_compl, are sent with
                                // status "3"; everything else with "1".
                                if (str_compl_flag.equals("yes")) {
                                    status_id = "3";
                                } else {
                                    status_id = "1";
                                }
                                // Both lists are sent in their toString() form, for example "[1,
                                // 2]"; if reading them throws, the previous strings are kept.
                                try {
                                    str_extra_charges_ids = (DatabaseHelper.getList_extra_charges_ids).toString();
                                    str_extra_charges_array = (DatabaseHelper.getList_extra_charges_amounts).toString();
                                } catch (Exception e) {

                                }
                                // Tax ids are also sent as the toString() of home.tax_ids.
                                str_tax_ids = (home.tax_ids).toString();
                                Paymodeid = "0";
                                // Rounding difference as a float. Example: bill amount 125.00 and
                                // pre-round 124.60 give about 0.4, and it is sent with + "" so the
                                // full float text reaches the server. Either field holding
                                // non-numeric text throws here.
                                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) -
                                        Float.parseFloat(txt_before_round.getText().toString().trim());
                                str_flag_settlment = "no";
                                service = new HTTPURLConnection();
                                db.getAllNotes_and_save_to_server_running_table();
                                db.getAll_extra_charges_for_print();
                                splash.loginPrefsEditor.putString("print_from", "cart");
                                splash.loginPrefsEditor.commit();
                                // Posting happens off the main thread; the navigation and printing
                                // that follow are decided in its onPostExecute.
                                new PostDataTOServer_bill().execute();

                            }

                    } else {

                        // Same snapshot as the branch above, without the amount and customer
                        // checks.
                        String str_printer_address = "";
                        str_printer_address = splash.loginPreferences.getString("printer_addr", "");
                        if (bill_print.equals("1") && str_printer_address.trim().equals("") && !Printer_typeid.equals("4") && !Printer_typeid.equals("5")) {
                            Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Printer Not Selected");
                            toast.show();
                        } else {

                            lay_items_summary.removeAllViews();
                            intflag_print = 0;
                            hold_bill_flag = 1;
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
                            if (str_from_flg.equals("1")) {
                                str_cust_mob = et_cust_mob.getText().toString().trim();
                            } else {
                                str_cust_mob = et_cust_mob_new.getText().toString().trim();
                            }
                            str_cust_name = et_cust_name_new.getText().toString().trim();
                            if (str_compl_flag.equals("yes")) {
                                status_id = "3";
                            } else {
                                status_id = "1";
                            }
                            try {
                                str_extra_charges_ids = (DatabaseHelper.getList_extra_charges_ids).toString();
                                str_extra_charges_array = (DatabaseHelper.getList_extra_charges_amounts).toString();
                            } catch (Exception e) {

                            }
                            str_tax_ids = (home.tax_ids).toString();
                            Paymodeid = "0";
                            round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) -
                                    Float.parseFloat(txt_before_round.getText().toString().trim());
                            str_flag_settlment = "no";
                            service = new HTTPURLConnection();
                            splash.loginPrefsEditor.putString("print_from", "cart");
                            splash.loginPrefsEditor.commit();
                            db.getAllNotes_and_save_to_server_running_table();
                            db.getAll_extra_charges_for_print();
                            new PostDataTOServer_bill().execute();
                        }
                    }

                }
            }else{
                    Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Check Your Internet Connection");
                    toast.show();
                }
            }
        });
        // Sets intflag_print to 1 before fetching the KOTs, so that when the Bluetooth connection
        // completes mHandler clicks btn_print_kot rather than btn_print.
        btn_chk_kot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intflag_print = 1;
                print_all_kot();
            }
        });
        // Starts the loading chain; without a network the screen closes instead.
        checknetworkavailability();

        // Delayed 500 ms so the content has been laid out before scrolling to the bottom.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 500);


    }

    /**
     * The positive button is labelled NO and only dismisses; the negative one, labelled YES,
     * zeroes the discount and discper preferences and restarts this activity, so everything
     * reloads with no discount.
     */
    public void alert_remove_discount() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure to REMOVE Discount ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.putString("discper", "0.00");

                splash.loginPrefsEditor.commit();
                dialog.dismiss();

                // Restarting creates a new instance that runs the whole loading chain again, this
                // time with the zeroed preferences.
                Intent i = new Intent(getApplicationContext(),  previous_kot.class);

                startActivity(i);
                finish();

            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Online, it requests the settings, which starts the loading chain. Offline, it shows a toast
     * and, two seconds later on the Timer's own thread, finishes, opens home and then opens the
     * wireless settings screen on top.
     */
    private void checknetworkavailability() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

            accessWebService_for_setting_List();
        } else {
            Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Please Check Your Internet Connection");
            View view = toast.getView();
            view.setBackgroundColor(Color.parseColor("#0f70b7"));
            toast.show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();
                    Intent iintent = new Intent(previous_kot.this, home.class);
                    iintent.putExtra("frg_flag", "no");
                    startActivity(iintent);
                    Intent newIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    previous_kot.this.startActivity(newIntent);
                }
            }, 2000); // 2000ms delay
        }
    }

    /**
     * Same rule as the toolbar navigation: a "transfer" marker just finishes, otherwise home is
     * opened; the marker is cleared either way.
     */
    @Override
    public void onBackPressed() {
        if (splash.loginPreferences.getString("table_back", "").equals("transfer")) {
            splash.loginPrefsEditor.putString("table_back", "");
            splash.loginPrefsEditor.commit();

            finish();

        } else {
            splash.loginPrefsEditor.putString("table_back", "");
            splash.loginPrefsEditor.commit();

            Intent backIntent = new Intent(getApplicationContext(), home.class);
            backIntent.putExtra("frg_flag", "no");
            startActivity(backIntent);

            finish();
        }
    }

    /**
     * Runs get_previous_orders_and_summary on a background thread and dismisses pDialog6
     * afterwards, so pDialog6 must already exist when it finishes.
     */
    public class get_data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            get_previous_orders_and_summary();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog6.isShowing()) {
                pDialog6.dismiss();
            }
        }
    }

    /**
     * Clears the KOT rows and requests this table's KOTs; missing ids default to "0". The query
     * string is built by hand and sent with HttpPost, not as a form body.
     */
    public void get_previous_orders_and_summary() {
        lay_items.removeAllViews();
        String hotel_id = "";
        String table_id = "";
        table_id = splash.loginPreferences.getString("table_id", "0");
        hotel_id = splash.loginPreferences.getString("hotel_id", "0");
        String url = "http://" + splash.ip_address + "/get_previous_orders_and_summary.php?hotel_id=" +
                hotel_id + "&table_id=" + table_id + "";

        new JsonReadTask_kot_List().execute(url);
    }

    /**
     * Fetches the KOT list into jsonResult5; a failed request keeps the previous string, and the
     * parser still runs in onPostExecute.
     */
    private class JsonReadTask_kot_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line reply is joined into one string, which is
         * harmless for JSON. A read error returns whatever was read so far. The other tasks below
         * carry the same helper.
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
            ListDrwaer_for_outlet_list();
        }

    }

    /**
     * Adds one row per KOT from "result": the hidden id, the number and the elapsed time with "
     * Mins". Rows whose CancelFromKotId is not "0" are shown in red. After the rows, whether or
     * not any exist, it calls get_bill_details; a JSONException skips that call and ends the
     * chain.
     */
    public void ListDrwaer_for_outlet_list() {
        {
            try {
                JSONObject jSONObject = new JSONObject(jsonResult5);
                JSONArray jArray = jSONObject.optJSONArray("result");
                JSONArray jArrayLabels = jSONObject.optJSONArray("summary");
                if (jArray.length() == 0) {

                } else {

                    for (int j = 0; j < jArray.length(); j++) {

                        final JSONObject json3 = jArray.getJSONObject(j);
                        KOTId = json3.optString("KotId");
                        KOTNo = json3.optString("KotNo");
                        KOTTime = json3.optString("KOTTime");
                        KOT_in_kitchen = json3.optString("KOT_in_kitchen");
                        String CancelFromKotId = json3.optString("CancelFromKotId");

                        View tf2 = LayoutInflater.from(this).inflate(
                                R.layout.p_kot_item, null);
                        final TextView txt_kot_no = (TextView) tf2.findViewById(R.id.txt_kot_no);
                        final TextView txt_no = (TextView) tf2.findViewById(R.id.txt_no_cap);
                        final TextView txt_time = (TextView) tf2.findViewById(R.id.txt_time);
                        final TextView txt_kot_id = (TextView) tf2.findViewById(R.id.txt_kot_id);
                        txt_kot_id.setText(KOTId);
                        // Any non-"0" CancelFromKotId marks the row red, so cancellation entries
                        // stand out from normal KOTs.
                        if (!CancelFromKotId.equals("0")) {
                            txt_kot_no.setTextColor(Color.RED);
                            txt_no.setTextColor(Color.RED);
                            txt_time.setTextColor(Color.RED);
                        }
                        txt_kot_no.setText(KOTNo);
                        txt_time.setText(KOTTime + " Mins");
                        if (KOT_in_kitchen.equals("1")) {

                        } else {

                        }
                        // Tapping a row opens prv_kot_itesms with that row's id and number and
                        // finishes this screen; each listener reads its own row's TextViews, not
                        // the shared KOTId field.
                        tf2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isItemClicked) {
                                    isItemClicked = true;
                                    Intent i = new Intent(previous_kot.this, prv_kot_itesms.class);
                                    i.putExtra("kot_id", txt_kot_id.getText().toString().trim());
                                    i.putExtra("kot_no", txt_kot_no.getText().toString().trim());
                                    startActivity(i);
                                    isItemClicked = false;
                                    finish();
                                }
                            }
                        });
                        // onPostExecute already runs on the main thread, so each row is added
                        // immediately and in order.
                        previous_kot.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lay_items.addView(tf2);
                            }
                        });

                    }

                }
                get_bill_details();
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Asks for a complimentary reason. Every keystroke refetches matching reasons. OK requires a
     * reason, sets status "3" and str_compl_flag "yes", keeps the note, and then clicks place
     * order, so the bill goes out complimentary through the normal path.
     */
    private void alert_compl() {

        LayoutInflater li = LayoutInflater.from(this);

        View promptsView = li.inflate(R.layout.compli_pop, null);

        et_compli = (AutoCompleteTextView) promptsView.findViewById(R.id.et_compli);
        et_note = (EditText) promptsView.findViewById(R.id.et_note);
        Button btnok = (Button) promptsView.findViewById(R.id.btnok);
        Button btncancel = (Button) promptsView.findViewById(R.id.btn_reg_cls);


        et_compli.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // str_reason is URL-encoded in place by accessWebService_for_reasons_Auto, so it
                // is read again from the field on each change instead of being reused.
                str_reason = et_compli.getText().toString().trim();
                accessWebService_for_reasons_Auto();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_compli.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Complimentary Reason", Toast.LENGTH_SHORT).show();
                } else {

                    status_id = "3";

                    str_flag_settlment = "no";
                    str_compli_reason = et_compli.getText().toString().trim();
                    str_note = et_note.getText().toString().trim();
                    str_compl_flag = "yes";
                    // place order runs its own checks; if one fails, the complimentary status
                    // stays set until the next successful post clears str_compl_flag.
                    btn_place_order_new.performClick();
                    cancel_dialog.dismiss();
                    InputMethodManager imm = (InputMethodManager) previous_kot.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                }


            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        builder.setCancelable(true);
        cancel_dialog = builder.create();
        cancel_dialog.setCanceledOnTouchOutside(true);
        cancel_dialog.show();
    }

    ///////////////////////////////// GET BILL DETAILS //////////////////////////////////////

    public void get_bill_details() {
        // Requests this table's dishes, section settings and SMS parameters; deleteAll runs on the
        // helper first, before the dishes are passed in again.
        db.deleteAll();
        String hotel_id = "";
        String table_id = "";
        String outlet_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");
        table_id = splash.loginPreferences.getString("table_id", "");
        outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String url = "http://" + splash.ip_address + "/get_items_new_with_toppings.php?hotel_id=" +
                hotel_id + "&table_id=" + table_id + "&outlet_id=" + outlet_id + "";


        new JsonReadTask_for_bill_details().execute(url);
    }

    /**
     * Stores the reply in jsonResult4; onPostExecute dismisses pDialog6, the dialog opened by the
     * settings request, so the wait ends here.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            pDialog6.dismiss();
            ListDrwaer_for_bill_details();
        }

    }
    /**
     * SMS gateway parameters from ebill_para; the send threads copy them into locals before
     * building the request URL.
     */
    String Authkey = "";
    String route = "";
    String country_code = "";
    String SenderId = "";
    String TemplateId = "";
    String TemplateMsg = "";

    /**
     * Reads three arrays. Each dish goes to the DatabaseHelper with two "0" arguments, then the
     * extra charges list and the summary are refreshed. section_details sets the customer and SMS
     * flags and shows or hides the customer panel; ebill_para sets the SMS parameters. For these
     * two the last entry wins, and an empty array resets the values.
     */
    public void ListDrwaer_for_bill_details() {
        {
            try {
                JSONObject jSONObject = new JSONObject(jsonResult4);
                JSONArray jArray_kot = jSONObject.optJSONArray("dishes");
                JSONArray jArray_section = jSONObject.optJSONArray("section_details");
                JSONArray jArray_ebill_para = jSONObject.optJSONArray("ebill_para");

                if (jArray_kot.length() == 0) {

                } else {

                    for (int j = 0; j < jArray_kot.length(); j++) {
                        final JSONObject json3 = jArray_kot.getJSONObject(j);

                        Item_id = json3.optString("Item_id");
                        dish_name = json3.optString("MenuName");
                        dish_alice = json3.optString("MenuAlias");
                        rate = json3.optString("ItemRate");
                        quantity = json3.optString("ItemQty");
                        CancelStatusId = json3.optString("CancelStatusId");
                        String str_dish_servingid = json3.optString("dish_servingid");
                        String str_dish_toppings = json3.optString("dish_toppings");
                        String str_dish_toppings_name = json3.optString("dish_toppings_name");
                        String str_dish_servingname = json3.optString("dish_servingname");
                        db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity, "0", "0", str_dish_servingid, str_dish_toppings
                                , str_dish_toppings_name, str_dish_servingname);

                    }

                    // The adapter and the label visibility read DatabaseHelper.list_extra_charges
                    // right after this call; an empty list hides the label.
                    db.getAll_extra_charges();
                    extra_ch_adapter adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getApplicationContext());
                    list_extra_ch.setAdapter(adapter);
                    if (DatabaseHelper.list_extra_charges.size() == 0) {
                        txt_lbl_extra.setVisibility(View.GONE);
                    } else {
                        txt_lbl_extra.setVisibility(View.VISIBLE);
                    }



                    db.getAll_local_dishes_for_kot_summary();

                }
                if (jArray_section.length() == 0) {
                    cust_details_mandetory = "";
                    print_cust_details = "";
                } else {

                    for (int j = 0; j < jArray_section.length(); j++) {
                        final JSONObject json3 = jArray_section.getJSONObject(j);

                        cust_details_mandetory = json3.optString("cust_details_mandetory");
                        print_cust_details = json3.optString("print_cust_details");

                        BillPrint_message = json3.optString("BillPrint_message");
                        KotPrint_message = json3.optString("KotPrint_message");
                        ebill_sms = json3.optString("EBillSms");
                        feedback_sms = json3.optString("FeedbackSms");
                        // Any of the three flags set to "1" shows the customer panel.
                        if (cust_details_mandetory.equals("1") || ebill_sms.equals("1") || feedback_sms.equals("1")) {
                            lay_cust_details_new.setVisibility(View.VISIBLE);

                        } else {
                            lay_cust_details_new.setVisibility(View.GONE);
                        }


                    }

                }
                if (jArray_ebill_para.length() == 0) {
                    Authkey = "";
                    route = "";
                    country_code = "";
                    SenderId = "";
                    TemplateId = "";
                    TemplateMsg = "";
                } else {
                    for (int j = 0; j < jArray_ebill_para.length(); j++) {
                        final JSONObject json3 = jArray_ebill_para.getJSONObject(j);
                        Authkey = json3.optString("Authkey");
                        route = json3.optString("route");
                        country_code = json3.optString("country_code");
                        SenderId = json3.optString("SenderId");
                        TemplateId = json3.optString("TemplateId");
                        TemplateMsg = json3.optString("TemplateMsg");
                    }
                }

            } catch (JSONException e) {
            }
        }

    }

    /**
     * Shown when the bill post returns the invoice id "NA"; it only informs and leaves the screen
     * as is.
     */
    private void alert_gen_bill() {

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setMessage("There are some orders in kitchen of this table, please remove order from kitchen before generate bill");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    //// ACCESS SETTING LIST ///////
    public void accessWebService_for_setting_List() {
        // Settings for this user and outlet; this is the first request of the loading chain.
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");

        String url = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + login_id + "&outlet_id=" + outlet_id;

        new JsonReadTask_for_setting_List().execute(url);
    }

    /**
     * Shows a non-cancellable pDialog6 that normally stays open through the next two requests,
     * until the bill-details request finishes.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(
                    previous_kot.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            ListDrwaer_for_setting_list();
        }

    }

    /**
     * Copies the settings into fields: "result" holds feature flags, "result4" the bill printer
     * and "result2" the KOT printer. In each array the last entry wins. It then calls
     * get_previous_orders_and_summary; only a JSONException ends the chain, and in that case
     * pDialog6 is closed here.
     */
    public void ListDrwaer_for_setting_list() {
        {


            try {
                JSONObject jSONObject = new JSONObject(jsonResult6);

                JSONArray jArray = jSONObject.optJSONArray("result");
                JSONArray jArray2 = jSONObject.optJSONArray("result2");
                JSONArray jArray5 = jSONObject.optJSONArray("result3");
                JSONArray jArray4 = jSONObject.optJSONArray("result4");
                if (jArray.length() == 0) {

                } else {

                    for (int j = 0; j < jArray.length(); j++) {

                        final JSONObject json3 = jArray.getJSONObject(j);
                        str_print_flag = json3.optString("bill_print");
                        str_discount_flag = json3.optString("discount");
                        str_extracharges_flag = json3.optString("extra_charges");
                        str_billreprint_flag = json3.optString("bill_reprint");
                        str_billmodify_flag = json3.optString("bill_modify");
                        str_settlementmodify_flag = json3.optString("settlement_modify");

                        str_per_day_billing = json3.optString("per_day_billing");
                        str_kot_print = json3.optString("kot_print");

                        str_bill_print_msg = json3.optString("bill_print_msg");
                        str_cust_sms = json3.optString("cust_sms");
                        str_owner_sms = json3.optString("owner_sms");
                        str_cancelled_dish_print = json3.optString("cancel_dish_print");
                        str_per_day_kot = json3.optString("per_day_kot");
                        str_compli_bill = json3.optString("compli_bill");
                        str_two_inch_print = json3.optString("Value_two_inch_printer");
                        customer_name_mandatory = json3.optString("Value_cust_mandatory");
                        str_summary_tab = json3.optString("Value_summary_tab");
                        str_bill_tab = json3.optString("Value_bill_tab");
                        str_menuwise_tab = json3.optString("Value_menuwise_tab");
                        str_quickbill_btn = json3.optString("Value_quickbill_btn");
                        str_bill_btn = json3.optString("Value_bill_btn");
                        str_settlment_btn = json3.optString("Value_settlment_btn");
                        str_customer_name_on_bill_print = json3.optString("Value_cust_name_on_bill");
                        str_customer_name_on_kot_print = json3.optString("Value_cust_name_on_kot");

                    }
                    // The place-order button is shown only when Value_bill_btn is "1".
                    if (str_bill_btn.equals("1")) {
                        btn_place_order_new.setVisibility(View.VISIBLE);
                    } else {
                        btn_place_order_new.setVisibility(View.GONE);
                    }


                }
                if (jArray4.length() == 0) {

                } else {

                    // Bill printer settings: type, paper size, copies, print type, network address
                    // and port, large layout flags, format, cash drawer and logo.
                    for (int j = 0; j < jArray4.length(); j++) {

                        final JSONObject json3 = jArray4.getJSONObject(j);
                        bill_print = json3.optString("bill_print");
                        Printer_typeid = json3.optString("Printer_typeid");
                        Paper_sizeid = json3.optString("Paper_sizeid");
                        bill_print_qty = json3.optString("bill_print_qty");
                        cust_name_print = json3.optString("cust_name_print");
                        Cancel_dish_print = json3.optString("Cancel_dish_print");
                        bill_print_msg = json3.optString("BillPrint_message");
                        bill_print_type = json3.optString("BillPrint_type");
                        printer_ip_address = json3.optString("IPAddress");
                        port_no = json3.optString("Port");
                        str_large_header = json3.optString("large_header");
                        str_large_all_bill = json3.optString("large_all_bill");
                        str_print_format = json3.optString("print_format");
                        str_cash_drawer = json3.optString("cash_drawer");
                        str_logo_print = json3.optString("logo_print");
                    }

                }

                if (jArray2.length() == 0) {

                } else {

                    // KOT printer settings: paper size, whether to print the KOT amount, and a
                    // separate address, port and font size.
                    for (int j = 0; j < jArray2.length(); j++) {

                        final JSONObject json3 = jArray2.getJSONObject(j);
                        Paper_sizeid_kot = json3.optString("Paper_sizeid");
                        KotAmount_print = json3.optString("KotAmount_print");

                        Printer_id = json3.optString("Printer_id");
                        IPAddress = json3.optString("ip_addr_chk_kot");
                        str_rc_port = json3.optString("port_chk_kot");
                        kot_font_size = json3.optString("kot_font_size");

                    }

                }


                // Next step of the chain; it runs only after these fields are set, so the KOT and
                // bill parsers can rely on them.
                get_previous_orders_and_summary();

            } catch (JSONException e) {
                if (pDialog6 != null && pDialog6.isShowing()) {
                    pDialog6.dismiss();
                }
            }
        }

    }

    //// ACCESS COMPLIMENTARY REASONS WEB SERVICE ///////
    public void accessWebService_for_reasons_Auto() {

        // Encodes the typed reason in place before building the query; for example "Staff meal"
        // becomes "Staff+meal".
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            str_reason = URLEncoder.encode(str_reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/compli_reasons_auto.php?reason_name=" + str_reason + "&hotel_id=" + hotel_id;

        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            ListDrwaer_for_med_nameAuto();
        }

    }

    /**
     * Fills the complimentary reason suggestions. Names are de-duplicated with a LinkedHashSet and
     * then sorted, so ["b", "a", "b"] becomes ["a", "b"]. Picking one trims it, puts the cursor at
     * the end and moves focus to the note.
     */
    public void ListDrwaer_for_med_nameAuto() {
        {


            try {
                JSONObject jSONObject = new JSONObject(jsonResultmed);
                JSONArray jArray = jSONObject.optJSONArray("result");
                String[] selectionArray = new String[jArray.length()];
                final List menu_list = new ArrayList();

                for (int x = 0; x < jArray.length(); x++) {
                    JSONObject jSONObject1 = jArray.getJSONObject(x);
                    selectionArray[x] = jSONObject1.optString("reason_name");
                    menu_list.add(selectionArray[x]);
                }
                Set set = new LinkedHashSet(menu_list);
                menu_list.clear();
                menu_list.addAll(set);
                Collections.sort(menu_list);
                final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, menu_list) {

                    // Each suggestion row gets black text and fixed padding.
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);

                        TextView tv = (TextView) view.findViewById(android.R.id.text1);

                        tv.setPadding(10, 15, 0, 15);
                        tv.setTextColor(Color.BLACK);
                        return view;
                    }
                };
                adapter1
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                et_compli.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();

                et_compli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        String selected = (String) parent.getItemAtPosition(position);
                        selected = selected.trim();
                        et_compli.setText(selected);
                        et_compli.setSelection(et_compli.getText().length());
                        et_note.requestFocus();

                    }
                });
            } catch (JSONException e) {
            }
        }

    }

    /**
     * str_from_flg tells ListDrwaer_for_cust_list which fields to fill: "1" the customer dialog,
     * "0" the main screen.
     */
    String str_cust_name = "";
    String str_cust_mob = "";
    String str_from_flg = "";

    /**
     * Customer dialog. With hold_bill_flag 1 it shows Save Bill, which continues billing;
     * otherwise Apply, which only sets the customer. Leaving the mobile field looks the number up;
     * entering it clears the earlier match.
     */
    private void alert_customer() {

        LayoutInflater lin = LayoutInflater.from(this);

        View promptsView = lin.inflate(R.layout.customer_pop, null);

        et_cust_mob = (AutoCompleteTextView) promptsView.findViewById(R.id.et_cust_mob);
        et_cust_name = (EditText) promptsView.findViewById(R.id.et_cust_name);

        et_cust_gst = (EditText) promptsView.findViewById(R.id.et_cust_gst);
        et_cust_address = (EditText) promptsView.findViewById(R.id.et_cust_address);
        Button btn_apply = (Button) promptsView.findViewById(R.id.btn_apply);
        Button btn_save_bill = (Button) promptsView.findViewById(R.id.btn_save_bill);
        if (hold_bill_flag == 1) {
            btn_save_bill.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.GONE);
        } else {
            btn_save_bill.setVisibility(View.GONE);
            btn_apply.setVisibility(View.VISIBLE);
        }
        btn_save_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: mobile_regex, a non-empty name, then a GST number that is
                // either empty or matches gst_regex.
                if (!et_cust_mob.getText().toString().trim().matches(mobile_regex)) {
                    Toast.makeText(previous_kot.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    Toast.makeText(previous_kot.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else if (!et_cust_gst.getText().toString().trim().equals("") && !et_cust_gst.getText().toString().trim().matches(gst_regex)) {
                    Toast.makeText(previous_kot.this, "Please Enter Valid GST Number Otherwise Leave this field Empty", Toast.LENGTH_SHORT).show();
                } else {

                    // Save Bill treats only an empty id as unknown. Then save_cust_details stores
                    // the customer and, with hold_bill_flag 1, clicks place order when it
                    // finishes; with an id, place order is clicked directly. The dialog is
                    // dismissed here, before an asynchronous save has finished.
                    if (str_cust_id.equals("")) {
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        cust_gst = et_cust_gst.getText().toString().trim();
                        cust_address = et_cust_address.getText().toString().trim();
                        service = new HTTPURLConnection();
                        new save_cust_details().execute();
                    } else {
                        cust_gst = et_cust_gst.getText().toString().trim();
                        cust_address = et_cust_address.getText().toString().trim();
                        btn_place_order_new.performClick();
                    }
                    cust_dialog.dismiss();
                    lay_main.performClick();
                }
            }
        });
        Button btncancel = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        et_cust_mob.requestFocus();

        et_cust_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Leaving the field sets str_from_flg "1" and looks the number up, so the reply fills this
        // dialog; focusing it clears the id, GST, address and name, so a changed number starts
        // clean.
        et_cust_mob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    str_from_flg = "1";
                    String s = et_cust_mob.getText().toString().trim();
                    if (!s.equals("")) {
                        accessWebService_for_cust_details(s);
                    }
                } else {
                    str_cust_id = "";
                    cust_gst = "";
                    cust_address = "";
                    et_cust_name.setText("");
                    et_cust_gst.setText("");
                    et_cust_address.setText("");
                    et_cust_name.setEnabled(true);
                }
            }
        });

        // Cancel forgets the matched customer's id, GST and address.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_cust_id = "";
                cust_gst = "";
                cust_address = "";
                lay_main.performClick();
                cust_dialog.dismiss();

            }
        });
        // Apply treats an id of "" or "0" as unknown and saves a new customer; otherwise it copies
        // the name to the main screen and closes. GST and address are stored in fields before
        // validation runs.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cust_gst = et_cust_gst.getText().toString().trim();
                cust_address = et_cust_address.getText().toString().trim();

                if (!et_cust_mob.getText().toString().trim().matches(mobile_regex)) {
                    Toast.makeText(previous_kot.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    Toast.makeText(previous_kot.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else if (!et_cust_gst.getText().toString().trim().equals("") && !et_cust_gst.getText().toString().trim().matches(gst_regex)) {
                    Toast.makeText(previous_kot.this, "Please Enter Valid GST Number otherwise make this field empty", Toast.LENGTH_LONG).show();
                } else if (str_cust_id.equals("") || str_cust_id.equals("0")) {
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    login_id = splash.loginPreferences.getString("login_id", "");
                    cust_name = et_cust_name.getText().toString().trim();
                    cust_mob = et_cust_mob.getText().toString().trim();
                    cust_gst = et_cust_gst.getText().toString().trim();
                    cust_address = et_cust_address.getText().toString().trim();
                    service = new HTTPURLConnection();
                    new save_cust_details().execute();


                } else {
                    et_cust_name_new.setText(et_cust_name.getText().toString().trim());
                    cust_dialog.dismiss();
                    lay_main.performClick();

                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        builder.setCancelable(true);
        cust_dialog = builder.create();
        cust_dialog.setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard open while the dialog is shown.
        cust_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        cust_dialog.show();
    }

    //// ACCESS CUSTOMER DETAILS WEB SERVICE ///////

    public void accessWebService_for_cust_details(String s) {

        // Looks a customer up by mobile number; the number is URL-encoded into the query.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String mob_no = s;
        try {
            mob_no = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/get_cust_details.php?hotelid=" + hotel_id + "&mob_no=" + mob_no;

        new JsonReadTask_for_cust_List().execute(url);
    }

    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            ListDrwaer_for_cust_list();
        }

    }

    /**
     * Reads the lookup reply. For each match the id, name, GST and address are stored;
     * str_from_flg decides whether the dialog fields or the main screen fields are filled. A known
     * name is written and the field locked; an empty name leaves it editable. No match leaves
     * everything as it was.
     */
    public void ListDrwaer_for_cust_list() {
        {


            try {
                JSONObject jSONObject = new JSONObject(jsonResult8);

                JSONArray jArray = jSONObject.optJSONArray("result");
                if (jArray.length() == 0) {

                } else {

                    for (int j = 0; j < jArray.length(); j++) {

                        final JSONObject json3 = jArray.getJSONObject(j);
                        str_cust_id = json3.optString("cust_id");
                        cust_name = json3.optString("cust_name");
                        GSTNo = json3.optString("GSTNo");
                        cust_address_disp = json3.optString("cust_address");

                        if (str_from_flg.equals("1")) {
                            // optString returns the text "null" for a JSON null, so that value is
                            // kept out of the GST field.
                            if (!GSTNo.equals("null")) {
                                et_cust_gst.setText(GSTNo);
                            }


                            if (cust_name.equals("")) {

                                et_cust_name.setEnabled(true);
                            } else {
                                et_cust_name.setText(cust_name);
                                et_cust_name.setEnabled(false);
                            }
                            if (!cust_address_disp.equals("")) {
                                et_cust_address.setText(cust_address_disp);
                            } else {
                                et_cust_address.setText("");
                            }

                        } else {


                            if (cust_name.equals("")) {

                                et_cust_name_new.setEnabled(true);
                            } else {
                                et_cust_name_new.setText(cust_name);
                                et_cust_name_new.setEnabled(false);
                            }


                        }

                    }

                }
            } catch (JSONException e) {
            }
        }

    }

    /**
     * REQUEST_CONNECT_DEVICE: the picked address is connected in run() on a new thread.
     * REQUEST_ENABLE_BT: once Bluetooth is on, the device list is opened. Results other than
     * RESULT_OK do nothing.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // mBluetoothAdapter was assigned by btn_scan before the device list was
                    // opened.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();

                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(previous_kot.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }

    /**
     * Stores a new customer through path14. The reply's "ans" becomes str_cust_id; "0" means the
     * name already exists and the user is told so, and any other value copies the name to the main
     * screen and closes the dialog. UI work is posted with runOnUiThread because doInBackground
     * runs off the main thread.
     */
    public class save_cust_details extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(
                    previous_kot.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<>();
            postDataParams.put("CustName", cust_name);
            postDataParams.put("Mobile", cust_mob);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("cust_gst", cust_gst);
            postDataParams.put("cust_address", cust_address);
            response = service.ServerData(path14, postDataParams);
            try {
                // The reply is URL-decoded before it is parsed; if "ans" is missing or not an
                // integer, str_cust_id keeps its earlier value.
                json4 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json4.get("ans"));
                str_cust_id = String.valueOf(json4.getInt("ans"));
                if (str_cust_id.equals("0")) {
                    previous_kot.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(previous_kot.this, "", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("This Customer Name is Already Exist, Please try with another Name");
                            toast.show();
                            et_cust_name.requestFocus();
                        }
                    });

                } else {
                    previous_kot.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            et_cust_name_new.setText(cust_name);
                            cust_dialog.dismiss();
                            lay_main.performClick();
                        }
                    });
                }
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
            // In billing mode the save continues by clicking place order again, with whatever
            // str_cust_id the reply gave; otherwise the wait dialog is closed.
            if (hold_bill_flag == 1) {
                btn_place_order_new.performClick();
            } else {
                pDialog3.dismiss();
            }
        }
    }

    /**
     * Requests the saved bill's printable data for invoice_id; ListDrwaer_for_print_kot builds and
     * sends the text.
     */
    public void print_bill() {
        String url = "http://" + splash.ip_address + "/print_bill_with_toppings_bill_prefix.php?invoice_id=" + invoice_id + "";

        new JsonReadTask_for_print_bill().execute(url);
    }

    /**
     * Sends the dishes for invoice_id to path12 and, on success, runs the same SMS, print and
     * reset steps as PostDataTOServer_bill; any other result shows "Unable to Connect".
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
            postDataParams = new HashMap<>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("invoice_id", invoice_id);
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            response = service.ServerData(path12, postDataParams);
            try {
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
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            if (success3 == 1) {
           // An e-bill SMS is sent only when the flag is "1" and the main mobile field holds ten
           // characters. The parameters are copied into locals so the inner threads can use them.
           if(ebill_sms.equals("1")) {
               if(et_cust_mob_new.getText().toString().trim().length()==10) {
                   String Authkey1 = Authkey;
                   String route1 = route;
                   String country_code1 = country_code;
                   String SenderId1 = SenderId;
                   String TemplateId1 = TemplateId;

                   Thread thread = new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // The outer thread only starts this inner one, which sends the request
                           // and reports nothing back to the screen.
                           Thread thread = new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   try {

                                       String apiKey = Authkey1;
                                       String mobileList = et_cust_mob_new.getText().toString().trim();
                                       // Placeholders are filled before URL encoding. Example:
                                       // "Amt #amount#" with bill amount 250.00 becomes "Amt
                                       // 250.00", then "Amt+250.00". The result is written back to
                                       // the TemplateMsg field itself.
                                       TemplateMsg = TemplateMsg.replace("#amount#", str_bill_amount);
                                       TemplateMsg = TemplateMsg.replace("#link#", str_ebill_long_url);
                                       try {
                                           TemplateMsg = URLEncoder.encode(TemplateMsg, "UTF-8");
                                       } catch (UnsupportedEncodingException e) {
                                           e.printStackTrace();
                                       }

                                       String sourceID = SenderId1;
                                       String route = route1;
                                       String country = country_code1;
                                       String DLT_TE_ID = TemplateId1;


                                       // The gateway host comes from the sms_gateway preference,
                                       // falling back to splash.ip_address; the parameters are
                                       // concatenated into the query string.
                                       String demourl = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=" + apiKey + "&mobiles=" + mobileList + "&message=" +
                                               TemplateMsg + "&sender=" + sourceID + "&route=" +
                                               route + "&country=" + country + "&DLT_TE_ID=" + DLT_TE_ID;


                                       URL url = new URL(demourl);


                                       URLConnection conn = url.openConnection();
                                       conn.setDoOutput(true);
                                       OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                                       wr.flush();

                                       // The reply is read to the end and discarded; any failure
                                       // is only printed.
                                       BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                       String line;
                                       while ((line = reader.readLine()) != null) {
                                       }
                                       wr.close();
                                       reader.close();

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }

                               }
                           });
                           thread.start();
                       }
                   });
                   thread.start();
               }
               }
                // quick_pay with bill_print "1": if BillPrint_message is "1" the user is asked
                // first; otherwise the bill prints directly or opens the preview. Without bill
                // printing, or outside quick_pay, local data is reset and home is opened.
                if (str_btn_flag.equals("quick_pay")) {
                    if (bill_print.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        if (BillPrint_message.equals("1")) {
                            alert_bill_print();
                        } else {
                            // Reads as (type not 1, 4 or 5) or (bill_print_type not "0"). Example:
                            // type "4" with print type "0" fails both tests and calls print_bill;
                            // type "2" opens the preview.
                            if (!Printer_typeid.equals("1") && !Printer_typeid.equals("4") && !Printer_typeid.equals("5") || !bill_print_type.equals("0")) {

                                Intent intent = new Intent(getApplicationContext(), bill_preview.class);
                                intent.putExtra("invoice_id", invoice_id);
                                intent.putExtra("share", "0");
                                startActivity(intent);

                            } else {
                                print_bill();
                            }
                        }
                    } else {
                        // No printing: local data, totals and discount preferences are reset, the
                        // flags return to a normal bill, and home is opened.
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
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
                        splash.loginPrefsEditor.putString("discper", "0.00");
                        splash.loginPrefsEditor.commit();
                        str_back_flg = "no";
                        status_id = "1";
                        str_flag_settlment = "yes";
                        str_compli_reason = "";
                        str_note = "";
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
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
                    splash.loginPrefsEditor.commit();
                    dis_per_print = "0.00";
                    cust_address = "";
                    cust_gst = "";
                    str_back_flg = "no";
                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag", "No");
                    startActivity(intent);
                    finish();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    private static boolean PASSWORD_BASED_KEY = true;
    private static String EXAMPLE_PASSWORD = "always use passphrases for passwords wherever possible!";

    /**
     * Sends the bill snapshot taken by the place-order handler to path11 and interprets the
     * returned invoice id.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(
                    previous_kot.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String table_id = "";
            // The table id and discount percent are read from preferences at send time, not from
            // the snapshot; discper defaults to "0.00".
            table_id = splash.loginPreferences.getString("table_id", "");
            postDataParams = new HashMap<>();
            String discper = splash.loginPreferences.getString("discper", "0.00");
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_dis_percentage", discper);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts", str_tax_amouts);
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
            postDataParams.put("str_cust_mob", str_cust_mob);
            postDataParams.put("str_cust_name", str_cust_name);
            // dishes_data, like the extra charge and tax id strings, is the toString() form of a
            // list.
            postDataParams.put("dishes_data", (list_for_dishesh).toString());
            postDataParams.put("billprefix", billprefix);


///////////////////////generate_bill_new9.php////////////////////////

            response = service.ServerData(path11, postDataParams);
            // Failure is assumed until an invoice_id key is read; a missing key throws
            // JSONException and leaves success2 at 0.
            success2 = 0;


            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("invoice_id=" + json2.get("invoice_id"));
                String listwithLinkData = json2.get("invoice_id").toString();
                success2 = 1;
                try {
                    // The reply packs three comma-separated values. Example: "57,u1,u2" gives
                    // invoice 57, e-bill link u1 and feedback link u2. With fewer parts, as with
                    // "NA", invoice_id is set and the index error is swallowed, so the links keep
                    // their previous values.
                    String[] parts = listwithLinkData.split(",");
                    invoice_id = parts[0];
                    str_ebill_long_url = parts[1];
                    str_feedback_long_url = parts[2];
                } catch (Exception e) {
                }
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
            // The complimentary flag is cleared whatever the outcome, so the next bill is normal
            // unless alert_compl runs again.
            str_compl_flag = "";
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            if (success2 == 1) {


                // "NA" shows the kitchen warning and clears invoice_id; "0" means the bill already
                // exists and returns home; any other id is a new bill.
                if(invoice_id.equals("NA")){
                    invoice_id="";
                    alert_gen_bill();
                }
             else if (invoice_id.equals("0")) {
                    Toast.makeText(previous_kot.this, "Bill Already Generated", Toast.LENGTH_LONG).show();
                    Intent backIntent = new Intent(getApplicationContext(), home.class);
                    backIntent.putExtra("frg_flag", "No");
                    startActivity(backIntent);
                    finish();
             } else {
                // A new bill clears both the KOT rows and the summary before any printing or
                // navigation.
                lay_items.removeAllViews();
                lay_items_summary.removeAllViews();
                if(ebill_sms.equals("1")){
                    if(et_cust_mob_new.getText().toString().trim().length()==10) {
                        String Authkey1 = Authkey;
                        String route1 = route;
                        String country_code1 = country_code;
                        String SenderId1 = SenderId;
                        String TemplateId1 = TemplateId;

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {


                                            String apiKey = Authkey1;
                                            String mobileList = et_cust_mob_new.getText().toString().trim();

                                            TemplateMsg = TemplateMsg.replace("#amount#", str_bill_amount);
                                            TemplateMsg = TemplateMsg.replace("#link#", str_ebill_long_url);
                                            try {
                                                TemplateMsg = URLEncoder.encode(TemplateMsg, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                            String sourceID = SenderId1;
                                            String route = route1;
                                            String country = country_code1;
                                            String DLT_TE_ID = TemplateId1;


                                            String demourl = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=" + apiKey + "&mobiles=" + mobileList + "&message=" +
                                                    TemplateMsg + "&sender=" + sourceID + "&route=" +
                                                    route + "&country=" + country + "&DLT_TE_ID=" + DLT_TE_ID;


                                            URL url = new URL(demourl);


                                            URLConnection conn = url.openConnection();
                                            conn.setDoOutput(true);
                                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                                            wr.flush();

                                            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                            String line;
                                            while ((line = reader.readLine()) != null) {
                                            }
                                            wr.close();
                                            reader.close();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                thread.start();
                            }
                        });
                        thread.start();
                    }
                }

                // Same decision as in PostDataTOServer_dishes: ask, print directly, preview, or
                // reset and go home.
                if (str_btn_flag.equals("quick_pay")) {
                    if (bill_print.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        if (BillPrint_message.equals("1")) {
                            alert_bill_print();
                        } else {
                            if (!Printer_typeid.equals("1") && !Printer_typeid.equals("4") && !Printer_typeid.equals("5") || !bill_print_type.equals("0")) {

                                Intent intent = new Intent(getApplicationContext(), bill_preview.class);
                                intent.putExtra("invoice_id", invoice_id);
                                intent.putExtra("share", "0");
                                startActivity(intent);

                            } else {
                                print_bill();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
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
                        splash.loginPrefsEditor.putString("discper", "0.00");
                        splash.loginPrefsEditor.commit();

                        str_back_flg = "no";
                        status_id = "1";
                        str_flag_settlment = "yes";
                        str_compli_reason = "";
                        str_note = "";
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);

                        finish();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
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
                    splash.loginPrefsEditor.commit();
                    dis_per_print = "0.00";
                    cust_address = "";
                    cust_gst = "";
                    str_back_flg = "no";
                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag", "No");
                    startActivity(intent);
                    finish();
                }
            }
         } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
         }
        }
    }

    /**
     * Created by the activity on the main thread, so handleMessage runs there. run() sends an
     * empty message after connecting, and intflag_print picks which print button is clicked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (intflag_print == 0) {
                btn_print.performClick();
            } else {
                btn_print_kot.performClick();
            }
        }
    };

    /**
     * Asks whether to print. The positive button, labelled NO, resets local data and opens home
     * without finishing this screen; the negative, labelled YES, prints directly when
     * bill_print_type is "0" or opens the preview otherwise.
     */
    private void alert_bill_print() {

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setMessage("Do you want to print this bill ?");

        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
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
                splash.loginPrefsEditor.putString("discper", "0.00");
                splash.loginPrefsEditor.commit();
                DatabaseHelper.list_extra_charges.clear();
                dis_per_print = "0.00";
                cust_address = "";
                cust_gst = "";
                str_back_flg = "no";
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "No");
                startActivity(intent);
            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bill_print_type.equals("0")) {
                    print_bill();
                } else {
                    Intent intent = new Intent(getApplicationContext(), bill_preview.class);
                    intent.putExtra("invoice_id", invoice_id);
                    intent.putExtra("share", "0");
                    startActivity(intent);
                }
            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Clears the previous KOT text and requests all of this table's KOT dishes.
     */
    public void print_all_kot() {
        str_all_kot = "";
        String hotel_id = "";
        String table_id = "";
        String outlet_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");
        table_id = splash.loginPreferences.getString("table_id", "");
        outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String url = "http://" + splash.ip_address + "/print_kot_all2.php?hotel_id=" + hotel_id + "&table_id=" + table_id + "&outlet_id=" + outlet_id + "";
        new JsonReadTask_for_print_kot_all().execute(url);
    }

    private class JsonReadTask_for_print_kot_all extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult6_all = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            ListDrwaer_for_print_kot_all();
        }

    }

    /**
     * Builds one combined KOT from the reply. The header, with date, table and time, comes from
     * the first dish only; every dish with a quantity adds a line, long names wrap, and notes
     * follow in brackets. It ends with a separator, an optional KOT amount and the feed, then
     * clicks btn_scan to connect and print. Paper size "2" uses the narrow widths.
     */
    public void ListDrwaer_for_print_kot_all() {
        {
            try {
                JSONObject jSONObject = new JSONObject(jsonResult6_all);
                JSONArray jArray = jSONObject.optJSONArray("dishes");
                if (jArray.length() == 0) {

                } else {

                    String kot_details_str = "";
                    String final_print = "";
                    for (int j = 0; j < 1; j++) {
                        final JSONObject json3 = jArray.getJSONObject(j);
                        String KotDate = json3.optString("KotDate");
                        String TableName = json3.optString("TableName");
                        String KOTtime = json3.optString("KOTtime");

                        String print_from = "";
                        print_from = splash.loginPreferences.getString("print_from", "");

                        String outlet_name = "";
                        outlet_name = splash.loginPreferences.getString("outlet_name", "");

                        String hotel_name = "";
                        hotel_name = splash.loginPreferences.getString("hotel_name", "");

                        String address_1 = "";
                        address_1 = splash.loginPreferences.getString("address_one", "");

                        String address_2 = "";
                        address_2 = splash.loginPreferences.getString("address_two", "");

                        int hotel_name_length = hotel_name.length();
                        int address_1_length = address_1.length();
                        int address_2_length = address_2.length();


                        // Centres "KOT": 27 gives 13 spaces on each side (29 characters), 45 gives
                        // 22 on each side (47).
                        int noOfCharactersPerLine_kot = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            noOfCharactersPerLine_kot = 27;
                        } else {
                            noOfCharactersPerLine_kot = 45;//max no of characters in a line
                        }
                        String line_kot = "";
                        for (int i = 0; i < noOfCharactersPerLine_kot / 2; i++) {
                            line_kot = line_kot + " ";
                        }
                        kot_details_str = kot_details_str + line_kot + "KOT" + line_kot + "\n";


                        int noOfCharactersPerLine = 0;
                        //max no of characters in a line
                        if (Paper_sizeid_kot.equals("2")) {
                            noOfCharactersPerLine = 30;
                        } else {
                            noOfCharactersPerLine = 48;
                        }
                        // Example: a 9-character hotel name on a 48-character line leaves 39, so
                        // 19 spaces go on each side. A name longer than the line gets no padding.
                        int remainingCharacters = noOfCharactersPerLine - hotel_name_length;//count of remaining spaces to be left before and after bill header
                        String line = "";
                        for (int i = 0; i < remainingCharacters / 2; i++) {
                            line = line + " ";
                        }
                        kot_details_str = kot_details_str + line + hotel_name + line + "\n";

                        int remainingCharacters_1 = 22 + outlet_name.length();
                        int nos = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            nos = 30 - remainingCharacters_1;
                        } else {
                            nos = 48 - remainingCharacters_1;
                        }
                        String line_1 = "";
                        for (int i = 0; i < nos; i++) {
                            line_1 = line_1 + " ";
                        }

                        if (Paper_sizeid_kot.equals("2")) {
                            // The wide layout puts 20 fixed spaces between table and section; the
                            // narrow one two.
                            kot_details_str = kot_details_str + "Table. " + TableName + "  Section: " + outlet_name + "\n";
                        } else {
                            kot_details_str = kot_details_str + "Table. " + TableName + "                    Section: " + outlet_name + "\n";
                        }

                        // sp1 - 3 spaces separate date and time: none on paper "2", where three
                        // literal spaces are added instead, and 17 on other sizes.
                        int sp1 = 0;
                        if (Paper_sizeid_kot.equals("2")) {
                            sp1 = 2;
                        } else {
                            sp1 = 20;
                        }

                        String name = "";

                        for (int i = 0; i < sp1 - 3; i++) {
                            name = name + " ";
                        }
                        if (Paper_sizeid_kot.equals("2")) {
                            kot_details_str = kot_details_str + "Date:" + KotDate + name + "   " + KOTtime + "\n";
                        } else {
                            kot_details_str = kot_details_str + "Date:" + KotDate + name + " Time:" + KOTtime + "\n";
                        }
                        if (Paper_sizeid_kot.equals("2")) {
                            kot_details_str = kot_details_str + "------------------------------" + "\n";
                        } else {
                            kot_details_str = kot_details_str + "------------------------------------------------" + "\n";
                        }

                        if (Paper_sizeid_kot.equals("2")) {
                            // %5s right-aligns in five columns, so this writes "  Qty  Item"
                            // followed by 14 columns of padding (24 on wider paper).
                            kot_details_str = kot_details_str + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "");
                            kot_details_str = kot_details_str + "\n";
                            kot_details_str = kot_details_str + "------------------------------";
                        } else {
                            kot_details_str = kot_details_str + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "");
                            kot_details_str = kot_details_str + "\n";
                            kot_details_str = kot_details_str + "------------------------------------------------";
                        }

                    }

                    for (int j = 0; j < jArray.length(); j++) {
                        final JSONObject json3 = jArray.getJSONObject(j);
                        String Qty = json3.optString("ItemQty");
                        String Item = json3.optString("MenuName");
                        String Note = json3.optString("Note");

                        int item_char_length = Item.trim().length();
                        int noOfCharactersPerLine = 0, ns = 0;
                        // Rows with quantity "0" or empty are left out of the KOT.
                        if (Qty.equals("0") || Qty.equals("")) {

                        } else {

                            if (Paper_sizeid_kot.equals("2")) {
                                noOfCharactersPerLine = 24;
                            } else {
                                noOfCharactersPerLine = 45;//max no of characters in a line
                            }
                            // Names up to 24 characters (paper "2") or 45 are printed on one line;
                            // longer names are cut at that limit and the rest goes on the next
                            // line, indented six spaces. Example: a 50-character name on wide
                            // paper prints 45 then 5.
                            if (item_char_length <= noOfCharactersPerLine) {
                                if (Paper_sizeid_kot.equals("2")) {
                                    ns = 30 - item_char_length;
                                } else {
                                    ns = 48 - item_char_length;
                                }
                                String space = "";

                                for (int i = 0; i < ns; i++) {
                                    space = space + " ";
                                }

                                if (Paper_sizeid_kot.equals("2")) {
                                    // Quantity is right-aligned in three columns and the name,
                                    // prefixed with two spaces, in at least eight. Example: "2"
                                    // and "Tea" give "  2      Tea".
                                    kot_details_str = kot_details_str + "\n" + String.format("%1$3s %2$8s", Qty, "  " + Item);
                                    if (!Note.equals("")) {
                                        kot_details_str = kot_details_str + "\n" + "      " + "(" + Note + ")";
                                    }
                                } else {
                                    kot_details_str = kot_details_str + "\n" + String.format("%1$3s %2$8s", Qty, "  " + Item);
                                    if (!Note.equals("")) {
                                        kot_details_str = kot_details_str + "\n" + "      " + "(" + Note + ")";
                                    }

                                }

                            } else {

                                String string1 = "";
                                String string2 = "";
                                if (Paper_sizeid_kot.equals("2")) {
                                    string1 = Item.substring(0, noOfCharactersPerLine);
                                    string2 = Item.substring(noOfCharactersPerLine, item_char_length);
                                } else {
                                    string1 = Item.substring(0, noOfCharactersPerLine);
                                    string2 = Item.substring(noOfCharactersPerLine, item_char_length);
                                }
                                if (Paper_sizeid_kot.equals("2")) {
                                    kot_details_str = kot_details_str + "\n" + String.format("%1$3s %2$9s", Qty, "  " + string1);
                                    kot_details_str = kot_details_str + "\n" + "      " + string2;
                                    if (!Note.equals("")) {
                                        kot_details_str = kot_details_str + "\n" + "      " + "(" + Note + ")";
                                    }
                                } else {
                                    kot_details_str = kot_details_str + "\n" + String.format("%1$3s %2$9s", Qty, "  " + string1);

                                    kot_details_str = kot_details_str + "\n" + "      " + string2;
                                    if (!Note.equals("")) {
                                        kot_details_str = kot_details_str + "\n" + "      " + "(" + Note + ")";
                                    }
                                }
                            }
                        }
                    }

                    // The KOT amount is the screen's txt_total, the table's total, not a sum of
                    // these lines.
                    if (Paper_sizeid_kot.equals("2")) {
                        kot_details_str = kot_details_str + "\n" + "-------------------------------" + "\n";
                        if (KotAmount_print.equals("1")) {
                            kot_details_str = kot_details_str + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        kot_details_str = kot_details_str + "\n" + "------------------------------------------------" + "\n";
                        if (KotAmount_print.equals("1")) {
                            kot_details_str = kot_details_str + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    }


                    // Paper "2" ends with three newlines; other sizes add four newlines, the cmd
                    // sequence and two more.
                    if (Paper_sizeid_kot.equals("2")) {
                        final_print = kot_details_str + "\n" + "\n" + "\n";
                    } else {
                        byte[] cmd = new byte[4];
                        cmd[0] = 0x1D;
                        cmd[1] = 0x56;
                        cmd[2] = 0x31;
                        cmd[3] = 0x00;
                        String line = "\n" + "\n" + "\n" + "\n" + new String(cmd) + "\n" + "\n";
                        final_print = kot_details_str + line;
                    }

                    for (int i = 0; i < 1; i++) {
                        str_all_kot = str_all_kot + final_print;
                    }

                    // With dishes present, btn_scan is clicked; intflag_print is 1 here because
                    // btn_chk_kot set it, so the user picks a printer and btn_print_kot then
                    // writes str_all_kot.
                    if (jArray.length() == 0) {
                        str_back_flg = "no";
                        str_note = "";
                    } else {
                        btn_scan.performClick();
                    }


                }


            } catch (JSONException e) {

            }
        }

    }

    /**
     * Writes a bitmap through printText to the current Bluetooth stream; a null bitmap is only
     * logged.
     */
    public void printPhoto(final Bitmap img) {
        try {
            if (img != null) {
                byte[] command = Utils.decodeBitmap(img);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes the bytes and two newlines to os, so a print thread must have set os first; write
     * errors are logged.
     */
    private void printText(byte[] msg) {
        try {
            // Print normal text
            os.write(msg);
            os.write(("\n" + "\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PrintToolskkk", e.toString());
        }
    }

    /**
     * Reads logo.png from the pos folder under the public DCIM directory into bitmp_logo; any
     * error, such as a missing file, is printed and leaves it null.
     */
    private void loadImageFromStorage() {

        try {

            File path_full = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pos/");
            File f = new File(path_full, "logo.png");
            FileInputStream fis = new FileInputStream(f);
            try {
                bitmp_logo = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the saved bill into jsonResult7 and hands it to ListDrwaer_for_print_kot.
     */
    private class JsonReadTask_for_print_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);

                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            ListDrwaer_for_print_kot();
        }

    }

    /**
     * Builds the bill text from the print_bill reply and sends it. The first row supplies the
     * header and amounts, every row adds an item line, and the totals mix server amounts with
     * values read from the screen. The body is repeated bill_print_qty times into str_all_bill,
     * while the hotel name, addresses, bill number line and total stay in separate fields so the
     * writers can style them. Types 4 and 5 get the text over TCP here; other types click
     * btn_scan, which uses the saved address because place order set intflag_print to 0.
     */
    public void ListDrwaer_for_print_kot() {
        {
            try {
                JSONObject jSONObject = new JSONObject(jsonResult7);
                JSONArray jArray = jSONObject.optJSONArray("result");
                if (jArray.length() == 0) {

                } else {

                    String bill_details_str = "";
                    for (int j = 0; j < 1; j++) {
                        final JSONObject json3 = jArray.getJSONObject(j);
                        Bill_Amount = json3.optString("Bill_Amount");
                        String BillNo = json3.optString("BillNo");
                        String BillDate = json3.optString("BillDate");
                        String TableName = json3.optString("TableName");
                        String Billtime = json3.optString("Billtime");
                        String Cust_name = json3.optString("Cust_name");
                        dis_per_print = json3.optString("dis_per");
                        BillPrintNote = json3.optString("BillPrintNote");
                        Sub_total = json3.optString("Sub_total");
                        Extra_Charges_amount = json3.optString("Extra_Charges_amount");
                        Discount_amount = json3.optString("Discount_amount");
                        Taxable_Amount = json3.optString("Taxable_Amount");
                        Tax_Amount = json3.optString("Tax_Amount");
                        String Prefix = json3.optString("Prefix");

                        String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                        String address_1 = splash.loginPreferences.getString("address_one", "");
                        String address_2 = splash.loginPreferences.getString("address_two", "");

                        int hotel_name_length = hotel_name.length();
                        int address_1_length = address_1.length();
                        int address_2_length = address_2.length();

                        String outlet_name = splash.loginPreferences.getString("outlet_name", "");

                        // Line width for centring the hotel name: 30 on paper "2", 24 in the large
                        // layout, 48 otherwise. Example: a 9-character name in the large layout
                        // leaves 15, so 7 spaces go on each side.
                        int noOfCharactersPerLine = 0;
                        if (Paper_sizeid.equals("2")) {
                            noOfCharactersPerLine = 30;
                        } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            noOfCharactersPerLine = 24;
                        } else {
                            noOfCharactersPerLine = 48;
                        }
                        int remainingCharacters = noOfCharactersPerLine - hotel_name_length;//count of remaining spaces to be left before and after bill header
                        String line = "";
                        for (int i = 0; i < remainingCharacters / 2; i++) {
                            line = line + " ";
                        }
                        str_hotel_name = line + hotel_name + line + "\n";

                        // The address lines centre against 30 or 48 even in the large layout.
                        int remainingCharacters_1 = 0;
                        if (Paper_sizeid.equals("2")) {
                            remainingCharacters_1 = 30 - address_1_length;
                        } else {
                            remainingCharacters_1 = 48 - address_1_length;
                        }
                        String line_1 = "";
                        for (int i = 0; i < remainingCharacters_1 / 2; i++) {
                            line_1 = line_1 + " ";
                        }
                        str_address1 = line_1 + address_1 + line_1 + "\n";

                        int remainingCharacters_2 = 0;
                        if (Paper_sizeid.equals("2")) {
                            remainingCharacters_2 = 30 - address_2_length;
                        } else {
                            remainingCharacters_2 = 48 - address_2_length;
                        }
                        String line_2 = "";
                        for (int i = 0; i < remainingCharacters_2 / 2; i++) {
                            line_2 = line_2 + " ";
                        }
                        str_address2 = line_2 + address_2 + line_2 + "\n";

                        // Spacing between the bill number and the table. Outside paper "2" it is
                        // 24 minus the outlet name length minus 22, so "Bar" (3 characters) gives
                        // -1 and no spaces, while a 1-character name gives one.
                        int outlet_chars = outlet_name.length() + 22;
                        int nos = 0;
                        if (Paper_sizeid.equals("2")) {
                            nos = 40 - outlet_chars;
                        } else {
                            nos = 24 - outlet_chars;
                        }
                        String line_outlet = "";
                        for (int i = 0; i < nos; i++) {
                            line_outlet = line_outlet + " ";
                        }

                        // Pads the bill number to six columns: "42" gets four spaces; numbers of
                        // six or more characters get none.
                        int bill_no_spaces = 6 - BillNo.length();
                        String line_bill_no = "";
                        for (int i = 0; i < bill_no_spaces; i++) {
                            line_bill_no = line_bill_no + " ";
                        }

                        String header_str = "";
                        if (Paper_sizeid.equals("2")) {
                            // Paper "2" puts the bill number in the body header and does not
                            // assign str_billno_table; other sizes keep it in str_billno_table,
                            // which is written separately, and start the body with a centred
                            // "Sales Bill".
                            header_str = "Bill No." + Prefix + BillNo + "       Table:" + TableName + "\n";
                        } else {
                            str_billno_table = "Bill No." + Prefix + BillNo + line_bill_no + line_outlet + "Table:" + TableName + "\n";
                            header_str = "                   Sales Bill                   \n";
                        }
                        str_msg_outlet = outlet_name;

                        // initials of the hotel name decide the gap between date and time
                        String[] name_parts = hotel_name.split(" ");
                        String initials = "";
                        for (int i = 0; i < name_parts.length; i++) {
                            if (!name_parts[i].isEmpty()) {
                                initials = initials + name_parts[i].charAt(0);
                            }
                        }
                        int initials_chars = initials.length() + 28;
                        int date_spaces = 0;
                        if (Paper_sizeid.equals("2")) {
                            date_spaces = 35 - initials_chars;
                        } else {
                            date_spaces = 44 - initials_chars;
                        }
                        String line_date = "";
                        for (int i = 0; i < date_spaces / 2; i++) {
                            line_date = line_date + " ";
                        }
                        for (int i = 0; i < date_spaces / 2; i++) {
                            line_date = line_date + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            bill_details_str = header_str + "Date:" + BillDate + line_date + Billtime + "\n";
                            // Customer lines print only when print_cust_details is "1"; the GST
                            // and address come from the fields set in the customer dialog, the
                            // name from the reply.
                            if (print_cust_details.equals("1")) {
                                if (!Cust_name.equals("")) {
                                    bill_details_str = bill_details_str + Cust_name + "\n";
                                }
                                if (!cust_gst.equals("")) {
                                    bill_details_str = bill_details_str + "GST No." + cust_gst + "\n";
                                }
                                if (!cust_address.equals("")) {
                                    bill_details_str = bill_details_str + cust_address + "\n";
                                }
                            }
                            bill_details_str = bill_details_str + "------------------------------\n";
                        } else {
                            if (str_large_all_bill.equals("1")) {
                                bill_details_str = header_str + "Date:" + BillDate + " " + Billtime + "\n";
                            } else {
                                bill_details_str = header_str + BillDate + line_date + "              " + Billtime + "\n";
                            }
                            if (print_cust_details.equals("1")) {
                                if (!Cust_name.equals("")) {
                                    bill_details_str = bill_details_str + "Name:" + Cust_name + "\n";
                                }
                                if (!cust_gst.equals("")) {
                                    bill_details_str = bill_details_str + "GST No." + cust_gst + "\n";
                                }
                                if (!cust_address.equals("")) {
                                    // Addresses over 38 characters are split at 35, and
                                    // cust_address itself is overwritten with the first 35.
                                    // Example: 40 characters print 35 after "Address:" and the
                                    // remaining 5 on the next line; 36 to 38 characters stay on
                                    // one line.
                                    int address_length = cust_address.length();
                                    if (cust_address.length() > 38) {
                                        String full_address = cust_address;
                                        cust_address = full_address.substring(0, 35);
                                        String address_rest = full_address.substring(35, address_length);
                                        bill_details_str = bill_details_str + "Address:" + cust_address + "\n";
                                        bill_details_str = bill_details_str + address_rest + "\n";
                                    } else {
                                        bill_details_str = bill_details_str + "Address:" + cust_address + "\n";
                                    }
                                }
                            }
                            // Separator under the header: short dashes for the large bill, stars
                            // and a blank line for format "0", dashes otherwise.
                            if (str_large_all_bill.equals("1")) {
                                bill_details_str = bill_details_str + "-----------------------\n";
                            } else if (str_print_format.equals("0")) {
                                bill_details_str = bill_details_str + "************************************************\n\n";
                            } else {
                                bill_details_str = bill_details_str + "------------------------------------------------\n";
                            }
                        }

                        if (Paper_sizeid.equals("2")) {
                            // Column headings sized to each width: the paper "2" pattern fills 7 +
                            // 1 + 13 + 1 + 8 = 30 columns, the large-bill one 23 with these words,
                            // the standard one 17 + 1 + 11 + 1 + 6 + 1 + 8 = 45.
                            bill_details_str = bill_details_str + String.format("%1$-7s %2$13s %3$8s", "Item", "Qty", "Total");
                            bill_details_str = bill_details_str + "\n";
                            bill_details_str = bill_details_str + "-------------------------------";
                        } else if (str_large_all_bill.equals("1")) {
                            bill_details_str = bill_details_str + String.format("%1$-8s %2$2s %3$3s %4$3s", "Item", "Qty", "Rate", "Total");
                            bill_details_str = bill_details_str + "\n";
                            bill_details_str = bill_details_str + "-----------------------";
                        } else {
                            bill_details_str = bill_details_str + String.format("%1$-17s %2$11s %3$6s %4$8s", "Item", "Qty", "Rate", "Total");
                            bill_details_str = bill_details_str + "\n";
                            if (str_print_format.equals("0")) {
                                bill_details_str = bill_details_str + "================================================";
                            } else {
                                bill_details_str = bill_details_str + "------------------------------------------------";
                            }
                        }
                        list_for_data_save = new ArrayList<>();
                    }

                    for (int j = 0; j < jArray.length(); j++) {
                        final JSONObject json3 = jArray.getJSONObject(j);
                        String Qty = json3.optString("ItemQty");
                        String Item = json3.optString("MenuName");
                        String Rate = json3.optString("ItemRate");
                        String Total = json3.optString("ItemAmount");

                        int item_char_length = Item.length();
                        int noOfCharactersPerLine = 0;
                        // Names up to 17, 9 or 23 characters fit on the item line; longer ones are
                        // cut there and the rest goes on the following line without indent.
                        // Example: a 30-character name on standard paper prints 23 then 7.
                        if (Paper_sizeid.equals("2")) {
                            noOfCharactersPerLine = 17;
                        } else if (str_large_all_bill.equals("1")) {
                            noOfCharactersPerLine = 9;
                        } else {
                            noOfCharactersPerLine = 23;
                        }
                        if (item_char_length <= noOfCharactersPerLine) {
                            int ns = 0;
                            // On paper "2" and the standard layout, short names are padded with
                            // spaces to the limit before formatting, since %-9s and %-12s only set
                            // a minimum width. Example on paper "2": "Tea" gets 14 spaces, then a
                            // space, the quantity in three columns, a space and the total in
                            // eight, 30 in all.
                            if (Paper_sizeid.equals("2")) {
                                ns = 17 - item_char_length;
                            } else {
                                ns = noOfCharactersPerLine - item_char_length;
                            }
                            String space = "";
                            for (int i = 0; i < ns; i++) {
                                space = space + " ";
                            }
                            if (Paper_sizeid.equals("2")) {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-9s %2$3s %3$8s", Item + space, Qty, Total);
                            } else if (str_large_all_bill.equals("1")) {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-4s %2$1s %3$2s %4$2s", Item, Qty, Rate, Total);
                            } else {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", Item + space, Qty, Rate, Total);
                            }
                        } else {
                            // The cut part carries the quantity, rate and total; the remainder
                            // prints alone on the next line.
                            String string1 = Item.substring(0, noOfCharactersPerLine);
                            String string2 = Item.substring(noOfCharactersPerLine, item_char_length);
                            if (Paper_sizeid.equals("2")) {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-12s %2$3s %3$8s", string1, Qty, Total);
                                bill_details_str = bill_details_str + "\n" + string2;
                            } else if (str_large_all_bill.equals("1")) {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-4s %2$1s %3$2s %4$2s", string1, Qty, Rate, Total);
                                bill_details_str = bill_details_str + "\n" + string2;
                            } else {
                                bill_details_str = bill_details_str + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", string1, Qty, Rate, Total);
                                bill_details_str = bill_details_str + "\n" + string2;
                            }
                        }
                    }

                    if (Paper_sizeid.equals("2")) {
                        bill_details_str = bill_details_str + "\n------------------------------\n";
                    } else if (str_large_all_bill.equals("1")) {
                        bill_details_str = bill_details_str + "\n-----------------------\n";
                    } else if (str_print_format.equals("0")) {
                        bill_details_str = bill_details_str + "\n                  ==============================\n";
                    } else {
                        bill_details_str = bill_details_str + "\n                  ------------------------------\n";
                    }

                    // Tax lines are computed here from home.tax_per and the taxable amount on
                    // screen, not taken from the reply. Example: 2.5 on 200.00 gives 5.00, stored
                    // as the name with "(2.5%)", the separator and "5.00". An unreadable taxable
                    // amount counts as 0.
                    float taxable_amount = 0;
                    try {
                        taxable_amount = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                    } catch (Exception e) {
                        taxable_amount = 0;
                    }
                    for (int i = 0; i < home.tax_per.size(); i++) {
                        float tax_amount = Float.parseFloat(home.tax_per.get(i).toString()) * taxable_amount / 100;
                        String tax_name = home.tax_names.get(i).toString() + "(" + home.tax_per.get(i).toString() + "%)";
                        String str_tax_amount = String.format("%.2f", tax_amount);
                        tax_names_and_amounts.add(tax_name + "@#%2020#" + str_tax_amount);
                    }

                    // The subtotal appears only when the screen total and the bill amount differ;
                    // paper "2" prints the screen total, the other sizes the server's Sub_total.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                            bill_details_str = bill_details_str + "Subtotal:            " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                        if (str_large_all_bill.equals("1")) {
                            bill_details_str = bill_details_str + "     Subtotal:  " + Sub_total + "\n";
                        } else {
                            bill_details_str = bill_details_str + "                   Subtotal:            " + Sub_total + "\n";
                        }
                    }

                    // Extra charges print when the screen value is not "0.00"; the names and
                    // amounts come from two DatabaseHelper lists read by the same index.
                    if (!txt_extra_charges.getText().toString().trim().equals("0.00")) {
                        bill_details_str = bill_details_str + "           Extra Charges :\n";
                        for (int i = 0; i < DatabaseHelper.list_extra_charges_names.size(); i++) {
                            if (Paper_sizeid.equals("2")) {
                                bill_details_str = bill_details_str + DatabaseHelper.list_extra_charges_names.get(i) + "     "
                                        + DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n";
                            } else {
                                bill_details_str = bill_details_str + "                   " + DatabaseHelper.list_extra_charges_names.get(i)
                                        + "               " + DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n";
                            }
                        }
                    }

                    float flt_discount = 0;
                    try {
                        flt_discount = Float.parseFloat(txt_discount.getText().toString().trim());
                    } catch (Exception e) {
                        flt_discount = 0;
                    }
                    // The discount prints when the screen discount is non-zero, using the server's
                    // percentage and amount.
                    if (flt_discount != 0) {
                        if (Paper_sizeid.equals("2")) {
                            bill_details_str = bill_details_str + "Discount(" + dis_per_print + "%)       " + Discount_amount + "\n";
                        } else if (str_large_all_bill.equals("1")) {
                            bill_details_str = bill_details_str + "Discount(" + dis_per_print + "%)  " + Discount_amount + "\n";
                        } else {
                            bill_details_str = bill_details_str + "                   Discount(" + dis_per_print + "%)      " + Discount_amount + "\n";
                        }
                    }

                    // The taxable amount prints only with a discount and when it differs from the
                    // screen total.
                    if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim())
                            && flt_discount != 0) {
                        if (Paper_sizeid.equals("2")) {
                            bill_details_str = bill_details_str + "Taxable Amount:      " + Taxable_Amount + "\n";
                        } else if (str_large_all_bill.equals("1")) {
                            bill_details_str = bill_details_str + "Taxable Amount:  " + Taxable_Amount + "\n";
                        } else {
                            bill_details_str = bill_details_str + "                   Taxable Amount:      " + Taxable_Amount + "\n";
                        }
                    }

                    // Tax lines print when txt_tax is not "0.00" and entries exist; each entry
                    // splits into name and amount. Paper "2" also puts the TOTAL line in the body;
                    // other sizes keep it in str_total for a separate write.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {
                                String[] parts = tax_names_and_amounts.get(i).toString().split("@#%2020#");
                                bill_details_str = bill_details_str + parts[0] + "         " + parts[1] + "\n";
                            }
                        }
                        bill_details_str = bill_details_str + "TOTAL :              " + Bill_Amount + "\n";
                        bill_details_str = bill_details_str + "------------------------------\n";
                    } else {
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {
                                String[] parts = tax_names_and_amounts.get(i).toString().split("@#%2020#");
                                if (str_large_all_bill.equals("1")) {
                                    bill_details_str = bill_details_str + "     " + parts[0] + "  " + parts[1] + "\n";
                                } else {
                                    bill_details_str = bill_details_str + "                   " + parts[0] + "          " + parts[1] + "\n";
                                }
                            }
                        }
                        if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                            // The large layout uses short padding for TOTAL; the standard layout
                            // indents it 19 columns.
                            str_total = "     TOTAL:     " + Bill_Amount + "\n";
                        } else {
                            str_total = "                   TOTAL:              " + Bill_Amount + "\n";
                        }
                        // Format "0" adds a double line under the totals when the total and the
                        // bill amount differ.
                        if (str_print_format.equals("0") && !txt_total.getText().toString().trim()
                                .equals(txt_bill_amount.getText().toString().trim())) {
                            bill_details_str = bill_details_str + "                 ==============================\n";
                        }
                    }

                    if (!BillPrintNote.equals("")) {
                        bill_details_str = bill_details_str + BillPrintNote + "\n";
                    }

                    // The body is repeated bill_print_qty times: "2" gives two copies, and an
                    // unreadable value gives 0 copies and an empty body. The header, bill number
                    // and total are written once by the printers.
                    int print_qty = 0;
                    try {
                        print_qty = Integer.parseInt(bill_print_qty);
                    } catch (Exception e) {
                        print_qty = 0;
                    }
                    String final_print = "";
                    for (int i = 0; i < print_qty; i++) {
                        final_print = final_print + bill_details_str;
                    }
                    str_all_bill = final_print;

                    if (jArray.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        str_back_flg = "no";
                        str_note = "";
                    } else {
                        // Mode sequences as in btn_print, here for the socket writers.
                        byte[] b = {27, 33, 0x08};
                        byte[] cc = {27, 33, 0x30};
                        byte[] dd = {27, 33, 0x20};
                        // Type 4 connects with a 3000 ms timeout and writes the same blocks as
                        // btn_print, with differences: outside paper "2" the separator after
                        // address 2 is always written, str_total is always written, a star line
                        // always follows, and the footer is centred against 48 in every layout.
                        // Success and any exception both close the socket and open home.
                        if (Printer_typeid.equals("4")) {
                            Socket socket = new Socket();
                            try {
                                socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                                DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_hotel_name.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(cc);
                                    stream.write(str_hotel_name.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_hotel_name.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_address2.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        stream.write(b);
                                        stream.write(str_address2.getBytes());
                                        if (str_print_format.equals("0")) {
                                            stream.write("\n".getBytes());
                                        }
                                    } else {
                                        stream.write(b);
                                        stream.write(str_address2.getBytes());
                                    }
                                    stream.write(b);
                                    if (str_print_format.equals("0")) {
                                        stream.write("************************************************\n".getBytes());
                                    } else {
                                        stream.write("------------------------------------------------\n".getBytes());
                                    }
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_billno_table.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(dd);
                                    stream.write(str_billno_table.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_billno_table.getBytes());
                                }
                                if (str_large_all_bill.equals("1")) {
                                    stream.write(cc);
                                    stream.write(str_all_bill.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_all_bill.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(dd);
                                } else {
                                    stream.write(b);
                                }
                                stream.write(str_total.getBytes());
                                stream.write(b);
                                stream.write("************************************************\n".getBytes());
                                String footer = splash.loginPreferences.getString("Footer_text", "");
                                if (!footer.equals("")) {
                                    footer = footer + "\n";
                                    if (!Paper_sizeid.equals("2") && str_large_header.equals("1")) {
                                        stream.write(b);
                                    } else {
                                        stream.write(b);
                                    }
                                    // Example: footer "Thank you" plus newline is 10 characters,
                                    // leaving 38, so 19 spaces go before it, and another newline
                                    // follows.
                                    int remaining = 48 - footer.length();
                                    String line = "";
                                    for (int i = 0; i < remaining / 2; i++) {
                                        line = line + " ";
                                    }
                                    stream.write((line + footer + "\n").getBytes());
                                }
                                String softby = splash.loginPreferences.getString("softby", "");
                                if (!softby.equals("")) {
                                    softby = softby + "\n" + "\n";
                                    stream.write(b);
                                    stream.write(softby.getBytes());
                                }
                                byte[] cmd = new byte[4];
                                cmd[0] = 0x1D;
                                cmd[1] = 0x56;
                                cmd[2] = 0x31;
                                cmd[3] = 0x00;
                                String line = "\n" + "\n" + "\n" + "\n" + "\n" + new String(cmd) + "\n";
                                stream.write(b);
                                stream.write(line.getBytes());
                                stream.close();
                                socket.close();
                                // The print ends this screen: a new HTTPURLConnection is assigned
                                // and home is opened.
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                // A connect timeout, a bad port or a write error all land here;
                                // the socket is closed and home is opened, just as on success.
                                try {
                                    socket.close();
                                } catch (IOException e2) {
                                }
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();
                            }
                        } else if (Printer_typeid.equals("5")) {
                            Socket socket = new Socket();
                            try {
                                socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                                DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_hotel_name.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(cc);
                                    stream.write(str_hotel_name.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_hotel_name.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_address1.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_address2.getBytes());
                                } else {
                                    if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                        stream.write(b);
                                        stream.write(str_address2.getBytes());
                                        if (str_print_format.equals("0")) {
                                            stream.write("\n".getBytes());
                                        }
                                    } else {
                                        stream.write(b);
                                        stream.write(str_address2.getBytes());
                                    }
                                    if (str_print_format.equals("0")) {
                                        stream.write("************************************************\n".getBytes());
                                    } else {
                                        stream.write("------------------------------------------------\n".getBytes());
                                    }
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                    stream.write(str_billno_table.getBytes());
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(dd);
                                    stream.write(str_billno_table.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_billno_table.getBytes());
                                }
                                if (str_large_all_bill.equals("1")) {
                                    stream.write(cc);
                                    stream.write(str_all_bill.getBytes());
                                } else {
                                    stream.write(b);
                                    stream.write(str_all_bill.getBytes());
                                }
                                if (Paper_sizeid.equals("2")) {
                                    stream.write(b);
                                } else if (Paper_sizeid.equals("1") && (str_large_header.equals("1") || str_large_all_bill.equals("1"))) {
                                    stream.write(dd);
                                } else {
                                    stream.write(b);
                                }
                                // Appends to the field itself, so str_total keeps the extra
                                // newline afterwards.
                                str_total = str_total + "\n";
                                stream.write(str_total.getBytes());
                                stream.write("************************************************\n".getBytes());
                                String footer = splash.loginPreferences.getString("Footer_text", "");
                                if (!footer.equals("")) {
                                    footer = footer + "\n";
                                    if (!Paper_sizeid.equals("2") && str_large_header.equals("1")) {
                                        stream.write(b);
                                    } else {
                                        stream.write(b);
                                    }
                                    int remaining = 48 - footer.length();
                                    String line = "";
                                    for (int i = 0; i < remaining / 2; i++) {
                                        line = line + " ";
                                    }
                                    stream.write((line + footer + "\n").getBytes());
                                }
                                String softby = splash.loginPreferences.getString("softby", "");
                                if (!softby.equals("")) {
                                    softby = softby + "\n";
                                    stream.write(b);
                                    stream.write(softby.getBytes());
                                }
                                byte[] cmd = new byte[4];
                                cmd[0] = 0x1D;
                                cmd[1] = 0x56;
                                cmd[2] = 0x31;
                                cmd[3] = 0x00;
                                String line = "\n" + "\n" + "\n" + "\n" + "\n" + new String(cmd) + "\n";
                                stream.write(b);
                                stream.write(line.getBytes());
                                stream.close();
                                socket.close();
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                try {
                                    socket.close();
                                } catch (IOException e2) {
                                }
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Other types print over Bluetooth: btn_scan connects to the saved
                            // address because intflag_print is 0 after place order, and mHandler
                            // then clicks btn_print.
                            btn_scan.performClick();
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Discount dialog. Typing a percentage fills in the amount from txt_total; OK checks the
     * amount, stores it and the derived percentage in preferences, and restarts this screen with
     * the new discount.
     */
    public void alert_discount() {

        LayoutInflater lin = LayoutInflater.from(this);

        View promptsView = lin.inflate(R.layout.discount_pop, null);

        Button btncancel = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btnok = (Button) promptsView.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) promptsView.findViewById(R.id.et_discount);
        final EditText et_discount_percent = (EditText) promptsView.findViewById(R.id.et_discountinpercent);
        et_discount_percent.requestFocus();
        InputMethodManager imm = (InputMethodManager) previous_kot.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: 10 percent of a total of 250.00 writes 25.0 into the amount field. An
                // unreadable percentage counts as 0.
                float calcDiscount = 0;
                try {
                    calcDiscount = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException e) {
                }
                float calcDiscountInPercent = ((Float.valueOf(txt_total.getText().toString().trim())) * calcDiscount) / 100;
                et_discount.setText(String.valueOf(calcDiscountInPercent));


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) previous_kot.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                discount_dailog.dismiss();
                lay_main.performClick();


            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String percentage = String.valueOf(et_discount_percent.getText().toString().trim());
                String str_discount = et_discount.getText().toString().trim();
                // An empty amount is parsed as 0 but is still rejected by the empty check below;
                // an amount above the subtotal, or equal to 0, is also rejected.
                if (str_discount.equals("")) {
                    str_discount = "0";
                }
                float discount = Float.parseFloat(str_discount);
                String str_subtotal = txt_total.getText().toString().trim();
                if (str_subtotal.equals("")) {
                    str_subtotal = "0";
                }

                float subtotal = Float.parseFloat(str_subtotal);
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount", Toast.LENGTH_SHORT).show();
                } else if (discount > subtotal) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal", Toast.LENGTH_SHORT).show();

                } else if (discount == 0) {
                    Toast.makeText(getApplicationContext(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();

                } else {
                    previous_kot.discount = Float.parseFloat(et_discount.getText().toString().trim());


                    splash.loginPrefsEditor.putFloat("discount", previous_kot.discount);

                    splash.loginPrefsEditor.commit();
                    // The percentage is recomputed from the stored amount. Example: 30 off 240.00
                    // gives 12.50, stored as "12.50" under discper and passed to the new instance.
                    float percent_discount = 0;
                    try {
                        percent_discount = splash.loginPreferences.getFloat("discount", 0);
                    } catch (Exception e) {

                    }

                    float discountPercentage = 0;
                    try {
                        discountPercentage = (percent_discount / Float.parseFloat(txt_total.getText().toString().trim())) * 100;
                    } catch (Exception e) {

                    }
                    str_dis_per = String.format("%.2f", discountPercentage);
                    splash.loginPrefsEditor.putString("discper", str_dis_per);
                    splash.loginPrefsEditor.commit();

                    discount_dailog.dismiss();

                    InputMethodManager imm = (InputMethodManager) previous_kot.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    Intent i = new Intent(getApplicationContext(), previous_kot.class);
                    i.putExtra("discper", str_dis_per);
                    startActivity(i);
                    finish();
                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView);
        builder.setCancelable(false);
        discount_dailog = builder.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Logs every bonded device's name and address; the method returns nothing.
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
     * Runs on a worker thread. Any earlier socket is closed, a new RFCOMM socket is created with
     * applicationUUID, and discovery is cancelled before the blocking connect. On success mHandler
     * receives message 0 and prints on the main thread; an IOException opens home and finishes
     * instead.
     */
    @Override
    public void run() {
        try {
            if (mBluetoothSocket != null) {
                closeSocket(mBluetoothSocket);
            }
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            if (!mBluetoothSocket.isConnected()) {
                mBluetoothSocket.connect();

            }
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Intent backIntent = new Intent(getApplicationContext(), home.class);
            backIntent.putExtra("frg_flag", "no");
            startActivity(backIntent);
            finish();
            return;
        }
    }

    /**
     * Close errors are ignored so a reconnect can go on.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();

        } catch (IOException eCloseException) {

        }
    }

    /**
     * Puts value big-endian into the first four bytes of an 8-byte buffer, prints all eight in hex
     * and returns the fourth, the low byte. Example: 0x1d gives 00 00 00 1D 00 00 00 00 and
     * returns 0x1D; 162 returns the byte -94, bit pattern 0xA2.
     */
    public static byte intToByteArray(int value) {

        byte[] b = ByteBuffer.allocate(8).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Byte  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
        }
        return b[3];

    }

    /**
     * Returns the four big-endian bytes of val: 258 gives {0, 0, 1, 2}. array() returns the whole
     * backing buffer, so flip does not change the result.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Unbinds the printer service bound in onCreate and closes the Bluetooth socket if one was
     * created; close errors are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(conn_img);
        try {
            if (null != this.mBluetoothSocket) {
                this.mBluetoothSocket.close();
            }

        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }

    }
}
