/*
 * Shows one invoice as a bill fetched from the server, then lets the user print it, share it as a
 * PDF through any app, or send the PDF to a WhatsApp number. The "share" extra chooses the mode:
 * "1" hides printing, skips the printer connection and makes back leave at once, while any other
 * value asks before returning home. onCreate wires the views and starts a background request. That
 * request keeps its JSON response in a field, which is then turned into the item table and totals
 * on the UI thread. Printing snapshots the rendered preview and writes it through the printer
 * binder held by previous_kot, and both share paths draw the same layout into a one-page PDF under
 * Downloads.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.UiExecute;
import net.posprinter.utils.DataForSendToPrinterPos80;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bill_preview extends AppCompatActivity {

    public static String DISCONNECT = "com.posconsend.net.disconnetct";
    String Discount_percentage = "",ItemAmount = "",MenuName = "",TableName = "",Invoice_time = "";
    String BillNo = "",CompanyName = "",CompanyAddress = "",BillDate = "",BillTime = "",CutomerName = "";
    String CutomerMobile = "",ItemName = "",ItemQty = "",ItemRate = "",ItemTotal = "",SubTotal = "";
    String Discount = "",GrandTotal = "",FooterMsg = "";
    ProgressDialog pDialog2;

    /******** ble printer ***************/
    private ArrayAdapter<String> adapter1, adapter2, adapter3;
    private ListView lv1, lv2, lv_usb;
    private Button btn_scan_new;
    private View dialogView;
    private DeviceReceiver myDevice;
    /**
     * Static, so the connection state set by connetBle's callbacks is seen by every instance; it
     * is set true on connect and cleared when connecting or reading from the printer fails.
     */
    public static boolean ISCONNECT = false;
    private Bitmap b1, b2;
    private LinearLayout LLlayout;
    BluetoothAdapter bluetoothAdapter;
    Button btn_share_whatsapp,btn_share_bill,btn_print_bill;
    Bitmap bit_new;
    private ArrayList<String> deviceList_bonded = new ArrayList<>();
    private ArrayList<String> deviceList_found = new ArrayList<>();
    TextView txt_hotel_name,txt_address,txt_address2,txt_bill_no,txt_outlet_nm,txt_date,txt_time,txt_cust_name,txt_cust_mob,txt_total,txt_extra_charges,txt_discount,txt_taxable_amount,txt_tax,txt_bill_amount;
    TableLayout tbl_items;
    TableRow row_sub,row_ex_chr,row_disc,row_taxable,row_tax;
    String invoice_id = "0";
    Toolbar toolbar;
    LinearLayout lay_print_prv;
    EditText et_mob_no;
    String str_path = "",str_share = "",mac,outletname = "",date_time = "",quantity = "",rate = "";
    String dish_alice = "",dish_name = "",Item_id = "",Type = "",Value = "",Charge_Name = "",Charge_id = "";
    String Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "";
    ScrollView bill_print_preview;

    /**
     * jsonResult4 carries the raw response text from the background request to
     * ListDrwaer_for_bill_details.
     */
    String jsonResult4 = "",jsonResultfb = "",jsonResultfbc = "";
    /**
     * Filled from the last row of the response; the invoice number and bill date also become part
     * of the PDF file name.
     */
    String str_Invoice_No = "",Invoice_datetime = "", Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";
    AlertDialog dialog,prv_dialog;

    List<Bitmap> Bits = new ArrayList<Bitmap>();

    String filepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_preview);

        // Installs a thread policy that permits every kind of disk and network access on the main
        // thread, so the file writing done directly in the click handlers is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent in = getIntent();
        // Both extras come from the launching screen; str_share is compared with "1" throughout,
        // so it must be present.
        invoice_id = in.getStringExtra("invoice_id");
        str_share = in.getStringExtra("share");


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The same mode test decides the title, the back behaviour, and whether the print button
        // and printer connection are set up.
        if (str_share.equals("1")){
            toolbar.setTitle("Share E-Bill");
        }
        else{
            toolbar.setTitle("Print Bill");
        }
        // Matches onBackPressed so the toolbar arrow and the system back key behave alike.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_share.equals("1")) {
                    finish();
                }
                else{
                    alert_exit();
                }
            }
        });

        bill_print_preview = (ScrollView) findViewById(R.id.bill_print_preview);

        row_sub = (TableRow) findViewById(R.id.row_sub);
        row_ex_chr = (TableRow) findViewById(R.id.row_ex_chr);
        et_mob_no = (EditText) findViewById(R.id.et_mob_no);
        row_disc = (TableRow) findViewById(R.id.row_disc);
        row_taxable = (TableRow) findViewById(R.id.row_taxable);
        row_tax = (TableRow) findViewById(R.id.row_tax);
        lay_print_prv = (LinearLayout) findViewById(R.id.lay_print_prv);

        txt_hotel_name = (TextView) findViewById(R.id.txt_hotel_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_address2 = (TextView) findViewById(R.id.txt_address2);
        txt_bill_no = (TextView) findViewById(R.id.txt_bill_no);
        txt_outlet_nm = (TextView) findViewById(R.id.txt_outlet_nm);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
        txt_cust_mob = (TextView) findViewById(R.id.txt_cust_mob);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        btn_print_bill = (Button) findViewById(R.id.btn_print_bill);
        btn_share_bill = (Button) findViewById(R.id.btn_share_bill);
        btn_share_whatsapp = (Button) findViewById(R.id.btn_share_whatsapp);
        tbl_items = (TableLayout) findViewById(R.id.tbl_items);

        int scr_width = splash.loginPreferences.getInt("bill_wid", 0);

        // printing is only offered when the bill is not opened for sharing
        if (str_share.equals("1")) {
            btn_print_bill.setVisibility(View.GONE);
        }
        else{
            btn_print_bill.setVisibility(View.VISIBLE);
        }


        //////on bill share to whatsapp//////////////
        btn_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the length of the trimmed text is checked, so " 0123456789 " trims to ten
                // characters and proceeds.
                int mob_len = et_mob_no.getText().toString().trim().length();

                if (mob_len == 10){
                    createPDF_wp();
                }
                else{
                    Toast toast = Toast.makeText(bill_preview.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter 10 digits WhatsApp number");
                    toast.show();
                }
            }
        });

        //////on bill share to email//////////////
        btn_share_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

        btn_print_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureScreen();
            }
        });

        // The Bluetooth connection is opened only in print mode and only when the printer type
        // stored on previous_kot is "1"; otherwise the print button writes through the binder as
        // it stands.
        if (!str_share.equals("1") && previous_kot.Printer_typeid.equals("1")) {
            connetBle();
        }

        // Called last because the response handler fills the views looked up above.
        get_bill_details();
    }

    ///////////////////share to mobile using email//////////////////
    private void createPDF() {
        // Renders the bill layout into a single PDF page, saves it in a subfolder of Downloads and
        // offers it to any app that accepts a PDF send.
        PdfDocument myPdfDocument = new PdfDocument();
        final PdfDocument.Page myPage;
        View content = findViewById(R.id.lay_print_prv);
        // The page size follows the layout's current size less 20 pixels of height. For example, a
        // 384 by 1000 view gives a 384 by 980 page with the bottom strip left off. The layout must
        // already be measured when the button is pressed.
        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();

        myPage = myPdfDocument.startPage(myPageInfo);
        content.draw(myPage.getCanvas());
        myPdfDocument.finishPage(myPage);

        String directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        // mkdir creates only this one level under Downloads, and its result is not checked.
        File file = new File(directory_path, "XpressHotel");
        if (!file.exists()) {
            file.mkdir();
        }
        // Slashes would read as directories, so they are replaced: an invoice number "A/12"
        // becomes "A_12", and the slashes in the bill date become underscores, giving
        // bill_A_12_<date>.pdf.
        String file_date = Invoice_datetime.replaceAll("/", "_");
        String file_invoice_no = str_Invoice_No.replaceAll("[/\\\\]", "_");
        String file_name = "bill_" +file_invoice_no+"_"+file_date+".pdf";

        File myFilePath = new File(file, file_name);
        str_path = myFilePath.getAbsolutePath();
        try {
            // An existing file with the same name is kept and then truncated by the stream below,
            // so sharing a bill again replaces its earlier PDF.
            myFilePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // try-with-resources closes the stream even when writeTo fails, and the document is closed
        // afterwards in either case.
        try (FileOutputStream fos = new FileOutputStream(str_path)) {
            myPdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        myPdfDocument.close();
        // On Android N and above the StrictMode method is called by reflection, and any failure is
        // only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Environment.getExternalStorageDirectory();
        // The authority must match the provider declared with this package name plus ".provider",
        // or getUriForFile throws; the content URI is what the receiving app reads.
        Uri file_uri = FileProvider.getUriForFile(bill_preview.this, getPackageName() + ".provider", myFilePath);


        // The chooser lists every app that accepts an ACTION_SEND of type application/pdf, with
        // the file URI as the stream.
        Intent email_intent = new Intent(Intent.ACTION_SEND);
        email_intent.putExtra(Intent.EXTRA_EMAIL, "");
        email_intent.putExtra(Intent.EXTRA_SUBJECT, "Bill Details");
        email_intent.putExtra(Intent.EXTRA_TEXT, "Bill Details");
        email_intent.setType("application/pdf");
        email_intent.putExtra(Intent.EXTRA_STREAM, file_uri);
        startActivity(Intent.createChooser(email_intent, "Send Email Using"));
    }


    ///////////////////share to mobile using whatsapp//////////////////
    private void createPDF_wp() {
        // Builds and saves the PDF the same way as createPDF, under the same file name, then sends
        // it to one package directly instead of through a chooser.
        PdfDocument myPdfDocument = new PdfDocument();
        final PdfDocument.Page myPage;
        View content = findViewById(R.id.lay_print_prv);
        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();

        myPage = myPdfDocument.startPage(myPageInfo);
        content.draw(myPage.getCanvas());
        myPdfDocument.finishPage(myPage);

        String directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File file = new File(directory_path, "XpressHotel");
        if (!file.exists()) {
            file.mkdir();
        }
        String file_date = Invoice_datetime.replaceAll("/", "_");
        String file_invoice_no = str_Invoice_No.replaceAll("[/\\\\]", "_");
        String file_name = "bill_" +file_invoice_no+"_"+file_date+".pdf";
        File filePath = new File(file, file_name);
        str_path = filePath.getAbsolutePath();
        try {
            filePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream fos = new FileOutputStream(str_path)) {
            myPdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        myPdfDocument.close();

        // The URI points at str_path, the file just written above.
        Uri finaluri = FileProvider.getUriForFile(bill_preview.this, getPackageName() + ".provider", new File(str_path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This trimmed number has already passed the ten-character check in the click handler.
        String mobile = et_mob_no.getText().toString().trim();

        try {
            // if WhatsApp is not installed, the catch block shows a message
            Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, finaluri);
            whatsappIntent.putExtra("jid", "91"+mobile + "@s.whatsapp.net"); //phone number without "+" prefix
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Your EBill");
            // This replaces the ACTION_MAIN given to the constructor, so the intent goes out as a
            // send.
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI, and setPackage limits
            // delivery to that single package.
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("application/pdf");
            startActivity(whatsappIntent);
        } catch (Exception e) {
            Toast.makeText(this, "App not found for perform this operation", Toast.LENGTH_SHORT).show();
        }
    }


    ///////////////////////////print bill////////////////

    private void captureScreen() {
        // Snapshots the scroll view and sends it to the printer connected through the printer
        // service's binder. Write errors are swallowed, so a failed print shows no message.
        View v = bill_print_preview;

        // The drawing cache is turned on only long enough to copy it into a new bitmap, and that
        // copy is what gets converted and sent.
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity=200;
        options.inDensity=200;

        // send the captured bill as printer bytes, two line feeds after the image moving the paper
        // past the end of the bill
        byte[] bill_bytes = Utils.decodeBitmap(b);
        try {
            ByteArrayOutputStream bill = new ByteArrayOutputStream();
            bill.write(bill_bytes);
            bill.write("\n\n".getBytes());
            // The write goes through the static binder on previous_kot. onfailed shows the toast,
            // and an exception while building or sending the bytes shows the same message.
            previous_kot.binder.write(bill.toByteArray(), new UiExecute() {
                @Override
                public void onsucess() {
                }

                @Override
                public void onfailed() {
                    Toast.makeText(bill_preview.this, "Print failed, please check the printer", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            Toast.makeText(bill_preview.this, "Print failed, please check the printer", Toast.LENGTH_SHORT).show();
        }
    }

    public void get_bill_details() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // The invoice id is appended to the query string as given, and the server host comes from
        // splash.ip_address.
        String url_confege = "http://"+splash.ip_address+"/bill_print_preview.php?invoice_id="+invoice_id;

        // Runs asynchronously, so the views are filled later in onPostExecute, not when this
        // method returns.
        new JsonReadTask_for_bill_details().execute(url_confege);
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the bill off the UI thread, stores the body
     * in jsonResult4, then hands over to ListDrwaer_for_bill_details.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(bill_preview.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The request is a POST with no body; every parameter travels in the URL.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a protocol or I/O error the stack trace is printed and jsonResult4 keeps its
                // earlier value, which the parser then receives.
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null; onPostExecute reads jsonResult4 rather than its argument.
            return null;
        }

        /**
         * Joins lines with no separator, so line breaks in the body are dropped; a read error ends
         * the loop and returns whatever was read so far.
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
            // Dismissing first means the dialog is gone whether parsing succeeds or ends in the
            // error toast.
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }

    /**
     * Rebuilds the item table from the "result" array, one row per element, and fills the header
     * and totals from those same elements. Text that is not a JSON object ends in the toast in the
     * catch.
     */
    public void ListDrwaer_for_bill_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("extra_charges");
            // An absent or empty "result" clears the table, header row included, and leaves the
            // totals and summary rows as they were.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                tbl_items.removeAllViews();

            }
            else {
                tbl_items.removeAllViews();
                // The header row is added right after clearing, so it stays first and the item
                // rows follow in response order.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Every element repeats the bill-level fields, so the header and totals are
                    // overwritten on each pass and the last element's values remain. optString
                    // yields an empty string for a missing key.
                    str_Invoice_No = jsonChildNode.optString("BillNo");
                    Invoice_datetime = jsonChildNode.optString("BillDate");
                    Invoice_time = jsonChildNode.optString("Billtime");
                    TableName = jsonChildNode.optString("TableName");
                    MenuName = jsonChildNode.optString("MenuName");
                    ItemQty = jsonChildNode.optString("ItemQty");
                    ItemRate = jsonChildNode.optString("ItemRate");
                    ItemAmount = jsonChildNode.optString("ItemAmount");
                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Discount_percentage = jsonChildNode.optString("Discount_percentage");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    outletname = jsonChildNode.optString("outlet_name");


                    TableRow tbl_row = new TableRow(this);
                    tbl_row.setPadding(0, 7, 0, 7);
                    // Row ids are the array index, so the first item row has id 0.
                    tbl_row.setId(i);
                    tbl_row.setGravity(Gravity.CENTER_VERTICAL);
                    final String rowid = String.valueOf(tbl_row.getId());

                    final TextView tv_item = new TextView(this);
                    tv_item.setText(""+MenuName+" ");
                    tv_item.setTextColor(Color.BLACK);
                    tv_item.setGravity(Gravity.LEFT);
                    tv_item.setTextSize(18);
                    // Fixing the name column at 300 pixels makes long names wrap inside it instead
                    // of pushing the quantity, rate and amount columns.
                    tv_item.setMinWidth(300);
                    tv_item.setMaxWidth(300);
                    tbl_row.addView(tv_item);

                    final TextView tv_qty = new TextView(this);
                    tv_qty.setText(""+ItemQty+" ");
                    tv_qty.setTextColor(Color.BLACK);
                    tv_qty.setGravity(Gravity.LEFT);
                    tv_qty.setTextSize(18);
                    tv_qty.setPadding(5,0,0,0);
                    tbl_row.addView(tv_qty);

                    final TextView tv_rate = new TextView(this);
                    tv_rate.setText(""+ItemRate+" ");
                    tv_rate.setTextColor(Color.BLACK);
                    tv_rate.setGravity(Gravity.LEFT);
                    tv_rate.setTextSize(18);
                    tbl_row.addView(tv_rate);

                    final TextView tv_amnt = new TextView(this);
                    tv_amnt.setText(""+ItemAmount+" ");
                    tv_amnt.setTextColor(Color.BLACK);
                    tv_amnt.setGravity(Gravity.RIGHT);
                    tv_amnt.setTextSize(18);
                    tbl_row.addView(tv_amnt);


                    tbl_items.addView(tbl_row);
                    // Hotel name and address come from the saved login preferences, not from the
                    // response.
                    String hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                    String address_one = splash.loginPreferences.getString("address_one", "");
                    String address_two = splash.loginPreferences.getString("address_two", "");

                    txt_hotel_name.setText(hotel_nm);
                    txt_address.setText(address_one);
                    txt_address2.setText(address_two);
                    txt_bill_no.setText(str_Invoice_No);
                    txt_outlet_nm.setText(TableName);
                    txt_date.setText(Invoice_datetime);
                    txt_time.setText(Invoice_time);
                    txt_total.setText(Sub_total);
                    txt_extra_charges.setText(Extra_Charges_amount);
                    txt_discount.setText(Discount_amount);
                    txt_taxable_amount.setText(Taxable_Amount);
                    txt_tax.setText(Tax_Amount);
                    txt_bill_amount.setText(Bill_Amount);
                }

                // hide summary rows that carry no extra information
                float f_sub_tot = 0, f_ex_chrg = 0, f_disc_amnt = 0, f_taxable_amnt = 0, f_tax_amnt = 0, f_bill_amnt = 0;
                // A field that is blank or not a number leaves its value at 0, so a blank
                // discount, for example, hides the discount row below.
                try {
                    f_sub_tot = Float.parseFloat(txt_total.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    f_ex_chrg = Float.parseFloat(txt_extra_charges.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    f_disc_amnt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    f_taxable_amnt = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    f_tax_amnt = Float.parseFloat(txt_tax.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    f_bill_amnt = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                } catch (Exception e) {

                }

                // The subtotal row is hidden when it equals the bill amount, for example 500 and
                // 500, and shown for 500 and 525. The floats are compared exactly, so both texts
                // must parse to the same value.
                if (f_sub_tot == f_bill_amnt){
                    row_sub.setVisibility(View.GONE);
                }
                else {
                    row_sub.setVisibility(View.VISIBLE);
                }

                if (f_ex_chrg==0){
                    row_ex_chr.setVisibility(View.GONE);
                }
                else {
                    row_ex_chr.setVisibility(View.VISIBLE);
                }
                if (f_disc_amnt==0){
                    row_disc.setVisibility(View.GONE);
                }
                else {
                    row_disc.setVisibility(View.VISIBLE);
                }

                // The taxable row is hidden when it equals the subtotal, as when nothing changes
                // the amount before tax.
                if (f_taxable_amnt == f_sub_tot){
                    row_taxable.setVisibility(View.GONE);
                }
                else {
                    row_taxable.setVisibility(View.VISIBLE);
                }
                if (f_tax_amnt==0){
                    row_tax.setVisibility(View.GONE);
                }
                else {
                    row_tax.setVisibility(View.VISIBLE);
                }
            }


        } catch (JSONException e) {
            // JSON errors end here, and the table keeps whatever rows were already added.
            Toast.makeText(bill_preview.this, "Unable to load bill details", Toast.LENGTH_SHORT).show();
        }
    }

    ////////////////print to ble or check connection///////////////////

    private void connetBle() {
        // The saved printer address is read from splash's preferences; an empty value shows
        // "Printer Not found" and skips connecting.
        String printerAddr=splash.loginPreferences.getString("printer_addr","");


        if (printerAddr.equals(null)||printerAddr.equals("")) {
            Toast.makeText(getApplicationContext(), "Printer Not found", Toast.LENGTH_SHORT).show();
        } else {

            // The callbacks nest: connect, then send the auto-return command, then start reading
            // from the printer. Each later step runs only after the step before it succeeds.
            previous_kot.binder.connectBtPort(printerAddr, new UiExecute() {

                @Override
                public void onsucess() {//if connect success
                    ISCONNECT = true;
                    previous_kot.binder.write(DataForSendToPrinterPos80.openOrCloseAutoReturnPrintState(0x1f), new UiExecute() {
                        @Override
                        public void onsucess() {
                            previous_kot.binder.acceptdatafromprinter(new UiExecute() {
                                @Override
                                public void onsucess() {
                                }

                                @Override
                                public void onfailed() {
                                    ISCONNECT = false;
                                }
                            });
                        }

                        @Override
                        public void onfailed() {
                        }
                    });
                }

                @Override
                public void onfailed() {//if connect failed
                    // A failed connection only clears the flag; no message is shown.
                    ISCONNECT = false;
                }
            });

        }
    }

    //////////////////////////////////////////////print bill codes/////////////////////

    public Bitmap convertGreyImg(Bitmap img) {
        // Turns the image into pure black and white using only the red channel. Each pixel is
        // compared with the image's mean red level, and the result is an opaque RGB_565 bitmap of
        // the same size.
        int width = img.getWidth();
        int height = img.getHeight();

        int[] pixels = new int[width * height];

        img.getPixels(pixels, 0, width, 0, 0, width, height);

        // average red level is used as the black/white threshold
        double pixel_count = width * height;
        double red_sum = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                red_sum += (pixels[width * i + j] & 0x00FF0000) >> 16;
            }
        }
        // For example, a two-pixel image with red levels 40 and 200 sums to 240, giving a
        // threshold of 120. The 200 pixel turns white and the 40 pixel black.
        int threshold = (int) (red_sum / pixel_count);

        // Full alpha keeps every output pixel opaque.
        int alpha = 0xFF << 24;
        // iterate through each row
        for (int i = 0; i < height; i++) {
            // iterate through each column
            for (int j = 0; j < width; j++) {
                int index = width * i + j;

                // pixels at or above the threshold become white, the rest black
                int grey;
                if (((pixels[index] & 0x00FF0000) >> 16) >= threshold) {
                    grey = 255;
                } else {
                    grey = 0;
                }

                // set new pixel color to output bitmap
                pixels[index] = alpha | (grey << 16) | (grey << 8)
                        | grey;
            }
        }

        // create bitmap image from pixels array
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        return bm;
    }

    /**
     * Narrows a bitmap to at most w pixels wide. Images already that narrow come back as the same
     * object. Otherwise scale false shrinks the image keeping its aspect ratio, and scale true
     * crops it to the leftmost w columns at full height.
     */
    public static Bitmap resizeImage(Bitmap bitmap, final int w, boolean scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(width<=w){
            return bitmap;
        }
        Bitmap resize = null;
        if (!scale) {
            // For example, 800 by 400 with w 384 gives h = 384*400/800 = 192, and both scale
            // factors are 0.48; the integer division rounds h down.
            int h = w * height / width;

            Matrix matrix = new Matrix();
            matrix.postScale(((float) w) / width, ((float) h) / height);
            resize = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);

        } else {

            // The crop keeps the full height and drops every column from w onward.
            resize = Bitmap.createBitmap(bitmap, 0, 0, w, height);
        }

        return resize;
    }


    /**
     * Adds the bold Item, Qty, Rate and Total header row, so it must run after the table is
     * cleared and before any item rows are added.
     */
    public void init() {
        tbl_items.setBackgroundColor(Color.WHITE);
        TableRow tbl_row = new TableRow(this);
        tbl_row.setPadding(0,10,0,10);
        // The border drawable sets the header apart from the plain item rows that follow.
        tbl_row.setBackgroundResource(R.drawable.row_border);
        final TextView tv_itm = new TextView(this);
        tv_itm.setText("  Item ");
        tv_itm.setTextColor(Color.parseColor("#000000"));

        tv_itm.setTypeface(tv_itm.getTypeface(), Typeface.BOLD);
        tv_itm.setGravity(Gravity.LEFT);
        tbl_row.addView(tv_itm);

        final TextView tv_qty = new TextView(this);
        tv_qty.setText("Qty ");
        tv_qty.setGravity(Gravity.LEFT);
        tv_qty.setTextColor(Color.parseColor("#000000"));
        tv_qty.setTypeface(tv_qty.getTypeface(), Typeface.BOLD);
        tbl_row.addView(tv_qty);

        final TextView tv_rate = new TextView(this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);
        tbl_row.addView(tv_rate);

        final TextView tv_amt = new TextView(this);
        tv_amt.setText("Total   ");
        tv_amt.setGravity(Gravity.RIGHT);
        tv_amt.setTextColor(Color.parseColor("#000000"));
        tv_amt.setTypeface(tv_amt.getTypeface(), Typeface.BOLD);
        tbl_row.addView(tv_amt);

        tbl_items.addView(tbl_row);
    }

    //////////////////alert dialog//////////////////////////
    @Override
    public void onBackPressed() {
        // In share mode back closes the screen at once; in print mode the user is asked first.
        if (str_share.equals("1")) {
            finish();
        }
        else{
            alert_exit();
        }
    }

    public void alert_exit() {
        // The positive button is labelled NO and only closes the dialog; the negative button,
        // labelled YES, is the one that leaves.
        android.app.AlertDialog.Builder dialog=new android.app.AlertDialog.Builder(bill_preview.this);
        dialog.setMessage("Are you sure to go HOME ?");
        dialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(getApplicationContext(), home.class);
                // CLEAR_TOP removes activities above an existing home instance; home also receives
                // frg_flag "no", and this screen then finishes itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("frg_flag","no");
                startActivity(intent);
                finish();
            }
        });


        android.app.AlertDialog alert = dialog.create();
        alert.show();
    }
}
