/*
 * Holds, as string constants, the table names, column names and CREATE TABLE statements for a
 * local SQLite store. The store covers a cart, an order copy of it, removed items, dishes,
 * sub-categories, dish rates, toppings, servings, purchases, product output, stock, pay modes,
 * extra charges, a menu sequence and user settings. Some statements are built by joining the
 * column constants, so renaming a constant changes that schema; others are fixed literals that
 * keep the old names regardless. The class also serves as a small mutable record of one cart line:
 * id, note, dish code, price, quantity and timestamp.
 */
package com.rn.countryliqurenew;

public class Note {
    /**
     * The cart table named here is the one CREATE_TABLE builds, so changing this name changes the
     * created table.
     */
    public static final String TABLE_NAME = "cart_tbl";
    public static final String TABLE_NAME_ord = "cart_tbl_ord";
    public static final String TABLE_NAME_removed = "cart_item_removed_tbl";
    public static final String TABLE_NAME_ago = "ago_time_tbl";
    public static final String TABLE_NAME_PURCHASE_MASTER = "purchase_master_tbl";
    public static final String TABLE_NAME_stock = "stock_tbl";
    public static final String TABLE_NAME_PURCHASE_PRODUCT = "m_purchase_prod";
    public static final String TABLE_NAME_product_output = "product_output_tbl";

    /**
     * COLUMN_ID and COLUMN_TIMESTAMP are shared by the cart, order, removed, purchase and product
     * output statements, so one edit here alters all five schemas.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * The dish_* and can_qty names feed CREATE_TABLE, CREATE_TABLE_ord and CREATE_TABLE_removed.
     * The literal statements for m_topping_cart and menu_sequence spell "dish_id" and similar
     * names out by hand, so they match these constants only while the text is the same.
     */
    public static final String dish_id = "dish_id";
    public static final String dish_nm = "dish_nm";
    public static final String dish_code = "dish_code";
    public static final String dish_price = "dish_price";
    public static final String dish_qty = "dish_qty";
    public static final String dish_cancel = "dish_cancel";
    public static final String can_qty = "can_qty";
    public static final String dish_note = "dish_note";
    public static final String dish_kitchen_screen = "dish_kitchen_screen";
    public static final String dish_servingname = "dish_servingname";
    public static final String dish_toppings_name = "dish_toppings_name";
    public static final String dish_toppings = "dish_toppings";
    public static final String dish_servingid = "dish_servingid";
    public static final String dish_print = "dish_print";

    /**
     * Column names for CREATE_TABLE_Purchase. store_name is also used as the last column of
     * CREATE_TABLE_purchase_prod.
     */
    public static final String pdate = "purchase_date";
    public static final String ref_no = "ref_no";
    public static final String product_id = "product_id";
    public static final String product_name = "product_name";
    public static final String supplier_name = "supplier_name";
    public static final String supplier_id = "supplier_id";
    public static final String bill_no = "bill_no";
    public static final String bill_amt = "bill_amt";
    public static final String prate = "prate";
    public static final String free_qty = "free_qty";
    public static final String quanty = "quanty";
    public static final String unit = "unit";
    public static final String store_name = "store_name";
    public static final String store_name_to = "store_name_to";
    public static final String from_store_id = "from_store_id";
    public static final String to_store_id = "to_store_id";
    public static final String production_flag = "production_flag";
    public static final String quantity_two = "quantity_two";
    public static final String unit_two = "unit_two";

    /**
     * Stock columns. CREATE_TABLE_stock pairs them with the same product_id name the purchase
     * table uses.
     */
    public static final String opening_stk = "opening_stk";
    public static final String closing_stk = "closing_stk";
    public static final String sale_qty = "sale_qty";
    public static final String rate = "rate";
    public static final String amount = "amount";

    /**
     * Suffixed copies of the purchase columns, consumed only by CREATE_TABLE_product_op so that
     * table's columns stay distinct from the purchase ones.
     */
    public static final String pdate_op = "purchase_date_op";
    public static final String ref_no_op = "ref_no_op";
    public static final String product_id_op = "product_id_op";
    public static final String product_name_op = "product_name_op";
    public static final String supplier_name_op = "supplier_name_op";
    public static final String supplier_id_op = "supplier_id_op";
    public static final String bill_no_op = "bill_no_op";
    public static final String bill_amt_op = "bill_amt_op";
    public static final String prate_op = "prate_op";
    public static final String free_qty_op = "free_qty_op";
    public static final String quanty_op = "quanty_op";
    public static final String unit_op = "unit_op";
    public static final String store_name_op = "store_name_op";
    public static final String store_name_to_op = "store_name_to_op";
    public static final String from_store_id_op = "from_store_id_op";
    public static final String to_store_id_op = "to_store_id";
    public static final String production_flag_op = "production_flag_op";
    public static final String quantity_two_op = "quantity_two_op";
    public static final String unit_two_op = "unit_two_op";

