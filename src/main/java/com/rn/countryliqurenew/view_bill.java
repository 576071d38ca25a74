/*
 * Shows one existing bill, identified by the stored bill_id, and lets the operator adjust and
 * reprint it. onCreate takes one of two paths. If the get_local_data extra is "yes", it redraws
 * the screen from the local DatabaseHelper tables. Otherwise it wipes those tables and reloads the
 * bill from get_bill_details2.php, writing the JSON rows into the tables before the same
 * DatabaseHelper view methods draw them. It also fetches setting flags that decide which buttons
 * appear. Discount, extra-charge and discount-removal actions store values in the splash
 * preferences and restart this activity in local mode so the totals are redrawn. Modify runs a
 * chain: modified_bill.php, then modify_dishes.php, then print_bill.php, whose data becomes a
 * plain-text receipt in str_all_bill that goes to a TCP printer socket or, via the device picker,
 * connect thread and handler, to btn_print's Bluetooth writer.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
 * Implements Runnable so the activity itself is the body of the Bluetooth connect thread started
 * in onActivityResult; run() opens the RFCOMM socket that btn_print writes to.
 */
public class view_bill extends AppCompatActivity implements Runnable {
    Button btn_cls, btn_get_local_data, btn_settle, btn_go_home, btn_more, btn_scan, btn_print, btn_modify_bill;
    /**
     * These view references are static, so they are held at class level and every onCreate
     * overwrites them with the current instance's views.
     */
    static LinearLayout lay_items;
    static LinearLayout lay_content;
    static LinearLayout lay_empty_cart;
    static LinearLayout lay_removed_items;
    FrameLayout lay_main;
    static TextView txt_bill_amount, txt_remove_discount;


    /**
     * Summary labels whose text is read back as numbers by the discount dialog, the Modify
     * snapshot and the receipt builder, so they must hold parseable values when those run.
     */
    static TextView txt_tax, txt_total, txt_add_item, txt_taxable_amount, txt_extra_charges, txt_discount, txt_before_round;
    ListView list_dishes;
    static ListView list_extra_ch;
    /**
     * Class-level discount amount, set in the Add handler of alert_discount just before it is
     * copied into the "discount" preference.
     */
    static float discount;
    TextView txt_bill_no, txt_bill_date;
    AlertDialog discount_dailog;
    /**
     * Discount percentage as text with two decimals, computed in alert_discount. The toolbar arrow
     * and onBackPressed write its current value to the discper preference before resetting the
     * field to "0.00".
     */
    String str_dis_per = "";
    private DatabaseHelper db;
    /**
     * Posting helper whose ServerData call is used by both modify tasks; a new instance is created
     * before each task in the chain starts.
     */
    private HTTPURLConnection service;
    ProgressDialog pDialog2;

