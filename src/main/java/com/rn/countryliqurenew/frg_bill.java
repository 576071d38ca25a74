/*
 * Shows a hotel's bill report, fetched from a web server, as a table. From each row the user can
 * open the bill for editing, open settlement cancellation, cancel the bill with a reason, or print
 * it on a Bluetooth printer. Tapping the top layout starts JsonReadTask_for_bill when
 * home.str_bill_tab is "1"; its JSON lands in jsonResult6 and ListDrwaer_for_bill_list turns it
 * into rows whose "M" cell opens alert_options. Printing runs get_bill_details, then
 * ListDrwaer_for_bill_details builds a 48-column receipt in BILL and clicks btn_scan, which goes
 * through device selection in onActivityResult and connects in run(); mHandler then clicks
 * btn_print to write BILL to the socket. Three of the four AsyncTasks return null and hand their
 * response back through a shared String field, so each parsing method depends on its task having
 * finished first.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so that run() can be handed to a plain Thread in onActivityResult, which
 * keeps the blocking Bluetooth connect off the UI thread.
 */
public class frg_bill extends Fragment implements Runnable{

    TableLayout tbl_bill_report;
    RelativeLayout lay_top;
    ProgressDialog pDialog2;
    ProgressDialog pDialog6;
    Button btn_scan,btn_print;
    DatabaseHelper db;
    static String str_per_day_billing = "", str_logo_print = "", str_two_inch_print = "", str_kot_print = "",
    str_settlment_btn = "", str_compli_bill = "", str_quickbill_btn = "", str_custname_manastory = "", str_bill_btn = "",
    str_bill_print_msg = "", str_hotel_nm = "", str_login_user_name = "", str_summary_tab = "", str_menuwise_tab = "", str_bill_tab = ""
            ,Form_cancell_bill_reg= "",Form_daywise_sale= "",Form_item_sales= "",Form_monthly_sale= "",
            Form_user_rights= "",Form_sales_authorities= "",Form_sales_setting= ""
    ,Form_sales_summary= "",Form_monthwise_outlet_sale= "",Form_daywise_outlet_sale= "",Form_cancell_dish_reg= "",
            Form_sales_register= "",Form_modified_bills= "",Form_pos_screen= "";
    static String pass_user_id = "";
    BluetoothAdapter mBluetoothAdapter;

    String OutletName = "",str_extracharges_flag = "",str_discount_flag = "";
    /**
     * Request codes told apart in onActivityResult: the first marks the result of
     * DeviceListActivity, the second the system prompt that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothDevice mBluetoothDevice;
    /**
     * Opened in run() and written by btn_print's thread; each newly chosen device closes the
     * previous socket before a new one is created.
     */
    private BluetoothSocket mBluetoothSocket;
    String Invoice_id = "";
    String ReceivedAmount = "";
    String PayName = "";
    String Invoice_No = "";
    String Invoice_time = "";
    String Bill_amount = "";
    /**
     * Raw bill-report response, written by JsonReadTask_for_bill on its worker thread and read by
     * ListDrwaer_for_bill_list from onPostExecute, which runs after doInBackground has finished.
     */
    String jsonResult6 = "";
    String cancelReason = "";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment and handleMessage runs there even when run() sends from the connection
     * thread. Runnables passed to post() go to their own run method and skip handleMessage, so the
     * error toast posted by the print thread does not start another print.
     */
    private  Handler mHandler=new Handler()     //Handler object intialized
    {
        @Override
        public void handleMessage(Message msg)
        {
            btn_print.performClick();      // Print once the connection attempt has finished
        }
    };
    String date_time = "";
    String quantity = "";
    String rate = "";
    String dish_alice = "";
    String dish_name = "";
    String Item_id = "";
    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id = "";
    String Bill_Amount = "";
    String Tax_Amount = "";
    String Taxable_Amount = "";
    /**
     * Raw response of get_bill_details.php, filled by JsonReadTask_for_bill_details and parsed by
     * ListDrwaer_for_bill_details.
     */
    String jsonResult4 = "";
    static List list_extra_charges_names, getList_extra_charges_amounts;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when run() connects to the
     * chosen printer.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    protected static final String TAG = "TAG";
    static String jsonResult7= "";
    /**
     * Responses of the cancel request and of the cancel-reason suggestion request, in that order.
     */
    String jsonResultfb= "", jsonResultfbc= "";
    /**
     * Header values of the bill being printed, overwritten by each ListDrwaer_for_bill_details
     * call; BILL collects the whole receipt text that btn_print writes to the socket.
     */
    String str_Invoice_No = "",Invoice_datetime = "",Sub_total = "",Extra_Charges_amount = "",Discount_amount = "",BILL = "";
    static List list_for_data_save;
    /**
     * Bill and received amounts of the shown report, kept as text so the totals row can sum them
     * once all rows exist.
     */
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    /**
     * Kept as fields because later callbacks, the cancel task and the bill-details parser, close
     * the options dialog they were started from.
     */
    AlertDialog options_dailog,cancel_dialog;
    /**
     * Reason field of the cancel dialog shown last; the suggestion adapter, its item listener and
     * the OK handler all use it.
     */
    AutoCompleteTextView creason;
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<TextView> alltext_views_billnos = new ArrayList<TextView>();
    String jsonResult5 = "";
    String str_print_flag = "";
    String str_settlementmodify_flag = "";