    /**
     * CREATE_TABLE_dishes below is a literal string and does not read the loc_* constants.
     * Renaming one of them without editing the literal leaves queries and schema out of step.
     */
    public static final String TABLE_NAME_dishes = "dishes_tbl";


    public static final String loc_dish_id = "loc_dish_id";
    public static final String loc_subcat_id = "loc_subcat_id";
    public static final String loc_dish_name = "loc_dish_name";
    public static final String loc_dish_code = "loc_dish_code";
    public static final String loc_dish_rate = "loc_dish_rate";
    public static final String loc_dish_qty = "loc_dish_qty";
    public static final String loc_dish_alice = "loc_dish_alice";
    public static final String loc_dish_aps = "loc_dish_aps";
    public static final String loc_dish_kitchen_screen = "loc_dish_kitchen_screen";
    public static final String loc_dish_print = "loc_dish_print";

    public static final String loc_multi_ser = "loc_multi_ser";

    /**
     * loc_dish_qty has DEFAULT 0, so an insert that omits it stores 0 rather than NULL. There is
     * no PRIMARY KEY or UNIQUE constraint, so repeated loc_dish_id values are accepted as separate
     * rows.
     */
    public static final String CREATE_TABLE_dishes
            = "CREATE TABLE dishes_tbl (loc_dish_id INTEGER, "
            + "loc_subcat_id INTEGER, loc_dish_name TEXT, loc_dish_code INTEGER, loc_dish_rate DECIMAL, loc_dish_qty INTEGER DEFAULT 0, "
            + "loc_dish_alice TEXT, loc_dish_aps TEXT, loc_dish_kitchen_screen TEXT, "
            + "loc_dish_print TEXT,"
            +"loc_multi_ser INTEGER)";

    public static final String TABLE_NAME_sub_cats = "sub_cat_tbl";
    public static final String cat_id="cat_id";
    public static final String cat_nm="cat_nm";

    /**
     * Sub-categories are stored as id/name pairs with no key, so inserting the same cat_id twice
     * keeps both rows.
     */
    public static final String CREATE_TABLE_sub_cat
            = "CREATE TABLE sub_cat_tbl (cat_id INTEGER, "
            + "cat_nm TEXT)";

    public static final String TABLE_NAME_dish_rate = "dish_rate_tbl";
    public static final String r_dish_id = "r_dish_id";
    public static final String r_outlet_id = "r_outlet_id";
    public static final String r_dish_rate = "r_dish_rate";

    /**
     * Each row pairs a dish id with an outlet id and a rate. With no key, a second row for the
     * same dish and outlet is kept alongside the first.
     */
    public static final String CREATE_TABLE_dish_rates
            = "CREATE TABLE dish_rate_tbl (r_dish_id INTEGER, "
            + "r_outlet_id INTEGER, r_dish_rate DECIMAL)";

    public static final String TABLE_NAME_topping = "m_topping";

    /**
     * These mixed-case names are shared across the topping and serving tables.
     * CREATE_TABLE_serving and CREATE_TABLE_serving_cat_master build from them, while the other
     * topping and serving statements repeat the same text as literals.
     */
    public static final String ToppingId = "ToppingId";
    public static final String CategoryId = "CategoryId";
    public static final String ToppingName = "ToppingName";
    public static final String ToppingCat = "ToppingCat";
    public static final String Rate = "Rate";
    public static final String ServingId = "ServingId";
    public static final String ServingName = "ServingName";
    public static final String ServingRate = "ServingRate";
    public static final String ServingOutlet = "ServingOutlet";
    public static final String ServingOutletId = "ServingOutletId";
    public static final String SerCategory = "SerCategory";
    public static final String SectionId = "SectionId";

    public static final String ItemId = "ItemId";

    /**
     * m_topping carries a ServingId and a SectionId, so each topping row is tied to one serving
     * and one section.
     */
    public static final String CREATE_TABLE_topping
            = "CREATE TABLE m_topping (ToppingId INTEGER, "
            + "ToppingName TEXT, Rate DECIMAL,ToppingCat Text,ServingId INTEGER,SectionId INTEGER)";

    public static final String TABLE_NAME_topping_cart= "m_topping_cart";

