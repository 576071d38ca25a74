package com.rn.countryliqurenew;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// SQLite methods for toppings, servings and cart rows, and the popup that lets the user pick a
// serving and its toppings, which loads its choices from the web service.
public class DatabaseHelper extends SQLiteOpenHelper  {
    Context context;
    LinearLayout lay_grp;
    TableLayout tbl_servings;
    TableLayout tbl_toppings;
    String servingname = "";
    String servingid = "";
    /**
     * Static, so every DatabaseHelper shares these lists. Each getAll_*_for_save call replaces
     * them.
     */
    static List list_for_data_save_toppings;
    static List list_for_data_save_servings;
    String jsonResult16 = "";
    String item_id = "";
    String jsonResult14 = "";
    Button btn_save;
    /**
     * Running price of the item being customized: the chosen serving rate plus the rates of
     * checked toppings.
     */
    float item_tot = 0;
    /**
     * The cart_tbl id of the row being edited, read by the saving and preselection code.
     */
    String curr_rn_no = "";
    String str_close_flag = "";


    public long insert_toppings_master(String del_id, String del_RefId, String del_Name, String del_CUrl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ToppingId", del_id);
        values.put("CategoryId", del_RefId);
        values.put("ToppingName", del_Name);
        values.put("Rate", del_CUrl);

        // SQLiteDatabase.insert returns -1 on failure. del_CUrl is stored as the Rate column.
        long id = db.insert("m_topping_master", null, values);
        db.close();
        return id;
    }

    public long insert_toppings_cat_master(String del_id, String del_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CategoryId", del_id);
        values.put("ToppingCat", del_name);
        long id = db.insert("m_topping_cat_master", null, values);
        db.close();
        return id;
    }

    public long insert_serving_cat_master(String del_id, String del_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CategoryId", del_id);
        values.put("SerCategory", del_name);
        long id = db.insert("m_serving_cat_master", null, values);
        db.close();
        return id;
    }

    public long insert_serving_master(String del_id, String del_RefId, String del_Name, String del_CUrl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ServingId", del_id);
        values.put("CategoryId", del_RefId);
        values.put("ServingName", del_Name);
        values.put("Rate", del_CUrl);
        // del_CUrl is stored as the Rate column here as well. The result is -1 on failure.
        long id = db.insert("m_serving_master", null, values);
        db.close();
        return id;
    }


    // Inserts the topping only when no row with the same topping, serving and section exists; returns 0 otherwise.
    public long insert_topping(String del_id, String del_Name, String del_rate, String del_cat, String del_Setting, String del_categoryid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ToppingId", del_id);
        values.put("ToppingName", del_Name);
        values.put("Rate", del_rate);
        values.put("ToppingCat", del_cat);
        values.put("ServingId", del_Setting);
        values.put("SectionId", del_categoryid);
        long id = 0;

        String que = "SELECT * FROM m_topping WHERE ToppingId=? and ServingId=? and SectionId=?";
        // String.valueOf turns a null argument into the text "null", so a null id is looked up,
        // and stored, as that word.
        Cursor cursor = db.rawQuery(que, new String[]{String.valueOf(del_id), String.valueOf(del_Setting), String.valueOf(del_categoryid)});
        if (!cursor.moveToFirst()) {
            id = db.insert("m_topping", null, values);

        }
        cursor.close();

        db.close();
        return id;
    }

    // Inserts the serving only when no row with the same serving and outlet exists; returns 0 otherwise.
    public long insert_serving(String del_id, String del_Name, String del_rate, String del_cat, String del_Setting) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ServingId", del_id);
        values.put("ServingName", del_Name);
        values.put("ServingRate", del_rate);
        values.put("ServingOutlet", del_cat);
        values.put("ServingOutletId", del_Setting);
        long id = 0;

