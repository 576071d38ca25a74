package com.rn.countryliqurenew;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Builds receipt text for an ESC/POS printer into static strings and stores cart, order, menu and
 * cancelled rows in local tables. Every insert opens and closes its own writable handle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    //=============== Print =================
    static String PRINT_DATA = "";
    static String BILL = "";
    static String KOT = "";
    static String CANCELLED = "";
    String str_msg_bill_no = "", str_total_bill_amount = "";

    /**
     * Rebuilds PRINT_DATA from scratch. KOT is built only when print_from is "kot" and KOT
     * printing is on in settle or cart. CANCELLED is built only when cancelled-dish printing is
     * on. Cut commands are appended, then the two SMS sends run on their own threads.
     */
    public void getAllNotes_and_print_kot() {
        PRINT_DATA = "";
        String str_hotel_nm;
        String str_address_one;
        String str_address_two;
        String str_print_flag;
        String str_outlet_nm, str_table_nm;
        str_hotel_nm = splash.loginPreferences.getString("hotel_name", "");
        str_address_one = splash.loginPreferences.getString("address_one", "");
        str_address_two = splash.loginPreferences.getString("address_two", "");
        int len_hotel = str_hotel_nm.length();
        int len_address_one = str_address_one.length();
        int len_address_two = str_address_two.length();
        BILL = "";
        KOT = "";
        CANCELLED = "";
        str_print_flag = splash.loginPreferences.getString("print_from", "");
        str_outlet_nm = splash.loginPreferences.getString("outlet_name", "");
        str_table_nm = splash.loginPreferences.getString("table_name", "");
        int hotel_space = 48;
        // Lines are 30 columns on two-inch paper and 48 otherwise. A hotel name of 18 on 48
        // columns gives 30, so 15 spaces go each side. A name longer than the width gives a
        // negative count and no padding.
        if (home.str_two_inch_print.equals("1")) {
            hotel_space = 30 - len_hotel;
        } else {
            hotel_space = 48 - len_hotel;
        }
        String str_space_hotel = "";
        for (int i = 0; i < hotel_space / 2; i++) {
            str_space_hotel = str_space_hotel + " ";
        }
        if (str_print_flag.equals("kot") && (settle.str_kot_print.equals("1") || cart.str_kot_print.equals("1"))) {
            KOT = str_space_hotel + str_hotel_nm + str_space_hotel + "\n";
            int space_bw_bill;
            String str_no_date_time;
            if (str_print_flag.equals("kot")) {
                str_no_date_time = cart.billno_and_datetime;
                String strNote = cart.et_note.getText().toString().trim();
            } else {
                str_no_date_time = settle.billno_and_datetime;
                String strNote = settle.et_note.getText().toString().trim();
            }
            // billno_and_datetime is comma separated: [0] bill no, [1] date, [2] time, [3] KOT no,
            // [4] customer name or "cusNA". With fewer than five fields the KOT throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = str_no_date_time.split(",");
            int total_space = 0;
            int len_item_nm = str_outlet_nm.length();
            int len_bill_no = parts[0].length();
            // 22 fixed columns are added to the outlet name length. For example, an outlet of 10
            // on 48 columns leaves 16 spaces. A result of zero or less adds none.
            int total_len = len_item_nm + 22;
            if (home.str_two_inch_print.equals("1"))
                total_space = 30 - total_len;
            else
                total_space = 48 - total_len;

            String space_kot_outlet = "";
            for (int i = 0; i < total_space; i++) {
                space_kot_outlet = space_kot_outlet + " ";
            }

            // Pads to 6 columns using the bill number length: "123" gets 3 spaces, and 6 or more
            // characters get none.
            space_bw_bill = 6 - len_bill_no;
            String space_bill_no = "";
            for (int i = 0; i < space_bw_bill; i++) {
                space_bill_no = space_bill_no + " ";
            }
            if (home.str_two_inch_print.equals("1"))
                KOT = KOT + "KOT No." + parts[3] + space_bill_no + space_kot_outlet + "Table. " + str_table_nm + "\n";
            else
                KOT = KOT + "KOT No." + parts[3] + space_bill_no + space_kot_outlet + "Table. " + str_table_nm + "\n";

            int spcae_btw_date_time = 48;
            String spcae_btw_time = "";
            if (home.str_two_inch_print.equals("1"))
                spcae_btw_date_time = 2;
            else
                spcae_btw_date_time = 20;

            // Two-inch gives 2 - 3 = -1, so no spaces. Otherwise 20 - 3 gives 17.
            for (int i = 0; i < spcae_btw_date_time - 3; i++) {
                spcae_btw_time = spcae_btw_time + " ";
            }

            if (home.str_two_inch_print.equals("1"))
                KOT = KOT + "Date:" + parts[1] + spcae_btw_time + "   " + parts[2] + "\n";
            else
                KOT = KOT + "Date:" + parts[1] + spcae_btw_time + " Time:" + parts[2] + "\n";

            if (home.str_two_inch_print.equals("1")) {
                if (cart.str_customer_name_on_kot_print.equals("1") && !parts[4].equals("cusNA")) {
                    KOT = KOT + parts[4] + "\n";
                }
                KOT = KOT + "------------------------------" + "\n";
            } else {
                if (cart.str_customer_name_on_kot_print.equals("1") && !parts[4].equals("cusNA")) {
                    KOT = KOT + parts[4] + "\n";
                }
                KOT = KOT + "------------------------------------------------" + "\n";
            }

            String strQty, strItem, strNote, strAmount;
            float fl_item, fl_qty, fl_amt;

            // %1$5s right-aligns each heading in its width. Longer text is never cut.
            if (home.str_two_inch_print.equals("1"))
                KOT = KOT + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note");
            else
                KOT = KOT + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note");
            KOT = KOT + "\n";
            if (home.str_two_inch_print.equals("1"))
                KOT = KOT + "------------------------------";
            else
                KOT = KOT + "------------------------------------------------";
            //=============== Item Details ===================
            SQLiteDatabase db = getWritableDatabase();
            // The cursor is walked with moveToNext up to getCount, so each pass reads the next row
            // in query order.
            String selectQuery = "SELECT  * FROM cart_tbl";
            Cursor cursor = db.rawQuery(selectQuery, null);
            int rowCount = cursor.getCount();
            for (int i = 0; i < rowCount; i++) {
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex("dish_id"));
                String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_note = cursor.getString(cursor.getColumnIndex("dish_note"));

                // Price and quantity are stored as text. A non-numeric value throws
                // NumberFormatException, and null throws NullPointerException.
                fl_item = Float.parseFloat(dish_price);
                fl_qty = Float.parseFloat(dish_qty);
                fl_amt = fl_item * fl_qty;
                strAmount = String.format("%.2f", fl_amt);
                int len_dishNm = dish_nm.length();

                int space_strGroupNm = 23;

                String strItemNm1;
                String strItemNm2;
                if (home.str_two_inch_print.equals("1")) {
                    space_strGroupNm = 14;
                } else {
                    space_strGroupNm = 23;
                }
                // Names up to 14 columns (two-inch) or 23 fit one line and are padded to that
                // width. Longer names split at that column, and the rest goes on an indented line.
                if (len_dishNm <= space_strGroupNm) {
                    int space_dish = 0;
                    if (home.str_two_inch_print.equals("1"))
                        space_dish = 14 - len_dishNm;
                    else
                        space_dish = space_strGroupNm - len_dishNm;
                    String str_space_dish_nm = "";
                    for (int j = 0; j < space_dish; j++) {
                        str_space_dish_nm = str_space_dish_nm + " ";
                    }
                    strItem = "  " + dish_nm + str_space_dish_nm;
                    strQty = dish_qty;
                    strNote = dish_note;
                    // This only applies when the note is over 14 characters.
                    if (dish_note.length() > 14) {
                        if (home.str_two_inch_print.equals("1")) {
                            dish_note.substring(0, 14);
                        } else {
                            dish_note.substring(0, Math.min(23, dish_note.length()));
                        }
                    }
                    // %1$3s right-aligns the quantity in 3 columns. Wider quantities push the row
                    // right instead of being cut.
                    KOT = KOT + "\n" + String.format("%1$3s %2$9s %3$4s", strQty, strItem, strNote);

                } else {
                    //Line 1
                    if (home.str_two_inch_print.equals("1")) {
                        strItemNm1 = dish_nm.substring(0, space_strGroupNm);
                        strItemNm2 = dish_nm.substring(space_strGroupNm, len_dishNm);
                    } else {
                        strItemNm1 = dish_nm.substring(0, 23);
                        strItemNm2 = dish_nm.substring(23, len_dishNm);
                    }
                    strItem = "  " + strItemNm1;
                    strQty = dish_qty;
                    strNote = dish_note;
                    // On the split-name line, notes over 17 characters are cut to 17 on two-inch
                    // paper and to 23 otherwise.
                    if (dish_note.length() > 17) {
                        if (home.str_two_inch_print.equals("1")) {
                            strNote = dish_note.substring(0, 17);
                        } else {
                            strNote = dish_note.substring(0, Math.min(23, dish_note.length()));
                        }
                    }

                    KOT = KOT + "\n" + String.format("%1$3s %2$9s %3$4s", strQty, strItem, strNote);

                    // Line 2: rest of the dish name
                    strItem = strItemNm2;
                    // Seven spaces put the continuation under the item column, past "qty " and the
                    // two-space item prefix.
                    KOT = KOT + "\n" + "       " + strItem;
                }

            }
            //=========================Part of Total =====================
            if (home.str_two_inch_print.equals("1")) {
                KOT = KOT + "\n" + "-------------------------------" + "\n";
                // The printed total is the text currently shown in the cart total, not a sum of
                // the rows above.
                String strAmt = cart.txt_total.getText().toString().trim();
                KOT = KOT + "KOT Amount : " + strAmt + "\n";
            } else {
                KOT = KOT + "\n" + "------------------------------------------------" + "\n";
                String strAmt = cart.txt_total.getText().toString().trim();
                KOT = KOT + "KOT Amount : " + strAmt + "\n";
            }
            db.close();
        }

        //=============== Cancelled Dishes ================
        if (settle.str_cancelled_dish_print.equals("1")) {
            CANCELLED = "";
            SQLiteDatabase db1 = getWritableDatabase();
            String selectQuery1 = "SELECT  * FROM cart_item_removed_tbl";
            Cursor cursor1 = db1.rawQuery(selectQuery1, null);
            int rowCount1 = cursor1.getCount();
            // The header and lines appear only when removed rows exist. The closing divider below
            // is added even for an empty table, so CANCELLED is never empty here and always gets a
            // cut.
            if (rowCount1 != 0) {
                CANCELLED = CANCELLED + "           **** CANCELLED DISHES ****           \n";
                String str_no_date_time;
                // Here the flag is compared with "cart". Any other value, including "kot", reads
                // the settle string.
                if (str_print_flag.equals("cart")) {
                    str_no_date_time = cart.billno_and_datetime;
                } else {
                    str_no_date_time = settle.billno_and_datetime;
                }
                String[] parts = str_no_date_time.split(",");
                String str_display_nm = splash.loginPreferences.getString("display_nm", "");
                int total_space = 0;
                int len_item_nm = str_outlet_nm.length();
                int len_bill_no = parts[0].length();
                // Same layout rule as the KOT line, but with 40 columns for two-inch. For example,
                // an outlet of 10 on 48 columns gives 48 - 32 = 16 spaces.
                int total_len = len_item_nm + 22;
                if (home.str_two_inch_print.equals("1"))
                    total_space = 40 - total_len;
                else
                    total_space = 48 - total_len;
                String space_kot_outlet = "";
                for (int i = 0; i < total_space; i++) {
                    space_kot_outlet = space_kot_outlet + " ";
                }
                int space_bw_bill = 6 - len_bill_no;
                String space_bill_no = "";
                for (int i = 0; i < space_bw_bill; i++) {
                    space_bill_no = space_bill_no + " ";
                }
                CANCELLED = CANCELLED + "Bill No." + parts[0] + space_bill_no + space_kot_outlet + "Outlet: " + str_outlet_nm + "\n";
                total_space = 0;
                len_bill_no = str_display_nm.length();
                // 28 fixed columns are added to the display name length, and half the remainder is
                // used twice. For example, a name of 8 on 48 columns gives 12, so 6 spaces before
                // "Time:" and 6 after the time.
                total_len = len_bill_no + 28;
                if (home.str_two_inch_print.equals("1"))
                    total_space = 30 - total_len;
                else
                    total_space = 48 - total_len;
                space_kot_outlet = "";
                for (int i = 0; i < total_space / 2; i++) {
                    space_kot_outlet = space_kot_outlet + " ";
                }
                CANCELLED = CANCELLED + "Date:" + parts[1] + space_kot_outlet + "Time:" + parts[2] + space_kot_outlet + str_display_nm + "\n";

                if (home.str_two_inch_print.equals("1"))
                    CANCELLED = CANCELLED + "------------------------------" + "\n";
                else
                    CANCELLED = CANCELLED + "------------------------------------------------" + "\n";

                String strQty, strItem, strAmount;
                float fl_item, fl_qty, fl_amt;
                for (int i = 0; i < rowCount1; i++) {
                    cursor1.moveToNext();
                    int id = cursor1.getInt(cursor1.getColumnIndex("dish_id"));
                    String dish_nm = cursor1.getString(cursor1.getColumnIndex("dish_nm"));
                    String dish_code = cursor1.getString(cursor1.getColumnIndex("dish_code"));
                    String dish_price = cursor1.getString(cursor1.getColumnIndex("dish_price"));
                    String dish_qty = cursor1.getString(cursor1.getColumnIndex("dish_qty"));
                    fl_item = Float.parseFloat(dish_price);
                    fl_qty = Float.parseFloat(dish_qty);
                    fl_amt = fl_item * fl_qty;
                    strAmount = String.format("%.2f", fl_amt);

                    int len_dishNm = dish_nm.length();
                    int space_strGroupNm = 23;
                    // Cancelled rows split at 23 on every paper width. The two-inch setting only
                    // changes the pad to 17.
                    if (len_dishNm <= space_strGroupNm) {

                        int space_dish = 0;
                        if (home.str_two_inch_print.equals("1"))
                            space_dish = 17 - len_dishNm;
                        else
                            space_dish = space_strGroupNm - len_dishNm;
                        String str_space_dish_nm = "";
                        for (int j = 0; j < space_dish; j++) {
                            str_space_dish_nm = str_space_dish_nm + " ";
                        }
                        strItem = "  " + dish_nm + str_space_dish_nm;
                        strQty = dish_qty;
                        CANCELLED = CANCELLED + "\n" + String.format("%1$3s %2$9s", strQty, strItem);
                    } else {
                        //Line 1
                        String strItemNm1 = dish_nm.substring(0, 23);
                        String strItemNm2 = dish_nm.substring(23, len_dishNm);
                        strItem = "  " + strItemNm1;
                        strQty = dish_qty;
                        CANCELLED = CANCELLED + "\n" + String.format("%1$3s %2$9s", strQty, strItem);
                        strItem = strItemNm2;
                        CANCELLED = CANCELLED + "\n" + "       " + strItem;
                    }
                }
            }
            CANCELLED = CANCELLED + "\n" + "------------------------------------------------" + "\n";
            // This is overwritten below once the cut commands are added, so the later assignment
            // is the one that holds.
            PRINT_DATA = BILL + KOT + CANCELLED;
            cursor1.close();
        }
        String str_footer = "";
        str_footer = splash.loginPreferences.getString("Footer_text", "");
        // ESC/POS paper cut command
        byte[] cutter = {0x1D, 0x56, 0x31, 0x00};
        // new String uses the default charset. These bytes are all below 0x80, so each maps to one
        // char.
        String cutter_str = new String(cutter);
        // Three newlines feed the printed text past the cutter before the cut.
        if (!CANCELLED.equals("")) {
            CANCELLED = CANCELLED + "\n\n\n" + cutter_str;
        }
        if (!KOT.equals("")) {
            KOT = KOT + "\n\n\n" + cutter_str;
        }
        if (!BILL.equals("")) {
            BILL = BILL + "\n" + str_footer + "\n\n\n\n\n" + cutter_str + "\n\n";
        }
        // Output order is bill, KOT, then cancelled list. Each non-empty part ends with its own
        // cut.
        PRINT_DATA = BILL + KOT + CANCELLED;

        if (settle.str_cust_sms.equals("1")) {
            // Network I/O runs off the calling thread. On Android, doing it on the main thread
            // throws NetworkOnMainThreadException.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String str_hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                        String strOutlet = splash.loginPreferences.getString("outlet_name", "");
                        String str_no_date_time;
                        // str_print_flag is assigned once, so the anonymous class can capture it.
                        if (str_print_flag.equals("cart")) {
                            str_no_date_time = cart.billno_and_datetime;
                        } else {
                            str_no_date_time = settle.billno_and_datetime;
                        }
                        String[] parts = str_no_date_time.split(",");
                        str_msg_bill_no = parts[0];
                        str_total_bill_amount = cart.txt_bill_amount.getText().toString().trim();
                        String mobile_nos = settle.cust_mob;
                        String message = "Bill Paid Successfully.\n Outlet:" + strOutlet + "\n Bill No:" + str_msg_bill_no +
                                "\n Bill Amount:" + str_total_bill_amount;
                        message += "\n\nThanks!\n";
                        message += str_hotel_nm;
                        // The one-argument encode uses the platform default charset. Spaces become
                        // '+' and newlines become %0A.
                        message = URLEncoder.encode(message);
                        String apiKey = "&mobiles=" + URLEncoder.encode(mobile_nos);

                        message = "&message=" + message;
                        String route = "&route=default&sender=SENDER";
                        // Send data
                        String data = "https://sms.intouch.net.in/api/sendhttp.php?authkey=YOUR_AUTH_KEY" + apiKey + message + route;

                        BufferedReader rd = null;
                        try {
                            URL url = new URL(data);
                            URLConnection con = url.openConnection();
                            con.connect();
                            rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                            // The response is read to the end and discarded. Any failure is only
                            // logged, and no retry is made.
                            while (rd.readLine() != null) {
                                // drain the response
                            }
                            rd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }

        if (settle.str_owner_sms.equals("1")) {
            // Same as the customer message, but the number comes from the owner_contact
            // preference.
            Thread thread_ow = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String str_hotel_nm = splash.loginPreferences.getString("hotel_name", "");
                        String strOutlet = splash.loginPreferences.getString("outlet_name", "");
                        String str_no_date_time;
                        if (str_print_flag.equals("cart")) {
                            str_no_date_time = cart.billno_and_datetime;
                        } else {
                            str_no_date_time = settle.billno_and_datetime;
                        }
                        String[] parts = str_no_date_time.split(",");
                        str_msg_bill_no = parts[0];
                        str_total_bill_amount = cart.txt_bill_amount.getText().toString().trim();
                        String mobile_nos = splash.loginPreferences.getString("owner_contact", "");
                        String message = "Bill Paid Successfully.\n Outlet:" + strOutlet + "\n Bill No:" + str_msg_bill_no +
                                "\n Bill Amount:" + str_total_bill_amount;

                        message += "\n\nThanks!\n";
                        message += str_hotel_nm;
                        message = URLEncoder.encode(message);
                        String apiKey = "&mobiles=" + URLEncoder.encode(mobile_nos);
                        String message_ow = "&message=" + message;
                        String route = "&route=default&sender=SENDER";
                        // Send data
                        String data = "https://sms.intouch.net.in/api/sendhttp.php?authkey=YOUR_AUTH_KEY" + apiKey + message_ow + route;
                        BufferedReader rd = null;
                        try {
                            URL url = new URL(data);
                            URLConnection con = url.openConnection();
                            con.connect();
                            rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                            while (rd.readLine() != null) {
                                // drain the response
                            }
                            rd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread_ow.start();
        }
    }
    //=======================================================
//================================= CART ITEM ===================================
    public void insert_dishes_inlocal(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty, String dish_cancel, String dish_can_qty,
                                      String dish_servingid, String dish_toppings, String dish_toppings_nm, String dish_serving_nm) {
        // insert returns -1 on failure, and that value is not checked here.
        SQLiteDatabase db_ins = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        values.put("dish_cancel", dish_cancel);
        // Column names differ from parameter names: can_qty, dish_toppings_name and
        // dish_servingname.
        values.put("can_qty", dish_can_qty);
        values.put("dish_servingid", dish_servingid);
        values.put("dish_toppings", dish_toppings);
        values.put("dish_toppings_name", dish_toppings_nm);
        values.put("dish_servingname", dish_serving_nm);
        // Inserting Row
        db_ins.insert("cart_tbl", null, values);
        db_ins.close(); // Closing database connection

    }

    //================================= CART ITEM ORD ===================================
    public void insert_dishes_inlocal_ord(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty, String dish_cancel) {
        // Stores only the six base fields, into cart_tbl_ord.
        SQLiteDatabase db_ins = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        values.put("dish_cancel", dish_cancel);

        // Inserting Row
        db_ins.insert("cart_tbl_ord", null, values);
        db_ins.close(); // Closing database connection
    }

    //================================= MENU SEQUENCE ===================================
    public void insert_menu_sequence(String dish_id, String dish_nm, String dish_code, String dish_alise, String dish_disp_index, String dish_sub_cat) {
        SQLiteDatabase db_ins = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_alise", dish_alise);
        values.put("dish_disp_index", dish_disp_index);
        values.put("dish_sub_cat", dish_sub_cat);
        // Inserting Row
        db_ins.insert("menu_sequence", null, values);
        db_ins.close(); // Closing database connection
    }

    // ================================= Cancelled Dishes =======================================
    public void insert_dishes_inlocal_cancelled(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db_ins = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        // Inserting Row
        db_ins.insert("cart_item_removed_tbl", null, values);
        db_ins.close(); // Closing database connection
        // Called after the row is written and the handle closed.
        getAll_local_dishes_cancelled();
    }

    // ================================= Cancelled Dishes =======================================
    public void insert_dishes_inlocal_cancelled_kot(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db_ins = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        // Inserting Row
        db_ins.insert("cart_item_removed_tbl", null, values);
        db_ins.close(); // Closing database connection
        getAll_local_dishes_cancelled_and_print();
    }

}
