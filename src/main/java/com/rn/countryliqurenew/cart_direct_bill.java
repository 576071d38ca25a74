package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.softland.palmtecandro.palmtecandro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * Implements Runnable so that the blocking Bluetooth connect in run() can be handed to a plain
 * Thread from onActivityResult, off the UI thread.
 */
public class cart_direct_bill extends AppCompatActivity implements Runnable {
    /**
     * A new HTTPURLConnection is assigned before each POST task starts, and that task's
     * doInBackground calls its ServerData, so a task must never be executed before this field is
     * set.
     */
    private HTTPURLConnection service;
    Spinner spn_payment_mode;
    ScrollView main_scroll;
    RecyclerView recycler_view;
    ListView list_cart;
    Toolbar toolbar;
    TextView txt_add_item,txt_lbl_extra,txt_outlet_name,txt_tbl_no;
    /**
     * The pricing and posting code reads these views back with Float.parseFloat or copies their
     * text into the POST fields, so each must hold a plain number such as "250.00"; any other text
     * makes the parse in the bill buttons throw.
     */
    static TextView txt_total,txt_extra_charges,txt_discount,txt_taxable_amount,txt_tax,txt_bill_amount,txt_before_round,txt_remove_discount;

    Button btn_quick_pay,btn_bill,btn_settle,btn_go_home,btn_scan,btn_place_order_new,btn_print,btn_more;
    /**
     * The child count of lay_items is the "cart is not empty" test used by onCreate and the three
     * posting buttons, so clearing its views before a post makes a second tap find zero children
     * and do nothing.
     */
    static LinearLayout lay_empty_cart,lay_bottom_buttons,lay_content,lay_items;
    ScrollView scroll_view;
    /**
     * Discount amount last accepted in alert_discount; the same value is stored in the "discount"
     * preference, which is what the other code reads.
     */
    static float discount;
    AlertDialog cancel_dialog,discount_dailog,cust_dialog;
    AutoCompleteTextView et_compli;
    EditText et_cust_mob,et_cust_name,et_cust_gst,et_cust_address,
            et_note;
    private DatabaseHelper db;
    private List<Note> notesList = new ArrayList<>();
    private NotesAdapter mAdapter;
    /**
     * Raw response bodies: each JsonReadTask stores its text in its own jsonResult* field in
     * doInBackground, and the matching ListDrwaer_* method parses that field on the UI thread.
     */
    private String jsonResultmed = "", str_rc_merc_id = "", jsonResult_for_updt = "";
    /**
     * These URLs are built once, when the field initialisers run, from splash.ip_address, so the
     * server address must already be set before this activity is created; a later change is not
     * seen by an existing instance.
     */
    private String path10 = "http://" + splash.ip_address +  "/save_table.php";
    private String path12 = "http://" + splash.ip_address +  "/save_bill_dishesh_with_kot_dishesh.php";
    private String path11="http://" + splash.ip_address + "/generate_bill_new_with_kot.php";
    /**
     * Parsed responses: json from the table save, json2 from the bill header post, json3 from the
     * dish post and json4 from the customer save.
     */
    private JSONObject json,json2,json3,json4;
    String Cancel_dish_print="",Paper_sizeid="",Printer_id="", Kot_print="",Percentage="",
            TaxGroupID="",
            jsonResult5="",outlet_id="",amount="",pl_id="";
    /**
     * Result flags set in doInBackground and read in onPostExecute: success for the table save,
     * success2 for the bill header post, success3 for the dish post; 1 means the server answered
     * with the expected field.
     */
    int success=0,success2=1,success3=0,success4=0;
    /**
     * The toString() form of this list, for example "[a, b]", is what PostDataTOServer_dishes
     * sends as dishes_data; being static, it is shared with every other user of the class.
     */
    static List list_for_dishesh = new ArrayList<>();
    /**
     * Rounding difference sent as round_off: the shown bill amount minus the before-round amount,
     * for example 100.00 - 99.60 = 0.40.
     */
    float round_off=0;
    static String BILL="";
    static String billno_and_datetime="";
    /**
     * kot_no is filled from the part after "@" in the bill response; kot_print_qty starts at "1"
     * but is overwritten by the KOT settings row when one is returned.
     */
    String kot_no="",KotPrint_message="",KotAmount_print="",kot_print_qty="1";
    /**
     * Screen flags filled from the "result" settings row; the code tests them only with
     * equals("1"), so any other value, including an empty one, counts as off.
     */
    static String str_settlment_btn="",
            str_bill_tab="",
            str_summary_tab="",
            str_menuwise_tab="",
            str_quickbill_btn="",
            str_bill_btn="",str_back_flg="";
   /**
    * More flags from the same settings row; str_customer_name_on_kot_print and
    * str_customer_name_on_bill_print are also static, so they live on between instances.
    */
   static String str_per_day_kot="",
            str_bill_print_msg="",
            str_logo_print="",
            str_owner_sms="",str_cust_sms="",
            str_kot_print="",
            str_cancelled_dish_print="",
            str_compli_bill="",
            str_custname_manastory="",
            str_print_flag="",
            str_two_inch_print="";
    /**
     * str_discount_flag and str_extracharges_flag decide whether btn_more and the matching rows in
     * its snackbar are shown; str_per_day_billing is sent with every bill post.
     */
    String str_per_day_billing="",str_settlementmodify_flag="",
            str_billmodify_flag="",str_billreprint_flag="",
            str_extracharges_flag="",
            str_discount_flag="",str_btn_flag="",
            Value="",
            SettingName="",Settingid="";
    /**
     * str_flag_settlment is sent as flag_settlment ("yes" for quick pay, "no" for a held bill);
     * flg_discamt and flg_discperct are not read in this class.
     */
    String str_compli_reason="",str_flag_settlment="",flg_discamt="0",flg_discperct="0";
    String str_note="";
    /**
     * Bill status sent to the server: "1" for a normal bill and "3" when the complimentary path
     * has set str_compl_flag to "yes".
     */
    String status_id="1";
    String str_tax_amouts="";
    String str_extra_charges_array="";
    String login_id="";
    String hotel_id="";
    String str_tax_ids="";
    List list_extra_charges_names;
    FrameLayout lay_main;
    ListView list_extra_ch;
    TableLayout tbl_extra_charges_disp;
    String str_extra_charges_ids="";
    List list_for_data_save;
    String str_sub_total="";
    String str_extra_charges="";
    String str_disc_percent="";
    String str_discount="";
    String str_taxable_amount="";
    String str_tax="";
    String str_bill_amount="";
    /**
     * Set to 1 by btn_bill and to 0 by the customer row in the snackbar; it decides whether the
     * customer dialog shows Save Bill or Apply, and whether a finished customer save clicks
     * btn_bill again.
     */
    int hold_bill_flag=0;
    /**
     * Settings for the waiter KOT copy, read from "result3"; the W_ paper size and quantity are
     * used only for that copy.
     */
    String W_KotAmount_print="",W_Cancel_dish_print="",W_kot_print_qty="",
            W_Paper_sizeid="",W_Printer_id="", Waiter_Kot_print="";
    static String str_customer_name_on_bill_print="",
            str_customer_name_on_kot_print="";
    String jsonResult6="",
            table_id="";
    /**
     * Paymodeid is the Modeid of the spinner entry currently selected and is sent as paymode_id
     * with the bill.
     */
    String Paymodeid="",
            MobileMandetory="",
            NameMandetory="";
    String re_modetype_id="",PayName="",
            Modeid="",
            jsonResult4="",
            customer_name_mandatory="",save_cust="";
    /**
     * cust_id is set both by the mobile-number lookup and by a customer save, while str_cust_id is
     * set only by a save or cleared by the dialog; btn_quick_pay checks str_cust_id and btn_bill
     * checks cust_id.
     */
    String CustName="",cust_mob="",
            cust_name="",cust_id="";
    String jsonResult8="",
            pay_name="";
    String str_reason="";
    private String
            path14 = "http://" + splash.ip_address +  "/save_cust_details.php";
    ProgressDialog pDialog2,pDialog3,pDialog6;
    /**
     * Entries for spn_payment_mode; get_paymode_List clears it first so that a repeated fetch does
     * not duplicate entries.
     */
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    /**
     * Request codes that onActivityResult uses to tell the device-picker result from the
     * enable-Bluetooth result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1,REQUEST_ENABLE_BT = 2;
    String str_kot_id="";
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in run() when opening the
     * printer socket.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    protected static final String TAG = "TAG";
    /**
     * print_mode "2" together with Kot_print "1" makes the bill print also carry a KOT;
     * str_all_bill is the full text built by ListDrwaer_for_print_kot_new, and it is what
     * btn_print writes to the socket.
     */
    String billprefix="",print_mode="",str_all_bill="",str_msg_outlet="";
    String jsonResult7="",dis_per_print="",bill_print_msg="",
            cust_name_print="",bill_print_qty="",
            Printer_typeid="", bill_print = "",invoice_id="",str_dis_per="",
            str_compl_flag="";
    String cust_address="",cust_gst="";
    /**
     * str_cust_id is the id sent with the bill as cust_id; cust_details_mandetory "1" makes quick
     * pay ask for a customer first, and print_cust_details "1" puts the customer lines on the
     * bill.
     */
    String str_cust_id="",BillPrint_message="",print_cust_details="",cust_details_mandetory="";
    String str_all_kot="";
    /**
     * A valid mobile number is ten digits whose first digit is 6 to 9: "9876543210" matches, while
     * "5876543210" or a nine-digit number does not.
     */
    String mobile_regex = "[6-9]{1}[0-9]{9}";
    /**
     * GST pattern of 15 characters: 2 digits, 5 letters, 4 digits, 1 letter, one character from
     * 1-9 or a letter, a literal Z and one final letter or digit. String.matches requires the
     * whole text to fit, so spaces or extra characters fail.
     */
    String gst_regex="[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9A-Za-z]{1}[Z]{1}[0-9a-zA-Z]{1}";
    /**
     * Each entry is "name(percent%)", then the literal separator "@#%2020#", then the amount; the
     * print code splits on that same separator, so a tax name must not contain it. Entries are
     * added each time the bill text is built.
     */
    List tax_names_and_amounts=new ArrayList();
    /**
     * Output stream of the connected Bluetooth socket; the btn_print thread assigns it, and
     * printText, printNewLine and printPhoto write to it, so they need that thread to have run
     * first.
     */
    OutputStream os;
    /**
     * Created on the main thread while the activity is being constructed, so handleMessage runs on
     * the UI thread; run() sends it a message after its connect attempt, which turns the finished
     * connect into a click on btn_print.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btn_print.performClick();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_direct_bill);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The close icon replaces the usual up arrow, and the navigation click below goes to
        // alert_delete, just as the back key does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_delete();
            }
        });

        main_scroll= (ScrollView) findViewById(R.id.main_scroll);
        scroll_view= (ScrollView) findViewById(R.id.scroll_view);
        lay_main= (FrameLayout) findViewById(R.id.lay_main);
        lay_items= (LinearLayout) findViewById(R.id.lay_items);
        lay_empty_cart= (LinearLayout) findViewById(R.id.lay_empty_cart);
        lay_bottom_buttons= (LinearLayout) findViewById(R.id.lay_bottom_buttons);
        lay_content= (LinearLayout) findViewById(R.id.lay_content);
        recycler_view= (RecyclerView) findViewById(R.id.recycler_view);
        list_extra_ch=(ListView) findViewById(R.id.list_extra_ch) ;
        //getting details from login
        print_mode = splash.loginPreferences.getString("outlet_print_mode", "");
        billprefix = splash.loginPreferences.getString("billprefix", "");
        db=new DatabaseHelper(cart_direct_bill.this);
        txt_lbl_extra= (TextView) findViewById(R.id.txt_lbl_extra);
        txt_tax= (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount= (TextView) findViewById(R.id.txt_bill_amount);
        txt_total= (TextView) findViewById(R.id.txt_total);
        txt_add_item= (TextView) findViewById(R.id.txt_add_item);
        txt_taxable_amount= (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges= (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount= (TextView) findViewById(R.id.txt_discount);
        txt_remove_discount= (TextView) findViewById(R.id.txt_remove_discount);
        txt_before_round= (TextView) findViewById(R.id.txt_before_round);
        btn_quick_pay= (Button) findViewById(R.id.btn_quick_pay);
        btn_bill= (Button) findViewById(R.id.btn_bill);
        btn_settle= (Button) findViewById(R.id.btn_settle);
        btn_more= (Button) findViewById(R.id.btn_more);
        btn_print= (Button) findViewById(R.id.btn_print);
        btn_scan= (Button) findViewById(R.id.btn_scan);
        btn_go_home= (Button) findViewById(R.id.btn_go_home);
        btn_place_order_new= (Button) findViewById(R.id.btn_place_order_new);
        spn_payment_mode= (Spinner) findViewById(R.id.spn_payment_mode);
        txt_outlet_name= (TextView) findViewById(R.id.txt_outlet_name);
        txt_tbl_no= (TextView) findViewById(R.id.txt_tbl_no);



        // The outlet and table names saved in the shared login preferences by earlier screens are
        // shown in the header.
        String str_outlet_name = splash.loginPreferences.getString("outlet_name", "");
        String table_name = splash.loginPreferences.getString("table_name", "");

        txt_outlet_name.setText(str_outlet_name);
        txt_tbl_no.setText(table_name);




        // The remove-discount label asks for confirmation and then clears the stored discount.
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert_remove_discount();
            }
        });

        // Returns to menu_card with back_flag "cart" and finishes this screen, so the cart data
        // stays in the local tables for the next visit.
        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i=new Intent(getApplicationContext(),menu_card.class);
                i.putExtra("back_flag","cart");
                startActivity(i);
                finish();


            }
        });
        // Keeps Paymodeid in step with the spinner: the entry's tag is parsed as an int and turned
        // back into a string, so a tag "2" gives Paymodeid "2", and a non-numeric tag throws
        // NumberFormatException.
        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                paymode_values p= (paymode_values) adapterView.getItemAtPosition(i);
                Object object = p.tag;
                pay_name=p.string;
                int value = Integer.parseInt(object.toString());
                Paymodeid = Integer.toString(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Writes the prepared bill text on a background thread, because socket writes can block;
        // mBluetoothSocket must have been opened by run(), and if it is null or the write fails,
        // the exception is only logged and the toast and navigation still happen.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                new Thread() {
                    public void run() {
                        try {

                            // Everything written below goes out through this one stream, which
                            // also becomes the os field used by the other print helpers.
                            os = mBluetoothSocket
                                    .getOutputStream();
                            byte[] printformat = {
                                    0x1B, 0x21, 0x00};
                            os.write(printformat);
                            // getBytes() uses the platform default charset, so the command bytes
                            // that ListDrwaer_for_print_kot_new put into the string through new
                            // String(byte[]) come back as the same single bytes while they stay in
                            // the ASCII range.
                            os.write(str_all_bill.getBytes());

                            // Setting height
                            int gs = 29;
                            os.write(intToByteArray(gs));
                            int h = 104;
                            os.write(intToByteArray(h));
                            int n = 162;
                            os.write(intToByteArray(n));

                            // Setting Width
                            int gs_width = 29;
                            os.write(intToByteArray(gs_width));
                            int w = 119;
                            os.write(intToByteArray(w));
                            int n_width = 2;
                            os.write(intToByteArray(n_width));

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                        // Toasts and starting an activity must happen on the UI thread, hence
                        // runOnUiThread; these run only after the writes above have finished or
                        // failed.
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(cart_direct_bill.this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);

                                toast.setText("Saved Successfully");
                                toast.show();

                                Intent i=new Intent(cart_direct_bill.this,home.class);
                                i.putExtra("frg_flag","no");
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                }.start();



                // These lines run on the UI thread right after the thread is started, without
                // waiting for the write: they clear pax and waiter and empty the cart tables.
                // str_all_bill is not reset here, so the thread still reads the full text.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.commit();
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();

                str_all_kot="";


            }
        });
        // First step of the print chain: with no adapter it shows a toast and stops; with
        // Bluetooth off it asks the system to enable it (REQUEST_ENABLE_BT); otherwise it opens
        // the device picker (REQUEST_CONNECT_DEVICE). onActivityResult continues from either
        // request.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                mBluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();

                if (mBluetoothAdapter == null) {
                    Toast.makeText(cart_direct_bill.this,
                            "Not Found", Toast.LENGTH_SHORT)
                            .show();

                }
                else if (!mBluetoothAdapter.isEnabled()){
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent,
                            REQUEST_ENABLE_BT);
                }
                else {
                    // Only logs the paired devices; the picker activity is what returns the chosen
                    // address.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(cart_direct_bill.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
            }
        });

        // Posts the bill with the KOT print source, and is what alert_customer clicks after
        // applying an existing customer. Unlike btn_bill, it does not re-read the total views
        // before posting, so the str_* amount fields keep whatever an earlier handler stored in
        // them.
        btn_place_order_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lay_items.getChildCount()  != 0) {

                    // Clearing the items first makes the getChildCount check above fail on a
                    // second tap, so the same cart cannot be posted twice while the request runs.
                    lay_items.removeAllViews();


                    str_btn_flag = "quick_pay";
                    outlet_id = splash.loginPreferences.getString("outlet_id", "");
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    login_id = splash.loginPreferences.getString("login_id", "");
                    table_id = splash.loginPreferences.getString("table_id", "");

                    str_note="";
                    splash.loginPrefsEditor.putString("print_from","kot");
                    splash.loginPrefsEditor.commit();



                    service = new HTTPURLConnection();
                    db = new DatabaseHelper(cart_direct_bill.this);

                    new cart_direct_bill.PostDataTOServer_bill().execute();

                }
            }
        });

        // Shows an indefinite snackbar holding a custom view with the extra charges, discount,
        // customer and complimentary actions, plus a full-screen lay_main overlay whose click
        // dismisses both.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // LENGTH_INDEFINITE means the snackbar stays until lay_main is clicked, either by
              // the user or by one of the performClick calls in the row handlers.
              final  Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

                View snackView = getLayoutInflater().inflate(R.layout.activity_snack_bar_custom_view, null);

                snackbar.getView().setBackgroundColor(Color.WHITE);

                LinearLayout lay_extra_charges= (LinearLayout) snackView.findViewById(R.id.lay_extra_charges);
                LinearLayout lay_discount= (LinearLayout) snackView.findViewById(R.id.lay_discount);
                LinearLayout lay_add_customer_name= (LinearLayout) snackView.findViewById(R.id.lay_add_customer_name);
                LinearLayout lay_complimentary= (LinearLayout) snackView.findViewById(R.id.lay_complimentary);


                // Each optional row follows its "1" flag from the settings; the customer row has
                // no flag and is always shown.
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
                    public void onClick(View view) {
                        alert_compl();
                    }
                });
                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Extra charges are edited on another screen; back_flag "cart_bill" tells
                        // that screen where to return, and finishing here means this cart is
                        // rebuilt from the tables when it comes back.
                        Intent i = new Intent(getApplicationContext(), extra_charges.class);
                        i.putExtra("back_flag", "cart_bill");
                        startActivity(i);
                        finish();
                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clicking the overlay first dismisses the snackbar so that the discount
                        // dialog is not shown under it.
                        lay_main.performClick();
                        alert_discount();
                    }
                });
                lay_add_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // 0 makes alert_customer show Apply rather than Save Bill, and keeps
                        // save_cust_details from clicking btn_bill when it finishes.
                        hold_bill_flag=0;
                        alert_customer();
                    }
                });



                // Index 0 places the custom view ahead of the snackbar's own text and action
                // views.
                layout.addView(snackView, 0);

                // The overlay is made visible only while the snackbar is up; its click listener
                // hides it again.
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


        txt_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // qty_from "cart" is saved before menu_card opens, and this screen is finished; it
                // is rebuilt when the user comes back.
                splash.loginPrefsEditor.putString("qty_from", "cart");

                splash.loginPrefsEditor.commit();

                Intent i=new Intent(getApplicationContext(),menu_card.class);
                i.putExtra("back_flag","cart");
                startActivity(i);
                finish();
            }
        });

        db.getAllNotes_and_save_to_server();

        // Saves and settles the bill in one step (flag_settlment "yes"). It first asks for a
        // customer when customer details are required and none has been saved.
        btn_quick_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lay_items.getChildCount() != 0) {

                    // This check reads str_cust_id, which only a successful customer save sets, so
                    // a customer who was only looked up by mobile number does not satisfy it.
                    if(str_cust_id.equals("") && cust_details_mandetory.equals("1")){
                        alert_customer();
                    }else {

                        str_btn_flag = "quick_pay";
                        outlet_id = splash.loginPreferences.getString("outlet_id", "");
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        // The current totals are copied from the views into the str_* fields that
                        // PostDataTOServer_bill sends.
                        str_sub_total = txt_total.getText().toString().trim();
                        str_extra_charges = txt_extra_charges.getText().toString().trim();
                        str_discount = txt_discount.getText().toString().trim();
                        str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                        str_tax = txt_tax.getText().toString().trim();
                        str_bill_amount = txt_bill_amount.getText().toString().trim();

                        str_note = "";

                        // alert_compl sets str_compl_flag to "yes" and then clicks this button, so
                        // status 3 marks a complimentary bill; the bill task clears the flag when
                        // it finishes.
                        if (str_compl_flag.equals("yes")) {
                            status_id = "3";
                        } else {
                            status_id = "1";
                        }


                        // Errors from the DatabaseHelper lists are ignored, so if they fail the
                        // previous id and amount strings are sent unchanged.
                        try {


                            str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                            str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();

                        } catch (Exception e) {


                        }

                        str_tax_ids = home.tax_ids.toString();
                        // Both views must hold plain numbers: for a bill amount of "120.00" and a
                        // before-round value of "119.75", round_off becomes 0.25.
                        float total_cart_amount = Float.parseFloat(txt_bill_amount.getText()
                                .toString().trim());
                        float round_amt = Float.parseFloat(txt_before_round.getText().toString().trim());
                        round_off = total_cart_amount - round_amt;

                        str_flag_settlment = "yes";
                        service = new HTTPURLConnection();
                        splash.loginPrefsEditor.putString("print_from", "cart");
                        splash.loginPrefsEditor.commit();

                        new cart_direct_bill.PostDataTOServer_bill().execute();
                    }
                }

            }
        });

        // Saves the bill without settling it (flag_settlment "no"). A missing customer opens the
        // customer dialog, whose Save Bill path ends by clicking this button again through
        // save_cust_details.
        btn_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lay_items.getChildCount() != 0) {

                    // hold_bill_flag 1 makes the customer dialog show Save Bill and makes a
                    // finished customer save resume this handler.
                    hold_bill_flag=1;
                    // This check uses cust_id together with the "Value_cust_mandatory" setting,
                    // not the str_cust_id and cust_details_mandetory pair that btn_quick_pay
                    // checks.
                    if(cust_id.equals("") && customer_name_mandatory.equals("1")){
                        alert_customer();
                    }
                    else {
                        // The items are cleared before posting so that a second tap finds an empty
                        // list and does nothing.
                        lay_items.removeAllViews();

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
                        status_id = "1";

                        str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                        str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();

                        float total_cart_amount = Float.parseFloat(txt_bill_amount.getText()
                                .toString().trim());
                        float round_amt = Float.parseFloat(txt_before_round.getText().toString().trim());
                        round_off = total_cart_amount - round_amt;
                        str_flag_settlment = "no";
                        service = new HTTPURLConnection();
                        splash.loginPrefsEditor.putString("print_from", "kot");
                        splash.loginPrefsEditor.commit();
                        String print_from = splash.loginPreferences.getString("print_from", "");

                        new cart_direct_bill.PostDataTOServer_bill().execute();
                    }
                }

            }
        });



        // Opens the settle screen with the shown bill amount as both bill and balance and bill_id
        // "0", and finishes this one.
        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), settle.class);
                i.putExtra("bill_amount", txt_bill_amount.getText().toString().trim());
                i.putExtra("bal_amount", txt_bill_amount.getText().toString().trim());
                i.putExtra("bill_id", "0");
                i.putExtra("back_flag","no");
                startActivity(i);
                finish();
            }
        });


        // The RecyclerView shows notesList through NotesAdapter with a vertical
        // LinearLayoutManager.
        mAdapter = new NotesAdapter(cart_direct_bill.this, notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();


        // These DatabaseHelper calls fill the static lists used below: list_extra_charges for the
        // extra-charge list, and the cart item views whose count is checked a few lines down.
        db.getAll_extra_charges_direct_bill();
        db.getAll_local_dishes_for_direct_cart();

        // The extra-charge rows come from the list the call above filled, and the label is hidden
        // when that list is empty.
        extra_ch_adapter_dirct_bill   extra_ch_adapter = new extra_ch_adapter_dirct_bill(db.list_extra_charges,
                getApplicationContext());


        list_extra_ch.setAdapter(extra_ch_adapter);

        if (db.list_extra_charges.size() == 0) {
            txt_lbl_extra.setVisibility(View.GONE);
        } else {
            txt_lbl_extra.setVisibility(View.VISIBLE);
        }

        // The discount survives restarts as a float preference; "%.2f" shows 12.5 as "12.50", and
        // no stored value shows "0.00".
        float count_discount = splash.loginPreferences.getFloat("discount", 0);


        String str_speicify_CdisCnt = String.format("%.2f", count_discount);
        txt_discount.setText(str_speicify_CdisCnt);
        // The 500 ms delay gives the views time to lay out, so fullScroll can reach the real
        // bottom of the content.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);

            }
        }, 500); // Delay in milliseconds

        // An empty cart shows only the empty-state layout and skips the settings fetch; a
        // non-empty one shows content and buttons and starts accessWebService_for_setting_List,
        // which in turn loads the payment modes.
        if (lay_items.getChildCount() == 0) {
            lay_bottom_buttons.setVisibility(View.GONE);
            lay_content.setVisibility(View.GONE);
            lay_empty_cart.setVisibility(View.VISIBLE);
        } else {
            lay_bottom_buttons.setVisibility(View.VISIBLE);
            lay_content.setVisibility(View.VISIBLE);
            lay_empty_cart.setVisibility(View.GONE);
            accessWebService_for_setting_List();

        }

        // Null when the activity was started without the "discper" extra, as from
        // alert_remove_discount or other screens.
        str_disc_percent=getIntent().getStringExtra("discper");






    }

    /**
     * Puts hotel, user and outlet ids into the query string; the task sends this URL as an HTTP
     * POST with no body.
     */
    public void accessWebService_for_setting_List() {


        String login_id=   splash.loginPreferences.getString("login_id", "");
        String hotel_id=  splash.loginPreferences.getString("hotel_id", "");
        String  outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String web_url = "http://" + splash.ip_address + "/get_setting_values_new.php?hotel_id="+hotel_id+"&user_id="+login_id+"&outlet_id="+outlet_id;
        new cart_direct_bill.JsonReadTask_for_setting_List().execute(web_url);
    }