        // A serving is unique per ServingId and ServingOutletId. delete_serving removes it by the
        // same pair.
        String que = "SELECT * FROM m_serving WHERE ServingId=? and ServingOutletId=?";
        Cursor cursor = db.rawQuery(que, new String[]{String.valueOf(del_id), String.valueOf(del_Setting)});
        if (!cursor.moveToFirst()) {
            id = db.insert("m_serving", null, values);
        }
        cursor.close();

        db.close();
        return id;
    }

    public void delete_topping(String del_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM m_topping WHERE ToppingId=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(del_id)});
        db.close();
    }

    public void delete_menu_topping(String del_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM m_menu_topping_master WHERE ToppingId=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(del_id)});
        db.close();
    }

    public void delete_menu_topping_cart(String del_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM m_topping_cart WHERE ToppingId=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(del_id)});
        db.close();
    }

    public void delete_all_menu_topping() {
        SQLiteDatabase db = this.getWritableDatabase();
        // This clears every row in m_topping_cart, not just the current item's rows.
        String insertQuery = "DELETE FROM m_topping_cart";
        db.execSQL(insertQuery);
        db.close();
    }


    public void delete_serving(String del_id, String del_Setting) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM m_serving WHERE ServingId=? and ServingOutletId=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(del_id), String.valueOf(del_Setting)});
        db.close();
    }


    public int get_topping_count_with_ser(String ser_id, String section_id, String top_ig) {
        int cnt = 0;
        try {
            String del_topping = "select count(ToppingId) from m_topping WHERE ToppingId=? and ServingId=? and SectionId=?";
            SQLiteDatabase db = this.getWritableDatabase();
            // The arguments bind in the query's order, not the parameter order: top_ig goes to
            // ToppingId, then ser_id, then section_id.
            Cursor dishes_cur = db.rawQuery(del_topping, new String[]{String.valueOf(top_ig), String.valueOf(ser_id), String.valueOf(section_id)});
            dishes_cur.moveToFirst();
            int index = dishes_cur.getColumnIndex(dishes_cur.getColumnName(0));
            // Any failure, including a database error, makes this return 0, the same as "no
            // match".
            cnt = Integer.parseInt(dishes_cur.getString(index));
            dishes_cur.close();
            db.close();

        } catch (Exception e) {
        }

        return cnt;
    }

    public int get_serving_count() {
        int cnt = 0;
        try {
            String toppings = "select count(ServingId) from m_serving";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor dishes_cur = db.rawQuery(toppings, null);
            dishes_cur.moveToFirst();
            int index = dishes_cur.getColumnIndex(dishes_cur.getColumnName(0));
            // count(ServingId) skips rows whose ServingId is null. Errors return 0.
            cnt = Integer.parseInt(dishes_cur.getString(index));
            dishes_cur.close();
            db.close();

        } catch (Exception e) {
        }

        return cnt;
    }

    // Each entry is "ToppingId=@#=Rate=@#=ServingId=@#=SectionId".
    public void getAll_toppings_for_save(String pg) {
        list_for_data_save_toppings = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_topping";
        Cursor cur = db.rawQuery(selectQuery, null);
        if (cur.moveToFirst()) {

            do {
                // Ids are read as integers, so the saved entry shows them as whole numbers.
                int del_id_ind = cur.getInt(cur.getColumnIndex("ToppingId"));
                String del_cat = cur.getString(cur.getColumnIndex("Rate"));
                int serving_id = cur.getInt(cur.getColumnIndex("ServingId"));
                int section_id = cur.getInt(cur.getColumnIndex("SectionId"));

                list_for_data_save_toppings.add(del_id_ind + "=@#=" + del_cat + "=@#=" + serving_id + "=@#=" + section_id);


            } while (cur.moveToNext());

            // "s" routes the list to menu_form_customize and anything else to
            // modify_menu_customize. With no rows, a fresh empty list is still built, but neither
            // form's list is replaced.
            if (pg.equals("s")) {
                menu_form_customize.list_for_toppings = list_for_data_save_toppings;
            } else {
                modify_menu_customize.list_for_toppings = list_for_data_save_toppings;
            }


        }
        cur.close();

        db.close();
    }

    // Each entry is "ServingId=@#=ServingRate=@#=ServingOutletId".
    public void getAll_serving_for_save(String pg) {
        list_for_data_save_servings = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_serving";
        Cursor cur = db.rawQuery(selectQuery, null);
        if (cur.moveToFirst()) {

            do {
                // ServingId is read as an integer, while ServingOutletId is kept as text.
                int del_id_ind = cur.getInt(cur.getColumnIndex("ServingId"));
                String del_cat = cur.getString(cur.getColumnIndex("ServingRate"));
                String del_catid_ind = cur.getString(cur.getColumnIndex("ServingOutletId"));

                list_for_data_save_servings.add(del_id_ind + "=@#=" + del_cat + "=@#=" + del_catid_ind);


            } while (cur.moveToNext());


            // Same routing as the toppings list: "s" goes to menu_form_customize. An empty table
            // leaves both forms' lists untouched.
            if (pg.equals("s")) {
                menu_form_customize.list_for_servings = list_for_data_save_servings;
            } else {
                modify_menu_customize.list_for_servings = list_for_data_save_servings;
            }


        }
        cur.close();

        db.close();
    }


    public int get_topping_count() {
        // This counts cart_tbl rows with dish_kitchen_screen = 1, not rows in m_topping.
        String selectQuery = "select count(dish_id) from cart_tbl where dish_kitchen_screen = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        int id_Index = cursor.getColumnIndex(cursor.getColumnName(0));
        int item_count = Integer.parseInt(cursor.getString(id_Index));
        return item_count;
    }

    public long insert_menu_toppings_cart(String menu_id, String top_id, String rate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ItemId", menu_id);
        values.put("ToppingId", top_id);
        values.put("Rate", rate);

        long id = db.insert("m_menu_topping_master", null, values);
        db.close();


        return id;


    }


    // Shows the bottom sheet for choosing a serving and toppings; saving replaces the cart row curr_rn_no.
    private void open_servings(String m_id, String m_name, String m_code, String m_rate, String m_price, String m_note, String m_kitchen, String m_dish_print, RelativeLayout item_data, EditText item_qty, TextView txt_total, String rn_nos) {
        curr_rn_no = rn_nos;
        // m_topping_cart is emptied before the dialog opens and again on every dismiss, so
        // selections never carry over between items.
        delete_all_menu_topping();
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.customization_pop);
        dialog.setCanceledOnTouchOutside(true);

        TextView txt_close = (TextView) dialog.findViewById(R.id.txt_close);
        lay_grp = (LinearLayout) dialog.findViewById(R.id.lay_grp);
        final TextView menu_name = (TextView) dialog.findViewById(R.id.txt_menu_name);
        menu_name.setText(m_name);
        tbl_servings = (TableLayout) dialog.findViewById(R.id.tbl_servings);
        tbl_toppings = (TableLayout) dialog.findViewById(R.id.tbl_toppings);

        btn_save = (Button) dialog.findViewById(R.id.btn_save);

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears str_close_flag before dismissing. The dismiss listener then
                // empties m_topping_cart.
                str_close_flag = "";
                dialog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old cart row is deleted before the new one is inserted, so saving replaces
                // the row rather than adding a second one. The new row's rate is item_tot, the
                // serving rate plus the checked topping rates.
                delete_cart_item(curr_rn_no);
                String item_qtys = item_qty.getText().toString().trim();
                insertNote(m_id, m_name, m_code, item_tot + "", item_qtys, m_note, m_kitchen, m_dish_print, servingid, servingname, "");
                // Writes the trimmed quantity back, so the field shows exactly what was saved.
                item_qty.setText(item_qtys);
                txt_total.setText("" + item_tot);


                int item_count = get_item_count();
                // The badge shows the item count taken after the replacement insert.
                menu_card.txt_qty.setText("" + item_count);
                delete_all_menu_topping();
                dialog.dismiss();
                // The cart list is emptied before it is rebuilt, so rows are not shown twice.
                cart.lay_items.removeAllViews();
                getAll_local_dishes_for_cart();
            }
        });

        // This listener also covers dismissal by touching outside or swiping, where btn_save never
        // runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                delete_all_menu_topping();
            }
        });
        accessWebService_for_ser();

        dialog.show();

    }

    public void accessWebService_for_ser() {
        // Cleared before each request so it holds only this request's response.
        jsonResult14 = "";

        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Uses the item_id field rather than open_servings' m_id. section_id carries the stored
        // outlet_id.
        String url = "http://" + splash.ip_address + "/get_servings_from_setion.php?hotelid=" + hotel_id + "&section_id=" + outlet_id + "&item_id=" + item_id;
        JsonReadTask_for_outlet_List3 task = new JsonReadTask_for_outlet_List3();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_outlet_list3() {
        // The table is cleared before parsing, so a response that fails to parse leaves it empty.
        // The JSONException is swallowed.
        tbl_servings.removeAllViews();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult14);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                tbl_servings.setVisibility(View.GONE);
            } else {
                tbl_servings.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptView = inflater.inflate(R.layout.radio_grp, null);
                RadioGroup radioGroup = (RadioGroup) promptView.findViewById(R.id.radio_group);
                // If no cart row has id curr_rn_no, this is "0", and a serving whose id is "0"
                // would then be preselected.
                String ser_id_cart = get_sering_id_from_cart(curr_rn_no);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String str_ser_id = jsonChildNode.optString("ServingId");

                    String str_ser = jsonChildNode.optString("ServingName");
                    String str_ser_rate = jsonChildNode.optString("Rate");

                    TableRow tr = new TableRow(context);
                    tr.setPadding(15, 15, 0, 15);
                    // Row ids run from 0 to n-1 in response order. The topping rows reuse the same
                    // ids.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    TextView ser_id = new TextView(context);
                    ser_id.setText(str_ser_id);
                    TableRow tr2 = new TableRow(context);
                    tr2.setPadding(0, 10, 0, 10);
                    tr2.setBackgroundResource(R.drawable.row_border);
                    TextView labelBILL = new TextView(context);
                    labelBILL.setText(str_ser);
                    labelBILL.setTextColor(Color.BLACK);
                    labelBILL.setGravity(Gravity.LEFT);
                    tr.addView(labelBILL);
                    EditText t8v = new EditText(context);
                    t8v.setText(str_ser_rate);
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.LEFT);
                    tr.addView(t8v);

                    final RadioButton rbn = new RadioButton(context);
                    // Generated ids keep the buttons distinct within the RadioGroup, which needs
                    // that for single selection.
                    rbn.setId(View.generateViewId());
                    rbn.setTextSize(17);
                    rbn.setTag(str_ser_id);
                    rbn.setText(str_ser + "       Rs." + str_ser_rate);
                    rbn.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    // A touch, unlike the performClick used for preselection, first clears the
                    // row's stored toppings, so choosing a serving by hand starts with no toppings
                    // prechecked. Returning false lets the click still go through to the radio
                    // button.
                    rbn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            update_toppings_from_cart(curr_rn_no);
                            return false;
                        }
                    });
                    rbn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rbn.isChecked()) {

                                // The total restarts from the serving's rate as currently typed in
                                // its editable rate field, and toppings are then added on top. For
                                // example, serving 100 plus stored toppings 20 and 15 shows "Add
                                // Item (135.0)". Unparseable text counts as 0.
                                item_tot = 0;
                                try {
                                    item_tot = Float.parseFloat(t8v.getText().toString().trim());
                                } catch (Exception e) {
                                    item_tot = 0;
                                }
                                btn_save.setText("Add Item (" + item_tot + ")");
                                // The stored serving name is the radio text, rate included. For
                                // example, "Large" at 50 gives "Large       Rs.50".
                                servingname = rbn.getText().toString().trim();
                                servingid = rbn.getTag().toString().trim();
                                // Toppings are fetched only after servingid is set, because the
                                // request URL carries it.
                                get_toppings_from_serving();

                            }

                        }
                    });
                    radioGroup.addView(rbn);

                    // Preselect the serving already stored for this cart row.
                    if (ser_id_cart.trim().equals(str_ser_id)) {
                        // performClick does not fire the touch listener, so the stored toppings
                        // survive this preselection.
                        rbn.performClick();

                    }

                    tbl_servings.addView(tr);
                }
                lay_grp.addView(promptView);
            }

        } catch (JSONException e) {
        }
    }

    public void init_ser() {
        tbl_servings.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView labelBILL = new TextView(context);
        labelBILL.setText("  Serving ");

        labelBILL.setGravity(Gravity.LEFT);
        labelBILL.setTextColor(Color.parseColor("#000000"));
        labelBILL.setTypeface(labelBILL.getTypeface(), Typeface.BOLD);
        tr.addView(labelBILL);
        TextView t7v = new TextView(context);
        t7v.setText("Rate ");
        t7v.setGravity(Gravity.LEFT);
        t7v.setTextColor(Color.parseColor("#000000"));
        t7v.setTypeface(t7v.getTypeface(), Typeface.BOLD);
        tr.addView(t7v);
        tbl_servings.addView(tr);
    }

    public void get_toppings_from_serving() {
        // Old topping rows are removed at once, before the new response arrives, so switching
        // servings never shows the previous serving's toppings.
        jsonResult16 = "";
        tbl_toppings.removeAllViews();
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_toppings_from_serving.php?hotelid=" + hotel_id + "&section_id=" + outlet_id + "&serving_id=" + servingid + "&item_id=" + item_id;
        JsonReadTask_for_outlet_List2 task = new JsonReadTask_for_outlet_List2();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_outlet_list2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult16);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A "result" array with no entries hides the toppings table instead of showing an
            // empty one.
            if (jsonMainNode.length() == 0) {
                tbl_toppings.setVisibility(View.GONE);
            } else {
                tbl_toppings.setVisibility(View.VISIBLE);
                // Read before any checkbox is built. A manual serving touch has already cleared
                // this through update_toppings_from_cart.
                String toppings_incart = get_toppings_from_cart(curr_rn_no);
                List<String> myList = new ArrayList<String>(Arrays.asList(toppings_incart.split(",")));
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String str_ser_id = jsonChildNode.optString("ToppingId");
                    String str_ser_name = jsonChildNode.optString("ToppingName");
                    String str_ser_rate = jsonChildNode.optString("Rate");


                    TableRow tr = new TableRow(context);
                    tr.setPadding(15, 15, 0, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    final TextView ser_id = new TextView(context);
                    ser_id.setText(str_ser_id);

                    TableRow tr2 = new TableRow(context);
                    tr2.setPadding(0, 10, 0, 10);
                    tr2.setBackgroundResource(R.drawable.row_border);
                    TextView labelBILL = new TextView(context);
                    labelBILL.setText("  Topping ");
                    labelBILL.setGravity(Gravity.LEFT);
                    labelBILL.setTextColor(Color.parseColor("#000000"));
                    labelBILL.setTypeface(labelBILL.getTypeface(), Typeface.BOLD);
                    tr2.addView(labelBILL);
                    TextView t7v = new TextView(context);
                    t7v.setText("Rate ");
                    t7v.setGravity(Gravity.LEFT);
                    t7v.setTextColor(Color.parseColor("#000000"));
                    t7v.setTypeface(t7v.getTypeface(), Typeface.BOLD);
                    tr2.addView(t7v);

                    final TextView topping_name = new TextView(context);
                    topping_name.setText(str_ser_name);
                    topping_name.setTextColor(Color.BLACK);
                    topping_name.setGravity(Gravity.LEFT);
                    tr.addView(topping_name);
                    final TextView topping_rate = new TextView(context);
                    topping_rate.setText(str_ser_rate);
                    topping_rate.setTextColor(Color.BLACK);
                    topping_rate.setGravity(Gravity.LEFT);
                    tr.addView(topping_rate);

                    final CheckBox chk_add = new CheckBox(context);
                    chk_add.setGravity(Gravity.LEFT);
                    chk_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (chk_add.isChecked()) {

                                float rate = 0;
                                try {
                                    rate = Float.parseFloat(topping_rate.getText().toString().trim());
                                } catch (Exception e) {

                                }
                                // A rate of 0, or one that does not parse, cannot be added. The
                                // box is unchecked again and item_tot is left unchanged.
                                if (rate == 0) {
                                    Toast.makeText(context, "Please Enter Proper Rate", Toast.LENGTH_SHORT).show();
                                    chk_add.setChecked(false);
                                } else {
                                    DatabaseHelper db = new DatabaseHelper(context);
                                    String top_id = ser_id.getText().toString().trim();
                                    String top_name = topping_name.getText().toString().trim();
                                    String rates = topping_rate.getText().toString().trim();
                                    // This records the topping against item_id and the current
                                    // serving, and the rate string is kept exactly as displayed.
                                    db.insert_menu_toppings(item_id, top_id, rates, servingid, servingname, top_name);
                                    item_tot = item_tot + rate;
                                    btn_save.setText("Add Item (" + item_tot + ")");
                                }


                            } else {

                                DatabaseHelper db = new DatabaseHelper(context);
                                String top_id = ser_id.getText().toString().trim();
                                // This deletes by ToppingId alone, removing that topping from
                                // m_topping_cart whatever item or serving it was added under.
                                db.delete_menu_topping_cart(top_id);
                                float rate = 0;
                                try {
                                    rate = Float.parseFloat(topping_rate.getText().toString().trim());
                                } catch (Exception e) {

                                }
                                // This subtracts the same parsed rate that checking the box added.
                                // Unparseable text subtracts 0.
                                item_tot = item_tot - rate;
                                btn_save.setText("Add Item (" + item_tot + ")");


                            }

                        }
                    });
                    // Precheck toppings already stored for this cart row.
                    if (toppings_incart.contains(str_ser_id)) {
                        chk_add.performClick();
                    }
                    tr.addView(chk_add);
                    TextView gap = new TextView(context);
                    gap.setText("   ");
                    gap.setTextColor(Color.BLACK);
                    gap.setGravity(Gravity.LEFT);
                    tr.addView(gap);

                    tbl_toppings.addView(tr);
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * This reads the serving stored on a cart row, used to preselect the matching radio button.
     */
    public String get_sering_id_from_cart(String rtnN) {
        String str = "";
        String selectQuery = "SELECT ifnull(dish_servingid,'0') FROM cart_tbl where id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rtnN)});
        cursor.moveToFirst();
        try {
            int id_Index = cursor.getColumnIndex(cursor.getColumnName(0));
            str = cursor.getString(id_Index);
        } catch (Exception e) {
            str = "0";
        }
        cursor.close();

        return str;
    }
    public String get_toppings_from_cart(String rtnN) {
        String str = "";
        String selectQuery = "SELECT ifnull(dish_toppings,'') FROM cart_tbl where id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rtnN)});
        cursor.moveToFirst();
        try {
            int id_Index = cursor.getColumnIndex(cursor.getColumnName(0));
            str = cursor.getString(id_Index);
        } catch (Exception e) {
            // A missing row yields the literal text "null". A null dish_toppings yields "".
            str = "null";
        }
        cursor.close();

        return str;
    }
    public void update_toppings_from_cart(String rtnN) {
        String selectQuery = "UPDATE cart_tbl SET dish_toppings= '',dish_toppings_name='' where id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        // rawQuery only runs its statement once the cursor is stepped, so this moveToFirst is what
        // actually applies the UPDATE. Without it the stored toppings are never cleared.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rtnN)});
        cursor.moveToFirst();
        cursor.close();
    }

    public void delete_cart_item(String item_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM cart_tbl WHERE id=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(item_id)});
        db.close();
    }

}