    /**
     * Cart toppings are keyed by dish_id, the same column name the cart table uses, with a rate
     * and serving per topping row.
     */
    public static final String CREATE_TABLE_topping_cart
            = "CREATE TABLE m_topping_cart (dish_id INTEGER,ToppingId INTEGER, "
            + "ToppingName TEXT, Rate DECIMAL,ServingId INTEGER)";

    public static final String TABLE_NAME_topping_cat_master = "m_topping_cat_master";

    public static final String CREATE_TABLE_topping_cat_master
            = "CREATE TABLE m_topping_cat_master (CategoryId INTEGER, "
            + "ToppingCat INTEGER)";

    public static final String TABLE_NAME_menu_toppings = "m_menu_topping";

    public static final String TABLE_NAME_menu_topping_master= "m_menu_topping_master";

    /**
     * Links a menu item to a topping and serving, keeping both names beside the ids so reads need
     * no join.
     */
    public static final String CREATE_TABLE_menu_topping_master
            = "CREATE TABLE m_menu_topping_master (ItemId INTEGER, "
            + "ToppingId INTEGER, Rate DECIMAL, ServingId INTEGER, ServingName TEXT, ToppingName TEXT)";

    public static final String TABLE_NAME_topping_master= "m_topping_master";

    public static final String CREATE_TABLE_topping_master
            = "CREATE TABLE m_topping_master (ToppingId INTEGER, "
            + "CategoryId INTEGER, ToppingName TEXT, Rate DECIMAL)";

    public static final String TABLE_NAME_serving_master = "m_serving_master";
    public static final String TABLE_NAME_serving_cat_master = "m_serving_cat_master";

    /**
     * Charge columns shared by both extra-charge tables.
     */
    public static final String charge_id ="charge_id";
    public static final String charge_nm= "charge_nm";
    public static final String charge_val= "charge_val";
    public static final String charge_typ= "charge_typ";

    public static final String TABLE_NAME_extra_charges = "extra_charges_tbl";
    public static final String TABLE_NAME_extra_charges_ord = "extra_charges_tbl_ord";

    /**
     * In SQLite, AUTOINCREMENT means ids keep rising and are not reused after deletes. The
     * timestamp default is CURRENT_TIMESTAMP, stored as UTC text like "YYYY-MM-DD HH:MM:SS". So an
     * insert that gives only dish fields gets an id (1, then 2, and so on) and a timestamp filled
     * in.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + dish_id + " INTEGER,"+ dish_nm + " TEXT,"+ dish_code + " TEXT,"
            + dish_price + " DECIMAL,"+ dish_qty + " INTEGER,"+ dish_cancel + " TEXT," + dish_note + " TEXT," + dish_kitchen_screen + " TEXT,"
            + dish_print + " TEXT," + can_qty + " INTEGER," +
            dish_servingid + " INTEGER," +dish_toppings + " TEXT," +dish_toppings_name + " TEXT," +dish_servingname + " TEXT,"+ COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    /**
     * Same leading columns as the cart table, but without can_qty, dish_servingid, dish_toppings,
     * dish_toppings_name and dish_servingname. Any copy from cart to order must therefore name its
     * columns rather than select all of them.
     */
    public static final String CREATE_TABLE_ord = "CREATE TABLE "
            + TABLE_NAME_ord + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + dish_id + " INTEGER,"+ dish_nm + " TEXT,"+ dish_code + " TEXT,"
            + dish_price + " DECIMAL,"+ dish_qty + " INTEGER,"+ dish_cancel + " TEXT," + dish_note + " TEXT," + dish_kitchen_screen + " TEXT,"
            + dish_print + " TEXT,"+ COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    /**
     * DECIMAL and DATETIME columns take SQLite NUMERIC affinity and VARCHAR takes TEXT affinity.
     * Values are stored by those rules rather than checked against a declared size or format.
     */
    public static final String CREATE_TABLE_Purchase = "CREATE TABLE "
            + TABLE_NAME_PURCHASE_MASTER + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + pdate + " DATETIME,"+ ref_no + " INTEGER,"+ product_id + " INTEGER,"+ product_name + " VARCHAR,"
            + supplier_name + " TEXT,"+supplier_id + " INTEGER,"+ bill_no + " INTEGER," +bill_amt + " DECIMAL,"+ free_qty+ " DECIMAL," + quanty + " DECIMAL,"
            + prate + " DECIMAL,"+ unit + " VARCHAR,"+ store_name+ " VARCHAR," +store_name_to + " VARCHAR," +from_store_id + " INTEGER," +to_store_id + " INTEGER," +
            production_flag + " VARCHAR," +quantity_two + " DECIMAL,"+ unit_two + " VARCHAR,"+ COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
    /**
     * The column order is identical to the purchase table, so a row can be mapped field by field
     * from one to the other through the suffixed names.
     */
    public static final String CREATE_TABLE_product_op = "CREATE TABLE "
            + TABLE_NAME_product_output + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + pdate_op + " DATETIME,"+ ref_no_op + " INTEGER,"+ product_id_op + " INTEGER,"+ product_name_op + " VARCHAR,"
            + supplier_name_op + " TEXT,"+supplier_id_op + " INTEGER,"+ bill_no_op + " INTEGER," +bill_amt_op + " DECIMAL,"+ free_qty_op+ " DECIMAL," + quanty_op + " DECIMAL,"
            + prate_op + " DECIMAL,"+ unit_op + " VARCHAR,"+ store_name_op+ " VARCHAR," +store_name_to_op + " VARCHAR," +from_store_id_op + " INTEGER," +to_store_id_op + " INTEGER," +
            production_flag_op + " VARCHAR," +quantity_two_op + " DECIMAL,"+ unit_two_op + " VARCHAR,"+ COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    /**
     * Removed items keep only the id, the five basic dish fields and the automatic timestamp.
     */
    public static final String CREATE_TABLE_removed = "CREATE TABLE "
            + TABLE_NAME_removed + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + dish_id + " INTEGER,"+ dish_nm + " TEXT,"+ dish_code + " TEXT,"
            + dish_price + " DECIMAL,"+ dish_qty + " INTEGER,"+ COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    public static final String tbl_id = "tbl_id";
    public static final String reserved_time = "reserved_time";

