package com.rn.countryliqurenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite helper for the local cart, menu, serving, topping, stock, purchase and
 * extra-charge tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * These statics are shared by every DatabaseHelper instance and outlive any single one.
	 */
	static String BILL = "";
	static String CANCELLED = "";
	/**
	 * A different name opens a separate database file; rows in the old file are not carried over.
	 */
	private static final String DATABASE_NAME = "cart_db19";
	/**
	 * Raising this runs onUpgrade on existing installs, which drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 2;
	static String KOT = "";
	static String PRINT_DATA = "";
	static List dish_list;
	static List dish_list_in_view;
	static List getList_extra_charges_amounts;
	static List getList_extra_charges_ids;
	static String kot_id_st = "";
	static List list_extra_charges;
	static List list_extra_charges_names;
	static List list_for_data_save;
	static List list_for_data_save_cancelled;
	static List list_for_data_save_servings;
	static List list_for_data_save_toppings;
	static String menu_id = "";
	static String menu_name = "";
	static String menu_qty = "";
	static String menu_rate = "";
	private static OutputStream outputStream;
	static float stat_sub_tot = 0f;
	static String str_all_cancelled_kot = "";
	static List sub_cats;
	static List list_stock = new ArrayList<>();
	Button btn_save;
	private JSONObject json;
	private JSONObject json2;
	LinearLayout lay_grp;
	AlertDialog options_dailog;
	ProgressDialog pDialog17;
	ProgressDialog pDialog3;
	ProgressDialog pDialog4;
	private HTTPURLConnection service;
	TableLayout tbl_servings;
	TableLayout tbl_toppings;
	float sum = 0.0F;
	String jsonResult4 = "";
	String str_img = "";
	String str_msg_bill_no = "";
	String str_msg_outlet = "";
	String str_total_bill_amount = "";
	/**
	 * The URLs are built once, when the helper is constructed. A later change to splash.ip_address
	 * does not reach this instance.
	 */
	private String path11 = "http://" + splash.ip_address + "/save_product_purchase2.php";
	private String path12 = "http://" + splash.ip_address + "/save_product_raw.php";
	private String path13 = "http://" + splash.ip_address + "/save_material_transfer_products.php";
	int success = 0;
	int success2 = 0;
	String str_kotno = "";
	String str_kotid = "";
	String unit2 = "";
	String str_globle_flag = "";
	String storenm = "";
	String unit = "";
	String supplier_name = "";
	String prod_name = "";
	String p_date = "";
	String ProductId = "";
	String Qty = "";
	String Free_Qty = "";
	String PurchaseRate = "";
	String Amount = "";
	String EntryDate = "";
	String PartyNo = "";
	String StoreId = "";
	String PurchaseId = "";
	List tax_names_and_amounts = new ArrayList<>();
	int bill_no = 0;
	int supplier_id = 0;
	int prod_id = 0;
	int ref_no = 0;
	float bill_amt = 0.0F;
	float free_qty = 0.0F;
	float quanty = 0.0F;
	float prate = 0.0F;
	float qty2 = 0.0F;
	List product_data = new ArrayList<>();
	List product_data_op = new ArrayList<>();
	String servingname = "";
	String servingid = "";
	String jsonResult16 = "";
	String item_id = "";
	String jsonResult14 = "";
	float item_tot = 0.0F;
	String curr_rn_no = "";
	String str_close_flag = "";
	Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table stores items added to cart within current running bill
		String CREATE_CART_TABLE = "CREATE TABLE cart_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dish_id INTEGER,dish_nm TEXT,dish_code TEXT,dish_price DECIMAL,dish_qty INTEGER,"
				+ "dish_cancel TEXT,dish_note TEXT,dish_kitchen_screen TEXT,"
				+ "dish_print TEXT,can_qty INTEGER,dish_servingid INTEGER,"
				+ "dish_toppings TEXT,dish_toppings_name TEXT,dish_servingname TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

		// Table stores items added to cart within current KOT
		String CREATE_CART_TABLE_ORD = "CREATE TABLE cart_tbl_ord(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dish_id INTEGER,dish_nm TEXT,dish_code TEXT,dish_price DECIMAL,dish_qty INTEGER,"
				+ "dish_cancel TEXT,dish_note TEXT,dish_kitchen_screen TEXT,"
				+ "dish_print TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

		// Table stores sub categories data
		String CREATE_SUB_CAT_TABLE = "CREATE TABLE sub_cat_tbl (cat_id INTEGER, cat_nm TEXT)";

		// Table stores user login data
		String CREATE_USER_SETTINGS_TABLE = "CREATE TABLE user_settings"
				+ " (u_user_id TEXT, u_user_name TEXT, u_status_id TEXT, u_login_status_id TEXT)";

		// Table stores dishes data
		String CREATE_DISHES_TABLE = "CREATE TABLE dishes_tbl"
				+ " (loc_dish_id INTEGER, loc_subcat_id INTEGER, loc_dish_name TEXT, "
				+ "loc_dish_code INTEGER, loc_dish_rate DECIMAL, loc_dish_qty INTEGER DEFAULT 0, "
				+ "loc_dish_alice TEXT, loc_dish_aps TEXT, loc_dish_kitchen_screen TEXT, loc_dish_print TEXT,loc_multi_ser INTEGER)";

		// Holds one rate per dish per outlet. insert_menu_rates does not check for an existing
		// pair, so repeating a sync adds duplicates.
		String CREATE_DISH_RATES_TABLE = "CREATE TABLE dish_rate_tbl"
				+ " (r_dish_id INTEGER, r_outlet_id INTEGER, r_dish_rate DECIMAL)";


		String CREATE_EXTRA_CHARGES_TABLE = "CREATE TABLE extra_charges_tbl"
				+ " (charge_id INTEGER, charge_nm TEXT, charge_val REAL, charge_typ INTEGER)";

		String CREATE_EXTRA_CHARGES_TABLE_ord = "CREATE TABLE extra_charges_tbl_ord"
				+ " (charge_id INTEGER, charge_nm TEXT, charge_val REAL, charge_typ INTEGER)";


		// Same shape as cart_tbl's first columns; holds items taken out of the cart.
		String CREATE_REMOVED_CART_TABLE = "CREATE TABLE cart_item_removed_tbl" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dish_id INTEGER,dish_nm TEXT,dish_code TEXT,dish_price DECIMAL,dish_qty INTEGER,"
				+ "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

		// Holds purchase, transfer and production lines. production_flag tells them apart, and
		// from/to store ids carry transfers.
		String CREATE_PURCHASE_MASTER_TABLE = "CREATE TABLE purchase_master_tbl" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "purchase_date DATETIME,ref_no INTEGER,product_id INTEGER,"
				+ "product_name VARCHAR,supplier_name TEXT,supplier_id INTEGER,bill_no INTEGER,"
				+ "bill_amt DECIMAL,free_qty DECIMAL,quanty DECIMAL,prate DECIMAL,"
				+ "unit VARCHAR,store_name VARCHAR,store_name_to VARCHAR,"
				+ "from_store_id INTEGER,to_store_id INTEGER,production_flag VARCHAR,"
				+ "quantity_two DECIMAL,unit_two VARCHAR," + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

		// Mirrors purchase_master_tbl with _op suffixes for output lines. Its to_store_id column
		// has no suffix.
		String CREATE_OUTPUT_TABLE = "CREATE TABLE product_output_tbl" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "purchase_date_op DATETIME," + "ref_no_op INTEGER," + "product_id_op INTEGER,"
				+ "product_name_op VARCHAR,supplier_name_op TEXT," + "supplier_id_op INTEGER,"
				+ "bill_no_op INTEGER," + "bill_amt_op DECIMAL," + "free_qty_op DECIMAL,"
				+ "quanty_op DECIMAL," + "prate_op DECIMAL," + "unit_op VARCHAR,"
				+ "store_name_op VARCHAR,store_name_to_op VARCHAR," + "from_store_id_op INTEGER,"
				+ "to_store_id INTEGER," + "production_flag_op VARCHAR," + "quantity_two_op DECIMAL,"
				+ "unit_two_op VARCHAR,"
				+ "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

		String CREATE_MENU_SEQUENCE = "CREATE TABLE menu_sequence (dish_id INTEGER, dish_nm TEXT, dish_code INTEGER, "
				+ "dish_alise TEXT, dish_disp_index INTEGER, dish_sub_cat TEXT)";

		String CREATE_PAYMODE_TABLE = "CREATE TABLE m_paymode (pay_id INTEGER, name TEXT)";

		String CREATE_PUR_PROD_TABLE = "CREATE TABLE m_purchase_prod (menu_id INTEGER, menu_name TEXT,"
				+ "menu_qty DECIMAL,menu_rate DECIMAL, menu_amount DECIMAL,"
				+ "disc_per DECIMAL, disc_amount DECIMAL, taxable_amount DECIMAL, "
				+ "igst_per DECIMAL, igst_amount DECIMAL,"
				+ "cgst_per DECIMAL,cgst_amount DECIMAL,"
				+ "sgst_per DECIMAL,sgst_amount DECIMAL,"
				+ "other_amount DECIMAL,total_amount DECIMAL,menu_unit TEXT,"
				+ "store_id INTEGER,store_name TEXT)";

		String CREATE_TOPPING_TABLE = "CREATE TABLE m_topping (ToppingId INTEGER, ToppingName TEXT, Rate DECIMAL,"
				+ "ToppingCat Text,ServingId INTEGER,SectionId INTEGER)";

		String CREATE_SERVING_TABLE = "CREATE TABLE m_serving (ServingId INTEGER, ServingName TEXT, ServingRate DECIMAL,"
				+ "ServingOutlet Text,ServingOutletId INTEGER)";

		String CREATE_MENU_TOPPING_MASTER_TABLE = "CREATE TABLE m_menu_topping_master (ItemId INTEGER, ToppingId INTEGER, "
				+ "Rate DECIMAL, ServingId INTEGER, ServingName TEXT, ToppingName TEXT)";

		String CREATE_TOPPING_MASTER_TABLE = "CREATE TABLE m_topping_master (ToppingId INTEGER, CategoryId INTEGER, "
				+ "ToppingName TEXT, Rate DECIMAL)";

		String CREATE_TOPPING_CAT_MASTER_TABLE = "CREATE TABLE m_topping_cat_master (CategoryId INTEGER, ToppingCat INTEGER)";

		String CREATE_SERVING_CAT_MASTER_TABLE = "CREATE TABLE m_serving_cat_master (CategoryId INTEGER, SerCategory TEXT)";

		String CREATE_SERVING_MASTER_TABLE = "CREATE TABLE m_serving_master (ServingId INTEGER, CategoryId INTEGER, "
				+ "ServingName TEXT, Rate DECIMAL)";

		String CREATE_MENU_TOPPING_CART = "CREATE TABLE m_topping_cart (dish_id INTEGER,ToppingId INTEGER, "
				+ "ToppingName TEXT, Rate DECIMAL,ServingId INTEGER)";

		// Keyed by product_id only by convention. delete_stock_product removes every row for that
		// product.
		String CREATE_STOCK_TABLE = "CREATE TABLE stock_tbl (product_id INTEGER,"
				+ "opening_stk DECIMAL,closing_stk DECIMAL,sale_qty DECIMAL,rate DECIMAL,amount DECIMAL)";

		// The tables have no foreign keys, so creation order does not matter. onCreate only runs
		// on a new database file, since CREATE TABLE has no IF NOT EXISTS.
		db.execSQL(CREATE_CART_TABLE);
		db.execSQL(CREATE_CART_TABLE_ORD);
		db.execSQL(CREATE_SUB_CAT_TABLE);
		db.execSQL(CREATE_USER_SETTINGS_TABLE);
		db.execSQL(CREATE_DISHES_TABLE);
		db.execSQL(CREATE_DISH_RATES_TABLE);

		db.execSQL(CREATE_EXTRA_CHARGES_TABLE);
		db.execSQL(CREATE_EXTRA_CHARGES_TABLE_ord);

		db.execSQL(CREATE_REMOVED_CART_TABLE);

		db.execSQL(CREATE_PURCHASE_MASTER_TABLE);
		db.execSQL(CREATE_OUTPUT_TABLE);

		db.execSQL(CREATE_MENU_SEQUENCE);

		db.execSQL(CREATE_PAYMODE_TABLE);

		db.execSQL(CREATE_PUR_PROD_TABLE);
		db.execSQL(CREATE_TOPPING_TABLE);
		db.execSQL(CREATE_SERVING_TABLE);
		db.execSQL(CREATE_MENU_TOPPING_MASTER_TABLE);
		db.execSQL(CREATE_TOPPING_MASTER_TABLE);
		db.execSQL(CREATE_TOPPING_CAT_MASTER_TABLE);
		db.execSQL(CREATE_SERVING_CAT_MASTER_TABLE);
		db.execSQL(CREATE_SERVING_MASTER_TABLE);

		db.execSQL(CREATE_MENU_TOPPING_CART);
		db.execSQL(CREATE_STOCK_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change wipes all local data, cart and purchase rows included, then
		// rebuilds the tables. A table added to onCreate must also be dropped here, or its plain
		// CREATE TABLE fails on upgrade.
		db.execSQL("DROP TABLE IF EXISTS cart_tbl");
		db.execSQL("DROP TABLE IF EXISTS cart_tbl_ord");
		db.execSQL("DROP TABLE IF EXISTS sub_cat_tbl");
		db.execSQL("DROP TABLE IF EXISTS dishes_tbl");
		db.execSQL("DROP TABLE IF EXISTS dish_rate_tbl");

		db.execSQL("DROP TABLE IF EXISTS extra_charges_tbl");

		db.execSQL("DROP TABLE IF EXISTS extra_charges_tbl_ord");

		db.execSQL("DROP TABLE IF EXISTS cart_item_removed_tbl");

		db.execSQL("DROP TABLE IF EXISTS purchase_master_tbl");
		db.execSQL("DROP TABLE IF EXISTS product_output_tbl");

		db.execSQL("DROP TABLE IF EXISTS user_settings");

		db.execSQL("DROP TABLE IF EXISTS menu_sequence");

		db.execSQL("DROP TABLE IF EXISTS m_paymode");

		db.execSQL("DROP TABLE IF EXISTS m_purchase_prod");
		db.execSQL("DROP TABLE IF EXISTS m_topping");
		db.execSQL("DROP TABLE IF EXISTS m_serving");
		db.execSQL("DROP TABLE IF EXISTS m_menu_topping_master");
		db.execSQL("DROP TABLE IF EXISTS m_topping_master");
		db.execSQL("DROP TABLE IF EXISTS m_topping_cat_master");
		db.execSQL("DROP TABLE IF EXISTS m_serving_cat_master");
		db.execSQL("DROP TABLE IF EXISTS m_serving_master");
		db.execSQL("DROP TABLE IF EXISTS m_topping_cart");
		db.execSQL("DROP TABLE IF EXISTS stock_tbl");

		onCreate(db);
	}


	/*
	 * Inserting Master tables data
	 */

	// insert sub categories data
	public long insert_sub_cat(String cat_id,String cat_nm) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		// Values go in as text. SQLite's column affinity stores numeric-looking text in INTEGER or
		// DECIMAL columns as numbers. There is no uniqueness check, so repeating a call adds
		// another row.
		ContentValues c_values = new ContentValues();
		c_values.put("cat_id", cat_id);
		c_values.put("cat_nm", cat_nm);

		// insert row
		long id = db.insert("sub_cat_tbl", null, c_values);

		// This closes the helper's shared connection. The next getWritableDatabase call reopens
		// it.
		db.close();
		return id;
	}

	// insert user data
	public long insert_user_settings(String u_user_id,String u_user_name,String u_status_id,
			String u_login_status_id) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		c_values.put("u_user_id", u_user_id);
		c_values.put("u_user_name", u_user_name);
		c_values.put("u_status_id", u_status_id);
		c_values.put("u_login_status_id", u_login_status_id);

		// insert row
		long id = db.insert("user_settings", null, c_values);

		db.close();
		return id;
	}

	// insert menu rates data
	public long insert_menu_rates(String dish_id,String outlet_id,String rate) {
		// No duplicate check on the dish and outlet pair. The result is the row id, or -1 on
		// failure.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		c_values.put("r_dish_id", dish_id);
		c_values.put("r_outlet_id", outlet_id);
		c_values.put("r_dish_rate", rate);

		// insert row
		long id = db.insert("dish_rate_tbl", null, c_values);

		db.close();
		return id;
	}

	// insert menu data
	public long insert_dish_data(String loc_dish_id,String loc_subcat_id,String loc_dish_name,String loc_dish_code
			,String loc_dish_rate,String loc_dish_qty,String loc_dish_alice,String loc_dish_aps
			,String loc_dish_kitchen_screen,String loc_dish_print,String multi_ser) {
		// loc_dish_qty falls back to the column default 0 only if the column is left out, not when
		// a value is passed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		c_values.put("loc_dish_id", loc_dish_id);
		c_values.put("loc_subcat_id", loc_subcat_id);
		c_values.put("loc_dish_name", loc_dish_name);
		c_values.put("loc_dish_code", loc_dish_code);
		c_values.put("loc_dish_rate", loc_dish_rate);
		c_values.put("loc_dish_qty", loc_dish_qty);
		c_values.put("loc_dish_alice", loc_dish_alice);
		c_values.put("loc_dish_aps", loc_dish_aps);
		c_values.put("loc_dish_kitchen_screen", loc_dish_kitchen_screen);
		c_values.put("loc_dish_print", loc_dish_print);
		c_values.put("loc_multi_ser", multi_ser);

		// insert row
		long id = db.insert("dishes_tbl", null, c_values);

		db.close();
		return id;
	}

	// insert stock data
	public long insert_stock_data(String product_id,String opening_stk,String closing_stk
			,String sale_qty,String rate,String amount) {
		// Each call adds a row, even for a product_id already present.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		c_values.put("product_id", product_id);
		c_values.put("opening_stk", opening_stk);
		c_values.put("closing_stk", closing_stk);
		c_values.put("sale_qty", sale_qty);
		c_values.put("rate", rate);
		c_values.put("amount", amount);

		// insert row
		long id = db.insert("stock_tbl", null, c_values);

		db.close();
		return id;
	}


	/*
	 * Inserting menu items in cart
	 */
	// insert menu item, or update it when it is already in the cart (returns 0 on update)
	public long insertNote(String dish_id, String dish_nm,String dish_code,
			String dish_price,String dish_qty,String dish_note,
			String dish_kitchen_screen,String dish_print
			,String serving_id,String serving_name,
			String serno) {

		// Toppings are read from m_topping_cart for this dish and serving before the cart row is
		// written. Both strings are null when none are selected.
		String dish_topping = get_topping_comma_sep(dish_id,serving_id);
		String dish_toppings_names = get_topping_names_comma_sep(dish_id,serving_id);

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		c_values.put("dish_id", dish_id);
		c_values.put("dish_nm", dish_nm);
		c_values.put("dish_code", dish_code);
		c_values.put("dish_price", dish_price);
		c_values.put("dish_qty", dish_qty);
		c_values.put("dish_note", dish_note);
		c_values.put("dish_kitchen_screen", dish_kitchen_screen);
		c_values.put("dish_print", dish_print);
		c_values.put("dish_servingid",serving_id);
		c_values.put("dish_toppings",dish_topping);
		c_values.put("dish_toppings_name",dish_toppings_names);
		c_values.put("dish_servingname",serving_name);


		Cursor cursor = null;
		// serving_id must not be null. Empty or "0" means no serving, so any cart row with this
		// dish_id counts as a match, whatever its serving.
		if(serving_id.trim().equals("")||serving_id.trim().equals("0")) {
			cursor = db.rawQuery("SELECT * FROM cart_tbl WHERE dish_id=?",
					new String[]{String.valueOf(dish_id)});
		} else {
			cursor = db.rawQuery("SELECT * FROM cart_tbl WHERE dish_id=?  " +
					"and dish_servingid=?", new String[]{String.valueOf(dish_id), String.valueOf(serving_id)});
		}

		long id = 0;
		// On the update paths the returned id stays 0. On insert it is the new row id, or -1 if
		// the insert fails.
		if (cursor.moveToFirst()) {

			// With no serno the match is by dish, or dish plus serving. With a serno only that one
			// cart row is changed.
			if(serno.trim().equals("")) {
				if(serving_id.trim().equals("")||serving_id.trim().equals("0")) {
					// This changes every cart row of the dish, across all servings.
					db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?," +
							"dish_price=?,dish_qty=?,dish_note=?," +
							"dish_servingid=?,dish_servingname=?" +
							",dish_toppings=?,dish_toppings_name=?" +
							"  WHERE dish_id = ?",
							new Object[]{String.valueOf(dish_nm), String.valueOf(dish_code),
									String.valueOf(dish_price), String.valueOf(dish_qty), String.valueOf(dish_note),
									String.valueOf(serving_id), String.valueOf(serving_name),
									String.valueOf(dish_topping), String.valueOf(dish_toppings_names),
									String.valueOf(dish_id)});
				} else {
					db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?," +
							"dish_price=?,dish_qty=?,dish_note=?," +
							"dish_servingid=?,dish_servingname=?" +
							",dish_toppings=?,dish_toppings_name=?" +
							"  WHERE dish_id = ? and dish_servingid = ?",
							new Object[]{String.valueOf(dish_nm), String.valueOf(dish_code),
									String.valueOf(dish_price), String.valueOf(dish_qty), String.valueOf(dish_note),
									String.valueOf(serving_id), String.valueOf(serving_name),
									String.valueOf(dish_topping), String.valueOf(dish_toppings_names),
									String.valueOf(dish_id), String.valueOf(serving_id)});
				}
			} else {
				// The update by row id leaves dish_toppings, dish_toppings_name and
				// dish_servingname at their earlier values.
				db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?," +
						"dish_price=?,dish_qty=?,dish_note=?," +
						"dish_servingid=?  WHERE id = ?",
						new Object[]{String.valueOf(dish_nm), String.valueOf(dish_code),
								String.valueOf(dish_price), String.valueOf(dish_qty), String.valueOf(dish_note),
								String.valueOf(serving_id), String.valueOf(serno)});
			}

			getAllNotes();
		} else {
			// insert row
			id = db.insert("cart_tbl", null, c_values);
			getAllNotes();
		}

		// The saved note is cleared after every insert or update, so the next item starts with an
		// empty note.
		splash.loginPrefsEditor.putString("dish_note", "");
		splash.loginPrefsEditor.commit();

		db.close();
		return id;
	}

	// return menu toppings separated by comma (,)
	public String get_topping_comma_sep(String dish_id,String serving_id) {
		// GROUP_CONCAT always returns one row. Its value is NULL when the dish and serving have no
		// toppings, and SQLite does not fix the order of the joined ids.
		String fetch_str_query = "SELECT GROUP_CONCAT(ToppingId)  FROM m_topping_cart where dish_id"
				+ "=? and ServingId =?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor2 = db.rawQuery(fetch_str_query,
				new String[]{String.valueOf(dish_id), String.valueOf(serving_id)});
		// The aggregate row always exists, so moveToFirst succeeds even when nothing matched.
		cursor2.moveToFirst();
		String str = cursor2.getString(cursor2.getColumnIndex(cursor2
				.getColumnName(0)));

		return str;
	}

	// return menu toppings names separated by comma (,)
	public String get_topping_names_comma_sep(String dish_id,String serving_id) {
		String fetch_str_query = "SELECT GROUP_CONCAT(ToppingName)  FROM m_topping_cart where dish_id"
				+ "=? and ServingId =?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor2 = db.rawQuery(fetch_str_query,
				new String[]{String.valueOf(dish_id), String.valueOf(serving_id)});
		cursor2.moveToFirst();
		String str = cursor2.getString(cursor2.getColumnIndex(cursor2
				.getColumnName(0)));

		return str;
	}

	// return cart menu's topping id separated by comma (,)
	public String get_topping_comma_sep_from_serno(String serno) {
		// ifnull turns a SQL NULL into "". serno must name an existing cart row: with no row the
		// cursor stays before the first and the read throws.
		String fetch_str_query = "SELECT ifnull(dish_toppings,'') FROM cart_tbl where id"
				+ "=?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor2 = db.rawQuery(fetch_str_query, new String[]{String.valueOf(serno)});
		cursor2.moveToFirst();
		String str = cursor2.getString(cursor2.getColumnIndex(cursor2
				.getColumnName(0)));

		// The update paths in insertNote store String.valueOf of a null topping list, which is the
		// text "null". This maps that back to empty so callers always get "" or a list such as
		// "3,7".
		if(str.trim().equals("null")) str = "";

		return str;
	}

	// return cart menu's topping names separated by comma (,)
	public String get_topping_names_comma_sep_from_serno(String serno) {
		String fetch_str_query = "SELECT ifnull(dish_toppings_name,'') FROM cart_tbl where id"
				+ "=?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor2 = db.rawQuery(fetch_str_query, new String[]{String.valueOf(serno)});
		cursor2.moveToFirst();
		String str = cursor2.getString(cursor2.getColumnIndex(cursor2
				.getColumnName(0)));

		// Same "null" text mapping as for the topping ids: a null name list was stored as the
		// literal text "null".
		if(str.trim().equals("null")) str = "";

		return str;
	}


	public void save_time(String tbl_id) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues c_values = new ContentValues();
		Date date = new Date();
		// Milliseconds since the epoch.
		long now = date.getTime();
		c_values.put("tbl_id", tbl_id);
		c_values.put("reserved_time", now);

		Cursor cursor = db.rawQuery("SELECT * FROM ago_time_tbl WHERE tbl_id="
				+ "?", new String[]{String.valueOf(tbl_id)});

		if (cursor.moveToFirst()) {
			db.execSQL("UPDATE ago_time_tbl SET reserved_time = date WHERE tbl_id = ?",
					new Object[]{String.valueOf(tbl_id)});
		} else {
			// insert row
			db.insert("ago_time_tbl", null, c_values);
		}
	}


	/*
	 * Extra charges
	 */

	// insert charges
	public String save_extra_charges(String charge_id,String charge_nm,String charge_val,String charge_typ) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		String str_result = "";
		ContentValues c_values = new ContentValues();
		c_values.put("charge_id", charge_id);
		c_values.put("charge_nm", charge_nm);
		c_values.put("charge_val", charge_val);
		c_values.put("charge_typ", charge_typ);

		Cursor cursor2 = db.rawQuery("SELECT * FROM extra_charges_tbl WHERE charge_id="
				+ "?", new String[]{String.valueOf(charge_id)});
		// An existing charge_id is left unchanged and reported as "exist". Only a new id is
		// inserted and reported as "inserted".
		if (cursor2.moveToFirst()) {
			str_result = "exist";
		} else {
			db.insert("extra_charges_tbl", null, c_values);
			str_result = "inserted";
		}

		return str_result;
	}

	// insert charges
	public String save_extra_charges_ord(String charge_id,String charge_nm,String charge_val,String charge_typ) {
		// get writable database as we want to write data
		SQLiteDatabase db = this.getWritableDatabase();
		String str_result = "";
		ContentValues c_values = new ContentValues();
		c_values.put("charge_id", charge_id);
		c_values.put("charge_nm", charge_nm);
		c_values.put("charge_val", charge_val);
		c_values.put("charge_typ", charge_typ);

		Cursor cursor2 = db.rawQuery("SELECT * FROM extra_charges_tbl_ord WHERE charge_id="
				+ "?", new String[]{String.valueOf(charge_id)});
		// Same rule as save_extra_charges, applied to the KOT-side table.
		if (cursor2.moveToFirst()) {
			str_result = "exist";
		} else {
			db.insert("extra_charges_tbl_ord", null, c_values);
			str_result = "inserted";
		}

		return str_result;
	}

	// delete charge
	public void delete_extra_charge_ord(String charge_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// After the delete, the KOT-side extra-charge lists are reloaded.
		db.execSQL("DELETE FROM extra_charges_tbl_ord WHERE charge_id="
				+ "?", new Object[]{String.valueOf(charge_id)});
		db.close();
		getAll_extra_charges_ord();
	}

	public void delete_stock_product(String product_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM stock_tbl WHERE product_id="
				+ "?", new Object[]{String.valueOf(product_id)});
		db.close();
	}

	// delete charge
	public void delete_extra_charge(String charge_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM extra_charges_tbl WHERE charge_id="
				+ "?", new Object[]{String.valueOf(charge_id)});
		db.close();
		// After the delete, the bill-side extra-charge lists are reloaded.
		getAll_extra_charges();
	}

	// delete charge for view_bill
	public void delete_extra_charge_view(String charge_id,String charge_amt) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM extra_charges_tbl WHERE charge_id="
				+ "?", new Object[]{String.valueOf(charge_id)});
		db.close();

		float ftoatt = 0;
		float ftoatt2 = 0;
		// The row is deleted before the displayed total is adjusted. Both the label text and
		// charge_amt must parse as floats. Example: "150.00" minus "50" shows "100.00".
		ftoatt = Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim());
		ftoatt2 = Float.parseFloat(charge_amt);

		ftoatt = ftoatt - ftoatt2;
		String averageString = String.format("%.2f", ftoatt);
		view_bill.txt_extra_charges.setText(averageString);
		getAll_extra_charges_for_view();
	}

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

	// Builds the bill, KOT and cancelled-dish print text from the cart tables
	// and sends the bill SMS to the customer and the owner when enabled.
	public void getAllNotes_and_print() {
		String name = splash.loginPreferences.getString("hotel_name", "");
		String address_one = splash.loginPreferences
				.getString("address_one", "");
		String address_two = splash.loginPreferences
				.getString("address_two", "");
		String space = " ", space_hotelname = "", space_add1 = "", space_add2 = "", space_kot_details = "";

		// geting the length of hotel name,address1,address2
		int int_len_hotel_name = name.length();
		int int_len_add_one = address_one.length();
		int int_len_add_two = address_two.length();

		// setting them empty
		BILL = "";
		KOT = "";
		CANCELLED = "";

		String str_print_from = splash.loginPreferences.getString("print_from",
				"");
		String outlet_name = splash.loginPreferences.getString("outlet_name",
				"");
		if (settle.str_print_flag.equals("1")
				|| home.str_print_flag.equals("1")) {

			// calculating space for hotelname
			int number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_hotel_name;
			else
				number = 48 - int_len_hotel_name;

			for (int i = 0; i < number / 2; i++) {
				space_hotelname = space_hotelname + space;
			}

			BILL = space_hotelname + name + space_hotelname + "\n";

			// calculating space for address 1
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_add_one;
			else
				number = 48 - int_len_add_one;

			for (int i = 0; i < number / 2; i++) {
				space_add1 = space_add1 + space;
			}

			BILL = BILL + space_add1 + address_one + space_add1 + "\n";

			// calculating space for address 2
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - int_len_add_two;
			else
				number = 48 - int_len_add_two;

			for (int i = 0; i < number / 2; i++) {
				space_add2 = space_add2 + space;
			}

			BILL = BILL + space_add2 + address_two + space_add2 + "\n";

			// geeting bill no and date time string and splitting it
			String str_bill_data = "";
			if (str_print_from.equals("cart"))
				str_bill_data = previous_kot.billno_and_datetime;
			else
				str_bill_data = settle.billno_and_datetime;

			final String[] contentArray;
			contentArray = str_bill_data.split(",");

			// for bill no and outlet displaying in next line
			int len_outlet_number = outlet_name.length() + 22;

			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 40 - len_outlet_number;
			else
				number = 48 - len_outlet_number;

			String space_outlet = "";
			for (int i = 0; i < number; i++) {
				space_outlet = space_outlet + space;
			}

			int bill_no_length = contentArray[0].length();

			number = 0;
			number = 6 - bill_no_length;

			// adding space for bill no.
			String space_bill_no = "";
			for (int i = 0; i < number; i++) {
				space_bill_no = space_bill_no + space;
			}

			// the outlet name is printed only on the wide printer
			if (home.str_two_inch_print.equals("1")) {
				BILL = BILL + "Bill No." + contentArray[0] + space_bill_no
						+ space_outlet + "\n";
			} else {
				BILL = BILL + "Bill No." + contentArray[0] + space_bill_no
						+ space_outlet + "Outlet: " + outlet_name + "\n";
				str_msg_outlet = outlet_name;
			}

			str_msg_outlet = outlet_name;

			String[] hotelword = name.split(" ");
			String one_Word = "";

			for (int i = 0; i < hotelword.length; i++) {
				if (hotelword[i].isEmpty())
					continue;
				char one = hotelword[i].charAt(0);
				one_Word = one_Word + one;
			}

			// calculating space between Date and Time in bill receipt
			int len_outlet_name = one_Word.length() + 28;
			int space_dt_time = 0;
			String space_date = "";

			if (home.str_two_inch_print.equals("1")) {
				space_dt_time = 35 - len_outlet_name;
				for (int i = 0; i < space_dt_time / 2; i++)
					space_date += space;
			} else {
				space_dt_time = 48 - len_outlet_name;
				for (int i = 0; i < space_dt_time / 2; i++)
					space_date += space;
			}
			for (int i = 0; i < space_dt_time / 2; i++) {
				space_date = space_date + " ";
			}

			// For including customer name in RECEIPT
			if (home.str_two_inch_print.equals("1")) {
				BILL = BILL + "Date:" + contentArray[1] + space_date
						+ contentArray[2] + "\n";
				if (previous_kot.str_customer_name_on_bill_print.equals("1")
						&& !contentArray[4].equals("cusNA")) {
					BILL += contentArray[4] + "\n";
				}
				BILL = BILL + "------------------------------\n";
			} else {
				BILL = BILL + "Date:" + contentArray[1] + space_date
						+ "Time:" + contentArray[2] + space_date + "\n";
				if (previous_kot.str_customer_name_on_bill_print.equals("1")
						&& !contentArray[4].equals("cusNA")) {
					BILL += contentArray[4] + "\n";
				}
				BILL = BILL + "------------------------------------------------\n";

			}

			// making headers and printing bill on receipt
			if (home.str_two_inch_print.equals("1")) {
				final String format = "%1$-7s %2$13s %3$8s";
				final String line = String.format(format, "Item", "Qty", "Total");
				BILL += line;
				BILL += "\n";
				BILL += "-------------------------------";
			} else {
				final String format = "%1$-17s %2$11s %3$8s %4$6s";
				final String line = String.format(format, "Item", "Qty", "Rate",
						"Total");
				BILL = BILL + line;
				BILL = BILL + "\n";
				BILL = BILL + "------------------------------------------------";
			}

			list_for_data_save = new ArrayList<>();
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
			cursor.getCount();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				cursor.getInt(cursor.getColumnIndex("dish_id"));
				String product_name = cursor.getString(cursor
						.getColumnIndex("dish_nm"));
				cursor.getString(cursor.getColumnIndex("dish_code"));
				String price_without_decimal = cursor.getString(cursor
						.getColumnIndex("dish_price"));
				String dish_qty = cursor.getString(cursor
						.getColumnIndex("dish_qty"));

				final String formatted = String.format("%.2f",
						Float.parseFloat(price_without_decimal)
								* Float.parseFloat(dish_qty));

				// for creating space in between the dish name,qty and rate
				int len_product_name = product_name.length();
				int number_one = 0, dish_name_range = 0;
				if (home.str_two_inch_print.equals("1")) {
					dish_name_range = 14;
					number_one = 17 - len_product_name;
				} else {
					number_one = 23 - len_product_name;
					dish_name_range = 23;
				}

				space = "";
				// appending all the data of table to string for RECEIPT
				if (len_product_name <= dish_name_range) {
					if (home.str_two_inch_print.equals("1")) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
						final String format = "%1$-9s %2$3s %3$8s";
						final String line = String.format(format, product_name + space,
								dish_qty, formatted);
						BILL = BILL + "\n" + line;
					} else {

						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, product_name + space,
								dish_qty, price_without_decimal, formatted);
						BILL = BILL + "\n" + line;
					}

				} else {
					String name_part_one;
					String name_part_two;
					if (home.str_two_inch_print.equals("1")) {
						name_part_one = product_name.substring(0, 14);
						name_part_two = product_name.substring(14, len_product_name);
					} else {
						name_part_one = product_name.substring(0, 23);
						name_part_two = product_name.substring(23, len_product_name);
					}
					if (home.str_two_inch_print.equals("1")) {
						final String format = "%1$-12s %2$3s %3$8s";
						final String line = String.format(format, name_part_one, dish_qty,
								formatted);
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + name_part_two;
					} else {
						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, name_part_one, dish_qty,
								price_without_decimal, formatted);
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + name_part_two;
					}
				}

			}

			if (home.str_two_inch_print.equals("1"))
				BILL = BILL + "\n------------------------------\n";
			else
				BILL = BILL + "\n------------------------------------------------\n";

			// Printing Extra Charges
			if (!cart.txt_extra_charges.getText().toString().trim()
					.equals("0.00")) {
				BILL = BILL + "Extra Charges :";
				for (int i = 0; i < list_extra_charges_names.size(); i++) {
					int len_product_name = list_extra_charges_names.get(i)
							.toString().length();
					if (len_product_name <= 23) {
						int number_one = 0;
						if (home.str_two_inch_print.equals("1"))
							number_one = 17 - len_product_name;
						else
							number_one = 23 - len_product_name;
						space = "";
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format,
								list_extra_charges_names.get(i) + space, "", "",
								getList_extra_charges_amounts.get(i));
						BILL = BILL + "\n" + line;
					} else {
						String part_one = "", part_two = "";
						String part_one_one = list_extra_charges_names.get(i)
								.toString();
						String part_two_two = list_extra_charges_names.get(i)
								.toString();
						if (home.str_two_inch_print.equals("1")) {
							part_one = part_one_one.substring(0, 17);
							part_two = part_two_two.substring(17, len_product_name);

						} else {
							part_one = part_one_one.substring(0, 23);
							part_two = part_two_two.substring(23, len_product_name);
						}
						part_two = part_two_two.substring(23, len_product_name);
						final String format = "%1$-12s %2$3s %3$8s %4$8s";
						final String line = String.format(format, part_one, "", "",
								getList_extra_charges_amounts.get(i));
						BILL = BILL + "\n" + line;
						BILL = BILL + "\n" + part_two;
					}
				}
			}
			float float_dishTotal = 0;
			try {
				float_dishTotal = Float.parseFloat(cart.txt_taxable_amount
						.getText().toString().trim());
			} catch (Exception e) {

			}

			// find out actual tax amount from dynamic tax percentage.
			for (int itax = 0; itax < home.tax_per.size(); itax++) {
				float f = Float.parseFloat(home.tax_per.get(itax).toString())
						* float_dishTotal / 100;
				String str_tax_names = home.tax_names.get(itax).toString() + "("
						+ home.tax_per.get(itax).toString() + "%)";
				String str_tax_amount = String.format("%.2f", f);
				String str_name_and_amount = str_tax_names + "@#%2020#"
						+ str_tax_amount;

				tax_names_and_amounts.add(str_name_and_amount);
			}

			// working for space
			String space_total_amount = "", space_discount = "", space_bill_amount = "";
			if (home.str_two_inch_print.equals("1")) {
				if (!cart.txt_total.getText().toString().trim()
						.equals(cart.txt_bill_amount.getText().toString()
								.trim()))
					BILL += "Subtotal:            "
							+ cart.txt_total.getText().toString().trim()
							+ "\n";
			} else {
				if (!cart.txt_total.getText().toString().trim()
						.equals(cart.txt_bill_amount.getText().toString()
								.trim())) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Subtotal:            "
							+ cart.txt_total.getText().toString().trim()
							+ "\n";
				}
			}

			// Including Extra Charges
			if (home.str_two_inch_print.equals("1")) {
				if (!cart.txt_extra_charges.getText().toString().trim()
						.equals("0.00"))
					BILL += "Extra Charges:       "
							+ cart.txt_extra_charges.getText().toString()
							.trim() + "\n";
			} else {
				if (!cart.txt_extra_charges.getText().toString().trim()
						.equals("0.00")) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Extra Charges:       "
							+ cart.txt_extra_charges.getText().toString()
							.trim() + "\n";
				}
			}

			if (home.str_two_inch_print.equals("1")) {
				if (!cart.txt_discount.getText().toString().trim()
						.equals("0.0"))
					BILL += "Discount:            "
							+ cart.txt_discount.getText().toString().trim()
							+ "\n";
			} else {
				if (!cart.txt_discount.getText().toString().trim()
						.equals("0.0")) {
					space_discount = "                   ";
					BILL = BILL + space_discount + "Discount:            "
							+ cart.txt_discount.getText().toString().trim()
							+ "\n";
				}
			}

			// Including Taxable Amount; hidden when total equals taxable amount
			if (home.str_two_inch_print.equals("1")) {
				if (!cart.txt_total.getText().toString().trim()
						.equals(cart.txt_taxable_amount.getText().toString()
								.trim()))
					BILL += "Taxable Amount:      "
							+ cart.txt_taxable_amount.getText().toString()
							.trim() + "\n";
			} else {
				if (!cart.txt_total.getText().toString().trim()
						.equals(cart.txt_taxable_amount.getText().toString()
								.trim())) {
					space_total_amount = "                   ";
					BILL = BILL + space_total_amount + "Taxable Amount:      "
							+ cart.txt_taxable_amount.getText().toString()
							.trim() + "\n";
				}
			}

			if (home.str_two_inch_print.equals("1")) {
				if (cart.txt_tax.getText().toString().equals("0.00")
						|| tax_names_and_amounts.size() == 0) {
				} else {
					for (int itax2 = 0; itax2 < tax_names_and_amounts.size(); itax2++) {
						String str_[] = tax_names_and_amounts.get(itax2)
								.toString().split("@#%2020#");
						BILL = BILL + str_[0] + "          " + str_[1] + "\n";
					}
				}
				BILL = BILL + "TOTAL :              "
						+ cart.txt_bill_amount.getText().toString().trim()
						+ "\n";
				BILL = BILL + "------------------------------\n";
			} else {
				if (cart.txt_tax.getText().toString().equals("0.00")
						|| tax_names_and_amounts.size() == 0) {
				} else {
					for (int itax2 = 0; itax2 < tax_names_and_amounts.size(); itax2++) {
						String str_[] = tax_names_and_amounts.get(itax2)
								.toString().split("@#%2020#");
						BILL = BILL + "                   " + str_[0]
								+ "          " + str_[1] + "\n";
					}
				}

				space_bill_amount = "                   ";
				BILL = BILL + space_bill_amount + "TOTAL :              "
						+ cart.txt_bill_amount.getText().toString().trim()
						+ "\n";
				BILL = BILL + "------------------------------------------------\n";
			}

			BILL = BILL + "\n";
			PRINT_DATA = BILL + KOT + CANCELLED;
			db.close();

		}

		if (!str_print_from.equals("cart")
				&& (settle.str_kot_print.equals("1") || home.str_kot_print
				.equals("1"))) {
			// ------------------------Creating a string to print KOT
			// data-------------------------------

			KOT = space_hotelname + name + space_hotelname + "\n";

			String str_bill_data = "", str_kot_remarks = "";
			if (str_print_from.equals("cart")) {
				str_bill_data = previous_kot.billno_and_datetime;
			} else {
				str_bill_data = settle.billno_and_datetime;
				str_kot_remarks = settle.et_note.getText().toString().trim();
			}

			// geeting bill no and date time string and splitting it
			String name_searchFilter[];
			name_searchFilter = str_bill_data.split(",");

			// for Outlet name displaying in next line
			int len_outlet_number = outlet_name.length() + 22;

			int number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 30 - len_outlet_number;
			else
				number = 48 - len_outlet_number;

			int space_count = number;

			for (int i = 0; i < space_count; i++) {
				space_kot_details = space_kot_details + " ";
			}

			int bill_no_length_kot = name_searchFilter[0].length();
			number = 6 - bill_no_length_kot;

			// adding space for bill no.
			String space_bill_no_kot = "";
			for (int i = 0; i < number; i++) {
				space_bill_no_kot = space_bill_no_kot + " ";
			}

			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "KOT No." + name_searchFilter[3] + space_bill_no_kot
						+ space_kot_details + "\n";
				space_kot_details = "";
			} else {
				KOT = KOT + "KOT No." + name_searchFilter[3] + space_bill_no_kot
						+ space_kot_details + "Outlet: " + outlet_name + "\n";
				space_kot_details = "";
			}

			// calculating space between Date and Time in KOT receipt
			number = 0;
			if (home.str_two_inch_print.equals("1"))
				number = 2;
			else
				number = 20;

			space_count = number;

			for (int i = 0; i < space_count - 3; i++) {
				space_kot_details = space_kot_details + " ";
			}
			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "Date:" + name_searchFilter[1] + space_kot_details
						+ "   " + name_searchFilter[2] + "\n";
				space_kot_details = "";
			} else {
				KOT = KOT + "Date:" + name_searchFilter[1] + space_kot_details
						+ " " + "Time:" + name_searchFilter[2] + "\n";
				space_kot_details = "";
			}
			// include customer name if enabled
			if (home.str_two_inch_print.equals("1")) {
				if (cart.str_customer_name_on_kot_print.equals("1")
						&& !name_searchFilter[4].equals("cusNA")) {
					KOT += name_searchFilter[4] + "\n";
				}
				KOT += "------------------------------\n";
			} else {
				if (cart.str_customer_name_on_kot_print.equals("1")
						&& !name_searchFilter[4].equals("cusNA")) {
					KOT += name_searchFilter[4] + "\n";
				}
				KOT += "------------------------------------------------\n";
			}

			if (home.str_two_inch_print.equals("1")) {
				final String format = "%1$5s %2$5s %3$14s";
				final String line = String.format(format, "Qty", "Item", "Note");

				KOT = KOT + line;
				KOT = KOT + "\n";
			} else {
				final String format = "%1$5s %2$5s %3$24s";
				final String line = String.format(format, "Qty", "Item", "Note");

				KOT = KOT + line;
				KOT = KOT + "\n";
			}

			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "------------------------------";
			} else {
				KOT = KOT + "------------------------------------------------";
			}

			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
			cursor.getCount();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				cursor.getInt(cursor.getColumnIndex("dish_id"));
				String product_name = cursor.getString(cursor
						.getColumnIndex("dish_nm"));
				cursor.getString(cursor.getColumnIndex("dish_code"));
				String price_without_decimal = cursor.getString(cursor
						.getColumnIndex("dish_price"));
				String dish_qty = cursor.getString(cursor
						.getColumnIndex("dish_qty"));

				String.format("%.2f",
						Float.parseFloat(price_without_decimal)
								* Float.parseFloat(dish_qty));

				// for creating space in between the dish name,qty and rate
				int len_product_name = product_name.length();

				int number_one = 0;
				if (home.str_two_inch_print.equals("1")) {
					number_one = 17 - len_product_name;
				} else {
					number_one = 23 - len_product_name;
				}
				space = "";
				// appending all the data of table to string for KOT
				if (len_product_name <= 23) {
					if (home.str_two_inch_print.equals("1")) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
					} else {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}
					}

					if (str_kot_remarks.length() > 17) {
						if (home.str_two_inch_print.equals("1"))
							str_kot_remarks = str_kot_remarks.substring(0, 17);
						else
							str_kot_remarks = str_kot_remarks.substring(0,
									Math.min(23, str_kot_remarks.length()));
					}

					if (i > 0)
						str_kot_remarks = "";

					final String format = "%1$3s %2$9s %3$4s";
					final String line = String.format(format, dish_qty, "  "
							+ product_name + space, str_kot_remarks);
					KOT = KOT + "\n" + line;
				} else {
					String name_part_one_kot;
					String name_part_two_kot;
					if (home.str_two_inch_print.equals("1")) {
						name_part_one_kot = product_name.substring(0, 17);
						name_part_two_kot = product_name.substring(17,
								len_product_name);
					} else {
						name_part_one_kot = product_name.substring(0, 23);
						name_part_two_kot = product_name.substring(23,
								len_product_name);
					}

					if (str_kot_remarks.length() > 17) {
						if (home.str_two_inch_print.equals("1"))
							str_kot_remarks = str_kot_remarks.substring(0, 17);
						else
							str_kot_remarks = str_kot_remarks.substring(0,
									Math.min(23, str_kot_remarks.length()));
					}

					if (i > 0)
						str_kot_remarks = "";

					final String format = "%1$3s %2$9s %3$4s";
					final String line = String.format(format, dish_qty, "  "
							+ name_part_one_kot, str_kot_remarks);
					KOT = KOT + "\n" + line;
					KOT = KOT + "\n" + "       " + name_part_two_kot;
				}
			}
			if (home.str_two_inch_print.equals("1")) {
				KOT = KOT + "\n" + "-------------------------------" + "\n";
				KOT = KOT
						+ "KOT Amount : "
						+ cart.txt_total.getText().toString().trim()
						+ "\n";
			} else {
				KOT = KOT + "\n"
						+ "------------------------------------------------"
						+ "\n";
				KOT = KOT
						+ "KOT Amount : "
						+ cart.txt_total.getText().toString().trim()
						+ "\n";
			}

			db.close();
		}

		// printing for the removed dishes
		if (settle.str_cancelled_dish_print.equals("1")) {
			CANCELLED = "";
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db
					.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
			cursor.getCount();

			// IF NO DISHES REMOVED THEN NO NEED TO SHOW ANY CANCELLED DISHES
			if (!(cursor.getCount() == 0)) {

				CANCELLED = CANCELLED
						+ "           **** CANCELLED DISHES ****           "
						+ "\n";

				String str_bill_data = "";
				if (str_print_from.equals("cart"))
					str_bill_data = cart.billno_and_datetime;
				else
					str_bill_data = settle.billno_and_datetime;

				final String[] contentArray2;
				contentArray2 = str_bill_data.split(",");

				// for bill no and outlet displaying in next line
				int len_outlet_number = outlet_name.length() + 22;

				int number = 0;
				if (home.str_two_inch_print.equals("1"))
					number = 40 - len_outlet_number;
				else
					number = 48 - len_outlet_number;

				String space_cancelled = "";
				for (int i = 0; i < number; i++) {
					space_cancelled = space_cancelled + " ";
				}
				int bill_no_length_kot = contentArray2[0].length();

				number = 0;
				number = 6 - bill_no_length_kot;

				// adding space for bill no.
				String space_bill_no_cancelled = "";
				for (int i = 0; i < number; i++) {
					space_bill_no_cancelled = space_bill_no_cancelled + " ";
				}

				CANCELLED = CANCELLED + "Bill No." + contentArray2[0]
						+ space_bill_no_cancelled + space_cancelled + "Outlet: "
						+ outlet_name + "\n";
				space_cancelled = "";
				String display_nm = splash.loginPreferences.getString(
						"display_nm", "");

				// calculating space between Date and Time in bill receipt
				int len_outlet_name = display_nm.length() + 28;
				number = 0;
				if (home.str_two_inch_print.equals("1"))
					number = 30 - len_outlet_name;
				else
					number = 48 - len_outlet_name;

				for (int i = 0; i < number / 2; i++) {
					space_cancelled = space_cancelled + " ";
				}
				CANCELLED = CANCELLED + "Date:" + contentArray2[1]
						+ space_cancelled + "Time:" + contentArray2[2]
						+ space_cancelled + display_nm + "\n";
				space_cancelled = "";
				if (home.str_two_inch_print.equals("1"))
					CANCELLED = CANCELLED + "------------------------------"
							+ "\n";
				else
					CANCELLED = CANCELLED
							+ "------------------------------------------------"
							+ "\n";

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					cursor.getInt(cursor.getColumnIndex("dish_id"));
					String product_name = cursor.getString(cursor
							.getColumnIndex("dish_nm"));
					cursor.getString(cursor.getColumnIndex("dish_code"));
					String price_without_decimal = cursor.getString(cursor
							.getColumnIndex("dish_price"));
					String dish_qty = cursor.getString(cursor
							.getColumnIndex("dish_qty"));

					String.format("%.2f",
							Float.parseFloat(price_without_decimal)
									* Float.parseFloat(dish_qty));

					int len_product_name = product_name.length();
					int number_one = 0;

					if (home.str_two_inch_print.equals("1"))
						number_one = 17 - len_product_name;
					else
						number_one = 23 - len_product_name;

					space = "";
					if (len_product_name <= 23) {
						for (int j = 0; j < number_one; j++) {
							space = space + " ";
						}

						final String format = "%1$3s %2$9s";
						final String line = String.format(format, dish_qty, "  "
								+ product_name + space);
						CANCELLED = CANCELLED + "\n" + line;
					} else {
						String name_part_one_cancelled = product_name.substring(0, 23);
						String name_part_two_cancelled = product_name.substring(23,
								len_product_name);
						final String format = "%1$3s %2$9s";
						final String line = String.format(format, dish_qty, "  "
								+ name_part_one_cancelled);
						CANCELLED = CANCELLED + "\n" + line;
						CANCELLED = CANCELLED + "\n" + "       "
								+ name_part_two_cancelled;
					}
				}
			CANCELLED = CANCELLED
					+ "\n"
					+ "------------------------------------------------"
					+ "\n";
			}
			PRINT_DATA = BILL + KOT + CANCELLED;
			cursor.close();
		}

		String str_footer = splash.loginPreferences.getString("Footer_text",
				"");
		// ESC/POS paper cut command (GS V 1)
		String printer_code_data = new String(new byte[]{29, 86, 49, 0});
		if (!CANCELLED.equals("")) {
			CANCELLED += "\n\n\n" + printer_code_data;
		}
		if (!KOT.equals("")) {
			KOT += "\n\n\n" + printer_code_data;
		}
		if (!BILL.equals("")) {
			BILL = BILL + str_footer + "\n" + printer_code_data + "\n";
		}
		PRINT_DATA = BILL + KOT + CANCELLED;

		// Sending message to customer contact number
		if (settle.str_cust_sms.equals("1")) {
			final String str_flag = str_print_from;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String apiKey = "YOUR_SMS_AUTH_KEY";
					final String sender = "SENDER";
					try {
						String hotelName = splash.loginPreferences.getString(
								"hotel_name", "");
						String str_outlet_name = splash.loginPreferences.getString(
								"outlet_name", "");

						// geeting bill no and date time string and splitting it
						final String[] contentArray;
						String str_bill_data = "";
						if (str_flag.equals("cart"))
							str_bill_data = cart.billno_and_datetime;
						else
							str_bill_data = settle.billno_and_datetime;
						contentArray = str_bill_data.split(",");
						str_msg_bill_no = contentArray[0];
						str_total_bill_amount = cart.txt_bill_amount.getText()
								.toString().trim();

						String str_message1 = settle.cust_mob;

						String str_message_text = "Bill Paid Successfully.";
						String str_message_outlet = "\n Outlet:"
								+ str_outlet_name;

						String str_message_tnx = "\n\nThanks!\n";

						String str_msg_bill_no = "\n Bill No:"
								+ DatabaseHelper.this.str_msg_bill_no;

						String str_msg_billamt = "\n Bill Amount:"
								+ str_total_bill_amount;

						String data = "";

						String data1 = "&mobiles=" + URLEncoder.encode(str_message1);

						String text = str_message_text + str_message_outlet
								+ str_msg_bill_no + str_msg_billamt
								+ str_message_tnx + hotelName;

						String data2 = "&message="
								+ URLEncoder.encode(text);
						data += "&route="
								+ URLEncoder.encode("default");
						data += "&sender=" + URLEncoder.encode(sender);
						String url = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey="
								+ apiKey + data1 + data2 + data;
						try {
							URL url_http = new URL(url);

							// Get the input stream through URL Connection
							URLConnection con = url_http.openConnection();
							con.connect();
							BufferedReader bf = new BufferedReader(
									new InputStreamReader(con.getInputStream()));

							while (bf.readLine() != null) {
								bf.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		// Sending message to Owner contact number
		if (settle.str_owner_sms.equals("1")) {
			final String str_flag = str_print_from;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String apiKey = "YOUR_SMS_AUTH_KEY";
					final String sender = "SENDER";
					try {
						String hotelName = splash.loginPreferences.getString(
								"hotel_name", "");
						String str_outlet_name = splash.loginPreferences.getString(
								"outlet_name", "");

						// geeting bill no and date time string and splitting it
						final String[] contentArray;
						String str_bill_data = "";
						if (str_flag.equals("cart"))
							str_bill_data = cart.billno_and_datetime;
						else
							str_bill_data = settle.billno_and_datetime;
						contentArray = str_bill_data.split(",");
						str_msg_bill_no = contentArray[0];
						str_total_bill_amount = cart.txt_bill_amount.getText()
								.toString().trim();

						String str_message1 = splash.loginPreferences.getString(
								"owner_contact", "");

						String str_message_text = "Bill Paid Successfully.";
						String str_message_outlet = "\n Outlet:"
								+ str_outlet_name;

						String str_message_tnx = "\n\nThanks!\n";

						String str_msg_bill_no = "\n Bill No:"
								+ DatabaseHelper.this.str_msg_bill_no;

						String str_msg_billamt = "\n Bill Amount:"
								+ str_total_bill_amount;

						String data = "";

						String data1 = "&mobiles=" + URLEncoder.encode(str_message1);

						String text = str_message_text + str_message_outlet
								+ str_msg_bill_no + str_msg_billamt
								+ str_message_tnx + hotelName;

						String data2 = "&message="
								+ URLEncoder.encode(text);
						data += "&route="
								+ URLEncoder.encode("default");
						data += "&sender=" + URLEncoder.encode(sender);
						String url = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey="
								+ apiKey + data1 + data2 + data;
						try {
							URL url_http = new URL(url);

							// Get the input stream through URL Connection
							URLConnection con = url_http.openConnection();
							con.connect();
							BufferedReader bf = new BufferedReader(
									new InputStreamReader(con.getInputStream()));

							while (bf.readLine() != null) {
								bf.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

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
                        String data = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=YOUR_AUTH_KEY" + apiKey + message + route;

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
                        String data = "http://" + splash.loginPreferences.getString("sms_gateway", splash.ip_address) + "/api/sendhttp.php?authkey=YOUR_AUTH_KEY" + apiKey + message_ow + route;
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

    /**
     * Adds one cart_item row per cart_tbl row and adds that row's rate times quantity onto
     * txt_total. Float.parseFloat throws on empty text. So txt_total, txt_extra_charges and
     * txt_taxable_amount must already hold numbers, and txt_discount must end up numeric after the
     * lines below. The total is accumulated, so whatever txt_total holds on entry is included.
     */
    public void getAll_local_dishes() {
        dish_list_in_view=new ArrayList<>();

        String discount_amt=splash.loginPreferences.getString("discount_amt","");
        String tax_amt=splash.loginPreferences.getString("Tax_Amount","");

        float discount=splash.loginPreferences.getFloat("discount",0);

        // A stored discount of 0 falls back to the discount_amt text. Any other value is shown
        // with two decimals.
        if(discount==0){view_bill.txt_discount.setText(discount_amt);}
        else{String d=String.format("%.2f", discount);view_bill.txt_discount.setText(d);}
        view_bill.txt_tax.setText(tax_amt);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String dish_id=Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_name=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                // quantity as stored in the cart, used when the item is removed completely
                final String dish_qty0=cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_qty=dish_qty0;
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view1 = inflater.inflate(R.layout.cart_item, null);

                final TextView txt_sr_no=(TextView) view1.findViewById(R.id.txt_sr_no);
                final TextView txt_toppings=(TextView) view1.findViewById(R.id.txt_toppings);
                final TextView txt_serving_nm=(TextView) view1.findViewById(R.id.txt_serving_nm);
                LinearLayout layout_edit=(LinearLayout) view1.findViewById(R.id.lay_edit);
                layout_edit.setVisibility(View.GONE);
                txt_toppings.setVisibility(View.GONE);
                txt_serving_nm.setVisibility(View.GONE);
                TextView txt_dish_id=(TextView) view1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) view1.findViewById(R.id.name);
                TextView txt_name_and_rate = (TextView) view1.findViewById(R.id.txt_name_and_rate);
                TextView txt_dish_code = (TextView) view1.findViewById(R.id.txt_dish_code);
                TextView price = (TextView) view1.findViewById(R.id.txt_price);
                Button decreaseQty = (Button) view1.findViewById(R.id.decrease);
                Button increaseQty = (Button) view1.findViewById(R.id.increase);
                final EditText quantity = (EditText) view1.findViewById(R.id.et_qty);
                quantity.setEnabled(false);
                final RelativeLayout lay_list_item=(RelativeLayout) view1.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view1.findViewById(R.id.btn_cal);
                // The cart row id is kept in the view so the click handlers can read it back as
                // the row key.
                txt_sr_no.setText(""+id);
                txt_dish_id.setText(dish_id);

                name.setText(dish_name);
                txt_name_and_rate.setText(dish_name + "(\u20B9 " + dish_price + ")");

                if (!dish_code.equals("")) {
                    dish_code = " (" + dish_code + ")";
                }
                txt_dish_code.setText(dish_code);
                price.setText(dish_price);
                quantity.setText(dish_qty);

                String rate=price.getText().toString().trim();
                String qty=quantity.getText().toString().trim();
                String g_total=view_bill.txt_total.getText().toString().trim();
                String discount_str=view_bill.txt_discount.getText().toString().trim();
                // Example: rate 120, qty 2, txt_total 50.00 gives 290.00.
                float total = Float.parseFloat(rate)*Float.parseFloat(qty)+Float.parseFloat(g_total);
                String total1 = String.format("%.2f", total);
                view_bill.txt_total.setText(total1);
                stat_sub_tot=total;
                // Taxable amount is total plus extra charges minus discount, e.g. 290 + 20 - 10 =
                // 300.00. Extra charges are parsed without an empty check here.
                float taxable=total+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim())-Float.parseFloat(discount_str);
                float range=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())-Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                String taxable1 = String.format("%.2f", taxable);
                view_bill.txt_taxable_amount.setText(taxable1);
                // The tax rate is the plain sum of every percentage in home.tax_per, e.g. 2.5 and
                // 2.5 give 5. An empty list gives 0 tax.
                float temper=0,t=0;
                int j=0;
                while(j<home.tax_per.size()){
                    t=Float.parseFloat(home.tax_per.get(j).toString());
                    temper=temper+t;

                    j++;

                }
                // Tax is taken from the taxable text already rounded to two decimals, e.g. 300.00
                // * 5 / 100 = 15.00.
                float tax_a=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())*temper/100;
                String tax_am = String.format("%.2f", tax_a);
                view_bill.txt_tax.setText(tax_am);

                // txt_before_round shows the raw float. The bill amount is rounded half up to a
                // whole number and shown with .00, e.g. 314.5 gives 315.00 and 314.49 gives
                // 314.00.
                float bill_amt=taxable+Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                view_bill.txt_before_round.setText(""+bill_amt);
                String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                view_bill.txt_bill_amount.setText(bill_amt1);

                // Adds one unit and saves the row under its sr_no. It then adds one unit price to
                // the shown total instead of recomputing it from the cart.
                increaseQty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int quantity_updated = Integer.parseInt(quantity.getText().toString().trim());
                        quantity_updated = quantity_updated + 1;
                        quantity.setText("" + quantity_updated);

                        String sr_no=txt_sr_no.getText().toString().trim();
                        String dish_id=txt_dish_id.getText().toString().trim();
                        String dish_name=name.getText().toString().trim();
                        String dish_code=txt_dish_code.getText().toString().trim();
                        String dish_price=price.getText().toString().trim();
                        String dish_qty=quantity.getText().toString().trim();
                        insertNote(dish_id,dish_name,dish_code,dish_price,dish_qty,"","0","1","0","",sr_no);
                        get_item_count();

                        String r=price.getText().toString().trim();
                        String g_total=view_bill.txt_total.getText().toString().trim();
                        float total = Float.parseFloat(g_total)+Float.parseFloat(r);
                        String total1 = String.format("%.2f", total);
                        view_bill.txt_total.setText(total1);
                        stat_sub_tot=total;


                        String extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                        // Empty extra charges count as 0.0 in the click handlers.
                        if(extra_charges.equals("")){extra_charges="0.0";}
                        float taxable=Float.parseFloat(view_bill.txt_total.getText().toString().trim())+Float.parseFloat(extra_charges)-Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                        String taxable1 = String.format("%.2f", taxable);
                        view_bill.txt_taxable_amount.setText(taxable1);
                        view_bill.txt_total.setText(""+total1);

                        float temper=0,t=0;
                        int j=0;
                        while(j<home.tax_per.size()){
                            t=Float.parseFloat(home.tax_per.get(j).toString());
                            temper=temper+t;
                            j++;
                        }
                        float tax_a=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim())*temper/100;
                        String tax_am = String.format("%.2f", tax_a);
                        view_bill.txt_tax.setText(tax_am);

                        float bill_amt=taxable+Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                        view_bill.txt_before_round.setText(""+bill_amt);
                        String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                        view_bill.txt_bill_amount.setText(bill_amt1);
                    }

                });

                // Removes one unit after confirmation. At zero it deletes the cart row and its
                // view.
                decreaseQty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the number of rows in cart_tbl, not the number of units. The
                        // check below blocks removing the last unit of the last remaining row.
                        int counter=get_item_count();
                        int quantity_updated = Integer.parseInt(quantity.getText().toString().trim());

                        if(counter==1 && quantity_updated==1){Toast.makeText(context, "At least One item Mandatory", Toast.LENGTH_SHORT).show();}
                        else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
// Add the buttons
                            builder.setMessage("Are you sure to REMOVE ?");
                            // Button roles are the reverse of their labels. The positive slot says
                            // NO and only dismisses. The negative slot says YES and performs the
                            // removal.
                            builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();

                                }
                            });
                            builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();


                                    // quantity_updated is the value read when the minus button was
                                    // clicked. The result never goes below 0.
                                    int new_qty = quantity_updated - 1;
                                    if (new_qty < 0) new_qty = 0;
                                    quantity.setText("" + new_qty);
                                    String sr_no = txt_sr_no.getText().toString().trim();
                                    String dish_id = txt_dish_id.getText().toString().trim();
                                    String dish_name = name.getText().toString().trim();
                                    String dish_code = txt_dish_code.getText().toString().trim();
                                    String dish_price = price.getText().toString().trim();
                                    String dish_qty = quantity.getText().toString().trim();
                                    if (quantity.getText().toString().trim().equals("0")) {
                                        deleteNote(sr_no);
                                        view_bill.lay_items.removeView(lay_list_item);
                                    } else {
                                        updateDish(dish_id, dish_name, dish_code, dish_price, dish_qty, sr_no);
                                    }

                                    String r = price.getText().toString().trim();
                                    String g_total = view_bill.txt_total.getText().toString().trim();
                                    // Subtracts exactly one unit price, mirroring the increase
                                    // handler.
                                    float total = Float.parseFloat(g_total) - Float.parseFloat(r);
                                    String total1 = String.format("%.2f", total);
                                    view_bill.txt_total.setText(total1);
                                    stat_sub_tot=total;
                                    String extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                                    if (extra_charges.equals("")) {
                                        extra_charges = "0.0";
                                    }
                                    float taxable = Float.parseFloat(view_bill.txt_total.getText().toString().trim()) + Float.parseFloat(extra_charges) - Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                                    String taxable1 = String.format("%.2f", taxable);
                                    view_bill.txt_taxable_amount.setText(taxable1);
                                    view_bill.txt_total.setText("" + total1);

                                    float temper = 0, t = 0;
                                    int j = 0;
                                    while (j < home.tax_per.size()) {
                                        t = Float.parseFloat(home.tax_per.get(j).toString());
                                        temper = temper + t;
                                        j++;
                                    }
                                    float tax_a = Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim()) * temper / 100;
                                    String tax_am = String.format("%.2f", tax_a);
                                    view_bill.txt_tax.setText(tax_am);

                                    float bill_amt = taxable + Float.parseFloat(view_bill.txt_tax.getText().toString().trim());
                                    view_bill.txt_before_round.setText("" + bill_amt);
                                    String bill_amt1 = String.format("%.2f", (float) Math.round(bill_amt));
                                    view_bill.txt_bill_amount.setText(bill_amt1);
                                    // At zero the quantity read at load time is recorded as
                                    // removed. Otherwise the removed count for this dish_id goes
                                    // up by one.
                                    if(quantity.getText().toString().trim().equals("0")){
                                        insert_removed_Note(dish_id, dish_name, dish_code, dish_price, dish_qty0);
                                    }
                                    else {
                                        int a = getDish_removed_qty(dish_id);
                                        a = a + 1;
                                        String b=Integer.toString(a);
                                        insert_removed_Note(dish_id,dish_name,dish_code,dish_price,b);
                                    }
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }



                });

                // The row is added to lay_items before the write-back below, so a zero-quantity
                // row is added and then removed again.
                view_bill.lay_items.addView(view1);

                dishes dishesPojo = new dishes(dish_name, dish_id,dish_code,
                        dish_price,dish_qty,"","","","");
                // adding dishes to list
                dish_list_in_view.add(dishesPojo);

                // Writes every loaded row back through updateDish using the texts now shown. A row
                // whose quantity text is "0" is deleted instead, and its view is removed.
                String sr_no=txt_sr_no.getText().toString().trim();
                String dish_id1=txt_dish_id.getText().toString().trim();
                String dish_name1=name.getText().toString().trim();
                String dish_code1=txt_dish_code.getText().toString().trim();
                String dish_price1=price.getText().toString().trim();
                String dish_qty1=quantity.getText().toString().trim();
                if (quantity.getText().toString().trim().equals("0")) {
                    deleteNote(sr_no);
                    view_bill.lay_items.removeView(lay_list_item);
                } else {
                    updateDish(dish_id1, dish_name1, dish_code1, dish_price1, dish_qty1, sr_no);
                }
            } while (cursor.moveToNext());
        }
        db.close();
    }

    /**
     * Lists cart_item_removed_tbl rows read-only. They have no totals and no click handlers.
     */
    public void getAll_local_dishes_cancelled() {
        // Cleared first, so calling this again does not duplicate rows.
        view_bill.lay_removed_items.removeAllViews();


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                String dish_id=Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_name=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                final String dish_qty0=cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_qty=dish_qty0;

                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view1 = inflater.inflate(R.layout.removed_cart_item, null);

                TextView txt_dish_id=(TextView) view1.findViewById(R.id.txt_dish_id);
                TextView name = (TextView) view1.findViewById(R.id.name);
                TextView txt_dish_code = (TextView) view1.findViewById(R.id.txt_dish_code);
                TextView price = (TextView) view1.findViewById(R.id.txt_price);
                Button decreaseQty = (Button) view1.findViewById(R.id.decrease);
                Button increaseQty = (Button) view1.findViewById(R.id.increase);
                final EditText quantity = (EditText) view1.findViewById(R.id.et_qty);
                quantity.setEnabled(false);
                final RelativeLayout lay_list_item=(RelativeLayout) view1.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view1.findViewById(R.id.btn_cal);

                txt_dish_id.setText(dish_id);

                name.setText(dish_name);

                if (!dish_code.equals("")) {
                    dish_code = " (" + dish_code + ")";
                }
                txt_dish_code.setText(dish_code);
                price.setText(dish_price);
                quantity.setText(dish_qty);

                view_bill.lay_removed_items.addView(view1);


            } while (cursor.moveToNext());
        }

        db.close();
    }

    public void alert_delete(){

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
// Add the buttons
                    builder.setMessage("Are you sure to REMOVE ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();


            }
        });

        AlertDialog dialog = builder.create();
                    dialog.show();


    }


    /**
     * Adds each charge from extra_charges_tbl onto txt_extra_charges, which must already hold a
     * number. charge_typ "1" adds the value as is.
     */
    public void getAll_extra_charges_for_view() {
        list_extra_charges=new ArrayList<>();getList_extra_charges_ids=new ArrayList<>();
        getList_extra_charges_amounts=new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_name=cursor.getString(cursor.getColumnIndex("charge_nm"));
                float charge_amount=cursor.getFloat(cursor.getColumnIndex("charge_val"));
                // The list entries keep the stored charge value at two decimals, whatever its
                // type, not the computed amount.
                String f=String.format("%.2f",charge_amount);
                String ch_type=cursor.getString(cursor.getColumnIndex("charge_typ"));
                // type "1" is a fixed amount, otherwise a percentage of the sub total
                if(ch_type.equals("1")){
                    float total=0+charge_amount;
                    String g_total=view_bill.txt_extra_charges.getText().toString().trim();
                    total=Float.parseFloat(g_total)+total;
                    String total1 = String.format("%.2f",total);
                    view_bill.txt_extra_charges.setText(total1);
                }
                else{String g_total=view_bill.txt_extra_charges.getText().toString().trim();
                    // The percentage is taken of NotesAdapter.stat_sub_tot, not this class's
                    // stat_sub_tot. Example: 400 * 5 / 100 adds 20.00.
                    charge_amount=Float.parseFloat(g_total)+ (NotesAdapter.stat_sub_tot*charge_amount)/100;
                    String total1 = String.format("%.2f",charge_amount);
                    view_bill.txt_extra_charges.setText(total1);
                }

                getList_extra_charges_ids.add(id);
                getList_extra_charges_amounts.add(f);

                extra_char exPojo = new extra_char(id, charge_name,f,ch_type);
                list_extra_charges.add(exPojo);


            } while (cursor.moveToNext());
        }
        // After the loop, the shown text is replaced by the sum of the stored charge values,
        // formatted with no fixed decimals (e.g. 25.0). sum is an instance field and is not reset
        // in this method.
        for(int j=0;j<getList_extra_charges_amounts.size();j++)
        {sum=sum+Float.parseFloat(getList_extra_charges_amounts.get(j).toString());}
        view_bill.txt_extra_charges.setText(""+sum);
        extra_ch_adapter_view adapter = new extra_ch_adapter_view(list_extra_charges,context);
        view_bill.list_extra_ch.setAdapter(adapter);

        db.close();
    }

    /**
     * Counts rows, not quantities. Count(*) always returns one row, so moveToFirst always has a
     * row to read.
     */
    public int get_item_count(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT Count(*) FROM cart_tbl AS c", null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

    /**
     * Reads column 0 of the first matching menu_sequence row. If no row matches, moveToFirst
     * returns false and reading the cursor throws.
     */
    public int get_disp(int dish_id){

        String count = "SELECT dish_disp_index FROM menu_sequence where dish_id = '"+dish_id+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(count, null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

    /**
     * Counts cart rows flagged dish_kitchen_screen = 1. count(dish_id) skips rows whose dish_id is
     * null.
     */
    public int get_kitchen_item_count(){
        String countQuery = "select count(dish_id) from cart_tbl where dish_kitchen_screen = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        return Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
    }

    /**
     * Rebuilds dish_list_in_view and appends one row per cart_tbl record to cart.lay_items. Each
     * row adds its own price * qty to whatever cart.txt_total already holds, so the total field
     * has to be empty or zero before this runs, or rows get counted twice. It inflates and adds
     * views, so it must run on the UI thread with context set.
     */
    public void getAll_local_dishes_for_cart() {
        // A new list on every call, so it only ever holds the rows from this pass.
        dish_list_in_view = new ArrayList<dishes>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM cart_tbl";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int sr_no = c.getInt(c.getColumnIndex("id"));
                // dish_id is read as an int and turned into text, so the row's id field always
                // shows a plain integer.
                String dish_id = Integer.toString(c.getInt(c.getColumnIndex("dish_id")));
                String dish_nm = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));
                String dish_kitchen_screen = c.getString(c.getColumnIndex("dish_kitchen_screen"));
                String dish_print = c.getString(c.getColumnIndex("dish_print"));
                String dish_servingid = c.getString(c.getColumnIndex("dish_servingid"));
                String dish_servingname = c.getString(c.getColumnIndex("dish_servingname"));

                get_topping_comma_sep_from_serno(sr_no+"");
                // An empty topping string hides the edit control further down, so only rows with
                // toppings can open the servings dialog.
                String item_topping_name_in_comma_sep = get_topping_names_comma_sep_from_serno(sr_no+"");

                LayoutInflater li = LayoutInflater.from(context);
                View view2 = li.inflate(R.layout.cart_item, null);
                TextView txt_sr_no = view2.findViewById(R.id.txt_sr_no);
                TextView txt_dish_id = view2.findViewById(R.id.txt_dish_id);
                TextView txt_toppings = view2.findViewById(R.id.txt_toppings);
                LinearLayout lay_edit = (LinearLayout) view2.findViewById(R.id.lay_edit);
                TextView name = view2.findViewById(R.id.name);
                TextView txt_item_print = view2.findViewById(R.id.txt_item_print);
                TextView txt_serving_id = view2.findViewById(R.id.txt_serving_id);
                TextView txt_serving_nm = view2.findViewById(R.id.txt_serving_nm);
                TextView txt_kitchen_print = view2.findViewById(R.id.txt_kitchen_print);
                TextView txt_name_and_rate = view2.findViewById(R.id.txt_name_and_rate);
                TextView txt_dish_code = view2.findViewById(R.id.txt_dish_code);
                TextView txt_price = view2.findViewById(R.id.txt_price);
                Button btn_decrease = (Button) view2.findViewById(R.id.decrease);
                Button btn_increase = (Button) view2.findViewById(R.id.increase);
                final EditText et_qty = (EditText) view2.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);
                RelativeLayout lay_list_item = view2.findViewById(R.id.lay_list_item);
                Button btn_cal = view2.findViewById(R.id.btn_cal);

                txt_sr_no.setText(sr_no+"");
                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_kitchen_print.setText(dish_kitchen_screen);
                txt_item_print.setText(dish_print);
                txt_serving_id.setText(dish_servingid);
                txt_serving_nm.setText(dish_servingname);
                txt_name_and_rate.setText(dish_nm + "(₹ " + dish_price + ")");
                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                // The listeners read all values from this row's own views rather than from the
                // cursor, which is closed once the loop ends.
                lay_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String str_sr_no = txt_sr_no.getText().toString().trim();
                        String str_short_nm = name.getText().toString().trim();
                        item_id = txt_dish_id.getText().toString().trim();
                        String str_item_id = txt_dish_id.getText().toString().trim();
                        String str_rn_no = "";
                        name.getText().toString().trim();
                        String str_item_code = txt_dish_code.getText().toString().trim();
                        String str_item_price = txt_price.getText().toString().trim();
                        String str_item_qty = et_qty.getText().toString().trim();
                        String str_item_kitchen = txt_kitchen_print.getText().toString().trim();
                        String str_item_print = txt_item_print.getText().toString().trim();
                        // str_close_flag is reset and item_id is set on the helper before
                        // open_servings runs.
                        str_close_flag = "";
                        open_servings(str_item_id, str_short_nm,
                                str_item_code, str_item_price, str_item_qty, str_rn_no, str_item_kitchen,
                                str_item_print, lay_list_item, et_qty, txt_price, str_sr_no);
                    }
                });

                if (item_topping_name_in_comma_sep.trim().equals("")) {
                    txt_serving_nm.setVisibility(View.GONE);
                    txt_serving_nm.setVisibility(View.GONE);
                    lay_edit.setVisibility(View.GONE);
                } else {
                    txt_serving_nm.setVisibility(View.VISIBLE);
                    txt_serving_nm.setVisibility(View.VISIBLE);
                    lay_edit.setVisibility(View.VISIBLE);
                    txt_toppings.setText(item_topping_name_in_comma_sep);
                }

                String prices = txt_price.getText().toString().trim();
                String qtys = et_qty.getText().toString().trim();

                String tot_price = cart.txt_total.getText().toString().trim();
                cart.txt_discount.getText().toString().trim();

                // An empty total counts as zero, so the first row starts the running sum. For
                // example, price 120 and qty 2 on an empty total give 240.00. A second row at 50 x
                // 1 then gives 290.00.
                tot_price = (tot_price.equals("")) ? "0" : tot_price;

                String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                // running subtotal: this row's price * qty added to the cart total so far
                float new_total = Float.parseFloat(prices) * Float.parseFloat(qtys) +
                        Float.parseFloat(tot_price);
                String new_totals = String.format("%.2f", new_total);

                stat_sub_tot = new_total;

                cart.txt_taxable_amount.setText(new_totals);
                float cal_taxable_amt = Float.parseFloat(cart.txt_taxable_amount.getText().
                        toString().trim());
                // The discount comes from the login preferences, defaulting to 0, and not from
                // cart.txt_discount.
                float disc_amt = splash.loginPreferences.getFloat("discount", 0f);

                float taxable_amt = cal_taxable_amt + Float.parseFloat(extra_charges) - disc_amt;
                String taxable_amt_new = String.format("%.2f", taxable_amt);

                cart.txt_taxable_amount.setText(taxable_amt_new);
                cart.txt_total.setText(new_totals);

                float tax_per_new = 0f;
                // All rates in home.tax_per are added up. Rates 2.5 and 2.5 give 5%. A taxable
                // 290.00 then gives tax 14.50 and 304.50 before rounding.
                for (int a = 0; a < home.tax_per.size(); a++) {
                    tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                }

                float tax_amt = (taxable_amt * tax_per_new) / 100;
                float before_round = taxable_amt + tax_amt;
                cart.txt_before_round.setText("" + before_round);

                String tax_amt_new = String.format("%.2f", tax_amt);
                cart.txt_tax.setText(tax_amt_new);

                // Math.round goes to the nearest whole amount, with halves rounding up, so 304.50
                // is billed as 305.00 and 304.49 as 304.00.
                int uprounded_bill_amt = Math.round(before_round);
                String aa = String.format("%.2f", (float) uprounded_bill_amt);
                cart.txt_bill_amount.setText(aa);

                // Each tap adds one unit price to the cart total rather than summing the rows
                // again, so the total stays right only if every change goes through these
                // handlers.
                btn_increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        et_qty.getText().toString().trim().equals("");
                        int new_qty = Integer.parseInt(et_qty.getText().toString().trim());

                        new_qty = new_qty + 1;
                        et_qty.setText(new_qty + "");

                        String serno = txt_sr_no.getText().toString().trim();
                        String ditem_id = txt_dish_id.getText().toString().trim();
                        String dit_nm = name.getText().toString().trim();
                        String ditm_cd = txt_dish_code.getText().toString().trim();
                        String ditm_price = txt_price.getText().toString().trim();
                        String ditm_qty = et_qty.getText().toString().trim();
                        String ditm_ktch = txt_kitchen_print.getText().toString().trim();
                        String ditm_prt = txt_item_print.getText().toString().trim();
                        String dservingid = txt_serving_id.getText().toString().trim();
                        String dsvingnm = txt_serving_nm.getText().toString().trim();

                        // The row is written back with its serial number and the new quantity. The
                        // topping field is passed as empty.
                        insertNote(ditem_id, dit_nm, ditm_cd, ditm_price, ditm_qty, "",
                                ditm_ktch, ditm_prt, dservingid, dsvingnm, serno);

                        get_item_count();

                        String prices = txt_price.getText().toString().trim();

                        String tot_price = cart.txt_total.getText().toString().trim();

                        float new_total = Float.parseFloat(tot_price) + Float.parseFloat(prices);
                        String new_totals = String.format("%.2f", new_total);
                        cart.txt_total.setText(new_totals);

                        stat_sub_tot = new_total;

                        String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                        extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                        float taxable_amt = Float.parseFloat(cart.txt_total.getText().
                                toString().trim()) +
                                Float.parseFloat(extra_charges) -
                                Float.parseFloat(cart.txt_discount.getText().toString().trim());

                        String taxable_amt_new = String.format("%.2f", taxable_amt);
                        cart.txt_taxable_amount.setText(taxable_amt_new);

                        cart.txt_total.setText(new_totals + "");

                        float tax_per_new = 0f;
                        for (int a = 0; a < home.tax_per.size(); a++) {
                            tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                        }

                        // In this handler tax is taken on the subtotal new_total, while the
                        // loading pass takes it on the taxable amount.
                        float tax_new_taxable_amt = (new_total * tax_per_new) / 100;

                        float before_round = taxable_amt + tax_new_taxable_amt;
                        cart.txt_before_round.setText("" + before_round);

                        String tax_amt_new = String.format("%.2f", tax_new_taxable_amt);
                        cart.txt_tax.setText(tax_amt_new);

                        int uprounded_bill_amt = Math.round(before_round);
                        String aa = String.format("%.2f", (float) uprounded_bill_amt);
                        cart.txt_bill_amount.setText(aa);

                    }
                });

                btn_decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        et_qty.getText().toString().trim().equals("");
                        int new_qty = Integer.parseInt(et_qty.getText().toString().trim());

                        int new_qty_less = new_qty - 1;
                        // The quantity never goes below zero.
                        int new_qty_less_final = (Math.max(0, new_qty_less));
                        et_qty.setText(new_qty_less_final + "");

                        String serno = txt_sr_no.getText().toString().trim();
                        String ditem_id = txt_dish_id.getText().toString().trim();
                        String dit_nm = name.getText().toString().trim();
                        String ditm_cd = txt_dish_code.getText().toString().trim();
                        String ditm_price = txt_price.getText().toString().trim();
                        String ditm_qty = et_qty.getText().toString().trim();

                        // At zero the cart_tbl record with this serial number is deleted and the
                        // row view is removed. Any other quantity updates the record in place.
                        if (et_qty.getText().toString().trim().equals("0")) {
                            deleteNote(serno);
                            cart.lay_items.removeView(lay_list_item);
                        } else {
                            updateDish(ditem_id, dit_nm, ditm_cd, ditm_price, ditm_qty, serno);
                        }

                        String prices = txt_price.getText().toString().trim();

                        String tot_price = cart.txt_total.getText().toString().trim();

                        // One unit price is taken off the cart total for each tap.
                        float new_total = Float.parseFloat(tot_price) - Float.parseFloat(prices);
                        String new_totals = String.format("%.2f", new_total);
                        cart.txt_total.setText(new_totals);

                        stat_sub_tot = new_total;

                        String extra_charges = cart.txt_extra_charges.getText().toString().trim();
                        extra_charges = (extra_charges.equals("")) ? "0.0" : extra_charges;

                        float taxable_amt = Float.parseFloat(cart.txt_total.getText().
                                toString().trim()) +
                                Float.parseFloat(extra_charges) -
                                Float.parseFloat(cart.txt_discount.getText().toString().trim());

                        String taxable_amt_new = String.format("%.2f", taxable_amt);
                        cart.txt_taxable_amount.setText(taxable_amt_new);

                        cart.txt_total.setText(new_totals + "");

                        float tax_per_new = 0f;
                        for (int a = 0; a < home.tax_per.size(); a++) {
                            tax_per_new += Float.parseFloat(home.tax_per.get(a).toString());
                        }

                        // As with increase, tax here is computed on the subtotal alone.
                        float tax_new_taxable_amt = (new_total * tax_per_new) / 100;

                        float before_round = taxable_amt + tax_new_taxable_amt;
                        cart.txt_before_round.setText("" + before_round);

                        String tax_amt_new = String.format("%.2f", tax_new_taxable_amt);
                        cart.txt_tax.setText(tax_amt_new);

                        int uprounded_bill_amt = Math.round(before_round);
                        String aa = String.format("%.2f", (float) uprounded_bill_amt);
                        cart.txt_bill_amount.setText(aa);

                        // The item count is refreshed after the record is deleted or updated, so
                        // it reflects the new quantity.
                        get_item_count();
                    }

                });

                cart.lay_items.addView(view2);

                // Only name, id, code, price and qty are carried into the list entry. The
                // remaining fields are set to "".
                dishes dishImages = new dishes(dish_nm, dish_id, dish_code, dish_price, dish_qty, "",
                        "", "", "");
                dish_list_in_view.add(dishImages);

            } while (c.moveToNext());
        }
        // The database is closed only after the cursor has been fully read.
        db.close();
    }

    /**
     * Builds one cart_item row per cart_tbl row and keeps a running bill.
     * cart_direct_bill.txt_total works as the accumulator: each row reads it, adds price * qty and
     * writes it back. It must be empty or hold the total of the rows already shown before this
     * runs.
     */
    public void getAll_local_dishes_for_direct_cart() {
        dish_list_in_view = new ArrayList<dishes>();
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.rawQuery("SELECT  * FROM cart_tbl" , null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int sr_no = c.getInt((c.getColumnIndex("id")));
                String dish_id = Integer.toString(c.getInt((c.getColumnIndex("dish_id"))));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                String dish_kitchen_screen = c.getString(c.getColumnIndex("dish_kitchen_screen"));
                String dish_print = c.getString(c.getColumnIndex("dish_print"));

                LayoutInflater inflater;
                inflater = LayoutInflater.from(context);
                final View sub_item1 = inflater.inflate(R.layout.cart_item, null);

                final TextView txt_sr_no = (TextView) sub_item1.findViewById(R.id.txt_sr_no);
                final TextView txt_dish_id = (TextView) sub_item1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) sub_item1.findViewById(R.id.name);
                final TextView txt_item_print = (TextView) sub_item1.findViewById(R.id.txt_item_print);
                final TextView txt_serving_id = (TextView) sub_item1.findViewById(R.id.txt_serving_id);
                final TextView txt_serving_nm = (TextView) sub_item1.findViewById(R.id.txt_serving_nm);
                final TextView txt_kitchen_print = (TextView) sub_item1.findViewById(R.id.txt_kitchen_print);
                final TextView txt_name_and_rate = (TextView) sub_item1.findViewById(R.id.txt_name_and_rate);
                final TextView txt_dish_code = (TextView) sub_item1.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) sub_item1.findViewById(R.id.txt_price);
                Button btnDown = (Button) sub_item1.findViewById(R.id.decrease);
                Button btnUp = (Button) sub_item1.findViewById(R.id.increase);
                final EditText et_qty = (EditText) sub_item1.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);

                final RelativeLayout lay_list_item = (RelativeLayout) sub_item1.findViewById(R.id.lay_list_item);

                Button btn_cal = (Button) sub_item1.findViewById(R.id.btn_cal);

                txt_sr_no.setText("" + sr_no);
                txt_dish_id.setText(dish_id);
                name.setText(dish_name);

                txt_kitchen_print.setText(dish_kitchen_screen);


                txt_item_print.setText(dish_print);


                txt_name_and_rate.setText(dish_name + "(\u20B9 " + dish_price +")");

                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                String str_price = txt_price.getText().toString().trim();
                String str_et_qty = et_qty.getText().toString().trim();

                String str_total = cart_direct_bill.txt_total.getText().toString().trim();
                String str_discount = cart_direct_bill.txt_discount.getText().toString().trim();

                // An empty total counts as zero, so the first row starts the sum from 0.
                if(str_total.equals("")){
                    str_total = "0";
                }

                String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString();
                str_extra_charges = str_extra_charges.trim();
                if(str_extra_charges.equals("")){
                    str_extra_charges = "0.0";
                }

                // Example: price "120.50", qty "2" gives 241.0. With txt_total at "100.00",
                // sub_tot is 341.0 and is shown as "341.00".
                float dish_sub_tot = Float.parseFloat(str_price) * Float.parseFloat(str_et_qty);
                float sub_tot = Float.parseFloat(str_total) + dish_sub_tot;
                String str_sub_tot = String.format("%.2f",sub_tot);
                stat_sub_tot = sub_tot;

                cart_direct_bill.txt_taxable_amount.setText(str_sub_tot);

                // Parses back the text written just above, so the value is already rounded to two
                // decimals. String.format uses the default locale while parseFloat expects a dot
                // as the decimal separator.
                float fl_txt_taxable_amount = Float.parseFloat(cart_direct_bill.txt_taxable_amount.getText().toString().trim());
                float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                // On this first pass the discount comes from the "discount" preference, which
                // defaults to 0, and not from txt_discount.
                float fl_txt_discount = splash.loginPreferences.getFloat("discount",0.0f);

                // Example: taxable 341.00 plus extra 20.0 minus discount 10.0 gives 351.00.
                float txt_grand_total = fl_txt_ext_ch + fl_txt_taxable_amount - fl_txt_discount;

                String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                // txt_taxable_amount now holds the total after extra charges and discount,
                // replacing the item subtotal written above.
                cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                cart_direct_bill.txt_total.setText(str_sub_tot);

                // All rates in home.tax_per are added into one percentage. Each entry's toString()
                // must parse as a float. Example: 2.5 and 2.5 give 5.0.
                float sum_tax = 0;
                for (int i = 0; i< home.tax_per.size(); i++){
                    sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                }
                // Example: 5.0 * 351.00 / 100 gives 17.55.
                float tax_amount_1 = (sum_tax * txt_grand_total)/100;

                float before_round = txt_grand_total + tax_amount_1;
                // The unrounded float is shown through string concatenation, so it has no fixed
                // number of decimals.
                cart_direct_bill.txt_before_round.setText(""+before_round);

                String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                cart_direct_bill.txt_tax.setText(str_tax_amount_1);

                // Math.round on a float returns the nearest int, with halves rounded up. Example:
                // 351.00 + 17.55 = 368.55 becomes 369, shown as "369.00".
                float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                String str_txt_bill_amount = String.format("%.2f",bill_amount);
                cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);

                //increase item quantity here
                btnUp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Raises the quantity by one, writes the row through insertNote, then adds
                        // one unit price to the bill and recomputes it. et_qty must hold an
                        // integer, or parseInt throws NumberFormatException.
                        int plus = 0;

                        et_qty.getText().toString().trim().equals("");
                        plus = Integer.parseInt(et_qty.getText().toString().trim()) + 1;

                        et_qty.setText("" + plus);

                        //fetch the item by its id
                        String sr_no = txt_sr_no.getText().toString().trim();
                        String dish_id = txt_dish_id.getText().toString().trim();
                        String dish_name = name.getText().toString().trim();
                        String dish_code = txt_dish_code.getText().toString().trim();
                        String dish_price = txt_price.getText().toString().trim();
                        String qty = et_qty.getText().toString().trim();
                        String dish_kitchen = txt_kitchen_print.getText().toString().trim();
                        String itemPrintText = txt_item_print.getText().toString().trim();
                        String text_serving_id = txt_serving_id.getText().toString().trim();
                        String text_serving_nm = txt_serving_nm.getText().toString().trim();
                        insertNote(dish_id, dish_name, dish_code, dish_price, qty,"",dish_kitchen,itemPrintText,text_serving_id,text_serving_nm,sr_no);

                        get_item_count();

                        String string_price = txt_price.getText().toString().trim();

                        // Only one unit price is added, because the quantity rose by exactly one.
                        // Example: 341.00 + 120.50 gives 461.50.
                        float dish_sub_tot1 = Float.parseFloat(string_price);
                        float sub_tot1 = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim()) + dish_sub_tot1;
                        String str_sub_tot1 = String.format("%.2f",sub_tot1);
                        cart_direct_bill.txt_total.setText(str_sub_tot1);
                        stat_sub_tot = sub_tot1;

                        String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString().trim();
                        if(str_extra_charges.equals("")){
                            str_extra_charges = "0.0";
                        }

                        float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                        float fl_txt_total = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim());
                        // Unlike the first pass, the discount here is read from txt_discount,
                        // which must hold a number. An empty value is not replaced by a default,
                        // so parseFloat throws.
                        float fl_txt_discount = Float.parseFloat(cart_direct_bill.txt_discount.getText().toString().trim());

                        float txt_grand_total = fl_txt_total + fl_txt_ext_ch - fl_txt_discount;

                        String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                        cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                        cart_direct_bill.txt_total.setText("" + str_sub_tot1);
                        float sum_tax = 0;
                        for (int i = 0; i< home.tax_per.size(); i++){
                            sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                        }
                        // Here the tax base is sub_tot1, the item total before extra charges and
                        // discount. Example: 5% of 461.50 gives 23.075, shown as "23.08".
                        float tax_amount_1 = (sum_tax * sub_tot1)/100;
                        float before_round = txt_grand_total + tax_amount_1;
                        cart_direct_bill.txt_before_round.setText(""+before_round);
                        String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                        cart_direct_bill.txt_tax.setText(str_tax_amount_1);
                        float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                        String str_txt_bill_amount = String.format("%.2f",bill_amount);
                        cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);
                    }
                });

                //decrease item quantity here
                btnDown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Lowers the quantity by one, never below 0. At 0 the cart row is deleted
                        // and its view removed; otherwise the row is updated. One unit price is
                        // then taken off the bill.
                        int minus = 0;
                        et_qty.getText().toString().trim().equals("");
                        minus = Integer.parseInt(et_qty.getText().toString().trim()) - 1;
                        if (minus < 0) {
                            minus = 0;
                        }
                        et_qty.setText("" + (minus));

                        //fetch the item by its id
                        String sr_no = txt_sr_no.getText().toString().trim();
                        String dish_id = txt_dish_id.getText().toString().trim();
                        String dish_name = name.getText().toString().trim();
                        String dish_code = txt_dish_code.getText().toString().trim();
                        String dish_price = txt_price.getText().toString().trim();
                        String qty = et_qty.getText().toString().trim();

                        // sr_no, the cart_tbl id, is the key for the delete. lay_list_item is
                        // removed from lay_items only on this path.
                        if (et_qty.getText().toString().trim().equals("0")) {
                            deleteNote(sr_no);

                            cart_direct_bill.lay_items.removeView(lay_list_item);
                        }

                        else {
                            //update item in cart table accordingly
                            updateDish(dish_id,dish_name, dish_code, dish_price, qty,sr_no);
                        }

                        //sub total calculation with tax
                        String string_price = txt_price.getText().toString().trim();

                        float dish_sub_tot1 = Float.parseFloat(string_price);
                        // Example: 461.50 - 120.50 gives 341.00.
                        float sub_tot1 = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim()) - dish_sub_tot1;
                        String str_sub_tot1 = String.format("%.2f",sub_tot1);
                        cart_direct_bill.txt_total.setText(str_sub_tot1);
                        stat_sub_tot = sub_tot1;

                        String str_extra_charges = cart_direct_bill.txt_extra_charges.getText().toString().trim();
                        if(str_extra_charges.equals("")){
                            str_extra_charges = "0.0";
                        }

                        float fl_txt_ext_ch = Float.parseFloat(str_extra_charges);
                        float fl_txt_total = Float.parseFloat(cart_direct_bill.txt_total.getText().toString().trim());
                        float fl_txt_discount = Float.parseFloat(cart_direct_bill.txt_discount.getText().toString().trim());

                        float txt_grand_total = fl_txt_total + fl_txt_ext_ch - fl_txt_discount;
                        String str_txt_grand_total = String.format("%.2f",txt_grand_total);
                        cart_direct_bill.txt_taxable_amount.setText(str_txt_grand_total);

                        cart_direct_bill.txt_total.setText("" + str_sub_tot1);
                        float sum_tax = 0;
                        for (int i = 0; i< home.tax_per.size(); i++){
                            sum_tax = sum_tax + Float.parseFloat(home.tax_per.get(i).toString());
                        }
                        float tax_amount_1 = (sum_tax * sub_tot1)/100;
                        float before_round = txt_grand_total + tax_amount_1;
                        cart_direct_bill.txt_before_round.setText(""+before_round);
                        String str_tax_amount_1 = String.format("%.2f",tax_amount_1);
                        cart_direct_bill.txt_tax.setText(str_tax_amount_1);
                        float bill_amount = Math.round(txt_grand_total + tax_amount_1);
                        String str_txt_bill_amount = String.format("%.2f",bill_amount);
                        cart_direct_bill.txt_bill_amount.setText(str_txt_bill_amount);
                        get_item_count();

                    }
                });
                cart_direct_bill.lay_items.addView(sub_item1);

                // The last four dishes fields are left as empty strings for every cart row.
                dishes dsh = new dishes(dish_name,dish_id,dish_code,dish_price,dish_qty,"","","","");
                dish_list_in_view.add(dsh);

            } while (c.moveToNext());
        }
        db.close();
    }


    /**
     * Rebuilds four static lists from extra_charges_tbl. Index j in the id, amount and name lists
     * refers to the same row. Each charge_val is kept as a string with two decimals.
     */
    public void getAll_extra_charges_for_print() {
        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        list_extra_charges_names.clear();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM extra_charges_tbl",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int charge_id = c.getInt((c.getColumnIndex("charge_id")));
                String charge_nm = c.getString((c.getColumnIndex("charge_nm")));
                float f1 = c.getFloat((c.getColumnIndex("charge_val")));
                String charge_val = String.format("%.2f",f1);
                String charge_type = c.getString((c.getColumnIndex("charge_typ")));


                if(charge_type.equals("1")) {

                    float tot = 0 + f1;
                    String str_total = String.format("%.2f",tot + f1);

                }
                else {
                    float tot = 0 + (NotesAdapter.stat_sub_tot * f1)/100;
                    String str_total = String.format("%.2f",tot + f1);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_val);
                list_extra_charges_names.add(charge_nm);

                extra_char ec = new extra_char(charge_id,charge_nm,charge_val,charge_type);
                list_extra_charges.add(ec);
            } while (c.moveToNext());
        }

        // Amounts are added whatever their charge_typ. sum is a field and is not reset here, so it
        // accumulates across calls on the same instance. Example: "5.00" and "20.00" add 25.0.
        for (int j = 0; j < getList_extra_charges_amounts.size(); j++){
            sum = sum + Float.parseFloat(getList_extra_charges_amounts.get(j).toString());
        }

        int n1 = list_extra_charges_names.size();

        extra_ch_adapter_view db_list_extra_charges = new extra_ch_adapter_view(list_extra_charges,context);

        int n2 = list_extra_charges.size();
        db.close();
    }
    // Each entry joins the row's columns with "=@#=", empty values stored as "0"
    public void getAll_stock_data() {
        // opening_stk, closing_stk, sale_qty, rate and amount must not be NULL; only empty strings
        // are replaced with "0".
        list_stock = new ArrayList();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM stock_tbl",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int product_id = c.getInt((c.getColumnIndex("product_id")));
                String opening_stk = c.getString((c.getColumnIndex("opening_stk")));
                String closing_stk = c.getString((c.getColumnIndex("closing_stk")));
                String sale_qty = c.getString((c.getColumnIndex("sale_qty")));
                String rate = c.getString((c.getColumnIndex("rate")));
                String amount = c.getString((c.getColumnIndex("amount")));

                if(opening_stk.equals(""))
                {
                    opening_stk = "0";
                }
                if(closing_stk.equals(""))
                {
                    closing_stk = "0";
                }
                if(sale_qty.equals(""))
                {
                    sale_qty = "0";
                }
                if(rate.equals(""))
                {
                    rate = "0";
                }
                if(amount.equals(""))
                {
                    amount = "0";
                }

                // Example: product 7 with 10, 4, 6, 50, 300 gives
                // "7=@#=10=@#=4=@#=6=@#=50=@#=300". Readers split on "=@#=" and expect these six
                // fields in this order.
                list_stock.add(product_id+"=@#="+opening_stk+"=@#="+closing_stk+"=@#="+sale_qty+"=@#="+rate+"=@#="+amount);

            } while (c.moveToNext());
        }

        db.close();
    }


    /**
     * Same as getAll_extra_charges_for_print, but reads extra_charges_tbl_ord. Both fill the same
     * static lists, so whichever runs last decides their contents.
     */
    public void getAll_extra_charges_for_print_ord() {
        list_extra_charges = new ArrayList<extra_char>();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();
        list_extra_charges_names = new ArrayList();
        list_extra_charges_names.clear();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM extra_charges_tbl_ord",null);
        int n = c.getCount();
        if (c.moveToFirst()) {
            do {
                int charge_id = c.getInt((c.getColumnIndex("charge_id")));
                String charge_nm = c.getString((c.getColumnIndex("charge_nm")));
                float f1 = c.getFloat((c.getColumnIndex("charge_val")));
                String charge_val = String.format("%.2f",f1);
                String charge_type = c.getString((c.getColumnIndex("charge_typ")));


                if(charge_type.equals("1")) {

                    float tot = 0 + f1;
                    String str_total = String.format("%.2f",tot + f1);

                }
                else {
                    float tot = 0 + (NotesAdapter.stat_sub_tot * f1)/100;
                    String str_total = String.format("%.2f",tot + f1);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_val);
                list_extra_charges_names.add(charge_nm);

                extra_char ec = new extra_char(charge_id,charge_nm,charge_val,charge_type);
                list_extra_charges.add(ec);
            } while (c.moveToNext());
        }

        for (int j = 0; j < getList_extra_charges_amounts.size(); j++){
            sum = sum + Float.parseFloat(getList_extra_charges_amounts.get(j).toString());
        }

        int n1 = list_extra_charges_names.size();

        extra_ch_adapter_view db_list_extra_charges = new extra_ch_adapter_view(list_extra_charges,context);

        int n2 = list_extra_charges.size();

        db.close();
    }

    /**
     * Fills dish_list_in_view from cart_tbl without creating any views.
     */
    public void getAll_local_dishes_for_print() {
        dish_list_in_view = new ArrayList<dishes>();
        String discount_amt = splash.loginPreferences.getString("discount_amt","");
        String Tax_Amount = splash.loginPreferences.getString("Tax_Amount","");
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM cart_tbl", null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                String dish_id = Integer.toString(c.getInt((c.getColumnIndex("dish_id"))));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                dishes dsh = new dishes(dish_name, dish_id, dish_code, dish_price, dish_qty, "","", "", "");
                dish_list_in_view.add(dsh);

            } while (c.moveToNext());
        }

        db.close();
    }

    /**
     * Adds or replaces the row for dish_id in cart_item_removed_tbl. An existing row's quantity is
     * overwritten, not added to. Returns 0 after an update, or the result of
     * SQLiteDatabase.insert, which is -1 on failure. Either way the removed item views are
     * rebuilt.
     */
    public long insert_removed_Note(String dish_id, String dish_name, String dish_code, String dish_price, String dish_qty) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_name);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        //check that item is already added or not
        Cursor cursorForCheck = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?", new String[]{String.valueOf(dish_id)});

        if (cursorForCheck.moveToFirst()) {
            //update query
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_name, dish_code, dish_price, dish_qty, dish_id});
            getAll_removed_items();
            id = 0;
        }
        else {
            // insert row
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items();
        }

        db.close();
        return id;
    }


    public void getAll_removed_items(){

        // Clears the container first, so that repeated refreshes do not stack duplicate rows. This
        // touches views, so it must run on the UI thread.
        view_bill.lay_removed_items.removeAllViews();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int dish_id = c.getInt((c.getColumnIndex("dish_id")));
                String dish_name = c.getString(c.getColumnIndex("dish_nm"));
                String dish_code = c.getString(c.getColumnIndex("dish_code"));
                String dish_price = c.getString(c.getColumnIndex("dish_price"));
                String dish_qty = c.getString(c.getColumnIndex("dish_qty"));

                LayoutInflater inflater;
                inflater = LayoutInflater.from(context);
                final View sub_item1 = inflater.inflate(R.layout.removed_cart_item, null);

                final TextView txt_dish_id = (TextView) sub_item1.findViewById(R.id.txt_dish_id);
                final TextView name = (TextView) sub_item1.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) sub_item1.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) sub_item1.findViewById(R.id.txt_price);
                Button btnDown = (Button) sub_item1.findViewById(R.id.decrease);
                Button btnUp = (Button) sub_item1.findViewById(R.id.increase);
                final EditText et_qty = (EditText) sub_item1.findViewById(R.id.et_qty);
                et_qty.setEnabled(false);

                final RelativeLayout lay_list_item = (RelativeLayout) sub_item1.findViewById(R.id.lay_list_item);

                Button btn_cal = (Button) sub_item1.findViewById(R.id.btn_cal);

                txt_dish_id.setText(""+dish_id);
                name.setText(dish_name);

                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_price);
                et_qty.setText(dish_qty);

                view_bill.lay_removed_items.addView(sub_item1);

            } while (c.moveToNext());
        }

        db.close();
    }

    // Writes raw bytes to the output stream; write errors are only logged
    private void printText(byte[] bs) {
        try {
            // outputStream is static and must be assigned before any call. A null stream is not
            // caught here.
            outputStream.write(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every row and then recomputes totals. str_auto_calculate_field names the field the
     * user just edited, and only its counterpart is derived from it. Any other value skips that
     * step, but the subtotal, taxable amount and grand total are still recomputed.
     */
    public void getAll_purchase_items(String str_auto_calculate_field) {
        // Clearing first and then letting init add the header keeps the header as the first row on
        // every rebuild.
        PurchaseMaster.tbl_products.removeAllViews();
        init();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        Cursor c = db.rawQuery(selectQuery, null);
        float subtot=0;
        // one table row per purchase item
        if (c.moveToFirst()) {
            do {
                String str_purchase_date=c.getString(c.getColumnIndex("purchase_date"));
                int ref_no=c.getInt(c.getColumnIndex("ref_no"));
                final int prod_id=c.getInt(c.getColumnIndex("product_id"));
                String prod_name=c.getString(c.getColumnIndex("product_name"));
                String supplier_name=c.getString(c.getColumnIndex("supplier_name"));
                int supplier_id=c.getInt(c.getColumnIndex("supplier_id"));
                int bill_no=c.getInt(c.getColumnIndex("bill_no"));
                float price=c.getFloat(c.getColumnIndex("bill_amt"));
                float prod_free_qty=c.getFloat(c.getColumnIndex("free_qty"));
                float quantity=c.getFloat(c.getColumnIndex("quanty"));
                float rate=c.getFloat(c.getColumnIndex("prate"));
                String str_unit=c.getString(c.getColumnIndex("unit"));
                String str_asst_store=c.getString(c.getColumnIndex("store_name"));
                float quantity_two=c.getFloat(c.getColumnIndex("quantity_two"));
                String unit_two=c.getString(c.getColumnIndex("unit_two"));


                //******************************************** Fetching records *******************************************//
                TableRow tr = new TableRow(context);
                tr.setPadding(0,15,0,15);
                tr.setBackgroundResource(R.drawable.row_border);
                // The row id is the 0-based cursor position, so it matches the row's place in this
                // query and not the product.
                tr.setId(c.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);


                TextView id = new TextView(context);
                // This view is never added to the row. It only carries the product id for the X
                // click handler below.
                id.setText(prod_id+"");
                TextView close = new TextView(context);
                close.setText("  X");
                close.setPadding(20,5,20,5);
                close.setTypeface(close.getTypeface(), Typeface.BOLD);
                close.setGravity(Gravity.CENTER);
                close.setTextColor(Color.parseColor("#0f70b7"));
                close.setGravity(Gravity.CENTER);

                // Data cells must be added in the same order as the header cells in init: X, No.,
                // Product, Qty, Unit, Free Qty, Rate, Amount, Store, then the optional Qty 2 and
                // Unit 2.
                tr.addView(close);

                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        alert_delete_product(id.getText().toString().trim());
                    }
                });

                TextView tv0 = new TextView(context);
                // Serial numbers shown to the user are 1-based. For example, the first row reads
                // 1.
                tv0.setText((c.getPosition()+1)+"");
                tv0.setTextColor(Color.BLACK);
                tv0.setGravity(Gravity.CENTER);
                tr.addView(tv0);

                TextView tv1 = new TextView(context);
                tv1.setText(prod_name+"   ");
                tv1.setTextColor(Color.BLACK);
                tv1.setGravity(Gravity.LEFT);
                tr.addView(tv1);

                TextView tv2 = new TextView(context);
                tv2.setText(""+quantity);
                tv2.setTextColor(Color.BLACK);
                tv2.setGravity(Gravity.LEFT);
                tr.addView(tv2);

                TextView tv3 = new TextView(context);
                tv3.setText(str_unit);
                tv3.setTextColor(Color.BLACK);
                tv3.setGravity(Gravity.LEFT);
                tr.addView(tv3);


                TextView tv4 = new TextView(context);
                tv4.setText(""+prod_free_qty);
                tv4.setTextColor(Color.BLACK);
                tv4.setGravity(Gravity.LEFT);
                tr.addView(tv4);

                // Rate is added before Amount to match the header order, even though tv6 is
                // numbered after tv5.
                TextView tv6 = new TextView(context);
                tv6.setText(""+rate);
                tv6.setTextColor(Color.BLACK);
                tv6.setGravity(Gravity.LEFT);
                tr.addView(tv6);

                TextView tv5= new TextView(context);
                tv5.setText(""+price);
                tv5.setTextColor(Color.BLACK);
                tv5.setGravity(Gravity.LEFT);
                tr.addView(tv5);
                // The subtotal is the sum of bill_amt over all rows, read back from the text just
                // set. Float text round-trips exactly, so this equals adding price directly.
                subtot=subtot+Float.parseFloat(tv5.getText().toString().trim());


                TextView tv7 = new TextView(context);
                tv7.setText(str_asst_store+"  ");
                tv7.setTextColor(Color.BLACK);
                tv7.setGravity(Gravity.LEFT);
                tr.addView(tv7);

                // The secondary quantity columns appear only when the flag is exactly "1". The
                // same test in init must agree, or the header and data columns shift.
                if(PurchaseMaster.str_secondary_unit_applicable.equals("1"))
                {
                    TextView tv8= new TextView(context);
                    tv8.setText(""+quantity_two);
                    tv8.setTextColor(Color.BLACK);
                    tv8.setGravity(Gravity.LEFT);
                    tr.addView(tv8);

                    TextView tv9 = new TextView(context);
                    tv9.setText(""+unit_two);
                    tv9.setTextColor(Color.BLACK);
                    tv9.setGravity(Gravity.LEFT);
                    tr.addView(tv9);

                }
                PurchaseMaster.tbl_products.addView(tr);

            } while (c.moveToNext());


            // The subtotal is written before the blank-field defaults and the auto-calculation
            // below, because they both read it from the field.
            PurchaseMaster.et_sub_tot.setText(subtot+"");
            //******************************** Setting values *************************************//
            if((PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_disc_amt.setText("0");
            }
            if((PurchaseMaster.et_sub_tot.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sub_tot.setText("0");
            }
            if((PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_disc_amt.setText("0");
            }
            if((PurchaseMaster.et_freight.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_freight.setText("0");
            }
            if((PurchaseMaster.et_trade_discount_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_trade_discount_amt.setText("0");
            }
            if((PurchaseMaster.et_other_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_other_amt.setText("0");
            }
            if((PurchaseMaster.et_igst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_igst_per.setText("0");
            }
            if((PurchaseMaster.et_igst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_igst_amt.setText("0");
            }
            if((PurchaseMaster.et_sgst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sgst_per.setText("0");
            }
            if((PurchaseMaster.et_sgst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_sgst_amt.setText("0");
            }
            if((PurchaseMaster.et_cgst_per.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_cgst_per.setText("0");
            }
            if((PurchaseMaster.et_cgst_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_cgst_amt.setText("0");
            }
            if((PurchaseMaster.et_vat_amt.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_vat_amt.setText("0");
            }
            if((PurchaseMaster.et_vat.getText().toString().trim().equals("")))
            {
                PurchaseMaster.et_vat.setText("0");
            }

            // The discount percent is derived from the amount. For example, a discount of 50 on a
            // subtotal of 1000 gives 5.0. The catch handles text that doesn't parse; float
            // division by zero does not throw.
            if(str_auto_calculate_field.equals("disc_amt"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim())*100/Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
                    String str_value=String.format("%.2f",value);
                    PurchaseMaster.et_disc_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_disc_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("disc_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim())/100;
                    PurchaseMaster.et_disc_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_disc_amt.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("igst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_igst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_igst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("igst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_igst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_igst_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("cgst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_cgst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_cgst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("cgst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_cgst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_cgst_per.setText("0");
                }
            }
            else if(str_auto_calculate_field.equals("sgst_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim())/100;
                    PurchaseMaster.et_sgst_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_sgst_amt.setText("0");
                }


            }
            else if(str_auto_calculate_field.equals("sgst_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_sgst_per.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_sgst_per.setText("0");
                }

            }
            else if(str_auto_calculate_field.equals("vat_per"))
            {
                try
                {
                    float value=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim())*Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim())/100;
                    PurchaseMaster.et_vat_amt.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_vat_amt.setText("0");
                }

            }
            else if(str_auto_calculate_field.equals("vat_amt"))
            {
                try
                {
                    float taxable=Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float value=Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())*100/taxable;
                    PurchaseMaster.et_vat.setText(""+value);
                }
                catch (Exception e)
                {
                    PurchaseMaster.et_vat.setText("0");
                }
            }


            // The discount is read after the chain so that a value just derived from disc_per is
            // included.
            float disc_amt=Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            // Taxable amount = subtotal - discount + freight. For example, 1000 - 50 + 20 = 970.
            float taxable_amt=(Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim())-disc_amt)+Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

            PurchaseMaster.et_taxable_amt.setText(""+taxable_amt);

            // Grand total = taxable + IGST + CGST + SGST + VAT + other charges - trade discount.
            // Each field was defaulted above, so blanks parse as 0.
            float grand_tot=taxable_amt+Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())+Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim())-Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());
            // Math.round rounds half up to a whole number. round_off is positive when rounding up:
            // a total of 1144.6 becomes 1145 with a round-off of about 0.4.
            float round_tot=Math.round(grand_tot);
            float round_off=round_tot-grand_tot;
            PurchaseMaster.et_round_off_amt.setText(""+round_off);
            // The grand total is always shown with two decimals, for example "1145.00".
            String round_value=String.format("%.2f",round_tot);
            PurchaseMaster.et_grand_total_amt.setText(round_value);
            calculate_taxaction();

        }
        else
        {
            // When there are no items, every summary field is reset to "0", and
            // calculate_taxaction is not run.
            PurchaseMaster.et_sub_tot.setText("0");
            PurchaseMaster.et_disc_amt.setText("0");
            PurchaseMaster.et_disc_per.setText("0");
            PurchaseMaster.et_freight.setText("0");
            PurchaseMaster.et_taxable_amt.setText("0");
            PurchaseMaster.et_igst_amt.setText("0");
            PurchaseMaster.et_igst_per.setText("0");
            PurchaseMaster.et_cgst_amt.setText("0");
            PurchaseMaster.et_cgst_per.setText("0");
            PurchaseMaster.et_sgst_amt.setText("0");
            PurchaseMaster.et_sgst_per.setText("0");
            PurchaseMaster.et_vat_amt.setText("0");
            PurchaseMaster.et_vat.setText("0");
            PurchaseMaster.et_other_amt.setText("0");
            PurchaseMaster.et_trade_discount_amt.setText("0");
            PurchaseMaster.et_round_off_amt.setText("0");
            PurchaseMaster.et_grand_total_amt.setText("0");

        }
        db.close();
    }
    /**
     * Builds the bold header row. Its cell order defines the column order that each data row in
     * getAll_purchase_items must follow.
     */
    private void init() {
        PurchaseMaster.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView close = new TextView(context);
        close.setText("  X");
        close.setTextColor(Color.parseColor("#0f70b7"));
        close.setTypeface(close.getTypeface(), Typeface.BOLD);
        close.setGravity(Gravity.CENTER);
        tr.addView(close);

        TextView tv0 = new TextView(context);
        tv0.setText("No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tr.addView(tv0);

        TextView product = new TextView(context);

        product.setText("Product ");
        product.setGravity(Gravity.LEFT);
        product.setTextColor(Color.parseColor("#000000"));
        product.setTypeface(product.getTypeface(), Typeface.BOLD);

        tr.addView(product);

        TextView qty_pr = new TextView(context);
        qty_pr.setText("Qty ");
        qty_pr.setGravity(Gravity.LEFT);
        qty_pr.setTextColor(Color.parseColor("#000000"));
        qty_pr.setTypeface(qty_pr.getTypeface(), Typeface.BOLD);
        tr.addView(qty_pr);

        TextView qty_unit = new TextView(context);
        qty_unit.setText("Unit ");
        qty_unit.setGravity(Gravity.LEFT);
        qty_unit.setTextColor(Color.parseColor("#000000"));
        qty_unit.setTypeface(qty_unit.getTypeface(), Typeface.BOLD);
        tr.addView(qty_unit);

        TextView rate = new TextView(context);

        // The rate view is created earlier but added after this one. Column order comes from the
        // addView calls, not from creation order.
        TextView free_qty = new TextView(context);
        free_qty.setText("Free Qty ");
        free_qty.setGravity(Gravity.LEFT);
        free_qty.setTextColor(Color.parseColor("#000000"));
        free_qty.setTypeface(free_qty.getTypeface(), Typeface.BOLD);
        tr.addView(free_qty);

        rate.setText("Rate ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);
        tr.addView(rate);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView store = new TextView(context);
        store.setText("Store ");
        store.setGravity(Gravity.LEFT);
        store.setTextColor(Color.parseColor("#000000"));
        store.setTypeface(store.getTypeface(), Typeface.BOLD);
        tr.addView(store);
        // This must match the secondary-unit test in getAll_purchase_items so that the header and
        // the data rows have the same number of columns.
        if(PurchaseMaster.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_pr2 = new TextView(context);
            qty_pr2.setText("Qty 2 ");
            qty_pr2.setGravity(Gravity.LEFT);
            qty_pr2.setTextColor(Color.parseColor("#000000"));
            qty_pr2.setTypeface(qty_pr2.getTypeface(), Typeface.BOLD);
            tr.addView(qty_pr2);

            TextView qty_unit2 = new TextView(context);
            qty_unit2.setText("Unit 2 ");
            qty_unit2.setGravity(Gravity.LEFT);
            qty_unit2.setTextColor(Color.parseColor("#000000"));
            qty_unit2.setTypeface(qty_unit2.getTypeface(), Typeface.BOLD);
            tr.addView(qty_unit2);
        }
        PurchaseMaster.tbl_products.addView(tr);

    }

    /**
     * Asks for confirmation before deleting the product with the given id.
     */
    public void alert_delete_product(final String str_prod_it)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage("Are you sure to Delete this Product ?");


        // The positive slot is labelled NO and only dismisses. The delete is attached to the
        // negative slot, labelled YES, so swapping the listeners would invert the user's choice.
        dialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_product(str_prod_it);
            }
        });
        final AlertDialog alert = dialog.create();

        alert.show();

    }

    /**
     * Recomputes the purchase form's totals in place. Each try block derives one field from others
     * and writes "0" when a field is blank or not a number.
     */
    public void calculate_taxaction() {


        try {
            // A zero subtotal does not throw here: float division gives Infinity or NaN, and that
            // text is written as is. Example: a discount of 50 on a subtotal of 400 gives 12.5.
            float discPer = (Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim()) * 100) / Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            String.format("%.2f", discPer);
            PurchaseMaster.et_disc_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_disc_per.setText("0");

        }


        // Runs after the percentage step, so the discount amount is rebuilt from the percentage
        // just written. Each tax pair below follows the same amount-then-percentage round trip.
        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_disc_amt.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_disc_amt.setText("0");

        }
        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_igst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_igst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_igst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_igst_per.setText("0");

        }


        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_cgst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_cgst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_cgst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_cgst_per.setText("0");

        }

        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim()) / 100;
            PurchaseMaster.et_sgst_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_sgst_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_sgst_per.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_sgst_per.setText("0");

        }

        try {
            float discamt = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim()) / 100;
            PurchaseMaster.et_vat_amt.setText(discamt + "");
        } catch (Exception e) {
            PurchaseMaster.et_vat_amt.setText("0");

        }

        try {
            float discPer = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            discPer = (Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim()) * 100) / discPer;
            PurchaseMaster.et_vat.setText(discPer + "");
        } catch (Exception e) {
            PurchaseMaster.et_vat.setText("0");

        }

        // From here on the parses have no fallback, so a non-numeric subtotal, freight, other
        // amount or trade discount field throws out of the method. The amount fields set above
        // always hold text Float.parseFloat accepts.
        float t_disc = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
        float taxable_amt = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) - t_disc + Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

        // The taxable amount is refreshed only here, after the tax blocks above have used the
        // value already in the field. Calling the method twice lets the taxes follow the new
        // value.
        PurchaseMaster.et_taxable_amt.setText(taxable_amt + "");

        float t_tax_amt = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());
        float t_tax_amt1 = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());
        float t_tax_amt2 = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());
        float t_tax_amt3 = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());
        float t_tax_amt4 = Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim());
        float t_tax_amt5 = Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());


        float gt_amt = taxable_amt + t_tax_amt + t_tax_amt1 + t_tax_amt2 + t_tax_amt3 + t_tax_amt4 - t_tax_amt5;
        float gt_amt_round = (float) Math.round(gt_amt);
        // Round-off is rounded minus raw, so it is negative when the total rounds down. For
        // example, taxable 1000, CGST 90, SGST 90 and other 5.4 give 1185.4, which rounds to 1185
        // with a round-off near -0.4.
        float gt_amt_roundoff = gt_amt_round - gt_amt;


        PurchaseMaster.et_round_off_amt.setText(gt_amt_roundoff + "");

        // Shows the rounded total with two decimals, such as "1185.00". The round-off field keeps
        // the raw float text.
        String result1 = String.format("%.2f", gt_amt_round);


        PurchaseMaster.et_grand_total_amt.setText(result1);

    }

    /**
     * Both this and delete_product_raw remove every m_purchase_prod row with the given menu_id.
     */
    public void delete_product(String id) {

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{id});
        database.close();
    }

    public void delete_product_raw(String id) {

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{id});
        database.close();
    }

    public long insert_purchase__item(String date, String ref_no, String prod_id, String prod_name
            , String supplier_name, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String qty, String prate, String unit_to, String store_name, String qty2, String unit2) {
        long id = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        // Here prod_id is the string parameter, not the int field of the same name. At most one
        // row per product id is kept in purchase_master_tbl.
        Cursor cursor = database.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{prod_id});

        if (cursor.getCount() == 0) {

            values.put("purchase_date", date);
            values.put("ref_no", ref_no);
            values.put("product_id", prod_id);
            values.put("product_name", prod_name);
            values.put("supplier_name", supplier_name);
            values.put("supplier_id", supplier_id);

            values.put("bill_no", bill_no);
            values.put("bill_amt", bill_amt);
            values.put("free_qty", free_qty);
            values.put("quanty", qty);

            values.put("prate", prate);
            values.put("unit", unit_to);
            values.put("store_name", store_name);
            values.put("quantity_two", qty2);
            values.put("unit_two", unit2);
            // Returns the new row id, or -1 if SQLite rejects the insert. A duplicate returns 0
            // and shows an alert instead.
            id = database.insert("purchase_master_tbl", null, values);
            // The purchase list is refreshed only after a new row is inserted.
            getAll_purchase_items("no");

        } else {

            alert_product_exist();


        }

        database.close();

        return id;
    }

    /**
     * Shown with the context field, which must be an Activity for the dialog window to attach.
     */
    public void alert_product_exist() {

        android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(context);
        alertDialog2.setMessage("This Product is Already Added");
        alertDialog2.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog2.create().show();

    }

    public void deleteAll_products() {
        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM  m_purchase_prod";
        database.execSQL(deleteQuery);
        database.execSQL("DELETE FROM  purchase_master_tbl");
        database.close();

    }

    public void deleteAll_menu_sequence() {
        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM  menu_sequence";
        database.execSQL(deleteQuery);
        database.close();

    }


    /**
     * Rebuilds product_data from m_purchase_prod and posts it. The table view and list are cleared
     * first so rows from an earlier call are not sent twice.
     */
    public void getAll_purchase_items_upload_to_server() {


        PurchaseMaster.tbl_products.removeAllViews();

        product_data.clear();
        init();
        SQLiteDatabase database = this.getWritableDatabase();


        String selectQuery = "SELECT  * FROM m_purchase_prod";

        Cursor cursor = database.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();


        if (cursor.moveToFirst()) {
            do {

                p_date = PurchaseMaster.purch_date.getText().toString().trim();
                PurchaseMaster.refno.getText().toString().trim();


                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));
                float disc_per = cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount = cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount = cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per = cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount = cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per = cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount = cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per = cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount = cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount = cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));


                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id = cursor.getString(cursor.getColumnIndex("store_id"));
                // Reset on every row, so the second quantity is always sent as 0.
                qty2 = 0;

                // One product row, fields joined with "+#@"
                String prod = String.valueOf(prod_id) + "+#@" + String.valueOf(quanty) + "+#@"
                        + String.valueOf(free_qty) + "+#@" + String.valueOf(prate) + "+#@" + String.valueOf(bill_amt) + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + disc_per + "+#@" + disc_amount + "+#@" + taxable_amount + "+#@" + igst_per + "+#@" + igst_amount
                        + "+#@" + cgst_per + "+#@" + cgst_amount + "+#@" + sgst_per + "+#@" + sgst_amount
                        + "+#@" + other_amount + "+#@" + total_amount;

                product_data.add(prod);
                // EntryDate is assigned after the row string is built. Each row therefore carries
                // the value left by the previous row or previous call, which is empty on the first
                // call.
                EntryDate = PurchaseMaster.purch_date.getText().toString().trim();
                PartyNo = PurchaseMaster.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            } while (cursor.moveToNext());

            // Posting happens only when at least one row was read. With an empty table nothing is
            // sent.
            new PostDataTOServer_purchase_products().execute();
        }

        // Dismissed as soon as the loop and execute() return, whether or not any row existed.
        pDialog3.dismiss();
    }

    public void getAll_purchase_items_upload_to_server_raw() {


        // Unlike the purchase upload, init() is not called before reading rows.
        recipe_form.tbl_products.removeAllViews();

        product_data.clear();

        SQLiteDatabase database = this.getWritableDatabase();


        String selectQuery = "SELECT  * FROM m_purchase_prod";

        Cursor cursor = database.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();


        if (cursor.moveToFirst()) {
            do {

                p_date = recipe_form.purch_date.getText().toString().trim();
                recipe_form.refno.getText().toString().trim();


                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));
                float disc_per = cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount = cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount = cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per = cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount = cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per = cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount = cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per = cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount = cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount = cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount = cursor.getFloat(cursor.getColumnIndex("total_amount"));


                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id = cursor.getString(cursor.getColumnIndex("store_id"));
                qty2 = 0;

                // One product row, fields joined with "+#@", ending with the recipe's menu id
                String prod = String.valueOf(prod_id) + "+#@" + String.valueOf(quanty) + "+#@"
                        + String.valueOf(free_qty) + "+#@" + String.valueOf(prate) + "+#@" + String.valueOf(bill_amt) + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + disc_per + "+#@" + disc_amount + "+#@" + taxable_amount + "+#@" + igst_per + "+#@" + igst_amount
                        + "+#@" + cgst_per + "+#@" + cgst_amount + "+#@" + sgst_per + "+#@" + sgst_amount
                        + "+#@" + other_amount + "+#@" + total_amount + "+#@" + recipe_form.MenuId;

                product_data.add(prod);
                EntryDate = recipe_form.purch_date.getText().toString().trim();
                PartyNo = recipe_form.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            } while (cursor.moveToNext());

            new PostDataTOServer_purchase_products_raw().execute();
        }

        pDialog3.dismiss();
    }

    public long insert_stock_item(String date, String ref_no, String prod_id, String prod_name
            , String supplier_name, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String qty, String prate, String unit_to, String store_name
            , String act_flag, String from_store_id, String to_store_id, String prod_flag, String qty2, String unit2) {
        long id = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        Cursor cursor;
        // Only "raw" and the empty string go to purchase_master_tbl, and only "pro" goes to
        // product_output_tbl. Any other flag inserts nothing and returns 0. A null flag throws
        // here.
        if (prod_flag.equals("raw") || prod_flag.equals("")) {

            cursor = database.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{prod_id});

            if (cursor.getCount() == 0) {

                values.put("purchase_date", date);
                values.put("ref_no", ref_no);
                values.put("product_id", prod_id);
                values.put("product_name", prod_name);
                values.put("supplier_name", supplier_name);
                values.put("supplier_id", supplier_id);

                values.put("bill_no", bill_no);
                values.put("bill_amt", bill_amt);
                values.put("free_qty", free_qty);
                values.put("quanty", qty);

                values.put("prate", prate);
                values.put("unit", unit_to);
                values.put("store_name", store_name);
                values.put("from_store_id", from_store_id);
                values.put("to_store_id", to_store_id);
                values.put("production_flag", prod_flag);
                values.put("quantity_two", qty2);
                values.put("unit_two", unit2);
                // Only transfers record the destination store name, taken from
                // Transfer.to_store_nm.
                if (act_flag.equals("transfer")) {
                    values.put("store_name_to", Transfer.to_store_nm);
                }

                id = database.insert("purchase_master_tbl", null, values);


            } else {

                alert_product_exist();


            }
            // Unlike insert_purchase__item, the stock list is refreshed even when the product was
            // already present.
            getAll_stock_items(act_flag);
        }


        if (prod_flag.equals("pro")) {
            Cursor cursor1;
            cursor1 = database.rawQuery("SELECT product_id_op FROM product_output_tbl WHERE product_id_op=?", new String[]{prod_id});

            if (cursor1.getCount() == 0) {

                values.put("purchase_date_op", date);
                values.put("ref_no_op", ref_no);
                values.put("product_id_op", prod_id);
                values.put("product_name_op", prod_name);
                values.put("supplier_name_op", supplier_name);
                values.put("supplier_id_op", supplier_id);

                values.put("bill_no_op", bill_no);
                values.put("bill_amt_op", bill_amt);
                values.put("free_qty_op", free_qty);
                values.put("quanty_op", qty);

                values.put("prate_op", prate);
                values.put("unit_op", unit_to);
                values.put("store_name_op", store_name);
                values.put("from_store_id_op", from_store_id);
                // Unlike the other output columns, to_store_id and store_name_to have no "_op"
                // suffix. quantity_two and unit_two are not written for output rows.
                values.put("to_store_id", to_store_id);
                values.put("production_flag_op", prod_flag);

                if (act_flag.equals("transfer")) {
                    values.put("store_name_to", Transfer.to_store_nm);
                }

                id = database.insert("product_output_tbl", null, values);


            } else {

                alert_product_exist();


            }
            getAll_stock_items_pro_op(act_flag);

        }

        database.close();

        return id;
    }

    // Fills the table of the screen named by act_flag with the rows of purchase_master_tbl
    public void getAll_stock_items(final String act_flag) {
        float subtotal = 0.0f;
        // act_flag must not be null. Only "stock", "consumption", "wastage", "transfer" and
        // "production" clear a table and add a header. Any other value builds rows that are
        // attached to no table, and no subtotal field is written.
        if (act_flag.equals("stock")) {
            // Clearing before rebuilding keeps repeated calls from stacking old rows under a
            // second header. The init method then adds the header as the first child, and data
            // rows follow it.
            OpeningStock.tbl_products.removeAllViews();
            init2();
        } else if (act_flag.equals("consumption")) {
            Consumption.tbl_products.removeAllViews();
            init3();
        } else if (act_flag.equals("wastage")) {
            Wastage.tbl_products.removeAllViews();
            init4();
        } else if (act_flag.equals("transfer")) {
            Transfer.tbl_products.removeAllViews();
            init5();
        } else if (act_flag.equals("production")) {
            Production.tbl_products_raw.removeAllViews();
            init6();
        }
        SQLiteDatabase db = getWritableDatabase();
        // Every row of purchase_master_tbl is listed, in the order the query returns them, with no
        // filter by flag.
        Cursor cursor = db.rawQuery("SELECT  * FROM purchase_master_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                // Column names must match the table exactly, including "quanty" and "prate". A
                // name that is not in the table makes getColumnIndex return -1.
                String stock_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                final int p_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                float quantity = cursor.getFloat(cursor.getColumnIndex("quanty"));
                float rate = cursor.getFloat(cursor.getColumnIndex("prate"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
                String store_name_to = cursor.getString(cursor.getColumnIndex("store_name_to"));
                String str_production_flag = cursor.getString(cursor.getColumnIndex("production_flag"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));
                // Every view is created from this.context, so it must hold a live Context before
                // either fill method runs.
                TableRow row = new TableRow(this.context);
                row.setPadding(0,15,0,15);
                row.setBackgroundResource(R.drawable.row_border);
                // The row id is the zero-based cursor position, so the first data row gets id 0.
                // Ids restart at 0 on every call.
                row.setId(cursor.getPosition());
                row.setGravity(Gravity.CENTER_VERTICAL);
                final int bgColorValue = row.getId() % 2;

                // holds the product id for the delete handler, not added to the row
                final TextView p_id_tv = new TextView(this.context);
                p_id_tv.setText(p_id+"");

                TextView tv_del = new TextView(this.context);
                tv_del.setText("  X");
                tv_del.setPadding(20,5,20,5);
                tv_del.setTypeface(tv_del.getTypeface(), Typeface.BOLD);
                tv_del.setGravity(Gravity.CENTER);
                tv_del.setTextColor(Color.parseColor("#0f70b7"));
                tv_del.setGravity(Gravity.CENTER);
                row.addView(tv_del);
                tv_del.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The product id reaches the delete dialog as the decimal text of the int.
                        // For example, id 42 is passed as "42", together with the same act_flag,
                        // so the dialog knows which screen to refresh.
                        alert_delete_stock_product(p_id_tv.getText().toString().trim(), act_flag);
                    }
                });
                TextView srno = new TextView(this.context);
                // The serial number is the position plus one, so the first row shows "1" and the
                // tenth shows "10".
                srno.setText(""+(cursor.getPosition()+1));
                srno.setTextColor(Color.BLACK);
                srno.setGravity(Gravity.CENTER);
                row.addView(srno);
                TextView tv_product_name = new TextView(this.context);
                // The trailing spaces keep the name from running into the quantity column. The
                // header labels carry trailing spaces for the same reason.
                tv_product_name.setText(product_name+"   ");
                tv_product_name.setTextColor(Color.BLACK);
                tv_product_name.setGravity(Gravity.LEFT);
                row.addView(tv_product_name);
                TextView tv_qty = new TextView(this.context);
                tv_qty.setText(quantity+"");
                tv_qty.setTextColor(Color.BLACK);
                tv_qty.setGravity(Gravity.LEFT);
                row.addView(tv_qty);
                TextView tv_unit = new TextView(this.context);
                tv_unit.setText(unit);
                tv_unit.setTextColor(Color.BLACK);
                tv_unit.setGravity(Gravity.LEFT);
                row.addView(tv_unit);

                // Purchase and production rows get no Rate or Amount columns and add nothing to
                // the subtotal. Every other flag gets both columns, in the order the header rows
                // list them.
                if (act_flag.equals("purchase") || act_flag.equals("production")) {

                } else {
                    TextView tv_rate = new TextView(this.context);
                    tv_rate.setText(rate+"");
                    tv_rate.setTextColor(Color.BLACK);
                    tv_rate.setGravity(Gravity.LEFT);
                    row.addView(tv_rate);
                    TextView tv_amount = new TextView(this.context);
                    tv_amount.setText(bill_amt+"");
                    tv_amount.setTextColor(Color.BLACK);
                    tv_amount.setGravity(Gravity.LEFT);
                    row.addView(tv_amount);
                    // The amount is parsed back from its own text, so the sum matches what the
                    // Amount column shows. For example, rows of 12.5 and 7.25 give a subtotal of
                    // 19.75. Only flags that add the amount column reach this line.
                    subtotal += Float.parseFloat(tv_amount.getText().toString().trim());
                }

                TextView tv_store = new TextView(this.context);
                tv_store.setText(store_name);
                tv_store.setTextColor(Color.BLACK);
                tv_store.setGravity(Gravity.LEFT);
                // Transfer rows get no store column. Every other flag places the store after the
                // amount.
                if (act_flag.equals("transfer")) {

                } else {
                    row.addView(tv_store);
                }
                if (act_flag.equals("stock")) {
                    // The static flag must be set before this runs. Any value other than "1"
                    // leaves out both secondary columns. init2 tests the same flag for its header,
                    // so change the two together or the columns will no longer line up with their
                    // labels.
                    if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    // Each flag appends the row to its own screen's table. Production rows from
                    // this table go to the raw-material table, tbl_products_raw.
                    OpeningStock.tbl_products.addView(row);
                } else if (act_flag.equals("consumption")) {
                    if (Consumption.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Consumption.tbl_products.addView(row);
                } else if (act_flag.equals("wastage")) {
                    if (Wastage.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Wastage.tbl_products.addView(row);
                } else if (act_flag.equals("transfer")) {
                    if (Transfer.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Transfer.tbl_products.addView(row);
                } else if (act_flag.equals("production")) {
                    Production.tbl_products_raw.addView(row);
                }
            } while (cursor.moveToNext());
            // The subtotal is written once, after the last row. When rows exist, the production
            // screen's subtotal field is left as it was.
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText(""+subtotal);
            } else if (act_flag.equals("production")) {

            }
        } else {
            // With an empty table, only the header remains, and every screen, production included,
            // shows a subtotal of "0".
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0");
            } else if (act_flag.equals("production")) {
                Production.et_sub_tot.setText("0");
            }
        }
        // The database is closed only after all rows have been read, because the cursor depends on
        // the open connection.
        db.close();
        return;
    }

    // Fills the table of the screen named by act_flag with the rows of product_output_tbl
    public void getAll_stock_items_pro_op(final String act_flag) {
        if (act_flag.equals("stock")) {
            OpeningStock.tbl_products.removeAllViews();
            init2();
        } else if (act_flag.equals("consumption")) {
            Consumption.tbl_products.removeAllViews();
            init3();
        } else if (act_flag.equals("wastage")) {
            Wastage.tbl_products.removeAllViews();
            init4();
        } else if (act_flag.equals("transfer")) {
            Transfer.tbl_products.removeAllViews();
            init5();
        } else if (act_flag.equals("production")) {
            // Here production uses tbl_products with init7, while purchase_master_tbl rows use
            // tbl_products_raw with init6. The two tables are kept apart.
            Production.tbl_products.removeAllViews();
            init7();
        }
        SQLiteDatabase db = getWritableDatabase();
        // Every row of product_output_tbl is listed. Its columns carry an "_op" suffix, unlike
        // purchase_master_tbl.
        Cursor cursor = db.rawQuery("SELECT  * FROM product_output_tbl", null);
        if (cursor.moveToFirst()) {
            do {
                String stock_date = cursor.getString(cursor.getColumnIndex("purchase_date_op"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no_op"));
                final int p_id = cursor.getInt(cursor.getColumnIndex("product_id_op"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name_op"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name_op"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id_op"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no_op"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt_op"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty_op"));
                float quantity = cursor.getFloat(cursor.getColumnIndex("quanty_op"));
                float rate = cursor.getFloat(cursor.getColumnIndex("prate_op"));
                String unit = cursor.getString(cursor.getColumnIndex("unit_op"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name_op"));
                String str_production_flag = cursor.getString(cursor.getColumnIndex("production_flag_op"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two_op"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two_op"));
                TableRow row = new TableRow(this.context);
                row.setPadding(0,15,0,15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setId(cursor.getPosition());
                row.setGravity(Gravity.CENTER_VERTICAL);
                final int bgColorValue = row.getId() % 2;

                // holds the product id for the delete handler, not added to the row
                final TextView p_id_tv = new TextView(this.context);
                p_id_tv.setText(p_id+"");

                TextView tv_del = new TextView(this.context);
                tv_del.setText("  X");
                tv_del.setPadding(20,5,20,5);
                tv_del.setTypeface(tv_del.getTypeface(), Typeface.BOLD);
                tv_del.setGravity(Gravity.CENTER);
                tv_del.setTextColor(Color.parseColor("#0f70b7"));
                tv_del.setGravity(Gravity.CENTER);
                row.addView(tv_del);
                tv_del.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alert_delete_stock_product(p_id_tv.getText().toString().trim(), act_flag);
                    }
                });
                TextView srno = new TextView(this.context);
                srno.setText(""+(cursor.getPosition()+1));
                srno.setTextColor(Color.BLACK);
                srno.setGravity(Gravity.CENTER);
                row.addView(srno);
                TextView tv_product_name = new TextView(this.context);
                tv_product_name.setText(product_name+"   ");
                tv_product_name.setTextColor(Color.BLACK);
                tv_product_name.setGravity(Gravity.LEFT);
                row.addView(tv_product_name);
                TextView tv_qty = new TextView(this.context);
                tv_qty.setText(quantity+"");
                tv_qty.setTextColor(Color.BLACK);
                tv_qty.setGravity(Gravity.LEFT);
                row.addView(tv_qty);
                TextView tv_unit = new TextView(this.context);
                tv_unit.setText(unit);
                tv_unit.setTextColor(Color.BLACK);
                tv_unit.setGravity(Gravity.LEFT);
                row.addView(tv_unit);

                // rate and amount are built but not added to the row
                TextView tv_rate = new TextView(this.context);
                tv_rate.setText(rate+"");
                tv_rate.setTextColor(Color.BLACK);
                tv_rate.setGravity(Gravity.LEFT);
                TextView tv_amount = new TextView(this.context);
                tv_amount.setText(bill_amt+"");
                tv_amount.setTextColor(Color.BLACK);
                tv_amount.setGravity(Gravity.LEFT);

                TextView tv_store = new TextView(this.context);
                tv_store.setText(store_name);
                tv_store.setTextColor(Color.BLACK);
                tv_store.setGravity(Gravity.LEFT);
                // Here the store column is added for every flag, transfer included.
                row.addView(tv_store);

                // The secondary unit columns follow the same rule as in getAll_stock_items. They
                // are added only when the screen's flag equals "1", after the store column.
                if (act_flag.equals("stock")) {
                    if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    OpeningStock.tbl_products.addView(row);
                } else if (act_flag.equals("consumption")) {
                    if (Consumption.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Consumption.tbl_products.addView(row);
                } else if (act_flag.equals("wastage")) {
                    if (Wastage.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Wastage.tbl_products.addView(row);
                } else if (act_flag.equals("transfer")) {
                    if (Transfer.str_secondary_unit_applicable.equals("1")) {
                        TextView tv_qty_two = new TextView(this.context);
                        tv_qty_two.setText(quantity_two + "");
                        tv_qty_two.setTextColor(Color.BLACK);
                        tv_qty_two.setGravity(Gravity.LEFT);
                        row.addView(tv_qty_two);
                        TextView tv_unit_two = new TextView(this.context);
                        tv_unit_two.setText(unit_two + "");
                        tv_unit_two.setTextColor(Color.BLACK);
                        tv_unit_two.setGravity(Gravity.LEFT);
                        row.addView(tv_unit_two);
                    }
                    Transfer.tbl_products.addView(row);
                } else if (act_flag.equals("production")) {
                    tv_rate.setVisibility(View.GONE);
                    tv_amount.setVisibility(View.GONE);
                    Production.tbl_products.addView(row);
                }
            } while (cursor.moveToNext());
            // Output rows add nothing to a subtotal. The field shows "0.0" when rows exist and "0"
            // when the table is empty.
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0.0");
            } else if (act_flag.equals("production")) {

            }
        } else {
            if (act_flag.equals("stock")) {
                OpeningStock.et_sub_tot.setText("0");
            } else if (act_flag.equals("consumption")) {
                Consumption.et_sub_tot.setText("0");
            } else if (act_flag.equals("wastage")) {
                Wastage.et_sub_tot.setText("0");
            } else if (act_flag.equals("transfer")) {
                Transfer.et_sub_tot.setText("0");
            } else if (act_flag.equals("production")) {
                Production.et_sub_tot.setText("0");
            }
        }
        db.close();
        return;
    }

    // Header row of the opening stock table
    private void init2() {
        // The header is the first row added after clearing, so it stays above the data rows. The
        // white background shows behind them.
        OpeningStock.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this.context);
        tr_head.setPadding(0,10,0,10);
        // The header uses the same border drawable as the data rows, so it lines up with them
        // visually.
        tr_head.setBackgroundResource(R.drawable.row_border);

        // The header columns run X, No., Product, Qty, Unit, Rate, Amount, Store, then optionally
        // Qty 2 and Unit 2. Data rows for this screen must be added in the same order.
        TextView label_del = new TextView(this.context);
        label_del.setText("  X");
        label_del.setTextColor(Color.parseColor("#0f70b7"));
        label_del.setTypeface(label_del.getTypeface(), Typeface.BOLD);
        label_del.setGravity(Gravity.CENTER);
        tr_head.addView(label_del);

        TextView label_sno = new TextView(this.context);
        label_sno.setText("No. ");
        label_sno.setTextColor(Color.parseColor("#000000"));
        label_sno.setTypeface(label_sno.getTypeface(), Typeface.BOLD);
        label_sno.setGravity(Gravity.CENTER);
        tr_head.addView(label_sno);

        TextView label_p_name = new TextView(this.context);
        label_p_name.setText("Product ");
        label_p_name.setGravity(Gravity.LEFT);
        label_p_name.setTextColor(Color.parseColor("#000000"));
        label_p_name.setTypeface(label_p_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_p_name);

        TextView label_qty = new TextView(this.context);
        label_qty.setText("Qty ");
        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_qty);

        TextView label_unit = new TextView(this.context);
        label_unit.setText("Unit ");
        label_unit.setGravity(Gravity.LEFT);
        label_unit.setTextColor(Color.parseColor("#000000"));
        label_unit.setTypeface(label_unit.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_unit);

        TextView label_rate = new TextView(this.context);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_rate);

        TextView label_amount = new TextView(this.context);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_amount);

        TextView label_store = new TextView(this.context);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_store);

        // The secondary unit labels appear only when the same flag the data rows test equals "1".
        if (OpeningStock.str_secondary_unit_applicable.equals("1")) {
            TextView label_qty_two = new TextView(this.context);
            label_qty_two.setText("Qty 2 ");
            label_qty_two.setGravity(Gravity.LEFT);
            label_qty_two.setTextColor(Color.parseColor("#000000"));
            label_qty_two.setTypeface(label_qty_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_qty_two);

            TextView label_unit_two = new TextView(this.context);
            label_unit_two.setText("Unit 2 ");
            label_unit_two.setGravity(Gravity.LEFT);
            label_unit_two.setTextColor(Color.parseColor("#000000"));
            label_unit_two.setTypeface(label_unit_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_unit_two);
        }
        OpeningStock.tbl_products.addView(tr_head);
    }

    // Header row of the consumption table
    private void init3() {
        // This mirrors init2 for the consumption table. Its column order has to match the rows
        // getAll_stock_items builds for "consumption".
        Consumption.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(this.context);
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView label_del = new TextView(this.context);
        label_del.setText("  X");
        label_del.setTextColor(Color.parseColor("#0f70b7"));
        label_del.setTypeface(label_del.getTypeface(), Typeface.BOLD);
        label_del.setGravity(Gravity.CENTER);
        tr_head.addView(label_del);

        TextView label_sno = new TextView(this.context);
        label_sno.setText("No. ");
        label_sno.setTextColor(Color.parseColor("#000000"));
        label_sno.setTypeface(label_sno.getTypeface(), Typeface.BOLD);
        label_sno.setGravity(Gravity.CENTER);
        tr_head.addView(label_sno);

        TextView label_p_name = new TextView(this.context);
        label_p_name.setText("Product ");
        label_p_name.setGravity(Gravity.LEFT);
        label_p_name.setTextColor(Color.parseColor("#000000"));
        label_p_name.setTypeface(label_p_name.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_p_name);

        TextView label_qty = new TextView(this.context);
        label_qty.setText("Qty ");
        label_qty.setGravity(Gravity.LEFT);
        label_qty.setTextColor(Color.parseColor("#000000"));
        label_qty.setTypeface(label_qty.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_qty);

        TextView label_unit = new TextView(this.context);
        label_unit.setText("Unit ");
        label_unit.setGravity(Gravity.LEFT);
        label_unit.setTextColor(Color.parseColor("#000000"));
        label_unit.setTypeface(label_unit.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_unit);

        TextView label_rate = new TextView(this.context);
        label_rate.setText("Rate ");
        label_rate.setGravity(Gravity.LEFT);
        label_rate.setTextColor(Color.parseColor("#000000"));
        label_rate.setTypeface(label_rate.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_rate);

        TextView label_amount = new TextView(this.context);
        label_amount.setText("Amount ");
        label_amount.setGravity(Gravity.LEFT);
        label_amount.setTextColor(Color.parseColor("#000000"));
        label_amount.setTypeface(label_amount.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_amount);

        TextView label_store = new TextView(this.context);
        label_store.setText("Store ");
        label_store.setGravity(Gravity.LEFT);
        label_store.setTextColor(Color.parseColor("#000000"));
        label_store.setTypeface(label_store.getTypeface(), Typeface.BOLD);
        tr_head.addView(label_store);

        // This tests Consumption's own flag, which is the same one the consumption rows check, so
        // headers and cells stay paired.
        if (Consumption.str_secondary_unit_applicable.equals("1")) {
            TextView label_qty_two = new TextView(this.context);
            label_qty_two.setText("Qty 2 ");
            label_qty_two.setGravity(Gravity.LEFT);
            label_qty_two.setTextColor(Color.parseColor("#000000"));
            label_qty_two.setTypeface(label_qty_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_qty_two);

            TextView label_unit_two = new TextView(this.context);
            label_unit_two.setText("Unit 2 ");
            label_unit_two.setGravity(Gravity.LEFT);
            label_unit_two.setTextColor(Color.parseColor("#000000"));
            label_unit_two.setTypeface(label_unit_two.getTypeface(), Typeface.BOLD);
            tr_head.addView(label_unit_two);
        }
        Consumption.tbl_products.addView(tr_head);
    }

    /**
     * Builds the header row of the Wastage table with a leading blue "X" cell. "Qty 2" and "Unit
     * 2" are added only when str_secondary_unit_applicable equals "1". A null flag throws.
     */
    private void init4()
    {
        Wastage.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);
        tr.addView(quant);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView store = new TextView(context);
        store.setText("Store ");
        store.setGravity(Gravity.LEFT);
        store.setTextColor(Color.parseColor("#000000"));
        store.setTypeface(store.getTypeface(), Typeface.BOLD);
        tr.addView(store);

        // The comparison is exact: "1" adds the secondary columns, and any other value gives the
        // eight-cell header.
        if(Wastage.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_two = new TextView(context);
            qty_two.setText("Qty 2 ");
            qty_two.setGravity(Gravity.LEFT);
            qty_two.setTextColor(Color.parseColor("#000000"));
            qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);
            tr.addView(qty_two);

            TextView unit_two = new TextView(context);
            unit_two.setText("Unit 2 ");
            unit_two.setGravity(Gravity.LEFT);
            unit_two.setTextColor(Color.parseColor("#000000"));
            unit_two.setTypeface(unit_two.getTypeface(), Typeface.BOLD);
            tr.addView(unit_two);
        }

        Wastage.tbl_products.addView(tr);
    }

    /**
     * Builds the header row of the Transfer table. Its secondary unit columns depend on Transfer's
     * own flag, not Wastage's.
     */
    private void init5()
    {
        Transfer.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);
        tr.addView(quant);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView from_store = new TextView(context);
        from_store.setText("From Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);

        TextView to_store = new TextView(context);
        to_store.setText("To Store ");
        to_store.setGravity(Gravity.LEFT);
        to_store.setTextColor(Color.parseColor("#000000"));
        to_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);

        if(Transfer.str_secondary_unit_applicable.equals("1"))
        {
            TextView qty_two = new TextView(context);
            qty_two.setText("Qty 2 ");
            qty_two.setGravity(Gravity.LEFT);
            qty_two.setTextColor(Color.parseColor("#000000"));
            qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);
            tr.addView(qty_two);

            TextView unit_two = new TextView(context);
            unit_two.setText("Unit 2 ");
            unit_two.setGravity(Gravity.LEFT);
            unit_two.setTextColor(Color.parseColor("#000000"));
            unit_two.setTypeface(unit_two.getTypeface(), Typeface.BOLD);
            tr.addView(unit_two);
        }

        Transfer.tbl_products.addView(tr);
    }

    /**
     * Builds a header row for Production's raw product table.
     */
    private void init6()
    {
        Production.tbl_products_raw.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView qty_two = new TextView(context);
        qty_two.setText("Qty 2 ");
        qty_two.setGravity(Gravity.LEFT);
        qty_two.setTextColor(Color.parseColor("#000000"));
        qty_two.setTypeface(qty_two.getTypeface(), Typeface.BOLD);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);

        TextView from_store = new TextView(context);
        from_store.setText("Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);
        tr.addView(from_store);

        Production.tbl_products_raw.addView(tr);
    }

    /**
     * Builds a header row for Production's output product table.
     */
    private void init7()
    {
        Production.tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(context);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView lno = new TextView(context);
        lno.setText("  X");
        lno.setTextColor(Color.parseColor("#0f70b7"));
        lno.setTypeface(lno.getTypeface(), Typeface.BOLD);
        lno.setGravity(Gravity.CENTER);
        tr.addView(lno);

        TextView sno = new TextView(context);
        sno.setText("No. ");
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        sno.setGravity(Gravity.CENTER);
        tr.addView(sno);

        TextView orderno = new TextView(context);
        orderno.setText("Product ");
        orderno.setGravity(Gravity.LEFT);
        orderno.setTextColor(Color.parseColor("#000000"));
        orderno.setTypeface(orderno.getTypeface(), Typeface.BOLD);
        tr.addView(orderno);

        TextView qty = new TextView(context);
        qty.setText("Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
        tr.addView(qty);

        TextView unit = new TextView(context);
        unit.setText("Unit ");
        unit.setGravity(Gravity.LEFT);
        unit.setTextColor(Color.parseColor("#000000"));
        unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
        tr.addView(unit);

        TextView quant = new TextView(context);
        quant.setText("Rate ");
        quant.setGravity(Gravity.LEFT);
        quant.setTextColor(Color.parseColor("#000000"));
        quant.setTypeface(quant.getTypeface(), Typeface.BOLD);

        TextView amt = new TextView(context);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);

        TextView from_store = new TextView(context);
        from_store.setText("Store ");
        from_store.setGravity(Gravity.LEFT);
        from_store.setTextColor(Color.parseColor("#000000"));
        from_store.setTypeface(from_store.getTypeface(), Typeface.BOLD);
        tr.addView(from_store);

        Production.tbl_products.addView(tr);
    }

    public void alert_delete_stock_product(final String prod_id, final String actflag)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("Are you sure to Delete this Product ?");
        // The positive button is labelled "NO" and only dismisses. Deletion runs from the negative
        // button labelled "YES", so swapping labels or listeners changes which tap deletes.
        alert.setPositiveButton("NO", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();

            }});
        alert.setNegativeButton("YES", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1) {

                // The dialog is dismissed before the delete, so it is already gone while the table
                // is rebuilt.
                dialog.dismiss();
                delete_stock_product(prod_id,actflag);
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public void delete_stock_product(String prod_id,String actflag)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every purchase_master_tbl row with this product_id, so duplicate rows of
        // one product go together. The id is bound as a parameter.
        db.execSQL("DELETE FROM purchase_master_tbl WHERE product_id=?", new Object[]{prod_id});
        // The list is rebuilt with the same actflag before this handle is closed.
        getAll_stock_items(actflag);
        db.close();
    }

    public void getAll_purchase_items_upload_to_server_stock(String st_flag)
    {
        // st_flag picks which screen's table is emptied and given a fresh header. A flag matching
        // none of these leaves every table as it is, but the rows are still read and uploaded. A
        // null flag throws here.
        if (st_flag.equals("stock"))
        {
            OpeningStock.tbl_products.removeAllViews();
            init2();
        }
        else if (st_flag.equals("consumption"))
        {
            Consumption.tbl_products.removeAllViews();
            init3();
        }
        else if (st_flag.equals("wastage"))
        {
            Wastage.tbl_products.removeAllViews();
            init4();
        }
        else if (st_flag.equals("transfer"))
        {
            Transfer.tbl_products.removeAllViews();
            init5();
        }
        else if (st_flag.equals("production"))
        {
            Production.tbl_products.removeAllViews();
            init6();

            Production.tbl_products_raw.removeAllViews();
            init7();
        }

        // The list is cleared first so a repeated call does not resend records gathered by an
        // earlier one.
        product_data.clear();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The dialog cannot be cancelled, so it stays until the dismiss below.
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();

        // moveToFirst is false on an empty table, so the loop is skipped and product_data stays
        // empty.
        if (cursor.moveToFirst()) {
            do {

                // getColumnIndex returns -1 for a missing column and the getter then throws. Every
                // column named here must exist in purchase_master_tbl.
                p_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                prod_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                prod_name = cursor.getString(cursor.getColumnIndex("product_name"));
                supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                quanty = cursor.getFloat(cursor.getColumnIndex("quanty"));
                prate = cursor.getFloat(cursor.getColumnIndex("prate"));
                unit = cursor.getString(cursor.getColumnIndex("unit"));
                storenm = cursor.getString(cursor.getColumnIndex("store_name"));
                // Store ids are kept as text so that transfer can join them into one StoreId
                // value.
                String str_from_store_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("from_store_id")));
                String str_to_store_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("to_store_id")));
                qty2 = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                unit2 = cursor.getString(cursor.getColumnIndex("unit_two"));

                // The flags are tested one by one, not as an else-chain. Exactly one matches a
                // known flag. Any other flag leaves EntryDate as it was.
                if (st_flag.equals("stock"))
                {
                    EntryDate = OpeningStock.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("consumption"))
                {
                    EntryDate = Consumption.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("wastage"))
                {
                    EntryDate = Wastage.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("transfer"))
                {
                    EntryDate = Transfer.purch_date.getText().toString().trim();
                }
                if (st_flag.equals("production"))
                {
                    EntryDate = Production.purch_date.getText().toString().trim();
                }

                // One record per product, fields joined by "+#@" for the upload task
                String PRO_REC = prod_id + "+#@" + quanty + "+#@" + free_qty + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate + "+#@" + supplier_id + "+#@" + OpeningStock.sel_store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2;
                // Java prints floats with a trailing ".0". Product 12 with quantity 2, free 0,
                // rate 50 and amount 100 starts "12+#@2.0+#@0.0+#@50.0+#@100.0+#@". A null unit or
                // unit2 is written as the text "null".
                product_data.add(PRO_REC);

                // These three fields are reassigned on every row but get the same screen values
                // each time. Only the values left after the last row remain for the upload.
                if (st_flag.equals("stock"))
                {
                    EntryDate = OpeningStock.purch_date.getText().toString().trim();
                    PartyNo = OpeningStock.txt_supplier_id.getText().toString().trim();
                    StoreId = OpeningStock.sel_store_id;
                }
                if (st_flag.equals("consumption"))
                {
                    EntryDate = Consumption.purch_date.getText().toString().trim();
                    PartyNo = Consumption.txt_supplier_id.getText().toString().trim();
                    StoreId = Consumption.sel_store_id;
                }
                if (st_flag.equals("wastage"))
                {
                    EntryDate = Wastage.purch_date.getText().toString().trim();
                    PartyNo = Wastage.txt_supplier_id.getText().toString().trim();
                    StoreId = Wastage.sel_store_id;
                }
                if (st_flag.equals("transfer"))
                {
                    EntryDate = Transfer.purch_date.getText().toString().trim();
                    PartyNo = Transfer.txt_supplier_id.getText().toString().trim();
                    // For transfer, StoreId joins the from and to store ids of the last row read
                    // with "@#=". Ids 3 and 7 give "3@#=7".
                    StoreId = str_from_store_id + "@#=" + str_to_store_id;
                }
                if (st_flag.equals("production"))
                {
                    EntryDate = Production.purch_date.getText().toString().trim();
                    PartyNo = Production.txt_supplier_id.getText().toString().trim();
                    StoreId = Production.sel_store_id;
                }

            } while (cursor.moveToNext());

            // This is set only when the table has at least one row. An empty table leaves the flag
            // from the previous call.
            str_globle_flag = st_flag;
        }

        pDialog3.dismiss();

        // Production also reads product_output_tbl. Those records are kept apart in
        // product_data_op, cleared on each call like product_data.
        if (st_flag.equals("production")) {

            product_data_op.clear();
            String selectQuery_op = "SELECT  * FROM product_output_tbl";
            SQLiteDatabase db_op = this.getWritableDatabase();
            Cursor cursor_op = db_op.rawQuery(selectQuery_op, null);

            // A second non-cancellable dialog covers the read of the output table and is dismissed
            // after it.
            pDialog4 = new ProgressDialog(context);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
            service = new HTTPURLConnection();

            // An empty output table skips the loop, and product_data_op stays empty.
            if (cursor_op.moveToFirst()) {
                do {

                    p_date = cursor_op.getString(cursor_op.getColumnIndex("purchase_date_op"));
                    ref_no = cursor_op.getInt(cursor_op.getColumnIndex("ref_no_op"));
                    prod_id = cursor_op.getInt(cursor_op.getColumnIndex("product_id_op"));
                    prod_name = cursor_op.getString(cursor_op.getColumnIndex("product_name_op"));
                    supplier_name = cursor_op.getString(cursor_op.getColumnIndex("supplier_name_op"));
                    supplier_id = cursor_op.getInt(cursor_op.getColumnIndex("supplier_id_op"));
                    bill_no = cursor_op.getInt(cursor_op.getColumnIndex("bill_no_op"));
                    bill_amt = cursor_op.getFloat(cursor_op.getColumnIndex("bill_amt_op"));
                    free_qty = cursor_op.getFloat(cursor_op.getColumnIndex("free_qty_op"));
                    quanty = cursor_op.getFloat(cursor_op.getColumnIndex("quanty_op"));
                    prate = cursor_op.getFloat(cursor_op.getColumnIndex("prate_op"));
                    unit = cursor_op.getString(cursor_op.getColumnIndex("unit_op"));
                    storenm = cursor_op.getString(cursor_op.getColumnIndex("store_name_op"));
                    String str_from_store_id = String.valueOf(cursor_op.getInt(cursor_op.getColumnIndex("from_store_id_op")));
                    String str_to_store_id = String.valueOf(cursor_op.getInt(cursor_op.getColumnIndex("to_store_id")));
                    qty2 = cursor_op.getFloat(cursor_op.getColumnIndex("quantity_two_op"));
                    unit2 = cursor_op.getString(cursor_op.getColumnIndex("unit_two_op"));

                    if (st_flag.equals("stock"))
                    {
                        EntryDate = OpeningStock.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("consumption"))
                    {
                        EntryDate = Consumption.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("wastage"))
                    {
                        EntryDate = Wastage.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("transfer"))
                    {
                        EntryDate = Transfer.purch_date.getText().toString().trim();
                    }
                    if (st_flag.equals("production"))
                    {
                        EntryDate = Production.purch_date.getText().toString().trim();
                    }

                    String PRO_REC = prod_id + "+#@" + quanty + "+#@" + free_qty + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate + "+#@" + supplier_id + "+#@" + OpeningStock.sel_store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2;
                    product_data_op.add(PRO_REC);

                    EntryDate = Production.purch_date.getText().toString().trim();
                    PartyNo = Production.txt_supplier_id.getText().toString().trim();
                    // This overwrites the StoreId left by the first pass. A production upload
                    // therefore carries the screen's from and to store ids joined by "@#=", e.g.
                    // "3@#=7".
                    StoreId = Production.sel_store_id + "@#=" + Production.sel_to_store_id;

                } while (cursor_op.moveToNext());

                str_globle_flag = st_flag;
            }
            pDialog4.dismiss();
        }

        // The upload is started even when both lists are empty. It starts only after the lists and
        // the shared fields are filled.
        new DatabaseHelper.PostDataTOServer_purchase_products().execute();
    }

    public void deleteAll_products_op()
    {
        SQLiteDatabase db_op = this.getWritableDatabase();
        db_op.execSQL("DELETE FROM product_output_tbl");
        db_op.close();
    }


    public void getAll_local_dishes_for_kot(final String kot_id) {
        dish_list_in_view = new ArrayList<dishes>();

        String selectQuery = "SELECT  * FROM cart_tbl";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            do {

                int qty = 0;
                int canceldQty = 0;
                int ansqty = 0;
                String text_html;

                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                final String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                final String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                final String dish_rate = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_cancel = cursor.getString(cursor.getColumnIndex("dish_cancel"));

                String can_qty = cursor.getString(cursor.getColumnIndex("can_qty"));


                LayoutInflater inf = LayoutInflater.from(context);
                View view = inf.inflate(R.layout.kot_item, null);

                final TextView txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);    // dish_id
                TextView name = (TextView) view.findViewById(R.id.name);                // dish name
                TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);    // dish code
                final TextView txt_ans = (TextView) view.findViewById(R.id.txt_ans);            // balance qty
                final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);        // rate
                Button decrease = (Button) view.findViewById(R.id.decrease);                    // decrease
                Button increase = (Button) view.findViewById(R.id.increase);                    // increase
                final EditText et_qty = (EditText) view.findViewById(R.id.et_qty);                // qty
                et_qty.setEnabled(false);

                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) view.findViewById(R.id.btn_cal);

                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_dish_code.setText(dish_code);
                txt_price.setText(dish_rate);

                try {
                    qty = Integer.parseInt(dish_qty);
                } catch (Exception e) {
                }
                try {
                    canceldQty = Integer.parseInt(can_qty);
                } catch (Exception e) {
                }
                ansqty = qty - canceldQty;
                txt_ans.setText("" + ansqty);
                if (canceldQty == 0) {
                    text_html = "<font color='#000000'><b>" + dish_qty + "</b></font>";
                    et_qty.setText(Html.fromHtml(text_html));
                } else {

                    text_html = "<font color='#000000'><b>" + ansqty + "</b></font>";

                    // ordered - cancelled = remaining
                    String txtNm = dish_qty + "-" + can_qty + " = " + text_html;
                    et_qty.setText(Html.fromHtml(txtNm));
                }

                final int finalAnsqty = ansqty;

                // only rows with a remaining quantity can be cancelled
                if (finalAnsqty != 0) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (prv_kot_itesms.Value_kot_dish_print.equals("1")) {

                                prv_kot_itesms.str_print_what = "cancelled_kot";
                                menu_id = txt_dish_id.getText().toString().trim();
                                kot_id_st = kot_id;
                                menu_name = dish_nm;
                                menu_rate = dish_rate;
                                menu_qty = txt_ans.getText().toString().trim();
                                int menu_quantity = 0;
                                try {
                                    menu_quantity = Integer.parseInt(menu_qty);
                                } catch (Exception e) {
                                }
                                if(menu_quantity>0) {
                                    prv_kot_itesms.btn_can_menu.performClick();
                                }

                            }
                        else{
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setText("You don't have right to cancel KOT dish");
                                toast.show();
                            }
                        }
                    });
                }

                prv_kot_itesms.lay_items.addView(view);


                dishes dish = new dishes(dish_nm, dish_id, dish_code, dish_rate, dish_qty, "", "", "", "");
                dish_list_in_view.add(dish);


            } while (cursor.moveToNext());


        }
        cursor.close();
        database.close();
    }
    public void alert_cancel_dish(final String dish_id, final String kot_id, final String dish_name, String tax_id, String service_id)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure to cancel "+dish_name+" ?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        cancel_dish(dish_id,kot_id);

                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    public void cancel_dish(String dish_id, String str_kotid_st)
    {
        str_kotid=str_kotid_st;
        String hotel_id= splash.loginPreferences.getString("hotel_id","");

        String url="http://"+ splash.ip_address+ "/cancel_kot_dish_new.php?KotId="+str_kotid+"&dish_id="+dish_id+"&hotel_id="+hotel_id;

        new JsonReadTask_for_cancel().execute(url);

    }
    public void print_cancel_kot()
    {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length()==0)
            {

            }
            else
            {
                str_all_cancelled_kot="";
                if(prv_kot_itesms.Cancel_dish_print.equals("1"))
                {
                    str_all_cancelled_kot="";
                    String str_one="";
                    for (int i = 0; i < 1; i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String KOTNO = jsonChildNode.optString("KotNo");
                        String KOTDATE = jsonChildNode.optString("KotDate");

                        String TABLENAME = jsonChildNode.optString("TableName");
                        String KOTTIME = jsonChildNode.optString("KOTtime");

                        String print_from = splash.loginPreferences.getString("print_from","");

                        String header = splash.loginPreferences.getString("outlet_name","");

                        String hotelname = splash.loginPreferences.getString("hotel_name","");
                        String address_one = splash.loginPreferences.getString("address_one","");
                        String address_two = splash.loginPreferences.getString("address_two","");

                        int hotelname_length=hotelname.length();

                        // **** Title ***** //

                        int space_len_paper_size=27;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size=9;
                        }


                        String head_spase="";

                        for(int k=0;k<space_len_paper_size/2;k++)
                        {
                            head_spase+=" ";
                        }

                        str_one += head_spase +"*** Cancelled KOT ***"+head_spase + "\n";




                        int space_len_paper_size_hotelname=48-hotelname_length;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_hotelname=30-hotelname_length;
                        }
                        String head_spase_hotelname="";

                        for(int k=0;k<space_len_paper_size_hotelname/2;k++)
                        {
                            head_spase_hotelname+=" ";
                        }
                        str_one+=head_spase_hotelname+hotelname+head_spase_hotelname + "\n";

                        // **** KOT No. and Table ***** //
                        int space_len_paper_header=header.length()+22;
                        int space_len_paper_size_header=48-space_len_paper_header;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_header=30-space_len_paper_header;
                        }
                        String head_spase_header="";
                        for(int k=0;k<space_len_paper_size_header;k++)
                        {
                            head_spase_header+=" ";
                        }

                        int space_len_paper_size_kotno=KOTNO.length();
                        int space_len_kot_no=6-space_len_paper_size_kotno;
                        String head_spase_kot="";
                        for(int k=0;k<space_len_kot_no;k++)
                        {
                            head_spase_kot+=" ";
                        }
                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            str_one += "KOT No." + KOTNO + head_spase_kot+head_spase_kot + "Table. " +TABLENAME  + "\n";
                        }
                        else
                        {
                            str_one += "KOT No." + KOTNO + head_spase_kot+head_spase_kot + "Table. " +TABLENAME + head_spase_kot+ "Section: " + header + "\n";
                        }



                        // Date
                        int space_len_paper_size_date=20;
                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            space_len_paper_size_date=2;
                        }
                        head_spase="";

                        for(int k=0;k<space_len_paper_size_date-3;k++)
                        {
                            head_spase+=" ";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            str_one +="Date:" + KOTDATE + head_spase+"   " + KOTTIME + "\n";
                        }
                        else
                        {
                            str_one +="Date:" + KOTDATE + head_spase+" Time:" + KOTTIME + "\n";
                        }




                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            if(cart.str_customer_name_on_kot_print.equals("1"))
                            {
                                str_one+="\n";
                            }
                            str_one+="------------------------------"+"\n";
                        }
                        else
                        {
                            if(cart.str_customer_name_on_kot_print.equals("1"))
                            {
                                str_one+="\n";
                            }
                            str_one+="------------------------------------------------"+"\n";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            str_one+=String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note")+"\n";
                        }
                        else
                        {
                            str_one+=String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note")+"\n";
                        }

                        if(prv_kot_itesms.Paper_sizeid.equals("2"))
                        {
                            str_one+="------------------------------";
                        }
                        else
                        {
                            str_one+="------------------------------------------------";
                        }
                    }
                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        String MenuName = jsonChildNode.optString("MenuName").toString();
                        String ItemQty = jsonChildNode.optString("ItemQty").toString();
                        String ItemRate = jsonChildNode.optString("ItemRate").toString();
                        String ItemAmount = jsonChildNode.optString("ItemAmount").toString();

                        int MenuNme_length=MenuName.length();
                        if(prv_kot_itesms.Paper_sizeid.equals("2")) {
                            if (MenuNme_length <= 14) {
                                int MenuNme_length_space = 14 - MenuNme_length;
                                String MenuNme_space_one = "";

                                for (int k = 0; k < MenuNme_length_space; k++) {
                                    MenuNme_space_one += " ";
                                }

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, "");
                            } else {
                                // long names continue on a second line
                                String MenuNme_one = MenuName.substring(0, 14);
                                String MenuNme_two = MenuName.substring(14, MenuNme_length);

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, "") + "\n      " + MenuNme_two;

                            }
                        } else {
                            if (MenuNme_length <= 23) {
                                int MenuNme_length_space = 23 - MenuNme_length;
                                String MenuNme_space_one = "";

                                for (int k = 0; k < MenuNme_length_space; k++) {
                                    MenuNme_space_one += " ";
                                }

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, "");
                            } else {
                                String MenuNme_one = MenuName.substring(0, 23);
                                String MenuNme_two = MenuName.substring(23, MenuNme_length);

                                str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, "") + "\n      " + MenuNme_two;

                            }
                        }
                    }

                    String print_replace_footer_one="";

                    if(prv_kot_itesms.W_Paper_sizeid.equals("2"))
                    {
                        print_replace_footer_one+="\n"+"-------------------------------"+"\n";
                    }
                    else
                    {
                        print_replace_footer_one+="\n"+"------------------------------------------------"+"\n";
                    }


                    final byte[] FEED_PAPER_AND_CUT_PAPER = {0x1D, 'V', 49, 0};


                    String summary=str_one+print_replace_footer_one;


                    str_all_cancelled_kot=str_all_cancelled_kot+ summary + "\n\n\n\n\n"+new String(FEED_PAPER_AND_CUT_PAPER)+"\n\n";
                }
                else
                {
                    Intent myintent = new Intent(context, prv_kot_itesms.class);

                    myintent.putExtra("kot_id", prv_kot_itesms.kot_id);
                    myintent.putExtra("kot_no", prv_kot_itesms.kot_no);

                    context.startActivity(myintent);
                    ((Activity)context).finish();
                }
            }

                    if(prv_kot_itesms.Waiter_Kot_print.equals("1"))
                    {

                        String str_one="";
                        for (int i = 0; i < 1; i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            String KOTNO = jsonChildNode.optString("KotNo");
                            String KOTDATE = jsonChildNode.optString("KotDate");

                            String TABLENAME = jsonChildNode.optString("TableName");
                            String KOTTIME = jsonChildNode.optString("KOTtime");

                            String print_from = splash.loginPreferences.getString("print_from", "");

                            String header = splash.loginPreferences.getString("outlet_name", "");

                            String hotelname = splash.loginPreferences.getString("hotel_name", "");
                            String address_one = splash.loginPreferences.getString("address_one", "");
                            String address_two = splash.loginPreferences.getString("address_two", "");

                            int hotelname_length = hotelname.length();
                            int address_one_length = address_one.length();
                            int address_two_length = address_two.length();


                            int space_len_paper_size_hotelname = 48 - hotelname_length;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_hotelname = 30 - hotelname_length;
                            }
                            String head_spase_hotelname = "";

                            for (int k = 0; k < space_len_paper_size_hotelname / 2; k++) {
                                head_spase_hotelname += " ";
                            }

                            int space_len_paper_header = 22;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_header = 4;
                            }

                            String head_spase = "";
                            for (int k = 0; k < space_len_paper_header / 2; k++) {
                                head_spase += " ";
                            }

                            str_one += head_spase + "** Cancelled Waiter KOT **" + head_spase + "\n";

                            str_one += head_spase_hotelname + hotelname + head_spase_hotelname + "\n";

                            // **** KOT No. and Table ***** //
                            int space_len_paper_size_header = 48 - (header.length() + 22);
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_header = 30 - (header.length() + 22);
                            }
                            String head_spase_header = "";
                            for (int k = 0; k < space_len_paper_size_header; k++) {
                                head_spase_header += " ";
                            }


                            int space_len_kot_no = 6 - KOTNO.length();
                            String head_spase_kot = "";
                            for (int k = 0; k < space_len_kot_no; k++) {
                                head_spase_kot += " ";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "KOT No." + KOTNO + head_spase_kot + head_spase_kot + "Table. " + TABLENAME + "\n";
                            } else {
                                str_one += "KOT No." + KOTNO + head_spase_kot + head_spase_kot + "Table. " + TABLENAME + head_spase_kot + "Section: " + header + "\n";
                            }


                            // Date
                            int space_len_paper_size_date = 20;
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                space_len_paper_size_date = 2;
                            }
                            head_spase = "";

                            for (int k = 0; k < space_len_paper_size_date - 3; k++) {
                                head_spase += " ";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "Date:" + KOTDATE + head_spase + "   " + KOTTIME + "\n";

                            } else {
                                str_one += "Date:" + KOTDATE + head_spase + " Time:" + KOTTIME + "\n";
                            }

                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                if(cart.str_customer_name_on_kot_print.equals("1"))
                                {
                                    str_one+="\n";
                                }
                                str_one += "------------------------------" + "\n";
                            } else {

                                if(cart.str_customer_name_on_kot_print.equals("1"))
                                {
                                    str_one+="\n";
                                }

                                str_one += "------------------------------------------------" + "\n";
                            }
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note") + "\n";
                            } else {
                                str_one += String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note") + "\n";
                            }


                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                str_one += "------------------------------";

                            } else {
                                str_one += "------------------------------------------------";
                            }
                        }
                        for (int i = 0; i < jsonMainNode.length(); i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            String ItemQty = jsonChildNode.optString("ItemQty").toString();
                            String MenuName = jsonChildNode.optString("MenuName").toString();
                            String ItemRate = jsonChildNode.optString("ItemRate").toString();
                            String ItemAmount = jsonChildNode.optString("ItemAmount").toString();
                            String Note = jsonChildNode.optString("Note").toString();


                            int MenuNme_length = MenuName.length();
                            if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                                if (MenuNme_length <= 14) {
                                    int MenuNme_length_space = 14 - MenuNme_length;
                                    String MenuNme_space_one = "";

                                    for (int k = 0; k < MenuNme_length_space; k++) {
                                        MenuNme_space_one += " ";
                                    }

                                    if (Note.length() > 14) {
                                        Note = Note.substring(0, 14);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, Note);
                                } else {
                                    String MenuNme_one = MenuName.substring(0, 14);
                                    String MenuNme_two = MenuName.substring(14, MenuNme_length);

                                    if (Note.length() > 17) {
                                        Note = Note.substring(0, 17);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, Note) + "\n      " + MenuNme_two;

                                }
                            } else {
                                if (MenuNme_length <= 23) {
                                    int MenuNme_length_space = 23 - MenuNme_length;
                                    String MenuNme_space_one = "";

                                    for (int k = 0; k < MenuNme_length_space; k++) {
                                        MenuNme_space_one += " ";
                                    }

                                    if (Note.length() > 23) {
                                        Note = Note.substring(0, 23);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuName + MenuNme_space_one, Note);
                                } else {
                                    String MenuNme_one = MenuName.substring(0, 23);
                                    String MenuNme_two = MenuName.substring(23, MenuNme_length);

                                    if (Note.length() > 23) {
                                        Note = Note.substring(0, 23);
                                    }

                                    str_one += "\n" + String.format("%1$3s %2$9s %3$4s", ItemQty, "  " + MenuNme_one, Note) + "\n      " + MenuNme_two;

                                }
                            }
                        }

                        String replace_footer_one;
                        if (prv_kot_itesms.W_Paper_sizeid.equals("2")) {
                            replace_footer_one = "\n-------------------------------\n";

                        } else {
                            replace_footer_one = "\n------------------------------------------------\n";
                        }
                        String summary = str_one + replace_footer_one;


                        final byte[] FEED_PAPER_AND_CUT_PAPER = {0x1D, 'V', 49, 0};
                        str_all_cancelled_kot = str_all_cancelled_kot + summary + "\n\n\n\n" + new String(FEED_PAPER_AND_CUT_PAPER) + "\n\n";


                    }




            if (!str_all_cancelled_kot.equals("")) {
                prv_kot_itesms.btn_scan.performClick();
            }
        }
        catch (JSONException e) {
        }

    }
    public void getAll_local_dishes_for_kot_summary() {
        dish_list_in_view = new ArrayList<dishes>();
        float total = 0, extra_charges = 0, discount = 0, taxable_amount = 0, tax = 0, bill_amount = 0;


        String discount_amt = splash.loginPreferences.getString("discount_amt","0.0");
        String tax_amt = splash.loginPreferences.getString("Tax_Amount","0.0");
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);

        if(discount_amount==0)
        {
            previous_kot.txt_discount.setText(discount_amt);
        }
        else
        {

            String discount_value= String.format("%.2f", discount_amount);
            previous_kot.txt_discount.setText(discount_value);
        }


        previous_kot.txt_tax.setText(tax_amt);


        String selectQuery = "SELECT  * FROM cart_tbl";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {


                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
               String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_rate = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));


                LayoutInflater inf = LayoutInflater.from(context);
                View view = inf.inflate(R.layout.kot_item_new, null);

                TextView txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);    // dish_id
                TextView txt_item_amount = (TextView) view.findViewById(R.id.txt_item_amount);    // item amount
                TextView name = (TextView) view.findViewById(R.id.name);                // dish name
                TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);    // dish code
                final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);        // rate
                final EditText et_qty = (EditText) view.findViewById(R.id.et_qty);                // qty
                TextView txt_name_and_rate = (TextView) view.findViewById(R.id.txt_name_and_rate);                // name and rate

                et_qty.setEnabled(false);

                txt_dish_id.setText(dish_id);
                name.setText(dish_nm);
                txt_name_and_rate.setText(dish_nm+" \u20b9"+dish_rate);
                txt_price.setText(dish_rate);

                et_qty.setText(dish_qty);

                float amount_one=0,qty_one=0,price_one=0;
                try
                {
                    qty_one=Float.parseFloat(et_qty.getText().toString().trim());
                    price_one=Float.parseFloat(txt_price.getText().toString().trim());

                    amount_one=qty_one*price_one;
                }
                catch (Exception e)
                {
                    alert_cal_error();
                }
                txt_item_amount.setText(String.format("%.2f", amount_one));

                float amount_fo_total=0;

                try {
                    amount_fo_total = Float.parseFloat(txt_item_amount.getText().toString().trim());
                }
                catch (Exception e)
                {
                }

                total=total+amount_fo_total;
                String total_value= String.format("%.2f", total);
                    previous_kot.txt_total.setText(total_value);

                previous_kot.lay_items_summary.addView(view);

            } while (cursor.moveToNext());
        }


        try
        {
            extra_charges=Float.parseFloat(previous_kot.txt_extra_charges.getText().toString().trim());
        }
        catch (Exception e)
        {
        }


        try
        {
            discount=Float.parseFloat(previous_kot.txt_discount.getText().toString().trim());
        }
        catch (Exception e)
        {
        }

        total=0;
        try
        {
            total=Float.parseFloat(previous_kot.txt_total.getText().toString().trim());
        }
        catch (Exception e)
        {
        }

        taxable_amount=total+extra_charges-discount;


        String taxable_amount_value= String.format("%.2f", taxable_amount);
        previous_kot.txt_taxable_amount.setText(taxable_amount_value);

        float all_tax_per=0;
        for(int i=0;i<home.tax_per.size();i++)
        {
            all_tax_per=all_tax_per+Float.parseFloat(home.tax_per.get(i).toString());
        }

        tax=taxable_amount*all_tax_per/100;
        String tax_value= String.format("%.2f", tax);
        previous_kot.txt_tax.setText(tax_value);


        bill_amount=taxable_amount+tax;
        previous_kot.txt_before_round.setText(""+bill_amount);
        float bill_amount_round = (float) Math.round(bill_amount);
        String bill_amount_round_value= String.format("%.2f", bill_amount_round);
        previous_kot.txt_bill_amount.setText(bill_amount_round_value);


        cursor.close();
        database.close();
    }

	public void getAll_local_dishes_for_ord(){
		
		dish_list_in_view = new ArrayList();
		
		String default_disc_amt = splash.loginPreferences.getString("discount_amt", "0.0");
		String default_tax_amt = splash.loginPreferences.getString("Tax_Amount", "0.0");
		float discount_ord = splash.loginPreferences.getFloat("discount_ord", 0);
		
		// A stored order discount of exactly 0 falls back to the default discount text; any other
		// value is shown with two decimals. This must run before the bottom block, which reads the
		// discount back from this field.
		if(discount_ord == (float)0){
			order_details.txt_discount.setText(default_disc_amt);
		}else{
			// e.g. 12.5 is shown as 12.50.
			String discount_ord_text = String.format("%.2f", discount_ord);	
			order_details.txt_discount.setText(discount_ord_text);
		}    	
		order_details.txt_tax.setText(default_tax_amt);
		
        SQLiteDatabase db = this.getWritableDatabase();  
        String menus_list = "SELECT  * FROM cart_tbl_ord";
        Cursor cursor = db.rawQuery(menus_list, null);  

        // looping through all rows and adding to list  
        float amount_total_dish = 0;
        
        if (cursor.moveToFirst()) {  
            do {  
                String current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id"))); 
                String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
                String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));
                                
                // inflate items/ add items in linear layout  
                LayoutInflater inflater = LayoutInflater.from(context);  
                // Inflate the new view  
                final View cus_view = inflater.inflate(R.layout.kot_item_new, null);  
                //get view item
                final TextView txt_dish_id = (TextView) cus_view.findViewById(R.id.txt_dish_id);
                final TextView item_amount = (TextView) cus_view.findViewById(R.id.txt_item_amount);
                final TextView item_name = (TextView) cus_view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) cus_view.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) cus_view.findViewById(R.id.txt_price);                
                final EditText et_qty = (EditText) cus_view.findViewById(R.id.et_qty);    
                final TextView txt_name_and_rate = (TextView) cus_view.findViewById(R.id.txt_name_and_rate);
                
                //set values to items
                et_qty.setEnabled(false);
                txt_dish_id.setText(current_row_id);
                item_name.setText(current_name);
                txt_name_and_rate.setText(current_name+" ₹"+current_amt);
                txt_price.setText(current_amt);
                et_qty.setText(current_qty_items);
                //get calculate value
                try{
                	// Line amount is quantity times price, e.g. qty 2 and price 45.50 give 91.00.
                	// If either field is not a number, the calculation alert is shown and the row
                	// amount becomes 0.00, so each bad row opens its own dialog.
                	float amt = Float.parseFloat(et_qty.getText().toString().trim()) * Float.parseFloat(txt_price.getText().toString().trim());
                    item_amount.setText(String.format("%.2f", amt));                    
                }catch(Exception a){
                	alert_cal_error();
                	item_amount.setText(String.format("%.2f", 0f));    
                }                                    
                //show total
                float sgst_amt_text = 0;
                try{
                	// The running total re-reads the formatted amount text, so it adds the
                	// two-decimal value shown rather than the raw product. If that text does not
                	// parse, the row adds 0.
                	sgst_amt_text = Float.parseFloat(item_amount.getText().toString().trim());
                }catch(Exception a){                	
                }
                amount_total_dish = (amount_total_dish + sgst_amt_text);
                String amount_total_dish_text = String.format("%.2f", amount_total_dish);
                // The total field is rewritten on every row, so after the loop it holds the sum of
                // all rows. With an empty cart it is left unchanged, and the bottom block uses
                // whatever text it already had.
                order_details.txt_total.setText(amount_total_dish_text);
                //add view to lay items totat
                order_details.lay_items.addView(cus_view);
            } while (cursor.moveToNext());  
        }      
        
    	//bottom amount details
        float extra_charges = 0;
        float distcount = 0;        
        float total = 0;
        float taxable_amt = 0;
    	try{
    		extra_charges = Float.parseFloat(order_details.txt_extra_charges.getText().toString().trim());    		
    	}catch(Exception a){    	
    	}    	
    	try{
    		distcount = Float.parseFloat(order_details.txt_discount.getText().toString().trim());
    	}catch(Exception a){    	
    	}    	
    	try{
    		total =  Float.parseFloat(order_details.txt_total.getText().toString().trim());
    	}catch(Exception a){    	
    	}    	
    	// Taxable amount is items total plus extra charges minus discount, e.g. 200 + 10 - 20 =
    	// 190.00. Any of the three fields that does not parse counts as 0.
    	taxable_amt = (total + extra_charges) - distcount;
    	String taxable_amt_text = String.format("%.2f", taxable_amt);
    	order_details.txt_taxable_amount.setText(taxable_amt_text);
    	
    	//total tax
    	float sum_tax_per = 0;
    	// Tax rate is the sum of every percentage in home.tax_per, e.g. 2.5 and 2.5 give 5. Each
    	// entry must parse as a float; parseFloat throws otherwise and nothing here catches it.
    	for(int i = 0; i < home.tax_per.size(); i++) {    		
    		      String main_tax_text = home.tax_per.get(i).toString(); 
    		      float main_tax = Float.parseFloat(main_tax_text);
    		      sum_tax_per += main_tax;
    		    }    	
    	// Tax on the taxable amount, e.g. 190.00 at 5 percent gives 9.50. This replaces the
    	// default tax text set near the start.
    	float calculate_tax = (taxable_amt * sum_tax_per) / 100;    	
    	String amount_total_tax_text = String.format("%.2f", calculate_tax);
        order_details.txt_tax.setText(amount_total_tax_text);    	
    	
        //total after tax
    	float taxable_amt_final = (taxable_amt + calculate_tax);
    	// Shows the unrounded total in Float's default text form, e.g. 199.5, not with two fixed
    	// decimals.
    	order_details.txt_before_round.setText(taxable_amt_final+"");
    	// Math.round goes to the nearest whole amount with halves rounding up, e.g. 199.5 becomes
    	// 200 and is shown as 200.00.
    	taxable_amt_final = Math.round(taxable_amt_final);    	
        String amount_total_dish_text = String.format("%.2f", taxable_amt_final);
        order_details.txt_bill_amount.setText(amount_total_dish_text);
    	
        db.close();  

    }  
	
	
	public void getAllNotes_and_save_to_server_running_table(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));
				String current_dish_servingid = cursor.getString(cursor.getColumnIndex("dish_servingid"));
				String current_dish_toppings = cursor.getString(cursor.getColumnIndex("dish_toppings"));

				// A blank or whitespace-only serving id is sent as "0".
				if(current_dish_servingid.trim().equals("")){
                 current_dish_servingid="0";
                }

                try{
                    current_dish_toppings = current_dish_toppings.replace(",","t=@@=t");

                }catch(Exception ee){

                }

				// Each cart row becomes id=@#=qty=@#=price=@#=servingid=@#=toppings. Commas in the
				// toppings are rewritten as t=@@=t before joining. A null toppings value makes the
				// replace throw, the catch skips it, and it concatenates as the text "null".
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt+"=@#="+current_dish_servingid+"=@#="+current_dish_toppings);
			} while (cursor.moveToNext());
			// The list is handed over only when the cart has rows; with an empty cart
			// previous_kot.list_for_dishesh keeps its earlier value.
			previous_kot.list_for_dishesh = list_for_data_save;
		}
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				// Removed items use the shorter id=@#=qty=@#=price form, without serving or
				// toppings.
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}
		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Same export as the running-table one, but it reads cart_tbl_ord and writes only
	 * id=@#=qty=@#=price. Removed items still come from the shared cart_item_removed_tbl.
	 */
	public void getAllNotes_and_save_to_server_running_table_ord(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl_ord";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));				
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt);  
			} while (cursor.moveToNext());
			// Assigned only when cart_tbl_ord has rows; otherwise the previous list stays.
			order_details.list_for_dishesh = list_for_data_save;
		}                
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Reads cart_tbl like the running-table export, but in the three-field form and for
	 * cart_direct_bill.
	 */
	public void getAllNotes_and_save_to_server_running_table_drct_bill(){
		list_for_data_save = new ArrayList();
		list_for_data_save_cancelled = new ArrayList();		
		String current_row_id = "0";    		
		
		//save not cancelled items
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM cart_tbl";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
				String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
				String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
				String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));				
				list_for_data_save.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt);  
			} while (cursor.moveToNext());
			// Assigned only when cart_tbl has rows; otherwise the previous list stays.
			cart_direct_bill.list_for_dishesh = list_for_data_save;
		}                
        
        SQLiteDatabase db_cencelled = this.getWritableDatabase();
		String menus_servings = "SELECT  * FROM cart_item_removed_tbl";
		Cursor cursor_cencelled = db_cencelled.rawQuery(menus_servings, null);

		// looping through all rows and adding to list
		if (cursor_cencelled.moveToFirst()) {
			do {
				current_row_id = Integer.toString(cursor_cencelled.getInt(cursor_cencelled.getColumnIndex("dish_id")));
				String current_name = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_nm"));
				String current_dish_code = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_code"));
				String current_amt = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_price"));
				String current_qty_items = cursor_cencelled.getString(cursor_cencelled.getColumnIndex("dish_qty"));				
				list_for_data_save_cancelled.add(current_row_id+"=@#="+current_qty_items+"=@#="+current_amt); 
			} while (cursor_cencelled.moveToNext());
		}		
        db.close();
        db_cencelled.close();
		
	}
	
	
	/**
	 * Adds one removed_cart_item view per row of cart_item_removed_tbl to
	 * view_bill.lay_removed_items. Existing children are not cleared here, so each call appends
	 * another full set.
	 */
	public void getAll_local_dishes_cancelled_and_print(){
		SQLiteDatabase db = this.getWritableDatabase();  
        String menus_list = "SELECT  * FROM cart_item_removed_tbl";  
        Cursor cursor = db.rawQuery(menus_list, null);  

        // looping through all rows and adding to list  
        if (cursor.moveToFirst()) {  
            do {  
                String current_row_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id"))); 
                String current_name = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String current_dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String current_amt = cursor.getString(cursor.getColumnIndex("dish_price"));
                String current_qty_items = cursor.getString(cursor.getColumnIndex("dish_qty"));                
                // inflate items/ add items in linear layout
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflate the new view
                final View cus_view = inflater.inflate(R.layout.removed_cart_item, null);
                //get view item
                final TextView txt_dish_id = (TextView) cus_view.findViewById(R.id.txt_dish_id);
                final TextView item_name = (TextView) cus_view.findViewById(R.id.name);                
                final TextView txt_dish_code = (TextView) cus_view.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) cus_view.findViewById(R.id.txt_price);  
                Button btn_decrease = (Button) cus_view.findViewById(R.id.decrease);  
                Button btn_increase = (Button) cus_view.findViewById(R.id.increase);  
                final EditText et_qty = (EditText) cus_view.findViewById(R.id.et_qty);    
                et_qty.setEnabled(false);
                RelativeLayout btn_add_for_frag = (RelativeLayout) cus_view.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) cus_view.findViewById(R.id.btn_cal);     

                //set values to items
                txt_dish_id.setText(current_row_id);
                item_name.setText(current_name);
                // An empty dish code is shown as empty; otherwise it is wrapped as " (code)".
                if(current_dish_code.equals("")){
                    txt_dish_code.setText(current_dish_code);
                }else{
                    txt_dish_code.setText(" ("+current_dish_code+")");
                }
                txt_price.setText(current_amt);
                et_qty.setText(current_qty_items);
                view_bill.lay_removed_items.addView(cus_view);   
                
            } while (cursor.moveToNext());  
        }                  

	db.close();
	}  
	
	
	/**
	 * Returns 0 when pay_id already exists and nothing is written. Otherwise it returns the new
	 * row id, or -1 if the insert fails.
	 */
	public long insert_paymode(String pay_id, String pay_nm) { 	    	
		
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase(); // m_paymode pay_id name

		ContentValues values = new ContentValues();
		values.put("pay_id", pay_id);		
		values.put("name", pay_nm);		

		String selectQuery = "SELECT * FROM m_paymode WHERE pay_id=?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pay_id)});  

		if (cursor.moveToFirst()) {  
			l= 0;   
		} else  {
			l = db.insert("m_paymode", null, values);
		}    
		cursor.close();
		db.close();
		return l;  
	}	
	
	
	//delete item
	public void delete_paymode(String pay_id_delete) {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_paymode WHERE pay_id=?";
		db_delete.execSQL(qur_hdr_del, new Object[]{String.valueOf(pay_id_delete)});			
		db_delete.close();
	}
	
	public void delete_all_paymode() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_paymode";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	public void get_paymode_grod(){
		list_for_data_save = new ArrayList();		
		SQLiteDatabase db = this.getWritableDatabase();
		String menus_list = "SELECT  * FROM m_paymode";
		Cursor cursor = db.rawQuery(menus_list, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				String current_pay_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("pay_id")));
				String current_name = cursor.getString(cursor.getColumnIndex("name"));
				// Each pay mode becomes pay_id=@#=name.
				list_for_data_save.add(current_pay_id+"=@#="+current_name);  
			} while (cursor.moveToNext());
			// Both screens get the same list object, and only when m_paymode has rows.
			account_master.paymodes_grid = list_for_data_save;
			modify_account.paymodes_grid = list_for_data_save;
		}
				
	    cursor.close();
        db.close();
		
	}
	
	
	/**
	 * Returns 0 and shows the already-exists alert when menu_id is already in m_purchase_prod.
	 * Otherwise it returns the new row id, or -1 if the insert fails.
	 */
	public long insert_prod(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		String checkquery="SELECT menu_id FROM m_purchase_prod WHERE menu_id=?";		
		Cursor cursor = db.rawQuery(checkquery, new String[]{String.valueOf(menu_id)});		
		int check = cursor.getCount();				
		
		if(check == 0){
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		}else{
			alert_product_exist();
			l=0;
		}
		
		cursor.close();        
        db.close();
		return l;  
	}	
	
	
	public long insert_prod_modified(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		// Runs delete_product(menu_id) first and then inserts without the duplicate check that
		// insert_prod does.
		delete_product(menu_id);
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		
        db.close();
		return l;  
	}
	
	
	public long insert_prod_modified_raw(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount, String disc_per, String disc_amount, String taxable_amount, String igst_per,
			String igst_amount, String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount, String total_amount, String menu_unit, String store_id,
			String store_name) { 	    	
				
		// Same order as insert_prod_modified, with delete_product_raw before the insert into
		// m_purchase_prod.
		delete_product_raw(menu_id);
		long l=0; 	    	
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();					
		
		     values.put("menu_id", menu_id);
		     values.put("menu_name", menu_name);
		     values.put("menu_qty", menu_qty);
		     values.put("menu_rate", menu_rate);
		     values.put("menu_amount", menu_amount);
		     values.put("disc_per", disc_per);
		     values.put("disc_amount", disc_amount);
		     values.put("taxable_amount", taxable_amount);
		     values.put("igst_per", igst_per);
		     values.put("igst_amount", igst_amount);
		     values.put("cgst_per", cgst_per);
		     values.put("cgst_amount", cgst_amount);
		     values.put("sgst_per", sgst_per);
		     values.put("sgst_amount", sgst_amount);
		     values.put("other_amount", other_amount);
		     values.put("total_amount", total_amount);
		     values.put("menu_unit", menu_unit);
		     values.put("store_id", store_id);
		     values.put("store_name", store_name);		     		 
		     
		     l = db.insert("m_purchase_prod", null, values);    		 
		
        db.close();
        
        // performClick runs the handler synchronously after the insert and close, so the new row
        // is already stored when it runs.
        recipe_form.btn_get_products.performClick();
        
		return l;  
	}	

	
	/**
	 * Blocking error dialog. Back and outside touches do not dismiss it; only OK does, and OK also
	 * clicks previous_kot.btn_close.
	 */
	public void alert_cal_error(){		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Something went wrong,need to close this screen and open again");        
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
				previous_kot.btn_close.performClick();
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();		
	}
	
	
	public void deleteAll_toppings() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_topping";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	public void deleteAll_servings() {
		SQLiteDatabase db_delete = this.getWritableDatabase();
		String qur_hdr_del = "DELETE FROM m_serving";
		db_delete.execSQL(qur_hdr_del);			
		db_delete.close();
	}
	
	
	/**
	 * Returns the stored ToppingId, or 0 when no row matches: moveToFirst fails, getString throws,
	 * and the catch keeps the 0. A stored id of 0 is indistinguishable from not found.
	 */
	public int check_topping(String topping_id)
	{
		int topping_id_2=0;
		try
		{
			String checktopping = "select ToppingId from m_topping where ToppingId=?";
			SQLiteDatabase db = this.getWritableDatabase(); 
			Cursor c1 = db.rawQuery(checktopping, new String[]{String.valueOf(topping_id)});
			c1.moveToFirst();
			topping_id_2 = Integer.parseInt(c1.getString(c1.getColumnIndex(c1.getColumnName(0))));
			c1.close();        
	        db.close();	    
		}
		catch(Exception ee){ 
		}		
		return topping_id_2;		
	}
	
	
	/**
	 * Same lookup as check_topping, but the row must match both ServingId and ServingOutletId.
	 */
	public int check_serving(String serving_id, String outlet_id)
	{
		int serving_new=0;
		try
		{
			String checktopping = "select ServingId from m_serving where ServingId=? and ServingOutletId=?";
			SQLiteDatabase db = this.getWritableDatabase(); 
			Cursor c1 = db.rawQuery(checktopping, new String[]{String.valueOf(serving_id), String.valueOf(outlet_id)});
			c1.moveToFirst();
			serving_new = Integer.parseInt(c1.getString(c1.getColumnIndex(c1.getColumnName(0))));
			c1.close();        
	        db.close();	    
		}
		catch(Exception ee){ 
		}		
		return serving_new;		
	}
	
	public int get_top_count(String ItemId)
	{    	
	    // COUNT(*) always yields one non-null row, so moveToFirst succeeds and the result is 0
	    // when ItemId has no toppings.
	    String qq = "SELECT ifnull(Count(*),0) FROM m_menu_topping_master where ItemId=?";
		SQLiteDatabase db = this.getWritableDatabase();

	    Cursor c = db.rawQuery(qq, new String[]{String.valueOf(ItemId)});	  
	    c.moveToFirst();
	    int count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
	    c.close();
	    
	    return count;
	}
	
	
	public int get_sering_count(String r_dish_id)
	{
	    // Rows with r_dish_servingid 0 are not counted, so a dish that has only its base rate
	    // gives 0.
	    String qq = "SELECT ifnull(Count(*),0) FROM dish_rate_tbl where r_dish_id=? and r_dish_servingid != 0";
		SQLiteDatabase db = this.getWritableDatabase();

	    Cursor c = db.rawQuery(qq, new String[]{String.valueOf(r_dish_id)});	  
	    c.moveToFirst();
	    int count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
	    c.close();	    
	    return count;
	}
	
	
	//topping master related
			public void deleteAll_menu_toppings() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_menu_topping_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
					
			
			public void deleteAll_toppings_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_topping_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}	
			
			
			public void deleteAll_serving_cat_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_serving_cat_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
			
			
			public void deleteAll_serving_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_serving_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}
			
			
			public void deleteAll_topping_cat_master() {
				SQLiteDatabase db_delete = this.getWritableDatabase();
				String qur_hdr_del = "DELETE FROM m_topping_cat_master";
				db_delete.execSQL(qur_hdr_del);			
				db_delete.close();
			}		
			
	/**
	 * Returns the new m_topping_cart row id, or -1 if the insert fails. The ToppingName column
	 * takes topping_name.
	 */
	public long insert_menu_toppings(String dish_idcart, String topping_id,
			                              String new_rate, String serving_id, String serving_name, String topping_name) 
	{ 	    	
			    	    	
		long l=0;
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("dish_id", dish_idcart);
		values.put("ToppingId", topping_id);
		values.put("ToppingName", topping_name);
		values.put("Rate", new_rate);
		values.put("ServingId", serving_id);
		l = db.insert("m_topping_cart", null, values);         	    
        
        db.close();
		return l;  
	}	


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

    public void delete_topping(String del_id, String del_serving, String del_section) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insertQuery = "DELETE FROM m_topping WHERE ToppingId=? and ServingId=? and SectionId=?";
        db.execSQL(insertQuery, new Object[]{String.valueOf(del_id), String.valueOf(del_serving), String.valueOf(del_section)});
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



    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            if (str_globle_flag.equals("production")) {
                // For production, the input and output lists travel in one field, separated by the
                // literal "2019Pro@#".
                postDataParams.put("product_data",product_data.toString()+"2019Pro@#"+product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            // the voucher id the header save left in the static of the screen whose lines these are
            postDataParams.put("purchase_id", str_globle_flag.equals("stock") ? OpeningStock.purchase_id
                    : str_globle_flag.equals("consumption") ? Consumption.purchase_id : str_globle_flag.equals("wastage") ? Wastage.purchase_id
                    : str_globle_flag.equals("transfer") ? Transfer.purchase_id : str_globle_flag.equals("production") ? Production.purchase_id
                    : PurchaseMaster.purchase_id);
            // Any flag value not listed here is sent as "purchase".
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }

            response = service.ServerData(path11, postDataParams);

            try {
                // The response is URL-decoded before parsing. A JSONException leaves success2
                // unchanged, so the toast shown depends on its previous value.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only success == 1 counts as saved. Any other value, or an unparsed reply that left
            // success2 at 0, shows "Unable to Connect" and stays on the screen.
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                if(str_globle_flag.equals("stock"))
                {
                    intent.putExtra("frg_flag","stock");

                }
                else if(str_globle_flag.equals("consumption")){
                    intent.putExtra("frg_flag","consumption");
                }
                else if(str_globle_flag.equals("wastage")){
                    intent.putExtra("frg_flag","wastage");
                }
                else if(str_globle_flag.equals("transfer")){
                    intent.putExtra("frg_flag","transfer");
                }
                else if(str_globle_flag.equals("production")){
                    intent.putExtra("frg_flag","production");
                }
                else{
                    intent.putExtra("frg_flag","purchase");
                }
                // Reset before leaving, so the next purchase screen does not reuse this
                // purchase_id.
                PurchaseMaster.purchase_id="0";
                context.startActivity(intent);
                ((Activity)context).finish();

            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }



        }
    }

    public class PostDataTOServer_purchase_products_raw extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            if (str_globle_flag.equals("production")) {
                postDataParams.put("product_data",product_data.toString()+"2019Pro@#"+product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            // The recipe ids come from recipe_form rather than PurchaseMaster. On success this
            // task always opens the "recipe" fragment, whatever str_globle_flag is.
            postDataParams.put("RecepiId", recipe_form.RecepiId);
            postDataParams.put("MenuId", recipe_form.MenuId);
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }

            response = service.ServerData(path12, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                intent.putExtra("frg_flag","recipe");
                context.startActivity(intent);
                ((Activity)context).finish();

            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }



        }
    }


    /**
     * The reply is stored in jsonResult4 rather than returned, so onPostExecute always receives
     * null. print_cancel_kot runs on the UI thread even when the request threw.
     */
    private class JsonReadTask_for_cancel extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * readLine strips line breaks, so a multi-line reply comes back joined with no separator.
         * An IOException part way through returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            print_cancel_kot();

        }
    }




    private class JsonReadTask_for_outlet_List3 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and is dismissed only in onPostExecute, after the list
            // has been drawn.
            pDialog17 = new ProgressDialog(context);
            pDialog17.setMessage("Please wait...");
            pDialog17.setCancelable(false);
            pDialog17.show();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // Same pattern as the cancel task: the reply goes to jsonResult14, and the list is
                // drawn whether or not the request succeeded.
                jsonResult14 = inputStreamToString(response.getEntity().getContent()).toString();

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
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list3();
            pDialog17.dismiss();
        }
    }



    private class JsonReadTask_for_outlet_List2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // params comes from the execute() call: params[0] is the url.
        @Override
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply goes to jsonResult16, and no progress dialog is shown for this load.
                jsonResult16 = inputStreamToString(response.getEntity().getContent()).toString();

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
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list2();
        }
    }



    public class PostDataTOServer_transfer_products extends AsyncTask<Void, Void, Void> {
        String response="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            postDataParams.put("product_data",product_data.toString());
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            // A transfer always sends PartyNo "0" and table_flag "transfer". The PartyNo field and
            // str_globle_flag are not used here.
            postDataParams.put("PartyNo", "0");
            postDataParams.put("table_flag", "transfer");
            postDataParams.put("vo_id", material_transfer.purchase_id);
            postDataParams.put("from_storeid", material_transfer.from_storeid);
            postDataParams.put("to_storeid", material_transfer.to_storeid);

            response = service.ServerData(path13, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2= json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(success2==1)
            {
                Toast.makeText(context,"Save Successfully",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(context,home.class);
                intent.putExtra("frg_flag","transfer");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
            else
            {
                Toast.makeText(context,"Unable to Connect",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must run on the UI thread, because it clears table views and shows a dialog. It reads every
     * row of m_purchase_prod into product_data and posts them as a single transfer. The table rows
     * and the previous product_data are cleared first.
     */
    public void getAll_purchase_items_upload_to_server_transfer()
    {
        material_transfer.tbl_products.removeAllViews();
        product_data.clear();
        final String selectQuery = "SELECT  * FROM m_purchase_prod";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        pDialog3 = new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();

        service = new HTTPURLConnection();
        // With an empty table, no request is sent and the dialog is dismissed at once.
        if (cursor.moveToFirst()) {
            do {
                p_date = material_transfer.purch_date.getText().toString().trim();
                material_transfer.refno.getText().toString().trim();
                prod_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                quanty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                prate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                bill_amt = cursor.getFloat(cursor.getColumnIndex("menu_amount"));

                float disc_per=cursor.getFloat(cursor.getColumnIndex("disc_per"));
                float disc_amount=cursor.getFloat(cursor.getColumnIndex("disc_amount"));
                float taxable_amount=cursor.getFloat(cursor.getColumnIndex("taxable_amount"));
                float igst_per=cursor.getFloat(cursor.getColumnIndex("igst_per"));
                float igst_amount=cursor.getFloat(cursor.getColumnIndex("igst_amount"));
                float cgst_per=cursor.getFloat(cursor.getColumnIndex("cgst_per"));
                float cgst_amount=cursor.getFloat(cursor.getColumnIndex("cgst_amount"));
                float sgst_per=cursor.getFloat(cursor.getColumnIndex("sgst_per"));
                float sgst_amount=cursor.getFloat(cursor.getColumnIndex("sgst_amount"));
                float other_amount=cursor.getFloat(cursor.getColumnIndex("other_amount"));
                float total_amount=cursor.getFloat(cursor.getColumnIndex("total_amount"));
                unit=cursor.getString(cursor.getColumnIndex("menu_unit"));
                String store_id=cursor.getString(cursor.getColumnIndex("store_id"));

                // Transfers carry no secondary quantity. free_qty, supplier_id and unit2 are not
                // set here, so they carry whatever the fields already hold.
                qty2=0;

                // Field order is the row format the server splits on "+#@", 22 fields in all.
                // Floats print through String.valueOf. For example, prod_id 5, qty 2 and rate 10
                // start the row as "5+#@2.0+#@0.0+#@10.0+#@".
                String temp_string = "";
                temp_string = temp_string
                        + String.valueOf(prod_id)+"+#@"
                        + String.valueOf(quanty)+"+#@"
                        + String.valueOf(free_qty)+"+#@"
                        + String.valueOf(prate)+"+#@"
                        + String.valueOf(bill_amt)+"+#@"
                        + EntryDate+"+#@"
                        + supplier_id+"+#@"
                        + store_id+"+#@"//StoreId
                        + unit+"+#@"
                        + qty2+"+#@"
                        + unit2+"+#@"

                        + disc_per+"+#@"
                        + disc_amount+"+#@"
                        + taxable_amount+"+#@"
                        + igst_per+"+#@"
                        + igst_amount+"+#@"
                        + cgst_per+"+#@"
                        + cgst_amount+"+#@"
                        + sgst_per+"+#@"
                        + sgst_amount+"+#@"
                        + other_amount+"+#@"
                        + total_amount;
                product_data.add(temp_string);
                // EntryDate is assigned after the row is built. The first row therefore carries
                // the EntryDate held before this call, and later rows carry purch_date.
                EntryDate = material_transfer.purch_date.getText().toString().trim();
                PartyNo = material_transfer.txt_supplier_id.getText().toString().trim();
                StoreId = "0";

            } while (cursor.moveToNext());

            // Posted once, after the loop, so all rows go in one request.
            new PostDataTOServer_transfer_products().execute();

        }

        // execute() returns immediately, so this dismisses the dialog before the upload finishes.
        // The task reports the outcome only through its toast.
        pDialog3.dismiss();

    }

}
