/*
 * Shows today's menu-wise and topping-wise sales, fetched as JSON over HTTP, in two tables, and
 * lays out the same figures as fixed-width printer text in MENUWISE_PRINT. Loading is a chain: the
 * outlet fetch fills the section spinner, and the spinner or a fallback then requests the report.
 * Each AsyncTask stores its response body in a field that a UI-thread renderer parses. Printing
 * sends MENUWISE_PRINT over TCP for network printer types. Otherwise a Bluetooth device is picked
 * and connected in run(), and mHandler clicks btn_print. btn_mail saves the summary layout as a
 * PDF and shares it.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
 * Runnable serves the Bluetooth connect: onActivityResult starts run() on a new thread once
 * DeviceListActivity returns an address, so the blocking connect stays off the main thread.
 */
public class today_menuwise_sale  extends AppCompatActivity implements Runnable {

    Button btn_print,btn_mail,btn_print_bills,btn_scan,btn_reg_cls;
    static String str_logo_print="", str_kot_print="", str_bill_print_msg="", str_settlment_btn="",str_bill_tab="",str_summary_tab="",str_custname_manastory="", str_bill_btn="",
            str_per_day_billing="",str_extracharges_flag="",str_discount_flag="";
    String str_OutletID="",str_OutletName="";
    /**
     * Static, and rebuilt for every outlet row in ListDrwaer_for_outlet_list; the spinner keeps
     * the adapter set last, which covers the whole outlet_list.
     */
    public static  ArrayAdapter<StringWithTag> adap_outlet;
    LinearLayout lay_rpt_create_date;
    CheckBox chk_all_sections;
    static String str_login_user_name = "",str_compli_bill="",str_quickbill_btn="",str_hotel_nm="";
    static String pass_user_id = "";
    TableLayout tbl_menuwise_report;
    TableLayout tbl_toppings_report;
    static String Form_user_rights = "", Form_pos_screen = "", Form_modified_bills = "",Form_sales_authorities="";
    static String Form_daywise_outlet_sale = "",Form_monthwise_outlet_sale="",
            Form_item_sales = "", Form_monthly_sale = "",Form_cancell_bill_reg = "", Form_cancell_dish_reg = "", Form_daywise_sale = "",
            Form_sales_setting="",Form_sales_summary="",Form_sales_register="";
    /**
     * Taken from each report row in turn, so it holds the last row's value; txt_cd shows it and
     * createPDF builds the file name from it. Empty until a report with rows has loaded.
     */
    String server_date="";
    /**
     * Per-row scratch values written by the menu loop in ListDrwaer_for_bill_list and read back
     * within the same iteration.
     */
    String sub_cat_name="",menu_name="",total_qty="",rate="",total_amount="";
    TextView txt_cb,txt_cbn,txt_cd,txt_rpt_cap;
    /**
     * Request codes that onActivityResult switches on: 1 comes back from DeviceListActivity with
     * the chosen address, 2 from the system prompt that turns Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Connected RFCOMM socket set by run(); btn_print writes to it and leaves it open, so later
     * prints reuse it until run() replaces it or onDestroy closes it.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    protected static final String TAG = "TAG";
    private ProgressDialog mBluetoothConnectProgressDialog;
    static List getList_extra_charges_amounts,list_for_data_save;
    static List list_extra_charges_names;
    static String jsonResult7 = "";

    ProgressDialog pDialog6;
    Spinner spn_section;
    /**
     * Raw body of the report request, written on the AsyncTask worker thread and parsed on the UI
     * thread by ListDrwaer_for_bill_list.
     */
    String jsonResult6="";
    /**
     * Category header views from the menu table, in the order added; each new row's header is
     * compared with these to hide repeats. alltext_views2 plays the same part for the toppings
     * table.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<TextView> alltext_views2 = new ArrayList<TextView>();
    String jsonResult5 = "";
    String str_print_flag="", str_settlementmodify_flag ="",str_billmodify_flag = "",str_billreprint_flag="";
    String str_billcancel_flag = "1";
    List tot_qty=new ArrayList();
    List tot_amount=new ArrayList();

    List cat_tot_qty_disp=new ArrayList();
    List cat_tot_amount_disp=new ArrayList();
    /**
     * Backs the outlet spinner; cleared before each outlet fetch so repeated calls do not append
     * duplicates.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    /**
     * Body of the outlet request. Unlike jsonResult6 it is not reset before a request, so a failed
     * fetch parses whatever the field already held.
     */
    String jsonResult9="";
    /**
     * Spinner tag of the chosen outlet as a decimal string; used only while chk_all_sections is
     * unchecked, and empty until the spinner reports a selection.
     */
    String section_id="";
    /**
     * Absolute path of the last PDF written by createPDF.
     */
    String str_path = "";
    RelativeLayout lay_top;
    /**
     * Per-row scratch values for the toppings loop, the counterparts of sub_cat_name, menu_name,
     * total_qty and total_amount.
     */
    String top_amount="",top_qty="",top_name="",top_cat_name="";
    /**
     * Wires the print, share and filter controls, then starts the load chain with the outlet
     * fetch. The report is requested from that chain, so nothing is drawn until both requests
     * finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_menuwise_sale);

        // For printer type "4", btn_print_bills opens and writes its Socket on the main thread.
        // This policy lets that run instead of throwing. The screen blocks for up to that
        // connect timeout.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        // Both tables start empty; every render in ListDrwaer_for_bill_list clears and refills
        // them.
        tbl_menuwise_report.removeAllViews();
        tbl_toppings_report = (TableLayout) findViewById(R.id.tbl_toppings_report);
        tbl_toppings_report.removeAllViews();

        lay_rpt_create_date = (LinearLayout) findViewById(R.id.lay_rpt_create_date);
        btn_mail=findViewById(R.id.btn_mail);
        btn_scan=findViewById(R.id.btn_scan);
        btn_print=findViewById(R.id.btn_print);
        btn_print_bills=findViewById(R.id.btn_print_bills);
        txt_cb= findViewById(R.id.tvcbbill);
        txt_cbn= findViewById(R.id.tvcbn);
        txt_cd= findViewById(R.id.tvcd);
        txt_rpt_cap= findViewById(R.id.txt_rpt_cap);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Picks the route by home.Printer_typeid. For "4" and "5", MENUWISE_PRINT goes to
        // home.IPAddress over TCP, with "5" on a separate thread. Any other value goes through the
        // Bluetooth pick-and-connect flow. Both TCP routes return to home and close this screen
        // whether or not the send worked.
        btn_print_bills.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                char charToInt1= 0x08;
                // Three control bytes written ahead of the report text on both TCP routes; the
                // Bluetooth route in btn_print sends the text without them.
                final byte[]B={0x1b, 0x21, (byte) charToInt1};
                if(home.Printer_typeid.equals("4"))
                {
                    // try-with-resources closes the socket on every exit, including a timeout or a
                    // refused connection.
                    try (Socket socket = new Socket())
                    {
                        // Integer.parseInt sits inside the try, so a non-numeric port lands in the
                        // catch like a failed connect. The timeout is 3 seconds here and 7 seconds
                        // for type "5", which runs on its own thread.
                        socket.connect((new InetSocketAddress(home.IPAddress, Integer.parseInt(home.Port))),3*1000);
                        DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
                        outputStream.write(B);
                        // getBytes uses the platform default charset, so any non-ASCII hotel or
                        // menu name goes out as that charset's bytes.
                        outputStream.write(MENUWISE_PRINT.getBytes());
                        outputStream.close();
                        socket.close();

                        Intent I = new Intent(getApplicationContext(), home.class);
                        I.putExtra("frg_flag", "No");
                        startActivity(I);
                        finish();
                    }
                    catch (Exception e)
                    {
                        // A failed connect or write shows the user no message; the screen returns
                        // to home exactly as on success.
                        Intent I = new Intent(getApplicationContext(), home.class);
                        I.putExtra("frg_flag", "No");
                        startActivity(I);
                        finish();
                    }
                }
                else
                {
                    if(home.Printer_typeid.equals("5"))
                    {
                        // The connect and write run here, so the UI stays responsive while a send
                        // waits. startActivity and finish are then called from this thread.
                        new Thread()
                        {
                            public void run()
                            {
                        try (Socket socket = new Socket())
                        {
                            socket.connect((new InetSocketAddress(home.IPAddress, Integer.parseInt(home.Port))),7*1000);
                            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
                            outputStream.write(B);
                            outputStream.write(MENUWISE_PRINT.getBytes());
                            outputStream.close();
                            socket.close();

                            Intent I = new Intent(getApplicationContext(), home.class);
                            I.putExtra("frg_flag", "No");
                            startActivity(I);
                            finish();
                        }
                        catch (Exception e)
                        {
                            Intent I = new Intent(getApplicationContext(), home.class);
                            I.putExtra("frg_flag", "No");
                            startActivity(I);
                            finish();
                        }
                            }
                        }.start();
                    }
                    else
                    {
                        // Bluetooth route: btn_scan picks and connects a device. Printing happens
                        // later, when run() reports success through mHandler.
                        btn_scan.performClick();
                    }
                }
            }
        });

        btn_scan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // getDefaultAdapter returns null on a device without Bluetooth, which leads only
                // to a toast.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if(mBluetoothAdapter == null)
                {
                    Toast.makeText(today_menuwise_sale.this, "Not Found", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!mBluetoothAdapter.isEnabled())
                    {
                        // Bluetooth off: the enable prompt returns to onActivityResult with
                        // REQUEST_ENABLE_BT, which then opens the device list just as the else
                        // branch does.
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }
                    else
                    {
                        // Only logs the bonded devices; the device actually used is the address
                        // DeviceListActivity returns.
                        ListPairedDevices();
                        Intent connectIntent = new Intent(today_menuwise_sale.this, DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        // Sends MENUWISE_PRINT over the open Bluetooth socket on a new thread. mHandler clicks
        // this button after a successful connect, so a fresh connection prints at once.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Thread t = new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            // When no socket has been connected yet, mBluetoothSocket is null; the
                            // resulting exception is caught below and only logged.
                            OutputStream os = mBluetoothSocket.getOutputStream();
                            String BILL = "";
                            BILL = MENUWISE_PRINT;
                            os.write(BILL.getBytes());
                            // Setting height
                            int gs = 29;
                            // intToByteArray keeps only the lowest byte, so each write sends a
                            // single byte. After the report text, 29, 104 and 162 go out as 0x1D,
                            // 0x68 and 0xA2.
                            os.write(intToByteArray(gs));
                            int h = 104;
                            os.write(intToByteArray(h));
                            int n = 162;
                            os.write(intToByteArray(n));

                            // Setting Width
                            int gs_width = 29;
                            // Same single-byte writes: 29, 119 and 2 go out as 0x1D, 0x77 and
                            // 0x02.
                            os.write(intToByteArray(gs_width));
                            int w = 119;
                            os.write(intToByteArray(w));
                            int n_width = 2;
                            os.write(intToByteArray(n_width));
                        }
                        catch (Exception e)
                        {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });

        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exports lay_sum as it is drawn now. Before any report has loaded, that is the
                // empty layout, and the file name has an empty date part.
                createPDF();

            }
        });


        spn_section=(Spinner) findViewById(R.id.spn_section);
        // The checkbox starts checked and the spinner disabled, so the first report request asks
        // for section 0.
        spn_section.setEnabled(false);
        chk_all_sections=(CheckBox)findViewById(R.id.chk_all_sections);
        chk_all_sections.setChecked(true);

        // Both branches reload the report. accessWebService_for_menuwise_sale_report picks the URL
        // from the checkbox state, so the branches differ only in the spinner's enabled state.
        chk_all_sections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_all_sections.isChecked()){
                    spn_section.setEnabled(false);
                    accessWebService_for_menuwise_sale_report();
                }else {
                    spn_section.setEnabled(true);
                    accessWebService_for_menuwise_sale_report();
                }
            }
        });

        // Setting an adapter makes the spinner select its first entry and call this listener. That
        // is how the report first loads when outlets exist, and each later choice reloads it.
        spn_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(pos);
                Object tag = s.tag;
                Object name = s.string;
                // The tag must parse as an int or this throws. The round trip normalises it, so a
                // tag "007" becomes section_id "7".
                int secId = Integer.parseInt(tag.toString());
                section_id = Integer.toString(secId);
                accessWebService_for_menuwise_sale_report();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // display_nm comes from the login preferences kept by splash; an absent key shows an empty
        // string.
        String dispname = splash.loginPreferences.getString("display_nm", "");
        txt_cbn.setText(dispname);
        // Start of the load chain; ListDrwaer_for_outlet_list decides how it continues to the
        // report.
        accessWebService_for_outlet_List();

    }

    /**
     * Draws lay_sum onto one PDF page as wide as the view and 20 pixels shorter than it. The file
     * is saved under Downloads/XpressHotel and offered in a share chooser addressed to the Emailid
     * preference.
     */
    private void createPDF() {

        PdfDocument document = new PdfDocument();

        View content = findViewById(R.id.lay_sum);

        // The view must already be laid out: with a height of 20 or less, the page height is not
        // positive and PageInfo.Builder throws.
        int height = content.getHeight() - 20;

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), height, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);
        // Anything below the page height is clipped, including the view's bottom 20 pixels.
        content.draw(page.getCanvas());

        document.finishPage(page);

        String targetPdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File dir = new File(targetPdf, "XpressHotel");

        if(!dir.exists()) {
            // mkdir creates only the last path level, so the Downloads directory itself must
            // already exist.
            dir.mkdir();
        }

        // Slashes, spaces and colons in server_date become underscores: "a/b c:d" gives
        // today_menu_sale_a_b_c_d.pdf. A file of the same name is overwritten.
        String fname = "today_menu_sale_" + server_date.replaceAll("/","_") + ".pdf";

        fname = fname.replaceAll(" ","_");
        fname = fname.replaceAll(":","_");
        File file = new File(dir, fname);

        str_path = file.getAbsolutePath();
        try {
            // Returns false when the file already exists; the FileOutputStream below truncates it
            // either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a write error the document is closed and the method returns before sharing, so no
        // chooser appears.
        try (FileOutputStream fos = new FileOutputStream(str_path)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        document.close();

        String Strcompanymailid=splash.loginPreferences.getString("Emailid", "");
        // The authority must match a FileProvider declared as getPackageName() + ".provider", and
        // the file must lie under a path that provider exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        // An absent Emailid preference leaves a single empty recipient.
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Strcompanymailid});

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Menu Sale Report");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Menu Sale Report");

        // The grant flags let the app chosen in the share sheet open the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        sharingIntent.setType("application/pdf");
        sharingIntent.putExtra(Intent.EXTRA_STREAM,  path);

        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Diagnostic only: logs the name and address of each bonded device, and does nothing when none
     * are bonded.
     */
    private void ListPairedDevices()
    {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0)
        {
            for (BluetoothDevice mDevice : mPairedDevices)
            {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }

    }
    /**
     * Runs on the thread started in onActivityResult. It replaces any earlier socket with a new
     * RFCOMM socket to mBluetoothDevice. On success it posts message 0, which mHandler turns into
     * a click on btn_print.
     */
    public void run()
    {
        try
        {
            // The earlier connection is closed before the field is overwritten, so repeated scans
            // leave only one socket open.
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            // connect() below blocks until the link is up or fails, which is why this runs off the
            // main thread.
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            // A discovery in progress slows a connection, so it is stopped before connect.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        }

        catch (IOException eConnectException)
        {
            // On failure mHandler gets message 1, which prints nothing, while home replaces this
            // screen and the socket is closed.
            mHandler.sendEmptyMessage(1);
            Intent I = new Intent(this,home.class);
            I.putExtra("frg_flag", "no");
            startActivity(I);
            finish();

            closeSocket(mBluetoothSocket);
            return;
        }

    }
    /**
     * Close errors are ignored; the caller does nothing further with the socket either way.
     */
    private void closeSocket(BluetoothSocket nOpenSocket)
    {
        try
        {
            nOpenSocket.close();
        }
        catch (IOException ex)
        {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Bluetooth link that btn_print keeps open when the screen goes away.
        if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
    }
    /**
     * Returns only the lowest byte of value: the int is laid out big-endian in four bytes, and
     * b[3] is returned. For 162 that is 0xA2, which as a Java byte is -94 but is written as the
     * same eight bits. Each of the four bytes is also printed to standard output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Arlo  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    public byte[] sel(int val) {

        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }



    /**
     * This runs on the main thread, where performClick may be called. Only message 0, a
     * successful connect, triggers a print.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                // performClick runs btn_print's listener at once, and that listener starts its own
                // writer thread.
                btn_print.performClick();
            }
        }
    };


    /**
     * The Serial Port Profile UUID, which run() passes to createRfcommSocketToServiceRecord to
     * reach the device's serial port service.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Handles both Bluetooth steps. Any result other than RESULT_OK, such as the user backing out,
     * ends the flow without printing.
     */
    public void onActivityResult(int mRequestCode, int mResultCode,Intent mDataIntent)
    {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode)
        {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == RESULT_OK) {

                    // DeviceListActivity returns the chosen address in the DeviceAddress extra.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);

                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    // The connect blocks, so run() executes on its own thread rather than here on
                    // the main thread.
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();

                }
                break;

            case REQUEST_ENABLE_BT:
                if (mResultCode == RESULT_OK)
                {
                    // Bluetooth is on now, so the flow continues to the device list as btn_scan
                    // would.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(connectIntent,REQUEST_CONNECT_DEVICE);
                }

                break;
        }
    }

    /**
     * Requests the outlet list for the stored hotel_id. The parameters travel in the URL query
     * even though the request is a POST.
     */
    public void accessWebService_for_outlet_List() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "";
        url = "http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotelid + "&menu_id=0";
        outlet_list.clear();
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the outlet list off the UI thread. The body travels through jsonResult9 rather than
     * the task result, and onPostExecute hands over to ListDrwaer_for_outlet_list on the UI
     * thread.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResult9 = inputStreamToString_for_outlet_List(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the connection whether the request
                // succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, which is enough for JSON. A read error is swallowed,
         * and the text read so far is returned.
         */
        private StringBuilder inputStreamToString_for_outlet_List(InputStream is) {

            String rLine = "";
            StringBuilder answer = new StringBuilder();

            try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
                while ((rLine = rd.readLine()) != null) {

                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The task result is always null, because doInBackground returns null; the data comes
            // from jsonResult9.
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Fills the outlet spinner from the "result" array. When the array is empty or the body is not
     * JSON, the report is requested straight away. Otherwise the spinner's selection listener
     * starts the report load.
     */
    public void ListDrwaer_for_outlet_list() {

        try
        {
            // An empty jsonResult9 (nothing fetched yet) throws here, and the catch loads the
            // report directly. The spinner stays empty.
            JSONObject jsonResponse = new JSONObject(jsonResult9);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            // With no outlets, the spinner stays empty and the report is loaded for section 0,
            // unless the user has unchecked all sections.
            if (lengthJsonArr == 0) {
                accessWebService_for_menuwise_sale_report();
            } else {


                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_OutletID = jsonChildNode.optString("OutletID");
                    str_OutletName = jsonChildNode.optString("OutletName");

                    // Each outlet's name and id become one spinner entry; onItemSelected later
                    // parses the entry's tag into section_id.
                    outlet_list.add(new StringWithTag(str_OutletName, str_OutletID, ""));

                    // The adapter is recreated and set on every pass; after the loop the spinner
                    // shows the whole outlet_list.
                    adap_outlet = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                    spn_section.setAdapter(adap_outlet);
                }
            }
        }
        catch (JSONException e) {
            accessWebService_for_menuwise_sale_report();
        }
    }

    /**
     * Requests the menu and topping sales for the stored hotel_id: section 0 when all sections is
     * checked, otherwise section_id from the spinner. If the spinner has never reported a
     * selection, section_id is empty and the query carries an empty section_id value.
     */
    public void accessWebService_for_menuwise_sale_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url1="";
        if(chk_all_sections.isChecked()){
            url1 = "http://" + splash.ip_address + "/today_menu_sale_with_toppings.php?hotelid=" + hotelid+
                    "&section_id="+0+"";
        }else {
            url1 = "http://" + splash.ip_address + "/today_menu_sale_with_toppings.php?hotelid=" + hotelid+
                    "&section_id="+section_id+"";
        }

        JsonReadTask_for_menuwise task1 = new JsonReadTask_for_menuwise();
        task1.execute(new String[]{url1});
    }

    /**
     * Fetches the report off the UI thread behind a modal progress dialog, stores the body in
     * jsonResult6 and redraws through ListDrwaer_for_bill_list.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(
                    today_menuwise_sale.this);
            // Set progressdialog message
            pDialog6.setMessage("Please wait...");
            // Not cancelable, so the screen is blocked until onPostExecute dismisses it, which
            // happens on success and failure alike.
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            // Cleared first, so a failed request does not re-render the previous response.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);

                // On a network error jsonResult6 stays empty, so parsing "" gives the "Unable to
                // Connect" toast.
                jsonResult6  = inputStreamToString_for_menuwise(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same joining as the outlet reader: lines with no separators, and a read error returns
         * the partial text.
         */
        private StringBuilder inputStreamToString_for_menuwise(InputStream is) {

            String rLine = "";
            StringBuilder answer = new StringBuilder();

            try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
                while ((rLine = rd.readLine()) != null) {

                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog goes away before rendering, so parsing and table building run with no
            // progress shown.
            pDialog6.dismiss();

            ListDrwaer_for_bill_list();
        }
    }


    /**
     * Printer text built by ListDrwaer_for_bill_list and sent by btn_print_bills and btn_print. A
     * parse failure part-way leaves whatever had been appended up to that point.
     */
    String MENUWISE_PRINT="";
    /**
     * Renders jsonResult6: "result" fills the menu table and "result2" the toppings table. The
     * same rows go into MENUWISE_PRINT as text 30 columns wide when home.str_two_inch_print is
     * "1", and 48 otherwise. A row whose menu_name is JSON null is a subtotal. In the printout,
     * the last row of each array becomes the grand total.
     */
    public void ListDrwaer_for_bill_list() {

        // Both tables are cleared per load.
        tbl_menuwise_report.removeAllViews();
        tbl_toppings_report.removeAllViews();

        tbl_menuwise_report.setStretchAllColumns(true);

        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result2");


             //Process each JSON Node

            int lengthJsonArr = jsonMainNode.length();
            // With no menu rows, the table, caption, date area and both action buttons are hidden
            // and the printer text is reset. The toppings array below is still processed and may
            // add to it.
            if (lengthJsonArr == 0) {

                tbl_menuwise_report.setVisibility(View.GONE);
                MENUWISE_PRINT = "";
                Toast toast = Toast.makeText(today_menuwise_sale.this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Data not found");
                toast.show();
                lay_rpt_create_date.setVisibility(View.GONE);
                txt_rpt_cap.setVisibility(View.GONE);
                btn_mail.setVisibility(View.GONE);
                btn_print_bills.setVisibility(View.GONE);

            } else {

                btn_mail.setVisibility(View.VISIBLE);
                btn_print_bills.setVisibility(View.VISIBLE);
                lay_rpt_create_date.setVisibility(View.VISIBLE);
                txt_rpt_cap.setVisibility(View.VISIBLE);
                tbl_menuwise_report.setVisibility(View.VISIBLE);

                // Hotel name and both address lines head the printout, each centred on the paper
                // width.
                String htlname = splash.loginPreferences.getString("hotel_name", "");
                String homeaddress1 = splash.loginPreferences.getString("address_one", "");
                String homeaddress2 = splash.loginPreferences.getString("address_two", "");

                int htlname_size = htlname.length();
                int address1_size = homeaddress1.length();
                int address2_size = homeaddress2.length();

                Calendar cal = Calendar.getInstance();
                // A 12-hour clock with an AM/PM marker. In an English locale the stamp is "Date: "
                // plus 22 characters, 28 in all.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                String date_time_stamp = "Date: " + sdf.format(cal.getTime());
                int date_time = date_time_stamp.length();

                // MENUWISE_PRINT is rebuilt from scratch here; a load without rows resets it above.
                MENUWISE_PRINT = "";
                // Centring puts half the free width on each side. A 10-character hotel name on 48
                // columns gets 19 spaces either side, 48 in all. An 11-character name gets 18,
                // giving 47, since the halving rounds down. A name longer than the line gets no
                // padding.
                int htlname_spcaes;
                if (home.str_two_inch_print.equals("1"))
                    htlname_spcaes = 30 - htlname_size;
                else
                    htlname_spcaes = 48 - htlname_size;

                String str_spaces = "";
                for (int j = 0; j < (htlname_spcaes / 2); j++) {
                    str_spaces = str_spaces + " ";
                }

                MENUWISE_PRINT = str_spaces + htlname + str_spaces + "\n";

                //Address one
                int address1_spcaes;
                if (home.str_two_inch_print.equals("1"))
                    address1_spcaes = 30 - address1_size;
                else
                    address1_spcaes = 48 - address1_size;

                str_spaces = "";
                for (int j = 0; j < (address1_spcaes / 2); j++) {
                    str_spaces = str_spaces + " ";
                }

                MENUWISE_PRINT = MENUWISE_PRINT + str_spaces + homeaddress1 + str_spaces + "\n";

                //Address two
                int address2_spcaes;

                if (home.str_two_inch_print.equals("1"))
                    address2_spcaes = 30 - address2_size;
                else
                    address2_spcaes = 48 - address2_size;

                str_spaces = "";
                for (int j = 0; j < (address2_spcaes / 2); j++) {
                    str_spaces = str_spaces + " ";
                }

                MENUWISE_PRINT = MENUWISE_PRINT + str_spaces + homeaddress2 + str_spaces + "\n";

                // A dashed rule across the width of the paper.
                if (home.str_two_inch_print.equals("1"))
                    MENUWISE_PRINT = MENUWISE_PRINT + "------------------------------" + "\n";
                else
                    MENUWISE_PRINT = MENUWISE_PRINT + "------------------------------------------------" + "\n";

                //Date-Time

                int date_time_spcaes;

                // The date is centred the same way: 28 characters leave 20 free on 48 columns, so
                // 10 spaces each side, and 2 free on 30 columns, so 1 each side. The title line is
                // appended before the date line.
                if (home.str_two_inch_print.equals("1"))
                    date_time_spcaes = 30 - date_time;
                else
                    date_time_spcaes = 48 - date_time;

                str_spaces = "";
                for (int j = 0; j < (date_time_spcaes / 2); j++) {
                    str_spaces = str_spaces + " ";
                }

                // The title line has fixed padding for each paper width.
                if (home.str_two_inch_print.equals("1"))
                    MENUWISE_PRINT = MENUWISE_PRINT + "        MENUWISE SALE        " + "\n";
                else
                    MENUWISE_PRINT = MENUWISE_PRINT + "                 MENUWISE SALE                 " + "\n";

                MENUWISE_PRINT = MENUWISE_PRINT + str_spaces + date_time_stamp + str_spaces + "\n\n";

                // Column heading with no trailing newline; every row below starts with its own
                // line feed. The 48-column layout is 24+1+6+1+12 = 44 characters wide, and the
                // 30-column one 17+1+3+1+8 = 30.
                if (!home.str_two_inch_print.equals("1"))
                    MENUWISE_PRINT = MENUWISE_PRINT + String.format("%1$-24s %2$6s %3$12s", "Menu", "Qty", "Sale");
                else
                    MENUWISE_PRINT = MENUWISE_PRINT + String.format("%1$-17s %2$3s %3$8s", "Menu", "Qty", "Sale");

                for (int j = 0; j < jsonMainNode.length(); j++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(j);

                    sub_cat_name = jsonChildNode.optString("sub_cat_name");

                    menu_name = jsonChildNode.optString("menu_name");

                    total_qty = jsonChildNode.optString("total_qty");

                    total_amount = jsonChildNode.optString("total_amount");

                    // Overwritten on every row, so txt_cd and the PDF name get the last row's
                    // date.
                    server_date = jsonChildNode.optString("server_date");
                    txt_cd.setText(server_date);

                    // the name as received; menu_name is relabelled below for the printout only
                    String menu_name_text = menu_name;

                    int menuname_lengths,get_max_length;
                    // This is measured on the trimmed name as received, before the relabelling
                    // below. A relabelled row is wrapped or not by the length of the name it
                    // replaced, except the grand total, which is measured again.
                    menuname_lengths=menu_name.trim().length();

                    // A name whose trimmed length exceeds this limit is split across two printed
                    // lines: 17 characters for 30 columns, 23 for 48.
                    if (home.str_two_inch_print.equals("1"))
                        get_max_length=17;
                    else
                        get_max_length=23;

                    if (!home.str_two_inch_print.equals("1"))
                    {
                        // optString turns a JSON null into the text "null". Such a row is a
                        // subtotal and prints as "Total - " followed by a dashed rule.
                        if (menu_name.equals("null")) {
                            menu_name = "Total - ";
                        }
                        // The last row prints as " Grand Total - " whatever its name. Its length
                        // is measured again, as 13, so it never wraps.
                        if (j == jsonMainNode.length() - 1) {
                            menu_name = " Grand Total - ";
                            menuname_lengths = menu_name.trim().length();
                        }

                        if (menuname_lengths <= get_max_length)
                        {
                            int Item_Name_length;
                            if (home.str_two_inch_print.equals("1"))
                                Item_Name_length = 30 - menuname_lengths;
                            else
                                Item_Name_length = 48 - menuname_lengths;

                            String str_spaces_item_name = "";

                            for (int i = 0; i < Item_Name_length; i++) {
                                str_spaces_item_name = str_spaces_item_name + " ";
                            }


                            // Fits on one line: the name is left-aligned in 24 characters, then
                            // quantity and amount are right-aligned in 6 and 12.
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-24s %2$6s %3$12s", menu_name, total_qty, total_amount);

                            // Only a subtotal gets the rule. A last row that was "null" has been
                            // relabelled as the grand total and no longer matches "Total - ".
                            if (menu_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "-----------------------------------------------";
                        }
                        else {
                            // Too long: the first 23 characters go on the row with the figures,
                            // and the rest on the next line indented six spaces. A 30-character
                            // name prints 23, then 7.
                            String menuname_string_one = "", menuname_string_two = "";
                            if (home.str_two_inch_print.equals("1")) {
                                menuname_string_one = menu_name.substring(0, get_max_length);
                                menuname_string_two = menu_name.substring(get_max_length, menuname_lengths);
                            }
                            else {
                                menuname_string_one = menu_name.substring(0, get_max_length);
                                menuname_string_two = menu_name.substring(get_max_length, menuname_lengths);
                            }
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-24s %2$6s %3$12s", menuname_string_one, total_qty, total_amount);

                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "      " + menuname_string_two;

                            if (menu_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "-----------------------------------------------";
                        }
                    }
                    else
                    {

                        // 30-column layout, with the same subtotal and grand total relabelling but
                        // no leading space in "Grand Total - ".
                        if (menu_name.equals("null")) {
                            menu_name = "Total - ";
                        }
                        if (j == jsonMainNode.length() - 1) {
                            menu_name = "Grand Total - ";
                            menuname_lengths = menu_name.trim().length();
                        }

                        if (menuname_lengths <= get_max_length)
                        {
                            int Item_Name_length;
                            if (home.str_two_inch_print.equals("1"))
                                Item_Name_length = 30 - menuname_lengths;
                            else
                                Item_Name_length = 48 - menuname_lengths;

                            String str_spaces_item_name = "";

                            for (int i = 0; i < Item_Name_length; i++) {
                                str_spaces_item_name = str_spaces_item_name + " ";
                            }
                            // 17 + 3 + 8 characters plus two separating spaces fill the 30 columns
                            // exactly.
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-17s %2$3s %3$8s", menu_name, total_qty, total_amount);

                            if (menu_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "------------------------------";
                        } else {
                            // Wrapped names on 30 columns: a 20-character name prints its first 17
                            // characters on the row and the last 3 on the next line, with no
                            // indent.
                            String menuname_string_one = "", menuname_string_two = "";
                            if (home.str_two_inch_print.equals("1")) {
                                menuname_string_one = menu_name.substring(0, get_max_length);
                                menuname_string_two = menu_name.substring(get_max_length, menuname_lengths);
                            }
                            else {
                                menuname_string_one = menu_name.substring(0, get_max_length);
                                menuname_string_two = menu_name.substring(get_max_length, menuname_lengths);
                            }
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-17s %2$3s %3$8s", menuname_string_one, total_qty, total_amount);

                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + menuname_string_two;

                            if (menu_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "------------------------------";
                        }
                    }


                    // On screen, each JSON row adds three children to the table: the category
                    // header, the column caption row and this data row tr. The first two are
                    // hidden when they repeat.
                    TableRow tr = new TableRow(today_menuwise_sale.this);
                    tr.setPadding(15, 15, 0, 15);
                    tr.setId(j);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if ((tr.getId() % 2) == 0) {

                    } else {

                    }

                    // The category header is added straight to the TableLayout rather than inside
                    // a TableRow, so it spans the table's width.
                    TextView cat_name = new TextView(today_menuwise_sale.this);
                    cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    cat_name.setText(sub_cat_name);
                    cat_name.setTextColor(Color.BLACK);
                    cat_name.setGravity(Gravity.CENTER);

                    TableRow tr1 = new TableRow(today_menuwise_sale.this);
                    tr1.setPadding(0, 10, 0, 10);
                    tr1.setBackgroundResource(R.drawable.row_border);

                    TextView tv_cat_name = new TextView(today_menuwise_sale.this);
                    tv_cat_name.setText("Category ");
                    tv_cat_name.setTextColor(Color.parseColor("#000000"));
                    tv_cat_name.setTypeface(tv_cat_name.getTypeface(), Typeface.BOLD);
                    tv_cat_name.setGravity(Gravity.CENTER);

                    TextView tv_menu_name = new TextView(today_menuwise_sale.this);
                    tv_menu_name.setText("  Menu ");
                    tv_menu_name.setGravity(Gravity.LEFT);
                    tv_menu_name.setTextColor(Color.parseColor("#000000"));
                    tv_menu_name.setTypeface(tv_menu_name.getTypeface(), Typeface.BOLD);
                    tr1.addView(tv_menu_name);

                    TextView tv_total_qty = new TextView(today_menuwise_sale.this);
                    tv_total_qty.setText("Total Qty ");
                    tv_total_qty.setGravity(Gravity.LEFT);
                    tv_total_qty.setTextColor(Color.parseColor("#000000"));
                    tv_total_qty.setTypeface(tv_total_qty.getTypeface(), Typeface.BOLD);
                    tr1.addView(tv_total_qty);

                    TextView tv_rate = new TextView(today_menuwise_sale.this);
                    tv_rate.setText("Rate ");
                    tv_rate.setGravity(Gravity.LEFT);
                    tv_rate.setTextColor(Color.parseColor("#000000"));
                    tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

                    TextView tv_total_sale = new TextView(today_menuwise_sale.this);
                    tv_total_sale.setText("Total Sale  ");
                    tv_total_sale.setGravity(Gravity.RIGHT);
                    tv_total_sale.setTextColor(Color.parseColor("#000000"));
                    tv_total_sale.setTypeface(tv_total_sale.getTypeface(), Typeface.BOLD);

                    tbl_menuwise_report.addView(cat_name);
                    tr1.addView(tv_total_sale);

                    tbl_menuwise_report.addView(tr1);

                    int tot_qty_size;
                    tot_qty_size = alltext_views.size();

                    // Every pass overwrites the visibility, so only the last comparison counts: a
                    // header shows when the category differs from the one just before it.
                    // Categories A, A, B, A show headers on rows 1, 3 and 4. A "null" category is
                    // hidden as well, except when the list is still empty and the loop does not
                    // run.
                    for (int k = 0; k < tot_qty_size; k++) {
                        String cat_name1 = alltext_views.get((k)).getText().toString();

                        if (cat_name1.equals(sub_cat_name)) {
                            cat_name.setVisibility(View.GONE);
                            tr1.setVisibility(View.GONE);
                        } else {
                            cat_name.setVisibility(View.VISIBLE);
                            tr1.setVisibility(View.VISIBLE);

                            if (cat_name.getText().toString().trim().equals("null")) {
                                cat_name.setVisibility(View.GONE);
                                tr1.setVisibility(View.GONE);

                            }
                        }
                    }
                    // Added after the check, so a row is never compared with its own header.
                    alltext_views.add(cat_name);


                    // The screen uses the name as received, not the relabelled printout name.
                    TextView menu_name_1 = new TextView(today_menuwise_sale.this);
                    menu_name_1.setText(menu_name_text + "   ");
                    menu_name_1.setTextColor(Color.BLACK);

                    if (menu_name_1.getText().toString().trim().equals("null")) {
                        menu_name_1.setText("Total - ");
                        menu_name_1.setGravity(Gravity.LEFT);
                        menu_name_1.setTypeface(menu_name_1.getTypeface(), Typeface.BOLD);
                    } else {
                        menu_name_1.setGravity(Gravity.LEFT);

                    }

                    tr.addView(menu_name_1);

                    TextView tot_qty_1 = new TextView(today_menuwise_sale.this);
                    tot_qty_1.setText(" " + total_qty);
                    tot_qty_1.setTextColor(Color.BLACK);
                    tot_qty_1.setGravity(Gravity.LEFT);

                    // "Total - " trims to "Total -", so only subtotal rows get a bold quantity.
                    if (menu_name_1.getText().toString().trim().equals("Total -")) {
                        tot_qty_1.setTypeface(tot_qty_1.getTypeface(), Typeface.BOLD);
                    }

                    // On screen the grand total is the row whose category is "null"; the printout
                    // instead relabels the last row.
                    if (cat_name.getText().toString().trim().equals("null")) {
                        menu_name_1.setText("  Grand Total - ");
                        menu_name_1.setTypeface(menu_name_1.getTypeface(), Typeface.BOLD);
                        tr.setPadding(0, 10, 0, 10);
                        tr.setBackgroundResource(R.drawable.row_border);
                    }

                    tr.addView(tot_qty_1);

                    TextView rate_1 = new TextView(today_menuwise_sale.this);
                    rate_1.setText(rate);
                    rate_1.setTextColor(Color.BLACK);
                    rate_1.setGravity(Gravity.CENTER);

                    TextView tot_amount = new TextView(today_menuwise_sale.this);
                    tot_amount.setText(" " + total_amount);

                    // contains matches both "Total -" and "Grand Total -", so both amounts are
                    // bold.
                    if (menu_name_1.getText().toString().trim().contains("Total -")) {
                        tot_amount.setTypeface(tot_amount.getTypeface(), Typeface.BOLD);
                    }
                    tot_amount.setTextColor(Color.BLACK);
                    tot_amount.setGravity(Gravity.CENTER);

                    tr.addView(tot_amount);

                    tbl_menuwise_report.addView(tr);
                }

            }

            // The toppings section follows the menu section's pattern, using result2,
            // alltext_views2 and a "Topping" caption. Its lines go after the menu lines under a
            // "TOPPINGS SALE:" heading.
            if (jsonMainNode1.length() == 0) {
                tbl_toppings_report.setVisibility(View.GONE);
            }
            else
            {
                tbl_toppings_report.setVisibility(View.VISIBLE);
                // The heading is left-aligned, unlike the centred header lines, and follows two
                // blank lines.
                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "\n" + "TOPPINGS SALE:" + "\n"+ "\n";
                if (!home.str_two_inch_print.equals("1"))
                    MENUWISE_PRINT = MENUWISE_PRINT + String.format("%1$-24s %2$6s %3$12s","Topping", "Qty", "Sale");
                else
                    MENUWISE_PRINT = MENUWISE_PRINT + String.format("%1$-17s %2$3s %3$8s","Topping", "Qty", "Sale");

                for (int j=0; j < jsonMainNode1.length(); j++)
                {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(j);

                    top_cat_name = jsonChildNode.optString("sub_cat_name");

                    top_name = jsonChildNode.optString("menu_name");

                    top_qty = jsonChildNode.optString("total_qty");

                    top_amount = jsonChildNode.optString("total_amount");

                    // the name as received; top_name is relabelled below for the printout only
                    String top_name_text = top_name;

                    int menuname_lengths,get_max_length;
                    menuname_lengths=top_name.trim().length();

                    if (home.str_two_inch_print.equals("1"))
                        get_max_length=17;
                    else
                        get_max_length=23;
                    if (!home.str_two_inch_print.equals("1"))
                    {
                        if (top_name.equals("null")) {
                            top_name = "Total - ";
                        }
                        // As with menus, the last topping row prints as the grand total whatever
                        // its name.
                        if (j == jsonMainNode1.length() - 1) {
                            top_name = " Grand Total - ";
                            menuname_lengths = top_name.trim().length();
                        }

                        if (menuname_lengths <= get_max_length)
                        {
                            int Item_Name_length;
                            if (home.str_two_inch_print.equals("1"))
                                Item_Name_length = 30 - menuname_lengths;
                            else
                                Item_Name_length = 48 - menuname_lengths;

                            String str_spaces_item_name = "";

                            for (int i = 0; i < Item_Name_length; i++) {
                                str_spaces_item_name = str_spaces_item_name + " ";
                            }


                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-24s %2$6s %3$12s", top_name, top_qty, top_amount);

                            if (top_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "-----------------------------------------------";
                        }
                        else {
                            String menuname_string_one = "", menuname_string_two = "";
                            if (home.str_two_inch_print.equals("1")) {
                                menuname_string_one = top_name.substring(0, get_max_length);
                                menuname_string_two = top_name.substring(get_max_length, menuname_lengths);
                            }
                            else {
                                menuname_string_one = top_name.substring(0, get_max_length);
                                menuname_string_two = top_name.substring(get_max_length, menuname_lengths);
                            }
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-24s %2$6s %3$12s", menuname_string_one, top_qty, top_amount);

                            // The continuation of a long topping name is indented six spaces on 48
                            // columns.
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "      " + menuname_string_two;

                            if (top_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "-----------------------------------------------";
                        }

                    }
                    else
                    {

                        if (top_name.equals("null")) {
                            top_name = "Total - ";
                        }
                        if (j == jsonMainNode1.length() - 1) {
                            top_name = "Grand Total - ";
                            menuname_lengths = top_name.trim().length();
                        }

                        if (menuname_lengths <= get_max_length)
                        {
                            int Item_Name_length;
                            if (home.str_two_inch_print.equals("1"))
                                Item_Name_length = 30 - menuname_lengths;
                            else
                                Item_Name_length = 48 - menuname_lengths;

                            String str_spaces_item_name = "";

                            for (int i = 0; i < Item_Name_length; i++) {
                                str_spaces_item_name = str_spaces_item_name + " ";
                            }
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-17s %2$3s %3$8s", top_name, top_qty, top_amount);

                            if (top_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "------------------------------";
                        } else {
                            String menuname_string_one = "", menuname_string_two = "";
                            if (home.str_two_inch_print.equals("1")) {
                                menuname_string_one = top_name.substring(0, get_max_length);
                                menuname_string_two = top_name.substring(get_max_length, menuname_lengths);
                            }
                            else {
                                menuname_string_one = top_name.substring(0, get_max_length);
                                menuname_string_two = top_name.substring(get_max_length, menuname_lengths);
                            }
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + String.format("%1$-17s %2$3s %3$8s", menuname_string_one, top_qty, top_amount);

                            // On 30 columns the continuation starts at the left margin.
                            MENUWISE_PRINT = MENUWISE_PRINT + "\n" + menuname_string_two;

                            if (top_name.equals("Total - "))
                                MENUWISE_PRINT = MENUWISE_PRINT + "\n" + "------------------------------";
                        }
                    }

                    TableRow tr = new TableRow(today_menuwise_sale.this);
                    tr.setPadding(15, 15, 0, 15);
                    tr.setId(j);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if ((tr.getId() % 2) == 0) {

                    } else {

                    }

                    // The topping category header is hidden when it repeats the previous row's
                    // category, by the same rule as in the menu table.
                    TextView cat_name = new TextView(today_menuwise_sale.this);
                    cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    cat_name.setText(top_cat_name);
                    cat_name.setTextColor(Color.BLACK);
                    cat_name.setGravity(Gravity.CENTER);

                    TableRow tr1 = new TableRow(today_menuwise_sale.this);
                    tr1.setPadding(0, 10, 0, 10);
                    tr1.setBackgroundResource(R.drawable.row_border);

                    TextView tv_cat_name = new TextView(today_menuwise_sale.this);
                    tv_cat_name.setText("Category ");
                    tv_cat_name.setTextColor(Color.parseColor("#000000"));
                    tv_cat_name.setTypeface(tv_cat_name.getTypeface(), Typeface.BOLD);
                    tv_cat_name.setGravity(Gravity.CENTER);

                    TextView tv_menu_name = new TextView(today_menuwise_sale.this);
                    tv_menu_name.setText("  Topping ");
                    tv_menu_name.setGravity(Gravity.LEFT);
                    tv_menu_name.setTextColor(Color.parseColor("#000000"));
                    tv_menu_name.setTypeface(tv_menu_name.getTypeface(), Typeface.BOLD);
                    tr1.addView(tv_menu_name);

                    TextView tv_total_qty = new TextView(today_menuwise_sale.this);
                    tv_total_qty.setText("Total Qty ");
                    tv_total_qty.setGravity(Gravity.LEFT);
                    tv_total_qty.setTextColor(Color.parseColor("#000000"));
                    tv_total_qty.setTypeface(tv_total_qty.getTypeface(), Typeface.BOLD);
                    tr1.addView(tv_total_qty);

                    TextView tv_rate = new TextView(today_menuwise_sale.this);
                    tv_rate.setText("Rate ");
                    tv_rate.setGravity(Gravity.LEFT);
                    tv_rate.setTextColor(Color.parseColor("#000000"));
                    tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

                    TextView tv_total_sale = new TextView(today_menuwise_sale.this);
                    tv_total_sale.setText("Total Sale  ");
                    tv_total_sale.setGravity(Gravity.RIGHT);
                    tv_total_sale.setTextColor(Color.parseColor("#000000"));
                    tv_total_sale.setTypeface(tv_total_sale.getTypeface(), Typeface.BOLD);

                    tbl_toppings_report.addView(cat_name);
                    tr1.addView(tv_total_sale);

                    tbl_toppings_report.addView(tr1);

                    int tot_qty_size;
                    tot_qty_size = alltext_views2.size();

                    for (int k = 0; k < tot_qty_size; k++) {
                        String cat_name1 = alltext_views2.get((k)).getText().toString();

                        if (cat_name1.equals(top_cat_name)) {
                            cat_name.setVisibility(View.GONE);
                            tr1.setVisibility(View.GONE);
                        } else {
                            cat_name.setVisibility(View.VISIBLE);
                            tr1.setVisibility(View.VISIBLE);

                            if (cat_name.getText().toString().trim().equals("null")) {
                                cat_name.setVisibility(View.GONE);
                                tr1.setVisibility(View.GONE);

                            }
                        }
                    }
                    alltext_views2.add(cat_name);


                    TextView menu_name_1 = new TextView(today_menuwise_sale.this);
                    menu_name_1.setText(top_name_text + "   ");
                    menu_name_1.setTextColor(Color.BLACK);

                    if (menu_name_1.getText().toString().trim().equals("null")) {
                        menu_name_1.setText("Total - ");
                        menu_name_1.setGravity(Gravity.LEFT);
                        menu_name_1.setTypeface(menu_name_1.getTypeface(), Typeface.BOLD);
                    } else {
                        menu_name_1.setGravity(Gravity.LEFT);

                    }

                    tr.addView(menu_name_1);

                    TextView tot_qty_1 = new TextView(today_menuwise_sale.this);
                    tot_qty_1.setText(" " + top_qty);
                    tot_qty_1.setTextColor(Color.BLACK);
                    tot_qty_1.setGravity(Gravity.LEFT);

                    if (menu_name_1.getText().toString().trim().equals("Total -")) {
                        tot_qty_1.setTypeface(tot_qty_1.getTypeface(), Typeface.BOLD);
                    }

                    // As in the menu table, a "null" category marks the on-screen grand total row.
                    if (cat_name.getText().toString().trim().equals("null")) {
                        menu_name_1.setText("  Grand Total - ");
                        menu_name_1.setTypeface(menu_name_1.getTypeface(), Typeface.BOLD);
                        tr.setPadding(0, 10, 0, 10);
                        tr.setBackgroundResource(R.drawable.row_border);
                    }

                    tr.addView(tot_qty_1);

                    TextView rate_1 = new TextView(today_menuwise_sale.this);
                    rate_1.setText(rate);
                    rate_1.setTextColor(Color.BLACK);
                    rate_1.setGravity(Gravity.CENTER);

                    TextView tot_amount = new TextView(today_menuwise_sale.this);
                    tot_amount.setText(" " + top_amount);

                    if (menu_name_1.getText().toString().trim().contains("Total -")) {
                        tot_amount.setTypeface(tot_amount.getTypeface(), Typeface.BOLD);
                    }
                    tot_amount.setTextColor(Color.BLACK);
                    tot_amount.setGravity(Gravity.CENTER);

                    tr.addView(tot_amount);

                    tbl_toppings_report.addView(tr);
                }
            }

            byte[] send;
            // Four control bytes, named Reset here, are appended after six line feeds whether or
            // not any rows were found. All four are below 0x80, so turning them into a String and
            // back through getBytes keeps them unchanged under a UTF-8 default charset.
            send = new byte[]{0x1d, 0x56, 0x31, 0x00};
            String Reset = new String(send);
            MENUWISE_PRINT = MENUWISE_PRINT + "\n"+"\n"+"\n"+"\n"+"\n"+"\n"+Reset+"\n"+"\n";

        }
        catch (JSONException e) {

            // A body that is not JSON lands here, including the empty one left by a failed
            // request. Rows added before the failure stay in the tables and in MENUWISE_PRINT.
            Toast.makeText(today_menuwise_sale.this, "Unable to Connect",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the menu table's background to white and adds one bold caption row with Menu, Total Qty
     * and Total Sale labels.
     */
    public void init() {
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);

        TableRow tr1 = new TableRow(today_menuwise_sale.this);
        tr1.setPadding(0, 10, 0, 10);
        tr1.setBackgroundResource(R.drawable.row_border);

        TextView tv_cat_name = new TextView(today_menuwise_sale.this);
        tv_cat_name.setText("Category ");
        tv_cat_name.setTextColor(Color.parseColor("#000000"));
        tv_cat_name.setTypeface(tv_cat_name.getTypeface(), Typeface.BOLD);
        tv_cat_name.setGravity(Gravity.CENTER);

        TextView tv_menu_name = new TextView(today_menuwise_sale.this);
        tv_menu_name.setText("Menu ");
        tv_menu_name.setGravity(Gravity.LEFT);
        tv_menu_name.setTextColor(Color.parseColor("#000000"));
        tv_menu_name.setTypeface(tv_menu_name.getTypeface(), Typeface.BOLD);
        tr1.addView(tv_menu_name);

        TextView tv_total_qty = new TextView(today_menuwise_sale.this);
        tv_total_qty.setText("Total Qty ");
        tv_total_qty.setGravity(Gravity.LEFT);
        tv_total_qty.setTextColor(Color.parseColor("#000000"));
        tv_total_qty.setTypeface(tv_total_qty.getTypeface(), Typeface.BOLD);
        tr1.addView(tv_total_qty);

        TextView tv_rate = new TextView(today_menuwise_sale.this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

        TextView tv_total_sale = new TextView(today_menuwise_sale.this);
        tv_total_sale.setText("Total Sale  ");
        tv_total_sale.setGravity(Gravity.RIGHT);
        tv_total_sale.setTextColor(Color.parseColor("#000000"));
        tv_total_sale.setTypeface(tv_total_sale.getTypeface(), Typeface.BOLD);

        tr1.addView(tv_total_sale);
        tbl_menuwise_report.addView(tr1);

    }
}