    /**
     * The stock table has no id or timestamp and no key on product_id, so each product's stock row
     * is found by product_id alone.
     */
    public static final String CREATE_TABLE_stock="CREATE TABLE "
            + TABLE_NAME_stock + " (" + product_id+ " INTEGER,"+ opening_stk + " DECIMAL,"+ closing_stk + " DECIMAL,"+ sale_qty + " DECIMAL,"+
            rate + " DECIMAL,"+ amount + " DECIMAL)";

    /**
     * Instance state for one cart line. Price, code and quantity are kept as Strings, exactly as
     * passed in.
     */
    private int id;
    private String note;
    private String dishcode;
    private String price;
    private String qty;

    private String timestamp;


    public static final String TABLE_NAME_paymode= "m_paymode";

    public static final String name= "name";
    public static final String pay_id= "pay_id";

    /**
     * Pay modes are plain id/name rows.
     */
    public static final String CREATE_TABLE_paymode = "CREATE TABLE "
            + TABLE_NAME_paymode + " (" + pay_id + " INTEGER, "
            + name + " TEXT)";

    /**
     * Both extra-charge tables share this exact layout, so rows can move between them column for
     * column. charge_val is REAL, a floating-point value.
     */
    public static final String CREATE_TABLE_extra_charges = "CREATE TABLE "
            + TABLE_NAME_extra_charges + " (" + charge_id + " INTEGER, "
            + charge_nm + " TEXT, "+ charge_val + " REAL, "+ charge_typ + " INTEGER)";

    public static final String CREATE_TABLE_extra_charges_ord = "CREATE TABLE "
            + TABLE_NAME_extra_charges_ord + " (" + charge_id + " INTEGER, "
            + charge_nm + " TEXT, "+ charge_val + " REAL, "+ charge_typ + " INTEGER)";


    public static final String TABLE_NAME_menu_sequence= "menu_sequence";

    public static final String dish_disp_index= "dish_disp_index";
    public static final String dish_alise= "dish_alise";
    public static final String dish_sub_cat= "dish_sub_cat";

    /**
     * Literal statement. dish_disp_index holds each dish's display position, and dish_sub_cat is
     * TEXT here, unlike the INTEGER cat_id in the sub-category table.
     */
    public static final String CREATE_TABLE_menu_sequence
            = "CREATE TABLE menu_sequence (dish_id INTEGER, "
            + "dish_nm TEXT, dish_code INTEGER, dish_alise TEXT, dish_disp_index INTEGER, dish_sub_cat TEXT)";


    public static final String TABLE_NAME_user_settings = "user_settings";
    public static final String u_user_id = "u_user_id";
    public static final String u_user_name= "u_user_name";
    public static final String u_status_id= "u_status_id";
    public static final String u_login_status_id= "u_login_status_id";