    /**
     * Fetches the settings with a blocking progress dialog; the dialog is dismissed after the
     * settings are parsed, and dismissed again when the payment-mode task finishes.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6= new ProgressDialog(cart_direct_bill.this);


            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // On a network error the exception is only printed and jsonResult5 keeps its earlier
            // value ("" at first); parsing "" then throws a JSONException, which
            // ListDrwaer_for_setting_list swallows.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines without separators, so line breaks in the response are dropped; this is
         * enough for JSON, where line breaks are only whitespace.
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
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Reads five arrays from the settings response: screen flags (result), KOT printer (result2),
     * waiter KOT printer (result3), bill printer (result4) and customer rules (result5). Only
     * JSONException is caught, and the payment-mode fetch starts only after every block has been
     * read.
     */
    public void ListDrwaer_for_setting_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result2");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result3");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("result4");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("result5");

            if(jsonMainNode.length()!=0){
                // When several rows come back, each loop keeps the values of the last row, because
                // every field is simply overwritten.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_print_flag= jsonChildNode.optString("bill_print");
                    str_discount_flag= jsonChildNode.optString("discount");
                    str_extracharges_flag= jsonChildNode.optString("extra_charges");
                    str_billreprint_flag= jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag= jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag= jsonChildNode.optString("settlement_modify");
                    str_per_day_billing= jsonChildNode.optString("per_day_billing");
                    str_kot_print= jsonChildNode.optString("kot_print");
                    str_logo_print= jsonChildNode.optString("logo_print");
                    str_bill_print_msg= jsonChildNode.optString("bill_print_msg");
                    str_cust_sms= jsonChildNode.optString("cust_sms");
                    str_owner_sms= jsonChildNode.optString("owner_sms");
                    str_cancelled_dish_print= jsonChildNode.optString("cancel_dish_print");
                    str_per_day_kot= jsonChildNode.optString("per_day_kot");
                    str_compli_bill= jsonChildNode.optString("compli_bill");
                    str_two_inch_print= jsonChildNode.optString("Value_two_inch_printer");
                    customer_name_mandatory=  jsonChildNode.optString("Value_cust_mandatory");
                    str_summary_tab=  jsonChildNode.optString("Value_summary_tab");
                    str_bill_tab=  jsonChildNode.optString("Value_bill_tab");
                    str_menuwise_tab=  jsonChildNode.optString("Value_menuwise_tab");
                    str_quickbill_btn=  jsonChildNode.optString("Value_quickbill_btn");
                    str_bill_btn=  jsonChildNode.optString("Value_bill_btn");
                    str_settlment_btn=  jsonChildNode.optString("Value_settlment_btn");
                    str_customer_name_on_bill_print=  jsonChildNode.optString("Value_cust_name_on_bill");
                    str_customer_name_on_kot_print=  jsonChildNode.optString("Value_cust_name_on_kot");
                }

                // btn_more is hidden only when neither the discount nor the extra-charges flag is
                // "1"; the complimentary flag does not affect it.
                if(!str_discount_flag.equals("1") && !str_extracharges_flag.equals("1")){
                    btn_more.setVisibility(View.GONE);
                }
                else {
                    btn_more.setVisibility(View.VISIBLE);
                }
                // The "Value_bill_btn" setting shows or hides the quick-pay button.
                if(str_bill_btn.equals("1")){
                    btn_quick_pay.setVisibility(View.VISIBLE);
                }
                else {
                    btn_quick_pay.setVisibility(View.GONE);
                }
            }
            // KOT printer settings; Paper_sizeid and Cancel_dish_print are set here first and
            // overwritten by result4 below when that array has rows.
            if (jsonMainNode1.length() != 0) {

                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    Kot_print = jsonChildNode.optString("Kot_print");
                    Printer_id = jsonChildNode.optString("Printer_id");
                    Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                    kot_print_qty = jsonChildNode.optString("kot_print_qty");
                    Cancel_dish_print = jsonChildNode.optString("Cancel_dish_print");
                    KotAmount_print = jsonChildNode.optString("KotAmount_print");
                }
            }

            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                    Waiter_Kot_print = jsonChildNode.optString("Waiter_Kot_print");
                    W_Printer_id = jsonChildNode.optString("W_Printer_id");
                    W_Paper_sizeid = jsonChildNode.optString("W_Paper_sizeid");
                    W_kot_print_qty = jsonChildNode.optString("W_kot_print_qty");
                    W_Cancel_dish_print = jsonChildNode.optString("W_Cancel_dish_print");
                    W_KotAmount_print = jsonChildNode.optString("W_KotAmount_print");
                }
            }
            // With no customer-rule rows, both flags are reset to "" so neither a customer nor
            // printed customer details is required.
            if (jsonMainNode4.length() == 0) {
                cust_details_mandetory="";
                print_cust_details="";
            }
            else {
                for (int i = 0; i < jsonMainNode4.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode4.getJSONObject(i);
                    cust_details_mandetory = jsonChildNode.optString("cust_details_mandetory");
                    print_cust_details = jsonChildNode.optString("print_cust_details");
                    BillPrint_message = jsonChildNode.optString("BillPrint_message");
                    KotPrint_message = jsonChildNode.optString("KotPrint_message");
                }
            }
            // The bill printer settings come last, so the bill's Paper_sizeid and
            // Cancel_dish_print win over the KOT values set above; every width choice in the print
            // methods then follows this Paper_sizeid.
            if (jsonMainNode3.length() != 0) {
                for (int i = 0; i < jsonMainNode3.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode3.getJSONObject(i);
                    bill_print = jsonChildNode.optString("bill_print");
                    Printer_typeid = jsonChildNode.optString("Printer_typeid");
                    Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                    bill_print_qty = jsonChildNode.optString("bill_print_qty");
                    cust_name_print = jsonChildNode.optString("cust_name_print");
                    Cancel_dish_print = jsonChildNode.optString("Cancel_dish_print");
                    bill_print_msg = jsonChildNode.optString("BillPrint_message");
                }
            }
            get_paymode_List();

        } catch (JSONException e) {
        }
    }

    /**
     * Discount dialog: typing a percentage fills in the amount, and accepting the amount stores
     * it, works out the matching percentage, and restarts this activity so the totals are
     * recomputed from the stored discount.
     */
    public void alert_discount() {

        // Get Alert Dialog View
        View alert_view = getLayoutInflater().inflate(R.layout.discount_pop, null);

        // Get All Alert Dialog Controls
        Button btn_cls = (Button) alert_view.findViewById(R.id.btn_reg_cls);
        Button btn_reg = (Button) alert_view.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) alert_view.findViewById(R.id.et_discount);
        final EditText et_discount_percent= (EditText) alert_view.findViewById(R.id.et_discountinpercent);
        et_discount_percent.requestFocus();
        // SHOW_FORCED opens the keyboard at once for the percentage field that was just focused;
        // the close and add buttons hide it again with HIDE_IMPLICIT_ONLY.
        InputMethodManager mgr_show = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr_show.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty or unparsable percentage counts as 0, so clearing the field sets the
                // amount to "0.0".
                float disPercntVal = 0;
                try {
                    disPercntVal = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException e) {

                }
                float subtotal = Float.valueOf(txt_total.getText().toString().trim());
                // Amount equals subtotal times percent over 100: a subtotal of 200 and 10 percent
                // give 20.0.
                float dis_amount = (subtotal * disPercntVal) / 100;
                et_discount.setText(String.valueOf(dis_amount));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                discount_dailog.dismiss();
                lay_main.performClick();
            }
        });

        btn_reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String val2=et_discount_percent.getText().toString().trim();


                String val_amount =et_discount.getText().toString().trim();

                // An empty amount is treated as 0 only so the comparison below can run; the empty
                // check that follows still rejects it with a message.
                if(val_amount.equals("")){
                    val_amount="0";
                }

                float discount_amount_dialog = Float.parseFloat(val_amount);

                String str_subtotal_amt =txt_total.getText().toString().trim();

                if(str_subtotal_amt.equals("")){
                    str_subtotal_amt="0";
                }

                float subtotal_amt = Float.parseFloat(str_subtotal_amt);



                if(et_discount.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter Discount Amount",Toast.LENGTH_SHORT).show();
                }
                else if(discount_amount_dialog > subtotal_amt){
                    Toast.makeText(getApplicationContext(),"Discount Amount Should be Smaller than Subtotal",Toast.LENGTH_SHORT).show();
                }
                else {

                    float discount_amount = 0;
                    discount_amount = Float.parseFloat(val_amount);

                    // A zero amount is rejected, so the code below always has a positive discount
                    // no larger than the subtotal.
                    if (discount_amount == 0) {
                        Toast.makeText(getApplicationContext(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();

                    } else {
                        discount = Float.parseFloat(et_discount.getText().toString().trim());
                        splash.loginPrefsEditor.putFloat("discount", discount);
                        splash.loginPrefsEditor.commit();

                        // Discount Percentage
                        float dis_persntage=0;
                        try {
                            dis_persntage = splash.loginPreferences.getFloat("discount", 0);
                        }catch (Exception e){

                        }
                        float total_amt=0;
                        try {
                            total_amt= Float.parseFloat(txt_total.getText().toString().trim());
                        }catch (Exception e){

                        }
                        // Percentage equals discount over subtotal times 100: 20 off 200 gives
                        // "10.00". The checks above guarantee the subtotal is positive here, so
                        // there is no division by zero.
                        float per_cntage= ((dis_persntage)/total_amt)*100;
                        str_dis_per =String.format("%.2f", per_cntage);
                        splash.loginPrefsEditor.putString("discper",str_dis_per);
                        splash.loginPrefsEditor.commit();

                        discount_dailog.dismiss();
                        InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                        // Restarting the activity re-runs onCreate, which rebuilds the totals with
                        // the new discount and passes the percentage as the discper extra.
                        Intent i=new Intent(getApplicationContext(),cart_direct_bill.class);
                        i.putExtra("discper",str_dis_per);
                        startActivity(i);
                        finish();

                    }
                }
            }
        });

        // Create An Alert Dialog Instance

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set Alert Dialog View
        builder.setView(alert_view);

        // Do not make the Alert Cancelable by clicking other area other than Alert
        builder.setCancelable(false);

        // The dialog is kept in discount_dailog so that the button handlers can dismiss it.
        discount_dailog = builder.create();

        discount_dailog.setCanceledOnTouchOutside(false);
        // Show The AlertDialog
        discount_dailog.show();

    }
    /**
     * Confirms cancelling the order. The labels are swapped against the usual roles: the positive
     * button says "NO" and just closes, while the negative "YES" clears the cart tables and the
     * stored discount and returns to menu_card with back_flag "home".
     */
    public void  alert_delete(){


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cart_direct_bill.this);
        builder.setMessage("Are you sure to CANCEL this Order ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db = new DatabaseHelper(getApplicationContext());
                db.deleteAll();
                db.delete_All_extra_charge();
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.putString("discper", "0.00");
                splash.loginPrefsEditor.commit();

                dialog.dismiss();
                Intent i=new Intent(getApplicationContext(),menu_card.class);
                i.putExtra("back_flag","home");
                startActivity(i);
                finish();
            }
        });

        android.app.AlertDialog pass_dilog = builder.create();
        pass_dilog.show();
    }
    /**
     * Confirms removing the discount: "YES" (the negative button) resets both discount preferences
     * and restarts this activity so the totals are recomputed without it.
     */
    public void  alert_remove_discount(){


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cart_direct_bill.this);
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
                Intent i=new Intent(getApplicationContext(),cart_direct_bill.class );

                startActivity(i);
                finish();
            }
        });

        android.app.AlertDialog pass_dilog = builder.create();
        pass_dilog.show();
    }
    /**
     * Shown when the bill post returns invoice_id "NA", meaning the server did not generate the
     * bill; the message asks the user to clear the table's kitchen orders first.
     */
    private void alert_gen_bill(){


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cart_direct_bill.this);
        builder.setMessage("There are some orders in kitchen of this table, please remove order from kitchen before generate bill");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog pass_dilog = builder.create();
        pass_dilog.show();
    }
    /**
     * Fetches the saved bill lines for the invoice_id stored by PostDataTOServer_bill, so it must
     * run only after that task has succeeded.
     */
    public void print_bill() {


        String web_url = "http://" + splash.ip_address + "/print_bill.php?invoice_id=" + invoice_id;

        new cart_direct_bill.JsonReadTask_for_print_bill().execute(web_url);

    }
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
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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

        /**
         * Runs on the UI thread, where building the bill text and clicking btn_scan are allowed.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_kot_new();
        }
    }
    /**
     * Builds the printable bill, and also a KOT when print_mode is "2" and Kot_print is "1", as
     * fixed-width text: 48 columns normally and 30 when Paper_sizeid is "2". The header comes from
     * row 0, the item lines from every row and the totals from the on-screen views; the result
     * goes into str_all_bill and btn_scan is clicked to start printing.
     */
    public void ListDrwaer_for_print_kot_new() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {

                // bill text and KOT text are built separately and joined at the end
                String data = "";
                String kot_data = "";
                // This loop runs once, for index 0 only, because the header fields are the same on
                // every row.
                for (int i = 0; i < 1; i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String BillNo = jsonChildNode.optString("BillNo");
                    String BillDate = jsonChildNode.optString("BillDate");
                    String TableName = jsonChildNode.optString("TableName");
                    String Billtime = jsonChildNode.optString("Billtime");
                    String cust_name = jsonChildNode.optString("Cust_name");
                    dis_per_print=jsonChildNode.optString("dis_per");
                    // The Cust_GST value read here is discarded; the GST printed below is the
                    // cust_gst field entered in the customer dialog.
                    jsonChildNode.optString("Cust_GST");

                    String outlet_name = splash.loginPreferences.getString("hotel_name", "");
                    String outlet_add_1 = splash.loginPreferences.getString("address_one", "");
                    String outlet_add_2 = splash.loginPreferences.getString("address_two", "");

                    int outletNAme = outlet_name.length();
                    int add1 = outlet_add_1.length();
                    int add2 = outlet_add_2.length();

                    String print_from = splash.loginPreferences.getString("print_from", "");

                    String section_name = splash.loginPreferences.getString("outlet_name", "");

                    // The KOT title is centred with half this width on each side: 45/2 = 22
                    // spaces, giving 22+3+22 = 47 characters, or 13+3+13 = 29 on the narrow paper.
                    int val1 = 45;
                    if (Paper_sizeid.equals("2")) {
                        val1 = 27;
                    }
                    String add_space = "";

                    if ((print_mode.equals("2") && Kot_print.equals("1"))) {

                        String kot_space = "";
                        for (int x = 0; x < (val1) / 2; x++) {
                            kot_space = kot_space + " ";
                        }
                        kot_data = kot_space + "KOT" + kot_space + "\n";

                        // Centring: the padding on each side is half the space left after the
                        // name. A 20-character name on 48 columns gives 28/2 = 14 spaces each
                        // side; a name longer than the width makes val1 negative, and the loop
                        // adds no spaces.
                        val1 = 48 - outletNAme;
                        if (Paper_sizeid.equals("2")) {
                            val1 = 30 - outletNAme;
                        }
                        for (int x = 0; x < (val1) / 2; x++) {
                            add_space = add_space + " ";
                        }

                        kot_data = kot_data + add_space + outlet_name + add_space + "\n";
                        val1 = 48 - (22 + section_name.length());
                        if (Paper_sizeid.equals("2")) {
                            val1 = 30 - (22 + section_name.length());
                        }
                        String section_space = "";
                        for (int x = 0; x < (val1); x++) {
                            section_space = section_space + " ";
                        }
                        String add_space2 = "";
                        // Pads short KOT numbers to 6 characters, and the padding is used twice:
                        // "12" gives 4 spaces, so 8 spaces come before "Table.".
                        int num_space = 6 - kot_no.length();
                        for (int x = 0; x < (num_space); x++) {
                            add_space2 = add_space2 + " ";
                        }
                        if (Paper_sizeid.equals("2")) {
                            kot_data = kot_data + "KOT No." + kot_no + add_space2 + add_space2 + "Table. " + TableName + "\n";
                        } else {
                            kot_data = kot_data + "KOT No." + kot_no + add_space2 + add_space2 + " Table. " + TableName + add_space2 + "Section: " + section_name + "\n";
                        }

                        // On wide paper the gap is 20-3 = 17 spaces; on narrow paper 2-3 is
                        // negative, so the loop adds nothing and only the fixed three spaces
                        // separate date and time.
                        val1 = 20 + 0;

                        if (Paper_sizeid.equals("2")) {
                            val1 = 2 + 0;
                        }
                        String date_space = "";
                        for (int x = 0; x < (val1 - 3); x++) {
                            date_space = date_space + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            kot_data = kot_data + "Date:" + BillDate + date_space + "   " + Billtime + "\n";
                        } else {
                            kot_data = kot_data + "Date:" + BillDate + date_space + " Time:" + Billtime + "\n";
                        }

                        // The customer name is added only when the KOT setting is "1" and the
                        // server did not return the placeholder "cusNA".
                        if (Paper_sizeid.equals("2")) {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                if (!cust_name.equals("cusNA")) {
                                    kot_data = kot_data + cust_name + "\n";
                                }

                            }

                            kot_data = kot_data + "------------------------------" + "\n";
                        } else {


                            if (str_customer_name_on_kot_print.equals("1")) {
                                if (!cust_name.equals("cusNA")) {
                                    kot_data = kot_data + cust_name + "\n";
                                }
                            }
                            kot_data = kot_data + "------------------------------------------------" + "\n";

                        }
                        if (Paper_sizeid.equals("2")) {
                            // "%1$5s" right-aligns "Qty" in 5 columns, and the trailing empty
                            // field pads the header line out to the paper width.
                            kot_data = kot_data + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "") + "\n";
                        } else {
                            kot_data = kot_data + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "") + "\n";
                        }

                        if (Paper_sizeid.equals("2")) {
                            kot_data = kot_data + "------------------------------";
                        } else {
                            kot_data = kot_data + "------------------------------------------------";
                        }

                    }

                    // the bill header builds its own hotel-name padding
                    add_space = "";
                    // The bill header centres the hotel name and both address lines the same way
                    // as the KOT title, each line padded by half of the columns left over.
                    val1 = 48 - outletNAme;
                    if (Paper_sizeid.equals("2")) {
                        val1 = 30 - outletNAme;
                    }
                    for (int x = 0; x < (val1) / 2; x++) {
                        add_space = add_space + " ";
                    }

                    data = add_space + outlet_name + add_space + "\n";

                    val1 = 48 - add1;
                    if (Paper_sizeid.equals("2")) {
                        val1 = 30 - add1;
                    }
                    String add_space_1 = "";
                    for (int x = 0; x < (val1) / 2; x++) {
                        add_space_1 = add_space_1 + " ";
                    }

                    data = data + add_space_1 + outlet_add_1 + add_space_1 + "\n";

                    val1 = 48 - add2;
                    if (Paper_sizeid.equals("2")) {
                        val1 = 30 - add2;
                    }
                    String add_space_2 = "";
                    for (int x = 0; x < (val1) / 2; x++) {
                        add_space_2 = add_space_2 + " ";
                    }

                    data = data + add_space_2 + outlet_add_2 + add_space_2 + "\n";

                    // These spaces are used only on wide paper, to push "Table:" right by the room
                    // left after 22 fixed characters and the section name: section "Bar" gives
                    // 48-25 = 23 spaces.
                    val1 = 48 - (22 + section_name.length());
                    if (Paper_sizeid.equals("2")) {
                        val1 = 40 - (22 + section_name.length());
                    }

                    add_space = "";
                    for (int x = 0; x < (val1); x++) {
                        add_space = add_space + " ";
                    }

                    String add_space2 = "";
                    // Bill numbers shorter than 6 characters get the difference in spaces: "45"
                    // gives 4.
                    int num_space = 6 - BillNo.length();
                    for (int x = 0; x < (num_space); x++) {
                        add_space2 = add_space2 + " ";
                    }
                    if (Paper_sizeid.equals("2")) {
                        data = data + "Bill No." + BillNo + "      Table:" + TableName + "\n";
                    } else {
                        data = data + "Bill No." + BillNo + add_space2 + add_space + "Table: " + TableName + "\n";
                        str_msg_outlet = section_name;
                    }

                    str_msg_outlet = section_name;
                    // res collects the first letter of each word of the outlet name, and its
                    // length sets the date-time gap: "Green Leaf Cafe" gives "GLC", val = 31, then
                    // 48-31 = 17 on wide paper, so each loop adds 8 spaces for a 16-space gap.
                    String[] arr = outlet_name.split(" ");
                    String res = "";
                    for (String s : arr)
                        if (!s.isEmpty())
                            res += s.charAt(0);
                    int val = 28 + res.length();
                    if (Paper_sizeid.equals("2")) {
                        val = 35 - val;
                    } else {
                        val = 48 - val;
                    }
                    String space = "";
                    for (int x = 0; x < val / 2; x++) {
                        space = space + " ";
                    }

                    for (int x = 0; x < val / 2; x++) {
                        space = space + " ";
                    }
                    if (Paper_sizeid.equals("2")) {
                        data = data + "Date:" + BillDate + space + Billtime + "\n";

                        // Customer lines are printed only when print_cust_details is "1". The name
                        // comes from the server row, while GST and address come from the fields
                        // typed into the customer dialog.
                        if (print_cust_details.equals("1")) {

                            if (!cust_name.equals("")) {
                                data = data + cust_name + "\n";
                            }
                            if (!cust_gst.equals("")) {
                                data = data + "GST No." + cust_gst + "\n";
                            }

                            if (!cust_address.equals("")) {
                                data = data + cust_address + "\n";

                            }

                        }

                        data = data + "------------------------------" + "\n";

                    } else {
                        data = data + "Date:" + BillDate + space + "Time:" + Billtime + space + "\n";

                        if (print_cust_details.equals("1")) {
                            if (!cust_name.equals("")) {
                                data = data + "Name:" + cust_name + "\n";
                            }
                            if (!cust_gst.equals("")) {
                                data = data + "GST No." + cust_gst + "\n";
                            }

                            if (!cust_address.equals("")) {
                                int cus_length = cust_address.length();

                                // Addresses longer than 38 characters are split at 35: a
                                // 50-character address prints 35 characters after "Address:" and
                                // the other 15 on the next line. The cust_address field itself is
                                // cut to the first 35 characters.
                                if (cust_address.length() > 38) {
                                    String cust_add1 = cust_address;
                                    cust_address = cust_add1.substring(0, 35);
                                    String cust_add2 = cust_add1.substring(35, cus_length);
                                    data = data + "Address:" + cust_address + "\n";
                                    data = data + cust_add2 + "\n";
                                } else {
                                    data = data + "Address:" + cust_address + "\n";
                                }
                            }
                        }

                        data = data + "------------------------------------------------" + "\n";
                    }

                    if (Paper_sizeid.equals("2")) {
                        // Column headers: on narrow paper Item is left-aligned in 7 and Qty and
                        // Total right-aligned in 13 and 8; on wide paper Item takes 17, Qty 11,
                        // Rate 6 and Total 8.
                        data = data + String.format("%1$-7s %2$13s %3$8s", "Item", "Qty", "Total") + "\n";

                        data = data + "-------------------------------";
                    } else {

                        data = data + String.format("%1$-17s %2$11s %3$6s %4$8s", "Item", "Qty", "Rate", "Total") + "\n";
                        data = data + "------------------------------------------------";
                    }
                    // A fresh list is created each time the bill is built.
                    list_for_data_save = new ArrayList();
                }

                // Walks every row for the item lines; each row adds a line to the bill text and,
                // in the combined mode, to the KOT text.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String str_ItemQty = jsonChildNode.optString("ItemQty");
                    String str_MenuName = jsonChildNode.optString("MenuName");
                    String str_ItemRate = jsonChildNode.optString("ItemRate");
                    String str_ItemAmount = jsonChildNode.optString("ItemAmount");
                    String str_Note = jsonChildNode.optString("Note");

                    int j = str_MenuName.length();
                    if (print_mode.equals("2") && Kot_print.equals("1")) {
                        int kot_val = 45;
                        if (Paper_sizeid.equals("2")) {
                            kot_val = 30;
                        }
                        // Names up to the KOT width are printed on the quantity line; longer ones
                        // get an empty first part (substring(0, 0)) and the whole name on the next
                        // line, indented by six spaces.
                        if (j <= kot_val) {

                            String space2 = "";

                            int spaceval = 48 - j;
                            if (Paper_sizeid.equals("2")) {
                                spaceval = 30 - j;
                            }
                            for (int x = 0; x < spaceval; x++) {
                                space2 = space2 + " ";
                            }

                            kot_data = kot_data + "\n" + String.format("%1$3s %2$8s", str_ItemQty, "  " + str_MenuName);
                            if (!str_Note.equals("")) {
                                kot_data = kot_data + "\n      (" + str_Note + ")";
                            }
                        } else {
                            String menu_1;
                            String menu_2;
                            if (Paper_sizeid.equals("2")) {
                                menu_1 = str_MenuName.substring(0, 0);
                                menu_2 = str_MenuName.substring(0, j);
                            } else {
                                menu_1 = str_MenuName.substring(0, 0);
                                menu_2 = str_MenuName.substring(0, j);
                            }
                            kot_data = kot_data + "\n" + String.format("%1$3s %2$9s", str_ItemQty, "  " + menu_1);


                            kot_data = kot_data + "\n      " + menu_2;
                            if (!str_Note.equals("")) {
                                kot_data = kot_data + "\n      (" + str_Note + ")";
                            }
                        }
                    }
                    // Bill item names up to 23 characters (17 on narrow paper) are padded with
                    // spaces to that width, so the Qty, Rate and Total columns line up: "Paneer
                    // Tikka" (12 characters) gets 11 spaces.
                    int val1 = 23;
                    if (Paper_sizeid.equals("2")) {
                        val1 = 17;
                    }
                    if (j <= val1) {
                        int val2 = 23 - j;

                        if (Paper_sizeid.equals("2")) {
                            val2 = 17 - j;
                        }

                        String add_space = "";
                        for (int x = 0; x < val2; x++) {

                            add_space = add_space + " ";
                        }
                        if (Paper_sizeid.equals("2")) {
                            data = data + "\n" + String.format("%1$-9s %2$3s %3$8s", str_MenuName + add_space, str_ItemQty, str_ItemAmount);
                        } else {
                            data = data + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", str_MenuName + add_space, str_ItemQty, str_ItemRate, str_ItemAmount);
                        }
                    } else {

                        // Longer names are split at the column width: the first 23 (or 17)
                        // characters go on the line with the figures, and the rest go on a line of
                        // their own.
                        String menu_1;
                        String menu_2;
                        if (Paper_sizeid.equals("2")) {
                            menu_1 = str_MenuName.substring(0, 17);
                            menu_2 = str_MenuName.substring(17, j);
                        } else {
                            menu_1 = str_MenuName.substring(0, 23);
                            menu_2 = str_MenuName.substring(23, j);
                        }
                        if (Paper_sizeid.equals("2")) {
                            data = data + "\n" + String.format("%1$-12s %2$3s %3$8s", menu_1, str_ItemQty, str_ItemAmount);
                            data = data + "\n" + menu_2;
                        } else {
                            data = data + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", menu_1, str_ItemQty, str_ItemRate, str_ItemAmount);
                            data = data + "\n" + menu_2;
                        }
                    }
                }

                if (Paper_sizeid.equals("2")) {
                    data = data + "\n------------------------------" + "\n";
                } else {
                    data = data + "\n------------------------------------------------" + "\n";
                }


                // The extra-charge section appears only when the shown total is not exactly
                // "0.00". The names and amounts come from two static DatabaseHelper lists read at
                // the same index, so both must hold the same number of entries.
                String total_extra_charges = txt_extra_charges.getText().toString().trim();
                if (!total_extra_charges.equals("0.00")) {
                    data = data + "Extra Charges :\n";
                    for (int i = 0; i < DatabaseHelper.list_extra_charges_names.size(); i++) {


                        int val1 = 23;
                        if (Paper_sizeid.equals("2")) {
                            val1 = 17;
                        }
                        int val2 = DatabaseHelper.list_extra_charges_names.get(i).toString().length();
                        if (val2 <= val1) {
                            // Short charge names are padded to 33 characters on wide paper (17 on
                            // narrow) before the amount is formatted after them.
                            int val3 = 33 - val2;
                            if (Paper_sizeid.equals("2")) {
                                val3 = 17 - val2;
                            }

                            String add_space = "";
                            for (int x = 0; x < val3; x++) {

                                add_space = add_space + " ";
                            }
                            data = data + String.format("%1$-12s %2$3s %3$8s", DatabaseHelper.list_extra_charges_names.get(i) + add_space, "",
                                    DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n");
                        } else {
                            String menu_1;
                            String menu_2;
                            if (Paper_sizeid.equals("2")) {
                                menu_1 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(0, 17);
                                menu_2 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(17, val2);
                            } else {
                                menu_1 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(0, 23);
                                menu_2 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(23, val2);
                            }
                            data = data + String.format("%1$-12s %2$3s %3$8s %4$8s", menu_1, "", "",
                                    DatabaseHelper.getList_extra_charges_amounts.get(i) + "\n");
                            data = data + "\n" + menu_2;
                        }
                    }

                }

                // If the taxable amount view cannot be parsed, the value stays 0 and every tax
                // line computed below is 0.00.
                float final_taxable_amt = 0;

                try {
                    final_taxable_amt = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                } catch (Exception e) {

                }


                for (int j = 0; j < home.tax_per.size(); j++) {

                    // Each tax is its percentage of the taxable amount: 5 percent of 200.00 gives
                    // 10.00. home.tax_per and home.tax_names are read at the same index, so they
                    // must be parallel lists.
                    float old_taxamt = (Float.parseFloat(home.tax_per.get(j).toString()) * (final_taxable_amt)) / 100;

                    String name_tax = home.tax_names.get(j).toString() + "(" + home.tax_per.get(j).toString() + "%)";
                    String amount_tax = String.format("%.2f", old_taxamt);
                    tax_names_and_amounts.add(name_tax + "@#%2020#" + amount_tax);
                }


                // The subtotal line is printed only when it differs from the bill total, as text;
                // with no discount, charges or tax the two match and the line is left out.
                if (Paper_sizeid.equals("2")) {
                    if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                        data = data + "Subtotal:            " + txt_total.getText().toString().trim() + "\n";
                    }
                } else {
                    if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                        data = data + "                   Subtotal:            " + txt_total.getText().toString().trim() + "\n";
                    }
                }

                // The discount line is printed only when the shown discount parses to a non-zero
                // number; an unparsable value counts as zero. The percentage shown is the dis_per
                // value from the server row.
                if (Paper_sizeid.equals("2")) {

                    float txt_discount_frm_amt = 0;

                    try {
                        txt_discount_frm_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                    } catch (Exception e) {
                        txt_discount_frm_amt = 0;
                    }

                    if (txt_discount_frm_amt != 0) {

                        data = data + "Discount(" + dis_per_print + "%)       " + txt_discount.getText().toString().trim() + "\n";
                    }

                } else {
                    float txt_discount_frm_amt = 0;

                    try {
                        txt_discount_frm_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                    } catch (Exception e) {
                        txt_discount_frm_amt = 0;
                    }

                    if (txt_discount_frm_amt != 0) {
                        data = data + "                   Discount(" + dis_per_print + "%)     " + txt_discount.getText().toString().trim() + "\n";
                    }
                }

                // The taxable-amount line appears only when it differs from the subtotal and a
                // discount is present.
                if (Paper_sizeid.equals("2")) {
                    float txt_discount_frm_amt = 0;

                    try {
                        txt_discount_frm_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                    } catch (Exception e) {
                        txt_discount_frm_amt = 0;
                    }

                    if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim())
                            && txt_discount_frm_amt != 0) {
                        data = data + "Taxable Amount:      " + txt_taxable_amount.getText().toString().trim() + "\n";
                    }

                } else {

                    float txt_discount_frm_amt = 0;

                    try {
                        txt_discount_frm_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                    } catch (Exception e) {
                        txt_discount_frm_amt = 0;
                    }

                    if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim())
                            && txt_discount_frm_amt != 0) {
                        data = data + "                   Taxable Amount:      " + txt_taxable_amount.getText().toString().trim() + "\n";
                    }

                }


                // The tax lines are printed when the total tax view is not "0.00"; each stored
                // entry is split back into name and amount on the separator.
                if (Paper_sizeid.equals("2")) {


                    if (!txt_tax.getText().toString().equals("0.00")) {
                        if (tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {

                                String names_and_amounts = tax_names_and_amounts.get(i).toString();
                                String names[] = names_and_amounts.split("@#%2020#");
                                data = data + names[0] + "          " + names[1] + "\n";
                            }

                        }
                    }

                    data = data + "TOTAL :              " + txt_bill_amount.getText().toString().trim() + "\n";

                    data = data + "------------------------------" + "\n";

                } else {

                    if (!txt_tax.getText().toString().equals("0.00")) {
                        if (tax_names_and_amounts.size() != 0) {
                            for (int i = 0; i < tax_names_and_amounts.size(); i++) {

                                String names_and_amounts = tax_names_and_amounts.get(i).toString();
                                String names[] = names_and_amounts.split("@#%2020#");
                                data = data + "                   " + names[0] + "          " + names[1] + "\n";
                            }

                        }
                    }
                    data = data + "                   TOTAL :              " + txt_bill_amount.getText().toString().trim() + "\n";

                    data = data + "------------------------------------------------" + "\n";
                }

                // The optional footer saved in the preferences is added when it is not empty.
                String footer_txt = splash.loginPreferences.getString("Footer_text", "");
                if (!footer_txt.equals("")) {
                    data = data + footer_txt + "\n";
                }

                // paper cut command
                byte[] format = {29, 86, 49, 0};
                // Four blank lines are added before the cut bytes; new String turns the bytes into
                // characters with the default charset, and getBytes in btn_print turns them back
                // into the same bytes.
                data = data + "\n\n\n\n" + new String(format) + "\n";
                // The bill text is repeated bill_print_qty times: "2" gives two copies, while an
                // empty or invalid value gives 0 copies, so only the KOT part, if any, is printed.
                int qty_num = 0;

                try {
                    qty_num = Integer.parseInt(bill_print_qty);
                } catch (Exception e) {
                    qty_num = 0;
                }
                String data_qty = "";
                for (int q = 0; q < qty_num; q++) {
                    data_qty = data_qty + data;
                }
                // In the combined mode one KOT, with an optional KOT amount taken from the
                // subtotal view, is added after all the bill copies.
                if (print_mode.equals("2") && Kot_print.equals("1")) {
                    if (Paper_sizeid.equals("2")) {
                        kot_data = kot_data + "\n" + "-------------------------------" + "\n";
                        if (KotAmount_print.equals("1")) {
                            kot_data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        kot_data = kot_data + "\n" + "------------------------------------------------" + "\n";

                        if (KotAmount_print.equals("1")) {
                            kot_data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";

                        }
                    }
                    byte[] data1_format = {29, 86, 49, 0};
                    kot_data += "\n\n\n\n" + new String(data1_format) + "\n\n";
                    data_qty = data_qty + kot_data;
                }

                str_all_bill = data_qty;

                // Clicking btn_scan starts the Bluetooth chain that ends in btn_print writing
                // str_all_bill.
                btn_scan.performClick();

            }

        } catch (JSONException e) {
        }
    }
    /**
     * Print prompt shown after a bill save when BillPrint_message is "1". "NO" (the positive
     * button) clears the cart, the totals and the stored discount and opens home without finishing
     * this screen; "YES" fetches and prints the bill.
     */
    private void alert_bill_print() {


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cart_direct_bill.this);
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

                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "No");
                startActivity(i);
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                print_bill();
                dialog.dismiss();
            }
        });

        android.app.AlertDialog pass_dilog = builder.create();
        pass_dilog.show();
    }
    /**
     * KOT print prompt with the same swapped labels: "NO" clears the cart and totals and opens
     * home, "YES" fetches the KOT for str_kot_id and builds its print text.
     */
    private void alert_kot_print() {


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cart_direct_bill.this);
        builder.setMessage("Do you want to print this KOT ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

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
                splash.loginPrefsEditor.commit();

                DatabaseHelper.list_extra_charges.clear();
                // The extra-charge list is rebound to the list cleared just above, so it shows no
                // rows; this uses extra_ch_adapter rather than the direct-bill adapter used in
                // onCreate.
                extra_ch_adapter   extra_ch_adapter = new extra_ch_adapter(db.list_extra_charges,
                        cart_direct_bill.this);

                list_extra_ch.setAdapter(extra_ch_adapter);
                str_back_flg = "no";
                dialog.dismiss();

                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "No");
                startActivity(i);
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                print_kot(str_kot_id);
            }
        });

        android.app.AlertDialog pass_dilog = builder.create();
        pass_dilog.show();
    }
    /**
     * The back key asks to cancel the order instead of simply closing the screen.
     */
    @Override
    public void onBackPressed() {
        alert_delete();
    }
    /**
     * Prints a drawable resource as a centred bitmap through Utils.decodeBitmap; os must already
     * hold the socket stream set by btn_print, or the write throws, and that is caught and logged.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    img);
            if (bmp != null) {
                byte[] command = Utils.decodeBitmap(bmp);
                os.write(PrinterCommands.ESC_ALIGN_CENTER);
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
     * Writes raw bytes to os and then a line feed; IO errors are only printed.
     */
    private void printText(byte[] msg) {
        try {
            // Print normal text
            os.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printNewLine() {
        try {
            os.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Customer dialog: Save Bill (when hold_bill_flag is 1) validates the input and goes on to
     * post the bill, while Apply stores the details for later. Leaving the mobile field looks up
     * an existing customer and fills in the name.
     */
    private void alert_customer() {

        // Get Alert Dialog View
        View alert_view = getLayoutInflater().inflate(R.layout.customer_pop, null);
        et_cust_mob = (AutoCompleteTextView) alert_view.findViewById(R.id.et_cust_mob);
        et_cust_name = (EditText) alert_view.findViewById(R.id.et_cust_name);
        et_cust_gst = (EditText) alert_view.findViewById(R.id.et_cust_gst);
        et_cust_address = (EditText) alert_view.findViewById(R.id.et_cust_address);
        Button btn_apply = (Button) alert_view.findViewById(R.id.btn_apply);
        Button btn_save_bill = (Button) alert_view.findViewById(R.id.btn_save_bill);
    if(hold_bill_flag==1){
        btn_save_bill.setVisibility(View.VISIBLE);
        btn_apply.setVisibility(View.GONE);
    }
    else {


        btn_save_bill.setVisibility(View.GONE);
        btn_apply.setVisibility(View.VISIBLE);
    }


        btn_save_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: a valid mobile number, a non-empty name, then a GST number
                // that must match the pattern only when one is entered.
                String getmob=et_cust_mob.getText().toString().trim();
                if(!getmob.matches(mobile_regex)){

                    Toast.makeText(cart_direct_bill.this,"Please Enter Valid Mobile Number",Toast.LENGTH_SHORT).show();
                }
                else if(et_cust_name.getText().toString().trim().equals("")){

                    Toast.makeText(cart_direct_bill.this,"Please Enter Customer Name",Toast.LENGTH_SHORT).show();

                }
                else if(!et_cust_gst.getText().toString().trim().equals("")
                        && !et_cust_gst.getText().toString().trim().matches(gst_regex)){
                    Toast.makeText(cart_direct_bill.this,"Please Enter Valid GST Number",Toast.LENGTH_SHORT).show();
                }
                else {
                    // A new customer is saved first, and save_cust_details then clicks btn_bill
                    // because hold_bill_flag is 1; an already-saved customer only takes the typed
                    // GST and address and posts straight away through btn_place_order_new.
                    if(str_cust_id.equals("")){
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        cust_gst = et_cust_gst.getText().toString().trim();
                        cust_address = et_cust_address.getText().toString().trim();
                        service = new HTTPURLConnection();
                        new cart_direct_bill.save_cust_details().execute();
                    }
                    else { cust_gst = et_cust_gst.getText().toString().trim();
                        cust_address = et_cust_address.getText().toString().trim();
                        btn_place_order_new.performClick();

                    }
                    // The dialog closes at once, before the async save finishes; its progress
                    // dialog covers the wait.
                    cust_dialog.dismiss();
                    lay_main.performClick();
                }


            }
        });

        Button btn_cls = (Button) alert_view.findViewById(R.id.btn_reg_cls);
        et_cust_mob.requestFocus();

        et_cust_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Losing focus looks the number up on the server; gaining focus clears the previous
        // customer's id, GST, address and name, so stale details are never kept for a new number.
        et_cust_mob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (!b) {
                    String val2 = et_cust_mob.getText().toString().trim();

                    accessWebService_for_cust_details(val2);
                } else {
                    str_cust_id="";
                    cust_gst="";
                    cust_address="";

                    et_cust_name.setText("");
                    et_cust_gst.setText("");
                    et_cust_address.setText("");
                    et_cust_name.setEnabled(true);

                }
            }
        });
        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_cust_id="";
                cust_gst="";
                cust_address="";


                lay_main.performClick();
                cust_dialog.dismiss();
            }


        });
        // Apply stores the GST and address before validating, and unlike Save Bill it also
        // requires an address; an already-saved customer needs no further call.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                cust_gst = et_cust_gst.getText().toString().trim();
                cust_address = et_cust_address.getText().toString().trim();
                String getmob=et_cust_mob.getText().toString().trim();
                if(!getmob.matches(mobile_regex)){

                    Toast.makeText(cart_direct_bill.this,"Please Enter Valid Mobile Number",Toast.LENGTH_SHORT).show();
                }
                else if(et_cust_name.getText().toString().trim().equals("")){

                    Toast.makeText(cart_direct_bill.this,"Please Enter Customer Name",Toast.LENGTH_SHORT).show();
                }

                else if(!et_cust_gst.getText().toString().trim().equals("")
                        && !et_cust_gst.getText().toString().trim().matches(gst_regex)){
                    Toast.makeText(cart_direct_bill.this,"Please Enter Valid GST Number otherwise make this field empty",Toast.LENGTH_LONG).show();
                }

                else if(et_cust_address.getText().toString().trim().equals("")){

                    Toast.makeText(cart_direct_bill.this,"Please Enter Customer Address",Toast.LENGTH_SHORT).show();

                }
                else {
                    if(str_cust_id.equals("")){
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        cust_gst = et_cust_gst.getText().toString().trim();
                        cust_address = et_cust_address.getText().toString().trim();
                        service = new HTTPURLConnection();
                        new cart_direct_bill.save_cust_details().execute();
                    }

                    cust_dialog.dismiss();
                    lay_main.performClick();


                }


            }
        });


        // Create An Alert Dialog Instance

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set Alert Dialog View
        builder.setView(alert_view);

        // The dialog may be cancelled with the back key but not by tapping outside it, and the
        // keyboard is kept visible for the mobile field.
        builder.setCancelable(true);

        cust_dialog = builder.create();

        cust_dialog.setCanceledOnTouchOutside(false);
        cust_dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        // Show The AlertDialog
        cust_dialog.show();

    }
    /**
     * Sends the typed mobile number unencoded in the query string, so only plain digits are
     * expected here.
     */
    public void accessWebService_for_cust_details(String val2) {


        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String web_url = "http://" + splash.ip_address + "/get_cust_details.php?hotelid="+hotel_id+"&mob_no="+val2;
        new cart_direct_bill.JsonReadTask_for_cust_List().execute(web_url);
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
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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
     * For the last matching row it stores cust_id and the name; a known name is filled in and
     * locked, an empty one leaves the field editable. str_cust_id is not set here, so the
     * quick-pay check still treats the customer as unsaved.
     */
    public void ListDrwaer_for_cust_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    cust_id = jsonChildNode.optString("cust_id");

                    cust_name = jsonChildNode.optString("cust_name");

                    if (cust_name.equals("")) {
                        et_cust_name.setEnabled(true);
                    } else {
                        et_cust_name.setText(cust_name);
                        et_cust_name.setEnabled(false);
                    }
                }

            }

        } catch (JSONException e) {
        }
    }
    /**
     * Complimentary dialog: the reason field suggests saved reasons as the user types, and OK
     * marks the bill complimentary and submits it through btn_quick_pay.
     */
    private void alert_compl() {

        // Get Alert Dialog View
        View alert_view = getLayoutInflater().inflate(R.layout.compli_pop, null);
        et_compli = (AutoCompleteTextView) alert_view.findViewById(R.id.et_compli);
        et_note=  (EditText) alert_view.findViewById(R.id.et_note);
        Button btn_ok = (Button) alert_view.findViewById(R.id.btnok);
        Button btn_cls = (Button) alert_view.findViewById(R.id.btn_reg_cls);
        et_compli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new lookup request, so fast typing sends one request
                // per keystroke.
                str_reason = et_compli.getText().toString().trim();
                accessWebService_for_reasons_Auto();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancel_dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK sets status 3, the reason, the note and str_compl_flag, then clicks
                // btn_quick_pay. That handler reassigns str_note and str_flag_settlment before
                // posting, so only the status (through str_compl_flag) and the reason carry
                // through, and a required but missing customer opens the customer dialog instead
                // of posting.
                if (et_compli.getText().toString().trim().equals("")) {

                    Toast.makeText(getApplicationContext(), "Please Enter Complimentary Reason", Toast.LENGTH_SHORT).show();

                } else {
                    status_id = "3";
                    str_flag_settlment = "no";

                    str_compli_reason = et_compli.getText().toString().trim();
                    str_note=et_note.getText().toString().trim();
                    str_compl_flag = "yes";

                    btn_quick_pay.performClick();

                    cancel_dialog.dismiss();
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);


                }


            }
        });


        // Create An Alert Dialog Instance

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set Alert Dialog View
        builder.setView(alert_view);

        builder.setCancelable(true);

        cancel_dialog = builder.create();

        cancel_dialog.setCanceledOnTouchOutside(true);


        // Show The AlertDialog
        cancel_dialog.show();

    }
    /**
     * str_reason is replaced by its URL-encoded form, so a space becomes "+" and the query string
     * stays valid.
     */
    public void accessWebService_for_reasons_Auto() {


        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        try {
            str_reason= URLEncoder.encode(str_reason,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String web_url = "http://" + splash.ip_address + "/compli_reasons_auto.php?reason_name=" + str_reason
                + "&hotel_id=" + hotel_id;
        new cart_direct_bill.JsonReadTask_for_med_nameAuto().execute(web_url);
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
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
     * Builds the suggestion list: a LinkedHashSet removes duplicate reason names, and the list is
     * then sorted alphabetically before being bound to et_compli.
     */
    public void ListDrwaer_for_med_nameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String name = "";
            String[] name_id = new String[jsonMainNode.length()];
            List<String> reason_list = new ArrayList<String>();

            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i1);
                name = jsonChildNode.optString("reason_name");
                name_id[i1] = name;

                reason_list.add(name_id[i1]);
            }
            Set<String> reason_set = new LinkedHashSet<String>(reason_list);
            final List<String> menu_list = new ArrayList<String>(reason_set);

            Collections.sort(menu_list);

            // The adapter overrides getView to add padding and black text to each suggestion row.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getView(position, convertView, parent);
                    TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);

                    mTextView.setPadding(10, 15, 0, 15);
                    mTextView.setTextColor(Color.BLACK);
                    return mView;
                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_compli.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Choosing a suggestion copies it into the field, moves the cursor to the end and
            // moves focus to the note field.
            et_compli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    String reason_name = parent.getItemAtPosition(position).toString().trim();
                    et_compli.setText(reason_name);
                    et_compli.setSelection(et_compli.getText().length());
                    et_note.requestFocus();

                }


            });
        } catch (JSONException e) {
        }
    }

    /**
     * Sends text to the palmtecandro printer through JNI as an int array: three leading command
     * values, one entry per text byte, then 0x0a as a line feed. "AB" gives a 6-entry buffer, and
     * bytes above 127 are stored as negative ints because Java bytes are signed.
     */
    private void Print_data(String data) {
        byte[] bytes = data.getBytes();
        int[] printbuf = new int[bytes.length + 3 + 1];

        printbuf[0] = 0x1b;
        printbuf[1] = 0x21;
        printbuf[2] = 0;

        for (int i = 0; i < bytes.length; ++i) {
            printbuf[3 + i] = bytes[i];
        }

        printbuf[3 + bytes.length] = 0x0a;

        palmtecandro.jnidevDataWrite(printbuf, printbuf.length);
    }
    /**
     * Posts outlet_id, pl_id and amount to save_table.php and shows a toast for the result;
     * success is 1 only when the reply has a "success" field equal to 1.
     */
    public class PostDataTOServer_save_table extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2= new ProgressDialog(cart_direct_bill.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();



        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("pl_id", pl_id);
            postDataParams.put("amount", amount);

            //Call ServerData() method to call webservice and store result in response
            response = service.ServerData(path10, postDataParams);

            try {
                // The reply is URL-decoded before it is parsed as JSON; a reply that is not valid
                // JSON leaves success at its previous value.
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
        protected void onPostExecute(Void args){
            super.onPostExecute(args);

            if(pDialog2.isShowing()){
                pDialog2.dismiss();
            }

            if (success == 1) {

                Toast.makeText(getApplicationContext(),"Save Successfully",Toast.LENGTH_LONG).show();



            }
            else{
                Toast.makeText(getApplicationContext(),"Unable to Connect",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Logs the name and address of each bonded device; it has no other effect.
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

    @Override
    public void run() {
        try {

            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            if (!mBluetoothSocket.isConnected()) {
                mBluetoothSocket.connect();
            }


            // Success triggers btn_print through mHandler on the UI thread.
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            // On failure the handler is signalled too, so btn_print runs, its write fails and is
            // logged, and it navigates home; home is also started here, and the socket is closed.
            mHandler.sendEmptyMessage(0);
            Intent i=new Intent(getApplicationContext(),home.class);
            i.putExtra("frg_flag","no");
            startActivity(i);
            closeSocket(mBluetoothSocket);
            return;
        }
    }


    /**
     * Closes the socket when there is one, ignoring close errors.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            if (nOpenSocket != null) {
                nOpenSocket.close();
            }


        } catch (IOException ex) {

        }
    }

    /**
     * Puts the int into a 4-byte big-endian buffer and returns the last byte, which is the lowest
     * eight bits: 29 gives 0x1D, and 162 gives 0xA2, which Java shows as -94. Each byte is printed
     * to standard output on the way.
     */
    public static byte intToByteArray(int value) {

        ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
        byte[] result = bb.putInt(value).array();

        for (int i = 0; i < result.length; i++) {
            System.out.println("Kiran  [" + i + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(result[i]));
        }
        return result[3];
    }

    /**
     * Returns the whole backing array of a big-endian 4-byte buffer: 1 gives {0, 0, 0, 1}. flip()
     * does not change what array() returns.
     */
    public byte[] sel(int val) {

        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);

        buffer.putInt(val);

        buffer.flip();

        return buffer.array();

    }

    /**
     * Closes the printer socket when the activity goes away, so the connection is not left open.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);

        }
    }

    /**
     * Continues the print chain: a picked device's "DeviceAddress" becomes mBluetoothDevice, and
     * run() is started on a new thread; Bluetooth being enabled leads on to the device picker. A
     * cancelled request stops the chain.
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
                    Intent connectIntent = new Intent(cart_direct_bill.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
        }

    }
    /**
     * str_all_kot is cleared before the fetch, so the text built from the response does not add to
     * an earlier KOT.
     */
    public void print_kot(String str_kot_id_par) {
        str_all_kot="";
        String web_url = "http://" + splash.ip_address + "/print_kot_new.php?kot_id=" + str_kot_id_par;
        new cart_direct_bill.JsonReadTask_for_print_kot().execute(web_url);
    }
    private class JsonReadTask_for_print_kot extends AsyncTask<String, Void, String> {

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
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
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
     * Builds the kitchen KOT (when Kot_print is "1") and the waiter KOT (when Waiter_Kot_print is
     * "1") into str_all_kot, each repeated by its own print quantity. An empty response is treated
     * as a finished save, which clears the cart and goes home.
     */
    public void ListDrwaer_for_print_kot() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (jsonMainNode.length() != 0) {
                String final_res="";

               if (Kot_print.equals("1")) {

                   String data = "";
                   for (int i = 0; i < 1; i++) {
                       JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                       String str_KotNo = jsonChildNode.optString("KotNo");
                       String str_KotDate = jsonChildNode.optString("KotDate");
                       String str_TableName = jsonChildNode.optString("TableName");
                       String str_KOTtime = jsonChildNode.optString("KOTtime");

                       String print_from = splash.loginPreferences.getString("print_from", "");

                       String outlet_name = splash.loginPreferences.getString("outlet_name", "");
                       String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                       String address_one = splash.loginPreferences.getString("address_one", "");
                       String address_two = splash.loginPreferences.getString("address_two", "");
                       int HotelName = hotel_name.length();
                       int AddressOne = address_one.length();
                       int AddressTwo = address_two.length();

                       // The title is centred with half this width on each side: 22 spaces on wide
                       // paper and 13 on narrow paper.
                       int val1 = 45;

                       if (Paper_sizeid.equals("2")) {
                           val1 = 27;
                       }

                       String add_space = "";

                       for (int x = 0; x < (val1) / 2; x++) {
                           add_space = add_space + " ";
                       }


                       data = add_space + "KOT" + add_space + "\n";


                       val1 = 48;
                       if (Paper_sizeid.equals("2")) {
                           val1 = 30;
                       }

                       // The hotel name is centred in 48 or 30 columns: a 10-character name on 48
                       // columns gets 19 spaces on each side.
                       val1 = val1 - HotelName;

                       add_space = "";

                       for (int x = 0; x < (val1) / 2; x++) {
                           add_space = add_space + " ";
                       }

                       data = data + add_space + hotel_name + add_space + "\n";

                       val1 = 48 - (22 + outlet_name.length());

                       if (Paper_sizeid.equals("2")) {
                           val1 = 30 - (22 + outlet_name.length());
                       }

                       add_space = "";

                       for (int x = 0; x < (val1); x++) {
                           add_space = add_space + " ";
                       }

                       String add_space2 = "";
                       // KOT numbers shorter than 6 characters are padded by the difference, and
                       // that padding is used twice.
                       int num_space = 6 - str_KotNo.length();
                       for (int x = 0; x < (num_space); x++) {
                           add_space2 = add_space2 + " ";
                       }

                       if (Paper_sizeid.equals("2")) {
                           data = data + "KOT No." + str_KotNo + add_space2 + add_space2 + "Table. " + str_TableName + "\n";
                       } else {
                           data = data + "KOT No." + str_KotNo + add_space2 + add_space2 + " Table. " + str_TableName + add_space2 + "Section: " + outlet_name + "\n";
                       }


                       // On wide paper the gap is 17 spaces before " Time:"; on narrow paper 2-3
                       // is negative, so no spaces are added.
                       val1 = 20 + 0;

                       if (Paper_sizeid.equals("2")) {
                           val1 = 2 + 0;
                       }
                       add_space = "";
                       for (int x = 0; x < (val1 - 3); x++) {
                           add_space = add_space + " ";
                       }

                       if (Paper_sizeid.equals("2")) {
                           data = data + "Date:" + str_KotDate + add_space + "   " + str_KOTtime + "\n";

                       } else {
                           data = data + "Date:" + str_KotDate + add_space + " Time:" + str_KOTtime + "\n";
                       }


                       // With the customer-name setting on, only a blank line is added here; no
                       // name is printed on this KOT.
                       if (Paper_sizeid.equals("2")) {

                           if (str_customer_name_on_kot_print.equals("1")) {

                               data = data + "\n";

                           }

                           data = data + "------------------------------" + "\n";

                       } else {


                           if (str_customer_name_on_kot_print.equals("1")) {

                               data = data + "\n";

                           }

                           data = data + "------------------------------------------------" + "\n";

                       }


                       if (Paper_sizeid.equals("2")) {
                           data = data + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "") + "\n";
                       } else {
                           data = data + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "") + "\n";
                       }

                       if (Paper_sizeid.equals("2")) {
                           data = data + "------------------------------";
                       } else {
                           data = data + "------------------------------------------------";
                       }

                   }

                   for (int i = 0; i < jsonMainNode.length(); i++) {

                       JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                       String str_ItemQty = jsonChildNode.optString("ItemQty");
                       String str_MenuName = jsonChildNode.optString("MenuName");
                       String str_ItemRate = jsonChildNode.optString("ItemRate");
                       String str_ItemAmount = jsonChildNode.optString("ItemAmount");
                       String str_Note = jsonChildNode.optString("Note");

                       int j = str_MenuName.trim().length();

                       int val = 45;
                       if (Paper_sizeid.equals("2")) {
                           val = 30;
                       }

                       // Names up to 45 characters (30 on narrow paper) go on the quantity line;
                       // longer names print the first 45 (or 30) there and the rest on an indented
                       // next line.
                       if (j <= val) {

                           String space2 = "";

                           int spaceval = 48 - j;
                           if (Paper_sizeid.equals("2")) {
                               spaceval = 30 - j;
                           }
                           for (int x = 0; x < spaceval; x++) {

                               space2 = space2 + " ";
                           }


                           data = data + "\n" + String.format("%1$3s %2$8s", str_ItemQty, "  " + str_MenuName);
                           if (!str_Note.equals("")) {
                               data = data + "\n      (" + str_Note + ")";
                           }
                       } else {
                           String menu_1 = "";
                           String menu_2;
                           if (Paper_sizeid.equals("2")) {
                               menu_1 = str_MenuName.substring(0, 30);
                               menu_2 = str_MenuName.substring(30, j);
                           } else {
                               menu_1 = str_MenuName.substring(0, 45);
                               menu_2 = str_MenuName.substring(45, j);
                           }

                           data = data + "\n" + String.format("%1$3s %2$9s", str_ItemQty, "  " + menu_1);
                           data = data + "\n      " + menu_2;
                           if (!str_Note.equals("")) {
                               data = data + "\n      (" + str_Note + ")";
                           }
                       }

                   }

                   if (Paper_sizeid.equals("2")) {
                       data = data + "\n-------------------------------" + "\n";
                       if (KotAmount_print.equals("1")) {
                           data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                       }
                   } else {
                       data = data + "\n------------------------------------------------" + "\n";

                       if (KotAmount_print.equals("1")) {
                           data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";

                       }
                   }

                   // paper cut command
                   byte[] format = {29, 86, 49, 0};
                   data = data + "\n\n\n\n" + new String(format) + "\n\n";

                   final_res = data;
               }

                // The kitchen KOT is repeated kot_print_qty times; when Kot_print is not "1",
                // final_res stays "" and the copies are empty.
                int qty_num = 0;

                try {
                    qty_num = Integer.parseInt(kot_print_qty);
                } catch (Exception e) {
                    qty_num = 0;
                }
                String data_qty = "";
                for (int q = 0; q < qty_num; q++) {
                    data_qty = data_qty + final_res;
                }
                str_all_kot = data_qty;
            }
            // The waiter KOT uses W_Paper_sizeid for its header and column layout and the W_
            // quantity and amount flags; it is built from the same response rows.
            if (Waiter_Kot_print.equals("1") && jsonMainNode.length() != 0) {

                String data = "";
                for (int i = 0; i < 1; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String str_KotNo = jsonChildNode.optString("KotNo");
                    String str_KotDate = jsonChildNode.optString("KotDate");
                    String str_TableName = jsonChildNode.optString("TableName");
                    String str_KOTtime = jsonChildNode.optString("KOTtime");

                    String print_from = splash.loginPreferences.getString("print_from", "");

                    String outlet_name = splash.loginPreferences.getString("outlet_name", "");
                    String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                    String address_one = splash.loginPreferences.getString("address_one", "");
                    String address_two = splash.loginPreferences.getString("address_two", "");
                    int HotelName = hotel_name.length();
                    int AddressOne = address_one.length();
                    int AddressTwo = address_two.length();

                    int val1 = 48 - HotelName;
                    if (W_Paper_sizeid.equals("2")) {
                        val1 = 30 - HotelName;
                    }

                    String hotel_space = "";

                    for (int x = 0; x < (val1) / 2; x++) {
                        hotel_space = hotel_space + " ";
                    }
                    // Centres "Waiter KOT": 38/2 = 19 spaces on each side gives 19+10+19 = 48
                    // columns, and 20/2 = 10 gives 30 on narrow paper.
                    val1 = 38;

                    if (W_Paper_sizeid.equals("2")) {
                        val1 = 20;
                    }
                    String add_space = "";
                    for (int x = 0; x < (val1) / 2; x++) {
                        add_space = add_space + " ";
                    }

                    data = add_space + "Waiter KOT" + add_space + "\n";


                    data = data + hotel_space + hotel_name + hotel_space + "\n";

                    val1 = 48 - (22 + outlet_name.length());

                    if (W_Paper_sizeid.equals("2")) {
                        val1 = 30 - (22 + outlet_name.length());
                    }

                    add_space = "";

                    for (int x = 0; x < (val1); x++) {
                        add_space = add_space + " ";
                    }

                    String add_space2 = "";
                    int num_space = 6 - str_KotNo.length();
                    for (int x = 0; x < (num_space); x++) {
                        add_space2 = add_space2 + " ";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        data = data + "KOT No." + str_KotNo + add_space2 + add_space2 + "Table. " + str_TableName + "\n";
                    } else {
                        data = data + "KOT No." + str_KotNo + add_space2 + add_space2 + " Table. " + str_TableName + add_space2 + "Section: " + outlet_name + "\n";
                    }


                    val1 = 20 + 0;

                    if (W_Paper_sizeid.equals("2")) {
                        val1 = 2 + 0;
                    }
                    add_space = "";
                    for (int x = 0; x < (val1 - 3); x++) {
                        add_space = add_space + " ";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        data = data + "Date:" + str_KotDate + add_space + "   " + str_KOTtime + "\n";

                    } else {
                        data = data + "Date:" + str_KotDate + add_space + " Time:" + str_KOTtime + "\n";
                    }


                    if (W_Paper_sizeid.equals("2")) {

                        if (str_customer_name_on_kot_print.equals("1")) {

                            data = data + "\n";

                        }

                        data = data + "------------------------------" + "\n";

                    } else {


                        if (str_customer_name_on_kot_print.equals("1")) {

                            data = data + "\n";

                        }

                        data = data + "------------------------------------------------" + "\n";

                    }


                    if (W_Paper_sizeid.equals("2")) {
                        data = data + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "") + "\n";
                    } else {
                        data = data + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "") + "\n";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        data = data + "------------------------------";
                    } else {
                        data = data + "------------------------------------------------";
                    }

                }

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(i);
                    String str_ItemQty = jsonChildNode2.optString("ItemQty");
                    String str_MenuName = jsonChildNode2.optString("MenuName");
                    String str_ItemRate = jsonChildNode2.optString("ItemRate");
                    String str_ItemAmount = jsonChildNode2.optString("ItemAmount");
                    String str_Note = jsonChildNode2.optString("Note");

                    int j = str_MenuName.length();

                    int val = 45;
                    if (W_Paper_sizeid.equals("2")) {
                        val = 30;
                    }

                    // The name is split at the waiter paper width val when it is longer than val.
                    if (j <= val) {

                        String space2 = "";

                        int spaceval = 48 - j;
                        if (Paper_sizeid.equals("2")) {
                            spaceval = 30 - j;
                        }
                        for (int x = 0; x < spaceval; x++) {

                            space2 = space2 + " ";
                        }


                        data = data + "\n" + String.format("%1$3s %2$9s", str_ItemQty, "  " + str_MenuName);
                        if (!str_Note.equals("")) {
                            data = data + "\n      (" + str_Note + ")";
                        }
                    } else {
                        String menu_1 = "";
                        String menu_2;
                        if (Paper_sizeid.equals("2")) {
                            menu_1 = str_MenuName.substring(0, val);
                            menu_2 = str_MenuName.substring(val, j);
                        } else {
                            menu_1 = str_MenuName.substring(0, val);
                            menu_2 = str_MenuName.substring(val, j);
                        }

                        data = data + "\n" + String.format("%1$3s %2$9s", str_ItemQty, "  " + menu_1);
                        data = data + "\n      " + menu_2;
                        if (!str_Note.equals("")) {
                            data = data + "\n      (" + str_Note + ")";
                        }
                    }

                }

                if (W_Paper_sizeid.equals("2")) {
                    data = data + "\n-------------------------------" + "\n";
                    if (W_KotAmount_print.equals("1")) {
                        data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                    }

                } else {
                    data = data + "\n------------------------------------------------" + "\n";

                    if (W_KotAmount_print.equals("1")) {
                        data += "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                    }
                }

                // paper cut command
                byte[] format = {29, 86, 49, 0};
                data = data + "\n\n\n\n" + new String(format) + "\n\n";

                String final_res = data;
                int qty_num = 0;

                try {
                    qty_num = Integer.parseInt(W_kot_print_qty);
                } catch (Exception e) {
                    qty_num = 0;
                }
                String data_qty = "";
                for (int q = 0; q < qty_num; q++) {
                    data_qty = data_qty + final_res;
                }
                // Waiter copies are added after the kitchen copies in the same str_all_kot string.
                str_all_kot = str_all_kot + data_qty;

            }



            // No KOT lines means there was nothing to print, so the cart is cleared and str_kot_id
            // is reset to "0" before going home; with lines present, btn_scan starts printing only
            // if one of the KOT flags is "1".
            if (jsonMainNode.length() == 0) {
                Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();

                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();

                lay_items.removeAllViews();

                str_back_flg = "no";
                str_note="";
                str_kot_id="0";
                Intent i=new Intent(getApplicationContext(),home.class);
                i.putExtra("frg_flag","No");
                startActivity(i);
                finish();

            }
            else  if (Kot_print.equals("1") || Waiter_Kot_print.equals("1")) {
                btn_scan.performClick();
            }

        } catch (JSONException e) {
        }
    }
    /**
     * Clears the previous modes and fetches all payment modes for the hotel; the settings parser
     * calls this once the settings have been read.
     */
    public void get_paymode_List() {
        pay_modlist.clear();

        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String web_url = "http://" + splash.ip_address + "/get_all_pay_modes.php?hotel_id="+hotel_id;

        new cart_direct_bill.JsonReadTask_for_paymode_List().execute(web_url);
    }
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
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
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // Fills the spinner and then dismisses the settings progress dialog a second time.
            ListDrwaer_for_paymode_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Each row becomes a paymode_values with the mode id, name, type id and the two mandatory
     * flags, plus three "0" fields. Setting the adapter lets the spinner select its first entry,
     * which the listener in onCreate turns into Paymodeid.
     */
    public void ListDrwaer_for_paymode_list(){

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    re_modetype_id = jsonChildNode.optString("Modetype_id");
                    NameMandetory = jsonChildNode.optString("NameMandetory");
                    MobileMandetory = jsonChildNode.optString("MobileMandetory");

                    pay_modlist.add(new paymode_values(PayName,Modeid,re_modetype_id,NameMandetory,MobileMandetory,"0","0","0"));


                }
                // this here is the activity, because the method belongs to it; ArrayAdapter shows
                // each item through its toString().
                ArrayAdapter<paymode_values> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, pay_modlist );
                spn_payment_mode.setAdapter(dataAdapter);

            }
        }
        catch  (JSONException e) {

        }
    }

    /**
     * Saves a new customer's name and mobile number; the reply's integer "ans" becomes both
     * cust_id and str_cust_id. GST and address are not sent; they stay in fields and are used only
     * when printing.
     */
    public class save_cust_details extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;

        String response = "";



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3= new ProgressDialog(cart_direct_bill.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {



            postDataParams = new HashMap<String, String>();
            postDataParams.put("CustName", cust_name);
            postDataParams.put("Mobile", cust_mob);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);

            //Call ServerData() method to call webservice and store result in response
            response = service.ServerData(path14, postDataParams);

            try {
                json4 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json4.get("ans"));
                cust_id=String.valueOf(json4.getInt("ans"));
                str_cust_id = cust_id;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args){
            super.onPostExecute(args);

            // When hold_bill_flag is 1 the saved id lets btn_bill's cust_id check pass, and that
            // click posts the bill; otherwise the progress dialog is dismissed and the user
            // carries on from the cart.
            if(hold_bill_flag==1){
                    btn_bill.performClick();
                }
                else {
                    pDialog3.dismiss();
                }

        }

    }

    /**
     * Second step of a bill save: posts list_for_dishesh for the invoice. On success it either
     * prints (when bill_print is "1") or clears the cart and goes home; on failure it only shows
     * "Unable to Connect".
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
            postDataParams.put("dishes_data", list_for_dishesh.toString());

            //Call ServerData() method to call webservice and store result in response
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
        protected void onPostExecute(Void args){
            super.onPostExecute(args);

            // pDialog3 here is the dialog opened by PostDataTOServer_bill, which stays up through
            // both posts.
            if(pDialog3.isShowing()){
                pDialog3.dismiss();
            }

            if (success3 == 1) {
                // Every posting button in this class sets str_btn_flag to "quick_pay", so this
                // branch is the one they reach.
                if (str_btn_flag.equals("quick_pay")) {


                    if (bill_print.equals("1")) {

                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();

                        // BillPrint_message "1" asks before printing; otherwise print_bill starts
                        // at once.
                        if(BillPrint_message.equals("1")){
                            alert_bill_print();
                        }

                        else {

                            print_bill();
                        }


                    } else {

                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        // Resets the cart tables, the total views, the stored discount and the
                        // bill flags so that the next order starts clean.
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

                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);

                    }

                }
                else{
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
                    Intent i = new Intent(getApplicationContext(), home.class);
                    i.putExtra("frg_flag", "No");
                    startActivity(i);



                }


            }
            else{
                Toast.makeText(getApplicationContext(),"Unable to Connect",Toast.LENGTH_LONG).show();
            }

        }

    }
    /**
     * First step of a bill save: posts the header with all amounts, ids and flags captured by the
     * button handlers. The reply "invoice_id" holds the invoice id and, after "@", the KOT number.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3= new ProgressDialog(cart_direct_bill.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String tble_id=splash.loginPreferences.getString("table_id", "");

            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);

            postDataParams.put("login_id", login_id);

            postDataParams.put("outlet_id", outlet_id);

            // The discount percentage comes from the preference written by alert_discount,
            // defaulting to "0.00".
            String dis_per=splash.loginPreferences.getString("discper", "0.00");

            // set header parameters

            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_dis_percentage", dis_per);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids",str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts",str_tax_amouts);
            // round_off is sent as its Java float text, such as "0.4", and not rounded to two
            // decimals.
            postDataParams.put("round_off",""+round_off);
            postDataParams.put("status",status_id);
            postDataParams.put("Note",str_note);
            postDataParams.put("flag_settlment",str_flag_settlment);
            postDataParams.put("per_day_billing",str_per_day_billing);
            postDataParams.put("str_per_day_kot",str_per_day_kot);
            postDataParams.put("complementary_reason",str_compli_reason);
            postDataParams.put("cust_id",str_cust_id);
            postDataParams.put("paymode_id", Paymodeid);
            postDataParams.put("table_id",tble_id);
            postDataParams.put("billprefix",billprefix);
            response = service.ServerData(path11, postDataParams);
            // success2 is reset before parsing, so any failure below leaves it at 0 and
            // onPostExecute reports "Unable to Connect".
            success2 = 0;


            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("invoice_id=" + json2.get("invoice_id"));
                invoice_id = json2.get("invoice_id").toString();
                success2 = 1;


                // response holds "<invoice id>@<kot number>"
                String[] values = invoice_id.split("@");
                // "105@12" gives invoice "105" and KOT "12"; a reply without "@" leaves kot_no
                // unchanged.
                invoice_id = values[0];
                if (values.length > 1) {
                    kot_no = values[1];
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args){
            super.onPostExecute(args);
            // The complimentary flag is cleared whatever the result, so the next bill starts as a
            // normal one unless alert_compl sets it again.
            str_compl_flag="";

            if (success2 == 1) {

                // "NA" means the server refused to generate the bill because of open kitchen
                // orders; the id is cleared so print_bill cannot use it.
                if (invoice_id.equals("NA")) {

                    pDialog3.dismiss();
                    invoice_id = "";

                    alert_gen_bill();
                } else {

                    lay_items.removeAllViews();

                    // These DatabaseHelper calls run before PostDataTOServer_dishes starts, and
                    // that task sends list_for_dishesh and prints the extra charges from the
                    // static lists.
                    db.getAllNotes_and_save_to_server_running_table_drct_bill();
                    db.getAll_extra_charges_for_print();



                    service = new HTTPURLConnection();
                    new PostDataTOServer_dishes().execute();

                }
            } else {
                pDialog3.dismiss();
                Toast.makeText(getApplicationContext(),"Unable to Connect",Toast.LENGTH_LONG).show();
            }

        }

    }



}
