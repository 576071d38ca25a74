/*
 * Builds and shows a daily sales summary for the hotel id stored in splash.loginPreferences, and
 * can print it or mail it as a PDF. onCreate wires the views and charts, then starts a chain of
 * two background requests. The first response fills the totals panel, the receipt header and an
 * old-bills block, and only its parse starts the second request. The second parse adds payment
 * modes, cancelled and complimentary bills, categories, outlet sales with a pie chart, feedback
 * ratings and running tables. Both parses write to the shared SUMMERY text in that order, and the
 * two print paths (a TCP socket or a Bluetooth picker, connect thread, handler and print thread)
 * send that text as bytes.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Implements Runnable so that run() can be the body of the Bluetooth connect thread;
 * onActivityResult passes the activity itself to new Thread(this) once a device is picked.
 */
public class today_summery extends AppCompatActivity implements Runnable {
    static  String str_hotel_nm = "";
    static  String str_logo_print = "";
    static  String pass_user_id = "";
    static  String str_login_user_name = "";
    static  String str_per_day_billing = "";
    static  String str_quickbill_btn = "";
    static  String str_settlment_btn = "";
    static  String str_bill_btn = "";
    static  String str_bill_tab = "";
    static String str_menuwise_tab = "";
    static String str_summary_tab = "";
    static String str_custname_manastory = "";
    static String str_compli_bill = "";
    static String str_kot_print = "";
    static List list_extra_charges_names;
    static List getList_extra_charges_amounts;
    static String str_bill_print_msg = "";
    static List list_for_data_save;

    static String Form_sales_register ="";
    static String Form_cancell_bill_reg = "";
    static String Form_monthwise_outlet_sale = "";
    static String Form_daywise_outlet_sale = "";
    static String Form_sales_authorities = "";
    static String Form_item_sales = "";
    static String Form_monthly_sale = "";
    static String Form_daywise_sale = "";
    static String Form_sales_summary = "";
    static String Form_cancell_dish_reg = "";
    static String Form_modified_bills = "";
    static String Form_sales_setting = "";
    static String Form_pos_screen = "";
    static String Form_user_rights = "";

    /**
     * SUMMERY holds the whole receipt text for the printer. ListDrwaer_for_summary_firest_list
     * resets it and writes the centered header and totals, ListDrwaer_for_summary_list appends the
     * remaining sections, and both print buttons send it. OLDBILLS collects the old-bills block
     * separately so the second parse can splice it in after the complimentary section.
     */
    String jsonResult5="",OLDBILLS="",SUMMERY="",Invoice_No="",ReceivedAmount="",PayName = "",
             Bill_Amount="",Invoice_datetime="",Invoice_id="",tot_amount="",OutletName="",
            cancelled_cnt = "",InvoiceAmount="",RoundOff="",ExtraCharges="",Tax="",TaxableAmount="",
            Discount="",Subtotal="";

    /**
     * jsonResult7 receives the raw body of report_summary_first.php from the first background
     * task. It keeps its previous value, empty on first use, if that request fails, and the JSON
     * parse then throws.
     */
    String jsonResult7 = "",str_amount = "",title = "",amount="",
            paymode_transaction_count="",paymode_name="";
    /**
     * jsonResult6 receives the body of report_summary.php in the same way, for the second parse.
     */
    String jsonResult6="";
    private PieChart mChart;
    /**
     * Pie slices for the outlet-wise sale. They are cleared at the start of each second parse so
     * that a repeated parse does not duplicate slices.
     */
    List<PieEntry> entries = new ArrayList<>();
    /**
     * Fifty colors, five hues repeated ten times, added in onCreate. The pie dataset and the
     * swatch cells of the outlet table both take colors from this list in entry order.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Shown by the first task's onPreExecute and dismissed either after the second parse or in the
     * first parse's JSON error path, so it covers both requests.
     */
    ProgressDialog pDialog6;
    TextView txt_sub,txt_discount,txt_taxable_amt,txt_tax,txt_extra_ch,txt_round_off,txt_invoice_amt;
    /**
     * Amounts kept as strings per row and summed later: bill and received amounts in the first
     * parse, quantities and category sales in the second. total_amount is recreated for the
     * cancelled-bill section and again for the outlet section.
     */
    List tot_old_bill_amount = new ArrayList(),tot_rec_amount = new ArrayList(),
    total_amount,tot_qty = new ArrayList(),tot_cat_sale = new ArrayList();
    TextView txt_cbn,txt_cd,txt_cb;
    Button btn_print,btn_scan,btn_reg_cls,btn_mail,btn_summry_print;
    String cancelled_total;
    LinearLayout lay_old_rec,lay_cat_sale,lay_sum,lay_transaction,
    lay_cancel_kot,lay_complimentary,lay_cancelled,lay_running_summary,lay_summery_content;
    RelativeLayout lay_top;
    TableLayout tbl_summary_first,tbl_summary,tbl_cancellled_bills,tbl_outletwise_sale
            ,tbl_old_bills,tbl_sub_cat,tbl_complimentary,
            tbl_cancel_kot_dish,tbl_running_summary;
    BluetoothAdapter mBluetoothAdapter;
    TextView txt_tot_rat,txt_avrg;
    RatingBar rating_bar_avrg;
    /**
     * Request codes that let onActivityResult tell the device picker's result (1) from the
     * Bluetooth enable request's result (2).
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    Button btn_print_summry;
    protected static final String TAG = "TAG";
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    HorizontalBarChart chart_rating;

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run(). The remote printer must
     * offer a service under it for connect() to succeed.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Output stream of the Bluetooth socket. The btn_print thread sets it, and printPhoto,
     * printText and printNewLine write to it afterwards.
     */
    OutputStream os;
    /**
     * Absolute path of the last PDF written by createPDF.
     */
    String str_path = "";
    /**
     * server_date comes from the first response and names the PDF file. The other strings hold the
     * current row while the second parse walks its arrays.
     */
    String cancelled_amount ="",after_bill = "",before_bill = "",dish_count = "",server_date = "",
            sale_tot_amount="",qty="",cat_name="",compli_total = "",compli_count = "";
    View content;

    String str_extracharges_flag = "";
    String str_discount_flag = "";
    String str_print_flag  ="";
    String str_settlementmodify_flag  ="";
    String str_billmodify_flag  ="";
    String str_billreprint_flag  ="";
    String str_billcancel_flag  ="1";