    private JSONObject json;
    private JSONObject json2, json3;
    ProgressDialog pDialog3, pDialog6;
    ScrollView scroll_view;
    String jsonResult7 = "";
    protected static final String TAG = "TAG";
    /**
     * Request codes that onActivityResult switches on to tell the device-picker result apart from
     * the enable-Bluetooth result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Opened by run() on the connect thread; btn_print takes its output stream, and onDestroy
     * closes it when it is set.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    OutputStream os;

    /**
     * Fields of the last cancelled dish parsed in ListDrwaer_for_bill_details; each row is passed
     * to insert_dishes_inlocal_cancelled as soon as it is read, so only the final row remains
     * here.
     */
    String quantity_can = "";
    String rate_can = "";
    String dish_alice_can = "";
    String dish_name_can = "";
    String Item_id_can = "";
    /**
     * Balance handed in by the caller and forwarded unchanged to settle and to the instance
     * restarted after a discount.
     */
    String bal_amount = "";
    /**
     * Value of the get_local_data extra; onCreate compares it with "yes" to choose between a local
     * redraw and a server reload.
     */
    String str_get_local = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bill);
        // Installs a thread policy that permits everything, so StrictMode raises no penalty for
        // disk or network access on the main thread from here on.
        android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        scroll_view = findViewById(R.id.scroll_view);
        list_dishes = findViewById(R.id.list_dishes);
        Intent in = this.getIntent();
        // The bill id comes from the saved preference, not the intent; alert_discount writes the
        // id back to that preference before restarting, so the new instance reads the same bill.
        Billid = splash.loginPreferences.getString("bill_id", "");
        str_get_local = in.getStringExtra("get_local_data");
        bal_amount = in.getStringExtra("bal_amount");
        service = new HTTPURLConnection();
        db = new DatabaseHelper(this);
        txt_bill_no = (TextView) findViewById(R.id.txt_bill_no);
        txt_remove_discount = (TextView) findViewById(R.id.txt_remove_discount);
        lay_main = findViewById(R.id.lay_main);

        txt_bill_date = (TextView) findViewById(R.id.txt_bill_date);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_content = (LinearLayout) findViewById(R.id.lay_content);
        lay_empty_cart = (LinearLayout) findViewById(R.id.lay_empty_cart);
        lay_removed_items = (LinearLayout) findViewById(R.id.lay_removed_items);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_add_item = (TextView) findViewById(R.id.txt_add_item);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);

        btn_get_local_data = (Button) findViewById(R.id.btn_get_local_data);
        btn_go_home = (Button) findViewById(R.id.btn_go_home);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_settle = (Button) findViewById(R.id.btn_settle);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_modify_bill = (Button) findViewById(R.id.btn_modify_bill);
        txt_before_round = (TextView) findViewById(R.id.txt_before_round);
        list_extra_ch = (ListView) findViewById(R.id.list_extra_ch);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        setSupportActionBar(toolbar);
        // The toolbar arrow clears the local dish and extra-charge tables and zeroes the stored
        // discount amounts, the same cleanup as onBackPressed; the removed-dish table is left
        // untouched on this path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db = new DatabaseHelper(view_bill.this);
                db.deleteAll();
                db.delete_All_extra_charge();
                splash.loginPrefsEditor.putFloat("discount", 0.00f);
                splash.loginPrefsEditor.putString("discount_amt", "0.00");
                // discper is given the field's current percentage; the following reset to "0.00"
                // changes only the in-memory field, and commit then saves the preference values
                // already put.
                splash.loginPrefsEditor.putString("discper", str_dis_per);
                str_dis_per = "0.00";
                splash.loginPrefsEditor.commit();
                view_bill.this.finish();
            }
        });
        // Adding items hands over to menu_card with back_flag "view_bill" and closes this screen,
        // leaving the local tables as they are so the menu can add to them.
        txt_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();

            }
        });
        db = new DatabaseHelper(this);
        btn_get_local_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Modify copies the displayed totals and ids into fields here on the UI thread, so the
        // background task only reads plain strings. status_id "1" is sent as the status parameter.
        btn_modify_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outlet_id = splash.loginPreferences.getString("outlet_id", "");
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                login_id = splash.loginPreferences.getString("login_id", "");

                str_sub_total = txt_total.getText().toString().trim();
                str_extra_charges = txt_extra_charges.getText().toString().trim();
                str_discount = txt_discount.getText().toString().trim();
                str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                str_tax = txt_tax.getText().toString().trim();
                str_bill_amount = txt_bill_amount.getText().toString().trim();
                status_id = "1";
                // Extra-charge ids, their amounts and the tax ids are sent as the toString() text
                // of the collections held by DatabaseHelper and home.
                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                str_tax_ids = home.tax_ids.toString();

                // Round-off is the shown bill amount minus the pre-rounding amount, e.g. 105.00 -
                // 104.62 gives about 0.38 in float arithmetic. Both labels must hold parseable
                // numbers, or parseFloat throws before the post starts.
                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());

                service = new HTTPURLConnection();
                // Clears both item layouts, then starts the chain PostDataTOServer_bill,
                // PostDataTOServer_dishes, print_bill; each step is started only from the previous
                // step's onPostExecute.
                lay_items.removeAllViews();
                lay_removed_items.removeAllViews();
                new PostDataTOServer_bill().execute();
            }
        });

        // More shows an indefinite Snackbar carrying a custom view with discount and extra-charge
        // entries. lay_main becomes visible as a click catcher whose click dismisses the Snackbar
        // and hides itself again.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                View snackView = getLayoutInflater().inflate(R.layout.activity_snack_bar_custom_view, null);
                snackbar.getView().setBackgroundColor(Color.WHITE);

                final LinearLayout lay_extra_charges, lay_discount;


                lay_extra_charges = (LinearLayout) snackView.findViewById(R.id.lay_extra_charges);
                lay_discount = (LinearLayout) snackView.findViewById(R.id.lay_discount);

                // The discount and extra-charge flags come from the settings response. Until that
                // response is parsed they are empty strings, so both entries stay hidden.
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

                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Extra charges are edited in their own activity with back_flag
                        // "view_bill"; this screen finishes and the local tables are kept.
                        Intent i = new Intent(getApplicationContext(), extra_charges.class);
                        i.putExtra("back_flag", "view_bill");
                        startActivity(i);
                        view_bill.this.finish();


                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the catcher first dismisses the Snackbar and hides the overlay,
                        // then the discount dialog opens.
                        lay_main.performClick();

                        alert_discount();
                    }
                });

                snackBarView.addView(snackView, 0);
                lay_main.setVisibility(View.VISIBLE);
                lay_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        lay_main.setVisibility(View.GONE);
                    }
                });
                snackbar.show();

            }
        });


        // Local mode redraws from the existing local tables through the three DatabaseHelper view
        // methods. The bill number and date come from the preferences saved by the last server
        // load in ListDrwaer_for_bill_details.
        if (str_get_local.equals("yes")) {

            lay_items.removeAllViews();
            lay_removed_items.removeAllViews();

            db.getAll_extra_charges_for_view();
            db.getAll_local_dishes();
            db.getAll_local_dishes_cancelled();

            String str_bill_No = splash.loginPreferences.getString("bill_no", "");
            String str_date = splash.loginPreferences.getString("bill_date", "");

            txt_bill_no.setText(str_bill_No);
            txt_bill_date.setText(str_date);

        } else {
            lay_items.removeAllViews();
            lay_removed_items.removeAllViews();

            db.deleteAll();
            db.delete_All_extra_charge();
            splash.loginPrefsEditor.putFloat("discount", 0.00f);
            splash.loginPrefsEditor.putString("discount_amt", "0.00");
            splash.loginPrefsEditor.commit();

            db.deleteAll_removed();
            get_bill_details();
        }

        // Removing the discount goes through a confirmation dialog; the reset and restart happen
        // only on its YES button.
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_remove_discount();
            }
        });

        // Scrolls to the bottom after 500 ms, giving the views added above time to be laid out
        // before fullScroll measures them.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);


        // Same hand-over to menu_card as the add-item label, with the local tables kept.
        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();


            }
        });

        // Settlement receives the shown bill amount, the incoming balance and the bill id. This
        // screen finishes, so it is no longer on the back stack when settle closes.
        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), settle.class);
                i.putExtra("bill_amount", txt_bill_amount.getText().toString().trim());
                i.putExtra("bal_amount", bal_amount);
                i.putExtra("bill_id", Billid);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();
            }
        });
        // Entry point of Bluetooth printing. Without an adapter it only shows a toast. With the
        // adapter off it asks to enable it, and onActivityResult continues to the device list.
        // Otherwise it opens DeviceListActivity directly, and the chosen device is handled in
        // onActivityResult.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(view_bill.this, "Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        ListPairedDevices();
                        Intent connectIntent = new Intent(view_bill.this, DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        // Writes the receipt to the Bluetooth socket on a separate thread. mBluetoothSocket must
        // already be connected by run(), which ends by posting to the handler that performs this
        // click. Any exception in the thread, including a missing socket, is only logged.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is captured before the thread starts because the UI-thread block below
                // clears str_all_bill as soon as this handler continues.
                final String bill_text = str_all_bill;
                new Thread() {
                    public void run() {
                        try {

                            os = mBluetoothSocket.getOutputStream();
                            byte[] printformat = {27, 33, 0};

                            os.write(printformat);
                            // The receipt is encoded with getBytes(), i.e. the platform default
                            // charset.
                            os.write(bill_text.getBytes());
                            // Each intToByteArray call yields the low byte of its argument, so
                            // these six writes send 0x1d, 104, 0xa2, 0x1d, 119 and 0x02 unchanged.
                            os.write(intToByteArray(0x1d));
                            os.write(intToByteArray(104));
                            os.write(intToByteArray(0xa2));
                            os.write(intToByteArray(0x1d));
                            os.write(intToByteArray(119));
                            os.write(intToByteArray(0x2));

                            byte[] format = {29, 86, 49, 0};  // cut paper

                            // Five blank lines are fed before the cut bytes. new String(format)
                            // turns the four bytes into characters that getBytes encodes again;
                            // all four are below 128, so an ASCII-compatible charset such as UTF-8
                            // reproduces them exactly.
                            String msg = "\n\n\n\n\n" + new String(format) + "\n";
                            os.write(printformat);
                            os.write(msg.getBytes());
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                }.start();

                // Without waiting for the print thread, the session state is reset: pax, waiter
                // and the three discount preferences, the print percentage, and all three local
                // tables.
                splash.loginPrefsEditor.putString("pax", "");
                splash.loginPrefsEditor.putString("waiter", "");
                splash.loginPrefsEditor.putFloat("discount", 0.00f);
                splash.loginPrefsEditor.putString("discount_amt", "0.00");
                splash.loginPrefsEditor.putString("discper", "0.00");

                splash.loginPrefsEditor.commit();
                dis_per_print = "0.00";

                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                // The click handler already runs on the UI thread, so runOnUiThread executes this
                // block at once. It clears the shared extra-charge list, the receipt text and the
                // tax lines, then opens home and finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseHelper.list_extra_charges.clear();
                        str_all_bill = "";
                        tax_names_and_amounts.clear();
                        Intent intent = new Intent(view_bill.this, home.class);
                        intent.putExtra("frg_flag", "no");
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        // Settings are fetched on every creation, in both local and server mode; the button
        // visibility and printer settings depend on this response.
        accessWebService_for_setting_List();
    }

//*****************************setting list json parsing******************************//


    public void accessWebService_for_setting_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + user_id;
        JsonReadTask_for_setting_List t6 = new JsonReadTask_for_setting_List();
        t6.execute(new String[]{url});
    }

    /**
     * The response body is read into jsonResult5 in the background and parsed on the UI thread in
     * onPostExecute. doInBackground returns null, so the data travels through the field, not the
     * result parameter.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and stays up until onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(view_bill.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // If the request fails, jsonResult5 keeps its previous value, empty at first.
                // Parsing an empty string then throws a JSONException that is swallowed, so every
                // flag stays empty.
                jsonResult5 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Joins the lines with the line breaks dropped, so a multi-line JSON body becomes a single
         * line. A read error ends the loop and returns what was read so far.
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

            // Parsing happens before the dialog is dismissed, so button visibility is already set
            // when the screen becomes usable again.
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Setting flags from the response; the code compares each with "1" to turn a feature on.
     */
    String jsonResult5 = "";
    String str_per_day_billing = "", str_settlementmodify_flag = "", str_bill_modify = "", str_billmodify_flag = "";
    String str_print_flag = "", str_billreprint_flag = "", str_extracharges_flag = "", str_discount_flag = "";

    /**
     * Each row of "result" overwrites every flag, so with several rows the last one wins. The same
     * holds for the printer settings in "result4". "result4" is read only inside the non-empty
     * "result" branch, so an empty "result" leaves the printer settings at their defaults too.
     */
    public void ListDrwaer_for_setting_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("result4");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < lengthJsonArr; i++) {
                    /*****************************Get Object for each JSON node.***********************************/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    // Both str_billmodify_flag and str_bill_modify are taken from "bill_modify";
                    // only str_bill_modify is tested below to show Modify.
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_bill_modify = jsonChildNode.optString("bill_modify");
                }
                // More is shown if either the discount or the extra-charge feature is on; its
                // Snackbar then hides whichever entry is off.
                if (str_discount_flag.equals("1") || str_extracharges_flag.equals("1")) {
                    btn_more.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.GONE);
                }
                if (str_bill_modify.equals("1")) {
                    btn_modify_bill.setVisibility(View.VISIBLE);
                } else {
                    btn_modify_bill.setVisibility(View.GONE);
                }

                // "result4" supplies what the receipt code needs: layout (Paper_sizeid), number of
                // copies (bill_print_qty), printer type, TCP address and port, and the customer,
                // cancelled-dish and large-header switches.
                int lengthJsonArr4 = jsonMainNode4.length();
                if (lengthJsonArr4 != 0) {
                    for (int i = 0; i < lengthJsonArr4; i++) {
                        JSONObject jsonChildNode;

                        jsonChildNode = jsonMainNode4.getJSONObject(i);

                        bill_print = jsonChildNode.optString("bill_print");
                        Printer_typeid = jsonChildNode.optString("Printer_typeid");
                        Paper_sizeid = jsonChildNode.optString("Paper_sizeid");
                        bill_print_qty = jsonChildNode.optString("bill_print_qty");
                        cust_name_print = jsonChildNode.optString("cust_name_print");
                        Cancel_dish_print = jsonChildNode.optString("Cancel_dish_print");
                        bill_print_type = jsonChildNode.optString("BillPrint_type");
                        printer_ip_address = jsonChildNode.optString("IPAddress");
                        port_no = jsonChildNode.optString("Port");
                        str_large_header = jsonChildNode.optString("large_header");
                        str_large_all_bill = jsonChildNode.optString("large_all_bill");

                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Asks for confirmation before removing the discount. The positive button is labelled NO and
     * only dismisses. The negative button, labelled YES, zeroes discount, discount_amt and discper
     * and restarts this activity in local mode so the totals are redrawn without the discount.
     */
    public void alert_remove_discount() {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure to REMOVE Discount ?");

        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }
        );

        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        splash.loginPrefsEditor.putFloat("discount", 0.00f);
                        splash.loginPrefsEditor.putString("discount_amt", "0.00");
                        splash.loginPrefsEditor.putString("discper", "0.00");
                        splash.loginPrefsEditor.commit();
                        arg0.dismiss();

                        // Restarting with get_local_data "yes" keeps the local tables, so only the
                        // discount preferences change between the two instances.
                        Intent intent = new Intent(getApplicationContext(), view_bill.class);
                        intent.putExtra("get_local_data", "yes");
                        startActivity(intent);
                        finish();

                    }
                }
        );

        android.app.AlertDialog alert_Discount = alertDialogBuilder.create();
        alert_Discount.show();

    }


    /**
     * Same cleanup as the toolbar arrow: local dishes and extra charges are deleted and the
     * discount amounts are zeroed before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        db = new DatabaseHelper(view_bill.this);

        db.deleteAll();
        db.delete_All_extra_charge();
        splash.loginPrefsEditor.putFloat("discount", 0.00f);
        splash.loginPrefsEditor.putString("discount_amt", "0.00");
        splash.loginPrefsEditor.putString("discper", str_dis_per);
        splash.loginPrefsEditor.commit();
        str_dis_per = "0.00";

        finish();
    }

    /**
     * Opens a non-cancelable dialog where a typed percentage fills in the amount field. Add checks
     * the amount against the subtotal, stores it with its percentage in preferences, and restarts
     * the activity in local mode so the totals are recomputed. The soft keyboard is forced open
     * here and hidden by either button.
     */
    public void alert_discount() {

        View promptDailogId = getLayoutInflater().inflate(R.layout.discount_pop, null);
        final Button btn_reg_cls, btn_add_discount;
        final EditText et_discount, et_discount_percent;

        btn_reg_cls = promptDailogId.findViewById(R.id.btn_reg_cls);
        btn_add_discount = promptDailogId.findViewById(R.id.btn_add_discount);
        et_discount = promptDailogId.findViewById(R.id.et_discount);
        et_discount_percent = promptDailogId.findViewById(R.id.et_discountinpercent);

        et_discount_percent.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or unparseable percentage counts as 0. For example, 10 on a subtotal of
                // 250.00 gives 10 * 250 / 100 = 25.0 in the amount field. txt_total must hold a
                // number, or Float.valueOf throws.
                float percentDiscount = 0.00f;
                try {
                    percentDiscount = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException ex) {
                }
                float calcdiscount = (percentDiscount * Float.valueOf(txt_total.getText().toString().trim())) / 100;
                et_discount.setText(String.valueOf(calcdiscount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Close hides the keyboard, dismisses the dialog and clicks lay_main so the Snackbar
        // overlay goes away as well.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                discount_dailog.dismiss();
                lay_main.performClick();
            }
        });

        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty amount, then an amount above the subtotal, then a
                // zero amount. Only an amount that passes all three is saved.
                String str_per = String.valueOf(et_discount_percent.getText().toString().trim());
                String str_discount = et_discount.getText().toString().trim();
                // An empty field parses as 0 here, but the empty case is rejected first, so this
                // value is used only for the later checks.
                float discount = Float.parseFloat(str_discount.equals("") ? "0" : str_discount);
                String total = txt_total.getText().toString().trim();
                float tot = Float.parseFloat(total.equals("") ? "0" : total);

                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount", Toast.LENGTH_SHORT).show();
                } else if (discount > tot) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal", Toast.LENGTH_SHORT).show();
                } else {
                    if (discount == 0.00) {
                        Toast.makeText(getApplicationContext(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount is stored in the static field and in the "discount"
                        // preference, then read back from the preference for the percentage.
                        view_bill.discount = Float.parseFloat(et_discount.getText().toString().trim());
                        splash.loginPrefsEditor.putFloat("discount", view_bill.discount);
                        splash.loginPrefsEditor.commit();
                        float discamt = 0.00f;
                        try {
                            discamt = splash.loginPreferences.getFloat("discount", 0.00f);
                        } catch (Exception ex) {

                        }
                        float totalamt = 0.00f;
                        try {
                            totalamt = Float.parseFloat(txt_total.getText().toString().trim());
                        } catch (Exception ex) {

                        }
                        // The percentage is the stored amount over the subtotal, e.g. 25 on 250.00
                        // gives 10.00, which is saved as discper and later sent as
                        // str_dis_percentage.
                        float amtper = discamt / totalamt * 100;
                        str_dis_per = String.format("%.2f", amtper);
                        splash.loginPrefsEditor.putString("discper", str_dis_per);
                        splash.loginPrefsEditor.commit();
                        discount_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                        // The restart passes bill_id and bal_amount and also writes bill_id to
                        // preferences, because onCreate reads the id from the preference rather
                        // than the extra.
                        Intent intent1 = new Intent(getApplicationContext(), view_bill.class);
                        intent1.putExtra("get_local_data", "yes");
                        intent1.putExtra("bill_id", Billid);
                        intent1.putExtra("bal_amount", bal_amount);
                        splash.loginPrefsEditor.putString("bill_id", Billid);
                        splash.loginPrefsEditor.commit();

                        startActivity(intent1);
                        finish();
                    }

                }
            }
        });
        // The dialog is kept in discount_dailog so the button handlers registered above can
        // dismiss it once it exists.
        AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this);
        permissionAlert.setView(promptDailogId);
        permissionAlert.setCancelable(false);
        discount_dailog = permissionAlert.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Requests get_bill_details2.php for the current Billid; the response is parsed by
     * ListDrwaer_for_bill_details.
     */
    public void get_bill_details() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_bill_details2.php?bill_id=" + Billid;
        JsonReadTask_for_bill_details t = new JsonReadTask_for_bill_details();
        t.execute(new String[]{url});
    }

    /**
     * Same pattern as the settings task: the body goes into jsonResult4 and is parsed in
     * onPostExecute, here after the dialog has been dismissed.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(view_bill.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult4 = inputStreamToString(is).toString();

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
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();

        }
    }

    /**
     * Header totals and dish fields from the last parsed rows; Tax_Amount and Discount_amount are
     * also copied into preferences.
     */
    String Invoice_No = "", Invoice_datetime = "", Sub_total = "", Extra_Charges_amount = "", Discount_amount = "", Taxable_Amount = "", Tax_Amount = "", Bill_Amount = "";
    String jsonResult4 = "";
    String Item_id = "", dish_name = "", dish_alice = "", rate = "", quantity = "";

    /**
     * Id of the bill on screen, loaded from preferences in onCreate and sent with the
     * bill-details, modify and print requests.
     */
    String Billid = "";

    /**
     * Order matters. Extra charges are saved and then drawn, dishes are inserted and then drawn,
     * and cancelled dishes are inserted and then drawn, each through DatabaseHelper, so each view
     * call sees the rows just inserted. Everything sits inside the non-empty "result" check. A
     * JSONException stops the work at the failing row and keeps the rows already inserted.
     */
    public void ListDrwaer_for_bill_details() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("extra_charges");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("dishes_cancelled");
            JSONArray jsonMainNode5 = jsonResponse.optJSONArray("sales_tax");

            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                for (int i = 0; i < lengthJsonArr; i++) {
                    /*****************************Get Object for each JSON node.***********************************/
                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode.optString("Invoice_datetime");
                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    // bill_no and bill_date are saved so a later local-mode restart can show them
                    // without a server call; discount_amt takes the server's discount.
                    splash.loginPrefsEditor.putString("Tax_Amount", Tax_Amount);
                    splash.loginPrefsEditor.putString("discount_amt", Discount_amount);
                    splash.loginPrefsEditor.putString("bill_no", Invoice_No);
                    splash.loginPrefsEditor.putString("bill_date", Invoice_datetime);
                    splash.loginPrefsEditor.commit();

                    txt_bill_no.setText(Invoice_No);
                    txt_bill_date.setText(Invoice_datetime);

                }

                // Each extra charge is saved with its id, name, value and type before
                // getAll_extra_charges_for_view draws them.
                int length_extra_charges = jsonMainNode3.length();
                if (length_extra_charges != 0) {
                    for (int i = 0; i < length_extra_charges; i++) {

                        JSONObject jsonChildNode3;
                        jsonChildNode3 = jsonMainNode3.getJSONObject(i);
                        Charge_id = jsonChildNode3.optString("Charge_id");
                        Charge_Name = jsonChildNode3.optString("Charge_Name");
                        Value = jsonChildNode3.optString("Value");
                        Type = jsonChildNode3.optString("Type");
                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);
                    }
                }

                db = new DatabaseHelper(this);
                db.getAll_extra_charges_for_view();

                int lengthJsonArr2 = jsonMainNode2.length();
                for (int i = 0; i < lengthJsonArr2; i++) {

                    JSONObject jsonChildNode2;
                    jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    Item_id = jsonChildNode2.optString("Item_id");
                    dish_name = jsonChildNode2.optString("dish_name");
                    dish_alice = jsonChildNode2.optString("dish_alice");
                    rate = jsonChildNode2.optString("rate");
                    quantity = jsonChildNode2.optString("quantity");

                    // Each dish is stored with the fixed values "0", "0" and four empty strings
                    // for the remaining parameters.
                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity, "0", "0","","","","");

                }
                db.getAll_local_dishes();

                // Cancelled dishes are drawn only when the server returns at least one; with none,
                // lay_removed_items stays as it was cleared in onCreate.
                int lengthJsonArr3 = jsonMainNode4.length();
                if (lengthJsonArr3 != 0) {
                    for (int i = 0; i < lengthJsonArr3; i++) {

                        JSONObject jsonChildNode2;
                        jsonChildNode2 = jsonMainNode4.getJSONObject(i);
                        Item_id_can = jsonChildNode2.optString("Item_id");
                        dish_name_can = jsonChildNode2.optString("dish_name");
                        dish_alice_can = jsonChildNode2.optString("dish_alice");
                        rate_can = jsonChildNode2.optString("rate");
                        quantity_can = jsonChildNode2.optString("quantity");
                        db.insert_dishes_inlocal_cancelled(Item_id_can, dish_name_can, dish_alice_can, rate_can, quantity_can);
                    }
                    db = new DatabaseHelper(this);
                    db.getAll_local_dishes_cancelled();
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Snapshot fields filled by the Modify click and read by PostDataTOServer_bill on its
     * background thread.
     */
    String str_sub_total = "";
    String str_extra_charges = "";
    String str_discount = "";
    String str_taxable_amount = "";
    String str_tax = "";
    String str_bill_amount = "";
    float round_off = 0.0f;
    String outlet_id = "";
    String hotel_id = "";
    String login_id = "";
    String user_id = "";
    String amount = "";
    String pl_id = "";
    String Type = "", Value = "", Charge_Name = "", Charge_id = "";
    String status_id = "";
    String str_extra_charges_ids = "", str_extra_charges_array = "", str_tax_ids = "", str_tax_amouts = "";
    /**
     * Endpoint URLs are built once, when the activity object is constructed, from the value
     * splash.ip_address holds at that moment.
     */
    private String path12 = "http://" + splash.ip_address + "/modify_dishes.php";
    private String path11 = "http://" + splash.ip_address + "/modified_bill.php";

    /**
     * success2 is set to 0 before the bill post and to 1 only when the reply parses and has "ans".
     * success3 receives the integer "success" from the dishes reply and keeps its previous value
     * if that reply cannot be parsed.
     */
    int success = 0;
    int success2 = 1;
    int success3 = 0;

    /**
     * First step of the modify chain: posts the totals and ids to modified_bill.php. Any reply
     * that URL-decodes to JSON with an "ans" key counts as success, whatever "ans" holds.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(view_bill.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<>();
            // The percentage is read from the discper preference rather than str_dis_per, so the
            // value saved by alert_discount in an earlier instance is the one sent.
            String discper_print = splash.loginPreferences.getString("discper", "0.00");
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("Billid", Billid);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);

            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_dis_percentage", discper_print);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts", str_tax_amouts);
            postDataParams.put("round_off", round_off + "");
            postDataParams.put("status", status_id);


            success2 = 0;
            response = service.ServerData(path11, postDataParams);
            try {
                // The reply is URL-decoded before parsing, so any "+" in it becomes a space and
                // %xx sequences become characters.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = 1;


            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // getAllNotes_and_save_to_server runs on the UI thread before PostDataTOServer_dishes
            // starts, so its work on DatabaseHelper is finished before the lists are read in the
            // background.
            if (success2 == 1) {
                db.getAllNotes_and_save_to_server();

                service = new HTTPURLConnection();
                user_id = splash.loginPreferences.getString("login_id", "");
                new PostDataTOServer_dishes().execute();

            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    //*************************************Modify Dishes***************************************//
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
            postDataParams.put("Billid", Billid);
            postDataParams.put("user_id", user_id);
            postDataParams.put("dishes_data", DatabaseHelper.list_for_data_save.toString());
            postDataParams.put("cancelled_dishes_data", DatabaseHelper.list_for_data_save_cancelled.toString());
            response = service.ServerData(path12, postDataParams);

            try {
                json3 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json3.get("success"));
                success3 = json3.getInt("success");


            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (success3 == 1) {
                Toast.makeText(getApplicationContext(), "Bill Modified Successfully", Toast.LENGTH_LONG).show();
                print_bill();


            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Third step: fetches print_bill.php for this bill. The body goes into jsonResult7, and
         * ListDrwaer_for_print_kot builds and sends the receipt.
         */
        public void print_bill() {

            String url = "http://" + splash.ip_address + "/print_bill.php?invoice_id=" + Billid;
            JsonReadTask_for_print_bill t4 = new JsonReadTask_for_print_bill();
            t4.execute(new String[]{url});

        }

        /**
         * Same read pattern as the other tasks, with no progress dialog; the result field is
         * jsonResult7.
         */
        private class JsonReadTask_for_print_bill extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... params) {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                HttpResponse response;
                try {
                    response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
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
                ListDrwaer_for_print_kot();
            }


        }

        /**
         * Builds the receipt text. A centred header comes from the first "result" row, then one or
         * two lines per dish, the extra charges, summary totals taken from this screen's labels,
         * and tax lines from "result2". The block is repeated bill_print_qty times into
         * str_all_bill, which is sent by TCP or Bluetooth depending on Printer_typeid. Widths
         * follow a narrow layout when Paper_sizeid is "2" and 48 columns otherwise.
         */
        public void ListDrwaer_for_print_kot() {

            String str_dishes = "";
            str_all_bill = "";
            // Loads the extra-charge names and amounts into DatabaseHelper's lists, which the
            // extra-charge section below reads by index.
            db.getAll_extra_charges_for_print();

            try {
                JSONObject jsonResponse = new JSONObject(jsonResult7);

                JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
                JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

                int lengthJsonArr = jsonMainNode.length();
                if (lengthJsonArr != 0) {


                    // The loop bound of 1 means only the first row supplies the bill number, date,
                    // time, table, discount percentage and customer for the header.
                    for (int i = 0; i < 1; i++) {


                        JSONObject jsonChildNode;
                        jsonChildNode = jsonMainNode.getJSONObject(i);

                        str_Invoice_No = jsonChildNode.optString("BillNo");
                        str_date = jsonChildNode.optString("BillDate");
                        String table = jsonChildNode.optString("TableName");
                        str_time = jsonChildNode.optString("Billtime");
                        dis_per_print = jsonChildNode.optString("dis_per");
                        String Cust_name = jsonChildNode.optString("Cust_name");
                        String Cust_GST = jsonChildNode.optString("Cust_GST");

                        int ls = 0;
                        String p_header = "", hotel_name_f = "";
                        hotel_name_f = splash.loginPreferences.getString("hotel_name", "");

                        int lsize = 0;
                        String address_one = splash.loginPreferences.getString("address_one", "");
                        int lsize2 = 0;
                        String address_two = splash.loginPreferences.getString("address_two", "");

                        ls = hotel_name_f.length();
                        lsize = address_one.length();
                        lsize2 = address_two.length();
                        splash.loginPreferences.getString("print_from", "");
                        String str_outlet_name = splash.loginPreferences.getString("outlet_name", "");

                        // centre the hotel name on the paper width
                        String pad = "";
                        int char_less_35 = 0;
                        // Half the free width goes on each side. For example, a 20-character name
                        // on the 48-column layout leaves 28, so 14 spaces before and after. A name
                        // wider than the layout gives a negative count and no padding.
                        char_less_35 = (Paper_sizeid.equals("2")) ? 30 - ls : 48 - ls;
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad = pad + " ";
                        }
                        p_header = pad + hotel_name_f + pad + "\n";

                        String pad_ad = "";
                        char_less_35 = 0;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 30 - lsize : 48 - lsize;
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad_ad = pad_ad + " ";
                        }

                        p_header = p_header + pad_ad + address_one + pad_ad + "\n";

                        pad_ad = "";
                        char_less_35 = 0;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 30 - lsize2 : 48 - lsize2;
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad_ad = pad_ad + " ";
                        }
                        p_header = p_header + pad_ad + address_two + pad_ad + "\n";

                        pad_ad = "";
                        ls = str_outlet_name.length();

                        char_less_35 = 0;
                        // The outlet budget is the name length plus 22; e.g. an outlet name of 10
                        // characters on the 48-column layout leaves 48 - 32 = 16 spaces after the
                        // bill number.
                        int int_count = ls + 22;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 40 - int_count : 48 - int_count;
                        for (int i2 = 0; i2 < char_less_35; i2++) {
                            pad_ad = pad_ad + " ";
                        }

                        String billno_pad = "";

                        // Bill numbers shorter than six characters are padded to six, e.g. "123"
                        // gets three spaces; longer ones get none.
                        char_less_35 = 6 - str_Invoice_No.length();
                        for (int i2 = 0; i2 < char_less_35; i2++) {
                            billno_pad = billno_pad + " ";
                        }
                        if (Paper_sizeid.equals("2")) {
                            p_header = p_header + "Bill No." + str_Invoice_No + billno_pad + pad_ad + "\n";
                        } else {
                            p_header = p_header + "Bill No." + str_Invoice_No + billno_pad + pad_ad + "Table: " + table + "\n";
                            str_msg_outlet = str_outlet_name;
                        }

                        str_msg_outlet = str_outlet_name;

                        // padding between date and time depends on the hotel name's initials
                        pad_ad = "";
                        // Collects the initials of the hotel name, skipping empty pieces from
                        // repeated spaces. For example, "Blue Sky Hotel" gives "BSH", so int_count
                        // is 3 + 5 + 4 + 6 + 4 + 9 = 31. The 48-column layout then has 17 free
                        // columns and gets 8 + 8 = 16 spaces between date and time.
                        String lt_con = "";
                        String[] string;
                        String delims = " ";
                        string = hotel_name_f.split(delims);
                        for (String s : string) {
                            if (!s.isEmpty()) lt_con = lt_con + s.charAt(0);
                        }
                        int_count = 0;
                        int cnt1 = lt_con.length();
                        cnt1 = cnt1 + 5;
                        int_count = cnt1 + 4 + 6 + 4 + 9;

                        char_less_35 = 0;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 35 - int_count : 48 - int_count;
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad_ad = pad_ad + " ";
                        }
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad_ad = pad_ad + " ";
                        }

                        if (Paper_sizeid.equals("2")) {
                            p_header = p_header + "Date:" + str_date + pad_ad + str_time + "\n";
                            // On layout "2" the customer name and GST number print only when
                            // cust_name_print is "1". On the 48-column path they print only when
                            // Paper_sizeid is "1". Empty values are skipped in both cases.
                            if (cust_name_print.equals("1")) {
                                if (!Cust_name.equals("")) {
                                    p_header = p_header + Cust_name + "\n";
                                }
                                if (!Cust_GST.equals("")) {
                                    p_header = p_header + "GST No." + Cust_GST + "\n";
                                }
                            }
                            p_header = p_header + "------------------------------\n";
                        } else {
                            p_header = p_header + "Date:" + str_date + pad_ad + "Time:" + str_time + "\n";

                            if (Paper_sizeid.equals("1")) {
                                if (!Cust_name.equals("")) {
                                    p_header = p_header + Cust_name + "\n";
                                }
                                if (!Cust_GST.equals("")) {
                                    p_header = p_header + "GST No." + Cust_GST + "\n";
                                }
                            }
                            p_header = p_header + "------------------------------------------------\n";
                        }

                        if (Paper_sizeid.equals("2")) {
                            // Column headings use fixed printf widths: left-aligned item name,
                            // then right-aligned quantity and total, with a rate column added on
                            // the 48-column layout.
                            p_header = p_header + String.format("%1$-7s %2$13s %3$8s", "Item", "Qty", "Total");
                            p_header = p_header + "\n";
                            p_header = p_header + "-------------------------------";
                        } else {
                            p_header = p_header + String.format("%1$-17s %2$11s %3$6s %4$8s", "Item", "Qty", "Rate", "Total");
                            p_header = p_header + "\n";
                            p_header = p_header + "------------------------------------------------";
                        }

                        str_dishes = p_header;


                    }


                    // This loop walks every "result" row, including the first one already used for
                    // the header; each row provides one dish line.
                    for (int i = 0; i < lengthJsonArr; i++) {

                        String str_qty = "", str_menuname = "", rate = "", item_amount = "",
                                str_spc_note = "";
                        /*****************************Get Object for each JSON node.***********************************/
                        JSONObject jsonChildNode2;
                        jsonChildNode2 = jsonMainNode.getJSONObject(i);

                        str_qty = jsonChildNode2.optString("ItemQty");
                        str_menuname = jsonChildNode2.optString("MenuName");
                        rate = jsonChildNode2.optString("ItemRate");
                        item_amount = jsonChildNode2.optString("ItemAmount");
                        str_spc_note = jsonChildNode2.optString("Note");
                        int len = str_menuname.length();

                        int int_menu_max = 0;
                        // Names of up to 14 characters on layout "2", or 23 on the other, fit on
                        // one line. On layout "2" the name is padded to 17, e.g. "Tea" gets 14
                        // spaces. Otherwise it is padded to 23, which is wider than the %-12s
                        // minimum, so the padding sets the column width.
                        int_menu_max = (Paper_sizeid.equals("2")) ? 14 : 23;

                        if (len <= int_menu_max) {
                            int char_less_35 = 0;
                            char_less_35 = (Paper_sizeid.equals("2")) ? 17 - len : int_menu_max - len;
                            String pad = "";
                            for (int i2 = 0; i2 < char_less_35; i2++) {
                                pad = pad + " ";
                            }
                            if (Paper_sizeid.equals("2")) {
                                str_dishes = str_dishes + "\n" + String.format("%1$-9s %2$3s %3$8s", str_menuname + pad, str_qty, item_amount);
                            } else {
                                str_dishes = str_dishes + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", str_menuname + pad, str_qty, rate, item_amount);
                            }


                        } else {
                            // long names are split over two lines
                            String name_part1, name_part2;
                            // Longer names are cut at 14 or 23 characters. The first part prints
                            // with the quantity and amounts, and the rest goes on its own line
                            // below; e.g. a 30-character name on the 48-column layout splits into
                            // 23 + 7.
                            if (Paper_sizeid.equals("2")) {
                                name_part1 = str_menuname.substring(0, int_menu_max);
                                name_part2 = str_menuname.substring(int_menu_max, len);
                            } else {
                                name_part1 = str_menuname.substring(0, 23);
                                name_part2 = str_menuname.substring(23, len);
                            }

                            if (Paper_sizeid.equals("2")) {
                                str_dishes = str_dishes + "\n" + String.format("%1$3s %2$9s %3$4s", name_part1, str_qty + "   ", item_amount);
                                str_dishes = str_dishes + "\n" + name_part2;
                            } else {
                                str_dishes = str_dishes + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", name_part1, str_qty, rate, item_amount);
                                str_dishes = str_dishes + "\n" + name_part2;
                            }


                        }

                    }
                    if (Paper_sizeid.equals("2")) {
                        str_dishes = str_dishes + "\n------------------------------\n";
                    } else {
                        str_dishes = str_dishes + "\n------------------------------------------------\n";
                    }


                    // Extra charges are listed only when the label text is not exactly "0.0". Each
                    // name is paired by index with DatabaseHelper.getList_extra_charges_amounts,
                    // so both collections must have the same length and order.
                    if (!txt_extra_charges.getText().toString().trim().equals("0.0")) {
                        str_dishes = str_dishes + "Extra Charges :";
                        for (int i2 = 0; i2 < DatabaseHelper.list_extra_charges_names.size(); i2++) {
                            int len = DatabaseHelper.list_extra_charges_names.get(i2).toString().length();
                            if (len <= 23) {

                                int char_less_35 = 0;
                                char_less_35 = (Paper_sizeid.equals("2")) ? 14 - len : 23 - len;
                                String pad = "";
                                for (int i3 = 0; i3 < char_less_35; i3++) {
                                    pad = pad + " ";
                                }
                                if (Paper_sizeid.equals("2")) {
                                    str_dishes = str_dishes + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", DatabaseHelper.list_extra_charges_names.get(i2) + pad, "", "", DatabaseHelper.getList_extra_charges_amounts.get(i2));
                                } else {
                                    str_dishes = str_dishes + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", DatabaseHelper.list_extra_charges_names.get(i2) + pad, "", "", DatabaseHelper.getList_extra_charges_amounts.get(i2));
                                }

                            } else {
                                // Extra-charge names longer than 23 characters are cut at 14 on
                                // layout "2" or 23 otherwise; the remainder prints on the next
                                // line.
                                String name_part1, name_part2;
                                name_part1 = DatabaseHelper.list_extra_charges_names.get(i2).toString();
                                name_part2 = DatabaseHelper.list_extra_charges_names.get(i2).toString();
                                if (Paper_sizeid.equals("2")) {
                                    name_part1 = name_part1.substring(0, 14);
                                    name_part2 = name_part2.substring(14, len);
                                } else {
                                    name_part1 = name_part1.substring(0, 23);
                                    name_part2 = name_part2.substring(23, len);
                                }
                                str_dishes = str_dishes + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", name_part1, "", "", DatabaseHelper.getList_extra_charges_amounts.get(i2));
                                str_dishes = str_dishes + "\n" + name_part2;
                            }
                        }
                    }


                    // A label that does not parse leaves the taxable amount at 0, which makes
                    // every tax line below 0.00.
                    float taxable_amt = 0.0f;
                    try {
                        taxable_amt = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                    } catch (Exception ex) {

                    }


                    // Each tax line is recomputed from the group's percentage and the displayed
                    // taxable amount instead of the server's Tax_Amount; e.g. 5 % of 200.00 prints
                    // "(5%)" with 10.00.
                    if (jsonMainNode2.length() != 0) {
                        for (int i3 = 0; i3 < jsonMainNode2.length(); i3++) {
                            JSONObject jsonChildNode;
                            jsonChildNode = jsonMainNode2.getJSONObject(i3);
                            String TaxGroupName = jsonChildNode.optString("TaxGroupName");
                            String Tax_percentage = jsonChildNode.optString("Tax_percentage");
                            String Tax_Amount = jsonChildNode.optString("Tax_Amount");
                            float tax_amt = 0.0f;
                            tax_amt = Float.parseFloat(Tax_percentage) * taxable_amt / 100;
                            String str_bill1 = TaxGroupName + "(" + Tax_percentage + "%" + ")";
                            String str_bill2 = String.format("%.2f", tax_amt);
                            // name and amount joined by a separator, split again when printing
                            tax_names_and_amounts.add(str_bill1 + "@#%2020#" + str_bill2);
                        }
                    }
                    // The subtotal line appears only when its text differs from the final bill
                    // amount's text.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                            str_dishes = str_dishes + "\nSubtotal:            " + txt_total.getText().toString().trim() + "\n";
                        }
                    } else {
                        if (!txt_total.getText().toString().trim().equals(txt_bill_amount.getText().toString().trim())) {
                            str_dishes = str_dishes + "                   Subtotal:            " + txt_total.getText().toString().trim() + "\n";
                        }
                    }
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_extra_charges.getText().toString().trim().equals("0.0")) {
                            str_dishes = str_dishes + "Extra Charges:       " + txt_extra_charges.getText().toString().trim() + "\n";
                        }


                    } else {
                        if (!txt_extra_charges.getText().toString().trim().equals("0.0")) {
                            str_dishes = str_dishes + "                   Extra Charges:       " + txt_extra_charges.getText().toString().trim() + "\n";
                        }
                    }

                    // The discount line appears only for a non-zero parsed discount and shows
                    // dis_per_print, the percentage returned by print_bill.php.
                    if (Paper_sizeid.equals("2")) {
                        float discount_amt = 0.0f;
                        try {
                            discount_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception ex) {

                        }
                        if (discount_amt != 0.0f) {
                            str_dishes = str_dishes + "Discount(" + dis_per_print + "%" + ")            " + txt_discount.getText().toString().trim() + "\n";
                        }
                    } else {
                        float discount_amt = 0.0f;
                        try {
                            discount_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                        } catch (Exception ex) {

                        }
                        if (discount_amt != 0.0f) {
                            str_dishes = str_dishes + "                   " + "Discount(" + dis_per_print + "%" + ")      " + txt_discount.getText().toString().trim() + "\n";
                        }
                    }

                    // The taxable amount line appears only when its text differs from the
                    // subtotal's text.
                    if (Paper_sizeid.equals("2")) {
                        if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim())) {
                            str_dishes = str_dishes + "Taxable Amount:      " + txt_taxable_amount.getText().toString().trim() + "\n";
                        }
                    } else {
                        if (!txt_total.getText().toString().trim().equals(txt_taxable_amount.getText().toString().trim())) {
                            str_dishes = str_dishes + "                   " + "Taxable Amount:      " + txt_taxable_amount.getText().toString().trim() + "\n";
                        }
                    }

                    if (Paper_sizeid.equals("2")) {
                        // Tax lines print only when the tax label is not "0.00" and at least one
                        // tax line was built. Splitting on the separator gives the name at index 0
                        // and the amount at index 1.
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i3 = 0; i3 < tax_names_and_amounts.size(); i3++) {
                                String[] str_name_amt = tax_names_and_amounts.get(i3).toString().split("@#%2020#");
                                str_dishes = str_dishes + "" + str_name_amt[0] + "          " + str_name_amt[1] + "\n";
                            }

                        }
                        str_dishes = str_dishes + "TOTAL :              " + txt_bill_amount.getText().toString().trim() + "\n";
                        str_dishes = str_dishes + "------------------------------\n";
                    } else {
                        if (!txt_tax.getText().toString().equals("0.00") && tax_names_and_amounts.size() != 0) {
                            for (int i3 = 0; i3 < tax_names_and_amounts.size(); i3++) {
                                String[] str_name_amt = tax_names_and_amounts.get(i3).toString().split("@#%2020#");

                                str_dishes = str_dishes + "                   " + str_name_amt[0] + "          " + str_name_amt[1] + "\n";
                            }
                        }
                        str_dishes = str_dishes + "                   TOTAL :              " + txt_bill_amount.getText().toString().trim() + "\n";
                        str_dishes = str_dishes + "------------------------------------------------\n";
                    }
                    // An unparseable bill_print_qty leaves qty at 0, so str_all_bill ends up
                    // empty; "2" prints the whole block twice.
                    int qty = 0;
                    try {
                        qty = Integer.parseInt(bill_print_qty);
                    } catch (Exception ex) {

                    }

                    // one copy of the bill per configured print quantity
                    String all_bill = "";
                    for (int a = 0; a < qty; a++) {
                        all_bill = all_bill + str_dishes;
                    }
                    str_all_bill = all_bill;

                    if (Cancel_dish_print.equals("1")) {
                        String str_cancel_msg = "**** CANCELLED DISHES ****\n";
                        str_cancel_msg = str_cancel_msg + "";
                        String str_outlet_name = splash.loginPreferences.getString("outlet_name", "");
                        String terminal_id = "";
                        String[] s_terminal = terminal_id.split(",");
                        str_cancel_msg = str_cancel_msg + "";
                        int char_less_35 = 0;
                        int ls = str_outlet_name.length();
                        int int_count = 0;
                        int_count = ls + 22;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 30 - int_count : 48 - int_count;
                        String pad = "";
                        for (int i2 = 0; i2 < char_less_35; i2++) {
                            pad = pad + " ";
                        }

                        String billno_pad = "";

                        char_less_35 = 6 - s_terminal[0].length();
                        for (int i2 = 0; i2 < char_less_35; i2++) {
                            billno_pad = billno_pad + " ";
                        }
                        str_cancel_msg = str_cancel_msg + "Bill No." + str_Invoice_No + billno_pad + pad + "Outlet: " + str_outlet_name + "\n";


                        ls = 0;
                        String hotel_name_f = "";
                        hotel_name_f = splash.loginPreferences.getString("display_nm", "");
                        ls = hotel_name_f.length();

                        pad = "";
                        int_count = 0;
                        int_count = ls + 28;
                        char_less_35 = (Paper_sizeid.equals("2")) ? 30 - int_count : 48 - int_count;
                        for (int i2 = 0; i2 < char_less_35 / 2; i2++) {
                            pad = pad + " ";
                        }
                        str_cancel_msg = str_cancel_msg + "Date:" + str_date + pad + "Time:" + str_time + pad + hotel_name_f + "\n";


                    }

                    if (jsonMainNode.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    } else {

                        // mystring is written before normal text. mystring2 is written before the
                        // footer instead when the layout is not "2" and str_large_header is "1".
                        final byte[] mystring = {27, 33, 0x08};
                        final byte[] mystring2 = {27, 33, 0x20};
                        // Printer_typeid "4" and "5" send the same bytes over a TCP socket to the
                        // configured address and port and differ only in the connect timeout, 3000
                        // ms against 7000 ms. Any other type goes through the Bluetooth flow by
                        // clicking btn_scan.
                        if (Printer_typeid.equals("4")) {
                            new Thread() {
                            public void run() {
                            Socket socket = null;
                            try {
                                socket = new Socket();
                                // port_no must parse as an integer; a parse failure falls into the
                                // catch like a connection error.
                                socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                                DataOutputStream printout;
                                printout = new DataOutputStream(socket.getOutputStream());
                                printout.write(mystring);
                                printout.write(str_all_bill.getBytes());
                                // The footer text and the softby line are read from preferences
                                // and printed only when non-empty, each followed by the cut
                                // sequence at the end.
                                String footer_message = splash.loginPreferences.getString("Footer_text", "");
                                if (!footer_message.equals("")) {
                                    footer_message = footer_message + "\n\n";
                                    if (!Paper_sizeid.equals("2")) {
                                        if (str_large_header.equals("1")) {
                                            printout.write(mystring2);
                                        } else {
                                            printout.write(mystring);
                                        }
                                    } else {
                                        printout.write(mystring);
                                    }

                                    printout.write(footer_message.getBytes());

                                }

                                String softby = splash.loginPreferences.getString("softby", "");
                                if (!softby.equals("")) {
                                    softby = softby + "\n";
                                    printout.write(mystring);
                                    printout.write(softby.getBytes());
                                }

                                byte[] format = {29, 86, 49, 0};  // cut paper
                                String msg = "\n\n\n\n\n" + new String(format) + "\n";
                                printout.write(mystring);
                                printout.write(msg.getBytes());

                                printout.close();
                                socket.close();
                                service = new HTTPURLConnection();
                                // Success and failure both open home and finish this screen, so
                                // the user leaves the bill either way; these calls run on the
                                // printing thread.
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();

                            } catch (Exception ex) {
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e) {
                                }
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();

                            }
                            }
                            }.start();
                        } else if (Printer_typeid.equals("5")) {
                            new Thread() {
                            public void run() {
                            Socket socket = null;
                            try {
                                socket = new Socket();
                                socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                                DataOutputStream printout;
                                printout = new DataOutputStream(socket.getOutputStream());
                                printout.write(mystring);
                                printout.write(str_all_bill.getBytes());
                                String footer_message = splash.loginPreferences.getString("Footer_text", "");
                                if (!footer_message.equals("")) {
                                    footer_message = footer_message + "\n\n";
                                    if (!Paper_sizeid.equals("2")) {
                                        if (str_large_header.equals("1")) {
                                            printout.write(mystring2);
                                        } else {
                                            printout.write(mystring);
                                        }
                                    } else {
                                        printout.write(mystring);
                                    }

                                    printout.write(footer_message.getBytes());
                                }

                                String softby = splash.loginPreferences.getString("softby", "");
                                if (!softby.equals("")) {
                                    softby = softby + "\n";
                                    printout.write(mystring);
                                    printout.write(softby.getBytes());
                                }

                                byte[] format = {29, 86, 49, 0};  // cut paper

                                String msg = "\n\n\n\n\n" + new String(format) + "\n";
                                printout.write(mystring);
                                printout.write(msg.getBytes());

                                printout.close();
                                socket.close();
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();

                            } catch (Exception ex) {
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e) {
                                }
                                service = new HTTPURLConnection();
                                Intent intent = new Intent(getApplicationContext(), home.class);
                                intent.putExtra("frg_flag", "No");
                                startActivity(intent);
                                finish();
                            }
                            }
                            }.start();
                        } else {
                            btn_scan.performClick();
                        }
                    }

                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Only logs each bonded device's name and address; the device itself is chosen in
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
     * Fixed service UUID passed to createRfcommSocketToServiceRecord when connecting to the chosen
     * device.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Runs on the thread started in onActivityResult. Discovery is cancelled before connect. Both
     * success and failure post message 0, and the handler clicks btn_print; on failure home is
     * opened and the socket is closed as well.
     */
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            mHandler.sendEmptyMessage(0);
            Intent in = new Intent(getApplicationContext(), home.class);
            in.putExtra("frg_flag", "no");
            startActivity(in);
            closeSocket(mBluetoothSocket);
            return;
        }
    }

    /**
     * Closes a socket and ignores any IOException from the close.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Receipt text built by ListDrwaer_for_print_kot and read by the TCP threads and btn_print;
     * btn_print's UI block clears it.
     */
    String str_all_bill = "";
    String str_msg_outlet = "";
    String str_Invoice_No = "";
    /**
     * Printer settings from the "result4" part of the settings response. They stay empty until
     * that response is parsed, which sends every layout check to the 48-column branch.
     */
    String bill_print = "", Printer_typeid = "", Paper_sizeid = "", bill_print_qty = "", cust_name_print = "", Cancel_dish_print = "";
    String str_large_all_bill = "", str_large_header = "";
    String port_no = "", printer_ip_address = "", bill_print_type = "";
    String Percentage = "", TaxGroupID = "", Tax_id = "", Tax_percentage = "";
    String str_time = "", str_date = "";
    String dis_per_print = "0.00";
    /**
     * Raw list of "name", separator, "amount" strings appended by the receipt builder and cleared
     * in btn_print's UI block.
     */
    List tax_names_and_amounts = new ArrayList();

    /**
     * Writes the int big-endian into four bytes and returns the last one, i.e. the low eight bits;
     * e.g. 0xa2 gives (byte) 0xa2, which is -94 as a signed byte. All four bytes are also printed
     * to standard output in hex.
     */
    public static byte intToByteArray(int a) {
        byte[] ret = ByteBuffer.allocate(4).putInt(a).array();
        for (int i = 0; i < ret.length; i++) {
            System.out.println("Alex  [" + i + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(ret[i]));
        }
        return ret[3];
    }

    /**
     * Created during construction on the main thread with the default constructor, so messages are
     * handled there. Any message clicks btn_print, which is how run() hands control back to the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btn_print.performClick();
        }
    };

    /**
     * Returns the four big-endian bytes of val, e.g. 258 gives {0, 0, 1, 2}; flip() changes only
     * the buffer's position and limit, not the returned array.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The socket exists only after a Bluetooth connect attempt, so it is closed only when
            // set; close errors are logged.
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    /**
     * REQUEST_CONNECT_DEVICE with RESULT_OK reads "DeviceAddress", resolves the device and starts
     * a thread running this activity's run(). REQUEST_ENABLE_BT with RESULT_OK continues to the
     * device list, as btn_scan does when Bluetooth is already on. Any other result does nothing.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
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
                    Intent connectIntent = new Intent(view_bill.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }

}
