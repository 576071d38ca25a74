package com.rn.countryliqurenew;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper over the local cart, menu and charge tables. Most loaders return nothing and instead
 * replace the static lists below, so callers read those fields after the call.
 */
public class DatabaseHelper extends SQLiteOpenHelper

{
    /**
     * The static lists are shared process-wide, and every loader call swaps in a new list.
     */
    static List dish_list ;
    static List list_extra_charges;
    static List getList_extra_charges_ids;
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    static List sub_cats;

    public Note getNote(long id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("cart_tbl", new String[]{"id","dish_id", "dish_code", "dish_price", "dish_qty", "timestamp"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        Note note = new Note(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("dish_id")), cursor.getString(cursor.getColumnIndex("dish_code")), cursor.getString(cursor.getColumnIndex("dish_price")), cursor.getString(cursor.getColumnIndex("dish_qty")), cursor.getString(cursor.getColumnIndex("timestamp")));

        cursor.close();

        return note;

    }

    public List<Note> getAllNotes() {

        List<Note> notes = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM cart_tbl";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {

                Note note = new Note();

                note.setId(c.getInt(c.getColumnIndex("dish_id")));

                note.setNote(c.getString(c.getColumnIndex("dish_nm")));

                note.setDish_code(c.getString(c.getColumnIndex("dish_code")));

                note.setDish_price(c.getString(c.getColumnIndex("dish_price")));

                note.setDish_qty(c.getString(c.getColumnIndex("dish_qty")));

                note.setTimestamp(c.getString(c.getColumnIndex("timestamp")));

                notes.add(note);

            } while (c.moveToNext());

        }

        db.close();