    /**
     * Every column is TEXT, so user and status ids are stored and read back as strings.
     */
    public static final String CREATE_TABLE_user_settings = "CREATE TABLE "
            + TABLE_NAME_user_settings + " (" + u_user_id + " TEXT, "
            + u_user_name + " TEXT, "+ u_status_id + " TEXT, "+ u_login_status_id + " TEXT)";

    public static final String TABLE_NAME_serving = "m_serving";
    /**
     * Built from the serving constants, so renaming ServingId or ServingName here also changes
     * this table.
     */
    public static final String CREATE_TABLE_serving = "CREATE TABLE "
            + TABLE_NAME_serving + " (" + ServingId + " INTEGER, "
            + ServingName + " TEXT, "+ ServingRate + " DECIMAL,"+ ServingOutlet + " Text,"+ ServingOutletId + " INTEGER)";

    public static final String CREATE_TABLE_serving_cat_master = "CREATE TABLE "
            + TABLE_NAME_serving_cat_master + " (" + CategoryId + " INTEGER, "
            + SerCategory + " TEXT)";


    /**
     * Literal statement. It reuses the CategoryId and Rate names of the topping master layout for
     * servings.
     */
    public static final String CREATE_TABLE_serving_master
            = "CREATE TABLE m_serving_master (ServingId INTEGER, "
            + "CategoryId INTEGER, ServingName TEXT, Rate DECIMAL)";

    public static final String menu_id="menu_id";
    public static final String menu_name="menu_name";
    public static final String menu_qty="menu_qty";
    public static final String menu_rate="menu_rate";
    public static final String menu_amount="menu_amount";
    public static final String disc_per="disc_per";
    public static final String disc_amount="disc_amount";
    public static final String taxable_amount="taxable_amount";
    public static final String igst_per="igst_per";
    public static final String igst_amount="igst_amount";
    public static final String cgst_per="cgst_per";
    public static final String cgst_amount="cgst_amount";
    public static final String sgst_per="sgst_per";
    public static final String sgst_amount="sgst_amount";
    public static final String other_amount="other_amount";
    public static final String total_amount="total_amount";
    public static final String menu_unit="menu_unit";
    public static final String store_id="store_id";

    /**
     * Stores one purchased product line: quantity, rate, amount, discount percent and amount,
     * taxable amount, three tax percent/amount pairs, other and total amounts, plus unit and
     * store. No formula links them here; whatever is inserted is stored.
     */
    public static final String CREATE_TABLE_purchase_prod = "CREATE TABLE "
            + TABLE_NAME_PURCHASE_PRODUCT + " (" + menu_id + " INTEGER, " + menu_name + " TEXT,"
            + menu_qty + " DECIMAL," + menu_rate + " DECIMAL, "
            + menu_amount + " DECIMAL," + disc_per + " DECIMAL, "+
            disc_amount + " DECIMAL, " + taxable_amount + " DECIMAL, "+
            igst_per + " DECIMAL, " + igst_amount + " DECIMAL,"+
            cgst_per + " DECIMAL," + cgst_amount + " DECIMAL,"+
            sgst_per + " DECIMAL," + sgst_amount + " DECIMAL,"+
            other_amount + " DECIMAL," + total_amount + " DECIMAL,"+
            menu_unit + " TEXT," + store_id + " INTEGER,"+
            store_name + " TEXT)";

    /**
     * Leaves id at 0 and every String field null.
     */
    public Note() { }

    /**
     * Parameters are positional and all but id are Strings: note and timestamp come before
     * dishcode, price and qty. Swapping two of them compiles without error.
     */
    public Note(int id, String note, String timestamp, String dishcode,
                String price, String qty) {
        this.id = id;
        this.note = note;
        this.timestamp = timestamp;
        this.dishcode=dishcode;
        this.price=price;
        this.qty=qty;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setDish_price(String price){this.price=price;}
    /**
     * Returns the stored price with a leading space. For example, "120" becomes " 120", and a null
     * price becomes " null". Passing this result back to setDish_price and reading it again gives
     * two leading spaces.
     */
    public String getDish_price() {
        return " "+price;
    }

    /**
     * Prefixes a space in the same way as getDish_price, so a code "A1" reads back as " A1".
     */
    public String getDish_code() {
        return " " + dishcode;
    }
    public void setDish_code(String dishcode) {
        this.dishcode = dishcode;
    }

    public void setDish_qty(String qty){this.qty=qty;}
    /**
     * Unlike price and code, quantity is returned exactly as stored, with no prefix.
     */
    public String getDish_qty() {
        return qty;
    }
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The only way to change id after construction; the no-arg constructor leaves it at 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
