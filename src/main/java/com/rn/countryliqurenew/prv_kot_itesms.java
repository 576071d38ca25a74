/*
 * Shows one saved KOT, lets the user cancel a dish on it, and reprints either the whole ticket or
 * a cancelled-dish slip. On start it fetches the ticket's dishes into the local database. It then
 * loads print settings into static fields that every print path reads. A reprint fetches the
 * ticket again and builds str_all_kot as fixed-width text: a main copy, then a waiter copy. That
 * text goes to a TCP printer or over Bluetooth, depending on Printer_id. A cancel posts the
 * cancellation and builds str_all_cancelled_kot, which goes only over Bluetooth, through btn_scan,
 * then the connect thread in run(), then mHandler, then btn_print.
 */
package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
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
 * The activity implements Runnable so that a plain Thread built around it runs the Bluetooth
 * connect in run(). Both btn_scan and onActivityResult start such a thread, so connect() never
 * blocks the UI thread.
 */
public class prv_kot_itesms extends AppCompatActivity implements Runnable {
    protected static final String TAG = "TAG";
    /**
     * These request codes let onActivityResult tell the enable-Bluetooth result apart from the
     * device-picker result; the two values must stay distinct.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private ProgressDialog mBluetoothConnectProgressDialog;
    static String pay_name = "";
    TextView txt_outlet_name, txt_tbl_no, txt_kot_no;

    static Button btn_scan, btn_print;
    Button btn_kot_print;
    AlertDialog m_grp_dailog;

    BluetoothDevice mBluetoothDevice;
    BluetoothAdapter mBluetoothAdapter;
    Connection conn = null;
    CallableStatement cstmt = null, cstmt2 = null;
    ResultSet rs = null;
    DatabaseHelper db;

    /**
     * Each AsyncTask's doInBackground stores its raw response body in one of these fields, and the
     * matching parser reads it back on the UI thread. On a network error a field keeps whatever it
     * held before, so a parser can see an older body or the initial empty string.
     */
    String jsonResult44 = "", jsonResult7 = "", print_kot_no = "0",
            CancelQty = "", str_kotid = "";
    /**
     * pDialog2 is shown by the bill-details task but dismissed only when the settings request
     * finishes, so it covers both start-up loads. pDialog7 covers the cancel request.
     */
    ProgressDialog pDialog2, pDialog6, pDialog7;
    String jsonResult6 = "", KOTtime = "", KOTdate = "",
            CancelStatusId = "", quantity = "", rate = "", dish_alice = "",
            dish_name = "", Item_id = "", Kot_datetime = "", jsonResult4 = "";
    /**
     * This service UUID is passed to createRfcommSocketToServiceRecord in run() when the socket to
     * the KOT printer is opened.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * run() sets this socket, btn_print's worker thread writes to it, and onDestroy closes it if
     * it was ever created.
     */
    private BluetoothSocket mBluetoothSocket;
    /**
     * print_cancel_kot builds this text: the main cancelled slip first, then the waiter slip
     * appended. btn_print sends it whenever str_print_what is not "kot", and clears it after the
     * print.
     */
    String str_all_cancelled_kot = "";
    static String cust_name = "", cust_mob = "";
    /**
     * kot_id is static and is set from the launching intent in onCreate. It is therefore shared by
     * every instance of this screen and is read by the request methods below.
     */
    static String kot_id = "", table_id = "", outlet_id = "";

    static LinearLayout lay_items, lay_items_cancelled, lay_items_cancelled_disp;
    /**
     * ListDrwaer_for_setting_list fills these settings from "result2", and the W_ ones from
     * "result3"; the W_ fields govern the waiter copy. Flags are compared against the string "1",
     * and Paper_sizeid "2" selects the 30-column layout (48 otherwise). Until the settings load
     * they are empty, unless an earlier instance in this process already set them.
     */
    static String Modeid = "", Paymodeid = "", Kot_print = "", Printer_id = "", Paper_sizeid = "", kot_print_qty = "", Cancel_dish_print = "", customer_name_mandatory = "",
            Waiter_Kot_print = "", W_Printer_id = "", W_Paper_sizeid = "", W_kot_print_qty = "", W_Cancel_dish_print = "", save_cust = "",
            KotAmount_print = "", W_KotAmount_print = "", kot_no = "";

    static String MobileMandetory = "", NameMandetory = "", CustName = "", PayName = "";

    static TextView txt_bill_amount, txt_tax, txt_total, txt_taxable_amount, txt_discount, txt_extra_charges, txt_remove_discount, txt_add_item, txt_before_round;

    /**
     * Only btn_kot_print sets this to "kot", and btn_print uses it to choose which text to send.
     * It is reset to empty after every Bluetooth print, so the cancel flow, which never sets it,
     * gets the cancelled text.
     */
    static String str_print_what = "", Value_kot_dish_print = "";
    static Button btn_can_menu;
    static String str_customer_name_on_kot_print = "",str_reason="";
    /**
     * Both values come from the settings response. IPAddress is the target of the TCP printers,
     * and kot_font_size chooses the format prefix sent before str_all_kot on that path.
     */
    String IPAddress = "",kot_font_size="";
    static String re_modetype_id = "", cust_id = "";


    /**
     * ListDrwaer_for_print_kot builds this ticket text: the main copies first, then the waiter
     * copies appended after them.
     */
    String str_all_kot = "";
    static String amount = "";
    /**
     * btn_print's thread fetches this from mBluetoothSocket afresh on each print.
     */
    OutputStream os;
    static String
            jsonResult5 = "", jsonResult8 = "";
    /**
     * The port string from the settings is parsed with Integer.parseInt at connect time; a
     * non-numeric value throws, and that TCP print attempt ends in its catch.
     */
    String str_rc_port = "";

