/*
 * Displays the order held in the local DatabaseHelper tables, lets staff set a discount and a
 * customer, and places the order on the server as a KOT that is then printed. Placement chains
 * async tasks: PostDataTOServer_bill posts the header and takes the KOT id from the answer,
 * PostDataTOServer_dishes uploads the dishes, and print_kot fetches the KOT rows that
 * ListDrwaer_for_print_kot turns into str_all_kot. That text goes out over TCP, or over Bluetooth
 * via btn_scan, run(), mHandler and btn_print. Settings parsed by ListDrwaer_for_setting_list
 * drive button visibility and printing, and splash preferences carry ids, discount and printer
 * address.
 */
package com.rn.countryliqurenew;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softland.palmtecandro.palmtecandro;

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
 * Activity that is also the Runnable for the Bluetooth connection thread: btn_scan and
 * onActivityResult start new Thread(this), and run() connects mBluetoothSocket and reports back
 * through mHandler.
 */
public class cart extends AppCompatActivity implements Runnable {
    Toolbar toolbar;
    /**
     * Static, so each new cart instance repoints them at its own views. The placement buttons and
     * alert_discount parse their displayed text as floats, so they must hold numbers such as
     * "0.00".
     */
    static TextView txt_tax, txt_bill_amount, txt_total, txt_taxable_amount,txt_extra_charges,txt_discount;
    TextView txt_add_item;
    /**
     * lay_items holds the rendered cart rows, and its child count is the empty-cart test in
     * onCreate and in each of the three placement buttons.
     */
    static LinearLayout lay_items, lay_empty_cart,lay_bottom_buttons,lay_content;
    Button btn_place_order_new, btn_go_home, btn_quick_pay, btn_bill, btn_settle, btn_more,btn_print,btn_scan;
    /**
     * Order note; each placement button trims its text into str_note before posting.
     */
    static EditText et_note;
    ScrollView scroll_view,main_scroll;
    ListView list_cart,list_extra_ch;
    Spinner spn_payment_mode;
    String flg_discamt = "0", flg_discperct = "0";
    private DatabaseHelper db;
    private NotesAdapter mAdapter;
    private List<Note> notesList = new ArrayList<>();
    RecyclerView recycler_view;
    private HTTPURLConnection service;

    AutoCompleteTextView et_compli;
    EditText et_cust_mob,et_cust_name;

    /**
     * Raw "ans" value from save_kot_new.php; its first comma-separated part becomes str_kot_id.
     */
    static String billno_and_datetime = "",BILL="";
    /**
     * Last amount confirmed in alert_discount; the discount preference keeps the persisted copy
     * that onCreate displays.
     */
    static float discount;
    static String str_custname_manastory = "";

    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    /**
     * pDialog3 is reassigned in onPreExecute by both PostDataTOServer_bill and save_cust_details,
     * so it refers to whichever of them started last.
     */
    ProgressDialog pDialog2, pDialog3,pDialog6 ;

    TableLayout tbl_extra_charges_disp;
    /**
     * Kept as fields so the listeners created inside alert_discount and alert_customer can dismiss
     * their own dialog.
     */
    AlertDialog discount_dailog, cancel_dialog,cust_dialog;
    FrameLayout lay_main;