    String str_billmodify_flag = "", str_billreprint_flag = "";
    String str_billcancel_flag = "1";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout and wires three entry points: the top layout loads the report,
        // btn_scan chooses and connects a printer, and btn_print sends BILL.
        View rootview = inflater.inflate(R.layout.frg_bill, container, false);

        tbl_bill_report=(TableLayout)rootview.findViewById(R.id.tbl_bill_report);
        // The table starts empty; the header and rows appear only after the report has been
        // loaded.
        tbl_bill_report.removeAllViews();

        btn_scan = (Button)rootview.findViewById(R.id.btn_scan);
        btn_print = (Button)rootview.findViewById(R.id.btn_print);
        db = new DatabaseHelper(getContext());
        lay_top = (RelativeLayout)rootview.findViewById(R.id.lay_top);


        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: the device has no adapter (toast only), Bluetooth is off (the
                // enable prompt is shown and the flow resumes in onActivityResult under
                // REQUEST_ENABLE_BT), or Bluetooth is on (the device picker opens at once).
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);

                } else {
                    // Only logs the bonded devices; the actual choice is made in
                    // DeviceListActivity, whose answer comes back as REQUEST_CONNECT_DEVICE.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getContext(), DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
            }


        });

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Socket writes block, so they run on a new thread. This click normally comes from
                // mHandler once run() has tried to connect; if mBluetoothSocket is missing or
                // closed, the failure lands in the catch below and only a toast appears.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            // getBytes() encodes the receipt text with the platform default
                            // charset.
                            os.write(BILL.getBytes());

                            // Setting height
                            int gs = 29;
                            // intToByteArray keeps only the low byte of each int, so every write
                            // in this group sends exactly one byte, after all of the receipt text.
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
                            os.write(new byte[]{29, 'V', (byte) 0x31, 0x00});

                            // The local cart, the saved extra charges and the stored discount are
                            // cleared only when every write above succeeded; if a write throws,
                            // the catch skips these lines and the local bill data stay.
                            db = new DatabaseHelper(getContext());
                            db.deleteAll();
                            db.delete_All_extra_charge();
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                            // A worker thread cannot show a toast, so the toast goes through
                            // mHandler's thread; getContext() is checked because the fragment may
                            // have been detached by then.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "Bill could not be printed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                };
                t.start();
            }
        });

        lay_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Access check: the report is fetched only when the user's bill-tab right, read
                // from home, is exactly "1"; any other value shows a toast instead.
                if(home.str_bill_tab.equals("1")) {
                    accessWebService_for_bill_report();
                }
                else {
                    Toast.makeText(getContext(), "You don't have right to view this data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return  rootview;

    }

    // Accessing web service to get the bill report
    public void accessWebService_for_bill_report() {

        // hotel_id comes from the preferences held by splash; if it was never stored, the request
        // carries an empty hotelid. The result is handled in the task's onPostExecute.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/report_bill.php?hotelid="+hotelid;
        new JsonReadTask_for_bill().execute(url);
    }

    /**
     * Rebuilds the table from jsonResult6: the header row from init(), one row per entry of the
     * result array, then a totals row. The JSON must be an object holding a result array; an empty
     * array hides the whole table, header included.
     */
    public void ListDrwaer_for_bill_list() {

        tbl_bill_report.removeAllViews();
        // Clearing both lists keeps a reload from adding the previous report's amounts to the new
        // totals.
        tot_bill_amt.clear();
        tot_rc_amt.clear();
        init();
        tbl_bill_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {

                tbl_bill_report.setVisibility(View.GONE);

            } else {
                tbl_bill_report.setVisibility(View.VISIBLE);
                // Each entry overwrites the shared Invoice_id to OutletName fields, so the M-cell
                // listener reads its values back from this row's own TextViews, which keep one
                // entry each.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Invoice_id = jsonChildNode.optString("Invoice_id");
                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_time = jsonChildNode.optString("Invoice_time");
                    Bill_amount = jsonChildNode.optString("Bill_amount");
                    tot_bill_amt.add(Bill_amount);

                    PayName = jsonChildNode.optString("PayName");
                    ReceivedAmount = jsonChildNode.optString("ReceivedAmount");
                    OutletName = jsonChildNode.optString("OutletName");

                    tot_rc_amt.add(ReceivedAmount);

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);


                    // Holds the invoice id; not added to the row
                    final TextView billid = new TextView(this.getContext());
                    billid.setText(Invoice_id);


                    //Initilizing the text view

                    final TextView billNoView = new TextView(this.getContext());
                    billNoView.setText(Invoice_No);
                    billNoView.setTextColor(Color.BLACK);
                    billNoView.setGravity(Gravity.CENTER);
                    row.addView(billNoView);

                    //Initilizing the text view

                    TextView timeView = new TextView(this.getContext());
                    timeView.setText(Invoice_time + " ");
                    timeView.setTextColor(Color.BLACK);
                    timeView.setGravity(Gravity.LEFT);
                    row.addView(timeView);

                    //Initilizing the text view

                    final TextView amountView = new TextView(this.getContext());
                    amountView.setText(Bill_amount);
                    amountView.setTextColor(Color.BLACK);
                    amountView.setGravity(Gravity.CENTER);
                    row.addView(amountView);

                    //Initilizing the text view

                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View inflated_textview = inflater.inflate(R.layout.paymode_textview, null);
                    TextView paymodeView = (TextView)inflated_textview.findViewById(R.id.txt_paymode);
                    // The _20sdp dimension, truncated to whole pixels, gives the pay-mode and
                    // outlet cells the same fixed width, so long names do not widen those columns.
                    int percent = (int) getResources().getDimension(R.dimen._20sdp);
                    paymodeView.setWidth(percent);
                    paymodeView.setText(PayName);
                    paymodeView.setTextColor(Color.BLACK);
                    paymodeView.setGravity(Gravity.LEFT);
                    row.addView(paymodeView);


                    //Initilizing the text view

                    final TextView outletView = new TextView(this.getContext());
                    outletView.setWidth(percent);
                    outletView.setText(OutletName);
                    outletView.setTextColor(Color.BLACK);
                    outletView.setGravity(Gravity.LEFT);
                    row.addView(outletView);

                    //Initilizing the text view


                    final TextView receivedView = new TextView(this.getContext());
                    receivedView.setText(ReceivedAmount);
                    receivedView.setTextColor(Color.BLACK);
                    receivedView.setGravity(Gravity.CENTER);
                    row.addView(receivedView);

                    alltext_views.add(receivedView);
                    alltext_views_billnos.add(billNoView);

                    //Initilizing the text view
                        TextView textView_modify = new TextView(this.getContext());
                        textView_modify.setText("M    ");
                        textView_modify.setTypeface(null, Typeface.BOLD);
                        textView_modify.setTextColor(Color.parseColor("#0f70b7"));
                        textView_modify.setGravity(Gravity.CENTER);
                        row.addView(textView_modify);

                        // The balance handed on is the bill amount minus the received amount,
                        // floored at zero: bill 500.00 with 450.00 received gives "50.00", while
                        // 600 received gives -100, which becomes "0.00". Both texts must parse as
                        // floats, or parseFloat throws NumberFormatException on the UI thread.
                        textView_modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String str_invoice_id = billid.getText().toString().trim();
                                String str_billamt = amountView.getText().toString().trim();
                                String str_billno = billNoView.getText().toString().trim();

                                Float float_recamt = Float.parseFloat(receivedView.getText().toString().trim());

                                Float float_recamt12 = Float.parseFloat(receivedView.getText().toString().trim());
                                Float float_billamt12 = Float.parseFloat(amountView.getText().toString().trim());
                                float float_bal_amt = float_billamt12 - float_recamt12;
                                if (float_bal_amt < 0)
                                    float_bal_amt = 0;
                                String str_balamt = String.format("%.2f", float_bal_amt);

                                alert_options(str_invoice_id, str_billamt, str_balamt, str_billno);
                            }
                        });
                        tbl_bill_report.addView(row);

                }


                // Totals row
                TableRow row_tot = new TableRow(this.getContext());

                row_tot.setPadding(0,10,0,10);
                row_tot.setBackgroundResource(R.drawable.row_border);


                //Initilizing the text view

                TextView billnp_totView = new TextView(this.getContext());
                billnp_totView.setText("TOTAL - ");
                billnp_totView.setTextColor(Color.parseColor("#000000"));
                billnp_totView.setTypeface(billnp_totView.getTypeface(), Typeface.BOLD);
                billnp_totView.setGravity(Gravity.CENTER);
                row_tot.addView(billnp_totView);

                //Initilizing the text view

                TextView timeView_tot = new TextView(this.getContext());
                timeView_tot.setText(" ");
                timeView_tot.setGravity(Gravity.LEFT);
                timeView_tot.setTextColor(Color.parseColor("#000000"));
                timeView_tot.setTypeface(timeView_tot.getTypeface(), Typeface.BOLD);
                row_tot.addView(timeView_tot);

                //Initilizing the text view

                TextView billamt_totView = new TextView(this.getContext());
                double tot_amt = 0;
                // Sums the amounts gathered while the rows were built, e.g. "100.50" and "200.25"
                // give 300.75, shown as "300.75". The totals row has one cell for each data column
                // except the M column.
                for (int i = 0; i < tot_bill_amt.size(); i++) {

                    tot_amt = tot_amt + Double.parseDouble(tot_bill_amt.get(i).toString().trim());
                }
                billamt_totView.setText(String.format("%.2f", tot_amt));
                billamt_totView.setGravity(Gravity.LEFT);
                billamt_totView.setTextColor(Color.parseColor("#000000"));
                billamt_totView.setTypeface(billamt_totView.getTypeface(), Typeface.BOLD);
                row_tot.addView(billamt_totView);

                //Initilizing the text view
                TextView pay_totView = new TextView(this.getContext());
                pay_totView.setText("");
                pay_totView.setGravity(Gravity.LEFT);
                pay_totView.setTextColor(Color.parseColor("#000000"));
                pay_totView.setTypeface(pay_totView.getTypeface(), Typeface.BOLD);
                row_tot.addView(pay_totView);

                //Initilizing the text view

                TextView outlet_totView = new TextView(this.getContext());
                outlet_totView.setText("");
                outlet_totView.setGravity(Gravity.LEFT);
                outlet_totView.setTypeface(outlet_totView.getTypeface(), Typeface.BOLD);
                row_tot.addView(outlet_totView);


                //Initilizing the text view

                TextView rec_totView = new TextView(this.getContext());
                double rec_tot_amt = 0;
                for (int i = 0; i < tot_rc_amt.size(); i++) {
                    rec_tot_amt = rec_tot_amt + Double.parseDouble(tot_rc_amt.get(i).toString().trim());
                }
                rec_totView.setText(String.format("%.2f", rec_tot_amt));
                rec_totView.setGravity(Gravity.CENTER);
                rec_totView.setTextColor(Color.parseColor("#000000"));
                rec_totView.setTypeface(rec_totView.getTypeface(), Typeface.BOLD);
                row_tot.addView(rec_totView);

                tbl_bill_report.addView(row_tot);

            }
        } catch (JSONException e) {
            // Malformed JSON ends here, for example an empty jsonResult6 after a failed request,
            // since new JSONObject("") throws.
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pop-up of actions for one bill, opened from its M cell. Modify and settlement start their
     * activities and close the pop-up at once; print starts get_bill_details and leaves the pop-up
     * open until the receipt is built; cancel opens alert_cancel on top of it.
     */
    public void alert_options(final String bill_id, final String billamt, final String balamt, final String billno) {

        View view = getLayoutInflater().inflate(R.layout.options_pop, null);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_reg_cls);
        RelativeLayout lay_modify = (RelativeLayout) view.findViewById(R.id.lay_modify);
        RelativeLayout lay_save = (RelativeLayout) view.findViewById(R.id.lay_save);
        RelativeLayout lay_print = (RelativeLayout) view.findViewById(R.id.lay_print);
        RelativeLayout lay_cancelbill = (RelativeLayout) view.findViewById(R.id.lay_cancelbill);

        lay_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), view_bill.class);
                // The bill id is committed to shared preferences before the activity starts, while
                // the balance and the local-data flag travel as intent extras.
                splash.loginPrefsEditor.putString("bill_id", bill_id);
                splash.loginPrefsEditor.commit();
                it.putExtra("bal_amount",balamt);        // Send the 'balance' amount
                it.putExtra("get_local_data","no");
                startActivity(it);
                options_dailog.dismiss();
            }
        });

        lay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getContext(), settlment_cancel.class);

                // settlment_cancel gets both the invoice id and the printed bill number as extras.
                it.putExtra("bill_id", bill_id);
                it.putExtra("bill_no", billno);
                startActivity(it);
                options_dailog.dismiss();

            }
        });

        lay_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                get_bill_details(bill_id);
            }
        });

        lay_cancelbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cancel(bill_id, billamt, balamt, billno);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options_dailog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog.Builder alert_builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        alert_builder.setView(view);
        // Back and outside touches are ignored, so the pop-up closes only through btn_reg_cls or
        // code that calls options_dailog.dismiss().
        alert_builder.setCancelable(false);
        options_dailog = alert_builder.create();
        options_dailog.setCanceledOnTouchOutside(false);
        options_dailog.show();


    }

    /**
     * Asks for a reason to cancel the bill and offers server suggestions as the user types. OK
     * with a non-empty trimmed reason sends the cancel request; otherwise only a toast appears and
     * the dialog stays. The soft keyboard is forced open when the dialog is built.
     */
    private void alert_cancel(final String bill_id, final String billamt, final String balamt, final String billno) {

        View view = getLayoutInflater().inflate(R.layout.cancelbill_pop, null);
        creason = (AutoCompleteTextView) view.findViewById(R.id.resonx);
        Button btnok = (Button) view.findViewById(R.id.btnok);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Fetch auto completion suggestions on every text change

      creason.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change starts its own suggestion request with the trimmed text,
            // URL-encoded as UTF-8.
            String cancelreason = creason.getText().toString().trim();
            try {
                cancelreason = URLEncoder.encode(cancelreason, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            accessWebService_for_cancel_Auto(cancelreason);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field because cancelBill reads cancelReason instead of taking the
                // reason as a parameter.
                cancelReason = creason.getText().toString().trim();
                if (cancelReason.equals("")) {
                    Toast.makeText(getContext(), "Please Enter reason to cancel the bill ", Toast.LENGTH_SHORT).show();
                } else {
                    cancelBill(bill_id);
                }
            }
        });

        androidx.appcompat.app.AlertDialog.Builder alert_builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        alert_builder.setView(view);
        // Unlike the options pop-up, this dialog closes on back or outside touch, which leaves the
        // options pop-up still showing.
        alert_builder.setCancelable(true);
        cancel_dialog = alert_builder.create();
        cancel_dialog.setCanceledOnTouchOutside(true);
        cancel_dialog.show();
    }

    // For autocompletion of the cancel reason
    private void accessWebService_for_cancel_Auto(String cancelreason) {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        try {
            cancelReason = URLEncoder.encode(cancelReason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The c_reason parameter is the cancelreason argument, which the text watcher has already
        // URL-encoded.
        String url = "http://" + splash.ip_address + "/cancel_auto.php?Hotel_id=" + hotelid + "&c_reason=" + cancelreason;

        new JsonReadTask_for_cancel_reasonAuto().execute(url);

    }

    //Async Task to access the web
    private class JsonReadTask_for_cancel_reasonAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Parses jsonResultfbc, which doInBackground filled; the result argument is always
            // null and carries nothing.
            ListDrwaer_for_cancel_reasonAuto();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends a POST to the given URL on the worker thread. On a network error the field
            // keeps the previous response, and the connection manager is shut down on every path
            // through the finally.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfbc = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Joins the response lines without line breaks and decodes with the platform default
         * charset; a read error ends the loop and returns whatever text was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {

            }
            return answer;
        }


    }

    // Lists the reasons for cancelling a bill
    private void ListDrwaer_for_cancel_reasonAuto() {
        // Turns the c_reason values of the result array into suggestions: the LinkedHashSet drops
        // duplicates and the list is then sorted, so ["b","a","b"] becomes ["a","b"]. Each
        // response replaces the adapter with a new one.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] menu_name = new String[jsonMainNode.length()];
            ArrayList<String> menu_list1;
            menu_list1 = new ArrayList<String>();
            final List<String> menu_list;

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                menu_name[i] = jsonChildNode.optString("c_reason");
                menu_list1.add(menu_name[i]);


            }
            menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_list1));
            Collections.sort(menu_list);
            // getView is overridden only to force black text in each suggestion item.
            ArrayAdapter aadapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            aadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A threshold of 1 lets suggestions appear after a single typed character.
            creason.setThreshold(1);
            creason.setAdapter(aadapter);
            aadapter.notifyDataSetChanged();

            // Writing the chosen suggestion back into the field fires onTextChanged, which starts
            // one more suggestion request for that exact text.
            creason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String cancel_reason = parent.getItemAtPosition(position).toString().trim();
                    creason.setText(cancel_reason);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the cancellation for the invoice with the logged-in user's id and the reason held in
     * cancelReason, URL-encoded as UTF-8 just before the URL is built.
     */
    private void cancelBill(String bill_id) {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String loginid = splash.loginPreferences.getString("login_id", "");
        try {
            cancelReason = URLEncoder.encode(cancelReason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/cancel_setteled_bill.php?user_id=" + loginid + "&Invoice_id=" + bill_id + "&c_reason=" + cancelReason;
        new JsonReadTask_for_cancelled_bill_details().execute(url);
    }

    //Async Task to access the web
    private class JsonReadTask_for_cancelled_bill_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog2 is shared with JsonReadTask_for_bill_details; whichever task started last
            // owns the field.
            pDialog2 = new ProgressDialog(getContext());
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A detached fragment has no context for toasts or intents, so nothing further is
            // done.
            if (getActivity() == null) return;

            // null means the POST failed or the status was not 200; the body is never read, so any
            // 200 response counts as success.
            if (result == null) {
                pDialog2.dismiss();
                Toast.makeText(getContext(), "Unable to cancel the bill", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
            pDialog2.dismiss();
            options_dailog.dismiss();

            // After a successful cancel the pop-ups close and home restarts with frg_flag "no",
            // instead of this table being refreshed in place.
            Intent intent = new Intent(getContext(), home.class);
            intent.putExtra("frg_flag", "no");
            hideKeyboard();
            startActivity(intent);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfb = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Only a 200 status returns the body; any other status, or an exception, falls
                // through to the null below.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) return jsonResultfb;
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            }
            catch (IOException e) {

            }
            return answer;
        }


    }

    /**
     * Hides the keyboard forced open by alert_cancel before home starts. getActivity() must be
     * non-null here, which the cancel task's onPostExecute checks before calling.
     */
    private void hideKeyboard() {
        // Only hide when a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //Async Task to access the web
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The report is drawn from jsonResult6, not from result, which doInBackground always
            // returns as null.
            pDialog6.dismiss();
            ListDrwaer_for_bill_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            }
            catch (IOException e) {

            }
            return answer;
        }
    }

    //Async Task to access the web
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(getContext());
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected void onPostExecute(String result) {
            pDialog2.dismiss();
            // Builds the receipt from jsonResult4 and, when parsing succeeds, goes on into the
            // Bluetooth printer flow.
            ListDrwaer_for_bill_details();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            }
            catch (IOException e) {

            }
            return answer;
        }
    }

    /**
     * Asks for the header, dishes and extra charges of one bill. Parsing and printing go on in
     * ListDrwaer_for_bill_details once the task completes.
     */
    public void get_bill_details(String bill_id) {
        splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_bill_details.php?bill_id=" + bill_id;
        new JsonReadTask_for_bill_details().execute(url);
    }

    /**
     * Copies the bill's dishes and extra charges from jsonResult4 into the local database. Then it
     * formats a 48-character-wide receipt into BILL from preferences, the local cart_tbl rows and
     * the header fields, and clicks btn_scan to start printing. The JSON must hold result, dishes
     * and extra_charges arrays.
     */
    public void ListDrwaer_for_bill_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode_menu = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode_charge = jsonResponse.optJSONArray("extra_charges");

            // Earlier local dishes are removed before this bill's dishes are inserted.
            db.deleteAll_dishes();


            if (jsonMainNode.length() != 0) {

                // If there are several header entries, the loop keeps only the last one's values.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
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

                // Extra charges are replaced rather than merged: both branches delete the stored
                // ones, and only a non-empty array saves new ones.
                if (jsonMainNode_charge.length() == 0) {
                    db.delete_All_extra_charge();

                } else {
                    db.delete_All_extra_charge();

                    for (int x = 0; x < jsonMainNode_charge.length(); x++) {

                        JSONObject jsonChildNode_charge = jsonMainNode_charge.getJSONObject(x);
                        Charge_id = jsonChildNode_charge.optString("Charge_id");
                        Charge_Name = jsonChildNode_charge.optString("Charge_Name");
                        Value = jsonChildNode_charge.optString("Value");
                        Type = jsonChildNode_charge.optString("Type");
                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);

                    }
                }
                // The extra-charge loop further down reads DatabaseHelper.list_extra_charges_names
                // and getList_extra_charges_amounts after this call.
                db.getAll_extra_charges_for_print();       // To fetch from local bill

                //To fetch menu details from server and print
                db = new DatabaseHelper(getContext());
                for (int j = 0; j < jsonMainNode_menu.length(); j++) {
                    JSONObject jsonChildNode2 = jsonMainNode_menu.getJSONObject(j);
                    Item_id = jsonChildNode2.optString("Item_id");
                    dish_name = jsonChildNode2.optString("dish_name");
                    dish_alice = jsonChildNode2.optString("dish_alice");
                    rate = jsonChildNode2.optString("rate");
                    quantity = jsonChildNode2.optString("quantity");
                    // Every dish is stored with the same fixed trailing arguments, "0", "0" and
                    // empty strings; only id, name, alias, rate and quantity come from the
                    // response.
                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity, "0", "0", "", "","","");

                }
                db.getAll_local_dishes_for_print(); // To fetch from local bill
            }

            //To Print
            String hotelname = splash.loginPreferences.getString("hotel_name", "");
            String address1 = splash.loginPreferences.getString("address_one", "");
            String address2 = splash.loginPreferences.getString("address_two", "");
            // Each of the three header lines is centred in 48 columns with half the free space on
            // each side: a 20-character hotel name leaves 28, so 14 spaces go on each side. An odd
            // remainder is lost (19 characters give 14 + 19 + 14 = 47), and text of 48 characters
            // or more gets no padding.
            int len_hotlname = hotelname.length();
            int len_ad_frst = address1.length();
            int len_ad_sec = address2.length();//To get length
            BILL = "";
            int tot_len = 48;
            int more_len = tot_len - len_hotlname;
            int half_moreln = more_len / 2;
            String print_text1 = "";
            for (int l = 0; l < half_moreln; l++) {
                print_text1 = print_text1 + " ";
            }
            BILL = BILL + print_text1 + hotelname + print_text1 + "\n";
            int more_len_ad_frs = tot_len - len_ad_frst;
            int half_moreln_ad_frs = more_len_ad_frs / 2;
            print_text1 = "";
            for (int l = 0; l < half_moreln_ad_frs; l++) {
                print_text1 = print_text1 + " ";
            }
            BILL = BILL + print_text1 + address1 + print_text1 + "\n";
            int more_ad_sec = tot_len - len_ad_sec;
            int half_more_ad_sec = more_ad_sec / 2;
            print_text1 = "";
            for (int l = 0; l < half_more_ad_sec; l++) {
                print_text1 = print_text1 + " ";
            }
            BILL = BILL + print_text1 + address2 + print_text1 + "\n";
            // date_time must hold at least three comma-separated parts, used as bill number, date
            // and time. Fewer parts throw ArrayIndexOutOfBoundsException, which the JSONException
            // handler does not catch.
            String billno_splt_date[] = date_time.split(",");
            String str_outlet_name = splash.loginPreferences.getString("outlet_name", "");
            // 22 is the fixed text on this line: "Bill No." (8), a bill number padded to 6, and
            // "Outlet: " (8). For bill number "105" and outlet "Bar", 3 padding spaces and a gap
            // of 48 - 25 = 23 spaces give exactly 48 characters; a bill number longer than 6 gets
            // no padding.
            int len_outlet = str_outlet_name.length() + 22;
            int more_len_outlet = tot_len - len_outlet;
            String print_text_nm = "";
            for (int l = 0; l < more_len_outlet; l++) {
                print_text_nm = print_text_nm + " ";
            }
            int len_bill = 6 - billno_splt_date[0].length();
            String mt_str_bill = "";
            for (int l = 0; l < len_bill; l++) {
                mt_str_bill = mt_str_bill + " ";
            }
            BILL = BILL + "Bill No." + billno_splt_date[0] + mt_str_bill + print_text_nm + "Outlet: " + str_outlet_name + "\n";
            String display_nm = splash.loginPreferences.getString("display_nm", "");
            // The same gap goes both between date and time and between time and the display name.
            // With a 10-character display_nm the free space is 48 - 38 = 10, so each gap is 5
            // spaces.
            int len_display_nm = display_nm.length() + 28;
            int more_len_display_nm = tot_len - len_display_nm;
            int half_more_len_display_nm = more_len_display_nm / 2;
            print_text_nm = "";
            for (int l = 0; l < half_more_len_display_nm; l++) {
                print_text_nm = print_text_nm + " ";
            }
            BILL = BILL + "Date:" + billno_splt_date[1] + print_text_nm + "Time:" + billno_splt_date[2] + print_text_nm +
                    display_nm + "\n";
            BILL = BILL + "------------------------------------------------" + "\n";
            // Column header of 17 + 11 + 8 + 6 characters plus three separating spaces, 45 in all.
            String ret13 = String.format("%1$-17s %2$11s %3$8s %4$6s", "Item", "Qty", "Rate", "Total");
            BILL = BILL + ret13;
            BILL = BILL + "\n";
            BILL = BILL + "------------------------------------------------";
            list_for_data_save = new ArrayList();
            int len_bill_nm;
            // Dishes are read back from cart_tbl rather than from the JSON, so the printed lines
            // follow that table's rows.
            SQLiteDatabase database = db.getWritableDatabase();
            String sq = "SELECT  * FROM cart_tbl";
            Cursor cursor = database.rawQuery(sq, null);
            int cur = cursor.getCount();
            // moveToNext inside a loop bounded by getCount visits each row once, starting from the
            // first.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();


                int dish_id = cursor.getInt(cursor.getColumnIndex("dish_id"));
                final String bill_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String alias = cursor.getString(cursor.getColumnIndex("dish_code"));
                String rate = cursor.getString(cursor.getColumnIndex("dish_price"));
                String quantity = cursor.getString(cursor.getColumnIndex("dish_qty"));
                // rate and quantity must be numeric text: rate "120" and quantity "2" print a line
                // total of "240.00".
                Float flo_rate = Float.parseFloat(rate);
                Float flo_qty = Float.parseFloat(quantity);
                float total_dish = flo_rate * flo_qty;
                String string_total_dish = String.format("%.2f", total_dish);

                // Names are padded to 23 characters, so the %-12s field never adds padding; with
                // the fields after it, each item line is 45 characters after its leading space. A
                // longer name prints its first 23 characters on the item line and the rest on the
                // next line, e.g. 30 characters split into 23 and 7.
                len_bill_nm = bill_nm.length();
                int len = 23 - len_bill_nm;
                print_text_nm = "";
                if (len_bill_nm <= 23) {
                    for (int l = 0; l < len; l++) {
                        print_text_nm = print_text_nm + " ";
                    }
                    ret13 = String.format("%1$-12s %2$3s %3$8s %4$8s", bill_nm + print_text_nm, quantity, rate, string_total_dish);
                    BILL = BILL + "\n " + ret13;
                } else {
                    String print_3lst = bill_nm.substring(0, 23);
                    String print_3lst_mt = bill_nm.substring(23, len_bill_nm);
                    ret13 = String.format("%1$-12s %2$3s %3$8s %4$8s", print_3lst, quantity, rate, string_total_dish);
                    BILL = BILL + "\n " + ret13;
                    BILL = BILL + "\n " + print_3lst_mt;
                }
            }


            cursor.close();
            BILL = BILL + "\n------------------------------------------------" + "\n";


            // The charge lines and the Extra Charges total are printed only when the amount text
            // differs from exactly "0.00"; other spellings of zero, such as "0", still print them.
            if (!Extra_Charges_amount.equals("0.00")) {

                BILL = BILL + "Extra Charges :";
                //Display extra charges
                for (int c = 0; c < DatabaseHelper.list_extra_charges_names.size(); c++) {

                    // Names and amounts are paired by index, so both static lists must be filled
                    // in the same order and to the same length.
                    final String bill_nm = DatabaseHelper.list_extra_charges_names.get(c).toString();
                    len_bill_nm = bill_nm.length();
                    int len = 23 - len_bill_nm;
                    print_text_nm = "";
                    if (len_bill_nm <= 23) {
                        for (int l = 0; l < len; l++) {
                            print_text_nm = print_text_nm + " ";
                        }
                        ret13 = String.format("%1$-12s %2$3s %3$8s %4$8s", DatabaseHelper.list_extra_charges_names.get(c) + print_text_nm, "", "", DatabaseHelper.getList_extra_charges_amounts.get(c));
                        BILL = BILL + "\n " + ret13;

                    } else {
                        String print_3lst = DatabaseHelper.list_extra_charges_names.get(c).toString();
                        String single = DatabaseHelper.list_extra_charges_names.get(c).toString().substring(0, 23);
                        String print_3lst_mt = print_3lst.substring(23, len_bill_nm);
                        ret13 = String.format("%1$-12s %2$3s %3$8s %4$8s", single, "", "", DatabaseHelper.getList_extra_charges_amounts.get(c));
                        BILL = BILL + "\n " + ret13;
                        BILL = BILL + "\n " + print_3lst_mt;
                    }
                }
            }
            BILL = BILL + "\n\n ";
            BILL = BILL + "                  Subtotal:            " + Sub_total + "\n";

            if (!Extra_Charges_amount.equals("0.00")) {
                BILL = BILL + "                   Extra Charges:       " + Extra_Charges_amount + "\n";

            }
            // Like the extra charges, the discount line is left out only for the exact text
            // "0.00".
            if (!Discount_amount.equals("0.00")) {
                BILL = BILL + "                   Discount:            " + Discount_amount + "\n";

            }
            // Taxable Amount is printed only when its text differs from the Sub_total text, so
            // equal numbers written differently still print.
            if (!Sub_total.equals(Taxable_Amount)) {

                BILL = BILL + "                   Taxable Amount:      " + Taxable_Amount + "\n";
            }
            BILL = BILL + "                   Tax:                 " + Tax_Amount + "\n";

            BILL = BILL + "                   TOTAL :              " + Bill_Amount + "\n";


            BILL = BILL + "------------------------------------------------" + "\n";

            BILL = BILL + "\n\n\n\n\n";
            // The options pop-up closes once the text is ready. The btn_scan click then asks for a
            // printer, and BILL is written only after a device has been chosen and run() has made
            // its connection attempt.
            options_dailog.dismiss();
            btn_scan.performClick();

        } catch (JSONException e) {
            // All JSON parsing happens before BILL is reset, so a failed or malformed response
            // leaves the earlier BILL unchanged and no printer dialog opens.
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row; its six cells line up with the first six cells of each data row,
     * and the M column has no heading.
     */
    public void init() {

        tbl_bill_report.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(this.getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        //Initilizing the text view
        TextView bill_no = new TextView(this.getContext());
        bill_no.setText("Bill No. ");
        bill_no.setTextColor(Color.parseColor("#000000"));
        bill_no.setTypeface(bill_no.getTypeface(), Typeface.BOLD);
        bill_no.setGravity(Gravity.CENTER);
        row.addView(bill_no);

        //Initilizing the text view
        TextView time = new TextView(this.getContext());
        time.setText("Time ");
        time.setGravity(Gravity.LEFT);
        time.setTextColor(Color.parseColor("#000000"));
        time.setTypeface(time.getTypeface(), Typeface.BOLD);
        row.addView(time);

        //Initilizing the text view
        TextView billamt = new TextView(this.getContext());
        billamt.setText("Amount ");
        billamt.setGravity(Gravity.LEFT);
        billamt.setTextColor(Color.parseColor("#000000"));
        billamt.setTypeface(billamt.getTypeface(), Typeface.BOLD);
        row.addView(billamt);


        //Initilizing the text view
        TextView billnp = new TextView(this.getContext());
        billnp.setText("Pay Mode ");
        billnp.setGravity(Gravity.LEFT);
        billnp.setTextColor(Color.parseColor("#000000"));
        billnp.setTypeface(billnp.getTypeface(), Typeface.BOLD);
        row.addView(billnp);


        //Initilizing the text view
        TextView outlet = new TextView(this.getContext());
        outlet.setText("Outlet ");
        outlet.setGravity(Gravity.LEFT);
        outlet.setTextColor(Color.parseColor("#000000"));
        outlet.setTypeface(outlet.getTypeface(), Typeface.BOLD);
        row.addView(outlet);

        //Initilizing the text view

        TextView rec = new TextView(this.getContext());
        rec.setText("Received ");
        rec.setGravity(Gravity.LEFT);
        rec.setTextColor(Color.parseColor("#000000"));
        rec.setTypeface(rec.getTypeface(), Typeface.BOLD);
        row.addView(rec);

        tbl_bill_report.addView(row);
    }

    /**
     * Logs the name and address of each bonded device; nothing is logged when there are none.
     */
    private void ListPairedDevices() {
        final Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {

                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * Runs on the thread started in onActivityResult. An earlier socket is closed first, a new
     * RFCOMM socket is opened to mBluetoothDevice, and discovery is cancelled before connect(), as
     * an ongoing discovery slows connections. Success and failure both message mHandler, which
     * clicks btn_print.
     */
    @Override
    public void run() {
        if (mBluetoothSocket != null) {
            closeSocket(mBluetoothSocket);
        }
        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            // On failure the print click is still triggered; home is then restarted from this
            // worker thread and the failed socket is closed.
            mHandler.sendEmptyMessage(0);
            Intent int_retry = new Intent(getContext(), home.class);
            int_retry.putExtra("frg_flag", "no");
            startActivity(int_retry);
            closeSocket(mBluetoothSocket);
            return;
        }
    }

    /**
     * Close errors are swallowed, so callers carry on whether or not the close worked.
     */
    private void closeSocket(BluetoothSocket nOpenSocket)
    {
        try
        {
            nOpenSocket.close();

        } catch (IOException ex) {

            // Ignore
        }
    }

    /**
     * Returns the least significant byte of value: ByteBuffer writes big-endian, so b[3] is the
     * low byte. 162 gives (byte) -94, which OutputStream.write sends as the same 8 bits, and
     * values above 255 lose their upper bytes. Each of the four bytes is also printed to standard
     * output through UnicodeFormatter.byteToHex.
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
     * Returns all four big-endian bytes of val; flip() changes only the buffer's position and
     * limit, not what array() returns.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    /**
     * Continues the printer flow. Once Bluetooth is enabled, DeviceListActivity opens; a chosen
     * device, whose address comes in the DeviceAddress extra, starts run() on a new thread. A
     * result other than RESULT_OK in either case ends the flow without a message.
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
                    Thread t = new Thread(this);
                    t.start();
                }
                break;

            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getContext(),
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }



}
