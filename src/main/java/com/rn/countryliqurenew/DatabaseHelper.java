package com.rn.countryliqurenew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
	static float stat_sub_tot;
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

}