        return notes;
    }
    
    public void getAll_local_sub_cats() {

        // Inside this method, sub_cats refers to the static field, not to the sub_cats type used
        // to build each element.
        sub_cats =  new ArrayList<sub_cats>();
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "SELECT  * FROM sub_cat_tbl";

        Cursor c = localSQLiteDatabase.rawQuery(getQuery, null);

        if (c.moveToFirst()) {

            do {

                int cat_id = c.getInt(c.getColumnIndex("cat_id"));


                String cat_nm = c.getString(c.getColumnIndex("cat_nm"));


                sub_cats sub_cats_temp = new sub_cats(cat_nm, cat_id);
                sub_cats.add(sub_cats_temp);

            } while (c.moveToNext());

        }


        int max_cart_id = sub_cats.size();


        localSQLiteDatabase.close();


    }
    
    public void getAll_extra_charges() {

        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "SELECT  * FROM extra_charges_tbl";

        Cursor c = localSQLiteDatabase.rawQuery(getQuery, null);

        if (c.moveToFirst()) {

            do {

                int charge_id = c.getInt(c.getColumnIndex("charge_id"));


                String charge_nm = c.getString(c.getColumnIndex("charge_nm"));

                float charge_val = c.getFloat(c.getColumnIndex("charge_val"));
                // %.2f follows the default locale, and the field text is read back with
                // Float.parseFloat, which only accepts '.' as the decimal point.
                String charge_val_with_2 = String.format("%.2f", charge_val);


                String charge_typ = c.getString(c.getColumnIndex("charge_typ"));

                // type "1" is a fixed amount, any other type is a percentage of the sub total
                if (charge_typ.equals("1")) {
                    // Fixed charges add onto whatever number the field already shows, so the field
                    // must hold text that Float.parseFloat accepts before this runs. This method
                    // does not reset the field, so each call adds every charge again on top of the
                    // previous total.
                    previous_kot.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(previous_kot.txt_extra_charges.getText().toString().trim()) + (0 + charge_val)));
                } else {


                    // Percentage charges use the static subtotal as it stands at the moment of the
                    // call, so it must already be up to date. For example, a subtotal of 250.00
                    // and a charge_val of 5 add 12.5, shown as "12.50".
                    float charge_val_percent = (NotesAdapter.stat_sub_tot * charge_val)/100;
                    previous_kot.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(previous_kot.txt_extra_charges.getText().toString().trim()) + charge_val_percent));


                }


                // The four lists are filled in step, so index i names the same charge in each. Any
                // add or skip must touch all four.
                getList_extra_charges_ids.add(charge_id);
                list_extra_charges_names.add(charge_nm);
                getList_extra_charges_amounts.add(charge_val_with_2);
                extra_char extra_char_temp = new extra_char(charge_id, charge_nm, charge_val_with_2, charge_typ);
                list_extra_charges.add(extra_char_temp);

            } while (c.moveToNext());

        }




        int charge_count = list_extra_charges.size();


        localSQLiteDatabase.close();


    }

    public void getAll_extra_charges_ord() {

        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        // Starting from "0.00" makes the total count only this table's rows and gives parseFloat a
        // valid first value.
        order_details.txt_extra_charges.setText("0.00");
        list_extra_charges_names = new ArrayList();
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "SELECT  * FROM extra_charges_tbl_ord";

        Cursor c = localSQLiteDatabase.rawQuery(getQuery, null);

        if (c.moveToFirst()) {

            do {

                int charge_id = c.getInt(c.getColumnIndex("charge_id"));


                String charge_nm = c.getString(c.getColumnIndex("charge_nm"));

                float charge_val = c.getFloat(c.getColumnIndex("charge_val"));
                String charge_val_with_2 = String.format("%.2f", charge_val);


                String charge_typ = c.getString(c.getColumnIndex("charge_typ"));

                if (charge_typ.equals("1")) {
                    order_details.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(order_details.txt_extra_charges.getText().toString().trim()) + (0 + charge_val)));
                } else {


                    float charge_val_percent = (NotesAdapter.stat_sub_tot * charge_val)/100;
                    order_details.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(order_details.txt_extra_charges.getText().toString().trim()) + charge_val_percent));


                }


                getList_extra_charges_ids.add(charge_id);
                list_extra_charges_names.add(charge_nm);
                getList_extra_charges_amounts.add(charge_val_with_2);
                extra_char extra_char_temp = new extra_char(charge_id, charge_nm, charge_val_with_2, charge_typ);
                list_extra_charges.add(extra_char_temp);

            } while (c.moveToNext());

        }




        int charge_count = list_extra_charges.size();


        localSQLiteDatabase.close();


    }


    public void getAll_extra_charges_direct_bill() {

        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "SELECT  * FROM extra_charges_tbl";

        Cursor c = localSQLiteDatabase.rawQuery(getQuery, null);

        if (c.moveToFirst()) {

            do {

                int charge_id = c.getInt(c.getColumnIndex("charge_id"));


                String charge_nm = c.getString(c.getColumnIndex("charge_nm"));

                float charge_val = c.getFloat(c.getColumnIndex("charge_val"));
                String charge_val_with_2 = String.format("%.2f", charge_val);


                String charge_typ = c.getString(c.getColumnIndex("charge_typ"));

                if (charge_typ.equals("1")) {
                    cart_direct_bill.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(cart_direct_bill.txt_extra_charges.getText().toString().trim()) + (0 + charge_val)));
                } else {


                    float charge_val_percent = (NotesAdapter.stat_sub_tot * charge_val)/100;
                    cart_direct_bill.txt_extra_charges.setText(String.format("%.2f", Float.parseFloat(cart_direct_bill.txt_extra_charges.getText().toString().trim()) + charge_val_percent));


                }


                getList_extra_charges_ids.add(charge_id);
                list_extra_charges_names.add(charge_nm);
                getList_extra_charges_amounts.add(charge_val_with_2);
                extra_char extra_char_temp = new extra_char(charge_id, charge_nm, charge_val_with_2, charge_typ);
                list_extra_charges.add(extra_char_temp);

            } while (c.moveToNext());

        }




        int charge_count = list_extra_charges.size();


        localSQLiteDatabase.close();


    }

    /**
     * The rate comes from the cart first, then from the outlet's rate table. Dishes whose rate is
     * blank or exactly "0" are left out of dish_list.
     */
    public void getAll_local_dishes(String u_outlet_id) {

        dish_list = new ArrayList<dishes>();
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();

        String getQuery = "SELECT  * FROM dishes_tbl";

        Cursor cursor = localSQLiteDatabase.rawQuery(getQuery, null);

        if (cursor.moveToFirst()) {

            do {

                int single_dish_id = cursor.getInt(cursor.getColumnIndex("loc_dish_id"));
                String dish_id = Integer.toString(single_dish_id);


                String dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));

                String dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));
                String dish_aps = cursor.getString(cursor.getColumnIndex("loc_dish_aps"));
                String dish_kitchen_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));


                // Each dish costs up to three extra queries: cart rate, outlet rate and cart qty.
                String dish_rate = getDish_rate(dish_id);
                String dish_multi_ser = cursor.getString(cursor.getColumnIndex("loc_multi_ser"));


                // no rate in the cart: fall back to the outlet's menu rate
                if (dish_rate.equals("")) {
                    dish_rate = this.get_menu_rate(u_outlet_id, dish_id);
                }

                // The match is on the exact text "0", so "0.00" or "0.0" still lists the dish.
                if (dish_rate.trim().equals("") || dish_rate.trim().equals("0")) {

                } else {

                    // A dish that is not in the cart gets qty "" here, while the sub-category
                    // loader below turns it into "0".
                    String dish_qty = getDish_qty(dish_id);
                    dishes temp_dishes = new dishes(dish_nm, dish_id, dish_code, dish_rate, dish_qty, dish_aps, dish_kitchen_screen, dish_print, dish_multi_ser);
                    dish_list.add(temp_dishes);
                }


            } while (cursor.moveToNext());

        }

         int max_cart_id = dish_list.size();

        localSQLiteDatabase.close();


    }


    /**
     * The first argument is the outlet id and the second the dish id. Note that they are bound in
     * the reverse order. Returns "" when no rate row exists.
     */
    public String get_menu_rate(String format_response, String det_menu_id) {
        String returnVal = "";


        SQLiteDatabase db = this.getWritableDatabase();

        String sql = "SELECT  r_dish_rate  FROM dish_rate_tbl WHERE r_dish_id = ? AND r_outlet_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{det_menu_id, format_response});
        // If several rows match, the last one read wins.
        while (c.moveToNext()) {
            returnVal = c.getString(0);
        }
        c.close();

        return returnVal;

    }


    public void getAll_local_dishes_sub_cat(String sub_cat_id, String outlet_id) {

        dish_list = new ArrayList<dishes>();
        String getQuery = "SELECT  * FROM dishes_tbl WHERE loc_subcat_id = ?";

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();


        Cursor cursor = localSQLiteDatabase.rawQuery(getQuery, new String[]{sub_cat_id});

        if (cursor.moveToFirst()) {

            do {

                int single_dish_id = cursor.getInt(cursor.getColumnIndex("loc_dish_id"));
                String dish_id = Integer.toString(single_dish_id);


                String dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));

                String dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));
                String dish_aps = cursor.getString(cursor.getColumnIndex("loc_dish_aps"));
                String dish_kitchen_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));

                String dish_multi_ser = cursor.getString(cursor.getColumnIndex("loc_multi_ser"));


                String dish_rate = getDish_rate(dish_id);

                if (dish_rate.equals("")) {
                    dish_rate = this.get_menu_rate(outlet_id, dish_id);
                }

                if (dish_rate.trim().equals("") || dish_rate.trim().equals("0")) {

                } else {

                    String dish_qty = getDish_qty(dish_id);
                    // An empty qty, meaning the dish is not in the cart, becomes "0".
                    if (dish_qty.equals("") || dish_qty.isEmpty()) {
                        dish_qty = "0";
                    }
                    dishes temp_dishes = new dishes(dish_nm, dish_id, dish_code, dish_rate, dish_qty, dish_aps, dish_kitchen_screen, dish_print, dish_multi_ser);
                    dish_list.add(temp_dishes);

                }

            } while (cursor.moveToNext());

        }
        int max_cart_id = dish_list.size();

        localSQLiteDatabase.close();


    }


    /**
     * Matches a substring of the name, or the exact code or alias, and orders the results by name
     * descending. The rate and qty come from the join, not from per-dish lookups.
     */
    public void serach_dishes(String dash_id, String search_dish, String outlet_id) {

        dish_list = new ArrayList<dishes>();
        // ifnull gives dishes that are not in the cart a qty of 0 and a rate of '', which sends
        // them to the outlet-rate fallback below. The search text is bound inside LIKE, so any %
        // or _ it contains acts as a wildcard. COLLATE NOCASE applies only to the alias
        // comparison. Because of the left join, a dish with several cart rows appears once per
        // row.
        String sql = "SELECT  D.loc_dish_id,D.loc_dish_name,D.loc_dish_alice,D.loc_dish_aps,D.loc_dish_kitchen_screen, D.loc_dish_print,ifnull(C.dish_qty,0) as d_qty,ifnull(C.dish_price,'') as d_rate,D.loc_multi_ser FROM dishes_tbl D left outer join cart_tbl C " +
                "on C.dish_id = D.loc_dish_id WHERE (D.loc_dish_name LIKE '%' || ? || '%' OR D.loc_dish_code = ? OR D.loc_dish_alice = ? COLLATE NOCASE) ORDER BY D.loc_dish_name DESC";
        // String.valueOf turns a null search into the literal text "null".
        String search_arg = String.valueOf(search_dish);


        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();


        Cursor cursor = localSQLiteDatabase.rawQuery(sql, new String[]{search_arg, search_arg, search_arg});


        if (cursor.moveToFirst()) {

            do {

                int single_dish_id = cursor.getInt(cursor.getColumnIndex("loc_dish_id"));
                String dish_id = Integer.toString(single_dish_id);


                String dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));

                String dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));
                String dish_aps = cursor.getString(cursor.getColumnIndex("loc_dish_aps"));
                String dish_kitchen_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));


                String dish_rate = cursor.getString(cursor.getColumnIndex("d_rate"));

                String dish_multi_ser = cursor.getString(cursor.getColumnIndex("loc_multi_ser"));


                if (dish_rate.equals("")) {
                    dish_rate = this.get_menu_rate(outlet_id, dish_id);
                }


                if (dish_rate.trim().equals("") || dish_rate.trim().equals("0")) {

                } else {

                    String dish_qty = cursor.getString(cursor.getColumnIndex("d_qty"));
                    dishes temp_dishes = new dishes(dish_nm, dish_id, dish_code, dish_rate, dish_qty, dish_aps, dish_kitchen_screen, dish_print, dish_multi_ser);
                    dish_list.add(temp_dishes);
                }


            } while (cursor.moveToNext());

        }



        int max_cart_id = dish_list.size();

        localSQLiteDatabase.close();


    }

    /**
     * Fetches every cart row just to count them, and returns 0 for an empty cart.
     */
    public int getNotesCount() {

        String countQuery = "SELECT  * FROM cart_tbl";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();

        return count;

    }

    public int updateNote(Note note) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();


        // updating row

        return db.update("cart_tbl", values, "id = ?", new String[]{String.valueOf(note.getId())});

    }

    /**
     * The argument is the cart row id, not a dish id.
     */
    public void deleteNote(String note) {

        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "DELETE FROM cart_tbl WHERE id=?";

        localSQLiteDatabase.execSQL(getQuery, new Object[]{note});


        List<Note> subscribersList = getAllNotes();


        localSQLiteDatabase.close();


    }

    /**
     * Removes every cart row for the dish, not just one row.
     */
    public void deleteNote_menu_card(String note) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "DELETE FROM cart_tbl WHERE dish_id=?";

        localSQLiteDatabase.execSQL(getQuery, new Object[]{note});


        List<Note> subscribersList = getAllNotes();


        localSQLiteDatabase.close();


    }


    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM cart_tbl");

        db.close();


    }

    public void deleteAll_ord() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM cart_tbl_ord");

        db.close();


    }

    public void deleteAll_user_settings() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM user_settings");

        db.close();


    }

    public void deleteAll_removed() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM cart_item_removed_tbl");

        db.close();

    }

    /**
     * Matches on the cart row id rec_id, not on dish_id.
     */
    public void updateDish(String dish_id, String dish_det, String dish_code, String price, String qty, String rec_id) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE id = ?", new Object[]{dish_det, dish_code, price, qty, rec_id});

        getAllNotes();




    }

    /**
     * Matches on dish_id, so every cart row for that dish is overwritten.
     */
    public void updateDish_menu_card(String dish_id, String dish_det, String dish_code, String price, String qty) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?", new Object[]{dish_det, dish_code, price, qty, dish_id});

        getAllNotes();




    }

    /**
     * The first parameter is matched against u_user_id and the second is written to u_status_id,
     * the reverse of the bind order.
     */
    public void update_seting(String dish_id, String dish_det) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE user_settings SET u_status_id = ? WHERE u_user_id = ?", new Object[]{dish_det, dish_id});




    }


    /**
     * The first parameter is matched against u_user_id and the second is written to
     * u_login_status_id.
     */
    public void update_seting_login(String dish_id, String dish_det) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE user_settings SET u_login_status_id = ? WHERE u_user_id = ?", new Object[]{dish_det, dish_id});




    }

    /**
     * Returns "" when the dish is not in the cart. If several rows match, the last one read wins.
     */
    public String getDish_qty(String det_menu_id) {
        String returnVal = "";


        SQLiteDatabase db = this.getWritableDatabase();

        String sql = "SELECT  dish_qty  FROM cart_tbl WHERE dish_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{det_menu_id});
        while (c.moveToNext()) {
            returnVal = c.getString(0);
        }
        c.close();

        return returnVal;

    }

    public String getDish_rate(String det_menu_id) {
        String returnVal = "";


        SQLiteDatabase db = this.getWritableDatabase();

        String sql = "SELECT  dish_price  FROM cart_tbl WHERE dish_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{det_menu_id});
        while (c.moveToNext()) {
            returnVal = c.getString(0);
        }
        c.close();

        return returnVal;

    }

    /**
     * Returns 0 when the dish has no removed row. If several rows match, the last one read wins.
     */
    public int getDish_removed_qty(String dish_id) {
        int removed_qty = 0;


        SQLiteDatabase db = this.getWritableDatabase();

        String sql = "SELECT  dish_qty  FROM cart_item_removed_tbl WHERE dish_id = ?";
        Cursor c = db.rawQuery(sql, new String[]{dish_id});
        while (c.moveToNext()) {
            removed_qty = c.getInt(0);
        }
        c.close();

        return removed_qty;

    }

    public void deleteAll_sub_cats() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM sub_cat_tbl");

        db.close();


    }


    public void deleteAll_dishes() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM dishes_tbl");

        db.close();


    }

    public void deleteAll_menu_rates() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM dish_rate_tbl");

        db.close();


    }
    
    public void delete_All_extra_charge() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM extra_charges_tbl");

        db.close();


    }

    public void delete_All_stock() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM stock_tbl");

        db.close();


    }


    public void delete_All_extra_charge_ord() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM extra_charges_tbl_ord");

        db.close();


    }

    static List list_for_data_save;
    static List list_for_data_save_cancelled;


    /**
     * Fills list_for_data_save from cart_tbl and list_for_data_save_cancelled from
     * cart_item_removed_tbl. Both lists are replaced on every call, so old references keep the
     * earlier contents.
     */
    public void getAllNotes_and_save_to_server() {
        int dish_id;
        String dish_nm = "";
        String dish_cod = "";
        String dish_prc;
        String dish_qty;
        String dish_kot_note = "";
        String dish_kitchen_prnt = "";
        String dish_prnt = "";
        String dish_servingid = "";
        String dish_topping = "";

        list_for_data_save = new ArrayList();
        list_for_data_save_cancelled = new ArrayList();


        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String getQuery = "SELECT  * FROM cart_tbl";


        Cursor cursor = localSQLiteDatabase.rawQuery(getQuery, null);

        if (cursor.moveToFirst()) {

            do {

                dish_id = cursor.getInt(cursor.getColumnIndex("dish_id"));


                dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));

                dish_cod = cursor.getString(cursor.getColumnIndex("dish_code"));

                dish_prc = cursor.getString(cursor.getColumnIndex("dish_price"));

                dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                dish_kot_note = cursor.getString(cursor.getColumnIndex("dish_note"));
                dish_kitchen_prnt = cursor.getString(cursor.getColumnIndex("dish_kitchen_screen"));
                dish_prnt = cursor.getString(cursor.getColumnIndex("dish_print"));
                dish_servingid = cursor.getString(cursor.getColumnIndex("dish_servingid"));
                dish_topping = cursor.getString(cursor.getColumnIndex("dish_toppings"));


                // A blank serving id is sent as "0".
                if (dish_servingid.trim().equals("")) {
                    dish_servingid = "0";
                }

                // toppings may be null; commas are escaped so they don't clash with the list separator
                try {
                    // If toppings are null, the catch leaves them null, and string concatenation
                    // then writes the text "null" into the entry.
                    dish_topping = dish_topping.replace(",", "t=@@=t");
                } catch (Exception e) {

                }

                // Each cart row becomes one string of eight fields joined by "=@#=": id, qty,
                // price, kitchen screen, print, note, serving id, toppings. For example, id 12,
                // qty "2", price "150", kitchen "1", print "0", empty note, serving "0" and
                // toppings "a,b" give "12=@#=2=@#=150=@#=1=@#=0=@#==@#=0=@#=at=@@=tb".
                list_for_data_save.add(dish_id + "=@#=" + dish_qty + "=@#=" + dish_prc + "=@#=" + dish_kitchen_prnt + "=@#=" + dish_prnt+ "=@#=" + dish_kot_note + "=@#=" + dish_servingid + "=@#=" + dish_topping);


            } while (cursor.moveToNext());

            // These shared fields are assigned only when the cart has rows. With an empty cart
            // they keep whatever list they held before.
            cart.list_for_dishesh = list_for_data_save;
            settle.rc_dishe = list_for_data_save;



        }


        SQLiteDatabase localSQLiteDatabase_rm = getWritableDatabase();


        String getQuery_rm = "SELECT  * FROM cart_item_removed_tbl";

        Cursor cursor_rm = localSQLiteDatabase_rm.rawQuery(getQuery_rm, null);


        if (cursor_rm.moveToFirst()) {

            do {

                dish_id = cursor_rm.getInt(cursor_rm.getColumnIndex("dish_id"));


                dish_nm = cursor_rm.getString(cursor_rm.getColumnIndex("dish_nm"));

                dish_cod = cursor_rm.getString(cursor_rm.getColumnIndex("dish_code"));

                dish_prc = cursor_rm.getString(cursor_rm.getColumnIndex("dish_price"));

                dish_qty = cursor_rm.getString(cursor_rm.getColumnIndex("dish_qty"));


                // Cancelled entries carry only id, qty and price, joined by the same separator.
                list_for_data_save_cancelled.add(dish_id + "=@#=" + dish_qty + "=@#=" + dish_prc);


            } while (cursor_rm.moveToNext());




        }

        localSQLiteDatabase.close();
        localSQLiteDatabase_rm.close();


    }





}
