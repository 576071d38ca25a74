/*
 * Fetches one KOT from the server at splash.ip_address using the kot_id intent extra, draws its
 * items into a table preview, and lets the user save that preview as a PNG. onCreate binds the
 * views and calls get_bill_details, whose AsyncTask posts the request off the UI thread and leaves
 * the raw body in jsonResult4. Its onPostExecute then runs ListDrwaer_for_bill_details on the UI
 * thread, which calls init for the header row before adding item rows. The print button snapshots
 * the scroll view to external storage and keeps the path in filepath. Back press asks for
 * confirmation before returning home, and two bitmap helpers threshold and resize images.
 */
package com.rn.countryliqurenew;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kot_preview extends AppCompatActivity {

    TableLayout tbl_items;

    /**
     * Header and summary labels of the preview; ListDrwaer_for_bill_details rewrites them for
     * every JSON element, so the last element's values are the ones shown.
     */
    TextView txt_table_nm, txt_hotel_name, txt_address, txt_address2,txt_bill_no, txt_outlet_nm, txt_date, txt_time, txt_cust_name, txt_cust_mob, txt_total,
            txt_extra_charges, txt_discount, txt_taxable_amount, txt_tax, txt_bill_amount;
    Button btn_print_bill;
    ScrollView bill_print_preview;
    LinearLayout lay_print_prv;

    TableRow row_sub, row_ex_chr, row_disc, row_taxable, row_tax;

    /**
     * ListDrwaer_for_bill_details declares locals with several of these names (TableName,
     * MenuName, ItemQty, ItemRate, ItemAmount), so parsing never updates these fields.
     */
    String Discount_percentage = "", ItemAmount = "", MenuName = "", TableName = "",

            Invoice_time = "", BillNo = "", CompanyName = "", CompanyAddress = "", BillDate = "", BillTime = "", CutomerName = "", CutomerMobile = "",
            ItemName = "", ItemQty = "", ItemRate = "", ItemTotal = "", SubTotal = "", Discount = "", GrandTotal = "", FooterMsg = "";

    Bitmap bit_new;
    /**
     * jsonResult4 carries the response body from the background task to the parser; the summary
     * amount fields here are shown as they are rather than read from the JSON.
     */
    String kot_id="0", outletname = "", date_time = "", quantity = "", rate = "", dish_alice = "",
            dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "",
            Charge_id = "", Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", jsonResult4 = "", jsonResultfb = "",
            jsonResultfbc = "", str_Invoice_No = "", Invoice_datetime = "",
            Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";

    List<Bitmap> Bits = new ArrayList<>();

    /**
     * Absolute path of the last PNG written by captureScreen; it stays at its previous value when
     * saving fails.
     */
    String filepath = "";

    String mac;

    BluetoothAdapter bluetoothAdapter;

    AlertDialog dialog, prv_dialog;

    ProgressDialog pDialog2;
    private DeviceReceiver myDevice;
    private ListView lv1, lv2, lv_usb;
    private Button btn_scan_new;
    private ArrayAdapter<String> adapter1, adapter2, adapter3;
    private View dialogView;
    private ArrayList<String> deviceList_bonded = new ArrayList<>();
    private ArrayList<String> deviceList_found = new ArrayList<>();

    public static boolean ISCONNECT = false;
    public static String DISCONNECT = "com.posconsend.net.disconnetct";

    private Bitmap b1, b2;
    private LinearLayout LLlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kot_preview);

        // If the extra is absent, getStringExtra returns null and replaces the "0" default, and
        // the request URL then ends in the text null.
        kot_id=getIntent().getStringExtra("kot_id");

        bill_print_preview = findViewById(R.id.bill_print_preview);

        row_sub = findViewById(R.id.row_sub);
        row_ex_chr = findViewById(R.id.row_ex_chr);
        row_disc = findViewById(R.id.row_disc);
        row_taxable = findViewById(R.id.row_taxable);
        row_tax = findViewById(R.id.row_tax);

        lay_print_prv=findViewById(R.id.lay_print_prv);

        txt_hotel_name = findViewById(R.id.txt_hotel_name);
        txt_address = findViewById(R.id.txt_address);
        txt_address2 = findViewById(R.id.txt_address2);
        txt_bill_no = findViewById(R.id.txt_bill_no);
        txt_table_nm = findViewById(R.id.txt_table_nm);
        txt_outlet_nm = findViewById(R.id.txt_outlet_nm);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txt_cust_name = findViewById(R.id.txt_cust_name);
        txt_cust_mob = findViewById(R.id.txt_cust_mob);
        txt_total = findViewById(R.id.txt_total);
        txt_extra_charges = findViewById(R.id.txt_extra_charges);
        txt_discount = findViewById(R.id.txt_discount);
        txt_taxable_amount = findViewById(R.id.txt_taxable_amount);
        txt_tax = findViewById(R.id.txt_tax);
        txt_bill_amount = findViewById(R.id.txt_bill_amount);
        btn_print_bill = findViewById(R.id.btn_print_bill);

        tbl_items = findViewById(R.id.tbl_items);

        int wid = splash.loginPreferences.getInt("kot_wid", 0);
        String hotel_name = splash.loginPreferences.getString("hotel_name", "");
        // The hotel name comes from login preferences, not from the KOT response.
        txt_hotel_name.setText(hotel_name);


        btn_print_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the current preview to a file; the drawing cache is switched back on
                // afterwards and left enabled.
                captureScreen();
                bill_print_preview.setDrawingCacheEnabled(true);

            }
        });


        cart.Printer_id.equals("1");


        // Runs once per activity creation; the table stays empty until the async request finishes.
        get_bill_details();
    }


    private void captureScreen() {

        View v = bill_print_preview;
        // The drawing cache must be enabled before getDrawingCache returns a snapshot of the
        // scroll view.
        v.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before the cache is disabled, because disabling it can
        // discard the bitmap it returned.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        try {
            // Current milliseconds make each file name unique, so repeated prints add new files
            // rather than overwriting one.
            String dateString = String.valueOf(System.currentTimeMillis());    // will return the
            // current time in
            // milliseconds as a string

            //create a file to write bitmap data
            File f = new File(Environment.getExternalStorageDirectory().toString(), "SCREEN" + dateString + ".png");

            // write the bitmap in file
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // filepath is set only after compress has been called, so it names a file that
            // received data.
            filepath = Environment.getExternalStorageDirectory().toString()+ "/" + "SCREEN" + dateString + ".png";

            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure paths show the same toast, and filepath is left untouched.
            Toast.makeText(this, "Unable to save preview", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to save preview", Toast.LENGTH_SHORT).show();
        }

    }


    public void get_bill_details() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // kot_id is the only query parameter; it is appended unencoded.
        String url3 = "http://" + splash.ip_address + "/kot_preview.php?kot_id="
                +kot_id;
        new JsonReadTask_for_bill_details().execute(url3);

    }

    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it,
            // whether the request succeeded or failed.
            pDialog2 = new ProgressDialog(kot_preview.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                // Runs on a background thread; the body is handed over through the jsonResult4
                // field rather than the task's return value, so result in onPostExecute is always
                // null.
                HttpResponse response = client.execute(post);

                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // On a network or protocol failure jsonResult4 keeps its previous value; on a
                // first load that is an empty string, which makes the JSONObject constructor throw
                // and shows the load-failure toast.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // Uses the platform default charset to decode the response.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // Lines are joined with no separator, which is harmless for JSON but drops line
                // breaks inside string values.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            // A read error part-way returns whatever was read so far, and the parser then usually
            // fails on the truncated JSON.
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog2.dismiss();

            // Parsing happens here, on the UI thread, because it builds and updates views.
            ListDrwaer_for_bill_details();

        }
    }

    public void ListDrwaer_for_bill_details() {
        try {
            // Expects an object whose "result" key holds an array with one element per item line;
            // a missing key or invalid text lands in the JSONException toast.
            JSONObject jsonResponse = new JSONObject(
                    jsonResult4);
            JSONArray jsonMainNode = jsonResponse
                    .getJSONArray("result");


            if (jsonMainNode.length() == 0) {
                // An empty array clears the table completely, leaving not even the header row.
                tbl_items.removeAllViews();

            } else {
                tbl_items.removeAllViews();


                // The header is added only after clearing, so it appears once, above the item
                // rows.
                init();

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString returns an empty string for missing keys, so absent fields show as
                    // blank rather than failing.
                    String KotNo = jsonChildNode.optString("KotNo");
                    String KotDate = jsonChildNode.optString("KotDate");
                    String TableName = jsonChildNode.optString("TableName");
                    String KOTtime = jsonChildNode.optString("KOTtime");

                    String ItemQty = jsonChildNode.optString("ItemQty");
                    String MenuName = jsonChildNode.optString("MenuName");
                    String ItemRate = jsonChildNode.optString("ItemRate");
                    String ItemAmount = jsonChildNode.optString("ItemAmount");

                    String note = jsonChildNode.optString("Note");
                    String OutletName = jsonChildNode.optString("OutletName");


                    /***********************Table Rows creating***************************************************/

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 7, 0, 7);
                    // The row id equals the array index, so ids run 0, 1, 2 and so on in response
                    // order.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    final int row_id = row.getId();


                    /*qty*/
                    TextView txt_itemQty = new TextView(this);
                    txt_itemQty.setText(ItemQty);
                    txt_itemQty.setTextColor(Color.BLACK);
                    txt_itemQty.setGravity(Gravity.CENTER);
                    txt_itemQty.setTextSize(15);
                    row.addView(txt_itemQty);




                    // Menu name and optional note are stacked vertically inside one cell so the
                    // row keeps two columns, matching the Qty and Item header.
                    LinearLayout l = new LinearLayout(this);
                    l.setOrientation(LinearLayout.VERTICAL);

                    /*menu*/
                    TextView txt_menu = new TextView(this);
                    txt_menu.setText(MenuName);
                    txt_menu.setTextColor(Color.BLACK);
                    txt_menu.setGravity(Gravity.LEFT);
                    txt_menu.setTextSize(19);
                    // Equal min and max widths fix the name column at 150 pixels, so long names
                    // wrap instead of widening the table.
                    txt_menu.setMinWidth(150);
                    txt_menu.setMaxWidth(150);
                    txt_menu.setTypeface(txt_menu.getTypeface(), Typeface.BOLD);
                    l.addView(txt_menu);

                        /*note*/
                    if(!note.trim().equals("")){
                        TextView txt_note = new TextView(this);
                        txt_note.setText("("+note+")");
                        txt_note.setTextColor(Color.BLACK);
                        txt_note.setGravity(Gravity.LEFT);
                        txt_note.setTextSize(19);
                        txt_note.setTypeface(txt_note.getTypeface(), Typeface.BOLD);
                        l.addView(txt_note);
                    }

                    row.addView(l);

                    /***************************************************************************************************/

                    tbl_items.addView(row);

                    /***************************************************************************************************/

                    txt_bill_no.setText(KotNo);
                    // The " - " suffix separates the table name from the outlet name shown beside
                    // it.
                    txt_table_nm.setText(TableName+" - ");
                    txt_outlet_nm.setText(OutletName);
                    txt_date.setText(KotDate);
                    txt_time.setText(KOTtime);
                    // These summary values come from activity fields, not from jsonChildNode, so
                    // they stay the same for every element.
                    txt_total.setText(Sub_total);
                    txt_extra_charges.setText(Extra_Charges_amount);
                    txt_discount.setText(Discount_amount);
                    txt_taxable_amount.setText(Taxable_Amount);
                    txt_tax.setText(Tax_Amount);
                    txt_bill_amount.setText(Bill_Amount);
                }
            }

        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load KOT", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts an image to pure black and white by comparing each pixel's red channel with the
     * mean red of the whole image; green and blue are ignored.
     */
    public Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();

        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);

        int alpha = 0xFF << 24;
        double sum = 0;
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                int grey = pixels[width * i + j];

                // Extracts bits 16 to 23 of the ARGB int, which is the red component.
                int red = ((grey & 0x00FF0000) >> 16);

                sum += red;
            }
        }
        // The mean is truncated to an int; for two pixels with red 10 and 250 the mean is 130.
        int mean = (int) (sum / (double) (width * height));
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int result_grey = 0;

                // Pixels at or above the mean become white and the rest black: red 250 gives 255,
                // red 10 gives 0.
                if (red >= mean) {
                    result_grey = 255;
                }

                // Builds an opaque grey ARGB value by copying result_grey into the blue, green and
                // red bytes, giving 0xFF000000 or 0xFFFFFFFF.
                int color = result_grey;
                color |= alpha;
                color |= result_grey << 8;
                color |= result_grey << 16;
                pixels[width * i + j] = color;
            }
        }

        // RGB_565 has no alpha channel, which is acceptable here because every output pixel is
        // opaque.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }

    /**
     * Adds the bold Qty and Item header row; callers clear tbl_items first, so calling it twice
     * without clearing adds a second header.
     */
    public void init() {
        tbl_items.setBackgroundColor(Color.WHITE);

        TableRow l1 = new TableRow(this);
        l1.setPadding(0, 10, 0, 10);


        l1.setBackgroundResource(R.drawable.row_border);


        TextView txt_item = new TextView(this);
        TextView txt_qty = new TextView(this);

        /*qty*/
        txt_qty.setText("  Qty   ");
        txt_qty.setGravity(Gravity.LEFT);
        txt_qty.setTextColor(Color.parseColor("#000000"));
        txt_qty.setTypeface(txt_qty.getTypeface(), Typeface.BOLD);

        l1.addView(txt_qty);


        /*item*/
        txt_item.setText("Item ");
        txt_item.setTextColor(Color.parseColor("#000000"));
        txt_item.setTypeface(txt_item.getTypeface(), Typeface.BOLD);
        txt_item.setGravity(Gravity.LEFT);

        l1.addView(txt_item);

        tbl_items.addView(l1);

    }
    @Override
    public void onBackPressed() {
        alert_exit();
    }
    public void alert_exit() {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
        b.setMessage("Are you sure to go HOME ?");

        // The button labelled NO is registered as the positive button and only closes the dialog,
        // so the labels and the button roles do not match.
        b.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        b.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // CLEAR_TOP with NEW_TASK brings home to the front and removes activities stacked
                // above it; frg_flag "no" is passed for home to read.
                Intent i = new Intent(getApplicationContext(), home.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("frg_flag", "no");
                startActivity(i);
                // finish also removes this preview in case it is not above home in the stack.
                finish();

            }
        });

        android.app.AlertDialog a = b.create();
        a.show();
    }


    /**
     * Returns the input unchanged when it is already no wider than resizeWidth; otherwise isresize
     * true crops to the left resizeWidth columns at full height, and false scales proportionally.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int resizeWidth, boolean isresize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= resizeWidth)
            return bitmap;
        Bitmap resizedBitmap = null;
        if (isresize) {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, resizeWidth, height);
        } else {
            // Integer arithmetic keeps the aspect ratio: 800x1200 resized to width 400 gives
            // height 1200*400/800 = 600 and a scale of 0.5 on both axes.
            int resizeHeight = height * resizeWidth / width;
            Matrix matrix = new Matrix();
            matrix.postScale((float) resizeWidth / width, (float) resizeHeight / height);
            // The filter flag true smooths the scaled pixels with bilinear filtering.
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return resizedBitmap;
    }

    }