    /**
     * Per-row rating counts from feedback_data, summed for the total shown in txt_tot_rat.
     */
    ArrayList tot_rating = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_summery);

        // Allows network work on the UI thread under this thread's policy. The printer socket in
        // btn_print_summry's listener connects on the UI thread and would otherwise throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The rating chart starts with grid lines, axis lines, legend and X labels off.
        // ListDrwaer_for_summary_list turns the X labels back on with the category formatter once
        // feedback data arrives.
        chart_rating = (HorizontalBarChart) findViewById(R.id.chart_rating);

        chart_rating.getAxisLeft().setDrawGridLines(false);
        chart_rating.getAxisRight().setDrawGridLines(false);
        chart_rating.getXAxis().setDrawGridLines(false);
        chart_rating.getXAxis().setDrawAxisLine(false);
        chart_rating.getAxisLeft().setDrawAxisLine(false);
        chart_rating.getLegend().setEnabled(false);
        chart_rating.getAxisRight().setDrawAxisLine(false);
        chart_rating.getAxisRight().setEnabled(false);
        XAxis xAxis = chart_rating.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);


        // Each table is looked up once. Each section of the second parse clears or rebuilds its
        // own table, and tbl_old_bills is filled only by the first parse.
        tbl_summary = (TableLayout)findViewById(R.id.tbl_summary);
        tbl_summary.removeAllViews();
        tbl_cancellled_bills = (TableLayout)findViewById(R.id.tbl_cancellled_bills);
        tbl_outletwise_sale = (TableLayout)findViewById(R.id.tbl_outletwise_sale);
        tbl_outletwise_sale.removeAllViews();
        tbl_sub_cat = (TableLayout)findViewById(R.id.tbl_sub_cat);
        tbl_cancel_kot_dish = (TableLayout)findViewById(R.id.tbl_cancel_kot_dish);
        tbl_sub_cat.removeAllViews();
        tbl_running_summary = (TableLayout)findViewById(R.id.tbl_running_summary);
        txt_cb = (TextView)findViewById(R.id.tvcbbill);
        txt_cbn = (TextView)findViewById(R.id.tvcbn);
        txt_tot_rat = (TextView)findViewById(R.id.txt_tot_rat);
        txt_avrg = (TextView)findViewById(R.id.txt_avrg);
        rating_bar_avrg = (RatingBar)findViewById(R.id.rating_bar_avrg);
        txt_cd = (TextView)findViewById(R.id.tvcd);
        tbl_old_bills = (TableLayout)findViewById(R.id.tbl_old_bills);
        tbl_complimentary = (TableLayout)findViewById(R.id.tbl_complimentary);
        btn_scan = (Button)findViewById(R.id.btn_scan);
        btn_print = (Button)findViewById(R.id.btn_print);
        btn_mail = (Button)findViewById(R.id.btn_mail);
        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        btn_print_summry = (Button)findViewById(R.id.btn_print_summry);
        lay_old_rec = (LinearLayout) findViewById(R.id.lay_old_rec);
        lay_cat_sale = (LinearLayout) findViewById(R.id.lay_cat_sale);
        lay_transaction = (LinearLayout) findViewById(R.id.lay_transaction);
        lay_cancel_kot = (LinearLayout) findViewById(R.id.lay_cancel_kot);
        lay_complimentary = (LinearLayout) findViewById(R.id.lay_complimentary);
        lay_cancelled = (LinearLayout) findViewById(R.id.lay_cancelled);
        lay_sum = (LinearLayout) findViewById(R.id.lay_sum);
        lay_running_summary = (LinearLayout) findViewById(R.id.lay_running_summary);
        // Prints SUMMERY. Printer type ids "4" and "5" use a raw TCP socket to home.IPAddress and
        // home.Port and differ only in the connect timeout, 3000 ms against 7000 ms. Any other id
        // falls through to the Bluetooth flow by clicking btn_scan.
        btn_print_summry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three bytes written ahead of SUMMERY on both network paths. The Bluetooth path
                // in btn_print writes a different prefix.
                byte[] cc = new byte[]{0x1B, 0x21, 0x08};
                if (home.Printer_typeid.equals("4")) {
                    // A new socket is opened for each print. It is closed after the write, and
                    // closed again in the catch, where closing an already closed socket has no
                    // effect.
                    Socket clientSocket = new Socket();
                    try{
                        // The connect waits up to 3000 ms on the UI thread. A non-numeric
                        // home.Port fails in parseInt, lands in the catch below, shows a message
                        // and returns to home.
                        clientSocket.connect((new InetSocketAddress(home.IPAddress, Integer.parseInt(home.Port))), 3000);
                        DataOutputStream printData = new DataOutputStream(clientSocket.getOutputStream());
                        printData.write(cc);

                        // String.getBytes uses the platform default charset, so any non-ASCII text
                        // in the summary is sent in that encoding.
                        printData.write(SUMMERY.getBytes());

                        printData.close();
                        clientSocket.close();

                        // Whether the write succeeds or fails, the screen hands back to home with
                        // frg_flag "No" and finishes.
                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);
                        finish();

                    }catch (Exception ex){
                        // A refused connection or a connect timeout also lands here: the toast is
                        // shown and the screen still returns to home.
                        try { clientSocket.close(); } catch (IOException e) { }
                        Toast.makeText(getApplicationContext(), "Unable to print", Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);
                        finish();
                    }
                } else if (home.Printer_typeid.equals("5")) {
                    // Same as the branch above except for the 7000 ms connect timeout.
                    Socket clientSocket = new Socket();
                    try{
                        clientSocket.connect((new InetSocketAddress(home.IPAddress, Integer.parseInt(home.Port))), 7000);
                        DataOutputStream printData = new DataOutputStream(clientSocket.getOutputStream());
                        printData.write(cc);

                        printData.write(SUMMERY.getBytes());

                        printData.close();
                        clientSocket.close();

                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);
                        finish();

                    }catch (Exception ex){
                        try { clientSocket.close(); } catch (IOException e) { }
                        Toast.makeText(getApplicationContext(), "Unable to print", Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);
                        finish();
                    }
                } else {

                    // Starts the Bluetooth path. The print itself happens later, when the connect
                    // thread reports success through mHandler.
                    btn_scan.performClick();
                }

            }
        });
        // Closes the summary without printing.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Renders lay_sum as a PDF and opens a share chooser.
        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });

        // First step of the Bluetooth chain. If Bluetooth is off, the enable request returns
        // through onActivityResult with REQUEST_ENABLE_BT, which then opens the device picker.
        // Otherwise the picker opens directly and returns with REQUEST_CONNECT_DEVICE.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up on each tap. A device without a Bluetooth adapter stops here with a
                // toast.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(today_summery.this,"Not Found",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
                } else {
                    // Only logs the bonded devices; the picker activity does the actual selection.
                    ListPairedDevices();
                    Intent  connectIntent = new Intent(today_summery.this,
                            DeviceListActivity.class);
                    // onActivityResult reads the chosen address from the DeviceAddress extra of
                    // the intent this activity returns.
                    startActivityForResult(connectIntent,REQUEST_CONNECT_DEVICE);
                }
            }
        });

        // Runs the Bluetooth write off the UI thread. It expects mBluetoothSocket to have been
        // connected by run(). If it is still null, getOutputStream throws, the catch only logs,
        // and nothing is printed.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread t = new Thread() {
                    public void run() {
                        try {
                            os = mBluetoothSocket
                                    .getOutputStream();
                            // Prefix written before SUMMERY on the Bluetooth path.
                            byte[] printformat = new byte[]{0x1B,0x21,0x00};
                            os.write(printformat);
                            home.str_logo_print.equals("1");

                            os.write(SUMMERY.getBytes());

                            // Setting height
                            int gs = 29;
                            // intToByteArray returns the low byte of each int, so 29, 104, 162,
                            // 29, 119 and 2 each go out as a single byte. For 162 that byte is the
                            // signed value -94, and OutputStream.write sends its low eight bits,
                            // 0xA2.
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

                            // Cutter
                            byte[] format = {29, 86, 49, 0};

                            // Written after the size bytes, so it is the last thing sent on this
                            // path. The socket stays open for later prints and is closed only in
                            // run() or onDestroy.
                            os.write(format);

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });

        txt_sub = (TextView)findViewById(R.id.txt_sub);
        txt_discount = (TextView)findViewById(R.id.txt_discount);
        txt_taxable_amt = (TextView)findViewById(R.id.txt_taxable_amt);
        txt_tax = (TextView)findViewById(R.id.txt_tax);
        txt_extra_ch = (TextView)findViewById(R.id.txt_extra_ch);
        txt_round_off = (TextView)findViewById(R.id.txt_round_off);
        txt_invoice_amt = (TextView)findViewById(R.id.txt_invoice_amt);

        // Five hues in a fixed cycle, ten times over, giving 50 entries. Slice i of the pie and
        // the swatch in row i of the outlet table both use entry i.
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));

        // Percent values make each slice show its share of the outlet total rather than the raw
        // amount. For example, outlets at 600, 300 and 100 show 60%, 30% and 10%.
        mChart = findViewById(R.id.chart1);
        mChart.getLegend().setEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText("Daily Sale");

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(48f);
        mChart.setTransparentCircleRadius(51f);

        mChart.setUsePercentValues(true);
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        mChart.setDrawEntryLabels(true);

        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(17f);

        // Until the first response arrives, txt_cd shows the device clock in 24-hour form. The
        // first parse replaces it with server_date, and the receipt header uses its own 12-hour
        // pattern.
        String display_name = splash.loginPreferences.getString("display_nm","");
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String currDate = df.format(new Date()).toString();
        txt_cbn.setText(display_name);
        txt_cd.setText(currDate);




        // Starts the two-request chain. Until both parses finish, SUMMERY holds only part of the
        // receipt, or none of it.
        accessWebService_for_summary_first();

    }

    /**
     * Logs the name and address of each bonded device under TAG and changes no state.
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
     * Continues the Bluetooth chain. A picked device address is turned into mBluetoothDevice
     * before the connect thread starts, because run() reads that field. A granted enable request
     * reopens the picker. Any other result code does nothing.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == RESULT_OK) {
                    // With RESULT_OK the picker's intent is read without a null check, so it must
                    // carry extras that include DeviceAddress.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    // connect() blocks, so it runs on a separate thread with this activity's run()
                    // as its body.
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;

            case REQUEST_ENABLE_BT:
                if (mResultCode == RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(today_summery.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }

    }

    /**
     * Body of the connect thread. It drops any earlier socket, opens an RFCOMM socket to
     * mBluetoothDevice with applicationUUID, and blocks in connect(). On success it posts message
     * 0, so mHandler clicks btn_print on the UI thread.
     */
    @Override
    public void run() {
        try {
            // Closing the old socket first means a second print attempt reconnects instead of
            // leaving the earlier socket open.
            if (mBluetoothSocket != null) {
                closeSocket(mBluetoothSocket);
            }
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // An ongoing device discovery slows down a Bluetooth connection, so discovery is
            // stopped before connect().
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // mHandler performs the click on the UI thread, and btn_print's listener then starts
            // its own write thread.
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            // A failed connect prints nothing: message 1 is ignored by mHandler, and home
            // replaces this screen.
            mHandler.sendEmptyMessage(1);
            Intent lobby = new Intent(today_summery.this,home.class);
            lobby.putExtra("frg_flag","no");
            startActivity(lobby);
            finish();
            closeSocket(mBluetoothSocket);
            return;
        }

    }

    /**
     * Closes a socket and swallows any close failure, so callers never have to handle one.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Releases the Bluetooth socket when the activity is destroyed, whether or not it ever
     * connected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBluetoothSocket != null) {
            closeSocket(mBluetoothSocket);
        }
    }

    /**
     * The handler is created during field initialisation on the UI thread, so handleMessage runs
     * there even though run() posts from the connect thread. Only message 0, a successful
     * connect, clicks btn_print.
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
     * Draws lay_sum onto one PDF page that has the view's width and 20 pixels less than its
     * height. It writes the page into Downloads/XpressHotel and hands the file to a share chooser
     * addressed to the Emailid preference. The view must already be laid out, because
     * PageInfo.Builder rejects a zero or negative width or height.
     */
    private void createPDF() {
        // on below line we are creating a new pdf document.
        PdfDocument pdfDocument = new PdfDocument();

        View viewSample = findViewById(R.id.lay_sum);

        // Page number 1 is the only page this document gets.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(viewSample.getWidth(), viewSample.getHeight()-20, 1).create();

        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        // Drawing is clipped to the page, so the bottom 20 pixels of lay_sum are not on the page.
        viewSample.draw(page.getCanvas());

        pdfDocument.finishPage(page);
        String path = "";
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File dir = new File(path, "XpressHotel");
        // mkdir creates only the last directory, so the Downloads directory itself must exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // server_date is made file-safe: slashes, spaces and colons become underscores. A value
        // shaped dd/MM/yyyy HH:mm yields today_summary_dd_MM_yyyy_HH_mm.pdf, and an empty
        // server_date gives today_summary_.pdf. The same date maps to the same file, which
        // FileOutputStream truncates and rewrites.
        String fileName = "today_summary_" + server_date.replaceAll("/","_") + ".pdf";
        fileName = fileName.replaceAll(" ","_");
        fileName = fileName.replaceAll(":","_");
        File file = new File(dir, fileName);


        str_path = file.getAbsolutePath();

        try {
            // A creation failure is only printed. The FileOutputStream below opens the path
            // itself, and its failure is the one reported to the user.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // try-with-resources closes the stream even if writeTo throws.
        try (FileOutputStream fos = new FileOutputStream(str_path)) {
            // after creating a file name we will
            // write our PDF file to that location.
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            // below line is used
            // for handling our errors.
            e.printStackTrace();
            Toast.makeText(today_summery.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            // The document is closed on both the failure path and the success path, so its
            // resources are released either way.
            pdfDocument.close();
            return;
        }
        // after storing our pdf to that
        // location we are closing our PDF file.
        pdfDocument.close();
        // An empty Emailid still opens the chooser, just with a blank recipient.
        String email = splash.loginPreferences.getString("Emailid", "");
        Uri uri = null;

        // A provider must be declared under packageName.provider and its paths must cover this
        // directory, or getUriForFile throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(today_summery.this,getPackageName()+".provider", file);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        share.putExtra(Intent.EXTRA_SUBJECT, "Summary Report");
        share.putExtra(Intent.EXTRA_TEXT, "Summary Report");
        // The read and write grants let the receiving app open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The application/pdf type limits the chooser to apps that accept that type.
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share"));


    }

    /**
     * Writes value big-endian into four bytes and prints each byte to standard output through
     * UnicodeFormatter.byteToHex. It returns only the last, lowest-order byte. For 29 the array is
     * {0, 0, 0, 29} and 29 is returned; values above 255 lose their upper bytes, so 300 returns
     * 44.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Jordan  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }


        return b[3];
    }

    /**
     * Returns the backing array of a four-byte big-endian buffer holding val, so 1 gives {0, 0, 0,
     * 1}. flip changes only the buffer's position and limit, not the array contents.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Builds the first report URL from splash.ip_address, with the stored hotel_id as a query
     * parameter, and starts the task whose completion drives everything else. An empty hotel_id
     * still sends the request, with hotelid left blank.
     */
    public  void accessWebService_for_summary_first() {
        String hotelId = splash.loginPreferences.getString("hotel_id","");

        String url = "http://" + splash.ip_address
                + "/report_summary_first.php?hotelid=" + hotelId;

        JsonReadTask_for_summary_firest task = new JsonReadTask_for_summary_firest();
        task.execute(new String[] { url });
    }



    /**
     * First background request. onPreExecute shows pDialog6, doInBackground stores the body in
     * jsonResult7, and onPostExecute hands over to ListDrwaer_for_summary_firest_list on the UI
     * thread. doInBackground always returns null; the result travels only through the field.
     */
    private class JsonReadTask_for_summary_firest extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run of the first task and stored in the field, so
            // the second task can dismiss it.
            pDialog6 = new ProgressDialog(
                    today_summery.this);
            pDialog6.setMessage("Please wait...");
            // Not cancelable, so the user waits until the chain ends or the first parse fails.
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The query travels in the URL and the POST has no body. On a protocol or I/O failure
            // the exception is only printed, and jsonResult7 keeps its earlier value.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Reads the whole response line by line. readLine drops the line breaks, so the lines are
         * joined with nothing between them. A read error ends the loop quietly and returns
         * whatever was read so far.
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
         * Runs on the UI thread, so the parse can touch views directly.
         */
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_summary_firest_list();

        }
    }

    /**
     * Parses the first response. When its result array has rows, it writes the receipt header into
     * SUMMERY, fills the totals text views and appends a totals block. When old_bills also has
     * rows, it builds the old-bills table and OLDBILLS. It then starts the second request; a JSON
     * error instead shows a toast and ends the chain.
     */
    public void ListDrwaer_for_summary_firest_list() {
        try {
            // new JSONObject throws JSONException on an empty or malformed body, which goes to the
            // catch at the end.
            JSONObject jsonResponse7 = new JSONObject(jsonResult7);
            // optJSONArray gives null for a missing key instead of throwing.
            JSONArray jsonMainNode7 = jsonResponse7.optJSONArray("result");

            JSONArray jsonMainNode_old_bill = jsonResponse7.optJSONArray("old_bills");
            if (jsonMainNode7.length() != 0) {
                String str_hotel_nm = splash.loginPreferences.getString("hotel_name","");
                String str_adress_one = splash.loginPreferences.getString("address_one","");
                String str_adress_two = splash.loginPreferences.getString("address_two","");
                // These lengths drive the centering below. Each header line is padded on both
                // sides with half of the free columns: 30 columns for two-inch paper and 48
                // otherwise.
                int hotel_nm_len = str_hotel_nm.length();
                int adress_one_len = str_adress_one.length();
                int adress_two_len = str_adress_two.length();

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                String currDate = "Date: "+sdf.format(cal.getTime());
                int temp_date = currDate.length();

                // The reset happens only when result has rows, so each newly built header replaces
                // the earlier text.
                SUMMERY = "";
                int str_remain_space = 0;
                if (home.str_two_inch_print.equals("1")) {
                    // Example: a 20-character name on 48 columns leaves 28, so 14 spaces go on
                    // each side, 48 in all. A 21-character name leaves 27, and integer halving
                    // gives 13 per side, 47 in all. A name longer than the width gives a negative
                    // count, so the loop adds no padding.
                    str_remain_space = 30 - hotel_nm_len;
                } else {
                    str_remain_space = 48 - hotel_nm_len;
                }
                String str_space = "";
                for (int k = 0; k < str_remain_space / 2; k++) {
                    str_space += " ";
                }
                SUMMERY = SUMMERY + str_space + str_hotel_nm + str_space + "\n";

                // Computed here but used only after the title line, so the date prints
                // below "SUMMARY REPORT".
                int hotel_date_space = 0;
                // "Date: " plus the pattern is normally 28 characters with a two-letter AM/PM
                // marker. That leaves 10 spaces per side on 48 columns and 1 per side on 30.
                if (home.str_two_inch_print.equals("1")) {
                    hotel_date_space = 30 - temp_date;
                } else {
                    hotel_date_space = 48 - temp_date;
                }

                int adress_one_space = 0;
                if (home.str_two_inch_print.equals("1")) {
                    adress_one_space = 30 - adress_one_len;
                } else {
                    adress_one_space = 48 - adress_one_len;
                }
                String str_adress_one_sapce = "";
                for (int k = 0; k < adress_one_space / 2; k++) {
                    str_adress_one_sapce += " ";
                }

                SUMMERY = SUMMERY + str_adress_one_sapce + str_adress_one + str_adress_one_sapce + "\n";

                int adress_two_space = 0;
                if (home.str_two_inch_print.equals("1")) {
                    adress_two_space = 30 - adress_two_len;
                } else {
                    adress_two_space = 48 - adress_two_len;
                }
                String str_adress_two_sapce = "";
                for (int k = 0; k < adress_two_space / 2; k++) {
                    str_adress_two_sapce += " ";
                }

                SUMMERY = SUMMERY + str_adress_two_sapce + str_adress_two + str_adress_two_sapce + "\n";

                // The separator width matches the chosen paper: 30 dashes or 48.
                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "------------------------------\n";
                }else {

                    SUMMERY = SUMMERY + "------------------------------------------------\n";
                }
                String str_hotel_date_space = "";
                for (int k = 0; k < hotel_date_space / 2; k++) {
                    str_hotel_date_space += " ";
                }
                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "        SUMMARY REPORT        \n";
                }else {
                    SUMMERY = SUMMERY + "                 SUMMARY REPORT                 \n";
                }
                SUMMERY = SUMMERY + str_hotel_date_space + currDate + str_hotel_date_space+"\n";


            // Each row overwrites the totals. With several rows, the text views show the last row
            // while SUMMERY gets one block per row.
            for (int i = 0; i < jsonMainNode7.length(); i++) {
                    JSONObject jsonChildNode7 = jsonMainNode7.getJSONObject(i);
                    Subtotal = jsonChildNode7.optString("Subtotal");
                    Discount = jsonChildNode7.optString("Discount");
                    TaxableAmount = jsonChildNode7.optString("TaxableAmount");
                    Tax = jsonChildNode7.optString("Tax");
                    ExtraCharges = jsonChildNode7.optString("ExtraCharges");
                    RoundOff = jsonChildNode7.optString("RoundOff");
                    InvoiceAmount = jsonChildNode7.optString("InvoiceAmount");
                    server_date = jsonChildNode7.optString("server_date");
                    // txt_cd switches from the device clock set in onCreate to the server's date.
                    txt_cd.setText(server_date);

                    txt_sub.setText(Subtotal);
                    txt_discount.setText(Discount);
                    txt_taxable_amt.setText(TaxableAmount);
                    txt_tax.setText(Tax);
                    txt_extra_ch.setText(ExtraCharges);
                    txt_round_off.setText(RoundOff);
                    txt_invoice_amt.setText(InvoiceAmount);
                    // Each label is followed by fixed padding, so the value starts a set distance
                    // in. The wide layout uses longer padding for 48 columns.
                    if (home.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "Subtotal :         " + Subtotal + "\n";
                        SUMMERY = SUMMERY + "Extra Charges :    " + ExtraCharges + "\n";
                        SUMMERY = SUMMERY + "Discount :         " + Discount + "\n";
                        SUMMERY = SUMMERY + "Taxable Amount :   " + TaxableAmount + "\n";
                        SUMMERY = SUMMERY + "Tax :              " + Tax + "\n";
                        SUMMERY = SUMMERY + "Round Off :        " + RoundOff + "\n";
                        SUMMERY = SUMMERY + "INVOICE AMOUNT :   " + InvoiceAmount + "\n";
                    }else {
                        SUMMERY = SUMMERY + "Subtotal :                              " + Subtotal + "\n";
                        SUMMERY = SUMMERY + "Extra Charges :                           " + ExtraCharges + "\n";
                        SUMMERY = SUMMERY + "Discount :                                " + Discount + "\n";
                        SUMMERY = SUMMERY + "Taxable Amount :                        " + TaxableAmount + "\n";
                        SUMMERY = SUMMERY + "Tax :                                    " + Tax + "\n";
                        SUMMERY = SUMMERY + "Round Off :                              " + RoundOff + "\n";
                        SUMMERY = SUMMERY + "INVOICE AMOUNT :                        " + InvoiceAmount + "\n";
                    }
                }
                // optJSONArray returns null for a missing old_bills key, so the response must
                // carry that key whenever result has rows.
                if (jsonMainNode_old_bill.length() == 0){
                    lay_old_rec.setVisibility(View.GONE);
                }else {
                    lay_old_rec.setVisibility(View.VISIBLE);
                    // init2 adds the bold header row before the data rows.
                    init2();

                    tot_old_bill_amount.clear();
                    // Widths in these patterns are minimums: a longer value pushes later columns
                    // right instead of being cut. For example, %1$-2s prints all six letters of
                    // BillNo.
                    if (!home.str_two_inch_print.equals("1")) {
                        OLDBILLS = OLDBILLS + "                    OLD BILLS                    \n";
                        OLDBILLS = OLDBILLS + String.format("%1$-2s %2$7s %3$10s %4$10s %5$10s","BillNo","Date","Amt","Pay","RecAmt");

                    } else {
                        OLDBILLS = OLDBILLS + "          OLD BILLS          \n";
                        OLDBILLS = OLDBILLS + String.format("%1$-2s %2$5s %3$5s %4$5s %5$5s","BillNo","Date","Amt","Pay","RecAmt");
                    }
                    // Each old bill adds one table row and one OLDBILLS line, and stores
                    // Bill_Amount and ReceivedAmount as strings for the total row.
                    for (int i = 0; i < jsonMainNode_old_bill.length(); i++) {
                        JSONObject jsonChildNode_old_bill = jsonMainNode_old_bill.getJSONObject(i);
                        Invoice_No = jsonChildNode_old_bill.optString("Invoice_No");
                        Invoice_id = jsonChildNode_old_bill.optString("Invoice_id");
                        Invoice_datetime = jsonChildNode_old_bill.optString("Invoice_datetime");
                        Bill_Amount = jsonChildNode_old_bill.optString("Bill_Amount");
                        tot_old_bill_amount.add(Bill_Amount);
                        PayName = jsonChildNode_old_bill.optString("PayName");
                        ReceivedAmount = jsonChildNode_old_bill.optString("ReceivedAmount");
                        tot_rec_amount.add(ReceivedAmount);

                        // Each row takes its loop index as its id, so ids restart at 0 in every
                        // table.
                        TableRow tr = new TableRow(this);

                        tr.setPadding(5, 15, 5, 15);
                        tr.setId(i);

                        tr.setGravity(Gravity.CENTER_VERTICAL);
                        TextView row_invoice_id = new TextView(this);
                        row_invoice_id.setText(Invoice_id);
                        TextView txtrow_invoice_number = new TextView(this);
                        txtrow_invoice_number.setText(Invoice_No + "     ");
                        txtrow_invoice_number.setTextColor(Color.BLACK);
                        txtrow_invoice_number.setGravity(Gravity.LEFT);
                        tr.addView(txtrow_invoice_number);

                        TextView txttv_invoice_date = new TextView(this);
                        txttv_invoice_date.setText(Invoice_datetime + "     ");
                        txttv_invoice_date.setTextColor(Color.BLACK);
                        txttv_invoice_date.setGravity(Gravity.LEFT);
                        tr.addView(txttv_invoice_date);

                        TextView txttv_bill_amt = new TextView(this);
                        txttv_bill_amt.setText(Bill_Amount + "     ");
                        txttv_bill_amt.setTextColor(Color.BLACK);
                        txttv_bill_amt.setGravity(Gravity.LEFT);
                        tr.addView(txttv_bill_amt);

                        TextView txttv_pay_mode = new TextView(this);
                        txttv_pay_mode.setText(PayName + "    ");
                        txttv_pay_mode.setTextColor(Color.BLACK);
                        txttv_pay_mode.setGravity(Gravity.LEFT);
                        tr.addView(txttv_pay_mode);

                        TextView txttv_rowreceive_amt = new TextView(this);
                        txttv_rowreceive_amt.setText(ReceivedAmount + "    ");
                        txttv_rowreceive_amt.setTextColor(Color.BLACK);
                        txttv_rowreceive_amt.setGravity(Gravity.RIGHT);
                        tr.addView(txttv_rowreceive_amt);

                        // Example of a wide line: Invoice_No "12" in %1$-5s becomes "12   ", and
                        // Bill_Amount "250.00" in %3$8s becomes "  250.00".
                        if (!home.str_two_inch_print.equals("1")) {
                            OLDBILLS = OLDBILLS + "\n" + String.format("%1$-5s %2$10s %3$8s %4$7s %5$12s",Invoice_No,Invoice_datetime,Bill_Amount,PayName,ReceivedAmount);
                        } else {
                            OLDBILLS = OLDBILLS + "\n" + String.format("%1$-3s %2$7s %3$5s %4$4s %5$6s",Invoice_No,Invoice_datetime,Bill_Amount,PayName,ReceivedAmount);
                        }
                        tbl_old_bills.addView(tr);
                    }

                    for (int i = 0; i < tot_old_bill_amount.size(); i++) {
                        float amt = Float.parseFloat(tot_old_bill_amount.get(i).toString());
                    }
                    // Bold total row under the old bills. Empty cells keep the two sums under the
                    // Bill Amt and Rec Amt columns.
                    TableRow tr_head_1 = new TableRow(this);
                    tr_head_1.setPadding(0, 10, 0, 10);
                    tr_head_1.setBackgroundResource(R.drawable.row_border);

                    TextView tv_cancel_kot = new TextView(this);
                    tv_cancel_kot.setText("TOTAL - ");
                    tv_cancel_kot.setTextColor(Color.parseColor("#000000"));
                    tv_cancel_kot.setTypeface(tv_cancel_kot.getTypeface(), Typeface.BOLD);

                    tv_cancel_kot.setGravity(Gravity.LEFT);
                    tr_head_1.addView(tv_cancel_kot);

                    TextView tv_cancel_kot_qty = new TextView(this);
                    tv_cancel_kot_qty.setText("");
                    tv_cancel_kot_qty.setGravity(Gravity.LEFT);
                    tv_cancel_kot_qty.setTextColor(Color.parseColor("#000000"));
                    tv_cancel_kot_qty.setTypeface(tv_cancel_kot_qty.getTypeface(), Typeface.BOLD);
                    tr_head_1.addView(tv_cancel_kot_qty);

                    TextView tv_cancel_kot_amt = new TextView(this);
                    // The sum is kept in double, whose step stays far below a paisa at these
                    // totals, so %.2f prints the exact amount. Every Bill_Amount must parse with
                    // Double.parseDouble.
                    double total_old_bill_amt = 0;
                    for (int i = 0; i < tot_old_bill_amount.size(); i++) {
                        double amt = Double.parseDouble(tot_old_bill_amount.get(i).toString());
                        total_old_bill_amt = total_old_bill_amt + amt;
                    }

                    // Example: amounts "100.5" and "200" sum to 300.5, which prints as "300.50".
                    String str_total_old_bill_amt = String.format("%.2f", total_old_bill_amt);


                    tv_cancel_kot_amt.setText(str_total_old_bill_amt + " ");
                    tv_cancel_kot_amt.setGravity(Gravity.LEFT);
                    tv_cancel_kot_amt.setTextColor(Color.parseColor("#000000"));
                    tv_cancel_kot_amt.setTypeface(tv_cancel_kot_amt.getTypeface(), Typeface.BOLD);
                    tr_head_1.addView(tv_cancel_kot_amt);


                    TextView tv_cancel_kot_dish_name = new TextView(this);
                    tv_cancel_kot_dish_name.setText("");
                    tv_cancel_kot_dish_name.setGravity(Gravity.LEFT);
                    tv_cancel_kot_dish_name.setTextColor(Color.parseColor("#000000"));
                    tv_cancel_kot_dish_name.setTypeface(tv_cancel_kot_dish_name.getTypeface(), Typeface.BOLD);
                    tr_head_1.addView(tv_cancel_kot_dish_name);

                    TextView tv_cancel_kot_rec_amt = new TextView(this);
                    // Received amounts are totalled the same way, and each one must parse as a
                    // double.
                    double total_old_rec_amt = 0;
                    for (int i = 0; i < tot_rec_amount.size(); i++) {
                        double amt = Double.parseDouble(tot_rec_amount.get(i).toString());
                        total_old_rec_amt =total_old_rec_amt + amt;
                    }

                    String str_total_old_rec_amt = String.format("%.2f", total_old_rec_amt);
                    tv_cancel_kot_rec_amt.setText(str_total_old_rec_amt + " ");
                    tv_cancel_kot_rec_amt.setGravity(Gravity.RIGHT);
                    tv_cancel_kot_rec_amt.setTextColor(Color.parseColor("#000000"));
                    tv_cancel_kot_rec_amt.setTypeface(tv_cancel_kot_rec_amt.getTypeface(), Typeface.BOLD);
                    tr_head_1.addView(tv_cancel_kot_rec_amt);

                    tbl_old_bills.addView(tr_head_1);

                    // Empty arguments leave the date and pay columns blank, so the sums fall
                    // roughly under their columns.
                    if (!home.str_two_inch_print.equals("1")) {
                        OLDBILLS = OLDBILLS + "\n" + String.format("%1$-2s %2$12s %3$10s %4$10s %5$8s","","TOTAL-",str_total_old_bill_amt,"",str_total_old_rec_amt);
                    } else {
                        OLDBILLS = OLDBILLS + "\n" + String.format("%1$-2s %2$8s %3$5s %4$5s %5$6s","","TOTAL-",str_total_old_bill_amt,"",str_total_old_rec_amt);
                    }
                }
            }
            // Reached whether or not the result array had rows; only an exception stops the chain
            // here.
            accessWebService_for_summary();

        }catch (JSONException e) {
            Toast.makeText(today_summery.this,"Enable to Connect",Toast.LENGTH_SHORT).show();
            // the second request is not started, so its completion will not dismiss the dialog
            pDialog6.dismiss();
        }


    }

    /**
     * Same URL scheme as the first request, for report_summary.php.
     */
    public  void accessWebService_for_summary() {
        String hotelId = splash.loginPreferences.getString("hotel_id","");
        String url = "http://" + splash.ip_address
                + "/report_summary.php?hotelid=" + hotelId;

        JsonReadTask_for_summary task = new JsonReadTask_for_summary();
        task.execute(new String[] { url });
    }

    /**
     * Second background request. Its onPostExecute parses the response and then dismisses
     * pDialog6, which the first task showed.
     */
    private class JsonReadTask_for_summary extends
            AsyncTask<String, Void, String> {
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
                // On failure jsonResult6 keeps its old value, empty on first use, and the parse
                // then shows "Unable to Connect".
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

            ListDrwaer_for_summary_list();
            // Dismissed after the parse even when the parse failed, because the parse catches its
            // own JSON errors.
            pDialog6.dismiss();

        }
    }

    /**
     * Parses the second response and appends to SUMMERY in print order: transaction summary,
     * cancelled bills, complimentary bills, the OLDBILLS block, then outlet-wise sale with feed
     * lines and the cut bytes. Cancelled KOT dishes, category sale, feedback and running tables
     * appear on screen only. A section whose array is empty hides its table or layout.
     */
    public void ListDrwaer_for_summary_list() {
        // Tables are cleared first so a repeated parse does not stack rows. tbl_summary then gets
        // its header row from init().
        tbl_summary.removeAllViews();
        tbl_cancellled_bills.removeAllViews();
        tbl_complimentary.removeAllViews();
        tbl_summary.removeAllViews();
        tbl_outletwise_sale.removeAllViews();
        tbl_sub_cat.removeAllViews();
        entries.clear();
        init();
        tbl_summary.setStretchAllColumns(true);

        try {
            JSONArray cancel_kot_dishs;
            // If the request failed, this throws into the catch, and the tables stay cleared
            // except for the payment header added by init().
            JSONObject jsonResponse6 = new JSONObject(jsonResult6);
            JSONArray jsonMainNode6 = jsonResponse6.optJSONArray("result");
            // Each of these arrays is later used through length(), so the response must carry
            // every key.
            JSONArray jsonMainNode_for_pie = jsonResponse6.optJSONArray("pie_data");
            JSONArray jsonMainNode_for_cancelled_data = jsonResponse6.optJSONArray("cancelled_data");
            JSONArray jsonMainNode_for_compli = jsonResponse6.optJSONArray("complimentary_bills");
            JSONArray jsonMainNode_for_cat_sale = jsonResponse6.optJSONArray("cat_sale");
            cancel_kot_dishs = jsonResponse6.optJSONArray("cancel_kot_dish");
            JSONArray jsonMainNode_for_feedback  = jsonResponse6.optJSONArray("feedback_data");
            JSONArray jsonMainNode_running_table_smry  = jsonResponse6.optJSONArray("running_table_summary");
            if (jsonMainNode6.length() == 0){
                tbl_summary.setVisibility(View.GONE);
                lay_transaction.setVisibility(View.GONE);
            }else {
                tbl_summary.setVisibility(View.VISIBLE);
                lay_transaction.setVisibility(View.VISIBLE);
                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "------------------------------\n";
                }else {

                    SUMMERY = SUMMERY + "------------------------------------------------\n";
                }
                if (home.str_two_inch_print.equals("1")) {
                    // The section title has no trailing newline; the column heading line starts
                    // with one.
                    SUMMERY = SUMMERY+"       Transaction Summary       ";
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$5s %2$11s %3$10s","PayMode","Transaction","Amt");
                }else {
                    SUMMERY = SUMMERY+"                 Transaction Summary            ";
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$7s %2$14s %3$15s","PayMode","Transaction","Amount");
                }
                // Example: rows (Cash, "3", "450.50") and (Card, "2", "200") give tot_cnt 5 and
                // tot_amount_pay 650.5, shown as "650.50".
                int tot_cnt = 0;
                double tot_amount_pay= 0;
                for (int i = 0; i < jsonMainNode6.length(); i++) {
                    JSONObject jsonChildNode6 = jsonMainNode6.getJSONObject(i);
                    paymode_name = jsonChildNode6.optString("paymode_name");
                    paymode_transaction_count = jsonChildNode6.optString("paymode_transaction_count");
                    // paymode_transaction_count must be integer text: "12" parses, "12.0" throws
                    // NumberFormatException. amount must parse as a double.
                    tot_cnt = tot_cnt + Integer.parseInt(paymode_transaction_count);
                    amount = jsonChildNode6.optString("amount");
                    double total_amt = Double.parseDouble(amount);
                    tot_amount_pay = tot_amount_pay + total_amt;

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    TextView paymode_name_tv = new TextView(this);
                    paymode_name_tv.setText(paymode_name);
                    paymode_name_tv.setTextColor(Color.BLACK);
                    paymode_name_tv.setGravity(Gravity.LEFT);
                    tr.addView(paymode_name_tv);

                    TextView paymode_transaction_count_tv = new TextView(this);
                    paymode_transaction_count_tv.setText (paymode_transaction_count);
                    paymode_transaction_count_tv.setTextColor(Color.BLACK);
                    paymode_transaction_count_tv.setGravity(Gravity.LEFT);
                    tr.addView(paymode_transaction_count_tv);

                    TextView amount_tv = new TextView(this);
                    amount_tv.setText(amount + "     ");
                    amount_tv.setTextColor(Color.BLACK);
                    amount_tv.setGravity(Gravity.RIGHT);
                    tr.addView(amount_tv);
                    tbl_summary.addView(tr);
                    if (home.str_two_inch_print.equals("1")) {
                        // Two-inch rows right-align the mode name in 5 columns; a longer name
                        // widens the line.
                        SUMMERY = SUMMERY + "\n"+ String.format("%1$5s %2$10s %3$12s",paymode_name,paymode_transaction_count,amount);
                    }else {
                        SUMMERY = SUMMERY + "\n"+String.format("%1$5s %2$18s %3$20s",paymode_name,paymode_transaction_count,amount);
                    }
                }
                TableRow tr_head_1 = new TableRow(this);
                tr_head_1.setPadding(0, 10, 0, 10);
                tr_head_1.setBackgroundResource(R.drawable.row_border);

                TextView tv_cancel_kot = new TextView(this);
                tv_cancel_kot.setText("  TOTAL - ");
                tv_cancel_kot.setTextColor(Color.parseColor("#000000"));
                tv_cancel_kot.setTypeface(tv_cancel_kot.getTypeface(), Typeface.BOLD);

                tv_cancel_kot.setGravity(Gravity.LEFT);
                tr_head_1.addView(tv_cancel_kot);

                TextView tv_cancel_kot_qty = new TextView(this);
                tv_cancel_kot_qty.setGravity(Gravity.LEFT);
                tv_cancel_kot_qty.setTextColor(Color.parseColor("#000000"));
                tv_cancel_kot_qty.setTypeface(tv_cancel_kot_qty.getTypeface(), Typeface.BOLD);
                tv_cancel_kot_qty.setText(" "+tot_cnt);
                tr_head_1.addView(tv_cancel_kot_qty);

                TextView tv_cancel_kot_amt = new TextView(this);

                tv_cancel_kot_amt.setText(String.format("%.2f", tot_amount_pay) + "    ");
                tv_cancel_kot_amt.setGravity(Gravity.RIGHT);
                tv_cancel_kot_amt.setTextColor(Color.parseColor("#000000"));
                tv_cancel_kot_amt.setTypeface(tv_cancel_kot_amt.getTypeface(), Typeface.BOLD);
                tr_head_1.addView(tv_cancel_kot_amt);


                // The TOTAL line reuses the on-screen text. str11 trims the trailing spaces from
                // "650.50    " and str12 strips all whitespace from " 5", giving "650.50" and "5".
                String str11 = tv_cancel_kot_amt.getText().toString().trim();
                String str12 = tv_cancel_kot_qty.getText().toString().trim().replaceAll("\\s","");

                tbl_summary.addView(tr_head_1);

                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$3s %2$10s %3$12s","TOTAL:",str12,str11);
                }else {
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$5s %2$17s %3$20s","TOTAL:",str12,str11);
                }

            }

            // When the array has rows, a separator is always appended. Headings and values follow
            // only for rows whose count is not the text "0".
            if (jsonMainNode_for_cancelled_data.length() == 0){

                tbl_cancellled_bills.setVisibility(View.GONE);
                lay_cancelled.setVisibility(View.GONE);

            }else {
                init3();
                tbl_cancellled_bills.setStretchAllColumns(true);
                tbl_cancellled_bills.setVisibility(View.VISIBLE);
                lay_cancelled.setVisibility(View.VISIBLE);
                // total_amount is replaced with an empty list here but is filled only in the
                // outlet section below.
                total_amount = new ArrayList<>();
                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n------------------------------\n";
                }else {
                    SUMMERY = SUMMERY + "\n------------------------------------------------\n";
                }
                for (int i = 0; i < jsonMainNode_for_cancelled_data.length(); i++) {
                    JSONObject jsonChildNode_for_cancelled_data = jsonMainNode_for_cancelled_data.getJSONObject(i);
                    cancelled_cnt = jsonChildNode_for_cancelled_data.optString("cancelled_count");

                    cancelled_total = jsonChildNode_for_cancelled_data.optString("cancelled_total");

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER);
                    TextView OutletName_tv = new TextView(this);
                    OutletName_tv.setText("  " + cancelled_cnt);
                    OutletName_tv.setTextColor(Color.BLACK);
                    OutletName_tv.setGravity(Gravity.LEFT);
                    tr.addView(OutletName_tv);



                    TextView tot_amount_tv = new TextView(this);
                    tot_amount_tv.setText(cancelled_total + "  ");
                    tot_amount_tv.setTextColor(Color.BLACK);
                    tot_amount_tv.setGravity(Gravity.RIGHT);
                    tr.addView(tot_amount_tv);

                    tbl_cancellled_bills.addView(tr);
                    // The heading is inside the loop, so it is written once for each row that
                    // passes this test. The test compares text, so "00" or "0.0" counts as
                    // non-zero.
                    if (!cancelled_cnt.equals("0")) {
                        if (home.str_two_inch_print.equals("1")) {
                            SUMMERY = SUMMERY + "       Cancelled Bills       \n";
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$15s ", "CancelCount", "CancelAmt");
                        } else {
                            SUMMERY = SUMMERY + "                Cancelled Bills                 \n";
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$30s ", "CancelCount", "CancelAmt");
                        }
                    }

                    if (!cancelled_cnt.equals("0")) {
                        if (home.str_two_inch_print.equals("1")) {
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$20s", cancelled_cnt, cancelled_total);
                            SUMMERY = SUMMERY + "\n------------------------------\n\n";
                        } else {
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$35s", cancelled_cnt, cancelled_total);
                            SUMMERY = SUMMERY + "\n------------------------------------------------\n\n";
                        }
                    }

                }
            }


            // init6 and init4 both add a header row; two-inch layouts get the short labels from
            // init6.
            if (jsonMainNode_for_compli.length() == 0){
             tbl_complimentary.setVisibility(View.GONE);
             lay_complimentary.setVisibility(View.GONE);
            }else {

                if (home.str_two_inch_print.equals("1")) {
                    init6();
                }else {
                    init4();
                }
             tbl_complimentary.setStretchAllColumns(true);
                tbl_complimentary.setVisibility(View.VISIBLE);
                lay_complimentary.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode_for_compli.length(); i++) {
                    JSONObject jsonChildNode_for_compli = jsonMainNode_for_compli.getJSONObject(i);
                    compli_count = jsonChildNode_for_compli.optString("compli_count");

                    compli_total = jsonChildNode_for_compli.optString("compli_total");

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER);
                    TextView OutletName_tv = new TextView(this);
                    OutletName_tv.setText("  "+compli_count);
                    OutletName_tv.setTextColor(Color.BLACK);
                    OutletName_tv.setGravity(Gravity.LEFT);
                    tr.addView(OutletName_tv);



                    TextView tot_amount_tv = new TextView(this);
                    tot_amount_tv.setText(compli_total + "  ");
                    tot_amount_tv.setTextColor(Color.BLACK);
                    tot_amount_tv.setGravity(Gravity.RIGHT);
                    tr.addView(tot_amount_tv);

                    tbl_complimentary.addView(tr);

                    // As with cancelled bills, the heading and the values are written per row
                    // whose count is not "0".
                    if (!compli_count.equals("0")) {

                        if (home.str_two_inch_print.equals("1")) {
                            SUMMERY = SUMMERY + "    Complimentary Summary    \n";
                            SUMMERY = SUMMERY + "\n" + String.format("%1$3s %2$15s ", "Complimentary Cnt", "Complimentary Amt");
                        } else {
                            SUMMERY = SUMMERY + "              Complimentary Summary               \n";
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$30s ", "Complimentary Count", "Complimentary Amount");
                        }
                    }

                    if (!compli_count.equals("0")) {
                        if (home.str_two_inch_print.equals("1")) {
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$25s", compli_count, compli_total);
                        } else {
                            SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$35s", compli_count, compli_total);
                        }


                        if (home.str_two_inch_print.equals("1")) {
                            SUMMERY = SUMMERY + "\n---------------------------\n";
                        } else {
                            SUMMERY = SUMMERY + "\n------------------------------------------------\n";
                        }
                    }

                    }
            }

            // Cancelled KOT dishes appear only on screen; this section adds nothing to SUMMERY.
            if (cancel_kot_dishs.length() == 0){
                tbl_cancel_kot_dish.setVisibility(View.GONE);
                lay_cancel_kot.setVisibility(View.GONE);
            }else {
                tbl_cancel_kot_dish.removeAllViews();
                init7();
                tbl_cancel_kot_dish.setStretchAllColumns(true);
                tbl_cancel_kot_dish.setVisibility(View.VISIBLE);
                lay_cancel_kot.setVisibility(View.VISIBLE);

                for (int i = 0; i < cancel_kot_dishs.length(); i++) {
                    JSONObject jsonChildNode_cancel_kot_dishs = cancel_kot_dishs.getJSONObject(i);
                    dish_count = jsonChildNode_cancel_kot_dishs.optString("dish_count");

                    cancelled_amount = jsonChildNode_cancel_kot_dishs.optString("amount");

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER);
                    TextView OutletName_tv = new TextView(this);
                    OutletName_tv.setText("  " + dish_count);
                    OutletName_tv.setTextColor(Color.BLACK);
                    OutletName_tv.setGravity(Gravity.CENTER);
                    tr.addView(OutletName_tv);



                    TextView tot_amount_tv = new TextView(this);
                    tot_amount_tv.setText(cancelled_amount + "   ");
                    tot_amount_tv.setTextColor(Color.BLACK);
                    tot_amount_tv.setGravity(Gravity.RIGHT);
                    tr.addView(tot_amount_tv);

                    tbl_cancel_kot_dish.addView(tr);

                }
            }

            // Category sales appear only on screen, with a bold total row. Each qty must be
            // integer text for Integer.parseInt, and each sale_tot_amount must parse as a double.
            if (jsonMainNode_for_cat_sale.length() == 0){
             tbl_sub_cat.setVisibility(View.GONE);
                lay_cat_sale.setVisibility(View.GONE);
            }else {
                tbl_sub_cat.setVisibility(View.VISIBLE);
                lay_cat_sale.setVisibility(View.VISIBLE);
                init5();

                tot_cat_sale.clear();
                tot_qty.clear();

                for (int i = 0; i < jsonMainNode_for_cat_sale.length(); i++) {
                    JSONObject jsonChildNode_for_cat_sale = jsonMainNode_for_cat_sale.getJSONObject(i);
                    cat_name = jsonChildNode_for_cat_sale.optString("cat_name");
                    qty = jsonChildNode_for_cat_sale.optString("qty");
                    tot_qty.add(qty);

                    sale_tot_amount = jsonChildNode_for_cat_sale.optString("sale_tot_amount");
                    tot_cat_sale.add(sale_tot_amount);

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    // Even-indexed rows (0, 2, 4, …) get the row2 background, which stripes the
                    // table.
                    if (i % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }
                    tr.setGravity(Gravity.CENTER);



                    TextView tv_cat_name = new TextView(this);
                    tv_cat_name.setText("  "+cat_name);
                    tv_cat_name.setTextColor(Color.BLACK);
                    tv_cat_name.setGravity(Gravity.LEFT);
                    tr.addView(tv_cat_name);

                    TextView tv_qty = new TextView(this);
                    tv_qty.setText(qty + "  ");
                    tv_qty.setTextColor(Color.BLACK);
                    tv_qty.setGravity(Gravity.LEFT);
                    tr.addView(tv_qty);

                    TextView tv_total_sale = new TextView(this);
                    tv_total_sale.setText(sale_tot_amount);

                    tv_total_sale.setTextColor(Color.BLACK);
                    tv_total_sale.setGravity(Gravity.RIGHT);
                    tv_total_sale.setPadding(0,0,15,0);
                    tr.addView(tv_total_sale);




                    tbl_sub_cat.addView(tr);
                }
                // Bold total row after the category rows.
                TableRow tr_head_1 = new TableRow(this);
                tr_head_1.setPadding(0, 10, 0, 10);
                tr_head_1.setBackgroundResource(R.drawable.row_border);
                TextView tv_headres1 = new TextView(this);
                tv_headres1.setText(" TOTAL-");
                tv_headres1.setGravity(Gravity.LEFT);
                tv_headres1.setTextColor(Color.BLACK);
                tv_headres1.setTypeface(tv_headres1.getTypeface(), Typeface.BOLD);
                tr_head_1.addView(tv_headres1);

                TextView tv_tot_qty = new TextView(this);
                tv_tot_qty.setTextColor(Color.parseColor("#000000"));
                tv_tot_qty.setTypeface(tv_tot_qty.getTypeface(), Typeface.BOLD);
                tv_tot_qty.setGravity(Gravity.LEFT);
                // Example: quantities "4", "6" and "1" give 11, and amounts "120" and "80.5" give
                // 200.5, shown as "200.50".
                int tot_no_qty = 0;
                for (int i = 0; i < tot_qty.size(); i++) {
                    int amt = Integer.parseInt(tot_qty.get(i).toString());
                    tot_no_qty = tot_no_qty + amt;
                }
                tv_tot_qty.setText("" + tot_no_qty);
                tr_head_1.addView(tv_tot_qty);

                TextView tv_tot_amt = new TextView(this);
                tv_tot_amt.setTextColor(Color.parseColor("#000000"));
                tv_tot_amt.setTypeface(tv_tot_amt.getTypeface(), Typeface.BOLD);
                tv_tot_amt.setGravity(Gravity.RIGHT);
                double amt_tot = 0;
                for (int i = 0; i < tot_cat_sale.size(); i++) {
                    double amt = Double.parseDouble(tot_cat_sale.get(i).toString());
                    amt_tot = amt_tot + amt;
                }

                tv_tot_amt.setText(String.format("%.2f", amt_tot) + "   ");
                tr_head_1.addView(tv_tot_amt);

                tbl_sub_cat.addView(tr_head_1);
            }
            // The old-bills block from the first parse goes here, after the complimentary section
            // and before outlet sale. When nothing was added to OLDBILLS, only a newline is
            // appended.
            SUMMERY = SUMMERY + "\n" + OLDBILLS;

            // Outlet sales feed the table, the pie entries and the receipt. Each tot_amount must
            // parse as a float for its slice and as a double for the total.
            if (jsonMainNode_for_pie.length() == 0){
             tbl_outletwise_sale.setVisibility(View.GONE);
            }else {
                tbl_outletwise_sale.setVisibility(View.VISIBLE);
                total_amount = new ArrayList<>();

                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n------------------------------\n";
                }else {
                    SUMMERY = SUMMERY + "\n------------------------------------------------\n";
                }
                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY+"       OUTLETWISE SALE       ";
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$10s %2$16s","Outlet Name","Amount");
                } else {

                    SUMMERY = SUMMERY+"                OUTLETWISE SALE                 ";
                    SUMMERY = SUMMERY + "\n"+String.format("%1$5s %2$19s","Outlet Name","Amount");
                }
                for (int i = 0; i < jsonMainNode_for_pie.length(); i++) {
                    JSONObject jsonChildNode_for_pie = jsonMainNode_for_pie.getJSONObject(i);
                    OutletName = jsonChildNode_for_pie.optString("OutletName");

                    tot_amount = jsonChildNode_for_pie.optString("tot_amount");
                    // A float is enough for the slice size; the printed total below sums the same
                    // strings in double.
                    float total_amt = Float.parseFloat(tot_amount);
                    total_amount.add(tot_amount);
                    // The slice label is the outlet name, and the value drawn is its percentage.
                    entries.add(new PieEntry(total_amt,OutletName));

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    TextView OutletName_tv = new TextView(this);
                    OutletName_tv.setText(OutletName);
                    OutletName_tv.setTextColor(Color.BLACK);
                    OutletName_tv.setGravity(Gravity.LEFT);
                    tr.addView(OutletName_tv);



                    TextView tot_amount_tv = new TextView(this);
                    tot_amount_tv.setText(tot_amount);
                    tot_amount_tv.setTextColor(Color.BLACK);
                    tot_amount_tv.setGravity(Gravity.LEFT);
                    tr.addView(tot_amount_tv);

                    TextView lay_color = new TextView(this);
                    // The color list is copied into an array for each row, and row i takes color
                    // i, the same color the pie gives slice i.
                    Integer color[] = new Integer[colors.size()];
                    for (int j = 0; j < colors.size(); j++) {
                        color[j] = colors.get(j);
                    }
                    lay_color.setBackgroundColor(color[i]);
                    tr.addView(lay_color);

                    tbl_outletwise_sale.addView(tr);
                    if (home.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "\n"+ String.format("%1$7s %2$18s",OutletName,tot_amount);
                    }else {

                        SUMMERY = SUMMERY+"\n"+String.format("%1$12s %2$24s",OutletName,tot_amount);
                    }

                }
                // Example: 600, 300 and 100 total 1000.0, printed as "1000.00" on screen and in
                // the receipt line.
                double tot_amt = 0;
                for (int i = 0; i < total_amount.size(); i++) {
                    // The amounts are stored as received and summed in double.
                    double amt = Double.parseDouble(total_amount.get(i).toString());
                    tot_amt = tot_amt + amt;
                }
                TableRow footer = new TableRow(this);
                footer.setPadding(0, 10, 0, 10);

                TextView tv_footer_msg = new TextView(this);
                tv_footer_msg.setText("Total - ");
                tv_footer_msg.setTextColor(Color.BLACK);
                tv_footer_msg.setTypeface(tv_footer_msg.getTypeface(), Typeface.BOLD);
                tv_footer_msg.setGravity(Gravity.RIGHT);
                footer.addView(tv_footer_msg);

                TextView tv_footer_msg1 = new TextView(this);

                String str10 = String.format("%.2f", tot_amt);
                tv_footer_msg1.setText(str10);
                tv_footer_msg1.setTextColor(Color.BLACK);
                tv_footer_msg1.setGravity(Gravity.LEFT);
                tv_footer_msg1.setTypeface(tv_footer_msg1.getTypeface(), Typeface.BOLD);
                footer.addView(tv_footer_msg1);

                TextView tv_footer_msg2 = new TextView(this);
                tv_footer_msg2.setText("");
                tv_footer_msg2.setTextColor(Color.BLACK);
                tv_footer_msg2.setGravity(Gravity.LEFT);

                if (home.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n"+ String.format("%1$7s %2$18s","TOTAL-",str10);
                }else {

                    SUMMERY = SUMMERY+"\n"+String.format("%1$5s %2$24s","TOTAL-",str10);
                }

                // paper cut command appended after the feed lines
                byte[] format = { 29, 86, 49, 0 };
                // new String over these bytes gives four characters that getBytes turns back into
                // the same bytes, since every value is below 128.
                String s = new String(format);

                // The cut bytes are added only in this branch, so a response without pie_data
                // leaves SUMMERY without them.
                SUMMERY = SUMMERY+"\n\n\n\n\n\n"+ s+"\n\n";

                tbl_outletwise_sale.addView(footer);
                // The dataset applies the colors in entry order, matching the swatches set per row
                // above.
                PieDataSet dataSet = new PieDataSet(entries, "");

                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(5f);
                dataSet.setColors(colors);
                dataSet.setValueLinePart1OffsetPercentage(90f);
                dataSet.setValueLinePart1Length(0.5f);
                dataSet.setValueLinePart2Length(0.2f);
                dataSet.setValueTextColor(Color.BLACK);
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);
                data.setValueTextColor(Color.BLACK);

                data.setDrawValues(true);
                // The white value text color, set last, is the one in effect.
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);

                mChart.setData(data);

                // undo all highlights
                mChart.highlightValues(null);

                // invalidate redraws the chart with the new data.
                mChart.invalidate();
            }
            // Feedback rows become bars with x = RatingNo and y = RatingCount, and text that fails
            // to parse counts as 0. average_rating is read from every row, so the last row's value
            // is the one shown.
            if (jsonMainNode_for_feedback.length() != 0){
                ArrayList<BarEntry> entries = new ArrayList<>();
                tot_rating.clear();
                String avrg_rating = "";
                for (int i = 0; i < jsonMainNode_for_feedback.length(); i++) {
                    JSONObject jsonChildNode_for_feedback = jsonMainNode_for_feedback.getJSONObject(i);
                    String  RatingNo = jsonChildNode_for_feedback.optString("RatingNo");

                    String   RatingCount = jsonChildNode_for_feedback.optString("RatingCount");
                    avrg_rating = jsonChildNode_for_feedback.optString("average_rating");

                    int rating_count ;
                    try{
                        rating_count = Integer.parseInt(RatingCount);
                    } catch (Exception e){
                        rating_count = 0;
                    }


                    int rating_No;
                    try{
                        rating_No = Integer.parseInt(RatingNo);
                    } catch (Exception e){
                        rating_No = 0;
                    }

                    tot_rating.add(rating_count);


                    // x is the parsed rating number, which the axis formatter later turns into a
                    // label.
                    entries.add(new BarEntry(rating_No,rating_count));
                }

                float f_rating  =0;

                try{
                    // Example: counts 2, 0, 5, 10 and 3 total 20, shown in txt_tot_rat.
                    if (tot_rating.size() != 0){
                        int totl_rating = 0;
                        for (int k = 0; k < tot_rating.size(); k++){
                            totl_rating = totl_rating + Integer.parseInt(tot_rating.get(k).toString());
                        }
                        txt_tot_rat.setText(totl_rating+"");
                    }
                } catch (Exception ex){

                }
                // A missing or non-numeric average leaves f_rating at 0, so the rating bar shows
                // no stars and the text reads "0.0".
                try {
                    f_rating = Float.parseFloat(avrg_rating);
                } catch (Exception ex){

                }
                rating_bar_avrg.setRating(f_rating);
                txt_avrg.setText(f_rating+"");

                // The dataset label is empty because the legend is disabled.
                BarDataSet dataSet = new BarDataSet(entries, "");


                dataSet.setDrawValues(false);



                // Five colors are applied to the bars in entry order and cycle if there are more
                // entries.
                dataSet.setColors(Color.parseColor("#F78B5D"),
                        Color.parseColor("#FCB232"),
                        Color.parseColor("#FDD930"),
                        Color.parseColor("#ADD137"),
                        Color.parseColor("#32CD32"));

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);

                BarData data = new BarData(dataSets);

                chart_rating.getAxisLeft().setDrawLabels(false);

                // Labels are looked up by the bar's x value: 3 gives " 3 ", and 0 gives an empty
                // label because the formatter tests val > 0.
                String[] labels = {" 0 ", " 1 ", " 2 ", " 3 "," 4 "," 5 "};
                XAxis xAxis = chart_rating.getXAxis();

                xAxis.setValueFormatter(new CategoryBarChartXaxisFormatter(labels));
                xAxis.setTextSize((float)18.0);
                // Granularity 1 keeps labels on whole x positions, one per rating number.
                xAxis.setGranularity(1f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularityEnabled(true);
                xAxis.setDrawLabels(true);

                chart_rating.setData(data);

                chart_rating.setDescription(null);
                chart_rating.getLegend().setEnabled(false);
                chart_rating.setPinchZoom(false);
                // With touch off, the chart cannot be zoomed or highlighted.
                chart_rating.setTouchEnabled(false);

                // A 10 ms Y animation, so the bars appear almost at once.
                chart_rating.animateY(10);
                chart_rating.invalidate();
            }
            // Running tables: a row whose table_count is "0" hides the section, and any other
            // count shows it, so with several rows the last row decides.
            if (jsonMainNode_running_table_smry.length() == 0){
                tbl_running_summary.setVisibility(View.GONE);
                lay_running_summary.setVisibility(View.GONE);

            }else {
                tbl_running_summary.removeAllViews();
                init8();
                tbl_running_summary.setStretchAllColumns(true);
                tbl_running_summary.setVisibility(View.VISIBLE);
                lay_running_summary.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode_running_table_smry.length(); i++) {
                    JSONObject jsonChildNode_running_summary = jsonMainNode_running_table_smry.getJSONObject(i);
                    String running_table_count = jsonChildNode_running_summary.optString("table_count");

                    String running_table_amount = jsonChildNode_running_summary.optString("amount");

                    if (running_table_count.equals("0")){
                        tbl_running_summary.setVisibility(View.GONE);
                        lay_running_summary.setVisibility(View.GONE);
                    } else{
                        tbl_running_summary.setVisibility(View.VISIBLE);
                        lay_running_summary.setVisibility(View.VISIBLE);
                    }

                    TableRow tr = new TableRow(this);

                    tr.setPadding(5, 15, 5, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER);

                    TextView run_table_cnt_tv = new TextView(this);
                    run_table_cnt_tv.setText("  " + running_table_count);
                    run_table_cnt_tv.setTextColor(Color.BLACK);
                    run_table_cnt_tv.setGravity(Gravity.CENTER);
                    tr.addView(run_table_cnt_tv);



                    TextView running_table_amount_tv = new TextView(this);
                    running_table_amount_tv.setText(running_table_amount + "   ");
                    running_table_amount_tv.setTextColor(Color.BLACK);
                    running_table_amount_tv.setGravity(Gravity.RIGHT);
                    tr.addView(running_table_amount_tv);

                    tbl_running_summary.addView(tr);

                }
            }

        }catch (JSONException e) {
            Toast.makeText(today_summery.this,"Unable to Connect",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Header for the running-table section. Like the other init methods, it sets the table
     * background to white and adds one bold row with the row_border background.
     */
    private void init8() {
        tbl_running_summary.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);
        Outlet_Name.setText(" Running Table Count");
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        Outlet_Name.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // setMaxWidth takes pixels, so this header cell is capped at 15 px wide.
        Outlet_Name.setMaxWidth(15);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);
        cancel_total.setText(" Amount");
        cancel_total.setGravity(Gravity.RIGHT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);



        tbl_running_summary.addView(tr);
    }

    /**
     * Header for category sales, with three columns that line up with the data rows and the total
     * row.
     */
    private void init5() {
        tbl_sub_cat.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);
        Outlet_Name.setText(" Category Name ");
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);
        cancel_total.setText("Quantity ");
        cancel_total.setGravity(Gravity.LEFT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);

        TextView total_sale = new TextView(this);
        total_sale.setText("Total Sale ");
        total_sale.setGravity(Gravity.RIGHT);
        total_sale.setTextColor(Color.parseColor("#000000"));
        total_sale.setTypeface(total_sale.getTypeface(), Typeface.BOLD);
        tr.addView(total_sale);



        tbl_sub_cat.addView(tr);
    }

    /**
     * Complimentary header that picks short or long labels from home.str_two_inch_print itself,
     * while init6 always uses the short ones.
     */
    private void init4() {
        tbl_complimentary.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);
        if (home.str_two_inch_print.equals("1")) {
            Outlet_Name.setText("Complimentary Cnt");
        }else{
            Outlet_Name.setText(" Complimentary Count ");
        }
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);
        if (home.str_two_inch_print.equals("1")) {
            cancel_total.setText("Complimentary Amt");
        }else{
            cancel_total.setText(" Complimentary Amount ");
        }
        cancel_total.setGravity(Gravity.RIGHT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);



        tbl_complimentary.addView(tr);
    }
    /**
     * Header for cancelled KOT dishes, with two columns.
     */
    private void init7() {
        tbl_cancel_kot_dish.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

         TextView Outlet_Name = new TextView(this);
            Outlet_Name.setText("  Cancelled KOT Dish Count");
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        Outlet_Name.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Outlet_Name.setMaxWidth(15);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);
         cancel_total.setText(" Amount");
        cancel_total.setGravity(Gravity.RIGHT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);



        tbl_cancel_kot_dish.addView(tr);
    }
    /**
     * Short-label complimentary header, used on two-inch layouts.
     */
    private void init6() {
        tbl_complimentary.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);

        Outlet_Name.setText("Complimentary Cnt");
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);

        cancel_total.setText("Complimentary Amt");

        cancel_total.setGravity(Gravity.RIGHT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);



        tbl_complimentary.addView(tr);
    }

    /**
     * Header for cancelled bills, with two columns.
     */
    private void init3() {
        tbl_cancellled_bills.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);
            Outlet_Name.setText(" Cancelled Bill Cnt ");
        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);
        cancel_total.setText("Cancelled Bill Amt ");
        cancel_total.setGravity(Gravity.RIGHT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);



        tbl_cancellled_bills.addView(tr);
    }

    /**
     * Header for the payment-mode table, with three columns that line up with the rows and the
     * TOTAL row added in ListDrwaer_for_summary_list.
     */
    public void init() {
        tbl_summary.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView Outlet_Name = new TextView(this);

        Outlet_Name.setText(" Paymode ");

        Outlet_Name.setTextColor(Color.parseColor("#000000"));
        Outlet_Name.setTypeface(Outlet_Name.getTypeface(), Typeface.BOLD);

        Outlet_Name.setGravity(Gravity.LEFT);
        tr.addView(Outlet_Name);
        TextView cancel_total = new TextView(this);

        cancel_total.setText("Transactions ");
        cancel_total.setGravity(Gravity.LEFT);
        cancel_total.setTextColor(Color.parseColor("#000000"));
        cancel_total.setTypeface(cancel_total.getTypeface(), Typeface.BOLD);
        tr.addView(cancel_total);

        TextView total_amount = new TextView(this);

        total_amount.setText("Amount    ");
        total_amount.setGravity(Gravity.RIGHT);
        total_amount.setTextColor(Color.parseColor("#000000"));
        total_amount.setTypeface(total_amount.getTypeface(), Typeface.BOLD);
        tr.addView(total_amount);




        tbl_summary.addView(tr);

    }
    /**
     * Header for old bills; its five columns line up with the five cells each old-bill row adds.
     */
    public void init2() {
        tbl_old_bills.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView OutletName = new TextView(this);

        OutletName.setText(" Bill No. ");
        OutletName.setTextColor(Color.parseColor("#000000"));
        OutletName.setTypeface(OutletName.getTypeface(), Typeface.BOLD);

        OutletName.setGravity(Gravity.LEFT);
        tr.addView(OutletName);
        TextView txt_bill_date = new TextView(this);

        txt_bill_date.setText("Date ");
        txt_bill_date.setGravity(Gravity.LEFT);
        txt_bill_date.setTextColor(Color.parseColor("#000000"));
        txt_bill_date.setTypeface(txt_bill_date.getTypeface(), Typeface.BOLD);
        tr.addView(txt_bill_date);

        TextView txt_bill_amount = new TextView(this);

        txt_bill_amount.setText("Bill Amt ");
        txt_bill_amount.setGravity(Gravity.LEFT);
        txt_bill_amount.setTextColor(Color.parseColor("#000000"));
        txt_bill_amount.setTypeface(txt_bill_amount.getTypeface(), Typeface.BOLD);
        tr.addView(txt_bill_amount);

        TextView txt_paymode = new TextView(this);

        txt_paymode.setText("Paymode ");
        txt_paymode.setGravity(Gravity.LEFT);
        txt_paymode.setTextColor(Color.parseColor("#000000"));
        txt_paymode.setTypeface(txt_paymode.getTypeface(), Typeface.BOLD);
        tr.addView(txt_paymode);

        TextView rec_amt = new TextView(this);

        rec_amt.setText("Rec Amt   ");
        rec_amt.setGravity(Gravity.RIGHT);
        rec_amt.setTextColor(Color.parseColor("#000000"));
        rec_amt.setTypeface(rec_amt.getTypeface(), Typeface.BOLD);
        tr.addView(rec_amt);



        tbl_old_bills.addView(tr);

    }



    /**
     * Decodes a drawable resource by id and converts it with Utils.decodeBitmap. It then sends
     * PrinterCommands.ESC_ALIGN_CENTER, the image bytes and a feed. It writes to os, so the
     * btn_print thread must have set os first; a missing resource is only logged.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), img);
            if(bmp!=null){
                byte[] command = Utils.decodeBitmap(bmp);
                os.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            }else{
                Log.e("Print Photo error", "the file isn't exists");
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes raw bytes to os and then a feed line. An IOException is printed, and the feed is
     * skipped.
     */
    private void printText(byte[] msg) {
        try {
            os.write(msg);

            printNewLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes PrinterCommands.FEED_LINE to os and prints any IOException.
     */
    private void printNewLine() {
        try {
            os.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a bar's x value to a label from the array given at construction; the chart calls
     * getFormattedValue for each axis label it draws.
     */
    public class CategoryBarChartXaxisFormatter implements IAxisValueFormatter {

        private String[] mValues;

        /**
         * Keeps the caller's array as is, so later changes to that array show in the labels.
         */
        public CategoryBarChartXaxisFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // "value" represents the position of the label on the axis (x or y)
            int val = (int) value;
            // A positive value is truncated and used as an index, so 2.0 gives mValues[2]; zero
            // and negative values give an empty label.
            String label = val > 0 ? mValues[val] : "";
            return label;
        }


    }
}