    // Once the printer socket attempt finishes, start printing
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that creates it, which
            // here is the UI thread building the activity. So the message sent from run() on the
            // worker thread is handled on the UI thread, which is where performClick must run.
            btn_print.performClick();
        }
    };

    @Override
    public void onBackPressed() {
        // Back returns to previous_kot and finishes, so this screen is not left on the back stack;
        // the toolbar's navigation icon does the same.
        Intent admin = new Intent(getApplicationContext(), previous_kot.class);
        startActivity(admin);
        finish();

    }

    /**
     * Packs a into four big-endian bytes, logs each as hex to stdout, and returns only the last,
     * lowest-order byte. For 0xA2 the bytes are 00 00 00 A2 and the result is (byte) 0xA2, which
     * is -94 as a signed value. OutputStream.write(int) then writes that same low byte to the
     * printer.
     */
    public static byte intToByteArray(int a) {
        byte[] ret = ByteBuffer.allocate(4).putInt(a).array();

        for (int i = 0; i < ret.length; i++) {
            System.out.println("Byte  [" + i + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(ret[i]));
        }

        return ret[3];
    }

    /**
     * Splits val into a two-byte big-endian array: 0x1234 gives {0x12, 0x34}. Bits above the
     * lowest 16 are dropped, so 0x12345 gives {0x23, 0x45}.
     */
    public byte[] sel(int val) {
        byte high = (byte) (val >> 8);
        byte low = (byte) (val & 0xff);
        byte[] buffer = {high, low};
        return buffer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prv_kot_itesms);

        Intent intent = getIntent();
        // kot_id drives every request on this screen (details, reprint), while kot_no is only
        // displayed. If either extra is absent, getStringExtra returns null.
        kot_id = intent.getStringExtra("kot_id");
        kot_no = intent.getStringExtra("kot_no");



        db = new DatabaseHelper(prv_kot_itesms.this);
        // The helper's deleteAll runs before ListDrwaer_for_bill_details inserts this KOT's dishes
        // through the same helper.
        db.deleteAll();

        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_items_cancelled_disp = (LinearLayout) findViewById(R.id.lay_items_cancelled_disp);
        lay_items_cancelled = (LinearLayout) findViewById(R.id.lay_items_cancelled);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_kot_print = (Button) findViewById(R.id.btn_kot_print);
        btn_can_menu = findViewById(R.id.btn_can_menu);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_add_item = findViewById(R.id.txt_add_item);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_before_round = findViewById(R.id.txt_before_round);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The navigation icon mirrors onBackPressed: it opens previous_kot and finishes this
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homei = new Intent(getApplicationContext(), previous_kot.class);
                startActivity(homei);

                finish();
            }
        });

        txt_outlet_name = (TextView) findViewById(R.id.txt_outlet_name);
        txt_tbl_no = (TextView) findViewById(R.id.txt_tbl_no);
        txt_kot_no = (TextView) findViewById(R.id.txt_kot_no);

        // Outlet and table names come from the saved login preferences, not from the KOT response,
        // so the header shows what was stored at login.
        String outlet_name = splash.loginPreferences.getString("outlet_name", "");
        String table_name = splash.loginPreferences.getString("table_name", "");

        txt_outlet_name.setText(outlet_name);
        txt_tbl_no.setText(table_name);
        txt_kot_no.setText(kot_no);


        // btn_scan starts the Bluetooth step of any print. It needs the address saved under
        // printer_addr_kot; a blank address shows "Printer Not Selected" and nothing is sent.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                String print_addr = splash.loginPreferences.getString("printer_addr_kot", "");
                if (print_addr.trim().equals("")) {
                    Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Printer Not Selected");
                    toast.show();
                    return;
                }

                // getRemoteDevice only builds a device object from the address. The actual
                // connection happens in run() on the new thread, because connect() blocks until it
                // succeeds or fails.
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(print_addr);

                Thread mBlutoothCoonectThread = new Thread(prv_kot_itesms.this);
                mBlutoothCoonectThread.start();

            }
        });

        btn_can_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel dialog works on whichever dish DatabaseHelper's static fields
                // currently describe, not on a dish chosen on this button.
                alert_cncel_dish_custom();
            }
        });


        // mHandler clicks this button after the connect attempt; the user does not press it
        // directly. The write runs on a worker thread because socket writes can block, and the UI
        // step is posted back with runOnUiThread.
        btn_print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Thread t = new Thread() {

                    public void run() {


                        try {
                            // If the connect in run() failed, this write throws. The catch only
                            // logs it, and the toast and navigation below still run.
                            os = mBluetoothSocket.getOutputStream();
                            // This three-byte prefix is written before the text. It is the same
                            // prefix ListDrwaer_for_print_kot picks for kot_font_size "0", but
                            // this path does not look at kot_font_size.
                            byte[] printformat = new byte[]{0x1B, 0x21, 0x08};
                            os.write(printformat);

                           // The reprint flow sets "kot" and sends str_all_kot. Any other value,
                           // including empty, sends the cancelled-dish text from print_cancel_kot.
                           if (str_print_what.equals("kot")) {
                                os.write(str_all_kot.getBytes());
                            } else {
                                os.write(str_all_cancelled_kot.getBytes());
                            }
                            // Six single bytes follow the text. Each goes through intToByteArray,
                            // which returns only the low byte of its argument, so every value here
                            // is written exactly as given.
                            os.write(prv_kot_itesms.intToByteArray(0x1D));
                            os.write(prv_kot_itesms.intToByteArray(0x68));
                            os.write(prv_kot_itesms.intToByteArray(0xA2));
                            os.write(prv_kot_itesms.intToByteArray(0x1D));
                            os.write(prv_kot_itesms.intToByteArray(0x77));
                            os.write(prv_kot_itesms.intToByteArray(0x02));
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                        // This runs after the write thread ends, whether or not the write
                        // succeeded. It resets the saved discount, the static extra-charge list
                        // and both print selectors, so the next print starts clean, then opens
                        // home with frg_flag "no" and finishes.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("Saved Successfully");
                                toast.show();
                                splash.loginPrefsEditor.putFloat("discount", 0F);
                                splash.loginPrefsEditor.commit();
                                DatabaseHelper.list_extra_charges.clear();
                                str_all_cancelled_kot = "";
                                str_print_what = "";
                                Intent homei = new Intent(prv_kot_itesms.this, home.class);
                                homei.putExtra("frg_flag", "no");
                                startActivity(homei);

                                finish();
                            }
                        });

                    }
                };
                t.start();

                // These clears run on the UI thread right after t.start(), in parallel with the
                // write. They touch preferences and helper tables, not the strings the worker
                // thread is sending.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.commit();

                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
            }
        });

        btn_kot_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reprint starts only when at least one copy is enabled. With both flags off, or
                // with settings not yet loaded, the tap does nothing. Setting str_print_what makes
                // btn_print send str_all_kot if the job goes over Bluetooth.
                if (Kot_print.equals("1") || Waiter_Kot_print.equals("1")) {
                    str_print_what = "kot";
                    print_kot(kot_id);
                }
            }
        });

        // Everything below the header comes from the request chain started here: bill details,
        // then settings.
        checknetworkavailability();
    }


    /**
     * Uses the active network only as a connectivity check. With one, it loads the bill; without
     * one, it warns the user and moves them to the wireless settings.
     */
    private void checknetworkavailability() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connec.getActiveNetworkInfo();
        // isConnectedOrConnecting also accepts a network that is still connecting, so a request
        // can start before the link is up and fail in doInBackground.
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            get_bill_details(kot_id);
        } else {
            Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Please Check Your Internet Connection");
            toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
            toast.show();

            // The Timer runs its task on its own background thread after 2000 ms. This gives the
            // toast time to show before the activity finishes and the wireless settings screen
            // opens.
            Timer buttonTimer = new Timer();
            buttonTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                }
            }, 2000);

        }
    }


    /**
     * The KOT and hotel ids go into the query string. The response body is stored in jsonResult4
     * and parsed by ListDrwaer_for_bill_details in onPostExecute.
     */
    public void get_bill_details(String kot_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_kot_details4.php?KotId=" + kot_id+ "&hotel_id=" + hotel_id;
        new JsonReadTask_for_bill_details().execute(url);
    }

    /**
     * This is the first task of the start-up chain. Its progress dialog stays up through the
     * settings request that follows and is dismissed there.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog2 = new ProgressDialog(prv_kot_itesms.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new DefaultHttpClient is created for each request. The request is a POST that
            // carries all its parameters in the URL and has no body.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The body is stored whatever the status code; the later JSON parse decides
                // whether it is usable.
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // onPostExecute ignores this return value and reads jsonResult4 instead.
            return null;
        }

        /**
         * Joins the response lines with their terminators dropped, so "{\"a\":" and "1}" on two
         * lines become one JSON string. A read error ends the loop silently and returns whatever
         * was read so far.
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
            // The dialog is not dismissed here; the settings task started by the parser dismisses
            // it.
            ListDrwaer_for_bill_details();
        }
    }

    /**
     * Reads the KOT's date and time from "result" (the last element wins) and inserts each entry
     * of "dishes" into the local table. Then it asks the helper for the stored dishes of this KOT.
     * Both the success path and the JSONException path go on to the settings request, so pDialog2
     * is dismissed even when the body is malformed or empty.
     */
    public void ListDrwaer_for_bill_details() {
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("dishes_can");
            // When "result" is empty, no dishes are inserted, even if "dishes" has entries.
            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(i);
                    KOTdate = jsonChildNode2.optString("date");
                    KOTtime = jsonChildNode2.optString("time");
                }

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);

                    Item_id = jsonChildNode2.optString("Item_id");
                    dish_name = jsonChildNode2.optString("MenuName");
                    dish_alice = "";
                    rate = jsonChildNode2.optString("ItemRate");
                    quantity = jsonChildNode2.optString("ItemQty");
                    CancelStatusId = jsonChildNode2.optString("CancelStatusId");
                    CancelQty = jsonChildNode2.optString("CancelQty");

                    // Each dish is inserted with an empty alias and four trailing blank values.
                    // The shared fields such as quantity hold only the last dish once the loop
                    // ends.
                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity, CancelStatusId, CancelQty, "", "", "", "");
                }

                db.getAll_local_dishes_for_kot(kot_id);

            }
            accessWebService_for_setting_List();
        } catch (JSONException e) {
            accessWebService_for_setting_List();
        }
    }



    /**
     * Shows a Yes/No confirmation in which each button only dismisses the dialog.
     */
    public void alert_cancel_dish(final String dish_id, final String remove_qty, final String menu_qty) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure to cancel this item ? ");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        return;
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Builds the cancel pop-up for the dish held in DatabaseHelper's static fields. It prefills
     * the cancel quantity with the full ordered quantity. setCancelable(false) and
     * setCanceledOnTouchOutside(false) leave the close button as the only way out besides saving.
     */
    public void alert_cncel_dish_custom() {
        LayoutInflater liCaption = getLayoutInflater();
        View v = liCaption.inflate(R.layout.cancel_dish_pop, null);

        final Button btn_reg_cls = (Button) v.findViewById(R.id.btn_reg_cls);
        final Button btn_save = (Button) v.findViewById(R.id.btn_save);

        final TextView txt_menu_name = (TextView) v.findViewById(R.id.txt_menu_name);
        final TextView txt_menu_id = (TextView) v.findViewById(R.id.txt_menu_id);
        final TextView txt_ord_qty = (TextView) v.findViewById(R.id.txt_ord_qty);
        final EditText et_cancel_qty = (EditText) v.findViewById(R.id.et_cancel_qty);

        // These static fields on DatabaseHelper hold whatever the helper last put there; if no
        // dish was picked, the dialog shows those leftover values.
        txt_menu_id.setText(DatabaseHelper.menu_id);
        txt_menu_name.setText(DatabaseHelper.menu_name);
        txt_ord_qty.setText(DatabaseHelper.menu_qty);
        et_cancel_qty.setText(DatabaseHelper.menu_qty);
        et_cancel_qty.requestFocus();

        AlertDialog.Builder m_dailog_builder = new AlertDialog.Builder(prv_kot_itesms.this);
        m_dailog_builder.setView(v);
        m_dailog_builder.setCancelable(false);
        m_grp_dailog = m_dailog_builder.create();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both quantities are parsed inside try blocks that fall back to 0. Blank or
                // non-numeric input therefore becomes 0 instead of throwing.
                String menu_id = txt_menu_id.getText().toString().trim();
                String printer_addr_kot = splash.loginPreferences.getString("printer_addr_kot", "");

                int cancel_qty = 0;

                try {
                    cancel_qty = Integer.parseInt(et_cancel_qty.getText().toString().trim());
                } catch (Exception e) {

                }

                int order_qty = 0;

                try {
                    order_qty = Integer.parseInt(txt_ord_qty.getText().toString().trim());
                } catch (Exception e) {

                }

                // The checks run in this order. The printer check applies only when cancelled
                // slips are printed. Zero catches both an entered 0 and unparseable text. Then the
                // cancel amount may not exceed the ordered amount: with 3 ordered, 5 is refused
                // and 2 sends can_qty 2 and old_qty 3.
                if (Cancel_dish_print.equals("1") && printer_addr_kot.trim().equals("")) {
                    Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Printer Not Selected");
                    toast.show();
                } else if (cancel_qty == 0) {
                    Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Proper Cancel Quantity");
                    toast.show();

                    et_cancel_qty.requestFocus();
                } else if (cancel_qty > order_qty) {
                    Toast toast = Toast.makeText(prv_kot_itesms.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Cancel Quantity should be Smaller than Original Quantity");
                    toast.show();
                    et_cancel_qty.requestFocus();
                } else {
                    // The KOT id and rate come from DatabaseHelper's static fields, not from this
                    // activity's kot_id. The dialog stays open; the cancel response then navigates
                    // away or prints.
                    cancel_dish(menu_id,DatabaseHelper.kot_id_st, cancel_qty + "",DatabaseHelper.menu_rate,order_qty+"");
                }

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close keypad
                ((InputMethodManager) getSystemService(prv_kot_itesms.this.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                m_grp_dailog.dismiss();
            }
        });

        ((InputMethodManager) getSystemService(prv_kot_itesms.this.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Stores the KOT id in str_kotid and adds outlet, hotel, login and table ids from the saved
     * preferences. The server returns the rows that print_cancel_kot turns into the slip.
     */
    public void cancel_dish(String dish_id,String kot_id, String rem_qty, String rem_rate, String menu_qty) {
        this.str_kotid = kot_id;
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        String table_id = splash.loginPreferences.getString("table_id", "");

        String url = "http://" + splash.ip_address + "/cancel_kot_dish_new3.php?dish_id=" + dish_id + "&hotel_id=" + hotel_id+ "&can_qty="+rem_qty+ "&table_id=" + table_id  + "&outlet_id="+outlet_id+ "&login_id="+login_id+ "&KotId="+kot_id+ "&rate="+rem_rate+ "&old_qty="+menu_qty;
        new JsonReadTask_for_cancel().execute(url);
    }

    /**
     * jsonResult44 carries the response to print_cancel_kot. On a network error it keeps the
     * previous cancel response.
     */
    private class JsonReadTask_for_cancel extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog7 = new ProgressDialog(prv_kot_itesms.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult44 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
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
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            pDialog7.dismiss();
            print_cancel_kot();
        }
    }

    /**
     * Turns the cancel response into printable text. An empty "result" means the server cancelled
     * nothing. Otherwise a main slip (when Cancel_dish_print is "1") and a waiter slip (when
     * Waiter_Kot_print is "1") are concatenated into str_all_cancelled_kot. Any non-empty text is
     * sent through the Bluetooth chain.
     */
    public void print_cancel_kot() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult44);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // optJSONArray returns null when "result" is missing; only an existing but empty array
            // reaches this toast.
            if (jsonMainNode.length() == 0) {
                Toast.makeText(prv_kot_itesms.this, "This item is already cancelled", Toast.LENGTH_LONG).show();
            } else {
                str_all_cancelled_kot = "";
                // When cancelled slips are not printed, the screen goes home at once. The waiter
                // block below still runs afterwards.
                if (Cancel_dish_print.equals("1")) {
                    String header = "";
                    // This loop runs once and takes the KOT number, date, table and time for the
                    // header from the first returned row.
                    for (int i = 0; i < 1; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        String kot_no = jsonChildNode.optString("KotNo");
                        String KotDate = jsonChildNode.optString("KotDate");
                        String TableName = jsonChildNode.optString("TableName");
                        String KOTtime = jsonChildNode.optString("KOTtime");
                        String printer_name1 = splash.loginPreferences.getString("print_from", "");
                        String section_name = splash.loginPreferences.getString("outlet_name", "");

                        String name = splash.loginPreferences.getString("hotel_name", "");
                        String address = splash.loginPreferences.getString("address_one", "");
                        String cn_num = splash.loginPreferences.getString("address_two", "");

                        int xstarc = name.length();
                        int diststar = 0;
                        // The title is padded by diststar/2 on each side. "*** Cancelled KOT ***"
                        // has 21 characters: 9 gives 4 spaces each side (29 columns), and 27 gives
                        // 13 each side (47 columns).
                        if (Paper_sizeid.equals("2")) {
                            diststar = 9;
                        } else {
                            diststar = 27;
                        }

                        String star = "";
                        for (int j = 0; j < diststar / 2; j++) {
                            star = star + " ";
                        }

                        String tre_star = "*** Cancelled KOT ***";
                        header = header + star + tre_star + star + "\n";

                        // The hotel name is centred: a 10-character name on 30 columns gets
                        // (30-10)/2 = 10 spaces on each side. A name wider than the paper makes
                        // diststar negative, so it prints with no padding.
                        if (Paper_sizeid.equals("2")) {
                            diststar = (30 - xstarc);
                        } else {
                            diststar = (48 - xstarc);
                        }

                        star = "";
                        for (int j = 0; j < diststar / 2; j++) {
                            star = star + " ";
                        }


                        header = header + star + name + star + "\n";


                        xstarc = section_name.length();
                        xstarc += 22;
                        diststar = 0;
                        if (Paper_sizeid.equals("2")) {
                            diststar = (30 - xstarc);
                        } else {
                            diststar = (48 - xstarc);
                        }
                        star = "";
                        for (int j = 0; j < diststar; j++) {
                            star = star + " ";
                        }
                        // The padding after the KOT number is 6 minus its length and is used
                        // twice. "45" gives 4 spaces, so 8 spaces separate it from "Table.". A
                        // number of six or more characters gets none.
                        int count_kot = 6 - kot_no.length();
                        star = "";
                        for (int j = 0; j < count_kot; j++) {
                            star = star + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + "\n";
                        } else {
                            header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + star  + "Section: " + section_name + "\n";
                        }

                        // The spacer before the time is distance minus 3. On 30 columns that is
                        // -1, so no spaces and a fixed "   " follows the date. On 48 columns it is
                        // 17 spaces, then " Time:".
                        int distance = 0;
                        if (Paper_sizeid.equals("2")) {
                            distance = 2;
                        } else {
                            distance = 20;
                        }

                        star = "";
                        for (int j = 0; j < distance - 3; j++) {
                            star = star + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            header = header + "Date:" + KotDate + star + "   " + KOTtime + "\n";
                        } else {
                            header = header + "Date:" + KotDate + star + " Time:" + KOTtime + "\n";
                        }
                        if (Paper_sizeid.equals("2")) {

                            // With the customer-name flag set, only an extra blank line is added
                            // before the rule.
                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------\n";
                        } else {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------------------------\n";
                        }
                        String item = "Item";
                        if (Paper_sizeid.equals("2")) {
                            // The column header right-aligns "Qty" in 5 and "Item" in 5, then
                            // "Note" in 14 or 24. That gives 26 characters on narrow paper and 36
                            // on wide.
                            header = header + String.format("%1$5s %2$5s %3$14s", "Qty", item, "Note");
                            header = header + "\n";
                        } else {
                            header = header + String.format("%1$5s %2$5s %3$24s", "Qty", item, "Note");
                            header = header + "\n";
                        }
                        if (Paper_sizeid.equals("2")) {
                            header = header + "------------------------------";
                        } else {
                            header = header + "------------------------------------------------";
                        }
                    }

                    // The rows are appended to the header. The main cancelled slip passes an empty
                    // note column, so item notes do not appear on it.
                    String dish = header;
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String menu_name = jsonChildNode.optString("MenuName");
                        String menu_qty = jsonChildNode.optString("ItemQty");
                        String menu_rate = jsonChildNode.optString("ItemRate");
                        String menu_amount = jsonChildNode.optString("ItemAmount");


                        int amount = menu_name.length();
                        int amt_first_row = 0;
                        int dist1 = 0;
                        if (Paper_sizeid.equals("2")) {
                            dist1 = 14;
                        } else {
                            dist1 = 23;
                        }

                        String drink = "";
                        // A name that fits is padded with spaces to dist1 characters (14 or 23).
                        // With the two leading spaces it always exceeds the 9-wide format field,
                        // so the quantity sits right-aligned in 3 columns and the name follows as
                        // padded.
                        if (amount <= dist1) {
                            if (Paper_sizeid.equals("2")) {
                                amt_first_row = (14 - amount);
                            } else {
                                amt_first_row = (dist1 - amount);
                            }
                            drink = "";
                            for (int j = 0; j < amt_first_row; j++) {
                                drink = drink + " ";
                            }
                            dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + menu_name + drink, "");
                        } else {
                            String drink_first = "";
                            String drink_second = "";
                            if (Paper_sizeid.equals("2")) {
                                drink_first = menu_name.substring(0, dist1);
                                drink_second = menu_name.substring(dist1, amount);
                            } else {
                                drink_first = menu_name.substring(0, 23);
                                drink_second = menu_name.substring(23, amount);
                            }
                            dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + drink_first, "");
                            dish = dish + "\n      " + drink_second;
                        }
                    }

                    if (Paper_sizeid.equals("2")) {
                        dish = dish + "\n-------------------------------\n";
                    } else {
                        dish = dish + "\n------------------------------------------------\n";
                    }

                    // GS V: paper cut
                    byte[] cutP = new byte[]{0x1d, 'V', '1', 0};
                    // Several blank lines feed the paper past the cutter before the cut bytes.
                    // These bytes are all below 0x80, so they pass through new String and later
                    // getBytes() unchanged.
                    dish = dish + "\n\n\n\n\n" + new String(cutP) + "\n\n";
                    str_all_cancelled_kot = dish;
                } else {
                    // With no main cancelled slip, the screen goes home right away with frg_flag
                    // "no".
                    Intent homei = new Intent(prv_kot_itesms.this, home.class);
                    homei.putExtra("frg_flag", "no");
                    startActivity(homei);
                    finish();
                }
            }

            //waiter Dish Cancel
            if (Waiter_Kot_print.equals("1")) {
                // This block runs after either branch above, including the empty-result one. There
                // getJSONObject(0) throws JSONException, which the outer catch ends silently. It
                // also runs after the home screen has already been started.
                String header = "";
                for (int i = 0; i < 1; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String kot_no = jsonChildNode.optString("KotNo");
                    String KotDate = jsonChildNode.optString("KotDate");
                    String TableName = jsonChildNode.optString("TableName");
                    String KOTtime = jsonChildNode.optString("KOTtime");
                    String printer_name1 = splash.loginPreferences.getString("print_from", "");
                    String section_name = splash.loginPreferences.getString("outlet_name", "");

                    String name = splash.loginPreferences.getString("hotel_name", "");
                    String address = splash.loginPreferences.getString("address_one", "");
                    String cn_num = splash.loginPreferences.getString("address_two", "");

                    int xstarc = name.length();

                    int diststar = 0;

                    int add = address.length();
                    int cn = cn_num.length();

                    int disttemp = 0;
                    if (W_Paper_sizeid.equals("2")) {
                        disttemp = (30 - xstarc);
                    } else {
                        disttemp = (48 - xstarc);
                    }

                    String temp = "";
                    // The hotel name is centred exactly as on the main slip, but the width comes
                    // from W_Paper_sizeid.
                    for (int j = 0; j < (disttemp) / 2; j++) {
                        temp = temp + " ";
                    }
                    // "** Cancelled Waiter KOT **" has 26 characters: 4 gives 2 spaces each side
                    // (30 columns), and 22 gives 11 each side (48 columns).
                    int diststar_new = 0;
                    if (W_Paper_sizeid.equals("2")) {
                        diststar_new = 4;
                    } else {
                        diststar_new = 22;
                    }
                    String star = "";
                    for (int j = 0; j < diststar_new / 2; j++) {
                        star = star + " ";
                    }
                    String tre_star = "** Cancelled Waiter KOT **";
                    tre_star = star + tre_star + star;
                    header = header + tre_star + "\n";

                    header = header + temp + name + temp + "\n";


                    xstarc = section_name.length();
                    xstarc += 22;
                    diststar = 0;
                    if (W_Paper_sizeid.equals("2")) {
                        diststar = (30 - xstarc);
                    } else {
                        diststar = (48 - xstarc);
                    }
                    star = "";
                    for (int j = 0; j < diststar; j++) {
                        star = star + " ";
                    }
                    int count_kot = 6 - kot_no.length();
                    star = "";
                    for (int j = 0; j < count_kot; j++) {
                        star = star + " ";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + "\n";
                    } else {
                        header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + star  + "Section: " + section_name + "\n";
                    }

                    int distance = 0;
                    if (W_Paper_sizeid.equals("2")) {
                        distance = 2;
                    } else {
                        distance = 20;
                    }

                    star = "";
                    for (int j = 0; j < distance - 3; j++) {
                        star = star + " ";
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        header = header + "Date:" + KotDate + star + "   " + KOTtime + "\n";
                    } else {
                        header = header + "Date:" + KotDate + star + " Time:" + KOTtime + "\n";
                    }
                    if (W_Paper_sizeid.equals("2")) {

                        if (str_customer_name_on_kot_print.equals("1")) {
                            header = header + "\n";
                        }
                        header = header + "------------------------------\n";
                    } else {
                        if (str_customer_name_on_kot_print.equals("1")) {
                            header = header + "\n";
                        }
                        header = header + "------------------------------------------------\n";
                    }
                    String item = "Item";
                    if (W_Paper_sizeid.equals("2")) {
                        header = header + String.format("%1$5s %2$5s %3$14s", "Qty", item, "Note");
                        header = header + "\n";
                    } else {
                        header = header + String.format("%1$5s %2$5s %3$24s", "Qty", item, "Note");
                        header = header + "\n";
                    }
                    if (W_Paper_sizeid.equals("2")) {
                        header = header + "------------------------------";
                    } else {
                        header = header + "------------------------------------------------";
                    }
                }

                String dish = header;
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String menu_qty = jsonChildNode.optString("ItemQty");
                    String menu_name = jsonChildNode.optString("MenuName");
                    String menu_rate = jsonChildNode.optString("ItemRate");
                    String menu_amount = jsonChildNode.optString("ItemAmount");
                    // Unlike the main cancelled slip, the waiter slip prints the item's Note in
                    // the last column.
                    String description = jsonChildNode.optString("Note");

                    int amount = menu_name.length();
                    int amt_first_row = 0;
                    int dist1 = 0;
                    if (W_Paper_sizeid.equals("2")) {
                        dist1 = 14;
                    } else {
                        dist1 = 23;
                    }

                    String drink = "";
                    if (amount <= dist1) {
                        if (W_Paper_sizeid.equals("2")) {
                            amt_first_row = (14 - amount);
                        } else {
                            amt_first_row = (dist1 - amount);
                        }
                        drink = "";
                        for (int j = 0; j < amt_first_row; j++) {
                            drink = drink + " ";
                        }
                        // On narrow paper a note longer than 14 characters is cut to 14. On wide
                        // paper it is cut to 23 only if it is longer than 23, so notes of 15 to 23
                        // characters stay whole.
                        if (description.length() > 14) {
                            if (W_Paper_sizeid.equals("2")) {
                                description = description.substring(0, 14);
                            } else if (description.length() > 23) {
                                description = description.substring(0, 23);
                            }
                        }
                        dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + menu_name + drink, description);
                    } else {
                        String drink_first = "";
                        String drink_second = "";
                        if (W_Paper_sizeid.equals("2")) {
                            drink_first = menu_name.substring(0, dist1);
                            drink_second = menu_name.substring(dist1, amount);
                        } else {
                            drink_first = menu_name.substring(0, 23);
                            drink_second = menu_name.substring(23, amount);
                        }
                        // Beside a split name, narrow paper allows 17 note characters; a
                        // 20-character note keeps its first 17. Wide paper still cuts at 23.
                        if (description.length() > 17) {
                            if (W_Paper_sizeid.equals("2")) {
                                description = description.substring(0, 17);
                            } else if (description.length() > 23) {
                                description = description.substring(0, 23);
                            }
                        }
                        dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + drink_first, description);
                        dish = dish + "\n      " + drink_second;
                    }
                }

                if (W_Paper_sizeid.equals("2")) {
                    dish = dish + "\n-------------------------------\n";
                } else {
                    dish = dish + "\n------------------------------------------------\n";
                }

                byte[] cutP = new byte[]{0x1d, 'V', '1', 0};
                dish = dish + "\n\n\n\n" + new String(cutP) + "\n\n";

                // The waiter slip is appended after any main slip, so one Bluetooth job prints
                // both, main first.
                str_all_cancelled_kot = str_all_cancelled_kot + dish;
            }
            // Cancelled slips go only over Bluetooth, whatever Printer_id says. str_print_what is
            // not "kot" here, so btn_print sends this text.
            if (!str_all_cancelled_kot.equals("")) {
                btn_scan.performClick();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The login and hotel ids select the settings. This request is made only from
     * ListDrwaer_for_bill_details, as the second step of start-up.
     */
    public void accessWebService_for_setting_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + user_id;
        new JsonReadTask_for_setting_List().execute(url);
    }

    /**
     * This task has no dialog of its own. It closes pDialog2, which the bill-details task opened.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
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
            // pDialog2 is dismissed before parsing, so the loading dialog closes even when the
            // settings body is unusable.
            pDialog2.dismiss();
            ListDrwaer_for_setting_list();
        }
    }

    /**
     * Copies the print settings into the static fields the print paths read. In each array the
     * last element wins. A JSONException leaves any fields not yet assigned at their previous
     * values; "result4" is read but not used.
     */
    public void ListDrwaer_for_setting_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("result3");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("result4");
            // "result2" holds the main copy's settings: flags, printer type, paper size, copy
            // count, font size and the TCP address and port.
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);

                    Kot_print = jsonChildNode2.optString("Kot_print");
                    Printer_id = jsonChildNode2.optString("Printer_id");
                    Paper_sizeid = jsonChildNode2.optString("Paper_sizeid");
                    kot_print_qty = jsonChildNode2.optString("kot_print_qty");
                    Cancel_dish_print = jsonChildNode2.optString("Cancel_dish_print");
                    KotAmount_print = jsonChildNode2.optString("KotAmount_print");
                    kot_font_size = jsonChildNode2.optString("kot_font_size");
                    IPAddress= jsonChildNode2.optString("IPAddress");
                    str_rc_port = jsonChildNode2.optString("Port");
                }
            }
            // "result3" holds the waiter copy's settings, read by the W_ branches of both print
            // builders.
            if (jsonMainNode3.length() != 0) {
                for (int i = 0; i < jsonMainNode3.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode3.getJSONObject(i);

                    Waiter_Kot_print = jsonChildNode2.optString("Waiter_Kot_print");
                    W_Printer_id = jsonChildNode2.optString("W_Printer_id");
                    W_Paper_sizeid = jsonChildNode2.optString("W_Paper_sizeid");
                    W_kot_print_qty = jsonChildNode2.optString("W_kot_print_qty");
                    W_Cancel_dish_print = jsonChildNode2.optString("W_Cancel_dish_print");
                    W_KotAmount_print = jsonChildNode2.optString("W_KotAmount_print");
                }
            }
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(i);
                    Value_kot_dish_print = jsonChildNode2.optString("Value_kot_dish_print");
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Only logs each bonded device's name and address; nothing is selected here.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * The connect step of the Bluetooth chain, run on a worker thread. On success the handler
     * triggers btn_print, which writes the prepared text.
     */
    @Override
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is stopped before connect(), because an active scan slows down a
            // connection attempt.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            // The handler message is sent on both outcomes, so btn_print's step follows every
            // connect attempt. On failure, home is also started here without finishing this
            // activity; btn_print's UI step finishes it.
            mHandler.sendEmptyMessage(0);
            Intent homei = new Intent(getApplicationContext(), home.class);
            homei.putExtra("frg_flag", "no");
            startActivity(homei);
            return;
        }
    }

    /**
     * Closes the given socket and ignores a failing close.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The socket exists only after a Bluetooth print was attempted, hence the null check;
            // a close error is logged, not thrown.
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        // The enable-Bluetooth result opens the device picker, and the picker's result supplies
        // the "DeviceAddress" to connect to. In both cases a result other than RESULT_OK does
        // nothing.
        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(prv_kot_itesms.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }

    public void print_kot(String kot_id) {
        // str_all_kot is cleared before the request, so a failed fetch cannot reprint an earlier
        // ticket.
        str_all_kot = "";
        String url = "http://" + splash.ip_address + "/print_kot3.php?kot_id=" + kot_id;
        new JsonReadTask_for_print_kot().execute(url);
    }

    /**
     * The response is kept in jsonResult7. The task shows no dialog, so the screen stays usable
     * while it loads.
     */
    private class JsonReadTask_for_print_kot extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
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
     * Builds the reprint text from the fetched KOT rows. The main copy is repeated kot_print_qty
     * times and the waiter copy W_kot_print_qty times, the waiter copies appended after the main
     * ones. The result is then sent by Printer_id: "4" or "5" over TCP, anything else through the
     * Bluetooth chain.
     */
    public void ListDrwaer_for_print_kot() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result builds nothing and starts no print, so the user stays on this
            // screen.
            if (jsonMainNode.length() != 0) {
                if (Kot_print.equals("1")) {
                    String header = "";
                    // The header comes from the first row only, with the same layout as the
                    // cancelled slips plus a duplicate line.
                    for (int i = 0; i < 1; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        String kot_no = jsonChildNode.optString("KotNo");
                        String KotDate = jsonChildNode.optString("KotDate");
                        String TableName = jsonChildNode.optString("TableName");
                        String KOTtime = jsonChildNode.optString("KOTtime");
                        String PrintCount = jsonChildNode.optString("PrintCount");
                        String printer_name1 = splash.loginPreferences.getString("print_from", "");
                        String section_name = splash.loginPreferences.getString("outlet_name", "");

                        // The duplicate line is centred. With PrintCount "2" the text has 17
                        // characters, so 30 columns give (30-17)/2 = 6 spaces each side.
                        String str_how_many_time = "DUPLICATE KOT : " + PrintCount;

                        String name = splash.loginPreferences.getString("hotel_name", "");
                        String address = splash.loginPreferences.getString("address_one", "");
                        String cn_num = splash.loginPreferences.getString("address_two", "");

                        int xstarc = name.length();

                        int diststar = 0;

                        int add = address.length();
                        int cn = cn_num.length();
                        int xstarc1 = str_how_many_time.length();

                        int disttemp1 = 0;
                        int disttemp = 0;
                        if (Paper_sizeid.equals("2")) {
                            disttemp = (30 - xstarc);
                            disttemp1 = (30 - xstarc1);
                        } else {
                            disttemp = (48 - xstarc);
                            disttemp1 = (48 - xstarc1);
                        }
                        int diststar1 = disttemp1 / 2;

                        String temp1 = "";
                        for (int j = 0; j < diststar1; j++) {
                            temp1 = temp1 + " ";
                        }

                        header = header + temp1 + str_how_many_time + temp1 + "\n";

                        String temp = "";

                        for (int j = 0; j < (disttemp) / 2; j++) {
                            temp = temp + " ";
                        }
                        header = header + temp + name + temp + "\n";

                        xstarc = section_name.length();
                        xstarc += 22;
                        diststar = 0;
                        if (Paper_sizeid.equals("2")) {
                            diststar = (30 - xstarc);
                        } else {
                            diststar = (48 - xstarc);
                        }
                        String star = "";
                        for (int j = 0; j < diststar; j++) {
                            star = star + " ";
                        }

                        int count_kot = 6 - kot_no.length();
                        star = "";
                        for (int j = 0; j < count_kot; j++) {
                            star = star + " ";
                        }
                        if (Paper_sizeid.equals("2")) {
                            header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + "\n";
                        } else {
                            // On wide paper the main copy adds one more space before "Table." than
                            // the waiter copy and the cancelled slips.
                            header = header + "KOT No." + kot_no + star + star + " Table. " + TableName + star  + "Section: " + section_name + "\n";
                        }

                        int distance = 0;
                        if (Paper_sizeid.equals("2")) {
                            distance = 2;
                        } else {
                            distance = 20;
                        }

                        star = "";
                        for (int j = 0; j < distance - 3; j++) {
                            star = star + " ";
                        }


                        if (Paper_sizeid.equals("2")) {
                            header = header + "Date:" + KotDate + star + "   " + KOTtime + "\n";
                        } else {
                            header = header + "Date:" + KotDate + star + " Time:" + KOTtime + "\n";
                        }

                        if (Paper_sizeid.equals("2")) {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------\n";
                        } else {

                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------------------------\n";
                        }
                        String item = "Item";
                        if (Paper_sizeid.equals("2")) {
                            header = header + String.format("%1$5s %2$5s %3$14s", "Qty", item, "Note");
                            header = header + "\n";
                        } else {
                            header = header + String.format("%1$5s %2$5s %3$24s", "Qty", item, "Note");
                            header = header + "\n";
                        }
                        if (Paper_sizeid.equals("2")) {
                            header = header + "------------------------------";
                        } else {
                            header = header + "------------------------------------------------";
                        }
                    }

                    String dish = header;
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String menu_qty = jsonChildNode.optString("ItemQty");
                        String menu_name = jsonChildNode.optString("MenuName");
                        String menu_rate = jsonChildNode.optString("ItemRate");
                        String menu_amount = jsonChildNode.optString("ItemAmount");
                        String description = jsonChildNode.optString("Note");

                        int amount = menu_name.length();
                        int amt_first_row = 0;
                        int dist1 = 0;
                        if (Paper_sizeid.equals("2")) {
                            dist1 = 14;
                        } else {
                            dist1 = 23;
                        }

                        String drink = "";

                        // Items with no quantity are left off the KOT
                        if (menu_qty.equals("0") || menu_qty.equals("")) {

                        } else {
                            if (amount <= dist1) {
                                if (Paper_sizeid.equals("2")) {
                                    amt_first_row = (14 - amount);
                                } else {
                                    amt_first_row = (dist1 - amount);
                                }
                                drink = "";
                                for (int j = 0; j < amt_first_row; j++) {
                                    drink = drink + " ";
                                }
                                if (description.length() > 14) {
                                    if (Paper_sizeid.equals("2")) {
                                        description = description.substring(0, 14);
                                    } else if (description.length() > 23) {
                                        description = description.substring(0, 23);
                                    }
                                }
                                // The quantity, name and note columns follow the same widths and
                                // note cuts as the waiter cancelled slip.
                                dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + menu_name + drink, description);
                            } else {
                                String drink_first = "";
                                String drink_second = "";
                                if (Paper_sizeid.equals("2")) {
                                    drink_first = menu_name.substring(0, dist1);
                                    drink_second = menu_name.substring(dist1, amount);
                                } else {
                                    drink_first = menu_name.substring(0, 23);
                                    drink_second = menu_name.substring(23, amount);
                                }
                                if (description.length() > 17) {
                                    if (Paper_sizeid.equals("2")) {
                                        description = description.substring(0, 17);
                                    } else if (description.length() > 23) {
                                        description = description.substring(0, 23);
                                    }
                                }
                                dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + drink_first, description);
                                dish = dish + "\n      " + drink_second;
                            }
                        }
                    }

                    if (Paper_sizeid.equals("2")) {
                        dish = dish + "\n-------------------------------\n";
                        // The amount line copies whatever txt_total shows on this screen when the
                        // ticket is built; it is not taken from the response.
                        if (KotAmount_print.equals("1")) {
                            dish = dish + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        dish = dish + "\n------------------------------------------------\n";
                        if (KotAmount_print.equals("1")) {
                            dish = dish + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    }

                    byte[] cutP = new byte[]{0x1d, 'V', '1', 0};
                    dish = dish + "\n\n\n\n" + new String(cutP) + "\n\n";


                    // The copy count comes from the settings. "2" concatenates two tickets, each
                    // ending with its own cut. A blank or non-numeric value gives 0 copies, and
                    // the main copy is then left out.
                    int qty;
                    try {
                        qty = Integer.parseInt(kot_print_qty);
                    } catch (Exception e) {
                        qty = 0;
                    }
                    String output = "";
                    for (int j = 0; j < qty; j++) {
                        output = output + dish;
                    }


                    // This assignment holds only the main copies; the waiter copies are appended
                    // below.
                    str_all_kot = output;


                }
                // Waiter KOT print

                if (Waiter_Kot_print.equals("1")) {
                    // The waiter copy prints every row; it does not skip rows with a zero or empty
                    // quantity.
                    String header = "";
                    for (int i = 0; i < 1; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        String kot_no = jsonChildNode.optString("KotNo");
                        String KotDate = jsonChildNode.optString("KotDate");
                        String TableName = jsonChildNode.optString("TableName");
                        String KOTtime = jsonChildNode.optString("KOTtime");
                        String PrintCount = jsonChildNode.optString("PrintCount");
                        String printer_name1 = splash.loginPreferences.getString("print_from", "");
                        String section_name = splash.loginPreferences.getString("outlet_name", "");

                        String name = splash.loginPreferences.getString("hotel_name", "");
                        String address = splash.loginPreferences.getString("address_one", "");
                        String cn_num = splash.loginPreferences.getString("address_two", "");

                        int xstarc = name.length();

                        int diststar = 0;

                        int add = address.length();
                        int cn = cn_num.length();

                        // "DUPLICATE Waiter KOT : 2" has 24 characters, so 48 columns give 12
                        // spaces on each side.
                        String HowManyTime = "DUPLICATE Waiter KOT : " + PrintCount;

                        int xstarc1 = HowManyTime.length();


                        int disttemp = 0;
                        int disttemp1 = 0;
                        if (W_Paper_sizeid.equals("2")) {
                            disttemp = (30 - xstarc);
                            disttemp1 = (30 - xstarc1);
                        } else {
                            disttemp = (48 - xstarc);
                            disttemp1 = (48 - xstarc1);
                        }
                        int diststar1 = disttemp1 / 2;

                        String temp1 = "";
                        for (int j = 0; j < diststar1; j++) {
                            temp1 = temp1 + " ";
                        }
                        header = header + temp1 + HowManyTime + temp1 + "\n";


                        String temp = "";


                        for (int j = 0; j < (disttemp) / 2; j++) {
                            temp = temp + " ";
                        }
                        header = header + temp + name + temp + "\n";

                        xstarc = section_name.length();
                        xstarc += 22;
                        diststar = 0;
                        if (W_Paper_sizeid.equals("2")) {
                            diststar = (30 - xstarc);
                        } else {
                            diststar = (48 - xstarc);
                        }
                        String star = "";
                        for (int j = 0; j < diststar; j++) {
                            star = star + " ";
                        }
                        int count_kot = 6 - kot_no.length();
                        star = "";
                        for (int j = 0; j < count_kot; j++) {
                            star = star + " ";
                        }
                        if (W_Paper_sizeid.equals("2")) {
                            header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + "\n";
                        } else {
                            header = header + "KOT No." + kot_no + star + star + "Table. " + TableName + star + " Section: " + section_name + "\n";
                        }

                        int distance = 0;
                        if (W_Paper_sizeid.equals("2")) {
                            distance = 2;
                        } else {
                            distance = 20;
                        }

                        star = "";
                        for (int j = 0; j < distance - 3; j++) {
                            star = star + " ";
                        }


                        if (W_Paper_sizeid.equals("2")) {
                            header = header + "Date:" + KotDate + star + "   " + KOTtime + "\n";
                        } else {
                            header = header + "Date:" + KotDate + star + " Time:" + KOTtime + "\n";
                        }
                        if (W_Paper_sizeid.equals("2")) {

                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------\n";
                        } else {
                            if (str_customer_name_on_kot_print.equals("1")) {
                                header = header + "\n";
                            }
                            header = header + "------------------------------------------------\n";
                        }
                        String item = "Item";
                        if (W_Paper_sizeid.equals("2")) {
                            header = header + String.format("%1$5s %2$5s %3$14s", "Qty", item, "Note");
                            header = header + "\n";
                        } else {
                            header = header + String.format("%1$5s %2$5s %3$24s", "Qty", item, "Note");
                            header = header + "\n";
                        }
                        if (W_Paper_sizeid.equals("2")) {
                            header = header + "------------------------------";
                        } else {
                            header = header + "------------------------------------------------";
                        }
                    }

                    String dish = header;
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String menu_qty = jsonChildNode.optString("ItemQty");
                        String menu_name = jsonChildNode.optString("MenuName");
                        String menu_rate = jsonChildNode.optString("ItemRate");
                        String menu_amount = jsonChildNode.optString("ItemAmount");
                        String description = jsonChildNode.optString("Note");

                        int amount = menu_name.length();
                        int amt_first_row = 0;
                        int dist1 = 0;
                        if (W_Paper_sizeid.equals("2")) {
                            dist1 = 14;
                        } else {
                            dist1 = 23;
                        }

                        String drink = "";
                        if (amount <= dist1) {
                            if (W_Paper_sizeid.equals("2")) {
                                amt_first_row = (14 - amount);
                            } else {
                                amt_first_row = (dist1 - amount);
                            }
                            drink = "";
                            for (int j = 0; j < amt_first_row; j++) {
                                drink = drink + " ";
                            }
                            if (description.length() > 14) {
                                if (W_Paper_sizeid.equals("2")) {
                                    description = description.substring(0, 14);
                                } else if (description.length() > 23) {
                                    description = description.substring(0, 23);
                                }
                            }
                            dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + menu_name + drink, description);
                        } else {
                            String drink_first = "";
                            String drink_second = "";
                            if (W_Paper_sizeid.equals("2")) {
                                drink_first = menu_name.substring(0, dist1);
                                drink_second = menu_name.substring(dist1, amount);
                            } else {
                                drink_first = menu_name.substring(0, 23);
                                drink_second = menu_name.substring(23, amount);
                            }
                            if (description.length() > 17) {
                                if (W_Paper_sizeid.equals("2")) {
                                    description = description.substring(0, 17);
                                } else if (description.length() > 23) {
                                    description = description.substring(0, 23);
                                }
                            }
                            dish = dish + "\n" + String.format("%1$3s %2$9s %3$4s", menu_qty, "  " + drink_first, description);
                            dish = dish + "\n      " + drink_second;
                        }
                    }

                    if (W_Paper_sizeid.equals("2")) {
                        dish = dish + "\n-------------------------------\n";
                        if (W_KotAmount_print.equals("1")) {
                            dish = dish + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        dish = dish + "\n------------------------------------------------\n";
                        if (W_KotAmount_print.equals("1")) {
                            dish = dish + "KOT Amount : " + txt_total.getText().toString().trim() + "\n";
                        }
                    }

                    byte[] cutP = new byte[]{0x1d, 'V', '1', 0};
                    dish = dish + "\n\n\n\n" + new String(cutP) + "\n\n";


                    int qty;
                    try {
                        qty = Integer.parseInt(W_kot_print_qty);
                    } catch (Exception e) {
                        qty = 0;
                    }
                    String output = "";
                    for (int j = 0; j < qty; j++) {
                        output = output + dish;
                    }

                    // The waiter copies follow the main copies, so a single write sends both.
                    str_all_kot = str_all_kot + output;
                }

                // kot_font_size "0" picks one prefix. Any other value picks an empty prefix on
                // narrow paper and a different prefix on wide paper. Only the TCP paths below use
                // this prefix.
                if (jsonMainNode.length() != 0) {
                    final byte[] printformat ;
                    if (kot_font_size.equals("0")) {
                        printformat = new byte[]{0x1B, 0x21, 0x08};
                    } else {
                        if (Paper_sizeid.equals("2")) {
                            printformat = new byte[0];
                        } else {
                            printformat = new byte[]{0x1B, 0x21, 0x20};
                        }
                    }

                    // With Printer_id "4" the ticket goes over a plain TCP socket with a 3000 ms
                    // connect timeout. A bad port or a failed connect is caught, and the socket is
                    // closed.
                    if (Printer_id.equals("4")) {
                        new Thread() {
                            public void run() {
                                Socket client = new Socket();
                                try {
                                    client.connect(new InetSocketAddress(IPAddress, Integer.parseInt(str_rc_port)), 3000);
                                    DataOutputStream outToServer = new DataOutputStream(client.getOutputStream());

                                    outToServer.write(printformat);
                                    outToServer.write(str_all_kot.getBytes());
                                    outToServer.close();
                                    client.close();
                                } catch (Exception e) {
                                    try {
                                        client.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                // Home is opened after the attempt whether or not the ticket was
                                // sent, because the catch above swallows every failure.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent homei = new Intent(getApplicationContext(), home.class);
                                        homei.putExtra("frg_flag", "No");
                                        startActivity(homei);
                                        finish();
                                    }
                                });
                            }
                        }.start();

                    } else if (Printer_id.equals("5")) {
                        // Printer_id "5" follows the same path as "4", but allows 7000 ms for the
                        // connect.
                        new Thread() {
                            public void run() {
                                Socket client = new Socket();
                                try {
                                    client.connect(new InetSocketAddress(IPAddress, Integer.parseInt(str_rc_port)), 7000);
                                    DataOutputStream outToServer = new DataOutputStream(client.getOutputStream());
                                    outToServer.write(printformat);
                                    outToServer.write(str_all_kot.getBytes());
                                    outToServer.close();
                                    client.close();
                                } catch (Exception e) {
                                    try {
                                        client.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent homei = new Intent(getApplicationContext(), home.class);
                                        homei.putExtra("frg_flag", "No");
                                        startActivity(homei);
                                        finish();
                                    }
                                });
                            }
                        }.start();
                    } else {
                        // Any other printer type uses Bluetooth. There btn_print writes its own
                        // fixed prefix, so kot_font_size has no effect on that path.
                        btn_scan.performClick();
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