    /**
     * txt_before_round holds the amount before rounding; quick pay and bill subtract it from
     * txt_bill_amount to get round_off.
     */
    static TextView txt_before_round, txt_remove_discount;
    TextView txt_tbl_no, txt_outlet_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Permits every operation on the main thread, including network I/O;
        // ListDrwaer_for_print_kot opens printer sockets from onPostExecute, which runs on that
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        setSupportActionBar(toolbar);
        // The close icon goes through the same cancel confirmation as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_delete();
            }
        });


        main_scroll = (ScrollView) findViewById(R.id.main_scroll);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        et_note = (EditText) findViewById(R.id.et_note);
        lay_main = (FrameLayout) findViewById(R.id.lay_main);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_empty_cart = (LinearLayout) findViewById(R.id.lay_empty_cart);
        lay_bottom_buttons = (LinearLayout) findViewById(R.id.lay_bottom_buttons);
        lay_content = (LinearLayout) findViewById(R.id.lay_content);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        list_extra_ch = (ListView) findViewById(R.id.list_extra_ch);

        db = new DatabaseHelper(this);

        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_add_item = (TextView) findViewById(R.id.txt_add_item);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);

        txt_remove_discount = (TextView) findViewById(R.id.txt_remove_discount);
        txt_before_round = (TextView) findViewById(R.id.txt_before_round);

        btn_quick_pay = (Button) findViewById(R.id.btn_quick_pay);
        btn_bill = (Button) findViewById(R.id.btn_bill);
        btn_settle = (Button) findViewById(R.id.btn_settle);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_go_home = (Button) findViewById(R.id.btn_go_home);
        btn_place_order_new = (Button) findViewById(R.id.btn_place_order_new);
        spn_payment_mode = (Spinner) findViewById(R.id.spn_payment_mode);

        txt_outlet_name = (TextView) findViewById(R.id.txt_outlet_name);
        txt_tbl_no = (TextView) findViewById(R.id.txt_tbl_no);

        // Outlet and table names come from the session preferences; missing keys show as empty
        // text.
        String outlet_name = splash.loginPreferences.getString("outlet_name", "");
        String table_name = splash.loginPreferences.getString("table_name", "");
        txt_outlet_name.setText(outlet_name);
        txt_tbl_no.setText(table_name);

        // Removing the discount needs a confirmation first, handled by alert_remove_discount.
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_remove_discount();
            }
        });

        // Back to the menu with back_flag "cart"; nothing is deleted, so the order stays in the
        // local tables.
        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), menu_card.class);
                intent.putExtra("back_flag", "cart");
                startActivity(intent);
                finish();
            }
        });

        // Keeps pay_name and Paymodeid in step with the selected payment mode; the spinner is
        // filled by ListDrwaer_for_paymode_list.
        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                paymode_values mod = (paymode_values) parent.getItemAtPosition(position);
                Object tag = mod.tag;
                pay_name = mod.string;
                // Going through int normalises the tag to plain decimal, e.g. a tag "07" gives
                // Paymodeid "7"; a non-numeric tag throws NumberFormatException here.
                int id_value = Integer.parseInt(tag.toString());
                Paymodeid = Integer.toString(id_value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Final step of Bluetooth printing, clicked by mHandler once run() has connected
        // mBluetoothSocket. The write happens on a worker thread, while the order is cleared on
        // the UI thread straight after that thread starts.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread() {
                    public void run() {
                        try {
                            // os is taken from the socket on each print; if the socket is not
                            // connected, the exception is only logged.
                            os = mBluetoothSocket.getOutputStream();

                            // These fixed prefix bytes are written here instead of the command
                            // chosen in ListDrwaer_for_print_kot, followed by the text built
                            // there.
                            byte[] cc = new byte[]{0x1B,0x21,0x08};
                            os.write(cc);

                            os.write(str_all_kot.getBytes());

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                        // Reached whether or not the write succeeded, so the toast reads "Saved
                        // Successfully" and the activity moves to home in both cases.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(cart.this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("Saved Successfully");
                                toast.show();

                                Intent intent = new Intent(cart.this, home.class);
                                intent.putExtra("frg_flag", "no");
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }.start();

                // Resets the per-order preferences and the three local order tables without
                // waiting for the write, which needs only str_all_kot, already built.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.putString("discount_amt", "0.00");
                splash.loginPrefsEditor.commit();

                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
            }
        });

        // Starts Bluetooth printing from the saved KOT printer address; the connection itself runs
        // in run() on a new thread because connect blocks.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                String add = splash.loginPreferences.getString("printer_addr_kot", "");
                // An empty or malformed address fails checkBluetoothAddress and stops here with a
                // toast.
                if (!BluetoothAdapter.checkBluetoothAddress(add)) {
                    Toast.makeText(cart.this, "Printer Not Selected", Toast.LENGTH_SHORT).show();
                    return;
                }
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(add);
                new Thread(cart.this).start();
            }
        });

        btn_place_order_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this button checks connectivity; a null active network counts as offline.
                ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected){

                    // An empty cart does nothing on tap.
                    if (lay_items.getChildCount() != 0){

                        String address = "";
                        address = splash.loginPreferences.getString("printer_addr_kot", "");

                        // Placement is blocked only when Kot_print is "1", Printer_id is "1" and
                        // no KOT printer address is saved. Before the settings response arrives
                        // both flags are empty strings, so this check lets the order through.
                        if (Kot_print.equals("1") && address.trim().equals("") && Printer_id.equals("1")){
                            Toast toast = Toast.makeText(cart.this, "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Printer Not Selected");
                            toast.show();
                        }else {

                            // Clearing the rows first means a second tap finds zero children and
                            // returns, so the order is not posted twice while the request runs.
                            lay_items.removeAllViews();

                            // Each of the three buttons that start PostDataTOServer_bill sets
                            // "quick_pay"; PostDataTOServer_dishes branches on it after the
                            // upload.
                            str_btn_flag = "quick_pay";
                            outlet_id = splash.loginPreferences.getString("outlet_id", "");
                            hotel_id = splash.loginPreferences.getString("hotel_id", "");
                            login_id = splash.loginPreferences.getString("login_id", "");
                            table_id = splash.loginPreferences.getString("table_id", "");

                            // Unlike the other two buttons, this path collects no totals;
                            // PostDataTOServer_bill posts only the ids, the note, str_per_day_kot
                            // and place_kitchen_kot in any case.
                            str_note = et_note.getText().toString().trim();

                            // Stores "kot" under print_from; quick pay stores "cart" instead.
                            splash.loginPrefsEditor.putString("print_from", "kot");
                            splash.loginPrefsEditor.commit();

                            // service must be set before execute, because the bill task and then
                            // the dishes task call service.ServerData.
                            service = new HTTPURLConnection();
                            db = new DatabaseHelper(cart.this);

                            PostDataTOServer_bill read = new PostDataTOServer_bill();
                            read.execute();
                        }
                    }

                } else{
                    Toast toast = Toast.makeText(cart.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Check Your Internet Connection");
                    toast.show();
                }
            }
        });

        // Stores "cart" under qty_from and passes the same back_flag as btn_go_home before leaving
        // for menu_card.
        txt_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("qty_from", "cart");
                splash.loginPrefsEditor.commit();

                Intent intent = new Intent(getApplicationContext(), menu_card.class);
                intent.putExtra("back_flag", "cart");
                startActivity(intent);
                finish();

            }
        });

        // Also runs in PostDataTOServer_bill just before the dish upload.
        db.getAllNotes_and_save_to_server();

        // Quick pay: same placement chain as btn_place_order_new, but it first copies the
        // displayed totals into fields and marks the settlement flag "yes".
        btn_quick_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lay_items.getChildCount() != 0){

                    lay_items.removeAllViews();

                    str_btn_flag = "quick_pay";
                    outlet_id = splash.loginPreferences.getString("outlet_id", "");
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    login_id = splash.loginPreferences.getString("login_id", "");
                    table_id = splash.loginPreferences.getString("table_id", "");

                    // The totals are read from the views as text, so they carry whatever
                    // formatting the views show.
                    str_sub_total = txt_total.getText().toString().trim();
                    str_extra_charges = txt_extra_charges.getText().toString().trim();
                    str_discount = txt_discount.getText().toString().trim();
                    str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                    str_tax = txt_tax.getText().toString().trim();
                    str_bill_amount = txt_bill_amount.getText().toString().trim();
                    status_id = "1";
                    // These values are captured with toString, so the fields hold their printed
                    // form rather than the objects.
                    str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                    str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                    str_tax_ids = home.tax_ids.toString();

                    str_note = et_note.getText().toString().trim();

                    // Difference between the rounded bill and the amount before rounding, e.g.
                    // 105.00 minus 104.60 gives about 0.40; float subtraction is not exact. Either
                    // view holding non-numeric text makes parseFloat throw.
                    round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());

                    // Quick pay marks the settlement flag "yes"; btn_bill stores "no".
                    str_flag_settlment = "yes";

                    splash.loginPrefsEditor.putString("print_from", "cart");
                    splash.loginPrefsEditor.commit();

                    service = new HTTPURLConnection();
                    db = new DatabaseHelper(cart.this);

                    PostDataTOServer_bill read = new PostDataTOServer_bill();
                    read.execute();
                }
            }
        });

        // Bill: like quick pay, but it can require a customer first and stores print_from "kot".
        btn_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lay_items.getChildCount() != 0){

                    // Set before the customer check so alert_customer shows the save-bill button
                    // and save_cust_details clicks btn_bill again once the customer is saved.
                    hold_bill_flag = 1;

                    // With the customer-name setting at "1" and no cust_id, the dialog opens
                    // instead of posting; when the flow returns here with cust_id filled, this
                    // branch is skipped.
                    if (cust_id.equals("") && customer_name_mandatory.equals("1")){
                        alert_customer();
                    } else {

                        // Rows are cleared only after the customer check, so the re-click from the
                        // dialog still sees a non-empty cart.
                        lay_items.removeAllViews();
                        str_btn_flag = "quick_pay";
                        outlet_id = splash.loginPreferences.getString("outlet_id", "");
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        table_id = splash.loginPreferences.getString("table_id", "");

                        str_sub_total = txt_total.getText().toString().trim();
                        str_extra_charges = txt_extra_charges.getText().toString().trim();
                        str_discount = txt_discount.getText().toString().trim();
                        str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                        str_tax = txt_tax.getText().toString().trim();
                        str_bill_amount = txt_bill_amount.getText().toString().trim();
                        str_note = et_note.getText().toString().trim();
                        status_id = "1";
                        str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                        str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();

                        round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());

                        // Stored as "no", unlike quick pay.
                        str_flag_settlment = "no";

                        service = new HTTPURLConnection();

                        splash.loginPrefsEditor.putString("print_from", "kot");
                        splash.loginPrefsEditor.commit();

                        splash.loginPreferences.getString("print_from", "");

                        PostDataTOServer_bill read = new PostDataTOServer_bill();
                        read.execute();
                    }
                }
            }
        });


        // Opens settle with the displayed bill amount as both bill and balance and bill id "0";
        // nothing is posted from here.
        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), settle.class);
                intent.putExtra("bill_amount", txt_bill_amount.getText().toString().trim());
                intent.putExtra("bal_amount", txt_bill_amount.getText().toString().trim());
                intent.putExtra("bill_id", "0");
                intent.putExtra("back_flag", "no");
                startActivity(intent);
                finish();

            }
        });


        mAdapter = new NotesAdapter(this, notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Both database loads run before the extra-charge adapter is built on
        // DatabaseHelper.list_extra_charges and before lay_items is counted below.
        db.getAll_extra_charges();
        db.getAll_local_dishes_for_cart();

        extra_ch_adapter adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges,
                getApplicationContext());
        list_extra_ch.setAdapter(adapter);

        // Shows the persisted discount with two decimals, e.g. 12.5 becomes "12.50"; with no saved
        // discount it shows 0.00.
        String dis = String.format("%.2f", splash.loginPreferences.getFloat("discount", 0));
        txt_discount.setText(dis);

        // Delayed by 500 ms so the scroll view has laid out its rows before jumping to the bottom.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }, 500L);

        // An empty cart shows only the empty-cart view, and the settings request is skipped, so
        // the flag fields keep their defaults.
        if (lay_items.getChildCount() == 0){
            lay_bottom_buttons.setVisibility(View.GONE);
            lay_content.setVisibility(View.GONE);
            lay_empty_cart.setVisibility(View.VISIBLE);
        }else{
            lay_bottom_buttons.setVisibility(View.VISIBLE);
            lay_content.setVisibility(View.VISIBLE);
            lay_empty_cart.setVisibility(View.GONE);
            accessWebService_for_setting_List();
        }


        // Percent text that alert_discount passes when it restarts this activity; getStringExtra
        // gives null on any other launch.
        str_disc_percent = getIntent().getStringExtra("discper");
    }

    // -------------------------------------- Setting List -----------------------------------------
    String jsonResult5 = "";

    /**
     * Builds the settings URL from the session ids and runs the fetch; the ids go into the query
     * string without URL encoding.
     */
    public void accessWebService_for_setting_List() {

        String log_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");

        String url = "http://" + splash.ip_address + "/get_setting_values_new.php" + "?" + "hotel_id=" + hotel_id + "&" +
                "user_id=" + log_id + "&" + "outlet_id=" + outlet_id;

        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        // passes values for the urls string array
        task.execute(new String[]{url});
    }

    /**
     * Fetches the settings JSON behind a non-cancelable progress dialog, keeps the body in
     * jsonResult5 and parses it on the UI thread. The body travels through the field;
     * doInBackground returns null.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(cart.this);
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
                // On a network error jsonResult5 keeps its previous value, initially empty, which
                // then fails to parse and shows "Unable to Connect".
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
         * Joins the lines without separators, so line breaks in the body are dropped; JSON treats
         * them as whitespace. A read error ends the loop quietly and returns what was read so far.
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

        /**
         * onPostExecute runs on the UI thread, which ListDrwaer_for_setting_list needs because it
         * changes button visibility.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Static, so values from an earlier cart instance remain until a new settings response
     * overwrites them.
     */
    static String str_per_day_kot = "", str_compli_bill = "", str_two_inch_print = "",str_summary_tab = "",str_bill_tab = "",str_menuwise_tab = "";
    /**
     * "1" makes btn_bill ask for a customer first; it stays empty when no settings were fetched.
     */
    String customer_name_mandatory = "";
    static String str_quickbill_btn = "",str_bill_btn = "",str_settlment_btn = "",str_customer_name_on_bill_print = "",str_customer_name_on_kot_print = "";

    /**
     * Copies four response arrays into fields: result holds the general flags and button switches,
     * result2 the Kot_print group with printer address and port, result3 the W_ group for the
     * waiter copy, and result5 KotPrint_message. Each loop overwrites the fields row by row, so
     * with several rows the last one wins.
     */
    public void ListDrwaer_for_setting_list() {

        JSONObject jsonResponse;
        try {
            // An empty or partial body throws JSONException here and ends in the toast at the
            // bottom.
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("result3");
            JSONArray jsonMainNode5 = jsonResponse.optJSONArray("result5");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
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

                }
                // btn_more shows when discounts or extra charges are enabled; the flags come from
                // the last row of result.
                if(str_discount_flag.equals("1") || str_extracharges_flag.equals("1")){
                    btn_more.setVisibility(View.VISIBLE);
                }else{
                    btn_more.setVisibility(View.GONE);
                }
                // Any value other than "1", including an empty string, hides the button.
                if (str_quickbill_btn.equals("1")){
                    btn_quick_pay.setVisibility(View.VISIBLE);
                }else{
                    btn_quick_pay.setVisibility(View.GONE);
                }
                if (str_bill_btn.equals("1")){
                    btn_bill.setVisibility(View.VISIBLE);
                }else{
                    btn_bill.setVisibility(View.GONE);
                }
            }
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode2.getJSONObject(i);
                    Kot_print = jsonChildNode.optString("Kot_print");
                    Printer_id = jsonChildNode.optString("Printer_id");
                    Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                    kot_print_qty = jsonChildNode.optString("kot_print_qty");
                    Cancel_dish_print = jsonChildNode.optString("Cancel_dish_print");
                    KotAmount_print = jsonChildNode.optString("KotAmount_print");
                    kot_print_type = jsonChildNode.optString("kot_print_type");
                    kot_font_size = jsonChildNode.optString("kot_font_size");

                    // IPAddress and Port are used by ListDrwaer_for_print_kot when Printer_id is
                    // "4" or "5".
                    IPAddress = jsonChildNode.optString("IPAddress");
                    str_rc_port = jsonChildNode.optString("Port");
                    hotel_name_print = jsonChildNode.optString("HotelNamePrint");
                    waiter_name_print = jsonChildNode.optString("WaiterNamePrint");
                }
            }
            if (jsonMainNode3.length() != 0) {
                for (int i = 0; i < jsonMainNode3.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode3.getJSONObject(i);
                    Waiter_Kot_print = jsonChildNode.optString("Waiter_Kot_print");
                    W_Printer_id = jsonChildNode.optString("W_Printer_id");
                    W_Paper_sizeid = jsonChildNode.optString("W_Paper_sizeid");
                    W_kot_print_qty = jsonChildNode.optString("W_kot_print_qty");
                    W_Cancel_dish_print = jsonChildNode.optString("W_Cancel_dish_print");
                    W_KotAmount_print = jsonChildNode.optString("W_KotAmount_print");
                }
            }

            // KotPrint_message "1" makes PostDataTOServer_dishes ask before printing.
            if (jsonMainNode5.length() != 0) {
                for (int i = 0; i < jsonMainNode5.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode5.getJSONObject(i);
                    KotPrint_message = jsonChildNode.optString("KotPrint_message");

                }
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to Connect",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Discount dialog: typing a percent fills in the amount, and confirming checks it, stores it
     * in the discount preference and restarts cart so onCreate shows it.
     */
    public void alert_discount(){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.discount_pop, null);

        Button btn_reg_cls = (Button) alertLayout.findViewById(R.id.btn_reg_cls);
        Button btn_add_discount = (Button) alertLayout.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) alertLayout.findViewById(R.id.et_discount);
        final EditText et_discount_percent = (EditText) alertLayout.findViewById(R.id.et_discountinpercent);

        // The keyboard is forced open with focus on the percent field.
        et_discount_percent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or non-numeric percent counts as 0, so clearing the field sets the
                // amount to 0.0.
                float num = 0;
                try {
                    num = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                float total_amt = Float.valueOf(txt_bill_amount.getText().toString().trim());
                // The percent is taken of txt_bill_amount, e.g. 250.00 at 10 gives 25.0.
                // String.valueOf prints the float unrounded, so odd amounts can show more than two
                // decimals.
                float discount = (total_amt * num) / 100;
                et_discount.setText(String.valueOf(discount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Close hides the keyboard before dismissing.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                discount_dailog.dismiss();
                lay_main.performClick();
            }
        });
        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_dis_per = String.valueOf(et_discount_percent.getText().toString().trim());
                String str_discount_amount = et_discount.getText().toString().trim();
                // An empty amount becomes 0 so parseFloat does not throw; the empty-field check
                // below still reports it first.
                if (str_discount_amount.equals("")) {
                    str_discount_amount = "0";
                }
                float discount_amount = Float.parseFloat(str_discount_amount);

                String str_total = txt_total.getText().toString().trim();
                if (str_total.equals("")) {
                    str_total = "0";
                }
                float total_amt = Float.parseFloat(str_total);
                // The checks run in order: empty amount, amount above the subtotal, then zero;
                // only a positive amount up to txt_total is accepted, e.g. 30 on a subtotal of
                // 200.
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount",
                            Toast.LENGTH_SHORT).show();
                } else if (discount_amount > total_amt) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal",
                            Toast.LENGTH_SHORT).show();
                } else if (discount_amount == 0) {
                    Toast.makeText(getApplicationContext(), "Unable to Add Discount",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Saved with commit, which writes synchronously before the restarted activity
                    // reads it in onCreate.
                    discount = Float.parseFloat(et_discount.getText().toString().trim());
                    splash.loginPrefsEditor.putFloat("discount", discount);
                    splash.loginPrefsEditor.commit();
                    discount_dailog.dismiss();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                    // Restarting cart rebuilds the totals with the new discount; the percent
                    // travels as the discper extra.
                    Intent intent = new Intent(getApplicationContext(), cart.class);
                    intent.putExtra("discper", str_dis_per);
                    startActivity(intent);
                    finish();

                }
            }


        });
        // Not cancelable by back or by touching outside, so the close button is the way out
        // without applying a discount.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        discount_dailog = alert.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Confirmation for cancelling the whole order. The builder's positive button is labelled NO
     * and only dismisses; the negative button, labelled YES, does the cancel.
     */
    public void alert_delete( ) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Are you sure to CANCEL this Order ?");

        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        dialog.dismiss();

                    }
                });

        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling clears the order and extra-charge tables, zeroes the discount
                        // preference and returns to menu_card with back_flag "home".
                        db = new DatabaseHelper(getApplicationContext());
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.commit();
                        dialog.dismiss();

                        Intent intent = new Intent(getApplicationContext(), menu_card.class);
                        intent.putExtra("back_flag", "home");
                        startActivity(intent);
                        finish();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Confirmation for dropping the discount; as in alert_delete, YES sits on the negative button.
     */
    public void alert_remove_discount( ) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Are you sure to REMOVE Discount ?");

        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        dialog.dismiss();

                    }
                });

        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Zeroing the preference is enough because onCreate shows it again on
                        // restart; the restart carries no discper extra, so str_disc_percent
                        // becomes null.
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.commit();

                        dialog.dismiss();

                        Intent intent = new Intent(getApplicationContext(), cart.class);
                        startActivity(intent);
                        finish();

                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shown after the dish upload when KotPrint_message is "1". NO clears the local order and goes
     * home without printing; YES prints the KOT held in str_kot_id.
     */
    private void alert_kot_print() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to print this KOT ?");

        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // The three local tables, the totals shown and the discount preference are
                        // all reset so nothing of this order is left on screen or in storage.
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
                        // The static list is cleared and rebound so the extra-charge list view
                        // shows nothing.
                        DatabaseHelper.list_extra_charges.clear();
                        extra_ch_adapter adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges,
                                cart.this);
                        list_extra_ch.setAdapter(adapter);

                        str_back_flg = "no";

                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        // startActivity without finish, unlike most home navigations here, so this
                        // cart stays on the back stack.
                        startActivity(intent);

                    }
                });

        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // print_kot fetches and sends the KOT; where it goes depends on Printer_id
                        // there.
                        print_kot(str_kot_id);
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Back goes through the cancel confirmation instead of leaving directly.
     */
    @Override
    public void onBackPressed() {

        alert_delete();

    }

    /**
     * Writes a drawable resource as an image to os, centred, followed by a line feed. os must
     * already be the connected Bluetooth stream; a missing resource is only logged.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    img);
            if (bmp != null) {
                // Utils.decodeBitmap turns the bitmap into printer bytes, which printText writes
                // with a trailing feed.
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
     * Writes raw bytes to os and then a feed line; IO errors are printed and swallowed.
     */
    private void printText(byte[] msg) {
        try {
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
     * Customer dialog used by btn_bill. Leaving the mobile field looks the number up and, when
     * found, fills and locks the name. Saving either creates the customer through
     * save_cust_details or, with a cust_id already known, clicks btn_bill again.
     */
    private void alert_customer() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.customer_pop, null);

        et_cust_mob = (AutoCompleteTextView) alertLayout.findViewById(R.id.et_cust_mob);
        et_cust_name = (EditText) alertLayout.findViewById(R.id.et_cust_name);
        Button btn_apply = (Button) alertLayout.findViewById(R.id.btn_apply);
        Button btn_save_bill = (Button) alertLayout.findViewById(R.id.btn_save_bill);

        // hold_bill_flag 1, set by btn_bill, shows save-bill, which re-triggers billing; otherwise
        // apply, which only saves the customer.
        if (hold_bill_flag == 1){
            btn_save_bill.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.GONE);
        }else{
            btn_save_bill.setVisibility(View.GONE);
            btn_apply.setVisibility(View.VISIBLE);
        }

        btn_save_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required; the mobile number is checked first.
                if (et_cust_mob.getText().toString().trim().equals("")){
                    Toast.makeText(cart.this, "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (et_cust_name.getText().toString().trim().equals("")){
                    Toast.makeText(cart.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else{
                    // With no cust_id the number was not matched, so the customer is saved first
                    // and save_cust_details clicks btn_bill when the answer arrives. If that save
                    // returns no id, cust_id stays empty and the click opens this dialog again.
                    if (cust_id.equals("")){
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");

                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();

                        service = new HTTPURLConnection();
                        save_cust_details read = new save_cust_details();
                        read.execute();

                    } else{
                        // cust_id is set, so btn_bill now passes its customer check and posts.
                        btn_bill.performClick();
                    }
                    // The dialog closes right away, before the save task has answered.
                    cust_dialog.dismiss();
                    lay_main.performClick();
                }
            }
        });
        Button btn_reg_cls = (Button) alertLayout.findViewById(R.id.btn_reg_cls);
        et_cust_mob.requestFocus();

        et_cust_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Losing focus looks the number up; regaining it clears cust_id and the name so an edited
        // number cannot keep an earlier match.
        et_cust_mob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String mob_no = et_cust_mob.getText().toString().trim();
                    accessWebService_for_cust_details(mob_no);
                }else{
                    cust_id = "";
                    et_cust_name.setText("");
                    et_cust_name.setEnabled(true);
                }
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lay_main.performClick();
                cust_dialog.dismiss();

            }
        });

        // Same checks as save-bill, but it only saves a new customer; with hold_bill_flag at 0
        // save_cust_details does not click btn_bill.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_cust_mob.getText().toString().trim().equals("")){
                    Toast.makeText(cart.this, "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (et_cust_name.getText().toString().trim().equals("")){
                    Toast.makeText(cart.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else{
                    if (cust_id.equals("")){

                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");

                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();

                        service = new HTTPURLConnection();
                        save_cust_details read = new save_cust_details();
                        read.execute();
                    }
                    cust_dialog.dismiss();
                    lay_main.performClick();
                }
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        // Cancelable by back, but not by touching outside.
        alert.setCancelable(true);
        cust_dialog = alert.create();
        cust_dialog.setCanceledOnTouchOutside(false);
        // Keeps the keyboard visible while the dialog is open.
        cust_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        cust_dialog.show();
    }


    //-------------------------------------Cust_details -----------------------------------------
    String jsonResult8 = "";
    /**
     * Looks up a customer by mobile number; the answer is handled by ListDrwaer_for_cust_list.
     */
    public void accessWebService_for_cust_details(String mob_no) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String encoded_mob_no = mob_no;
        try {
            // If UTF-8 were unsupported the number would go into the URL as typed.
            encoded_mob_no = URLEncoder.encode(mob_no, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url1 = "http://" + splash.ip_address + "/get_cust_details.php" + "?" + "hotelid=" + hotel_id + "&" +
                "mob_no=" + encoded_mob_no;
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(new String[]{url1});
    }

    /**
     * Same fetch pattern as the settings task, without a progress dialog; the body lands in
     * jsonResult8.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
     * Applies the lookup: each row overwrites cust_id and cust_name, so the last row wins. An
     * empty name keeps the field editable; a known name is filled in and locked. Parse errors are
     * ignored, leaving cust_id as the focus handler cleared it.
     */
    public void ListDrwaer_for_cust_list() {
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    cust_id = jsonChildNode.optString("cust_id");
                    cust_name = jsonChildNode.optString("cust_name");

                    if (cust_name.equals("")){
                        et_cust_name.setEnabled(true);
                    } else{
                        et_cust_name.setText(cust_name);
                        et_cust_name.setEnabled(false);
                    }
                }


            }
        } catch (JSONException e) {

        }

    }

    //----------------------------------------------------- Auto Complete Reasons-------------------------------------

    private String jsonResultmed = "";
    /**
     * Text for the reason lookup; accessWebService_for_reasons_Auto replaces it with its
     * URL-encoded form.
     */
    String str_reason = "";

    /**
     * Fetches reasons matching str_reason for the et_compli autocomplete.
     */
    public void accessWebService_for_reasons_Auto() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encoding in place means the field holds the encoded text after this call.
            str_reason = URLEncoder.encode(str_reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/compli_reasons_auto.php" + "?" + "reason_name=" + str_reason + "&" +
                "hotel_id=" + hotel_id;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        // passes values for the urls string array
        task.execute(new String[]{url});
    }

    /**
     * Same fetch pattern again; the body lands in jsonResultmed and ListDrwaer_for_med_nameAuto
     * builds the suggestions.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
     * Builds the suggestion list for et_compli from the reason_name of each row.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String name[] = new String[jsonMainNode.length()];
            List<String> al = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                name[i] = jsonChildNode.optString("reason_name");
                al.add(name[i]);
            }
            // LinkedHashSet drops duplicates, then the sort orders them, e.g. Staff, Guest, Staff
            // becomes Guest, Staff. The sort is case-sensitive, so upper-case names come before
            // lower-case ones.
            final List<String> al_final = new ArrayList<String>(new LinkedHashSet<String>(al));
            Collections.sort(al_final);
            // getView pads each row and sets its text black.
            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, al_final) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 15, 0, 15);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_compli.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Picking a suggestion puts it in the field with the cursor at the end and moves focus
            // to the order note.
            et_compli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = parent.getItemAtPosition(position).toString().trim();
                    et_compli.setText(name);
                    et_compli.setSelection(et_compli.getText().length());

                    et_note.requestFocus();
                }
            });
        } catch (JSONException e) {

        }
    }

    // Sends the text to the built-in printer: ESC ! 0 prefix, data bytes, line feed
    private void Print_data(String data) {
        // getBytes uses the platform default charset, so non-ASCII characters can take more than
        // one byte each.
        byte[] bytes = data.getBytes();
        // Three prefix slots plus one for the line feed, e.g. 5 data bytes give 9 entries with the
        // line feed at index 8.
        int total_len = bytes.length + 4;
        int[] print_buf = new int[total_len];
        int src = 0;
        print_buf[0] = 27;
        print_buf[1] = 33;
        print_buf[2] = 0;
        int dst = 3;
        // Copies up to the second-to-last slot; dst then equals total_len - 1 and src equals
        // bytes.length. Java bytes are signed, so bytes above 127 are stored as negative ints.
        while (dst < total_len - 1) {
            print_buf[dst] = bytes[src];
            dst++;
            src++;
        }
        print_buf[dst] = 10;
        // palmtecandro.jnidevDataWrite receives the int buffer and its length.
        palmtecandro.jnidevDataWrite(print_buf, total_len);
    }


    //---------------------------------------------------- Save table -----------------------------------------

    public class PostDataTOServer_save_table extends AsyncTask<Void, Void, Void> {
        // Create hashmap Object to send parameters to web service
        HashMap<String, String> postDataParams;
        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(cart.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }
        /**
         * Posts outlet_id, pl_id and amount to save_table.php; success decides the toast. The
         * fields must be set before execute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            //Call Post Method
            postDataParams = new HashMap<String, String>();
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("pl_id", pl_id);
            postDataParams.put("amount", amount);

            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded before parsing; if parsing fails success keeps its
                // previous value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(pDialog2.isShowing())
            {
                pDialog2.dismiss();
            }
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully",
                        Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Parsed responses of the save-table, bill and dishes posts.
     */
    private JSONObject json;
    private JSONObject json2;
    private JSONObject json3;
    String pl_id = "", amount = "";
    /**
     * success for save-table, success2 for the bill post, success3 for the dish upload; each
     * onPostExecute tests its own field.
     */
    int success = 0;
    int success2 = 1, success3 = 0;
    /**
     * The path fields are built when the activity object is constructed, so they use
     * splash.ip_address as it was then; the GET URLs in the other methods read it at call time.
     */
    private String path10 = "http://" + splash.ip_address + "/save_table.php";
    private String jsonResult_for_updt = "";
    private String str_rc_merc_id = "";
    /**
     * Set by quick pay and bill from the two totals views.
     */
    float round_off = 0;
    private String path12 = "http://" + splash.ip_address + "/save_cart_dishes_new_multiple_toppings.php";
    private String path11 = "http://" + splash.ip_address + "/save_kot_new.php";
    /**
     * str_kot_id is the KOT id from the bill post; print_kot receives it, and the reset paths set
     * it to "0".
     */
    String outlet_id = "", login_id = "", hotel_id = "", table_id = "", str_kot_id = "";
    /**
     * Static print flags filled by the settings response.
     */
    static String str_print_flag = "", str_kot_print = "";
    String str_discount_flag = "", str_extracharges_flag = "", str_billreprint_flag = "",
            str_billmodify_flag = "",str_btn_flag = "", str_settlementmodify_flag = "", str_per_day_billing = "";
    String Value = "",SettingName = "",Settingid = "",str_compli_reason = "", str_flag_settlment = "",str_note = "", status_id = "1",
            str_tax_amouts = "", str_extra_charges_array = "", str_tax_ids = "", str_extra_charges_ids= "",
            str_sub_total = "", str_extra_charges = "", str_disc_percent = "", str_discount = "", str_taxable_amount = "", str_tax = "",
            str_bill_amount = "";
    static String str_logo_print = "",str_bill_print_msg = "", str_cust_sms = "", str_owner_sms = "", str_cancelled_dish_print= "";
    String Cancel_dish_print = "",Paper_sizeid = "",Kot_print = "",Percentage = "",TaxGroupID = "",str_all_kot = "",
    KotPrint_message = "",KotAmount_print = "";
    /**
     * Static, like the other print settings; Printer_id "4" and "5" use IPAddress with
     * str_rc_port.
     */
    static String IPAddress = "", Printer_id = "";
    /**
     * kot_print_qty starts at "1", so the kitchen copy prints once even before settings arrive,
     * while W_kot_print_qty starts empty and parses to 0 copies.
     */
    String hotel_name_print = "",waiter_name_print = "",kot_print_type = "",kot_print_qty = "1",str_rc_port = "",str_kottitle = "";
    String Waiter_Kot_print = "",W_Cancel_dish_print = "",W_Paper_sizeid = "",W_kot_print_qty = "",W_KotAmount_print = "",W_Printer_id = "";
    /**
     * Set to 1 by btn_bill; alert_customer and save_cust_details branch on it.
     */
    int hold_bill_flag = 0;

    /**
     * Second step of placement: uploads the dishes for the KOT id from PostDataTOServer_bill and
     * then prints the KOT, asks first, opens kot_preview, or clears the order and goes home.
     */
    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {
        // Create hashmap Object to send parameters to web service
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Called with service already set by PostDataTOServer_bill.onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            //Call Post Method
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id",hotel_id);
            // Sent as the list's toString form: "[", the elements' own toString joined by ", ",
            // then "]".
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            postDataParams.put("kot_id",str_kot_id);
            postDataParams.put("outlet_id",outlet_id);
            // place_kitchen_kot is "1" when the local count of kitchen items is non-zero, e.g. 3
            // gives "1" and 0 gives "0".
            if (db.get_kitchen_item_count() == 0){
                postDataParams.put("place_kitchen_kot","0");
            } else {
                postDataParams.put("place_kitchen_kot","1");
            }

            // success3 changes only when the answer parses.
            response = service.ServerData(path12, postDataParams);
            try {
                json3 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json3.get("success"));
                success3 = json3.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (success3 == 1 ) {

                // The three buttons that start the chain all set "quick_pay", so the else branch
                // runs only when str_btn_flag holds something else.
                if (str_btn_flag.equals("quick_pay")){

                    // Printing follows when the kitchen or waiter KOT is enabled; the local order
                    // is not cleared in this branch.
                    if (Kot_print.equals("1") || Waiter_Kot_print.equals("1")){

                        Toast.makeText(getApplicationContext(), "Order Placed Successfully",
                                Toast.LENGTH_LONG).show();

                        // KotPrint_message "1" asks first through alert_kot_print.
                        if (KotPrint_message.equals("1")){
                            alert_kot_print();
                        } else {
                            // Direct printing needs Printer_id "1", "4" or "5" and kot_print_type
                            // "0"; "1" then prints over Bluetooth and "4" and "5" over TCP, both
                            // decided in ListDrwaer_for_print_kot. Any other combination opens
                            // kot_preview with the KOT id.
                            if ((Printer_id.equals("1") || Printer_id.equals("4") || Printer_id.equals("5"))
                                    && kot_print_type.equals("0")){
                                print_kot(str_kot_id);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), kot_preview.class);
                                intent.putExtra("kot_id", str_kot_id);
                                startActivity(intent);
                            }
                        }

                    } else {
                        // No KOT printing: clear the local order and return to home.
                        Toast.makeText(getApplicationContext(), "Order Placed Successfully",
                                Toast.LENGTH_LONG).show();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();

                        lay_items.removeAllViews();
                        str_back_flg = "no";
                        str_note = "";
                        str_kot_id = "0";

                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();
                    }

                } else {

                    // Same reset as the no-print branch, plus zeroed totals and discount; this
                    // branch does not finish the activity.
                    Toast.makeText(getApplicationContext(), "Order Placed Successfully",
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
                    splash.loginPrefsEditor.commit();

                    str_back_flg = "no";

                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag", "No");
                    startActivity(intent);
                }

            } else {
                // A failed or unparsed upload leaves the local order tables untouched.
                Toast.makeText(getApplicationContext(), "Unable to Connect",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set to "no" when an order is placed or dropped; static, so it is shared beyond this
     * instance.
     */
    static String str_back_flg = "";
    String sub_catwise_print = "",kot_font_size = "";
    /**
     * Last subcategory printed; ListDrwaer_for_print_kot compares against it to decide when to
     * print a heading, and it is not reset between prints.
     */
    String old_MenuSubCategoryName = "";
    /**
     * First step of placement: posts the order header to save_kot_new.php behind a progress
     * dialog, takes the KOT id from the answer and, on success, starts PostDataTOServer_dishes.
     * The button handlers set the posted fields and service before execute.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {
        // Create hashmap Object to send parameters to web service
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(cart.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            //Call Post Method
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("table_id", table_id);
            postDataParams.put("Note", str_note);
            postDataParams.put("str_per_day_kot", str_per_day_kot);

            // Same kitchen-item rule as in PostDataTOServer_dishes.
            if (db.get_kitchen_item_count() == 0){
                postDataParams.put("place_kitchen_kot","0");
            } else {
                postDataParams.put("place_kitchen_kot","1");
            }

            // Reset before each request because the field persists; any failure below leaves it at
            // 0, and onPostExecute shows "Unable to Connect".
            success2 = 0;
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                billno_and_datetime = json2.get("ans").toString();

                // The first comma-separated part is the KOT id, e.g. an answer starting "57,"
                // gives "57"; an answer without a comma yields the whole string.
                String[] result = billno_and_datetime.split(",");
                str_kot_id = result[0];
                // Reached only when "ans" was present.
                success2 = 1;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog3.dismiss();

            if (success2 == 1){

                // Runs right before the dish upload, which posts the static list_for_dishesh.
                db.getAllNotes_and_save_to_server();
                // The dishes task gets its own connection object in service.
                service = new HTTPURLConnection();

                PostDataTOServer_dishes read = new PostDataTOServer_dishes();
                read.execute();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static dish payload, serialised by PostDataTOServer_dishes as dishes_data.
     */
    static List list_for_dishesh = new ArrayList();

    /**
     * Refills pay_modlist from the server; clearing first keeps repeated calls from duplicating
     * modes in the spinner.
     */
    public void get_paymode_List() {

        pay_modlist.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_pay_modes.php" + "?" + "hotel_id=" + hotel_id;
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        // passes values for the urls string array
        task.execute(new String[]{url});

    }

    /**
     * Same fetch pattern; the body lands in jsonResult4.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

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
            // Building the adapter here, on the UI thread, is required because it touches
            // spn_payment_mode.
            ListDrwaer_for_paymode_list();
            pDialog6.dismiss();

        }
    }

    String jsonResult4 = "";
    /**
     * Scratch fields: each row of the pay-mode response overwrites them before a paymode_values is
     * built.
     */
    String Modeid = "",Paymodeid = "",PayName = "",MobileMandetory = "",NameMandetory = "", re_modetype_id = "";

    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    String pay_name = "";

    /**
     * Adds one paymode_values per row, passing "0" for the last three arguments, and sets the
     * spinner adapter; onItemSelected in onCreate then reads the chosen entry's tag and string.
     */
    public void ListDrwaer_for_paymode_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    re_modetype_id = jsonChildNode.optString("Modetype_id");
                    NameMandetory = jsonChildNode.optString("NameMandetory");
                    MobileMandetory = jsonChildNode.optString("MobileMandetory");

                    pay_modlist.add(new paymode_values(PayName, Modeid,re_modetype_id,
                            NameMandetory,MobileMandetory,"0","0","0"));

                }
                // Spinner adapter for the payment modes
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(this,
                        R.layout.spinner_item, pay_modlist);
                spn_payment_mode.setAdapter(adapter);
            }
        } catch (JSONException e) {
        }
    }

    private ProgressDialog mBluetoothConnectProgressDialog;

    /**
     * Opened in run(), written by btn_print's thread and closed in onDestroy or after a failed
     * connect.
     */
    private BluetoothSocket mBluetoothSocket;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run().
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Output stream of mBluetoothSocket, set in btn_print's thread and used by printPhoto,
     * printText and printNewLine.
     */
    OutputStream os;

    protected static final String TAG = "TAG";
    /**
     * Request codes matched in onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Logs the name and address of each bonded device; without BLUETOOTH_CONNECT permission it
     * returns before touching the adapter.
     */
    private void ListPairedDevices() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Runs on the thread from btn_scan or onActivityResult, since connect blocks. On success it
     * asks mHandler to click btn_print; on failure it returns to home and closes the socket.
     */
    @Override
    public void run() {
        try {

            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connecting, as an ongoing discovery slows the
            // connection.
            mBluetoothAdapter.cancelDiscovery();
            // A newly created socket is not yet connected, so connect runs here.
            if (!mBluetoothSocket.isConnected()) {
                mBluetoothSocket.connect();
            }
            // Message 0 makes mHandler click btn_print on the UI thread.
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            // mHandler ignores message 1. startActivity and finish are called here from the worker
            // thread.
            mHandler.sendEmptyMessage(1);
            Intent intent = new Intent(getApplicationContext(), home.class);
            intent.putExtra("frg_flag", "no");
            startActivity(intent);
            finish();
            closeSocket(mBluetoothSocket);

        }
    }

    /**
     * Created with the no-argument constructor while the activity object is built on the main
     * thread, so messages run on the main looper; run() uses it to reach btn_print from its worker
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) btn_print.performClick();
        }
    };

    /**
     * Close errors are ignored.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {

        }
    }

    /**
     * Returns the lowest byte of value after logging all four big-endian bytes, e.g. 300
     * (0x0000012C) logs 00, 00, 01, 2C and returns 0x2C (44).
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Alex  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }
        return b[3];
    }

    /**
     * Returns the four big-endian bytes of val, e.g. 1 gives {0, 0, 0, 1}; flip only moves the
     * position and limit, and array returns the whole backing array.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Releases the Bluetooth socket when the activity goes away; close errors are only logged.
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
     * REQUEST_CONNECT_DEVICE takes the address chosen in DeviceListActivity and starts the
     * connection thread; REQUEST_ENABLE_BT, once Bluetooth is on, logs paired devices and opens
     * DeviceListActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:

                if (resultCode == Activity.RESULT_OK) {
                    // The address comes from the "DeviceAddress" extra of the result.
                    String address = data.getExtras()
                            .getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + address);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(address);
                    new Thread(this).start();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(cart.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts KOT printing: clears str_all_kot, then fetches the KOT rows for the given id;
     * ListDrwaer_for_print_kot builds the text and sends it when the answer arrives.
     */
    public void print_kot(String str_kot_id) {

        str_all_kot = "";

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        // The id and hotel id go into the query string as they are.
        String url = "http://" + splash.ip_address + "/print_kot_subcatewise_with_toppings.php" + "?" + "kot_id=" + str_kot_id + "&" + "hotel_id=" + hotel_id;
        JsonReadTask_for_print_kot task = new JsonReadTask_for_print_kot();
        // passes values for the urls string array
        task.execute(new String[]{url});

    }

    /**
     * Same fetch pattern; the body lands in jsonResult6.
     */
    private class JsonReadTask_for_print_kot extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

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
            ListDrwaer_for_print_kot();
        }
    }

    String jsonResult6 = "";

    /**
     * Turns the KOT rows into printable text in str_all_kot and sends it. The kitchen copy
     * (Kot_print "1") uses Paper_sizeid and kot_font_size for a width of 30, 48 or 24 characters;
     * the waiter copy (Waiter_Kot_print "1") uses W_Paper_sizeid for 30 or 48. Each copy is
     * repeated by its print quantity. An empty answer just goes home; otherwise Printer_id picks
     * TCP or Bluetooth.
     */
    public void ListDrwaer_for_print_kot() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result skips both builders and reaches the go-home branch at the end.
            if (jsonMainNode.length() != 0) {

                String str_all_kot_for_print = "";

                // With Kot_print other than "1" the kitchen text stays empty, and so do its
                // copies.
                if (Kot_print.equals("1")) {

                    // The header comes from the first row alone; the loop runs once.
                    for (int i = 0; i < 1; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        String KotNo = jsonChildNode.optString("KotNo");
                        String KotDate = jsonChildNode.optString("KotDate");
                        String TableName = jsonChildNode.optString("TableName");
                        String KOTtime = jsonChildNode.optString("KOTtime");

                        splash.loginPreferences.getString("print_from", "");
                        String section_name = splash.loginPreferences.getString("outlet_name", "");
                        // Printed as outlet name, a dash and the table name from the KOT row.
                        String table_name = section_name + "-" + TableName;
                        String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                        String address1 = splash.loginPreferences.getString("address_one", "");
                        String address2 = splash.loginPreferences.getString("address_two", "");
                        String display_name = splash.loginPreferences.getString("display_nm", "");
                        int hotel_name_len = hotel_name.length();
                        int address1_len = address1.length();
                        int address2_len = address2.length();
                        int table_name_len = table_name.length();
                        int middle1 = 0;
                        int middle2 = 0;
                        int middle3 = 0;
                        // Line widths: paper size "2" gives 30 characters, else font size "0"
                        // gives 48, else 24. The middle values are the free space beside a centred
                        // text, e.g. a 10-character table name at width 48 gives 38, so 19 spaces
                        // on each side.
                        if (Paper_sizeid.equals("2")) {
                            middle1 = 30 - table_name_len;
                            middle2 = 27;
                            middle3 = 30;
                        } else  if (kot_font_size.equals("0")){
                            middle1 = 48 - table_name_len;
                            middle2 = 45;
                            middle3 = 48;
                        }else {
                            middle1 = 24 - table_name_len;
                            middle2 = 21;
                            middle3 = 24;
                        }
                        String str_middle1 = "";
                        // Half the free space goes on each side; integer division drops an odd
                        // space, and a negative value adds none.
                        for (int x = 0; x < middle1 / 2; x++) {
                            str_middle1 = str_middle1 + " ";
                        }
                        String str_middle2 = "";
                        for (int x = 0; x < middle2 / 2; x++) {
                            str_middle2 = str_middle2 + " ";
                        }
                        String str_middle3 = "";
                        for (int x = 0; x < middle3 / 2; x++) {
                            str_middle3 = str_middle3 + " ";
                        }
                        str_all_kot_for_print = str_all_kot_for_print + str_middle1 + table_name
                                + str_middle1 + "\n";
                        // "KOT" is 3 characters, so middle2 is the width minus 3, e.g. 45 at width
                        // 48, split 22 on each side.
                        str_all_kot_for_print = str_all_kot_for_print + str_middle2 + "KOT" + str_middle2 + "\n";

                        int hotel_name_new = 0;
                        String str_hotel_name_new = "";

                        // Same centring for the hotel name, printed only when hotel_name_print is
                        // "1".
                        if (Paper_sizeid.equals("2")) {
                            hotel_name_new = 30 - hotel_name_len;
                        } else if (kot_font_size.equals("0")) {
                            hotel_name_new = 48 - hotel_name_len;
                        } else {
                            hotel_name_new = 24 - hotel_name_len;
                        }
                        for (int x = 0; x < hotel_name_new / 2; x++) {
                            str_hotel_name_new = str_hotel_name_new + " ";
                        }

                        if (hotel_name_print.equals("1")) {
                            str_all_kot_for_print = str_all_kot_for_print + str_hotel_name_new + hotel_name + str_hotel_name_new + "\n";
                        }

                        int space = 22+section_name.length();
                        int spaceingregin = 0;
                        String str_spaceingregin = "";

                        if (Paper_sizeid.equals("2")) {
                            spaceingregin = 30 - space;
                        } else if (kot_font_size.equals("0")) {
                            spaceingregin = 48 - space;
                        } else {
                            spaceingregin = 24 - space;
                        }
                        for (int x = 0; x < spaceingregin; x++) {
                            str_spaceingregin = str_spaceingregin + " ";
                        }
                        // Pads the KOT number to six characters, e.g. "42" gets 4 spaces; the
                        // 48-wide line with the waiter name repeats that padding three times.
                        int kotno_len = 6 - KotNo.length();
                        String str_kotnolen = "";
                        for (int i_str = 0; i_str < kotno_len; i_str++) {
                            str_kotnolen = str_kotnolen + " ";
                        }
                        // Width 30 prints either the waiter or the KOT number, not both; width 48
                        // puts both on one line; width 24 puts them on two lines.
                        if (Paper_sizeid.equals("2")) {
                            if (waiter_name_print.equals("1")) {
                                str_all_kot_for_print = str_all_kot_for_print + "Waiter:" + display_name + "\n";
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + "KOT No." + KotNo + str_kotnolen  + "\n";
                            }

                        } else {
                            if (kot_font_size.equals("0")) {
                                if (waiter_name_print.equals("1")) {
                                    str_all_kot_for_print = str_all_kot_for_print + "KOT No." + KotNo + str_kotnolen + str_kotnolen + str_kotnolen
                                            + "Waiter: " + display_name + "\n";
                                } else {
                                    str_all_kot_for_print = str_all_kot_for_print + "KOT No." + KotNo + "\n";
                                }

                            } else {
                                if (waiter_name_print.equals("1")) {
                                    str_all_kot_for_print = str_all_kot_for_print + "KOT No." + KotNo + "\n";
                                    str_all_kot_for_print = str_all_kot_for_print + "Waiter:" + display_name + "\n";
                                } else {
                                    str_all_kot_for_print = str_all_kot_for_print + "KOT No." + KotNo + "\n";
                                }

                            }
                        }
                        // Spaces between date and time are d_t minus 3: 17 at width 48, none at
                        // width 30 because 2 - 3 is negative.
                        int d_t = 0;
                        String str_d_t = "";
                        if (Paper_sizeid.equals("2")) {
                            d_t = 2;

                        } else if (kot_font_size.equals("0")) {
                            d_t = 20;
                        } else {
                            d_t = 14-10;
                        }
                        for (int x = 0; x < d_t - 3; x++) {
                            str_d_t = str_d_t + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            str_all_kot_for_print = str_all_kot_for_print + "Date:" + KotDate
                                    + str_d_t + "   " + KOTtime + "\n";

                        } else {
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + "Date:" + KotDate
                                        + str_d_t + " Time:" + KOTtime + "\n";
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + "Date:" + KotDate
                                        + " " + KOTtime + "\n";
                            }

                        }

                        // The customer flag only adds a blank line here.
                        if (Paper_sizeid.equals("2")) {
                            if (str_customer_name_on_kot_print.equals("1")){
                                str_all_kot_for_print = str_all_kot_for_print + "\n";
                            }
                            str_all_kot_for_print = str_all_kot_for_print + "------------------------------"+ "\n";
                        } else {
                            if (str_customer_name_on_kot_print.equals("1")){
                                str_all_kot_for_print = str_all_kot_for_print + "\n";
                            }
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + "------------------------------------------------"+ "\n";
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + "------------------------"+ "\n";
                            }
                        }

                        // Column headings are right-aligned in fixed fields, e.g. "%1$5s %2$5s
                        // %3$14s" gives "  Qty  Item" followed by 15 spaces, 26 characters in all.
                        if (Paper_sizeid.equals("2")) {
                            str_all_kot_for_print = str_all_kot_for_print + String.format("%1$5s %2$5s %3$14s", "Qty",
                                    "Item", "") + "\n";
                        } else {
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + String.format("%1$5s %2$5s %3$24s", "Qty",
                                        "Item", "") + "\n";
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + String.format("%1$3s %2$3s %3$14s", "Qty",
                                        "Item", "") + "\n";
                            }

                        }

                        if (Paper_sizeid.equals("2")) {
                            str_all_kot_for_print = str_all_kot_for_print + "------------------------------";
                        } else {
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + "------------------------------------------------";
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + "------------------------";
                            }
                        }

                    }

                    // One entry per row; the first row supplies both the header above and its own
                    // item line.
                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        String ItemQty = jsonChildNode.optString("ItemQty");
                        String MenuName = jsonChildNode.optString("MenuName");
                        String ItemRate = jsonChildNode.optString("ItemRate");
                        String ItemAmount = jsonChildNode.optString("ItemAmount");
                        String Note = jsonChildNode.optString("Note");
                        String MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                        // The split decision uses the trimmed name length.
                        int len_ac = MenuName.trim().length();

                        // Longest name kept on one line: 24 for paper size "2", 45 for font size
                        // "0", otherwise 18.
                        int subCatWiseMaxSplitLen = 0;

                        if (Paper_sizeid.equals("2")) {
                            subCatWiseMaxSplitLen = 24;
                        } else {
                            if (kot_font_size.equals("0")) {
                                subCatWiseMaxSplitLen = 45;
                            } else {
                                subCatWiseMaxSplitLen = 18;
                            }
                        }

                        // A heading is printed whenever the subcategory changes from the previous
                        // row; in the larger font a blank line separates groups after the first
                        // row.
                        if(!MenuSubCategoryName.trim().equals(old_MenuSubCategoryName.trim())){
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + "\n" + "    *** "+MenuSubCategoryName + " ***";
                            }else {
                                if (i>0){
                                    str_all_kot_for_print = str_all_kot_for_print + "\n";
                                }
                                str_all_kot_for_print = str_all_kot_for_print + "\n" + " *** "+MenuSubCategoryName + " ***";
                            }
                        }
                        // Updated after each row; being a field, it still holds the last
                        // subcategory of the previous print when the next print starts.
                        old_MenuSubCategoryName = MenuSubCategoryName;

                        // Short names go on a single item line.
                        if (len_ac <= subCatWiseMaxSplitLen){

                            int space = 0;
                            if (Paper_sizeid.equals("2")){
                                space = 30 - len_ac;
                            }else{
                                if (kot_font_size.equals("0")){
                                    space = 48 - len_ac;
                                }else {
                                    space = 24 - len_ac;
                                }
                            }
                            String str_space = "";
                            for (int h = 0; h < space; h++) {
                                str_space = str_space + " ";
                            }
                            // The name is prefixed with two spaces and right-aligned in its field,
                            // e.g. qty "2" and "Tea" at font size "0" give "  2      Tea".
                            if (kot_font_size.equals("0")) {
                                str_all_kot_for_print = str_all_kot_for_print + "\n" +
                                        String.format("%1$3s %2$8s", ItemQty, "  "+MenuName);
                            } else {
                                str_all_kot_for_print = str_all_kot_for_print + "\n" +
                                        String.format("%1$2s %2$3s", ItemQty, "  "+MenuName);
                            }


                            // A note prints in brackets on its own line, indented six spaces.
                            if (!Note.equals("")){
                                str_all_kot_for_print = str_all_kot_for_print + "\n" +"      "
                                        + "(" + Note + ")";
                            }

                        } else{

                            // Long names split at the limit: the first part stays on the item line
                            // and the rest goes on the next line indented six spaces, e.g. a
                            // 30-character name at limit 24 prints 24 and then 6 characters.
                            String onlyName = "";
                            String newOnly = "";
                            if (Paper_sizeid.equals("2")) {

                                onlyName = MenuName.substring(0, subCatWiseMaxSplitLen);
                                newOnly = MenuName.substring(subCatWiseMaxSplitLen, len_ac);

                            } else {

                                onlyName = MenuName.substring(0, subCatWiseMaxSplitLen);
                                newOnly = MenuName.substring(subCatWiseMaxSplitLen, len_ac);
                            }

                            if (kot_font_size.equals("0")) {

                                str_all_kot_for_print = str_all_kot_for_print + "\n" +
                                        String.format("%1$3s %2$9s", ItemQty, "  "+onlyName);
                                str_all_kot_for_print = str_all_kot_for_print + "\n" +"      "
                                        +newOnly;
                                if (!Note.equals("")){
                                    str_all_kot_for_print = str_all_kot_for_print + "\n" +"      "
                                            + "(" + Note + ")";
                                }

                            } else {

                                str_all_kot_for_print = str_all_kot_for_print + "\n" +
                                        String.format("%1$2s %2$3s", ItemQty, "  "+onlyName);
                                str_all_kot_for_print = str_all_kot_for_print + "\n" +"      "
                                        +newOnly;
                                if (!Note.equals("")){
                                    str_all_kot_for_print = str_all_kot_for_print + "\n" +"      "
                                            + "(" + Note + ")";
                                }
                            }

                        }

                    }

                    // The closing rule is followed by the KOT amount when enabled; the amount is
                    // the subtotal text currently shown in txt_total.
                    if (Paper_sizeid.equals("2")) {
                        str_all_kot_for_print = str_all_kot_for_print + "\n"+"-------------------------------"+ "\n";
                        if (KotAmount_print.equals("1")){
                            str_all_kot_for_print = str_all_kot_for_print + "KOT Amount : "+txt_total.getText().toString().trim()+"\n";
                        }
                    } else {
                        if (kot_font_size.equals("0")) {
                            str_all_kot_for_print = str_all_kot_for_print + "\n"+ "------------------------------------------------"+"\n";
                            if (KotAmount_print.equals("1")){
                                str_all_kot_for_print = str_all_kot_for_print + "KOT Amount : "+txt_total.getText().toString().trim()+"\n";
                            }
                        } else {
                            str_all_kot_for_print = str_all_kot_for_print + "\n"+ "------------------------"+ "\n";
                            if (KotAmount_print.equals("1")){
                                str_all_kot_for_print = str_all_kot_for_print + "KOT Amount : "+txt_total.getText().toString().trim()+"\n";
                            }
                        }

                    }

                    // Paper size "2" ends with three blank lines; other sizes add the cut bytes
                    // between extra feeds.
                    if (Paper_sizeid.equals("2")) {
                        str_all_kot_for_print = str_all_kot_for_print + "\n" + "\n" +"\n" ;
                    } else {
                        // paper cut command
                        byte bb[] = new byte[]{0x1d, 0x56, 0x31, 0x00};
                        // new String(bb) carries the bytes inside the text, so they go out with it
                        // when str_all_kot is converted back with getBytes.
                        str_all_kot_for_print = str_all_kot_for_print + "\n" + "\n" + "\n"+ "\n" + new String(bb) + "\n" + "\n";
                    }

                }

                // Number of kitchen copies, e.g. "2" repeats the ticket twice; a value that does
                // not parse prints none.
                int str_print_per_day_kot;
                try {
                    str_print_per_day_kot = Integer.parseInt(kot_print_qty);
                } catch (Exception e) {
                    str_print_per_day_kot = 0;
                }
                String str_final = "";
                for (int i = 0; i < str_print_per_day_kot; i++) {
                    str_final = str_final + str_all_kot_for_print;
                }

                // Replaces str_all_kot; the waiter copies below are appended after it.
                str_all_kot = str_final;

            }

            // Waiter copy, built from the same rows with the W_ settings.
            if (Waiter_Kot_print.equals("1") && jsonMainNode.length() != 0) {
                String str_per_day_kot_waiter = "";

                for (int i = 0; i < 1; i++) {
                    JSONObject jsonChildNode_w = jsonMainNode.getJSONObject(i);
                    String KotNo_w = jsonChildNode_w.optString("KotNo");
                    String KotDate_w = jsonChildNode_w.optString("KotDate");
                    String TableName_w = jsonChildNode_w.optString("TableName");
                    String KOTtime_w = jsonChildNode_w.optString("KOTtime");

                    splash.loginPreferences.getString("print_from", "");
                    String section_name = splash.loginPreferences.getString("outlet_name", "");
                    String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                    String address1 = splash.loginPreferences.getString("address_one", "");
                    String address2 = splash.loginPreferences.getString("address_two", "");

                    int hotel_name_len = hotel_name.length();
                    int address1_len = address1.length();
                    int address2_len = address2.length();

                    int middle = 0;
                    int middle2 = 0;
                    String str_middle = "";
                    String str_middle3 = "";

                    // Centring for the waiter header: "Waiter KOT" is 10 characters, so middle2 of
                    // 20 or 38 leaves 10 or 19 spaces per side, filling 30 or 48 characters.
                    if (W_Paper_sizeid.equals("2")) {
                        middle = 30 - hotel_name_len;
                        middle2 = 20;
                    } else {
                        middle = 48 - hotel_name_len;
                        middle2 = 38;
                    }
                    for (int x = 0; x < middle / 2; x++) {
                        str_middle = str_middle + " ";
                    }
                    for (int x = 0; x < middle2 / 2; x++) {
                        str_middle3 = str_middle3 + " ";
                    }

                    str_per_day_kot_waiter = str_per_day_kot_waiter + str_middle3 +"Waiter KOT"+ str_middle3 + "\n";
                    str_per_day_kot_waiter = str_per_day_kot_waiter + str_middle + hotel_name + str_middle + "\n";

                    int space = 22+section_name.length();
                    int spaceingregin = 0;
                    String str_spaceingregin = "";

                    if (W_Paper_sizeid.equals("2")) {
                        spaceingregin = 30 - space;
                    } else {
                        spaceingregin = 48 - space;
                    }
                    for (int x = 0; x < spaceingregin; x++) {
                        str_spaceingregin = str_spaceingregin + " ";
                    }
                    // Same six-character KOT number padding, used twice between the number and the
                    // table.
                    int kotno_len = 6 - KotNo_w.length();
                    String str_kotnolen = "";
                    for (int i_str = 0; i_str < kotno_len; i_str++) {
                        str_kotnolen = str_kotnolen + " ";
                    }
                    // Width 30 shows KOT number and table; width 48 also shows the section name.
                    if (W_Paper_sizeid.equals("2")) {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "KOT No."
                                + KotNo_w + str_kotnolen + str_kotnolen + "Table. "
                                + TableName_w + "\n";
                    } else {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "KOT No."
                                + KotNo_w + str_kotnolen + str_kotnolen + " Table. "
                                + TableName_w + str_kotnolen +"Section: "+ section_name + "\n";
                    }

                    int d_t = 0;
                    String str_d_t = "";
                    if (W_Paper_sizeid.equals("2")) {
                        d_t = 2;
                    } else {
                        d_t = 20;
                    }

                    // Width 48 puts 17 spaces between date and time; width 30 puts none.
                    for (int x = 0; x < d_t - 3; x++) {
                        str_d_t = str_d_t + " ";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "Date:" + KotDate_w
                                + str_d_t + "   " + KOTtime_w + "\n";
                    } else {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "Date:" + KotDate_w
                                + str_d_t + " Time:" + KOTtime_w + "\n";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        if (str_customer_name_on_kot_print.equals("1")){
                            str_per_day_kot_waiter = str_per_day_kot_waiter + "\n";
                        }
                        str_per_day_kot_waiter = str_per_day_kot_waiter
                                + "------------------------------"+"\n";
                    } else {
                        if (str_customer_name_on_kot_print.equals("1")){
                            str_per_day_kot_waiter = str_per_day_kot_waiter + "\n";
                        }
                        str_per_day_kot_waiter = str_per_day_kot_waiter
                                + "------------------------------------------------"+"\n";
                    }

                    // Same heading formats as the kitchen copy at 30 and 48.
                    if (W_Paper_sizeid.equals("2")) {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + String.format("%1$5s %2$5s %3$14s", "Qty",
                                "Item", "") + "\n";
                    } else {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + String.format("%1$5s %2$5s %3$24s", "Qty",
                                "Item", "") + "\n";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "------------------------------";
                    } else {
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "------------------------------------------------";
                    }

                }
                // The waiter copy prints no subcategory headings.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode_w = jsonMainNode.getJSONObject(i);
                    String ItemQty_w = jsonChildNode_w.optString("ItemQty");
                    String MenuName_w = jsonChildNode_w.optString("MenuName");
                    String ItemRate_w = jsonChildNode_w.optString("ItemRate");
                    String ItemAmount_w = jsonChildNode_w.optString("ItemAmount");
                    String Note_w = jsonChildNode_w.optString("Note");

                    // Unlike the kitchen copy, the length here is not trimmed.
                    int len_ac = MenuName_w.length();

                    int subCatWiseMaxSplitLen = 0;

                    // Longest single-line name: 30 at paper size "2", otherwise 45.
                    if (W_Paper_sizeid.equals("2")) {
                        subCatWiseMaxSplitLen = 30;
                    } else {
                        subCatWiseMaxSplitLen = 45;
                    }

                    if (len_ac <= subCatWiseMaxSplitLen) {
                        int space = 0;
                        if (W_Paper_sizeid.equals("2")) {
                            space = 30 - len_ac;
                        } else {
                            space = 48 - len_ac;
                        }
                        String str_space = "";
                        for (int h = 0; h < space; h++) {
                            str_space = str_space + " ";
                        }

                        // Same format for short and long names: quantity in 3 characters, then the
                        // name with two leading spaces in at least 9.
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" +
                                String.format("%1$3s %2$9s", ItemQty_w, "  "+MenuName_w);

                        if (!Note_w.equals("")){
                            str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" +"      "
                                    + "(" + Note_w + ")";
                        }

                    } else {

                        String onlyName = "";
                        String newOnly = "";
                        if (Paper_sizeid.equals("2")) {

                            onlyName = MenuName_w.substring(0, subCatWiseMaxSplitLen);
                            newOnly = MenuName_w.substring(subCatWiseMaxSplitLen, len_ac);

                        } else {

                            onlyName = MenuName_w.substring(0, subCatWiseMaxSplitLen);
                            newOnly = MenuName_w.substring(subCatWiseMaxSplitLen, len_ac);
                        }

                        str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" +
                                String.format("%1$3s %2$9s", ItemQty_w, "  "+onlyName);
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" +"      "
                                +newOnly;
                        if (!Note_w.equals("")){
                            str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" +"      "
                                    + "(" + Note_w + ")";
                        }

                    }

                }

                if (W_Paper_sizeid.equals("2")) {
                    str_per_day_kot_waiter = str_per_day_kot_waiter + "\n"+"-------------------------------"+ "\n";
                    if (W_KotAmount_print.equals("1")){
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "KOT Amount : "+txt_total.getText().toString().trim()+"\n";
                    }
                } else {
                    str_per_day_kot_waiter = str_per_day_kot_waiter + "\n"+"------------------------------------------------"+ "\n";
                    if (W_KotAmount_print.equals("1")){
                        str_per_day_kot_waiter = str_per_day_kot_waiter + "KOT Amount : "+txt_total.getText().toString().trim()+"\n";
                    }
                }

                // paper cut command
                byte bb[] = new byte[]{0x1d, 0x56, 0x31, 0x00};
                // The waiter copy gets the cut bytes at every paper size.
                str_per_day_kot_waiter = str_per_day_kot_waiter + "\n" + "\n" +"\n" +"\n" + new String(bb) + "\n" + "\n";

                // W_kot_print_qty starts empty, so without a settings value no waiter copy is
                // added.
                int kot_print_per_day_qty;
                try {
                    kot_print_per_day_qty = Integer.parseInt(W_kot_print_qty);
                } catch (Exception e) {
                    kot_print_per_day_qty = 0;
                }
                String str_final = "";
                for (int i = 0; i < kot_print_per_day_qty; i++) {
                    str_final = str_final + str_per_day_kot_waiter;
                }
                // Appended after the kitchen copies, so one send carries both.
                str_all_kot = str_all_kot + str_final;

            }

            // No rows: nothing to print, so the order counts as placed and the activity goes home.
            if (jsonMainNode.length() == 0){

                Toast.makeText(getApplicationContext(), "Order Placed Successfully",
                        Toast.LENGTH_LONG).show();
                str_back_flg = "no";
                str_note = "";
                str_kot_id = "0";

                Intent intent = new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "No");
                startActivity(intent);
                finish();

            } else{

                // Prefix written before the text on the TCP paths: one byte sequence for font size
                // "0", nothing for paper size "2", and another sequence otherwise.
                byte[] command = null;
                if (kot_font_size.equals("0")) {
                    byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
                    command = bb;
                } else {
                    if (Paper_sizeid.equals("2")) {
                        command = new byte[0];
                    } else {
                        byte[] bb = new byte[]{0x1B, 0x21, 0x20};
                        command = bb;
                    }
                }

                // Printer_id "4" sends over TCP to IPAddress and str_rc_port with a 3-second
                // connect timeout, on the UI thread as the StrictMode policy allows. Success and
                // failure both go home, so a failed print shows no message.
                if (Printer_id.equals("4")) {

                    Socket socket = new Socket();
                    try {


                        // A non-numeric port throws NumberFormatException, which the catch below
                        // handles like a connection failure.
                        socket.connect(new InetSocketAddress(IPAddress, Integer
                                .parseInt(str_rc_port)), 3000);
                        DataOutputStream printout = new DataOutputStream(
                                socket.getOutputStream());
                        printout.write(command);
                        printout.write(str_all_kot.getBytes());

                        printout.close();
                        socket.close();
                        service = new HTTPURLConnection();

                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        // The socket is closed quietly before leaving.
                        try {
                            socket.close();
                        } catch (IOException ex) {
                        }
                        service = new HTTPURLConnection();

                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();
                    }
                } else if (Printer_id.equals("5")) {

                    // Printer_id "5" follows the same steps with a 7-second timeout.
                    Socket socket = new Socket();
                    try {


                        socket.connect(new InetSocketAddress(IPAddress, Integer
                                .parseInt(str_rc_port)), 7000);
                        DataOutputStream printout = new DataOutputStream(
                                socket.getOutputStream());
                        printout.write(command);
                        printout.write(str_all_kot.getBytes());

                        printout.close();
                        socket.close();
                        service = new HTTPURLConnection();

                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                        }
                        service = new HTTPURLConnection();

                        Intent intent = new Intent(getApplicationContext(), home.class);
                        intent.putExtra("frg_flag", "No");
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Any other printer id goes over Bluetooth: btn_scan connects and then clicks
                    // btn_print, which writes str_all_kot.
                    btn_scan.performClick();
                }
            }
        } catch (JSONException e) {
        }

    }

    ///-------------------------Save Cust Details------------------------------

    String cust_mob = "", cust_name = "",cust_id = "", save_cust = "", CustName = "";
    /**
     * Built at construction like the other path fields.
     */
    private String path14 = "http://" + splash.ip_address + "/save_cust_details.php";
    private JSONObject json4;
    int success4 = 0;

    /**
     * Creates a customer from cust_name and cust_mob and stores the returned id in cust_id. With
     * hold_bill_flag at 1 it then clicks btn_bill, which passes the customer check when an id came
     * back.
     */
    public class save_cust_details extends AsyncTask<Void, Void, Void> {
        // Create hashmap Object to send parameters to web service
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(cart.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            //Call Post Method
            postDataParams = new HashMap<String, String>();
            // cust_name, cust_mob, hotel_id and login_id are set by the dialog button before
            // execute.
            postDataParams.put("CustName", cust_name);
            postDataParams.put("Mobile", cust_mob);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);

            response = service.ServerData(path14, postDataParams);
            try {
                json4 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json4.get("ans"));
                // "ans" must be an integer; if it is missing or not a number, cust_id keeps its
                // empty value.
                cust_id = String.valueOf(json4.getInt("ans"));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog3.dismiss();
            // Clicking btn_bill again continues the billing that opened the customer dialog.
            if (hold_bill_flag == 1){
                btn_bill.performClick();
            } else {
                pDialog3.dismiss();
            }

        }

    }

}
